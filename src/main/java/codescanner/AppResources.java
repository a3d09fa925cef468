/*
 * Gathers the resource ids that the scanner uses as message codes between its handlers and as
 * error texts, so the scanner code refers to them in one place.
 */
package codescanner;

import com.netease.nieapp.R;

/**
 * 扫码用到的资源.
 */
final class AppResources {

    static final class MessageIds {
        static final int ntes_ps_codescanner__decode = R.id.ntes_ps_codescanner__decode;
        static final int ntes_ps_codescanner__decode_succeeded = R.id.ntes_ps_codescanner__decode_succeeded;
        static final int ntes_ps_codescanner__decode_failed = R.id.ntes_ps_codescanner__decode_failed;
        static final int ntes_ps_codescanner__restart_preview = R.id.ntes_ps_codescanner__restart_preview;
        static final int ntes_ps_codescanner__quit = R.id.ntes_ps_codescanner__quit;
    }

    /**
     * Texts shown when the camera cannot be opened or the mask cannot be set.
     */
    static final class StringIds {
        static final int ntes_ps_codescanner__msg_camera_open_error = R.string.ntes_ps_codescanner__msg_camera_open_error;
        static final int ntes_ps_codescanner__msg_camera_set_mask_error = R.string.ntes_ps_codescanner__msg_camera_set_mask_error;
    }
}
