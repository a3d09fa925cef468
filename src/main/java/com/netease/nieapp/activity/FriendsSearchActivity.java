/*
 * Filters a friend list, passed in the launching intent, by nickname and returns the tapped friend
 * to the caller. open() starts the activity for a result, passing the list and an x position that
 * drives the entry animation of the search icon. onCreate binds the views and reads the list. On
 * each text change it cancels any running SearchTask and starts a new one. The task matches
 * nicknames without regard to case off the main thread and builds highlighted copies.
 * onPostExecute swaps them into the results and highlights fields and rebuilds the adapter. A row
 * tap returns that friend with RESULT_OK and finishes.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.Friend;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class FriendsSearchActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so none of these views may be used before that call.
     */
    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.keyword) EditText mEditText;
    @Bind(R.id.clear) ImageButton mClearBtn;
    @Bind(R.id.list) ListView mList;
    @Bind(R.id.no_result_tip) View mNoResultTip;
    @Bind(R.id.search_icon) ImageView mSearchIcon;
    /**
     * friends is the full list from the intent. results and highlights run in parallel:
     * highlights.get(i) is the coloured nickname for results.get(i).
     */
    private ArrayList<Friend> friends;
    private ArrayList<Friend> results;
    private ArrayList<SpannableStringBuilder> highlights;
    /**
     * Keeps only the latest task, so the next keystroke can cancel it.
     */
    private SearchTask searchTask;

    // Slides the search icon in from the caller's x position and fades in the input field.
    private void animateSearchIcon() {
        // The default of -1 marks an absent extra, and then no entry animation runs.
        final int x = getIntent().getIntExtra("x", -1);
        if (x != -1) {
            // The work waits for the pre-draw pass because only then has layout run and
            // getLocationOnScreen reports the icon's final position.
            mSearchIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    final int startDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    final int inputTextAnimStartDelay = startDuration / 2;
                    final int inputTextAnimDuration = getResources().getInteger(android.R.integer.config_shortAnimTime) * 2;
                    // The listener removes itself so the animation starts only once, not on every
                    // later frame.
                    mSearchIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                    int[] locations = new int[2];
                    mSearchIcon.getLocationOnScreen(locations);
                    final Drawable[] drawables = new Drawable[2];
                    drawables[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_search_normal, null);
                    drawables[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_dark, null);
                    // Reporting the larger of the two images' sizes keeps the ImageView sized for
                    // both while they cross-fade.
                    TransitionDrawable transitionDrawable = new TransitionDrawable(drawables) {
                        @Override
                        public int getIntrinsicHeight() {
                            return Math.max(drawables[0].getIntrinsicHeight(), drawables[1].getIntrinsicHeight());
                        }

                        @Override
                        public int getIntrinsicWidth() {
                            return Math.max(drawables[0].getIntrinsicWidth(), drawables[1].getIntrinsicWidth());
                        }
                    };
                    transitionDrawable.setCrossFadeEnabled(true);
                    mSearchIcon.setImageDrawable(transitionDrawable);
                    transitionDrawable.startTransition(startDuration);
                    // The icon starts at the caller's x and slides back to its laid-out place. For
                    // example, with x = 40 and a laid-out left edge of 600, the translation starts
                    // at -560 and animates to 0.
                    mSearchIcon.setTranslationX((float) (x - locations[0]));
                    mSearchIcon.animate().translationX(0).setDuration(startDuration)
                            .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator()).start();
                    // The field fades in starting halfway through the icon's slide and lasts twice
                    // as long. With a short animation time of 200 ms, the delay is 100 ms and the
                    // fade takes 400 ms.
                    mEditText.setAlpha(0);
                    mEditText.animate().alpha(1).setStartDelay(inputTextAnimStartDelay).setDuration(inputTextAnimDuration).start();
                    // Returning false cancels this drawing pass, so the first frame that is drawn
                    // already shows the start positions set above.
                    return false;
                }
            });
        }
    }

    /**
     * x is the caller's on-screen x for the search icon. Passing 0, 0 to overridePendingTransition
     * turns off the window animation, so the icon animation is the only visible transition.
     */
    public static void open(Activity activity, ArrayList<Friend> friends, int requestCode, int x) {
        Intent intent = new Intent(activity, FriendsSearchActivity.class);
        intent.putParcelableArrayListExtra("friends", friends);
        intent.putExtra("x", x);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Creates empty lists if either is null. This happens on a first launch, and on a restore that
     * found no saved results. A new adapter is built over the current lists on every call.
     */
    private void refreshAdapter() {
        if (results == null) {
            results = new ArrayList<>();
        }
        if (highlights == null) {
            highlights = new ArrayList<>();
        }
        mList.setAdapter(new ResultAdapter(results, highlights));
    }

    @Override
    public void finish() {
        super.finish();
        // Matches open() by closing without a window animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list_search);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "");
        friends = getIntent().getParcelableArrayListExtra("friends");
        if (friends == null) {
            finish();
        }
        // After recreation, results are read back under "search_result" and the entry animation is
        // skipped. highlights stays null here, so refreshAdapter gives it an empty list.
        if (savedInstanceState != null) {
            results = savedInstanceState.getParcelableArrayList("search_result");
        } else {
            animateSearchIcon();
        }
        refreshAdapter();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling with cancel(true) stops the older task's onPostExecute from running,
                // so a slower earlier search cannot replace the results of a newer keyword.
                String keyword = mEditText.getText().toString();
                if (searchTask != null) {
                    searchTask.cancel(true);
                }
                // An empty keyword clears the list directly, without starting a task.
                if (keyword.length() == 0) {
                    mClearBtn.setVisibility(View.INVISIBLE);
                    mNoResultTip.setVisibility(View.INVISIBLE);
                    results = new ArrayList<>();
                    highlights = new ArrayList<>();
                    refreshAdapter();
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                    searchTask = new SearchTask();
                    searchTask.execute(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the soft keyboard, so it is out of the way
                // while the user browses the results.
                ViewUtils2.hideSoftKeyboard(FriendsSearchActivity.this, mEditText.getWindowToken());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mClearBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Clearing the text fires onTextChanged with an empty keyword, and that branch
                // empties the list and hides this button.
                mEditText.setText("");
            }
        });
    }

    private class SearchTask extends AsyncTask<String, Void, Void> {
        private ArrayList<Friend> foundResults;
        private ArrayList<SpannableStringBuilder> foundHighlights;

        private void highlightMatches(String keyword, ArrayList<Friend> input,
                                      ArrayList<Friend> results,
                                      ArrayList<SpannableStringBuilder> highlights) {
            // The accent colour is read once per search, not once per friend.
            final int HIGHLIGHT_COLOR = getResources().getColor(R.color.accent);
            for (Friend f : input) {
                // The match is found in the lowercased nickname, and that index then marks the
                // span in the original text. For example, with "AliceB" and "ceb", the index is 2
                // and the span covers 2 to 5, which is "ceB".
                int index = f.user.nickname.toLowerCase().indexOf(keyword.toLowerCase());
                if (index >= 0) {
                    results.add(f);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(f.user.nickname);
                    ssb.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlights.add(ssb);
                }
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            String keyword = params[0];
            // For an empty keyword, foundResults stays null, so onPostExecute keeps the activity's
            // current lists.
            if (!TextUtils.isEmpty(keyword)) {
                // The task fills its own lists; the activity fields take them in onPostExecute,
                // so the adapter currently shown keeps its old lists until refreshAdapter runs.
                foundResults = new ArrayList<>();
                foundHighlights = new ArrayList<>();
                highlightMatches(keyword, friends, foundResults, foundHighlights);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the main thread, so swapping the fields and resetting the adapter here
            // does not race the list's reads.
            if (foundResults != null) {
                results = foundResults;
                highlights = foundHighlights;
            }
            // The tip shows only when a list exists and is empty.
            if (results != null && results.size() == 0) {
                mNoResultTip.setVisibility(View.VISIBLE);
            } else {
                mNoResultTip.setVisibility(View.INVISIBLE);
            }
            refreshAdapter();
        }
    }

    private class ResultAdapter extends BaseAdapter {
        private ArrayList<Friend> items;
        private ArrayList<SpannableStringBuilder> highlights;

        /**
         * The adapter holds the lists it is given, not copies, so later assignments to the
         * activity fields do not affect it until refreshAdapter builds a new one.
         */
        public ResultAdapter(ArrayList<Friend> items, ArrayList<SpannableStringBuilder> highlights) {
            this.items = items;
            this.highlights = highlights;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultHolder holder;
            // A new row is inflated with a holder, which stores itself as the row's tag. A
            // recycled row gets its holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.item_friend_list_search, parent, false);
                holder = new ResultHolder(convertView);
            } else {
                holder = (ResultHolder) convertView.getTag();
            }
            // highlights can be shorter than items, for example after a restore that left it
            // empty. Rows without a highlight show the plain nickname.
            holder.bind(items.get(position), highlights.size() > position ? highlights.get(position) : null);
            return convertView;
        }
    }

    class ResultHolder {
        View itemView;
        @Bind(R.id.nickname) TextView nickname;
        @Bind(R.id.avatar) HeadIconImageView avatar;

        public ResultHolder(View itemView) {
            this.itemView = itemView;
            // Binds the nickname and avatar views of this row. The holder is stored as the tag so
            // getView can reuse it for recycled rows.
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public void bind(final Friend friend, SpannableStringBuilder highlightedUsername) {
            nickname.setText(highlightedUsername != null ? highlightedUsername : friend.user.nickname);
            AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(friend.user.avatar),
                    avatar, AppImageLoader.getInstance().getAvatarOptions());
            avatar.setHeadIconTag(friend.user.tag);
            avatar.setEnabled(false);
            // The listener is replaced on every bind, so a recycled row always returns the friend
            // it currently shows.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    Intent result = new Intent();
                    result.putExtra("result", friend);
                    // The caller receives the chosen friend under the "result" extra, and finish()
                    // closes the screen with no transition.
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
        }
    }
}
