/*
 * Pages through a gallery's images in a ViewPager, one inflated page per image. Each page waits
 * for its first layout pass and then loads its image through the app image loader, with a
 * LoadingView whose state follows the load and whose retry button runs the same load again. On
 * success a PhotoViewAttacher adds zoom: a tap calls the exit callback, and a long press opens a
 * save dialog, or a save/report menu for wall images. The load callback gets the page position
 * right away on failure and 400 ms after success. The URL last offered for saving is written to
 * and read back from the pager's saved state.
 */
package com.netease.nieapp.adapter;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChooseReportTypeActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.util.ImageSaver;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ConfirmDialog;

import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageGalleryAdapter extends PagerAdapter {
    private BaseActivity activity;
    private ExitCallback exitCallback;
    private ImageGallery gallery;
    private ImageLoadCallback loadCallback;
    private LayoutInflater inflater;
    /**
     * Built from the light placeholder options but with no loading, empty or failure image,
     * RGB_565 bitmaps to halve memory against ARGB_8888, and a 400 ms fade-in only for images that
     * came from the network, not from the disk or memory cache.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cloneFrom(AppImageLoader.getInstance().getLightPlaceholderOptions())
            .showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(400, true, false, false))
            .build();
    private String savedUrl;// url of the image offered for saving, not its path

    public ImageGalleryAdapter(BaseActivity activity, ImageGallery gallery, ExitCallback exitCallback, ImageLoadCallback loadCallback) {
        this.activity = activity;
        this.gallery = gallery;
        this.exitCallback = exitCallback;
        this.loadCallback = loadCallback;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Records the URL before the dialog opens, so saveState can keep it; the save itself runs only
     * when the positive button is pressed.
     */
    private void showSaveDialog(final String url){
        savedUrl = url;
        new ConfirmDialog(activity)
                .setMessage("保存图片？")
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImageSaver.saveImage(activity, url);
                    }
                }).show();
    }

    /**
     * Shared by the first load and by retry, so each call sets up the loading state and, on
     * success, a new attacher for the same ImageView.
     */
    private void loadImage(final String url, final ImageView imageView, final LoadingView loadingView, final int position) {
        loadingView.setState(1);
        AppImageLoader.getInstance().displayImage(url, imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadingView.setState(2);
                if(loadCallback != null){
                    loadCallback.onImageLoaded(position);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A one-element array so the anonymous listeners below can share and change the
                // flag.
                final boolean[] doubleTapped = {false};

                PhotoViewAttacher attacher = new PhotoViewAttacher(imageView) {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        // The flag is cleared only when the finger lifts, so it covers a whole
                        // double-tap-and-hold gesture.
                        if (ev.getAction() == MotionEvent.ACTION_UP) {
                            doubleTapped[0] = false;
                        }
                        return super.onTouch(v, ev);
                    }
                };

                attacher.setOnDoubleTapListener(new DefaultOnDoubleTapListener(attacher){
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        doubleTapped[0] = true;
                        return super.onDoubleTap(e);
                    }
                });

                attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        if(exitCallback != null){
                            exitCallback.onExit();
                        }
                    }
                });
                // A long press that follows a double tap before the finger lifts is skipped, so
                // holding after a double-tap zoom does not open a dialog; returning true consumes
                // the press either way.
                attacher.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (!doubleTapped[0]) {
                            // The report entry only appears when the gallery's target type is
                            // exactly wall-image; any other or null type goes straight to the save
                            // dialog.
                            if (gallery.targetType != null && gallery.targetType.equals("wall-image")) {
                                new AlertDialog.Builder(activity).setItems(R.array.show_wall_image_long_pressed, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int witch) {
                                        //witch=0 save ,1 report
                                        if(witch == 0){
                                            showSaveDialog(url);
                                        }else if(witch == 1){
                                            ChooseReportTypeActivity.start(activity, gallery.targetType, gallery.wallId);
                                        }
                                    }
                                }).show();
                            }else {
                                showSaveDialog(url);
                            }
                        }
                        return true;
                    }
                });

                // Posted to the view's queue, so the loading view changes state after the current
                // callback finishes.
                imageView.post(new Runnable() {
                    public void run() {
                        loadingView.setState(0);
                    }
                });
                if (loadCallback != null) {
                    // Delayed by 400 ms, the same length as the fade-in set in displayOptions.
                    imageView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadCallback.onImageLoaded(position);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return gallery.images.size();
    }

    @Override
    public Parcelable saveState() {
	    // The bundle carries only the URL offered for saving, under the key that restoreState
	    // reads.
	    Bundle state = new Bundle();
	    state.putString("saving_url", savedUrl);
	    
        return state;
    }

    /**
     * The inflated page view is itself returned as the pager's key, which isViewFromObject depends
     * on.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View item = inflater.inflate(R.layout.item_image_gallery, container, false);
        final ImageGallery.ImageGalleryItem gitem = gallery.images.get(position);
        final ImageView imageView = (ImageView) item.findViewById(R.id.image);
        final LoadingView loadingView = (LoadingView) item.findViewById(R.id.loading_view);
        loadingView.setMode(1);
        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage(gitem.url, imageView, loadingView, position);
            }
        });
        // Loading waits for the first layout, when the ImageView has its size; the listener
        // removes itself first, so later layouts do not start the load again.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListenerCompat(imageView, this);
                loadImage(gitem.url, imageView, loadingView, position);
            }
        });
        container.addView(item);
        return item;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
	    super.restoreState(state, loader);
	    // A null state is ignored; anything else is cast to Bundle, so it must come from saveState
	    // above.
	    if (state != null){
	    	Bundle bundle = (Bundle)state;
	    	// The class loader is set before any read from the bundle.
	    	bundle.setClassLoader(loader);
	    	savedUrl = bundle.getString("saving_url");
	    }
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view.equals(object);
    }

    public interface ExitCallback {
        void onExit();
    }

    public interface ImageLoadCallback {
        void onImageLoaded(int position);
    }

}
