/*
 * Shows a service screen with a one-time-password panel and a list of menu entries. onCreateView
 * binds the views, creates and initialises the OtpManager and a Handler on the creating thread's
 * looper, registers for login changes, and loads an offline resource whose JSON decides whether an
 * OtpFragment is embedded and which entry rows are added. updateOtpViews picks which OTP block is
 * visible and restarts refreshTask, which redraws the server time once a second through the shared
 * handler. Resume, selection and login events all call updateOtpViews, deselection stops the
 * ticking, and onDestroyView unregisters the login receiver.
 */
package com.netease.nieapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import text.codec.StringDecoder;

import android.support.annotation.Nullable;

import app.mkey.OtpManager;

import com.netease.nieapp.model.ServiceResponse;
import com.netease.nieapp.model.config.MenuConfig;

import com.google.gson.Gson;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.TabsPagerAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.FlurryHelper;
import com.netease.nieapp.util.TimeStringUtils;
import com.netease.nieapp.view.user.EntryView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.OfflineResourceManager;

public class ServiceFragment extends BaseFragment implements TabsPagerAdapter.FragmentSelectionListener {

    @Bind(R.id.otp_block)
    View mOtpBlock;
    @Bind(R.id.otp_activated_block)
    View mOtpActivatedBlock;
    @Bind(R.id.otp_server_time)
    TextView mOtpServerTime;
    @Bind(R.id.otp_without_binding)
    View mOtpWithoutBinding;
    @Bind(R.id.entries_container)
    LinearLayout mEntriesContainer;

    /**
     * Created in onCreateView, and updateOtpViews uses it without a null check, so that method
     * relies on onCreateView having run first.
     */
    private OtpManager otpManager;
    /**
     * Carries both the delayed first refresh and each tick of refreshTask, so removeCallbacks on
     * it cancels pending ticks.
     */
    private Handler handler;

    /**
     * Reposts itself after every run, so the chain ends only here, when the fragment is detached,
     * the activity is finishing or the manager is unavailable, or through removeCallbacks.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (isActivityGone() || otpManager == null || !otpManager.isAvailable()) {
                return;
            } else {
                long time = otpManager.getServerTime();
                String timeString = TimeStringUtils.formatTime(StringDecoder.decode(""), time);
                mOtpServerTime.setText(timeString);
                // schedule the next tick at the start of the next whole second
                long next = ((time + 1000) / 1000) * 1000 - time;
                // This fallback keeps the task from being reposted with no delay if the arithmetic
                // ever yields a non-positive wait.
                if (next <= 0) {
                    next = 1000;
                }
                handler.postDelayed(this, next);
            }
        }
    };

    /**
     * Login and logout trigger the same re-evaluation, and the isActivityGone guard keeps the
     * views untouched while the fragment is not added.
     */
    private LoginManager.LoginReceiver loginReceiver = new LoginManager.LoginReceiver() {
        @Override
        public void onLoginSuccess(LoginUser user) {
            if (!isActivityGone()) {
                updateOtpViews();
            }
        }

        @Override
        public void onLogout() {
            if (!isActivityGone()) {
                updateOtpViews();
            }
        }
    };

    /**
     * Set only when the loaded resource has OTP enabled and null otherwise, which setSelected
     * checks before forwarding.
     */
    private OtpFragment otpFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_service, container, false);
        ButterKnife.bind(this, contentView);

        // init runs before any availability or binding query made later through this manager.
        otpManager = new OtpManager(getActivity());
        otpManager.init();
        handler = new Handler();
        // refresh the OTP views once more after a delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateOtpViews();
            }
        }, 2 * 1000);

        LoginManager.getInstance().registerReceiver(loginReceiver);

        // Tapping the block shown while no binding exists starts the manager's binding flow with
        // the current activity.
        mOtpWithoutBinding.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                otpManager.bind(getActivity());
            }
        });

        // Entries are rendered only on a successful load, and onMissing leaves the container empty
        // and the OTP block as laid out.
        OfflineResourceManager.getInstance().loadResource(StringDecoder.decode(""),
                new OfflineResourceManager.ResourceCallback() {
                    @Override
                    public void onLoaded(String resourceId) {
                        renderEntries();
                    }

                    @Override
                    public void onMissing(String resourceId) {
                    }

                    private void renderEntries() {
                        // A null read renders nothing, and the bytes are decoded with the platform
                        // default charset, which is UTF-8 on Android.
                        byte[] bytes = OfflineResourceManager.getInstance().readResource(StringDecoder.decode(""));
                        if (bytes != null) {
                            String jsonString = new String(bytes);
                            Gson gson = new Gson();
                            ServiceResponse resp = gson.fromJson(jsonString, ServiceResponse.class);
                            // When OTP is enabled, an OtpFragment is put into otp_container
                            // through the child manager, replacing any earlier one there, and
                            // otherwise the whole OTP block is removed from layout.
                            if (resp.getResult() != null) {
                                if (resp.data.otpEnabled) {
                                    otpFragment = OtpFragment.newInstance();
                                    FragmentTransaction fTransaction = getChildFragmentManager().beginTransaction();
                                    fTransaction.replace(R.id.otp_container, otpFragment);
                                    fTransaction.commit();
                                } else {
                                    mOtpBlock.setVisibility(View.GONE);
                                }
                                // Each group's rows are followed by one divider, so groups of
                                // three and two entries give E E E D E E D, and after the trailing
                                // divider is removed six children remain.
                                MenuConfig.MenuItem2[][] entries = resp.data.serviceGroup.entries;
                                for (MenuConfig.MenuItem2[] entryGroup : entries) {
                                    for (MenuConfig.MenuItem2 entry : entryGroup) {
                                        EntryView entryView = new EntryView(getActivity());
                                        entryView.bindEntry(entry);
                                        mEntriesContainer.addView(entryView);
                                    }
                                    // add divider view
                                    View divider = new View(getActivity());
                                    // The divider spans the full width, is divider_width tall, is
                                    // inset on the left and has a small margin above and below.
                                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            getResources().getDimensionPixelSize(R.dimen.divider_width));
                                    lParams.leftMargin = getResources().getDimensionPixelOffset(
                                            R.dimen.user__divider_line_margin_left);
                                    lParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_small);
                                    lParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_small);
                                    divider.setLayoutParams(lParams);
                                    divider.setBackgroundResource(R.color.divider_light);
                                    mEntriesContainer.addView(divider);
                                }
                                // remove last view
                                if (mEntriesContainer.getChildCount() > 0) {
                                    mEntriesContainer.removeViewAt(mEntriesContainer.getChildCount() - 1);
                                }
                            }
                        }
                    }


                });

        return contentView;
    }

    /**
     * Chooses one of three states: available and unbound shows the bind prompt, available and
     * bound shows the activated block, and unavailable hides both. INVISIBLE keeps their layout
     * space, and the ticker restarts in every case, though it returns at once when the manager is
     * unavailable.
     */
    private void updateOtpViews() {
        if (otpManager.isAvailable()) {
            if (otpManager.needsBinding()) {
                mOtpWithoutBinding.setVisibility(View.VISIBLE);
                mOtpActivatedBlock.setVisibility(View.INVISIBLE);
            } else {
                mOtpActivatedBlock.setVisibility(View.VISIBLE);
                mOtpWithoutBinding.setVisibility(View.INVISIBLE);
                // A new listener is set on each call, replacing the previous one.
                mOtpActivatedBlock.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        otpManager.openOtpPage(getActivity());
                    }
                });
            }
        } else {
            mOtpActivatedBlock.setVisibility(View.INVISIBLE);
            mOtpWithoutBinding.setVisibility(View.INVISIBLE);
        }
        startTimeRefresh();
    }

    private void startTimeRefresh() {
        // Removing pending posts first keeps only one chain of ticks alive when resume, selection
        // and login all call this in turn.
        handler.removeCallbacks(refreshTask);
        // Running the task directly draws the time immediately instead of waiting for the first
        // delay.
        refreshTask.run();
    }

    private void stopTimeRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    protected boolean isActivityGone() {
        // isAdded is checked first, so getActivity is only dereferenced while the fragment is
        // attached.
        return !isAdded() || getActivity().isFinishing();
    }

    /**
     * Visibility is forwarded to the embedded OTP fragment, ticking stops when hidden, and
     * becoming visible logs an event and redraws.
     */
    @Override
    public void setSelected(boolean visibility) {
        if (otpFragment != null) {
            otpFragment.setSelected(visibility);
        }
        if (!visibility) {
            stopTimeRefresh();
        } else {
            FlurryHelper.logEvent(StringDecoder.decode(""));
            updateOtpViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the OTP state so that changes made while the fragment was paused show on
        // return.
        updateOtpViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView, so each created view holds one
        // registration.
        LoginManager.getInstance().unregisterReceiver(loginReceiver);
    }
}
