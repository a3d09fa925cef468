/*
 * Settings screen with three tappable rows, for switching the bound account, viewing the e-key
 * serial and calibrating the clock, each wired to its own listener in onCreate. On every resume it
 * asks api.syncTime for a server time sync, at most once an hour. The timestamp and in-flight flag
 * are static, so every instance of this screen shares them, and the callback receives the request
 * time. With no e-key serial it shows the activation prompt instead. sendLocalBroadcast notifies
 * in-process receivers through LocalBroadcastManager.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

public class MkeySettingsActivity extends BaseActivity {
    protected View switchUrsContainer, ekeySnContainer, calibrateContainer;
    
    /**
     * The three containers must be looked up first, as onCreate does, or these calls throw
     * NullPointerException.
     */
    private void setupListeners() {
        switchUrsContainer
                .setOnClickListener(new OpenBindingClickListener(this));
        ekeySnContainer
                .setOnClickListener(new MkeySettingsEkeySnListener(this));
        calibrateContainer
                .setOnClickListener(new MkeySettingsCalibrateListener(this));
    }

    /**
     * The sense is inverted: true means the key is not activated and the prompt has been shown,
     * and false means activated.
     */
    final boolean checkActivated() {
        if (!MkeyState.isActivated()) {
            showActivationDialog();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Because these are static they survive recreation of this activity; a lastSyncTime of 0 lets
     * the first check pass.
     */
    static long lastSyncTime = 0;
    static boolean syncing = false;

    // syncs at most once an hour
    private void syncIfStale() {
        final long now = System.currentTimeMillis();
        final String ursAccount = MkeyState.getEkeySn();
        
        if (ursAccount == null) {
            showActivationDialog();
        } else if (now - lastSyncTime > 3600 * 1000 && !syncing) {
            // This is set before the request, so a resume during the call does not start another;
            // lastSyncTime is not changed here, and the callback gets now instead.
            syncing = true;
            api.syncTime(ursAccount, 
                    new MkeySettingsLoginCallback(this, now));
        }
    }

    final void showActivationDialog() {
        showAlertWithButtons(StringDecoder
                .decode(""),
                StringDecoder
                        .decode(""),
                new MkeySettingsFinishDialogListener(this),
                StringDecoder.decode(""),
                new MkeySettingsActivationDialogListener(this), false);
    }

    final void sendLocalBroadcast() {
        final LocalBroadcastManager lbm = LocalBroadcastManager
                .getInstance(this);
        lbm.sendBroadcast(new Intent(
                StringDecoder.decode("")));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mkeylib__activity_mkey_settings);
        setTitle(StringDecoder.decode(""));
        
        switchUrsContainer = findViewById(R.id.switch_urs_container);
        ekeySnContainer = findViewById(R.id.view_ekey_sn_container);
        calibrateContainer = findViewById(R.id.calibrate_container);

        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncIfStale();
    }
}
