/*
 * Moves and scales a view between screen rectangles measured by ViewLocationHelper while fading a
 * second view, and clamps a rectangle to the screen. animateFromView measures a source view and
 * hands its bounds to animateFromBounds. animateBetweenBounds takes both rectangles from the
 * caller and skips the animation when the destination lies wholly outside the content area. Each
 * animator set runs five animators together for the given duration and forwards only start and end
 * to an optional listener. fitBoundsToScreen changes the bounds object it is given in place.
 */
package com.netease.nieapp.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import text.codec.StringDecoder;

public class ViewAnimationHelper {

    /**
     * Callback for animateFromBounds and animateFromView; null is allowed and skipped.
     */
    public interface AnimationListener {
        public void onStart();
        public void onEnd();
    }

    /**
     * Callback for animateBetweenBounds; onEnd alone is called, without onStart, when the
     * destination is off screen.
     */
    public interface BoundsAnimationListener {
        public void onStart();
        public void onEnd();
    }

    public static void animateFromBounds(Activity activity, View targetView, ViewLocationHelper.ViewBounds bounds,
                                          ViewGroup alphaTargetView, int duration, final AnimationListener listener) {

        // Both rectangles come from getViewBounds, so their tops share the content-relative origin
        // and can be subtracted.
        ViewLocationHelper.ViewBounds targetViewBounds = ViewLocationHelper.getViewBounds(activity, targetView);

        // Ratio of source size to the target's current size, e.g. a 100 px source and a 400 px
        // target give 0.25.
        float scalingX = (float)bounds.width / targetViewBounds.width;
        float scalingY = (float)bounds.height / targetViewBounds.height;

        AnimatorSet as = new AnimatorSet();
        // The first two end values are the offset between the two centers, with halves rounded
        // down by int division: source left 20, width 100 gives center 70; target left 0, width
        // 400 gives 200; so the end value is -130. Scales start at 1.0 and alphaTargetView goes
        // from 0 to 1.
        as.playTogether(
                ObjectAnimator.ofFloat(targetView, StringDecoder.decode(""), bounds.left + bounds.width / 2 - (targetViewBounds.left + targetViewBounds.width / 2)),
                ObjectAnimator.ofFloat(targetView, StringDecoder.decode(""), bounds.top + bounds.height / 2 - (targetViewBounds.top + targetViewBounds.height / 2)),
                ObjectAnimator.ofFloat(targetView, StringDecoder.decode(""), 1.0f, scalingX),
                ObjectAnimator.ofFloat(targetView, StringDecoder.decode(""), 1.0f, scalingY),
                ObjectAnimator.ofFloat(alphaTargetView, StringDecoder.decode(""), 0.0f, 1.0f)
        );
        as.setDuration(duration);

        // Android calls onAnimationEnd after a cancel as well, so listener.onEnd also runs when
        // the set is cancelled.
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        as.start();
    }

    public static void animateFromView(Activity activity, View targetView, View sourceView, ViewGroup alphaTargetView,
                                       int duration, AnimationListener listener) {
        // The source is measured now, so it must already be laid out, or its zero size gives zero
        // scales.
        ViewLocationHelper.ViewBounds bounds = ViewLocationHelper.getViewBounds(activity, sourceView);
        animateFromBounds(activity, targetView, bounds, alphaTargetView, duration, listener);
    }

    public static void animateBetweenBounds(Activity activity, View targetView, View parentView, ViewLocationHelper.ViewBounds sourceBounds,
                                            ViewLocationHelper.ViewBounds destBounds, View alphaTargetView,
                                            int duration, final BoundsAnimationListener listener) {

        // The content view's size stands for the visible area; it reads zero before layout.
        int screenHeight = activity.getWindow().findViewById(android.R.id.content).getHeight();
        int screenWidth = activity.getWindow().findViewById(android.R.id.content).getWidth();

        // Destination wholly left, right, above or below the content area, e.g. left -200 with
        // width 150 ends at -50. Nothing animates, visibilities stay unchanged and only onEnd is
        // reported.
        if(destBounds.left + destBounds.width <= 0 || destBounds.left >= screenWidth ||
            destBounds.top + destBounds.height <= 0 || destBounds.top >= screenHeight) {
            if(listener != null) {
                listener.onEnd();
            }
            return;
        }

        parentView.setVisibility(View.VISIBLE);
        targetView.setVisibility(View.VISIBLE);

        float scalingX = (float)destBounds.width / sourceBounds.width;
        float scalingY = (float)destBounds.height / sourceBounds.height;

        // A top-left pivot keeps the left/top corner fixed while scaling, so translating by the
        // corner differences lines the corners up; a centered pivot would shift the corner as the
        // view scales.
        targetView.setPivotX(0.0f);
        targetView.setPivotY(0.0f);

        AnimatorSet as = new AnimatorSet();
        // Unlike animateFromBounds, offsets are between left/top corners rather than centers, and
        // alphaTargetView fades from 1 to 0.
        as.playTogether(
            ObjectAnimator.ofFloat(targetView, StringDecoder.decode(""), destBounds.left - sourceBounds.left),
            ObjectAnimator.ofFloat(targetView, StringDecoder.decode(""), destBounds.top - sourceBounds.top),
            ObjectAnimator.ofFloat(targetView, StringDecoder.decode(""), 1.0f, scalingX),
            ObjectAnimator.ofFloat(targetView, StringDecoder.decode(""), 1.0f, scalingY),
            ObjectAnimator.ofFloat(alphaTargetView, StringDecoder.decode(""), 1.0f, 0.0f)
        );

        as.setDuration(duration);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        as.start();
    }
    
    /**
     * Vertical checks add status bar height and content top because bounds.top is content-relative
     * while screenHeight is the full display.
     */
    public static void fitBoundsToScreen(Activity activity, ViewLocationHelper.ViewBounds bounds) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int originalWidth = bounds.width;
        int originalHeight = bounds.height;

        // Width left on screen: left -60 with width 300 leaves 240; left 900 with width 300 on a
        // 1080 px screen leaves 180.
        int availableWidth = bounds.left < 0 ? bounds.width + bounds.left :
                (bounds.left + bounds.width > screenWidth ? screenWidth - bounds.left : bounds.width);
        int availableHeight = (bounds.top < 0 ? 
                bounds.height + bounds.top : 
                (bounds.top + bounds.height + ViewLocationHelper.getStatusBarHeight(activity) +
                        ViewLocationHelper.getContentTop(activity) > screenHeight ?
                        screenHeight - ViewLocationHelper.getStatusBarHeight(activity) -
                                ViewLocationHelper.getContentTop(activity) - bounds.top :
                        bounds.height));

        // The smaller ratio is applied to both sides to keep the aspect ratio: 240 of 300 wide
        // with full height gives 0.8, turning 300x200 into 240x160.
        float widthScaling = (float)availableWidth / bounds.width;
        float heightScaling = (float)availableHeight / bounds.height;

        if(widthScaling < heightScaling) {
            bounds.width = (int)(bounds.width * widthScaling);
            bounds.height = (int)(bounds.height * widthScaling);
        } else {
            bounds.width = (int)(bounds.width * heightScaling);
            bounds.height = (int)(bounds.height * heightScaling);
        }

        // An overflowing edge snaps to the screen edge; when only the other axis forced shrinking,
        // the rectangle keeps its horizontal center, e.g. 300 shrinking to 240 moves left by 30.
        if(bounds.left < 0) {
            bounds.left = 0;
        } else if(bounds.left + originalWidth > screenWidth) {
            bounds.left = screenWidth - bounds.width;
        } else {
            if(originalWidth != bounds.width) {
                bounds.left = bounds.left + (originalWidth - bounds.width) / 2;
            }
        }

        // Bottom overflow puts the new bottom edge at the screen bottom, expressed in content
        // coordinates.
        if(bounds.top < 0) {
            bounds.top = 0;
        } else {
            if(bounds.top + originalHeight + ViewLocationHelper.getStatusBarHeight(activity) +
                    ViewLocationHelper.getContentTop(activity) > screenHeight) {
                bounds.top = screenHeight - ViewLocationHelper.getStatusBarHeight(activity) -
                        ViewLocationHelper.getContentTop(activity) - bounds.height;
            }
        }
    }
}
