package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {
    private static String resourcePackage;
    private static ResourceIds instance;

    public static final class id {

        public static int netease_mpay__login_verify_email_unclickable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_web_page = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_welcome_back_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_with_other = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_with_other_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_card_num1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_card_num2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_num1_delete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_num2_delete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_chosen_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_value = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__option_border_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__option_border_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__option_mask = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_amount = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_info = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__order_origin_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__pay_result = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_continue = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_return = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_amount = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_channel_balance_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_ecard_balance = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_ecard_balance_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_ecard_rate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_result_pic = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__recharge_result_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_options = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__selector_options_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__share_cancel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__share_grid = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alert_window_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__widget_alerter_window = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int round_corner = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int safeNote = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int scancode_output = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int scancode_result = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int space_left = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int space_left_ABC = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int space_right = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int space_right_ABC = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int year_area = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int year_down_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int year_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int year_up_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static final class drawable {

        public static int button_abc = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_abc1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_abc1_on = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_abc_on = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_del = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_del_on = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_more1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_more2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_show = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_space = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int button_space_on = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int data = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int keyback = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_arrow = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_back = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_back_focus = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_back_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_bg_gray = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_bg_white = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_black_point = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_bottom = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_bottom_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_bottom_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_middle = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_middle_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_middle_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_top = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_top_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_block_not_margin_top_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_bg_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_cancel_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_cancel_bg_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_cancel_hover = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_confirm_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_confirm_bg_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_confirm_hover = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_confirm_text_color_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_disable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_push = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_btn_text_color_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_card_title_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_channel_gou = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_channel_hui = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_check_selected = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_checkbox_disable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_checkbox_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_dash_line_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_footer_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_fullscreen_switch_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_fullscreen_switch_press = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_fullscreen_switch_selector = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_guide_img = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
