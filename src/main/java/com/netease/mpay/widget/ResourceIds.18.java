package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {

    private static String resourcePackage;
    private static ResourceIds instance;

    public static final class DimenIds {

        public static int netease_mpay__login_center_enter_icon_margin_right = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_enter_icon_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_guest_list_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_guest_list_margin_right = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_guest_user_margin_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_guest_warn_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_guest_warn_margin_right = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_land_new_icon_margin_right = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_land_new_icon_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_list_item_padding_vettical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_list_item_wait_text = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_list_item_wait_text_land = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_list_margin_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_list_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_list_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_new_icon_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_new_icon_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_new_icon_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_point = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_points_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_points_title_margin_left = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_userinfo_margin_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_userinfo_margin_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_username = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_username_padding_vip_icon = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_warn_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_warn_padding_horizontal_guest = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_warn_padding_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_center_warn_text = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_button_space = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_button_space_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_grid_marginbottom = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_hot_icon_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_hot_icon_width = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_icon_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_icon_padding = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_icon_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_icon_width = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_item_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_tile_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_title = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channel_vertical_spacing = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channels_dividingline_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channels_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channels_margin_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channels_padding_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channels_text_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channels_title_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_channels_title_padding_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_checkbox_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_completion_text_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_dividingline_margin_bottom = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_dividingline_margin_top = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_editable_border_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_editable_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_editable_item_space = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_editable_text_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_exit_body_pic_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_exit_body_pic_height_2 = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_exit_click_text_padding = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_exit_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_exit_title_margin_vertical = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_exit_title_text_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_block_spacing = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_height = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_height_landscape = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_padding_bottom = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_padding_bottom_small = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_padding_bottom_tiny = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_padding_horizontal = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_title_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_width = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_width_landscape = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_body_width_landscape_total = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        public static int netease_mpay__login_float_window_close_icon_size = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
    }
}
