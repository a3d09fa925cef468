/*
 * Shows up to three picked images as thumbnails in a popup. The constructor inflates the layout,
 * binds the three slot containers, collects each slot's image and remove views into parallel lists
 * indexed by slot, and calls refreshImages. refreshImages shows one slot per URL and hides the
 * rest, loads each image with retries on decode errors, forwards remove taps to the
 * OnRemoveListener by slot index, and opens a gallery on image taps. The popup never edits the URL
 * list itself; setImageUrls replaces it and redraws.
 */
package com.netease.nieapp.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class CommentImagePopupWindow extends PopupWindow {
    /**
     * Receives the slot index whose remove button was tapped; that index equals the URL's position
     * in the current list.
     */
    public interface OnRemoveListener{
        void onRemove(int index);
    };

    /**
     * Number of slots in use, taken from maxCount; refreshImages walks exactly this many.
     */
    private int imageCount;

    private OnRemoveListener removeListener;

    @Bind(R.id.image1_container) View mImage1Container;
    @Bind(R.id.image2_container) View mImage2Container;
    @Bind(R.id.image3_container) View mImage3Container;

    private ArrayList<View> imageContainers;
    private ArrayList<ImageView> imageViews;
    private ArrayList<View> removeButtons;

    /**
     * The caller's list itself, kept by reference; changes made to it appear only after the next
     * refreshImages.
     */
    private ArrayList<String> imageUrls;
    
    public CommentImagePopupWindow(Context context, int maxCount, ArrayList<String> imageUrls){
        super(View.inflate(context, R.layout.popup_comment_image, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this, getContentView());
        setOutsideTouchable(false);
        // A non-null but empty background drawable, so the window draws no background of its own.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));

        this.imageCount = maxCount;
        this.imageUrls = imageUrls;

        // Only three containers exist, so maxCount must be at most three for the loop below.
        imageContainers = new ArrayList<View>(maxCount);
        imageContainers.add(mImage1Container);
        imageContainers.add(mImage2Container);
        imageContainers.add(mImage3Container);

        imageViews = new ArrayList<>(maxCount);
        removeButtons = new ArrayList<>(maxCount);
        
        // Each slot's layout has its own image and remove child, so the lookups run once per
        // container.
        for(int index = 0; index<maxCount; index++){
            View container = imageContainers.get(index);
            ImageView itemImage = (ImageView) container.findViewById(R.id.image);
            View itemRemove = container.findViewById(R.id.remove);
            imageViews.add(itemImage);
            removeButtons.add(itemRemove);
        }
        
        
        refreshImages();
    }
    
    private void refreshImages(){
        // Gives the gallery the on-screen rectangle of the thumbnail at a position, measured when
        // the gallery asks rather than at refresh time.
        ImageGalleryActivity.ThumbnailRectProvider cropMode = new ImageGalleryActivity.ThumbnailRectProvider(){

            @Override
            public Rect getThumbnailRect(String imageUrl, int position) {
                ImageView imageView = imageViews.get(position);
                Rect rect = new Rect();
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                
                // For example, a 120 by 90 view at screen point (40, 300) gives the rect 40, 300,
                // 160, 390.
                rect.left = location[0];
                rect.top = location[1];
                rect.right = location[0] + imageView.getWidth();
                rect.bottom = location[1] + imageView.getHeight();
                return rect;
            }
            
        };
        
        // With maxCount 3 and two URLs, slots 0 and 1 are shown and slot 2 becomes GONE.
        for(int index = 0; index < imageCount; index++){
            View container = imageContainers.get(index);
            ImageView imageView = imageViews.get(index);
            View removeButton = removeButtons.get(index);
            
            if(index >= imageUrls.size()){
                container.setVisibility(View.GONE);
                continue;
            }
            container.setVisibility(View.VISIBLE);
            // Final copy of the index, so the listeners created in this pass report this slot.
            final int position = index;
            removeButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    if(removeListener!=null){
                        removeListener.onRemove(position);
                    }
                }
            });
            final String imageUrl = imageUrls.get(index);
            
            // The same listener instance is handed to each retry, so retryCount keeps counting
            // across attempts for this image.
            AppImageLoader.getInstance().displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {

                private int retryCount = 0;

                @Override
                public void onLoadingFailed(String url, View view, FailReason failReason) {
                    // Only decoding errors are retried; each other listed failure type shows an
                    // error toast once.
                    switch (failReason.getType()) {
                        case IO_ERROR: {
                            Toast.makeText(view.getContext(), "IO错误", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case DECODING_ERROR: {
                            // retryCount reaches 5 after five retries, so the sixth failure in a
                            // row shows the toast instead of another attempt.
                            if (retryCount >= 5) {
                                Toast.makeText(view.getContext(), "解析错误", Toast.LENGTH_SHORT).show();
                            } else {
                                retryCount++;
                                // Waits 300 ms before reloading the same URL into the same view.
                                imageView.postDelayed(new RetryLoader(this), 300);
                            }
                            break;
                        }
                        case NETWORK_DENIED: {
                            Toast.makeText(view.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case OUT_OF_MEMORY: {
                            Toast.makeText(view.getContext(), "内存不足", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case UNKNOWN: {
                            Toast.makeText(view.getContext(), "未知错误", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }

                class RetryLoader implements Runnable {

                    private SimpleImageLoadingListener loader;

                    RetryLoader(SimpleImageLoadingListener loader) {
                        super();
                        this.loader = loader;
                    }

                    @Override
                    public void run() {
                        AppImageLoader.getInstance().displayImage(imageUrl, imageView, loader);
                    }
                }
            });
            imageView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // A simple-mode gallery of the picked images with every action off.
                    ImageGallery gallery = ImageGallery.fromUrls(imageUrls, position);
                    // The view's context is cast to Activity, so the popup must be built over an
                    // activity context.
                    ImageGalleryActivity.launchFromView((Activity)v.getContext(), gallery, imageViews.get(position), null, true, cropMode, false);
                }
            });
        }
    }

    /**
     * Anchors the popup below the given view, offset by x and y; a call while it is already
     * showing does nothing.
     */
    public void showAt(View parentId, int x, int y){
        if(!isShowing()) {
            showAsDropDown(parentId, x, y);
        }
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }


    /**
     * Replaces the list and rebuilds every slot, including new click and remove listeners.
     */
    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        refreshImages();
    }

}
