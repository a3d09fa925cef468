/*
 * Shows one show-wall event: a list whose header holds the banner and description, with two image
 * tabs, hot (currentTab 0) and new (currentTab 1). onCreate sets up colours, margins and the
 * button animators, then waits for a first layout before setupViews builds the header, the footer
 * and the scroll handling and issues the detail request. detailListener builds the adapter from
 * the response, picks the default tab and then runs any activity result that arrived earlier. The
 * results of camera, gallery and upload screens are wrapped in PendingResultTask and deferred
 * until the detail exists, because their handlers read event and adapter. Scrolling drives the
 * toolbar fade, the sticky tab and the hiding of the upload button. A single isLoading flag lets
 * only one detail, page or delete request run at a time.
 */
package com.netease.nieapp.activity.showwall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.ImageSourceSelectActivity;
import com.netease.nieapp.activity.ShareActivity;
import com.netease.nieapp.adapter.ShowWallDetailAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.StatusResult;
import com.netease.nieapp.model.FavoriteResult;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.showwall.ShowWallDetail;
import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.model.showwall.ShowWallImageList;
import com.netease.nieapp.model.showwall.ShowWallPendingUploadImage;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.DeleteRequest;
import com.netease.nieapp.network.FavoriteRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.storage.ShowWallUploadStore;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.ColorUtils;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.ImageUploadTask;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingDialog;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.show_wall.ShowWallHeaderView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ShowWallEventDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.loading_view) LoadingView mLoadingView;
    @Bind(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.list) protected ListView mListView;
    @Bind(R.id.text_view_holder) protected TextView mTextViewHolder;
    @Bind(R.id.anim_btn) protected ImageView mAnimView;
    @Bind(R.id.tabview) protected TabView mStickyTabView;
    @Bind(R.id.particle_diffusion_anim_view) protected ParticleDiffusionAnimView mParticleDiffusionAnimView;
    @Bind(R.id.toolbar_shadow) View mToolbarShadow;
    @Bind(R.id.tab_shadow) View mTabShadow;

    private LoadingDialog progressDialog;

    private ShowWallHeaderView headerView;

    /**
     * Keyed by tab index 0 and 1. onSelectionChanged puts both keys as false, so unboxing
     * get(currentTab) always finds a value. A key becomes true when a page for that tab comes back
     * empty.
     */
    private HashMap<Integer, Boolean> noMoreItems;
    private ShowWallDetailAdapter adapter;
    private ShowWallDetail event;
    private String wallId;

    /**
     * Shared lock for the detail load, page loads and deletes. Every success and error path clears
     * it, and while it is set the other requests return early.
     */
    private boolean isLoading;
    /**
     * True when the event's endTime, in seconds, is later than now. It decides whether the upload
     * button and sticky tab can show, and it is passed to the adapter and the gallery.
     */
    private boolean isOngoing;
    /**
     * Page size sent as "span" with every request. onCreate sets it to 10, and it is also given to
     * the load-more scroll listener.
     */
    private int pageSpan;
    private int currentTab = 1; //HOT = 0, NEW = 1

    private CameraPicker captureHelper;

    private LoadingFooterView footerView;

    /**
     * The distance in pixels the list scrolls before the header content has passed under the
     * toolbar. While it is -1, getScrollOffset returns 0, and updateToolbarByScroll does nothing
     * unless the value is positive.
     */
    private int headerScrollRange = -1;  //为-1表示还没测出来
    /**
     * Created only after mAnimView's first layout; until both exist, showAnimBtn and hideAnimBtn
     * are no-ops.
     */
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Changed only in the two animators' end listeners, so it tracks the last animation that
     * reached its end.
     */
    private boolean isAnimHidden = false;
    /**
     * Set once the first complete detail has been applied; onActivityResult uses it to choose
     * between running a result now and storing it in pendingTask.
     */
    private boolean isDetailLoaded = false;

    // Upload task waiting for detail loaded before execute
    private PendingResultTask pendingTask = null;

    /**
     * Resolved once in onCreate, then blended according to the scroll percent in
     * updateToolbarByScroll.
     */
    private int toolbarBgColor;
    private int toolbarTitleColor;
    private int transparentStatusBarColor;
    private int primaryDarkColor;

    /**
     * Taken from the latest detail response; the share menu item stays hidden while this is null.
     */
    private ShareData shareData;

    private Response.Listener<ShowWallDetail> detailListener =
            new Response.Listener<ShowWallDetail>() {
                @Override
                public void onResponse(ShowWallDetail rawData) {
                    // The refresh spinner is stopped first, whatever the outcome of the response.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Paging state is reset only once a payload with both lists arrives. So each
                    // such response builds a fresh adapter, and both tabs start with more pages
                    // available.

                    if (rawData == null) {
                        // A null payload releases the lock so that a retry or pull-to-refresh can
                        // send a new request.
                        mLoadingView.setState(2);
                        isLoading = false;
                        return;
                    }
                    // A null from check() is handled the same way as a null payload.
                    final ShowWallDetail data = rawData.check();
                    if (data == null) {
                        mLoadingView.setState(2);
                        isLoading = false;
                        return;
                    }
                    if (data.hotImages != null && data.newImages != null) {
                        // This also clears isLoading and isOngoing and resets noMoreItems;
                        // isOngoing is recomputed on the next line.
                        onSelectionChanged();
                        event = data;
                        // Both sides are in seconds: an endTime of 2000 against a current 1999
                        // gives ongoing, while equal values give ended.
                        isOngoing = data.endTime > System.currentTimeMillis() / 1000;

                        headerView.setBannerData(ShowWallEventDetailActivity.this, data);

                        if (adapter == null) {
                            // The ongoing flag is fixed when the adapter is built, so a later
                            // detail needs a fresh adapter to change it.
                            adapter =
                                    new ShowWallDetailAdapter(getHostActivity(), 0, adapterCallback, isOngoing);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.clearAll();
                        }

                        // The second argument is the tab index: hot images go under 0 and new
                        // images under 1.
                        adapter.addImages(data.hotImages, 0);
                        adapter.addImages(data.newImages, 1);

                        // Uploads stored for this user and wall are merged into the adapter's
                        // pending list, so they still show after the list is rebuilt.
                        ArrayList<ShowWallPendingUploadImage> pending =
                                ShowWallUploadStore.getInstance()
                                        .getPendingImages(
                                                LoginManager.getInstance().getCurrentUser(),
                                                wallId);
                        if (pending != null) {
                            adapter.getPendingUploads().addAll(pending);
                        }

                        // 进行中的活动默认选中“最新”，已结束的活动默认选中“最热”
                        if (isOngoing) {
                            currentTab = 1;
                        } else {
                            currentTab = 0;
                        }
                        adapter.setTabIndex(currentTab);

                        // setupViews left the button INVISIBLE; from here it is visible only for
                        // ongoing events.
                        if (isOngoing) {
                            mAnimView.setVisibility(View.VISIBLE);
                        } else {
                            mAnimView.setVisibility(View.GONE);
                        }

                        mLoadingView.setState(0);
                        isLoading = false;
                        isDetailLoaded = true;

                        // A result deferred before the detail arrived runs now, when event and the
                        // adapter exist. It is cleared afterwards so that it runs only once.
                        if (pendingTask != null) {
                            pendingTask.run();
                            pendingTask = null;
                        }

                        // supportInvalidateOptionsMenu re-runs onCreateOptionsMenu, so the share
                        // item's visibility follows this value.
                        shareData = data.shareData;
                        supportInvalidateOptionsMenu();
                    } else {
                        // A payload that lacks either list is shown as a missing event, and the
                        // list is left as it was.
                        mLoadingView.setEmpty("活动不存在");
                        isLoading = false;
                    }
                }
            };

    private Response.ErrorListener errorListener =
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mSwipeRefreshLayout.setRefreshing(false);

                    // A 404 gets its own deleted-event message instead of the generic failure.
                    if (NetworkUtils.isHttpNotFound(error)) {
                        mLoadingView.setEmpty("很抱歉，活动已被删除");
                    } else {
                        // With no adapter or an empty hot list there is nothing on screen, so the
                        // full-page failure view with retry is shown. Otherwise the current list
                        // stays and the error is only reported.
                        if (adapter == null || adapter.getHotImages().size() <= 0) {
                            // 无数据，展示失败占位图
                            mLoadingView.setFailed(getErrorMessage(error));
                        } else {
                            showError(error);
                        }
                    }

                    // The lock is released on every error branch.
                    isLoading = false;
                }
            };

    private ShowWallDetailAdapter.ShowWallCallback adapterCallback =
            new ShowWallDetailAdapter.ShowWallCallback() {
                @Override
                public void onDeleteImage(ShowWallImage image) {
                    deleteImage(image);
                }

                @Override
                public void onRetryUpload(ShowWallPendingUploadImage image) {
                    retryUpload(image);
                }

                @Override
                public void onRemoveFailed(ShowWallPendingUploadImage image) {
                    // The pending image's createdTime doubles as the upload task id, both in the
                    // store and in the broadcasts.
                    ShowWallUploadStore.getInstance().removeByTaskId(image.createdTime);
                    adapter.getPendingUploads().remove(image);
                    adapter.notifyDataSetChanged();
                    GlobalBroadcastManager.getInstance().sendCancelUploadWallImage(image.createdTime);
                    GlobalBroadcastManager.getInstance().sendSyncFailedWallImageNum();
                }

                // Built lazily and reused by showList and showEmpty, so the same instance is
                // removed and re-added.
                private LoadingView emptyView;

                @Override
                public void showList() {
                    // Both footers are removed before the load footer is added back, so only one
                    // footer is ever attached.
                    LoadingView emptyView = getEmptyView();
                    mListView.removeFooterView(emptyView);
                    if (footerView != null) {
                        mListView.removeFooterView(footerView);
                    }
                    mListView.addFooterView(footerView);
                }

                @Override
                public void showEmpty() {
                    LoadingView emptyView = getEmptyView();
                    if (footerView != null) {
                        mListView.removeFooterView(footerView);
                    }
                    // Removing before adding keeps a single copy of the empty view when showEmpty
                    // runs repeatedly.
                    mListView.removeFooterView(emptyView);
                    mListView.addFooterView(emptyView);
                }

                @Override
                public ListView getListView() {
                    return mListView;
                }

                @Override
                public ParticleDiffusionAnimView getParticleView() {
                    return mParticleDiffusionAnimView;
                }

                LoadingView getEmptyView() {
                    if (emptyView == null) {
                        emptyView = new LoadingView(getHostActivity());
                        // The height is set on the header's next layout, to the list height minus
                        // the header height. For example, a 1800 px list with a 700 px header
                        // gives 1100 px. The listener removes itself, so this is measured only
                        // once.
                        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ViewUtils2.removeGlobalLayoutListenerCompat(headerView, this);
                                int height = mListView.getHeight() - headerView.getHeight();
                                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                                emptyView.setLayoutParams(lp);
                            }
                        });
                        emptyView.setEmpty("等你上传，分享快乐");
                    }
                    return emptyView;
                }

                @Override
                public void onLikeClick(final ShowWallImage image) {
                    // Liking requires login; onLogout does nothing, so a declined login leaves the
                    // like state unchanged.
                    LoginManager.getInstance().ensureLogin(ShowWallEventDetailActivity.this,
                            new LoginManager.LoginCallback() {
                                @Override
                                public void onLogout() {

                                }

                                @Override
                                public void onLoginSuccess(LoginUser user) {
                                    // The state at tap time is captured once. Every revert in the
                                    // callbacks broadcasts this captured value, and the request
                                    // asks for its opposite.
                                    final boolean liked = image.haveLiked;
                                    NieAppRequest<FavoriteResult> request = new FavoriteRequest(
                                            !image.haveLiked, "wall-image", image.id,
                                            new Response.Listener<FavoriteResult>() {
                                                @Override
                                                public void onResponse(FavoriteResult result) {
                                                    if (result == null) {
                                                        // A null result, a response whose validate() returns
                                                        // null, or a network error each broadcast the old
                                                        // state and undo the optimistic change. A device
                                                        // limit reverts as well and also flags limitReached.
                                                        // For example, an image with liked false is
                                                        // broadcast as true at once and goes back to false
                                                        // on error.
                                                        GlobalBroadcastManager.getInstance().sendLike(image.id, liked);
                                                    } else if ("like device limit reached".equals(result.status)) { //达到上限
                                                        GlobalBroadcastManager.getInstance().sendLikeState(image.id, liked, true);
                                                        Toast.makeText(getHostActivity(), result.message, Toast.LENGTH_SHORT).show();
                                                    } else if (result.validate() == null) {
                                                        GlobalBroadcastManager.getInstance().sendLike(image.id, liked);
                                                    }
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    GlobalBroadcastManager.getInstance().sendLike(image.id, liked);
                                                }
                                            });

                                    request.setLoginUser(user);
                                    execute(request);

                                    // The optimistic flip is sent as a broadcast and not as a
                                    // direct adapter call; likeReceiver, registered in onCreate,
                                    // applies like broadcasts to the adapter.
                                    GlobalBroadcastManager.getInstance().sendLike(image.id, !liked);
                                }
                            });
                }

                @Override
                public void onImageClick(ShowWallImage image, boolean enableJump) {
                    ImageGallery gallery = ImageGallery.fromWallImageOptions(image, isOngoing);
                    // Request code 4: onActivityResult removes the image whose id comes back with
                    // result 1.
                    ImageGalleryActivity.launchWithRequestCode(ShowWallEventDetailActivity.this, gallery, 4);
                }
            };

    public ShowWallHeaderView.HeaderListener headerListener =
            new ShowWallHeaderView.HeaderListener() {

                @Override
                public void onLayoutReady() {
                    // For example, a 600 px banner plus 300 px of description, minus a 168 px
                    // toolbar, gives 732. On Lollipop the status bar is subtracted as well,
                    // because the toolbar sits below it.
                    headerScrollRange =
                            headerView.getBannerContainerHeight()
                                    + headerView.getDescContainerHeight()
                                    - getResources()
                                    .getDimensionPixelSize(R.dimen.toolbar_default_height);
                    if (DeviceUtils.isLollipop()) {
                        headerScrollRange -= ViewUtils2.getStatusBarHeight(getHostActivity());
                    }
                    // The update runs right away so that the toolbar matches a list that has
                    // already scrolled.
                    updateToolbarByScroll(mListView);
                }

                @Override
                public void onTabSelected(int tab) {
                    mStickyTabView.setSelected(tab);
                    if (tab == 0) {
                        selectNewTab();
                    } else {
                        selectHotTab();
                    }
                }
            };

    private GlobalBroadcastManager.LikeReceiver likeReceiver =
            new GlobalBroadcastManager.LikeReceiver() {
                @Override
                public void onLikeChanged(String imageId, Boolean liked, Boolean limitReached) {
                    // Broadcasts that arrive before the first detail, when there is no adapter
                    // yet, are dropped.
                    if (adapter != null) {
                        adapter.updateLikeState(imageId, liked.booleanValue(), limitReached.booleanValue());
                    }
                }
            };

    private GlobalBroadcastManager.CommentReceiver countReceiver =
            new GlobalBroadcastManager.CommentReceiver() {
                @Override
                public void onComment(String imageId, int count) {
                    if (adapter != null) {
                        adapter.setCommentCount(imageId, count);
                    }
                }
            };

    private void showAnimBtn() {
        if (showAnimator != null && hideAnimator != null) {
            // The button is shown only when it is fully hidden and not already animating in. The
            // hide animation is cancelled first so the two translations don't run at the same
            // time.
            if (showAnimator.isRunning() || !isAnimHidden) {
                return;
            }
            hideAnimator.cancel();
            showAnimator.start();
        }
    }

    private void hideAnimBtn() {
        if (showAnimator != null && hideAnimator != null) {
            // Mirror of showAnimBtn: the button is hidden only when it is fully shown and not
            // already animating out.
            if (hideAnimator.isRunning() || isAnimHidden) {
                return;
            }
            showAnimator.cancel();
            hideAnimator.start();
        }
    }

    private void handleUploadTaskResult(Intent data) {
        // The result of the upload screen (request 3). If task_id is missing it defaults to 0, and
        // when the store has no matching record nothing happens.
        final long taskId = data.getLongExtra("task_id", 0);
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        final ShowWallPendingUploadImage pendingImage =
                ShowWallUploadStore.getInstance().getPendingImage(user, taskId);
        if (pendingImage != null) {
            pendingImage.uploadState = 0;
            boolean found = false;
            // Entries are matched by createdTime, so a record already in the adapter is not added
            // a second time. A new record goes to the top.
            for (ShowWallPendingUploadImage pending :
                    adapter.getPendingUploads()) {
                if (pending.createdTime == taskId) {
                    found = true;
                }
            }
            if (!found) {
                adapter.getPendingUploads().add(0, pendingImage);
            }
            adapter.notifyDataSetChanged();
            //新上传到必然是新内容
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeGlobalLayoutListenerCompat(mListView, this);
                    mStickyTabView.setSelected(0);
                    headerView.setTabViewSelected(0);
                    selectNewTab();
                    uploadPendingImage(pendingImage);
                }
            });
        }
    }

    private void uploadCapturedImage() {
        // This reads event.name and endTime, which is why it only runs through PendingResultTask
        // once the detail has loaded. The upload screen is opened with request 3.
        if (captureHelper.getImagePath() != null) {
            ShowWallUploadImageActivity.launch(this, Uri.fromFile(new File(captureHelper.getImagePath())),
                    wallId, event.name, event.endTime, 3);
        }
    }

    private void selectNewTab() {
        currentTab = 1;
        refreshTab();
    }

    private void refreshTab() {
        adapter.setTabIndex(currentTab);
        if (mStickyTabView.isShown()) {
            // If the sticky tab is showing, the header is positioned exactly headerScrollRange
            // above the top. The new tab then starts right under the sticky tab and the list does
            // not jump back to the header.
            mListView.setSelectionFromTop(0, -headerScrollRange);
        }
        // The footer is set only when this tab has no more pages; otherwise it is left as it is.
        if (noMoreItems.get(currentTab)) {
            footerView.setState(3);
        }
    }

    private void uploadGalleryImage(Intent data) {
        // data.getData() is the URI of the image picked in the gallery; like the camera path, it
        // is sent on to the upload screen with request 3.
        ShowWallUploadImageActivity.launch(this, data.getData(), wallId, event.name, event.endTime, 3);
    }

    /**
     * Resets the per-event state. onCreate calls it before any request can read noMoreItems, and
     * every complete detail response calls it again.
     */
    private void onSelectionChanged() {
        isLoading = false;
        isOngoing = false;
        adapter = null;
        noMoreItems = new HashMap<>();
        noMoreItems.put(0, false);
        noMoreItems.put(1, false);
    }

    private void updateToolbarByScroll(AbsListView view) {
        if (headerScrollRange > 0) {
            int scroll = getScrollOffset(view);
            // For example, with a range of 732 and a scroll of 366 px: 36600 / 732 = 50 percent,
            // so bgAlpha is 50 * 255 / 100 = 127 and the status bar is blended halfway.
            int percent = MathUtils.clampInt(scroll * 100 / headerScrollRange, 0, 100);

            // The sticky tab appears only for ongoing events that are fully scrolled past the
            // header, and only once the tab view has children.
            if (isOngoing && percent == 100 && mStickyTabView.getContainer().getChildCount() != 0) {
                if (!mStickyTabView.isShown()) {
                    mStickyTabView.setVisibility(View.VISIBLE);
                    mTabShadow.setVisibility(View.VISIBLE);
                }
            } else {
                mStickyTabView.setVisibility(View.GONE);
                mTabShadow.setVisibility(View.GONE);
            }

            if (percent == 100) {
                mToolbarShadow.setVisibility(View.VISIBLE);
            } else {
                mToolbarShadow.setVisibility(View.GONE);
            }

            int bgAlpha = MathUtils.clampInt(percent * 255 / 100, 0, 255);

            int bgColor = ColorUtils.combineAlphaAndColor(bgAlpha, toolbarBgColor);
            mToolbar.setBackgroundColor(bgColor);

            if (DeviceUtils.isLollipop()) {
                int sbColor = ColorUtils.blendColors(transparentStatusBarColor, primaryDarkColor, percent / 100.0f);
                ViewUtils2.setStatusBarColor(getWindow(), sbColor);
            }

            // While the toolbar is fully transparent, ViewUtils2.expandTouchArea is applied with
            // the banner container. Any other alpha clears the toolbar's touch delegate.
            if (bgAlpha == 0) {
                ViewUtils2.expandTouchArea(mToolbar, headerView.getBannerContainer());
            } else {
                ViewUtils2.clearTouchDelegate(mToolbar);
            }

            // The title fades in with the same alpha as the background.
            int titleColor = ColorUtils.combineAlphaAndColor(bgAlpha, toolbarTitleColor);
            mToolbar.setTitleTextColor(titleColor);
        }
    }

    private void uploadPendingImage(final ShowWallPendingUploadImage image) {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        ImageUploadTask.UploadCallback callback = new ImageUploadTask.UploadCallback() {
            @Override
            public void onProgress(long taskId, int progress, int max) {
                // Each callback finds its record by createdTime == taskId, so progress and state
                // reach the right row among several uploads.
                for (ShowWallPendingUploadImage pending :
                        adapter.getPendingUploads()) {
                    if (pending.createdTime == taskId) {
                        if (pending.progressBar != null) {
                            // Multiplying before dividing keeps integer precision: progress 30 of
                            // 60 on a bar with max 100 gives 3000 / 60 = 50.
                            pending.progressBar.setProgress(pending.progressBar.getMax() * progress / max);
                            pending.progressBar.invalidate();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(long taskId, String message) {
                Toast.makeText(ShowWallEventDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                for (ShowWallPendingUploadImage pending :
                        adapter.getPendingUploads()) {
                    if (pending.createdTime == taskId) {
                        // State 1 marks a failed upload in the list. retryUpload sets it back to 0
                        // before starting again.
                        pending.uploadState = 1;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                GlobalBroadcastManager.getInstance().sendSyncFailedWallImageNum();
            }

            @Override
            public void onSuccess(long taskId, String imageId, String url, final ShareData shareData) {
                // On success the upload is marked in the adapter, removed from the persistent
                // store, and announced along with a refresh of the failed count.
                adapter.markUploaded(taskId, imageId, url, shareData);

                ShowWallUploadStore.getInstance().removeByTaskId(taskId);
                GlobalBroadcastManager.getInstance().sendUploadWallImageSuccess(taskId, imageId, url, shareData);
                GlobalBroadcastManager.getInstance().sendSyncFailedWallImageNum();
            }

            @Override
            public void onRequest(NieAppRequest request) {
                // The upload task's network requests go through this activity's execute, the same
                // path as the other requests.
                execute(request);
            }
        };

        // image.createdTime is passed as the task id that the callbacks match on.
        ImageUploadTask task = new ImageUploadTask(
                image.localFile, image.description, image.wallId,
                user, image.createdTime, callback, getApplicationContext());
        task.upload();
    }

    private int getScrollOffset(AbsListView view) {
        int offset = 0;
        if (headerScrollRange != -1) {
            // When any row past position 0, the header, is first visible, the header has scrolled
            // out entirely and the full range is returned. Otherwise the offset is how far the
            // header's top is above the list; a top of -200 gives 200.
            if (view.getFirstVisiblePosition() > 0) {
                offset = headerScrollRange;
            } else {
                View child = view.getChildAt(0);
                if (child != null) {
                    offset = -child.getTop();
                }
            }
        }
        return offset;
    }

    private void loadTabItems(final int tab) {
        // Skipped while any request is running; scrolling will trigger it again later.
        if (isLoading) return;
        isLoading = true;

        footerView.setState(1);

        int start = 0;
        if (tab == 1) {
            int uploadedCount = 0;
            for (ShowWallPendingUploadImage pending :
                    adapter.getPendingUploads()) {
                if (pending.uploadState == 2) {
                    uploadedCount++;
                }
            }
            // For tab 1 the offset is the hot list size plus the pending uploads in state 2. For
            // example, 20 images and 2 such uploads give start 22.
            start = adapter.getHotImages().size() + uploadedCount;
        } else {
            start = adapter.getRecentImages().size();
        }

        final String sort = (tab == 1 ? "new" : "hot");

        NieAppRequest.Param[] params = {
                new NieAppRequest.Param("start", "" + start),
                new NieAppRequest.Param("span", "" + pageSpan),
                new NieAppRequest.Param("sort", sort)
        };

        NieAppRequest<ShowWallImageList> req =
                new NieAppRequest<ShowWallImageList>(
                        Request.Method.GET,
                        ApiUrls.Endpoints.getWallImagesUrl(wallId),
                        params,
                        ShowWallImageList.class,
                        new Response.Listener<ShowWallImageList>() {
                            @Override
                            public void onResponse(ShowWallImageList rawData) {
                                if (rawData == null) {
                                    Toast.makeText(getApplicationContext(), "数据错误", Toast.LENGTH_SHORT)
                                            .show();
                                    isLoading = false;
                                    return;
                                }

                                ShowWallImageList data = rawData.sanitize();
                                if (data == null) {
                                    Toast.makeText(getApplicationContext(), "数据错误", Toast.LENGTH_SHORT)
                                            .show();
                                    isLoading = false;
                                    return;
                                }

                                // An empty page marks the tab as exhausted. The footer is changed
                                // only if the user is still on that tab.
                                if (data.images.length == 0) {
                                    noMoreItems.put(tab, true);
                                    if (currentTab == tab) {
                                        footerView.setState(3);
                                    }
                                    isLoading = false;
                                    return;
                                }

                                ArrayList<ShowWallImage> images = new ArrayList<>();
                                Collections.addAll(images, data.images);
                                adapter.addImages(images, tab);
                                adapter.notifyDataSetChanged();
                                isLoading = false;
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The retry footer is set up only if the failed tab is still
                                // selected; the lock is released either way.
                                if (currentTab == tab) {
                                    footerView.setOnRetryListener(new ThrottledClickListener() {
                                        @Override
                                        protected void onThrottledClick(View v) {
                                            loadTabItems(tab);
                                        }
                                    });
                                    footerView.setFailed(getErrorMessage(error));
                                }
                                isLoading = false;
                            }
                        }
                );

        req.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(req);
    }

    public static void start(Context context, String wallId, boolean isShowGameEntry) {
        start(context, wallId, isShowGameEntry, null);
    }

    /**
     * The wall id goes in the "wall_id" extra that onCreate reads. requestCode is handed unchanged
     * to startActivityWithRequestCode.
     */
    public static void start(Context context, String wallId, boolean isShowGameEntry, Integer requestCode) {
        Intent intent = new Intent(context, ShowWallEventDetailActivity.class);
        intent.putExtra("wall_id", wallId);
        intent.putExtra("show_game_list_entry", isShowGameEntry);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    private void deleteImage(final ShowWallImage image) {
        if (isLoading) {
            return;
        }

        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        // Only the uploader can delete: a logged-out user, or one whose id differs from the
        // image's user id, returns without a request.
        if (user == null || !user.userId.equals(image.user.userId)) {
            return;
        }

        isLoading = true;
        // The dialog stays up until the request succeeds or fails; both paths dismiss it and
        // release the lock.
        progressDialog.show();

        DeleteRequest request = new DeleteRequest(image.wallId, image.id,
                new Response.Listener<StatusResult>() {
                    @Override
                    public void onResponse(StatusResult apiResponse) {
                        isLoading = false;
                        progressDialog.dismiss();
                        // A status other than "ok" shows the server's message and leaves the list
                        // unchanged.
                        if (!apiResponse.status.equals("ok")) {
                            Toast.makeText(ShowWallEventDetailActivity.this,
                                    apiResponse.message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        adapter.removeImageById(image.id);
                        adapter.notifyDataSetChanged();
                        GlobalBroadcastManager.getInstance().sendDeleteWallImage(image.id);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        progressDialog.dismiss();
                        showError(error);
                    }
                });
        request.setLoginUser(user);
        execute(request);
    }

    private void retryUpload(ShowWallPendingUploadImage image) {
        // The row is redrawn in state 0 before the upload restarts with the same task id.
        image.uploadState = 0;
        adapter.notifyDataSetChanged();
        uploadPendingImage(image);
    }

    private void loadEventDetail(boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The spinner is turned on only for a pull-to-refresh. The first load and retries rely on
        // the loading view instead.
        if (isRefresh) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // Only span is sent, so the detail carries the first page of each list.
        NieAppRequest.Param[] params = {new NieAppRequest.Param("span", "" + pageSpan)};

        NieAppRequest<ShowWallDetail> req =
                new NieAppRequest<ShowWallDetail>(
                        Request.Method.GET,
                        ApiUrls.Endpoints.getShortcutWallUrl(wallId),
                        params,
                        ShowWallDetail.class,
                        detailListener,
                        errorListener);
        req.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(req);
    }

    private void selectHotTab() {
        currentTab = 0;
        refreshTab();
    }

    private void setupViews() {
        mAnimView.setVisibility(View.INVISIBLE);

        mLoadingView.setLoading(true);
        mLoadingView.setOnRetryClickListener(
                new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        mLoadingView.setLoading(true);
                        loadEventDetail(false);
                    }
                });

        // 创建detailtabview
        mStickyTabView.addTab(ShowWallEventDetailActivity.this.getString(R.string.latest),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headerView.setTabViewSelected(0);
                        selectNewTab();
                    }
                });
        mStickyTabView.addTab(ShowWallEventDetailActivity.this.getString(R.string.hotest),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headerView.setTabViewSelected(1);
                        selectHotTab();
                    }
                });

        headerView = new ShowWallHeaderView(this);
        headerView.setListener(headerListener);
        // Header and footer are added here, before detailListener calls setAdapter; on older
        // Android versions ListView rejects addHeaderView after an adapter has been set.
        mListView.addHeaderView(headerView);

        footerView = new LoadingFooterView(this);
        mListView.addFooterView(footerView);

        mListView.setOnScrollListener(new LoadMoreScrollListener(pageSpan, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                // No page is requested when the current tab is exhausted, the footer is in state
                // 2, or the adapter has no items.
                if (noMoreItems.get(currentTab) ||
                        (footerView != null &&
                                footerView.getState() == 2) ||
                        adapter.getCount() <= 0) {
                    return;
                }
                loadTabItems(currentTab);
            }

            @Override
            protected boolean canLoadMore() {
                return !isLoading && footerView.getState() != 2 &&
                        adapter != null;
            }
        }) {
            private int lastFirstVisibleItem;
            private int lastChildTop;

            // The minimum change in the first row's top, within the same item, that counts as a
            // scroll direction; smaller moves are treated as jitter.
            private int touchSlop = ViewConfiguration.get(mListView.getContext()).getScaledTouchSlop();

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The parent's onScroll runs first for the load-more check; the toolbar is then
                // updated on every scroll event.
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                updateToolbarByScroll(view);

                // Direction is tracked only for ongoing events, the only case in which the button
                // is visible.
                if (isOngoing) {
                    View child = view.getChildAt(0);
                    int childTop = child == null ? 0 : child.getTop();
                    if (firstVisibleItem == lastFirstVisibleItem) {
                        // For example, if the top moves from -100 to -60 and the slop is 24, the
                        // content moved down, which is the finger scrolling up, so the button is
                        // shown.
                        if (Math.abs(childTop - lastChildTop) > touchSlop) {
                            if (childTop > lastChildTop) {
                                // scroll up
                                showAnimBtn();
                            } else if (childTop < lastChildTop) {
                                // scroll down
                                hideAnimBtn();
                            }
                        }
                    } else if (firstVisibleItem < lastFirstVisibleItem) {
                        showAnimBtn(); // scroll up
                    } else {
                        hideAnimBtn(); // scroll down
                    }
                    lastChildTop = childTop;
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        // The first detail request is issued only here, after the header, footer and listener
        // exist.
        loadEventDetail(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 65 comes from the image source picker opened by onAnimBtnClicked. The gallery
        // branch opens the picker with request 2, which comes back through PendingResultTask.
        if (requestCode == 65 && resultCode == 163) {
            // From Camera
            captureHelper.takePhoto();
        } else if (requestCode == 65 && resultCode == 164) {
            // From Gallery
            ImagePicker.openImagePicker(getHostActivity(), 2, false);
        } else if (requestCode == 4) {
            // Result 1 from the image gallery carries the id of an image to drop from the list.
            if (resultCode == 1) {
                String imageId = data.getStringExtra("image_gallery");
                adapter.removeImageById(imageId);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other successful result is wrapped for PendingResultTask, which handles codes 1,
            // 2 and 3. If the detail is not loaded yet, the task is stored, replacing any earlier
            // one.
            if (resultCode == Activity.RESULT_OK) {
                PendingResultTask task = new PendingResultTask(requestCode, data);
                if (isDetailLoaded) {
                    task.run();
                } else {
                    pendingTask = task;
                }
            }
        }
    }

    @OnClick(R.id.anim_btn)
    void onAnimBtnClicked() {
        // A declined login only shows a toast.
        LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onLogout() {
                Toast.makeText(ShowWallEventDetailActivity.this,
                        "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginSuccess(LoginUser user) {
                ImageSourceSelectActivity.start(getHostActivity(), null, 65);
                // The button fades out while the source picker is open; onPostResume fades it back
                // in.
                mAnimView.animate().alpha(0.0f).setDuration(400).start();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wall_event_detail);
        // The views must be bound before any field below is used.
        ButterKnife.bind(this);

        captureHelper = new CameraPicker(getHostActivity(),
                "captured_show_wall", null, 1, false);

        if (savedInstanceState != null) {
            // The camera state and any deferred result survive the activity being recreated. The
            // restored task runs after the next detail load.
            captureHelper.restoreState(savedInstanceState, "captured_show_wall");

            if (savedInstanceState.getBoolean("have_after_init_view_task")) {
                pendingTask = new PendingResultTask(savedInstanceState);
            }
        }

        mAnimView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListenerCompat(mAnimView, this);

                // The hide distance is the button's height plus its bottom margin, so the button
                // ends fully below its resting place. For example, 150 + 48 = 198 px.
                int offset = mAnimView.getHeight();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mAnimView.getLayoutParams();
                offset += lp.bottomMargin;

                hideAnimator = ObjectAnimator.ofFloat(mAnimView, View.TRANSLATION_Y, offset).setDuration(400);
                hideAnimator.setInterpolator(new DecelerateInterpolator());
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimHidden = true;
                    }
                });
                showAnimator = ObjectAnimator.ofFloat(mAnimView, View.TRANSLATION_Y, 0).setDuration(400);
                showAnimator.setInterpolator(new DecelerateInterpolator());
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimHidden = false;
                    }
                });
            }
        });

        toolbarBgColor = ContextCompat.getColor(getHostActivity(), R.color.toolbar_bg);
        toolbarTitleColor = ContextCompat.getColor(getHostActivity(), R.color.toolbar_title);
        transparentStatusBarColor = ContextCompat.getColor(getHostActivity(), R.color.transparent_statusbar);
        primaryDarkColor = ContextCompat.getColor(getHostActivity(), R.color.colorPrimaryDark);

        FrameLayout.LayoutParams tabShadowLp = (FrameLayout.LayoutParams) mTabShadow.getLayoutParams();
        // The tab shadow sits below the toolbar plus the secondary tab height.
        tabShadowLp.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_default_height) +
                getResources().getDimensionPixelSize(R.dimen.tab_height_secondary);

        // On Lollipop the window is laid out fullscreen behind a transparent status bar. The
        // toolbar, sticky tab and both shadows are therefore pushed down by the status bar height.
        if (DeviceUtils.isLollipop()) {
            FrameLayout.LayoutParams toolbarLp = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
            toolbarLp.topMargin = ViewUtils2.getStatusBarHeight(getHostActivity());
            ViewUtils2.setFullscreenLayout(getWindow());
            ViewUtils2.setStatusBarColor(getWindow(), transparentStatusBarColor);

            FrameLayout.LayoutParams stickytabLp = (FrameLayout.LayoutParams) mStickyTabView.getLayoutParams();
            FrameLayout.LayoutParams shadowLp = (FrameLayout.LayoutParams) mToolbarShadow.getLayoutParams();
            stickytabLp.topMargin += ViewUtils2.getStatusBarHeight(getHostActivity());
            tabShadowLp.topMargin += ViewUtils2.getStatusBarHeight(getHostActivity());
            shadowLp.topMargin += ViewUtils2.getStatusBarHeight(getHostActivity());
            mStickyTabView.setLayoutParams(stickytabLp);
            mToolbarShadow.setLayoutParams(shadowLp);
        }

        mTabShadow.setLayoutParams(tabShadowLp);

        setupToolbar(mToolbar, "活动详情");

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("处理中...");

        // pageSpan is set here, before setupViews builds the load-more listener that reads it.
        wallId = getIntent().getStringExtra("wall_id");
        pageSpan = 10;

        onSelectionChanged();

        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getHostActivity(),
                        R.color.swipe_refresh_scheme_color_1));
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh is refused while another request holds the lock, and the
                        // spinner is turned off at once.
                        if (isLoading) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        loadEventDetail(true);
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                });

        // Both receivers stay registered for the activity's lifetime and are removed in onDestroy.
        GlobalBroadcastManager.getInstance().registerLikeReceiver(likeReceiver);
        GlobalBroadcastManager.getInstance().registerCommentReceiver(countReceiver);

        // setupViews waits for this view's first layout; the listener removes itself first so
        // setupViews runs only once.
        mTextViewHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListenerCompat(mTextViewHolder, this);
                setupViews();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_wall_event_detail, menu);
        // detailListener invalidates the menu after setting shareData, so the item appears once
        // data exists.
        if (shareData == null) {
            menu.findItem(R.id.share).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{likeReceiver, countReceiver});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // A tap while shareData is null is still consumed and does nothing.
            if (shareData != null) {
                ShareActivity.startDirectShare(getHostActivity(), shareData);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mAnimView.animate().alpha(1.0f).setDuration(400).start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        captureHelper.saveState(outState, "captured_show_wall");
        // Writes the flag and keys that onCreate reads to rebuild pendingTask.
        if (pendingTask != null) {
            pendingTask.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds one activity result, a request code and its Intent, until the detail exists. It can be
     * saved into a Bundle and rebuilt from one. run dispatches 1 to the camera upload, 2 to the
     * gallery upload and 3 to the upload result; other codes do nothing.
     */
    private class PendingResultTask implements Runnable {
        private final int requestCode;
        private final Intent intent;

        public PendingResultTask(int requestCode, Intent intent) {
            this.requestCode = requestCode;
            this.intent = intent;
        }

        public PendingResultTask(Bundle savedInstanceState) {
            // Reads the same keys saveState writes; onCreate calls this only when
            // have_after_init_view_task is set.
            this.requestCode = savedInstanceState.getInt("requestCode");
            this.intent = savedInstanceState.getParcelable("intent");
        }

        public void saveState(Bundle outState) {
            outState.putBoolean("have_after_init_view_task", true);
            outState.putInt("requestCode", requestCode);
            outState.putParcelable("intent", intent);
        }

        @Override
        public void run() {
            if (requestCode == 1) {
                uploadCapturedImage();
            } else if (requestCode == 2) {
                uploadGalleryImage(intent);
            } else if (requestCode == 3) {
                handleUploadTaskResult(intent);
            }
        }
    }
}
