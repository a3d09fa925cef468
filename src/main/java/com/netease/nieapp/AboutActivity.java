/*
 * Shows the app's version name and lets the user start an update check. onCreate sets the layout
 * first, then initViews looks up the two views that bindData fills and wires, so that order must
 * hold.
 */
package com.netease.nieapp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nieapp.common.BaseActivity;

import util.AppInitializer;
import util.VersionUtils;

public class AboutActivity extends BaseActivity {
	private TextView versionText;
	private View checkUpdateView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitleText("关于我们");
		
		initViews();
		bindData();
	}
	
	private void initViews(){
		versionText = (TextView) findViewById(R.id.app_version);
		checkUpdateView = findViewById(R.id.check_update);
	}
	
	private void bindData(){
        // The label is the version name with a V prefix, so a version name of 2.1 shows as V2.1.
        versionText.setText("V" + VersionUtils.getVersionName(this));
        
        checkUpdateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppInitializer.checkUpdate(AboutActivity.this);
			}
		});
	}
}
