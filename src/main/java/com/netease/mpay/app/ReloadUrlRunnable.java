/*
 * Posted by LoginInfoLoadTask.onLoadResult with its successful result, whose data is the device id
 * string.
 */
package com.netease.mpay.app;

import com.netease.mpay.ResultHolder;
import com.netease.mpay.app.widget.BitmapUtils;
import com.netease.mpay.app.widget.http.BasicNameValuePair;

import java.util.ArrayList;

// Loads the page URL with the game id, device id and client version appended as query parameters.
class ReloadUrlRunnable implements Runnable {
    final WebLoginPage.PageWebViewClient.LoginInfoLoadTask task;
    final ResultHolder.Result result;

    ReloadUrlRunnable(WebLoginPage.PageWebViewClient.LoginInfoLoadTask task,
                      ResultHolder.Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("game_id", this.task.client.page.gameId));
        params.add(new BasicNameValuePair("device_id", (String) this.result.data));
        params.add(new BasicNameValuePair("cv", "a1.14.7"));
        String url;
        // E.g. a url that already contains "?" gets the parameters after "&"; otherwise "?" starts
        // the query.
        if (this.task.client.page.url.contains("?")) {
            url = this.task.client.page.url + "&" + BitmapUtils.joinParams(params);
        } else {
            url = this.task.client.page.url + "?" + BitmapUtils.joinParams(params);
        }
        // Stage 2 is set before loadUrl, so this load's onPageFinished clears the loading page
        // from history and does not start another LoginInfoLoadTask.
        this.task.client.loadStage = 2;
        this.task.client.page.webView.loadUrl(url);
    }
}
