/*
 * Shows one show-wall event: a header, a two-tab image list (hot and latest) with paging, and a
 * floating button for adding photos while the event is still running. onCreate wires the layout,
 * colours and receivers, then waits for the first layout pass before initViews builds the list and
 * loadEventDetail fetches the event. eventDetailListener fills the adapter and runs any activity
 * result that was held back. The loading flag is shared by the detail load, page loads and
 * deletes, so only one of them runs at a time. Scrolling drives the toolbar fade, the sticky tab
 * and the button's slide. Taken or picked photos go through ShowWallUploadImageActivity and come
 * back as pending uploads started by uploadImage.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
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

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import text.codec.StringDecoder;

import android.support.annotation.Nullable;

import com.netease.nieapp.storage.ShowWallUploadStore;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.ShowWallDetailAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.LikeResponse;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.showwall.ShowWallGroup;
import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.model.showwall.ShowWallImageList;
import com.netease.nieapp.model.showwall.ShowWallPendingUploadImage;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.ConditionalFormRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.PairQueryRequest;
import com.netease.nieapp.util.ColorUtils;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.util.ShareDataLoader;
import com.netease.nieapp.util.TimeStringUtils;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.view.LoadingDialog;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.show_wall.ShowWallHeaderView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ShowWallEventDetailActivity extends BaseActivity {

    public static final String EXTRA_EVENT_ID = "";
    public static final String EXTRA_ONGOING = "";
    public static final String EXTRA_SOURCE = "";
    private static final String KEY_PHOTO_PATH = "";

    /**
     * These request codes are for this activity's own startActivityForResult calls.
     * onActivityResult routes them through a deferred Runnable, separately from code 65, which is
     * used for ImageSourceSelectActivity.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_ADD_PENDING = 3;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.list)
    protected ListView mListView;

    @Bind(R.id.text_view_holder)
    protected TextView mTextViewHolder;

    @Bind(R.id.anim_btn)
    protected ImageView mAnimView;

    @Bind(R.id.tabview_container)
    protected View mTabViewContainer;

    @Bind(R.id.tabview)
    protected TabView mStickyTabView;

    @Bind(R.id.particle_diffusion_anim_view)
    protected ParticleDiffusionAnimView mParticleDiffusionAnimView;

    @Bind(R.id.toolbar_shadow)
    View mToolbarShadow;

    @Bind(R.id.tab_shadow)
    View mTabShadow;

    private LoadingFooterView footerView;

    private LoadingDialog progressDialog;

    private MessageDialog alertDialog;

    private ShowWallHeaderView headerView;

    /**
     * These colours are read once in onCreate, and updateToolbarAlpha mixes them with the scroll
     * fraction.
     */
    private int toolbarBgColor;

    private int toolbarTitleColor;

    private int statusBarColor;

    private int primaryDarkColor;

    /**
     * Set to 10 in onCreate before any request. It is sent with the detail load and with each page
     * load, and handed to LoadMoreScrollListener.
     */
    private int pageSize;

    /**
     * Adapter tab index in use: 1 is the latest list and 0 the hot list. This is the reverse of
     * the tab views' indexes, where 0 is latest.
     */
    private int currentTab = 1;

    /**
     * Set while the detail load, a page load or a delete is in flight. Each of those returns at
     * once when it is already set, and every one of their response paths clears it.
     */
    private boolean loading;

    /**
     * True when the loaded event's endTime is still in the future. It gates the floating button,
     * the sticky tab and the button's scroll animation.
     */
    private boolean ongoing;

    /**
     * Scroll distance in pixels at which the toolbar becomes fully opaque. It stays -1 until
     * headerListener.onLayoutReady measures the header, and any value of zero or less turns off
     * updateToolbarAlpha.
     */
    private int scrollThreshold = -1;

    private ShowWallGroup eventDetail;

    private ShowWallDetailAdapter adapter;

    /**
     * Records whether the server returned an empty page for a tab, keyed by adapter tab index.
     * resetState always puts both keys 0 and 1, because the lookups unbox the value directly.
     */
    private HashMap<Integer, Boolean> endReachedByTab;

    private String eventId;

    private String photoPath;

    /**
     * Slide animations for the floating button; they stay null until the button's first layout
     * gives its height.
     */
    @Nullable
    private ObjectAnimator showAnim;

    @Nullable
    private ObjectAnimator hideAnim;

    /**
     * Becomes true when hideAnim finishes and false when showAnim finishes, so it tells whether
     * the button currently sits in its hidden position.
     */
    private boolean animAtEnd = false;

    /**
     * Set after the first successful detail load; until then, activity results are parked in
     * pendingAction.
     */
    private boolean dataLoaded = false;

    private Runnable pendingAction = null;


    /**
     * Starts the screen without waiting for a result by passing a null request code.
     */
    public static void start(Context context, String eventId, boolean ongoing) {
        startWithRequestCode(context, eventId, ongoing, null);
    }

    public static void startWithRequestCode(Context context, String eventId, boolean ongoing, Integer requestCode) {
        Intent intent = new Intent(context, ShowWallEventDetailActivity.class);
        intent.putExtra(StringDecoder.decode(""), eventId);
        intent.putExtra(StringDecoder.decode(""), ongoing);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wall_event_detail);
        ButterKnife.bind(this);

        // A camera capture may outlast this activity instance, so the target file path saved in
        // onSaveInstanceState is restored here for uploadTakenPhoto.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(StringDecoder.decode(""), null);
        }

        alertDialog = new MessageDialog(getHostActivity());

        // The button's height is only known after layout, so the slide animations are built on the
        // first layout pass, and the listener removes itself so it runs once. hideAnim moves the
        // button down by its height plus its bottom margin, for example 120 + 30 = 150 px;
        // showAnim brings it back to 0.
        mAnimView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeLayoutListener(mAnimView, this);
                int animHeight = mAnimView.getHeight();
                int animMargin = ((ViewGroup.MarginLayoutParams) mAnimView.getLayoutParams()).bottomMargin;

                hideAnim = ObjectAnimator.ofFloat(mAnimView, View.TRANSLATION_Y,
                        animHeight + animMargin).setDuration(400);
                hideAnim.setInterpolator(new DecelerateInterpolator());
                hideAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animAtEnd = true;
                    }
                });
                showAnim = ObjectAnimator.ofFloat(mAnimView, View.TRANSLATION_Y, 0).setDuration(400);
                showAnim.setInterpolator(new DecelerateInterpolator());
                showAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animAtEnd = false;
                    }
                });
            }
        });

        toolbarBgColor = getResources().getColor(R.color.toolbar_bg);
        toolbarTitleColor = getResources().getColor(R.color.toolbar_title);
        statusBarColor = getResources().getColor(R.color.transparent_statusbar);
        primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);

        // The tab shadow sits under the toolbar and the secondary tab row, so its top margin is
        // the sum of those two heights.
        FrameLayout.LayoutParams ltp = (FrameLayout.LayoutParams) mTabShadow.getLayoutParams();
        ltp.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_default_height) +
                getResources().getDimensionPixelSize(R.dimen.tab_height_secondary);
        // On Lollipop the window is laid out under the status bar, so the toolbar, the sticky tab
        // container and both shadows are pushed down by the status bar height.
        if (DeviceUtils.isLollipop()) {
            FrameLayout.LayoutParams toolbarParams = (FrameLayout
                    .LayoutParams) mToolbar.getLayoutParams();
            toolbarParams.topMargin = ViewUtils.getStatusBarHeight(getHostActivity());

            ViewUtils.setFullscreenLayout(getWindow());
            ViewUtils.setStatusBarColor(getWindow(), statusBarColor);

            FrameLayout.LayoutParams tabviewParams = (FrameLayout
                    .LayoutParams) mTabViewContainer.getLayoutParams();
            FrameLayout.LayoutParams toolbarShadowParams = (FrameLayout
                    .LayoutParams) mToolbarShadow.getLayoutParams();
            int headerSize = ViewUtils.getStatusBarHeight(getHostActivity());
            tabviewParams.topMargin = tabviewParams.topMargin + headerSize;
            ltp.topMargin += headerSize;
            toolbarShadowParams.topMargin = toolbarShadowParams.topMargin + headerSize;
            mTabViewContainer.setLayoutParams(tabviewParams);
            mToolbarShadow.setLayoutParams(toolbarShadowParams);
        }
        mTabShadow.setLayoutParams(ltp);
        setupToolbar(mToolbar, StringDecoder.decode(""));

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(StringDecoder.decode(""));

        Intent intent = getIntent();
        eventId = intent.getStringExtra(StringDecoder.decode(""));

        pageSize = 10;
        // Sets the flags and the end-of-list map before any listener can read them.
        resetState();

        Resources resources = getResources();
        mSwipeRefreshLayout.setColorSchemeColors(
                resources.getColor(R.color.swipe_refresh_scheme_color_1));
        // A pull refresh reloads the whole event; loadEventDetail returns early if another load is
        // still running.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEventDetail(true);
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        // Like and comment changes made on other screens update this list; both receivers are
        // unregistered in onDestroy.
        GlobalBroadcastManager.getInstance().registerLikeReceiver(likeReceiver);
        GlobalBroadcastManager.getInstance().registerCommentReceiver(commentReceiver);

        // initViews waits for the text holder's first layout pass and removes the listener so it
        // runs only once. The list, the header and the first load are all created from there.
        mTextViewHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeLayoutListener(mTextViewHolder, this);
                initViews();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Keeps the camera file path across recreation; see onCreate.
        outState.putString(StringDecoder.decode(""), photoPath);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        GlobalBroadcastManager.getInstance().unregisterReceiver(likeReceiver);
        GlobalBroadcastManager.getInstance().unregisterReceiver(commentReceiver);
    }

    /**
     * Clears per-load state. It is called from onCreate and at the start of every detail response,
     * so both tabs can page again after a reload.
     */
    private void resetState() {

        loading = false;
        ongoing = false;
        adapter = null;

        endReachedByTab = new HashMap<>();
        endReachedByTab.put(0, false);
        endReachedByTab.put(1, false);
    }

    private void initViews() {

        // The button stays invisible until a loaded event turns out to be ongoing.
        mAnimView.setVisibility(View.INVISIBLE);

        mLoadingView.setLoading(true);
        mLoadingView.setOnRetryClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mLoadingView.setLoading(true);
                loadEventDetail(false);
            }
        });

        // Sticky tab clicks keep the header's own tab row in step. Tab view index 0 maps to the
        // latest list (adapter index 1), and index 1 maps to the hot list.
        mStickyTabView.addTab(getString(R.string.latest), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerView.setTabViewSelected(0);
                selectLatestTab();
            }
        });
        mStickyTabView.addTab(getString(R.string.hotest), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerView.setTabViewSelected(1);
                selectHottestTab();
            }
        });

        headerView = new ShowWallHeaderView(this);
        headerView.setListener(headerListener);
        mListView.addHeaderView(headerView);

        footerView = new LoadingFooterView(this);
        mListView.addFooterView(footerView);

        // Pages the current tab as the list nears its end. While the event is ongoing, it also
        // slides the floating button away when the content moves up and brings it back when the
        // content moves down.
        mListView.setOnScrollListener(new LoadMoreScrollListener(pageSize) {
            private int lastTop;
            private int lastFirstVisible;
            private int touchSlop = ViewConfiguration.get(mListView.getContext()).getScaledTouchSlop();

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Pages only when this tab has not reached its end, the footer is not in state 2,
                // and the base listener reports that the end is near.
                if (!endReachedByTab.get(currentTab)
                        && (footerView == null || footerView.getState() != 2)
                        && isNearEnd()) {
                    loadImages(currentTab);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                updateToolbarAlpha(view);

                if (ongoing) {
                    int offset = 0;
                    View firstVisibleView = view.getChildAt(0);
                    if (firstVisibleView != null) {
                        offset = firstVisibleView.getTop();
                    }
                    // Within the same first item, a move of the first child's top by more than the
                    // touch slop decides the direction. For example, lastTop -20 to offset -5 with
                    // a slop of 8 gives 15 > 8 with a growing top, so the button shows. When the
                    // first visible item changes, a lower index means scrolling back up.
                    if (firstVisibleItem == lastFirstVisible) {
                        if (Math.abs(offset - lastTop) > touchSlop) {
                            if (offset > lastTop) {
                                showAnimBtn();
                            } else if (offset < lastTop) {
                                hideAnimBtn();
                            }
                        }
                    } else {
                        if (firstVisibleItem < lastFirstVisible) {
                            showAnimBtn();
                        } else {
                            hideAnimBtn();
                        }
                    }
                    // Remembers this frame's position for the next comparison; it is only updated
                    // while ongoing.
                    lastTop = offset;
                    lastFirstVisible = firstVisibleItem;
                }
            }
        });

        loadEventDetail(false);
    }

    /**
     * Handles the event detail response and builds the list. resetState runs first, so every path
     * starts with both tabs' end flags cleared.
     */
    private Response.Listener<ShowWallGroup> eventDetailListener = new Response.Listener<ShowWallGroup>() {
        @Override
        public void onResponse(ShowWallGroup eventDetail) {

            mSwipeRefreshLayout.setRefreshing(false);

            resetState();

            if (eventDetail != null) {
                // checkValid may replace the response with null, which is then treated like a
                // missing response.
                eventDetail = eventDetail.checkValid();
            }

            // With no usable event, the loading view shows state 2 and the list is not touched.
            if (eventDetail == null) {
                mLoadingView.setState(2);
                loading = false;

                return;
            }

            // An event that lacks either image list is shown as empty.
            if (eventDetail.hotImages == null || eventDetail.newImages == null) {
                mLoadingView.setEmpty(StringDecoder.decode(""));
                loading = false;

                return;
            }

            // The listener's parameter shadows the field of the same name, so the field has to be
            // assigned through ShowWallEventDetailActivity.this.
            ShowWallEventDetailActivity.this.eventDetail = eventDetail;
            // endTime is compared in whole seconds. For example, 1700900 ms truncates to 1700, so
            // an endTime of 1701 still counts as ongoing.
            ongoing = eventDetail.endTime > System.currentTimeMillis() / 1000;

            headerView.bind(ShowWallEventDetailActivity.this, eventDetail);

            if (adapter == null) {
                adapter = new ShowWallDetailAdapter(getHostActivity(), 0, imageActionListener, ongoing);
                mListView.setAdapter(adapter);
            } else {
                adapter.clearAll();
            }
            // The adapter starts on the latest tab (index 1); hot images go into index 0 and new
            // ones into index 1.
            adapter.setTabIndex(1);
            adapter.addImages(eventDetail.hotImages, 0);
            adapter.addImages(eventDetail.newImages, 1);

            // Uploads that ShowWallUploadStore still holds for this user and event are merged in,
            // so they reappear after a reload.
            ArrayList<ShowWallPendingUploadImage> pendingImages = ShowWallUploadStore.getInstance()
                    .getPendingImages(LoginManager.getInstance().getCurrentUser(), eventId);
            if (pendingImages != null) {
                adapter.getPendingUploads().addAll(pendingImages);
            }

            adapter.notifyDataSetChanged();


            // The floating add button is only shown for ongoing events.
            if (ongoing) {
                mAnimView.setVisibility(View.VISIBLE);
            } else {
                mAnimView.setVisibility(View.GONE);
            }


            mLoadingView.setState(0);

            loading = false;

            // Any activity result that arrived before this load runs now, exactly once, and is
            // then dropped.
            dataLoaded = true;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }
    };

    /**
     * The do/while(false) block lets a 404 break out early, so a missing event shows as empty and
     * skips the failure handling below. Otherwise, if recent images are already on screen, the
     * error is only reported with showError and the list stays; with nothing shown, the loading
     * view switches to its failed state.
     */
    private Response.ErrorListener eventErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            mSwipeRefreshLayout.setRefreshing(false);

            do {
                if (error != null && error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 404) {
                        mLoadingView.setEmpty(StringDecoder.decode(""));
                        break;
                    }
                }

                if (adapter != null && adapter.getRecentImages().size() > 0) {
                    showError(error);
                } else {
                    mLoadingView.setFailed(getErrorMessage(error));
                }
            } while (false);

            loading = false;
        }
    };

    /**
     * Fetches the event and its first page of images with method 0, passing pageSize as the single
     * parameter. bySwipe only turns on the refresh spinner.
     */
    private void loadEventDetail(boolean bySwipe) {

        if (loading) {
            return;
        }
        loading = true;

        if (bySwipe) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        NieAppRequest.Param[] params = {
                new NieAppRequest.Param(StringDecoder.decode(""), pageSize + "")
        };

        NieAppRequest<ShowWallGroup> request = new NieAppRequest<>(0,
                ApiUrls.MediaUrls.buildRawPath(eventId), params,
                ShowWallGroup.class, eventDetailListener, eventErrorListener);
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(request);
    }

    /**
     * Callbacks from the adapter for list state, for image actions, and for the views its
     * animations need.
     */
    private ShowWallDetailAdapter.ShowWallCallback imageActionListener = new ShowWallDetailAdapter.ShowWallCallback() {

        @Override
        public void showEmpty() {
            mLoadingView.setEmpty(StringDecoder.decode(""));
        }

        @Override
        public void showList() {
            mLoadingView.setState(0);
        }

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

            // Dropping a failed upload removes it from the store and from the adapter by its
            // createdTime task id. It then tells other screens to cancel it and to recount
            // failures.
            ShowWallUploadStore.getInstance().removeByTaskId(image.createdTime);
            adapter.getPendingUploads().remove(image);
            adapter.notifyDataSetChanged();
            GlobalBroadcastManager.getInstance().sendCancelUploadWallImage(image.createdTime);
            GlobalBroadcastManager.getInstance().sendSyncFailedWallImageNum();
        }

        @Override
        public void onImageClick(ShowWallImage image, boolean showHint) {
            ImageGallery gallery = ImageGallery.fromWallImageOptions(image, ongoing);
            ImageGalleryActivity.launch(ShowWallEventDetailActivity.this, gallery);
        }

        @Override
        public void onLikeClick(final ShowWallImage image) {

            // Likes need a logged-in user; ensureLogin runs the callback once one is available.
            LoginManager.getInstance().ensureLogin(ShowWallEventDetailActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onLoginSuccess(LoginUser user) {

                    // The change is optimistic: sendLike(id, !before) below flips the state
                    // everywhere as soon as the request is queued. The handlers send before back
                    // on an error, on a null response or when validate() returns null. For the one
                    // decoded status, they send it through sendLikeState and show the server's
                    // message.
                    final boolean before = image.haveLiked;
                    NieAppRequest<LikeResponse> request =
                            new ConditionalFormRequest(!image.haveLiked, StringDecoder.decode(""),
                                    image.id, new Response.Listener<LikeResponse>() {
                                @Override
                                public void onResponse(LikeResponse response) {

                                    if (response == null) {
                                        GlobalBroadcastManager.getInstance().sendLike(image.id, before);
                                    } else if (StringDecoder.decode("").equals(response.status)) {
                                        GlobalBroadcastManager.getInstance().sendLikeState(
                                                image.id, before, true);
                                        Toast.makeText(getHostActivity(), response.message, Toast.LENGTH_SHORT).show();
                                    } else if (response.validate() == null) {
                                        GlobalBroadcastManager.getInstance().sendLike(image.id, before);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    GlobalBroadcastManager.getInstance().sendLike(image.id, before);
                                }
                            });
                    request.setLoginUser(user);
                    execute(request);
                    GlobalBroadcastManager.getInstance().sendLike(image.id, !before);
                }

                @Override
                public void onLogout() {
                }
            });
        }

        // The adapter reaches the list and the particle view through these getters.
        @Override
        public ListView getListView() {
            return mListView;
        }

        @Override
        public ParticleDiffusionAnimView getParticleView() {
            return mParticleDiffusionAnimView;
        }
    };

    public ShowWallHeaderView.HeaderListener headerListener = new ShowWallHeaderView
            .HeaderListener() {
        // Header tab index 0 is the latest list and 1 the hot list; the sticky tab is kept in
        // step.
        @Override
        public void onTabSelected(int tabIndex) {
            mStickyTabView.setSelected(tabIndex);
            if (tabIndex == 0) {
                selectLatestTab();
            } else {
                selectHottestTab();
            }
        }

        @Override
        public void onLayoutReady() {
            // Full opacity is reached once the banner and the description have scrolled under the
            // toolbar. For example, banner 600 + description 200 - toolbar 168 = 632 px, and on
            // Lollipop a status bar of 72 also comes off, giving 560.
            scrollThreshold = ShowWallEventDetailActivity.this.headerView.getBannerContainerHeight() +
                    ShowWallEventDetailActivity.this.headerView.getDescContainerHeight() -
                    ShowWallEventDetailActivity.this.getResources()
                            .getDimensionPixelSize(R.dimen.toolbar_default_height);
            if (DeviceUtils.isLollipop()) {
                scrollThreshold -= ViewUtils.getStatusBarHeight(getHostActivity());
            }
            // Applies the new threshold to the current scroll position right away.
            updateToolbarAlpha(mListView);
        }
    };

    /**
     * Loads the next page of one tab (0 hot, 1 latest), starting after the rows it already holds.
     */
    private void loadImages(final int type) {

        if (loading) {
            return;
        }
        loading = true;
        footerView.setState(1);

        // The offset counts rows already held. For the latest tab that is recent images plus
        // pending uploads whose uploadState is 2, so 18 recent images and 2 such uploads send 20.
        // For the hot tab it is just the hot images.
        int loaded = 0;
        if (type == 1) {
            int count = 0;
            for (ShowWallPendingUploadImage image : adapter.getPendingUploads()) {
                if (image.uploadState == 2) count++;
            }
            loaded = adapter.getRecentImages().size() + count;
        } else {
            loaded = adapter.getHotImages().size();
        }

        // Each tab asks for its own order, using a different decoded value.
        String order = type == 1 ? StringDecoder.decode("") : StringDecoder.decode("");

        NieAppRequest.Param[] params = {
                new NieAppRequest.Param(StringDecoder.decode(""), loaded + ""),
                new NieAppRequest.Param(StringDecoder.decode(""), pageSize + ""),
                new NieAppRequest.Param(StringDecoder.decode(""), order)
        };

        NieAppRequest<ShowWallImageList> request = new NieAppRequest<>(0,
                ApiUrls.MediaUrls.buildSecurePath(eventId), params,
                ShowWallImageList.class,
                new Response.Listener<ShowWallImageList>() {

                    @Override
                    public void onResponse(ShowWallImageList response) {

                        // sanitize() may return null; a null response falls through to the toast
                        // after the block.
                        response = response != null ? response.sanitize() : null;

                        do {
                            if (response == null) {
                                break;
                            }

                            // An empty page marks this tab as finished. The footer only shows the
                            // end state if the user is still on that tab.
                            if (response.images.length == 0) {
                                endReachedByTab.put(type, true);
                                if (currentTab == type) {
                                    footerView.setState(3);
                                }
                                loading = false;
                                return;
                            }

                            ArrayList<ShowWallImage> items =
                                    new ArrayList<>();
                            Collections.addAll(items, response.images);

                            adapter.addImages(items, type);
                            adapter.notifyDataSetChanged();

                            loading = false;
                            return;
                        } while (false);

                        // Reached only by a null response.
                        Toast.makeText(getApplicationContext(),
                                StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

                        loading = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The footer offers a retry for this tab only while that tab is still
                        // current. The loading flag is cleared either way so other loads can
                        // start.
                        if (currentTab == type) {
                            footerView.setOnRetryListener(new DebouncedClickListener() {
                                @Override
                                protected void onSingleClick(View view) {
                                    loadImages(type);
                                }
                            });
                            footerView.setFailed(getErrorMessage(error));
                        }
                        loading = false;
                    }
                });
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(request);
    }

    /**
     * Slides the button back only when it is fully hidden and not already showing. Both animators
     * must exist, so nothing happens before the first layout. Cancelling hideAnim first stops a
     * half-finished hide from running against the show.
     */
    private void showAnimBtn() {
        if (showAnim != null && hideAnim != null
                && !showAnim.isRunning() && animAtEnd) {
            hideAnim.cancel();
            showAnim.start();
        }
    }

    /**
     * Mirror of showAnimBtn: hides the button only from the shown state, cancelling a running show
     * first.
     */
    private void hideAnimBtn() {
        if (showAnim != null && hideAnim != null
                && !hideAnim.isRunning() && !animAtEnd) {
            showAnim.cancel();
            hideAnim.start();
        }
    }

    /**
     * After login, opens the image source chooser with request code 65 and fades the button out;
     * onPostResume fades it back in when this screen returns.
     */
    @OnClick(R.id.anim_btn)
    void onAnimBtnClicked() {
        LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user) {
                ImageSourceSelectActivity.start(getHostActivity(), null, 65);
                mAnimView.animate().alpha(0).setDuration(400).start();
            }

            @Override
            public void onLogout() {
                Toast.makeText(ShowWallEventDetailActivity.this, StringDecoder.decode(""),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        mAnimView.animate().alpha(1).setDuration(400).start();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Code 65 comes from ImageSourceSelectActivity. Result 163 starts the camera and 164 the
        // picker, and each later comes back under REQUEST_TAKE_PHOTO or REQUEST_PICK_IMAGE.
        if (requestCode == 65 && resultCode == 163) {
            takePhoto();
        } else if (requestCode == 65 && resultCode == 164) {
            pickImage();
        } else if (resultCode == RESULT_OK) {

            // The upload steps read eventDetail and the adapter, which only exist after a load.
            Runnable action = new Runnable() {
                @Override
                public void run() {

                    if (requestCode == REQUEST_TAKE_PHOTO) {
                        uploadTakenPhoto();
                    } else if (requestCode == REQUEST_PICK_IMAGE) {
                        uploadPickedImage(data);
                    } else if (requestCode == REQUEST_ADD_PENDING) {
                        addPendingUpload(data);
                    }
                }
            };

            // Results arriving before the event has loaded wait for the first successful load.
            if (dataLoaded) {
                action.run();
            } else {
                // Only one action is kept, so a second early result replaces the first.
                pendingAction = action;
            }
        }
    }

    /**
     * Launches a camera app through a chooser, writing to a new file whose path is kept in
     * photoPath. It shows a dialog and returns false when no app handles the intent or the file
     * cannot be created.
     */
    private boolean takePhoto() {

        boolean permissionGranted = true;

        Intent intent = new Intent(StringDecoder.decode(""));
        if (intent.resolveActivity(getPackageManager()) == null) {
            permissionGranted = false;

            alertDialog.showNonCancelable(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else {
            File file;
            try {
                file = createImageFile();
                photoPath = file.getAbsolutePath();
            } catch (IOException e) {
                permissionGranted = false;

                AppLogger.logException(e);
                alertDialog.showNonCancelable(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                return permissionGranted;
            }

            // The file Uri goes in as an extra so the camera writes there; uploadTakenPhoto later
            // reads photoPath rather than the returned data.
            Uri photoUri = Uri.fromFile(file);
            intent.putExtra(StringDecoder.decode(""), photoUri);
            startActivityForResult(Intent.createChooser(intent, StringDecoder.decode("")), REQUEST_TAKE_PHOTO);
        }

        return permissionGranted;
    }

    /**
     * Opens an image picker through a chooser for REQUEST_PICK_IMAGE, and returns false without
     * feedback when nothing resolves the intent.
     */
    private boolean pickImage() {
        boolean permissionGranted = true;
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        intent.setAction(StringDecoder.decode(""));
        if (intent.resolveActivity(getPackageManager()) == null) {
            permissionGranted = false;
        } else {
            startActivityForResult(Intent.createChooser(intent, StringDecoder.decode("")), REQUEST_PICK_IMAGE);
        }

        return permissionGranted;
    }

    /**
     * Builds a name prefix from the current formatted time and lets createTempFile add its own
     * unique part. The file goes inside the public Pictures directory, which is created first.
     */
    private File createImageFile() throws IOException {

        String timeStamp = StringDecoder.decode("") +
                TimeStringUtils.formatNow(StringDecoder.decode(""));
        timeStamp += StringDecoder.decode("");
        File sdCardDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        sdCardDir.mkdirs();
        return File.createTempFile(timeStamp, StringDecoder.decode(""), sdCardDir);
    }

    /**
     * Broadcasts an intent carrying the photo's file Uri, then hands the file to
     * ShowWallUploadImageActivity with the event's name and end time. It does nothing when no path
     * was recorded. eventDetail is set here because onActivityResult defers until the first load.
     */
    private void uploadTakenPhoto() {

        Intent mediaScanIntent = new Intent(StringDecoder.decode(""));
        if (photoPath != null) {
            File f = new File(photoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

            ShowWallUploadImageActivity.start(this, StringDecoder.decode("") +
                    photoPath, eventId, eventDetail.name, eventDetail.endTime, REQUEST_ADD_PENDING);
        }
    }

    /**
     * The picked image is passed on as the string form of the returned Uri.
     */
    private void uploadPickedImage(Intent data) {

        ShowWallUploadImageActivity.start(
                this, data.getData().toString(), eventId, eventDetail.name, eventDetail.endTime,
                REQUEST_ADD_PENDING);
    }

    /**
     * Turns a finished upload form into a list row. The result carries a long extra (0 if absent)
     * that names the stored pending image. Nothing happens without a loaded, non-empty adapter or
     * without a stored entry.
     */
    private void addPendingUpload(Intent data) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        long uid = data.getLongExtra(StringDecoder.decode(""), 0);
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        final ShowWallPendingUploadImage pendingImage =
                ShowWallUploadStore.getInstance().getPendingImage(user, uid);
        if (pendingImage == null) return;

        // The entry is reset to state 0 before the upload, and it is added at the front only if no
        // row already has the same createdTime.
        pendingImage.uploadState = 0;
        boolean duplicated = false;
        for (ShowWallPendingUploadImage i : adapter.getPendingUploads()) {
            if (i.createdTime == uid) {
                duplicated = true;
            }
        }
        if (!duplicated) {
            adapter.getPendingUploads().add(0, pendingImage);
        }
        adapter.notifyDataSetChanged();

        // Once the list has laid out the new row, switches both tab rows and the adapter to latest
        // so the row is in view, then starts the upload.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeLayoutListener(mListView, this);

                mStickyTabView.setSelected(0);
                headerView.setTabViewSelected(0);
                selectLatestTab();
                uploadImage(pendingImage);
            }
        });
    }

    /**
     * A retry resets the row to state 0, redraws it and starts a new upload of the same image.
     */
    private void retryUpload(ShowWallPendingUploadImage pendingImage) {

        pendingImage.uploadState = 0;
        adapter.notifyDataSetChanged();
        uploadImage(pendingImage);
    }

    /**
     * Uploads one pending image with ShareDataLoader. The callbacks match rows by createdTime,
     * which is also the task id in ShowWallUploadStore.
     */
    private void uploadImage(ShowWallPendingUploadImage pendingImage) {

        LoginUser user = LoginManager.getInstance().getCurrentUser();

        ShareDataLoader.ShareCallback callback = new ShareDataLoader.ShareCallback() {

            @Override
            public void onSuccess(long uid,
                                  String thumbnail, String original, ShareData shareData) {

                // On success, the adapter row is marked uploaded, the stored task is removed and
                // other screens are told.
                adapter.markUploaded(uid, thumbnail, original, shareData);

                ShowWallUploadStore.getInstance().removeByTaskId(uid);

                GlobalBroadcastManager.getInstance().sendUploadWallImageSuccess(
                        uid, thumbnail, original, shareData);
                GlobalBroadcastManager.getInstance().sendSyncFailedWallImageNum();
            }

            @Override
            public void onError(long uid, String error) {

                Toast.makeText(ShowWallEventDetailActivity.this, error, Toast.LENGTH_SHORT).show();

                // A failed upload sets the matching row to state 1.
                for (ShowWallPendingUploadImage i : adapter.getPendingUploads()) {
                    if (i.createdTime == uid) {
                        i.uploadState = 1;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                GlobalBroadcastManager.getInstance().sendSyncFailedWallImageNum();
            }

            @Override
            public void onProgress(long uid, int progress, int max) {

                for (ShowWallPendingUploadImage i : adapter.getPendingUploads()) {
                    if (i.createdTime != uid) continue;
                    if (i.progressBar != null) {
                        // Scales the upload progress to the bar's own maximum, multiplying first
                        // so integer division keeps precision: 30 of 60 on a bar with max 100
                        // gives 100 * 30 / 60 = 50.
                        i.progressBar.setProgress(i.progressBar.getMax() * progress / max);
                        i.progressBar.invalidate();
                    }
                    break;
                }
            }

            @Override
            public void onRequest(NieAppRequest request) {
                // Network requests made by the loader go through this activity's execute.
                ShowWallEventDetailActivity.this.execute(request);
            }
        };

        new ShareDataLoader(pendingImage.imagePath, pendingImage.description, pendingImage.wallId,
                user, pendingImage.createdTime, callback, getApplicationContext()).start();
    }

    /**
     * Returns how far the header has scrolled. It is 0 until the threshold is known, the full
     * threshold once the header at position 0 has left the screen, and otherwise minus the
     * header's top.
     */
    private int getScrollOffset(AbsListView view) {
        int offset = 0;

        if (scrollThreshold != -1) {
            if (view.getFirstVisiblePosition() > 0) {
                offset = scrollThreshold;
            } else {
                View firstVisibleView = view.getChildAt(0);
                if (firstVisibleView != null) {
                    offset = -firstVisibleView.getTop();
                }
            }
        }

        return offset;
    }

    private void updateToolbarAlpha(AbsListView view) {

        // Nothing is done until onLayoutReady sets a positive threshold, which also keeps the
        // division below from using zero.
        if (scrollThreshold <= 0) {
            return;
        }

        int scrollOffset = getScrollOffset(view);
        // Percent scrolled, clamped to 0..100. For example, an offset of 140 against a threshold
        // of 560 gives 25, so alpha is 25 * 255 / 100 = 63 and the status bar colour moves a
        // quarter of the way to primaryDark.
        int scrollState = scrollOffset * 100 / scrollThreshold;
        scrollState = (int) MathUtils.clampInt(scrollState, 0, 100);

        // The sticky tab row and its shadow appear only for ongoing events, at full scroll, and
        // when the tab view already has tabs.
        if (ongoing && scrollState == 100 && mStickyTabView.getContainer().getChildCount() != 0) {
            if (!mTabViewContainer.isShown()) {
                mTabViewContainer.setVisibility(View.VISIBLE);
                mTabShadow.setVisibility(View.VISIBLE);
            }
        } else {
            mTabViewContainer.setVisibility(View.GONE);
            mTabShadow.setVisibility(View.GONE);
        }

        if (scrollState == 100) {
            mToolbarShadow.setVisibility(View.VISIBLE);
        } else {
            mToolbarShadow.setVisibility(View.GONE);
        }

        int alpha = scrollState * 255 / 100;
        alpha = (int) MathUtils.clampInt(alpha, 0, 255);

        mToolbar.setBackgroundColor(
                ColorUtils.combineAlphaAndColor(alpha, toolbarBgColor));

        if (DeviceUtils.isLollipop()) {
            ViewUtils.setStatusBarColor(getWindow(),
                    ColorUtils.blendColors(statusBarColor, primaryDarkColor,
                            (float) scrollState / 100));
        }

        // While the toolbar is fully transparent, it is linked to the header banner through
        // ViewUtils.setTouchDelegateTo; any visible alpha clears that link.
        if (alpha == 0) {
            ViewUtils.setTouchDelegateTo(mToolbar, headerView.getBannerContainer());
        } else {
            ViewUtils.clearTouchDelegate(mToolbar);
        }

        mToolbar.setTitleTextColor(
                ColorUtils.combineAlphaAndColor(alpha, toolbarTitleColor));
    }

    /**
     * Latest is adapter index 1 and hottest is index 0.
     */
    private void selectLatestTab() {
        currentTab = 1;
        applyTabSelection();
    }

    private void selectHottestTab() {
        currentTab = 0;
        applyTabSelection();
    }

    /**
     * Pushes the current tab to the adapter. When the sticky tab row is showing, the list is reset
     * so the header at position 0 sits scrollThreshold pixels above the top, which keeps the
     * toolbar and sticky tab at full scroll after the content swap. A tab that has already reached
     * its end shows the end footer.
     */
    private void applyTabSelection() {
        adapter.setTabIndex(currentTab);

        if (mTabViewContainer.isShown()) {
            mListView.setSelectionFromTop(0, -scrollThreshold);
        }
        if (endReachedByTab.get(currentTab)) {
            footerView.setState(3);
        }
    }

    /**
     * Before the first load the adapter is null, and broadcasts are ignored.
     */
    private GlobalBroadcastManager.LikeReceiver likeReceiver =
            new GlobalBroadcastManager.LikeReceiver() {

                @Override
                public void onLikeChanged(String imageId, Boolean isLike, Boolean broadcast) {

                    if (adapter != null) {
                        adapter.updateLikeState(imageId, isLike,
                                broadcast);
                    }
                }
            };

    private GlobalBroadcastManager.CommentReceiver commentReceiver =
            new GlobalBroadcastManager.CommentReceiver() {

                @Override
                public void onComment(String imageId, int count) {

                    if (adapter != null) {
                        adapter.setCommentCount(imageId, count);
                    }
                }
            };

    /**
     * Deletes one of the user's own images. It is skipped while another load runs, when there is
     * no user, or when the image's owner differs. The shared loading flag and the progress dialog
     * stay on until the response arrives.
     */
    private void deleteImage(final ShowWallImage image) {
        if (loading) {
            return;
        }

        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null || !user.userId.equals(image.user.userId)) {
            return;
        }

        loading = true;

        progressDialog.show();

        PairQueryRequest request = new PairQueryRequest(image.wallId, image.id,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {

                        loading = false;

                        progressDialog.dismiss();

                        // Any status other than the expected one shows the server's message and
                        // leaves the row in place.
                        if (!response.status.equals(StringDecoder.decode(""))) {
                            Toast.makeText(ShowWallEventDetailActivity.this, response.message,
                                    Toast.LENGTH_SHORT).show();

                            return;
                        }

                        // Otherwise the row is removed and other screens are told about the
                        // deletion.
                        adapter.removeImageById(image.id);
                        adapter.notifyDataSetChanged();

                        GlobalBroadcastManager.getInstance().sendDeleteWallImage(image.id);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;

                progressDialog.dismiss();
                showError(error);
            }
        });
        request.setLoginUser(user);
        execute(request);
    }

}
