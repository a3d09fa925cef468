/*
 * Shows a user's icon enlarged to screen width and animates it between the bounds it had on the
 * previous screen and its full-screen place. launch passes the icon URL and an ImageInfo with
 * those bounds. onCreate reads them, sizes the icon, and on the first pre-draw sets the start
 * offset, loads the image and runs the grow animation while the background fades in. A tap on the
 * icon or background runs the reverse animations and finishes only when they end. A shared
 * IconAnimationListener turns animated values into the loaded drawable's corner radius, and a long
 * press offers to save the image.
 */
package com.netease.nieapp.activity.userhomepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.util.ImageSaver;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.R;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ArgbEvaluator;
import com.netease.nieapp.widget.ConfirmDialog;

public class ViewUserIconActivity extends BaseActivity {
    @Bind(R.id.container)
    FrameLayout mContainer;
    @Bind(R.id.icon)
    ImageView mIcon;

    private String iconUrl;
    private int iconSize;
    /**
     * Holds the icon's laid-out window position, with the status-bar height taken off y; it is
     * filled in the pre-draw callback and reused by onBackPressed for the return translation.
     */
    private int[] iconLocation = new int[2];
    private ImageInfo imageInfo;
    private IconAnimationListener animationListener;
    private RoundedBitmapDrawable drawable;
    /**
     * Non-null while the closing fade runs, so onBackPressed can ignore repeated taps.
     */
    private ObjectAnimator backgroundAnimator;

    // sqrt(2x) clamped to [0, 1]: reaches the end value halfway through
    private Interpolator sqrtInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            // For input 0.125 this gives sqrt(0.25) = 0.5; any input of 0.5 or more gives at least
            // 1 and is clamped to 1.
            float value = (float) Math.pow(2 * input, 0.5);
            return MathUtils.clampFloat(value, 0f, 1f);
        }
    };

    /**
     * The system window animation is turned off because the view animations do the transition. The
     * cast throws ClassCastException if the context is not an FragmentActivity.
     */
    public static void launch(Context context, String iconUrl, ImageInfo imageInfo) {
        Intent intent = new Intent(context, ViewUserIconActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("icon_url", iconUrl);
        intent.putExtra("image_info", imageInfo);
        context.startActivity(intent);
        ((FragmentActivity)context).overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        // Zero transition resources turn off the exit window animation, matching launch.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    @OnClick({R.id.container, R.id.icon})
    public void onBackPressed() {
        // A closing animation is already running.
        if (backgroundAnimator != null)
            return;

        // Fades the container from black to transparent over 300 ms, the same length as the icon's
        // return animations.
        backgroundAnimator = ObjectAnimator.ofInt(mContainer, "backgroundColor", new int[]{getResources().getColor(R.color.black), 0})
                .setDuration(300);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The superclass's onBackPressed is called here because this class's override only
                // starts the animation; the call is skipped if the activity is already finishing.
                if (!isFinishing()) {
                    ViewUserIconActivity.super.onBackPressed();
                    backgroundAnimator = null;
                }
            }
        });
        backgroundAnimator.start();
        // shrink the icon back onto its original position
        mIcon.animate().setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .translationX(imageInfo.left - iconLocation[0] + imageInfo.padding)
                .translationY(imageInfo.top - iconLocation[1] + imageInfo.padding)
                .scaleX((float) (imageInfo.width - imageInfo.padding * 2) / iconSize)
                .scaleY((float) (imageInfo.height - imageInfo.padding * 2) / iconSize)
                .start();
        // Animates the corner radius from 0 up to half the icon size; the listener ignores updates
        // until the image has loaded.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, iconSize / 2).setDuration(300);
        valueAnimator.addUpdateListener(animationListener);
        // mirrored sqrt curve for the reverse animation
        valueAnimator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Mirrors the forward curve: for input 0.25 the inner call gets 0.75 and returns
                // 1, so the result is 0, and for input 0.75 it returns 1 − sqrt(0.5) ≈ 0.293. The
                // radius stays at 0 for the first half and reaches its end only at the end.
                return 1 - sqrtInterpolator.getInterpolation(1 - input);
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_user_icon);
        ButterKnife.bind(this);

        // When DeviceUtils.isLollipop holds, the layout is made fullscreen with a transparent
        // status bar.
        if (DeviceUtils.isLollipop()) {
            ViewUtils2.setFullscreenLayout(getWindow());
            ViewUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        }

        iconUrl = getIntent().getStringExtra("icon_url");
        imageInfo = getIntent().getParcelableExtra("image_info");
        // Without a URL or source bounds there is nothing to load or animate from, so the activity
        // closes at once.
        if (TextUtils.isEmpty(iconUrl) || imageInfo == null) {
            finish();
            return;
        }

        iconUrl = ImageUrls.defaultImageUrl(iconUrl);
        // The icon is a square as wide as the screen; pivots at its centre keep the centre fixed
        // while it scales.
        iconSize = ViewUtils2.getScreenWidth(getHostActivity());
        mIcon.getLayoutParams().width = iconSize;
        mIcon.getLayoutParams().height = iconSize;
        mIcon.setPivotX(iconSize / 2);
        mIcon.setPivotY(iconSize / 2);

        mIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the setup runs once, when the view has been laid out and
                // getLocationInWindow reports its position.
                mIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                // start from the size and position of the icon on the previous screen
                mIcon.setScaleX((float) (imageInfo.width - imageInfo.padding * 2) / iconSize);
                mIcon.setScaleY((float) (imageInfo.height - imageInfo.padding * 2) / iconSize);

                mIcon.getLocationInWindow(iconLocation);
                iconLocation[1] -= ViewUtils2.getStatusBarHeight(getHostActivity());
                // Translation is the source left plus padding minus the laid-out left: with left
                // 40, padding 4 and iconLocation[0] 0 the icon starts 44 px to the right.
                // onBackPressed applies the same formula to return here.
                mIcon.setTranslationX(imageInfo.left - iconLocation[0] + imageInfo.padding);
                mIcon.setTranslationY(imageInfo.top - iconLocation[1] + imageInfo.padding);

                // Created before loading because both animators use it; corner changes take effect
                // only after onLoadingComplete hands it the drawable.
                animationListener = new IconAnimationListener();
                AppImageLoader.getInstance().displayImage(
                        iconUrl,
                        new ImageSize(iconSize, iconSize),
                        new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The bitmap is wrapped in a rounded drawable and shared with the
                                // listener, so any running radius animation applies from the next
                                // update on; the start, cancel and failure callbacks do nothing.
                                drawable = RoundedBitmapDrawableFactory.create(getResources(), loadedImage);
                                animationListener.setDrawable(drawable);
                                mIcon.setImageDrawable(drawable);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                            }
                        }
                );

                mIcon.animate().translationX(0).translationY(0).scaleX(1).scaleY(1)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
                // Radius shrinks from half the laid-out width to 0 while the icon grows; with
                // sqrtInterpolator it reaches 0 halfway through the 400 ms.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(mIcon.getWidth() / 2, 0).setDuration(400);
                valueAnimator.addUpdateListener(animationListener);
                valueAnimator.setInterpolator(sqrtInterpolator);
                valueAnimator.start();

                // Returning false cancels this draw pass, so the first frame drawn already has the
                // start scale and translation.
                return false;
            }
        });

        // Fades the background from transparent to black over 400 ms, matching the grow animation.
        ObjectAnimator backgroundAnim = ObjectAnimator.ofInt(mContainer, "backgroundColor", new int[]{0, getResources().getColor(R.color.black)})
                .setDuration(400);
        backgroundAnim.setEvaluator(new ArgbEvaluator());
        backgroundAnim.start();
    }

    @OnLongClick(R.id.icon)
    public boolean onIconLongClick() {
        // Asks before saving; the positive button passes the URL as rewritten by
        // ImageUrls.defaultImageUrl in onCreate.
        new ConfirmDialog(getHostActivity())
                .setMessage("保存图片？")
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImageSaver.saveImage(getHostActivity(), iconUrl);
                    }
                })
                .show();
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Bounds of the icon on the launching screen; width and height include padding on each side,
     * which is subtracted for the scale and added to left and top for the translation.
     */
    public static class ImageInfo implements Parcelable {
        public int width;
        public int height;
        public int left;
        public int top;
        public int padding;

        public ImageInfo() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; the two must change
         * together.
         */
        protected ImageInfo(Parcel in) {
            width = in.readInt();
            height = in.readInt();
            left = in.readInt();
            top = in.readInt();
            padding =in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(left);
            dest.writeInt(top);
            dest.writeInt(padding);
        }

        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel in) {
                return new ImageInfo(in);
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };
    }

    // applies the animated value to the icon drawable once it is loaded
    private class IconAnimationListener implements ValueAnimator.AnimatorUpdateListener {
        private RoundedBitmapDrawable drawable;
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Updates before the image loads are dropped, so an early tap animates only position
            // and scale.
            if (drawable != null) {
                // The animated value is a Float because both radius animators are built with
                // ofFloat.
                drawable.setCornerRadius((Float) animation.getAnimatedValue());
                mIcon.invalidate();
            }
        }

        public void setDrawable(RoundedBitmapDrawable drawable) {
            this.drawable = drawable;
        }
    }
}
