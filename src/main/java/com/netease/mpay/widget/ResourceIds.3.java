package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {

    public static final class MessageCreator {

        public static int netease_mpay__login_exit_game_rec;

        public static int netease_mpay__login_expired;

        public static int netease_mpay__login_fetch_config_https_date_error;

        public static int netease_mpay__login_fetch_config_https_error;

        public static int netease_mpay__login_fetch_config_in_progress;

        public static int netease_mpay__login_fetch_config_network_error;

        public static int netease_mpay__login_fetch_config_server_error;

        public static int netease_mpay__login_fetch_message_empty;

        public static int netease_mpay__login_fetch_message_empty_history;

        public static int netease_mpay__login_fetch_message_in_progress;

        public static int netease_mpay__login_fetch_message_invalid_action;

        public static int netease_mpay__login_forget_password;

        public static int netease_mpay__login_forget_password_title;

        public static int netease_mpay__login_get_captcha;

        public static int netease_mpay__login_get_captcha_again;

        public static int netease_mpay__login_get_security_state_fail;

        public static int netease_mpay__login_get_vip_info_in_progress;

        public static int netease_mpay__login_guest_fast_login;

        public static int netease_mpay__login_guest_login;

        public static int netease_mpay__login_guest_login_confirm;

        public static int netease_mpay__login_guest_login_no_sdcard_confirm;

        public static int netease_mpay__login_guest_logout;

        public static int netease_mpay__login_in_refreshing;

        public static int netease_mpay__login_input_captcha;

        public static int netease_mpay__login_input_login_password;

        public static int netease_mpay__login_input_mobile;

        public static int netease_mpay__login_input_password;

        public static int netease_mpay__login_input_set_email;

        public static int netease_mpay__login_input_set_password;

        public static int netease_mpay__login_input_set_password_again;

        public static int netease_mpay__login_input_urs;

        public static int netease_mpay__login_input_urs_landscape;

        public static int netease_mpay__login_invalid_email;

        public static int netease_mpay__login_invites_title;

        public static int netease_mpay__login_load_message_error;

        public static int netease_mpay__login_loading;

        public static int netease_mpay__login_login;

        public static int netease_mpay__login_login_failed_external_unique_id;

        public static int netease_mpay__login_login_failed_login_act_abort;

        public static int netease_mpay__login_login_failed_login_act_cancel;

        public static int netease_mpay__login_login_failed_login_act_confirm;

        public static int netease_mpay__login_login_failed_login_act_refresh;

        public static int netease_mpay__login_login_failed_login_client_param_error;

        public static int netease_mpay__login_login_failed_login_doesnot_exist;

        public static int netease_mpay__login_login_failed_login_too_frequently;

        public static int netease_mpay__login_login_failed_login_too_frequently_today;

        public static int netease_mpay__login_login_failed_mobile_empty;

        public static int netease_mpay__login_login_failed_mobile_format;

        public static int netease_mpay__login_login_failed_network_err_fatal;

        public static int netease_mpay__login_login_failed_network_err_local_file;

        public static int netease_mpay__login_login_failed_network_err_proxy;

        public static int netease_mpay__login_login_failed_network_err_retriable;

        public static int netease_mpay__login_login_failed_password_contain_chinese;

        public static int netease_mpay__login_login_failed_password_empty;

        public static int netease_mpay__login_login_failed_password_error;

        public static int netease_mpay__login_login_failed_password_security_weak;

        public static int netease_mpay__login_login_failed_password_size;

        public static int netease_mpay__login_login_failed_phone_urs_imcomplete;

        public static int netease_mpay__login_login_failed_sms_empty;

        public static int netease_mpay__login_login_failed_token_expired;

        public static int netease_mpay__login_login_failed_urs_empty;

        public static int netease_mpay__login_login_failed_urs_format_error;

        public static int netease_mpay__login_login_failed_urs_locked;

        public static int netease_mpay__login_login_failed_urs_not_found;

        public static int netease_mpay__login_login_in_progress;

        public static int netease_mpay__login_login_no_confirm_rules;

        public static int netease_mpay__login_login_no_login_record;

        public static int netease_mpay__login_login_removal;

        public static int netease_mpay__login_login_success_welcome_back;

        public static int netease_mpay__login_logout;

        public static int netease_mpay__login_mailbox_empty;

        public static int netease_mpay__login_mailbox_return_tips;

        public static int netease_mpay__login_manage_current_login;

        public static int netease_mpay__login_message_detail;

        public static int netease_mpay__login_message_shared_preference_file_key_prefix;

        public static int netease_mpay__login_mobile_account_changed;

        public static int netease_mpay__login_mobile_account_freeze;

        public static int netease_mpay__login_mobile_account_lock;

        static {
            netease_mpay__login_exit_game_rec = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_expired = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_fetch_config_https_date_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_fetch_config_https_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_fetch_config_in_progress = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_fetch_config_network_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_fetch_config_server_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_fetch_message_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_fetch_message_empty_history = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_fetch_message_in_progress = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_fetch_message_invalid_action = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_forget_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_forget_password_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_get_captcha = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_get_captcha_again = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_get_security_state_fail = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_get_vip_info_in_progress = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_guest_fast_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_guest_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_guest_login_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_guest_login_no_sdcard_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_guest_logout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_in_refreshing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_input_captcha = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_input_login_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_input_mobile = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_input_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_input_set_email = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_input_set_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_input_set_password_again = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_input_urs = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_input_urs_landscape = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_invalid_email = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_invites_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_load_message_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_external_unique_id = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_login_act_abort = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_login_act_cancel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_login_act_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_login_act_refresh = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_login_client_param_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_login_doesnot_exist = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_login_too_frequently = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_login_too_frequently_today = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_mobile_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_mobile_format = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_network_err_fatal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_network_err_local_file = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_network_err_proxy = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_network_err_retriable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_password_contain_chinese = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_password_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_password_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_password_security_weak = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_password_size = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_phone_urs_imcomplete = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_sms_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_token_expired = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_urs_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_urs_format_error = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_urs_locked = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_failed_urs_not_found = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_in_progress = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_no_confirm_rules = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_no_login_record = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_removal = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_login_success_welcome_back = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_logout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_mailbox_empty = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_mailbox_return_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_manage_current_login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_message_detail = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_message_shared_preference_file_key_prefix = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_mobile_account_changed = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_mobile_account_freeze = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
            netease_mpay__login_mobile_account_lock = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }


    private static String resourcePackage;
    private static ResourceIds instance;
}
