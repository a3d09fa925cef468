/*
 * Hosts a single payment-side BasePage controller, picked in onCreate from the launch intent's
 * action, and passes activity callbacks on to it. Every override except the static factory
 * dereferences the controller, so it has to be assigned before any of them runs. Each override
 * calls the controller either before or after the superclass, in a fixed order. setContentView
 * wraps whatever the controller supplies inside a shared action-bar frame, then fills that bar
 * through MpayLoginActionBarActivity.inflateActionBar.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import text.codec.StringDecoder;
import com.netease.mpay.widget.ResourceIds;

public class MpayActivity extends FragmentActivity {

    /**
     * Holds the page logic for this activity. It is assigned once in onCreate and is used without
     * a null check by the forwarding overrides.
     */
    BasePage controller;

    /**
     * Builds an explicit intent for this activity, carrying the action that onCreate later uses to
     * pick the controller. When extras is null, the intent carries no extras.
     */
    public static final Intent getLaunchIntent(Context context, String action, Bundle extras) {
        Intent intent = new Intent(context, MpayActivity.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller sees the result before super, which dispatches it on to the fragments.
        controller.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The controller returns true when it has handled back itself. Only false lets the default
        // back handling run.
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
            // The action is compared against each decoded constant in turn. The first match
            // decides which controller class drives the activity.
            if (action.equals(StringDecoder.decode(""))) {
                controller = new ChannelSelectFragment(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new EcardPayPage(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new PayResultPage(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new ECardActivity(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new McardPayPage(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new UnionPayActivity(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new AlipayPayActivity(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new RechargeChannelFragment(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new McardRechargeFragment(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new ECardRechargePage(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new RechargePage(this);
            } else if (action.equals(StringDecoder.decode(""))) {
                controller = new RechargeResultPresenter(this);
            }

            // The controller is created and given the saved state before super.onCreate, so
            // anything super triggers that reaches an override already finds it set. The
            // controller's own onCreate runs after super.
            controller.onRestoreInstanceState(savedInstanceState);
            super.onCreate(savedInstanceState);
            controller.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The controller gets the first chance to build each inflated view. When it returns null,
        // the standard factory builds the view.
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

    /**
     * A public entry point that passes a code and a bundle straight to the controller's
     * onRestoreState.
     */
    public void onFragmentCallback(int what, Bundle payload) {
        controller.onRestoreState(what, payload);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Calls the controller's onStart2 before the superclass handles the new intent. The intent
        // itself is not passed to the controller.
        controller.onStart2();
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // The controller is paused before the superclass.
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
        // The controller can write into outState before super saves the activity's own state.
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

    @Override
    public void setContentView(int layoutResId) {
        // The fixed action-bar frame becomes the real content view, and the requested layout is
        // inflated into its content container. inflateActionBar looks up views in that frame, so
        // it runs last.
        super.setContentView(ResourceIds.LayoutIds.netease_mpay__actionbar_activity);
        LayoutInflater.from(this).inflate(layoutResId, (ViewGroup) findViewById(ResourceIds.Ids.netease_mpay__activity_content));
        MpayLoginActionBarActivity.inflateActionBar(controller);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Applies the same framing to a ready-made view, inserting it at index 0 of the content
        // container with the given params.
        super.setContentView(ResourceIds.LayoutIds.netease_mpay__actionbar_activity);
        ((ViewGroup) findViewById(ResourceIds.Ids.netease_mpay__activity_content)).addView(view, 0, params);
        MpayLoginActionBarActivity.inflateActionBar(controller);
    }
}
