/*
 * Republishes resource ids from the generated R class of this package as static int fields,
 * grouped into nested classes by resource type. Some types appear under two or three different
 * class names. Each field copies the R field of the same name, so its value is whatever the build
 * generates. Nothing is computed, and a resource that disappears from R stops this class
 * compiling. The nested classes declare no methods and hold nothing but these constants.
 */
package com.ralsavex.base;

/**
 * Hand-made holder of the resource ids the base pages use, grouped under the names the code reads them by.
 */
public final class BaseResources {

    /**
     * The private constructor keeps the outer class a pure namespace; it cannot be instantiated
     * from outside.
     */
    private BaseResources() {
    }

    /** Animations. */
    public static final class AnimRes {
        /**
         * These are four R.anim ids: a slide-in and a slide-out for each side. Each field equals
         * its R.anim counterpart of the same name, so renaming an animation file means changing
         * this line as well.
         */
        public static final int slide_in_from_left = R.anim.slide_in_from_left;
        public static final int slide_in_from_right = R.anim.slide_in_from_right;
        public static final int slide_out_to_left = R.anim.slide_out_to_left;
        public static final int slide_out_to_right = R.anim.slide_out_to_right;
    }

    /** Arrays. */
    public static final class ArrayRes {
        /**
         * These are two separate R.array ids. Whether notification_id and notification_name line
         * up entry by entry depends only on the array resources themselves; nothing in this class
         * ties them together.
         */
        public static final int notification_id = R.array.notification_id;
        public static final int notification_name = R.array.notification_name;
    }

    /** Colors (second name). */
    public static final class ColorRes {
        /**
         * These are R.color ids. colorTextFirst here and colorTextFirst in the nested class color
         * below both copy R.color.colorTextFirst, so the two names give the same id.
         */
        public static final int choose_first_page_color = R.color.choose_first_page_color;
        public static final int colorTextFirst = R.color.colorTextFirst;
        public static final int ralsavex_color = R.color.ralsavex_color;
        /**
         * The field name matches the resource name, not the colour itself. If the colour resource
         * is changed, this field still returns its id.
         */
        public static final int white = R.color.white;
        public static final int zzGrayColorForBackground = R.color.zzGrayColorForBackground;
        public static final int zzGrayColorForSeparatorLine = R.color.zzGrayColorForSeparatorLine;
    }

    /** Colors. */
    public static final class Colors {
        /**
         * A second set of R.color ids that shares no field with ColorRes. A colour is reachable
         * only through the nested class that lists it, and no lookup crosses between the groups.
         */
        public static final int coterie_poster_division_line = R.color.coterie_poster_division_line;
        public static final int coterie_poster_gray_bg = R.color.coterie_poster_gray_bg;
        public static final int dealPosterTextColor = R.color.dealPosterTextColor;
        public static final int leave_message_bg_grey = R.color.leave_message_bg_grey;
        public static final int zzBlackColorForText = R.color.zzBlackColorForText;
        public static final int zzDarkGrayColorForText = R.color.zzDarkGrayColorForText;
        public static final int zzDeepBlue = R.color.zzDeepBlue;
        public static final int zzLightGrayColorForText = R.color.zzLightGrayColorForText;
        public static final int zzRedColorForZZ = R.color.zzRedColorForZZ;
        public static final int zzWhiteColorForBackground = R.color.zzWhiteColorForBackground;
    }

    /** Drawables. */
    public static final class DrawableRes {
        /**
         * These are R.drawable ids. ic_create_qr_with_app_icon appears again in the nested class
         * drawable below, and both fields copy the same R.drawable id.
         */
        public static final int bg_planet = R.drawable.bg_planet;
        public static final int bg_wx_share_img = R.drawable.bg_wx_share_img;
        public static final int ic_create_qr_with_app_icon = R.drawable.ic_create_qr_with_app_icon;
        /**
         * ic_pause and ic_start are two distinct drawables; this class only exposes both ids and
         * does not choose between them.
         */
        public static final int ic_pause = R.drawable.ic_pause;
        public static final int ic_start = R.drawable.ic_start;
        public static final int icon_large_notification = R.drawable.icon_large_notification;
        public static final int icon_small_notification = R.drawable.icon_small_notification;
        public static final int publish_fail = R.drawable.publish_fail;
        public static final int share_user_info_default = R.drawable.share_user_info_default;
        public static final int want_buy_no_select = R.drawable.want_buy_no_select;
        public static final int want_buy_select = R.drawable.want_buy_select;
    }

    /** Drawables (second name). */
    public static final class Drawables {
        /**
         * Two more R.drawable ids, kept apart from DrawableRes; the two groups have no field in
         * common.
         */
        public static final int good_promise_icon = R.drawable.good_promise_icon;
        public static final int icon_my_self_portrait = R.drawable.icon_my_self_portrait;
    }

    /** View ids. */
    public static final class IdRes {
        /**
         * These are R.id view ids. An id is an integer shared across the whole project, and the
         * same id can be declared in several layouts. A lookup in a view tree that does not
         * declare it finds nothing.
         */
        public static final int back_btn = R.id.back_btn;
        public static final int bg_first_pic = R.id.bg_first_pic;
        public static final int center_replay = R.id.center_replay;
        public static final int center_start = R.id.center_start;
        public static final int choose_text = R.id.choose_text;
        public static final int close_icon = R.id.close_icon;
        public static final int confirm_btn = R.id.confirm_btn;
        public static final int container = R.id.container;
        public static final int delete = R.id.delete;
        public static final int desc = R.id.desc;
        public static final int enableState = R.id.enableState;
        public static final int error = R.id.error;
        public static final int error_tip = R.id.error_tip;
        /**
         * As with every entry here, the field copies the R.id field of the same name, and its
         * meaning comes only from the layouts that declare it.
         */
        public static final int fuzhilianjie_icon = R.id.fuzhilianjie_icon;
        public static final int image_pager_check_layout = R.id.image_pager_check_layout;
        public static final int image_pager_complete = R.id.image_pager_complete;
        public static final int image_pager_delete = R.id.image_pager_delete;
        public static final int image_pager_edit = R.id.image_pager_edit;
        public static final int image_pager_headlayout = R.id.image_pager_headlayout;
        public static final int image_pager_item_check = R.id.image_pager_item_check;
        public static final int image_pager_item_description = R.id.image_pager_item_description;
        public static final int image_pager_item_normal = R.id.image_pager_item_normal;
        public static final int image_pager_item_photoview = R.id.image_pager_item_photoview;
        public static final int image_pager_title = R.id.image_pager_title;
        public static final int image_pager_viewpager = R.id.image_pager_viewpager;
        public static final int img_smallscreen = R.id.img_smallscreen;
        public static final int iv_start_or_pause = R.id.iv_start_or_pause;
        public static final int key = R.id.key;
        public static final int kongjian_icon = R.id.kongjian_icon;
        public static final int layout_content = R.id.layout_content;
        public static final int layout_media_create_time = R.id.layout_media_create_time;
        public static final int layout_menu_bar = R.id.layout_menu_bar;
        public static final int layout_seek = R.id.layout_seek;
        public static final int ll_offer_value = R.id.ll_offer_value;
        public static final int load_text = R.id.load_text;
        public static final int loading = R.id.loading;
        public static final int number = R.id.number;
        public static final int parentLayout = R.id.parentLayout;
        public static final int pengyouquan_icon = R.id.pengyouquan_icon;
        public static final int planet_back_app_name = R.id.planet_back_app_name;
        public static final int planet_back_icon = R.id.planet_back_icon;
        public static final int planet_bg = R.id.planet_bg;
        public static final int progress_wheel = R.id.progress_wheel;
        public static final int ptr_recycler_view = R.id.ptr_recycler_view;
        public static final int qq_icon = R.id.qq_icon;
        public static final int realValue = R.id.realValue;
        /**
         * recyclerView and recycler_view are two separate R.id entries with different values. They
         * match different declarations and cannot be swapped for each other.
         */
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int sd_pre_image = R.id.sd_pre_image;
        public static final int seek = R.id.seek;
        public static final int select = R.id.select;
        public static final int share_dialog_title = R.id.share_dialog_title;
        public static final int stateTip = R.id.stateTip;
        public static final int sv_goods_icon = R.id.sv_goods_icon;
        public static final int sv_miniapp_2code = R.id.sv_miniapp_2code;
        public static final int sv_user_icon = R.id.sv_user_icon;
        public static final int title = R.id.title;
        public static final int tv_button_close = R.id.tv_button_close;
        public static final int tv_button_jump = R.id.tv_button_jump;
        public static final int tv_current_time = R.id.tv_current_time;
        public static final int tv_many_lookers = R.id.tv_many_lookers;
        public static final int tv_media_create_time_desc = R.id.tv_media_create_time_desc;
        public static final int tv_media_create_time_dot = R.id.tv_media_create_time_dot;
        public static final int tv_media_create_time_prefix = R.id.tv_media_create_time_prefix;
        public static final int tv_now_price_desc = R.id.tv_now_price_desc;
        public static final int tv_offer_value = R.id.tv_offer_value;
        public static final int tv_original_price = R.id.tv_original_price;
        public static final int tv_product_name = R.id.tv_product_name;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_total_time = R.id.tv_total_time;
        public static final int value = R.id.value;
        public static final int video_player_view = R.id.video_player_view;
        public static final int viewstub_empty_prompt = R.id.viewstub_empty_prompt;
        /**
         * Like the other view ids, this one matches only where some layout declares it. Changing
         * the declared id in XML without changing it here breaks the build.
         */
        public static final int viewstub_loading = R.id.viewstub_loading;
        public static final int viewstub_no_data = R.id.viewstub_no_data;
        public static final int weibo_icon = R.id.weibo_icon;
        public static final int weixin_icon = R.id.weixin_icon;
    }

    /** Layouts. */
    public static final class LayoutRes {
        /**
         * These are R.layout ids, one per layout file, used for inflation. Each value changes
         * whenever the build renumbers resources, so it is meant to be read by name and never
         * stored.
         */
        public static final int adapter_abtest_debug = R.layout.adapter_abtest_debug;
        public static final int basepage_normal_share_menu_module = R.layout.basepage_normal_share_menu_module;
        public static final int big_image_controller = R.layout.big_image_controller;
        public static final int dialog_grant_notification_permission = R.layout.dialog_grant_notification_permission;
        public static final int dialog_mock_abtest = R.layout.dialog_mock_abtest;
        public static final int fragment_abtest_debug = R.layout.fragment_abtest_debug;
        public static final int fragment_ptr_with_swipe_rv = R.layout.fragment_ptr_with_swipe_rv;
        public static final int image_pager_item = R.layout.image_pager_item;
        public static final int item_abtest_mock_custom = R.layout.item_abtest_mock_custom;
        public static final int item_abtest_mock_normal = R.layout.item_abtest_mock_normal;
        public static final int listview_loading_more_group = R.layout.listview_loading_more_group;
        public static final int listview_loading_more_layout = R.layout.listview_loading_more_layout;
        public static final int listview_no_more_data_single_image = R.layout.listview_no_more_data_single_image;
        public static final int listview_no_more_data_single_text = R.layout.listview_no_more_data_single_text;
        public static final int listview_no_more_data_text_button = R.layout.listview_no_more_data_text_button;
        public static final int local_image_pager_version_two = R.layout.local_image_pager_version_two;
        public static final int planet_flow_back_layout = R.layout.planet_flow_back_layout;
        public static final int red_bg_share_icon = R.layout.red_bg_share_icon;
        public static final int video_play_while_download_pager_item = R.layout.video_play_while_download_pager_item;
    }

    /** Strings. */
    public static final class StringRes {
        /**
         * These are R.string ids. They are integers, not text: showing the words takes a resource
         * lookup such as Context.getString, and passing the id where text is expected shows no
         * string.
         */
        public static final int cancel = R.string.cancel;
        public static final int choose_to_first_page = R.string.choose_to_first_page;
        public static final int complete = R.string.complete;
        public static final int delete_picture = R.string.delete_picture;
        public static final int has_been_first_page = R.string.has_been_first_page;
        public static final int image_pager_want_delete = R.string.image_pager_want_delete;
        public static final int loading_tip = R.string.loading_tip;
        public static final int net_useless_tip = R.string.net_useless_tip;
    }

    /** Strings (second name). */
    public static final class Strings {
        /**
         * A single R.string id kept apart from StringRes; the two string groups share no field.
         */
        public static final int money_rmb = R.string.money_rmb;
    }

    /** Colors (third name). */
    public static final class color {
        /**
         * The lowercase names color, drawable and string match the names of R's own nested
         * classes. In code that also refers to R, qualifying them through the outer class, as in
         * BaseResources.color, picks this group.
         */
        public static final int colorMain = R.color.colorMain;
        public static final int colorTextFirst = R.color.colorTextFirst;
    }

    /** Drawables (third name). */
    public static final class drawable {
        /**
         * These are R.drawable ids under a third group name. ic_create_qr_with_app_icon is the
         * only one of them also listed in DrawableRes.
         */
        public static final int bg_publish_success_share_img = R.drawable.bg_publish_success_share_img;
        public static final int ic_create_qr_with_app_icon = R.drawable.ic_create_qr_with_app_icon;
        public static final int zz_share_goods_covering = R.drawable.zz_share_goods_covering;
    }

    /** Strings (third name). */
    public static final class string {
        /**
         * A single R.string id in the third string group. Like every other field in this class, it
         * is a copy of the R field of the same name.
         */
        public static final int has_copy_link_to_clip = R.string.has_copy_link_to_clip;
    }
}
