package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {
    private static String resourcePackage;
    private static ResourceIds instance;

    public static final class StringIds {
        public static int netease_mpay__social_data_preference_file_key = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_err_confirm = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_err_download = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_err_open_failed = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_err_plugin = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_pay_in_progress = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__uppay_title = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__urs = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_client_protocol = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_fetchurl_others = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_param_encoding = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_request_method = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_server_read = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_network_err_server_status = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static final class RawRes {
        public static int netease_mpay__login_scanner_shutter = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static final class LayoutIds {
        public static int mini_activity_main = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_custom_text_toast = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_express_year_month_picker = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_guide_layout_new = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_key_input_popup = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_layout = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_safty_code_info_layout = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_block = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_button = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_checkbox = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_combobox = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_component = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_custom_toast = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_icon = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_image = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_label = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_lable_input = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_line = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_link = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_page_add_card = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_page_card_msg = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_password = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_radio = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_richtext = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_scroll = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_select_button = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_select_button_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_simple_password = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_span = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_textarea = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_webview = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_web_view = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_widget_label_input = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_year_month_picker = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int msp_dialog_progress = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_activity = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_menu_share = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__actionbar_menu_switch_account = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_ecard = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_epay = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_mcard = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_mcard_denomination = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__loading = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_bind_urs_login = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_center_tool_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_urs_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_exit_game = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_empty_list = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_message_list = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_points = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_points_empty = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_game_points_guest = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_text_title = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_title = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_logo_view = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_account_freeze = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_input_mobile = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_input_sms_captcha = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_management = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_captcha = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_guide = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_or_password = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_success = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_tool_item = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_tools = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_popup_user_list = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_progress_dialog = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_account = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
