/*
 * Image model with a url and pixel dimensions that is passed as a Parcelable. sanitize rejects an
 * empty url and clamps negative sizes. Two static helpers work on an ImageView: one loads a
 * thumbnail through AppImageLoader at a size derived from the screen width, and the other binds
 * hover and click handling through HoverHelper.
 */
package com.netease.nieapp.model.thread;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.netease.nieapp.R;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.HoverHelper;

public class Image implements Parcelable, ParamChecker.Validatable {
    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("width")
    public int width;

    @Expose
    @SerializedName("height")
    public int height;

    public Image() {
    }

    /**
     * The read order url, width, height must match writeToParcel.
     */
    protected Image(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static void loadImage(final ImageView iv, String url) {
        if (url != null) {
            // Thumbnail fills a third of the screen width minus the paddings
            final int thumbWidth = (ViewUtils2.getScreenWidth(iv.getContext()) - 2 * iv.getResources().getDimensionPixelSize(R.dimen.spacing_normal)
                    - 2 * iv.getResources().getDimensionPixelSize(R.dimen.spacing_tiny)) / 3;
            // Example: with a 1080px screen, spacing_normal 16px and spacing_tiny 4px, the width
            // is (1080-32-8)/3 = 346 and the height is (int)(346/1.3375) = 258.
            final int thumbHeight = (int) (thumbWidth / 1.3375f);
            // The ImageViewAware subclass reports the fixed thumbnail size to the loader instead
            // of the view's own dimensions.
            AppImageLoader.getInstance().displayImageWithFallback(url.startsWith("file://") ? url : ImageUrls.getCachedUrl(url, thumbWidth, thumbHeight), new ImageViewAware(iv) {
                @Override
                public int getWidth() {
                    return thumbWidth;
                }

                @Override
                public int getHeight() {
                    return thumbHeight;
                }
            }, AppImageLoader.getInstance().getLightPlaceholderOptions(),
                    new FadeInImageListener(), null,
                    AppImageLoader.ExtraDisplayOptions.create().setClearBeforeLoad(false));
        }
    }

    /**
     * Does nothing for a null url. Otherwise it only hands the view, url and listener to
     * HoverHelper and loads nothing itself.
     */
    public static void loadImageWithListener(final ImageView iv, final String url, View.OnClickListener onClickListener) {
        if (url != null) {
            HoverHelper.bindHoverClickToView(iv, url, onClickListener);
        }
    }

    /**
     * An empty url is logged and the image is rejected with null. Negative width or height is
     * clamped to 0.
     */
    public Image sanitize() {
        if (TextUtils.isEmpty(url)) {
            ParamChecker.logWarning("url", url);
            return null;
        }
        if (width < 0)
            width = 0;
        if (height < 0)
            height = 0;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Android uses CREATOR to rebuild Image instances and arrays from a Parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public Object validate() {
        return sanitize();
    }
}
