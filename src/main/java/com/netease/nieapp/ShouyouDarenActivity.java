/*
 * Reuses the parent web page screen and adds a right title button that opens the LoginActivity
 * imported from the activity subpackage, not the same-named class in this package.
 */
package com.netease.nieapp;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nieapp.activity.LoginActivity;
import android.view.View;
import android.view.View.OnClickListener;

public class ShouyouDarenActivity extends RulePageWebviewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightTextButton("注册/登录", new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent loginIntent = new Intent(ShouyouDarenActivity.this.getBaseContext(), LoginActivity.class);
				startActivity(loginIntent);
			}
		});
	}
}
