/*
 * Lets the user pick favourite games from a server list and returns the chosen ids to the caller.
 * onSelectionChanged fetches the list, and onGamesLoaded sorts it by pinyinShort, builds the
 * first-letter section maps for the adapter, and preselects the ids from the launch intent.
 * toggleGame keeps selectedGames and the icons in mSelectedGameContainer in the same order, and
 * the mask over the bottom strip fades as the last icon scrolls in. The OK button sets a result
 * with "liked_games" and finishes the activity. It then saves the list in the background through
 * SaveFavorCallback, which puts the original list back on the user if the save fails.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.region.RegionGameList;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.LikedGamesRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RegionRequest;
import com.netease.nieapp.R;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.RequestLoader;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.SectionListView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetTextI18n")
public class ChangeFavorGameActivity extends BaseActivity {

    /**
     * Stays null until the first successful load; toggleGame is only reachable from listeners
     * registered after it is created.
     */
    private GameSectionAdapter adapter;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.section_list_view)
    SectionListView mSectionListView;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.bottom_scroll_view)
    HorizontalScrollView mBottomScrollView;

    @Bind(R.id.mask)
    View mMaskView;

    @Bind(R.id.selected_game_container)
    LinearLayout mSelectedGameContainer;

    @Bind(R.id.ok_btn)
    Button mOkBtn;

    /**
     * Ids passed in at launch, or an empty list if none were passed. SaveFavorCallback keeps them
     * as the list to restore if saving fails.
     */
    private ArrayList<String> selectedGameIds;
    /**
     * Index i here matches child i of mSelectedGameContainer, because both are appended together
     * and removed at the same index.
     */
    private ArrayList<Game> selectedGames;

    /**
     * Reused buffer for getLocationOnScreen, so each scroll event does not allocate a new array.
     */
    private int[] location = new int[2];

    /**
     * True while a removal animation runs. The view at the removed index is only taken out when
     * the animation ends, so toggleGame ignores taps until then to keep the list and the container
     * aligned.
     */
    private boolean animating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_favor_game);

        ButterKnife.bind(this);

        setupToolbar(mToolbar, "喜欢的游戏");

        selectedGames = new ArrayList<>();

        // Retry runs the whole fetch again.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onSelectionChanged();
            }
        });

        onSelectionChanged();
    }

    /**
     * Fetches the game list and puts the loading view into state 1 until the callback answers. On
     * success the list goes to onGamesLoaded; on failure the message is shown through showError.
     */
    private void onSelectionChanged() {
        mLoadingView.setState(1);
        ModelCallback<RegionGameList> cb = new ModelCallback<RegionGameList>() {
            @Override
            public void onSuccess(RegionGameList model) {
                onGamesLoaded(model);
            }

            @Override
            public void onFailure(String msg) {
                showError(msg);
            }
        };
        // One callback object is passed as both the success listener and the error listener.
        execute(new RegionRequest(cb, cb));
    }

    /**
     * Sections are built from the first character of each pinyinShort, so every pinyinShort must be
     * non-empty or substring throws. Example with sorted names "ace", "arc", "bolt": sections [a,
     * b], sectionPosition {0:0, 1:2}, positionSection {0:0, 1:0, 2:1}, titles [A, B].
     */
    public void onGamesLoaded(RegionGameList model) {
        // An empty list is reported as a server data error, which also stops get(0) below from
        // failing.
        if (model.games.size() == 0) {
            showError("服务端数据错误");
        } else {
            // 游戏按字母排序
            Collections.sort(model.games, nameComparator);

            // 分组到子项（游戏）位置的map
            final Map<Integer, Integer> sectionPosition = new HashMap<>();

            // 子项（游戏）所在分组的map
            final Map<Integer, Integer> positionSection = new HashMap<>();

            // 分组的名字列表
            final ArrayList<String> sectionItem = new ArrayList<>();

            // 当前分组
            String currentItem = model.games.get(0).pinyinShort.substring(0, 1);
            sectionItem.add(currentItem);

            // 在子项（游戏）所在分组的map中放入第一个子项（游戏）的分组的位置
            positionSection.put(0, 0);

            // 放入第一个分组的位置
            sectionPosition.put(0, 0);

            // Only the sort above puts games with the same first letter next to each other, so a
            // letter opens a new section only when it differs from the previous game's letter.
            for (int i = 1; i < model.games.size(); i++) {
                String w = model.games.get(i).pinyinShort.substring(0, 1);

                // 新的分组
                if (!w.equals(currentItem)) {
                    sectionItem.add(w);
                    // The key is the new section's index and the value is the index of the first
                    // game in that section.
                    sectionPosition.put(sectionItem.size() - 1, i);
                    // 更新当前分组
                    currentItem = w;
                }
                // 在子项（游戏）所在分组的map中放入子项（游戏）的分组的位置
                // 放入的是当前分组的位置
                positionSection.put(i, sectionItem.size() - 1);
            }

            // 将分组数组转成大写
            String[] filteredTitles = new String[sectionItem.size()];
            for (int i = 0; i < sectionItem.size(); i++) {
                filteredTitles[i] = sectionItem.get(i).toUpperCase();
            }

            adapter = new GameSectionAdapter(this,
                    model.games,
                    filteredTitles,
                    positionSection,
                    sectionPosition);

            mSectionListView.setAdapter(adapter);

            // Rows hand over the Game object, so a tap adds it to or removes it from the
            // selection.
            mSectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object obj = parent.getAdapter().getItem(position);
                    if (obj != null && obj instanceof Game) {
                        Game game = (Game) obj;
                        toggleGame(game);
                    }
                }
            });

            // Preselection keeps the order of the ids from the intent, which is also the order of
            // the strip. Ids that match no loaded game are skipped.
            selectedGameIds = getIntent().getStringArrayListExtra("selected_game_list");
            if (selectedGameIds != null) {
                for (String gameId : selectedGameIds) {
                    for (Game game : model.games) {
                        if (game.gameId.equals(gameId)) {
                            addSelectedGameView(game);
                            selectedGames.add(game);
                            break;
                        }
                    }
                }
                // Posted so the scroll runs after the new icons have been laid out; scrolling
                // fully right shows the last icons.
                mBottomScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mBottomScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            } else {
                selectedGameIds = new ArrayList<>();
            }

            // The adapter was set before selectedGames was filled, so this refresh lets the row
            // checkboxes show the preselected games.
            adapter.notifyDataSetChanged();

            updateOkButton(selectedGames.size());

            // When offline, the user stays on this screen with the default error. Otherwise the
            // result is set and the activity finishes before the save request starts, so the
            // caller gets the new list immediately.
            mOkBtn.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    if (!NetworkUtils.isOnline()) {
                        showDefaultError();
                        return;
                    }

                    ArrayList<String> newGameIds = new ArrayList<>();
                    for (Game game : selectedGames) {
                        newGameIds.add(game.gameId);
                    }

                    Intent data = new Intent();
                    data.putStringArrayListExtra("liked_games", newGameIds);
                    ChangeFavorGameActivity.this.setResult(RESULT_OK, data);
                    ChangeFavorGameActivity.this.finish();

                    // 在后台上传到服务器
                    LoginUser user = LoginManager.getInstance().getCurrentUser();
                    // The background save is tagged with this class's canonical name. It carries
                    // the ids from launch so SaveFavorCallback can restore them if the save fails.
                    RequestLoader loader = new RequestLoader(
                        new SaveFavorCallback(user, newGameIds, selectedGameIds),
                        ChangeFavorGameActivity.class.getCanonicalName()
                    );
                    loader.load();
                }
            });

            mLoadingView.setState(0);

            mBottomScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mBottomScrollView.getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            updateMaskAlpha();
                        }
                    });

        }
    }

    /**
     * The mask's alpha depends on where the last icon's left edge sits on screen relative to the
     * strip's width. Example: strip width 1000 and icon width 100. A left edge at 1000 or beyond
     * gives alpha 1. A left edge at 950 gives fraction (1000-950)/100 = 0.5, so alpha 0.5. A left
     * edge at 900 gives alpha 0.
     */
    private void updateMaskAlpha() {
        if (mSelectedGameContainer.getChildCount() == 0) {
            mMaskView.setAlpha(0);
        } else {
            View lastGameView = mSelectedGameContainer.getChildAt(
                    mSelectedGameContainer.getChildCount() - 1);
            lastGameView.getLocationOnScreen(location);
            int hcenter = mBottomScrollView.getWidth();
            // A width of zero means the view has not been laid out yet, so the alpha is left
            // unchanged.
            if (hcenter > 0) {
                int hwidth = lastGameView.getWidth();
                if (hwidth > 0) {
                    if (location[0] >= hcenter) {
                        mMaskView.setAlpha(1);
                    } else {
                        float fraction = (float) (hcenter - location[0]) / hwidth;
                        float alpha = 1 - fraction;
                        mMaskView.setAlpha(alpha);
                    }
                }
            }
        }
    }

    /**
     * Case-insensitive ordering of pinyinShort.
     */
    private Comparator<Game> nameComparator = new Comparator<Game>() {
        @Override
        public int compare(Game lhs, Game rhs) {
            return lhs.pinyinShort.compareToIgnoreCase(rhs.pinyinShort);
        }
    };

    /**
     * A SectionIndexer that answers only from the two maps built in onGamesLoaded, which hold an
     * entry for every section and every game position.
     */
    private class GameSectionAdapter extends BaseAdapter implements SectionIndexer {
        private List<Game> games;
        private String[] sectionTitles;
        private Context context;

        private Map<Integer, Integer> sectionPositions;
        private Map<Integer, Integer> positionSections;

        public GameSectionAdapter(Context context, List<Game> list, String[] sectionTitles, Map<Integer, Integer> positionSections, Map<Integer, Integer> sectionPositions) {
            this.context = context;
            this.games = list;
            this.sectionTitles = sectionTitles;
            this.sectionPositions = sectionPositions;
            this.positionSections = positionSections;
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, since games have no stable numeric id here.
            return position;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return sectionPositions.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            return positionSections.get(position);
        }

        @Override
        public Object[] getSections() {
            return sectionTitles;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // The ItemViewHolder constructor stores itself as the view's tag, which is what lets
            // recycled views be cast back here.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_favor_game, parent, false);
                holder = new ItemViewHolder(convertView);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            Game game = games.get(position);
            // contains uses Game.equals, while toggleGame matches entries by gameId.
            boolean selected = selectedGames.contains(game);
            holder.bind(game, selected);

            return convertView;
        }
    }
    /**
     * Appends an icon for the game to the end of the strip, matching the append to selectedGames
     * that callers make next. The icon and the remove button both toggle the game they read from
     * the view's tag.
     */
    private void addSelectedGameView(final Game game) {
        final View itemView = LayoutInflater.from(this).inflate(
                R.layout.item_selected_favor_game, mSelectedGameContainer, false);

        final ImageView gameIcon = (ImageView) itemView.findViewById(R.id.game_icon);
        ImageView deleteButton = (ImageView) itemView.findViewById(R.id.remove);

        String iconUrl = ImageUrls.smallImageUrl(game.icon);
        AppImageLoader.getInstance().displayImage(iconUrl, gameIcon);

        itemView.setTag(game);

        gameIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                Game defaultGame = (Game) itemView.getTag();
                toggleGame(defaultGame);
            }
        });

        deleteButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                Game defaultGame = (Game) itemView.getTag();
                toggleGame(defaultGame);
            }
        });

        mSelectedGameContainer.addView(itemView);
    }

    /**
     * For example, size 3 enables the button with the text "完成 3"; size 0 disables it and shows
     * "完成" alone.
     */
    private void updateOkButton(int size) {
        if (size > 0) {
            mOkBtn.setEnabled(true);
            mOkBtn.setText("完成 " + size);
        } else {
            mOkBtn.setEnabled(false);
            mOkBtn.setText("完成");
        }
    }

    /**
     * The caller receives the chosen ids as the "liked_games" extra in its result for requestCode.
     */
    public static void start(Activity activity, ArrayList<String> selectedGames, int requestCode) {
        Intent intent = new Intent(activity, ChangeFavorGameActivity.class);
        intent.putStringArrayListExtra("selected_game_list", selectedGames);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Finds the game in selectedGames by gameId. If it is present, it is removed from the list at
     * once and its icon is shrunk from its current width to 0 over 150 ms, then detached.
     * Otherwise an icon is appended and the strip scrolls right. In both cases the button, the
     * list checkboxes and the mask are then updated.
     */
    private void toggleGame(final Game game) {
        if (animating) {
            return;
        }

        int i;
        for (i = 0; i < selectedGames.size(); i++) {
            if (game.gameId.equals(selectedGames.get(i).gameId)) {
                break;
            }
        }
        if (i < selectedGames.size()) {
            selectedGames.remove(i);

            final View child = mSelectedGameContainer.getChildAt(i);
            // The icon is hidden first, so only its empty space is seen shrinking.
            child.setVisibility(View.INVISIBLE);
            final ViewGroup.LayoutParams params = child.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(child.getWidth(), 0).setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int w = (Integer) animation.getAnimatedValue();
                    params.width = w;
                    child.setLayoutParams(params);
                }
            });
            animator.setInterpolator(new DecelerateInterpolator(1.5f));
            final int finalI = i;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    // finalI still points at the same child, because animating blocked every other
                    // toggle while the animation ran.
                    mSelectedGameContainer.removeViewAt(finalI);
                }
            });
            animating = true;
            animator.start();
        } else {
            addSelectedGameView(game);
            selectedGames.add(game);
            mBottomScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mBottomScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
        updateOkButton(selectedGames.size());
        adapter.notifyDataSetChanged();

        // Posted so the mask is recalculated after the container has laid out the added or
        // shrinking icon.
        mBottomScrollView.post(new Runnable() {
            @Override
            public void run() {
                updateMaskAlpha();
            }
        });
    }

    /**
     * Holds one row's views, bound by ButterKnife from the row view and reused when getView gets a
     * recycled view.
     */
    static public class ItemViewHolder {
        @Bind(R.id.game_name)
        TextView gameName;

        @Bind(R.id.game_icon)
        ImageView gameIcon;

        @Bind(R.id.selected_tip)
        CheckBox selectedTip;

        View itemView;

        public ItemViewHolder(View view) {
            this.itemView = view;
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void bind(Game game, boolean selected) {
            gameName.setText(game.name);
            String iconUrl = ImageUrls.smallImageUrl(game.icon);
            AppImageLoader.getInstance().displayImage(iconUrl, gameIcon);
            selectedTip.setChecked(selected);
        }
    }

    /**
     * Saves the chosen ids for the user who was logged in when OK was pressed. isFatal returns
     * true when no one is logged in, when a different user is logged in, or when NetworkUtils
     * reports a client error. isValid accepts only a response whose status is "ok".
     */
    private static class SaveFavorCallback implements RequestLoader.RequestCallback<BaseModel> {
        private LoginUser user;
        private ArrayList<String> likedGameIds;
        private ArrayList<String> originalGameIds;

        public SaveFavorCallback(LoginUser user, ArrayList<String> likedGameIds, ArrayList<String> originalGameIds) {
            this.user = user;
            this.likedGameIds = likedGameIds;
            this.originalGameIds = originalGameIds;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
            LikedGamesRequest request = new LikedGamesRequest(
                    likedGameIds,
                    listener, errorListener);
            request.setLoginUser(user);
            return request;
        }

        @Override
        public boolean isFatal(VolleyError error) {
            LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            return currentUser == null || !currentUser.userId.equals(user.userId) || NetworkUtils.isClientError(error);
        }

        @Override
        public boolean isValid(BaseModel response) {
            return response != null && "ok".equals(response.status);
        }

        @Override
        public void onFailure() {
            // 请求失败时恢复为原来的喜欢的游戏
            LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            // The original list is restored only if the same user is still logged in, so another
            // account's data is never overwritten.
            if (currentUser != null && currentUser.userId.equals(user.userId)) {
                currentUser.likedGames = originalGameIds;
                LoginManager.getInstance().updateUser((User) currentUser);
            }
        }
    }

    /**
     * The message is shown by the loading view, which also offers the retry set up in onCreate.
     */
    private void showError(String message) {
        mLoadingView.setFailed(message);
    }
}
