package com.netease.nieapp.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import bm.h_2;

import bo.g_2;

import com.netease.nieapp.R;

import java.io.File;
import java.io.FileInputStream;

/**
 * Expects share_text, share_url and share_icon_url extras. Returns the outcome to its caller
 * through setResult.
 */
public class ShareToTXWeiboActivity extends Activity implements br.a_2 {

    public static final String EXTRA_SHARE_TEXT = "share_text";

    public static final String EXTRA_SHARE_URL = "share_url";

    public static final String EXTRA_SHARE_ICON_URL = "share_icon_url";

    private String shareText;
    private String shareUrl;
    private String shareIconUrl;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Toasts use the application context so they still show after finish().
        context = getApplicationContext();
        Intent intent = getIntent();
        shareText = intent.getStringExtra(EXTRA_SHARE_TEXT);
        shareUrl = intent.getStringExtra(EXTRA_SHARE_URL);
        shareIconUrl = intent.getStringExtra(EXTRA_SHARE_ICON_URL);
        publishShare();
    }

    /**
     * On success the token is stored and publishShare() runs again, this time finding it. Every
     * failure shows a toast and finishes.
     */
    private void startAuthorize(long clientId, String clientSecret) {
        final Context appContext = getApplicationContext();
        com.tencent.weibo.sdk.android.component.sso.a_2.a(context, clientId, clientSecret,
                new com.tencent.weibo.sdk.android.component.sso.b_2() {
                    @Override
                    public void a() {
                        Toast.makeText(ShareToTXWeiboActivity.this.context,
                                "没有安装腾讯微博", Toast.LENGTH_LONG).show();
                        com.tencent.weibo.sdk.android.component.sso.a_2
                                .a(ShareToTXWeiboActivity.this.context);
                        finish();
                    }

                    @Override
                    public void b() {
                        Toast.makeText(ShareToTXWeiboActivity.this.context,
                                "微博版本错误", Toast.LENGTH_LONG).show();
                        com.tencent.weibo.sdk.android.component.sso.a_2
                                .a(ShareToTXWeiboActivity.this.context);
                        finish();
                    }

                    @Override
                    public void a(int errorCode, String errorMsg) {
                        Toast.makeText(ShareToTXWeiboActivity.this.context,
                                "授权失败", Toast.LENGTH_LONG).show();
                        com.tencent.weibo.sdk.android.component.sso.a_2
                                .a(ShareToTXWeiboActivity.this.context);
                        finish();
                    }

                    @Override
                    public void a(String openId, com.tencent.weibo.sdk.android.component.sso.c_2 tokenInfo) {
                        Toast.makeText(ShareToTXWeiboActivity.this.context,
                                "授权成功", Toast.LENGTH_LONG).show();
                        g_2.a(appContext,
                                "ACCESS_TOKEN", tokenInfo.a);
                        g_2.a(appContext,
                                "EXPIRES_IN", String.valueOf(tokenInfo.b));
                        g_2.a(appContext,
                                "OPEN_ID", tokenInfo.d);
                        g_2.a(appContext,
                                "REFRESH_TOKEN", "");
                        // Must stay equal to the client id passed to startAuthorize in
                        // publishShare.
                        g_2.a(appContext,
                                "CLIENT_ID", String.valueOf(801520342L));
                        // Stored in seconds: 1700000000123 ms becomes "1700000000".
                        g_2.a(appContext,
                                "AUTHORIZETIME", String.valueOf(System
                                        .currentTimeMillis() / 1000l));
                        com.tencent.weibo.sdk.android.component.sso.a_2
                                .a(ShareToTXWeiboActivity.this.context);
                        publishShare();
                    }
                });
        com.tencent.weibo.sdk.android.component.sso.a_2.a(this, "");
    }

    private void publishShare() {
        String accessToken = g_2.a(context,
                "ACCESS_TOKEN");
        // An empty stored token counts as none and triggers authorization first.
        if (accessToken == null || "".equals(accessToken)) {
            startAuthorize(801520342L,
                    "YOUR_TX_WEIBO_APP_SECRET");
        } else {
            bq.a_2 token = new bq.a_2(accessToken);
            h_2 myTViterApi = new h_2(token);
            Bitmap image = null;
            // Same image fallback as the Sina share: the bundled icon is used when the cached file
            // is missing or undecodable.
            if (shareIconUrl != null) {
                try {
                    File file = an.d_2.a()
                            .e().a(shareIconUrl);
                    image = com.tencent.mm.sdk.platformtools.c_2.b_2
                            .a(new FileInputStream(file));
                } catch (Exception e) {
                }
            }

            if (image == null) {
                image = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_square_corner);
            }

            // Text-only overload, used only when even the bundled icon fails to decode.
            if (image == null) {
                myTViterApi.a(context, shareText + " " + shareUrl,
                        "json", 0.0, 0.0, 0, 0, this, null, 4);
            } else {
                myTViterApi.a(context, shareText + " " + shareUrl,
                        "json", 0.0, 0.0,
                        image, 0, 0, this, null, 4);
            }
        }
    }

    @Override
    public void a(Object object) {
        String failedReason = "";
        // Becomes 1 only when response.a() is false and response.j() is true. Every other path
        // keeps 2.
        int result = 2;
        if (object != null) {
            bq.e_2 response = (bq.e_2) object;
            if (!response.a()) {
                if (response.j()) {
                    result = 1;
                    failedReason = "";
                } else {
                    failedReason = response.k();
                }
            } else {
                failedReason = response.k();
            }

        } else {
            // A null response still reports a reason, so the caller always has text to show.
            failedReason = "分享失败";
        }
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("failed_reason", failedReason);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
