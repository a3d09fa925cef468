package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {
	private static String resourcePackage;
	private static ResourceIds instance;

	public static final class AnimIds {

    	public static int msp_alpha_out=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    	public static int msp_left_in=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    	public static int msp_left_out=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    	public static int msp_right_in=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    	public static int msp_right_out=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    	public static int netease_mpay__loading_rotate=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    	public static int netease_mpay__login_fade_in_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    	public static int netease_mpay__login_fade_out_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    	public static int netease_mpay__share_activity_enter=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
    	public static int netease_mpay__share_activity_exit=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
	}

	public static final class AttrIds {

		public static int arrow_type=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int change_backgroud=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int isPassword=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int labelName=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int left_image=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int left_imageHeight=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int left_imageWidth=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int left_largeSize=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int left_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int left_text_2=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int maxInputLength=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int miniInputHint=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int rightIcon=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int right_image=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int show_arrow=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int tableStyle=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int tableType=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
	}

	public static final class ColorIds {

		public static int netease_mpay__login_button_normal_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_button_salient=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_button_salient_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_button_vigilant=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_button_vigilant_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_center_username=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_center_wait_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_channels=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_codescan_possible_result_points=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_codescan_result_points=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_codescan_result_view=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_codescan_status_msg_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_codescan_status_msg_font=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_codescan_viewfinder_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_codescan_viewfinder_laser=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_codescan_viewfinder_mask=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_editable_body=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_editable_border=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_editable_description_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_editable_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_editable_text_hint=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_exit_click_bg=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_exit_red_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_exit_white_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_fail_reason=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_float_window_body=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_float_window_close_icon_bg=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_linkable_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_loading_message_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_logout_text_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_message_loading_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_message_read_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_message_un_read_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_mobile_center_username=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_mobile_link_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_mobile_login_active=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_mobile_login_divider=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_mobile_login_inactive=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_other_channels=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_other_channels_divider=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_points_link_text_highlight=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_points_link_text_norml=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_points_normal_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_points_records_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_progress_bar_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_progress_bar_progress=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_register_suggestion=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_scancode_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_selectable_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_text_highlight=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_text_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_warnning_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__login_welcome_background_body=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__manage_list_item=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__manage_list_tips_item=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__manage_username=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__mcard_selector_title_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__normal_text=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__order_info_background=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__selector_option_button=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__selector_option_text_highlight=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__selector_option_text_normal=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_divider_color=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_layout_bg=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
		public static int netease_mpay__share_text_color=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));

		public static int setting_translucent_bg = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
	}

	public static final class ConfigIds {

		public static int netease_mpay__config_landscape=getResourceId(StringDecoder.decode(""),StringDecoder.decode(""));
	}

}
