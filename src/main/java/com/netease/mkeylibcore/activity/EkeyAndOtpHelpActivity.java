/*
 * Shows a help screen whose layout resource and title come from the intent extras, along with the
 * e-key serial number, and runs a periodic update while the screen is visible. onResume calls
 * startUpdating, which records the timing bases and posts an OtpRefreshTask to a shared static
 * Handler 100 ms later. onPause calls stopUpdating, which clears active, removes the pending task
 * and waits until updating is false. The flags and time fields are package-visible and are shared
 * with that task.
 */
package com.netease.mkeylibcore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.mkeylibcore.util.Logger;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

public class EkeyAndOtpHelpActivity extends BaseActivity {
    // handler that posts the progress updates
    static Handler handler = new Handler();
    
    // fields for updating the time
    ProgressBar progressBar;
    boolean updating, active;
    long baseTime, startTime, elapsedTime;
    Runnable updateRunnable = new OtpRefreshTask(this);

    private void startUpdating() {
        // initialize all the fields
        baseTime = System.currentTimeMillis() - SystemClock.uptimeMillis();
        
        progressBar = (ProgressBar)findViewById(R.id.progress);
        
        elapsedTime = 0;
        startTime = MkeyState.getServerTime();
        
        // Resetting updating here keeps a later stopUpdating from waiting on a value left over
        // from an earlier session.
        updating = false;
        active = true;
        
        handler.postDelayed(updateRunnable, 100L);
    }

    private void stopUpdating() {
        active = false;
        handler.removeCallbacks(updateRunnable);
        
        // busy-wait until a running update has finished
        while (updating) {
            try {
                Thread.sleep(20L);
            } catch (final InterruptedException e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layout and title come from the intent extras
        final Bundle extras = getIntent().getExtras();
        // A missing layout extra yields 0, which is not a valid layout resource, and a missing
        // extras bundle makes getExtras return null.
        setContentView(extras.getInt(StringDecoder.decode("")));
        setTitle(extras.getString(StringDecoder.decode("")));
        
        // set up the UI
        ((TextView)findViewById(R.id.ekey_sn)).setText(MkeyState.getEkeySn());
    }
    
    @Override
    protected void onPause() {
        // Stopping before super.onPause means no update is left pending once the activity is
        // paused.
        stopUpdating();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        startUpdating();
    }
}
