package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {
    private static String resourcePackage;
    private static ResourceIds instance;

    // String resource ids, looked up by encoded type and name when the class loads.
    public static final class StringIds {
        public static int netease_mpay__login_verify_email_fail = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_fail_unclickable = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_resend = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_resend_do = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_email_unclickable = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_verify_login_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_wanna_exit = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_warning_ok = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_warning_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_weibo_login_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_card_num = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_card_password = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_confirm_message_other = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_confirm_message_urs = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_denomination = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_err_empty_denomination = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_err_empty_number = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_err_empty_password = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_err_incorrect_input = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_paying = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_succeed = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_tips_other = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_tips_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_pay_tips_urs = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_button = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_option_unit = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_selector_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mcard_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_cancel_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_cancel_prepay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_check_result = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_check_result = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_quit = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_return_game = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_confirm_sure = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_continue = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__mpay_return_game = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_data_parsing = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_fatal = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_local_file = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_proxy = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_retriable = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__network_err_server = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__order_amount_origin_price = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__order_amount_unit = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_act_abort = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_act_cancel = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_act_refresh = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_done = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_done_countdown = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__pay_loader_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__points_rule = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_balance_loading = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_balance_loading_unkonw = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_balance_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_create_order_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_ecard_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_err_empty_select = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_lack_warning_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_mcard_return_to_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_mcard_selector_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_continue = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_failed = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_sucess = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__prepay_result_unkonw = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__recharge_amount = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__recharge_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__return_game = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__return_to_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__select_channel = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__select_currency = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_cancel = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_share = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_share_to = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__code_copied = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__copy_code = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__qq_friend = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__qq_qzone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__weibo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__weibo_web_template = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__weixin_friend = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__weixin_timeline = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__yixin_friend = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__share_with__yixin_timeline = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }
}
