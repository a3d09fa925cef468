/*
 * Shares content to Yixin through its SDK or, for request code 104 with URL content when the SDK
 * check fails, through an in-app web page whose address carries the encoded share fields. A static
 * app id from setAppId must be set before construction, since the constructor creates the API and
 * calls sendToChannel only when isYixinInstalled passes. YixinMessageBuilder maps the content type
 * to web page, text or image data and always sets title, description and thumbnail.
 */
package com.netease.mpay.sharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import text.codec.StringDecoder;

import com.netease.mpay.MpayLoginActionBarActivity;
import com.netease.mpay.sharer.ShareContent.ShareContentType;

import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.lang.reflect.Field;
import java.net.URLEncoder;

public class YixinSharer extends ShareHandler {

    /**
     * Null when the installation check failed at construction.
     */
    protected im.yixin.sdk.api.YXApi api;

    private Activity activity;

    public YixinSharer(Activity activity) {
        this.activity = activity;
        if (isYixinInstalled(activity)) {
            api = im.yixin.sdk.api.ApiRegistry.createYXAPI(activity, appId);
            api.sendToChannel();
        }
    }

    private static String appId;

    public static void setAppId(String appId) {
        YixinSharer.appId = appId;
    }

    /**
     * True only when an app id is set, the package is installed, and the reflected static field,
     * cast to Long, equals 10002; a field of another type throws ClassCastException, which is
     * printed and gives false.
     */
    public static boolean isYixinInstalled(Context context) {
        boolean ret = false;
        if (appId != null && ShareUtils.isPackageInstalled(context, StringDecoder.decode(""))) {
            try {
                Class clazz = Class.forName(StringDecoder.decode(""));
                Field f = clazz.getField(StringDecoder.decode(""));
                long sdk = (Long) f.get(clazz);
                if (sdk == 10002) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Type text, a fixed decoded separator and the current milliseconds form the transaction id;
     * share always passes a non-null string.
     */
    private String buildTransaction(String type) {
        return (type == null ? StringDecoder.decode("") : type + StringDecoder.decode(""))
                + System.currentTimeMillis();
    }

    @Override
    public boolean share(ShareContent content, int requestCode) {
        boolean ret = false;

        if (isYixinInstalled(activity)) {
            im.yixin.sdk.api.SessionMessages.RequestEnvelope env = new im.yixin.sdk.api.SessionMessages.RequestEnvelope();
            env.transaction = buildTransaction(content.type + "");
            env.message = new YixinMessageBuilder(content).build();
            // Request code 103 gives envelope type 0; any other code gives 1.
            env.type = requestCode != 103 ? 1 : 0;
            ret = api.sendRequest(env);
        } else if (requestCode == 104 &&
                content instanceof UrlShareContent) {
            // URL, title, summary and source URL are each URL-encoded and placed between fixed
            // decoded pieces, in that order.
            String shareUrl = StringDecoder.decode("") + URLEncoder.encode(content.url)
                    + StringDecoder.decode("") + URLEncoder.encode(content.title)
                    + StringDecoder.decode("") + URLEncoder.encode(content.summary)
                    + StringDecoder.decode("") + URLEncoder.encode(((UrlShareContent) content).sourceUrl);
            Bundle args = new Bundle();
            args.putString(StringDecoder.decode(""), shareUrl);
            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), args);
            activity.startActivity(intent);
            // Success here means the activity was started, not that the share finished.
            ret = true;
        }
        return ret;
    }

    public static class YixinMessageBuilder {

        private YXMessage message = new YXMessage();

        public YixinMessageBuilder() {
        }

        /**
         * Unlike the Weixin builder, title and description are always applied, so content missing
         * either one throws a RuntimeException. An unknown type leaves messageData unset.
         */
        public YixinMessageBuilder(ShareContent content) {
            if (content.type == ShareContentType.TYPE_URL) {
                setWebpageUrl(content.url);
            } else if (content.type == ShareContentType.TYPE_TEXT) {
                setText(content.text);
            } else if (content.type == ShareContentType.TYPE_IMAGE) {
                setImage(content.image);
            }
            setTitleAndDescription(content.title, content.summary);
            setThumbnail(content.thumbnail);
        }

        /**
         * Crops with ShareUtils.cropSquare and 150, skips a null result, then compresses against a
         * 32768-byte limit into thumbData.
         */
        public YixinMessageBuilder setThumbnail(Bitmap thumbnail) {
            if (thumbnail != null) {
                thumbnail = ShareUtils.cropSquare(thumbnail, 150);
                if (thumbnail != null) {
                    message.thumbData = ShareUtils.compressToLimit(thumbnail, 32 * 1024);
                }
            }
            return this;
        }

        public YixinMessageBuilder setWebpageUrl(String url) {
            message.messageData = new YXWebPageMessageData(url);
            return this;
        }

        /**
         * Either value null throws before the message is touched.
         */
        public YixinMessageBuilder setTitleAndDescription(String title, String description) {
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
        public YXMessage build() {
            return message;
        }

        public YixinMessageBuilder setImage(Bitmap image) {
            message.messageData = new YXImageMessageData(image);
            return this;
        }

        public YixinMessageBuilder setText(String text) {
            message.messageData = new YXTextMessageData(text);
            return this;
        }
    }
}
