package com.netease.mpay.widget;

import text.codec.StringDecoder;

/**
 * 按名称在运行时查找的资源ID
 */
public class ResourceIds {
    private static String resourcePackage;

    private static ResourceIds instance;

    public static final class Ids {
        public static int mini_webview_refresh = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label_input = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label_input_input = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label_input_label = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int month_area = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int month_down_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int month_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int month_up_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mapy__login_exit_body_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_body_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_body_pic = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_body_pic_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_body_pic_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_enter_game_center = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_game_name = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mapy__login_exit_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__account_balance = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__account_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_home = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_menu = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__actionbar = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_share = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_switch_account = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__activity_content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_message = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_negative = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_positive = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_dividing_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__card_selector_options = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_account = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_balance = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_balance_lack_warning_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_balance_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_balance_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_currency_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_goto_prepay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_hot = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_negative_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_other_channels = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_other_channels_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_pay_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_select_ecard_rate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_select_other_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_options = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_decode = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_decode_failed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_decode_succeeded = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_launch_product_query = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_quit = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_restart_preview = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__codescanner_return_scan_result = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__discount_reason = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_card_num1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_card_num2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_num1_delete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_num2_delete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__ecard_pay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__exchange_rate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__loading_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__loading_img = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_back = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_bind = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_body = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_cancel_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_captcha = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_captcha_countdown = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_center_bind = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_guest_warn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_list = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_list_item_bottomline = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_list_item_content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_list_item_rightline = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_nickname = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_no_point_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_username = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_wait = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_change_mobile = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_hot_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channel_tile = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_channels = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_chosen_type_logo = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_chosen_username = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_codescan_status_msg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_codescanner_frame = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_codescanner_preview = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }

}
