/*
 * Base for the app's activities. It tags each request it executes with a per-instance tag so that
 * all of them are cancelled together on destroy. It also ties analytics to the lifecycle: a page
 * view on create, a session from start to stop, a page event on the first fragment resume and a
 * leave on pause. Runnables queued through addPendingRunnable wait for the next post-resume and
 * run there, before the paused flag clears and the static resources are checked for staleness.
 */
package com.netease.nieapp.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.PagePayload;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.view.ScreenShotLayout;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    public interface Callback {
        void onCancel();
    }

    private boolean resumedOnce;

    /**
     * Created in onCreate, so a request executed before then carries a null tag; onDestroy cancels
     * every request that carries this tag.
     */
    private Object requestTag;
    /**
     * Guarded by this instance's monitor; addPendingRunnable fills it and onPostResume drains it.
     */
    private ArrayList<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * Set in onPause and cleared only at the end of onPostResume, so it still reads true while the
     * pending runnables run.
     */
    private boolean paused = false;

    static {
        // Runs once when the class is loaded, so the setting is in force before the first activity
        // of any subclass is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected static void startActivityWithRequestCode(final Context context, Intent intent, final Integer requestCode) {
        // Falls back to a plain start when the context is not a BaseActivity or no code is given;
        // no result comes back then.
        if (!(context instanceof BaseActivity) || requestCode == null) {
            context.startActivity(intent);
        }
        else {
            ((BaseActivity) context).startActivityForResult(intent, requestCode.intValue());
        }
    }

    // Refreshes the static resources when they were never loaded or are older than the session timeout.
    private void onSelectionChanged() {
        Long lastUpdate = StaticResourceManager.getInstance().getLastUpdateTime();
        if (lastUpdate == null || SystemClock.elapsedRealtime() - lastUpdate >= AppConstants.sessionTimeoutMs) {
            StaticResourceManager.getInstance().update(null);
        }
    }

    /**
     * With a fragment, the start goes through that fragment, so a result is delivered to the
     * fragment's onActivityResult; a null request code starts without asking for a result.
     */
    protected static void startActivityFrom(final FragmentActivity activity, final Fragment fragment, final Intent intent, final Integer request) {
        if (request == null) {
            if (fragment != null) {
                fragment.startActivity(intent);
            }
            else {
                activity.startActivity(intent);
            }
        }
        else {
            if (fragment != null) {
                fragment.startActivityForResult(intent, request);
            }
            else {
                activity.startActivityForResult(intent, request);
            }
        }
    }

    protected void showDefaultError() {
        // Passes a new NetworkError, so the toast shows whatever message ErrorToaster gives for
        // network failures.
        new ErrorToaster(getHostActivity()).showError(new NetworkError());
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The error helpers and the analytics session calls take their activity from here, so
     * overriding this changes it for all of them.
     */
    public BaseActivity getHostActivity() {
        return this;
    }

    /**
     * When a subclass returns false, execute queues its requests untagged, and the cancelAll in
     * onDestroy no longer reaches them.
     */
    protected boolean isRequestTagEnabled() {
        return true;
    }

    protected String getErrorMessage(VolleyError error) {
        return new ErrorToaster(getHostActivity()).getErrorMessage(error);
    }

    protected void showError(VolleyError error) {
        new ErrorToaster(getHostActivity()).showError(error);
    }

    public void execute(NieAppRequest request) {
        if (isRequestTagEnabled()) request.setTag(requestTag);
        RequestManager.getInstance().addToQueue(request);
    }

    public void setupToolbar(final ToolbarView toolbar) {
        setupToolbar(toolbar, null);
    }

    protected void setupToolbar(final ToolbarView toolbar, CharSequence title) {
        // A null title is treated as empty; only the empty or non-empty choice decides the flag
        // passed to setDisplayShowTitleEnabled.
        if (title == null) {
            title = "";
        }
        toolbar.setActivity(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The action bar's up and home affordances are off; back navigation comes from the
            // toolbar's navigation icon set below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            if (title.equals("")) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            else {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            }
            getSupportActionBar().setTitle(title);
        }
        setTitle(title);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        // Tapping the back icon finishes this activity, but only for the taps that
        // ThrottledClickListener passes on to onThrottledClick.
        toolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                finish();
            }
        });
    }

    /**
     * Synchronized with the drain in onPostResume; a runnable added while the activity is already
     * resumed waits for the next post-resume.
     */
    public synchronized void addPendingRunnable(Runnable user) {
        pendingRunnables.add(user);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AnalyticsTracker.initGameSdk(this);

        super.onCreate(savedInstanceState);
        ScreenShotLayout.attach(this);
        requestTag = new Object();
        AnalyticsTracker.trackPageView();
    }

    public void onFragmentsReady() {

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The first resume records the page event and skips onFragmentsReady; every later resume
        // calls onFragmentsReady instead.
        if (resumedOnce) {
            onFragmentsReady();
        }
        else {
            AnalyticsTracker.trackEvent(new PagePayload(this));
        }
        resumedOnce = true;
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests that execute tagged with this instance's tag.
        RequestManager.getInstance().cancelAll(requestTag);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        AnalyticsTracker.trackPageLeave();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        ArrayList<Runnable> toRun;
        synchronized (this) {
            // Copies and clears the list under the lock, then runs the copies outside it, so
            // adders are not held up and an entry added during the run waits for the next
            // post-resume.
            toRun = new ArrayList<>(pendingRunnables);
            pendingRunnables.clear();
        }
        for (Runnable pendingRunnable : toRun) {
            pendingRunnable.run();
        }
        onSelectionChanged();
        paused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.flushEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session starts after super.onStart and ends in onStop before super.onStop, so it
        // spans the period between the two calls.
        AnalyticsTracker.startSession(getHostActivity());
    }

    @Override
    protected void onStop() {
        AnalyticsTracker.endSession(getHostActivity());
        super.onStop();
    }
}
