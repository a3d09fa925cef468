/*
 * Shows a screen with a titled toolbar and two tappable entries, one opening the hero database and
 * one opening the skill database. onCreate must set the layout before calling ButterKnife.bind,
 * because binding finds the views by id, and the click handlers use those bound fields.
 */
package com.netease.nieapp.activity.game.stzb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ThrottledClickListener;

public class DatabaseActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.hero_database)
    View mHeroDbView;
    @Bind(R.id.skill_database)
    View mSkillDbView;

    /**
     * The requestCode is passed unchanged to startActivityWithRequestCode, which decides how the
     * activity is started.
     */
    public static void start(Context context, Integer requestCode) {
        Intent intent = new Intent(context, DatabaseActivity.class);
        startActivityWithRequestCode(context, intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stzb_database);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "资料库");
        // Clicks go through ThrottledClickListener, so the launch code lives in onThrottledClick
        // rather than onClick.
        mHeroDbView.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // The cast gives null the static type Integer, which decides which launch
                // signature the call matches.
                HeroDatabaseActivity.launch(DatabaseActivity.this.getHostActivity(), (Integer) null);
            }
        });
        mSkillDbView.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                SkillDatabaseActivity.launch(DatabaseActivity.this.getHostActivity());
            }
        });
    }
}
