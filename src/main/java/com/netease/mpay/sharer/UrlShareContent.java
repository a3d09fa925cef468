/*
 * Link share content that adds a source URL and a web page URL to the base fields, appending both
 * to the parcel after them, and can start sharing itself on a background thread that reports
 * through ResultCallback.
 */
package com.netease.mpay.sharer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class UrlShareContent extends ShareContent {

    public interface ResultCallback {
        void onResult(boolean success);
    }

    public String sourceUrl;

    public String webPageUrl;

    public UrlShareContent() {
    }

    /**
     * Reads the base fields first, then sourceUrl and webPageUrl, matching writeToParcel.
     */
    public UrlShareContent(Parcel in) {
        super(in);
        sourceUrl = in.readString();
        webPageUrl = in.readString();
    }

    public UrlShareContent setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
        return this;
    }

    public UrlShareContent setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        return this;
    }

    public void share(Context context, ResultCallback callback) {
        // Returns at once after starting the thread, handing it this content and the callback.
        new BitmapLoaderThread(this, callback).start();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sourceUrl);
        dest.writeString(webPageUrl);
    }

    public static final Parcelable.Creator CREATOR = new UrlShareContentCreator();

}
