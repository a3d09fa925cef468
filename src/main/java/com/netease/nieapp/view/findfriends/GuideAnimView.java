/*
 * A full-size guide overlay that fades in and then pulses a finger image. Taps on a resizable
 * click area are passed to a listener set from outside. Construction inflates the layout, binds
 * the views and starts invisible. show() fades the root in, makes the view visible when the fade
 * begins and loops a scale pulse on the finger once the fade ends. hide() cancels the stored pulse
 * and hides the view again. A touch listener consumes every touch that reaches the view itself.
 */
package com.netease.nieapp.view.findfriends;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.ThrottledClickListener;

public class GuideAnimView extends RelativeLayout{
    @Bind(R.id.root) View mRoot;
    @Bind(R.id.finger) ImageView mFinger;
    @Bind(R.id.click_area) View mClickArea;
    private View.OnClickListener clickListener;
    /**
     * Holds the looping pulse set, not the fade, so that show() and hide() can cancel it.
     */
    private Animator currentAnimator;
    public GuideAnimView(Context context) {
        super(context);
        initView(context);
    }

    public GuideAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuideAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context){
        inflate(context, R.layout.find_friends_guide,this);
        ButterKnife.bind(this);
        // The view stays hidden until the fade started by show() makes it visible.
        setVisibility(INVISIBLE);
        mClickArea.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // The listener stays null until setClickSettingListener is called, so taps before
                // that are dropped.
                if (clickListener!=null){
                    clickListener.onClick(v);
                }
            }
        });

        // Consume all touches so they don't reach the views underneath the guide
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void hide(){
        if (currentAnimator!=null){
            currentAnimator.cancel();
            currentAnimator = null;
        }
        setVisibility(INVISIBLE);
    }

    public void show(){
        // A previous pulse is stopped before a new one is built; the field is overwritten below
        // rather than cleared here.
        if (currentAnimator!=null){
            currentAnimator.cancel();
        }
        // The finger scales between 1 and 0.9 over 400 ms and reverses on each repeat, so one
        // shrink-and-grow cycle takes 800 ms and runs until cancelled.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mFinger, View.SCALE_X,1,0.9f);

        scaleX.setDuration(400);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator scaleY  = ObjectAnimator.ofFloat(mFinger, View.SCALE_Y,1,0.9f);
        scaleY.setDuration(400);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);


        // The root fades from alpha 0 to 1 over 400 ms. Visibility is switched on at the start so
        // the fade is seen from transparent, and the pulse starts only when the fade ends.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mRoot,"alpha",0,1);
        alpha.setDuration(400);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.start();
            }
        });
        currentAnimator = animatorSet;
        alpha.start();
    }

    public  void setClickSettingListener(OnClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Sets the click area's width in pixels on its existing layout params. Reassigning the params
     * is needed for the new width to be laid out.
     */
    public void setMenuItemWidth(int width) {
        ViewGroup.LayoutParams layoutParams = mClickArea.getLayoutParams();
        layoutParams.width = width;
        mClickArea.setLayoutParams(layoutParams);
    }
}
