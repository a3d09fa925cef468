/*
 * Shares content to Weixin through its SDK, sending a media message either to the chat session or
 * to the timeline scene. A static app id set through setAppId must exist before construction,
 * because the constructor creates and registers the API only when isApiReady passes. share repeats
 * that check together with the SDK's own install and support checks and returns false when any
 * fails. WeixinMessageBuilder maps the content type to a web page, text or image object and adds
 * title, description and a size-limited thumbnail.
 */
package com.netease.mpay.sharer;

import android.content.Context;
import android.graphics.Bitmap;
import com.netease.mpay.sharer.ShareContent.ShareContentType;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import text.codec.StringDecoder;

import java.lang.reflect.Field;

public class WeixinSharer extends ShareHandler {

    /**
     * Null when isApiReady failed at construction.
     */
    protected IWXAPI api;

    private Context context;

    public WeixinSharer(Context context) {
        this.context = context;
        if (isApiReady(context)) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
    }

    private static String appId;

    public static void setAppId(String key) {
        appId = key;
    }

    /**
     * Does not look at the app id; isApiReady adds that. True only when the package is installed
     * and the reflected static int field equals 0x22010003 exactly; reflection errors are printed
     * and give false.
     */
    public static boolean isWeixinInstalled(Context context) {
        boolean ret = false;
        if (ShareUtils.isPackageInstalled(context, StringDecoder.decode(""))) {
            try {
                Class clazz = Class.forName(StringDecoder.decode(""));
                Field f = clazz.getField(StringDecoder.decode(""));
                int build = (Integer) f.get(clazz);
                if (build == 0x22010003) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Type text, a fixed decoded separator and the current milliseconds form the id; share always
     * passes a non-null string.
     */
    private String buildTransaction(String type) {
        return (type == null ? StringDecoder.decode("") : type + StringDecoder.decode(""))
                + System.currentTimeMillis();
    }

    public static boolean isApiReady(Context context) {
        return appId != null && isWeixinInstalled(context);
    }

    @Override
    public boolean share(ShareContent content, int requestCode) {
        boolean ret = false;
        if (isApiReady(context) && api.isWXAppInstalled()
                && api.isWXAppSupportAPI()) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(content.type + "");
            req.message = new WeixinMessageBuilder(content).build();
            // Request code 101 sends to the chat session; every other code, including unknown
            // ones, goes to the timeline.
            req.scene = requestCode == 101 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            ret = api.sendReq(req);
        }
        return ret;
    }

    public static class WeixinMessageBuilder {

        private WXMediaMessage message = new WXMediaMessage();

        public WeixinMessageBuilder() {
        }

        /**
         * A type other than URL, text or image leaves the media object unset. Title and
         * description are applied only when both are present, so the throwing check in
         * setTitleAndDescription is never reached from here.
         */
        public WeixinMessageBuilder(ShareContent content) {
            if (content.type == ShareContentType.TYPE_URL) {
                setWebpageUrl(content.url);
            } else if (content.type == ShareContentType.TYPE_TEXT) {
                setText(content.text);
            } else if (content.type == ShareContentType.TYPE_IMAGE) {
                setImage(content.image);
            }
            if (content.title != null && content.summary != null) {
                setTitleAndDescription(content.title, content.summary);
            }
            setThumbnail(content.thumbnail);
        }

        /**
         * Crops with ShareUtils.cropSquare and 150, skips a null result, then compresses with
         * ShareUtils.compressToLimit against 32 * 1024 = 32768 and stores the resulting bytes in
         * thumbData.
         */
        public WeixinMessageBuilder setThumbnail(Bitmap thumbnail) {
            if (thumbnail != null) {
                thumbnail = ShareUtils.cropSquare(thumbnail, 150);
                if (thumbnail != null) {
                    message.thumbData = ShareUtils.compressToLimit(thumbnail, 32 * 1024);
                }
            }
            return this;
        }

        public WeixinMessageBuilder setWebpageUrl(String url) {
            message.mediaObject = new WXWebpageObject(url);
            return this;
        }

        /**
         * Either value null throws a RuntimeException and leaves the message unchanged.
         */
        public WeixinMessageBuilder setTitleAndDescription(String title, String description) {
            if (title == null || description == null) {
                throw new RuntimeException(StringDecoder.decode(""));
            }
            message.title = title;
            message.description = description;
            return this;
        }

        /**
         * Returns the same message instance on each call.
         */
        public WXMediaMessage build() {
            return message;
        }

        public WeixinMessageBuilder setImage(Bitmap image) {
            message.mediaObject = new WXImageObject(image);
            return this;
        }

        public WeixinMessageBuilder setText(String text) {
            message.mediaObject = new WXTextObject(text);
            return this;
        }
    }
}
