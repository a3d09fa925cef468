/*
 * Filters a game list handed over by the caller as the user types, matching each game's name or
 * short pinyin against the keyword on a background task and listing the hits. The text watcher
 * ignores unchanged keywords and cancels any running search. It then either clears the results for
 * an empty keyword or starts a new task, whose output replaces the results field and refreshes the
 * adapter. The current keyword and results survive recreation through the saved state. On first
 * creation, when the caller passed an icon position, the search icon slides in from that position
 * while the keyword field fades in.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ActivityGameSearchBinding;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class SearchGameActivity extends BaseActivity {

    private ActivityGameSearchBinding binding;
    private ArrayList<Game> allGames;
    private ArrayList<Game> results;
    private String previousKey;
    private RegionListActivity.GameListAdapter adapter;
    private SearchTask searchTask;

    /**
     * The caller passes the full list and the on-screen x of its own search icon. The default
     * window transition is suppressed so the slide in onSelectionChanged is the only visible
     * animation.
     */
    public static void start(Activity activity, ArrayList<Game> games, int x /* x position of icon */) {
        Intent intent = new Intent(activity, SearchGameActivity.class);
        intent.putParcelableArrayListExtra("game_list", games);
        intent.putExtra("x", x);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_search);

        allGames = getIntent().getParcelableArrayListExtra("game_list");

        if (allGames == null) {
            //没有游戏数据，无法搜索
            finish();
            return;
        }

        // When the activity is recreated, the previous keyword and results are restored and the
        // entry animation is skipped. Because previousKey is restored too, a restored keyword
        // equal to it does not start a new search.
        if (savedInstanceState != null) {
            results = savedInstanceState.getParcelableArrayList("search_result");
            previousKey = savedInstanceState.getString("previous_key");
        } else {
            results = new ArrayList<>();
            previousKey = "";
            onSelectionChanged();
        }

        setupToolbar(binding.toolbar, "");

        // The adapter is built with whatever results exist now, so restored results show at once.
        adapter = new RegionListActivity.GameListAdapter(results, false);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        binding.keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is read trimmed, so edits that only add or remove surrounding spaces
                // compare equal to previousKey and are ignored.
                String keyword = binding.keyword.getText().toString().trim();
                if (!keyword.equals(previousKey)) {
                    previousKey = keyword;
                    if (searchTask != null) {
                        // Cancelling the older task keeps its result from overwriting newer ones,
                        // since a cancelled AsyncTask does not reach onPostExecute.
                        searchTask.cancel(true);
                    }
                    // An empty keyword is handled on the main thread without a task. The results
                    // are cleared in place and the no-result tip is hidden rather than shown.
                    if (keyword.length() == 0) {
                        binding.clear.setVisibility(View.INVISIBLE);
                        binding.noResultTip.setVisibility(View.INVISIBLE);
                        results.clear();
                        refreshResults();
                    } else {
                        binding.clear.setVisibility(View.VISIBLE);
                        searchTask = new SearchTask();
                        searchTask.execute(keyword);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.clear.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Clearing the text goes through the watcher above, which hides the clear button
                // and empties the results.
                binding.keyword.setText("");
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("previous_key", previousKey);
        outState.putParcelableArrayList("search_result", results);
    }

    /**
     * Hands the current results list to the adapter and scrolls back to the top, so each new
     * search starts at its first hit.
     */
    private void refreshResults() {
        adapter.setGames(results);
        binding.recyclerView.scrollToPosition(0);
    }

    private class SearchTask extends AsyncTask<String, Void, ArrayList<Game>> {

        @Override
        protected ArrayList<Game> doInBackground(String... params) {
            return search(params);
        }

        /**
         * Case-sensitive substring match on the name or the short pinyin, skipping null fields:
         * the keyword "ab" matches a game whose short pinyin is "abc". An empty keyword yields an
         * empty list.
         */
        protected ArrayList<Game> search(String... params) {
            String keyword = params[0];
            ArrayList<Game> results = new ArrayList<>();
            if (!StringUtils.isEmpty(keyword)) {
                for (Game game : allGames) {
                    if ((game.name != null && game.name.contains(keyword)) ||
                            (game.pinyinShort != null && game.pinyinShort.contains(keyword))) {
                        results.add(game);
                    }
                }
            }
            return results;
        }

        @Override
        protected void onPostExecute(ArrayList<Game> games) {
            // Runs on the main thread, so the views can be updated here.
            showResults(games);
        }

        protected void showResults(ArrayList<Game> results) {
            binding.noResultTip.setVisibility(results.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            // The new list replaces the results field, which is also what onSaveInstanceState
            // stores.
            SearchGameActivity.this.results = results;
            refreshResults();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // No exit transition, matching the one suppressed in start.
        overridePendingTransition(0, 0);
    }

    // Slides the search icon in from the caller's icon position and fades in the keyword field
    private void onSelectionChanged() {
        int x = getIntent().getIntExtra("x", -1);
        // -1 is the default when no position was passed, and then the icon and field appear
        // without animation.
        if (x != -1) {
            // Waiting for the first pre-draw lets getLocationOnScreen report the laid-out icon
            // position.
            binding.searchIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    // Both values derive from the system short animation time. If that were 200
                    // ms, the field would wait 100 ms and fade over 400 ms, while the icon slides
                    // and cross-fades in 200 ms.
                    int delay = shortAnimTime / 2;
                    int duration = getResources().getInteger(android.R.integer.config_shortAnimTime) * 2;
                    // Removing the listener first makes this setup run only once.
                    binding.searchIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                    int location[] = new int[2];
                    binding.searchIcon.getLocationOnScreen(location);
                    Drawable normal = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_search_normal, null);
                    Drawable dark = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_dark, null);
                    final Drawable drawables[] = new Drawable[]{normal, dark};
                    TransitionDrawable transitionDrawable = new TransitionDrawable(drawables) {
                        @Override
                        public int getIntrinsicHeight() {
                            // Reports the larger of the two layers' sizes so the image view makes
                            // room for either icon.
                            return Math.max(drawables[0].getIntrinsicHeight(), drawables[1].getIntrinsicHeight());
                        }

                        @Override
                        public int getIntrinsicWidth() {
                            return Math.max(drawables[0].getIntrinsicWidth(), drawables[1].getIntrinsicWidth());
                        }
                    };
                    transitionDrawable.setCrossFadeEnabled(true);
                    binding.searchIcon.setImageDrawable(transitionDrawable);
                    transitionDrawable.startTransition(shortAnimTime);
                    // dx shifts the icon back to the caller's x: with x = 900 and the icon laid
                    // out at 100, it starts 800 px to the right and animates to 0.
                    int dx = x - location[0];
                    binding.searchIcon.setTranslationX(dx);
                    binding.searchIcon.animate().translationX(0)
                            .setDuration(shortAnimTime).setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator()).start();
                    binding.keyword.setAlpha(0f);
                    binding.keyword.animate().alpha(1)
                            .setStartDelay(delay).setDuration(duration).start();
                    // Returning false skips this frame, so the icon is never drawn once at its
                    // final spot before the translation takes effect.
                    return false;
                }
            });
        }
    }

}
