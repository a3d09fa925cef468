/*
 * Frame showing one show-wall image, with a loading tip and a tap-to-reload tip. showImage loads a
 * URL resized from the screen width, optionally with a given bitmap as placeholder, and makes the
 * reload tip repeat that exact load. setBitmap shows a bitmap directly without the loader. When a
 * placeholder bitmap is given, both tips stay hidden during loading and after failure. reset
 * clears the click listeners and hides the tips.
 */
package com.netease.nieapp.view.show_wall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;

public class ShowWallImageView extends FrameLayout {

    @Bind(R.id.image_loading)
    RatioSelectorImageView mImageView;

    @Bind(R.id.image_loading_tip)
    TextView mLoadingTip;

    @Bind(R.id.image_reload_tip)
    TextView mReloadTip;

    /**
     * Stays null in edit mode, because the constructor skips the loader there.
     */
    private DisplayImageOptions imageOptions;
    // notified whenever an image is shown in mImageView
    private ImageDisplayListener listener;
    // notified only when an image loaded without a placeholder bitmap
    private FadeInImageListener firstDisplayListener;

    public ShowWallImageView(Context context) {
        this(context, null);
    }

    public ShowWallImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowWallImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.show_wall_image, this);
        ButterKnife.bind(this);

        // Layout previews run without the app's image loader, so the options are fetched only at
        // runtime.
        if (!isInEditMode()) {
            imageOptions = AppImageLoader.getInstance().getLightBigCenterCropOptions();
        }
    }

    private void loadImage(final String url, final Bitmap bitmap) {
        String targetUrl = buildResizedUrl(getContext(), url);
        // With a bitmap, the options come from getDrawableOptions for a drawable wrapping it;
        // without one, the shared options are used.
        DisplayImageOptions displayOptions = (bitmap == null) ? imageOptions : buildOptions(bitmap);
        AppImageLoader.getInstance().displayImage(targetUrl, mImageView, displayOptions, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String url, View view) {
                if (bitmap == null) {
                    mLoadingTip.setVisibility(View.VISIBLE);
                    mReloadTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String url, View view, Bitmap loadedBitmap) {
                mLoadingTip.setVisibility(View.GONE);
                mReloadTip.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onImageDisplayed(mImageView);
                }
                // Fires only for loads without a placeholder bitmap, whereas listener fires on
                // every completed load.
                if (firstDisplayListener != null && bitmap == null) {
                    firstDisplayListener.onLoadingComplete(url, view, loadedBitmap);
                }
            }

            @Override
            public void onLoadingFailed(String url, View view, FailReason failReason) {
                // With a placeholder bitmap showing, a failure leaves the tips hidden, and the
                // reload tip does not appear.
                if (bitmap == null) {
                    mLoadingTip.setVisibility(View.GONE);
                    mReloadTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private DisplayImageOptions buildOptions(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        return AppImageLoader.getInstance().getDrawableOptions(drawable);
    }

    public static String buildResizedUrl(Context context, String url) {
        if (url != null && !url.startsWith("file:///") && !url.startsWith("content://")) {
            int width = ViewUtils2.getScreenWidth(context)
                    - context.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
            int height = Math.round(width / 1.8297f);
            url = ImageUrls.buildUrlWithMap(url, width, height);
        }
        return url;
    }

    public void reset() {
        mImageView.setOnClickListener(null);
        mImageView.setOnLongClickListener(null);
        mReloadTip.setOnClickListener(null);
        mLoadingTip.setVisibility(GONE);
        mReloadTip.setVisibility(GONE);
    }

    public void showImage(final String url, final Bitmap bitmap) {
        // Tapping the reload tip repeats loadImage with the same url and bitmap.
        mReloadTip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadImage(url, bitmap);
            }
        });
        loadImage(url, bitmap);
    }

    /**
     * Bypasses the loader. It still notifies listener but never firstDisplayListener.
     */
    public void setBitmap(Bitmap bitmap) {
        mLoadingTip.setVisibility(GONE);
        mReloadTip.setVisibility(GONE);
        mImageView.setImageBitmap(bitmap);
        if (listener != null) {
            listener.onImageDisplayed(mImageView);
        }
    }

    public void setFirstDisplayListener(FadeInImageListener firstDisplayListener2) {
        this.firstDisplayListener = firstDisplayListener2;
    }

    public void setListener(ImageDisplayListener listener) {
        this.listener = listener;
    }

    public interface ImageDisplayListener {
        void onImageDisplayed(ImageView imageView);
    }
}
