package com.netease.nieapp.share;

import util.ToastUtil;

import model.ShareContent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import az.d_2;
import az.g_2;
import az.h_2;
import az.l_2;
import az.n_2;
import az.r_2;

import com.netease.nieapp.R;
import com.netease.nieapp.common.NieApp;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.a_2;
import com.sina.weibo.sdk.api.b_2;
import com.tencent.mm.sdk.platformtools.c_2;

import java.io.File;
import java.io.FileInputStream;

/**
 * Launched with a ShareContent under "share_info". It posts that content to the Sina Weibo client
 * and finishes whatever the outcome.
 */
public class ShareToSinaWeiboActivity extends Activity implements
        g_2.b_2 {

    private ShareContent shareInfo;

    private h_2 weiboClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareInfo = (ShareContent) getIntent().getSerializableExtra(
                "share_info");
        weiboClient = r_2.a(this,
                "YOUR_SINA_WEIBO_APP_KEY");
        checkClientAndShare();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Responses arrive as a new intent. This activity is passed as the handler, and its a(d_2)
        // finishes it.
        weiboClient.a(intent, this);
    }

    @Override
    public void a(d_2 response) {
        // Only b == 0 shows the success toast and counts the share. Every value finishes the
        // activity.
        switch (response.b) {
            case 0:
                onShareSuccess();
                break;
        }
        finish();
    }

    private void checkClientAndShare() {
        if (!weiboClient.a()) {
            ToastUtil.show(this, "您没有安装新浪微博客户端");
            finish();
        }
        if (!weiboClient.a(true)) {
            ToastUtil.show(this, "您没有安装新浪微博客户端");
            finish();
        } else if (weiboClient.b()) {
            // clients from API level 10351 on accept text together with an image
            if (weiboClient.c() >= 10351) {
                shareImage();
            } else {
                shareWebPage();
            }
        } else {
            finish();
            ToastUtil.show(this, "不支持此功能");
        }
    }

    private void shareImage() {
        b_2 message = new b_2();
        message.a = buildTextObject();
        // Falls back to the bundled square icon when there is no image url, the cached file lookup
        // throws, or decoding yields null.
        Bitmap image = null;

        if (shareInfo.imageUrl != null) {
            try {
                File file = an.d_2.a()
                        .e().a(shareInfo.imageUrl);
                image = c_2.b_2.a(new FileInputStream(file));
            } catch (Exception e) {
            }
        }

        if (image == null) {
            image = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_square_corner);
        }

        // The image part is attached only if even the fallback decoded. The text is sent either
        // way.
        if (image != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.b(image);
            message.b = imageObject;
        }

        n_2 request = new n_2();
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = message;
        weiboClient.a(request);
    }

    private void shareWebPage() {
        a_2 message = new a_2();
        message.a = buildTextObject();
        l_2 request = new l_2();
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = message;
        weiboClient.a(request);
    }

    private TextObject buildTextObject() {
        TextObject object = new TextObject();
        // A null text or url is concatenated as "null". Text "Hi" with url "u" gives "Hi u".
        object.n = shareInfo.text + " "
                + shareInfo.url;
        return object;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result closes this screen.
        finish();
    }

    private void onShareSuccess() {
        ToastUtil.show(this, "分享成功");
        NieApp.onShareSucceeded();
    }

}
