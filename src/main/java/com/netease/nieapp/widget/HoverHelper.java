/*
 * Shows an enlarged preview of an anchor view's image while the anchor is long-pressed.
 * bindHoverListener watches touches and, once a press lasts 300 ms without moving more than 10 dp,
 * calls HoverCallback.show; lifting or cancelling the touch hides the preview again. The callback
 * from createHoverHelperForView loads the image into a shared HoverImageLayout overlay and, on the
 * next pre-draw, starts the animator from createZoomAnimator, which grows the image out of the
 * anchor's bounds while fading in the mask. A shared Holder flag lets a long press suppress the
 * click that would otherwise fire on release.
 */
package com.netease.nieapp.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.nieapp.R;
import com.netease.nieapp.util.Holder;
import com.netease.nieapp.util.ImageUtils;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.AndroidHoverImageEvent;
import com.netease.nieapp.view.HoverImageLayout;

public class HoverHelper {

    /**
     * Returns an unstarted 300 ms animator. Both views must already be laid out, because their
     * sizes and screen positions are read once here, which is why showHover calls it from a
     * pre-draw listener.
     */
    public static ValueAnimator createZoomAnimator(final View view, final ImageView image, final View mask, Integer maskColorValue) {
        final int[] viewLocation = new int[2];
        final int[] imageLocation = new int[2];
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        view.getLocationOnScreen(viewLocation);
        image.getLocationOnScreen(imageLocation);

        // Puts the image over the anchor before the first frame is drawn, so it does not flash at
        // its final place.
        image.setTranslationX(viewLocation[0] - imageLocation[0]);
        image.setTranslationY(viewLocation[1] - imageLocation[1]);

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        // Scaling about the center keeps the image's center fixed, which is what the
        // center-to-center deltas below assume.
        image.setPivotX(imageWidth / 2f);
        image.setPivotY(imageHeight / 2f);

        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();

        // 图片中心（动画终点）
        final float imageCx = imageLocation[0] + imageWidth / 2f;
        final float imageCy = imageLocation[1] + imageHeight / 2f;

        // 锚点视图中心（动画起点）
        final float viewCx = viewLocation[0] + viewWidth / 2f;
        final float viewCy = viewLocation[1] + viewHeight / 2f;

        // 图片平移量
        final float deltaX = viewCx - imageCx;
        final float deltaY = viewCy - imageCy;

        // 图片缩放量
        final float scaleX = Math.max(viewWidth / (float)imageWidth, viewHeight / (float)imageHeight);
        final float scaleY = scaleX;
        image.setScaleX(scaleX);
        image.setScaleY(scaleY);

        // 最终蒙板颜色
        if (maskColorValue == null) {
            maskColorValue = 0;
        }
        // Splits the ARGB color: the low three bytes keep the RGB, and the top byte, masked after
        // the sign-extending shift, is the target alpha; 0x80000000 gives alpha 128 and RGB 0. A
        // null color yields alpha 0, so the mask stays transparent.
        final int maskColor = maskColorValue & 0x00ffffff;
        final int maskSourceAlpha = (maskColorValue >> 24) & 0xff;

        if (mask != null) {
            mask.setBackgroundColor(maskColor);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float progress = a.getAnimatedFraction();
                image.setTranslationX((deltaX) * (1 - progress));
                image.setTranslationY((deltaY) * (1 - progress));
                // Scale moves linearly from the start value to 1: with a start of 0.25, progress
                // 0.5 gives 0.625. Translation shrinks from the full delta to zero the same way.
                image.setScaleX(scaleX + (1 - scaleX) * progress);
                image.setScaleY(scaleY + (1 - scaleY) * progress);
                // Image alpha follows the square root of progress so the image becomes visible
                // early: progress 0.25 gives 255 * 0.5 = 127. The clamps keep both alphas within a
                // byte and the mask no higher than its target.
                ImageUtils.setViewAlpha(image, MathUtils.clampInt((int)(255 * Math.pow(progress, 0.5)), 0, 255));
                if (mask != null) {
                    int alpha = MathUtils.clampInt((int)(progress * maskSourceAlpha), 0, maskSourceAlpha);
                    mask.setBackgroundColor((alpha << 24) + maskColor);
                }
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new ElasticInterpolator(1, 1.2f, 1.4f));
        animator.addListener(new AnimatorListenerAdapter() {
            // Cancelling, as hide does, goes through the same reset, so a preview hidden
            // mid-animation leaves no leftover translation, scale or alpha. The reset only sets
            // fixed values, so running it more than once changes nothing.
            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image.setTranslationX(0);
                image.setTranslationY(0);
                image.setScaleX(1);
                image.setScaleY(1);
                if (mask != null) {
                    mask.setBackgroundColor((maskSourceAlpha << 24) + maskColor);
                }
                ImageUtils.setViewAlpha(image, 255);
            }
        });
        return animator;
    }

    /**
     * show and hide toggle the preview. bindHoverListener calls onRelease on every finger lift,
     * always with (0, 0), and the implementation below ignores the coordinates and hides.
     */
    public interface HoverCallback {
        void show();
        void hide();
        void onRelease(int x, int y);
    }

    public static HoverCallback createHoverHelper(Activity activity, View anchor, String url) {
        return createHoverHelperForView(anchor, url);
    }

    public static HoverCallback createHoverHelperForView(final View anchor, final String imageUrl) {
        return new HoverCallback() {
            // imageView and maskView are refreshed by ensureLayout on every call; animator keeps
            // the last zoom so hide can cancel it; showing tells a late image-load callback
            // whether the preview is still wanted.
            private ImageView imageView;
            private View maskView;
            private ValueAnimator animator;
            private boolean showing;

            private void showHover() {
                ensureLayout();
                imageView.setVisibility(View.VISIBLE);
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
                // Waits for the next pre-draw so the just-shown image has a measured size and
                // position. The listener removes itself, so each showHover starts exactly one
                // animation.
                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int maskColor = anchor.getResources().getColor(R.color.hover_mask);
                        animator = HoverHelper.createZoomAnimator(anchor, imageView, maskView, maskColor);
                        animator.start();
                        return true;
                    }
                });
            }

            // Finds the overlay by id in the anchor's window, creating it once as a full-size
            // child of the action_bar_root FrameLayout. Later calls, from any anchor in the same
            // window, reuse it. The root must contain that FrameLayout.
            private void ensureLayout() {
                View root = anchor.getRootView();
                HoverImageLayout layout = (HoverImageLayout)root.findViewById(R.id.hover_image_layout);
                if (layout == null) {
                    FrameLayout hoverLayer = (FrameLayout)root.findViewById(R.id.action_bar_root);
                    layout = new HoverImageLayout(anchor.getContext(), null, 0);
                    layout.setId(R.id.hover_image_layout);
                    layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    hoverLayer.addView(layout);
                }
                imageView = layout.getImage();
                maskView = layout.getMask();
            }

            @Override
            public void show() {
                ensureLayout();
                showing = true;
                // On a disk-cache miss the preview appears at once with the dark placeholder while
                // the image loads into it. On a hit the bitmap is decoded at the image view's size
                // first, and the preview appears only when that completes and hide has not run in
                // the meantime.
                if (AppImageLoader.getInstance().getDiskCache().get(imageUrl) == null) {
                    AppImageLoader.getInstance().displayImage(imageUrl, new ImageViewAware(imageView),
                            AppImageLoader.getInstance().getDarkPlaceholderOptions());
                    showHover();
                } else {
                    AppImageLoader.getInstance().displayImage(imageUrl,
                            new ImageSize(imageView.getWidth(), imageView.getHeight()), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String url, View view, Bitmap loadedBitmap) {
                            super.onLoadingComplete(url, view, loadedBitmap);
                            if (!showing) {
                                return;
                            }
                            // 磁盘缓存已命中，图片加载完成后再显示
                            imageView.setImageBitmap(loadedBitmap);
                            showHover();
                        }
                    });
                }
            }

            @Override
            public void hide() {
                ensureLayout();
                // Cancelling the animator fires its end listener, which resets the image's
                // transforms before the next show.
                showing = false;
                imageView.setVisibility(View.GONE);
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
                if (animator != null) {
                    animator.cancel();
                }
            }

            @Override
            public void onRelease(int x, int y) {
                hide();
            }
        };
    }

    public static String toImageUri(UserGalleryUploader.UploadImage image) {
        if (image.file != null) {
            return "file://" + image.file.getAbsolutePath();
        }
        return image.uri.toString();
    }

    public static void bindHoverClick(final Activity activity,
                                      final View view,
                                      final String url,
                                      final View.OnClickListener clickListener) {
        HoverCallback hoverCallback = HoverHelper.createHoverHelper(activity, view, url);
        bindHoverListener(view, hoverCallback, clickListener);
    }

    public static void bindHoverClickToView(final View view,
                                            final String url,
                                            final View.OnClickListener clickListener) {
        HoverCallback hoverCallback = HoverHelper.createHoverHelperForView(view, url);
        bindHoverListener(view, hoverCallback, clickListener);
    }

    /**
     * hoverCallback may be null, in which case a long press only suppresses the click and holds
     * the parent. clickListener, if given, runs only for taps that did not become long presses.
     */
    public static void bindHoverListener(final View view,
                                         final HoverCallback hoverCallback,
                                         final View.OnClickListener clickListener) {
        final Holder<Boolean> isClickEnabled = new Holder<Boolean>(true);
        final float touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, view.getResources().getDisplayMetrics());

        // 长按定时器
        final Runnable showHoverImageRunnable = new Runnable() {

            @Override
            public void run() {
                // Disables the click so lifting the finger after the preview does not also fire
                // clickListener. It also stops the parent, such as a scrolling list, from taking
                // the gesture while the preview is up.
                isClickEnabled.value = false;
                if (hoverCallback != null) {
                    AnalyticsTracker.trackEvent(new AndroidHoverImageEvent());
                    hoverCallback.show();
                }
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
        };

        if (clickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickEnabled.value) {
                        clickListener.onClick(v);
                    }
                }
            });
        }

        final Runnable releaseParentRunnable = new Runnable() {
            @Override
            public void run() {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        };

        // 为图片控件添加长按时显示大图的逻辑
        view.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0;
            float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new press re-enables clicks, so a tap after an earlier long press
                        // works again.
                        isClickEnabled.value = true;
                        view.postDelayed(showHoverImageRunnable, 300);
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // onRelease runs on every lift, whether or not the 300 ms timer fired, so
                        // hide must cope with a preview that never appeared.
                        view.removeCallbacks(showHoverImageRunnable);
                        if (hoverCallback != null) {
                            hoverCallback.onRelease(0, 0);
                        }
                        releaseParentRunnable.run();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving past the slop on either axis cancels a pending preview but does
                        // not hide one already shown.
                        if (Math.abs(event.getX() - downX) > touchSlop ||
                                Math.abs(event.getY() - downY) > touchSlop) {
                            view.removeCallbacks(showHoverImageRunnable);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.removeCallbacks(showHoverImageRunnable);
                        if (hoverCallback != null) {
                            hoverCallback.hide();
                        }
                        releaseParentRunnable.run();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view's own handling, which is what
                // delivers onClick to the wrapper above.
                return false;
            }
        });
    }
}
