/*
 * Hosts a single login BasePage controller, chosen from the launch intent's action, and passes
 * activity callbacks, touch events and finish on to it. Unlike the two action-bar activities, it
 * does not wrap content views in a frame. ResultCodes.isTerminalCode sorts integer result codes
 * into a fixed set.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import text.codec.StringDecoder;
import com.netease.mpay.sharer.ShareActivity;

public class MpayLoginActivity extends FragmentActivity {

    public static final class ResultCodes {
        /**
         * Returns true only for 3, 6, 8 and 9; for example, 4 or 0 gives false.
         */
        public static boolean isTerminalCode(int code) {
            return 3 == code
                    || 6 == code
                    || 8 == code
                    || 9 == code;
        }
    }

    /**
     * Holds the page logic chosen in onCreate. Every forwarding override below uses it without a
     * null check.
     */
    BasePage controller;

    /**
     * Builds an explicit intent for this activity. Only non-null extras are copied into it.
     */
    public static final Intent getLaunchIntent(Context context, String action, Bundle extras) {
        Intent intent = new Intent(context, MpayLoginActivity.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }

        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The controller sees every touch before normal dispatch, including touches a child view
        // later consumes. Its return value is ignored, so it cannot stop dispatch.
        controller.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // super.finish runs first, then the controller's onFinish.
        super.finish();
        controller.onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        controller.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The controller returns true when it has handled back itself. Only false falls through to
        // the default handling.
        if (!controller.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent i = this.getIntent();
        if (null != i) {
            // The launch action selects the page controller that drives this activity
            String action = i.getAction();
            // The action is compared against each decoded constant in turn, and the first match
            // picks the controller class.
            if (action.equals(StringDecoder.decode(""))) {
                controller = new LoginPage(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new UrsLoginPage(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new BindUrsLoginPage(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new ExitGameDialog(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new ShareActivity(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new AccountLoginActivity(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new ThirdPartyLoginPage(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new QqLoginPresenter(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new MobileLoginController(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new SetSecurityPresenter(this);
            }

            // As in the other host activities, the controller receives the saved state before
            // super.onCreate, and its onCreate runs after super.
            controller.onRestoreInstanceState(savedInstanceState);
            super.onCreate(savedInstanceState);
            controller.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The controller builds each inflated view first. When it returns null, the standard
        // factory is used.
        View v = controller.onCreateView(name, context, attrs);
        if (null != v) {
            return v;
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }

    public void onFragmentCallback(int what, Bundle payload) {
        // Passes a code and a bundle straight to the controller's onRestoreState.
        controller.onRestoreState(what, payload);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        controller.onStart2();
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        controller.onPause();
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        controller.onResume();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        controller.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The controller writes into outState before the superclass saves its own state.
        controller.onPostCreate(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onNewIntent();
    }

    @Override
    protected void onStop() {
        controller.onRestart();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        controller.onVisibilityChanged(hasFocus);
    }
}
