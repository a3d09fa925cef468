package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {

    private static String resourcePackage;
    private static ResourceIds instance;

    // Dimension resource ids, looked up by type and name when the class loads.
    public static final class DimenIds {
        public static int netease_mpay__login_small_type_logo_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_small_type_logo_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_text_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_text_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_text_small = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_text_tiny = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_large_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_large_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_large_title_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_title_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_upload_sms_details_horizontal_margin = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_completion_item_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_editable_padding_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_management_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_regist_icon_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_urs_regist_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo__size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo_margin_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo_padding_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo_padding_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_logo_padding_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_background_text_padding_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_inner_radius = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_padding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_width_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_edit_inner_padding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_input_y_large_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_input_y_middle_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_input_y_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_button_text_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_icon_margin_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_small_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_text_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_unit_x_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_unit_y_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_horizontal_spacing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_options_vertical_spacing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_title_chosen_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_info_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_info_margin_vertical_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__panel_padding_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__panel_padding_vertical = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_channel_ecard_marginbottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_channel_ecard_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_channel_warning_margin = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_goto_prepay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_button_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_countdown_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_icon_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_icon_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_pic_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_dialog_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_dialog_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_horizontal_spacing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_mcard_denomination_vertical_spacing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_description = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_order_infomation = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_order_rate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }

}
