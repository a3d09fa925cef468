package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {

	private static String resourcePackage;

	private static ResourceIds instance;

	public static final class Ids {
		public static int arrow_down = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int arrow_right = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int arrow_up = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int bottom = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int button1 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int center = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int datePicker1 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int icon = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int inputkey1 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int inputkey2 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int inputkey3 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int inputkey4 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key0 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key1 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key2 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key3 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key4 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key5 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key6 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key7 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key8 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key9 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_123 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_A = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_ABC = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_B = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_C = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_D = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_E = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_F = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_G = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_H = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_I = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_J = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_K = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_L = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_M = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_N = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_O = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_P = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_Q = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_R = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_S = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_T = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_U = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_V = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_W = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_X = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_Y = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_Z = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_a = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_abc1 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_abc2 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_b = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_bottom = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_bottom1 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_bottom2 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_c = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_d = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_del1 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_del2 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_del3 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_del4 = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_dot = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_dou = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_e = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_enter = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_f = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_g = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_h = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_i = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_input_popup = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_j = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_k = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_l = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_m = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_n = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_o = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_p = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_q = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_r = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_s = getResourceId(StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_space = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		public static int key_symbol_1 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_10 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_11 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_12 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_13 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_14 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_15 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_16 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_17 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_18 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_19 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_2 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_20 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_21 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_22 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_23 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_24 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_25 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_26 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_27 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_28 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_29 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
		public static int key_symbol_3 = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode("")
						);
	}

	public static final class LayoutIds {
		public static int netease_mpay__login_scancode_dropdown_item = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_scancode_layout = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_scancode_result_layout = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_secondary_login = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_set_security = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_set_security_set_email = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_set_security_set_password = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_set_security_success = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_set_security_verify_email = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_set_security_verify_email_do_verify = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_upload_sms_dialog = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_urs_login = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_web_page = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__login_welcome_back = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__mcard_option_item = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__order_details = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__pay_result = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__progress_dialog = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__recharge_channel_ecard = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__recharge_channel_mcard = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__recharge_channel_selector = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__recharge_currency_item = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__recharge_currency_selector = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__recharge_result = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__selector_mcard_denomination_dialog = getResourceId(
						StringDecoder.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__selector_options_dialog = getResourceId(StringDecoder
                .decode(""), StringDecoder.decode(""));
		public static int netease_mpay__share_item = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__share_layout = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
		public static int netease_mpay__widget_alerter_window = getResourceId(StringDecoder
						.decode(""), StringDecoder.decode(""));
	}

	public static final class DimenIds2 {
		public static int netease_mpay__welcome__message_vertical_position = getResourceId(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
	}
}
