package com.netease.mpay.widget;

import android.content.Context;
import android.content.res.Resources;
import com.netease.mpay.Logger;
import text.codec.StringDecoder;

public class ResourceIds {

    private ResourceIds(Context ctx) {
        resources = ctx.getResources();
        resourcePackage = ctx.getPackageName();
    }

    private static String resourcePackage;
    private static Resources resources;
    private static ResourceIds instance = null;

    public static void init(Context ctx) {
        if (instance == null) {
            synchronized (ResourceIds.class) {
                if (instance == null) {
                    instance = new ResourceIds(ctx);
                }
            }
        }
    }

    private static final int getResourceId(String name, String type) {
        int id = 0;
        try {
            id = resources.getIdentifier(name, type, resourcePackage);
        } catch (Exception e) {
            Logger.log(e);
            Logger.report(e);
        }
        return id;
    }

    public static final class StringIds {

        public static int mini_agree = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_name = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_loading = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int msp_error_title_default = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_net_error = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_debug_app_error = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_countdown_info = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_canel_install_wallet = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_app_error = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_phone_no_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_safe_no_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_str_null = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_redo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_loading_1 = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_car_limit_phone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_msg_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_next = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_canel_install_msp = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_quickpay_protocol = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_msg_choose_type = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_safe_no = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_add_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_password_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_date_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_setting_default_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_switch = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_msg_check = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_weakpassword_error_serial = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_error_title_default = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_no_input = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_add_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_phone_no = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_weakpassword_error_same = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_setting_pay_password = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_setting_credit_cards_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_id_no = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_date = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_password = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_add_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_format_error = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_input_id_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_card_no = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_setting_view_all_bankcard = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_car_default_use = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_add_other_pay = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_page_input_name_hint = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_card_type = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int mini_setting_debit_cards_tips = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int msp_close = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int msp_app_name = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int msp_action_settings = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int channel = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int cardUnbing = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int cardDefaultuse = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int cardCancle = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int confirm_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int msp_memo_app_cancel = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    public static final class StyleableIds {
        public static int[] labelInput = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
        public static int labelInput_labelName = 0;
        public static int labelInput_rightIcon = 1;
        public static int labelInput_miniInputHint = 2;
        public static int labelInput_isPassword = 3;
        public static int labelInput_maxInputLength = 4;

        public static int[] tableView = {2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
                2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
        public static int tableView_tableType = 0;
        public static int tableView_tableStyle = 1;
        public static int tableView_show_arrow = 2;
        public static int tableView_arrow_type = 3;
        public static int tableView_left_text = 4;
        public static int tableView_left_text_2 = 5;

        public static int tableView_left_image = 6;
        public static int tableView_left_imageWidth = 7;
        public static int tableView_left_imageHeight = 8;
        public static int tableView_left_largeSize = 9;
        public static int tableView_right_image = 10;
        public static int tableView_change_backgroud = 11;
    }

    public static final class ThemeIds {
        public static int MspAppTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int Theme_UPPay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int TextSmall = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int TextMedium = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int TextLarge = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int MspAppPayTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int MspAppTranslucentBaseTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_progressBar_webview = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_title_text_style = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_safty_dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_Dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int MspAppBaseTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int mini_UITextField = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int ProgressDialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_dark_gray_24 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_gray_20 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_light_gray_20 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_24 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int text_20 = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_ScanCodeDialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_AlertDialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_AppTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_AppBaseTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Share_Theme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Share_Theme_FullScreen = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Dialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_SelectChannelTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_ProgressDialog = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_LoginTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_AppTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_AppBaseTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_AppStandardTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Register_AppTheme = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Widget_Button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_Button = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_Button_Vigilant = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_Button_Cancle = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_CheckBox = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_EditText = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_EditText_ImeDone = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_EditText_ImeNext = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int NeteaseMpay_Login_Widget_DropDownListViewStyle = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
