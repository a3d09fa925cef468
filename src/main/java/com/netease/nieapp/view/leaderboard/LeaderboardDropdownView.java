/*
 * Compound view that inflates the leaderboard dropdown layout into itself and binds its text child
 * through ButterKnife. The two shorter constructors delegate to the three-argument one, so
 * inflation and binding run once per instance before setText can be used.
 */
package com.netease.nieapp.view.leaderboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.netease.nieapp.R;

public class LeaderboardDropdownView extends RelativeLayout {

    @Bind(R.id.text)
    TextView mText;

    public LeaderboardDropdownView(Context context) {
        this(context, null);
    }


    public LeaderboardDropdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeaderboardDropdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_leaderboard_dropdown, this);
        ButterKnife.bind(this);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }
}
