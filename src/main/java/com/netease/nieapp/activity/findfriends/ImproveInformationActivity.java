/*
 * Shows a score from ProfileScore.scoreFor for the logged-in user as a number and a ring, both
 * counting up from zero, under texts chosen by the "type" extra. onCreate finishes at once when no
 * user is logged in. The improve button finishes the screen with RESULT_OK, while the close button
 * and Back leave the activity's default result.
 */
package com.netease.nieapp.activity.findfriends;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.ProfileScore;
import com.netease.nieapp.view.findfriends.PercentRingView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class ImproveInformationActivity extends BaseActivity {

    @Bind(R.id.percent_view)
    PercentRingView mPercentRingView;
    @Bind(R.id.percent)
    TextView mPercentText;
    @Bind(R.id.improve)
    Button mImprove;
    @Bind(R.id.desc)
    TextView desc;

    /**
     * Counts from 0 up to percent by overriding applyTransformation, so the text and the ring move
     * together. With percent 80, interpolatedTime 0.5 gives (int) 40.0 = 40, and the last frame,
     * at 1.0, shows exactly 80.
     */
    private void animatePercent(final int percent) {
        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                int p = (int) (percent * interpolatedTime);
                // The binder's unbind sets the bound views to null, so a frame that arrives after
                // that skips the update instead of crashing.
                if (mPercentText != null) {
                    mPercentText.setText(String.valueOf(p));
                    mPercentRingView.setPercent(p);
                }
            }
        };
        animation.setDuration(600);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(200);
        // Posting to the ring view starts the animation on a later pass of the UI queue, after the
        // ring has been laid out; the 200 ms start offset then delays the 600 ms count.
        mPercentRingView.post(new Runnable() {
            @Override
            public void run() {
                mPercentRingView.startAnimation(animation);
            }
        });
    }

    @OnClick(R.id.btn_close)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_information);
        ButterKnife.bind(this);

        // A missing "type" extra counts as 0, and any non-zero value selects the second pair of
        // texts.
        int type = getIntent().getIntExtra("type", 0);
        if(type==0) {
            desc.setText("你的信息还未完善\n你的吸引力可能会因此降低哦");
            mImprove.setText("立即完善，提升吸引力");
        }else{
            desc.setText("你的信息还未完善\n完善资料能邂逅更合适的人哦");
            mImprove.setText("立即完善，邂逅心仪对象");
        }
        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            finish();
            return;
        }

        // The score is read once here and captured as final for the posted runnable; it is not
        // refreshed while the screen stays open.
        final int percent = ProfileScore.scoreFor(currentUser, "account");
        mPercentRingView.post(new Runnable() {
            @Override
            public void run() {
                animatePercent(percent);
            }
        });

        mImprove.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // RESULT_OK lets the caller tell this button apart from leaving through close or
                // Back.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
