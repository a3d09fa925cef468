package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds
{
    private static ResourceIds instance;
    private static String resourcePackage;

    public static final class StringIds
    {
        public static int netease_mpay__login_mobile_set_password_err_420 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_err_427 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_err_500 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_401 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_412 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_413 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_415 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_420 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_427 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_sms_login_err_500 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_token_login_err_401 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_token_login_err_411 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_token_login_err_427 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_token_login_err_500 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_zone_code = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_client_protocol = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_cmwap_bad_network = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_data_parsing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_fetchurl_others = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_invalid_url_address = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_no_connected = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_no_perr_certificate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_no_perr_certificate_date_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_param_encoding = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_request_method = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_server = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_server_read = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_err_server_status = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_network_warn_no_wifi = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_next_step = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_no_bind = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_no_set = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_do_continue = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_do_quit = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_qq_login_failed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_qq_not_installed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_quit_weibo_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_weibo_login_failed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_weixin_login_failed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_oauth_weixin_not_installed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_other_channel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_other_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_again = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_display = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_mask = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_normal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_security_level = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_strong = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_password_weak = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_phone_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_phone_registration_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_bind_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_earn_points = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_failed_get_session_act_abort = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_failed_get_session_act_refresh = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_failed_no_login_info = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_game_points = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_game_points_notes = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_get_level = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_guest_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_maintain = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_more_info = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_next_vip_level_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_next_vip_level_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_next_vip_level_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_no_level = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_points_mall = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_notes = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_rules = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_pull2refresh = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_quit = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_realname_authenticate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_realname_authenticate_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_input_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_input_password_again = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_input_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_regist_phone = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
