package com.netease.mpay.app.widget;

import android.content.Context;
import android.content.res.Resources;
import com.netease.mpay.app.DebugLog;

public class R {
	private static Resources resources;
	private static String packageName;

	public static void initialize(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	public static final class style {
		public static int NeteaseMpay = getResourceId("NeteaseMpay", "style");
		public static int NeteaseMpay_AppBaseTheme = getResourceId("NeteaseMpay.AppBaseTheme", "style");
		public static int NeteaseMpay_AppTheme = getResourceId("NeteaseMpay.AppTheme", "style");
		public static int NeteaseMpay_AppTheme_UrsLogin = getResourceId("NeteaseMpay.AppTheme.UrsLogin", "style");
		public static int NeteaseMpay_Login = getResourceId("NeteaseMpay.Login", "style");
		public static int NeteaseMpay_Login_Button = getResourceId("NeteaseMpay.Login.Button", "style");
		public static int NeteaseMpay_Login_EditText = getResourceId("NeteaseMpay.Login.EditText", "style");
		public static int NeteaseMpay_Login_ListView = getResourceId("NeteaseMpay.Login.ListView", "style");
		public static int NeteaseMpay_Login_ProgressDialog = getResourceId("NeteaseMpay.Login.ProgressDialog", "style");
	}

	public static final class string {
		public static int app_name = getResourceId("app_name", "string");
		public static int netease_mpay__extra_shared_preference_file_key = getResourceId(
				"netease_mpay__extra_shared_preference_file_key", "string");
		public static int netease_mpay__extra_shared_preference_file_key_prefix = getResourceId(
				"netease_mpay__extra_shared_preference_file_key_prefix", "string");
		public static int netease_mpay__extra_shared_preference_file_key_sandbox = getResourceId(
				"netease_mpay__extra_shared_preference_file_key_sandbox", "string");
		public static int netease_mpay__failed_no_login_info = getResourceId(
				"netease_mpay__failed_no_login_info", "string");
		public static int netease_mpay__get_session_act_refresh = getResourceId(
				"netease_mpay__get_session_act_refresh", "string");
		public static int netease_mpay__login_by_urs = getResourceId("netease_mpay__login_by_urs", "string");
		public static int netease_mpay__login_cancel = getResourceId("netease_mpay__login_cancel", "string");
		public static int netease_mpay__login_captcha = getResourceId("netease_mpay__login_captcha", "string");
		public static int netease_mpay__login_expired = getResourceId("netease_mpay__login_expired", "string");
		public static int netease_mpay__login_fetch_config_in_progress = getResourceId(
				"netease_mpay__login_fetch_config_in_progress", "string");
		public static int netease_mpay__login_fetch_config_network_error = getResourceId(
				"netease_mpay__login_fetch_config_network_error", "string");
		public static int netease_mpay__login_fetch_config_server_error = getResourceId(
				"netease_mpay__login_fetch_config_server_error", "string");
		public static int netease_mpay__login_forget_password_title = getResourceId(
				"netease_mpay__login_forget_password_title", "string");
		public static int netease_mpay__login_get_captcha = getResourceId("netease_mpay__login_get_captcha", "string");
		public static int netease_mpay__login_get_captcha_again = getResourceId(
				"netease_mpay__login_get_captcha_again", "string");
		public static int netease_mpay__login_home_title = getResourceId("netease_mpay__login_home_title", "string");
		public static int netease_mpay__login_login = getResourceId("netease_mpay__login_login", "string");
		public static int netease_mpay__login_login_by_pw = getResourceId("netease_mpay__login_login_by_pw", "string");
		public static int netease_mpay__login_login_captcha_hint = getResourceId(
				"netease_mpay__login_login_captcha_hint", "string");
		public static int netease_mpay__login_login_failed_external_unique_id = getResourceId(
				"netease_mpay__login_login_failed_external_unique_id", "string");
		public static int netease_mpay__login_login_failed_login_act_abort = getResourceId(
				"netease_mpay__login_login_failed_login_act_abort", "string");
		public static int netease_mpay__login_login_failed_login_act_cancel = getResourceId(
				"netease_mpay__login_login_failed_login_act_cancel", "string");
		public static int netease_mpay__login_login_failed_login_act_confirm = getResourceId(
				"netease_mpay__login_login_failed_login_act_confirm", "string");
		public static int netease_mpay__login_login_failed_login_act_refresh = getResourceId(
				"netease_mpay__login_login_failed_login_act_refresh", "string");
		public static int netease_mpay__login_login_failed_login_client_param_error = getResourceId(
				"netease_mpay__login_login_failed_login_client_param_error", "string");
		public static int netease_mpay__login_login_failed_login_doesnot_exist = getResourceId(
				"netease_mpay__login_login_failed_login_doesnot_exist", "string");
		public static int netease_mpay__login_login_failed_login_too_frequently = getResourceId(
				"netease_mpay__login_login_failed_login_too_frequently", "string");
		public static int netease_mpay__login_login_failed_login_too_frequently_today = getResourceId(
				"netease_mpay__login_login_failed_login_too_frequently_today", "string");
		public static int netease_mpay__login_login_failed_mobile_empty = getResourceId(
				"netease_mpay__login_login_failed_mobile_empty", "string");
		public static int netease_mpay__login_login_failed_mobile_format = getResourceId(
				"netease_mpay__login_login_failed_mobile_format", "string");
		public static int netease_mpay__login_login_failed_network_err_fatal = getResourceId(
				"netease_mpay__login_login_failed_network_err_fatal", "string");
		public static int netease_mpay__login_login_failed_network_err_local_file = getResourceId(
				"netease_mpay__login_login_failed_network_err_local_file", "string");
		public static int netease_mpay__login_login_failed_network_err_proxy = getResourceId(
				"netease_mpay__login_login_failed_network_err_proxy", "string");
		public static int netease_mpay__login_login_failed_network_err_retriable = getResourceId(
				"netease_mpay__login_login_failed_network_err_retriable", "string");
		public static int netease_mpay__login_login_failed_password_contain_chinese = getResourceId(
				"netease_mpay__login_login_failed_password_contain_chinese", "string");
		public static int netease_mpay__login_login_failed_password_empty = getResourceId(
				"netease_mpay__login_login_failed_password_empty", "string");
		public static int netease_mpay__login_login_failed_password_error = getResourceId(
				"netease_mpay__login_login_failed_password_error", "string");
		public static int netease_mpay__login_login_failed_password_security_weak = getResourceId(
				"netease_mpay__login_login_failed_password_security_weak", "string");
		public static int netease_mpay__login_login_failed_password_size = getResourceId(
				"netease_mpay__login_login_failed_password_size", "string");
		public static int netease_mpay__login_login_failed_phone_urs_imcomplete = getResourceId(
				"netease_mpay__login_login_failed_phone_urs_imcomplete", "string");
		public static int netease_mpay__login_login_failed_sms_empty = getResourceId(
				"netease_mpay__login_login_failed_sms_empty", "string");
		public static int netease_mpay__login_login_failed_token_expired = getResourceId(
				"netease_mpay__login_login_failed_token_expired", "string");
		public static int netease_mpay__login_login_failed_urs_empty = getResourceId(
				"netease_mpay__login_login_failed_urs_empty", "string");
		public static int netease_mpay__login_login_failed_urs_format_error = getResourceId(
				"netease_mpay__login_login_failed_urs_format_error", "string");
		public static int netease_mpay__login_login_failed_urs_locked = getResourceId(
				"netease_mpay__login_login_failed_urs_locked", "string");
		public static int netease_mpay__login_login_failed_urs_not_found = getResourceId(
				"netease_mpay__login_login_failed_urs_not_found", "string");
		public static int netease_mpay__login_login_in_progress = getResourceId(
				"netease_mpay__login_login_in_progress", "string");
		public static int netease_mpay__login_login_no_confirm_rules = getResourceId(
				"netease_mpay__login_login_no_confirm_rules", "string");
		public static int netease_mpay__login_login_q_with_pw = getResourceId(
				"netease_mpay__login_login_q_with_pw", "string");
		public static int netease_mpay__login_login_success_welcome_back = getResourceId(
				"netease_mpay__login_login_success_welcome_back", "string");
		public static int netease_mpay__login_manage_title = getResourceId("netease_mpay__login_manage_title",
				"string");
		public static int netease_mpay__login_manage_title_manage = getResourceId(
				"netease_mpay__login_manage_title_manage", "string");
		public static int netease_mpay__login_mobile_account_freeze = getResourceId(
				"netease_mpay__login_mobile_account_freeze", "string");
		public static int netease_mpay__login_mobile_account_lock = getResourceId(
				"netease_mpay__login_mobile_account_lock", "string");
		public static int netease_mpay__login_mobile_account_to_unfreeze = getResourceId(
				"netease_mpay__login_mobile_account_to_unfreeze", "string");
		public static int netease_mpay__login_mobile_account_to_unlock = getResourceId(
				"netease_mpay__login_mobile_account_to_unlock", "string");
		public static int netease_mpay__login_mobile_account_to_verify = getResourceId(
				"netease_mpay__login_mobile_account_to_verify", "string");
		public static int netease_mpay__login_mobile_common_err_422 = getResourceId(
				"netease_mpay__login_mobile_common_err_422", "string");
		public static int netease_mpay__login_mobile_common_err_601 = getResourceId(
				"netease_mpay__login_mobile_common_err_601", "string");
		public static int netease_mpay__login_mobile_common_err_602 = getResourceId(
				"netease_mpay__login_mobile_common_err_602", "string");
		public static int netease_mpay__login_mobile_common_err_603 = getResourceId(
				"netease_mpay__login_mobile_common_err_603", "string");
		public static int netease_mpay__login_mobile_common_err_604 = getResourceId(
				"netease_mpay__login_mobile_common_err_604", "string");
		public static int netease_mpay__login_mobile_common_err_605 = getResourceId(
				"netease_mpay__login_mobile_common_err_605", "string");
		public static int netease_mpay__login_mobile_common_err_606 = getResourceId(
				"netease_mpay__login_mobile_common_err_606", "string");
		public static int netease_mpay__login_mobile_common_err_607 = getResourceId(
				"netease_mpay__login_mobile_common_err_607", "string");
		public static int netease_mpay__login_mobile_common_err_608 = getResourceId(
				"netease_mpay__login_mobile_common_err_608", "string");
		public static int netease_mpay__login_mobile_err_account_no_exist = getResourceId(
				"netease_mpay__login_mobile_err_account_no_exist", "string");
		public static int netease_mpay__login_mobile_err_invalid_app_id = getResourceId(
				"netease_mpay__login_mobile_err_invalid_app_id", "string");
		public static int netease_mpay__login_mobile_err_invalid_token = getResourceId(
				"netease_mpay__login_mobile_err_invalid_token", "string");
		public static int netease_mpay__login_mobile_err_no_login = getResourceId(
				"netease_mpay__login_mobile_err_no_login", "string");
		public static int netease_mpay__login_mobile_err_params_error = getResourceId(
				"netease_mpay__login_mobile_err_params_error", "string");
		public static int netease_mpay__login_mobile_err_server_error = getResourceId(
				"netease_mpay__login_mobile_err_server_error", "string");
		public static int netease_mpay__login_mobile_error = getResourceId("netease_mpay__login_mobile_error",
				"string");
		public static int netease_mpay__login_mobile_find_pw = getResourceId(
				"netease_mpay__login_mobile_find_pw", "string");
		public static int netease_mpay__login_mobile_get_account_state_failed = getResourceId(
				"netease_mpay__login_mobile_get_account_state_failed", "string");
		public static int netease_mpay__login_mobile_get_security_status_err_401 = getResourceId(
				"netease_mpay__login_mobile_get_security_status_err_401", "string");
		public static int netease_mpay__login_mobile_get_security_status_err_411 = getResourceId(
				"netease_mpay__login_mobile_get_security_status_err_411", "string");
		public static int netease_mpay__login_mobile_get_security_status_err_420 = getResourceId(
				"netease_mpay__login_mobile_get_security_status_err_420", "string");
		public static int netease_mpay__login_mobile_get_security_status_err_500 = getResourceId(
				"netease_mpay__login_mobile_get_security_status_err_500", "string");
		public static int netease_mpay__login_mobile_is_mobile_register_err_401 = getResourceId(
				"netease_mpay__login_mobile_is_mobile_register_err_401", "string");
		public static int netease_mpay__login_mobile_is_mobile_register_err_500 = getResourceId(
				"netease_mpay__login_mobile_is_mobile_register_err_500", "string");
		public static int netease_mpay__login_mobile_login_force_sms_guide = getResourceId(
				"netease_mpay__login_mobile_login_force_sms_guide", "string");
		public static int netease_mpay__login_mobile_login_password = getResourceId(
				"netease_mpay__login_mobile_login_password", "string");
		public static int netease_mpay__login_mobile_login_sms = getResourceId(
				"netease_mpay__login_mobile_login_sms", "string");
		public static int netease_mpay__login_mobile_login_verify_number = getResourceId(
				"netease_mpay__login_mobile_login_verify_number", "string");
		public static int netease_mpay__login_mobile_password_login_err_401 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_401", "string");
		public static int netease_mpay__login_mobile_password_login_err_412 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_412", "string");
		public static int netease_mpay__login_mobile_password_login_err_413 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_413", "string");
		public static int netease_mpay__login_mobile_password_login_err_414 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_414", "string");
		public static int netease_mpay__login_mobile_password_login_err_415 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_415", "string");
		public static int netease_mpay__login_mobile_password_login_err_416 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_416", "string");
		public static int netease_mpay__login_mobile_password_login_err_417 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_417", "string");
		public static int netease_mpay__login_mobile_password_login_err_418 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_418", "string");
		public static int netease_mpay__login_mobile_password_login_err_419 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_419", "string");
		public static int netease_mpay__login_mobile_password_login_err_420 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_420", "string");
		public static int netease_mpay__login_mobile_password_login_err_427 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_427", "string");
		public static int netease_mpay__login_mobile_password_login_err_433 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_433", "string");
		public static int netease_mpay__login_mobile_password_login_err_500 = getResourceId(
				"netease_mpay__login_mobile_password_login_err_500", "string");
		public static int netease_mpay__login_mobile_register_verify_number = getResourceId(
				"netease_mpay__login_mobile_register_verify_number", "string");
		public static int netease_mpay__login_mobile_rule = getResourceId("netease_mpay__login_mobile_rule", "string");
		public static int netease_mpay__login_mobile_rule_privacy = getResourceId(
				"netease_mpay__login_mobile_rule_privacy", "string");
		public static int netease_mpay__login_mobile_rule_service = getResourceId(
				"netease_mpay__login_mobile_rule_service", "string");
		public static int netease_mpay__login_mobile_send_ok = getResourceId("netease_mpay__login_mobile_send_ok",
				"string");
		public static int netease_mpay__login_mobile_send_sms_err_401 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_401", "string");
		public static int netease_mpay__login_mobile_send_sms_err_412 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_412", "string");
		public static int netease_mpay__login_mobile_send_sms_err_413 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_413", "string");
		public static int netease_mpay__login_mobile_send_sms_err_414 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_414", "string");
		public static int netease_mpay__login_mobile_send_sms_err_415 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_415", "string");
		public static int netease_mpay__login_mobile_send_sms_err_416 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_416", "string");
		public static int netease_mpay__login_mobile_send_sms_err_417 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_417", "string");
		public static int netease_mpay__login_mobile_send_sms_err_418 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_418", "string");
		public static int netease_mpay__login_mobile_send_sms_err_419 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_419", "string");
		public static int netease_mpay__login_mobile_send_sms_err_427 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_427", "string");
		public static int netease_mpay__login_mobile_send_sms_err_433 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_433", "string");
		public static int netease_mpay__login_mobile_send_sms_err_500 = getResourceId(
				"netease_mpay__login_mobile_send_sms_err_500", "string");
		public static int netease_mpay__login_mobile_send_sms_in_progress = getResourceId(
				"netease_mpay__login_mobile_send_sms_in_progress", "string");
		public static int netease_mpay__login_mobile_set_email_err_401 = getResourceId(
				"netease_mpay__login_mobile_set_email_err_401", "string");
		public static int netease_mpay__login_mobile_set_email_err_411 = getResourceId(
				"netease_mpay__login_mobile_set_email_err_411", "string");
		public static int netease_mpay__login_mobile_set_email_err_420 = getResourceId(
				"netease_mpay__login_mobile_set_email_err_420", "string");
		public static int netease_mpay__login_mobile_set_email_err_423 = getResourceId(
				"netease_mpay__login_mobile_set_email_err_423", "string");
		public static int netease_mpay__login_mobile_set_email_err_427 = getResourceId(
				"netease_mpay__login_mobile_set_email_err_427", "string");
		public static int netease_mpay__login_mobile_set_email_err_500 = getResourceId(
				"netease_mpay__login_mobile_set_email_err_500", "string");
		public static int netease_mpay__login_mobile_set_password_err_401 = getResourceId(
				"netease_mpay__login_mobile_set_password_err_401", "string");
		public static int netease_mpay__login_mobile_set_password_err_411 = getResourceId(
				"netease_mpay__login_mobile_set_password_err_411", "string");
		public static int netease_mpay__login_mobile_set_password_err_420 = getResourceId(
				"netease_mpay__login_mobile_set_password_err_420", "string");
		public static int netease_mpay__login_mobile_set_password_err_427 = getResourceId(
				"netease_mpay__login_mobile_set_password_err_427", "string");
		public static int netease_mpay__login_mobile_set_password_err_500 = getResourceId(
				"netease_mpay__login_mobile_set_password_err_500", "string");
		public static int netease_mpay__login_mobile_sms_login_err_401 = getResourceId(
				"netease_mpay__login_mobile_sms_login_err_401", "string");
		public static int netease_mpay__login_mobile_sms_login_err_412 = getResourceId(
				"netease_mpay__login_mobile_sms_login_err_412", "string");
		public static int netease_mpay__login_mobile_sms_login_err_413 = getResourceId(
				"netease_mpay__login_mobile_sms_login_err_413", "string");
		public static int netease_mpay__login_mobile_sms_login_err_415 = getResourceId(
				"netease_mpay__login_mobile_sms_login_err_415", "string");
		public static int netease_mpay__login_mobile_sms_login_err_420 = getResourceId(
				"netease_mpay__login_mobile_sms_login_err_420", "string");
		public static int netease_mpay__login_mobile_sms_login_err_427 = getResourceId(
				"netease_mpay__login_mobile_sms_login_err_427", "string");
		public static int netease_mpay__login_mobile_sms_login_err_500 = getResourceId(
				"netease_mpay__login_mobile_sms_login_err_500", "string");
		public static int netease_mpay__login_mobile_switch_to_sms = getResourceId(
				"netease_mpay__login_mobile_switch_to_sms", "string");
		public static int netease_mpay__login_mobile_token_login_err_401 = getResourceId(
				"netease_mpay__login_mobile_token_login_err_401", "string");
		public static int netease_mpay__login_mobile_token_login_err_411 = getResourceId(
				"netease_mpay__login_mobile_token_login_err_411", "string");
		public static int netease_mpay__login_mobile_token_login_err_427 = getResourceId(
				"netease_mpay__login_mobile_token_login_err_427", "string");
		public static int netease_mpay__login_mobile_token_login_err_500 = getResourceId(
				"netease_mpay__login_mobile_token_login_err_500", "string");
		public static int netease_mpay__login_network_err_client_protocol = getResourceId(
				"netease_mpay__login_network_err_client_protocol", "string");
		public static int netease_mpay__login_network_err_cmwap_bad_network = getResourceId(
				"netease_mpay__login_network_err_cmwap_bad_network", "string");
		public static int netease_mpay__login_network_err_data_parsing = getResourceId(
				"netease_mpay__login_network_err_data_parsing", "string");
		public static int netease_mpay__login_network_err_fetchurl_others = getResourceId(
				"netease_mpay__login_network_err_fetchurl_others", "string");
		public static int netease_mpay__login_network_err_invalid_url_address = getResourceId(
				"netease_mpay__login_network_err_invalid_url_address", "string");
		public static int netease_mpay__login_network_err_no_perr_certificate = getResourceId(
				"netease_mpay__login_network_err_no_perr_certificate", "string");
		public static int netease_mpay__login_network_err_no_perr_certificate_date_error = getResourceId(
				"netease_mpay__login_network_err_no_perr_certificate_date_error", "string");
		public static int netease_mpay__login_network_err_param_encoding = getResourceId(
				"netease_mpay__login_network_err_param_encoding", "string");
		public static int netease_mpay__login_network_err_request_method = getResourceId(
				"netease_mpay__login_network_err_request_method", "string");
		public static int netease_mpay__login_network_err_server = getResourceId(
				"netease_mpay__login_network_err_server", "string");
		public static int netease_mpay__login_network_err_server_read = getResourceId(
				"netease_mpay__login_network_err_server_read", "string");
		public static int netease_mpay__login_network_err_server_status = getResourceId(
				"netease_mpay__login_network_err_server_status", "string");
		public static int netease_mpay__login_oauth_do_continue = getResourceId(
				"netease_mpay__login_oauth_do_continue", "string");
		public static int netease_mpay__login_oauth_do_quit = getResourceId("netease_mpay__login_oauth_do_quit",
				"string");
		public static int netease_mpay__login_oauth_quit_weibo_confirm = getResourceId(
				"netease_mpay__login_oauth_quit_weibo_confirm", "string");
		public static int netease_mpay__login_oauth_weibo_login_failed = getResourceId(
				"netease_mpay__login_oauth_weibo_login_failed", "string");
		public static int netease_mpay__login_ok = getResourceId("netease_mpay__login_ok", "string");
		public static int netease_mpay__login_phone = getResourceId("netease_mpay__login_phone", "string");
		public static int netease_mpay__login_phone_number_hint = getResourceId("netease_mpay__login_phone_number_hint", "string");
		public static int netease_mpay__login_phone_title = getResourceId("netease_mpay__login_phone_title", "string");
		public static int netease_mpay__login_points_failed_get_session_act_abort = getResourceId(
				"netease_mpay__login_points_failed_get_session_act_abort", "string");
		public static int netease_mpay__login_read_phone_status = getResourceId("netease_mpay__login_read_phone_status", "string");
		public static int netease_mpay__login_read_phone_status_fail = getResourceId("netease_mpay__login_read_phone_status_fail", "string");
		public static int netease_mpay__login_read_phone_status_fail_login = getResourceId("netease_mpay__login_read_phone_status_fail_login", "string");
		public static int netease_mpay__login_reg = getResourceId("netease_mpay__login_reg", "string");
		public static int netease_mpay__login_registration_title = getResourceId(
				"netease_mpay__login_registration_title", "string");
		public static int netease_mpay__login_relogin = getResourceId("netease_mpay__login_relogin", "string");
		public static int netease_mpay__login_select_add = getResourceId("netease_mpay__login_select_add", "string");
		public static int netease_mpay__login_select_delete = getResourceId("netease_mpay__login_select_delete",
				"string");
		public static int netease_mpay__login_select_delete_alert = getResourceId(
				"netease_mpay__login_select_delete_alert", "string");
		public static int netease_mpay__login_select_manage = getResourceId("netease_mpay__login_select_manage",
				"string");
		public static int netease_mpay__login_select_title = getResourceId("netease_mpay__login_select_title",
				"string");
		public static int netease_mpay__login_send_captcha = getResourceId("netease_mpay__login_send_captcha",
				"string");
		public static int netease_mpay__login_send_sms = getResourceId("netease_mpay__login_send_sms", "string");
		public static int netease_mpay__login_send_sms_fail = getResourceId("netease_mpay__login_send_sms_fail",
				"string");
		public static int netease_mpay__login_shared_preference_file_key = getResourceId(
				"netease_mpay__login_shared_preference_file_key", "string");
		public static int netease_mpay__login_shared_preference_file_key_prefix = getResourceId(
				"netease_mpay__login_shared_preference_file_key_prefix", "string");
		public static int netease_mpay__login_shared_preference_file_key_sandbox = getResourceId(
				"netease_mpay__login_shared_preference_file_key_sandbox", "string");
		public static int netease_mpay__login_upload_sms = getResourceId("netease_mpay__login_upload_sms", "string");
		public static int netease_mpay__login_urs = getResourceId("netease_mpay__login_urs", "string");
		public static int netease_mpay__login_urs_account_hint = getResourceId("netease_mpay__login_urs_account_hint",
				"string");
		public static int netease_mpay__login_urs_pw_hint = getResourceId("netease_mpay__login_urs_pw_hint", "string");
		public static int netease_mpay__login_urs_regist_failed = getResourceId(
				"netease_mpay__login_urs_regist_failed", "string");
		public static int netease_mpay__login_urs_token_exchange_ticket_400 = getResourceId(
				"netease_mpay__login_urs_token_exchange_ticket_400", "string");
		public static int netease_mpay__login_urs_token_exchange_ticket_401 = getResourceId(
				"netease_mpay__login_urs_token_exchange_ticket_401", "string");
		public static int netease_mpay__login_urs_token_exchange_ticket_420 = getResourceId(
				"netease_mpay__login_urs_token_exchange_ticket_420", "string");
		public static int netease_mpay__login_urs_token_exchange_ticket_500 = getResourceId(
				"netease_mpay__login_urs_token_exchange_ticket_500", "string");
		public static int netease_mpay__login_urs_token_exchange_ticket_503 = getResourceId(
				"netease_mpay__login_urs_token_exchange_ticket_503", "string");
		public static int netease_mpay__login_verify_login_in_progress = getResourceId(
				"netease_mpay__login_verify_login_in_progress", "string");
		public static int netease_mpay__login_weibo = getResourceId("netease_mpay__login_weibo", "string");
		public static int netease_mpay__login_weibo_login_title = getResourceId("netease_mpay__login_weibo_login_title", "string");
		public static int netease_mpay__login_write_storage = getResourceId("netease_mpay__login_write_storage", "string");
		public static int netease_mpay__login_write_storage_fail = getResourceId("netease_mpay__login_write_storage_fail", "string");
	}

	public static final class layout {
		public static int netease_mpay__actionbar = getResourceId("netease_mpay__actionbar", "layout");
		public static int netease_mpay__actionbar_activity = getResourceId("netease_mpay__actionbar_activity", "layout");
		public static int netease_mpay__actionbar_menu_manage = getResourceId("netease_mpay__actionbar_menu_manage", "layout");
		public static int netease_mpay__login_alert_dialog = getResourceId("netease_mpay__login_alert_dialog", "layout");
		public static int netease_mpay__login_alert_dialog_list = getResourceId("netease_mpay__login_alert_dialog_list", "layout");
		public static int netease_mpay__login_alert_dialog_list_item = getResourceId("netease_mpay__login_alert_dialog_list_item", "layout");
		public static int netease_mpay__login_dropdown_urs_item = getResourceId("netease_mpay__login_dropdown_urs_item", "layout");
		public static int netease_mpay__login_kept = getResourceId("netease_mpay__login_kept", "layout");
		public static int netease_mpay__login_list_item = getResourceId("netease_mpay__login_list_item", "layout");
		public static int netease_mpay__login_mobile_check = getResourceId("netease_mpay__login_mobile_check", "layout");
		public static int netease_mpay__login_mobile_login = getResourceId("netease_mpay__login_mobile_login", "layout");
		public static int netease_mpay__login_mobile_login_input_sms_captcha = getResourceId("netease_mpay__login_mobile_login_input_sms_captcha", "layout");
		public static int netease_mpay__login_mobile_login_sms_or_pw = getResourceId("netease_mpay__login_mobile_login_sms_or_pw", "layout");
		public static int netease_mpay__login_new = getResourceId("netease_mpay__login_new", "layout");
		public static int netease_mpay__login_new_login = getResourceId("netease_mpay__login_new_login", "layout");
		public static int netease_mpay__login_urs = getResourceId("netease_mpay__login_urs", "layout");
		public static int netease_mpay__login_web_page = getResourceId("netease_mpay__login_web_page", "layout");
		public static int netease_mpay__login_welcome_back = getResourceId("netease_mpay__login_welcome_back", "layout");
		public static int netease_mpay__progress_dialog = getResourceId("netease_mpay__progress_dialog", "layout");
		public static int netease_mpay__widget_alerter_window = getResourceId("netease_mpay__widget_alerter_window", "layout");
	}

	public static final class id {
		public static int netease_mpay__account = getResourceId("netease_mpay__account", "id");
		public static int netease_mpay__account_anchor = getResourceId("netease_mpay__account_anchor", "id");
		public static int netease_mpay__account_del = getResourceId("netease_mpay__account_del", "id");
		public static int netease_mpay__account_icon = getResourceId("netease_mpay__account_icon", "id");
		public static int netease_mpay__account_pw = getResourceId("netease_mpay__account_pw", "id");
		public static int netease_mpay__action_bar_back_bt = getResourceId("netease_mpay__action_bar_back_bt", "id");
		public static int netease_mpay__action_bar_back_icon = getResourceId("netease_mpay__action_bar_back_icon", "id");
		public static int netease_mpay__action_menu = getResourceId("netease_mpay__action_menu", "id");
		public static int netease_mpay__action_title = getResourceId("netease_mpay__action_title", "id");
		public static int netease_mpay__actionbar = getResourceId("netease_mpay__actionbar", "id");
		public static int netease_mpay__actionbar_manage = getResourceId("netease_mpay__actionbar_manage", "id");
		public static int netease_mpay__activity_content = getResourceId("netease_mpay__activity_content", "id");
		public static int netease_mpay__alert_cancel = getResourceId("netease_mpay__alert_cancel", "id");
		public static int netease_mpay__alert_list = getResourceId("netease_mpay__alert_list", "id");
		public static int netease_mpay__alert_list_item_text = getResourceId("netease_mpay__alert_list_item_text", "id");
		public static int netease_mpay__alert_message = getResourceId("netease_mpay__alert_message", "id");
		public static int netease_mpay__alert_negative = getResourceId("netease_mpay__alert_negative", "id");
		public static int netease_mpay__alert_positive = getResourceId("netease_mpay__alert_positive", "id");
		public static int netease_mpay__alert_title = getResourceId("netease_mpay__alert_title", "id");
		public static int netease_mpay__button_dividing_line = getResourceId("netease_mpay__button_dividing_line", "id");
		public static int netease_mpay__del = getResourceId("netease_mpay__del", "id");
		public static int netease_mpay__forget_pw = getResourceId("netease_mpay__forget_pw", "id");
		public static int netease_mpay__layout_to_hide = getResourceId("netease_mpay__layout_to_hide", "id");
		public static int netease_mpay__login = getResourceId("netease_mpay__login", "id");
		public static int netease_mpay__login_avatar = getResourceId("netease_mpay__login_avatar", "id");
		public static int netease_mpay__login_captcha = getResourceId("netease_mpay__login_captcha", "id");
		public static int netease_mpay__login_captcha_countdown = getResourceId("netease_mpay__login_captcha_countdown", "id");
		public static int netease_mpay__login_captcha_text = getResourceId("netease_mpay__login_captcha_text", "id");
		public static int netease_mpay__login_channel_logo = getResourceId("netease_mpay__login_channel_logo", "id");
		public static int netease_mpay__login_confirm_mobile_rule = getResourceId("netease_mpay__login_confirm_mobile_rule", "id");
		public static int netease_mpay__login_confirm_mobile_rule_layout = getResourceId("netease_mpay__login_confirm_mobile_rule_layout", "id");
		public static int netease_mpay__login_delete = getResourceId("netease_mpay__login_delete", "id");
		public static int netease_mpay__login_get_captcha = getResourceId("netease_mpay__login_get_captcha", "id");
		public static int netease_mpay__login_list = getResourceId("netease_mpay__login_list", "id");
		public static int netease_mpay__login_login_pw = getResourceId("netease_mpay__login_login_pw", "id");
		public static int netease_mpay__login_message = getResourceId("netease_mpay__login_message", "id");
		public static int netease_mpay__login_mobile_info = getResourceId("netease_mpay__login_mobile_info", "id");
		public static int netease_mpay__login_mobile_login_fragment = getResourceId("netease_mpay__login_mobile_login_fragment", "id");
		public static int netease_mpay__login_mobile_login_password_active = getResourceId("netease_mpay__login_mobile_login_password_active", "id");
		public static int netease_mpay__login_mobile_login_sms_active = getResourceId("netease_mpay__login_mobile_login_sms_active", "id");
		public static int netease_mpay__login_mobile_rule = getResourceId("netease_mpay__login_mobile_rule", "id");
		public static int netease_mpay__login_nickname = getResourceId("netease_mpay__login_nickname", "id");
		public static int netease_mpay__login_password = getResourceId("netease_mpay__login_password", "id");
		public static int netease_mpay__login_selected = getResourceId("netease_mpay__login_selected", "id");
		public static int netease_mpay__login_sms = getResourceId("netease_mpay__login_sms", "id");
		public static int netease_mpay__login_sms_login = getResourceId("netease_mpay__login_sms_login", "id");
		public static int netease_mpay__login_type = getResourceId("netease_mpay__login_type", "id");
		public static int netease_mpay__login_username = getResourceId("netease_mpay__login_username", "id");
		public static int netease_mpay__login_web_page = getResourceId("netease_mpay__login_web_page", "id");
		public static int netease_mpay__login_welcome_back_layout = getResourceId("netease_mpay__login_welcome_back_layout", "id");
		public static int netease_mpay__mobile = getResourceId("netease_mpay__mobile", "id");
		public static int netease_mpay__next = getResourceId("netease_mpay__next", "id");
		public static int netease_mpay__phone_number = getResourceId("netease_mpay__phone_number", "id");
		public static int netease_mpay__phone_number_pre = getResourceId("netease_mpay__phone_number_pre", "id");
		public static int netease_mpay__progressbar_text = getResourceId("netease_mpay__progressbar_text", "id");
		public static int netease_mpay__pw = getResourceId("netease_mpay__pw", "id");
		public static int netease_mpay__pw_del = getResourceId("netease_mpay__pw_del", "id");
		public static int netease_mpay__reg = getResourceId("netease_mpay__reg", "id");
		public static int netease_mpay__urs = getResourceId("netease_mpay__urs", "id");
		public static int netease_mpay__weibo = getResourceId("netease_mpay__weibo", "id");
		public static int netease_mpay__widget_alert_window_text = getResourceId("netease_mpay__widget_alert_window_text", "id");
		public static int netease_mpay__widget_alerter_window = getResourceId("netease_mpay__widget_alerter_window", "id");
	}

	public static final class drawable {
		public static int netease_mpay__actionbar_home = getResourceId("netease_mpay__actionbar_home", "drawable");
		public static int netease_mpay__actionbar_home_bg = getResourceId("netease_mpay__actionbar_home_bg", "drawable");
		public static int netease_mpay__actionbar_home_state_highlight = getResourceId("netease_mpay__actionbar_home_state_highlight", "drawable");
		public static int netease_mpay__actionbar_home_state_normal = getResourceId("netease_mpay__actionbar_home_state_normal", "drawable");
		public static int netease_mpay__button_bg = getResourceId("netease_mpay__button_bg", "drawable");
		public static int netease_mpay__edittext_bg = getResourceId("netease_mpay__edittext_bg", "drawable");
		public static int netease_mpay__edittext_bg_focused = getResourceId("netease_mpay__edittext_bg_focused", "drawable");
		public static int netease_mpay__edittext_bg_normal = getResourceId("netease_mpay__edittext_bg_normal", "drawable");
		public static int netease_mpay__game_logo = getResourceId("netease_mpay__game_logo", "drawable");
		public static int netease_mpay__login_alert_dialog_background = getResourceId("netease_mpay__login_alert_dialog_background", "drawable");
		public static int netease_mpay__login_alert_welcome_background = getResourceId("netease_mpay__login_alert_welcome_background", "drawable");
		public static int netease_mpay__login_avatar_default = getResourceId("netease_mpay__login_avatar_default", "drawable");
		public static int netease_mpay__login_checkbox = getResourceId("netease_mpay__login_checkbox", "drawable");
		public static int netease_mpay__login_checkbox_checked = getResourceId("netease_mpay__login_checkbox_checked", "drawable");
		public static int netease_mpay__login_checkbox_unchecked = getResourceId("netease_mpay__login_checkbox_unchecked", "drawable");
		public static int netease_mpay__login_input_delete = getResourceId("netease_mpay__login_input_delete", "drawable");
		public static int netease_mpay__login_mobile_icon = getResourceId("netease_mpay__login_mobile_icon", "drawable");
		public static int netease_mpay__login_more_icon = getResourceId("netease_mpay__login_more_icon", "drawable");
		public static int netease_mpay__login_phone = getResourceId("netease_mpay__login_phone", "drawable");
		public static int netease_mpay__login_selected_icon = getResourceId("netease_mpay__login_selected_icon", "drawable");
		public static int netease_mpay__login_urs = getResourceId("netease_mpay__login_urs", "drawable");
		public static int netease_mpay__login_urs_account = getResourceId("netease_mpay__login_urs_account", "drawable");
		public static int netease_mpay__login_urs_pw = getResourceId("netease_mpay__login_urs_pw", "drawable");
		public static int netease_mpay__login_weibo = getResourceId("netease_mpay__login_weibo", "drawable");
		public static int netease_mpay__menu_back = getResourceId("netease_mpay__menu_back", "drawable");
		public static int netease_mpay__message_bar_background = getResourceId("netease_mpay__message_bar_background", "drawable");
		public static int netease_mpay__progress_bar = getResourceId("netease_mpay__progress_bar", "drawable");
	}

	public static final class dimen {
		public static int netease_mpay__actionbar_app_icon_padding_horizontal = getResourceId("netease_mpay__actionbar_app_icon_padding_horizontal", "dimen");
		public static int netease_mpay__actionbar_app_icon_size = getResourceId("netease_mpay__actionbar_app_icon_size", "dimen");
		public static int netease_mpay__actionbar_height = getResourceId("netease_mpay__actionbar_height", "dimen");
		public static int netease_mpay__actionbar_home_icon_size = getResourceId("netease_mpay__actionbar_home_icon_size", "dimen");
		public static int netease_mpay__actionbar_menu_text = getResourceId("netease_mpay__actionbar_menu_text", "dimen");
		public static int netease_mpay__actionbar_space = getResourceId("netease_mpay__actionbar_space", "dimen");
		public static int netease_mpay__actionbar_title_text = getResourceId("netease_mpay__actionbar_title_text", "dimen");
		public static int netease_mpay__activity_margin_horizontal = getResourceId("netease_mpay__activity_margin_horizontal", "dimen");
		public static int netease_mpay__activity_margin_vertical = getResourceId("netease_mpay__activity_margin_vertical", "dimen");
		public static int netease_mpay__alert_dialog_button_height = getResourceId("netease_mpay__alert_dialog_button_height", "dimen");
		public static int netease_mpay__button_height = getResourceId("netease_mpay__button_height", "dimen");
		public static int netease_mpay__button_textsize = getResourceId("netease_mpay__button_textsize", "dimen");
		public static int netease_mpay__edittext_height = getResourceId("netease_mpay__edittext_height", "dimen");
		public static int netease_mpay__edittext_textsize = getResourceId("netease_mpay__edittext_textsize", "dimen");
		public static int netease_mpay__fake_actionbar_background_stroke = getResourceId("netease_mpay__fake_actionbar_background_stroke", "dimen");
		public static int netease_mpay__login_alert_dialog_button_margin_top = getResourceId("netease_mpay__login_alert_dialog_button_margin_top", "dimen");
		public static int netease_mpay__login_alert_dialog_corner = getResourceId("netease_mpay__login_alert_dialog_corner", "dimen");
		public static int netease_mpay__login_alert_dialog_message_margin_top = getResourceId("netease_mpay__login_alert_dialog_message_margin_top", "dimen");
		public static int netease_mpay__login_alert_dialog_message_text = getResourceId("netease_mpay__login_alert_dialog_message_text", "dimen");
		public static int netease_mpay__login_alert_dialog_paddding_left = getResourceId("netease_mpay__login_alert_dialog_paddding_left", "dimen");
		public static int netease_mpay__login_alert_dialog_paddding_right = getResourceId("netease_mpay__login_alert_dialog_paddding_right", "dimen");
		public static int netease_mpay__login_alert_dialog_paddding_top = getResourceId("netease_mpay__login_alert_dialog_paddding_top", "dimen");
		public static int netease_mpay__login_alert_dialog_title_text = getResourceId("netease_mpay__login_alert_dialog_title_text", "dimen");
		public static int netease_mpay__login_alert_dialog_width = getResourceId("netease_mpay__login_alert_dialog_width", "dimen");
		public static int netease_mpay__login_bt_margin = getResourceId("netease_mpay__login_bt_margin", "dimen");
		public static int netease_mpay__login_channel_height = getResourceId("netease_mpay__login_channel_height", "dimen");
		public static int netease_mpay__login_channel_title = getResourceId("netease_mpay__login_channel_title", "dimen");
		public static int netease_mpay__login_checkbox_size = getResourceId("netease_mpay__login_checkbox_size", "dimen");
		public static int netease_mpay__login_icon_padding = getResourceId("netease_mpay__login_icon_padding", "dimen");
		public static int netease_mpay__login_kept_avatar_size = getResourceId("netease_mpay__login_kept_avatar_size", "dimen");
		public static int netease_mpay__login_kept_list_hight = getResourceId("netease_mpay__login_kept_list_hight", "dimen");
		public static int netease_mpay__login_kept_selected_size = getResourceId("netease_mpay__login_kept_selected_size", "dimen");
		public static int netease_mpay__login_panel_padding_horizontal = getResourceId("netease_mpay__login_panel_padding_horizontal", "dimen");
		public static int netease_mpay__login_panel_padding_vertical = getResourceId("netease_mpay__login_panel_padding_vertical", "dimen");
		public static int netease_mpay__login_select_title = getResourceId("netease_mpay__login_select_title", "dimen");
		public static int netease_mpay__login_small_bt_margin_vertical = getResourceId("netease_mpay__login_small_bt_margin_vertical", "dimen");
		public static int netease_mpay__login_small_bt_padding_horizontal = getResourceId("netease_mpay__login_small_bt_padding_horizontal", "dimen");
		public static int netease_mpay__login_small_bt_padding_vertical = getResourceId("netease_mpay__login_small_bt_padding_vertical", "dimen");
		public static int netease_mpay__login_text_normal = getResourceId("netease_mpay__login_text_normal", "dimen");
		public static int netease_mpay__login_text_small = getResourceId("netease_mpay__login_text_small", "dimen");
		public static int netease_mpay__login_text_tiny = getResourceId("netease_mpay__login_text_tiny", "dimen");
		public static int netease_mpay__login_urs_del_padding = getResourceId("netease_mpay__login_urs_del_padding", "dimen");
		public static int netease_mpay__login_urs_del_size = getResourceId("netease_mpay__login_urs_del_size", "dimen");
		public static int netease_mpay__login_urs_icon_padding = getResourceId("netease_mpay__login_urs_icon_padding", "dimen");
		public static int netease_mpay__login_urs_icon_size = getResourceId("netease_mpay__login_urs_icon_size", "dimen");
		public static int netease_mpay__login_welcome_background_logo__size = getResourceId("netease_mpay__login_welcome_background_logo__size", "dimen");
		public static int netease_mpay__login_welcome_background_logo_margin_left = getResourceId("netease_mpay__login_welcome_background_logo_margin_left", "dimen");
		public static int netease_mpay__login_welcome_background_logo_padding_left = getResourceId("netease_mpay__login_welcome_background_logo_padding_left", "dimen");
		public static int netease_mpay__login_welcome_background_logo_padding_right = getResourceId("netease_mpay__login_welcome_background_logo_padding_right", "dimen");
		public static int netease_mpay__login_welcome_background_logo_padding_vertical = getResourceId("netease_mpay__login_welcome_background_logo_padding_vertical", "dimen");
		public static int netease_mpay__login_welcome_background_text = getResourceId("netease_mpay__login_welcome_background_text", "dimen");
		public static int netease_mpay__login_welcome_background_text_padding_right = getResourceId("netease_mpay__login_welcome_background_text_padding_right", "dimen");
		public static int netease_mpay__login_welcome_inner_radius = getResourceId("netease_mpay__login_welcome_inner_radius", "dimen");
		public static int netease_mpay__login_welcome_margin_horizontal = getResourceId("netease_mpay__login_welcome_margin_horizontal", "dimen");
		public static int netease_mpay__login_welcome_padding = getResourceId("netease_mpay__login_welcome_padding", "dimen");
		public static int netease_mpay__login_welcome_width_landscape = getResourceId("netease_mpay__login_welcome_width_landscape", "dimen");
		public static int netease_mpay__progress_dialog_height = getResourceId("netease_mpay__progress_dialog_height", "dimen");
		public static int netease_mpay__progress_dialog_text = getResourceId("netease_mpay__progress_dialog_text", "dimen");
		public static int netease_mpay__progress_dialog_width = getResourceId("netease_mpay__progress_dialog_width", "dimen");
		public static int netease_mpay__widget_alerter_window_corner = getResourceId("netease_mpay__widget_alerter_window_corner", "dimen");
		public static int netease_mpay__widget_alerter_window_margin_horizontal = getResourceId("netease_mpay__widget_alerter_window_margin_horizontal", "dimen");
		public static int netease_mpay__widget_alerter_window_min_height = getResourceId("netease_mpay__widget_alerter_window_min_height", "dimen");
		public static int netease_mpay__widget_alerter_window_min_width = getResourceId("netease_mpay__widget_alerter_window_min_width", "dimen");
		public static int netease_mpay__widget_alerter_window_text_padding = getResourceId("netease_mpay__widget_alerter_window_text_padding", "dimen");
		public static int netease_mpay__widget_alerter_window_text_size = getResourceId("netease_mpay__widget_alerter_window_text_size", "dimen");
	}
	
	public static final class color {
		public static int netease_mpay__action_bar_menu_text = getResourceId("netease_mpay__action_bar_menu_text", "color");
		public static int netease_mpay__action_bar_title_text = getResourceId("netease_mpay__action_bar_title_text", "color");
		public static int netease_mpay__border = getResourceId("netease_mpay__border", "color");
		public static int netease_mpay__button_bg_enabled_false = getResourceId("netease_mpay__button_bg_enabled_false", "color");
		public static int netease_mpay__button_bg_normal = getResourceId("netease_mpay__button_bg_normal", "color");
		public static int netease_mpay__button_bg_pressed = getResourceId("netease_mpay__button_bg_pressed", "color");
		public static int netease_mpay__button_small_color = getResourceId("netease_mpay__button_small_color", "color");
		public static int netease_mpay__color_dark = getResourceId("netease_mpay__color_dark", "color");
		public static int netease_mpay__color_dark_gray = getResourceId("netease_mpay__color_dark_gray", "color");
		public static int netease_mpay__color_gray = getResourceId("netease_mpay__color_gray", "color");
		public static int netease_mpay__edittext_bg = getResourceId("netease_mpay__edittext_bg", "color");
		public static int netease_mpay__login_alert_button = getResourceId("netease_mpay__login_alert_button", "color");
		public static int netease_mpay__login_alert_divider = getResourceId("netease_mpay__login_alert_divider", "color");
		public static int netease_mpay__login_alert_text = getResourceId("netease_mpay__login_alert_text", "color");
		public static int netease_mpay__login_alert_title = getResourceId("netease_mpay__login_alert_title", "color");
		public static int netease_mpay__login_alert_window_body = getResourceId("netease_mpay__login_alert_window_body", "color");
		public static int netease_mpay__login_select_title = getResourceId("netease_mpay__login_select_title", "color");
		public static int netease_mpay__login_select_title_divider = getResourceId("netease_mpay__login_select_title_divider", "color");
		public static int netease_mpay__login_welcome_background_body = getResourceId("netease_mpay__login_welcome_background_body", "color");
	}
	
	public final static class attr {
	}

	// Resolves a resource id by name at runtime; yields 0 when the lookup fails.
	private static final int getResourceId(String variable, String type) {
		try {
			return resources.getIdentifier(variable, type, packageName);
		}
		catch (Exception e) {
			DebugLog.logQuietly(e);
			DebugLog.logStackTrace(e);
			return 0;
		}
	}

}
