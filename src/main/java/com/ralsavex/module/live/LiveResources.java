/*
 * Gathers the live module's generated resource ids into one holder, with one nested class for each
 * resource kind: view ids, layouts, drawables, colors, strings, animations, raw files, styles and
 * styleable attributes. Code elsewhere in the module reads these static fields instead of naming R
 * directly. Each field holds a value taken from a field of R. The holder has no methods and no
 * mutable int state. Adding an entry needs the matching R field to exist, or this file stops
 * compiling.
 */
package com.ralsavex.module.live;

/**
 * Resource ids of the live module, grouped by kind under the names the module's code uses.
 * Every entry is the generated {@link R} value of the same name.
 */
public final class LiveResources {

    /**
     * The constructor is private so that no code outside this class can make an instance. Every
     * member is static, so none is needed.
     */
    private LiveResources() {
    }

    /**
     * These are view ids, the kind that View.findViewById and Activity.findViewById take. Such a
     * lookup finds a view only inside a hierarchy inflated from a layout that declares the id. In
     * any other hierarchy it returns null.
     */
    public static final class IdRes {
        /**
         * Each entry below reads the R.id field of the same name. If an id is renamed or removed
         * in the layout XML, the build fails at the line here that still names it, so the entry
         * has to be updated or deleted along with it.
         */
        public static final int action_icon = R.id.action_icon;
        public static final int action_name = R.id.action_name;
        public static final int action_negative = R.id.action_negative;
        public static final int action_negative_layout = R.id.action_negative_layout;
        public static final int action_one = R.id.action_one;
        public static final int action_positive = R.id.action_positive;
        public static final int action_positive_layout = R.id.action_positive_layout;
        public static final int action_two = R.id.action_two;
        public static final int announcement_content = R.id.announcement_content;
        public static final int announcement_layout = R.id.announcement_layout;
        public static final int auction_live_room_reply_quick_content = R.id.auction_live_room_reply_quick_content;
        public static final int audience_sticker_container = R.id.audience_sticker_container;
        public static final int bottom_1 = R.id.bottom_1;
        public static final int bottom_2 = R.id.bottom_2;
        public static final int bottom_3 = R.id.bottom_3;
        public static final int btn_check = R.id.btn_check;
        public static final int btn_clear = R.id.btn_clear;
        public static final int btn_send = R.id.btn_send;
        /**
         * R is named here without an import, so it resolves to this package's R. This is therefore
         * the module's own button id, not one from android.R.
         */
        public static final int button = R.id.button;
        public static final int close = R.id.close;
        public static final int close_guide = R.id.close_guide;
        public static final int common_dialog_top_ico = R.id.common_dialog_top_ico;
        /**
         * This reads the module's R.id.content. It is a separate id from android.R.id.content, the
         * framework's content frame. A lookup with this value will not find that frame unless the
         * module's layouts declare this id themselves.
         */
        public static final int content = R.id.content;
        public static final int control_panel = R.id.control_panel;
        public static final int count_down = R.id.count_down;
        public static final int desc = R.id.desc;
        public static final int dialog_live_room_comment_input_box = R.id.dialog_live_room_comment_input_box;
        public static final int dialog_live_room_comment_input_dialog = R.id.dialog_live_room_comment_input_dialog;
        public static final int dialog_live_room_comment_input_edit = R.id.dialog_live_room_comment_input_edit;
        public static final int dialog_live_room_comment_input_send = R.id.dialog_live_room_comment_input_send;
        public static final int entrance_desc = R.id.entrance_desc;
        public static final int entrance_icon = R.id.entrance_icon;
        public static final int et_input = R.id.et_input;
        public static final int et_msg = R.id.et_msg;
        public static final int fl_discount = R.id.fl_discount;
        public static final int fl_goods_params = R.id.fl_goods_params;
        public static final int gift_center_image = R.id.gift_center_image;
        public static final int gift_counter = R.id.gift_counter;
        public static final int gift_desc = R.id.gift_desc;
        public static final int gift_icon = R.id.gift_icon;
        public static final int good_icon = R.id.good_icon;
        public static final int guide_icon = R.id.guide_icon;
        public static final int guide_text = R.id.guide_text;
        /**
         * This is the module's icon id. Like the other short generic names here, it can be
         * declared in more than one layout. A lookup has to run on the view tree that actually
         * holds the wanted view.
         */
        public static final int icon = R.id.icon;
        public static final int image_sdv = R.id.image_sdv;
        public static final int img_live_auction_red_package_close = R.id.img_live_auction_red_package_close;
        public static final int info_label = R.id.info_label;
        public static final int item_icon = R.id.item_icon;
        public static final int item_title = R.id.item_title;
        public static final int label_result = R.id.label_result;
        public static final int layout_input_bar = R.id.layout_input_bar;
        public static final int layout_live_header = R.id.layout_live_header;
        public static final int left_gift_one = R.id.left_gift_one;
        public static final int left_gift_two = R.id.left_gift_two;
        public static final int link_mic_btn = R.id.link_mic_btn;
        public static final int live_auction_banned_to_ta = R.id.live_auction_banned_to_ta;
        public static final int live_auction_banned_user_icon = R.id.live_auction_banned_user_icon;
        public static final int live_auction_banned_user_name = R.id.live_auction_banned_user_name;
        public static final int live_auction_bid_add = R.id.live_auction_bid_add;
        public static final int live_auction_bid_minus = R.id.live_auction_bid_minus;
        public static final int live_auction_bid_price = R.id.live_auction_bid_price;
        public static final int live_auction_create_new_order = R.id.live_auction_create_new_order;
        public static final int live_auction_dialog_msg_goods_pic = R.id.live_auction_dialog_msg_goods_pic;
        public static final int live_auction_dialog_msg_ok = R.id.live_auction_dialog_msg_ok;
        public static final int live_auction_dialog_msg_price_count = R.id.live_auction_dialog_msg_price_count;
        public static final int live_auction_dialog_msg_sub_title = R.id.live_auction_dialog_msg_sub_title;
        public static final int live_auction_dialog_msg_title = R.id.live_auction_dialog_msg_title;
        public static final int live_auction_follow_prompt_close = R.id.live_auction_follow_prompt_close;
        public static final int live_auction_follow_prompt_ok = R.id.live_auction_follow_prompt_ok;
        public static final int live_auction_follow_prompt_sub_title = R.id.live_auction_follow_prompt_sub_title;
        public static final int live_auction_follow_prompt_title = R.id.live_auction_follow_prompt_title;
        public static final int live_auction_follow_prompt_user_icon = R.id.live_auction_follow_prompt_user_icon;
        public static final int live_auction_send_goods_to_ta = R.id.live_auction_send_goods_to_ta;
        public static final int live_banner = R.id.live_banner;
        public static final int live_chat_answer_desc = R.id.live_chat_answer_desc;
        public static final int live_chat_clock = R.id.live_chat_clock;
        public static final int live_chat_count_down_tv = R.id.live_chat_count_down_tv;
        public static final int live_chat_left_winner_header = R.id.live_chat_left_winner_header;
        public static final int live_chat_left_winner_money = R.id.live_chat_left_winner_money;
        public static final int live_chat_left_winner_name = R.id.live_chat_left_winner_name;
        public static final int live_chat_question_answer_item = R.id.live_chat_question_answer_item;
        public static final int live_chat_question_answer_lv = R.id.live_chat_question_answer_lv;
        public static final int live_chat_question_title = R.id.live_chat_question_title;
        public static final int live_chat_right_winner_header = R.id.live_chat_right_winner_header;
        public static final int live_chat_right_winner_money = R.id.live_chat_right_winner_money;
        public static final int live_chat_right_winner_name = R.id.live_chat_right_winner_name;
        public static final int live_chat_user_out_tip = R.id.live_chat_user_out_tip;
        public static final int live_chat_winner_money_desc = R.id.live_chat_winner_money_desc;
        public static final int live_chat_winner_news = R.id.live_chat_winner_news;
        public static final int live_chat_winner_other_desc = R.id.live_chat_winner_other_desc;
        public static final int live_chat_winner_other_title = R.id.live_chat_winner_other_title;
        public static final int live_chat_winner_share = R.id.live_chat_winner_share;
        public static final int live_cover = R.id.live_cover;
        public static final int live_good_freight = R.id.live_good_freight;
        public static final int live_goods_desc = R.id.live_goods_desc;
        public static final int live_goods_header_default_layout = R.id.live_goods_header_default_layout;
        public static final int live_goods_header_flash_sale_count_down = R.id.live_goods_header_flash_sale_count_down;
        public static final int live_goods_header_flash_sale_layout = R.id.live_goods_header_flash_sale_layout;
        public static final int live_goods_header_flash_sale_lightning = R.id.live_goods_header_flash_sale_lightning;
        public static final int live_goods_header_flash_sale_status = R.id.live_goods_header_flash_sale_status;
        public static final int live_goods_order_buy = R.id.live_goods_order_buy;
        public static final int live_goods_pic = R.id.live_goods_pic;
        public static final int live_goods_price = R.id.live_goods_price;
        public static final int live_goods_state = R.id.live_goods_state;
        public static final int live_goods_user_auction_state = R.id.live_goods_user_auction_state;
        public static final int live_goods_user_icon = R.id.live_goods_user_icon;
        public static final int live_goods_user_name = R.id.live_goods_user_name;
        public static final int live_goods_user_order_state = R.id.live_goods_user_order_state;
        public static final int live_guide_msg = R.id.live_guide_msg;
        public static final int live_info_msg_content = R.id.live_info_msg_content;
        public static final int live_info_room_msg = R.id.live_info_room_msg;
        public static final int live_info_room_msg_count = R.id.live_info_room_msg_count;
        public static final int live_info_room_msg_view = R.id.live_info_room_msg_view;
        public static final int live_record_video_state_view = R.id.live_record_video_state_view;
        public static final int live_room_bottom_audience_comment = R.id.live_room_bottom_audience_comment;
        public static final int live_room_bottom_audience_link = R.id.live_room_bottom_audience_link;
        public static final int live_room_bottom_audience_link_status_linking = R.id.live_room_bottom_audience_link_status_linking;
        public static final int live_room_bottom_audience_link_status_waiting = R.id.live_room_bottom_audience_link_status_waiting;
        public static final int live_room_bottom_audience_zan = R.id.live_room_bottom_audience_zan;
        public static final int live_room_bottom_audience_zan_count = R.id.live_room_bottom_audience_zan_count;
        public static final int live_room_open_flash = R.id.live_room_open_flash;
        public static final int live_room_product_redpacket_btn = R.id.live_room_product_redpacket_btn;
        public static final int live_room_product_redpacket_content = R.id.live_room_product_redpacket_content;
        public static final int live_room_product_redpacket_layout = R.id.live_room_product_redpacket_layout;
        public static final int live_room_product_redpacket_title = R.id.live_room_product_redpacket_title;
        public static final int live_room_switch_camera = R.id.live_room_switch_camera;
        public static final int live_room_switch_quality = R.id.live_room_switch_quality;
        public static final int live_title = R.id.live_title;
        public static final int ll_bottom_dynamic_content = R.id.ll_bottom_dynamic_content;
        public static final int location = R.id.location;
        public static final int lv_msg = R.id.lv_msg;
        public static final int nick_name = R.id.nick_name;
        public static final int paster_complete = R.id.paster_complete;
        public static final int portrait = R.id.portrait;
        public static final int progress_wheel = R.id.progress_wheel;
        public static final int qr_code = R.id.qr_code;
        public static final int quality_four = R.id.quality_four;
        public static final int quality_one = R.id.quality_one;
        public static final int quality_three = R.id.quality_three;
        public static final int quality_two = R.id.quality_two;
        public static final int recycler_view = R.id.recycler_view;
        public static final int red_point = R.id.red_point;
        public static final int sdv_audience = R.id.sdv_audience;
        public static final int sdv_host = R.id.sdv_host;
        public static final int sdv_live_room_bottom = R.id.sdv_live_room_bottom;
        public static final int share_icon = R.id.share_icon;
        public static final int share_text = R.id.share_text;
        public static final int sticker_cancel = R.id.sticker_cancel;
        public static final int sticker_group = R.id.sticker_group;
        public static final int sticker_list = R.id.sticker_list;
        public static final int sticker_top = R.id.sticker_top;
        public static final int time = R.id.time;
        /**
         * findViewById on a parent returns the first matching descendant. If a tree has more than
         * one view with this title id, only the first is reached. Searching from a closer parent
         * picks a different one.
         */
        public static final int title = R.id.title;
        public static final int tool_list = R.id.tool_list;
        public static final int tvPacketDes = R.id.tvPacketDes;
        public static final int tvPacketGet = R.id.tvPacketGet;
        public static final int tvPacketLimit = R.id.tvPacketLimit;
        public static final int tvPacketValue = R.id.tvPacketValue;
        public static final int tv_comment = R.id.tv_comment;
        public static final int tv_live_auction_red_package_button = R.id.tv_live_auction_red_package_button;
        public static final int tv_live_auction_red_package_condition = R.id.tv_live_auction_red_package_condition;
        public static final int tv_live_auction_red_package_content = R.id.tv_live_auction_red_package_content;
        public static final int tv_live_auction_red_package_money = R.id.tv_live_auction_red_package_money;
        public static final int tv_live_auction_red_package_title = R.id.tv_live_auction_red_package_title;
        public static final int tv_live_online_number = R.id.tv_live_online_number;
        public static final int tv_live_room_bottom_count = R.id.tv_live_room_bottom_count;
        public static final int tv_live_room_bottom_identify = R.id.tv_live_room_bottom_identify;
        public static final int tv_live_title = R.id.tv_live_title;
        public static final int tv_normal_text = R.id.tv_normal_text;
        public static final int tv_odds_of_winning = R.id.tv_odds_of_winning;
        public static final int tv_prompt_text = R.id.tv_prompt_text;
        public static final int tv_title = R.id.tv_title;
        public static final int user_count = R.id.user_count;
        public static final int user_icon = R.id.user_icon;
        public static final int user_name = R.id.user_name;
        public static final int view_back = R.id.view_back;
        public static final int view_comments = R.id.view_comments;
        public static final int view_connecting = R.id.view_connecting;
        public static final int view_danmaku = R.id.view_danmaku;
        public static final int view_hotwords = R.id.view_hotwords;
        public static final int view_place_holder = R.id.view_place_holder;
        public static final int view_player = R.id.view_player;
        public static final int view_refresh = R.id.view_refresh;
        public static final int view_send = R.id.view_send;
        public static final int view_share = R.id.view_share;
        /**
         * This is the last view id. New view ids should follow the same pattern so that every
         * lookup in the module goes through this class.
         */
        public static final int view_status_bar_place_holder = R.id.view_status_bar_place_holder;
    }

    /**
     * These are layout ids, the kind that LayoutInflater.inflate, setContentView and dialog
     * content setters take. Each inflation builds a new view tree. The ids in IdRes must be looked
     * up on the tree returned by that call, not on an earlier one.
     */
    public static final class LayoutRes {
        /**
         * Each layout entry reads the R.layout field of the same name. That name comes from the
         * XML file name under res/layout, so renaming the file breaks this line.
         */
        public static final int adapter_game_live_hot_words = R.layout.adapter_game_live_hot_words;
        public static final int auction_live_room_info_bottom_v2 = R.layout.auction_live_room_info_bottom_v2;
        public static final int auction_live_room_info_goods = R.layout.auction_live_room_info_goods;
        public static final int auction_live_room_info_msg_item = R.layout.auction_live_room_info_msg_item;
        public static final int auction_live_room_reply_quick_item = R.layout.auction_live_room_reply_quick_item;
        public static final int dialog_game_live_hot_words = R.layout.dialog_game_live_hot_words;
        public static final int dialog_live_auction_banned = R.layout.dialog_live_auction_banned;
        public static final int dialog_live_auction_bid = R.layout.dialog_live_auction_bid;
        public static final int dialog_live_auction_follow_prompt = R.layout.dialog_live_auction_follow_prompt;
        public static final int dialog_live_auction_msg = R.layout.dialog_live_auction_msg;
        public static final int dialog_live_auction_new_person_red_package = R.layout.dialog_live_auction_new_person_red_package;
        public static final int dialog_live_room_comment_input = R.layout.dialog_live_room_comment_input;
        public static final int dialog_live_room_exit_alert = R.layout.dialog_live_room_exit_alert;
        public static final int dialog_live_select_quality = R.layout.dialog_live_select_quality;
        public static final int dialog_live_tool_kit = R.layout.dialog_live_tool_kit;
        public static final int fragment_game_live = R.layout.fragment_game_live;
        public static final int identify_live_room_identify_card = R.layout.identify_live_room_identify_card;
        public static final int item_debug_msg_textview = R.layout.item_debug_msg_textview;
        public static final int item_goods_card_discount_textview = R.layout.item_goods_card_discount_textview;
        public static final int item_goods_card_params = R.layout.item_goods_card_params;
        public static final int item_live_room_bottom_common_link_with_anchor = R.layout.item_live_room_bottom_common_link_with_anchor;
        public static final int item_live_room_bottom_with_anchor = R.layout.item_live_room_bottom_with_anchor;
        public static final int layout_helper_entrance_with_anchor = R.layout.layout_helper_entrance_with_anchor;
        public static final int layout_live_poster_view = R.layout.layout_live_poster_view;
        public static final int layout_live_record_video_state_view = R.layout.layout_live_record_video_state_view;
        public static final int layout_live_share_item = R.layout.layout_live_share_item;
        public static final int live_banner_pop = R.layout.live_banner_pop;
        public static final int live_chat_i_win_result_dialog = R.layout.live_chat_i_win_result_dialog;
        public static final int live_chat_question_item = R.layout.live_chat_question_item;
        public static final int live_chat_winner_other_dialog = R.layout.live_chat_winner_other_dialog;
        public static final int live_custom_toast_layout = R.layout.live_custom_toast_layout;
        public static final int live_data_item_layout = R.layout.live_data_item_layout;
        public static final int live_dialog_common_link_verify_with_audience = R.layout.live_dialog_common_link_verify_with_audience;
        public static final int live_dialog_link_mic_verify_with_audience = R.layout.live_dialog_link_mic_verify_with_audience;
        public static final int live_gift_bubble_layout = R.layout.live_gift_bubble_layout;
        public static final int live_growup_info_layout = R.layout.live_growup_info_layout;
        public static final int live_item_tool_kit = R.layout.live_item_tool_kit;
        public static final int live_layout_anchor_bottom_identify = R.layout.live_layout_anchor_bottom_identify;
        public static final int live_layout_anchor_paster_list = R.layout.live_layout_anchor_paster_list;
        public static final int live_layout_camera_config = R.layout.live_layout_camera_config;
        public static final int live_layout_paster_operation_view = R.layout.live_layout_paster_operation_view;
        public static final int live_left_gift_effect_layout = R.layout.live_left_gift_effect_layout;
        public static final int live_store_packet = R.layout.live_store_packet;
        public static final int module_live_question_dialog = R.layout.module_live_question_dialog;
        public static final int view_bottom_comment = R.layout.view_bottom_comment;
        public static final int view_bottom_common_link = R.layout.view_bottom_common_link;
        public static final int view_bottom_identify = R.layout.view_bottom_identify;
        /**
         * This is the last layout entry. A layout added to the module is not reachable through
         * this holder until an entry is written for it here.
         */
        public static final int view_bottom_normal_btn = R.layout.view_bottom_normal_btn;
    }

    /**
     * These are drawable ids. They are resolved with ContextCompat.getDrawable or
     * Resources.getDrawable, or handed to setImageResource and setBackgroundResource. The int is
     * only an id: a method that expects a Drawable object cannot take it directly.
     */
    public static final class DrawableRes {
        /**
         * This is the first of three entries that share the same stem and differ only by their
         * last word. Each one reads its own R.drawable field, so the three can point at different
         * drawables.
         */
        public static final int bg_auction_live_room_info_goods_header_flash_sale_end = R.drawable.bg_auction_live_room_info_goods_header_flash_sale_end;
        public static final int bg_auction_live_room_info_goods_header_flash_sale_start = R.drawable.bg_auction_live_room_info_goods_header_flash_sale_start;
        public static final int bg_auction_live_room_info_goods_header_flash_sale_wait = R.drawable.bg_auction_live_room_info_goods_header_flash_sale_wait;
        public static final int bg_helper_entrance_with_anchor = R.drawable.bg_helper_entrance_with_anchor;
        public static final int bg_live_room_common_link_bottom_button_unread = R.drawable.bg_live_room_common_link_bottom_button_unread;
        public static final int bg_live_room_common_link_portrait_overlay = R.drawable.bg_live_room_common_link_portrait_overlay;
        public static final int goods_card_transparent_drawable_dp4 = R.drawable.goods_card_transparent_drawable_dp4;
        public static final int goods_param_split_drawable = R.drawable.goods_param_split_drawable;
        public static final int ic_game_live_danmaku_off = R.drawable.ic_game_live_danmaku_off;
        public static final int ic_game_live_danmaku_on = R.drawable.ic_game_live_danmaku_on;
        public static final int ic_pause_pusher = R.drawable.ic_pause_pusher;
        public static final int live_auction_room_announcement_bg = R.drawable.live_auction_room_announcement_bg;
        public static final int live_auction_room_count_bg = R.drawable.live_auction_room_count_bg;
        public static final int live_auction_room_count_oval_bg = R.drawable.live_auction_room_count_oval_bg;
        public static final int live_ico_answer_error = R.drawable.live_ico_answer_error;
        public static final int live_ico_timeout_bg = R.drawable.live_ico_timeout_bg;
        public static final int live_icon_online = R.drawable.live_icon_online;
        public static final int live_icon_room_anchor_link_enable = R.drawable.live_icon_room_anchor_link_enable;
        public static final int live_icon_room_audience_link_disable = R.drawable.live_icon_room_audience_link_disable;
        public static final int live_icon_room_audience_link_enable = R.drawable.live_icon_room_audience_link_enable;
        public static final int live_icon_room_quality_height = R.drawable.live_icon_room_quality_height;
        public static final int live_icon_room_quality_standard = R.drawable.live_icon_room_quality_standard;
        public static final int live_icon_room_quality_super = R.drawable.live_icon_room_quality_super;
        public static final int live_icon_room_quality_ultra = R.drawable.live_icon_room_quality_ultra;
        public static final int live_icon_white_right_arrow = R.drawable.live_icon_white_right_arrow;
        public static final int live_record_red_point = R.drawable.live_record_red_point;
        /**
         * This is the last drawable entry. Its name is used as it stands and must match the
         * drawable file name exactly, or the R field it reads does not exist.
         */
        public static final int live_zhuan_offical_lable = R.drawable.live_zhuan_offical_lable;
    }

    /**
     * These are color resource ids. Each one must be turned into a color first, for example with
     * ContextCompat.getColor or Resources.getColor. Passing the id straight to a setter that takes
     * an ARGB color paints whatever color the raw id number happens to encode.
     */
    public static final class ColorRes2 {
        public static final int answer_item_bg_fail = R.color.answer_item_bg_fail;
        public static final int answer_item_bg_right = R.color.answer_item_bg_right;
        /**
         * This reads the module's R.color.colorMain. Any theme attribute with a similar name is a
         * separate resource, and setting this id does not change it.
         */
        public static final int colorMain = R.color.colorMain;
        public static final int colorTextFirst = R.color.colorTextFirst;
        public static final int game_live_danmu_official_bg = R.color.game_live_danmu_official_bg;
        public static final int game_live_official_text_color = R.color.game_live_official_text_color;
        public static final int live_chat_count_down_normal_percent_color = R.color.live_chat_count_down_normal_percent_color;
        public static final int live_chat_count_down_stoke_color = R.color.live_chat_count_down_stoke_color;
        public static final int live_chat_count_down_stroke_color = R.color.live_chat_count_down_stroke_color;
        public static final int live_white_alpha_50 = R.color.live_white_alpha_50;
        /**
         * This reads the module's R.color.white, not android.R.color.white. The two are separate
         * resources whose ids differ, even if both resolve to white.
         */
        public static final int white = R.color.white;
    }

    /**
     * These are string resource ids, resolved with Context.getString or Resources.getString. The
     * getString overloads that take format arguments fill placeholders only when the string
     * declares them. The lowercase class below also holds R.string ids, so a given string is
     * reached through whichever of the two lists it.
     */
    public static final class StringRes {
        public static final int game_live_error = R.string.game_live_error;
        public static final int game_live_finish = R.string.game_live_finish;
        public static final int has_out = R.string.has_out;
        public static final int live_cancel = R.string.live_cancel;
        public static final int live_float_window_tip = R.string.live_float_window_tip;
        public static final int live_float_window_title = R.string.live_float_window_title;
        /**
         * This is the last entry here. A string added to the module can go in this class or in the
         * lowercase one below; either way it reads an R.string field of the same name.
         */
        public static final int live_open = R.string.live_open;
    }

    /**
     * This class holds R.string ids, the same kind as StringRes, under a class name used as it
     * stands. Its values are used exactly like those above, through getString.
     */
    public static final class string {
        public static final int live_chat_share_dialog_title = R.string.live_chat_share_dialog_title;
        public static final int live_obtain_image_fail = R.string.live_obtain_image_fail;
        public static final int live_save_image_fail_tip = R.string.live_save_image_fail_tip;
        public static final int live_snapshot_and_upload_tip = R.string.live_snapshot_and_upload_tip;
        /**
         * This is the last entry of this list. Its id is resolved with getString like any other
         * string id before its text can be shown.
         */
        public static final int live_upload_image_fail_tip = R.string.live_upload_image_fail_tip;
    }

    /**
     * These are tween animation resources from res/anim. AnimationUtils.loadAnimation turns one
     * into an Animation that can be started on a view, and activity or fragment transitions can
     * take them as ids.
     */
    public static final class AnimRes {
        public static final int goods_card_hide = R.anim.goods_card_hide;
        public static final int goods_card_show = R.anim.goods_card_show;
        public static final int identify_card_hide = R.anim.identify_card_hide;
        public static final int identify_card_show = R.anim.identify_card_show;
        public static final int pop_animation_reverse = R.anim.pop_animation_reverse;
        /**
         * This is the last animation entry. A new file under res/anim needs a line here before the
         * module can reach it through AnimRes.
         */
        public static final int store_icon_shake = R.anim.store_icon_shake;
    }

    /**
     * These are files kept unprocessed under res/raw, reached by id. They can be read through
     * Resources.openRawResource or passed to a player API that accepts raw resource ids. The field
     * name is the file name without its extension.
     */
    public static final class RawRes {
        public static final int live_chat_question_common_beep = R.raw.live_chat_question_common_beep;
        /**
         * Like the entry above, this one reads its own R.raw field. The two are separate files
         * that can be loaded or played independently.
         */
        public static final int live_chat_question_last_beep = R.raw.live_chat_question_last_beep;
    }

    /**
     * This is a style resource id. It names a set of attribute values rather than a single value,
     * so it is passed where an API expects a style or theme id.
     */
    public static final class StyleRes {
        /**
         * This is the only style entry. It reads the module's R.style field of this name, so a
         * style of the same name elsewhere in the app is a different resource.
         */
        public static final int pop_animation = R.style.pop_animation;
    }

    /**
     * This class holds styleable data for custom views. Each int[] field refers to the same array
     * object as its R.styleable field, because the assignment copies only the reference. Writing
     * into one of these arrays therefore changes what R.styleable holds too. The int fields are
     * positions within those arrays.
     */
    public static final class StyleableResources {
        /**
         * This is the attribute array passed to obtainStyledAttributes when reading this view's
         * XML attributes. The two fields after it, named with its prefix and an underscore, are
         * indices into the TypedArray that call returns.
         */
        public static final int[] EdgeTransparentView = R.styleable.EdgeTransparentView;
        /**
         * This is an index into the TypedArray obtained with the array above. It is valid only
         * with that array; used with another styleable array, it reads some other attribute.
         */
        public static final int EdgeTransparentView_edge_position = R.styleable.EdgeTransparentView_edge_position;
        public static final int EdgeTransparentView_edge_width = R.styleable.EdgeTransparentView_edge_width;
        /**
         * This is the attribute array for this share item view. The two entries after it index
         * into the TypedArray that obtainStyledAttributes returns for it.
         */
        public static final int[] LiveShareItemView = R.styleable.LiveShareItemView;
        public static final int LiveShareItemView_share_icon = R.styleable.LiveShareItemView_share_icon;
        public static final int LiveShareItemView_share_text = R.styleable.LiveShareItemView_share_text;
        /**
         * This is the attribute array for this layout class. It is paired only with the index on
         * the next line.
         */
        public static final int[] RoundConstraintLayout = R.styleable.RoundConstraintLayout;
        public static final int RoundConstraintLayout_roundLayoutRadius = R.styleable.RoundConstraintLayout_roundLayoutRadius;
        /**
         * This array belongs to a different view class than the one above, even though both
         * declare an attribute of the same name.
         */
        public static final int[] RoundRelativeLayout = R.styleable.RoundRelativeLayout;
        /**
         * This is the index of that same-named attribute inside this class's own array. It need
         * not equal the RoundConstraintLayout index, so each view has to use its own pair of array
         * and index.
         */
        public static final int RoundRelativeLayout_roundLayoutRadius = R.styleable.RoundRelativeLayout_roundLayoutRadius;
    }
}
