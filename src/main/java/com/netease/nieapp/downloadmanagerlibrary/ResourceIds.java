/*
 * Holds Android resource identifiers as fixed int constants, grouped into nested holder classes by
 * resource type, one for strings and one for drawables.
 */
package com.netease.nieapp.downloadmanagerlibrary;

public final class ResourceIds {
    public static final class StringRes {
        public static final int app_name=0x7f060015;
    }
    public static final class DrawableRes {
    	public static final int app_update_cancel=0x7f020047;
    	public static final int app_update_pause_status=0x7f020048;
    	public static final int btn_update_pause=0x7f0200bf;
    	public static final int btn_update_play=0x7f0200c0;
    }
}
