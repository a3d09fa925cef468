/*
 * Publishes text, a link and an optional image to Tencent Weibo, authorizing first when no access
 * token is stored. onCreate reads three string extras and calls publishShare. Without a token,
 * startAuthorize registers an SSO listener and starts authorization. On success the listener saves
 * the token data and calls publishShare again; every other listener outcome shows a toast and
 * finishes. The post goes through WeiboAPI with this activity as the callback, and onResult hands
 * a result code and failure reason back to the caller.
 */
package com.netease.nieapp.share;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboAPI;

import com.tencent.weibo.sdk.android.api.util.Util;

import com.netease.nieapp.R;

import java.io.File;
import java.io.FileInputStream;

public class ShareToTXWeiboActivity extends Activity implements com.tencent.weibo.sdk.android.network.HttpCallback {

    /**
     * Intent extra keys the caller fills. Any of them may be absent, which leaves the matching
     * field null; null text or URL then shows up as the word null in the post.
     */
    public static final String EXTRA_SHARE_TEXT = "share_text";

    public static final String EXTRA_SHARE_URL = "share_url";

    public static final String EXTRA_SHARE_ICON_URL = "share_icon_url";

    private String shareText;
    private String shareUrl;
    private String shareIconUrl;
    /**
     * Application context, used for toasts, SSO registration and token storage, so none of these
     * keep a reference to the activity.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = getApplicationContext();
        Intent intent = getIntent();
        shareText = intent.getStringExtra(EXTRA_SHARE_TEXT);
        shareUrl = intent.getStringExtra(EXTRA_SHARE_URL);
        shareIconUrl = intent.getStringExtra(EXTRA_SHARE_ICON_URL);
        publishShare();
    }

    /**
     * Registers the listener with the given client id and secret, then starts authorization from
     * this activity. Every callback unregisters the listener before it finishes or publishes, so a
     * later call registers it afresh.
     */
    private void startAuthorize(long clientId, String clientSecret) {
        final Context appContext = getApplicationContext();
        com.tencent.weibo.sdk.android.component.sso.AuthHelper.register(context, clientId, clientSecret,
                new com.tencent.weibo.sdk.android.component.sso.OnAuthListener() {
                    @Override
                    public void onWeiBoNotInstalled() {
                        Toast.makeText(ShareToTXWeiboActivity.this.context,
                                "没有安装腾讯微博", Toast.LENGTH_LONG).show();
                        com.tencent.weibo.sdk.android.component.sso.AuthHelper
                                .unregister(ShareToTXWeiboActivity.this.context);
                        finish();
                    }

                    @Override
                    public void onWeiboVersionMisMatch() {
                        Toast.makeText(ShareToTXWeiboActivity.this.context,
                                "微博版本错误", Toast.LENGTH_LONG).show();
                        com.tencent.weibo.sdk.android.component.sso.AuthHelper
                                .unregister(ShareToTXWeiboActivity.this.context);
                        finish();
                    }

                    @Override
                    public void onAuthFail(int errorCode, String errorMsg) {
                        Toast.makeText(ShareToTXWeiboActivity.this.context,
                                "授权失败", Toast.LENGTH_LONG).show();
                        com.tencent.weibo.sdk.android.component.sso.AuthHelper
                                .unregister(ShareToTXWeiboActivity.this.context);
                        finish();
                    }

                    @Override
                    public void onAuthPassed(String openId, com.tencent.weibo.sdk.android.component.sso.WeiboToken tokenInfo) {
                        Toast.makeText(ShareToTXWeiboActivity.this.context,
                                "授权成功", Toast.LENGTH_LONG).show();
                        // Saves the token fields as shared persistent values. publishShare checks
                        // only ACCESS_TOKEN.
                        Util.saveSharePersistent(appContext,
                                "ACCESS_TOKEN", tokenInfo.accessToken);
                        Util.saveSharePersistent(appContext,
                                "EXPIRES_IN", String.valueOf(tokenInfo.expiresIn));
                        Util.saveSharePersistent(appContext,
                                "OPEN_ID", tokenInfo.openID);
                        Util.saveSharePersistent(appContext,
                                "REFRESH_TOKEN", "");
                        Util.saveSharePersistent(appContext,
                                "CLIENT_ID", String.valueOf(801520342L));
                        // Stores seconds rather than milliseconds: the current millis divided by
                        // 1000, so 5000 ms becomes 5.
                        Util.saveSharePersistent(appContext,
                                "AUTHORIZETIME", String.valueOf(System
                                        .currentTimeMillis() / 1000l));
                        com.tencent.weibo.sdk.android.component.sso.AuthHelper
                                .unregister(ShareToTXWeiboActivity.this.context);
                        // Re-enters publishShare so it reads the freshly saved token and posts.
                        publishShare();
                    }
                });
        com.tencent.weibo.sdk.android.component.sso.AuthHelper.auth(this, "");
    }

    private void publishShare() {
        String accessToken = Util.getSharePersistent(context,
                "ACCESS_TOKEN");
        // A null or empty token starts authorization. A stored but expired token still takes the
        // posting branch, and expiry only shows up later in onResult.
        if (accessToken == null || "".equals(accessToken)) {
            startAuthorize(801520342L,
                    "YOUR_TX_WEIBO_APP_SECRET");
        } else {
            com.tencent.weibo.sdk.android.model.AccountModel token = new com.tencent.weibo.sdk.android.model.AccountModel(accessToken);
            WeiboAPI myTViterApi = new WeiboAPI(token);
            Bitmap image = null;
            // Same disk-cache lookup as the Sina share. Any failure is swallowed and leaves image
            // null.
            if (shareIconUrl != null) {
                FileInputStream in = null;
                try {
                    File file = ImageLoader.getInstance()
                            .getDiskCache().get(shareIconUrl);
                    in = new FileInputStream(file);
                    image = com.tencent.mm.sdk.platformtools.BackwardSupportUtil.BitmapFactory
                            .decodeStream(in);
                } catch (Exception e) {
                } finally {
                    // The stream is closed only if it was opened, and an error while closing is
                    // ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // Falls back to a bundled drawable before giving up on a picture.
            if (image == null) {
                image = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_square_corner);
            }

            // addWeibo posts text only, while addPic sends the same text with the bitmap. Both
            // calls pass the same format, zero coordinates and this activity as the callback.
            if (image == null) {
                myTViterApi.addWeibo(context, shareText + " " + shareUrl,
                        "json", 0.0, 0.0, 0, 0, this, null, 4);
            } else {
                myTViterApi.addPic(context, shareText + " " + shareUrl,
                        "json", 0.0, 0.0,
                        image, 0, 0, this, null, 4);
            }
        }
    }

    @Override
    public void onResult(Object object) {
        // A null object means no response came back, so a fixed failure message is used. Expired
        // or unsuccessful responses carry the server's error message instead.
        String failedReason = "";
        // Becomes 1 only when response.isExpires() is false and response.isSuccess() is true. Every other path
        // keeps 2.
        int result = 2;
        if (object != null) {
            com.tencent.weibo.sdk.android.model.ModelResult response = (com.tencent.weibo.sdk.android.model.ModelResult) object;
            if (!response.isExpires()) {
                if (response.isSuccess()) {
                    result = 1;
                    failedReason = "";
                } else {
                    failedReason = response.getError_message();
                }
            } else {
                failedReason = response.getError_message();
            }

        } else {
            failedReason = "分享失败";
        }
        // The caller always receives RESULT_OK and has to read the result extra, 1 on success and
        // 2 otherwise, together with failed_reason.
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("failed_reason", failedReason);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
