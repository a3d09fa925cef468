package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {

    private static String resourcePackage;
    private static ResourceIds instance;

    public static final class DimenIds {
        public static int netease_mpay__login_float_window_corner = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_padding_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_title_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_margin_veritical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_logo_height_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_logo_width_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_float_window_logo_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_logo_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_logo_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_logo_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_login_logo_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_float_window_large_logo_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_large_logo_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_large_logo_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_large_logo_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_float_window_large_logo_padding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_input_type_logo_margin_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_type_logo_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_icon_margin_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_input_icon_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_input_icon_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_message_item_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_message_item_padding_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_date_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_message_text_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_normal_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_unread_icon_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_unread_icon_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_insect_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_insect_layout_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_large_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_message_icon_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_icon_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_fetch_image_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_empty_text_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_pull2refresh_image_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_load_message_background_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_progress_image_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_insect_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_main_channels_body_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_free_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_free_button_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_free_button_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_manage_tool_logo_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_logo_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_logo_margin_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_logo_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_title_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_manage_tool_logo_width_land = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_manage_tool_title_text_land = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_confirm_rule_margin_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_confirm_rule_checkbox_marginRight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_confirm_number_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_info_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));


        public static int netease_mpay__login_mobile_login_captcha_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_captcha_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_captcha_horizontal_margin = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_divider = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_login_divider_margin_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_center_userinfo_margin_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_guide_verify_sms_tips_margin_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_bottom_layout_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_button_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_message_item_padding_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_input_mobile_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_button_margin_top_tiny = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_login_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_input_sms_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_login_list_padding_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }


}
