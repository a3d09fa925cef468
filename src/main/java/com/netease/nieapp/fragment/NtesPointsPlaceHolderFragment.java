/*
 * Stands in for a tab whose content is a web page. When the tab is selected, it makes sure a user
 * is logged in and then opens a web activity for the url and title from the arguments. When that
 * activity closes or login is abandoned, it switches the host back to the previous tab.
 * onSelectedChanged and onActivityResult both lead into startLoad, which needs the loading view
 * and handler made in onCreateView, so a selection that arrives earlier is kept in pendingLoad and
 * replayed there. The loadStarted and loginStarted flags block a second launch or login and are
 * kept across recreation through the saved instance state.
 */
package com.netease.nieapp.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.databinding.FragmentNtesPointsPlaceHolderBinding;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.activity.NtesPointsWebActivity;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.util.CryptoUtils;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.RequestSigner;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.LoginManager;

public class NtesPointsPlaceHolderFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    /**
     * Read from the "url" and "title" arguments in onCreateView and passed unchanged to the web
     * activity on each launch.
     */
    private String url;
    private String title;
    /**
     * Set when a selection or load arrives before the view exists or while a launch is already
     * under way; onCreateView replays it once the view is built.
     */
    private boolean pendingLoad = false;
    private LoadingView loadingView;
    // stores whether the web page has been launched
    private boolean loadStarted = false;
    // stores whether login activity has been launched
    private boolean loginStarted = false;

    /**
     * Identifies the latest launch, so an older delayed reset can tell that it has been
     * superseded.
     */
    private String requestToken = null;

    private Runnable pendingAction;
    private Handler handler;

    /**
     * Each launch draws a new hex token from 8 random bytes. The reset posted 3000 ms later
     * compares its captured copy with the field: if a second launch replaces token a with b inside
     * that window, the first reset finds b and leaves the view alone. Request code 1 sends the
     * activity's close to onActivityResult.
     */
    private void launchWebPage() {
        requestToken = CryptoUtils.toHex(RequestSigner.randomBytes(8));
        final String token = requestToken;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // only reset the loading view if no newer launch happened since
                if (token.equals(requestToken)) {
                    loadingView.setState(0);
                }
            }
        }, 3000);
        NtesPointsWebActivity.start(this, title, "{}", true, url, null, 1);
        getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * Requires the host to be a MainActivity. Clearing loadStarted lets the next selection of this
     * tab launch the page again.
     */
    private void resetLoading() {
        ((MainActivity) getActivity()).selectPreviousTab(false);
        if (loadingView != null) {
            loadingView.setState(0);
        }
        loadStarted = false;
    }

    /**
     * With no user, login is started at most once until its result comes back with request code 0.
     * With a user, the launch is posted 300 ms later and loadStarted is set at once, so repeated
     * calls in that gap return early instead of queueing a second launch.
     */
    private void startLoad() {
        if (getActivity() == null || loadingView == null || loadStarted) {
            pendingLoad = true;
            return;
        }
        loadingView.setState(1);
        final Runnable launchAction = new Runnable() {
            @Override
            public void run() {
                launchWebPage();
            }
        };
        if (LoginManager.getInstance().getCurrentUser() == null) {
            if (!loginStarted) {
                loginStarted = true;
                loadingView.setState(0);
                LoginManager.getInstance().ensureLogin(this, null, 0);
            }
        } else {
            handler.postDelayed(launchAction, 300);
            loadStarted = true;
        }
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        if (selected) {
            if (getActivity() == null || loadingView == null) {
                pendingLoad = true;
            } else {
                startLoad();
            }
        } else {
            // Deselection drops any queued load, so onCreateView won't launch a page for a tab
            // that is no longer shown.
            pendingLoad = false;
            if (loadingView != null) {
                loadingView.setState(0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // login
            case 0:
                // Cleared first so that login can be started again later. If a user is now
                // present, startLoad goes on to the delayed launch, because loadStarted is still
                // false at this point.
                loginStarted = false;
                if (LoginManager.getInstance().getCurrentUser() == null) {
                    resetLoading();
                } else {
                    startLoad();
                }
                break;
            // web page closed
            case 1: {
                resetLoading();
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        url = args.getString("url");
        title = args.getString("title");

        if (savedInstanceState != null) {
            // loginStarted is restored only while nobody is logged in, since a login that finished
            // during recreation leaves no result to wait for.
            loadStarted = savedInstanceState.getBoolean("started", false);
            loginStarted = savedInstanceState.getBoolean("login_started", false) && LoginManager.getInstance().getCurrentUser() == null;
        }

        handler = new Handler();

        FragmentNtesPointsPlaceHolderBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ntes_points_place_holder, null, false);
        int statusBarHeight = ViewUtils2.getStatusBarHeight(inflater.getContext());
        loadingView = binding.loading;
        binding.toolbar.setTitle(title);
        binding.statusBarTint.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        binding.statusBarTint.setVisibility(DeviceUtils.isLollipop() ? View.VISIBLE : View.GONE);
        int displayHeight = ViewUtils2.getScreenHeight(inflater.getContext());
        // The loading view fills the space below the status bar and toolbar; for a 1920 px screen,
        // a 72 px status bar and a 168 px toolbar it gets 1680 px.
        binding.loading.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, displayHeight - statusBarHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_default_height)));

        // Replayed once the loading view and handler exist, which startLoad needs.
        if (pendingLoad) {
            startLoad();
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a deferred action at most once, then clears it.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreateView.
        outState.putBoolean("started", loadStarted);
        outState.putBoolean("login_started", loginStarted);
        super.onSaveInstanceState(outState);
    }
}
