/*
 * Fetches the region game list, splits it by category into mobile and PC lists, and shows them as
 * two tabbed pager pages under a strip of up to three recent games. loadRegions drives the flow.
 * On success it fills allGames, mobileGames and pcGames, then calls loadRecentGames. That method
 * trims the stored recent games to current zone games and tops them up to three, from installed
 * mobile packages when nobody is logged in or from a per-user game list request otherwise, and
 * then updateViews builds the UI. Each game row opens a popup whose entries depend on the game's
 * category, install state and status, and the search menu item appears only once mobile games
 * exist.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ActivityRegionListBinding;
import com.netease.nieapp.databinding.ItemGameListBinding;
import com.netease.nieapp.databinding.ItemRecentPlayedGameBinding;
import com.netease.nieapp.databinding.LoadingFooterBinding;
import com.netease.nieapp.databinding.RecyclerViewWithScrollBarBinding;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.GameList;
import com.netease.nieapp.model.region.RegionGameList;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.GameListRequest;
import com.netease.nieapp.network.RegionRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.DownloadHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 专区列表页面, 包含手游列表, 端游列表, 和最近玩过的游戏专区
 */
public class RegionListActivity extends BaseActivity {
    /**
     * Games shown in the recent strip; assigned only by loadRecentGames or its request callback,
     * and holds at most three entries.
     */
    private ArrayList<Game> recentGames;
    /**
     * Built in loadRegions from allGames by category; games whose category is neither "mobile" nor
     * "pc" land in allGames only.
     */
    private ArrayList<Game> mobileGames;
    private ArrayList<Game> pcGames;
    /**
     * Full list from the last successful region response; it drives zone filtering in
     * removeNonZoneGames and is handed to the search screen.
     */
    private ArrayList<Game> allGames;

    private ActivityRegionListBinding binding;

    /**
     * Must run after allGames and mobileGames are set (loadRegions' success does this), because
     * removeNonZoneGames and the installed-package scan read them.
     */
    private void loadRecentGames() {
        ArrayList<Game> recentGames = UserStore.getInstance().getRecentViewedGames();
        if (recentGames == null) {
            recentGames = new ArrayList<Game>();
        }
        // Drops stored games that are not zone games in the current region list, so entries for
        // games that left the list are not shown.
        removeNonZoneGames(recentGames);

        // Keeps the first three by removing index 3 repeatedly; for example, five stored games
        // shrink to three in two passes.
        while (recentGames.size() > 3) {
            recentGames.remove(3);
        }

        // A full strip needs no top-up, so both the package scan and the network request are
        // skipped.
        if (recentGames.size() == 3) {
            this.recentGames = recentGames;
            updateViews();
            return;
        }

        final ArrayList<Game> finalRecentGames = recentGames;
        // Ids already present, checked during top-up so a game is never added twice.
        final Map<String, Game> recentGamesById = new HashMap<>();
        for (Game game : recentGames) {
            recentGamesById.put(game.gameId, game);
        }
        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        // Logged out: candidates are installed apps whose package name matches a mobile zone game.
        if (currentUser == null) {
            // load installed games
            Map<String, Game> packageMap = new HashMap<>();
            for (Game game : mobileGames) {
                if (game.packageName != null && "zone".equals(game.status)) {
                    packageMap.put(game.packageName, game);
                }
            }
            List<PackageInfo> installedPakcages = getPackageManager().getInstalledPackages(0);
            ArrayList<Game> installedGames = new ArrayList<>();
            for (PackageInfo pkg : installedPakcages) {
                if (packageMap.containsKey(pkg.packageName)) {
                    installedGames.add(packageMap.get(pkg.packageName));
                }
            }
            // Sorts the matches by pinyinShort so picks are alphabetical instead of in
            // package-manager order; matched games need a non-null pinyinShort.
            Collections.sort(installedGames, new Comparator<Game>() {
                @Override
                public int compare(Game game, Game game1) {
                    return game.pinyinShort.compareTo(game1.pinyinShort);
                }
            });

            // Takes from the head until the strip holds three or candidates run out; a skipped
            // duplicate is still removed, so the loop always ends. Example: two recent games and
            // sorted candidates [A, B] with A already recent gives A skipped, B added, size 3.
            while (recentGames.size() < 3 && installedGames.size() > 0) {
                if (!recentGamesById.containsKey(installedGames.get(0).gameId)){
                    recentGames.add(installedGames.get(0));
                }
                installedGames.remove(0);
            }

            this.recentGames = recentGames;
            updateViews();
        } else {
            // Logged in: tops up from the server list in its order, and unlike the logged-out path
            // also saves each added game into UserStore's recent list.
            ModelCallback<GameList> callback = new ModelCallback<GameList>() {
                @Override
                public void onSuccess(GameList response) {
                    RegionListActivity.this.recentGames = finalRecentGames;
                    while (RegionListActivity.this.recentGames.size() < 3 && response.games.size() > 0) {
                        if (!recentGamesById.containsKey(response.games.get(0).gameId)){
                            RegionListActivity.this.recentGames.add(response.games.get(0));
                            UserStore.getInstance().addRecentViewedGame(response.games.get(0));
                        }
                        response.games.remove(0);
                    }
                    updateViews();
                }

                @Override
                public void onFailure(String msg) {
                    // On failure the trimmed list is still shown, so the page finishes loading
                    // without a top-up.
                    RegionListActivity.this.recentGames = finalRecentGames;
                    updateViews();
                }
            };
            // One object serves as both the success and the error listener.
            GameListRequest request = new GameListRequest(callback, callback);
            request.setLoginUser(currentUser);
            execute(request);
        }
    }

    /**
     * Builds the recent strip, then the tabs and pager. Invalidating the options menu at the end
     * makes onCreateOptionsMenu run again now that mobileGames is set, which reveals search.
     */
    private void updateViews() {
        if (recentGames.size() > 0) {
            binding.recentPlayTipText.setVisibility(View.VISIBLE);
            binding.playedGameContainer.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);
            for (final Game game : recentGames) {
                // Inflating with attach set to true adds each item straight into
                // playedGameContainer.
                ItemRecentPlayedGameBinding itemBinding = DataBindingUtil.inflate(
                        inflater, R.layout.item_recent_played_game, binding.playedGameContainer, true);
                String url = ImageUrls.smallImageUrl(game.icon);
                AppImageLoader.getInstance().displayImage(url, itemBinding.icon);
                itemBinding.name.setText(game.name);
                // Records the game, makes it the current game and goes back to MainActivity's zone
                // tab; CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity rather than
                // stacking a new one.
                itemBinding.contentContainer.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        UserStore.getInstance().addRecentViewedGame(game);
                        UserStore.getInstance().setCurrentGameCode(game.code);
                        Intent intent = new Intent(getHostActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("tab_name", "zone");
                        startActivity(intent);
                    }
                });
            }
        } else {
            binding.recentPlayTipText.setVisibility(View.GONE);
            binding.playedGameContainer.setVisibility(View.GONE);
        }

        // Tab indexes 0 and 1 match the page positions RegionPagerAdapter maps to mobile and PC
        // lists.
        binding.tabView.addTab("手游", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.viewPager.setCurrentItem(0);
            }
        });
        binding.tabView.addTab("端游", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.viewPager.setCurrentItem(1);
            }
        });
        binding.tabView.setSelected(0);
        binding.viewPager.setAdapter(new RegionPagerAdapter(this, mobileGames, pcGames));
        // Keeps the tab highlight in step when the user swipes between pages.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.tabView.setSelected(position);
            }
        });

        binding.loadingView.setState(0);
        invalidateOptionsMenu();
    }

    /**
     * Trailing row of each game list; showEnd always sets its footer view to the same end state.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private LoadingFooterBinding binding;

        public FooterViewHolder(LoadingFooterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        public void showEnd() {
            binding.footerView.setState(3);
        }
    }

    private static class GameItemViewHolder extends RecyclerView.ViewHolder {
        private ItemGameListBinding binding;

        public GameItemViewHolder(ItemGameListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Linear scan of all installed packages; it runs on each option click, so the popup
         * reflects installs made after the row was bound.
         */
        private boolean isPackageInstalled(String packageName) {
            Context context = binding.getRoot().getContext();
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (packageInfoList.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Row click opens GameDetailActivity for the game id; the option button builds a fresh
         * popup on each click.
         */
        public void bind(final Game game) {
            final Context context = binding.getRoot().getContext();
            String url = ImageUrls.smallImageUrl(game.icon);
            AppImageLoader.getInstance().displayImage(url, binding.icon);
            binding.desc.setText(game.brief);
            binding.name.setText(game.name);
            binding.getRoot().setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    GameDetailActivity.start(context, game.gameId);
                }
            });
            binding.option.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // labels and actions are parallel lists: entry i of the popup runs action i.
                    final ListPopupWindow window = new ListPopupWindow(context);
                    final List<String> labels = new ArrayList<>(2);
                    final List<Runnable> actions = new ArrayList<>(2);

                    // Mobile games offer download when not installed and a URL exists, or open
                    // when installed; other games treat downloadUrl as a website link for a
                    // browser.
                    if ("mobile".equals(game.category)) {
                        if (!isPackageInstalled(game.packageName)) {
                            if (!StringUtils.isEmpty(game.downloadUrl)) {
                                labels.add("下载游戏");
                                actions.add(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Casts the row's context to Activity, so rows must be
                                        // inflated from an Activity context.
                                        DownloadHelper.getInstance().downloadOrOpen((Activity) context, game.downloadUrl);
                                    }
                                });
                            }
                        } else {
                            labels.add("打开游戏");
                            actions.add(new Runnable() {
                                @Override
                                public void run() {
                                    // getLaunchIntentForPackage gives null when the package has no
                                    // launchable activity, and then nothing happens.
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(game.packageName);
                                    if (intent != null) {
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        if (!StringUtils.isEmpty(game.downloadUrl)) {
                            labels.add("打开官网");
                            actions.add(new Runnable() {
                                @Override
                                public void run() {
                                    Uri uri = Uri.parse(game.downloadUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Starting only when some app resolves the intent avoids an
                                    // ActivityNotFoundException for unhandled links.
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }

                    // Zone games get an extra entry, so a popup holds at most two entries.
                    if ("zone".equals(game.status)) {
                        labels.add("打开专区");
                        actions.add(new Runnable() {
                            @Override
                            public void run() {
                                UserStore.getInstance().addRecentViewedGame(game);
                                UserStore.getInstance().setCurrentGameCode(game.code);
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("tab_name", "zone");
                                context.startActivity(intent);
                            }
                        });
                    }

                    // With no entries no popup is shown at all.
                    if (labels.size() == 0) {
                        return;
                    }

                    window.setAdapter(new BaseAdapter() {
                        public String getLabel(int position) {
                            return labels.get(position);

                        }

                        @Override
                        public int getCount() {
                            return labels.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return getLabel(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Reuses convertView as the TextView when the list recycles one,
                            // otherwise inflates a new one.
                            TextView textView = (TextView) convertView;
                            if (textView == null) {
                                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                                textView = (TextView) inflater
                                        .inflate(R.layout.item_dropdown_params, parent, false);
                            }
                            textView.setText(getLabel(position));
                            return textView;
                        }
                    });
                    window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Runs the action only when the position exists in actions, then
                            // always dismisses.
                            if (position < actions.size()) {
                                actions.get(position).run();
                            }
                            window.dismiss();
                        }
                    });
                    window.setWidth(context.getResources().getDimensionPixelSize(R.dimen.user_homepage_overflow_width));
                    window.setModal(true);
                    // A negative offset of the button's height lifts the popup so it covers the
                    // anchor instead of opening below it.
                    window.setVerticalOffset(-binding.option.getHeight());
                    window.setAnchorView(binding.option);
                    window.setDropDownGravity(Gravity.END | Gravity.TOP);
                    window.show();
                }
            });
        }
    }

    /**
     * View type 0 covers positions below games.size() and type 1 the optional trailing footer;
     * example: four games with footer give a count of 5, and position 4 is the footer.
     */
    public static class GameListAdapter extends RecyclerView.Adapter {
        private List<Game> games;
        private boolean showFooter;

        public GameListAdapter(List<Game> games, boolean showFooter) {
            this.games = games;
            this.showFooter = showFooter;
        }

        @Override
        public int getItemViewType(int position) {
            return position < games.size() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder viewHolder = null;
            // Only types 0 and 1 come from getItemViewType; any other type would leave the holder
            // null.
            switch (viewType) {
                case 0:
                    ItemGameListBinding binding = DataBindingUtil.inflate(inflater, R.layout
                            .item_game_list, parent, false);
                    viewHolder = new GameItemViewHolder(binding);
                    break;
                case 1:
                    LoadingFooterBinding loadingFooterBinding =
                            DataBindingUtil.inflate(inflater,
                                    R.layout.loading_footer_view_with_binding, parent, false);
                    viewHolder = new FooterViewHolder(loadingFooterBinding);
            }
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return games.size() + (showFooter ? 1 : 0);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (getItemViewType(position)) {
                case 0:
                    GameItemViewHolder gameViewHolder = (GameItemViewHolder) viewHolder;
                    Game game = games.get(position);
                    gameViewHolder.bind(game);
                    break;
                case 1:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                    footerViewHolder.showEnd();
                    break;
            }
        }

        /**
         * Swaps the list reference and rebinds every row.
         */
        public void setGames(List<Game> games) {
            this.games = games;
            notifyDataSetChanged();
        }
    }

    /**
     * Always two pages; position 0 shows mobileGames and 1 shows pcGames, and both lists are
     * shared by reference with the activity.
     */
    private static class RegionPagerAdapter extends PagerAdapter {
        private List<Game> mobileGames;
        private List<Game> pcGames;
        private Context context;

        RegionPagerAdapter(Context context, List<Game> mobileGames, List<Game> pcGames) {
            this.context = context;
            this.mobileGames = mobileGames;
            this.pcGames = pcGames;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated layout is attached to the container here, and the returned RecyclerView
            // is the key that isViewFromObject compares and destroyItem removes.
            RecyclerViewWithScrollBarBinding binding =
                    DataBindingUtil.inflate(LayoutInflater.from(context),
                            R.layout.recycler_view_with_scroll_bar, container, true);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            binding.recyclerView.setAdapter(
                    new GameListAdapter(position == 0 ? mobileGames : pcGames, true));
            return binding.recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // Reads the region list from the request cache only; the request is never sent.
    public static ArrayList<Game> onSelectionChanged() {
        RegionRequest mRequest = new RegionRequest(new Response.Listener<RegionGameList>() {
            @Override
            public void onResponse(RegionGameList regionList) {
                // do-nothing
            }
        }, null);
        // Looks up raw cached bytes by the request's cache key and parses them into a
        // RegionGameList. The result is null on a cache miss, a failed parse, a null checkValid
        // result or an empty game list, so callers must handle null.
        Cache.Entry cacheEntry =
                RequestManager.getInstance().getCacheEntry(mRequest.getCacheKey());
        if (cacheEntry != null && cacheEntry.data != null) {
            JsonHelper jsonHelper = new JsonHelper();
            // new String(byte[]) decodes with the platform's default charset.
            RegionGameList result = jsonHelper.fromJson(new String(cacheEntry.data), RegionGameList
                    .class);
            if (result != null) {
                RegionGameList gmaeList = result.checkValid();
                if (gmaeList != null && gmaeList.games != null && gmaeList.games.size() != 0) {
                    return gmaeList.games;
                }
            }
        }
        return null;
    }

    /**
     * With initModel true, onCreate shows the selection title and hides the toolbar's navigation
     * icon.
     */
    public static void start(Context context, boolean initModel) {
        Intent intent = new Intent(context, RegionListActivity.class);
        intent.putExtra(EXTRA_INIT_REGION, initModel);
        context.startActivity(intent);
    }

    private static final String EXTRA_INIT_REGION = "init";

    /**
     * Keeps only games whose id is in the set of zone games with a non-empty id; games with a null
     * id are therefore removed. Removal goes through the iterator to avoid
     * ConcurrentModificationException.
     */
    private void removeNonZoneGames(ArrayList<Game> recentGames) {
        Iterator<Game> iter = recentGames.iterator();
        Set<String> enableGames = new HashSet<>(allGames.size());
        for (Game game : allGames) {
            if ("zone".equals(game.status) && !StringUtils.isEmpty(game.gameId)) {
                enableGames.add(game.gameId);
            }
        }
        while (iter.hasNext()) {
            if (!enableGames.contains(iter.next().gameId)) {
                iter.remove();
            }
        }
    }

    /**
     * Called from onCreate and from the loading view's retry button; failure shows the message in
     * the loading view so the user can retry.
     */
    private void loadRegions() {
        binding.loadingView.setState(1);
        ModelCallback<RegionGameList> callback = new ModelCallback<RegionGameList>() {
            @Override
            public void onSuccess(RegionGameList response) {
                // allGames keeps the response's own list, while the two category lists are new
                // lists holding the same Game objects.
                allGames = response.games;
                mobileGames = new ArrayList<>();
                pcGames = new ArrayList<>();
                for (Game game : response.games) {
                    if ("mobile".equals(game.category)) {
                        mobileGames.add(game);
                    } else if ("pc".equals(game.category)) {
                        pcGames.add(game);
                    }
                }
                loadRecentGames();
            }

            @Override
            public void onFailure(String msg) {
                binding.loadingView.setFailed(msg);
            }
        };
        RegionRequest request = new RegionRequest(callback, callback);
        execute(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is set before the intent check so the layout exists even when the activity
        // finishes at once.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_region_list);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        if (intent.getBooleanExtra(EXTRA_INIT_REGION, false)) {
            setupToolbar(binding.toolbar, "选择专区");
            binding.toolbar.setNavigationIconVisibility(View.GONE);
        } else {
            setupToolbar(binding.toolbar, "专区列表");
        }

        binding.loadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadRegions();
            }
        });
        loadRegions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.stzb_hero_search, menu);
        // Search stays hidden until mobileGames holds at least one game; updateViews invalidates
        // the menu so this is evaluated again.
        if (this.mobileGames != null && this.mobileGames.size() > 0) {
            menu.findItem(R.id.search).setVisible(true);
        } else {
            menu.findItem(R.id.search).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.search:
                int[] loc = new int[2];
                // The search item's on-screen x position is passed to SearchGameActivity along
                // with allGames.
                findViewById(R.id.search).getLocationOnScreen(loc);
                SearchGameActivity.start(getHostActivity(),allGames,loc[0] );
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
