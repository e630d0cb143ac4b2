/*
 * Holds the int ids of string resources as constants in the nested string class, for code that
 * needs an id rather than text, for example to pass to Resources.getString. Each field carries
 * @StringRes so lint flags one passed where another resource type is expected. Most ids are
 * constant initializers and so are inlined into any class that reads them when that class is
 * compiled; the two dialog_default ids are instead assigned in a static block. Across the whole
 * list, ids rise in the same order as the names sort by character code.
 */
package com.ralsavex.imageupload;

/**
 * String resource ids of this module.
 */
public final class R2 {
    /**
     * Each id must equal the id the running app's resource table gives that string; getString on
     * an id the table lacks throws Resources.NotFoundException, and an id shifted by one silently
     * yields a neighbouring string's text.
     */
    public static final class string {
        @android.support.annotation.StringRes
        public static final int dialog_default_cancel;
        @android.support.annotation.StringRes
        public static final int dialog_default_ok;
        /**
         * Ids are not consecutive: abc_capital_on is 0x7f10001f but the next one here,
         * abc_search_hint, is 0x7f10002a, so no id can be computed from its neighbour and each
         * must be copied exactly.
         */
        @android.support.annotation.StringRes
        public static final int abc_action_bar_home_description = 0x7f100018;
        @android.support.annotation.StringRes
        public static final int abc_action_bar_up_description = 0x7f100019;
        @android.support.annotation.StringRes
        public static final int abc_action_menu_overflow_description = 0x7f10001a;
        @android.support.annotation.StringRes
        public static final int abc_action_mode_done = 0x7f10001b;
        @android.support.annotation.StringRes
        public static final int abc_activity_chooser_view_see_all = 0x7f10001c;
        /**
         * abc_activity_chooser_view_see_all (0x7f10001c) precedes this one (0x7f10001d) because
         * the underscore, code 0x5F, sorts before the letter c, code 0x63.
         */
        @android.support.annotation.StringRes
        public static final int abc_activitychooserview_choose_application = 0x7f10001d;
        @android.support.annotation.StringRes
        public static final int abc_capital_off = 0x7f10001e;
        @android.support.annotation.StringRes
        public static final int abc_capital_on = 0x7f10001f;
        @android.support.annotation.StringRes
        public static final int abc_search_hint = 0x7f10002a;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_clear = 0x7f10002b;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_query = 0x7f10002c;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_search = 0x7f10002d;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_submit = 0x7f10002e;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_voice = 0x7f10002f;
        @android.support.annotation.StringRes
        public static final int abc_shareactionprovider_share_with = 0x7f100030;
        @android.support.annotation.StringRes
        public static final int abc_shareactionprovider_share_with_application = 0x7f100031;
        @android.support.annotation.StringRes
        public static final int abc_toolbar_collapse_description = 0x7f100032;
        @android.support.annotation.StringRes
        public static final int add_qrcode = 0x7f10003b;
        @android.support.annotation.StringRes
        public static final int app_name = 0x7f10003d;
        /**
         * The beauty_setting_pannel entries run from 0x7f10004d to 0x7f100061 in name order,
         * exactly one apart each.
         */
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_beauty_big_eye = 0x7f10004d;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_beauty_chin = 0x7f10004e;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_beauty_ruddy = 0x7f10004f;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_beauty_short_face = 0x7f100050;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_beauty_small_nose = 0x7f100051;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_beauty_thin_face = 0x7f100052;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_beauty_v_face = 0x7f100053;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_beauty_whitening = 0x7f100054;
        /**
         * Order here is character-code order, where upper-case J (0x4A) comes before lower-case b
         * (0x62), so filter_Japanese (0x7f100055) precedes filter_beautiful (0x7f100056); ordering
         * names case-insensitively would not match the ids.
         */
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_Japanese = 0x7f100055;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_beautiful = 0x7f100056;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_blues = 0x7f100057;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_cool = 0x7f100058;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_fresh = 0x7f100059;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_none = 0x7f10005a;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_pink = 0x7f10005b;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_reminiscence = 0x7f10005c;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_romantic = 0x7f10005d;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_filter_white = 0x7f10005e;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_style_hazy = 0x7f10005f;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_style_natural = 0x7f100060;
        @android.support.annotation.StringRes
        public static final int beauty_setting_pannel_style_smooth = 0x7f100061;
        @android.support.annotation.StringRes
        public static final int cancel = 0x7f10006a;
        @android.support.annotation.StringRes
        public static final int choose_to_first_page = 0x7f100075;
        @android.support.annotation.StringRes
        public static final int complete = 0x7f100079;
        /**
         * cube_ptr_pull_down_to_refresh, ptr_pull_down_to_refresh and pull_to_refresh_pull_label
         * read alike but are three distinct ids, so each must be looked up by its own name.
         */
        @android.support.annotation.StringRes
        public static final int cube_ptr_pull_down_to_refresh = 0x7f10007c;
        @android.support.annotation.StringRes
        public static final int cube_ptr_refreshing = 0x7f10007d;
        @android.support.annotation.StringRes
        public static final int cube_ptr_release_to_refresh = 0x7f10007e;
        @android.support.annotation.StringRes
        public static final int delete = 0x7f10007f;
        @android.support.annotation.StringRes
        public static final int delete_picture = 0x7f100080;
        @android.support.annotation.StringRes
        public static final int demo_module_name = 0x7f100081;
        /**
         * The run continues directly after the two static-block ids: demo_module_name 0x7f100081,
         * dialog_default_cancel 0x7f100082, dialog_default_ok 0x7f100083, then this one at
         * 0x7f100084, so those two keep the ascending order even though they are assigned
         * elsewhere.
         */
        @android.support.annotation.StringRes
        public static final int dialog_zzcommand_hint = 0x7f100084;
        @android.support.annotation.StringRes
        public static final int dialog_zzcommand_network_error = 0x7f100085;
        @android.support.annotation.StringRes
        public static final int dialog_zzcommand_new_tips = 0x7f100086;
        @android.support.annotation.StringRes
        public static final int dialog_zzcommand_no_qrcode = 0x7f100087;
        @android.support.annotation.StringRes
        public static final int dialog_zzcommand_no_qrcode_tips = 0x7f100088;
        @android.support.annotation.StringRes
        public static final int dialog_zzcommand_ok = 0x7f100089;
        @android.support.annotation.StringRes
        public static final int dialog_zzcommand_report_success = 0x7f10008a;
        @android.support.annotation.StringRes
        public static final int dialog_zzcommand_tips = 0x7f10008b;
        @android.support.annotation.StringRes
        public static final int edit = 0x7f10008c;
        /**
         * The exo_controls ids jump from 0x7f100090 to 0x7f100093, and from 0x7f100096 to
         * 0x7f10009a and 0x7f10009e, so these too cannot be derived from each other.
         */
        @android.support.annotation.StringRes
        public static final int exo_controls_fastforward_description = 0x7f100090;
        @android.support.annotation.StringRes
        public static final int exo_controls_next_description = 0x7f100093;
        @android.support.annotation.StringRes
        public static final int exo_controls_pause_description = 0x7f100094;
        @android.support.annotation.StringRes
        public static final int exo_controls_play_description = 0x7f100095;
        @android.support.annotation.StringRes
        public static final int exo_controls_previous_description = 0x7f100096;
        @android.support.annotation.StringRes
        public static final int exo_controls_rewind_description = 0x7f10009a;
        @android.support.annotation.StringRes
        public static final int exo_controls_stop_description = 0x7f10009e;
        @android.support.annotation.StringRes
        public static final int has_been_first_page = 0x7f1000cf;
        @android.support.annotation.StringRes
        public static final int has_copy_link_to_clip = 0x7f1000d0;
        @android.support.annotation.StringRes
        public static final int home_font_family = 0x7f1000ea;
        @android.support.annotation.StringRes
        public static final int image_has_save = 0x7f1000f0;
        @android.support.annotation.StringRes
        public static final int image_not_found = 0x7f1000f2;
        @android.support.annotation.StringRes
        public static final int image_pager_want_delete = 0x7f1000f3;
        @android.support.annotation.StringRes
        public static final int image_save_complete = 0x7f1000f4;
        @android.support.annotation.StringRes
        public static final int image_save_fail = 0x7f1000f5;
        @android.support.annotation.StringRes
        public static final int loading_more = 0x7f10011b;
        @android.support.annotation.StringRes
        public static final int loading_tip = 0x7f10011c;
        @android.support.annotation.StringRes
        public static final int long_press_see_details = 0x7f100131;
        @android.support.annotation.StringRes
        public static final int money_rmb = 0x7f100148;
        @android.support.annotation.StringRes
        public static final int net_useless_tip = 0x7f10016d;
        @android.support.annotation.StringRes
        public static final int network_error_please_retry = 0x7f10016f;
        /**
         * no_more_data (0x7f100172) comes before no_more_data_prompt_text (0x7f100173) because a
         * name that is a prefix of another sorts first.
         */
        @android.support.annotation.StringRes
        public static final int no_more_data = 0x7f100172;
        @android.support.annotation.StringRes
        public static final int no_more_data_prompt_text = 0x7f100173;
        /**
         * The ptr_prompt_text ids follow the names' character order, not the numeric suffix: text0
         * is 0x7f10018a and text1 0x7f10018b, then text10 through text19 follow before text2.
         * Adding n to the text0 id therefore does not give textn: 0x7f10018a + 2 is text10.
         */
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text0 = 0x7f10018a;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text1 = 0x7f10018b;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text10 = 0x7f10018c;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text11 = 0x7f10018d;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text12 = 0x7f10018e;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text13 = 0x7f10018f;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text14 = 0x7f100190;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text15 = 0x7f100191;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text16 = 0x7f100192;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text17 = 0x7f100193;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text18 = 0x7f100194;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text19 = 0x7f100195;
        /**
         * text2 (0x7f100196) is numerically greater than text19 (0x7f100195) for the same reason.
         */
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text2 = 0x7f100196;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text20 = 0x7f100197;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text21 = 0x7f100198;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text22 = 0x7f100199;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text23 = 0x7f10019a;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text24 = 0x7f10019b;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text25 = 0x7f10019c;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text26 = 0x7f10019d;
        /**
         * text3 follows text26 (0x7f10019d) at 0x7f10019e, and text9 ends the run at 0x7f1001a4.
         */
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text3 = 0x7f10019e;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text4 = 0x7f10019f;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text5 = 0x7f1001a0;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text6 = 0x7f1001a1;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text7 = 0x7f1001a2;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text8 = 0x7f1001a3;
        @android.support.annotation.StringRes
        public static final int ptr_prompt_text9 = 0x7f1001a4;
        @android.support.annotation.StringRes
        public static final int ptr_pull_down_to_refresh = 0x7f1001a5;
        @android.support.annotation.StringRes
        public static final int ptr_refresh_complete = 0x7f1001a6;
        @android.support.annotation.StringRes
        public static final int ptr_refreshing = 0x7f1001a7;
        @android.support.annotation.StringRes
        public static final int ptr_release_to_refresh = 0x7f1001a8;
        /**
         * The from_bottom ids (0x7f1001a9 to 0x7f1001ab) precede the plain pull_to_refresh ones
         * (0x7f1001ac to 0x7f1001ae) because from sorts before pull, refreshing and release.
         */
        @android.support.annotation.StringRes
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f1001a9;
        @android.support.annotation.StringRes
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f1001aa;
        @android.support.annotation.StringRes
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f1001ab;
        @android.support.annotation.StringRes
        public static final int pull_to_refresh_pull_label = 0x7f1001ac;
        @android.support.annotation.StringRes
        public static final int pull_to_refresh_refreshing_label = 0x7f1001ad;
        @android.support.annotation.StringRes
        public static final int pull_to_refresh_release_label = 0x7f1001ae;
        @android.support.annotation.StringRes
        public static final int recently = 0x7f1001b2;
        @android.support.annotation.StringRes
        public static final int recognize_url = 0x7f1001b3;
        @android.support.annotation.StringRes
        public static final int save = 0x7f1001b9;
        @android.support.annotation.StringRes
        public static final int scan_qrcode = 0x7f1001ba;
        @android.support.annotation.StringRes
        public static final int scan_qrcode_album = 0x7f1001bb;
        @android.support.annotation.StringRes
        public static final int scan_qrcode_tip = 0x7f1001bc;
        @android.support.annotation.StringRes
        public static final int search_menu_title = 0x7f1001bd;
        /**
         * The several_*_ago ids follow name order, days, hours, minutes, month, year, from
         * 0x7f1001c2 to 0x7f1001c6, not the order of the time units.
         */
        @android.support.annotation.StringRes
        public static final int several_days_ago = 0x7f1001c2;
        @android.support.annotation.StringRes
        public static final int several_hours_ago = 0x7f1001c3;
        @android.support.annotation.StringRes
        public static final int several_minutes_ago = 0x7f1001c4;
        @android.support.annotation.StringRes
        public static final int several_month_ago = 0x7f1001c5;
        @android.support.annotation.StringRes
        public static final int several_year_ago = 0x7f1001c6;
        @android.support.annotation.StringRes
        public static final int share_dialog_fuzhilianjie = 0x7f1001c9;
        @android.support.annotation.StringRes
        public static final int share_dialog_kongjian = 0x7f1001ca;
        @android.support.annotation.StringRes
        public static final int share_dialog_pengyouquan = 0x7f1001cb;
        @android.support.annotation.StringRes
        public static final int share_dialog_qq = 0x7f1001cc;
        @android.support.annotation.StringRes
        public static final int share_dialog_title = 0x7f1001cd;
        @android.support.annotation.StringRes
        public static final int share_dialog_weibo = 0x7f1001ce;
        @android.support.annotation.StringRes
        public static final int share_dialog_weixin = 0x7f1001cf;
        @android.support.annotation.StringRes
        public static final int status_bar_notification_info_overflow = 0x7f1001ea;
        @android.support.annotation.StringRes
        public static final int tag_home_tab_vo = 0x7f1001f1;
        @android.support.annotation.StringRes
        public static final int to_expand_hint = 0x7f1001f8;
        @android.support.annotation.StringRes
        public static final int to_shrink_hint = 0x7f1001f9;
        @android.support.annotation.StringRes
        public static final int uilib_video_play_error = 0x7f1001fe;
        @android.support.annotation.StringRes
        public static final int video_delete_tip = 0x7f100206;
        @android.support.annotation.StringRes
        public static final int view_detail = 0x7f100209;
        @android.support.annotation.StringRes
        public static final int wifi_change_tip = 0x7f100267;
        /**
         * The zz_ entries close the list with the highest ids, 0x7f100275 to 0x7f100278, since z
         * sorts last.
         */
        @android.support.annotation.StringRes
        public static final int zz_place_holder_empty_data = 0x7f100275;
        @android.support.annotation.StringRes
        public static final int zz_place_holder_error_data = 0x7f100276;
        @android.support.annotation.StringRes
        public static final int zz_place_holder_loading_data = 0x7f100277;
        @android.support.annotation.StringRes
        public static final int zz_share_poster_fail = 0x7f100278;

        static {
            // Runs once when R2.string is initialized, before any code can read the two blank
            // finals; assigning them here rather than in their declarations is what keeps them
            // from being compile-time constants.
            dialog_default_cancel = 0x7f100082;
            dialog_default_ok = 0x7f100083;
        }
    }
}
