package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {

    private static String resourcePackage;
    private static ResourceIds instance;
    
    // View ids, looked up at runtime from encoded resource type and name
    public static final class Ids {
        public static int mini_select_button_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_select_button_img = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_combox_label = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_combox_spinner = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_guide_img = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_guide_btn = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_scroll_linBlocksConpent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_linBlocksConpent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_list_mask = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_list = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int list_item = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_btConfirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_name_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_lin_name = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_name_tip = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_name = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_account = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_credit_line = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_credit = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_mobile = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_cert = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_choose_link = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_protocol_link = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_spwd_panel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_pwd = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_safe = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_type = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_type_label = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_type_cardtype = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_type_bank = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_msg_input_validate = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_input = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_account = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_tips = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_other_pay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_page_add_confirm = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_4 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_5 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_iv_6 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_4 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_5 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_rl_6 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_spwd_input = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webView_frame = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_back = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_webview_forward = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_web_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_web_ProgressBar_loading = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_title_block = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_scroll_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_root = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_content = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_keyboard_view = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_ui_custom_scrollview = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_et = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_layout = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_et_password = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_error_msg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_input_lable = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_linSimplePwdComponent = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_bottom_block = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_toast_icon = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_toast_text = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_safty_code_close = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int linearLayout1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int linearLayout3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int layout_background = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_safeNote = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int layout_wordKey_ABC = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_abc = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_num = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_symbol = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int layout_wordKey_ABC_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_ABC_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_ABC_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_abc_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_abc_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_abc_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_num_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_num_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_num_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_symbol_1 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_symbol_2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int layout_wordKey_symbol_3 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int key_u = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_w = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_x = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_y = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_z = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_t = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_v = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int limit_title = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int limit_price = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));



        public static int key_symbol_4 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_5 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_6 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_7 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_8 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_9 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_30 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_31 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_32 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_33 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_34 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_35 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_36 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_37 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_38 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_39 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_40 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_41 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_42 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_43 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_44 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_more = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int key_symbol_more2 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));



    }
}
