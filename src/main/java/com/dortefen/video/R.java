package com.dortefen.video;

public final class R {
  private R() {
  }

  public static final class anim {
    private anim() {
    }

    public static final int pophidden_anim = 0x7f010037;

    public static final int popshow_anim = 0x7f010038;


  }

  public static final class attr {
    private attr() {
    }

    public static final int backgroundColor = 0x7f040043;

    public static final int circleType = 0x7f0400ad;

    public static final int circlebackgroundColor = 0x7f0400ae;

    public static final int circleprogressColor = 0x7f0400af;

    public static final int cursorImage = 0x7f040106;

    public static final int dividerWidth = 0x7f040120;

    public static final int layoutManager = 0x7f0401de;

    public static final int pendingColor = 0x7f040287;

    public static final int progressColor = 0x7f04029a;

    public static final int reverseLayout = 0x7f0402c6;

    public static final int spanCount = 0x7f040307;

    public static final int stackFromEnd = 0x7f040349;


  }

  public static final class color {
    private color() {
    }

    public static final int effect_item_load_bg = 0x7f0600b3;

    public static final int effect_item_unload_bg = 0x7f0600b4;

    public static final int effects_bar_bg = 0x7f0600b5;

    public static final int font_color_39 = 0x7f0600ba;

    public static final int ganji_filter_bg_normal = 0x7f0600c1;

    public static final int wb_camera_white = 0x7f06017e;

    public static final int wbvs_black = 0x7f06019a;

    public static final int wbvs_long_recorder_timing_text = 0x7f06019b;

    public static final int wbvs_recorder_bg_new = 0x7f06019c;

    public static final int wbvs_recorder_launch_bg = 0x7f06019d;

    public static final int wbvs_recorder_next_text_color = 0x7f06019e;

    public static final int wbvs_recorder_progress_bg = 0x7f06019f;

    public static final int wbvs_recorder_progress_blue = 0x7f0601a0;

    public static final int wbvs_recorder_progress_pause = 0x7f0601a1;

    public static final int wbvs_recorder_progress_pendding = 0x7f0601a2;

    public static final int wbvs_recorder_progress_pink = 0x7f0601a3;

    public static final int wbvs_transparent = 0x7f0601a4;

    public static final int wbvs_video_bottombar_bg = 0x7f0601a5;

    public static final int wbvs_video_download_progress_bg = 0x7f0601a6;

    public static final int wbvs_video_download_progress_red = 0x7f0601a7;

    public static final int wbvs_video_edit_bar_bg = 0x7f0601a8;

    public static final int wbvs_video_next_pressed = 0x7f0601a9;

    public static final int wbvs_white = 0x7f0601aa;


  }

  public static final class dimen {
    private dimen() {
    }

    public static final int common_item_marginleft = 0x7f07008a;

    public static final int common_item_marginright = 0x7f07008b;

    public static final int common_item_size = 0x7f07008c;

    public static final int common_item_width = 0x7f07008d;

    public static final int common_new_add_marginright = 0x7f07008e;

    public static final int common_new_add_margintop = 0x7f07008f;

    public static final int effect_text_paddingbottom = 0x7f070145;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070193;

    public static final int sdk_camara_filter_txt = 0x7f0702f7;


  }

  public static final class drawable {
    private drawable() {
    }

    public static final int effect_load_progress = 0x7f0800da;

    public static final int effect_load_round_rect = 0x7f0800db;

    public static final int effect_unload_round_rect = 0x7f0800dc;

    public static final int wbvs_alert_dialog_button_bg = 0x7f0802e7;

    public static final int wbvs_g_toast_bg = 0x7f0802e8;

    public static final int wbvs_loading_bar = 0x7f0802e9;


  }

  public static final class id {
    private id() {
    }

    public static final int alertTitle = 0x7f090060;

    public static final int bottomDivider = 0x7f0900b0;

    public static final int button_layout = 0x7f0900cb;

    public static final int buttonDivider1 = 0x7f0900c7;

    public static final int buttonDivider2 = 0x7f0900c8;

    public static final int contentPanel = 0x7f090115;

    public static final int dialog_view = 0x7f090153;

    public static final int edit_layout = 0x7f090168;

    public static final int edit_txt = 0x7f09016c;

    public static final int effects_state = 0x7f09016d;

    public static final int filter_icon = 0x7f0901a4;

    public static final int filter_icon_bg = 0x7f0901a5;

    public static final int filter_icon_cotent = 0x7f0901a6;

    public static final int img = 0x7f090215;

    public static final int item_icon = 0x7f090233;

    public static final int item_load = 0x7f090235;

    public static final int item_loading = 0x7f090236;

    public static final int item_tag = 0x7f090238;

    public static final int item_touch_helper_previous_elevation = 0x7f09023a;

    public static final int message = 0x7f090350;

    public static final int msg = 0x7f090364;

    public static final int name = 0x7f09037a;

    public static final int negative_button = 0x7f09037c;

    public static final int neutral_button = 0x7f09037f;

    public static final int new_tag = 0x7f090381;

    public static final int parentPanel = 0x7f0903a1;

    public static final int positive_button = 0x7f0903b6;

    public static final int recommend_list = 0x7f0903f0;

    public static final int titleDivider = 0x7f0904c9;

    public static final int title_template = 0x7f0904d0;

    public static final int topPanel = 0x7f0904d5;

    public static final int use_btn = 0x7f090541;

    public static final int videoPlay = 0x7f09054b;

    public static final int videoProcess = 0x7f09054c;


  }

  public static final class layout {
    private layout() {
    }

    public static final int config_element_item = 0x7f0c0066;

    public static final int config_item_view = 0x7f0c0067;

    public static final int wb_sticker_popwindow = 0x7f0c0192;

    public static final int wbvs_dialog_layout = 0x7f0c019f;

    public static final int wbvs_filter_header_item = 0x7f0c01a0;

    public static final int wbvs_filter_item = 0x7f0c01a1;

    public static final int wbvs_g_loading_dialog = 0x7f0c01a2;


  }

  public static final class mipmap {
    private mipmap() {
    }

    public static final int hot_face_03 = 0x7f0d0000;

    public static final int ic_sticker_control = 0x7f0d0003;

    public static final int ic_sticker_delete = 0x7f0d0004;

    public static final int ic_sticker_reversal_horizontal = 0x7f0d0005;

    public static final int native_mini = 0x7f0d000d;

    public static final int new_add = 0x7f0d000e;

    public static final int wb_ic_download = 0x7f0d000f;

    public static final int wb_load_progress = 0x7f0d0010;

    public static final int wbvs_icon_toast_loading = 0x7f0d0027;

    public static final int wbvs_record_progress_cursor = 0x7f0d0028;


  }

  public static final class raw {
    private raw() {
    }

    public static final int d1001_gradient = 0x7f0f0000;

    public static final int d1003_danya = 0x7f0f0001;

    public static final int d1004_m_ziran_curves = 0x7f0f0002;

    public static final int d1005_1012_portraitbeauty = 0x7f0f0003;

    public static final int d1007_susan = 0x7f0f0004;

    public static final int d1008_shishang = 0x7f0f0005;

    public static final int d1009_abaofilter = 0x7f0f0006;

    public static final int d1010_warmfilter = 0x7f0f0007;

    public static final int d1011_yangguangwuyu = 0x7f0f0008;

    public static final int d1014_huanxiang = 0x7f0f0009;

    public static final int d1015_gudian = 0x7f0f000a;

    public static final int fastshutter2 = 0x7f0f000b;

    public static final int filterinfos = 0x7f0f000c;

    public static final int flash = 0x7f0f000d;

    public static final int focus_failed = 0x7f0f000e;

    public static final int focus_success = 0x7f0f000f;

    public static final int focusing = 0x7f0f0010;

    public static final int groupinfos = 0x7f0f0011;

    public static final int hot_face_03 = 0x7f0f0012;

    public static final int m_fb_curves1_2 = 0x7f0f0018;

    public static final int m_fb_curves1_3 = 0x7f0f0019;

    public static final int m_fb_curves6_1 = 0x7f0f001a;

    public static final int m_fb_curves6_2 = 0x7f0f001b;

    public static final int m_fb_curves6_3 = 0x7f0f001c;

    public static final int m_fb_curves_0 = 0x7f0f001d;

    public static final int m_fb_curves_6 = 0x7f0f001e;

    public static final int m_fb_curves_b = 0x7f0f001f;

    public static final int m_fb_face_curves_a = 0x7f0f0020;

    public static final int people = 0x7f0f0024;

    public static final int sdkconfig = 0x7f0f0025;

    public static final int video = 0x7f0f0027;


  }

  public static final class string {
    private string() {
    }

    public static final int app_name = 0x7f10003d;

    public static final int no_edit_txt = 0x7f100171;

    public static final int no_network_connection_toast = 0x7f100174;

    public static final int text_too_long = 0x7f1001f6;

    public static final int use_edit_txt = 0x7f100200;

    public static final int wbvs_camera_disabled = 0x7f100239;

    public static final int wbvs_camera_error_title = 0x7f10023a;

    public static final int wbvs_cannot_connect_camera = 0x7f10023b;

    public static final int wbvs_filter_abao = 0x7f10023c;

    public static final int wbvs_filter_abao_des = 0x7f10023d;

    public static final int wbvs_filter_beauty_Skin = 0x7f10023e;

    public static final int wbvs_filter_beauty_Skin_des = 0x7f10023f;

    public static final int wbvs_filter_beauty_filter1 = 0x7f100240;

    public static final int wbvs_filter_beauty_filter1_des = 0x7f100241;

    public static final int wbvs_filter_beauty_filter4 = 0x7f100242;

    public static final int wbvs_filter_beauty_filter4_des = 0x7f100243;

    public static final int wbvs_filter_beauty_fresh = 0x7f100244;

    public static final int wbvs_filter_beauty_fresh_des = 0x7f100245;

    public static final int wbvs_filter_beauty_smallfresh = 0x7f100246;

    public static final int wbvs_filter_beauty_smallfresh_des = 0x7f100247;

    public static final int wbvs_filter_beauty_smoothskin = 0x7f100248;

    public static final int wbvs_filter_beauty_smoothskin_des = 0x7f100249;

    public static final int wbvs_filter_beauty_sunshine = 0x7f10024a;

    public static final int wbvs_filter_beauty_sunshine_des = 0x7f10024b;

    public static final int wbvs_filter_beauty_sweet = 0x7f10024c;

    public static final int wbvs_filter_beauty_sweet_des = 0x7f10024d;

    public static final int wbvs_filter_beauty_tender = 0x7f10024e;

    public static final int wbvs_filter_beauty_tender_des = 0x7f10024f;

    public static final int wbvs_filter_beauty_warm = 0x7f100250;

    public static final int wbvs_filter_beauty_warm_des = 0x7f100251;

    public static final int wbvs_filter_lomo_twilight = 0x7f100252;

    public static final int wbvs_filter_lomo_twilight_des = 0x7f100253;

    public static final int wbvs_filter_none = 0x7f100254;

    public static final int wbvs_filter_portray_classical = 0x7f100255;

    public static final int wbvs_filter_portray_classical_des = 0x7f100256;

    public static final int wbvs_filter_portray_elegant = 0x7f100257;

    public static final int wbvs_filter_portray_elegant_des = 0x7f100258;

    public static final int wbvs_filter_portray_fantasy = 0x7f100259;

    public static final int wbvs_filter_portray_fantasy_des = 0x7f10025a;

    public static final int wbvs_filter_portray_fashion = 0x7f10025b;

    public static final int wbvs_filter_portray_fashion_des = 0x7f10025c;

    public static final int wbvs_filter_scene1 = 0x7f10025d;

    public static final int wbvs_filter_scene2 = 0x7f10025e;

    public static final int wbvs_filter_scene3 = 0x7f10025f;

    public static final int wbvs_filter_scene4 = 0x7f100260;

    public static final int wbvs_filter_scene5 = 0x7f100261;

    public static final int wbvs_filter_scene6 = 0x7f100262;

    public static final int wbvs_video_gen_failed = 0x7f100263;

    public static final int wbvs_video_min_dur = 0x7f100264;

    public static final int wbvs_video_process_fail = 0x7f100265;


  }

  public static final class style {
    private style() {
    }

    public static final int mypopwindow_anim_style = 0x7f1102cf;

    public static final int wbvs_filter_item_text = 0x7f1102e2;

    public static final int wbvs_loading_dialog = 0x7f1102e3;


  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] RecyclerView = new int[] {
        0x010100c4, 0x010100eb, 0x010100f1, 0x7f040173,
        0x7f040174, 0x7f040175, 0x7f040176, 0x7f040177,
        0x7f0401de, 0x7f0402c6, 0x7f040307, 0x7f040349
    };

    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 3;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;

    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    public static final int RecyclerView_stackFromEnd = 11;

    public static final int[] WBVS_CircleProgressStyle = new int[] {
        0x7f0400ae, 0x7f0400af
    };

    public static final int WBVS_CircleProgressStyle_circlebackgroundColor = 0;

    public static final int WBVS_CircleProgressStyle_circleprogressColor = 1;

    public static final int[] WBVS_CircleProgressViewAttr = new int[] {
        0x7f0400ad
    };

    public static final int WBVS_CircleProgressViewAttr_circleType = 0;

    public static final int[] WBVS_HorizontalListView = new int[] {
        0x010100e0, 0x01010129, 0x010103a5, 0x7f040120
    };

    public static final int WBVS_HorizontalListView_android_divider = 1;

    public static final int WBVS_HorizontalListView_android_fadingEdgeLength = 0;

    public static final int WBVS_HorizontalListView_android_requiresFadingEdge = 2;

    public static final int WBVS_HorizontalListView_dividerWidth = 3;

    public static final int[] WBVS_ProgressStyle = new int[] {
        0x7f040043, 0x7f040106, 0x7f040287, 0x7f04029a
    };

    public static final int WBVS_ProgressStyle_backgroundColor = 0;

    public static final int WBVS_ProgressStyle_cursorImage = 1;

    public static final int WBVS_ProgressStyle_pendingColor = 2;

    public static final int WBVS_ProgressStyle_progressColor = 3;


  }
}
