package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {
    private static ResourceIds instance;
    private static String resourcePackage;

    public static final class DimenIds {
        public static int netease_mpay__channel_selector_margin_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_margin_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_tips_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_tips_margin_right = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__exchange_rate = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_divider = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_logo_margin_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_balance_loading = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__currency_selector_grid_space_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__currency_selector_grid_space_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_margin_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_logo_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_title_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_margin_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_login_margin_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_text_margin_left = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_margin_icon = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_background_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_background_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__channel_option_tip_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_message_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_message_padding_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_message_padding_icon = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_window_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_title_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_title_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_title_margin_bottom = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__button_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__button_padding_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__button_padding_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__border_default = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__editable_border_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__fake_actionbar_background_stroke = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__loading_img_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__loading_text_space = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__loading_text_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__loading_logo_img_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_border_default = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_padding_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_padding_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_large_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_large_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_small_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_corner = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_border = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_bottom_layout_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_space = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_space_landscape = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_width_landscape = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_back_button_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_back_button_padding_horizontal = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_back_button_padding_vertical = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_bind_back_button_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_button_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_button_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_button_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_empty_logo_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_empty_logo_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_empty_logo_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_margin_right = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_margin_bottom = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_large_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_avatar_large_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_bind_float_window_title_height = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_captcha_icon_size = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_bind_hint_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_width = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_corner = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_button_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_message_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_title_text = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_paddding_left = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_paddding_right = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_paddding_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_alert_dialog_message_margin_top = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

}
