package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {
	private static String resourcePackage;
	private static ResourceIds instance;
	// Resource ids are looked up by type and name when each holder class is first loaded.
	public static final class DrawableIds{
		public static int netease_mpay__menu_back = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__selector_option_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__pull_down_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__message_bar_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__recharge_result_failed = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__recharge_result_sucess = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__order_discount_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__manage_listview_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		
		public static int netease_mpay__login_security_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_icon_forum = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_icon_forum_disable = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_icon_manage = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_icon_password = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_icon_prepay = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_icon_prepay_disable = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_icon_security = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_icon_exit = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_icon_email = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_tool_share_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_sms_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_urs_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_urs_editable_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_urs_editable_icon_gray = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_weibo_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_weibo_editable_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));	
		public static int netease_mpay__login_weixin_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_weixin_editable_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_skip_icon = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_urs_avatar = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_selectable_background = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		
		public static int netease_mpay__share_weibo = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_copy_code = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_qq_qzone = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_qq_friend = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_weixin_friend = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_weixin_timeline = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_yixin_friend = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_yixin_timeline = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		
	}
	public static final class DimenIds{
		public static int mini_text_size_xx_large = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_text_size_x_small = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_text_size_large = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_text_size_medium = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_text_size_14 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_text_size_small = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_text_size_link = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		
		public static int mini_margin_1 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_3 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_6 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_10 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_13 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_15 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_19 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_20 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_27 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_42 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_left = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_right = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_top = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_bottom = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_textview_13 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_textview_6 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_margin_default = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		
		public static int mini_add_card_margin_left  = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_title_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_win_default_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_win_default_width = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int mini_element_default_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		
		public static int netease_mpay__actionbar_space = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__actionbar_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__actionbar_title_text = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__actionbar_menu_text = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__actionbar_share_icon_size = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__actionbar_app_icon_size = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__actionbar_home_icon_size = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__actionbar_app_icon_padding_horizontal = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__alert_dialog_button_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__alert_dialog_button_text = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__alert_dialog_inner_radius = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__alert_dialog_button_space = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__alert_dialog_button_padding_bottom  = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));	
		public static int netease_mpay__alert_dialog_button_padding_top = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));	
		public static int netease_mpay__alert_dialog_button_padding_horizontal = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));	
		
		public static int neteaes_mpay__login_mobile_login_tab_text = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int neteaes_mpay__login_mobile_login_pane_height = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int neteaes_mpay__login_mobile_login_tab_divider = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int msp_dimen_input_40 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int msp_dimen_40 = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));	
		public static int msp_margin_default = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int msp_margin_left = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int msp_margin_right = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int msp_margin_top = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int msp_margin_bottom = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int msp_font_medium = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int item_left_icon_large = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int item_left_icon_small = getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		
		
	}
}
