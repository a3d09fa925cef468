/*
 * Common base for the library's screens. onCreate creates the account manager, the OTP session,
 * the API client, the dialog helper and a main-thread handler, so subclasses must call
 * super.onCreate before using any of them. It tracks whether the screen is resumed for isActive,
 * wraps dialog, toast and progress display, and lets the action bar's home button cancel and close
 * the screen. On systems older than Lollipop it inflates AutoCompleteTextView as a tinted
 * subclass.
 */
package com.netease.mkeylibcore.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.internal.widget.MkeylibTintAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import android.support.annotation.NonNull;
import app.account.AccountManager;
import app.account.OtpSession;
import com.netease.nieapp.R;
import com.netease.mkeylibcore.core.EkeyApi;
import com.netease.mkeylibcore.util.MessageDialogs;
import com.netease.mkeylibcore.util.ProgressDialogFragment;
import com.netease.mkeylibcore.view.RefreshActionView;

public class BaseActivity extends ActionBarActivity {

	protected AccountManager accountManager;
	protected OtpSession otpSession;
	protected EkeyApi api;

	protected Handler handler;

	private MessageDialogs dialogHelper;
	private ProgressDialogFragment progressDialog;
	protected RefreshActionView refreshView;
	/**
	 * Set true in onPostResume and false in onPause, so it is true only between those two
	 * callbacks.
	 */
	private boolean resumed;

	/**
	 * The new Handler is bound to the calling thread's looper, so this must be called on a thread
	 * that has one, normally the UI thread.
	 */
	protected void finishDelayed(final long delay) {
		new Handler().postDelayed(new FinishRunnable(this), delay);
	}

	protected boolean isActive() {
		// False while paused, and also once finish has been called, even if the screen is still
		// resumed.
		return this.resumed && !this.isFinishing();
	}

	/**
	 * Same as showDialog; both call showDialog on the helper.
	 */
	protected void showAlert(final CharSequence title, final CharSequence message) {
		this.dialogHelper.showDialog(title, message);
	}

	protected void showAlertWithPositive(
		final CharSequence title,
		final CharSequence message,
		final DialogInterface.OnClickListener positiveListener) {
		this.dialogHelper.showDialogWithPositive(title, message, positiveListener);
	}

	protected void showAlertWithButtons(
		final CharSequence title,
		final CharSequence message,
		final DialogInterface.OnClickListener positiveListener,
		final CharSequence negativeText,
		final DialogInterface.OnClickListener negativeListener,
		final boolean cancelable) {
		this.dialogHelper.showDialogWithButtons(title, message, positiveListener, negativeText, negativeListener, cancelable);
	}

	protected void showAlertFull(
		final CharSequence title,
		final CharSequence message,
		final DialogInterface.OnClickListener positiveListener,
		final CharSequence negativeText,
		final DialogInterface.OnClickListener negativeListener,
		final boolean cancelable,
		final DialogInterface.OnCancelListener cancelListener) {
	    this.dialogHelper.showDialogWithCancel(title, message, positiveListener, negativeText, negativeListener, cancelable, cancelListener);
	}

	protected void setActionBarTitle(final String title) {
		// Assumes the theme provides a support action bar; getSupportActionBar returns null
		// otherwise and this would throw. Home-as-up is enabled so that onOptionsItemSelected
		// receives android.R.id.home.
		final ActionBar supportActionBar = this.getSupportActionBar();
		supportActionBar.setTitle(title);
		supportActionBar.setDisplayShowHomeEnabled(false);
		supportActionBar.setDisplayHomeAsUpEnabled(true);
	}

	protected void showToast(final String text, final boolean toast) {
		// true selects LENGTH_LONG and false selects LENGTH_SHORT; showLongToast passes true.
		if (toast) {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	protected void showDialog(final CharSequence title, final CharSequence message) {
		this.dialogHelper.showDialog(title, message);
	}

	protected void showDialogWithListener(
		final CharSequence title,
		final CharSequence message,
		final DialogInterface.OnClickListener listener) {
		this.dialogHelper.showDialogWithPositive(title, message, listener);
	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.accountManager = AccountManager.getInstance(this);
		this.otpSession = new OtpSession(this);
		this.api = new EkeyApi(this);
		this.dialogHelper = new MessageDialogs(this);
		this.handler = new Handler();
	}

	@Override public boolean onCreateOptionsMenu(final Menu menu) {
		// Only a menu that contains menu_refresh with a RefreshActionView gets the click listener;
		// every path returns the superclass result.
		final MenuItem refresh = menu.findItem(R.id.menu_refresh);
		if (refresh != null) {
			this.refreshView = (RefreshActionView) MenuItemCompat.getActionView(refresh);
			if (this.refreshView == null) {
				return super.onCreateOptionsMenu(menu);
			}
			this.refreshView.setOnClickListener(new BindParamClickListener(this));
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override public View onCreateView(final String name, @NonNull final Context context, @NonNull final AttributeSet attrs) {
		// The superclass gets the first chance, and the tinted view is only a fallback when it
		// returns null.
		View view = super.onCreateView(name, context, attrs);

		if (view != null) {
			return view;
		}

		// Below Lollipop only "AutoCompleteTextView" is swapped; any other name still returns null
		// so that normal inflation continues.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (name.equals("AutoCompleteTextView")) {
				view = new MkeylibTintAutoCompleteTextView(this, attrs);
			}
		}

		return view;
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item) {
		// The up button cancels: the caller sees RESULT_CANCELED.
		if (item.getItemId() == android.R.id.home) {
			this.setResult(RESULT_CANCELED);
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override protected void onPause() {
		super.onPause();
		this.resumed = false;
	}

	@Override protected void onPostResume() {
		super.onPostResume();
		this.resumed = true;
	}

	protected void onRefreshViewCreated(final RefreshActionView action) {
	}

	protected void setRefreshing(final boolean refreshing) {
		// Does nothing when no refresh view was found in the menu.
		if (this.refreshView != null) {
			this.refreshView.setRefreshState(refreshing);
		}
	}

	protected void showLongToast(final String text) {
		this.showToast(text, true);
	}

	protected void showProgress(final String progressMessage) {
		// Any previous dialog is dismissed first, so only one is ever tracked in progressDialog.
		if (this.progressDialog != null) {
			this.progressDialog.dismissAllowingStateLoss();
		}
		this.progressDialog = ProgressDialogFragment.newInstance(
			R.layout.mkeylib__progress_dialog,
			R.id.text,
			progressMessage,
			R.style.DialogTheme,
			false);
		this.progressDialog.showAllowingStateLoss(this.getSupportFragmentManager(), "progress_dialog");
	}

	protected void hideProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismissAllowingStateLoss();
			// Clearing the field makes later calls do nothing until showProgress runs again.
			this.progressDialog = null;
		}
	}
}
