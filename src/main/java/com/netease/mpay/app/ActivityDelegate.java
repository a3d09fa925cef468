/*
 * Base for per-screen behaviour hosted by MpayApiActivity. The activity forwards lifecycle,
 * result, permission, back and view-creation calls to one delegate, and every hook here is a no-op
 * or returns false or null, so subclasses override only what they need. The delegate holds the
 * hosting activity and a title string that the activity reads when it builds the action bar. The
 * helpers find action-bar views by id, so they only work after setContentView has placed the
 * action-bar layout.
 */
package com.netease.mpay.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.mpay.app.widget.R;

public class ActivityDelegate {

    protected FragmentActivity activity;

    /**
     * Kept non-null by setTitle; MpayApiActivity copies it into the title view when the action bar
     * is inflated, so a title set before setContentView still appears.
     */
    protected String title;

    public ActivityDelegate(FragmentActivity activity) {
        this.activity = activity;
        this.title = "";
    }

    /**
     * Returning null makes MpayApiActivity fall back to the platform's own view creation.
     */
    public View createView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * False tells the hosting activity to run its default back behaviour.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    protected void onFragmentCallback(int whichOne, Bundle bundle) {
    }

    public boolean isActionBarEnabled() {
        return false;
    }

    public boolean isActionMenuShown() {
        return false;
    }

    public void onNewIntent() {
    }

    public void onPause() {
    }

    public void onPostResume() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    @SuppressLint("NewApi")
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        // setStatusBarColor exists only from Lollipop on, hence the version check.
        if (ThemeHelper.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarColor = ThemeHelper.getConfig(activity).mStatusBarColor;
            // The -1 sentinel leaves the system status bar untouched; a color of 0xFFFFFFFF has
            // the same int value and is treated the same way.
            if (statusBarColor != ThemeConfig.THEME_CONFIG_VALUE_DEFAULT) {
                Window window = activity.getWindow();
                // The window must draw system bar backgrounds and must not be translucent,
                // otherwise the color set below is not shown.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(statusBarColor);
            }
        }
    }

    /**
     * Inflate the layout for netease_mpay_action_menu.
     */
    protected boolean inflateActionMenu(int layoutResource) {
        // Returns false when the current layout has no menu container, for example before
        // setContentView.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.netease_mpay__action_menu);
        if (viewGroup == null) {
            return false;
        }
        LayoutInflater.from(activity).inflate(layoutResource, viewGroup);
        return true;
    }

    public void onDestroy() {
    }

    protected void setBackButtonVisibility(int visibility) {
        // Needs the action-bar layout to be inflated already, since findViewById otherwise returns
        // null here.
        this.activity.findViewById(R.id.netease_mpay__action_bar_back_bt).setVisibility(visibility);
    }

    protected void setTitle(String title) {
        // Null is stored as an empty string; the view is updated only if the action bar is
        // present, otherwise the title waits for inflateActionBar.
        this.title = title == null ? "" : title;
        View actionBar = activity.findViewById(R.id.netease_mpay__actionbar);
        if (actionBar != null) {
            TextView titleTextView = (TextView) actionBar.findViewById(R.id.netease_mpay__action_title);
            titleTextView.setText(this.title);
        }
    }

    protected boolean isActivityFinishing() {
        return activity.isFinishing();
    }
}
