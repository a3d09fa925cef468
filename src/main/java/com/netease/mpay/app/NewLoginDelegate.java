/*
 * Login entry screen. After creation it reads whether a home page is wanted, inflates the login
 * layout and checks the stored account settings. It then either hands off at once to the URS login
 * screen and closes itself, or wires the three option buttons, whose listeners call back into this
 * delegate. homeMode decides whether results, back presses and destruction are handled here or
 * passed on to LoginActivityBase.
 */
package com.netease.mpay.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.mpay.app.widget.R;

public class NewLoginDelegate extends LoginActivityBase {

    /**
     * Defaults to true and is overwritten from extra "6" before the views are built.
     */
    protected boolean homeMode = true;
    private View mobileButton;
    private View ursButton;
    private View weiboButton;

    public NewLoginDelegate(FragmentActivity activity) {
        super(activity);
    }

    private void initViews() {
        activity.setContentView(R.layout.netease_mpay__login_new);
        this.ursButton = activity.findViewById(R.id.netease_mpay__urs);
        this.mobileButton = activity.findViewById(R.id.netease_mpay__mobile);
        this.weiboButton = activity.findViewById(R.id.netease_mpay__weibo);
    }

    private void loadHome() {
        // Skips UI work when the activity is already closing.
        if (isActivityFinishing()) {
            return;
        }
        showLoginOptions();
    }

    private void showLoginOptions() {
        setTitle(activity.getString(R.string.netease_mpay__login_home_title));
        AccountStore.AccountSettings settings = accountStore.getAccountSettings();
        // When neither flag is set, this screen only relays: it launches urs_login with request
        // code 1 and passes on its game id and callback id.
        if (!AccountFlags.isLockedOrDisabled(settings)) {
            Bundle bundle = new Bundle();
            bundle.putString("0", gameId);
            bundle.putLong("3", callbackId);
            bundle.putString("2", "1");
            Intent intent = MpayApiActivity.getLaunchIntent(activity, "urs_login", bundle);
            activity.startActivityForResult(intent, 1);
            if (!isActivityFinishing()) {
                // Finishing is posted to run 100 ms later instead of inline, and is skipped if the
                // activity is already finishing; the Handler binds to the calling thread's looper.
                new Handler().postDelayed(new FinishActivityRunnable(this), 100L);
            }
        } else {
            this.ursButton.setOnClickListener(new UrsLoginClickListener(this));
            // The Weibo button is shown only for locked settings and the mobile button only for
            // disabled ones.
            if (AccountFlags.isLocked(settings)) {
                this.weiboButton.setVisibility(View.VISIBLE);
                this.weiboButton.setOnClickListener(new WeiboLoginClickListener(this));
            } else {
                this.weiboButton.setVisibility(View.GONE);
            }
            if (AccountFlags.isDisabled(settings)) {
                this.mobileButton.setVisibility(View.VISIBLE);
                this.mobileButton.setOnClickListener(new MobileLoginClickListener(this));
            } else {
                this.mobileButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Outside home mode, request codes 1, 3 and 4 end this activity: result 0 is forwarded
        // with its data only when data is present, and result 1 is forwarded without data; any
        // other combination is ignored.
        if (!homeMode) {
            switch (requestCode) {
                case 1:
                case 3:
                case 4: {
                    if (resultCode == 0) {
                        if (data != null) {
                            this.activity.setResult(resultCode, data);
                            this.activity.finish();
                            return;
                        }
                        return;
                    }
                    if (resultCode == 1) {
                        this.activity.setResult(resultCode);
                        this.activity.finish();
                        return;
                    }
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        super.applyStatusBarTheme(savedInstanceState);
        Intent intent = activity.getIntent();
        // A missing extra counts as true, so home mode is the default.
        boolean needHomePage = intent.getBooleanExtra("6", true);
        this.homeMode = needHomePage;
        initViews();
        loadHome();
    }

    @Override
    public void onDestroy() {
        // Outside home mode the base class's destroy handling is skipped.
        if (this.homeMode) {
            super.onDestroy();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Outside home mode, back simply closes the activity and reports it as handled.
        if (!this.homeMode) {
            activity.finish();
            return true;
        }
        return super.handleBackPressed();
    }

}
