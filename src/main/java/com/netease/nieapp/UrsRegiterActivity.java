/*
 * Turns the inherited login-library screen into a sign-up page. After the parent's onCreate, it
 * swaps the action bar for the custom title_bar layout, sets its title and shows a back button
 * that finishes the activity.
 */
package com.netease.nieapp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.app.ActionBar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.netease.mpay.MpayLoginActionBarActivity;

public class UrsRegiterActivity extends MpayLoginActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(R.layout.title_bar);
		// A 1×1 bitmap filled with one colour and tiled in both directions paints the whole action
		// bar in that solid colour.
		Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.parseColor("#FFc91e30"));
		BitmapDrawable background = new BitmapDrawable(bmp);
		background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		actionbar.setBackgroundDrawable(background);
		// Activity.findViewById searches the window's views, which include the custom action bar
		// view, so these lookups reach the title bar.
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText("新用户注册");
		View backButton = findViewById(R.id.back_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}

}
