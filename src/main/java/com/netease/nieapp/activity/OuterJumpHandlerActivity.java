/*
 * Receives jumps from outside the app and passes the intent to JumpEntry.route with request code 0
 * behind a blank view. When routing ends, or when the user comes back to this screen, it finishes
 * and starts the app's launch intent. If the routed screen returned RESULT_CODE_REGION, the launch
 * intent carries the "zone" tab. The resumed flag is saved across recreation so that a restored
 * instance closes at once.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.JumpEntry;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.VersionUpdater;

public class OuterJumpHandlerActivity extends BaseActivity {
    public static int RESULT_CODE_REGION;
    /**
     * Set only by a matching activity result. It changes which launch intent onSelectionChanged
     * uses.
     */
    private boolean openRegionTab;
    private boolean resumed;

    static {
        RESULT_CODE_REGION = 1;
    }

    public OuterJumpHandlerActivity() {
        this.resumed = false;
        this.openRegionTab = false;
    }

    // Launches the app, switching to the region tab when it was requested.
    private void onSelectionChanged() {
        if (this.openRegionTab) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.netease.nieapp");
            // Clearing the task restarts the app from its launcher screen, which then reads the
            // tab_name extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab_name", "zone");
            startActivity(intent);
        } else {
            startActivity(getPackageManager().getLaunchIntentForPackage("com.netease.nieapp"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the code passed to JumpEntry.route in onCreate.
        if (requestCode == 0 && resultCode == RESULT_CODE_REGION) {
            this.openRegionTab = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        // During a silent update, routing is skipped and the app is launched directly.
        if (VersionUpdater.isSilentUpdate()) {
            this.finish();
            this.onSelectionChanged();
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("finish_on_resume", false)) {
            this.finish();
            this.onSelectionChanged();
        } else {
            JumpEntry.route(this, 0, this.getIntent(), new Jumper.OnFinishCallback() {
                @Override
                public void onFinish() {
                    finish();
                    onSelectionChanged();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A second onResume means control came back from the routed screen, so the handler
        // finishes and launches the app.
        if (this.resumed) {
            this.finish();
            this.onSelectionChanged();
        } else {
            this.resumed = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores whether the first resume has happened, which onCreate checks after recreation.
        outState.putBoolean("finish_on_resume", this.resumed);
        super.onSaveInstanceState(outState);
    }
}
