/*
 * Wraps the Universal Image Loader singleton: the first getInstance call builds this object, whose
 * constructor configures and initialises the library, and later calls reuse it. Callers pick a
 * DisplayImageOptions from the factory methods, each of which builds a new object, mostly by
 * cloning the light placeholder options and then swapping placeholders or flags. Overloads that
 * take a view end in displayImageWithFallback, which first tries a bundled resource looked up by
 * URI and otherwise hands the request to the library. The ImageSize overloads only load the image
 * and report through the listener. ExtraDisplayOptions tunes the fallback path, and
 * ScrollPauseListener ties list scrolling to the same loader.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.netease.nieapp.R;
import com.netease.nieapp.core.IconResourceMap;
import com.netease.nieapp.core.NieApplication;

import java.util.HashMap;

public class AppImageLoader {

    /**
     * Per-call flags for displayImageWithFallback; passing null there means the shared defaults,
     * where clearBeforeLoad is true.
     */
    public static class ExtraDisplayOptions {

        /**
         * Built lazily by getDefaults and shared by every caller that passes null, so it must
         * never change.
         */
        private static ExtraDisplayOptions defaultInstance;

        private boolean clearBeforeLoad = true;

        /**
         * Returns a new mutable instance with clearBeforeLoad true, for callers that need
         * different flags.
         */
        public synchronized static ExtraDisplayOptions create() {
            return new ExtraDisplayOptions();
        }

        public synchronized static ExtraDisplayOptions getDefaults() {
            if (defaultInstance == null) {
                // The anonymous subclass overrides the only setter to throw, so code that fetched
                // the shared defaults cannot flip clearBeforeLoad for everyone else.
                defaultInstance = new ExtraDisplayOptions() {
                    @Override
                    public ExtraDisplayOptions setClearBeforeLoad(boolean clearBeforeLoad) {
                        throw new IllegalStateException("defaults should not be modified");
                    }
                };
            }
            return defaultInstance;
        }

        /**
         * Returns this so the call can be chained after create().
         */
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
     * PauseOnScrollListener bound to the shared loader; each constructor runs getInstance, so the
     * library is configured before the listener exists.
     */
    public static class ScrollPauseListener extends PauseOnScrollListener {

        public ScrollPauseListener(boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
            super(AppImageLoader.getInstance().getImageLoader(), pauseOnScroll, pauseOnFling, customListener);
        }

        public ScrollPauseListener(boolean pauseOnScroll, boolean pauseOnFling) {
            super(AppImageLoader.getInstance().getImageLoader(), pauseOnScroll, pauseOnFling);
        }

        /**
         * Keeps loading while the user drags and pauses only during a fling.
         */
        public ScrollPauseListener() {
            super(AppImageLoader.getInstance().getImageLoader(), false, true);
        }
    }

    static AppImageLoader instance;

    /**
     * Synchronized so that concurrent first calls create one instance and run the library init
     * once; only the application context is kept, never an Activity.
     */
    public static synchronized AppImageLoader getInstance() {
        if (instance == null) {
            instance = new AppImageLoader(NieApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    private HashMap<String, Integer> localResources;
    private Context context;

    private AppImageLoader(Context context) {
        // Must come before the next line, because getLightPlaceholderOptions builds its drawable
        // from this field.
        this.context = context;
        // This copy becomes the library default, which is used whenever a caller passes null
        // options.
        DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder().cloneFrom(getLightPlaceholderOptions()).build();
        ImageLoaderConfiguration configuration;
        // From Jelly Bean on the loader gets three threads; below it, one thread plus
        // denyCacheImageMultipleSizesInMemory, which keeps only one decoded size per URI in
        // memory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // LIFO serves the newest requests first. The disk cache is 1024*1024*150 = 157,286,400
            // bytes, and the memory cache is 13% of the app's available memory.
            configuration = new ImageLoaderConfiguration.Builder(context)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(placeholderOptions)
                    .diskCacheSize(1024 * 1024 * 150)
                    .memoryCacheSizePercentage(13)
                    .threadPoolSize(3)
                    .build();
        } else {
            configuration = new ImageLoaderConfiguration.Builder(context)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .defaultDisplayImageOptions(placeholderOptions)
                    .diskCacheSize(1024 * 1024 * 150)
                    .memoryCacheSizePercentage(13)
                    .threadPoolSize(1)
                    .build();
        }
        getImageLoader().init(configuration);
        // The field points at the same map, not a copy, so later changes to
        // IconResourceMap.iconResources are seen by showLocalResource.
        localResources = IconResourceMap.iconResources;
    }

    public void cancelDisplayTask(ImageView imageView) {
        getImageLoader().cancelDisplayTask(imageView);
    }

    public void clearMemoryCache() {
        getImageLoader().clearMemoryCache();
    }

    /**
     * The avatar resource ids are set on top of the light clone. A nonzero resource id takes
     * precedence over the cloned drawable, so the avatar image shows while loading, for an empty
     * URI and on failure.
     */
    public DisplayImageOptions getAvatarOptions() {
        return new DisplayImageOptions.Builder()
                .cloneFrom(getInstance().getLightPlaceholderOptions())
                .showImageOnLoading(R.drawable.img_default_avatar_big)
                .showImageForEmptyUri(R.drawable.img_default_avatar_big)
                .showImageOnFail(R.drawable.img_default_avatar_big)
                .build();
    }

    /**
     * Zeroing each resource id clears any id inherited from the clone, so the given drawable is
     * used. The displayer switches the view to CENTER_CROP only when the real bitmap arrives.
     * Placeholders therefore keep the view's own scale type until then, and CENTER_CROP stays set
     * on the view afterwards.
     */
    public DisplayImageOptions getCenterCropOptions(Drawable fg) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(getInstance().getLightPlaceholderOptions())
                .showImageOnLoading(0)
                .showImageOnLoading(fg)
                .showImageForEmptyUri(0)
                .showImageForEmptyUri(fg)
                .showImageOnFail(0)
                .showImageOnFail(fg)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap loadedImage, ImageAware imageAware,
                            LoadedFrom loadedFrom) {
                        // The null check covers a view that the aware no longer holds; nothing is
                        // drawn then.
                        ImageView imageView = (ImageView) imageAware.getWrappedView();
                        if (imageView != null) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageAware.setImageBitmap(loadedImage);
                        }
                    }
                })
                .build();
        return options;
    }

    public DisplayImageOptions getDarkPlaceholderOptions() {
        return getDrawableOptions(new ResourceDrawable(context, R.drawable.placeholder_dark));
    }

    public DiskCache getDiskCache() {
        return getImageLoader().getDiskCache();
    }

    public MemoryCache getMemoryCache() {
        return getImageLoader().getMemoryCache();
    }

    /**
     * Not cloned from the light options, so scale type, bitmap config and view reset stay at
     * library defaults. One resource image serves the loading, empty-URI and failure states.
     */
    public DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.img_default_wjsjk)
                .showImageForEmptyUri(R.drawable.img_default_wjsjk)
                .showImageOnFail(R.drawable.img_default_wjsjk)
                .build();
    }

    public DisplayImageOptions getZfDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.img_default_zf)
                .showImageForEmptyUri(R.drawable.img_default_zf)
                .showImageOnFail(R.drawable.img_default_zf)
                .build();
    }

    /**
     * Only memory caching is switched off; disk caching stays on from the clone, so repeat loads
     * are read from disk.
     */
    public DisplayImageOptions getNoCacheOptions() {
        return new DisplayImageOptions.Builder()
                .cloneFrom(getInstance().getLightPlaceholderOptions())
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * With no placeholders and resetViewBeforeLoading left unset, a view keeps whatever it showed
     * until the new bitmap is displayed.
     */
    public DisplayImageOptions getNoPlaceholderOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .build();
    }

    /**
     * Backs the dark and big-light variants, which each pass a new ResourceDrawable, so separate
     * calls never share a drawable.
     */
    public DisplayImageOptions getDrawableOptions(Drawable fg) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(getInstance().getLightPlaceholderOptions())
                .showImageOnLoading(0)
                .showImageOnLoading(fg)
                .showImageForEmptyUri(0)
                .showImageForEmptyUri(fg)
                .showImageOnFail(0)
                .showImageOnFail(fg)
                .build();
        return options;
    }

    /**
     * Builds a fresh ResourceDrawable on every call. resetViewBeforeLoading keeps a reused view
     * from showing its old bitmap while loading. Bitmaps decode as ARGB_8888 above Jelly Bean (API
     * 17 and up) and as RGB_565, half the bytes per pixel, below that.
     */
    public DisplayImageOptions getLightPlaceholderOptions() {
        Drawable fg = new ResourceDrawable(context, R.drawable.placeholder_light);
        DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(fg)
                .showImageForEmptyUri(fg)
                .showImageOnFail(fg)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .bitmapConfig(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .build();
        return placeholderOptions;
    }

    public DisplayImageOptions getLightBigDrawableOptions() {
        return getDrawableOptions(new ResourceDrawable(context, R.drawable.placeholder_light_big));
    }

    public DisplayImageOptions getLightBigCenterCropOptions() {
        return getCenterCropOptions(new ResourceDrawable(context, R.drawable.placeholder_light_big));
    }

    /**
     * Always the library's process-wide singleton; this class holds no loader of its own, so the
     * constructor's init configures it for every caller.
     */
    private ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * Same as the light options except the ARGB_8888 threshold: above GINGERBREAD_MR1, that is API
     * 11 and up.
     */
    public DisplayImageOptions getGreyPlaceholderOptions() {
        Drawable fg = new ResourceDrawable(context, R.drawable.placeholder_grey);
        DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(fg)
                .showImageForEmptyUri(fg)
                .showImageOnFail(fg)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .bitmapConfig(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .build();
        return placeholderOptions;
    }

    public Bitmap loadBitmap(String uri) {
        return loadBitmap(uri, null, null);
    }

    /**
     * Blocks the calling thread until the image is decoded, then returns it; null size and options
     * are left for the library and its configured defaults to resolve.
     */
    public Bitmap loadBitmap(String uri, ImageSize targetImageSize, DisplayImageOptions options) {
        return getImageLoader().loadImageSync(uri, targetImageSize, options);
    }

    /**
     * The view overloads wrap the ImageView in an ImageViewAware and end in
     * displayImageWithFallback with the default extra options.
     */
    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, new ImageViewAware(imageView), null, null, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, new ImageViewAware(imageView), options, null, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions displayOptions,
            ImageLoadingListener listener) {
        displayImage(uri, imageView, displayOptions, listener, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        displayImage(uri, new ImageViewAware(imageView), options, listener, progressListener);
    }

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        displayImage(uri, new ImageViewAware(imageView), null, listener, null);
    }

    public void displayImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(uri, (ImageSize) null, options, listener, null);
    }

    public void displayImage(String uri, ImageLoadingListener listener) {
        displayImage(uri, (ImageSize) null, null, listener, null);
    }

    public void displayImage(String uri, ImageSize targetImageSize, DisplayImageOptions options,
            ImageLoadingListener listener) {
        displayImage(uri, targetImageSize, options, listener, null);
    }

    /**
     * Nothing is shown in a view here: these ImageSize overloads skip the local-resource check and
     * clearBeforeLoad, and they deliver the bitmap only to the listener.
     */
    public void displayImage(String uri, ImageSize targetImageSize, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        getImageLoader().loadImage(uri, targetImageSize, options, listener, progressListener);
    }

    public void displayImage(String uri, ImageSize targetImageSize,
            ImageLoadingListener listener) {
        displayImage(uri, targetImageSize, null, listener, null);
    }

    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options) {
        displayImage(uri, imageAware, options, null, null);
    }

    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        displayImageWithFallback(uri, imageAware, options, listener, progressListener, null);
    }

    /**
     * A bundled resource for the URI wins and ends the call at once, without invoking the
     * listener. Otherwise, when clearBeforeLoad holds and the image is already in the disk cache,
     * the three placeholders are stripped from a copy of the options; the caller's own options
     * object is left unchanged.
     */
    public void displayImageWithFallback(String uri, ImageAware imageAware, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener,
            ExtraDisplayOptions extraDisplayOptions) {
        if (showLocalResource(uri, imageAware, options)) {
            return;
        }
        if (extraDisplayOptions == null) {
            extraDisplayOptions = ExtraDisplayOptions.getDefaults();
        }
        // Null options skip the stripping and fall to the library defaults. For example,
        // ExtraDisplayOptions.create().setClearBeforeLoad(false) keeps the placeholders even for a
        // cached URI.
        if (extraDisplayOptions.clearBeforeLoad && options != null
                && getDiskCache().get(uri) != null) {
            // clear up old image
            options = new DisplayImageOptions.Builder()
                    .cloneFrom(options)
                    .showImageOnLoading(0)
                    .showImageOnLoading((Drawable) null)
                    .showImageOnFail(0)
                    .showImageOnFail(null)
                    .showImageForEmptyUri(0)
                    .showImageForEmptyUri(null)
                    .build();
        }
        getImageLoader().displayImage(uri, imageAware, options, listener, progressListener);
    }

    /**
     * Returns true only when the map exists, the wrapped view is an ImageView and the URI is a key
     * in the map. The resource is then set synchronously and the options are ignored. Any other
     * case returns false, so the caller falls through to the library.
     */
    private boolean showLocalResource(String uri, ImageAware imageAware, DisplayImageOptions options) {
        if (localResources == null) {
            return false;
        }
        Integer resourceId = localResources.get(uri);
        View v = imageAware.getWrappedView();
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
