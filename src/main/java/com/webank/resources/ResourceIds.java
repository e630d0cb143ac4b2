/*
 * Groups integer resource identifiers into nested holder classes by kind: animators, attributes,
 * colors, drawables, view ids, layouts, mipmaps, strings, styles and one styleable attribute set.
 * Code can then pass a named constant wherever a resource id int is expected instead of repeating
 * the literal. Nothing here computes or looks anything up: every field is a literal, and the
 * nested classes share no state. The only cross-reference is inside StyleableAttrs, whose array
 * repeats six AttrResources values and whose index constants pick positions in that array. Several
 * field names occur in more than one nested class with different numbers, so the enclosing class
 * decides which id a caller gets.
 */
package com.webank.resources;

/**
 * 实际的SDK的resources.arsc的R文件
 */
public final class ResourceIds {

    /**
     * Seven animator ids, consecutive from 2130837519 to 2130837525. Like every int field here,
     * each is a compile-time constant, so javac copies the number into the class files that use
     * it. Changing a value therefore takes effect in a caller only after that caller is
     * recompiled.
     */
    public final static class AnimatorResources {



        /**
         * The compiler checks only that each literal fits in an int, so a mistyped or stale number
         * still builds and shows up only when the id is used at run time.
         */
        public static final int wbcf_bg_fadein_animator = 2130837519;
        public static final int wbcf_bg_fadeout_animator = 2130837520;
        public static final int wbcf_big_text_fadein_animator = 2130837521;
        public static final int wbcf_big_text_fadeout_animator = 2130837522;
        public static final int wbcf_big_text_stay_animator = 2130837523;
        public static final int wbcf_small_text_fadein_animator = 2130837524;
        public static final int wbcf_small_text_fadeout_animator = 2130837525;
    }

    /**
     * Nineteen attribute ids, consecutive from 2130969556 to 2130969574 and listed in ASCII name
     * order. That order places the camel-case wbcf names, with their upper-case letters, before
     * the wbcf_ names.
     */
    public final static class AttrResources {



        public static final int wbcfFaceResultBgColor = 2130969556;
        public static final int wbcfFaceVerifyBgColor = 2130969557;
        public static final int wbcfLightTipsColor = 2130969558;
        public static final int wbcfProtocolImage = 2130969559;
        public static final int wbcfProtocolTitleColor = 2130969560;
        public static final int wbcfReasonTextColor = 2130969561;
        public static final int wbcfResultBtnBg = 2130969562;
        public static final int wbcfResultQuitBtnTextColor = 2130969563;
        public static final int wbcfSdkBaseBlue = 2130969564;
        public static final int wbcfShelterColor = 2130969565;
        public static final int wbcfSmallNumColor = 2130969566;
        public static final int wbcfTitleBarBg = 2130969567;
        public static final int wbcfUploadTextColor = 2130969568;
        /**
         * The six ids from here to wbcf_right_text, 2130969569 through 2130969574, are repeated in
         * the same order in StyleableAttrs.WbcfTitleBarAttr. Editing one side without the other
         * makes the two disagree.
         */
        public static final int wbcf_bar_title = 2130969569;
        public static final int wbcf_left_image = 2130969570;
        public static final int wbcf_left_image_visible = 2130969571;
        public static final int wbcf_left_text = 2130969572;
        public static final int wbcf_right_image_visible = 2130969573;
        public static final int wbcf_right_text = 2130969574;
    }

    /**
     * Twenty-six color ids, consecutive from 2131100031 to 2131100056.
     */
    public final static class ColorResources {



        public static final int wbcf_black_text = 2131100031;
        public static final int wbcf_button_color_press = 2131100032;
        public static final int wbcf_custom_auth_back_tint = 2131100033;
        public static final int wbcf_custom_auth_title_bar = 2131100034;
        public static final int wbcf_custom_verify_bg = 2131100035;
        public static final int wbcf_gray_gap = 2131100036;
        public static final int wbcf_grey_bg = 2131100037;
        public static final int wbcf_grey_text = 2131100038;
        public static final int wbcf_guide_black_bg = 2131100039;
        public static final int wbcf_guide_text = 2131100040;
        public static final int wbcf_guide_title_white = 2131100041;
        public static final int wbcf_light_tint_color = 2131100042;
        public static final int wbcf_light_tips_white = 2131100043;
        public static final int wbcf_line_color = 2131100044;
        public static final int wbcf_loading_dot = 2131100045;
        public static final int wbcf_red = 2131100046;
        public static final int wbcf_result_text = 2131100047;
        /**
         * Not interchangeable with AttrResources.wbcfSdkBaseBlue: that field holds 2130969564,
         * while this one holds 2131100048.
         */
        public static final int wbcf_sdk_base_blue = 2131100048;
        public static final int wbcf_sdk_base_blue_white = 2131100049;
        public static final int wbcf_sdk_guide_bg = 2131100050;
        public static final int wbcf_sdk_verify_bg = 2131100051;
        public static final int wbcf_tips_color_white = 2131100052;
        public static final int wbcf_title_bar_bg = 2131100053;
        public static final int wbcf_translucent_background = 2131100054;
        public static final int wbcf_upload_bg = 2131100055;
        public static final int wbcf_white = 2131100056;
    }

    /**
     * Fourteen drawable ids, consecutive from 2131231449 to 2131231462; the blank line after
     * wbcf_protocol_btn_unchecked skips no number.
     */
    public final static class DrawableResources {



        public static final int wbcf_arc_progress_bg = 2131231449;
        public static final int wbcf_button_bg = 2131231450;
        public static final int wbcf_button_bg_cancle = 2131231451;
        public static final int wbcf_button_bg_cancle_white = 2131231452;
        public static final int wbcf_checkbox_style = 2131231453;
        public static final int wbcf_dot_bg = 2131231454;
        public static final int wbcf_face_words_bg = 2131231455;
        public static final int wbcf_protocol_btn_checked = 2131231456;
        public static final int wbcf_protocol_btn_unchecked = 2131231457;

        public static final int wbcf_reading_num_gif = 2131231458;
        public static final int wbcf_round_corner_bg = 2131231459;
        public static final int wbcf_round_corner_bg_cancel = 2131231460;
        public static final int wbcf_round_corner_bg_cancel_white = 2131231461;
        public static final int wbcf_round_corner_bg_press = 2131231462;
    }

    /**
     * View ids ascend in name order but are not contiguous across groups. For example,
     * complete_button is 117 above avd_unReadWord, so arithmetic between unrelated ids gives no
     * meaningful result.
     */
    public final static class IdResources {



        public static final int avd_background_main = 2131296388;
        /**
         * avd_dotV0 to avd_dotV3 are four consecutive values, as are the avd_faceStar and
         * avd_faceWord runs below. Within a run, the id for suffix n equals the suffix-0 id plus
         * n.
         */
        public static final int avd_dotV0 = 2131296389;
        public static final int avd_dotV1 = 2131296390;
        public static final int avd_dotV2 = 2131296391;
        public static final int avd_dotV3 = 2131296392;
        public static final int avd_faceStar0 = 2131296393;
        public static final int avd_faceStar1 = 2131296394;
        public static final int avd_faceStar2 = 2131296395;
        public static final int avd_faceStar3 = 2131296396;
        public static final int avd_faceWord0 = 2131296397;
        public static final int avd_faceWord1 = 2131296398;
        public static final int avd_faceWord2 = 2131296399;
        public static final int avd_faceWord3 = 2131296400;
        public static final int avd_face_command = 2131296401;
        public static final int avd_loadingLogoIv = 2131296402;
        public static final int avd_previewLayout = 2131296403;
        public static final int avd_reading_gif = 2131296404;
        public static final int avd_ready_text = 2131296405;
        public static final int avd_ready_text_changed = 2131296406;
        public static final int avd_tipHeight = 2131296407;
        public static final int avd_unReadWord = 2131296408;
        /**
         * From here to retry_button the ids are spread out, with gaps such as 2131296525 to
         * 2131296639 between complete_button and exit_button.
         */
        public static final int complete_button = 2131296525;
        public static final int exit_button = 2131296639;
        public static final int fail_info = 2131296669;
        public static final int ivReadingWord = 2131296827;
        public static final int mid_face_command = 2131297105;
        public static final int mid_previewLayout = 2131297106;
        public static final int mid_tipHeight = 2131297107;
        public static final int reason = 2131297260;
        public static final int reason2 = 2131297261;
        public static final int reason3 = 2131297262;
        public static final int reasonLl = 2131297263;
        public static final int retry_button = 2131297284;
        public static final int tip_type = 2131297479;
        public static final int title_bar_rl = 2131297484;
        public static final int verify_result_fail = 2131297607;
        public static final int verify_result_sucess = 2131297608;
        public static final int wbcf_act_percent_tv = 2131297637;
        public static final int wbcf_avd_back_iv = 2131297638;
        /**
         * Four consecutive ids: wbcf_avd_num_rl0 plus 2 gives 2131297641, the value of
         * wbcf_avd_num_rl2.
         */
        public static final int wbcf_avd_num_rl0 = 2131297639;
        public static final int wbcf_avd_num_rl1 = 2131297640;
        public static final int wbcf_avd_num_rl2 = 2131297641;
        public static final int wbcf_avd_num_rl3 = 2131297642;
        public static final int wbcf_back_iv = 2131297643;
        public static final int wbcf_back_rl = 2131297644;
        /**
         * Shares its name with AttrResources.wbcf_bar_title but holds 2131297645 rather than
         * 2130969569. The same split applies to wbcf_left_image, wbcf_left_text and
         * wbcf_right_text, so the class prefix must match the kind of id the call expects.
         */
        public static final int wbcf_bar_title = 2131297645;
        public static final int wbcf_bottom_tip = 2131297646;
        public static final int wbcf_button_no = 2131297647;
        public static final int wbcf_button_yes = 2131297648;
        public static final int wbcf_change_cam_facing = 2131297649;
        public static final int wbcf_command_height = 2131297650;
        public static final int wbcf_contain = 2131297651;
        public static final int wbcf_dialog_tip = 2131297652;
        public static final int wbcf_dialog_title = 2131297653;
        public static final int wbcf_fragment_container = 2131297654;
        public static final int wbcf_left_button = 2131297655;
        public static final int wbcf_left_image = 2131297656;
        public static final int wbcf_left_text = 2131297657;
        public static final int wbcf_light_height = 2131297658;
        /**
         * MipmapResources also has a wbcf_light_icon, with the different value 2131558421.
         */
        public static final int wbcf_light_icon = 2131297659;
        public static final int wbcf_light_lux_tv = 2131297660;
        public static final int wbcf_light_percent_tv = 2131297661;
        public static final int wbcf_light_pyr_tv = 2131297662;
        public static final int wbcf_light_tip = 2131297663;
        public static final int wbcf_live_back = 2131297664;
        public static final int wbcf_live_preview_layout = 2131297665;
        public static final int wbcf_live_preview_mask = 2131297666;
        public static final int wbcf_live_tip_tv = 2131297667;
        public static final int wbcf_protocal_btn = 2131297668;
        public static final int wbcf_protocal_cb = 2131297669;
        public static final int wbcf_protocal_iv = 2131297670;
        public static final int wbcf_protocal_title_bar = 2131297671;
        public static final int wbcf_protocol_back = 2131297672;
        public static final int wbcf_protocol_details = 2131297673;
        public static final int wbcf_protocol_left_button = 2131297674;
        public static final int wbcf_protocol_webview = 2131297675;
        public static final int wbcf_right_button = 2131297676;
        public static final int wbcf_right_image = 2131297677;
        public static final int wbcf_right_text = 2131297678;
        public static final int wbcf_root_view = 2131297679;
        public static final int wbcf_statusbar_view = 2131297680;
        public static final int wbcf_title_bar = 2131297681;
        public static final int wbcf_translucent_view = 2131297682;
    }

    /**
     * Eleven layout ids, consecutive from 2131493267 to 2131493277.
     */
    public final static class LayoutResources {



        public static final int wbcf_base_fragment_layout = 2131493267;
        public static final int wbcf_dialog_layout = 2131493268;
        public static final int wbcf_dlg_logo_progress = 2131493269;
        public static final int wbcf_face_guide_layout = 2131493270;
        public static final int wbcf_face_protocol_layout = 2131493271;
        public static final int wbcf_face_read_layout = 2131493272;
        public static final int wbcf_face_record_layout = 2131493273;
        public static final int wbcf_face_verify_layout = 2131493274;
        public static final int wbcf_fragment_face_live = 2131493275;
        public static final int wbcf_title_bar_layout = 2131493276;
        public static final int wbcf_verify_result_layout = 2131493277;
    }

    /**
     * Twenty-two mipmap ids, consecutive from 2131558417 to 2131558438; neither blank line in this
     * class skips a number.
     */
    public final static class MipmapResources {
        public static final int wbcf_back = 2131558417;
        public static final int wbcf_change_camera_facing = 2131558418;
        public static final int wbcf_dot = 2131558419;
        public static final int wbcf_face_logo_loading = 2131558420;
        public static final int wbcf_light_icon = 2131558421;

        public static final int wbcf_protocal_black = 2131558422;
        public static final int wbcf_protocal_white = 2131558423;
        public static final int wbcf_protocol_checked = 2131558424;
        public static final int wbcf_protocol_uncheck = 2131558425;

        /**
         * The nine frame ids run consecutively from 2131558426 to 2131558434. For example,
         * wbcf_reading_num_0000 plus 4 equals wbcf_reading_num_0004, which is 2131558430. That
         * holds only while the numbers stay as written.
         */
        public static final int wbcf_reading_num_0000 = 2131558426;
        public static final int wbcf_reading_num_0001 = 2131558427;
        public static final int wbcf_reading_num_0002 = 2131558428;
        public static final int wbcf_reading_num_0003 = 2131558429;
        public static final int wbcf_reading_num_0004 = 2131558430;
        public static final int wbcf_reading_num_0005 = 2131558431;
        public static final int wbcf_reading_num_0006 = 2131558432;
        public static final int wbcf_reading_num_0007 = 2131558433;
        public static final int wbcf_reading_num_0008 = 2131558434;
        public static final int wbcf_ready_read = 2131558435;
        public static final int wbcf_ready_read_changed = 2131558436;
        /**
         * wbcf_verify_success here (2131558438) is a different id from
         * StringResources.wbcf_verify_success (2131755573).
         */
        public static final int wbcf_verify_fail = 2131558437;
        public static final int wbcf_verify_success = 2131558438;
    }

    /**
     * app_name stands apart at 2131755069. The wbcf_ string ids that follow are forty-seven
     * consecutive values from 2131755530 to 2131755576.
     */
    public final static class StringResources {
        public static final int app_name = 2131755069;
        public static final int wbcf_blink = 2131755530;
        public static final int wbcf_cancle = 2131755531;
        public static final int wbcf_complete_verify = 2131755532;
        public static final int wbcf_error_msg = 2131755533;
        public static final int wbcf_face_check_ok = 2131755534;
        public static final int wbcf_go_set = 2131755535;
        public static final int wbcf_high_light = 2131755536;
        public static final int wbcf_in_verify = 2131755537;
        public static final int wbcf_keep_face_in = 2131755538;
        public static final int wbcf_light_faraway = 2131755539;
        public static final int wbcf_light_get_pic_failed = 2131755540;
        public static final int wbcf_light_keep_face_in = 2131755541;
        public static final int wbcf_light_near = 2131755542;
        public static final int wbcf_light_no_face = 2131755543;
        public static final int wbcf_lips_fail = 2131755544;
        public static final int wbcf_low_light = 2131755545;
        public static final int wbcf_low_light_tips = 2131755546;
        public static final int wbcf_network_error = 2131755547;
        public static final int wbcf_network_fail = 2131755548;
        public static final int wbcf_no_close_eyes = 2131755549;
        public static final int wbcf_no_eyes = 2131755550;
        public static final int wbcf_no_face = 2131755551;
        public static final int wbcf_no_head_askew = 2131755552;
        public static final int wbcf_no_head_down = 2131755553;
        public static final int wbcf_no_head_side = 2131755554;
        public static final int wbcf_no_head_up = 2131755555;
        public static final int wbcf_no_mouth = 2131755556;
        public static final int wbcf_no_nose = 2131755557;
        public static final int wbcf_no_try = 2131755558;
        /**
         * From wbcf_open_camera_permission on, the values keep rising by one per line in name
         * order, so inserting a field here without renumbering breaks that sequence.
         */
        public static final int wbcf_open_camera_permission = 2131755559;
        public static final int wbcf_open_mouth = 2131755560;
        public static final int wbcf_out_box = 2131755561;
        public static final int wbcf_quit_verify = 2131755562;
        public static final int wbcf_read_num = 2131755563;
        public static final int wbcf_request_fail = 2131755564;
        public static final int wbcf_shake_head = 2131755565;
        public static final int wbcf_sure = 2131755566;
        public static final int wbcf_tips = 2131755567;
        public static final int wbcf_tips_open_permission = 2131755568;
        public static final int wbcf_try_again = 2131755569;
        public static final int wbcf_verify = 2131755570;
        public static final int wbcf_verify_error = 2131755571;
        public static final int wbcf_verify_failed = 2131755572;
        public static final int wbcf_verify_success = 2131755573;
        public static final int wbcf_verify_tips_noface = 2131755574;
        public static final int wbcf_video_record_failed = 2131755575;
        public static final int wbcf_volumn_low = 2131755576;
    }

    /**
     * String ids in a separate numeric range, 2131689491 to 2131689517, with a gap of 21 after
     * idap_rsa_public_key. Three names also occur in StringResources: wbcf_keep_face_in,
     * wbcf_open_mouth and wbcf_shake_head. Each has a different number in each class; for example,
     * wbcf_open_mouth is 2131755560 there and 2131689515 here. Which class a caller names decides
     * which string id is passed.
     */
    public final static class StringResourcesExtra {
        public static final int idap_rsa_public_key = 2131689491;
        public static final int wbcf_blinking = 2131689512;
        public static final int wbcf_good = 2131689513;
        public static final int wbcf_keep_face_in = 2131689514;
        public static final int wbcf_open_mouth = 2131689515;
        public static final int wbcf_read_loudly = 2131689516;
        public static final int wbcf_shake_head = 2131689517;
    }

    /**
     * WbcfAlertButton stands alone at 2131821056. The seven names after it run consecutively from
     * 2131821275 to 2131821281.
     */
    public final static class StyleResources {


        public static final int WbcfAlertButton = 2131821056;
        /**
         * The protocol themes and the face themes each come in Black, Custom and White variants,
         * ordered alphabetically within each group.
         */
        public static final int wbcfFaceProtocolThemeBlack = 2131821275;
        public static final int wbcfFaceProtocolThemeCustom = 2131821276;
        public static final int wbcfFaceProtocolThemeWhite = 2131821277;
        public static final int wbcfFaceThemeBlack = 2131821278;
        public static final int wbcfFaceThemeCustom = 2131821279;
        public static final int wbcfFaceThemeWhite = 2131821280;
        public static final int wbcf_white_text_16sp_style = 2131821281;
    }

    /**
     * Index constants and the attribute array they index. The index fields give positions inside
     * WbcfTitleBarAttr, not resource ids.
     */
    public final static class StyleableAttrs {



        /**
         * Indices follow the array order. For example,
         * WbcfTitleBarAttr[WbcfTitleBarAttr_wbcf_left_text] is WbcfTitleBarAttr[3], which is
         * 2130969572, the value of AttrResources.wbcf_left_text.
         */
        public static final int WbcfTitleBarAttr_wbcf_bar_title = 0;
        public static final int WbcfTitleBarAttr_wbcf_left_image = 1;
        public static final int WbcfTitleBarAttr_wbcf_left_image_visible = 2;
        public static final int WbcfTitleBarAttr_wbcf_left_text = 3;
        public static final int WbcfTitleBarAttr_wbcf_right_image_visible = 4;
        /**
         * Five is the last valid index because the array has six elements; any index of 6 or more
         * would throw ArrayIndexOutOfBoundsException.
         */
        public static final int WbcfTitleBarAttr_wbcf_right_text = 5;

        /**
         * final fixes only the array reference. The elements are not compile-time constants, so
         * unlike the int fields they are read at run time and are not copied into callers. The
         * index constants above assume this exact order; reordering the elements without
         * renumbering those constants would make index 3 select an attribute other than
         * wbcf_left_text.
         */
        public static final int[] WbcfTitleBarAttr = {
                2130969569,
                2130969570,
                2130969571,
                2130969572,
                2130969573,
                2130969574
        };
    }
}
