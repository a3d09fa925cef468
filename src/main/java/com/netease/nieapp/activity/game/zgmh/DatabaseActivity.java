/*
 * Shows a menu screen with a toolbar and two buttons, one opening HeroDatabaseActivity and the
 * other SkillDatabaseActivity. The toolbar title comes from the launching Intent. Clicks pass
 * through ThrottledClickListener before each start call.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.app.Activity;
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
    protected View mHeroDatabaseButton;

    @Bind(R.id.skill_database)
    protected View mSkillDatabaseButton;

    /**
     * Stores the title in the "title" extra, then hands the intent and requestId, which may be
     * null, to startActivityWithRequestCode.
     */
    public static void start(Activity c, String title, Integer requestId) {
        Intent intent = new Intent(c, DatabaseActivity.class);
        intent.putExtra("title", title);
        startActivityWithRequestCode(c, intent, requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zgmh_databases);

        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("title");

        // Without a title extra, the fixed default heading is used.
        if (title == null) {
            title = "资料库";
        }

        setupToolbar(mToolbar, title);

        mHeroDatabaseButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                HeroDatabaseActivity.start(DatabaseActivity.this);
            }
        });

        mSkillDatabaseButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                SkillDatabaseActivity.start("g3", DatabaseActivity.this, null);
            }
        });
    }

}
