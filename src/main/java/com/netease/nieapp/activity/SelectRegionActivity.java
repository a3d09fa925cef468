/*
 * Shows games fetched from the server in mobile and PC tabs, where each row's menu can download,
 * open or visit a game and add or open its region. onCreate reads the added regions from the
 * intent and requests the list; the response fills mobileGames and pcGames, and setupListView
 * builds header, footer, sticky tabs and adapter. Once loaded, displayedGames refers to one of the
 * two tab lists and the adapter reads it on every call, so a tab switch is a reference swap plus a
 * refresh. Region changes go to the server first, then regionGames and the header follow.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.region.RegionGameList;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.PutOrDeleteRequest;
import com.netease.nieapp.network.RegionRequest;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.LoadingDialog;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.SelectRegionHeaderListener;
import com.netease.nieapp.view.SelectRegionHeaderView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.DownloadHelper;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these, so they are null until setContentView and binding
     * have run.
     */
    @Bind(R.id.loading_view) LoadingView mLoadingView;
    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.list) ListView mListView;
    @Bind(R.id.tab_view) TabView mStickyTabView;
    @Bind(R.id.sticky_tab_view_area) View mStickyTabViewArea;

    /**
     * Created in onCreate and used by runWhenListTop to poll the list position on the main thread.
     */
    private Handler handler;
    /**
     * One dialog is shared by the add and remove requests: it is shown after a request is queued
     * and dismissed in both its success and error listeners.
     */
    private LoadingDialog progressDialog;
    private Activity activity;
    /**
     * Created in setupListView, so it stays null until the first successful game list response.
     */
    private SelectRegionHeaderView headerView;
    //listAdapter是展示可选游戏的adapter，手游、端游两个tab在这里展示
    private GameListAdapter listAdapter;
    //displayedGames是正在展示的games
    private ArrayList<Game> displayedGames;
    //mobileGames是手游游戏
    private ArrayList<Game> mobileGames;
    //pcGames是端游游戏
    private ArrayList<Game> pcGames;
    //regionGames是添加的专区游戏
    private ArrayList<Game> regionGames;
    //记录手游、端游状态，true为手游，false为端游
    private boolean mobileSelected = true;

    /**
     * Built once per inflated row and kept as the row's tag, so recycled rows skip the id lookups.
     */
    static class GameListItemViewHolder {
        @Bind(R.id.icon) ImageView icon;
        @Bind(R.id.name) TextView name;
        @Bind(R.id.desc) TextView desc;
        @Bind(R.id.option) View option;

        public GameListItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds no list of its own and reads displayedGames on every call, so replacing displayedGames
     * and calling notifyDataSetChanged shows the other tab.
     */
    public class GameListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GameListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return displayedGames.size();
        }

        @Override
        public Object getItem(int i) {
            return displayedGames.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so an id names a slot in the current tab list, not a
            // particular game.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            GameListItemViewHolder viewHolder;
            // A null convertView means a fresh row, so it is inflated and given a new holder;
            // otherwise the holder stored in the tag is reused.
            if (view == null) {
                view = inflater.inflate(R.layout.item_select_region_game_item, viewGroup, false);
                viewHolder = new GameListItemViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (GameListItemViewHolder) view.getTag();
            }
            String icon = ImageUrls.smallImageUrl(displayedGames.get(position).icon);
            AppImageLoader.getInstance().displayImage(icon, viewHolder.icon);
            viewHolder.desc.setText(displayedGames.get(position).brief);
            viewHolder.name.setText(displayedGames.get(position).name);
            // The holder for this bind is kept so the popup can anchor to the option view that was
            // tapped.
            final GameListItemViewHolder anchorHolder = viewHolder;
            viewHolder.option.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // At tap time the game is looked up in the current displayedGames by the
                    // position captured when the row was bound.
                    final Game game = displayedGames.get(position);
                    boolean noInstalled = !isAppInstalled(game.packageName);

                    //判断当前专区是否已经添加
                    boolean canAddRegion = true;
                    // A game counts as already added when any region entry has the same code; in
                    // that case the last menu entry opens the region instead of adding it.
                    for (Game gameInSelectList : regionGames) {
                        if (gameInSelectList.code.equals(game.code)) {
                            canAddRegion = false;
                            break;
                        }
                    }

                    final ListPopupWindow popup = new ListPopupWindow(getHostActivity());
                    // labels and actions are parallel lists, so popup row i runs actions.get(i).
                    // For example, on the mobile tab with the game installed and not yet added,
                    // the labels are open game and add region, and tapping row 1 calls addRegion.
                    final ArrayList<String> labels = new ArrayList<String>(2);
                    final ArrayList<Runnable> actions = new ArrayList<Runnable>(2);

                    // On the mobile tab a download entry is offered when the package is missing
                    // and a download URL exists, and a launch entry when it is installed; with no
                    // install and no URL only the region entry appears.
                    if (mobileSelected) {
                        if (noInstalled) {
                            if (!StringUtils.isEmpty(game.downloadUrl)) {
                                labels.add("下载游戏");
                                actions.add(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadHelper.getInstance().downloadOrOpen(getHostActivity(), game.downloadUrl);
                                    }
                                });
                            }
                        } else {
                            labels.add("打开游戏");
                            actions.add(new Runnable() {
                                @Override
                                public void run() {
                                    // getLaunchIntentForPackage returns null when the package has
                                    // no launcher activity, and then nothing is started.
                                    Intent i = getPackageManager().getLaunchIntentForPackage(game.packageName);
                                    if (i != null) startActivity(i);
                                }
                            });
                        }
                    } else {
                        // On the PC tab downloadUrl is opened as the official site link through an
                        // ACTION_VIEW intent, and the entry is left out when the URL is empty.
                        if (!StringUtils.isEmpty(game.downloadUrl)) {
                            labels.add("打开官网");
                            actions.add(new Runnable() {
                                @Override
                                public void run() {
                                    Uri uri = Uri.parse(game.downloadUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    //如果没有匹配的activity，resolveActivity返回null
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }

                    // One region entry is always added last after zero or one earlier entry, so
                    // the popup has one or two rows.
                    if (canAddRegion) {
                        labels.add("添加专区");
                    } else {
                        labels.add("打开专区");
                    }
                    // A final copy is needed because the Runnable below captures it, while
                    // canAddRegion is reassigned in the loop.
                    final boolean addRegionFlag = canAddRegion;
                    actions.add(new Runnable() {
                        @Override
                        public void run() {
                            if (addRegionFlag) {
                                addRegion(displayedGames.get(position));
                            } else {
                                // Opening an existing region stores its code as the current game
                                // and then brings up MainActivity; CLEAR_TOP with SINGLE_TOP
                                // reuses a MainActivity already in the task instead of stacking a
                                // new one.
                                UserStore.getInstance().setCurrentGameCode(displayedGames.get(position).code);
                                Intent intent = new Intent(SelectRegionActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        }
                    });
                    popup.setAdapter(new BaseAdapter() {
                        public String getItemText(int i) {
                            return labels.get(i);
                        }

                        @Override
                        public int getCount() {
                            return labels.size();
                        }

                        @Override
                        public Object getItem(int i) {
                            return getItemText(i);
                        }

                        @Override
                        public long getItemId(int i) {
                            return i;
                        }

                        @Override
                        public View getView(int i, View view, ViewGroup viewGroup) {
                            // The passed row is reused when present; otherwise the dropdown item
                            // layout is inflated, and the cast expects its root to be a TextView.
                            TextView tv = (TextView) view;
                            if (tv == null) {
                                tv = (TextView) LayoutInflater.from(viewGroup.getContext())
                                        .inflate(R.layout.item_dropdown_params, viewGroup, false);
                            }
                            tv.setText(getItemText(i));
                            return tv;
                        }
                    });
                    popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Here position is the popup row, which shadows the list position
                            // captured above; labels and actions have equal size, so every shown
                            // row has an action.
                            if (position < actions.size()) {
                                actions.get(position).run();
                            }
                            popup.dismiss();
                        }
                    });
                    popup.setWidth(getResources().getDimensionPixelSize(R.dimen.user_homepage_overflow_width));
                    popup.setModal(true);
                    // The negative offset lifts the popup by the anchor's height so it starts at
                    // the option view's top, and END gravity aligns it to the anchor's end edge.
                    popup.setVerticalOffset(-anchorHolder.option.getHeight());
                    popup.setAnchorView(anchorHolder.option);
                    popup.setDropDownGravity(Gravity.TOP | Gravity.END);
                    popup.show();
                }
            });

            return view;
        }
    }

    /**
     * Switches only when the PC tab is shown: it swaps displayedGames, selects sticky tab 0 and
     * the header's mobile tab, then refreshes the adapter.
     */
    private void showMobileTab() {
        if (!mobileSelected) {
            mobileSelected = true;
            displayedGames = mobileGames;
            mStickyTabView.setSelected(0);
            headerView.selectMobileTab();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors showMobileTab for the PC list at sticky tab index 1.
     */
    private void showPcTab() {
        if (mobileSelected) {
            mobileSelected = false;
            displayedGames = pcGames;
            mStickyTabView.setSelected(1);
            headerView.selectPcTab();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the first region entry with the same code and pushes the list to the header; a game
     * that is not in the list changes nothing.
     */
    private void removeGameFromList(Game game) {
        int index = -1;
        for (int i = 0; i < regionGames.size(); i++) {
            if (game.code.equals(regionGames.get(i).code)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            regionGames.remove(index);
            headerView.setGames(regionGames);
        }
    }

    /**
     * Requests the full game list. On success both tab lists are rebuilt, displayedGames is reset
     * to mobile and the list view is built; a null response or games field, or any network error,
     * ends in the loading view's failure state with a message.
     */
    private void onSelectionChanged() {
        RegionRequest regionRequest  = new RegionRequest(new Response.Listener<RegionGameList>() {
            @Override
            public void onResponse(RegionGameList response) {
                if (response != null && response.games != null) {
                    mobileGames = new ArrayList<>();
                    pcGames = new ArrayList<>();
                    for (Game game : response.games) {
                        // Games are split by their category string, and any category other than
                        // mobile or pc goes into neither tab. For example, categories mobile, pc
                        // and web give one mobile game and one PC game.
                        if (game.category.equals("mobile")) {
                            mobileGames.add(game);
                        } else if (game.category.equals("pc")) {
                            pcGames.add(game);
                        }
                    }
                    displayedGames = mobileGames;

                    setupListView();
                } else {
                    showLoadFailed("服务器数据有误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadFailed(getErrorMessage(error));
            }
        });
        execute(regionRequest);
    }

    /**
     * Asks the server to delete the region for game.code. On success regionGames is left alone
     * here and only a removal broadcast is sent; the local list shrinks only in the receiver's
     * onRegionRemoved, through removeGameFromList.
     */
    private void removeRegion(final Game game) {

            final PutOrDeleteRequest request = new PutOrDeleteRequest(false, game.code, new Response.Listener<BaseModel>() {
                @Override
                public void onResponse(BaseModel response) {
                    progressDialog.dismiss();
                    // Any status other than the literal ok, a null status included, counts as
                    // failure.
                    if (!"ok".equals(response.status)) {
                        Toast.makeText(SelectRegionActivity.this, "删除专区失败", Toast.LENGTH_SHORT).show();
                    } else {
                        GlobalBroadcastManager.getInstance().sendRegionChange(false, game);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    showError(error);
                }
            });
            // With no logged-in user the request waits for ensureLogin and is sent only after a
            // successful login; if the callback reports logout, nothing is sent.
            LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            if (currentUser == null) {
                LoginManager.getInstance().ensureLogin(SelectRegionActivity.this.getHostActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser loginUser) {
                        request.setLoginUser(loginUser);
                        execute(request);
                        progressDialog.show();
                    }

                    @Override
                    public void onLogout() {

                    }
                });
            } else {
                request.setLoginUser(currentUser);
                execute(request);
                progressDialog.show();
            }
    }

    private boolean isAppInstalled(String packageName) {
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        boolean isInstalled = false;
        for (PackageInfo info : packageInfos) {
            if (info.packageName.equals(packageName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    /**
     * Only games whose status is exactly zone can be added; any other game gets just a toast. The
     * request, login handling and dialog follow the same steps as removeRegion.
     */
    private void addRegion(final Game game) {
        //如果游戏无专区，给出提示
        if (!"zone".equals(game.status)) {
            Toast.makeText(this, "该游戏暂无对应专区", Toast.LENGTH_SHORT).show();
        } else {
            final PutOrDeleteRequest request = new PutOrDeleteRequest(true, game.code, new Response.Listener<BaseModel>() {
                @Override
                public void onResponse(BaseModel response) {
                    progressDialog.dismiss();
                    if (!"ok".equals(response.status)) {
                        Toast.makeText(SelectRegionActivity.this, "添加专区失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // The entry is inserted locally before the broadcast, and onRegionAdded
                        // skips codes already present, so it is not added a second time.
                        insertRegion(game, false);
                        GlobalBroadcastManager.getInstance().sendRegionChange(true, game);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    showError(error);
                }
            });
            LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            if (currentUser == null) {
                LoginManager.getInstance().ensureLogin(SelectRegionActivity.this.getHostActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser loginUser) {
                        request.setLoginUser(loginUser);
                        execute(request);
                        progressDialog.show();
                    }

                    @Override
                    public void onLogout() {

                    }
                });
            } else {
                request.setLoginUser(currentUser);
                execute(request);
                progressDialog.show();
            }
        }
    }

    /**
     * Builds a trimmed Game with only icon, code and name, puts it at the front of regionGames and
     * refreshes the header. An isInit of true suppresses the success toast, as it does for entries
     * from the change receiver.
     */
    private void insertRegion(Game game, boolean isInit) {
        //构建专区列表显示用的游戏model
        Game gameForRegionList = new Game();
        gameForRegionList.icon = game.icon;
        gameForRegionList.code = game.code;
        gameForRegionList.name = game.name;
        regionGames.add(0, gameForRegionList);
        headerView.setGames(regionGames);
        if (!isInit) Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
    }

    //每隔delayMillis毫秒，判断列表是否已被置顶
    //如果已经置顶，执行任务task
    //否则，延迟delayMillis毫秒后再次进行判断（是否置顶）
    private void runWhenListTop(final Runnable task, final long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getChildAt(0) is the first visible row, and a negative top means it is partly
                // scrolled off, so the check is scheduled again. For example, at 100 ms, a scroll
                // that takes 250 ms to settle runs the task on the third check.
                if (mListView.getChildAt(0).getTop() < 0) {
                    runWhenListTop(task, delayMillis);
                } else {
                    // The task is posted rather than run here, so it runs in its own message after
                    // this check.
                    handler.post(task);
                }
            }
        }, delayMillis);
    }

    private void showLoadFailed(String loadFailedMessage) {
        mLoadingView.setFailed(loadFailedMessage);
    }

    /**
     * Called from the list response; regionGames must already be set, because the header is given
     * that list directly.
     */
    private void setupListView() {

        mLoadingView.setState(0);

        //setup list header
        headerView = new SelectRegionHeaderView(this);
        headerView.setGames(regionGames);
        headerView.setSelectRegionHeaderInterface(new SelectRegionHeaderListener() {
            @Override
            public void onCollapseClick() {
                // Collapse scrolls to the top first, and the header toggles only after polling
                // sees the first row fully shown.
                mListView.smoothScrollToPosition(0);
                runWhenListTop(new Runnable() {
                    @Override
                    public void run() {
                        headerView.toggleExpand();
                    }
                }, 100);
            }

            @Override
            public void onPcTabClick() {
                showPcTab();
            }

            @Override
            public void onMobileTabClick() {
                showMobileTab();
            }

            @Override
            public void onGameDelete(Game game) {
                removeRegion(game);
            }
        });
        mListView.addHeaderView(headerView);
        //setup list footer
        LoadingFooterView footerView = new LoadingFooterView(this);
        footerView.setState(3);
        // The footer is added as not selectable, so tapping it does nothing.
        mListView.addFooterView(footerView, null, false);
        //setup sticky tab
        mStickyTabView.addTab("手游", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMobileTab();
            }
        });
        mStickyTabView.addTab("端游", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPcTab();
            }
        });
        mStickyTabView.setSelected(0);
        //把show工作交给header，在header中处理根据当前状态来展示的问题
        headerView.selectMobileTab();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The sticky tabs are hidden while the header is the first visible row and its own
                // tab bar top is still positive; otherwise they are shown. The visibility checks
                // avoid setting the same state again on every scroll.
                if (headerView.getTabViewTop() > 0
                        && mListView.getFirstVisiblePosition() <= 0) {
                    if (mStickyTabViewArea.getVisibility() != View.GONE) {
                        mStickyTabViewArea.setVisibility(View.GONE);
                    }
                } else {
                    if (mStickyTabViewArea.getVisibility() != View.VISIBLE) {
                        mStickyTabViewArea.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        listAdapter = new GameListAdapter(this);
        mListView.setAdapter(listAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With header and footer added, the ListView wraps the adapter, so getItem takes
                // the raw position that counts the header; header and footer rows give no Game and
                // are ignored.
                Object item = adapterView.getAdapter().getItem(position);
                if (item != null && item instanceof Game) {
                    GameDetailActivity.start(activity, ((Game)item).gameId);
                }
            }
        });
    }



    /**
     * regionGames are the regions the user has added; the screen marks them in the game lists.
     */
    public static void start(Context context, ArrayList<Game> regionGames) {
        // The region_games key must match the one read in onCreate.
        Intent intent = new Intent(context, SelectRegionActivity.class);
        intent.putParcelableArrayListExtra("region_games", regionGames);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_region);
        // Binding must come before setupToolbar and every view access below it.
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "游戏");
        activity = this;
        handler = new Handler();
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("处理中...");
        mLoadingView.setState(1);
        // Retry returns the view to the same state set just above and requests the list again.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                mLoadingView.setState(1);
                onSelectionChanged();
            }
        });
        // A missing extra becomes an empty list, so later loops and the header never get null.
        regionGames = getIntent().getParcelableArrayListExtra("region_games");
        if (regionGames == null) {
            regionGames = new ArrayList<Game>();
        }
        // regionGames must be set before this request, since its response builds the header from
        // it.
        onSelectionChanged();

        GlobalBroadcastManager.getInstance().registerRegionChangeReceiver(regionChangeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver that onCreate registered.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{regionChangeReceiver});
    }

    /**
     * Keeps regionGames in step with region change broadcasts, matching games by code.
     */
    private GlobalBroadcastManager.RegionChangeReceiver regionChangeReceiver = new GlobalBroadcastManager.RegionChangeReceiver() {

        @Override
        public void onRegionRemoved(ArrayList<Game> games) {
            for (Game game : games) {
                removeGameFromList(game);
            }
        }

        @Override
        public void onRegionAdded(ArrayList<Game> games) {
            // Existing codes are collected first and extended as games are inserted, so a code
            // repeated within one broadcast is added only once. For example, existing [a] with
            // incoming [b, a, b] inserts only b.
            ArrayList<String> codes = new ArrayList<>();
            for (Game game : regionGames) {
                codes.add(game.code);
            }

            for (Game game : games) {
                if (!codes.contains(game.code)) {
                    codes.add(game.code);
                    insertRegion(game, true);
                }
            }
        }
    };
}
