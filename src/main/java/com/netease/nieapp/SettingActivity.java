/*
 * Shows the settings screen. onCreate inflates the layout, caches the view references and attaches
 * the listeners that never change: feedback, about and the push switch. onResume recomputes
 * everything that depends on login state or cache contents, so returning from another screen shows
 * current values. The push choice is stored as a boolean under PUSH_KEY in a private
 * SharedPreferences file and defaults to on. Logging out goes through a confirmation dialog,
 * clears the account, returns result code 1001 to the caller and closes the screen.
 */
package com.netease.nieapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import util.AccountHelper;
import util.CacheUtil;
import util.NetworkUtil;
import util.ToastUtil;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.widget.ConfirmDialog;

public class SettingActivity extends BaseActivity {
	/**
	 * Key of the push flag in the settings preferences file; ShareActivity keeps its first-share
	 * flags in the same file.
	 */
	public static final String PUSH_KEY = "allow_message_push";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitleText("设置");
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These run on every resume rather than once, because the login state in NieApp and the
		// cache size can change while another activity is in front.
		updateAccountInfo();
		updateLogoutButton();
		refreshCacheInfo();
	}

	private View logoutButton;
	private View feedbackItem;
	private View aboutItem;
	private View clearCacheItem;
	private TextView clearCacheTip;
	private TextView cacheSizeText;
	private CheckBox pushCheckBox;
	private View loginAccountView;
	private TextView displayNameText;
	private View loginTipView;

	/**
	 * Must run after setContentView and before bindListeners or any update method, since all of
	 * them dereference these fields.
	 */
	private void initViews() {
		logoutButton = findViewById(R.id.logout);
		feedbackItem = findViewById(R.id.feedback);
		aboutItem = findViewById(R.id.about_nie);
		clearCacheItem = findViewById(R.id.clear_cache);
		clearCacheTip = (TextView) findViewById(R.id.clear_cache_tip);
		cacheSizeText = (TextView) findViewById(R.id.cache_size);
		pushCheckBox = (CheckBox) findViewById(R.id.accept_push);
		loginAccountView = findViewById(R.id.login_account);
		displayNameText = (TextView) findViewById(R.id.display_name);
		loginTipView = findViewById(R.id.login_tip);
	}

	private void bindListeners() {
		bindFeedbackClick();
		bindAboutClick();
		setupPushSwitch();
	}

	private void bindFeedbackClick() {
		feedbackItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent feedbackIntent = new Intent(SettingActivity.this.getBaseContext(), FeedbackActivity.class);
				startActivity(feedbackIntent);
			}
		});
	}

	private void bindAboutClick() {
		aboutItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent aboutIntent = new Intent(SettingActivity.this.getBaseContext(), AboutActivity.class);
				startActivity(aboutIntent);
			}
		});
	}

	private void refreshCacheInfo() {
		long cacheSize = getCacheSize();
		// An empty cache drops the click listener, so tapping the row does nothing until a later
		// refresh finds data again.
		if (cacheSize == 0) {
			cacheSizeText.setText("缓存为空");
			clearCacheTip.setVisibility(View.GONE);
			clearCacheItem.setOnClickListener(null);
		} else {
			String cacheSizeString;
			// Units are decimal and truncated by integer division: 999 bytes shows 999B, 1,500
			// shows 1K and 2,500,000 shows 2M.
			if (cacheSize < 1000) {
				cacheSizeString = cacheSize + "B";
			} else if (cacheSize < 1000 * 1000) {
				cacheSizeString = cacheSize / 1000 + "K";
			} else {
				cacheSizeString = cacheSize / 1000000 + "M";
			}
			cacheSizeText.setText(cacheSizeString);
			clearCacheTip.setText("触摸可清除缓存");
			clearCacheTip.setVisibility(View.VISIBLE);
			clearCacheItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clearCache();
					// Refreshing after clearing updates the size label, and once the cache reads
					// as empty it also removes this listener.
					refreshCacheInfo();
					ToastUtil.show(SettingActivity.this, "缓存清除成功");
				}
			});
		}
	}

	private void setupPushSwitch() {
		final SharedPreferences prefs = getSharedPreferences("com.netease.nieapp.setting", MODE_PRIVATE);
		boolean allowPush = prefs.getBoolean(PUSH_KEY, true);
		// The box is set before the change listener is attached, so restoring the saved state does
		// not trigger a preference write.
		if (allowPush) {
			pushCheckBox.setText("已打开");
			pushCheckBox.setChecked(true);
		} else {
			pushCheckBox.setText("已关闭");
			pushCheckBox.setChecked(false);
		}
		pushCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					prefs.edit().putBoolean(PUSH_KEY, true).commit();
					pushCheckBox.setText("已打开");
				} else {
					prefs.edit().putBoolean(PUSH_KEY, false).commit();
					pushCheckBox.setText("已关闭");
				}
			}
		});
	}

	private void updateLogoutButton() {
		if (NieApp.loggedIn) {
			logoutButton.setVisibility(View.VISIBLE);
			logoutButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showLogoutDialog();
				}
			});
		} else {
			logoutButton.setVisibility(View.GONE);
		}
	}

	private void updateAccountInfo() {
		if (NieApp.loggedIn) {
			displayNameText.setText(NetworkUtil.getDisplayName(NieApp.userName));
			loginAccountView.setVisibility(View.VISIBLE);
			loginTipView.setVisibility(View.GONE);
		} else {
			loginAccountView.setVisibility(View.GONE);
			loginTipView.setVisibility(View.VISIBLE);
			// After the login screen returns, onResume calls this again and switches the row to
			// the account name.
			loginTipView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent loginIntent = new Intent(SettingActivity.this.getBaseContext(), LoginActivity.class);
					startActivity(loginIntent);
				}
			});
		}
	}

	private void showLogoutDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确认要退出当前用户吗？", "取消", "确认");
		dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				// The steps run in order: the stored account is cleared, the app-wide login state
				// is reset, the result is set before finish so the caller receives 1001, and the
				// transition animation is suppressed.
				AccountHelper.clearAccount(SettingActivity.this);
				NieApp.logout(getBaseContext());
				setResult(1001);
				finish();
				overridePendingTransition(0, 0);
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

	/**
	 * Both cache methods work on the same external cache directory, so the size shown reflects
	 * what clearing removes.
	 */
	private long getCacheSize() {
		return CacheUtil.getSize(getExternalCacheDir());
	}

	private void clearCache() {
		CacheUtil.clear(getExternalCacheDir());
	}
}
