/*
 * Shows a list of game roles over a tinted overlay that animates in on open and out before
 * closing. start passes the roles as a parcelable list and turns off the window transition, and
 * finish turns it off too, so only the view animations are seen. onCreate takes the theme color
 * from the first role; applyThemeColor computes the overlay color, stores it in gradientColor, and
 * fades in the list background, the gradient and the back button. onBackPressed plays the reverse
 * and performs the real back only when the background animation ends.
 */
package com.netease.nieapp.activity.userhomepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.RolesAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.userhomepage.Game;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.widget.ArgbEvaluator;

import java.util.ArrayList;

public class MoreRolesActivity extends BaseActivity {

    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.gradient)
    View mGradient;
    @Bind(R.id.back)
    View mBack;

    /**
     * The overlay color that the closing animation starts from.
     */
    private int gradientColor;

    /**
     * The context must be a FragmentActivity, since it is cast to one to turn off the transition.
     */
    public static void start(Context context, ArrayList<Game> roles) {
        Intent intent = new Intent(context, MoreRolesActivity.class);
        intent.putParcelableArrayListExtra("role_list", roles);
        context.startActivity(intent);
        ((FragmentActivity) context).overridePendingTransition(0, 0);
    }

    private void applyThemeColor(String hexColor) {
        // The hex string comes without "#", and Color.parseColor throws on malformed input. 0xE5
        // alpha gives a mostly opaque tint, and the hover color is then composited over it.
        int color = com.netease.nieapp.util.ColorUtils.combineAlphaAndColor(0xE5, Color.parseColor("#" + hexColor));
        int colorAboveBackground = ColorUtils.compositeColors(getResources().getColor(R.color.more_roles_hover), color);
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(mList, "backgroundColor", 0x0, colorAboveBackground);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.start();

        mGradient.setAlpha(0);
        gradientColor = colorAboveBackground;
        ViewUtils2.setBackgroundCompat(mGradient, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0, gradientColor}));
        mGradient.animate().alpha(1).start();

        // The height is only known after layout, so the slide-in is set up on the first pre-draw.
        // With a height of 48 and a bottom margin of 16 the button starts 64 pixels lower and
        // slides to 0; returning false skips that one frame so the button never flashes at its
        // final spot.
        mBack.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mBack.getViewTreeObserver().removeOnPreDrawListener(this);
                mBack.setTranslationY(mBack.getHeight() + ((ViewGroup.MarginLayoutParams)mBack.getLayoutParams()).bottomMargin);
                mBack.animate().translationY(0);
                return false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    @OnClick(R.id.back)
    public void onBackPressed() {
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(mList, "backgroundColor", gradientColor, 0x0);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MoreRolesActivity.super.onBackPressed();
            }
        });
        backgroundAnimator.start();
        mGradient.animate().alpha(0);
        mBack.animate().translationYBy(mBack.getHeight() + ((ViewGroup.MarginLayoutParams)mBack.getLayoutParams()).bottomMargin);
        // Rows shrink out bottom to top. With 4 rows and a 200 ms animation, the offsets for rows
        // 0 to 3 are -90, -60, -30 and 0, so upper rows begin further into their animation.
        // Fill-after keeps each row hidden until the activity closes.
        for (int i = mList.getChildCount() - 1; i >= 0; i --) {
            View child = mList.getChildAt(i);
            Animation animation = AnimationUtils.loadAnimation(getHostActivity(), R.anim.abc_shrink_fade_out_from_bottom);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setStartOffset((long) ((i + 1 - mList.getChildCount()) * animation.getDuration() * 0.15));
            animation.setFillAfter(true);
            child.startAnimation(animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_roles);
        ButterKnife.bind(this);
        ArrayList<Game> roleList = getIntent().getParcelableArrayListExtra("role_list");
        // A missing or empty list closes the screen at once, before any theme color or adapter is
        // set.
        if (roleList == null || roleList.size() == 0) {
            finish();
            return;
        }
        applyThemeColor(roleList.get(0).gameColors[1]);
        mList.setAdapter(new RolesAdapter(null, roleList, false, false));
    }
}
