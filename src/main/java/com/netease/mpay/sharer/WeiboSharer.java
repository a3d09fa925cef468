/*
 * Shares content to Weibo either through the Weibo share SDK or, when that route is unavailable
 * and the content is a URL share, by opening an in-app web page whose address carries the encoded
 * share fields. A static app key set through setAppKey must exist before construction, since the
 * constructor creates and registers the SDK client only when the installation check passes. share
 * picks the route, and WeiboMessageBuilder turns the content into a multi-message whose media
 * object is a web page, image or text object, with URL, identifier, title, description and
 * thumbnail written onto it.
 */
package com.netease.mpay.sharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.netease.mpay.MpayLoginActionBarActivity;
import com.netease.mpay.sharer.ShareContent.ShareContentType;
import com.netease.mpay.widget.ResourceIds;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import text.codec.StringDecoder;

import java.lang.reflect.Field;
import java.net.URLEncoder;

public class WeiboSharer extends ShareHandler {

    /**
     * Stays null when the installation check failed at construction time.
     */
    protected IWeiboShareAPI client;

    protected Activity activity;

    public WeiboSharer(Activity activity) {
        this.activity = activity;
        if (isWeiboInstalled(activity)) {
            client = WeiboShareSDK.createWeiboAPI(activity, appKey, false);
            client.registerApp();
        }
    }

    /**
     * Shared by all instances and read by both the constructor and isWeiboInstalled, so it must be
     * set before either runs.
     */
    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * True only when an app key is set, the checked package is installed, and a public static int
     * field read by reflection from a class loaded by name equals exactly 22; any reflection
     * failure is printed and yields false.
     */
    public static boolean isWeiboInstalled(Context context) {
        boolean ret = false;
        if (appKey != null && ShareUtils.isPackageInstalled(context, StringDecoder.decode(""))) {
            try {
                Class clazz = Class.forName(StringDecoder.decode(""));
                Field f = clazz.getField(StringDecoder.decode(""));
                int sdk = (Integer) f.get(clazz);
                if (sdk == 22) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Joins the type text, a fixed decoded separator and the current time in milliseconds, so two
     * shares of one type get different ids unless made in the same millisecond; share always
     * passes content.type + "", which is never null.
     */
    private String buildTransaction(String type) {
        return (type == null ? StringDecoder.decode("") : type + StringDecoder.decode(""))
                + System.currentTimeMillis();
    }

    @Override
    public boolean share(ShareContent content, int requestCode) {
        boolean ret = false;
        // The SDK route needs this class's check, the SDK's own app check and a supported API
        // level of at least 10351; otherwise only URL shares fall back to the web route, and other
        // content returns false.
        if (isWeiboInstalled(activity) && client.isWeiboAppInstalled()
                && client.getWeiboAppSupportAPI() >= 10351) {
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = buildTransaction(content.type + "");
            request.multiMessage = new WeiboMessageBuilder(content).build();
            ret = client.sendRequest(request);
        } else if (content instanceof UrlShareContent){
            String template = activity.getResources().getString(
                    ResourceIds.StringIds.netease_mpay__share_with__weibo_web_template);
            // The resource template receives title and then summary as its two format arguments.
            template = String.format(template, content.title, content.summary);
            // Each value is URL-encoded before being joined with the fixed decoded pieces, so
            // characters such as & or spaces cannot split the assembled address.
            String shareUrl = StringDecoder.decode("") + URLEncoder.encode(template)
                    + StringDecoder.decode("") + URLEncoder.encode(content.url)
                    + StringDecoder.decode("")
                    + URLEncoder.encode(((UrlShareContent) content).sourceUrl);
            Bundle args = new Bundle();
            args.putString(StringDecoder.decode(""), shareUrl);
            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), args);
            activity.startActivity(intent);
            // Success here means the activity was started; it does not wait for the share itself.
            ret = true;
        }
        return ret;
    }

    /**
     * An inner class so it can read the outer activity's resources for the URL template.
     */
    protected class WeiboMessageBuilder {

        private WeiboMultiMessage message = new WeiboMultiMessage();

        /**
         * Order matters: the web page, image or text object must be set before ensureMediaObject
         * picks the media object, because setUrl, the identifier, title, description and thumbnail
         * all write onto that media object. A null title or summary throws here.
         */
        public WeiboMessageBuilder(ShareContent content) {
            if (content.type == ShareContentType.TYPE_URL) {
                String template = activity.getResources().getString(
                        ResourceIds.StringIds.netease_mpay__share_with__weibo_web_template);
                template = String.format(template, content.title, content.summary);
                setWebpage(content.url, template);
            } else {
                setText(content.text);
            }
            if (content.image != null) {
                setImage(content.image);
            }
            ensureMediaObject();
            // For a non-URL share that still has a URL, this becomes the action URL of the image
            // or text media object.
            if (content.url != null) {
                setUrl(content.url);
            }
            message.mediaObject.identify = Utility.generateGUID();
            setTitleAndDescription(content.title, content.summary);
            setThumbnail(content.thumbnail);
        }

        // Falls back to the image object, then the text object, when no web page object is set
        private void ensureMediaObject() {

            if (message.mediaObject == null) {
                if (message.imageObject != null) {
                    message.mediaObject = message.imageObject;
                } else if (message.textObject != null) {
                    message.mediaObject = message.textObject;
                } else {
                    throw new RuntimeException(StringDecoder.decode(""));
                }
            }
        }

        /**
         * Passes the bitmap through ShareUtils.cropSquare with 150 before attaching it; a null
         * thumbnail leaves the media object without one.
         */
        public WeiboMessageBuilder setThumbnail(Bitmap thumbnail) {
            if (thumbnail != null) {
                thumbnail = ShareUtils.cropSquare(thumbnail, 150);
                message.mediaObject.setThumbImage(thumbnail);
            }
            return this;
        }

        public WeiboMessageBuilder setUrl(String url) {
            message.mediaObject.actionUrl = url;
            return this;
        }

        /**
         * Either value null throws a RuntimeException before anything is written.
         */
        public WeiboMessageBuilder setTitleAndDescription(String title, String description) {
            if (title == null || description == null) {
                throw new RuntimeException(StringDecoder.decode(""));
            }
            message.mediaObject.title = title;
            message.mediaObject.description = description;
            return this;
        }

        /**
         * Returns the same message instance on each call, not a copy.
         */
        public WeiboMultiMessage build() {
            return message;
        }

        public WeiboMessageBuilder setImage(Bitmap image) {
            ImageObject object = new ImageObject();
            object.setImageObject(image);
            message.imageObject = object;
            return this;
        }

        public WeiboMessageBuilder setText(String text) {
            TextObject object = new TextObject();
            object.text = text;
            message.textObject = object;
            return this;
        }

        /**
         * The web page object becomes the media object directly, so ensureMediaObject keeps it
         * even when an image object is also set.
         */
        public WeiboMessageBuilder setWebpage(String url, String description) {
            WebpageObject object = new WebpageObject();
            object.actionUrl = url;
            object.defaultText = description;
            message.mediaObject = object;
            return this;
        }
    }
}
