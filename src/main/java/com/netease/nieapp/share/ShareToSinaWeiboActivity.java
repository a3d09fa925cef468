/*
 * Shares a ShareContent, passed in as share_info, through the installed Sina Weibo client and
 * reports success. onCreate reads the content, creates the Weibo API object and runs
 * checkClientAndShare. That method either finishes with a toast or sends one request: text plus an
 * image for newer clients, or text alone for older ones. The client replies through a new intent,
 * which onNewIntent passes to the SDK, and the SDK calls back onResponse.
 */
package com.netease.nieapp.share;

import com.nostra13.universalimageloader.core.ImageLoader;
import util.ToastUtil;

import model.ShareContent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import com.netease.nieapp.R;
import com.netease.nieapp.common.NieApp;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.sdk.platformtools.BackwardSupportUtil;

import java.io.File;
import java.io.FileInputStream;

public class ShareToSinaWeiboActivity extends Activity implements
        IWeiboHandler.Response {

    /**
     * Set once in onCreate. The share methods read its fields without null checks.
     */
    private ShareContent shareInfo;

    private IWeiboShareAPI weiboClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareInfo = (ShareContent) getIntent().getSerializableExtra(
                "share_info");
        // Must be created before checkClientAndShare, and onNewIntent reuses it to decode the
        // reply, so both depend on onCreate having run first.
        weiboClient = WeiboShareSDK.createWeiboAPI(this,
                "YOUR_SINA_WEIBO_APP_KEY", true);
        checkClientAndShare();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Responses arrive as a new intent. This activity is passed as the handler, and its onResponse
        // finishes it.
        weiboClient.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Only errCode == 0 shows the success toast and counts the share. Every value finishes the
        // activity.
        switch (response.errCode) {
            case 0:
                onShareSuccess();
                break;
        }
        finish();
    }

    private void checkClientAndShare() {
        if (!weiboClient.isWeiboAppInstalled()) {
            ToastUtil.show(this, "您没有安装新浪微博客户端");
            finish();
            return;
        }
        // A failed environment check is handled like a missing client.
        if (!weiboClient.checkEnvironment(true)) {
            ToastUtil.show(this, "您没有安装新浪微博客户端");
            finish();
        } else if (weiboClient.isWeiboAppSupportAPI()) {
            // clients from API level 10351 on accept text together with an image
            if (weiboClient.getWeiboAppSupportAPI() >= 10351) {
                shareImage();
            } else {
                shareWebPage();
            }
        } else {
            // The client is present but reports no share API support.
            finish();
            ToastUtil.show(this, "不支持此功能");
        }
    }

    private void shareImage() {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = buildTextObject();
        Bitmap image = null;

        // The image comes only from ImageLoader's disk cache. If the URL was never cached or
        // decoding fails, the exception is swallowed and image stays null.
        if (shareInfo.imageUrl != null) {
            try {
                File file = ImageLoader.getInstance()
                        .getDiskCache().get(shareInfo.imageUrl);
                FileInputStream in = new FileInputStream(file);
                // The finally closes the stream even when decoding throws.
                try {
                    image = BackwardSupportUtil.BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
            }
        }

        // Falls back to a bundled drawable so the post normally carries a picture.
        if (image == null) {
            image = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_square_corner);
        }

        // If the bundled drawable also fails to decode, only the text is sent.
        if (image != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(image);
            message.imageObject = imageObject;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction tag for this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        weiboClient.sendRequest(request);
    }

    private void shareWebPage() {
        WeiboMessage message = new WeiboMessage();
        message.mediaObject = buildTextObject();
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        weiboClient.sendRequest(request);
    }

    /**
     * Joins text and URL with one space. A null field appears as the literal null, because that is
     * how Java string concatenation renders it.
     */
    private TextObject buildTextObject() {
        TextObject object = new TextObject();
        object.text = shareInfo.text + " "
                + shareInfo.url;
        return object;
    }

    /**
     * Any result from a started activity ends this one as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Called only from onResponse when errCode is 0.
     */
    private void onShareSuccess() {
        ToastUtil.show(this, "分享成功");
        NieApp.onShareSucceeded();
    }

}
