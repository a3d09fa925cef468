/*
 * Sends share content to QQ friends or Qzone, either through the Tencent SDK or, for Qzone links
 * when the SDK path cannot be used, by opening a web page. The static app id, set through
 * setAppId, gates everything: isAvailable needs it plus an installed and checked QQ package, and
 * only then does the constructor create the Tencent instance. share picks the path, builds a
 * Bundle with one of the two inner builders, which write the content image to a JPEG file and pass
 * its path, and registers a QqListener that reports the outcome as the activity result.
 */
package com.netease.mpay.sharer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.netease.mpay.LocalAccountStore;
import com.netease.mpay.MpayLoginActionBarActivity;
import com.netease.mpay.sharer.ShareContent.ShareContentType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import text.codec.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class QqSharer extends ShareHandler {
    /**
     * Read by isAvailable and the constructor; while it is null, isAvailable is false.
     */
    private static String appId;
    protected Activity activity;
    protected Tencent tencent;

    public QqSharer(Activity act) {
        if (isAvailable(act)) {
            // Otherwise tencent stays null; share reaches the SDK calls only when its own
            // isAvailable check passes.
            tencent = Tencent.createInstance(appId, act.getApplicationContext());
        }
        activity = act;
    }

    @SuppressLint("SimpleDateFormat")
    private String saveBitmapToCache(Bitmap bitmap) {
        // Returns the written file's path, or null when the bitmap is null or any step of writing
        // fails.
        String str = null;
        if (bitmap != null) {
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat f = new SimpleDateFormat(StringDecoder.decode(""));
            // The name joins the storage dir, the formatted date and the current millisecond
            // count, so saves in different milliseconds get different names.
            str = LocalAccountStore.getStorageDir() + f.format(gc.getTime()) + StringDecoder.decode("")
                    + gc.getTimeInMillis() + StringDecoder.decode("");
            try {
                FileOutputStream fos;
                File f2 = new File(str);
                // A leftover file at the same path is replaced rather than appended to.
                if (f2.exists()) {
                    f2.delete();
                }
                f2.createNewFile();
                fos = new FileOutputStream(f2);
                // Quality 100 keeps full JPEG quality; no size limit is applied here, unlike
                // ShareUtils.compressToLimit.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                str = null;
            }
        }
        return str;
    }
    
    public static void setAppId(String id) {
        appId = id;
    }
    
    public class QzoneParamsBuilder {
        private Bundle params = new Bundle();

        /**
         * Fills the Bundle in one pass: a fixed int, a one-item list holding the cached image
         * path, then title and summary, then the target URL; a null title throws before the URL is
         * set.
         */
        public QzoneParamsBuilder(ShareContent content) {
            params.putInt(StringDecoder.decode(""), 1);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(saveBitmapToCache(content.image));
            params.putStringArrayList(StringDecoder.decode(""), imageUrls);

            setTitleAndSummary(content.title, content.summary);
            setTargetUrl(content.url);
        }

        /**
         * Returns the live Bundle, so later setter calls on the same builder still change it.
         */
        public Bundle build() {
            return params;
        }

        public QzoneParamsBuilder setTargetUrl(String url) {
            params.putString(StringDecoder.decode(""), url);
            return this;
        }

        /**
         * A null summary is stored as is; only the title is checked.
         */
        public QzoneParamsBuilder setTitleAndSummary(String title, String summary) {
            // title is required in Qzone sharing
            if (title == null) {
                throw new RuntimeException(StringDecoder.decode(""));
            }
            params.putString(StringDecoder.decode(""), title);
            params.putString(StringDecoder.decode(""), summary);
            return this;
        }
    }

    public class QqFriendParamsBuilder {
        private Bundle params = new Bundle();

        /**
         * URL content gets the value 1, the target URL and the image path; image content gets the
         * value 5 and the image path; text content gets neither, only the title and summary set
         * below.
         */
        public QqFriendParamsBuilder(ShareContent content) {
            if (content.type == ShareContentType.TYPE_URL) {
                params.putInt(StringDecoder.decode(""), 1);
                setTargetUrl(content.url);
                params.putString(StringDecoder.decode(""), saveBitmapToCache(content.image));
            } else if (content.type == ShareContentType.TYPE_IMAGE) {
                params.putInt(StringDecoder.decode(""), 5);
                params.putString(StringDecoder.decode(""), saveBitmapToCache(content.image));
            }

            // Runs for every content type, so a null title throws here whatever the type.
            setTitleAndSummary(content.title, content.summary);
        }

        public Bundle build() {
            return params;
        }

        public QqFriendParamsBuilder setTargetUrl(String url) {
            params.putString(StringDecoder.decode(""), url);
            return this;
        }

        public QqFriendParamsBuilder setTitleAndSummary(String title, String summary) {
            // title is required in QQ sharing
            if (title == null) {
                throw new RuntimeException(StringDecoder.decode(""));
            }
            params.putString(StringDecoder.decode(""), title);
            params.putString(StringDecoder.decode(""), summary);
            return this;
        }
    }

    /**
     * Turns the SDK callback into the activity result: code 201 for cancel or error,
     * ShareActivity.SHARE_COMPLETE on completion; the response object is not read.
     */
    public class QqListener implements IUiListener {
        Context context;

        public QqListener(Context ctx) {
            context = ctx;
        }

        @Override
        public void onCancel() {
            activity.setResult(201);
        }

        @Override
        public void onError(UiError err) {
            activity.setResult(201);
        }

        @Override
        public void onComplete(Object resp) {
            activity.setResult(ShareActivity.SHARE_COMPLETE);
        }

    }

    // true only if the package is installed and both looked-up fields hold the expected values
    public static boolean checkQqInstalled(Context context) {
        boolean installed = false;
        // Reflection runs only after the package check passes; otherwise the result stays false.
        if (ShareUtils.isPackageInstalled(context, StringDecoder.decode(""))) {
            // Any reflective failure, such as a missing class or field, is caught and printed,
            // leaving the result false.
            try {
                Class<?> constantsClass = Class
                        .forName(StringDecoder.decode(""));
                Field privateField =
                        constantsClass.getDeclaredField(StringDecoder.decode(""));
                // getDeclaredField plus setAccessible lets the private field be read; the public
                // one needs only getField.
                privateField.setAccessible(true);
                Field publicField =
                        constantsClass.getField(StringDecoder.decode(""));

                if (StringDecoder.decode("").equals(privateField.get(constantsClass))
                        && StringDecoder.decode("").equals(publicField.get(constantsClass))) {
                    installed = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return installed;
    }

    public static boolean isAvailable(Context context) {
        // appId is tested first, so without an app id the package and reflection checks are
        // skipped.
        return appId != null && checkQqInstalled(context);
    }

    @Override
    public boolean share(ShareContent content, int target) {
        boolean available = isAvailable(activity);
        // QQ friend needs the SDK path and non-text content; Qzone takes only URL content, using
        // the SDK when available and the web page otherwise; every other combination returns
        // false. For example, SHARE_TO_QQ_QZONE with a TYPE_URL UrlShareContent and QQ not
        // installed opens the web page and returns true.
        if (target == ShareActivity.SHARE_TO_QQ_FRIEND && available && content.type != ShareContentType.TYPE_TEXT) {
            // shared through the SDK below
        } else if (target == ShareActivity.SHARE_TO_QQ_QZONE && content.type == ShareContentType.TYPE_URL) {
            if (available) {
                // shared through the SDK below
            } else if (content instanceof UrlShareContent) {
                // Each value goes through the one-argument URLEncoder.encode, which uses the
                // platform default charset; a null url, title, summary or sourceUrl throws
                // NullPointerException here, which dispatch turns into false.
                String params = StringDecoder.decode("") + URLEncoder.encode(content.url) + StringDecoder.decode("") + URLEncoder.encode(content.title)
                        + StringDecoder.decode("") + URLEncoder.encode(content.summary) + StringDecoder.decode("") + URLEncoder.encode(((UrlShareContent)content).sourceUrl);
                Bundle extras = new Bundle();
                extras.putString(StringDecoder.decode(""), params);
                // The encoded query string travels to the launched page inside the extras Bundle.
                Intent launchIntent = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), extras);
                activity.startActivity(launchIntent);
                
                // Returns right after starting the page; no result code is set on this path.
                return true;
            } else {
                // nothing is sent, but the request still counts as handled
                return true;
            }
        } else {
            return false;
        }
        
        switch (target) {
            case ShareActivity.SHARE_TO_QQ_FRIEND:
                // The listener is given this activity, so the SDK callbacks set this activity's
                // result.
                tencent.shareToQQ(activity, new QqFriendParamsBuilder(content).build(), new QqListener(activity));
                break;
            case ShareActivity.SHARE_TO_QQ_QZONE:
                tencent.shareToQzone(activity, new QzoneParamsBuilder(content).build(), new QqListener(activity));
                break;
            default:
                return false;
        }

        return true;
    }

}
