/*
 * Decides what happens when a WebView starts a download, based on network state. With no
 * connection it shows an error alert and cancels at once. On a non-Wi-Fi network it asks first,
 * and WifiContinueListener, CancelDownloadListener and DownloadDialogCallback route the answer
 * back to the callback. On Wi-Fi it downloads right away.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.content.res.Resources;
import android.webkit.DownloadListener;

public class DownloadStartListener implements DownloadListener {
    private Context context;
    private Resources resources;
    private AlertHelper dialog;
    /**
     * Package-private so the helper listeners can call it directly.
     */
    DownloadCallback callback;

    public DownloadStartListener(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
        this.resources = context.getResources();
        this.dialog = new AlertHelper(context);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (NetworkUtil.getActiveNetwork(context) == null) {
            dialog.showAlert(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_no_connected), resources.getString(ResourceIds.StringIds.netease_mpay__login_confirmed));
            // The cancel is reported straight after the alert is shown, without waiting for the
            // button.
            callback.onCancel();
        } else if (!NetworkUtil.isWifi(context)) {
            dialog.showAlert(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_warn_no_wifi), resources.getString(ResourceIds.StringIds.netease_mpay__login_continue), new WifiContinueListener(this, url), resources.getString(ResourceIds.StringIds.netease_mpay__login_cancel), new CancelDownloadListener(this), true, new DownloadDialogCallback(this));
        } else {
            callback.onDownload(url);
        }
    }

    public interface DownloadCallback {
        void onDownload(String url);

        void onCancel();
    }

}
