/*
 * Sends a share's text, link and image to the target picked in the share picker. The target number
 * is content.type, or content.shareType when type is 0. Targets 1 and 6 fill content and open an
 * app screen by class name with it as the "share_info" extra. Targets 2 and 3 go through the Yixin
 * SDK, 4 and 5 through the Weixin SDK, and any other number shows a toast.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import im.yixin.sdk.api.ApiRegistry;
import im.yixin.sdk.api.SessionMessages;
import im.yixin.sdk.api.YXApi;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

import model.GameInfo;
import model.ShareContent;
import util.ToastUtil;

/**
 * Sends a text with its link (and an image URL) of the older version's screens to the target the
 * user picked in the share picker (see {@link ShareContent} for the target numbers).
 */
public class ShareHelper {
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String YX_APP_ID = "YOUR_WX_APP_ID";
    /** The target screens, named (they join the build after this class). */
    static final String SINA_WEIBO_SCREEN = "com.netease.nieapp.share.ShareToSinaWeiboActivity";
    static final String TEXT_SCREEN = "com.netease.nieapp.ShareTextActivity";

    /** Shares a game: its share text and its official page, with its icon. */
    public static void share(Activity activity, ShareContent content, GameInfo game) {
        // The game's iconUrl is the image, its share field the text and its officialUrl the link.
        share(activity, content, game.iconUrl, game.share, game.officialUrl);
    }

    public static void share(Activity activity, ShareContent content, String image, String text, String url) {
        // For example, type 0 with shareType 5 picks 5, which sends to Weixin with scene 1.
        int target = content.type != 0 ? content.type : content.shareType;
        switch (target) {
        case 1:
            content.imageUrl = image;
            content.text = text;
            content.url = url;
            startTarget(activity, content, SINA_WEIBO_SCREEN);
            break;
        case 2:
        case 3:
            // Each pair maps its first number to 0 and its second to 1: 2 gives type 0 and 3 gives
            // 1, and likewise 4 gives scene 0 and 5 gives 1.
            shareToYixin(activity, text, url, target == 2 ? 0 : 1);
            break;
        case 4:
        case 5:
            shareToWeixin(activity, text, url, target == 4 ? 0 : 1);
            break;
        case 6:
            // Target 6 writes its number back to type and puts the data in iconUrl, shareText and
            // shareUrl, unlike target 1's imageUrl, text and url. A null name falls back to
            // platformName.
            content.type = target;
            content.iconUrl = image;
            content.shareText = text;
            content.shareUrl = url;
            if (content.name == null) {
                content.name = content.platformName;
            }
            startTarget(activity, content, TEXT_SCREEN);
            break;
        default:
            ToastUtil.show(activity, "不支持的分享方式");
            break;
        }
    }

    private static void startTarget(Activity activity, ShareContent content, String screen) {
        Intent intent = new Intent();
        // The screen is opened by class name, so a name that does not resolve makes startActivity
        // throw.
        intent.setClassName(activity, screen);
        intent.putExtra("share_info", content);
        activity.startActivity(intent);
    }

    private static void shareToWeixin(Activity activity, String text, String url, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        // The app id is registered before the install check; when Weixin is not installed, only a
        // toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(activity, "未安装微信");
            return;
        }
        // The text is both title and description of the link message, and the transaction id is
        // the current time in milliseconds.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = text;
        message.description = text;
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        request.scene = scene;
        api.sendReq(request);
    }

    private static void shareToYixin(Activity activity, String text, String url, int type) {
        YXApi api = ApiRegistry.createYXAPI(activity, YX_APP_ID);
        api.sendToChannel();
        // When Yixin is not available, only a toast is shown and no request is sent.
        if (!api.isAppAvailable()) {
            ToastUtil.show(activity, "未安装易信");
            return;
        }
        YXMessage message = new YXMessage(new YXWebPageMessageData(url));
        message.title = text;
        message.description = text;
        SessionMessages.RequestEnvelope request = new SessionMessages.RequestEnvelope();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        // The type carries the 0 or 1 derived from the target number.
        request.type = type;
        api.sendRequest(request);
    }
}
