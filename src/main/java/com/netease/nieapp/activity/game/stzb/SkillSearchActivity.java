/*
 * Lets the user filter a list of skills, passed in the launching Intent, by typing a keyword;
 * matches appear in a list and, when opened through startForResult, a tapped skill is returned to
 * the caller. Any edit that changes the trimmed keyword cancels the running SearchTask and starts
 * a new one. The task ranks matches in the background, then on the main thread refills
 * searchResult and refreshes the list. searchResult and previousKeyword survive recreation through
 * the saved instance state. On a fresh start, onSelectionChanged slides the search icon in from
 * the caller's button position while the input fades in.
 */
package com.netease.nieapp.activity.game.stzb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.stzb.SkillAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.stzb.Skill;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SkillSearchActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.keyword)
    EditText mEditText;

    @Bind(R.id.clear)
    ImageButton mClearBtn;

    @Bind(R.id.list)
    ListView mList;

    @Bind(R.id.no_result_tip)
    View mNoResultTip;

    @Bind(R.id.search_icon)
    ImageView mSearchIcon;

    /**
     * Full candidate list read from the "skills" extra; every search scans all of it.
     */
    private ArrayList<Skill> skills;

    /**
     * List displayed by the adapter; after onCreate it is cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<Skill> searchResult;
    /**
     * Last trimmed keyword acted on. New input is compared against it, so an edit that leaves the
     * trimmed text unchanged starts no search, such as adding a trailing space to "abc".
     */
    private String previousKeyword;
    private boolean showSelect;

    private SkillAdapter adapter;

    /**
     * Opens the search with show_select false and no result awaited. Zero enter and exit
     * animations suppress the default activity transition.
     */
    public static void start(Activity c, ArrayList<Skill> skills, int buttonCenterX) {
        Intent intent = new Intent(c, SkillSearchActivity.class);
        intent.putParcelableArrayListExtra("skills", skills);
        intent.putExtra("x", buttonCenterX);
        intent.putExtra("show_select", false);
        c.startActivity(intent);
        c.overridePendingTransition(0, 0);
    }

    /**
     * Same as start, but with show_select true and started for a result. A selected skill returns
     * to the caller under requestCode in the extra "selected_skill".
     */
    public static void startForResult(Activity c,
                                      ArrayList<Skill> skills,
                                      int requestCode,
                                      int buttonCenterX) {
        Intent intent = new Intent(c, SkillSearchActivity.class);
        intent.putParcelableArrayListExtra("skills", skills);
        intent.putExtra("x", buttonCenterX);
        intent.putExtra("show_select", true);
        c.startActivityForResult(intent, requestCode);
        c.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stzb_skill_search);

        ButterKnife.bind(this);

        setupToolbar(mToolbar, "");

        showSelect = getIntent().getBooleanExtra("show_select", false);

        skills = getIntent().getParcelableArrayListExtra("skills");

        // Without the skills extra there is nothing to search, so the activity closes before any
        // adapter or listener is set up.
        if (skills == null) {
            finish();
            return;
        }

        // On recreation the earlier results and keyword are restored and the entrance animation is
        // skipped. On a fresh start both begin empty and the animation is scheduled.
        if (savedInstanceState != null) {
            searchResult = savedInstanceState.getParcelableArrayList("search_result");
            previousKeyword = savedInstanceState.getString("previous_key");
        } else {
            searchResult = new ArrayList<Skill>();
            previousKeyword = "";
            onSelectionChanged();
        }

        // build list

        adapter = new SkillAdapter(searchResult, showSelect, new SkillAdapter.SkillSelectListener() {
            @Override
            public void onSkillSelected(Skill skill) {
                // Hands the chosen skill back as RESULT_OK under "selected_skill" and closes the
                // screen.
                Intent data = new Intent();
                data.putExtra("selected_skill", skill);
                setResult(RESULT_OK, data);
                finish();
            }

        });
        mList.setAdapter(adapter);

        // listen to user input

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String keyword = mEditText.getText().toString().trim();

                // Because previousKeyword is restored in onCreate, a text change that reproduces
                // the same trimmed keyword does not repeat the search.
                if (!keyword.equals(previousKeyword)) {
                    previousKeyword = keyword;

                    // A cancelled AsyncTask does not deliver onPostExecute. Cancelling here keeps
                    // an out-of-date search from overwriting newer results.
                    if (searchTask != null) {
                        searchTask.cancel(true);
                    }

                    // An empty keyword clears the results directly on the main thread instead of
                    // starting a task. It also hides both the clear button and the no-result tip.
                    if (keyword.length() == 0) {
                        mClearBtn.setVisibility(View.INVISIBLE);
                        mNoResultTip.setVisibility(View.INVISIBLE);
                        searchResult.clear();
                        refreshList();
                    } else {
                        mClearBtn.setVisibility(View.VISIBLE);
                        searchTask = new SearchTask();
                        searchTask.execute(keyword);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a drag, dismisses the soft
                // keyboard.
                ViewUtils2.hideSoftKeyboard(getHostActivity(), mEditText.getWindowToken());
            }

            @Override
            public void onScroll(AbsListView absListView,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mClearBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Setting empty text passes through the text watcher above, which then clears the
                // results and hides this button.
                mEditText.setText("");
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("search_result", searchResult);
        outState.putString("previous_key", previousKeyword);
    }

    @Override
    public void finish() {
        super.finish();
        // Suppresses the exit animation as well, matching the zero animations used when starting.
        overridePendingTransition(0, 0);
    }

    /**
     * The most recently started search. It is cancelled just before a replacement is started for a
     * new keyword.
     */
    private SearchTask searchTask;

    /**
     * Redraws from searchResult and scrolls back to the first row, so each new result set starts
     * at the top.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        mList.setSelection(0);
    }

    /**
     * Runs search off the main thread in doInBackground, then hands the result to showResults on
     * the main thread in onPostExecute.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<Skill>> {

        protected ArrayList<Skill> search(String... strs) {

            String keyword = strs[0];

            ArrayList<Skill> result = new ArrayList<Skill>();

            // A skill is kept when StringUtils.indexesOfAll returns a non-null array for the
            // keyword's words against the skill name. That array is stored under the skill id for
            // ranking.
            if (!StringUtils.isEmpty(keyword)) {
                String[] words = StringUtils.splitWords(keyword);
                final SparseArrayCompat matches = new SparseArrayCompat(20);

                for (Skill skill : skills) {
                    int[] m = StringUtils.indexesOfAll(words, skill.name);
                    if (m != null) {
                        result.add(skill);
                        matches.put(skill.id, m);
                    }
                }

                // Orders matches by comparing their stored arrays with MathUtils.compareArrays.
                // When those compare equal, it falls back to the natural order of the names.
                Collections.sort(result, new Comparator<Skill>() {
                    @Override
                    public int compare(Skill s1, Skill s2) {
                        int c = MathUtils.compareArrays((int[]) matches.get(s1.id), (int[]) matches.get(s2.id));
                        if (c == 0) {
                            return s1.name.compareTo(s2.name);
                        } else {
                            return c;
                        }
                    }
                });
            }

            return result;
        }

        /**
         * Shows the no-result tip only for an empty result, then copies the result into
         * searchResult.
         */
        protected void showResults(ArrayList<Skill> result) {
            mNoResultTip.setVisibility(result.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            searchResult.clear();
            searchResult.addAll(result);

            refreshList();
        }

        @Override
        protected ArrayList<Skill> doInBackground(String... strs) {
            return search(strs);
        }

        @Override
        protected void onPostExecute(ArrayList<Skill> result) {
            showResults(result);
        }
    }

    private void onSelectionChanged() {
        // A value of -1 means no button position was passed, and then no entrance animation runs.
        final int buttonCenterX = getIntent().getIntExtra("x", -1);
        if (buttonCenterX != -1) {
            // The icon's screen position is known only after layout, so the animation is set up
            // just before the first draw.
            mSearchIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    int halfDuration = duration / 2;
                    int doubleDuration = getResources().getInteger(android.R.integer.config_shortAnimTime) * 2;

                    // Removing the listener first makes this setup run once rather than before
                    // every draw.
                    mSearchIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                    int[] loc = new int[2];
                    mSearchIcon.getLocationOnScreen(loc);

                    final Drawable drawables[] = {
                            ResourcesCompat.getDrawable(getResources(), R.drawable.btn_search_normal, null),
                            ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_dark, null)
                    };

                    // Reports the larger of the two layers' sizes, so the ImageView measures the
                    // icon to fit either image during the cross-fade.
                    TransitionDrawable drawable = new TransitionDrawable(drawables) {
                        @Override
                        public int getIntrinsicHeight() {
                            return Math.max(drawables[0].getIntrinsicHeight(), drawables[1].getIntrinsicHeight());
                        }

                        @Override
                        public int getIntrinsicWidth() {
                            return Math.max(drawables[0].getIntrinsicWidth(), drawables[1].getIntrinsicWidth());
                        }
                    };

                    drawable.setCrossFadeEnabled(true);
                    mSearchIcon.setImageDrawable(drawable);

                    drawable.startTransition(duration);

                    // Offsets the icon so its left edge sits at the caller's button centre, then
                    // slides it home. loc is read before any translation is set, so it is the
                    // laid-out position. For example, with buttonCenterX 900 and the icon at
                    // screen x 40, it starts 860 pixels to the right and moves to 0.
                    mSearchIcon.setTranslationX(buttonCenterX - loc[0]);
                    mSearchIcon.animate()
                            .translationX(0)
                            .setDuration(duration)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .start();

                    // The input fades in starting at half the short duration and lasting twice it.
                    // With a 200 ms short time, the fade runs from 100 ms to 500 ms.
                    mEditText.setAlpha(0);
                    mEditText.animate()
                            .alpha(1)
                            .setStartDelay(halfDuration)
                            .setDuration(doubleDuration)
                            .start();

                    // Returning false cancels the current draw pass; drawing resumes on the next
                    // pass with the new drawable and offset in place.
                    return false;
                }
            });
        }
    }

}
