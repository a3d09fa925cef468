/*
 * Wraps the Universal Image Loader singleton: the first getInstance call configures and
 * initializes it with the application context, and the helper then offers preset option sets plus
 * many display and loadBitmap overloads that fill missing arguments with null. View-bound display
 * calls first check a url-to-drawable map and show a bundled resource on a hit, falling back to
 * the loader otherwise; size-based and synchronous loads go straight to the loader. Cache sizes,
 * thread count and memory caching are chosen by Android version, with older versions getting a
 * leaner setup.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.netease.nieapp.R;
import com.netease.nieapp.core.IconResourceMap;
import com.netease.nieapp.core.NieApplication;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;

public class ImageLoaderHelper {

    /**
     * Disk cache limit in bytes: 1024 * 1024 * 150 = 157,286,400, that is 150 MB.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 150;
    public static final int DEFAULT_DURATION_MS = 500;
    static ImageLoaderHelper instance;
    /**
     * Maps an image url to a drawable resource id; starts as IconResourceMap.iconResources and can
     * be replaced or set to null through setResourceMap.
     */
    private HashMap<String, Integer> resourceMap;

    /**
     * Synchronized so the constructor, and with it the one-time loader init, runs once; the
     * application context is used, not a caller's context.
     */
    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper(NieApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * The default options are cloned into the configuration so that calls passing null options
     * still get the placeholders and caching of defaultOptions().
     */
    private ImageLoaderHelper(Context context){
        DisplayImageOptions display = new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions())
                .build();
        ImageLoaderConfiguration config;
        // Jelly Bean and later get 13% of memory for the cache and three loader threads; older
        // versions get 5%, one thread, and keep only one size of each image in memory. LIFO order
        // runs the most recently queued request first.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            config = new ImageLoaderConfiguration.Builder(context)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(display)
                    .diskCacheSize(DISK_CACHE_SIZE)
                    .memoryCacheSizePercentage(13)
                    .threadPoolSize(3)
                    .build();
        } else {
            config =  new ImageLoaderConfiguration.Builder(context)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .defaultDisplayImageOptions(display)
                    .diskCacheSize(DISK_CACHE_SIZE)
                    .memoryCacheSizePercentage(5)
                    .threadPoolSize(1)
                    .build();
        }
        // Init happens inside the constructor, so any method reaching the loader after
        // getInstance() finds it configured.
        ImageLoader.getInstance().init(config);
        resourceMap = IconResourceMap.iconResources;
    }

    private ImageLoader getImageLoader(){
        return ImageLoader.getInstance();
    }

    /**
     * Builds a new options object per call: memory caching only from Jelly Bean on, disk caching
     * always, the light placeholder for loading, empty url and failure, and ARGB_8888 above
     * Gingerbread MR1 versus RGB_565 (half the bytes per pixel) below.
     */
    public DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.placeholder_light)
                .showImageForEmptyUri(R.drawable.placeholder_light)
                .showImageOnFail(R.drawable.placeholder_light)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .bitmapConfig(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Same as the defaults except that all three placeholders use the large default avatar.
     */
    public DisplayImageOptions avatarOptions() {
        return new DisplayImageOptions.Builder()
                .cloneFrom(getInstance().defaultOptions())
                .showImageOnLoading(R.drawable.img_default_avatar_big)
                .showImageForEmptyUri(R.drawable.img_default_avatar_big)
                .showImageOnFail(R.drawable.img_default_avatar_big)
                .build();
    }

    /**
     * Defaults without memory caching, so each display decodes again from disk or network; the
     * scale type repeats the default's EXACTLY.
     */
    public DisplayImageOptions plainOptions() {
        return new DisplayImageOptions.Builder()
                .cloneFrom(getInstance().defaultOptions())
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Built from scratch rather than cloned, so unlike defaultOptions() it sets no placeholders
     * and does not reset the view before loading.
     */
    public DisplayImageOptions roundOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Starts from plainOptions, so memory caching is off, and swaps in the big placeholder; the
     * custom displayer sets CENTER_CROP only when a loaded bitmap is shown, so placeholders keep
     * the view's current scale type.
     */
    public DisplayImageOptions centerCropOptions() {
        return new DisplayImageOptions.Builder()
                .cloneFrom(getInstance().plainOptions())
                .showImageOnLoading(R.drawable.placeholder_light_big)
                .showImageForEmptyUri(R.drawable.placeholder_light_big)
                .showImageOnFail(R.drawable.placeholder_light_big)
                .displayer(new BitmapDisplayer() {

                    // Casts the wrapped view to ImageView, so these options only suit ImageView
                    // targets whose view is still present.
                    @Override
                    public void display(Bitmap loadedImage, ImageAware imageAware,
                                  LoadedFrom loadedFrom) {
                        ((ImageView) imageAware.getWrappedView()).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageAware.setImageBitmap(loadedImage);
                    }
                }).build();
    }

    /**
     * Pause-on-scroll listener bound to this helper's loader; the no-argument form keeps loading
     * during slow scrolls and pauses only during flings.
     */
    public static class ScrollPauseListener extends PauseOnScrollListener {
        public ScrollPauseListener() {
            super(ImageLoaderHelper.getInstance().getImageLoader(), false, true);
        }

        public ScrollPauseListener(boolean pauseOnScroll, boolean pauseOnFling) {
            super(ImageLoaderHelper.getInstance().getImageLoader(), pauseOnScroll, pauseOnFling);
        }

        public ScrollPauseListener(boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
            super(ImageLoaderHelper.getInstance().getImageLoader(), pauseOnScroll, pauseOnFling, customListener);
        }
    }

    /**
     * Affects all later view-bound display calls; passing null turns the resource shortcut off.
     */
    public void setResourceMap(HashMap<String, Integer> map){
        resourceMap = map;
    }

    /**
     * Each shorter overload passes null for what it lacks, and the loader then falls back to the
     * configured default options.
     */
    public void display(String url, ImageAware imageAware){
        display(url, imageAware, null, null, null);
    }

    public void display(String url, ImageAware imageAware, ImageLoadingListener imageLoadingListener){
        display(url, imageAware, null, imageLoadingListener, null);
    }

    public void display(String url, ImageAware imageAware, DisplayImageOptions options){
        display(url, imageAware, options, null, null);
    }

    public void display(String url, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener imageLoadingListener){
        display(url, imageAware, options, imageLoadingListener, null);
    }

    public void display(String url, ImageView imageView, ImageLoadingListener imageLoadingListener){
        display(url, new ImageViewAware(imageView), null, imageLoadingListener, null);
    }

    public void display(String url, ImageView imageView, DisplayImageOptions options){
        display(url, new ImageViewAware(imageView), options, null, null);
    }

    public void display(String url, ImageView imageView){
        display(url, new ImageViewAware(imageView), null, null, null);
    }

    /**
     * Routes through the five-argument ImageView overload, which wraps the view in an
     * ImageViewAware.
     */
    public void display(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener imageLoadingListener){
        display(url, imageView, options, imageLoadingListener, null);
    }

    public void display(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener imageLoadingListener, ImageLoadingProgressListener progressListener){
        display(url, new ImageViewAware(imageView), options, imageLoadingListener, progressListener);
    }

    /**
     * A url found in the resource map is shown from the bundled drawable without touching the
     * network or caches, and neither listener is called in that case.
     */
    public void display(String url, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener imageLoadingListener, ImageLoadingProgressListener progressListener){
        if (loadFromResourceMap(url, imageAware)) {
            return;
        }
        getImageLoader().displayImage(url, imageAware, options, imageLoadingListener, progressListener);
    }

    // Shows a bundled drawable instead of loading when the url is mapped to a local resource
    private boolean loadFromResourceMap(String url, ImageAware imageAware) {
        if (resourceMap == null) {
            return false;
        }
        Integer resourceId = resourceMap.get(url);
        if (resourceId == null) {
            return false;
        }
        // If the wrapped view is missing or not an ImageView, false is reported and the caller
        // loads the url normally.
        View imageView = imageAware.getWrappedView();
        if (imageView != null && imageView instanceof ImageView) {
            ((ImageView)imageView).setImageResource(resourceId);
            return true;
        }
        return false;
    }

    /**
     * Size-based overloads load without binding to a view: the bitmap reaches the caller only
     * through the listener, and the resource map is not consulted.
     */
    public void display(String url, ImageSize targetSize, DisplayImageOptions options, ImageLoadingListener imageLoadingListener){
        display(url, targetSize, options, imageLoadingListener, null);
    }

    public void display(String url, ImageSize targetSize, ImageLoadingListener imageLoadingListener){
        display(url, targetSize, null, imageLoadingListener, null);
    }

    public void display(String url, DisplayImageOptions options, ImageLoadingListener imageLoadingListener){
        // The casts on null pick the ImageSize overload; a bare null would be ambiguous between
        // the ImageSize, ImageAware and ImageView variants.
        display(url, (ImageSize) null, options, imageLoadingListener, (ImageLoadingProgressListener) null);
    }

    public void display(String url, ImageLoadingListener imageLoadingListener){
        display(url, (ImageSize) null, (DisplayImageOptions) null, imageLoadingListener, (ImageLoadingProgressListener) null);
    }

    public void display(String url, ImageSize targetSize, DisplayImageOptions options, ImageLoadingListener imageLoadingListener, ImageLoadingProgressListener progressListener){
        getImageLoader().loadImage(url, targetSize, options, imageLoadingListener, progressListener);
    }

    /**
     * loadImageSync blocks the calling thread until the image is loaded, so these overloads belong
     * off the main thread.
     */
    public Bitmap loadBitmap(String url){
        return loadBitmap(url, (ImageSize) null, (DisplayImageOptions) null);
    }

    public Bitmap loadBitmap(String url, ImageSize targetSize){
        return loadBitmap(url, targetSize, (DisplayImageOptions) null);
    }

    public Bitmap loadBitmap(String url, DisplayImageOptions options){
        return loadBitmap(url, (ImageSize) null, options);
    }

    public Bitmap loadBitmap(String url, ImageSize targetSize, DisplayImageOptions options){
        return getImageLoader().loadImageSync(url, targetSize, options);
    }

    public DiskCache getDiskCache(){
        return getImageLoader().getDiskCache();
    }

    /**
     * Clears only the memory cache; files in the disk cache stay and remain reachable through
     * getDiskCache().
     */
    public void clearCache(){
        getImageLoader().clearMemoryCache();
    }
}
