/*
 * Re-exports this module's resource ids as static fields grouped in nested holder classes. Callers
 * can write, for example, UiResources.id.tv_name or UiResources.IdRes.iv_close in place of the
 * matching R reference. Each field is a static final copy of one R field, read when its nested
 * class is first initialized, and each int[] field copies a reference to the very array R holds.
 * No method computes anything, and the private constructor keeps the outer class from being
 * instantiated. The same resource can appear in more than one holder, and every copy must follow R
 * separately.
 */
package com.ralsavex.uilib;

/**
 * Hand-made resource holder of uilib: aliases of the generated {@link R} ids under the nested
 * names the code uses (several names per resource type).
 */
public final class UiResources {

    /**
     * Private and empty, so UiResources is reached only through its static nested classes. The
     * class is also final, so no subclass can add a public constructor.
     */
    private UiResources() {
    }

    /** anim resources. */
    public static final class AnimResources {
        /**
         * AnimResources is the only holder of anim ids. Each line reads R.anim directly, so
         * deleting or renaming an anim resource makes its line here fail to compile, which points
         * to every alias that must change with it.
         */
        public static final int popwindow_layout_alpha_in = R.anim.popwindow_layout_alpha_in;
        public static final int popwindow_layout_alpha_out = R.anim.popwindow_layout_alpha_out;
        public static final int scale_from_big_to_small = R.anim.scale_from_big_to_small;
        public static final int scale_from_small_to_big = R.anim.scale_from_small_to_big;
        public static final int slide_in_from_bottom = R.anim.slide_in_from_bottom;
        /**
         * The _test entries are separate resources from slide_in_from_bottom and
         * slide_out_to_bottom, each with its own id. Choose by the exact name, because the shared
         * stem does not make them interchangeable.
         */
        public static final int slide_in_from_bottom_test = R.anim.slide_in_from_bottom_test;
        public static final int slide_in_from_top = R.anim.slide_in_from_top;
        public static final int slide_out_to_bottom = R.anim.slide_out_to_bottom;
        public static final int slide_out_to_bottom_test = R.anim.slide_out_to_bottom_test;
        public static final int slide_out_to_top = R.anim.slide_out_to_top;
    }

    /** color resources. */
    public static final class ColorRes2 {
        /**
         * ColorRes2 is one of three color holders, next to color and color2. Its black field and
         * color.black both copy R.color.black, so they always hold equal values, and renaming that
         * resource means editing both lines.
         */
        public static final int bg_sv_white_text_color = R.color.bg_sv_white_text_color;
        public static final int black = R.color.black;
        public static final int colorMain = R.color.colorMain;
        public static final int colorTextFirst = R.color.colorTextFirst;
        public static final int colorTextFirstOpacity20 = R.color.colorTextFirstOpacity20;
        public static final int colorViewBgWhite = R.color.colorViewBgWhite;
        public static final int colorViewLineSeparator = R.color.colorViewLineSeparator;
        public static final int normal_bg_color = R.color.normal_bg_color;
        /**
         * In every holder the alias name is the same as the R field named on its right; for
         * example, possible_result_points copies R.color.possible_result_points. A text search for
         * a resource name therefore finds each of its aliases too.
         */
        public static final int possible_result_points = R.color.possible_result_points;
        public static final int real_person_verify_dialog_btn_color = R.color.real_person_verify_dialog_btn_color;
        public static final int red_btn_disable_click_text_color = R.color.red_btn_disable_click_text_color;
        public static final int result_view = R.color.result_view;
        public static final int transparent = R.color.transparent;
        public static final int viewfinder_frame = R.color.viewfinder_frame;
        public static final int viewfinder_laser = R.color.viewfinder_laser;
        public static final int viewfinder_mask = R.color.viewfinder_mask;
        public static final int white = R.color.white;
        public static final int zzBlackColorForText = R.color.zzBlackColorForText;
        public static final int zzBlueColorForLink = R.color.zzBlueColorForLink;
        public static final int zzWhiteColorForButtonText = R.color.zzWhiteColorForButtonText;
    }

    /** dimen resources. */
    public static final class DimenRes {
        /**
         * DimenRes and Dimens both copy big_red_dot_height, character_red_dot_height and
         * small_red_dot_height from R.dimen. So at run time DimenRes.big_red_dot_height ==
         * Dimens.big_red_dot_height, and callers may use either holder.
         */
        public static final int big_red_dot_height = R.dimen.big_red_dot_height;
        public static final int buttons_bar_button_margin = R.dimen.buttons_bar_button_margin;
        public static final int buttons_bar_padding_left_right = R.dimen.buttons_bar_padding_left_right;
        public static final int buttons_bar_padding_top_bottom = R.dimen.buttons_bar_padding_top_bottom;
        public static final int character_red_dot_height = R.dimen.character_red_dot_height;
        /**
         * The alias is spelled letter for letter as the R.dimen field on its right,
         * common_dialog_image_hight. Code that reads this dimen must use that exact spelling, or
         * it does not compile.
         */
        public static final int common_dialog_image_hight = R.dimen.common_dialog_image_hight;
        public static final int common_dialog_image_width = R.dimen.common_dialog_image_width;
        public static final int labels_gap = R.dimen.labels_gap;
        public static final int small_red_dot_height = R.dimen.small_red_dot_height;
    }

    /** dimen resources. */
    public static final class DimenResources {
        /**
         * DimenResources holds only these two dimens. Neither one appears in DimenRes, Dimens or
         * dimen, so this is the only alias of each.
         */
        public static final int indicator_internal_padding = R.dimen.indicator_internal_padding;
        public static final int indicator_right_padding = R.dimen.indicator_right_padding;
    }

    /** dimen resources. */
    public static final class Dimens {
        /**
         * Every field of Dimens repeats a DimenRes field with the same R source. A rename of any
         * of these three dimens must update both holders, or one of them stops compiling.
         */
        public static final int big_red_dot_height = R.dimen.big_red_dot_height;
        public static final int character_red_dot_height = R.dimen.character_red_dot_height;
        public static final int small_red_dot_height = R.dimen.small_red_dot_height;
    }

    /** drawable resources. */
    public static final class DrawableRes {
        /**
         * DrawableRes shares two entries with the lowercase drawable holder,
         * common_dialog_no_bg_with_rounded_rectangle and ic_user_default, both read from the same
         * R.drawable fields. Its three red-dot drawables have _hunter counterparts in Drawables,
         * which are separate resources with their own ids.
         */
        public static final int bg_red_dot_big = R.drawable.bg_red_dot_big;
        public static final int bg_red_dot_character = R.drawable.bg_red_dot_character;
        public static final int bg_red_dot_small = R.drawable.bg_red_dot_small;
        public static final int btn_strong_style = R.drawable.btn_strong_style;
        public static final int btn_weak_style = R.drawable.btn_weak_style;
        public static final int bubble_shadow = R.drawable.bubble_shadow;
        public static final int common_dialog_no_bg_with_rounded_rectangle = R.drawable.common_dialog_no_bg_with_rounded_rectangle;
        public static final int ic_user_default = R.drawable.ic_user_default;
    }

    /** drawable resources. */
    public static final class DrawableResources {
        /**
         * None of the three ids in DrawableResources appears in any other holder of this class.
         */
        public static final int ic_img_chat_loading = R.drawable.ic_img_chat_loading;
        public static final int indicator_bg_bottom = R.drawable.indicator_bg_bottom;
        public static final int indicator_bg_top = R.drawable.indicator_bg_top;
    }

    /** drawable resources. */
    public static final class Drawables {
        /**
         * The _hunter suffix makes these different R.drawable entries from bg_red_dot_big,
         * bg_red_dot_character and bg_red_dot_small in DrawableRes. Swapping one for the other
         * changes which drawable is used, not just the holder it is read from.
         */
        public static final int bg_red_dot_big_hunter = R.drawable.bg_red_dot_big_hunter;
        public static final int bg_red_dot_character_hunter = R.drawable.bg_red_dot_character_hunter;
        public static final int bg_red_dot_small_hunter = R.drawable.bg_red_dot_small_hunter;
    }

    /** id resources. */
    public static final class IdRes {
        /**
         * IdRes overlaps the lowercase id holder on six view ids: common_dialog_close_btn,
         * common_dialog_operate_one_btn, common_dialog_operate_two_btn, common_dialog_title_text,
         * common_dialog_top_image and iv_close. Each is copied from the same R.id field as its
         * twin there, so either holder returns the same number.
         */
        public static final int background = R.id.background;
        public static final int bt_verify = R.id.bt_verify;
        public static final int common_dialog_close_btn = R.id.common_dialog_close_btn;
        public static final int common_dialog_linear_layout = R.id.common_dialog_linear_layout;
        public static final int common_dialog_operate_one_btn = R.id.common_dialog_operate_one_btn;
        public static final int common_dialog_operate_two_btn = R.id.common_dialog_operate_two_btn;
        public static final int common_dialog_title_text = R.id.common_dialog_title_text;
        public static final int common_dialog_top_image = R.id.common_dialog_top_image;
        /**
         * background and iv_background are two separate R.id entries. The id holder has
         * common_dialog_background but neither of these, so IdRes is their only alias.
         */
        public static final int iv_background = R.id.iv_background;
        public static final int iv_close = R.id.iv_close;
    }

    /** id resources. */
    public static final class IdResources {
        /**
         * The five ids in IdResources appear in no other holder, so a rename touches only these
         * lines.
         */
        public static final int fl_inner = R.id.fl_inner;
        public static final int ptr_loading_layout = R.id.ptr_loading_layout;
        public static final int ptr_loading_text = R.id.ptr_loading_text;
        public static final int refresh_loading = R.id.refresh_loading;
        public static final int ui_lib_simple_drawee_view_builder = R.id.ui_lib_simple_drawee_view_builder;
    }

    /** layout resources. */
    public static final class LayoutRes {
        /**
         * The d and d2 layouts differ only by the trailing 2 and are separate R.layout entries
         * with distinct ids, so the suffix must always be written out when choosing one.
         */
        public static final int common_dialog_layout_image_title_button_d = R.layout.common_dialog_layout_image_title_button_d;
        public static final int common_dialog_layout_image_title_button_d2 = R.layout.common_dialog_layout_image_title_button_d2;
        public static final int layout_real_person_verify_dialog = R.layout.layout_real_person_verify_dialog;
    }

    /** layout resources. */
    public static final class LayoutResources {
        /**
         * The only alias of this layout. Other names starting with pull_to_refresh or
         * PullToRefresh are grouped in StringResources and StyleableResources.
         */
        public static final int uilib_pull_to_refresh_header = R.layout.uilib_pull_to_refresh_header;
    }

    /** string resources. */
    public static final class StringResources {
        /**
         * Six labels: three with from_bottom in the name and three without, one each for pull,
         * refreshing and release. The two sets are different R.string entries, so code that
         * chooses between them must use the matching names.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = R.string.pull_to_refresh_from_bottom_pull_label;
        public static final int pull_to_refresh_from_bottom_refreshing_label = R.string.pull_to_refresh_from_bottom_refreshing_label;
        public static final int pull_to_refresh_from_bottom_release_label = R.string.pull_to_refresh_from_bottom_release_label;
        public static final int pull_to_refresh_pull_label = R.string.pull_to_refresh_pull_label;
        public static final int pull_to_refresh_refreshing_label = R.string.pull_to_refresh_refreshing_label;
        public static final int pull_to_refresh_release_label = R.string.pull_to_refresh_release_label;
    }

    /** string resources. */
    public static final class Strings {
        /**
         * These two R.string ids appear nowhere else here. The similarly named
         * ExpandableTextView_etv_ToExpandHint and _ToShrinkHint in Styleable come from
         * R.styleable, not R.string, so the two kinds of value cannot stand in for each other.
         */
        public static final int to_expand_hint = R.string.to_expand_hint;
        public static final int to_shrink_hint = R.string.to_shrink_hint;
    }

    /** styleable resources. */
    public static final class Styleable {
        /**
         * Assigning an int[] copies the array reference, not its contents.
         * Styleable.ExpandableTextView and R.styleable.ExpandableTextView are therefore one array
         * object, and a write into either one shows through the other. The fourteen int fields
         * after it carry the ExpandableTextView_ prefix.
         */
        public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
        public static final int ExpandableTextView_etv_EllipsisHint = R.styleable.ExpandableTextView_etv_EllipsisHint;
        public static final int ExpandableTextView_etv_EnableToggle = R.styleable.ExpandableTextView_etv_EnableToggle;
        public static final int ExpandableTextView_etv_GapToExpandHint = R.styleable.ExpandableTextView_etv_GapToExpandHint;
        public static final int ExpandableTextView_etv_GapToShrinkHint = R.styleable.ExpandableTextView_etv_GapToShrinkHint;
        public static final int ExpandableTextView_etv_InitState = R.styleable.ExpandableTextView_etv_InitState;
        public static final int ExpandableTextView_etv_MaxLinesOnShrink = R.styleable.ExpandableTextView_etv_MaxLinesOnShrink;
        public static final int ExpandableTextView_etv_ToExpandHint = R.styleable.ExpandableTextView_etv_ToExpandHint;
        public static final int ExpandableTextView_etv_ToExpandHintColor = R.styleable.ExpandableTextView_etv_ToExpandHintColor;
        public static final int ExpandableTextView_etv_ToExpandHintColorBgPressed = R.styleable.ExpandableTextView_etv_ToExpandHintColorBgPressed;
        public static final int ExpandableTextView_etv_ToExpandHintShow = R.styleable.ExpandableTextView_etv_ToExpandHintShow;
        public static final int ExpandableTextView_etv_ToShrinkHint = R.styleable.ExpandableTextView_etv_ToShrinkHint;
        public static final int ExpandableTextView_etv_ToShrinkHintColor = R.styleable.ExpandableTextView_etv_ToShrinkHintColor;
        public static final int ExpandableTextView_etv_ToShrinkHintColorBgPressed = R.styleable.ExpandableTextView_etv_ToShrinkHintColorBgPressed;
        public static final int ExpandableTextView_etv_ToShrinkHintShow = R.styleable.ExpandableTextView_etv_ToShrinkHintShow;
        /**
         * ZZRedDotView and ZZRedDotView_type are also copied in StyleableRes, each from the same
         * R.styleable field. Both holders hand out the same array object and the same int.
         */
        public static final int[] ZZRedDotView = R.styleable.ZZRedDotView;
        public static final int ZZRedDotView_type = R.styleable.ZZRedDotView_type;
        /**
         * ZZSwitchView is followed by three prefixed int fields, outerStrokeWidth, shadowSpace and
         * tintColor. None of them appears in any other holder.
         */
        public static final int[] ZZSwitchView = R.styleable.ZZSwitchView;
        public static final int ZZSwitchView_outerStrokeWidth = R.styleable.ZZSwitchView_outerStrokeWidth;
        public static final int ZZSwitchView_shadowSpace = R.styleable.ZZSwitchView_shadowSpace;
        public static final int ZZSwitchView_tintColor = R.styleable.ZZSwitchView_tintColor;
    }

    /** styleable resources. */
    public static final class StyleableRes {
        /**
         * No AutoScroll_ int fields sit beside this array; all eight are in the lowercase
         * styleable holder. Its own AutoScroll field copies the same reference, so
         * StyleableRes.AutoScroll == styleable.AutoScroll is true.
         */
        public static final int[] AutoScroll = R.styleable.AutoScroll;
        /**
         * The int[] fields here are each followed by the int fields that share their prefix: one
         * each for ViewRect, ZZDynamicWidthHeightLayout and ZZRedDotView, and two for ZZStateView.
         */
        public static final int[] ViewRect = R.styleable.ViewRect;
        public static final int ViewRect_widthVsHeight = R.styleable.ViewRect_widthVsHeight;
        public static final int[] ZZDynamicWidthHeightLayout = R.styleable.ZZDynamicWidthHeightLayout;
        public static final int ZZDynamicWidthHeightLayout_whRatio = R.styleable.ZZDynamicWidthHeightLayout_whRatio;
        public static final int[] ZZRedDotView = R.styleable.ZZRedDotView;
        public static final int ZZRedDotView_type = R.styleable.ZZRedDotView_type;
        public static final int[] ZZStateView = R.styleable.ZZStateView;
        public static final int ZZStateView_progress_text_size = R.styleable.ZZStateView_progress_text_size;
        public static final int ZZStateView_state_complete_drawable = R.styleable.ZZStateView_state_complete_drawable;
    }

    /** styleable resources. */
    public static final class StyleableResources {
        /**
         * PullToRefresh is followed by its twelve PullToRefresh_ fields. As with every int[] alias
         * in this class, the array is shared with R.styleable rather than copied, so its contents
         * must not be changed in place.
         */
        public static final int[] PullToRefresh = R.styleable.PullToRefresh;
        public static final int PullToRefresh_ptrDrawable = R.styleable.PullToRefresh_ptrDrawable;
        public static final int PullToRefresh_ptrDrawableBottom = R.styleable.PullToRefresh_ptrDrawableBottom;
        public static final int PullToRefresh_ptrDrawableEnd = R.styleable.PullToRefresh_ptrDrawableEnd;
        public static final int PullToRefresh_ptrDrawableStart = R.styleable.PullToRefresh_ptrDrawableStart;
        public static final int PullToRefresh_ptrDrawableTop = R.styleable.PullToRefresh_ptrDrawableTop;
        public static final int PullToRefresh_ptrHeaderBackground = R.styleable.PullToRefresh_ptrHeaderBackground;
        public static final int PullToRefresh_ptrHeaderSubTextColor = R.styleable.PullToRefresh_ptrHeaderSubTextColor;
        public static final int PullToRefresh_ptrHeaderTextAppearance = R.styleable.PullToRefresh_ptrHeaderTextAppearance;
        public static final int PullToRefresh_ptrHeaderTextColor = R.styleable.PullToRefresh_ptrHeaderTextColor;
        public static final int PullToRefresh_ptrMode = R.styleable.PullToRefresh_ptrMode;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = R.styleable.PullToRefresh_ptrSubHeaderTextAppearance;
    }

    /** color resources. */
    public static final class color {
        /**
         * The color holder has one field, black, which is the same R.color.black that
         * ColorRes2.black copies. color2 holds loading_center and loading_side, which appear in no
         * other holder.
         */
        public static final int black = R.color.black;
    }

    /** color resources. */
    public static final class color2 {
        public static final int loading_center = R.color.loading_center;
        public static final int loading_side = R.color.loading_side;
    }

    /** dimen resources. */
    public static final class dimen {
        /**
         * These four common_dialog_ dimens are not repeated in DimenRes, DimenResources or Dimens,
         * so this holder is their only alias.
         */
        public static final int common_dialog_btn_corners_radius = R.dimen.common_dialog_btn_corners_radius;
        public static final int common_dialog_content_margin_bottom = R.dimen.common_dialog_content_margin_bottom;
        public static final int common_dialog_content_margin_top = R.dimen.common_dialog_content_margin_top;
        public static final int common_dialog_root_width = R.dimen.common_dialog_root_width;
    }

    /** drawable resources. */
    public static final class drawable {
        /**
         * The largest drawable holder. Apart from the two names it shares with DrawableRes,
         * common_dialog_no_bg_with_rounded_rectangle and ic_user_default, its entries appear only
         * here.
         */
        public static final int bg_beauty_item = R.drawable.bg_beauty_item;
        public static final int common_dialog_bottom_button_background = R.drawable.common_dialog_bottom_button_background;
        public static final int common_dialog_no_bg_with_rounded_rectangle = R.drawable.common_dialog_no_bg_with_rounded_rectangle;
        /**
         * The eleven devil_beauty_style_ drawables use the same stems as the eight
         * beauty_setting_pannel_beauty_ strings and the three beauty_setting_pannel_style_ strings
         * in the string holder. Names alone do not link a drawable to a string, so any pairing has
         * to be made where they are used.
         */
        public static final int devil_beauty_style_big_eye = R.drawable.devil_beauty_style_big_eye;
        public static final int devil_beauty_style_chin = R.drawable.devil_beauty_style_chin;
        public static final int devil_beauty_style_hazy = R.drawable.devil_beauty_style_hazy;
        public static final int devil_beauty_style_natural = R.drawable.devil_beauty_style_natural;
        public static final int devil_beauty_style_ruddy = R.drawable.devil_beauty_style_ruddy;
        public static final int devil_beauty_style_short_face = R.drawable.devil_beauty_style_short_face;
        public static final int devil_beauty_style_small_nose = R.drawable.devil_beauty_style_small_nose;
        public static final int devil_beauty_style_smooth = R.drawable.devil_beauty_style_smooth;
        public static final int devil_beauty_style_thin_face = R.drawable.devil_beauty_style_thin_face;
        public static final int devil_beauty_style_v_face = R.drawable.devil_beauty_style_v_face;
        public static final int devil_beauty_style_whitening = R.drawable.devil_beauty_style_whitening;
        /**
         * Filter drawables come in pairs, filter_X and filter_X_template, for nine stems;
         * filter_orginal_template has no plain partner. Apart from white, the stems differ from
         * the beauty_setting_pannel_filter_ string names, so no naming rule maps one set onto the
         * other.
         */
        public static final int filter_fennen = R.drawable.filter_fennen;
        public static final int filter_fennen_template = R.drawable.filter_fennen_template;
        public static final int filter_huaijiu = R.drawable.filter_huaijiu;
        public static final int filter_huaijiu_template = R.drawable.filter_huaijiu_template;
        public static final int filter_landiao = R.drawable.filter_landiao;
        public static final int filter_landiao_template = R.drawable.filter_landiao_template;
        public static final int filter_langman = R.drawable.filter_langman;
        public static final int filter_langman_template = R.drawable.filter_langman_template;
        public static final int filter_orginal_template = R.drawable.filter_orginal_template;
        public static final int filter_qingliang = R.drawable.filter_qingliang;
        public static final int filter_qingliang_template = R.drawable.filter_qingliang_template;
        public static final int filter_qingxin = R.drawable.filter_qingxin;
        public static final int filter_qingxin_template = R.drawable.filter_qingxin_template;
        public static final int filter_rixi = R.drawable.filter_rixi;
        public static final int filter_rixi_template = R.drawable.filter_rixi_template;
        public static final int filter_weimei = R.drawable.filter_weimei;
        public static final int filter_weimei_template = R.drawable.filter_weimei_template;
        public static final int filter_white = R.drawable.filter_white;
        public static final int filter_white_template = R.drawable.filter_white_template;
        public static final int ic_user_default = R.drawable.ic_user_default;
        /**
         * There are two place-holder drawables, empty and error. The string holder has three
         * zz_place_holder_ entries, including loading_data, which has no drawable of that name.
         */
        public static final int ic_zz_place_holder_empty = R.drawable.ic_zz_place_holder_empty;
        public static final int ic_zz_place_holder_error = R.drawable.ic_zz_place_holder_error;
        public static final int ico_link = R.drawable.ico_link;
        public static final int ico_link_disable = R.drawable.ico_link_disable;
        public static final int icon_push_message = R.drawable.icon_push_message;
        public static final int toast_alert_white = R.drawable.toast_alert_white;
        public static final int toast_honey_bee_badge = R.drawable.toast_honey_bee_badge;
        public static final int toast_net_failture_white = R.drawable.toast_net_failture_white;
        public static final int toast_success_white = R.drawable.toast_success_white;
        public static final int uilib_icon_prosody = R.drawable.uilib_icon_prosody;
        public static final int uilib_icon_voice = R.drawable.uilib_icon_voice;
    }

    /** id resources. */
    public static final class id {
        /**
         * The id holder gathers many view ids. Its names share prefixes such as common_dialog_,
         * dialog_judge_ and dialog_zzcommand_, and five common_dialog_ ids plus iv_close reappear
         * in IdRes with the same R source.
         */
        public static final int all_layout = R.id.all_layout;
        public static final int animation = R.id.animation;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int bottom_layout_layer_2 = R.id.bottom_layout_layer_2;
        public static final int btn_call = R.id.btn_call;
        public static final int common_dialog_background = R.id.common_dialog_background;
        public static final int common_dialog_btn_middle_divider = R.id.common_dialog_btn_middle_divider;
        public static final int common_dialog_close_btn = R.id.common_dialog_close_btn;
        public static final int common_dialog_content_text = R.id.common_dialog_content_text;
        public static final int common_dialog_operate_one_btn = R.id.common_dialog_operate_one_btn;
        public static final int common_dialog_operate_two_btn = R.id.common_dialog_operate_two_btn;
        public static final int common_dialog_title_text = R.id.common_dialog_title_text;
        public static final int common_dialog_top_image = R.id.common_dialog_top_image;
        public static final int content_text = R.id.content_text;
        public static final int content_title = R.id.content_title;
        public static final int dialog_bg = R.id.dialog_bg;
        public static final int dialog_judge_content = R.id.dialog_judge_content;
        public static final int dialog_judge_content_container = R.id.dialog_judge_content_container;
        public static final int dialog_judge_left_button = R.id.dialog_judge_left_button;
        public static final int dialog_judge_result_ico = R.id.dialog_judge_result_ico;
        public static final int dialog_judge_result_title = R.id.dialog_judge_result_title;
        public static final int dialog_judge_right_button = R.id.dialog_judge_right_button;
        public static final int dialog_judge_single_button = R.id.dialog_judge_single_button;
        public static final int dialog_judge_top_buttons = R.id.dialog_judge_top_buttons;
        public static final int dialog_qrcode_tips_single_button = R.id.dialog_qrcode_tips_single_button;
        public static final int dialog_url = R.id.dialog_url;
        public static final int dialog_zzcommand_close = R.id.dialog_zzcommand_close;
        public static final int dialog_zzcommand_content = R.id.dialog_zzcommand_content;
        public static final int dialog_zzcommand_recognize_qr_code = R.id.dialog_zzcommand_recognize_qr_code;
        public static final int dialog_zzcommand_recognize_url = R.id.dialog_zzcommand_recognize_url;
        public static final int dialog_zzcommand_recognize_url_iv = R.id.dialog_zzcommand_recognize_url_iv;
        public static final int dialog_zzcommand_recognize_url_tv = R.id.dialog_zzcommand_recognize_url_tv;
        /**
         * Ids containing dialog_video_guide are spread through this holder under the exo_, img_,
         * pb_, sb_, simg_ and tv_ prefixes, interleaved with unrelated ids in name order.
         * include_dialog_video_controller_layout is named differently from them.
         */
        public static final int exo_dialog_video_guide_player = R.id.exo_dialog_video_guide_player;
        public static final int filter_name = R.id.filter_name;
        public static final int filter_template = R.id.filter_template;
        public static final int foreground = R.id.foreground;
        public static final int imageLayout = R.id.imageLayout;
        public static final int img = R.id.img;
        public static final int img_dialog_video_guide_close = R.id.img_dialog_video_guide_close;
        public static final int img_dialog_video_guide_enlarge = R.id.img_dialog_video_guide_enlarge;
        public static final int img_dialog_video_guide_narrow = R.id.img_dialog_video_guide_narrow;
        public static final int img_dialog_video_guide_player_controller = R.id.img_dialog_video_guide_player_controller;
        public static final int img_dialog_video_guide_return = R.id.img_dialog_video_guide_return;
        public static final int img_dialog_video_guide_voice = R.id.img_dialog_video_guide_voice;
        public static final int include_dialog_video_controller_layout = R.id.include_dialog_video_controller_layout;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_label_icon = R.id.iv_label_icon;
        public static final int menu_action_lv = R.id.menu_action_lv;
        public static final int menu_module_action_btn = R.id.menu_module_action_btn;
        public static final int menu_module_action_line = R.id.menu_module_action_line;
        public static final int menu_module_cancel_btn = R.id.menu_module_cancel_btn;
        public static final int middle_layout = R.id.middle_layout;
        public static final int panel_name = R.id.panel_name;
        public static final int pb_dialog_video_guide_loading = R.id.pb_dialog_video_guide_loading;
        public static final int picker_content = R.id.picker_content;
        public static final int right_layout = R.id.right_layout;
        public static final int sb_dialog_video_guide_total_progress = R.id.sb_dialog_video_guide_total_progress;
        public static final int scroll_view = R.id.scroll_view;
        public static final int sd_head = R.id.sd_head;
        public static final int seek_bar = R.id.seek_bar;
        public static final int simg_dialog_video_guide_player_frame = R.id.simg_dialog_video_guide_player_frame;
        public static final int station_btn = R.id.station_btn;
        public static final int text = R.id.text;
        public static final int tip = R.id.tip;
        public static final int tip_line = R.id.tip_line;
        public static final int top_layout = R.id.top_layout;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_dialog_video_guide_progress_time = R.id.tv_dialog_video_guide_progress_time;
        public static final int tv_dialog_video_guide_total_time = R.id.tv_dialog_video_guide_total_time;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_tip = R.id.tv_tip;
    }

    /** layout resources. */
    public static final class layout {
        /**
         * Layout names come in families with an optional trailing 2: content_style_b/b2, d/d2,
         * e/e2 and g/g2, and image_content_style_b/b2, c/c2, d/d2 and e/e2. Each member is its own
         * R.layout entry.
         */
        public static final int common_dialog_layout_content_style_b = R.layout.common_dialog_layout_content_style_b;
        public static final int common_dialog_layout_content_style_b2 = R.layout.common_dialog_layout_content_style_b2;
        public static final int common_dialog_layout_content_style_c = R.layout.common_dialog_layout_content_style_c;
        public static final int common_dialog_layout_content_style_d = R.layout.common_dialog_layout_content_style_d;
        public static final int common_dialog_layout_content_style_d2 = R.layout.common_dialog_layout_content_style_d2;
        public static final int common_dialog_layout_content_style_e = R.layout.common_dialog_layout_content_style_e;
        public static final int common_dialog_layout_content_style_e2 = R.layout.common_dialog_layout_content_style_e2;
        public static final int common_dialog_layout_content_style_f = R.layout.common_dialog_layout_content_style_f;
        public static final int common_dialog_layout_content_style_g = R.layout.common_dialog_layout_content_style_g;
        public static final int common_dialog_layout_content_style_g2 = R.layout.common_dialog_layout_content_style_g2;
        /**
         * The image_content names combine a style with suffixes such as all_high, left_high,
         * top_high, no_high, bottom_high and vertical, but not every combination exists. style_b
         * has top_high but no bottom_high_vertical, and the plain image_content family has
         * bottom_high_vertical but no top_high.
         */
        public static final int common_dialog_layout_image = R.layout.common_dialog_layout_image;
        public static final int common_dialog_layout_image_content = R.layout.common_dialog_layout_image_content;
        public static final int common_dialog_layout_image_content_all_high = R.layout.common_dialog_layout_image_content_all_high;
        public static final int common_dialog_layout_image_content_all_high_vertical = R.layout.common_dialog_layout_image_content_all_high_vertical;
        public static final int common_dialog_layout_image_content_bottom_high_vertical = R.layout.common_dialog_layout_image_content_bottom_high_vertical;
        public static final int common_dialog_layout_image_content_left_high = R.layout.common_dialog_layout_image_content_left_high;
        public static final int common_dialog_layout_image_content_no_high = R.layout.common_dialog_layout_image_content_no_high;
        public static final int common_dialog_layout_image_content_no_high_vertical = R.layout.common_dialog_layout_image_content_no_high_vertical;
        public static final int common_dialog_layout_image_content_style_b = R.layout.common_dialog_layout_image_content_style_b;
        public static final int common_dialog_layout_image_content_style_b2 = R.layout.common_dialog_layout_image_content_style_b2;
        public static final int common_dialog_layout_image_content_style_b_all_high = R.layout.common_dialog_layout_image_content_style_b_all_high;
        public static final int common_dialog_layout_image_content_style_b_all_high_vertical = R.layout.common_dialog_layout_image_content_style_b_all_high_vertical;
        public static final int common_dialog_layout_image_content_style_b_left_high = R.layout.common_dialog_layout_image_content_style_b_left_high;
        public static final int common_dialog_layout_image_content_style_b_no_high = R.layout.common_dialog_layout_image_content_style_b_no_high;
        public static final int common_dialog_layout_image_content_style_b_no_high_vertical = R.layout.common_dialog_layout_image_content_style_b_no_high_vertical;
        public static final int common_dialog_layout_image_content_style_b_top_high = R.layout.common_dialog_layout_image_content_style_b_top_high;
        public static final int common_dialog_layout_image_content_style_c = R.layout.common_dialog_layout_image_content_style_c;
        public static final int common_dialog_layout_image_content_style_c2 = R.layout.common_dialog_layout_image_content_style_c2;
        public static final int common_dialog_layout_image_content_style_d = R.layout.common_dialog_layout_image_content_style_d;
        public static final int common_dialog_layout_image_content_style_d2 = R.layout.common_dialog_layout_image_content_style_d2;
        public static final int common_dialog_layout_image_content_style_e = R.layout.common_dialog_layout_image_content_style_e;
        public static final int common_dialog_layout_image_content_style_e2 = R.layout.common_dialog_layout_image_content_style_e2;
        public static final int common_dialog_layout_image_content_style_f = R.layout.common_dialog_layout_image_content_style_f;
        public static final int common_dialog_layout_video_guide = R.layout.common_dialog_layout_video_guide;
        public static final int dialog_judge = R.layout.dialog_judge;
        public static final int dialog_qrcode_tips = R.layout.dialog_qrcode_tips;
        public static final int dialog_zzcommand = R.layout.dialog_zzcommand;
        public static final int layout_base_setting_panel_v2 = R.layout.layout_base_setting_panel_v2;
        public static final int layout_call_phone_tip_dialog = R.layout.layout_call_phone_tip_dialog;
        public static final int layout_filter_item = R.layout.layout_filter_item;
        public static final int layout_filter_item_v2 = R.layout.layout_filter_item_v2;
        public static final int layout_place_holder_lottie = R.layout.layout_place_holder_lottie;
        public static final int menu_module_action_item = R.layout.menu_module_action_item;
        public static final int menu_single_select_menu_module = R.layout.menu_single_select_menu_module;
        public static final int top_notification_total_station_pop = R.layout.top_notification_total_station_pop;
        public static final int uilib_common_dialog_layout_content = R.layout.uilib_common_dialog_layout_content;
        /**
         * The uilib_-prefixed layouts sit in name order among the others; the pull_to_refresh
         * header layout is not here but in LayoutResources.
         */
        public static final int uilib_fragment_dialog = R.layout.uilib_fragment_dialog;
        public static final int uilib_toast_honey_bee_layout = R.layout.uilib_toast_honey_bee_layout;
        public static final int uilib_toast_layout = R.layout.uilib_toast_layout;
        public static final int uilib_toast_layout_none = R.layout.uilib_toast_layout_none;
    }

    /** string resources. */
    public static final class string {
        /**
         * The twenty-one beauty_setting_pannel_ strings split by infix into eight beauty_, ten
         * filter_ and three style_ entries. pannel is spelled as in R, so aliases and lookups must
         * use that spelling.
         */
        public static final int beauty_setting_pannel_beauty_big_eye = R.string.beauty_setting_pannel_beauty_big_eye;
        public static final int beauty_setting_pannel_beauty_chin = R.string.beauty_setting_pannel_beauty_chin;
        public static final int beauty_setting_pannel_beauty_ruddy = R.string.beauty_setting_pannel_beauty_ruddy;
        public static final int beauty_setting_pannel_beauty_short_face = R.string.beauty_setting_pannel_beauty_short_face;
        public static final int beauty_setting_pannel_beauty_small_nose = R.string.beauty_setting_pannel_beauty_small_nose;
        public static final int beauty_setting_pannel_beauty_thin_face = R.string.beauty_setting_pannel_beauty_thin_face;
        public static final int beauty_setting_pannel_beauty_v_face = R.string.beauty_setting_pannel_beauty_v_face;
        public static final int beauty_setting_pannel_beauty_whitening = R.string.beauty_setting_pannel_beauty_whitening;
        public static final int beauty_setting_pannel_filter_Japanese = R.string.beauty_setting_pannel_filter_Japanese;
        public static final int beauty_setting_pannel_filter_beautiful = R.string.beauty_setting_pannel_filter_beautiful;
        public static final int beauty_setting_pannel_filter_blues = R.string.beauty_setting_pannel_filter_blues;
        public static final int beauty_setting_pannel_filter_cool = R.string.beauty_setting_pannel_filter_cool;
        public static final int beauty_setting_pannel_filter_fresh = R.string.beauty_setting_pannel_filter_fresh;
        public static final int beauty_setting_pannel_filter_none = R.string.beauty_setting_pannel_filter_none;
        public static final int beauty_setting_pannel_filter_pink = R.string.beauty_setting_pannel_filter_pink;
        public static final int beauty_setting_pannel_filter_reminiscence = R.string.beauty_setting_pannel_filter_reminiscence;
        public static final int beauty_setting_pannel_filter_romantic = R.string.beauty_setting_pannel_filter_romantic;
        public static final int beauty_setting_pannel_filter_white = R.string.beauty_setting_pannel_filter_white;
        public static final int beauty_setting_pannel_style_hazy = R.string.beauty_setting_pannel_style_hazy;
        public static final int beauty_setting_pannel_style_natural = R.string.beauty_setting_pannel_style_natural;
        public static final int beauty_setting_pannel_style_smooth = R.string.beauty_setting_pannel_style_smooth;
        /**
         * These strings share the dialog_zzcommand_ prefix with view ids in the id holder. They
         * are string ids, though, so they cannot stand in for those ids even where the names are
         * close.
         */
        public static final int dialog_zzcommand_network_error = R.string.dialog_zzcommand_network_error;
        public static final int dialog_zzcommand_report_success = R.string.dialog_zzcommand_report_success;
        public static final int image_has_save = R.string.image_has_save;
        public static final int image_save_complete = R.string.image_save_complete;
        public static final int image_save_fail = R.string.image_save_fail;
        public static final int network_error_please_retry = R.string.network_error_please_retry;
        /**
         * These two ptr_ strings are separate R.string entries from the six pull_to_refresh labels
         * in StringResources.
         */
        public static final int ptr_pull_down_to_refresh = R.string.ptr_pull_down_to_refresh;
        public static final int ptr_release_to_refresh = R.string.ptr_release_to_refresh;
        public static final int uilib_video_play_error = R.string.uilib_video_play_error;
        public static final int wifi_change_tip = R.string.wifi_change_tip;
        public static final int zz_place_holder_empty_data = R.string.zz_place_holder_empty_data;
        public static final int zz_place_holder_error_data = R.string.zz_place_holder_error_data;
        public static final int zz_place_holder_loading_data = R.string.zz_place_holder_loading_data;
    }

    /** style resources. */
    public static final class style {
        /**
         * The only style id aliased in this class.
         */
        public static final int dialog_style = R.style.dialog_style;
    }

    /** styleable resources. */
    public static final class styleable {
        /**
         * styleable and Styleable differ only in letter case and are separate holders, so
         * UiResources.styleable.AutoScroll_angle compiles while
         * UiResources.Styleable.AutoScroll_angle does not. This AutoScroll array is the same
         * object as StyleableRes.AutoScroll, and the eight AutoScroll_ fields after it are the
         * only AutoScroll-prefixed ints in this class.
         */
        public static final int[] AutoScroll = R.styleable.AutoScroll;
        public static final int AutoScroll_angle = R.styleable.AutoScroll_angle;
        public static final int AutoScroll_arcSpace = R.styleable.AutoScroll_arcSpace;
        public static final int AutoScroll_autoScrollSpace = R.styleable.AutoScroll_autoScrollSpace;
        public static final int AutoScroll_bgColor = R.styleable.AutoScroll_bgColor;
        public static final int AutoScroll_canAutoScroll = R.styleable.AutoScroll_canAutoScroll;
        public static final int AutoScroll_itemSpace = R.styleable.AutoScroll_itemSpace;
        public static final int AutoScroll_percentColor = R.styleable.AutoScroll_percentColor;
        public static final int AutoScroll_scrollAnimationDuration = R.styleable.AutoScroll_scrollAnimationDuration;
        /**
         * RefreshLoading is followed by five prefixed fields, and ZZSimpleCornerDraweeView by one.
         * As with the other int[] aliases, both arrays are shared with R.styleable, not copied, so
         * neither may be modified in place.
         */
        public static final int[] RefreshLoading = R.styleable.RefreshLoading;
        public static final int RefreshLoading_bigRadius = R.styleable.RefreshLoading_bigRadius;
        public static final int RefreshLoading_breakDistance = R.styleable.RefreshLoading_breakDistance;
        public static final int RefreshLoading_maxDistance = R.styleable.RefreshLoading_maxDistance;
        public static final int RefreshLoading_moveDuration = R.styleable.RefreshLoading_moveDuration;
        public static final int RefreshLoading_smallRadius = R.styleable.RefreshLoading_smallRadius;
        public static final int[] ZZSimpleCornerDraweeView = R.styleable.ZZSimpleCornerDraweeView;
        public static final int ZZSimpleCornerDraweeView_corner = R.styleable.ZZSimpleCornerDraweeView_corner;
    }
}
