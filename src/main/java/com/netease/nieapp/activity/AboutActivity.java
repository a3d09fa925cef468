/*
 * Shows the about screen. After binding views it titles the toolbar, writes the installed app
 * version into a label, and makes three rows open web pages through Jumper: the official site, the
 * app introduction and the legal terms. onCreate must bind the views before onSelectionChanged
 * runs, because that method reads the bound fields.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ThrottledClickListener;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.version_info)
    TextView mVersionInfo;

    @Bind(R.id.introduction)
    View mIntroduction;

    @Bind(R.id.website)
    View mHomeWebsite;

    @Bind(R.id.law)
    View mLaw;

    /**
     * Opens the screen with a plain intent and no extras, since the activity reads nothing from
     * its intent.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, AboutActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ButterKnife.bind(this);
        setupToolbar(mToolbar, "关于我们");

        onSelectionChanged();
    }

    private void onSelectionChanged() {
        String versionInfo = "";
        PackageManager pm = getPackageManager();
        // If the package lookup throws, the exception is swallowed and the label is left blank
        // instead of showing a version.
        try {
            PackageInfo pi  = pm.getPackageInfo(getPackageName(), 0);
            versionInfo = "v" + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        mVersionInfo.setText(versionInfo);

        // Each row uses a ThrottledClickListener and opens its page with the title shown for it,
        // passing this activity to jump.
        mHomeWebsite.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                Jumper.createWeb("http://portal.example/m/", "官方网站").jump(AboutActivity.this);
            }
        });

        mIntroduction.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                Jumper.createWeb("http://info.example/apprule/client/about.html", "软件介绍").jump(AboutActivity.this);
            }
        });

        mLaw.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                Jumper.createWeb("http://legal.example/apprule/client/userAgreement.html", "法律说明").jump(AboutActivity.this);
            }
        });
    }
}
