/*
 * Shows one user's homepage: a collapsing header with three tabs (roles at index 0, photos at 1,
 * posts at 2) above a single list. The list's adapter, header views and footer views are swapped
 * for each tab, and a bottom bar offers friend actions toward other users. onCreate reads the uid,
 * builds the spacer and header views and calls loadUserHomePage. That method fetches the page,
 * builds all three adapters, picks the starting tab, and then either hides the bar for the owner
 * or loads the relation. FooterHeightUpdater pads short lists after each swap, and loadMorePosts
 * pages the posts by the last post's id. The flags loadingMore, hasMore, isFriend and relation are
 * shared among these paths and the broadcast receivers that onCreate registers and onDestroy
 * removes.
 */
package com.netease.nieapp.activity.userhomepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChooseReportTypeActivity;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.activity.ShareActivity;
import com.netease.nieapp.activity.UploadImageViewerActivity;
import com.netease.nieapp.adapter.RolesAdapter;
import com.netease.nieapp.core.AppState;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.RelationInfo;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.model.userhomepage.Game;
import com.netease.nieapp.model.userhomepage.TimelineItem;
import com.netease.nieapp.model.userhomepage.TimelinePage;
import com.netease.nieapp.model.userhomepage.UserHomepage;
import com.netease.nieapp.model.zgmh.embattle.Lineup;
import com.netease.nieapp.network.MessageRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.SubmitRequest;
import com.netease.nieapp.network.UserHomepageItemRequest;
import com.netease.nieapp.network.UserHomepageRequest;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.PopupMenuHelper;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.UserHomeGalleryEvent;
import com.netease.nieapp.analytics.event.UserHomepageEvent;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.view.flower.UserHomePageSendFlowerAnimView;
import com.netease.nieapp.view.userhomepage.TimelineListView;
import com.netease.nieapp.view.userhomepage.UserHomePageBottomBar;
import com.netease.nieapp.view.userhomepage.UserHomePageHeaderView;
import com.netease.nieapp.view.userhomepage.UserHomePageRoleHeaderView;
import com.netease.nieapp.view.userhomepage.UserHomePageTabView;
import com.netease.nieapp.widget.SimpleAnimationListener;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.ListViewUtils;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UserHomePageActivity extends BaseActivity implements UserHomePageTabView.UserHomePageTabSelectListener {
    /**
     * Opens the page without forcing the photo tab and without a request code, so the starting tab
     * is chosen from the loaded data.
     */
    public static void start(Context context, String uid) {
        start(context, uid, false, null);
    }

    public static void start(Context context, String uid, boolean showPhoto) {
        start(context, uid, showPhoto, null);
    }

    /**
     * Both extras are read back in onCreate under the same keys. requestCode is passed on as
     * given, null included.
     */
    public static void start(Context context, String uid, boolean showPhoto, Integer requestCode) {
        Intent intent = new Intent(context, UserHomePageActivity.class);
        intent.putExtra("show_image_first", showPhoto);
        intent.putExtra("uid", uid);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.list)
    TimelineListView mList;
    @Bind(R.id.headerview)
    UserHomePageHeaderView mHeaderView;
    @Bind(R.id.back)
    View mBack;
    @Bind(R.id.overflow)
    View mOverflow;
    @Bind(R.id.share)
    View mShare;
    @Bind(R.id.bottom_bar)
    UserHomePageBottomBar mBottomBar;
    @Bind(R.id.bottom_shadow)
    View mBottomShadow;
    @Bind(R.id.send_flower_anim_view)
    UserHomePageSendFlowerAnimView mSendFlowerAnimView;

    /**
     * All three adapters are created together in each successful loadUserHomePage response and
     * stay null until then. The tab callbacks and FooterHeightUpdater use them directly, so they
     * expect the page to have loaded; only removeFeedItem checks for null.
     */
    PostsAdapter postsAdapter;
    RolesAdapter rolesAdapter;
    PhotoAdapter photoAdapter;
    /**
     * user holds the page owner's info from the last successful load and is null before that.
     * Other methods pass it to reportUser, loadRelation and the bottom bar.
     */
    User user;
    /**
     * relation holds the last relation status bound into the bottom bar. loadRelation compares the
     * server's answer against it to skip rebinding when nothing changed.
     */
    private String relation;

    /**
     * footerView is the paging footer shown only under the posts list. Its state is checked by
     * canLoadMore, and its retry tap calls loadMorePosts.
     */
    private LoadingFooterView footerView;
    /**
     * footerSpacer is a list footer whose height FooterHeightUpdater computes. tabHeaderSpacer
     * reserves the expanded header height above the photo and post lists. headerSpacer is a small
     * extra gap that only the photo tab adds below it.
     */
    View footerSpacer, tabHeaderSpacer, headerSpacer;
    /**
     * loadingMore stops a second page request from starting while one is running. hasMore becomes
     * false once a page comes back with a size other than 30.
     */
    boolean loadingMore = false;
    boolean hasMore = true;
    /**
     * isFriend decides whether the overflow menu offers the remove-friend entry, which shifts the
     * report entry from position 0 to position 1.
     */
    boolean isFriend = false;
    boolean showImageFirst;

    String userId;
    /**
     * bottomPadding is the base bottom padding for the list. showBottomBar adds the bar's height
     * to it, and hideBottomBar restores it alone.
     */
    private int bottomPadding;
    UserHomePageRoleHeaderView roleHeaderView;

    /**
     * Shared by loadUserHomePage and loadRelation, so a failed relation request also puts the
     * whole page into the failed loading state.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mLoadingView.setFailed(getErrorMessage(error));
        }
    };

    private void loadUserHomePage() {
        // The loading view is set to state 1 for the request. Every success path below ends in
        // state 0, either directly or inside loadRelation, and every failure calls setFailed.
        mLoadingView.setState(1);
        NieAppRequest<UserHomepage> request = new UserHomepageItemRequest(userId, new Response.Listener<UserHomepage>() {
            @Override
            public void onResponse(UserHomepage jsonObject) {
                // response is final because the share click listener set below reads its shareData
                // later.
                final ServerResponse<UserHomepage> response = new ServerResponse<>(jsonObject);
                if (response.isSuccess()) {
                    UserHomepage data = response.getData();
                    user = data.userInfo;
                    mHeaderView.bindUserInfo(data, getHostActivity());
                    roleHeaderView.bindData(data);

                    // Only games that have at least one role go into the roles list, while
                    // data.games stays whole for the checks below. Example: two games, one without
                    // roles, gives games.size() == 1 but data.games.size() == 2, so game names
                    // stay visible.
                    List<Game> games = new ArrayList<>();
                    for (Game game : data.games) {
                        if (game.gameRoles.size() > 0) {
                            games.add(game);
                        }
                    }
                    // Game names are hidden only when the user has exactly one game and that game
                    // has roles.
                    if (games.size() == 1 && data.games.size() == 1) {
                        roleHeaderView.hideGameNames();
                    }
                    // The last argument is true only when the user has no games at all, even games
                    // without roles.
                    rolesAdapter = new RolesAdapter(data.userInfo, games, true, data.games.size() == 0);
                    photoAdapter = new PhotoAdapter(getHostActivity(), data.userInfo.images, user);
                    postsAdapter = new PostsAdapter(data.userInfo, data.timeline);
                    // The starting tab is chosen in this order. The show_image_first extra forces
                    // photos. Otherwise, a user with no games but with photos or posts gets photos
                    // when there are any photos, and posts when there are none. Every other case
                    // keeps the roles adapter, which needs no header swap because onCreate already
                    // added roleHeaderView.
                    if(showImageFirst) {
                        mHeaderView.getTabView().setSelectedWithoutClick(1);
                        switchHeader(tabHeaderSpacer);
                        // headerSpacer is added after the tabHeaderSpacer that switchHeader just
                        // put in, giving the photo rows a small gap below the header.
                        mList.addHeaderView(headerSpacer, null, false);
                        // footerSpacer was added in onCreate. It is removed here and only added
                        // back when there are photos, so an empty photo list ends with no spacer.
                        mList.removeFooterView(footerSpacer);
                        if (!photoAdapter.getImages().isEmpty()) {
                            mList.addFooterView(footerSpacer, null, false);
                        }
                        mList.setAdapter(photoAdapter);
                        // Posted so the spacer is sized after the list has laid out the new rows.
                        // The null runnables mean no header animation runs on the first load.
                        mList.post(new FooterHeightUpdater(photoAdapter.getImages().isEmpty(), null, null));
                    } else if (data.gameCount == 0 && (data.userInfo.images.size() != 0 || data.postCount != 0)) {
                        if (data.userInfo.images.size() != 0) {
                            mHeaderView.getTabView().setSelectedWithoutClick(1);
                            switchHeader(tabHeaderSpacer);
                            mList.addHeaderView(headerSpacer, null, false);
                            mList.removeFooterView(footerSpacer);
                            if (!photoAdapter.getImages().isEmpty()) {
                                mList.addFooterView(footerSpacer, null, false);
                            }
                            mList.setAdapter(photoAdapter);
                            mList.post(new FooterHeightUpdater(photoAdapter.getImages().isEmpty(), null, null));
                        } else if (data.postCount != 0) {
                            // Index 2 is the posts tab, the same index FooterHeightUpdater checks
                            // for post rows.
                            mHeaderView.getTabView().setSelectedWithoutClick(2);
                            switchHeader(tabHeaderSpacer);
                            mList.removeFooterView(footerSpacer);
                            if (!postsAdapter.getPosts().isEmpty()) {
                                // footerView is added before footerSpacer, so the spacer stays the
                                // last footer.
                                mList.addFooterView(footerView, null, false);
                                mList.addFooterView(footerSpacer, null, false);
                            }
                            mList.setAdapter(postsAdapter);
                            mList.post(new FooterHeightUpdater(postsAdapter.getPosts().isEmpty(), null, null));
                            // The timeline line is drawn only while the posts adapter is showing.
                            mList.setDrawTimeline(true);
                            // The paging listener is installed on a later frame through post, the
                            // same way onPostTabSelected does it.
                            mHeaderView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mHeaderView.setOnScrollListener(new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {
                                        @Override
                                        protected void onLoadMore() {
                                            loadMorePosts();
                                        }

                                        @Override
                                        protected boolean canLoadMore() {
                                            // Paging is allowed only when no page request is
                                            // running, the last page was full, at least one post
                                            // exists (loadMorePosts reads the last post's id), and
                                            // the footer is not in state 2.
                                            return !loadingMore && hasMore && !postsAdapter.getPosts().isEmpty() && footerView.getState() != 2;
                                        }
                                    }));
                                }
                            });
                        }
                    } else {
                        mList.setAdapter(rolesAdapter);
                        mList.post(new FooterHeightUpdater(rolesAdapter.getGames().isEmpty(), null, null));
                    }

                    // This local shadows the user field, so inside this block user means the
                    // logged-in viewer, not the page owner.
                    LoginUser user = LoginManager.getInstance().getCurrentUser();
                    if (user != null) {
                        // The owner's own page hides the bar and finishes loading at once. Another
                        // logged-in viewer needs the relation first, so loading finishes inside
                        // loadRelation.
                        if (user.userId.equals(userId)) {
                            hideBottomBar();
                            mLoadingView.setState(0);
                        } else {
                            showBottomBar();
                            loadRelation(data.userInfo);
                        }
                    } else {
                        // A logged-out viewer gets the bar bound with a null relation. The last
                        // argument is true only while the activity is not paused.
                        showBottomBar();
                        mLoadingView.setState(0);
                        mBottomBar.bindData(data.userInfo, null, bottomBarListener, !isPaused());
                    }
                    // The share listener is replaced on every successful load, so it always shares
                    // the latest response's shareData.
                    mShare.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            ShareActivity.startDirectShare(v.getContext(), response.getData().shareData);
                        }
                    });
                } else {
                    // The server answered but did not report success, so the whole page is put
                    // into the failed state.
                    mLoadingView.setFailed("服务器数据有误");
                }
            }
        }, errorListener);
        // The current login user is attached to the request and is null when nobody is logged in.
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(request);
    }

    /**
     * Opens the report flow with the type "user" and the given user's id, so user must already be
     * loaded.
     */
    void reportUser(User user) {
        ChooseReportTypeActivity.start(getHostActivity(), "user", user.userId);
    }

    private void hideBottomBar() {
        mBottomBar.setVisibility(View.GONE);
        mBottomShadow.setVisibility(View.GONE);
        // The list's bottom padding goes back to the base value, since the bar no longer covers
        // the bottom of the list.
        mList.setPadding(mList.getPaddingLeft(), mList.getPaddingTop(), mList.getPaddingRight(), bottomPadding);
    }

    void showBottomBar() {
        mBottomBar.setVisibility(View.VISIBLE);
        mBottomShadow.setVisibility(View.VISIBLE);
        // The list gains the bar's current height as extra bottom padding, so its last rows can
        // scroll clear of the bar.
        mList.setPadding(mList.getPaddingLeft(), mList.getPaddingTop(), mList.getPaddingRight(), bottomPadding + mBottomBar.getHeight());
    }

    /**
     * Fetches the next page after the last loaded post, using that post's id as the cursor.
     * canLoadMore only triggers this when posts is non-empty.
     */
    void loadMorePosts() {
        loadingMore = true;
        footerView.setState(1);
        String lastId = postsAdapter.getPostAt(postsAdapter.getCount() - 1).id;
        NieAppRequest<TimelinePage> nieAppRequest = new UserHomepageRequest(userId, lastId, new Response.Listener<TimelinePage>() {
            @Override
            public void onResponse(TimelinePage jsonObject) {
                ServerResponse<TimelinePage> response = new ServerResponse<>(jsonObject);
                if (response.isSuccess()) {
                    // A page of exactly 30 items keeps hasMore true, so one more request is made.
                    // For example, 60 posts in total take three requests, and the third one
                    // returns fewer than 30 and turns hasMore off.
                    hasMore = jsonObject.timeline.size() == 30;
                    // The footer goes back to state 3, the state onCreate starts it in, before the
                    // new posts are appended.
                    footerView.setState(3);
                    postsAdapter.appendPosts(jsonObject.timeline);
                    loadingMore = false;
                } else {
                    // Every outcome clears loadingMore, so the scroll listener or the footer's
                    // retry can start another request.
                    footerView.setFailed("服务器数据有误");
                    loadingMore = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingMore = false;
                footerView.setFailed(getErrorMessage(error));
            }
        });
        nieAppRequest.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(nieAppRequest);
    }

    /**
     * On success, isFriend is cleared, the app-wide friend list update is broadcast and the bar's
     * friend state is reset. relation becomes the literal string "null", not null, so a later
     * loadRelation rebinds the bar for any status other than that string.
     */
    private void removeFriend(final User user) {
        SubmitRequest request = new SubmitRequest(user.userId, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse jsonObject) {
                ServerResponse<ApiResponse> response = new ServerResponse<>(jsonObject);
                if (response.isSuccess()) {
                    isFriend = false;
                    GlobalBroadcastManager.getInstance().sendFriendListUpdated();
                    mBottomBar.resetFriendState();
                    relation = "null";
                } else {
                    // A failure only shows a toast, and isFriend, relation and the bar keep their
                    // friend state.
                    Toast.makeText(getHostActivity(), "服务器数据有误", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getHostActivity(), getErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(request);
    }

    /**
     * removeFriend runs only from the positive button. The negative button has no listener
     * attached.
     */
    private void confirmRemoveFriend(final User user) {
        new ConfirmDialog(getHostActivity())
                .setTitle("确认删除好友？")
                .setMessage("将会同时把我从对方的好友列表中删除")
                .setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeFriend(user);
                    }
                }).setNegativeButton("取消", (DialogInterface.OnClickListener) null).show();
    }

    @Override
    public void onPostTabSelected() {
        mHeaderView.setOnScrollEnabled(false);
        switchHeader(tabHeaderSpacer);
        // footerSpacer is taken out before footerView is added and then added back, so the spacer
        // ends up after footerView. Neither footer returns when there are no posts.
        mList.removeFooterView(footerSpacer);
        if (!postsAdapter.getPosts().isEmpty()) {
            mList.addFooterView(footerView, null, false);
            mList.addFooterView(footerSpacer, null, false);
        }
        mList.setAdapter(postsAdapter);
        mList.setDrawTimeline(true);
        // The first runnable runs before the spacer is resized and only arms a one-shot layout
        // listener, so the scroll check sees the list with the new spacer height. The second
        // runnable runs only for an empty list.
        mList.post(new FooterHeightUpdater(postsAdapter.getPosts().isEmpty(), new Runnable() {
            @Override
            public void run() {
                mList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so only the next layout triggers the
                        // collapse and later layouts do not animate the header again.
                        ViewUtils2.removeGlobalLayoutListenerCompat(mList, this);
                        if (ListViewUtils.isScrollable(mList)) {
                            mHeaderView.animateCollapse(200,
                                    new SimpleAnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            mHeaderView.setOnScrollEnabled(true);
                                        }
                                    });
                        }
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Only reached for an empty posts list, where the header is expanded above the
                // empty-state row.
                mHeaderView.animateExpand(200);
            }
        }));
        // The paging listener is only installed for the posts tab. onSelectionChanged and
        // onPhotoTabSelected set it back to null.
        mHeaderView.post(new Runnable() {
            @Override
            public void run() {
                mHeaderView.setOnScrollListener(new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {
                    @Override
                    protected void onLoadMore() {
                        loadMorePosts();
                    }

                    @Override
                    protected boolean canLoadMore() {
                        return !loadingMore && hasMore && !postsAdapter.getPosts().isEmpty() && footerView.getState() != 2;
                    }
                }));
            }
        });
        // The offset is the header's collapse distance. Example: a maximum height of 200px and a
        // minimum of 60px give 140, and setSelectionFromTop(0, -140) places the first row 140px
        // above the list's top, so the list opens scrolled by that distance.
        final int headerScrollOffset = getResources().getDimensionPixelSize(R.dimen.user_homepage_header_max_height)
                - getResources().getDimensionPixelSize(R.dimen.user_homepage_header_min_height);
        mList.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                mList.setSelectionFromTop(0, -headerScrollOffset);
            }
        });
    }

    @Override
    public void onSelectionChanged() {
        mHeaderView.setOnScrollEnabled(false);
        switchHeader(roleHeaderView);
        // Removing footerView matters when coming from posts. When it is not attached,
        // ListView.removeFooterView simply returns false.
        mList.removeFooterView(footerView);
        mList.removeFooterView(footerSpacer);
        mList.addFooterView(footerSpacer, null, false);
        mList.setAdapter(rolesAdapter);
        // When the roles list is empty, the updater leaves footerSpacer's height unchanged.
        mList.post(new FooterHeightUpdater(rolesAdapter.getGames().isEmpty(), null, null));
        mList.setDrawTimeline(false);
        mHeaderView.setOnScrollListener(null);
        mList.post(new Runnable() {
            @Override
            public void run() {
                mHeaderView.animateExpand(200);
                mHeaderView.setOnScrollEnabled(true);
            }
        });
    }

    @Override
    public void onPhotoTabSelected() {
        mHeaderView.setOnScrollEnabled(false);
        switchHeader(tabHeaderSpacer);
        // switchHeader left only tabHeaderSpacer, so headerSpacer becomes the second header below
        // it.
        mList.addHeaderView(headerSpacer, null, false);
        mList.removeFooterView(footerView);
        mList.removeFooterView(footerSpacer);
        if (!photoAdapter.getImages().isEmpty()) {
            mList.addFooterView(footerSpacer, null, false);
        }
        mList.setAdapter(photoAdapter);
        mList.setDrawTimeline(false);
        mList.post(new FooterHeightUpdater(photoAdapter.getImages().isEmpty(), new Runnable() {
            @Override
            public void run() {
                mList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewUtils2.removeGlobalLayoutListenerCompat(mList, this);
                        if (ListViewUtils.isScrollable(mList)) {
                            mHeaderView.animateCollapse(200,
                                    new SimpleAnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            mHeaderView.setOnScrollEnabled(true);
                                        }
                                    });
                        }
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                mHeaderView.animateExpand(200);
            }
        }));
        // Clears the paging listener that the posts tab may have installed, so scrolling the photo
        // list never calls loadMorePosts.
        mHeaderView.setOnScrollListener(null);
        final int headerScrollOffset = getResources().getDimensionPixelSize(R.dimen.user_homepage_header_max_height)
                - getResources().getDimensionPixelSize(R.dimen.user_homepage_header_min_height);
        mList.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                mList.setSelectionFromTop(0, -headerScrollOffset);
            }
        });
    }

    /**
     * The remove-friend entry appears first and only when isFriend is true. The report entry
     * appears only for a logged-out viewer or a viewer who is not the owner. With both entries,
     * position 0 removes the friend and position 1 reports; with only the report entry, position 0
     * reports.
     */
    void showOverflowMenu() {
        List<String> list = new ArrayList<>();
        if (isFriend) {
            list.add("删除好友");
        }
        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser == null || !currentUser.userId.equals(userId)) {
            list.add("举报");
        }
        PopupMenuHelper.showPopupMenu(getHostActivity(), list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFriend is read again at click time to map position 0, so the mapping matches
                // how the list was built as long as isFriend has not changed while the menu is
                // open.
                if (position == 0) {
                    if (isFriend) {
                        confirmRemoveFriend(user);
                    } else {
                        reportUser(user);
                    }
                } else if (position == 1) {
                    reportUser(user);
                }
            }
        }, mOverflow, true, getResources().getDimensionPixelSize(R.dimen.spacing_small),
                -getResources().getDimensionPixelSize(R.dimen.spacing_small));
    }

    /**
     * ButterKnife wires this through the binder's debouncing listener on the back view.
     */
    @OnClick(R.id.back)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which fails when a required view is
        // missing.
        setContentView(R.layout.activity_userhomepage);
        ButterKnife.bind(this);

        // On Lollipop and later, the window is laid out fullscreen with the status bar colored
        // from transparent_statusbar. The back, overflow and share buttons each get extra top
        // margin equal to the status bar height so that they sit below it.
        if (DeviceUtils.isLollipop()) {
            ViewUtils2.setFullscreenLayout(getWindow());
            ViewUtils2.setStatusBarColor(
                    getWindow(), android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color.transparent_statusbar, getTheme()));
            ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) mBack.getLayoutParams();
            lp1.topMargin += ViewUtils2.getStatusBarHeight(getHostActivity());
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) mOverflow.getLayoutParams();
            lp2.topMargin += ViewUtils2.getStatusBarHeight(getHostActivity());
            ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) mShare.getLayoutParams();
            lp3.topMargin += ViewUtils2.getStatusBarHeight(getHostActivity());
        }

        // Read once before any padding change, so hideBottomBar and showBottomBar always start
        // from the same base.
        bottomPadding = mBottomBar.getPaddingBottom();
        userId = getIntent().getStringExtra("uid");
        showImageFirst = getIntent().getBooleanExtra("show_image_first", false);
        // Without a uid the activity finishes at once, and none of the spacers, listeners,
        // receivers or requests below are set up.
        if (StringUtils.isEmpty(userId)) {
            finish();
        } else {
            // 自己进入的时候, 隐藏举报按钮
            LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
            if (loginUser != null && loginUser.userId.equals(userId)) {
                mOverflow.setVisibility(View.GONE);
                // For the owner, the share button takes the hidden overflow's place at the right
                // edge and gets a width of toolbar_default_height.
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mShare.getLayoutParams();
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.toolbar_default_height);
                mShare.setLayoutParams(relativeLayoutParams);
            }
            // The event records the page's uid and the viewer's id, or null when logged out.
            AnalyticsTracker.trackEvent(new UserHomepageEvent(userId, loginUser == null ? null : loginUser.userId));
            roleHeaderView = new UserHomePageRoleHeaderView(getHostActivity());
            headerSpacer = new View(getHostActivity());
            headerSpacer.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.spacing_smaller)));
            tabHeaderSpacer = new View(getHostActivity());
            // The spacer height equals the expanded header height. Before Lollipop, the status bar
            // height is subtracted because the fullscreen window layout above is only applied from
            // Lollipop on.
            tabHeaderSpacer.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.user_homepage_header_max_height)
                            - (DeviceUtils.isLollipop() ? 0 : ViewUtils2.getStatusBarHeight(getHostActivity()))));
            // roleHeaderView is the starting header, matching the roles tab at index 0. The header
            // view is told which list header it tracks, and it also receives the list's scroll
            // events.
            mList.addHeaderView(roleHeaderView, null, false);
            mHeaderView.setListHeaderView(roleHeaderView);
            mList.setOnScrollListener(mHeaderView);
            footerView = new LoadingFooterView(getHostActivity());
            // The footer starts in state 3, the same state loadMorePosts restores after a
            // successful page. Its retry tap calls loadMorePosts directly.
            footerView.setState(3);
            footerView.setOnRetryListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    loadMorePosts();
                }
            });
            footerSpacer = new View(getHostActivity());
            // The spacer has zero height until FooterHeightUpdater computes one for it.
            footerSpacer.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 0));
            mList.addFooterView(footerSpacer, null, false);
            mHeaderView.setOnTabSelectListener(this);
            mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    loadUserHomePage();
                }
            });
            mOverflow.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    showOverflowMenu();
                }
            });
            // The page load and the receiver registrations happen only on this path, where a uid
            // is present.
            loadUserHomePage();
            LoginManager.getInstance().registerReceiver(loginListener);
            GlobalBroadcastManager.getInstance().registerLineupChangeReceiver(lineupListener);
            GlobalBroadcastManager.getInstance().registerDeleteWallImageReceiver(wallImageListener);
            GlobalBroadcastManager.getInstance().registerServerObjectDeletionReceiver(expertHelpListener);
            GlobalBroadcastManager.getInstance().registerCommentDeleteReceiver(commentListener);
            GlobalBroadcastManager.getInstance().registerFriendRequestAcceptedReceiver(friendListener);
            GlobalBroadcastManager.getInstance().registerLineupDeleteReceiver(lineupSelectListener);
        }
    }

    @Override
    protected void onDestroy() {
        // The receivers are fields, so the same instances that onCreate registered are passed back
        // here.
        LoginManager.getInstance().unregisterReceiver(loginListener);
        GlobalBroadcastManager.getInstance().unregisterReceivers(
                lineupListener,
                wallImageListener,
                expertHelpListener,
                commentListener,
                friendListener,
                lineupSelectListener);
        // Stops any audio the header view is playing before the activity is destroyed.
        mHeaderView.stopAudio();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If AppState records that the main activity was never created, MainActivity is asked to
        // launch.
        if (!AppState.mainActivityCreated) {
            MainActivity.requestLaunch();
        }
    }

    /**
     * All three possible headers are removed and then only the given one is added, so afterwards
     * the list holds just that one of them until a caller adds more. The header view is told which
     * view it now tracks.
     */
    private void switchHeader(View header) {
        mList.removeHeaderView(roleHeaderView);
        mList.removeHeaderView(headerSpacer);
        mList.removeHeaderView(tabHeaderSpacer);
        mList.addHeaderView(header, null, false);
        mHeaderView.setListHeaderView(header);
    }

    /**
     * Asks for a login from the bottom bar; once logged in, the relation to this page's user is
     * fetched again so the bar shows the right action.
     */
    private void requestLogin() {
        // onLogout here only shows the bar again. The rebinding on logout is done by
        // loginListener.
        LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                loadRelation(user);
            }

            @Override
            public void onLogout() {
                showBottomBar();
            }
        });
    }

    /**
     * The bar is rebound only when the status differs from the cached relation. The initial null
     * never equals a status, so the first answer always binds. isFriend is true only for "friend"
     * and false for other statuses. The bar is bound with the activity's user field, not the
     * parameter.
     */
    private void loadRelation(final User user) {
        // The parameter only supplies the id that is queried. The bar is bound with the field
        // instead.
        final MessageRequest request = new MessageRequest(user.userId, new Response.Listener<RelationInfo>() {
            @Override
            public void onResponse(RelationInfo jsonObject) {
                ServerResponse<RelationInfo> response = new ServerResponse<>(jsonObject);
                if (response.isSuccess()) {
                    RelationInfo data = response.getData();
                    // The loading view finishes on any successful answer, even when the relation
                    // has not changed.
                    mLoadingView.setState(0);
                    if (!data.relation.equals(relation)) {
                        isFriend = data.relation.equals("friend");
                        mBottomBar.bindData(UserHomePageActivity.this.user, data, bottomBarListener, !isPaused());
                        relation = data.relation;
                    }
                } else {
                    mLoadingView.setFailed("服务器数据有误");
                }
            }
        }, errorListener);
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(request);
    }

    /**
     * Instance field initializers run when the activity is constructed, so this and the other
     * receivers already exist when onCreate registers them.
     */
    LoginManager.LoginReceiver loginListener = new LoginManager.LoginReceiver() {
        @Override
        public void onLoginSuccess(LoginUser user) {
            // Logging in as this page's owner hides the bar. Logging in as anyone else reloads the
            // relation, once the page has its user.
            if (user.userId.equals(userId)) {
                isFriend = false;
                hideBottomBar();
            } else if (UserHomePageActivity.this.user != null) {
                loadRelation(UserHomePageActivity.this.user);
            }
        }

        @Override
        public void onLogout() {
            // After logout the bar is rebound with no relation, like the logged-out path in
            // loadUserHomePage, and the next login's relation rebinds it.
            isFriend = false;
            relation = null;
            mBottomBar.bindData(user, null, bottomBarListener, !isPaused());
            showBottomBar();
        }
    };

    /**
     * A removed lineup is dropped from the posts list. Added lineups are ignored.
     */
    private GlobalBroadcastManager.LineupChangeReceiver lineupListener = new GlobalBroadcastManager.LineupChangeReceiver() {
        @Override
        public void onLineupRemoved(int index, Lineup lineup) {
            // Uses the type key "lineup", the same key as lineupSelectListener, so both paths
            // remove the same timeline objects.
            removeFeedItem("lineup", lineup.lineupId);
        }

        @Override
        public void onLineupAdded(int index, Lineup lineup) {
        }
    };

    private GlobalBroadcastManager.LineupDeleteReceiver lineupSelectListener = new GlobalBroadcastManager.LineupDeleteReceiver() {
        @Override
        public void onLineupDeleted(String lineupId) {
            removeFeedItem("lineup", lineupId);
        }
    };

    private GlobalBroadcastManager.DeleteWallImageReceiver wallImageListener = new GlobalBroadcastManager.DeleteWallImageReceiver() {
        @Override
        public void onWallImageDeleted(String imageId) {
            // Only timeline objects of type "wall_image" with this id are matched.
            removeFeedItem("wall_image", imageId);
        }
    };

    /**
     * Deletion broadcasts for server objects are only matched against timeline objects of type
     * "expert_help_question".
     */
    private GlobalBroadcastManager.ServerObjectDeletionReceiver expertHelpListener = new GlobalBroadcastManager.ServerObjectDeletionReceiver() {
        @Override
        public void onServerObjectDeleted(String serverObjectId) {
            removeFeedItem("expert_help_question", serverObjectId);
        }
    };

    private GlobalBroadcastManager.CommentDeleteReceiver commentListener = new GlobalBroadcastManager.CommentDeleteReceiver() {
        @Override
        public void onCommentDeleted(String commentId) {
            // Only timeline objects of type "comment" with this id are matched.
            removeFeedItem("comment", commentId);
        }
    };

    /**
     * Does nothing when the viewer is the page owner. Otherwise, a null userId reloads the
     * relation from the server, an id equal to this page's uid updates the bar and isFriend
     * without a request, and any other id is ignored.
     */
    private GlobalBroadcastManager.FriendRequestAcceptedReceiver friendListener = new GlobalBroadcastManager.FriendRequestAcceptedReceiver() {
        @Override
        protected void onFriendRequestAccepted(String userId) {
            LoginUser self = LoginManager.getInstance().getCurrentUser();
            if (self == null || !self.userId.equals(UserHomePageActivity.this.userId)) {
                if (userId == null) {
                    loadRelation(user);
                } else if (userId.equals(UserHomePageActivity.this.userId)) {
                    // Passes !isPaused() in the same way the bindData calls do.
                    mBottomBar.setAddFriendButtonHidden(!isPaused());
                    isFriend = true;
                }
            }
        }
    };

    /**
     * Handles the bar's actions: sending a flower plays the animation, a login request goes to
     * requestLogin, and a refresh reloads the relation for the loaded user.
     */
    private UserHomePageBottomBar.OnBottomBarActionListener bottomBarListener = new UserHomePageBottomBar.OnBottomBarActionListener() {
        @Override
        public void onSendFlower() {
            // The header's flower count only increases when the fly animation ends, not when the
            // bar reports the action.
            mSendFlowerAnimView.sendFlower(mHeaderView.getUserIcon(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHeaderView.incrementFlowers();
                }
            });
        }

        @Override
        public void onLoginRequired() {
            requestLogin();
        }

        @Override
        public void onRefreshRelation() {
            loadRelation(user);
        }
    };

    /**
     * Removes every post that contains an object matching both the type and the id, counting each
     * post at most once because of the break. Example: post A holds lineup "x" and post B holds
     * comment "x" and lineup "y"; removing lineup "x" drops A, keeps B because the type differs,
     * and gives count 1. The tab's post count is then reduced by count, which is 0 when nothing
     * matched.
     */
    private void removeFeedItem(String objectType, String objectId) {
        if (postsAdapter != null) {
            Iterator<TimelineItem> it = postsAdapter.getPosts().iterator();
            int count = 0;
            while (it.hasNext()) {
                TimelineItem.TimelineObject[] innerList = it.next().objects;
                for (TimelineItem.TimelineObject timelineObject : innerList) {
                    if (timelineObject.objectId.equals(objectId)
                            && timelineObject.type.equals(objectType)) {
                        // The iterator's remove is used because the list is changed while it is
                        // being walked; removing through the list itself would break the
                        // iteration.
                        it.remove();
                        count += 1;
                        break;
                    }
                }
            }
            if (count > 0) {
                postsAdapter.notifyDataSetChanged();
                if (postsAdapter.getPosts().isEmpty()) {
                    // With no posts left, the adapter shows its empty-state row and the paging
                    // footer is detached. footerSpacer stays in the list.
                    mList.removeFooterView(footerView);
                }
            }

            mHeaderView.getTabView().reducePostCount(count);
        }
    }

    /**
     * Serves the timeline list for the posts tab. It stores the list it was given rather than a
     * copy, so appendPosts and removeFeedItem change that same list. An empty list still produces
     * one row, the empty-state view.
     */
    public class PostsAdapter extends BaseAdapter {
        private LoginUser currentUser;
        private User author;
        private List<TimelineItem> posts;

        public TimelineItem getPostAt(int position) {
            // On an empty list this returns null for any position, which matches the single
            // empty-state row that getCount reports.
            return posts.isEmpty() ? null : posts.get(position);
        }

        public List<TimelineItem> getPosts() {
            return posts;
        }

        /**
         * The new items are added in order, and the list is notified once after all of them.
         */
        public void appendPosts(List<TimelineItem> oPosts) {
            for (TimelineItem item : oPosts) {
                posts.add(item);
            }
            notifyDataSetChanged();
        }

        public PostsAdapter(User author, List<TimelineItem> posts) {
            this.author = author;
            this.posts = posts;
            // currentUser is captured once here, so logging in or out later does not change the
            // empty-state wording until loadUserHomePage builds new adapters.
            currentUser = LoginManager.getInstance().getCurrentUser();
        }

        @Override
        public int getCount() {
            return posts.isEmpty() ? 1 : posts.size();
        }

        @Override
        public Object getItem(int position) {
            return getPostAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (posts.isEmpty()) {
                // A recycled LoadingView is returned as is. Its text is only set when a new one is
                // created, and the inputs to that text are fixed for the adapter's lifetime.
                if (convertView == null || !(convertView instanceof LoadingView)) {
                    LoadingView loadingView = new LoadingView(parent.getContext());
                    convertView = loadingView;
                    loadingView.setPadding(0, parent.getContext().getResources().
                            getDimensionPixelSize(R.dimen.user_homepage_post_empty_offset), 0, 0);
                    String name;
                    // The name is "我" when the viewer owns the page, gendered for "female" or
                    // "male", and "Ta" when there is no author or for any other gender value.
                    if (author == null) {
                        name = "Ta";
                    } else {
                        if(currentUser != null && author.userId.equals(currentUser.userId)) {
                            name = "我";
                        }else {
                            switch (author.gender) {
                                case "female":
                                    name = "她";
                                    break;
                                case "male":
                                    name = "他";
                                    break;
                                default:
                                    name = "Ta";
                                    break;
                            }
                        }
                    }

                    loadingView.setEmpty(name + "还没发表任何内容");
                }
            } else {
                Holder holder;
                // A recycled view is only reused when its tag is a Holder. Otherwise a new row is
                // inflated, and the Holder constructor stores itself as the new row's tag.
                if (convertView == null || !(convertView.getTag() instanceof Holder)) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_user_homepage_post, parent, false);
                    holder = new Holder(convertView);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.bind(position, getPostAt(position));
            }
            return convertView;
        }

        /**
         * Holds the views of one post row. The constructor binds them and stores the holder as the
         * row's tag, which is what getView and FooterHeightUpdater check to recognise post rows.
         */
        public class Holder {
            @Bind(R.id.type)
            public TextView type;
            @Bind(R.id.time)
            public TextView time;
            @Bind(R.id.message)
            public TextView message;
            @Bind(R.id.comment_image_container)
            public View commentImageContainer;
            @Bind(R.id.bubble)
            public View bubble;
            @Bind(R.id.user)
            public TextView user;
            @Bind(R.id.colon)
            public TextView colon;
            @Bind(R.id.question)
            public TextView question;
            @Bind(R.id.divider)
            public View divider;
            @Bind(R.id.image)
            public ImageView image;
            @Bind(R.id.image_count)
            public TextView imageCount;
            @Bind(R.id.play_icon)
            public View playIcon;
            @Bind(R.id.title)
            public TextView title;
            @Bind(R.id.game_name)
            public TextView gameName;
            @Bind({R.id.comment_image1, R.id.comment_image2, R.id.comment_image3})
            public List<ImageView> commentImages;

            public int position;


            public Holder(View view) {
                ButterKnife.bind(this, view);
                view.setTag(this);
            }

            /**
             * Strips a leading five-character "[图片] " marker and trims the rest. Example: "[图片]
             * hi" becomes "hi". "[图片] " alone becomes "" and is then replaced by "[图片]" when
             * allowEmpty is true. Text without the marker is returned unchanged.
             */
            private String trimImagePrefix(String s, boolean allowEmpty) {
                if (s.startsWith("[图片] ")) {
                    s = s.substring(5).trim();
                    if (s.length() == 0 && allowEmpty) {
                        s = "[图片]";
                    }
                }

                return s;
            }

            /**
             * Records which branch of bind last ran: 4 for a forum thread, 3 for a comment with a
             * parent, 0 for a comment without one, 2 for a lineup or wall image, 1 for an expert
             * help question, and -1 before the first bind. A type not listed keeps the previous
             * value.
             */
            public int itemType = -1;

            /**
             * Builds a simple gallery that cannot be shared, deleted, liked, commented on or
             * bookmarked, with one item per url, and opens it at position. The rect provider reads
             * thumbnail positions from imageViewList by index.
             */
            private void openImageGallery(Activity activity, final List<ImageView> imageViewList, List<String> urls, int position) {
                ImageGalleryActivity.ThumbnailRectProvider rectProvider = new ImageGalleryActivity.ThumbnailRectProvider() {
                    // The rect is in screen coordinates. Example: a 100x100 view at screen
                    // position (40, 300) gives the rect 40, 300, 140, 400.
                    @Override
                    public Rect getThumbnailRect(String url, int position) {
                        ImageView imageView = imageViewList.get(position);
                        Rect rect = new Rect();
                        int[] location = new int[2];
                        imageView.getLocationOnScreen(location);
                        rect.left = location[0];
                        rect.top = location[1];
                        rect.right = location[0] + imageView.getWidth();
                        rect.bottom = location[1] + imageView.getHeight();
                        return rect;
                    }
                };
                ImageGallery gallery = new ImageGallery();
                gallery.title = "";
                gallery.shareable = false;
                gallery.deletable = false;
                gallery.likeable = false;
                gallery.commentable = false;
                gallery.pos = position;
                gallery.bookmarkable = false;
                gallery.mode = "simple";
                gallery.images = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    ImageGallery.ImageGalleryItem item = new ImageGallery.ImageGalleryItem();
                    item.url = urls.get(i);
                    gallery.images.add(item);
                }
                ImageGalleryActivity.launchFromView(activity, gallery, imageViewList.get(position), null,
                        true, rectProvider, false);
            }

            /**
             * Row views are recycled, so each branch below sets the visibility of every view it
             * relies on rather than assuming the defaults from the layout.
             */
            public void bind(int position, final TimelineItem item) {
                this.position = position;

                time.setText(StringUtils.formatRelativeTime(item.time, false));

                if (item.gameName != null) {
                    gameName.setVisibility(View.VISIBLE);
                    gameName.setText(item.gameName);
                } else {
                    gameName.setVisibility(View.GONE);
                }

                // Without an icon, the thumbnail, play icon and count are hidden. The play icon is
                // then set again below from the target type, so a video without an icon still
                // shows the play icon.
                if (StringUtils.isEmpty(item.target.icon)) {
                    image.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    imageCount.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    // The image url is built from the view's laid-out size, so loading waits for
                    // the next layout, and the listener removes itself after its first call.
                    image.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    ViewUtils2.removeGlobalLayoutListenerCompat(image, this);
                                    AppImageLoader.getInstance().displayImage(
                                            ImageUrls.buildUrl(item.target.icon,
                                                    image.getWidth(), image.getHeight()),
                                            image,
                                            AppImageLoader.getInstance().getGreyPlaceholderOptions());
                                }
                            });
                    // The count label appears only for more than one image. Example: 4 images show
                    // "共4张".
                    if (item.target.imageCount > 1) {
                        imageCount.setVisibility(View.VISIBLE);
                        imageCount.setText(String.format(Locale.getDefault(),
                                "共%d张", item.target.imageCount));
                    } else {
                        imageCount.setVisibility(View.GONE);
                    }
                }
                if ("video".equals(item.target.type) || "video_article".equals(item.target.type)) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    playIcon.setVisibility(View.GONE);
                }

                // Clearing the touch delegate first drops any enlarged touch area left over from
                // the previous item. Only a comment whose parent has a user sets a new one.
                bubble.setTouchDelegate(null);
                bubble.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        // The row's context must be a FragmentActivity, or this cast fails when
                        // the bubble is tapped.
                        item.target.entry.jump(((FragmentActivity) v.getContext()));
                    }
                });
                EmojiUtils.setEmojiText(title, StringUtils.normalizeText(item.target.title));

                switch (item.type) {
                    case "forum_thread":
                        itemType = 4;
                        user.setVisibility(View.GONE);
                        colon.setVisibility(View.GONE);
                        question.setVisibility(View.GONE);
                        message.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        commentImageContainer.setVisibility(View.GONE);
                        break;
                    case "comment":
                        // A comment with a parent shows the parent's content as the quoted
                        // question. When the parent has a user, the user's nickname, the colon and
                        // the divider are shown as well.
                        if (item.comment != null && item.comment.parent != null) {
                            user.setVisibility(View.VISIBLE);
                            colon.setVisibility(View.VISIBLE);
                            EmojiUtils.setEmojiText(colon, ": ");
                            if (item.comment.parent.user != null) {
                                EmojiUtils.setEmojiText(user, item.comment.parent.user.nickname);
                                user.setOnClickListener(new ThrottledClickListener() {
                                    @Override
                                    protected void onThrottledClick(View v) {
                                        UserHomePageActivity.start(v.getContext(), item.comment.parent.user.userId);
                                    }
                                });
                                // Posted so the hit rect is read after layout. Example: with a hit
                                // rect from 20 to 60 and spacing_small of 8, touches on the bubble
                                // from 12 to 68 are routed to the user view.
                                user.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Rect rect = new Rect();
                                        user.getHitRect(rect);
                                        int offset = user.getResources().getDimensionPixelSize(R.dimen.spacing_small);
                                        rect.top -= offset;
                                        rect.bottom += offset;
                                        bubble.setTouchDelegate(new TouchDelegate(rect, user));
                                    }
                                });
                                divider.setVisibility(View.VISIBLE);
                            } else {
                                user.setVisibility(View.GONE);
                                colon.setVisibility(View.GONE);
                                divider.setVisibility(View.GONE);
                            }
                            question.setVisibility(View.VISIBLE);
                            EmojiUtils.setEmojiText(question, StringUtils.normalizeText(
                                    trimImagePrefix(item.comment.parent.content, true)));
                            itemType = 3;
                        } else {
                            user.setVisibility(View.GONE);
                            colon.setVisibility(View.GONE);
                            question.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            itemType = 0;
                        }

                        // At most three thumbnails are shown, but the gallery gets every url.
                        // Example: 5 images show views 0 to 2, and tapping any of them opens a
                        // gallery with all 5 urls.
                        if (item.comment != null && item.comment.images.length > 0) {
                            commentImageContainer.setVisibility(View.VISIBLE);
                            int i = 0;
                            int n = item.comment.images.length;
                            for (; i < n && i < 3; i++) {
                                commentImages.get(i).setVisibility(View.VISIBLE);
                                final int imageIndex = i;
                                final com.nostra13.universalimageloader.core.imageaware.ImageViewAware viewAware =
                                        new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(commentImages.get(i), true);
                                String url = ImageUrls.getCachedUrl(item.comment.images[i], viewAware.getWidth(), viewAware.getHeight());
                                AppImageLoader.getInstance().displayImage(
                                        url, commentImages.get(i));
                                HoverHelper.bindHoverClick(getHostActivity(),
                                        commentImages.get(i), item.comment.images[i], new ThrottledClickListener() {
                                            @Override
                                            protected void onThrottledClick(View v) {
                                                openImageGallery(getHostActivity(),
                                                        commentImages,
                                                        Arrays.asList(item.comment.images),
                                                        imageIndex);
                                            }
                                        });
                            }
                            // Hides the slots left after the loop. Example: 1 image leaves views 1
                            // and 2 hidden.
                            for (; i < 3; i++) {
                                commentImages.get(i).setVisibility(View.GONE);
                            }
                        } else {
                            commentImageContainer.setVisibility(View.GONE);
                        }

                        // allowEmpty is false here, so a comment that is only an image gives empty
                        // text and the message view is hidden.
                        String text = item.comment == null ? "" : trimImagePrefix(item.comment.content, false);
                        if (StringUtils.isEmpty(text)) {
                            message.setVisibility(View.GONE);
                        } else {
                            message.setVisibility(View.VISIBLE);
                            EmojiUtils.setEmojiText(message, StringUtils.normalizeText(text));
                        }
                        break;
                    case "lineup":
                    case "wall_image":
                        user.setVisibility(View.GONE);
                        colon.setVisibility(View.GONE);
                        question.setVisibility(View.GONE);
                        message.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        commentImageContainer.setVisibility(View.GONE);
                        itemType = 2;
                        break;
                    case "expert_help_question":
                        user.setVisibility(View.GONE);
                        colon.setVisibility(View.GONE);
                        question.setVisibility(View.GONE);
                        message.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        commentImageContainer.setVisibility(View.GONE);
                        itemType = 1;
                        break;
                }

                // Example: the prefix "A" with the title "B" shows "[A]B".
                if (item.prefix != null) {
                    type.setText(String.format("[%s]%s", item.prefix, item.title));
                } else {
                    type.setText(item.title);
                }
            }
        }
    }

    /**
     * Lays out the owner's photos in rows. 1 to 3 images fill one row, 4 images make two rows of
     * two, and 5 or more make rows of three. An empty list gives one empty-state row.
     * getRowImages, getRowMargin, getCount and getItemViewType all follow this same size rule and
     * must stay in step.
     */
    public class PhotoAdapter extends BaseAdapter {

        private User owner;

        private LoginUser currentUser;

        private ArrayList<Image> images;

        private FadeInImageListener imageLoader;

        public PhotoAdapter(Context context, ArrayList<Image> images, User owner) {
            this.owner = owner;
            currentUser = LoginManager.getInstance().getCurrentUser();
            // A null image list is replaced by an empty one, so the size checks below and the
            // callers of getImages never see null.
            this.images = images == null ? new ArrayList<Image>() : images;
            imageLoader = new FadeInImageListener();
        }

        /**
         * Returns the index in images of the row's first image, which bindImages uses as its
         * starting position. Example: 7 images, row 2 gives 6; 4 images, row 1 gives 2; 1 to 3
         * images, or none, give 0.
         */
        public int getRowMargin(int position) {
            int margin = 0;
            if(images.size() >= 5) {
                margin = position == 0 ? 0 : 3 * position;
            }else {
                switch (images.size()) {
                    case 1:
                    case 2:
                    case 3:
                        margin = 0;
                        break;
                    case 4:
                        margin = position == 0 ? 0 : 2;
                        break;
                }
            }
            return margin;
        }

        public ArrayList<Image> getImages() {
            return images;
        }

        /**
         * Example: 7 images give the rows [0,3), [3,6) and [6,7), and 4 images give [0,2) and
         * [2,4). An empty list gives [0,0).
         */
        public List<Image> getRowImages(int position) {
            int start = 0, end = 0;
            if (images.size() >= 5) {
                if (position == 0) {
                    start = 0;
                    end = 3;
                } else {
                    start = position * 3;
                    end = start + 3;
                    if (end > images.size()) {
                        end = images.size();
                    }
                }
            } else {
                switch (images.size()) {
                    case 1:
                    case 2:
                        start = 0;
                        end = images.size();
                        break;
                    case 3:
                        start = 0;
                        end = 3;
                        break;
                    case 4:
                        if (position == 0) {
                            start = 0;
                            end = 2;
                        } else {
                            start = 2;
                            end = 4;
                        }
                }
            }
            // subList returns a view backed by images, not a copy.
            return images.subList(start, end);
        }

        @Override
        public int getCount() {
            // For 5 or more images, the count is the number of images divided by 3, rounded up.
            // Example: 7 gives 2 plus 1, so 3 rows, and 6 gives exactly 2.
            if (images.isEmpty()) {
                return 1;
            } else if (images.size() >= 5) {
                int c = images.size() / 3;
                if (images.size() % 3 != 0) {
                    c++;
                }
                return c;
            } else {
                int count = 1;
                switch (images.size()) {
                    case 1:
                    case 2:
                    case 3:
                        count = 1;
                        break;
                    case 4:
                        count = 2;
                }
                return count;
            }
        }

        @Override
        public Object getItem(int position) {
            return getRowImages(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * View types: 0 is a row of two (photo_double layout), 1 is a large image plus two small
         * ones (photo_triple), 2 is three equal images (photo_normal), and 3 is the empty state.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * With 5 or more images, the first row is a triple row and the rest are normal rows. 3
         * images make one triple row, and 1, 2 or 4 images use double rows.
         */
        @Override
        public int getItemViewType(int position) {
            if (images.isEmpty()) {
                return 3;
            } else if (images.size() >= 5) {
                return position == 0 ? 1 : 2;
            } else {
                switch (images.size()) {
                    case 1:
                    case 2:
                        return  0;
                    case 3:
                        return 1;
                    case 4:
                        return 0;
                }
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 3) {
                if (convertView == null || !(convertView instanceof LoadingView)) {
                    LoadingView loadingView = new LoadingView(parent.getContext());
                    convertView = loadingView;
                    loadingView.setPadding(0, parent.getContext().getResources().
                            getDimensionPixelSize(R.dimen.user_homepage_photo_empty_offset), 0, 0);
                    String name;
                    if (owner == null) {
                        name = "Ta";
                    } else {
                        if (currentUser != null && owner.userId.equals(currentUser.userId)) {
                            name = "我";
                        }else {
                            switch (owner.gender) {
                                case "female":
                                    name = "她";
                                    break;
                                case "male":
                                    name = "他";
                                    break;
                                default:
                                    name = "Ta";
                                    break;
                            }
                        }
                    }
                    loadingView.setEmpty(name + "还没上传任何私照");
                }
            } else {
                Holder holder;
                // ListView only hands back a recycled view of the same view type, so a reused
                // view's tag is a Holder built for the matching layout.
                if (convertView == null) {
                    switch (type) {
                        case 0:
                            convertView = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_user_homepage_photo_double, parent, false);
                            break;
                        case 1:
                            convertView = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_user_homepage_photo_triple, parent, false);
                            break;
                        case 2:
                            convertView = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_user_homepage_photo_normal, parent, false);
                            break;
                    }
                    holder = new Holder(convertView, type);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.bindImages(images, getRowMargin(position), getRowImages(position), imageLoader);
            }
            return convertView;
        }

        /**
         * The constructor sizes the image views from the screen width, so every holder of the same
         * type gets the same square cells.
         */
        public class Holder {
            @Bind(R.id.image1)
            RatioSelectorImageView image1;
            @Bind(R.id.image2)
            RatioSelectorImageView image2;
            @Bind(R.id.image3)
            RatioSelectorImageView image3;

            private boolean isTriple;

            public Holder(View view, int type) {
                ButterKnife.bind(this, view);
                view.setTag(this);
                int space = view.getResources().getDimensionPixelSize(R.dimen.spacing_smaller);
                int screenWidth = ViewUtils2.getScreenWidth(view.getContext());
                // Example: a screen 1080px wide with a 12px space gives a cell width of (1080 -
                // 48) / 3 = 344. A triple row's large image is then 2 * 344 + 12 = 700, and a
                // double row's cells are (1080 - 36) / 2 = 522.
                int width = (screenWidth - 4 * space) / 3;

                ViewGroup.LayoutParams lp1 = image1.getLayoutParams();
                ViewGroup.LayoutParams lp2 = image2.getLayoutParams();
                ViewGroup.LayoutParams lp3 = image3 == null ? null : image3.getLayoutParams();

                if (type == 1) {
                    // In a triple row, image1 spans two cells plus the gap between them, and
                    // image2 and image3 take one cell each. This branch uses lp3 without a null
                    // check, so the triple layout must contain image3.
                    lp1.width = lp1.height = width * 2 + space;
                    lp2.height = lp3.height = width;
                    lp2.width = lp3.width = width;
                    isTriple = true;
                } else if (type == 0) {
                    width = ((screenWidth - 3 * space) / 2);
                    lp1.height = width;
                    lp1.width = width;
                    lp2.height = width;
                    lp2.width = width;
                } else {
                    lp1.height = width;
                    lp1.width = width;
                    lp2.height = width;
                    lp2.width = width;
                    lp3.height = width;
                    lp3.width = width;
                }
            }

            /**
             * Wraps HoverHelper's own callback, so showing the hover preview also logs a gallery
             * event for that image index.
             */
            private HoverHelper.HoverCallback createClickHandler(ImageView view, String url, final int position, final int totalCount) {
                final HoverHelper.HoverCallback hoverHelper = HoverHelper.createHoverHelperForView(view, url);
                return new HoverHelper.HoverCallback() {
                    @Override
                    public void show() {
                        postImageClick(position, totalCount);
                        hoverHelper.show();
                    }

                    @Override
                    public void hide() {
                        hoverHelper.hide();
                    }

                    @Override
                    public void onRelease(int x0, int y0) {
                        hoverHelper.onRelease(x0, y0);
                    }
                };
            }

            private void postImageClick(int position, int totalCount) {
                AnalyticsTracker.trackEvent(new UserHomeGalleryEvent(userId, position, totalCount));
            }

            /**
             * position is the row's starting index from getRowMargin. Each slot's index in the
             * full list is position plus the slot number, and that index is passed to the viewer
             * together with the whole images list. Empty slots become INVISIBLE rather than GONE,
             * so they keep their space in the row.
             */
            public void bindImages(final ArrayList<Image> images, final int position, List<Image> imageList,
                                   FadeInImageListener loader) {
                // 图片不满三张的逻辑
                if (imageList.size() > 2 && image3 != null) {
                    image3.setVisibility(View.VISIBLE);
                    String url = imageList.get(2).url;
                    AppImageLoader.getInstance().displayImage(url, image3,
                            AppImageLoader.getInstance().getLightPlaceholderOptions(), loader);
                    // Example: with 7 images, row 1 starts at 3, so tapping image3 opens the
                    // viewer at index 5.
                    HoverHelper.bindHoverListener(image3, createClickHandler(image3, url, position + 2, images.size()),
                            new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            postImageClick(position + 2, images.size());
                            UploadImageViewerActivity.startFromHomepage(v.getContext(), images, position + 2);
                        }
                    });
                } else if (image3 != null) {
                    image3.setVisibility(View.INVISIBLE);
                }

                if (imageList.size() > 1) {
                    image2.setVisibility(View.VISIBLE);
                    final String url = imageList.get(1).url;
                    AppImageLoader.getInstance().displayImage(url, image2,
                            AppImageLoader.getInstance().getLightPlaceholderOptions(), loader);

                    HoverHelper.bindHoverListener(image2, createClickHandler(image2, url, position + 1, images.size()),
                            new ThrottledClickListener() {
                                @Override
                                protected void onThrottledClick(View v) {
                                    postImageClick(position + 1, images.size());
                                    UploadImageViewerActivity.startFromHomepage(v.getContext(), images, position + 1);
                                }
                            });
                } else {
                    image2.setVisibility(View.INVISIBLE);
                }
                if (imageList.size() > 0) {
                    image1.setVisibility(View.VISIBLE);
                    final String url = imageList.get(0).url;
                    AppImageLoader.getInstance().displayImage(url, image1,
                            isTriple ? AppImageLoader.getInstance().getLightBigDrawableOptions() :
                                    AppImageLoader.getInstance().getLightPlaceholderOptions(), loader);
                    HoverHelper.bindHoverListener(image1, createClickHandler(image1, url, position, images.size()),
                            new ThrottledClickListener() {
                                @Override
                                protected void onThrottledClick(View v) {
                                    postImageClick(position, images.size());
                                    UploadImageViewerActivity.startFromHomepage(v.getContext(), images, position);
                                }
                            });
                } else {
                    image1.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * A task posted to the list after each adapter change. It sizes footerSpacer so that a short
     * list plus the spacer reaches the list's height minus the collapsed header and the bottom
     * padding. The constructor takes beforeRun before afterRun. beforeRun always runs first, and
     * afterRun runs only when the list is empty, in which case the spacer is left unchanged.
     */
    public class FooterHeightUpdater implements Runnable {

        private boolean isEmptyList;
        private Runnable afterRun, beforeRun;

        public FooterHeightUpdater(boolean isEmptyList, Runnable beforeRun, Runnable afterRun) {
            this.isEmptyList = isEmptyList;
            this.beforeRun = beforeRun;
            this.afterRun = afterRun;
        }

        @Override
        public void run() {
            if (beforeRun != null) {
                beforeRun.run();
            }
            if (isEmptyList) {
                if (afterRun != null) {
                    afterRun.run();
                }
            } else if (mHeaderView.getTabView().getCurrentSelectedIndex() == 0) {
                // For roles, one roles row is inflated and measured with unspecified specs, and
                // every row is taken to have that height. Example: rows 200 high, 2 rows, list
                // 1600, collapsed header 150 and padding 100 give 400 < 1350, so the spacer is 950
                // plus spacing_tiniest.
                View test = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_user_homepage_roles, mList, false);
                int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                test.measure(measureSpec, measureSpec);
                if (test.getMeasuredHeight() * rolesAdapter.getCount() < mList.getHeight() - mHeaderView.getHeaderMinHeight()
                        - mList.getPaddingBottom()) {
                    ((AbsListView.LayoutParams) footerSpacer.getLayoutParams()).height = mList.getHeight()
                            - test.getMeasuredHeight() * rolesAdapter.getCount() - mHeaderView.getHeaderMinHeight()
                            - mList.getPaddingBottom()
                            + getResources().getDimensionPixelSize(R.dimen.spacing_tiniest);
                } else {
                    ((AbsListView.LayoutParams) footerSpacer.getLayoutParams()).height = 0;
                }
                footerSpacer.requestLayout();
            } else if (mHeaderView.getTabView().getCurrentSelectedIndex() == 1) {
                // For photos, the updater counts the visible image views in the photo rows that
                // are currently on screen. Slots set INVISIBLE do not count.
                int totalView = mList.getChildCount();
                int height = 0;
                int totalImageCount = 0;
                for (int i = 0; i < totalView; i++) {
                    View view = mList.getChildAt(i);
                    if (view != null && view.getTag() != null) {

                        if (view.getTag() instanceof PhotoAdapter.Holder && view instanceof ViewGroup) {
                            for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                                if (((ViewGroup) view).getChildAt(j).getVisibility() == View.VISIBLE) {
                                    totalImageCount++;
                                }
                            }
                            height += view.getHeight();
                        }
                    }
                }
                // The spacer is only sized when every image is on screen, meaning all rows fit.
                // Otherwise the list is already taller than the screen and the spacer is set to 0.
                // Example: list 1600, rows 700, collapsed header 150 and padding 100 give a spacer
                // of 650 minus spacing_smaller.
                if (totalImageCount == photoAdapter.getImages().size() && (mHeaderView.getHeaderMinHeight() +
                        height + mList.getPaddingBottom()) < mList.getHeight()) {
                    ((AbsListView.LayoutParams) footerSpacer.getLayoutParams()).height = mList.getHeight()
                            - height - mHeaderView.getHeaderMinHeight() - getResources()
                            .getDimensionPixelSize(R.dimen.spacing_smaller) - mList.getPaddingBottom();
                } else {
                    ((AbsListView.LayoutParams) footerSpacer.getLayoutParams()).height = 0;
                }
                footerSpacer.requestLayout();
            } else if (mHeaderView.getTabView().getCurrentSelectedIndex() == 2) {
                // For posts, the updater counts the post rows on screen. The spacer is sized only
                // when all posts are visible, and the paging footer's height is also subtracted.
                int totalView = mList.getChildCount();
                int totalPostView = 0;
                int height = 0;
                for (int i = 0; i < totalView; i++) {
                    View view = mList.getChildAt(i);
                    if (view != null && view.getTag() != null) {
                        if (view.getTag() instanceof PostsAdapter.Holder) {
                            height += view.getHeight();
                            totalPostView++;
                        }
                    }
                }
                if (totalPostView == postsAdapter.getPosts().size() &&
                        (mHeaderView.getHeaderMinHeight() + height + footerView.getHeight() + mList.getPaddingBottom()) < mList.getHeight()) {
                    ((AbsListView.LayoutParams) footerSpacer.getLayoutParams()).height = mList.getHeight()
                            - height - mHeaderView.getHeaderMinHeight() - footerView.getHeight() - mList.getPaddingBottom();
                } else {
                    ((AbsListView.LayoutParams) footerSpacer.getLayoutParams()).height = 0;
                }
                footerSpacer.requestLayout();
            }
        }
    }
}
