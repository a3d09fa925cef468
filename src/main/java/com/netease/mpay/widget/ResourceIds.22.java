package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {

    private static ResourceIds instance;
    private static String resourcePackage;

    public static final class ColorIds {

        public static int netease_mpay__action_bar_title_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__action_bar_menu_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__balance_description = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__balance_description_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__channel_selector_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_button_disabled = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_button_stroke = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_hl_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_warning = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_ecard_warning = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_ecard = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_selector_ecard_lack = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__editable_border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__hint_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__editable_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__crucial_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__editable_body = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__channel_option_negative_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_message = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__channel_option_positive_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__channel_origin_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_prominent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_hl_prominent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_yield = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_hl_yield = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_distinct = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_hl_distinct = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_disabled = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_stroke_prominent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_stroke_yield = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__button_stroke_disabled = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__alert_dialog_background_body = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__alert_dialog_yield_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__channel_balance_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_start = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_end = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_hl_start = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_hl_end = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_normal_hl_border = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_hl_vigilant = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_disabled_vigilant = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_highlight = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_normal_stroke = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_button_cancle_highlight_stroke = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_button_cancle_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_alert_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_alert_window_body = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int msp_dialog_tiltle_blue = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int mini_page_bg_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_hint_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_win_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int mini_input_hint_color= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_color_gray= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_list_bg_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_card_defaultuse = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int mini_text_black = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_white = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int mini_cardlimit_text_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_cardlimit_money_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_color_gray = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int mini_card_edit_pop_shadow = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int msp_text_color_gray = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int mini_text_shadow = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int msp_hint_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int msp_combox_list_devider_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int mini_error_input = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int msp_line_color = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int mini_color_light_gray = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_button_text_normal = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_button_text_disable = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_color_desc= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_error_hint_color= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_text_link = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int mini_card_edti_bk= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

        public static int B_black= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
        public static int C_white= getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    }

    public static final class DimenIds {

        public static int netease_mpay__widget_alerter_window_corner = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_min_width = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_min_height = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_margin_horizontal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_text_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window_text_padding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__text_origin_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
