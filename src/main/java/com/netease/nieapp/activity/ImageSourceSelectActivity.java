/*
 * Shows a dialog-like screen that offers the camera or the album as an image source and returns
 * the choice to the caller as a result code. On creation the background fades in, and the two
 * buttons slide up from below their resting spots once layout has measured them. Every exit path
 * goes through onBackPressed, which plays the reverse animations and finishes the activity only
 * when the 400 ms background fade ends. The backgroundAnimator field serves the click handlers as
 * a guard, so the first choice fixes the result and later taps during the exit do nothing.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.widget.ArgbEvaluator;
import com.netease.nieapp.widget.TextColorProperty;

public class ImageSourceSelectActivity extends BaseActivity {

    @Bind(R.id.root_layout)
    RelativeLayout mRootLayout;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.camera_btn)
    View mCamera;

    @Bind(R.id.album_btn)
    View mAlbum;

    @Bind(R.id.btn_close)
    View mClose;

    /**
     * Stays null until the exit animation starts. Once it is set, it marks the screen as closing:
     * further taps neither change the result nor restart the exit.
     */
    private ObjectAnimator backgroundAnimator;

    /**
     * Window transitions are turned off with overridePendingTransition(0, 0) because the screen
     * animates its own entrance. The title travels as the "title" extra and is optional.
     */
    public static void start(Activity activity, String title, int requestCode) {
        Intent intent = new Intent(activity, ImageSourceSelectActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as the start above, but the result is delivered to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, String title, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ImageSourceSelectActivity.class);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        // The exit window transition is suppressed here for the same reason, and this covers every
        // way the activity finishes.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.album_btn)
    public void onAlbumClick() {
        // result code for picking from the album
        if (backgroundAnimator == null) {
            // The result is set only before closing starts. For example, tapping album and then
            // camera during the exit keeps 164. If the user leaves without choosing, the activity
            // keeps the platform default result, RESULT_CANCELED.
            setResult(164);
        }
        // Choosing a source reuses the back path, so the exit animation plays and the result set
        // above is delivered when the activity finishes.
        onBackPressed();
    }

    @Override
    @OnClick({R.id.root_layout, R.id.btn_close})
    public void onBackPressed() {
        // The animator check makes a repeated back press or tap during the exit a no-op.
        if (backgroundAnimator == null) {
            // Fades the background from the share_background colour to 0, which is fully
            // transparent. An ARGB evaluator is set because ofInt alone would interpolate the
            // packed colour as a plain integer and flash through unrelated colours.
            backgroundAnimator = ObjectAnimator.ofInt(mRootLayout, "BackgroundColor", getResources().getColor(R.color.share_background), 0).setDuration(400);
            backgroundAnimator.setEvaluator(new com.netease.nieapp.widget.ArgbEvaluator());
            backgroundAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // super is called here and not this override, which would only find the
                    // animator set and return. Finishing waits for this 400 ms fade, so the button
                    // animations, which end by 300 ms, are seen in full.
                    ImageSourceSelectActivity.super.onBackPressed();
                }
            });
            backgroundAnimator.start();

            mClose.animate()
                    .alpha(0.0f)
                    .setDuration(400)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            // Slides the camera button down by its height plus its bottom margin, which moves it
            // just past its resting spot. For example, 120 px plus 24 px gives 144 px.
            int cameraHeight = mCamera.getHeight();
            int cameraMargin = ((ViewGroup.MarginLayoutParams) mCamera.getLayoutParams()).bottomMargin;
            int cameraOffset = cameraHeight + cameraMargin;

            mCamera.animate()
                    .translationY(cameraOffset)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            int albumHeight = mAlbum.getHeight();
            int albumMargin = ((ViewGroup.MarginLayoutParams) mAlbum.getLayoutParams()).bottomMargin;
            int albumOffset = albumHeight + albumMargin;

            // The 100 ms delay staggers the album button after the camera button. It still ends at
            // 300 ms, before the background fade finishes.
            mAlbum.animate()
                    .translationY(albumOffset)
                    .setDuration(200)
                    .setStartDelay(100)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            // Fades the title text to the transparent title colour, reversing the highlight it was
            // given on creation.
            ObjectAnimator textColorAnimator = ObjectAnimator.ofInt(mTitle, new TextColorProperty(),
                    getResources().getColor(R.color.image_source_select_title_transparent)).setDuration(400);
            textColorAnimator.setEvaluator(new ArgbEvaluator());
            textColorAnimator.start();

        }
    }

    @OnClick(R.id.camera_btn)
    public void onCameraClick() {
        // result code for taking a photo with the camera
        if (backgroundAnimator == null) {
            setResult(163);
        }
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_source_select);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the layout's text stays as it is and no colour animation runs.
        if (title != null) {
            mTitle.setText(title);

            ObjectAnimator textColorAnimator = ObjectAnimator.ofInt(mTitle, new TextColorProperty(),
                    getResources().getColor(R.color.fg_highlight)).setDuration(400);
            textColorAnimator.setEvaluator(new ArgbEvaluator());
            textColorAnimator.start();
        }

        // The entrance fade runs from 0 (transparent) to share_background, the reverse of the exit
        // fade.
        ObjectAnimator animator = ObjectAnimator.ofInt(mRootLayout, "BackgroundColor", 0, getResources().getColor(R.color.share_background)).setDuration(400);
        animator.setEvaluator(new com.netease.nieapp.widget.ArgbEvaluator());
        animator.start();

        // The pre-draw hook runs after layout, just before the first frame. The listener removes
        // itself first so it acts only once.
        mClose.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mClose.getViewTreeObserver().removeOnPreDrawListener(this);
                // The close button is made invisible at that moment and then faded in over 400 ms.
                mClose.setAlpha(0.0f);

                mClose.animate()
                        .alpha(1.0f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
                // Returning false cancels drawing this frame, so the view is never shown at its
                // final state before the animation starts.
                return false;
            }
        });

        mCamera.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mCamera.getViewTreeObserver().removeOnPreDrawListener(this);

                // getHeight is 0 before layout, which is why the offset is computed here and not
                // directly in onCreate.
                int cameraHeight = mCamera.getHeight();
                int cameraMargin = ((ViewGroup.MarginLayoutParams) mCamera.getLayoutParams()).bottomMargin;
                int cameraOffset = cameraHeight + cameraMargin;

                // The button starts just below its resting spot and rises back with a slight
                // overshoot, using a tension of 1.2.
                mCamera.setTranslationY(cameraOffset);

                mCamera.animate()
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new OvershootInterpolator(1.2f))
                        .start();
                return false;
            }
        });

        mAlbum.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mAlbum.getViewTreeObserver().removeOnPreDrawListener(this);

                int albumHeight = mAlbum.getHeight();
                int albumMargin = ((ViewGroup.MarginLayoutParams) mAlbum.getLayoutParams()).bottomMargin;
                int albumOffset = albumHeight + albumMargin;

                // The album button is offset the same way as the camera button.
                mAlbum.setTranslationY(albumOffset);

                // Its rise starts 100 ms after the camera button's, matching the stagger of the
                // exit animation.
                mAlbum.animate()
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new OvershootInterpolator(1.2f))
                        .setStartDelay(100)
                        .start();
                return false;
            }
        });
    }
}
