/*
 * Runs a live lineup search as the user types. Each edit splits the keyword into words, maps them
 * to hero ids through a hero list parsed from a static JSON resource, and requests the first 30
 * lineups for those ids. First pages are cached per normalized keyword, and ScrollLoader fetches
 * later pages with the same query. The shared field currentKeyword guards every asynchronous
 * callback, so a response only changes the screen while its keyword is still current. The show
 * methods switch the tip, list, loading view and clear button between the empty, loading,
 * no-result, error and result states.
 */
package com.netease.nieapp.activity.game.stzb;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.util.LruCache;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.stzb.LineUpAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ActivityStzbLineupSearchBinding;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.model.stzb.HeroList;
import com.netease.nieapp.model.stzb.LineUp;
import com.netease.nieapp.model.stzb.LineupList;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.stzbfeed.KeywordSearchRequest;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.widget.ListViewUtils;
import com.netease.nieapp.widget.OnLoadMoreScrollListener;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.HashSet;

public class LineUpSearchActivity extends BaseActivity {
    /**
     * Maps a normalized keyword, its words joined by single spaces, to its first page of lineups,
     * keeping at most 10 entries. Empty lists are stored for keywords that match no hero, so
     * repeating such a keyword shows no result without a request.
     */
    private final LruCache<String, ArrayList<LineUp>> cache = new LruCache<>(10);
    private ActivityStzbLineupSearchBinding binding;
    private LineUpAdapter adapter;
    private LoadingFooterView footerView;
    /**
     * Stays null until heroes.json is read and parsed successfully.
     */
    private ArrayList<Hero> heroes = null;
    /**
     * Normalized keyword of the search on screen, or "" when the keyword has no words; callbacks
     * compare their own key against it to drop stale responses.
     */
    private String currentKeyword = "";
    /**
     * heroIds, rawQuery and normalizedQuery describe the latest search; paging and retry reuse
     * them.
     */
    private ArrayList<String> heroIds;
    private String rawQuery;
    private ScrollLoader scrollLoader;
    private String normalizedQuery;

    /**
     * The x extra is the screen x position the search icon slides in from. Default activity
     * transitions are turned off so only that animation plays.
     */
    public static void launch(BaseActivity activity, Integer requestCode, int x) {
        Intent intent = new Intent(activity, LineUpSearchActivity.class);
        intent.putExtra("x", x);
        startActivityWithRequestCode(activity, intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The clear button stays visible because a keyword is present.
     */
    private void showNoResult() {
        binding.noResultTip.setVisibility(View.VISIBLE);
        binding.list.setVisibility(View.GONE);
        binding.loading.setVisibility(View.GONE);
        binding.loading.setState(0);
        adapter.setItems(new ArrayList<LineUp>());
        ListViewUtils.scrollToPositionFromTop(binding.list, 0, 0);
        binding.clear.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        binding.noResultTip.setVisibility(View.GONE);
        binding.list.setVisibility(View.GONE);
        binding.loading.setVisibility(View.VISIBLE);
        binding.loading.setState(1);
        adapter.setItems(new ArrayList<LineUp>());
        ListViewUtils.scrollToPositionFromTop(binding.list, 0, 0);
        binding.clear.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the resource asynchronously. heroes is replaced only when parsing and sanitize both
     * return non-null; otherwise the error is logged and the old list is kept. If the resource
     * cannot be obtained, the activity finishes. It is called 700 ms after onCreate and on every
     * cache miss in doSearch.
     */
    private void loadHeroes() {
        StaticResourceManager.getInstance().getResource("s1-res/game/stzb/heroes.json", new StaticResourceManager.ResourceCallback() {
            @Override
            public void onSuccess(String path) {
                byte[] content = StaticResourceManager.getInstance().readBytes("s1-res/game/stzb/heroes.json");
                if (content != null) {
                    // Decodes with the platform default charset.
                    String jsonString = new String(content);
                    JsonHelper jsonHelper = new JsonHelper();
                    HeroList list = jsonHelper.fromJson(jsonString, HeroList.class);

                    if (list != null && list.sanitize() != null) {
                        heroes = list.heroes;
                    } else {
                        AppLogger.logError("heroes.json corrupted");
                    }
                } else {
                    AppLogger.logError("unable to read heroes.json");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                AppLogger.logError("missing heroes.json");
                finish();
            }
        });
    }

    private void setupTransition() {
        final int startX = getIntent().getIntExtra("x", -1);
        // -1 means no start position was given, so the screen opens without the entry animation.
        if (startX == -1) return;

        binding.searchIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                // If config_shortAnimTime were 200 ms, the icon would move for 200 ms and the
                // keyword would fade in after 100 ms over 400 ms.
                int tagDelay = duration / 2;
                int tagDuration = getResources().getInteger(android.R.integer.config_shortAnimTime)*2;
                // The listener removes itself so the setup runs only on the first frame. Returning
                // false below skips that frame, so the icon is never drawn at its final place
                // before the offset applies.
                binding.searchIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] position = new int[2];
                binding.searchIcon.getLocationOnScreen(position);
                final Drawable[] drawables = new Drawable[2];
                drawables[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_search_normal, null);
                drawables[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_dark, null);

                // Reports the larger of the two drawables' sizes so the ImageView fits both states
                // of the cross-fade.
                final TransitionDrawable drawable = new TransitionDrawable(drawables) {
                    @Override
                    public int getIntrinsicWidth() {
                        return Math.max(drawables[0].getIntrinsicWidth(), drawables[1].getIntrinsicWidth());
                    }

                    @Override
                    public int getIntrinsicHeight() {
                        return Math.max(drawables[0].getIntrinsicHeight(), drawables[1].getIntrinsicHeight());
                    }
                };

                // The first image fades out while the second fades in, rather than the second
                // being drawn over the first.
                drawable.setCrossFadeEnabled(true);
                binding.searchIcon.setImageDrawable(drawable);
                drawable.startTransition(duration);

                // animation
                binding.searchIcon.setTranslationX(startX - position[0]);
                // The offset starts the icon at the launcher's position and animates it to its
                // layout position. For example, startX 40 with the icon at 300 gives a translation
                // of -260, which then animates to 0.
                binding.searchIcon.animate().translationX(0).setDuration(duration).setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator()).start();
                binding.keyword.setAlpha(0);
                binding.keyword.animate().alpha(1f).setStartDelay(tagDelay).setDuration(tagDuration).start();
                return false;
            }
        });
    }

    /**
     * Runs on every text change and once from onCreate. A cache hit updates the query fields and
     * shows the cached page. A miss either caches an empty result when no hero matches, or starts
     * a network fetch.
     */
    private void doSearch() {
        String keyword = binding.keyword.getText().toString();
        String[] words = StringUtils.splitWords(keyword);
        if (words.length == 0) {
            currentKeyword = "";
            showEmptyKeyword();
        } else {
            String uniqueString = joinWords(words);
            // currentKeyword is set before any lookup or request, so older in-flight responses
            // already count as stale.
            currentKeyword = uniqueString;
            ArrayList<LineUp> lineUps = cache.get(uniqueString);
            if (lineUps != null) {
                heroIds = collectHeroIds(words);
                rawQuery = keyword;
                normalizedQuery = uniqueString;
                showResults(lineUps);
            } else {
                loadHeroes();

                ArrayList<String> heroIds = collectHeroIds(words);
                // No hero matches any word, so an empty result is cached and no request is sent.
                if (heroIds.size() == 0) {
                    cache.put(uniqueString, new ArrayList<LineUp>());
                    showNoResult();
                } else {
                    // These fields must be set before fetchLineUps, because its request reads
                    // rawQuery, and retry and paging read heroIds and normalizedQuery.
                    this.heroIds = heroIds;
                    rawQuery = keyword;
                    normalizedQuery = uniqueString;
                    fetchLineUps(uniqueString, heroIds);
                }
            }
        }
    }

    /**
     * The union over all words. A hero matched by several words is counted once, and heroes with
     * an empty id are left out.
     */
    private ArrayList<String> collectHeroIds(String[] words) {
        // The returned order follows the set's iteration order, not the order of the words.
        HashSet<String> heroIdSet = new HashSet<>(64);
        for (String word : words) {
            for (Hero hero : HeroSearchActivity.filterHeroes(heroes, new String[]{word})) {
                if (!StringUtils.isEmpty(hero.id)) {
                    heroIdSet.add(hero.id);
                }
            }
        }
        return new ArrayList<>(heroIdSet);
    }

    /**
     * For example, {"a", "b"} becomes "a b": trim drops the trailing space. A null or empty array
     * gives "".
     */
    private String joinWords(String[] words) {
        if (words == null || words.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            builder.append(word);
            builder.append(' ');
        }
        return builder.toString().trim();
    }

    @Override
    public void finish() {
        // Closes without an exit animation, matching launch.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_stzb_lineup_search);
        setupToolbar(binding.toolbar, "");
        // The entry animation only plays on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            setupTransition();
        }

        binding.keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                doSearch();
            }
        });

        binding.clear.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Setting empty text fires afterTextChanged, so doSearch runs and shows the
                // empty-keyword state.
                binding.keyword.setText("");
            }
        });

        // The adapter starts with no items. Whenever it reports itself empty, the no-result state
        // is shown.
        adapter = new LineUpAdapter(null, binding.particleDiffusionAnimView);
        adapter.setOnEmptyListener(new Runnable() {
            @Override
            public void run() {
                showNoResult();
            }
        });
        binding.list.setAdapter(adapter);

        // The footer must exist before ScrollLoader is built, because its constructor hands
        // adapter and footerView to its superclass.
        footerView = new LoadingFooterView(this);
        binding.list.addFooterView(footerView);
        footerView.setState(0);
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHeroes();
            }
        }, 700);
        scrollLoader = new ScrollLoader();
        binding.list.setOnScrollListener(scrollLoader);

        // Runs the search for whatever text the field starts with; an empty field gives the
        // empty-keyword state.
        doSearch();
    }

    @Override
    protected void onDestroy() {
        adapter.unregisterListeners();
        super.onDestroy();
    }

    /**
     * Requests offset 0 with limit 30, using the rawQuery field rather than a parameter. On
     * success the page is cached under key even if the keyword has changed since, but it is shown
     * only while key is still current.
     */
    private void fetchLineUps(final String key, ArrayList<String> heroIds) {
        showLoading();
        KeywordSearchRequest request = new KeywordSearchRequest(rawQuery, heroIds, 0, 30, new ModelCallback<LineupList>() {
            @Override
            public void onSuccess(LineupList model) {
                cache.put(key, model.lineups);
                if (key.equals(currentKeyword)) {
                    showResults(model.lineups);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (key.equals(currentKeyword)) {
                    showLoadError(errorMessage);
                }
            }
        });
        execute(request);
    }

    /**
     * Unlike showNoResult, the loading view stays visible in its failed state. Retry fetches again
     * with the latest normalizedQuery and heroIds.
     */
    private void showLoadError(String errorMessage) {
        binding.noResultTip.setVisibility(View.GONE);
        binding.list.setVisibility(View.GONE);
        binding.loading.setVisibility(View.VISIBLE);
        adapter.setItems(new ArrayList<LineUp>());
        ListViewUtils.scrollToPositionFromTop(binding.list, 0, 0);
        binding.clear.setVisibility(View.VISIBLE);
        binding.loading.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              fetchLineUps(normalizedQuery, heroIds);
            }
        });
        binding.loading.setFailed(errorMessage);
    }

    /**
     * A full page of 30 sets footer state 1, since more lineups may exist; fewer means the last
     * page was reached. For example, 30 items give state 1 and 12 give state 0. scrollLoader.reset
     * restarts paging for the new result set.
     */
    private void showResults(ArrayList<LineUp> lineUps) {
        if (lineUps == null || lineUps.size() == 0) {
            showNoResult();
            scrollLoader.reset();
        } else {
            // 显示搜索结果
            binding.noResultTip.setVisibility(View.GONE);
            binding.loading.setState(0);
            binding.loading.setVisibility(View.GONE);
            binding.list.setVisibility(View.VISIBLE);
            binding.clear.setVisibility(View.VISIBLE);
            adapter.setItems(lineUps);
            if (lineUps.size()<30) {
                footerView.setState(0);
            } else {
                footerView.setState(1);
            }
            ListViewUtils.scrollToPositionFromTop(binding.list, 0, 0);
            scrollLoader.reset();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Adds a marker flag to the saved state.
        outState.putBoolean("marker", true);
    }

    /**
     * The clear button is hidden as well, since there is no keyword to clear.
     */
    private void showEmptyKeyword() {
        binding.noResultTip.setVisibility(View.GONE);
        binding.list.setVisibility(View.GONE);
        binding.loading.setVisibility(View.GONE);
        binding.loading.setState(0);
        adapter.setItems(new ArrayList<LineUp>());
        ListViewUtils.scrollToPositionFromTop(binding.list, 0, 0);
        binding.clear.setVisibility(View.GONE);
    }

    /**
     * Pages through results 30 at a time for the latest search, appending to the adapter and
     * driving the footer through its superclass.
     */
    private class ScrollLoader extends OnLoadMoreScrollListener {
        public ScrollLoader() {
            super(30, adapter, footerView);
        }

        @Override
        public void loadData(int offset, int limit, final LoadCallback callback) {
            // The keyword is captured when the request starts. A response that arrives after the
            // keyword has changed is dropped without calling callback.
            final String keyword = currentKeyword;
            KeywordSearchRequest request = new KeywordSearchRequest(rawQuery, heroIds, offset, limit, new ModelCallback<LineupList>() {
                @Override
                public void onSuccess(LineupList model) {
                    if (keyword.equals(currentKeyword)) {
                        adapter.appendItems(model.lineups);
                        // Passes the number of items received to the callback.
                        callback.onSuccess(model.lineups.size());
                    } else {
                        AppLogger.logError("it should be reset, so we don't do callback here, but it did...");
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (keyword.equals(currentKeyword)) {
                        callback.onError();
                    }
                }
            });
            execute(request);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            // Any change of scroll state hides the soft keyboard.
            ViewUtils2.hideSoftKeyboard(LineUpSearchActivity.this,
                    binding.keyword.getWindowToken());
        }
    }
}
