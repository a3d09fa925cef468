/*
 * Shows a six-digit one-time code with three progress bars that together track how far the current
 * period has run, or an activation prompt when MkeyManager reports no activation. onCreateView
 * binds the views and calls refreshContent, which picks one of the two views. The code view waits
 * for the first layout to measure the bars, then starts updateTask, which redraws the code and
 * bars and reposts itself on the shared Handler. Resuming or selection through setSelected starts
 * the loop, and pausing or deselection removes the pending post.
 */
package com.netease.nieapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.annotation.Nullable;

import app.mkey.MkeyManager;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.TabsPagerAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.widget.DebouncedClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class OtpFragment extends BaseFragment implements TabsPagerAdapter.FragmentSelectionListener {

    protected LinearLayout rootView;

    @Bind(R.id.otp_progress_1) ProgressBar mProgressBar1;
    @Bind(R.id.otp_progress_2) ProgressBar mProgressBar2;
    @Bind(R.id.otp_progress_3) ProgressBar mProgressBar3;
    @Bind(R.id.otp) TextView mOtpView;
    @Bind(R.id.activate) TextView mActivateText;
    private ArrayList<ProgressBar> progressBars;
    private ArrayList<Integer> barWidths;
    private Long totalWidth;
    private Handler handler;
    private MkeyManager otpManager;
    private Long period;

    public static OtpFragment newInstance() {
        return new OtpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_otp, container, false);
        ButterKnife.bind(this, rootView);
        // The list order sets the fill order: bar 1 fills first, then bar 2, then bar 3.
        progressBars = new ArrayList<ProgressBar>();
        progressBars.add(mProgressBar1);
        progressBars.add(mProgressBar2);
        progressBars.add(mProgressBar3);
        otpManager = new MkeyManager(getActivity());
        otpManager.reset();
        handler = new Handler();

        refreshContent();
        return rootView;
    }

    @Override
    public void setSelected(boolean selected) {
        // handler is only set in onCreateView, so selection changes that arrive before the view
        // exists are ignored.
        if (handler != null) {
            if (selected) {
                startUpdates();
            } else {
                stopUpdates();
            }
        }
    }

    private void refreshContent() {
        if (otpManager.isActivated()) {
            showOtpView();
        } else {
            showActivateView();
        }
    }

    private void showActivateView() {
        mActivateText.setVisibility(View.VISIBLE);
        mOtpView.setVisibility(View.INVISIBLE);
        mActivateText.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (isUnavailable()) {
                    return;
                }
                otpManager.startActivation(getActivity());
            }
        });
        // Empties all bars by passing time 0; skipped until the bars have been measured, because
        // totalWidth is still null before that.
        if (barWidths != null && barWidths.size() != 0) {
            updateProgress(0L, 1L);
        }

    }

    private void showOtpView() {
        mActivateText.setVisibility(View.GONE);
        mOtpView.setVisibility(View.VISIBLE);

        // This value becomes the cycle length that updateTask and updateProgress divide by.
        period = otpManager.getServerTime();
        barWidths = new ArrayList<Integer>();

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes the measuring and start run for only one
                // layout pass per call.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (barWidths.size() != 0) {
                    startUpdates();
                } else {
                    totalWidth = 0L;
                    for (ProgressBar progress : progressBars) {
                        int barWidth = progress.getWidth();
                        barWidths.add(barWidth);
                        // Setting each max to the bar's pixel width makes one progress unit equal
                        // one pixel, so a single running width can be split across the bars.
                        progress.setMax(barWidth);
                        totalWidth += barWidth;
                    }
                    startUpdates();
                }
            }
        });

    }

    // Fills the bars one after another, each up to its own width.
    private void updateProgress(long time, long period) {
        // Example with three 100 px bars (totalWidth 300) at time 15 of period 30: 150 gives bar 1
        // its full 100, bar 2 gets the remaining 50, and bar 3 sees -50 and stays at 0.
        int progressWidth = (int) (totalWidth * time / period);
        for (ProgressBar progress : progressBars) {
            if (progressWidth < 0) {
                progress.setProgress(0);
            } else if (progressWidth <= progress.getMax()) {
                progress.setProgress(progressWidth);
            } else {
                progress.setProgress(progress.getMax());
            }
            // Subtracting each bar's max passes only the overflow on to the next bar.
            progressWidth -= progress.getMax();
        }

    }
    private void startUpdates() {
        if (isUnavailable()) {
            return;
        }
        // Runs the first tick right away; later ticks are posted by updateTask itself.
        updateTask.run();
    }

    private void stopUpdates() {
        // Removing the pending post breaks the self-rescheduling chain; a tick that is already
        // running is not affected.
        handler.removeCallbacks(updateTask);
    }

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting until the bars have widths, so the loop stays off before
            // the first layout.
            if (isUnavailable() || barWidths == null || barWidths.size() == 0 || otpManager == null) {
                return;
            }
            // If activation is lost, the view switches back to the prompt and the loop ends here.
            if (!otpManager.isActivated()) {
                refreshContent();
                return;
            }
            int code = otpManager.getCode();
            // Splits the code into two zero-padded halves; for example, 42517 becomes "042 517".
            mOtpView.setText(String.format(Locale.ENGLISH,"%03d %03d", code / 1000, code % 1000));
            long timeRemaining = otpManager.getTimestamp();
            // The elapsed part of the period fills the bars, so they grow as the remaining time
            // drops.
            updateProgress(period - timeRemaining, period);
            // Waits about as long as one pixel of progress takes, but at least 33 ms; for example,
            // 30000 over 600 px gives 50, while 9000 over 600 gives 15, which is raised to 33.
            long delay = Math.max(period / totalWidth, 33L);
            handler.postDelayed(updateTask, delay);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks activation, so a change made while paused switches the shown view.
        refreshContent();
        startUpdates();
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause leaves no tick posted past the pause.
        stopUpdates();
        super.onPause();
    }
}
