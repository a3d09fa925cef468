/*
 * Supplies a page object bound to a FragmentActivity, with no-op lifecycle and input hooks that
 * subclasses such as WebBindPage override. It also has helpers that look up action bar views by id
 * in the activity's current layout, so they only take effect after a subclass has set a content
 * view containing those views.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mpay.widget.ResourceIds;

public class BasePage {

    /**
     * Shared with subclasses and their helper listeners, which call setResult and finish on it
     * directly.
     */
    public FragmentActivity activity;
    protected String title;

    public BasePage(FragmentActivity activity) {
        this.activity = activity;
        title = "";
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    /**
     * Returns false without inflating anything when the current layout has no action menu
     * container; otherwise the menu layout is inflated into that container.
     */
    protected boolean inflateActionMenu(int menuResId) {
        ViewGroup menu = (ViewGroup) activity.findViewById(ResourceIds.Ids.netease_mpay__action_menu);
        if(menu == null) {
            return false;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(menuResId, menu);
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart2() {

    }

    public void onStop() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onResume() {

    }

    public void onPostCreate(Bundle savedInstanceState) {

    }

    public void onPause() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRestart() {

    }

    /**
     * By default the back press is reported as not handled; WebBindPage returns true after going
     * back or finishing.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void reloadPage() {

    }

    public boolean hasOptionsMenu() {
        return false;
    }

    public void onDestroy() {

    }

    protected void onRestoreState(int stage, Bundle bundle) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onNewIntent() {

    }

    public boolean onCancel() {
        return false;
    }

    public void onTouch(MotionEvent ev) {

    }

    protected void setTitleText(String text){
        // A null text is stored as an empty string, and the visible title is only updated when the
        // layout contains an action bar.
        title = text == null ? "" : text;
        View actionBar = activity.findViewById(ResourceIds.Ids.netease_mpay__actionbar);
        if (actionBar != null) {
            TextView titleText = (TextView) actionBar.findViewById(ResourceIds.Ids.netease_mpay__action_title);
            titleText.setText(title);
        }
    }

    public View getActionBarView() {
        return activity.findViewById(ResourceIds.Ids.netease_mpay__actionbar);
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    public void onFinish() {
    }

    protected boolean isActivityFinishing() {
        return activity.isFinishing();
    }
}
