/*
 * Builds and loads the bind page URL after BindLoginTask obtains a device label, and is posted
 * from its onPostExecute. The query holds the account name, the label from response.data, the bind
 * entry's name and token, a fixed pair and, when available, the app's version code and name.
 */
package com.netease.mpay;

import android.content.pm.PackageInfo;

import java.util.ArrayList;

import com.netease.mpay.widget.CommonUtils;

import org.apache.http.message.BasicNameValuePair;

import text.codec.StringDecoder;

class LoadPageRunnable implements Runnable {
    final WebBindPage.BindWebViewClient.BindLoginTask task;
    final ResultHolder.Result response;

    LoadPageRunnable(WebBindPage.BindWebViewClient.BindLoginTask task, ResultHolder.Result response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        String s = PayConfig.baseUrl + StringDecoder.decode("");
        ArrayList list = new ArrayList();
        list.add(new BasicNameValuePair(StringDecoder.decode(""), task.client.page.accountName));
        list.add(new BasicNameValuePair(StringDecoder.decode(""), (String) response.data));
        list.add(new BasicNameValuePair(StringDecoder.decode(""), task.client.page.bindInfo.name));
        list.add(new BasicNameValuePair(StringDecoder.decode(""), task.client.page.bindInfo.token));
        list.add(new BasicNameValuePair(StringDecoder.decode(""), StringDecoder.decode("")));
        try {
            // If the package lookup throws, the version parameters are left out and the URL is
            // still loaded.
            PackageInfo packageInfo = task.client.page.activity.getPackageManager().getPackageInfo(task.client.page.activity.getPackageName(), 0);
            list.add(new BasicNameValuePair(StringDecoder.decode(""), String.valueOf(packageInfo.versionCode)));
            list.add(new BasicNameValuePair(StringDecoder.decode(""), String.valueOf(packageInfo.versionName)));
        } catch (Exception e) {
        }
        // The separator placed before the query string depends on whether the base URL already
        // contains a decoded marker.
        if (s.contains(StringDecoder.decode("")))
            s = s + StringDecoder.decode("") + CommonUtils.buildQueryString(list);
        else
            s = s + StringDecoder.decode("") + CommonUtils.buildQueryString(list);
        // This is set before loading, so onPageFinished for this page clears the history once and
        // starts no further BindLoginTask.
        task.client.pageState = 2;
        task.client.page.webView.loadUrl(s);
    }
}
