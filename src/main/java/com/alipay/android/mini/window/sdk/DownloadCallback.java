/*
 * Listens to the plugin download task, and both outcomes close the progress dialog and cancel the
 * pending timeout. On success the downloaded file is launched for install. On error the timeout
 * task is posted at once, so the retry or cancel dialog appears without waiting out the delay.
 */
package com.alipay.android.mini.window.sdk;

import com.alipay.android.mini.widget.MessageDialog;

import app.net.TaskControl;

class DownloadCallback implements TaskControl.TaskListener {

  final MiniPayWindow window;

  final MessageDialog progressDialog;

  final String url;

  DownloadCallback(MiniPayWindow window, MessageDialog dialog, String u) {
    super();
    this.window = window;
    progressDialog = dialog;
    url = u;
  }

  @Override
  public void onSuccess() {
    progressDialog.dismiss();
    window.handler.removeCallbacks(window.timeoutTask);
    window.installPlugin(url);
  }

  @Override
  public void onProgress(float progress) {
  }

  @Override
  public void onError() {
    progressDialog.dismiss();
    window.handler.removeCallbacks(window.timeoutTask);
    window.handler.post(window.timeoutTask);
  }
}
