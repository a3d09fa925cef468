package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {
    private static ResourceIds instance;
    private static String resourcePackage;

    // Drawable resource ids, looked up by name at runtime.
    public static final class DrawableIds {
        public static int netease_mpay__login_button_vigilant_state_highlight = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_button_vigilant_state_normal = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_bind = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_empty_logo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_game = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_game_disabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_game_enabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_gift = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_gift_disabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_gift_enabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_invite = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_invite_disabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_invite_enabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_message = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_message_disabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_message_enabled = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_center_new = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_change_mobile_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_guest = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_guest_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_guest_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_hot = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_phone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_phone_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_phone_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_qq = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_qq_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_qq_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_urs = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_urs_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_urs_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weibo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weibo_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weibo_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weixin = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weixin_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_channel_weixin_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_checkbox = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_checkbox_checked = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_checkbox_unchecked = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_close_window = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_close_window_highlight = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_close_window_normal = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_codescanner_phone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_delete_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_divider = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_selectable_item = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_selectable_item_state_highlight = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_dropdown_selectable_item_state_normal = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_enter_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_exit_pic_default = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_in_progress = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_progress_anim = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_fetch_message_pull2refresh = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_forget_pw = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_guest_editable_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_guest_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_logo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_logo_landscape = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mailbox_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_message_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_editable_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_more_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_points_vip_level_icon_default = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_qq_editable_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_qq_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_realname_authenticate_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_reg_netease = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_reg_phone = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_qq = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_qq_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_qq_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weibo = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weibo_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weibo_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weixin = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weixin_press = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_secondary_channel_weixin_selector = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_security_center_icon = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

}
