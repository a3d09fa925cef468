package com.netease.nieapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.O0QDO.QDDQO.QD0QD.O0QDO_2;
import com.O0QDO.QDDQO.QD0QD.OQ00Q_2;
import com.O0QDO.QDDQO.QD0QD.QQQ00_2;
import com.netease.nieapp.R;
import com.netease.nieapp.core.IconResourceMap;
import com.netease.nieapp.core.NieApplication;

import java.util.HashMap;

/**
 * Singleton wrapper that configures the shared image loader once, then routes display calls
 * through the bundled-resource map and the clearBeforeLoad option.
 */
public class AppImageLoader {

    /**
     * Per-call flags for displayImageWithFallback. clearBeforeLoad starts as true.
     */
    public static class ExtraDisplayOptions {

        private static ExtraDisplayOptions defaultInstance;

        private boolean clearBeforeLoad = true;

        public synchronized static ExtraDisplayOptions create() {
            return new ExtraDisplayOptions();
        }

        /**
         * The shared default can't be changed through setClearBeforeLoad, because that throws.
         * Callers who want other values must use create().
         */
        public synchronized static ExtraDisplayOptions getDefaults() {
            if (defaultInstance == null) {
                defaultInstance = new ExtraDisplayOptions() {
                    @Override
                    public ExtraDisplayOptions setClearBeforeLoad(boolean clearBeforeLoad) {
                        throw new IllegalStateException("defaults should not be modified");
                    }
                };
            }
            return defaultInstance;
        }

        public ExtraDisplayOptions setClearBeforeLoad(boolean clearBeforeLoad) {
            this.clearBeforeLoad = clearBeforeLoad;
            return this;
        }

        @Override
        public String toString() {
            return "ExtraDisplayOptions " + hashCode() + " " + clearBeforeLoad;
        }

    }

    /**
     * Built through getInstance(), so the loader is configured before any listener is attached.
     */
    public static class ScrollPauseListener extends com.O0QDO.QDDQO.QD0QD.Q00OQ.OQ00Q {

        public ScrollPauseListener(boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
            super(AppImageLoader.getInstance().getImageLoader(), pauseOnScroll, pauseOnFling, customListener);
        }

        public ScrollPauseListener(boolean pauseOnScroll, boolean pauseOnFling) {
            super(AppImageLoader.getInstance().getImageLoader(), pauseOnScroll, pauseOnFling);
        }

        /**
         * Defaults: no pause while scrolling, pause while flinging.
         */
        public ScrollPauseListener() {
            super(AppImageLoader.getInstance().getImageLoader(), false, true);
        }
    }

    static AppImageLoader instance;

    /**
     * Built from the application context, so the singleton holds no Activity.
     */
    public static synchronized AppImageLoader getInstance() {
        if (instance == null) {
            instance = new AppImageLoader(NieApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    private HashMap<String, Integer> localResources;
    private Context context;

    /**
     * context must be assigned before getLightPlaceholderOptions, which builds a ResourceDrawable
     * from it.
     */
    private AppImageLoader(Context context) {
        this.context = context;
        OQ00Q_2 placeholderOptions = new OQ00Q_2.QDDQO().QDDQO(getLightPlaceholderOptions()).QDDQO();
        QQQ00_2 configuration;
        // The two branches differ only in an extra no-argument builder call and the last count
        // passed, 3 versus 1. 1024 * 1024 * 150 = 157,286,400.
        if (Build.VERSION.SDK_INT >= 16) {
            configuration = new QQQ00_2.QDDQO(context)
                    .QDDQO(com.O0QDO.QDDQO.QD0QD.QDDQO.QD0DD.LIFO)
                    .QDDQO(placeholderOptions)
                    .OQ00Q(1024 * 1024 * 150)
                    .QD0QD(13)
                    .QDDQO(3)
                    .QD0QD();
        } else {
            configuration = new QQQ00_2.QDDQO(context)
                    .QDDQO(com.O0QDO.QDDQO.QD0QD.QDDQO.QD0DD.LIFO)
                    .QDDQO()
                    .QDDQO(placeholderOptions)
                    .OQ00Q(1024 * 1024 * 150)
                    .QD0QD(13)
                    .QDDQO(1)
                    .QD0QD();
        }
        // The configuration is handed to the loader once, when the singleton is built.
        getImageLoader().QDDQO(configuration);
        // URIs found in this map are shown from bundled drawables and never reach the loader.
        localResources = IconResourceMap.urlDrawableMap;
    }

    public void cancelDisplayTask(ImageView imageView) {
        getImageLoader().QDDQO(imageView);
    }

    public void clearMemoryCache() {
        getImageLoader().OQ00Q();
    }

    public OQ00Q_2 getAvatarOptions() {
        return new OQ00Q_2.QDDQO()
                .QDDQO(getInstance().getLightPlaceholderOptions())
                .QDDQO(R.drawable.img_default_avatar_big)
                .QD0QD(R.drawable.img_default_avatar_big)
                .OQ00Q(R.drawable.img_default_avatar_big)
                .QDDQO();
    }

    /**
     * Each of the three setter pairs gets id 0 and the same drawable fg.
     */
    public OQ00Q_2 getCenterCropOptions(Drawable fg) {
        OQ00Q_2 options = new OQ00Q_2.QDDQO()
                .QDDQO(getInstance().getLightPlaceholderOptions())
                .QDDQO(0)
                .QDDQO(fg)
                .QD0QD(0)
                .QD0QD(fg)
                .OQ00Q(0)
                .OQ00Q(fg)
                .QDDQO(new com.O0QDO.QDDQO.QD0QD.OQ00Q.QDDQO() {
                    @Override
                    public void QDDQO(Bitmap loadedImage, com.O0QDO.QDDQO.QD0QD.QQQ00.QDDQO imageAware,
                            com.O0QDO.QDDQO.QD0QD.QDDQO.Q00OQ loadedFrom) {
                        // The wrapped view is cast to ImageView. If the view is null, nothing is
                        // displayed. CENTER_CROP is set only when a loaded bitmap arrives, so fg
                        // shows with the view's existing scale type.
                        ImageView imageView = (ImageView) imageAware.O0QDO();
                        if (imageView != null) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageAware.QDDQO(loadedImage);
                        }
                    }
                })
                .QDDQO();
        return options;
    }

    public OQ00Q_2 getDarkPlaceholderOptions() {
        return getDrawableOptions(new ResourceDrawable(context, R.drawable.placeholder_dark));
    }

    public com.O0QDO.QDDQO.QDDQO.QDDQO.QD0QD_2 getDiskCache() {
        return getImageLoader().O0QDO();
    }

    public com.O0QDO.QDDQO.QDDQO.QD0QD.QDDQO_2 getMemoryCache() {
        return getImageLoader().QD0QD();
    }

    public OQ00Q_2 getDefaultOptions() {
        return new OQ00Q_2.QDDQO()
                .OQ00Q(true)
                .QD0QD(true)
                .QDDQO(R.drawable.img_default_wjsjk)
                .QD0QD(R.drawable.img_default_wjsjk)
                .OQ00Q(R.drawable.img_default_wjsjk)
                .QDDQO();
    }

    public OQ00Q_2 getZfDefaultOptions() {
        return new OQ00Q_2.QDDQO()
                .OQ00Q(true)
                .QD0QD(true)
                .QDDQO(R.drawable.img_default_zf)
                .QD0QD(R.drawable.img_default_zf)
                .OQ00Q(R.drawable.img_default_zf)
                .QDDQO();
    }

    public OQ00Q_2 getNoCacheOptions() {
        return new OQ00Q_2.QDDQO()
                .QDDQO(getInstance().getLightPlaceholderOptions())
                .QD0QD(false)
                .QDDQO(com.O0QDO.QDDQO.QD0QD.QDDQO.O0QDO.EXACTLY)
                .QDDQO();
    }

    public OQ00Q_2 getNoPlaceholderOptions() {
        return new OQ00Q_2.QDDQO()
                .QD0QD(true)
                .OQ00Q(true)
                .QDDQO(com.O0QDO.QDDQO.QD0QD.QDDQO.O0QDO.EXACTLY)
                .O0QDO(true)
                .QDDQO();
    }

    public OQ00Q_2 getDrawableOptions(Drawable fg) {
        OQ00Q_2 options = new OQ00Q_2.QDDQO()
                .QDDQO(getInstance().getLightPlaceholderOptions())
                .QDDQO(0)
                .QDDQO(fg)
                .QD0QD(0)
                .QD0QD(fg)
                .OQ00Q(0)
                .OQ00Q(fg)
                .QDDQO();
        return options;
    }

    /**
     * Every call builds a new drawable and a new options object. RGB_565 needs 2 bytes per pixel
     * against 4, so a 100x100 bitmap takes 20,000 bytes instead of 40,000.
     */
    public OQ00Q_2 getLightPlaceholderOptions() {
        Drawable fg = new ResourceDrawable(context, R.drawable.placeholder_light);
        OQ00Q_2 placeholderOptions = new OQ00Q_2.QDDQO()
                .QD0QD(true)
                .OQ00Q(true)
                .QDDQO(com.O0QDO.QDDQO.QD0QD.QDDQO.O0QDO.EXACTLY)
                .QDDQO(0)
                .QD0QD(0)
                .OQ00Q(0)
                .QDDQO(fg)
                .QD0QD(fg)
                .OQ00Q(fg)
                .QDDQO(true)
                .O0QDO(true)
                .QDDQO(Build.VERSION.SDK_INT > 16 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .QDDQO();
        return placeholderOptions;
    }

    public OQ00Q_2 getLightBigDrawableOptions() {
        return getDrawableOptions(new ResourceDrawable(context, R.drawable.placeholder_light_big));
    }

    public OQ00Q_2 getLightBigCenterCropOptions() {
        return getCenterCropOptions(new ResourceDrawable(context, R.drawable.placeholder_light_big));
    }

    private O0QDO_2 getImageLoader() {
        return O0QDO_2.QDDQO();
    }

    /**
     * Same as the light options except for the drawable and the threshold: ARGB_8888 is used above
     * API 10 here, not API 16.
     */
    public OQ00Q_2 getGreyPlaceholderOptions() {
        Drawable fg = new ResourceDrawable(context, R.drawable.placeholder_grey);
        OQ00Q_2 placeholderOptions = new OQ00Q_2.QDDQO()
                .QD0QD(true)
                .OQ00Q(true)
                .QDDQO(com.O0QDO.QDDQO.QD0QD.QDDQO.O0QDO.EXACTLY)
                .QDDQO(0)
                .QD0QD(0)
                .OQ00Q(0)
                .QDDQO(fg)
                .QD0QD(fg)
                .OQ00Q(fg)
                .QDDQO(true)
                .O0QDO(true)
                .QDDQO(Build.VERSION.SDK_INT > 10 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .QDDQO();
        return placeholderOptions;
    }

    /**
     * No target size and no options are passed.
     */
    public Bitmap loadBitmap(String uri) {
        return loadBitmap(uri, null, null);
    }

    public Bitmap loadBitmap(String uri, com.O0QDO.QDDQO.QD0QD.QDDQO.QQQ00 targetImageSize, OQ00Q_2 options) {
        return getImageLoader().QDDQO(uri, targetImageSize, options);
    }

    /**
     * The ImageView overloads wrap the view and go through displayImageWithFallback, so the local
     * map and the default ExtraDisplayOptions apply.
     */
    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, new com.O0QDO.QDDQO.QD0QD.QQQ00.QD0QD(imageView), null, null, null);
    }

    public void displayImage(String uri, ImageView imageView, OQ00Q_2 options) {
        displayImage(uri, new com.O0QDO.QDDQO.QD0QD.QQQ00.QD0QD(imageView), options, null, null);
    }

    public void displayImage(String uri, ImageView imageView, OQ00Q_2 displayOptions,
            com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener) {
        displayImage(uri, imageView, displayOptions, listener, null);
    }

    public void displayImage(String uri, ImageView imageView, OQ00Q_2 options,
            com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener, com.O0QDO.QDDQO.QD0QD.Q00OQ.QD0QD progressListener) {
        displayImage(uri, new com.O0QDO.QDDQO.QD0QD.QQQ00.QD0QD(imageView), options, listener, progressListener);
    }

    public void displayImage(String uri, ImageView imageView, com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener) {
        displayImage(uri, new com.O0QDO.QDDQO.QD0QD.QQQ00.QD0QD(imageView), null, listener, null);
    }

    /**
     * The cast picks the targetImageSize overload, which goes straight to the loader.
     */
    public void displayImage(String uri, OQ00Q_2 options, com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener) {
        displayImage(uri, (com.O0QDO.QDDQO.QD0QD.QDDQO.QQQ00) null, options, listener, null);
    }

    public void displayImage(String uri, com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener) {
        displayImage(uri, (com.O0QDO.QDDQO.QD0QD.QDDQO.QQQ00) null, null, listener, null);
    }

    public void displayImage(String uri, com.O0QDO.QDDQO.QD0QD.QDDQO.QQQ00 targetImageSize, OQ00Q_2 options,
            com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener) {
        displayImage(uri, targetImageSize, options, listener, null);
    }

    /**
     * Target-size calls skip the local map and the clearBeforeLoad handling.
     */
    public void displayImage(String uri, com.O0QDO.QDDQO.QD0QD.QDDQO.QQQ00 targetImageSize, OQ00Q_2 options,
            com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener, com.O0QDO.QDDQO.QD0QD.Q00OQ.QD0QD progressListener) {
        getImageLoader().QDDQO(uri, targetImageSize, options, listener, progressListener);
    }

    public void displayImage(String uri, com.O0QDO.QDDQO.QD0QD.QDDQO.QQQ00 targetImageSize,
            com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener) {
        displayImage(uri, targetImageSize, null, listener, null);
    }

    public void displayImage(String uri, com.O0QDO.QDDQO.QD0QD.QQQ00.QDDQO imageAware, OQ00Q_2 options) {
        displayImage(uri, imageAware, options, null, null);
    }

    public void displayImage(String uri, com.O0QDO.QDDQO.QD0QD.QQQ00.QDDQO imageAware, OQ00Q_2 options,
            com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener, com.O0QDO.QDDQO.QD0QD.Q00OQ.QD0QD progressListener) {
        displayImageWithFallback(uri, imageAware, options, listener, progressListener, null);
    }

    /**
     * A local hit returns early, so listener and progressListener are never called for it.
     */
    public void displayImageWithFallback(String uri, com.O0QDO.QDDQO.QD0QD.QQQ00.QDDQO imageAware, OQ00Q_2 options,
            com.O0QDO.QDDQO.QD0QD.Q00OQ.QDDQO listener, com.O0QDO.QDDQO.QD0QD.Q00OQ.QD0QD progressListener,
            ExtraDisplayOptions extraDisplayOptions) {
        if (showLocalResource(uri, imageAware, options)) {
            return;
        }
        if (extraDisplayOptions == null) {
            extraDisplayOptions = ExtraDisplayOptions.getDefaults();
        }
        // Only when the URI is already in the disk cache is a copy built with all three
        // id/drawable pairs reset to 0/null. The caller's options object is not modified. With
        // null options nothing is stripped.
        if (extraDisplayOptions.clearBeforeLoad && options != null
                && getDiskCache().QDDQO(uri) != null) {
            // clear up old image
            options = new OQ00Q_2.QDDQO()
                    .QDDQO(options)
                    .QDDQO(0)
                    .QDDQO((Drawable) null)
                    .OQ00Q(0)
                    .OQ00Q(null)
                    .QD0QD(0)
                    .QD0QD(null)
                    .QDDQO();
        }
        getImageLoader().QDDQO(uri, imageAware, options, listener, progressListener);
    }

    /**
     * Returns false when the map is absent, the URI is not listed, or the view is not an
     * ImageView. When the map exists, imageAware must be non-null.
     */
    private boolean showLocalResource(String uri, com.O0QDO.QDDQO.QD0QD.QQQ00.QDDQO imageAware, OQ00Q_2 options) {
        if (localResources == null) {
            return false;
        }
        Integer resourceId = localResources.get(uri);
        View v = imageAware.O0QDO();
        if (v != null && v instanceof ImageView ) {
            ImageView imageView = (ImageView) v;
            if (resourceId == null ) {
                return false;
            }
            imageView.setImageResource(resourceId);
            return true;
        } else {
            return false;
        }
    }
}
