/*
 * Holds an AnimationDrawable and shows its first frame until start displays the whole animation
 * and runs it. rotateFrames stops playback and rebuilds the animation so that it begins at the
 * frame currently shown, keeping that frame on screen. release drops both the displayed drawable
 * and the stored animation.
 */
package com.netease.nieapp.view.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 动画图片
 */
public class AnimationDrawableImageView extends AppCompatImageView {

    /**
     * Null until setAnimationDrawable is called and again after release; start and rotateFrames do
     * nothing while it is null.
     */
    private AnimationDrawable animation;

    public AnimationDrawableImageView(Context context) {
        super(context);
    }

    public AnimationDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationDrawableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void release() {
        setImageDrawable(null);
        animation = null;
    }

    public void rotateFrames() {
        if (animation != null) {
            animation.stop();
            AnimationDrawable rotated = new AnimationDrawable();
            // Frames are matched by identity; if none equals the current drawable, the animation
            // is only stopped.
            Drawable current = animation.getCurrent();
            int count = animation.getNumberOfFrames();
            for (int i = 0; i < count; i++)
                if (animation.getFrame(i) == current) {
                    // With 4 frames and frame 2 current, the new order is 2, 3, 0, 1, each lasting
                    // 100 ms and looping.
                    for (int j = i; j < count; j++)
                        rotated.addFrame(animation.getFrame(j), 100);
                    for (int j = 0; j < i; j++)
                        rotated.addFrame(animation.getFrame(j), 100);
                    rotated.setOneShot(false);
                    animation = rotated;
                    setImageDrawable(current);
                    break;
                }
        }
    }

    public void start() {
        if (animation != null) {
            setImageDrawable(animation);
            animation.start();
        }
    }

    public void setAnimationDrawable(AnimationDrawable animation) {
        this.animation = animation;
        setImageDrawable(this.animation.getFrame(0));
    }

}
