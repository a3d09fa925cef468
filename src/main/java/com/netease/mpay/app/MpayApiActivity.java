/*
 * Single host activity for several login and web screens. onCreate picks an ActivityDelegate from
 * the intent action, and every lifecycle, result, permission, back and view-creation callback is
 * then forwarded to it. setContentView wraps the delegate's layout inside a shared action-bar
 * layout, and inflateActionBar fills in the title, back button and menu from the delegate,
 * applying ThemeHelper's config when theming is enabled. Saved state passes through
 * ActivityStateHelper, which can make a recreated activity finish right after creation. Callers
 * build the launching intent with getLaunchIntent, and its action string selects the delegate.
 */
package com.netease.mpay.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.app.widget.R;

public class MpayApiActivity extends FragmentActivity {

    /**
     * Set once in onCreate; every forwarding method assumes it is non-null.
     */
    ActivityDelegate delegate;

    public static final Intent getLaunchIntent(Context context, String action, Bundle bundle) {
        return getLaunchIntent(context, action, bundle, MpayApiActivity.class);
    }

    /**
     * A null class falls back to this activity; the bundle's entries become intent extras, and a
     * null bundle adds none.
     */
    public static final Intent getLaunchIntent(Context context, String action, Bundle bundle, Class klazz) {
        Intent intent = new Intent(context, klazz == null ? MpayApiActivity.class : klazz);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public void inflateActionBar(ActivityDelegate delegate) {
        // Must run after the action-bar layout is in place, since every view below is looked up by
        // id.
        Activity activity = delegate.activity;
        TextView textView = (TextView) activity.findViewById(R.id.netease_mpay__action_title);
        textView.setText(delegate.title);
        activity.findViewById(R.id.netease_mpay__action_bar_back_bt).setOnClickListener(new BackButtonListener(this, delegate));
        // The menu container is shown only when the delegate asks for it; its contents come from
        // the delegate's inflateActionMenu.
        activity.findViewById(R.id.netease_mpay__action_menu).setVisibility(delegate.isActionMenuShown() ? View.VISIBLE : View.GONE);

        // config theme
        if (ThemeHelper.isEnabled()) {
            View actionBar = activity.findViewById(R.id.netease_mpay__actionbar);
            View backBtn;
            int actionBarHeight;
            {
                ViewGroup.LayoutParams lp = actionBar.getLayoutParams();
                // The configured height is applied to the bar and as both sides of the back
                // button, so a 48 px bar gets a 48×48 px button.
                actionBarHeight = ThemeHelper.getConfig(this).mActionBarHeight;
                lp.height = actionBarHeight;
                actionBar.setLayoutParams(lp);
                actionBar.setBackgroundColor(ThemeHelper.getConfig(this).mActionBarColor);
                textView.setTextColor(ThemeHelper.getConfig(this).mActionBarTextColor);
                backBtn = activity.findViewById(R.id.netease_mpay__action_bar_back_bt);
                ViewGroup.LayoutParams lp2 = backBtn.getLayoutParams();
                lp2.height = actionBarHeight;
                lp2.width = actionBarHeight;
                backBtn.setLayoutParams(lp2);
                // A non-positive resource id, including the -1 default, keeps the layout's own
                // background.
                if (ThemeHelper.getConfig(this).mActionBarBackIconBackground > 0) {
                    backBtn.setBackgroundResource(ThemeHelper.getConfig(this).mActionBarBackIconBackground);
                }
            }
            int iconId = ThemeHelper.getConfig(this).mActionBarBackIcon;
            ImageView backIcon = (ImageView) activity.findViewById(R.id.netease_mpay__action_bar_back_icon);
            // Without a configured icon, the bundled back drawable is tinted with the action-bar
            // text color so it matches the title.
            if (iconId <= 0) {
                Drawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.netease_mpay__menu_back));
                drawable.setColorFilter(ThemeHelper.getConfig(this).mActionBarTextColor, PorterDuff.Mode.SRC_IN);
                backIcon.setImageDrawable(drawable);
            } else {
                backIcon.setImageResource(iconId);
            }
            {
                ViewGroup.LayoutParams lp = backIcon.getLayoutParams();
                int iconSize = ThemeHelper.getConfig(this).mActionBarBackIconSize;
                // The -1 default makes the icon fill the bar height, e.g. bar 96 px and size -1
                // gives a 96×96 px icon; fromContext itself stores a dimension here, not -1.
                switch (iconSize) {
                    case ThemeConfig.THEME_CONFIG_VALUE_DEFAULT:
                        iconSize = actionBarHeight;
                        break;
                    default:
                        break;
                }
                lp.height = iconSize;
                lp.width = iconSize;
                backIcon.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The delegate sees the result before the FragmentActivity handling runs.
        delegate.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The delegate gets the first say; only an unhandled press reaches the default behaviour.
        boolean processed = delegate.handleBackPressed();
        if (!processed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ActivityStateHelper sees the saved state before anything else in creation.
        ActivityStateHelper.prepare(this, savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals("login_new")) {
                this.delegate = new NewLoginDelegate(this);
            } else if (action.equals("login_kept")) {
                this.delegate = new KeptLoginActivity(this);
            } else if (action.equals("urs_login")) {
                this.delegate = new UrsLoginDelegate(this);
            } else if (action.equals("urs_register")) {
                this.delegate = new WebLoginPage(this);
            } else if (action.equals("web_links")) {
                this.delegate = new WebPageActivity(this);
            } else if (action.equals("weibo_sso_login")) {
                this.delegate = new WeiboLoginFlow(this);
            } else if (action.equals("mobile_login")) {
                this.delegate = new MobileLoginFlow(this);
            } else if (action.equals("weibo_login")) {
                this.delegate = new WeiboLoginActivity(this);
            } else if (action.equals("urs_register_loader")) {
                // The register loader is always started at stage "2".
                this.delegate = new UrsRegisterLoaderDelegate(this, "2");
            }
            // The delegate's onCreate runs before super.onCreate, so it runs ahead of the
            // FragmentActivity's own restoration.
            this.delegate.onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            // A restored instance flagged by ActivityStateHelper is closed here, before the
            // delegate builds any views.
            if (ActivityStateHelper.shouldFinish(savedInstanceState)) {
                super.finish();
                return;
            }
            // applyStatusBarTheme is the last step of creation; delegates such as NewLoginDelegate
            // override it to read their extras and set their content.
            this.delegate.applyStatusBarTheme(savedInstanceState);
            return;
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = delegate.createView(name, context, attrs);
        // Null from the delegate means default inflation.
        return view == null ? super.onCreateView(name, context, attrs) : view;
    }

    @Override
    protected void onDestroy() {
        // Teardown callbacks (onPause, onStop, onDestroy) reach the delegate before the framework,
        // while startup ones (onStart, onResume, onPostResume) reach it after.
        delegate.onDestroy();
        super.onDestroy();
    }

    public void onFragmentCallback(int whichOne, Bundle bundle) {
        delegate.onFragmentCallback(whichOne, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        delegate.onNewIntent();
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        delegate.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        delegate.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The state helper writes first, then the delegate, then super, so all entries are in the
        // bundle before the framework saves it.
        ActivityStateHelper.saveState(outState);
        delegate.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any layout a delegate sets is nested inside the content area of the shared action-bar
        // layout, so every screen gets the same bar.
        super.setContentView(R.layout.netease_mpay__actionbar_activity);
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.netease_mpay__activity_content));
        inflateActionBar(this.delegate);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(R.layout.netease_mpay__actionbar_activity);
        ((ViewGroup) findViewById(R.id.netease_mpay__activity_content)).addView(view, 0, params);
        // The bar is configured after the content exists and reads this.delegate, which onCreate
        // assigns before any delegate code can call setContentView.
        inflateActionBar(this.delegate);
    }

}
