/*
 * Shows a game's zone page: a banner, the game icon and name, a role-status box, a quick-entry
 * grid and a tab strip of news lists. loadData first shows the cached JSON for the current user
 * and game, unless it is refreshing. It then requests fresh data through a ZoneRequest whose parse
 * hook captures the raw JSON. On success that JSON is compared with the cached text, written to
 * CacheStore, and the UI is rebuilt through initTabs only when content changed or a refresh was
 * forced. Login, logout and a change of the current game in UserStore trigger reloads. On Lollipop
 * the header is shifted by the status bar height, and an app bar offset listener slides the
 * quick-entry grid.
 */
package com.netease.nieapp.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.databinding.FragmentRegion2Binding;
import com.netease.nieapp.databinding.RegionTabItemBinding;
import com.netease.nieapp.fragment.checkin.NewsListFragment;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.ZoneRequest;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.GameDetailActivity;
import com.netease.nieapp.activity.RegionListActivity;
import com.netease.nieapp.activity.RolesActivity;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.adapter.QuickEntryAdapter;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.Holder;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

/**
 * 专区Fragment
 */
public class RegionFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    /**
     * Game code this fragment last loaded for; null when no current game was stored or after a
     * not-found response. onVisible compares it with UserStore to decide whether to reload.
     */
    private String gameId;

    private FragmentRegion2Binding binding;
    private ViewGroup tabContainer;
    private TabPagerAdapter tabAdapter;
    /**
     * Last parsed zone data, from cache or network; initTabs and getCustomTabView read it, so it
     * must be assigned before initTabs runs.
     */
    private com.netease.nieapp.model.game.GameHomeData regionInfo;
    /**
     * Assigned only on Lollipop in onCreateView; otherwise it stays 0, and the offset listener is
     * never registered.
     */
    private int statusBarHeight;

    /**
     * True only between a successful cache parse and the next network response that rebuilds the
     * page; while true, the loading and failure states are not shown.
     */
    private boolean hasCache;
    /**
     * Raw JSON currently on screen from cache, set together with hasCache, so it is non-null
     * whenever hasCache is true; onSuccess compares fresh JSON against it.
     */
    private String cachedJson;

    /**
     * Both login and logout reload with refresh true, skipping the cache read; cached entries are
     * keyed by user id, so the cache for the previous user does not match anyway.
     */
    private LoginManager.LoginReceiver loginListener = new LoginManager.LoginReceiver() {
        @Override
        public void onLoginSuccess(LoginUser loginUser) {
            super.onLoginSuccess(loginUser);
            loadData(true);
        }

        @Override
        public void onLogout() {
            super.onLogout();
            loadData(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = UserStore.getInstance().getCurrentGameCode();
        // With no current game, the region list is opened with the flag true and its transition
        // suppressed; creation still continues, and loadData then sends no request because the
        // game code is null.
        if (gameId == null) {
            RegionListActivity.start(getContext(), true);
            getActivity().overridePendingTransition(0, 0);
        }
        // Paired with unregisterReceiver in onDestroy.
        LoginManager.getInstance().registerReceiver(loginListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_region2, container, false);
        // The tab views sit in the strip's first child. PageChangeListener reads each view's
        // RegionTabItemBinding from the tag set in getCustomTabView, so every child there must
        // carry that tag.
        tabContainer = (ViewGroup) binding.tabs.getChildAt(0);
        // Retry forces a network refresh without re-reading the cache.
        binding.loadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadData(true);
            }
        });
        binding.coordinatorLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        binding.appBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // Runs before the Lollipop layout changes; a cache hit builds the tabs and header
        // immediately.
        loadData(false);
        // On Lollipop the header reaches under the status bar. Header content gets a bottom margin
        // of minus the bar height, tabs get a top margin of it, and icon and role box move down by
        // it. For a 72px bar: bottomMargin -72, tabs topMargin 72, icon topMargin +72.
        if (DeviceUtils.isLollipop()) {
            statusBarHeight = ViewUtils2.getStatusBarHeight(getActivity());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.headerContent.getLayoutParams();
            params.bottomMargin = -statusBarHeight;
            binding.headerContent.setLayoutParams(params);
            params = (ViewGroup.MarginLayoutParams) binding.tabs.getLayoutParams();
            params.topMargin = statusBarHeight;
            binding.tabs.setLayoutParams(params);
            RelativeLayout.LayoutParams linkParams = (RelativeLayout.LayoutParams) binding.quickEntryGrid.getLayoutParams();
            linkParams.bottomMargin = 0;
            binding.quickEntryGrid.setLayoutParams(linkParams);
            // 向下移动
            linkParams = (RelativeLayout.LayoutParams) binding.gameIcon.getLayoutParams();
            linkParams.topMargin += statusBarHeight;
            binding.gameIcon.setLayoutParams(linkParams);
            linkParams = (RelativeLayout.LayoutParams) binding.rolesContainer.getLayoutParams();
            linkParams.topMargin += statusBarHeight;
            binding.rolesContainer.setLayoutParams(linkParams);

            // The offset listener is registered only here, so it only acts together with the
            // margins set above.
            binding.appBarLayout.addOnOffsetChangedListener(offsetListener);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        LoginManager.getInstance().unregisterReceiver(loginListener);
        super.onDestroy();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // A known game reloads (cache first) only when UserStore now holds a different code.
        if (gameId != null) {
            if (!gameId.equals(UserStore.getInstance().getCurrentGameCode())) {
                gameId = UserStore.getInstance().getCurrentGameCode();
                loadData(false);
            }
        } else {
            // With no game known, the hosting activity is finished if UserStore still has none;
            // otherwise the newly chosen game is loaded.
            gameId = UserStore.getInstance().getCurrentGameCode();
            if (gameId == null) {
                getActivity().finish();
            } else {
                loadData(false);
            }
        }
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        // A page view is tracked only when a game is known and this tab becomes selected.
        if (gameId != null && selected) {
            AnalyticsTracker.trackGamePageView("TAB_GAME", gameId);
        }
    }

    /**
     * Runs on each cache hit and each network response that changes data, building a new adapter
     * each time. Each tab gets a NewsListFragment with its key and the game id; only the
     * "recommended" tab also receives the response's articles as initial news.
     */
    private void initTabs() {
        tabAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
        for (com.netease.nieapp.model.game.KeyedName tabInfo : regionInfo.tabs) {
            Bundle args = new Bundle();
            args.putString("key", tabInfo.key);
            args.putString("game_id", gameId);
            if (tabInfo.key.equals("recommended")) {
                args.putParcelableArrayList("init_news", regionInfo.articles);
            }
            tabAdapter.addTab(tabInfo.name, NewsListFragment.class, args);
        }
        binding.viewPager.setAdapter(tabAdapter);
        binding.tabs.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        binding.tabs.setIndicatorMarginLeftRight(getResources().getDimensionPixelSize(R.dimen.spacing_large));
        binding.tabs.setShouldExpand(false);
        binding.tabs.setViewPager(binding.viewPager);
        // Created after setViewPager so the tab views already exist in tabContainer;
        // onPageSelected(0) is called directly so the first tab starts coloured as selected and
        // the adapter learns the initial page.
        PageChangeListener listener = new PageChangeListener(getActivity());
        binding.tabs.setOnPageChangeListener(listener);
        listener.onPageSelected(0);
        // Banner requested as a 1440x736 JPEG URL and shown without a placeholder; the icon below
        // uses the light placeholder for loading, empty URI and failure.
        AppImageLoader.getInstance().displayImage(ImageUrls.jpegUrl(regionInfo.gameDesc.zoneBackground, 1440, 736),
                binding.bannerImg, AppImageLoader.getInstance().getNoPlaceholderOptions());

        // game icon
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(AppImageLoader.getInstance().getLightPlaceholderOptions())
                .showImageOnLoading(R.drawable.placeholder_light)
                .showImageForEmptyUri(R.drawable.placeholder_light)
                .showImageOnFail(R.drawable.placeholder_light)
                .build();
        AppImageLoader.getInstance().displayImage(regionInfo.gameDesc.icon, binding.gameIcon, options);
        binding.gameIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                GameDetailActivity.start(getActivity(), gameId);
            }
        });
        binding.gameName.setText(regionInfo.gameDesc.name);
        
        // role status
        final ThrottledClickListener shakeClickListener = new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                int delta = getResources().getDimensionPixelOffset(R.dimen.spacing_smaller);
                binding.rolesContainer.animate().setStartDelay(300)
                        .translationX(delta).setDuration(400)
                        .setInterpolator(new Interpolator() {
                            @Override
                            public float getInterpolation(float input) {
                                // input in [0, 1], sin with period 1/4
                                return (float) Math.sin(input /  (1f / 4) * 2 * Math.PI);
                            }
                        }).start();
            }
        };
        // Each of the four role states sets visibility, title, drawable, left padding and click
        // action; any other type string matches no case and leaves the role box as the layout or a
        // previous build left it.
        switch (regionInfo.role.type) {
            case "has_role":
                binding.rolesContainer.setVisibility(View.VISIBLE);
                binding.roleIcon.setVisibility(View.VISIBLE);
                binding.rolesTitle.setText("角色信息");
                AppImageLoader.getInstance().displayImage(regionInfo.role.icon,
                        binding.roleIcon, AppImageLoader.getInstance().getAvatarOptions());
                binding.rolesTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_profile_arrow, 0);
                binding.rolesTitle.setPadding(
                        getResources().getDimensionPixelSize(R.dimen.spacing_larger), binding.rolesTitle.getPaddingTop(),
                        binding.rolesTitle.getPaddingRight(), binding.rolesTitle.getPaddingBottom());
                binding.rolesContainer.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        // Reads the current game code from UserStore at click time rather than the
                        // field.
                        String gameId = UserStore.getInstance().getCurrentGameCode();
                        RolesActivity.start(getActivity(), gameId, null);
                    }
                });
                break;
            case "login_required":
                binding.rolesContainer.setVisibility(View.VISIBLE);
                binding.roleIcon.setVisibility(View.INVISIBLE);
                binding.rolesTitle.setText("登录查看角色");
                binding.rolesTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_account_white, 0, 0, 0);
                binding.rolesTitle.setPadding(
                        getResources().getDimensionPixelSize(R.dimen.spacing_small), binding.rolesTitle.getPaddingTop(),
                        binding.rolesTitle.getPaddingRight(), binding.rolesTitle.getPaddingBottom());
                binding.rolesContainer.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        // If the login completes, loginListener's onLoginSuccess reloads the page
                        // with the new user.
                        LoginManager.getInstance().ensureLogin(v.getContext(), null);
                    }
                });
                break;
            case "no_game_data":
                binding.rolesContainer.setVisibility(View.VISIBLE);
                binding.roleIcon.setVisibility(View.INVISIBLE);
                binding.rolesTitle.setText("游戏数据穿越中");
                binding.rolesTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                binding.rolesTitle.setPadding(
                        getResources().getDimensionPixelSize(R.dimen.spacing_small), binding.rolesTitle.getPaddingTop(),
                        binding.rolesTitle.getPaddingRight(), binding.rolesTitle.getPaddingBottom());
                binding.rolesContainer.setOnClickListener(shakeClickListener);
                break;
            case "no_role":
                binding.rolesContainer.setVisibility(View.VISIBLE);
                binding.roleIcon.setVisibility(View.INVISIBLE);
                binding.rolesTitle.setText("尚未创建角色");
                binding.rolesTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_account_white, 0, 0, 0);
                binding.rolesTitle.setPadding(
                        getResources().getDimensionPixelSize(R.dimen.spacing_small), binding.rolesTitle.getPaddingTop(),
                        binding.rolesTitle.getPaddingRight(), binding.rolesTitle.getPaddingBottom());
                binding.rolesContainer.setOnClickListener(shakeClickListener);
                break;
        }
         
        // game list
        binding.gameList.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Opened with false, unlike the true passed when no game is stored or the zone is
                // not found.
                RegionListActivity.start(getContext(), false);
            }
        });
        updateQuickEntries();
    }

    private void updateQuickEntries() {
        if (!regionInfo.entrances.isEmpty()) {
            // Column counts are 1 entry → 1, 2 or 4 entries → 2, and 3, 5 or more → 3. With no
            // entries, the grid's adapter is cleared.
            switch (regionInfo.entrances.size()) {
                case 1:
                    binding.quickEntryGrid.setNumColumns(1);
                    break;
                case 2:
                case 4:
                    binding.quickEntryGrid.setNumColumns(2);
                    break;
                default:
                    binding.quickEntryGrid.setNumColumns(3);
                    break;
            }
            // A new adapter is set on every rebuild; the columns are set before it.
            binding.quickEntryGrid.setAdapter(new QuickEntryAdapter(regionInfo.entrances));
        } else {
            binding.quickEntryGrid.setAdapter(null);
        }
    }
    
    /**
     * Cache then network. With refresh true the cache is not re-read, so hasCache keeps its
     * earlier value. If cached content is still shown, no loading state appears; after a network
     * rebuild, hasCache is false and it does.
     */
    private void loadData(final boolean refresh) {
        if (!refresh) {
            loadCachedData();
        }
        if (!hasCache) {
            // The loading view's state is changed only when no cached page is on screen.
            binding.loadingView.setState(1);
        }
        // The request's parse hook fills this with the raw response JSON before onSuccess runs, so
        // onSuccess can cache and compare it.
        final Holder<String> holder = new Holder<>();
        ModelCallback<com.netease.nieapp.model.game.GameHomeData> modelCallback = new ModelCallback<com.netease.nieapp.model.game.GameHomeData>() {
            @Override
            public void onSuccess(com.netease.nieapp.model.game.GameHomeData response) {
                // Rebuilds when forced, when no cache is shown, or when fresh JSON differs from
                // the cached text. A cache hit followed by an identical response skips the cache
                // write and initTabs, and hasCache stays true.
                if (refresh || !hasCache || !cachedJson.equals(holder.value)) {
                    CacheStore cacheStore = CacheStore.getDefaultInstance();
                    LoginUser user = LoginManager.getInstance().getCurrentUser();
                    String uid = user == null ? "" : user.userId;
                    String gameId = UserStore.getInstance().getCurrentGameCode();
                    // Key is user id (empty string when logged out), the game code read now, an
                    // empty string and the zone URL: the same key loadCachedData reads.
                    cacheStore.put(uid, gameId, "", ApiUrls.Endpoints.getZoneV2Url(gameId), holder.value);
                    regionInfo = response;
                    initTabs();
                    // Resets the loading view only when it was set at the start, which happened
                    // only without cache.
                    if (!hasCache) {
                        binding.loadingView.setState(0);
                    }
                    // From here on the page counts as network content, so later failures call
                    // setFailed and a refresh sets the loading state.
                    hasCache = false;
                    cachedJson = holder.value;
                }
            }

            @Override
            public void onFailure(String message) {
                // With cached content on screen, failures leave the page as it is.
                if (!hasCache) {
                    binding.loadingView.setFailed(message);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A not-found response clears the stored game code and the field and opens the
                // region list; the next onVisible then loads the new game or finishes the
                // activity.
                if (NetworkUtils.isNotFound(error)) {
                    UserStore.getInstance().clearCurrentGameCode();
                    gameId = null;
                    RegionListActivity.start(getContext(), true);
                }
                super.onErrorResponse(error);
            }
        };
        // This local shadows the field; the request uses UserStore's current code. With none, no
        // request is sent, so no callback runs and the loading state set above stays.
        String gameId = UserStore.getInstance().getCurrentGameCode();
        if (gameId != null) {
            ZoneRequest zoneRequest = new ZoneRequest(gameId, modelCallback, modelCallback) {
                @Override
                protected com.netease.nieapp.model.game.GameHomeData parseResponse(String json) {
                    return parseGameHome(json);
                }

                protected com.netease.nieapp.model.game.GameHomeData parseGameHome(String json) {
                    holder.value = json;
                    return super.parseResponse(json);
                }
            };
            zoneRequest.setLoginUser(LoginManager.getInstance().getCurrentUser());
            sendRequest(zoneRequest);
        }
    }

    private void loadCachedData() {
        // Flags are reset first, so a miss or an unusable entry leaves hasCache false.
        hasCache = false;
        cachedJson = null;
        CacheStore cacheStore = CacheStore.getDefaultInstance();
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        String uid = user == null ? "" : user.userId;
        String gameId = UserStore.getInstance().getCurrentGameCode();
        String json = cacheStore.getValue(uid, gameId, "", ApiUrls.Endpoints.getZoneV2Url(gameId));
        if (json != null) {
            com.netease.nieapp.model.game.GameHomeData resp = new JsonHelper().fromJson(json, com.netease.nieapp.model.game.GameHomeData.class);
            // An entry is used only when it parses and normalize() returns non-null; the page is
            // then built at once through initTabs.
            if (resp != null && resp.normalize() != null) {
                hasCache = true;
                cachedJson = json;
                regionInfo = resp;
                initTabs();
            }
        }
    }

    /**
     * Supplies a custom view for each tab, with the text taken from regionInfo.tabs at the same
     * position used when tabs were added in initTabs.
     */
    private class TabPagerAdapter extends FragmentTabAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        TabPagerAdapter(Context context, android.support.v4.app.FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        public View getCustomTabView(int position) {
            RegionTabItemBinding binding = DataBindingUtil.inflate(
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                    R.layout.item_region_fragment_tab, null, false);
            View v = binding.getRoot();
            // The binding is kept as the view's tag so PageChangeListener can restyle the tab
            // later.
            v.setTag(binding);
            binding.tabText.setText(regionInfo.tabs.get(position).name);
            // Every tab starts with its update tip hidden.
            binding.updateTipView.setVisibility(View.INVISIBLE);
            return v;
        }
    }

    /**
     * Forwards all three pager events to tabAdapter; on selection it also recolours every tab,
     * with both colours resolved once in the constructor.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int selectedColor;
        private int unselectedColor;
        PageChangeListener(Context context) {
            selectedColor = ContextCompat.getColor(context, R.color.tab_secondary_text_on);
            unselectedColor = ContextCompat.getColor(context, R.color.tab_secondary_text);
        }
        @Override
        public void onPageSelected(int position) {
            tabAdapter.onPageSelected(position);
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                RegionTabItemBinding tabItem = (RegionTabItemBinding) tabContainer.getChildAt(i).getTag();
                // Only the selected tab's tip is hidden; other tabs keep their tip visibility.
                if (position == i) {
                    tabItem.updateTipView.setVisibility(View.INVISIBLE);
                    tabItem.tabText.setTextColor(selectedColor);
                } else {
                    tabItem.tabText.setTextColor(unselectedColor);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabAdapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            tabAdapter.onPageScrollStateChanged(state);
        }
    }
    
    /**
     * Slides the quick-entry grid as the app bar collapses. currentTop is the tabs' top plus
     * verticalOffset minus the bar height, clamped to [0, statusBarHeight]. With bar 72 and tabs
     * top 300: offset -250 gives -22, clamped to 0, and the grid slides up by 72 over 80 ms;
     * offset -100 gives 128, clamped to 72, and it slides back.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        private int lastState;
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (DeviceUtils.isLollipop()) {
                int currentTop = binding.tabs.getTop() + verticalOffset;
                currentTop = MathUtils.clampInt(currentTop - statusBarHeight, 0, statusBarHeight);
                if (currentTop == 0) {
                    if (lastState != 0) {
                        binding.quickEntryGrid.animate().translationY(-statusBarHeight).setDuration(80).start();
                    }
                } else {
                    if (lastState == 0) {
                        binding.quickEntryGrid.animate().translationY(0).setDuration(80).start();
                    }
                }
                // The clamped value is stored, so animations start only on entering or leaving 0;
                // since lastState starts at 0, a first event at 0 starts no animation.
                lastState = currentTop;
            }
        }
    };
}
