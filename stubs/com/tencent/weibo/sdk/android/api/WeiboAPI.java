// Stand-in for the Tencent Weibo SDK's posting API (the SDK is not served): a post goes as a form
// to the Tencent Weibo server at serverUrl (a setting), and its JSON answer reaches the callback on
// the main thread as a ModelResult, or null when the server cannot be reached.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Both posts URL-encode their fields into a form, and post sends it with the account's token
 * first, from a new thread. The answer's ret, errcode and msg become the ModelResult that reaches
 * the callback on the main thread.
 */
public class WeiboAPI {

    public static String serverUrl = "https://open.t.qq.com/api/";

    private final AccountModel account;

    public WeiboAPI(AccountModel account) {
        this.account = account;
    }

    /**
     * Context, position, flags, type and requestType are ignored here, unlike the Tencent Weibo
     * SDK, which sends the position and flags to the server.
     */
    public void addWeibo(Context context, String content, String format, double longitude, double latitude,
                         int syncflag, int compatibleflag, HttpCallback callback, Class<?> type, int requestType) {
        post("t/add", "content=" + encode(content) + "&format=" + encode(format), callback);
    }

    public void addPic(Context context, String content, String format, double longitude, double latitude,
                       Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> type,
                       int requestType) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        pic.compress(Bitmap.CompressFormat.PNG, 100, png);
        post("t/add_pic", "content=" + encode(content) + "&format=" + encode(format) + "&pic="
                + encode(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)), callback);
    }

    private void post(final String path, final String form, final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                ModelResult result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(("access_token=" + encode(account.getAccessToken()) + "&" + form).getBytes("UTF-8"));
                    }
                    try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                        JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
                        result = new ModelResult(json.optInt("ret", -1), json.optInt("errcode", -1), json.optString("msg"));
                    }
                } catch (Exception e) {
                    result = null;
                }
                final ModelResult answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(answer);
                    }
                });
            }
        }.start();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
