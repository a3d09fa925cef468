/*
 * Lets the user filter two game lists and hand one chosen game back to the caller. start puts both
 * lists in the intent and launches this screen for a result, and onCreate reads them back. Each
 * edit of the keyword field starts a new SearchTask and cancels the one before it. The task
 * matches games off the main thread, and publishResults replaces mResults, which the adapter reads
 * directly, and then refreshes the list. Tapping a row returns that game with RESULT_OK and
 * finishes. Opening and closing both skip the transition animation.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.util.ImageUrlUtils;
import com.netease.nieapp.widget.ImageLoaderHelper;

import java.util.ArrayList;

import text.codec.StringDecoder;

public class GameListSearchActivity extends BaseActivity {

    @Bind(R.id.keyword)
    EditText mKeyword;

    @Bind(R.id.list)
    ListView mList;

    /**
     * Both lists come from the launching intent and are searched in this order, so matches from
     * games are listed before matches from otherGames.
     */
    private ArrayList<Game> games;
    private ArrayList<Game> otherGames;

    /**
     * The adapter and the search task share this list. publishResults replaces it whole rather
     * than changing it in place. It is saved in onSaveInstanceState so that shown results survive
     * re-creation.
     */
    private ArrayList<Game> mResults = new ArrayList<>();

    /**
     * The caller's onActivityResult gets this request code along with the chosen game.
     */
    public static final int REQUEST_CODE_SEARCH = 0x01;

    public static void start(Activity activity, ArrayList<Game> games, ArrayList<Game> otherGames) {
        Intent intent = new Intent(activity, GameListSearchActivity.class);
        intent.putExtra(StringDecoder.decode(""), games);
        intent.putExtra(StringDecoder.decode(""), otherGames);
        activity.startActivityForResult(intent, REQUEST_CODE_SEARCH);
        // Zero for both animations shows the screen without a transition; finish does the same on
        // exit.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gamelist_search);
        ButterKnife.bind(this);

        games = getIntent().getParcelableArrayListExtra(StringDecoder.decode(""));
        otherGames = getIntent().getParcelableArrayListExtra(StringDecoder.decode(""));

        // This runs only on re-creation. On a first launch the list stays empty until the first
        // text change.
        if (savedInstanceState != null) {
            mResults = savedInstanceState.getParcelableArrayList(StringDecoder.decode(""));
        }

        mList.setAdapter(new SearchResultAdapter());

        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = mKeyword.getText().toString();
                // After cancel the old task's onPostExecute is not called. A slower, older search
                // therefore cannot overwrite newer results. For example, when typing "ab" quickly,
                // the task for "a" is cancelled and only the results for "ab" are published.
                if (mSearchTask != null) {
                    mSearchTask.cancel(true);
                }
                mSearchTask = new SearchTask();
                mSearchTask.execute(keyword);
            }
        });

        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The soft keyboard is hidden on every scroll state change, including when a drag
                // starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
                if (imm != null)
                    imm.hideSoftInputFromWindow(mKeyword.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @OnItemClick(R.id.list)
    void onSearchResultItemClick(int position) {
        // The position indexes mResults directly through getGame.
        Game game = ((SearchResultAdapter) mList.getAdapter()).getGame(position);

        Intent data = new Intent();
        data.putExtra(StringDecoder.decode(""), game);

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The results are stored before super so they are saved together with the rest of the
        // instance state.
        outState.putParcelableArrayList(StringDecoder.decode(""), mResults);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.clear)
    void onClearClick() {
        // Setting empty text fires afterTextChanged. That runs a search with an empty keyword,
        // which returns an empty list and so clears the shown results.
        mKeyword.setText("");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mResults.size();
        }

        public Game getGame(int position) {
            return mResults.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getGame(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, so it changes whenever the results change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A Holder is made only when a row is inflated and is kept in the view's tag. Recycled
            // rows reuse it and only rebind the data.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_gamelist_search, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.bind(getGame(position));

            return convertView;
        }

        class Holder {
            @Bind(R.id.icon)
            ImageView icon;

            @Bind(R.id.name)
            TextView name;

            @Bind(R.id.desc)
            TextView desc;

            public Holder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bind(Game game) {
                // The icon URL asks for an image sized to the ImageView's layout width and height.
                ViewGroup.LayoutParams lp = icon.getLayoutParams();
                String url = ImageUrlUtils.buildUrlNoQuality(game.icon, lp.width, lp.height);

                ImageLoaderHelper.getInstance().display(url, icon);

                name.setText(game.name);
                desc.setText(game.brief);
            }
        }

    }

    // Matches the keyword against name, subtitle and alias of both game lists.
    private class SearchTask extends AsyncTask<String, Void, ArrayList<Game>> {

        @Override
        protected ArrayList<Game> doInBackground(String... strings) {
            return search(strings);
        }

        @Override
        protected void onPostExecute(ArrayList<Game> games) {
            publishResults(games);
        }

        /**
         * An empty or null keyword returns an empty list. Matching is a case-sensitive substring
         * test, so "War" matches "Warrior" but not "warrior". A game present in both lists is
         * added twice.
         */
        protected ArrayList<Game> search(String... strings) {
            ArrayList<Game> results = new ArrayList<>();
            String keyword = strings[0];
            if (!TextUtils.isEmpty(keyword)) {
                for (Game game : games) {
                    if (game.name.contains(keyword) || game.brief.contains(keyword) || game.pinyinShort.contains(keyword)) {
                        results.add(game);
                    }
                }
                for (Game game : otherGames) {
                    if (game.name.contains(keyword) || game.brief.contains(keyword) || game.pinyinShort.contains(keyword)) {
                        results.add(game);
                    }
                }
            }

            return results;
        }

        /**
         * This runs on the main thread through onPostExecute. The list is only invalidated when
         * the view is still bound.
         */
        protected void publishResults(ArrayList<Game> result) {
            super.onPostExecute(result);
            mResults = result;
            if (mList != null) {
                ((SearchResultAdapter) mList.getAdapter()).notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Holds the last started task so the next text change can cancel it; it is null until the
     * first edit.
     */
    private SearchTask mSearchTask;

}
