/*
 * Shows a game's leaderboards as a pager with one page per category, fetching data over the
 * network and routing each result to the matching page fragment. The first successful response
 * creates the pager adapter and tabs. Until then, failures go to the full-screen loading view;
 * afterwards they go to the fragment of the category that was requested. The category field and
 * the last full response are saved in the instance bundle, so a recreated activity can redraw
 * without refetching. Fragments call back through the listener interface for parameter changes,
 * retries and loading further rows.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.LeaderboardFragment;
import com.netease.nieapp.model.leaderboard.LeaderboardResponse;
import com.netease.nieapp.network.LeaderboardRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.storage.GameAgentStore;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.Arrays;

public class LeaderboardActivity extends BaseActivity implements LeaderboardFragment.OnParamsChangeListener {

    @Bind(R.id.toolbar)
    ToolbarView mToolbarView;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.pager_tab)
    NiePagerSlidingTabStrip mPagerTab;

    /**
     * The game code comes from the launch intent. It is used for every request and is passed to
     * each fragment.
     */
    private String gameCode;
    /**
     * The value of the selected category. It is null until it is set from the intent, from saved
     * state, from a page change, or from the first response's currentCategory.
     */
    private String category;
    /**
     * The last response passed to showLeaderboard. While it is null, errors are shown on the
     * full-screen loading view rather than on a page.
     */
    private LeaderboardResponse leaderboardResponse = null;

    public static void start(Context context, String gameCode, Integer requestCode) {
        Intent intent = new Intent(context, LeaderboardActivity.class);
        intent.putExtra("game_code", gameCode);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    public static void start(Context context, String gameCode, String category) {
        Intent intent = new Intent(context, LeaderboardActivity.class);
        intent.putExtra("game_code", gameCode);
        intent.putExtra("category_value", category);
        context.startActivity(intent);
    }

    /**
     * With no categories, the tabs and title are left unchanged. With exactly one category, the
     * tab strip is hidden and that category's display name becomes the toolbar title.
     */
    private void updateTabVisibility(LeaderboardResponse response) {
        if (response.categories.length == 0) {
            return;
        }

        if (response.categories.length == 1) {
            mPagerTab.setVisibility(View.GONE);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(response.categories[0].display);
        } else {
            mPagerTab.setVisibility(View.VISIBLE);
        }
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The current page is marked with setLoading(false), and then that page is refetched with the
     * fragment's new parameters.
     */
    @Override
    public void onParamsChanged() {
        setFragmentLoading(mPager.getCurrentItem(), false);
        fetchLeaderboard();
    }

    /**
     * Clears the response and loading flag of every fragment that has been created, then fetches
     * again from scratch. getFragment returns null for pages not yet created, and those pages are
     * skipped.
     */
    @Override
    public void onSelectionChanged() {
        if (mPager.getAdapter() != null) {
            for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
                LeaderboardFragment fragment = getFragment(i);
                if (fragment != null) {
                    fragment.setResponse(gameCode, null);
                    fragment.setLoading(false);
                }
            }
        }
        fetchLeaderboard();
    }

    public LeaderboardFragment getFragment(int index) {
        // tag under which FragmentPagerAdapter stores the page at this position
        String tag = "android:switcher:" + R.id.pager + ":" + index;
        return (LeaderboardFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void fetchLeaderboard() {
        if (mPager.getAdapter() == null) {
            // While no adapter exists, only the full-screen loading view reflects the fetch,
            // because there are no pages yet.
            mLoadingView.setState(1);
        } else {
            LeaderboardFragment fragment = getFragment(mPager.getCurrentItem());
            if (fragment != null) {
                fragment.setLoading(false);
            }
        }
        // The category is captured at request time, so the result still goes to the page that
        // asked for it even if the user swipes away before the reply arrives.
        final String currentCategory = getCategory();
        execute(new LeaderboardRequest(getGameCode(), currentCategory, buildParams(), new Response.Listener<LeaderboardResponse>() {
            @Override
            public void onResponse(LeaderboardResponse response) {
                // The reply is dropped if the activity is already finishing, which avoids touching
                // views that are being torn down.
                if (isFinishing()) {
                    return;
                }
                if (ParamChecker.isInvalid(response)) {
                    if (leaderboardResponse == null) {
                        mLoadingView.setFailed(getResources().getString(R.string.loading__invalid_data));
                    } else {
                        // The page is located by the position of the requested category within the
                        // last response's category list.
                        LeaderboardFragment fragment = getFragment(leaderboardResponse.indexOf(currentCategory));
                        if (fragment != null) {
                            fragment.showError(getResources().getString(R.string.loading__invalid_data));
                        }
                    }
                } else {
                    showLeaderboard(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (leaderboardResponse == null) {
                    mLoadingView.setFailed(getErrorMessage(error));
                } else {
                    LeaderboardFragment fragment = getFragment(leaderboardResponse.indexOf(currentCategory));
                    if (fragment != null) {
                        fragment.showError(getErrorMessage(error));
                    }
                }
            }
        }).setLoginUser(LoginManager.getInstance().getCurrentUser()));
    }

    /**
     * When the current page has no data yet, the request asks for the first block: start 0, span
     * 30. If a current role id exists, one more parameter is appended, giving three in total.
     * Otherwise the page builds its own parameters.
     */
    private NieAppRequest.Param[] buildParams() {
        LeaderboardFragment fragment = getFragment(mPager.getCurrentItem());
        NieAppRequest.Param[] params;
        if (fragment == null || !fragment.hasResponse()) {
            String role_id = GameAgentStore.getRoleSource(gameCode).getCurrentRoleId();
            params = new NieAppRequest.Param[]{
                    new NieAppRequest.Param("start", String.valueOf(0)),
                    new NieAppRequest.Param("span", String.valueOf(30))
            };
            if (role_id != null) {
                // copyOf grows the array by one and keeps the element type, so the new last slot
                // can take the role_id parameter.
                params = Arrays.copyOf(params, params.length + 1, NieAppRequest.Param[].class);
                params[params.length - 1] = new NieAppRequest.Param("role_id", role_id);
            }
        } else {
            params = fragment.buildParams();
        }
        return params;
    }

    private void showLeaderboard(final LeaderboardResponse _leaderboardResponse) {
        leaderboardResponse = _leaderboardResponse;

        // The fragment at the response's current index is passed true, and the full-screen loading
        // view is set to state 0.
        setFragmentLoading(leaderboardResponse.currentIndex(), true);
        mLoadingView.setState(0);
        // The pager is built only on the first response. Later responses are handed straight to
        // the matching page.
        if (mPager.getAdapter() == null) {
            updateTabVisibility(leaderboardResponse);
            // The offscreen limit equals the category count, so every page fragment stays alive
            // and getFragment can find it by tag.
            mPager.setOffscreenPageLimit(leaderboardResponse.categories.length);
            mPager.setAdapter(new LeaderboardPagerAdapter(leaderboardResponse));
            mPagerTab.setViewPager(mPager);
            mPager.setCurrentItem(leaderboardResponse.currentIndex());
            mPagerTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Swiping updates the category and fetches only when the newly shown page
                    // holds no data. Pages that were already loaded are not requested again.
                    category = _leaderboardResponse.categories[position].value;
                    LeaderboardFragment fragment = getFragment(position);

                    if (fragment != null && !fragment.hasResponse()) {
                        fetchLeaderboard();
                    }
                }
            });
        } else {
            LeaderboardFragment fragment = getFragment(leaderboardResponse.currentIndex());
            if (fragment != null) {
                fragment.setResponse(gameCode, leaderboardResponse);
            }
        }

        // An explicit category from the intent or saved state is kept. Otherwise the server's
        // current category is adopted.
        if (category == null) {
            category = leaderboardResponse.currentCategory;
        }
    }

    private void setFragmentLoading(int index, boolean isLoading) {
        LeaderboardFragment fragment = getFragment(index);
        if (fragment != null) {
            fragment.setLoading(isLoading);
        }
    }

    @Override
    public void onRetry() {
        fetchLeaderboard();
    }

    @Override
    public void loadLeaderboard(String _category) {
        // This local variable hides the field, so the loops below compare against the category
        // passed in.
        final String category = _category;
        execute(new LeaderboardRequest(getGameCode(), getCategory(), buildParams(), new Response.Listener<LeaderboardResponse>() {
            @Override
            public void onResponse(LeaderboardResponse response) {
                if (isFinishing()) {
                    return;
                }
                LeaderboardFragment leaderboardFragment = null;
                // The target fragment is found by scanning the pages for the one whose category
                // equals the requested one. If none matches, the reply is discarded.
                for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
                    LeaderboardFragment candidate = getFragment(i);
                    if (candidate != null && category.equals(candidate.getCategory())) {
                        leaderboardFragment = candidate;
                        break;
                    }
                }
                // If any board entry is invalid, the page is told that loading failed. Otherwise
                // the rows are appended to what the page already shows.
                if (response.boards != null && ParamChecker.hasInvalidArray(response.boards)) {
                    if (leaderboardFragment != null) {
                        leaderboardFragment.onLoadFailed("服务器数据有误");
                    }
                } else {
                    if (leaderboardFragment != null) {
                        leaderboardFragment.appendResponse(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LeaderboardFragment leaderboardFragment = null;
                for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
                    LeaderboardFragment candidate = getFragment(i);
                    if (candidate != null && category.equals(candidate.getCategory())) {
                        leaderboardFragment = candidate;
                        break;
                    }
                }
                if (leaderboardFragment != null) {
                    leaderboardFragment.onLoadFailed(getErrorMessage(error));
                }
            }
        }).setLoginUser(LoginManager.getInstance().getCurrentUser()));
    }

    private class LeaderboardPagerAdapter extends FragmentPagerAdapter {

        private LeaderboardResponse response;

        public LeaderboardPagerAdapter(LeaderboardResponse response) {
            super(getSupportFragmentManager());
            this.response = response;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return response.categories[position].display;
        }

        @Override
        public int getCount() {
            return response.categories.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Only the page for the response's current category receives the response at creation.
            // The other pages start empty and are fetched when selected.
            return response.currentCategory.equals(response.categories[position].value) ?
                    LeaderboardFragment.newInstance(gameCode, response) :
                    LeaderboardFragment.newInstance(gameCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        ButterKnife.bind(this);
        setupToolbar(mToolbarView);

        final Intent intent = getIntent();
        gameCode = intent.getStringExtra("game_code");

        // After recreation, a saved response is redrawn without a network call. A fetch is made
        // only if no response was saved.
        if (savedInstanceState != null) {
            category = savedInstanceState.getString("category");
            leaderboardResponse = savedInstanceState.getParcelable("leaderboardResponse");
            if (leaderboardResponse != null) {
                showLeaderboard(leaderboardResponse);
            } else {
                fetchLeaderboard();
            }
        } else {
            // A category passed at launch is stored before the first fetch, so it is used in that
            // request.
            if (intent.hasExtra("category_value")) {
                category = intent.getStringExtra("category_value");
            }
            fetchLeaderboard();
        }

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                // Retry from the full-screen view sets the view to state 1 and repeats the initial
                // fetch.
                mLoadingView.setState(1);
                fetchLeaderboard();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the category and the last response, which onCreate reads back under the same keys.
        outState.putString("category", category);
        outState.putParcelable("leaderboardResponse", leaderboardResponse);
    }
}
