/*
 * Shows a pageable, pull-to-refresh list of lineups in one of four modes, and each mode picks the
 * server URL its pages come from. Loading starts after the first layout. loadData makes sure the
 * static hero map exists, building it from the stored hero database or a network fetch.
 * loadLineups then shows any cached first page and fetches page one, and onLineupsLoaded fills in
 * hero details and hands the rows to LineupsAdapter. The requesting flag lets only one request run
 * at a time, and the refreshing and loadingMore flags decide how results and errors are shown, so
 * handlers read them before resetLoadingFlags clears them. Newly saved lineups go to the top and
 * are uploaded, while broadcast receivers keep likes, comments and removals in step with other
 * screens.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.CommentActivity;
import com.netease.nieapp.activity.game.zgmh.EmbattleDetailActivity;
import com.netease.nieapp.activity.game.zgmh.SelectHeroActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.adapter.game.zgmh.EmbattleCellAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.zgmh.embattle.Lineup;
import com.netease.nieapp.model.zgmh.embattle.LineupList;
import com.netease.nieapp.model.zgmh.embattle.LineupShare;
import com.netease.nieapp.model.zgmh.embattle.LineupUnit;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.model.zgmh.herodb.HeroDatabase;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.EmbattleListRequest;
import com.netease.nieapp.network.EmbattleSaveRequest;
import com.netease.nieapp.network.HeroDbRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ShareHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.CollapsedTextView;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows with status 0 are lineups the server returned. Status 1 is set on a lineup just before it
 * is uploaded, and status 2 marks pending or failed uploads. The adapter disables every row whose
 * status is not 0.
 */
public class EmbattleStrategyListFragment extends BaseFragment {
    /**
     * Read once and shared by all instances; only the head icons of rows in modes other than 0 use
     * these options.
     */
    private static final DisplayImageOptions headIconOptions
            = AppImageLoader.getInstance().getAvatarOptions();

    /**
     * True until loadLineups first takes its normal path for this instance, so the cached first
     * page is read at most once.
     */
    private boolean firstLoad = true;
    /**
     * Set while a request sent through submitRequest is running; only resetLoadingFlags and
     * resetState clear it.
     */
    private boolean requesting = false;
    private boolean refreshing = false;
    /**
     * When set, loadLineups shows the last saved lineup on top and uploads it instead of fetching
     * a page; loadLineups clears it again at its end.
     */
    private boolean dedicatedToSend = false;
    private boolean loadingMore = false;
    /**
     * Cleared when a load-more page comes back empty, which stops the scroll listener from asking
     * for more. A refresh that returns rows, or resetState, sets it again.
     */
    private boolean hasMore = true;
    /**
     * embattleButtonShown and animating guard the button slide. No second animation starts while
     * one runs, and a show or hide is skipped when the button is already in that place.
     */
    private boolean embattleButtonShown = true;
    private boolean animating;

    /**
     * Taken from the "mode" argument in onCreate and never changed after that. It picks the URL
     * (see setMode), the row layout (mode 0 uses the recommend layout) and the empty-state text
     * (mode 3).
     */
    private int mode;

    /**
     * Static, so the lookup built once is shared by every instance of this fragment; loadData
     * rebuilds it only while it is null.
     */
    private static Map<String, Hero> heroMap;

    /**
     * The adapter reads this list directly. It stays null until a fetched page, a cached page,
     * send mode or a restored state fills it.
     */
    private ArrayList<Lineup> lineups;

    /**
     * Static list of the status 0 rows of a mode 2 instance, rebuilt by refreshMyLineups; send
     * mode in loadLineups starts from a copy of it.
     */
    private static ArrayList<Lineup> myLineups;

    /**
     * Set once by setMode. Besides the page fetches, it is also part of the key for the cached
     * first page.
     */
    private String requestUrl;

    private LoadingFooterView footerView;

    /**
     * Null while logged out; userListener keeps it current. In mode 3 nothing loads without it.
     */
    private LoginUser loginUser;

    @Bind(R.id.list)
    NiePullToRefreshListView mList;

    @Bind(R.id.text_view_holder)
    TextView mTextViewHolder;

    @Bind(R.id.embattle_btn)
    ImageView mEmbattleBtn;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.particle_diffusion_anim_view)
    ParticleDiffusionAnimView mParticleDiffusionAnimView;

    /**
     * Keeps comment counts in step with broadcasts from other screens; only the first row whose id
     * matches is updated before the list redraws.
     */
    private GlobalBroadcastManager.CommentReceiver commentCountListener
            = new GlobalBroadcastManager.CommentReceiver() {
        @Override
        public void onComment(String targetId, int commentCount) {
            if (targetId == null || lineups == null) return;
            for (Lineup lineup : lineups) {
                if (targetId.equals(lineup.lineupId)) {
                    lineup.commentCount = commentCount;
                    refreshAdapter();
                    break;
                }
            }
        }
    };

    private GlobalBroadcastManager.LikeReceiver likeListener
            = new GlobalBroadcastManager.LikeReceiver() {
        @Override
        public void onLikeChanged(String targetId, Boolean isLiked) {
            if (lineups == null) return;
            for (Lineup l : lineups) {
                // The haveLiked check skips rows already in the broadcast state, so a like that
                // was already applied is not counted twice. For example, a liked row with 5 likes
                // ignores a true broadcast and stays at 5, while a false broadcast brings it to 4.
                if (l.lineupId != null && targetId.equals(l.lineupId) && l.haveLiked != isLiked) {
                    l.haveLiked = isLiked;
                    l.likeCount = l.likeCount + (isLiked ? 1 : -1);
                    refreshAdapter();
                    break;
                }
            }
        }
    };

    private GlobalBroadcastManager.LineupChangeReceiver lineupListener
            = new GlobalBroadcastManager.LineupChangeReceiver() {
        @Override
        public void onLineupRemoved(int targetTab, Lineup lineup) {
            if (lineups == null || lineup == null) return;
            Lineup result = null;
            for (Lineup l : lineups) {
                if (l.lineupId != null && l.lineupId.equals(lineup.lineupId)) {
                    result = l;
                    break;
                }
            }
            if (result != null) {
                lineups.remove(result);
                refreshMyLineups();
                refreshAdapter();
                if (lineups.size() < 1) loadMore();
            }
        }

        @Override
        public void onLineupAdded(int currentTab, Lineup lineup) {
            if (currentTab != mode && mode != 0) {
                resetState();
                fetchLineupPage(0, 30);
            }
        }
    };

    /**
     * Builds the hero map before any lineup is shown, because fillHeroInfo reads it. It uses the
     * stored database if there is one; otherwise loadHeroes fetches it and continues with
     * loadLineups once it arrives.
     */
    private void loadData() {
        if (heroMap == null) {
            HeroDatabase heroDatabase = GameDataStore.getInstance()
                    .getHeroDatabase();
            if (heroDatabase != null) {
                buildHeroMap(heroDatabase.heroes, heroDatabase.colorMap);
                loadLineups();
            } else {
                loadHeroes();
            }
        } else {
            loadLineups();
        }
    }

    private LoginManager.LoginReceiver userListener = new LoginManager.LoginReceiver() {
        @Override
        public void onLogout() {
            loginUser = null;
        }

        @Override
        public void onLoginSuccess(LoginUser user) {
            loginUser = user;

            resetState();

            if (mode == 3) {
                loadLineups();
            } else {
                fetchLineupPage(0, 30);
            }

        }
    };

    /**
     * Returns every loading flag to idle and cancels the requests RequestManager holds for this
     * fragment, so a later submitRequest is not blocked by an answer that will never come. It
     * leaves lineups and the views alone.
     */
    private void resetState() {
        dedicatedToSend = false;
        loadingMore = false;
        refreshing = false;
        requesting = false;
        hasMore = true;

        RequestManager.getInstance().cancelAll(this);
    }

    private void showEmbattleButton() {
        if (animating || embattleButtonShown) return;
        animating = true;

        // Animating translationY back to 0 returns the button to its laid-out position.
        ObjectAnimator t = ObjectAnimator.ofFloat(mEmbattleBtn, "translationY", 0);
        t.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flags change only when the animation ends, so show and hide calls made
                // during it are ignored.
                embattleButtonShown = true;
                animating = false;
            }
        });
        t.start();
    }

    private void hideEmbattleButton() {
        if (animating || !embattleButtonShown) return;
        animating = true;

        // Slides the button down by its own height plus its bottom margin, just past the bottom
        // edge. For example, a 56 px button with a 16 px margin moves 72 px.
        int height = mEmbattleBtn.getHeight();
        int marginBottom = ((ViewGroup.MarginLayoutParams) mEmbattleBtn.getLayoutParams()).bottomMargin;
        ObjectAnimator t = ObjectAnimator.ofFloat(mEmbattleBtn, "translationY", height + marginBottom);
        t.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                embattleButtonShown = false;
                animating = false;
            }
        });
        t.start();
    }

    /**
     * Runs at most one request at a time for this fragment. While requesting is set, a new request
     * is dropped and false is returned, and the caller must undo any loading UI itself. Page
     * fetches, the hero fetch and lineup uploads all share this guard, and it stays closed until a
     * handler calls resetLoadingFlags or resetState runs.
     */
    private boolean submitRequest(NieAppRequest request) {
        boolean res;

        if (requesting) {
            res = false;
        } else {
            requesting = true;
            sendRequest(request);
            res = true;
        }

        return res;
    }

    /**
     * Fetches count rows from requestUrl, starting at startPos. A filled page goes to
     * onLineupsLoaded, an empty page to handleLoadResult and a failure to showError. Each runs
     * before resetLoadingFlags, because all three read refreshing and loadingMore.
     */
    private void fetchLineupPage(int startPos, int count) {
        // A final copy, so the anonymous request can tell when it is parsing the first page.
        final int offset = startPos;
        EmbattleListRequest request =
                new EmbattleListRequest(requestUrl, startPos, count, new Response.Listener<LineupList>() {
                    @Override
                    public void onResponse(LineupList response) {
                        if (response != null && response.resolveLineups() != null) {
                            Lineup[] loaded = response.lineups;

                            // Only a first or refreshed page in mode 3 gets the stored pending
                            // lineups put in front of it; load-more pages never do.
                            if (!loadingMore && mode == 3) {
                                loaded = prependLocalLineups(loaded);
                            }

                            // An empty page, checked after any local lineups are added, is not an
                            // error: it shows the empty state, closes a refresh, or ends paging.
                            if (loaded.length < 1) {
                                handleLoadResult();
                                resetLoadingFlags();
                                return;
                            }
                            onLineupsLoaded(loaded);
                            resetLoadingFlags();
                        } else {
                            showError(getResources().getString(R.string.loading__invalid_data));
                            resetLoadingFlags();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError(new ErrorToaster(getActivity()).getErrorMessage(error));
                        resetLoadingFlags();
                    }
                }) {
                    @Override
                    protected LineupList parseResponse(String s) {
                        return parseLineupList(s);
                    }

                    protected LineupList parseLineupList(String s) {
                        // the first page is cached under the user the request was sent for
                        if (offset == 0) {
                            CacheStore.getDefaultInstance()
                                    .put(this.loginUser == null ? "" :
                                                    this.loginUser.nieUid, "g3", "", requestUrl, s
                                    );
                        }
                        return super.parseResponse(s);
                    }
                };

        // Without a user, the request goes out with no login attached.
        if (loginUser != null) request.setLoginUser(loginUser);
        // Volley's own cache is turned off; the first page is cached through CacheStore instead.
        request.setShouldCache(false);

        // When another request is already running this one is dropped, so any refresh spinner or
        // loading footer started for it is reset here.
        if (!submitRequest(request)) {
            if (refreshing) {
                mList.onRefreshComplete();
                refreshing = false;
            }

            if (loadingMore) {
                loadingMore = false;
                footerView.setState(0);
            }
        }
    }

    /**
     * Returns a new array one longer, with source at index 0 and the old items shifted up by one.
     * For example, [A, B] with S gives [S, A, B]; the input array is left unchanged.
     */
    private Lineup[] prependLineup(Lineup[] lineup, Lineup source) {
        Lineup[] newLineups = new Lineup[lineup.length + 1];
        for (int ix = 0; ix < newLineups.length; ix++) {
            if (ix == 0) {
                newLineups[ix] = source;
            } else {
                newLineups[ix] = lineup[ix - 1];
            }
        }
        return newLineups;
    }

    /**
     * Only a mode 2 instance writes the static myLineups. It clears the list and refills it with
     * the rows whose status is 0, so rows being sent or failed are left out. lineups must be
     * non-null at that point; other modes return without change.
     */
    private synchronized void refreshMyLineups() {
        if (mode == 2) {
            if (myLineups == null) {
                myLineups = new ArrayList<Lineup>();
            } else {
                myLineups.clear();
            }

            for (Lineup lineup : lineups) {
                if (lineup.status == 0) {
                    myLineups.add(lineup);
                }
            }

        }
    }

    /**
     * Puts the user's stored pending lineups in front of source and marks each with status 2, so
     * its row offers retry and remove. Each is inserted at index 0, so they come out in reverse
     * store order: pending [P1, P2] with source [A] gives [P2, P1, A]. With no user, or nothing
     * pending, source is returned as is.
     */
    private Lineup[] prependLocalLineups(Lineup[] source) {
        Lineup[] target = source;
        if (loginUser != null) {
            Lineup[] local = GameDataStore.getInstance().getPendingLineups(loginUser.nieUid);
            if (local != null && local.length >= 1) {
                List<Lineup> mixed = new ArrayList<Lineup>(Arrays.asList(source));
                for (Lineup l : local) {
                    l.status = 2;
                    mixed.add(0, l);
                }
                target = mixed.toArray(new Lineup[mixed.size()]);
            }
        }
        return target;
    }

    /**
     * Counts adapter rows with status 0. loadMore uses the count as the next server offset, so
     * locally added rows with other statuses do not shift it. For example, 30 rows of which 2 are
     * pending give an offset of 28. Returns 0 before the adapter exists.
     */
    private int countUnsentLineups() {
        int count = 0;
        LineupsAdapter adapter = getLineupsAdapter();
        if (adapter != null) {
            for (int ix = 0; ix < adapter.getCount(); ix++) {
                Lineup l = (Lineup) adapter.getItem(ix);
                if (l.status == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A second pull while a refresh is running only closes the spinner. Otherwise page one is
     * fetched with refreshing set, which makes onLineupsLoaded set hasMore again and close the
     * spinner.
     */
    private void onRefresh() {
        if (refreshing) {
            mList.onRefreshComplete();
        } else {
            refreshing = true;
            fetchLineupPage(0, 30);
        }
    }

    /**
     * The loadingMore guard lets overlapping scroll events start only one page, and the footer
     * switches to its loading state 1 before the request goes out. footerView must exist, so this
     * needs onCreateView to have run.
     */
    private void loadMore() {
        if (!loadingMore) {
            loadingMore = true;

            if (footerView.getState() != 1) {
                footerView.setState(1);
            }

            fetchLineupPage(
                    countUnsentLineups(),
                    30
            );
        }
    }

    /**
     * Clears the three per-request flags together. Every response and error handler ends with this
     * call so the next request can pass submitRequest.
     */
    private void resetLoadingFlags() {
        refreshing = false;
        requesting = false;
        loadingMore = false;
    }

    /**
     * Needs heroMap to be built. A first or refreshed page replaces lineups, while a load-more
     * page is appended. Then the shared myLineups and the adapter are updated, and the loading
     * view and footer go back to state 0; a refresh also sets hasMore again and closes its
     * spinner.
     */
    private void onLineupsLoaded(Lineup[] loaded) {
        fillHeroInfo(loaded);
        if (!loadingMore) {
            lineups = new ArrayList<Lineup>(Arrays.asList(loaded));
        } else {
            lineups.addAll(Arrays.asList(loaded));
        }

        refreshMyLineups();
        refreshAdapter();

        if (mLoadingView.getState() != 0) {
            mLoadingView.setState(0);
        }

        if (footerView.getState() != 0) {
            footerView.setState(0);
        }

        if (refreshing) {
            hasMore = true;
            mList.onRefreshComplete();
        }
    }

    /**
     * Fetches the hero database. On success it builds the map and goes on to loadLineups; on
     * failure it reports the error and loads nothing more. The loading view shows state 1 only
     * when submitRequest actually sent the request.
     */
    private void loadHeroes() {
        NieAppRequest heroReq = new HeroDbRequest(
                new Response.Listener<HeroDatabase>() {
                    @Override
                    public void onResponse(HeroDatabase response) {
                        if (response == null || response.resolve() == null) {
                            showError("获取武将数据库失败");
                            resetLoadingFlags();
                            return;
                        }
                        buildHeroMap(
                                response.heroes,
                                response.colorMap
                        );
                        // This must run before loadLineups. Otherwise requesting is still set and
                        // submitRequest drops the lineup fetch.
                        resetLoadingFlags();
                        loadLineups();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError(getErrorMessage(error));
                        resetLoadingFlags();
                    }
                }
        ) {
            @Override
            protected HeroDatabase parseResponse(String s) {
                return parseHeroDatabase(s);
            }

            // Saves the raw response to GameDataStore, so a later loadData can build the map from
            // getHeroDatabase without a network call.
            protected HeroDatabase parseHeroDatabase(String s) {
                GameDataStore.getInstance().saveHeroDatabase(s);
                return super.parseResponse(s);
            }
        };

        if (submitRequest(heroReq)) {
            mLoadingView.setState(1);
        }
    }

    /**
     * Replaces the static map with a new one keyed by heroId; a later hero with a duplicate id
     * overwrites the earlier one. Each hero's alias becomes "#E6" followed by the colorMap entry
     * for its color, so an entry "FF0000" gives "#E6FF0000". fillHeroInfo later copies this alias
     * into each unit's color.
     */
    private void buildHeroMap(Hero[] heroes, Map<String, String> colorMap) {
        heroMap = new HashMap<String, Hero>();
        for (Hero hero : heroes) {
            hero.alias = "#E6" + colorMap.get(hero.color);
            heroMap.put(hero.heroId, hero);
        }
    }

    /**
     * Copies icon, name and the alias colour from heroMap into every unit of every lineup,
     * changing the units in place. A unit whose id is not in the map gets position -1 and keeps
     * its other fields.
     */
    private void fillHeroInfo(Lineup[] lineups) {
        for (int ix = 0, len = lineups.length; ix < len; ix++) {
            LineupUnit[] units = lineups[ix].units;
            for (LineupUnit u : units) {
                Hero h = heroMap.get(u.unitId);
                if (h == null) {
                    u.position = -1;
                    continue;
                }
                u.icon = h.icon;
                u.name = h.name;
                u.color = h.alias;
            }
        }
    }

    /**
     * Creates the adapter the first time there are rows to show. Later calls only notify it,
     * because it reads lineups directly.
     */
    private void refreshAdapter() {
        LineupsAdapter adapter = getLineupsAdapter();
        if (adapter == null) {
            mList.setAdapter(new LineupsAdapter());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * addFooterView makes the list wrap its adapter in a HeaderViewListAdapter, so the wrapped
     * adapter is unwrapped before the type check. Returns null when there is no adapter or it is
     * not a LineupsAdapter.
     */
    private LineupsAdapter getLineupsAdapter() {
        ListAdapter adapter = mList.getAdapter();
        if (adapter == null) return null;
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter == null) return null;
        if (adapter instanceof LineupsAdapter) {
            return (LineupsAdapter) adapter;
        }
        return null;
    }

    /**
     * Handles an empty page. On a first load it shows the empty state, and on a refresh it only
     * closes the spinner and keeps the old rows. On load more it stops paging and shows either the
     * empty state, when there are no rows at all, or the footer's state 3.
     */
    private void handleLoadResult() {
        if (!loadingMore) {
            if (!refreshing) {
                showEmptyState();
            } else {
                mList.onRefreshComplete();
            }
        } else {
            hasMore = false;
            if (lineups.size() < 1) {
                showEmptyState();
            } else {
                footerView.setState(3);
            }
        }
    }

    /**
     * Mode 3 shows its own empty message; every other mode uses the loading view's state 3.
     */
    private void showEmptyState() {
        if (mode == 3) {
            mLoadingView.setEmpty("众将随时待命，望您指点江山");
        } else {
            mLoadingView.setState(3);
        }
    }

    /**
     * Picks where an error appears from the current kind of load, so it must run before
     * resetLoadingFlags. A first load uses the loading view, and only while it is still in state
     * 1, so shown rows are not covered. A refresh shows a toast and closes the spinner. Load more
     * marks the footer as failed.
     */
    private void showError(String error) {
        if (!loadingMore) {
            if (!refreshing) {
                if (mLoadingView.getState() == 1) {
                    mLoadingView.setFailed(error);
                }
            } else {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                mList.onRefreshComplete();
            }
        } else {
            footerView.setFailed(error);
        }
    }

    /**
     * Stores mode and picks requestUrl for the current game. Mode 0 uses the recommended lineups,
     * 1 player lineups with "hotest", 2 player lineups with "newest", and 3 the user's own
     * lineups. Any other value leaves requestUrl null.
     */
    private void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                requestUrl = ApiUrls.Endpoints.getRecommendedLineupsUrl(
                        UserStore.getInstance().getCurrentGameCode()
                );
                break;
            case 1:
                requestUrl = ApiUrls.Endpoints.getLineupPlayersUrl(
                        UserStore.getInstance().getCurrentGameCode(),
                        "hotest"
                );
                break;
            case 2:
            case 3:
                if (mode == 2) {
                    requestUrl = ApiUrls.Endpoints.getLineupPlayersUrl(
                            UserStore.getInstance().getCurrentGameCode(),
                            "newest"
                    );
                } else {
                    requestUrl = ApiUrls.Endpoints.getMyLineupUrl(
                            UserStore.getInstance().getCurrentGameCode()
                    );
                }
                break;
        }
    }

    private void setDedicatedToSend(boolean dedicatedToSend) {
        this.dedicatedToSend = dedicatedToSend;
    }

    /**
     * Creates a fragment that does not start in send mode.
     */
    public static EmbattleStrategyListFragment newInstance(int mode) {
        return newInstance(mode, false);
    }

    /**
     * The arguments go into a Bundle, so onCreate reads them back even when the fragment is
     * recreated.
     */
    public static EmbattleStrategyListFragment newInstance(int mode, boolean dedicate) {
        EmbattleStrategyListFragment fragment = new EmbattleStrategyListFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putBoolean("dedicatedToSend", dedicate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In mode 3, nothing happens until a user is logged in. In send mode with a user, the last
     * saved lineup is marked status 1, put in front of a copy of myLineups, given hero details,
     * shown and uploaded, with no page fetch. If there is no saved lineup, send mode is dropped
     * and a normal load follows.
     */
    private void loadLineups() {
        if (mode == 3 && loginUser == null) return;

        if (dedicatedToSend && loginUser != null) {
            Lineup lineup = GameDataStore.getInstance().getLastLineup(loginUser.nieUid);
            if (lineup != null) {
                lineup.status = 1;

                Lineup[] all = getLineupArray();

                all = prependLineup(
                        all,
                        lineup
                );

                fillHeroInfo(all);

                lineups = new ArrayList<Lineup>(
                        Arrays.asList(all)
                );

                refreshAdapter();
                uploadFirstLineup();
            } else {
                dedicatedToSend = false;
            }
        }

        // On a normal load, the first call only shows a cached first page for this user and URL
        // straight away. Page one is then always fetched and replaces it.
        if (!dedicatedToSend) {
            boolean loaded = false;
            LineupList response = null;

            if (firstLoad) {
                firstLoad = false;

                String cached = CacheStore.getDefaultInstance()
                        .getValue(loginUser == null ? "" :
                                        loginUser.nieUid, "g3", "", requestUrl
                        );

                if (cached != null) {
                    response = new JsonHelper().fromJson(cached, LineupList.class);
                    loaded = response != null && response.resolveLineups() != null;
                }
            }

            if (loaded) {
                // A cached page with no rows shows nothing and keeps the loading view in state 1
                // until the fetch answers.
                if (response.lineups.length < 1) {
                    mLoadingView.setState(1);
                } else {
                    fillHeroInfo(response.lineups);
                    lineups = new ArrayList<Lineup>(Arrays.asList(response.lineups));
                    refreshAdapter();
                }
            } else {
                if (mLoadingView.getState() != 1) {
                    mLoadingView.setState(1);
                }
            }

            fetchLineupPage(0, 30);
        }

        // Send mode applies to one load only.
        if (dedicatedToSend) dedicatedToSend = false;
    }

    private void uploadFirstLineup() {
        uploadLineup(0);
    }

    /**
     * Uploads the row at pos as JSON for the logged-in user, and is dropped without notice if
     * another request is running. On an "ok" status the row is removed from the pending store,
     * takes the server's id, time and share data, becomes status 0, and myLineups is rebuilt. Any
     * other status, or a network error, sets status 2 so the row offers retry and remove. Either
     * way the change is broadcast with this mode and the list redraws.
     */
    private void uploadLineup(final int pos) {
        // The row object is taken now, so the handlers update this object even if rows are added
        // or removed before the answer arrives.
        Lineup ln = lineups.get(pos);
        if (ln != null && loginUser != null) {
            EmbattleSaveRequest request = new EmbattleSaveRequest(
                    new JsonHelper().toJson(ln),
                    new Response.Listener<LineupShare>() {
                        @Override
                        public void onResponse(LineupShare response) {
                            if ("ok".equals(response.status)) {
                                GameDataStore.getInstance().removePendingLineup(loginUser.nieUid, ln);

                                Lineup l = ln;
                                l.lineupId = response.recordId;
                                l.time = response.time;
                                l.shareData = response.shareData;
                                l.status = 0;

                                refreshMyLineups();
                            } else {
                                ln.status = 2;
                                Toast.makeText(
                                        getActivity(), "发送失败", Toast.LENGTH_SHORT
                                ).show();
                            }

                            GlobalBroadcastManager.getInstance()
                                    .sendLineupChange(true, mode, ln);

                            refreshAdapter();

                            resetLoadingFlags();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showError(getErrorMessage(error));
                            ln.status = 2;
                            GlobalBroadcastManager.getInstance().sendLineupChange(true, mode, ln);
                            refreshAdapter();
                            resetLoadingFlags();
                        }
                    }
            );

            request.setLoginUser(loginUser);
            submitRequest(request);
        }
    }

    /**
     * Returns a new array, so prepending to it never changes myLineups. It is empty while no mode
     * 2 instance has built the list.
     */
    private Lineup[] getLineupArray() {
        return myLineups == null ? new
                Lineup[0] : myLineups.toArray(new Lineup[myLineups.size()]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginUser = LoginManager.getInstance().getCurrentUser();

        setMode(getArguments().getInt("mode"));

        setDedicatedToSend(
                getArguments().getBoolean("dedicatedToSend")
        );

        // A restored list lets addNewLineup insert into it directly. The list view still gets its
        // adapter only from a later load or addNewLineup.
        if (savedInstanceState != null) {
            lineups = savedInstanceState.getParcelableArrayList("lineups");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_embattle_strategy_list, container, false);
        ButterKnife.bind(this, root);

        initListeners();

        // Loading waits for the first layout pass of the holder text view. The listener removes
        // itself first, so loadData runs once for each created view.
        mTextViewHolder.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ViewUtils2.removeGlobalLayoutListenerCompat(mTextViewHolder, this);

                        loadData();
                    }
                }
        );

        return root;
    }

    /**
     * Undoes the registrations initListeners made in onCreateView, so a destroyed view stops
     * receiving broadcasts and login changes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalBroadcastManager.getInstance()
                .unregisterReceivers(likeListener, commentCountListener, lineupListener);
        LoginManager.getInstance().unregisterReceiver(userListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the rows for onCreate; null is stored if nothing has loaded yet.
        outState.putParcelableArrayList("lineups", lineups);
    }

    /**
     * Wires the retry, footer, button, scroll and refresh handlers and registers the broadcast and
     * login receivers. It runs from onCreateView and is matched by onDestroyView. The footer is
     * created here, so loadMore and the other footer calls need this to have run.
     */
    private void initListeners() {
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                loadData();
            }
        });

        footerView = new LoadingFooterView(getActivity());

        // The footer cannot be selected, and adding it makes the list wrap its adapter (see
        // getLineupsAdapter).
        mList.addFooterView(footerView, null, false);
        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadMore();
            }
        });

        mEmbattleBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                SelectHeroActivity.openSelectHero(getActivity(), true);
            }
        });

        mList.setOnScrollListener(new LoadMoreScrollListener(30) {
            private int previousFirstItem;
            private int previousTop;
            private int scrollDiffPx = getResources().getDimensionPixelSize(R.dimen.scroll_diff);

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                View firstChild = view.getChildAt(0);
                int top = (firstChild == null) ? 0 : firstChild.getTop();

                if (firstVisibleItem == previousFirstItem) {
                    if (Math.abs(top - previousTop) > scrollDiffPx) {
                        if (top > previousTop) {
                            showEmbattleButton();
                        } else if (top < previousTop) {
                            hideEmbattleButton();
                        }
                    }
                } else if (firstVisibleItem > previousFirstItem) {
                    hideEmbattleButton();
                } else if (firstVisibleItem < previousFirstItem) {
                    showEmbattleButton();
                }

                previousFirstItem = firstVisibleItem;
                previousTop = top;

                // Asks for the next page only when more may exist, the footer is in neither state
                // 1 nor state 2, there is at least one row, and isNearEnd reports true.
                if (hasMore &&
                        footerView.getState() != 2 &&
                        footerView.getState() != 1) {
                    LineupsAdapter a = getLineupsAdapter();
                    if (a != null && a.getCount() >= 1 && isNearEnd()) {
                        loadMore();
                    }
                }
            }
        });

        mList.setOnRefreshListener(new NiePullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EmbattleStrategyListFragment.this.onRefresh();
            }
        });

        // These receivers are removed again in onDestroyView.
        GlobalBroadcastManager.getInstance().registerLikeReceiver(likeListener);
        GlobalBroadcastManager.getInstance().registerCommentReceiver(commentCountListener);
        GlobalBroadcastManager.getInstance().registerLineupChangeReceiver(lineupListener);

        LoginManager.getInstance().registerReceiver(userListener);
    }

    /**
     * Puts the user's last saved lineup at the top in state 1 and uploads it. If the list has not
     * loaded yet, the load starts again in send mode, as for a new send page.
     */
    public void addNewLineup() {
        // Cancelling anything in flight first lets the upload pass submitRequest.
        resetState();
        // Before any list exists, the new lineup goes through loadLineups in send mode, which also
        // builds the hero map if needed.
        if (lineups == null) {
            dedicatedToSend = true;
            loadData();
            return;
        }

        if (loginUser != null) {
            Lineup lineup = GameDataStore.getInstance().getLastLineup(loginUser.nieUid);
            if (lineup != null) {
                lineup.status = 1;
                // Hero details are filled for the new row only; the rows already in lineups have
                // them.
                fillHeroInfo(new Lineup[]{lineup});
                if (lineups != null) {
                    lineups.add(0, lineup);
                    LineupsAdapter adapter = getLineupsAdapter();
                    if (adapter == null) {
                        mList.setAdapter(new LineupsAdapter());
                    } else {
                        // Passing the existing adapter to setAdapter again makes the list lay out
                        // its rows afresh with the inserted first row.
                        mList.setAdapter(adapter);
                    }

                    // The new row sits at index 0, which is the row uploadFirstLineup sends.
                    uploadFirstLineup();
                }
            }
        }
    }

    /**
     * Adapts the fragment's lineups list itself, so it must only exist while lineups is non-null;
     * refreshAdapter and addNewLineup create it only after rows are set.
     */
    class LineupsAdapter extends BaseAdapter {
        /**
         * likedIds holds lineup ids whose like call reported an error; their like control is shown
         * disabled from then on. expandedIds holds ids whose description was expanded, so the
         * expansion survives row reuse.
         */
        private Set<String> likedIds = new HashSet<String>();
        private Set<String> expandedIds = new HashSet<String>();

        @Override
        public int getCount() {
            return lineups.size();
        }

        @Override
        public Object getItem(int position) {
            return lineups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list cannot tell rows apart by id.
            return 0;
        }

        /**
         * Mode 0 inflates the recommend row layout and other modes the normal one. Mode never
         * changes after onCreate, so a reused view always has the matching layout.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            if (convertView == null) {
                if (mode == 0) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_embattle_strategy_list_recommend, parent, false);
                } else {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_embattle_strategy_list, parent, false);
                }

                holder = new Holder(convertView);
                // The holder rides on the view's tag, and getItemViews reads it back from the
                // list's children.
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.bind((Lineup) getItem(position), position);

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return lineups.get(position).status == 0;
        }

        class Holder {
            @Bind(R.id.title)
            TextView mTitle;

            @Nullable
            @Bind(R.id.user_icon)
            HeadIconImageView headIcon;

            @Nullable
            @Bind(R.id.user_name)
            TextView username;

            @Bind(R.id.time)
            TextView mTime;

            @Bind(R.id.body)
            FrameLayout mBody;

            @Bind(R.id.desc)
            CollapsedTextView mDesc;

            @Bind(R.id.embattle)
            GridView mEmbattle;

            @Bind(R.id.comment)
            View mComment;

            @Bind(R.id.like)
            View mLike;

            @Bind(R.id.like_img)
            ImageView mLikeImg;

            @Bind(R.id.comment_count)
            TextView mCommentCnt;

            @Bind(R.id.like_count)
            TextView mLikeCnt;

            @Bind(R.id.share)
            View mShare;
            View itemView;

            public Holder(final View itemView) {
                ButterKnife.bind(this, itemView);

                this.itemView = itemView;
            }

            /**
             * Every listener, state and visibility is set again on each call, because row views
             * are reused for other lineups.
             */
            public void bind(final Lineup lineup, final int position) {
                // Only status 0 rows open the detail screen. Other rows clear the listener, so a
                // reused view does not keep an old one.
                if (lineup.status != 0) {
                    mBody.setOnClickListener(null);
                    mBody.setClickable(false);
                } else {
                    mBody.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View view) {
                            EmbattleDetailActivity.start(getActivity(), lineup, mode);
                        }
                    });
                }

                // The tag must be set before the LikeController is built, because getItemViews
                // finds all visible rows of this lineup by this tag.
                mLikeImg.setTag(lineup.lineupId);

                mComment.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View view) {
                        CommentActivity.start(getActivity(), "lineup", lineup.lineupId);
                    }
                });

                // Rows without an id get no like handling at all.
                if (lineup.lineupId != null) {
                    if (likedIds.contains(lineup.lineupId)) {
                        // After an error the like control for this lineup stays disabled. Its
                        // listeners are removed, the disabled icon matching the current state is
                        // shown, and the count is dimmed to 0.4.
                        mLikeImg.setOnTouchListener(null);
                        mLikeImg.setOnClickListener(null);
                        mLikeImg.setImageResource(
                                lineup.haveLiked ? R.drawable.ic_liked_disabled : R.drawable.ic_like_disabled
                        );
                        mLikeCnt.setAlpha(0.4f);
                    } else {
                        new LikeController(
                                getActivity(),
                                "lineup",
                                lineup.lineupId,
                                mLike,
                                mLikeImg,
                                mLikeCnt,
                                mParticleDiffusionAnimView,
                                R.drawable.ic_like,
                                R.drawable.ic_liked,
                                R.drawable.ic_like_disabled,
                                R.drawable.ic_liked_disabled,
                                new LikeController.LikeStateProvider() {
                                    @Override
                                    public void onError() {
                                        // Marks the lineup so the next bind of its row shows the
                                        // control disabled.
                                        likedIds.add(lineup.lineupId);
                                    }

                                    @Override
                                    public List<LikeController.ItemViews> getItemViews() {
                                        // Collects the like views of every visible row that shows
                                        // this lineup, so one change updates all of them.
                                        List<LikeController.ItemViews> itemViews
                                                = new ArrayList<LikeController.ItemViews>();
                                        for (int ix = 0; ix < mList.getChildCount(); ix++) {
                                            Holder h = (Holder) mList.getChildAt(ix).getTag();
                                            if (h != null &&
                                                    lineup.lineupId.equals(h.mLikeImg.getTag())) {
                                                itemViews.add(new LikeController.ItemViews(h.mLike, h.mLikeImg,
                                                        h.mLikeCnt));
                                            }
                                        }
                                        return itemViews;
                                    }

                                    @Override
                                    public void applyState(boolean isLiked, List<LikeController.ItemViews> itemViews) {
                                        // Updates the lineup model and then each row label: a
                                        // positive count is formatted, and zero or less shows the
                                        // fixed like label.
                                        if (isLiked) {
                                            lineup.haveLiked = true;
                                            lineup.likeCount += 1;
                                        } else {
                                            lineup.haveLiked = false;
                                            lineup.likeCount -= 1;
                                        }

                                        for (LikeController.ItemViews iv : itemViews) {
                                            if (lineup.likeCount > 0) {
                                                iv.getLabel().setText(
                                                        StringUtils.formatCount(lineup.likeCount)
                                                );
                                            } else {
                                                iv.getLabel().setText("点赞");
                                            }
                                        }
                                    }

                                    @Override
                                    public boolean isLiked() {
                                        return lineup.haveLiked;
                                    }
                                }

                        ).bind();
                    }
                }

                mShare.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View view) {
                        ShareHelper.shareData(getActivity(), lineup.shareData);
                    }
                });

                // Mode 0 rows show no player. Other modes fill in the avatar, tag, name and a link
                // to the player's page, but only where the row layout has those views.
                if (mode != 0) {
                    if (headIcon != null) {
                        AppImageLoader.getInstance().displayImage(
                                ImageUrls.defaultImageUrl(lineup.player.avatar),
                                headIcon,
                                headIconOptions
                        );

                        headIcon.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View v) {
                                UserHomePageActivity.start(v.getContext(), lineup.player.userId);
                            }
                        });

                        headIcon.setHeadIconTag(lineup.player.tag);
                    }

                    if (username != null) {
                        username.setText(lineup.player.nickname);
                    }
                }

                // Rows with any status other than 0 hide the time, stop comment, like and share
                // from taking clicks, and show the mask layer; status 2 also shows retry and
                // remove.
                if (lineup.status != 0) {
                    mTime.setVisibility(View.GONE);
                    if (lineup.status == 2) {
                        itemView.findViewById(R.id.retry_container)
                                .setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.opt_retry)
                                .setOnClickListener(new ThrottledClickListener() {
                                    @Override
                                    protected void onThrottledClick(View v) {
                                        // Retry uploads the row at the position it had when it was
                                        // bound.
                                        uploadLineup(position);
                                    }
                                });

                        itemView.findViewById(R.id.opt_remove)
                                .setOnClickListener(new ThrottledClickListener() {
                                    @Override
                                    protected void onThrottledClick(View v) {
                                        // Remove deletes the lineup from the pending store and the
                                        // list, asks for a page if the list is now empty, and
                                        // broadcasts the removal with this mode.
                                        if (loginUser != null) {
                                            GameDataStore.getInstance()
                                                    .removePendingLineup(loginUser.nieUid, lineup);
                                            lineups.remove(position);
                                            if (lineups.size() < 1) loadMore();
                                            notifyDataSetChanged();

                                            GlobalBroadcastManager.getInstance()
                                                    .sendLineupChange(false, mode, lineup);
                                        }
                                    }
                                });
                    }
                    mComment.setClickable(false);
                    mLike.setClickable(false);
                    mLikeImg.setClickable(false);
                    mLikeImg.setOnTouchListener(null);
                    mShare.setClickable(false);
                    itemView.findViewById(R.id.embattle_mask_layer)
                            .setVisibility(View.VISIBLE);
                } else if (mode != 0) {
                    itemView.findViewById(R.id.retry_container)
                            .setVisibility(View.GONE);
                    mTime.setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.embattle_mask_layer)
                            .setVisibility(View.INVISIBLE);
                }

                mTitle.setText(lineup.title);
                // Only status 0 rows get a time text.
                if (lineup.status == 0) {
                    mTime.setText(StringUtils.formatRelativeTime(lineup.time, false));
                }

                // Counts below 1 show a fixed label instead of a number.
                if (lineup.commentCount < 1) {
                    mCommentCnt.setText("评论");
                } else {
                    mCommentCnt.setText(String.valueOf(lineup.commentCount));
                }

                if (lineup.likeCount < 1) {
                    mLikeCnt.setText("点赞");
                } else {
                    mLikeCnt.setText(StringUtils.formatCount(lineup.likeCount));
                }

                // Expansion is set before the text, taken from expandedIds.
                mDesc.setExpanded(
                        expandedIds.contains(lineup.lineupId)
                );

                mDesc.setText(
                        StringUtils.normalizeText(lineup.description)
                );

                // Only expansions are recorded, so a description that was expanded and then
                // collapsed shows expanded again the next time its row is bound.
                mDesc.setOnExpandStateChangedListener(
                        new CollapsedTextView.OnExpandStateChangedListener() {
                            @Override
                            public void onExpandStateChanged(boolean isExpanded) {
                                if (isExpanded) {
                                    expandedIds.add(lineup.lineupId);
                                }
                            }
                        }
                );

                // The grid's cell adapter is created once per row view and afterwards reused with
                // the new lineup's units.
                EmbattleCellAdapter adapter
                        = (EmbattleCellAdapter) mEmbattle.getAdapter();
                if (adapter == null) {
                    mEmbattle.setAdapter(
                            new EmbattleCellAdapter(lineup.units, getActivity())
                    );
                } else {
                    adapter.setUnits(lineup.units);
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }
}
