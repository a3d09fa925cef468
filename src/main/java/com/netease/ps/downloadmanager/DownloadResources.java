/*
 * Gives fixed aliases to four drawable resource ids of the app's R class, the cancel,
 * pause-status, pause and play images used by the download manager.
 */
package com.netease.ps.downloadmanager;

import com.netease.nieapp.R;

public final class DownloadResources {
    public static final class Drawable2 {
        public static final int app_update_cancel = R.drawable.app_update_cancel;
        public static final int app_update_pause_status = R.drawable.app_update_pause_status;
        public static final int btn_update_pause = R.drawable.btn_update_pause;
        public static final int btn_update_play = R.drawable.btn_update_play;
    }
}
