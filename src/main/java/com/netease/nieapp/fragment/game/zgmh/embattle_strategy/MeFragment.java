/*
 * Shows a list of lineups for the signed-in user and covers it with a login prompt when nobody is
 * signed in. onViewCreated always places an EmbattleStrategyListFragment built with 3 in the
 * container, then shows the prompt if there is no current user. The login receiver is registered
 * in onCreateView and unregistered in onDestroy. While registered, it switches between the prompt
 * and the list as the login state changes.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

/**
 * 我的
 */
public class MeFragment extends BaseFragment {

    /**
     * Can fire while the fragment exists but has no view, so each handler checks getView() before
     * touching layout.
     */
    private LoginManager.LoginReceiver loginListener = new LoginManager.LoginReceiver() {
        @Override
        public void onLoginSuccess(LoginUser user) {
            // Without this guard, a login event arriving after the view is destroyed would call
            // findViewById on null.
            if (MeFragment.this.getView() == null) {
                return;
            }
            MeFragment.this.getView().findViewById(R.id.not_login_layout).setVisibility(View.GONE);
            MeFragment.this.getView().findViewById(R.id.container).setVisibility(View.VISIBLE);
        }

        @Override
        public void onLogout() {
            if (MeFragment.this.getView() == null) {
                return;
            }
            showLoginPrompt();
        }
    };

    /**
     * Needs a live view, so it is only reached from onViewCreated or after the receiver's null
     * check. INVISIBLE keeps the hidden list's layout space, unlike GONE.
     */
    private void showLoginPrompt() {
        getView().findViewById(R.id.not_login_layout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.container).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.login).setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // ensureLogin reports success here, and the view swap mirrors the receiver's
                // onLoginSuccess. Logout is left to the registered receiver.
                LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser user) {
                        MeFragment.this.getView().findViewById(R.id.not_login_layout).setVisibility(View.GONE);
                        MeFragment.this.getView().findViewById(R.id.container).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLogout() {

                    }
                });
            }
        });
    }

    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_embattle_strategy_me, container, false);
        // Registered on each view creation and paired only with the unregister in onDestroy.
        LoginManager.getInstance().registerReceiver(loginListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().unregisterReceiver(loginListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation and replaces any child already in the container. The login
        // check comes afterwards, so the list exists even while it is hidden behind the prompt.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, EmbattleStrategyListFragment.newInstance(3))
                .commit();
        if (LoginManager.getInstance().getCurrentUser() == null) {
            showLoginPrompt();
        }
    }
}
