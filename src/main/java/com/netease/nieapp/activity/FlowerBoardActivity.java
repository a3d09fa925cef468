/*
 * Shows a paged flower ranking board, with one ViewPager page per category the server returns, and
 * routes every network result to the right page fragment. loadBoard builds a
 * FlowerBoardPageRequest from buildRequestParams and the remembered category. A good result goes
 * to showBoard, which creates the pager and adapter once and afterwards hands later results to a
 * page fragment. Until a board has been shown (boardResponse is null), loading and errors use the
 * full-screen LoadingView; after that they go to the fragment that getFragment finds. Fragments
 * call back through FlowerBoardCallbacks to refresh, change parameters or load more, and the last
 * board and category survive recreation through the saved instance state.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.FlowerBoardFragment;
import com.netease.nieapp.model.flowerboard.FlowerBoardResponse;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.flowerboard.FlowerBoardPageRequest;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.FlowerRankingPageEvent;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class FlowerBoardActivity extends BaseActivity implements FlowerBoardFragment.FlowerBoardCallbacks {

    @Bind(R.id.toolbar)
    ToolbarView mToolbarView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.pager_tab)
    NiePagerSlidingTabStrip mPagerTab;

    /**
     * Category value sent with each full-board request. It is null until it is restored from saved
     * state, changed by a page selection, or filled from the first shown response.
     */
    private String currentCategory;
    /**
     * Optional game id read from the intent extra; when present it is added to the default request
     * parameters.
     */
    private String gameId;
    /**
     * Last board that was shown successfully. Null means nothing is on screen yet, which is how
     * the request callbacks choose between the full-screen LoadingView and a page fragment for
     * errors. It is also what onSaveInstanceState stores.
     */
    private FlowerBoardResponse boardResponse;

    /**
     * Opens the board with no extras, so gameId stays null and requests carry only the default
     * paging parameters.
     */
    public static void start(FragmentActivity activity) {
        final Intent intent = new Intent(activity, FlowerBoardActivity.class);
        activity.startActivity(intent);
    }

    public static void startWithGameId(FragmentActivity activity, String gameId, Integer requestCode) {
        final Intent intent = new Intent(activity, FlowerBoardActivity.class);

        // The extra is set only when a game id is given, so getStringExtra in onCreate returns
        // null otherwise.
        if (gameId != null) {
            intent.putExtra("game_id", gameId);
        }
        startActivityWithRequestCode(activity, intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower_board);
        // Views must be bound before setupToolbar and the LoadingView listener below use them.
        ButterKnife.bind(this);
        setupToolbar(mToolbarView);
        gameId = getIntent().getStringExtra("game_id");

        AnalyticsTracker.trackEvent(new FlowerRankingPageEvent());

        // Retry puts the LoadingView into state 1, the same state loadBoard uses before its first
        // request, and repeats the full request.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                mLoadingView.setState(1);
                loadBoard();
            }
        });

        // After recreation a saved board is shown without a network round trip; a fresh load is
        // made only when no board was saved.
        if (savedInstanceState != null) {
            currentCategory = savedInstanceState.getString("category");
            boardResponse = savedInstanceState.getParcelable("board_response");

            if (boardResponse != null) {
                showBoard(boardResponse);
            } else {
                loadBoard();
            }
        } else {
            loadBoard();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.flower_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.reward:
                // The reward item opens a WebActivity on a local html page, passing the serialized
                // empty JsonObject ("{}") and 0 as the final argument.
                WebActivity.startForResult(getHostActivity(), "上周榜单", new com.google.gson.JsonObject().toString(), true,
                        "html://html/ps/html/reward_detail.html", null, 0);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AppConstants.debugEnabled) {
            MainActivity.onSelectionChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // FlowerBoardResponse is stored as a Parcelable, so onCreate restores the whole board and
        // not just the category.
        outState.putString("category", currentCategory);
        outState.putParcelable("board_response", boardResponse);
    }

    private void loadBoard() {
        // No adapter means showBoard has never run, so progress is shown full-screen. Otherwise
        // the visible page shows its own loading state, unless it is already refreshing.
        if (mPager.getAdapter() == null) {
            mLoadingView.setState(1);
        } else {
            final FlowerBoardFragment currentFragment = getFragment(mPager.getCurrentItem());
            if (currentFragment != null) {
                if (!currentFragment.isRefreshing()) {
                    currentFragment.showLoading(false);
                }
            }
        }

        // Captured in a final local so both callbacks report to the page of the category that was
        // requested, even if the user switches tabs before the response arrives. On the first load
        // this is null, and showBoard adopts the server's currentCategory.
        final String category = currentCategory;
        final FlowerBoardPageRequest request = new FlowerBoardPageRequest(category, buildRequestParams(),
                new Response.Listener<FlowerBoardResponse>() {
                    @Override
                    public void onResponse(FlowerBoardResponse response) {
                        // Responses that arrive after the activity has started finishing are
                        // dropped.
                        if (!isFinishing()) {
                            final ServerResponse<FlowerBoardResponse> serverResponse = new ServerResponse<FlowerBoardResponse>(response);
                            // A response that the ServerResponse wrapper rejects is handled like a
                            // failure. The error is shown full-screen if no board is on screen
                            // yet; otherwise it goes to the page found through
                            // boardResponse.indexOfCategory.
                            if (!serverResponse.isSuccess()) {
                                if (boardResponse == null) {
                                    mLoadingView.setFailed(getResources().getString(R.string.loading__invalid_data));
                                    return;
                                } else {
                                    final FlowerBoardFragment currentFragment = getFragment(boardResponse.indexOfCategory(category));
                                    if (currentFragment != null) {
                                        currentFragment.onLoadFailed(getResources().getString(R.string.loading__invalid_data));
                                    }
                                    return;
                                }
                            }

                            final FlowerBoardResponse response1 = serverResponse.getData();
                            showBoard(response1);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors follow the same split, with the message taken from
                // getErrorMessage.
                if (boardResponse == null) {
                    mLoadingView.setFailed(getErrorMessage(error));
                } else {
                    final FlowerBoardFragment currentFragment = getFragment(boardResponse.indexOfCategory(category));
                    if (currentFragment != null) {
                        currentFragment.onLoadFailed(getErrorMessage(error));
                    }
                }
            }
        });
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(request);
    }

    private void showBoard(final FlowerBoardResponse response) {
        // Stored first, so that later failures are routed to page fragments and the board is saved
        // on recreation.
        boardResponse = response;
        // Shows loading on the page for the response's current category with fromParams true. This
        // is skipped if that page is missing or already refreshing.
        setFragmentRefreshing(response.currentCategoryIndex(), true);
        mLoadingView.setState(0);

        if (mPager.getAdapter() == null) {
            updateTabVisibility(response);
            // An offscreen limit equal to the category count keeps every page's fragment alive, so
            // getFragment can find any of them by tag when results arrive.
            mPager.setOffscreenPageLimit(response.categories.size());
            mPager.setAdapter(new FlowerBoardPagerAdapter(response));
            mPagerTab.setViewPager(mPager);

            // Opens on the category the server reports as current, which is the only page the
            // adapter creates with data.
            mPager.setCurrentItem(response.currentCategoryIndex());

            // Selecting a page records its category and loads it only if its fragment has no data
            // yet. For example, with categories a, b and c and b current, first swiping to a loads
            // a, but returning to b does not reload it.
            mPagerTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentCategory = response.categories.get(position).value;

                    final FlowerBoardFragment currentFragment = getFragment(position);
                    if (currentFragment != null && !currentFragment.hasResponse()) {
                        loadBoard();
                    }
                }
            });
        } else {
            // Once the pager exists, later full results go to the page at the response's
            // currentCategoryIndex instead of rebuilding the adapter.
            final FlowerBoardFragment currentFragment = getFragment(response.currentCategoryIndex());
            if (currentFragment != null) {
                currentFragment.onLoadSuccess(response);
            }
        }

        // The category is filled in only when none is set, so a page the user chose is not
        // overwritten by the server's default.
        if (currentCategory == null) {
            currentCategory = response.currentCategory;
        }
    }

    /**
     * fromParams is passed through to showLoading; a page that is already refreshing is left as it
     * is.
     */
    private void setFragmentRefreshing(int index, boolean fromParams) {
        final FlowerBoardFragment fragment = getFragment(index);
        if (fragment != null && !fragment.isRefreshing()) {
            fragment.showLoading(fromParams);
        }
    }

    private NieAppRequest.Param[] buildRequestParams() {
        final NieAppRequest.Param[] params;
        // Parameters always come from the visible page, whatever category the request is for.
        final FlowerBoardFragment currentFragment = getFragment(mPager.getCurrentItem());
        // A page that already has data supplies its own parameter list. If that page is
        // refreshing, its start value is set to 0 so the reload fetches from the top. The Param
        // objects returned by getParams are changed in place.
        if (currentFragment != null && currentFragment.hasResponse()) {
            List<NieAppRequest.Param> paramList = currentFragment.getParams();
            if (currentFragment.isRefreshing()) {
                for (NieAppRequest.Param param : paramList) {
                    if (param.getName().equals("start")) {
                        param.setValue(String.valueOf(0));
                        break;
                    }
                }
            }
            params = paramList.toArray(new NieAppRequest.Param[paramList.size()]);
        } else {
            // Without such a page the defaults are start 0 and span 30, plus game_id when one was
            // given. For example, a null gameId gives two params and a game id gives three.
            List<NieAppRequest.Param> paramList = new ArrayList<NieAppRequest.Param>();
            paramList.add(new NieAppRequest.Param("start", String.valueOf(0)));
            paramList.add(new NieAppRequest.Param("span", String.valueOf(30)));
            if (gameId != null) {
                paramList.add(new NieAppRequest.Param("game_id", gameId));
            }
            params = paramList.toArray(new NieAppRequest.Param[paramList.size()]);
        }
        return params;
    }

    private void updateTabVisibility(final FlowerBoardResponse response) {
        // An empty category list leaves the tab strip untouched. A single category hides the tabs
        // and puts its display name in the toolbar; two or more categories show the tabs.
        if (response.categories.size() != 0) {
            if (response.categories.size() == 1) {
                mPagerTab.setVisibility(View.GONE);
                setupToolbar(mToolbarView, response.categories.get(0).display);
            } else {
                mPagerTab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one page per category from the first board shown; the response it holds is not
     * replaced by later loads.
     */
    private class FlowerBoardPagerAdapter extends FragmentPagerAdapter {

        private FlowerBoardResponse response;

        public FlowerBoardPagerAdapter(final FlowerBoardResponse response) {
            super(getSupportFragmentManager());
            this.response = response;
        }

        @Override
        public Fragment getItem(int position) {
            // Only the page whose value equals response.currentCategory starts with data. Every
            // other page gets a null response and loads when it is selected.
            if (response.currentCategory.equals(response.categories.get(position).value)) {
                return FlowerBoardFragment.newInstance(response);
            } else {
                return FlowerBoardFragment.newInstance((FlowerBoardResponse) null);
            }
        }

        @Override
        public int getCount() {
            return response.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return response.categories.get(position).display;
        }
    }

    /**
     * A parameter change shows loading on the visible page with fromParams false, then repeats the
     * full load.
     */
    @Override
    public void onParamsChanged() {
        setFragmentRefreshing(mPager.getCurrentItem(), false);
        loadBoard();
    }

    @Override
    public void onSelectionChanged() {
        loadBoard();
    }

    /**
     * Returns null when the FragmentManager holds no fragment with that tag.
     */
    public FlowerBoardFragment getFragment(int id) {
        // Tag under which FragmentPagerAdapter stores its page fragments
        String name = "android:switcher:" + R.id.pager + ":" + id;
        return (FlowerBoardFragment) getSupportFragmentManager().findFragmentByTag(name);
    }

    /**
     * Requests more rows for one category without touching boardResponse or the LoadingView. The
     * result goes only to the page whose getCategory equals the requested category.
     */
    @Override
    public void loadMore(final String category) {
        final FlowerBoardPageRequest request = new FlowerBoardPageRequest(category, buildRequestParams(),
                new Response.Listener<FlowerBoardResponse>() {
                    @Override
                    public void onResponse(FlowerBoardResponse response) {
                        if (!isFinishing()) {
                            FlowerBoardFragment currentFragment;
                            // Linear search over all pages. If none matches, currentFragment ends
                            // as null and the result is dropped. For example, with three pages and
                            // the match at index 2, pages 0 and 1 are checked first.
                            int i = 0;
                            while (true) {
                                if (i >= mPager.getAdapter().getCount()) {
                                    currentFragment = null;
                                    break;
                                }
                                currentFragment = getFragment(i);
                                if (currentFragment != null && category.equals(currentFragment.getCategory())) {
                                    break;
                                }
                                i++;
                            }

                            final ServerResponse<FlowerBoardResponse> serverResponse = new ServerResponse<FlowerBoardResponse>(response);
                            // A successful wrapper passes its data to onMoreLoaded; otherwise the
                            // page gets a fixed error text through onLoadMoreFailed.
                            if (serverResponse.isSuccess()) {
                                final FlowerBoardResponse response1 = serverResponse.getData();
                                if (currentFragment != null) {
                                    currentFragment.onMoreLoaded(response1);
                                }
                            } else {
                                if (currentFragment != null) {
                                    currentFragment.onLoadMoreFailed("服务端数据有误");
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same page search as the success path; the network error message then goes to
                // onLoadMoreFailed.
                FlowerBoardFragment currentFragment;
                int i = 0;
                while (true) {
                    if (i >= mPager.getAdapter().getCount()) {
                        currentFragment = null;
                        break;
                    }
                    currentFragment = getFragment(i);
                    if (currentFragment != null && category.equals(currentFragment.getCategory())) {
                        break;
                    }
                    i++;
                }

                if (currentFragment != null) {
                    currentFragment.onLoadMoreFailed(getErrorMessage(error));
                }
            }
        }
        );
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(request);
    }

    /**
     * Refresh repeats the full load with the current category and the parameters from
     * buildRequestParams.
     */
    @Override
    public void onRefresh() {
        loadBoard();
    }
}
