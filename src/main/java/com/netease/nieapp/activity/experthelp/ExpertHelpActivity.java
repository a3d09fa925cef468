/*
 * Shows an expert help page: a header with the expert's profile, a tab strip in the header and a
 * pinned copy of it, and a list that shows either an intro web page, a paged question list or a
 * single placeholder row. onCreate builds the list's headers and footer and then calls
 * onSelectionChanged. That method starts the profile, expert-users and first-page requests at the
 * same time; the profile response creates the adapter, and the question responses fill the shared
 * `questions` list. Only one question load runs at a time, gated by loadType. A question coming
 * back from the ask screen waits in pendingAction until both dataLoaded and adapterReady are set.
 * Locally written questions move through statuses 1/3 (sending), 2/4 (failed) and 0 (confirmed by
 * the server), and PendingQuestionStore keeps each one, keyed by its local time, until the server
 * accepts it. Scrolling drives the toolbar's opacity, whether the pinned tab strip is visible, and
 * whether the ask button is slid in or out.
 */
package com.netease.nieapp.activity.experthelp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.adapter.LineUpAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.WebFragment;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.expert.ExpertPostBrief;
import com.netease.nieapp.model.expert.ExpertPostDetail;
import com.netease.nieapp.model.expert.ExpertProfile;
import com.netease.nieapp.model.expert.ExpertQuestionList;
import com.netease.nieapp.model.expert.ExpertUsers;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ExpertQuestionsRequest;
import com.netease.nieapp.network.GameDetailRequest;
import com.netease.nieapp.network.PostContentRequest;
import com.netease.nieapp.network.UserInfoRequest;
import com.netease.nieapp.storage.PendingQuestionStore;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.ColorUtils;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.ShareHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.experthelp.ExpertHelpHeaderView;
import com.netease.nieapp.view.experthelp.QuestionAndAnswerRegionRefreshView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.ExpertTagSpan;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.window.RefreshTipPopupWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The header and adapter callbacks all read and write this activity's fields directly, so every
 * method here runs on the main thread and shares the same state.
 */
public class ExpertHelpActivity extends BaseActivity {


    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.tabview)
    TabView mTabView;
    @Bind(R.id.toolbar_shadow)
    View mToolbarShadow;
    @Bind(R.id.tab_shadow)
    View mTabShadow;
    @Bind(R.id.ask_btn)
    View mAskBtn;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    /**
     * Serves as both the index of the question tab in each strip and adapter mode 1, the question
     * list.
     */
    private static final int FEATURED = 1;

    /**
     * Every question request asks for this many items, and a page that comes back shorter ends
     * paging.
     */
    private static final int PAGE_SIZE = 30;
    private static final int LOAD_REFRESH = 2;
    private static final int LOAD_FIRST = 1;
    private static final int LOAD_MORE = 3;
    /**
     * DO_NOTHING (0) means no load is running. The same value is also the adapter's starting mode,
     * which shows the intro page.
     */
    private static final int DO_NOTHING = 0;
    LoadingFooterView footerView;
    /**
     * Holds the kind of load currently in flight. tryAcquireLoad sets it, finishLoading puts it
     * back to DO_NOTHING, and the response callbacks read it to decide between replacing and
     * appending, toast and footer errors, and whether to collapse the refresh view.
     */
    private int loadType;

    String helpId;

    private QuestionAndAnswerRegionRefreshView refreshView;

    private boolean tabTipShown;
    /**
     * dataLoaded is set after a question page arrives and adapterReady after the profile response
     * builds the adapter. pendingAction runs only when both are true.
     */
    boolean dataLoaded;
    private boolean adapterReady;
    Runnable pendingAction;
    /**
     * These hold the values from the previous onListScrolled call. A change larger than
     * scrollThreshold pixels in the top child's offset decides whether the ask button is shown or
     * hidden.
     */
    private int lastScrollState;
    private int lastScrollTop;
    private int scrollThreshold;
    ExpertHelpHeaderView headerView;

    private int statusBarColor;
    private int primaryDarkColor;

    ExpertHelpAdapter adapter;
    private BasicUser expertUser;
    private int toolbarBgColor;

    private String expertName;
    private int toolbarTitleColor;

    ShareData shareData;
    boolean hasMore = true;

    List<ExpertPostDetail> questions;

    /**
     * Stays -1 until the header's first layout measures it. updateToolbarAlpha and onListScrolled
     * skip their toolbar work while it is -1.
     */
    private int headerHeight = -1;

    private boolean toolbarHidden;

    /**
     * Header bottom position at which the toolbar starts to fade in. It is computed in the
     * header's layout listener.
     */
    private int toolbarFadeStart;

    /**
     * Both flags let only one slide animation of the ask button run at a time. askBtnVisible
     * changes only when an animation ends.
     */
    boolean askBtnVisible = true;
    boolean askBtnAnimating;
    /**
     * Distance from the top of the window to the bottom of the pinned tab strip. When the header's
     * bottom is at or above this line, the header's tabs are covered and the pinned strip takes
     * over.
     */
    private int tabStickyOffset;
    /**
     * Real scroll state from onScrollStateChanged, kept apart from the scrollState parameter of
     * onListScrolled, which carries a position.
     */
    int scrollState;
    private RefreshTipPopupWindow tabTipWindow;

    private final int initialTab = 1;
    boolean showMoreEntry;

    /**
     * Each strip's tab listener calls onTabSelected with the other strip, so that strip is set to
     * the same index. This keeps the header strip and the pinned strip in step.
     */
    private void bindTabClicks() {
        //绑定tab的点击事件
        headerView.getTabView().addTab(headerView.getDetailTabString(), new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onTabSelected(mTabView, 0);
            }
        });
        // The label shows the question count, for example "(5)", only if questions were already
        // loaded when the tabs were built; loadQuestions relabels the tab later.
        headerView.getTabView().addTab("问答专区" + getQuestionCountSuffix(), new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onTabSelected(mTabView, 1);
            }
        });
        // Tapping the question tab while the strip already reports it as selected scrolls back to
        // the list start and refreshes, instead of switching tabs.
        headerView.getTabView().setOnItemClickListener(new TabView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                if (headerView.getTabView().getCurrentSelectedIndex() == FEATURED && index == FEATURED) {
                    scrollToTop();
                }
            }
        });
        mTabView.addTab(headerView.getDetailTabString(), new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onTabSelected(headerView.getTabView(), 0);
            }
        });
        mTabView.addTab("问答专区" + getQuestionCountSuffix(), new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onTabSelected(headerView.getTabView(), FEATURED);
            }
        });
        mTabView.setOnItemClickListener(new TabView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                if (mTabView.getCurrentSelectedIndex() == FEATURED && index == FEATURED) {
                    // Posting delays the scroll and refresh until the current tap has finished
                    // being handled.
                    mList.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToTop();
                        }
                    });
                }
            }
        });
    }

    LoginUser loginUser;

    boolean isQuestionListEmpty() {
        // A list that has not loaded yet (null) counts as empty, the same as one with zero items.
        return questions == null || questions.isEmpty();
    }

    private String getQuestionCountSuffix() {
        // For example, 5 questions give "(5)"; a null or empty list gives an empty suffix, so the
        // tab shows the bare label.
        return questions == null || questions.size() == 0 ? "" : "(" + questions.size() + ")";
    }

    /**
     * Loads the whole page from scratch and is also the loading view's retry action. It fires the
     * profile request, the expert-users request and the first question page in parallel, and the
     * responses may arrive in any order.
     */
    private void onSelectionChanged() {
        mLoadingView.setState(1);
        execute(new UserInfoRequest(helpId,
                new Response.Listener<ExpertProfile>() {
                    @Override
                    public void onResponse(ExpertProfile data) {
                        // On bad data the method stops before the adapter is created, so
                        // adapterReady stays false and any pending question keeps waiting.
                        if (data == null || data.sanitize() == null) {
                            mLoadingView.setFailed("服务器数据有误");
                            return;
                        }
                        mLoadingView.setState(0);
                        mAskBtn.setVisibility(View.VISIBLE);
                        mToolbar.setTitle(data.title);
                        shareData = data.shareData;
                        // Rebuilds the options menu so onCreateOptionsMenu can show the share item
                        // now that shareData is set.
                        supportInvalidateOptionsMenu();

                        headerView.setProfile(data, showMoreEntry);
                        expertUser = data.expert;
                        headerView.setExpertId(data.expert.userId);
                        bindTabClicks();
                        // The header's height is known only after layout. The listener removes
                        // itself, so this measuring runs once per profile response.
                        // toolbarFadeStart is the header height minus the banner height plus the
                        // toolbar height, with the status bar height added on Lollipop.
                        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ViewUtils2.removeGlobalLayoutListenerCompat(headerView, this);
                                headerHeight = headerView.getHeight();
                                toolbarFadeStart = headerHeight - headerView.getBannerHeight() + getResources().getDimensionPixelSize(R.dimen
                                        .toolbar_default_height);
                                if (DeviceUtils.isLollipop()) {
                                    toolbarFadeStart += ViewUtils2.getStatusBarHeight(getHostActivity());
                                }
                                tabTipWindow.dismiss();
                            }
                        });
                        // Tapping the cover performs a click on the pinned strip's question tab,
                        // so it follows the same path as a real tab tap.
                        headerView.getCover().setOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View v) {
                                TextView tab = mTabView.getTab(FEATURED);
                                if (tab != null) {
                                    tab.performClick();
                                }
                            }
                        });
                        // Replaces the LineUpAdapter set in onCreate. The expertDetail value
                        // becomes the article id of the intro web page.
                        adapter = new ExpertHelpAdapter(data.expertDetail);
                        // onTabSelected records the question tab as visited for this helpId. A
                        // returning visitor therefore opens straight on the question list, while a
                        // first visit starts on the adapter's intro mode.
                        if (UserStore.getInstance().hasShownGodDetail(helpId)) {
                            headerView.getTabView().setSelected(FEATURED);
                            mTabView.setSelected(FEATURED);
                            setListMode(FEATURED);
                        }
                        mList.setAdapter(adapter);

                        // Whichever of this response and the first question page finishes second
                        // runs the pending question, so the order of the two responses does not
                        // matter.
                        adapterReady = true;
                        if (dataLoaded && pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadingView.setFailed(getErrorMessage(error));
                    }
                }));
        // Only the header uses this result. A failure passes null, so the header can show its
        // state without expert users.
        execute(new GameDetailRequest(helpId,
                new Response.Listener<ExpertUsers>() {
                    @Override
                    public void onResponse(ExpertUsers expertDetail) {
                        if (expertDetail != null && expertDetail.sanitize() != null) {
                            headerView.setExpertUsers(expertDetail);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        headerView.setExpertUsers(null);
                    }
                }));
        // The question page is requested without waiting for the profile, so questions may arrive
        // before the adapter exists.
        loadFirstPage();
    }

    /**
     * Decides whether the list must scroll before a refresh. The target scroll puts the header's
     * top at tabStickyOffset - headerHeight, which is where its bottom meets the pinned strip. If
     * the header is exactly there, or lower but the rows do not fill the list's height, the
     * refresh starts at once. If the header is higher or scrolled away, the list scrolls first and
     * the refresh follows after 200 ms.
     */
    private void scrollToTop() {
        int firstIdx = mList.getFirstVisiblePosition();
        int lastIdx = mList.getLastVisiblePosition();
        boolean scrollEnough = true;
        if (firstIdx == 0 && lastIdx > 0) {
            View firstView = mList.getChildAt(0);
            // If the first child is not the header, nothing happens at all, not even a refresh.
            if (firstView == null || !(firstView instanceof ExpertHelpHeaderView)) return;
            int firstViewTop = firstView.getTop();
            if (firstViewTop == tabStickyOffset - headerHeight) {
                scrollEnough = false;//恰好在顶端了，表示已经完全显示了all了･
            } else if (firstViewTop > tabStickyOffset - headerHeight) {
                View lastView = mList.getChildAt(mList.getChildCount() - 1);
                if (lastView.getBottom() <= mList.getHeight()) {
                    //没有装满一屏。
                    scrollEnough = false;
                } else {
                    scrollEnough = true;
                }
            } else {
                //还没刷到
                scrollEnough = true;
            }
        }
        if (scrollEnough) {
            // The 200 ms delay lets the smooth scroll run before the refresh view starts to
            // expand.
            mList.smoothScrollToPositionFromTop(0, -headerHeight + tabStickyOffset);
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshQuestions();
                }
            }, 200);
        } else {
            refreshQuestions();
        }
    }

    /**
     * The refresh view always expands first. If another load holds the gate, it collapses again
     * right away. Otherwise finishLoading collapses it when the response is handled.
     */
    void refreshQuestions() {
        refreshView.animateExpand();
        if (!tryAcquireLoad(LOAD_REFRESH)) {
            refreshView.animateCollapse();
        } else {
            loadQuestions(0, PAGE_SIZE);
        }
    }

    private boolean loadFirstPage() {
        if (tryAcquireLoad(LOAD_FIRST)) {
            loadQuestions(0, PAGE_SIZE);
            return true;
        }
        return false;
    }

    /**
     * The offset counts only status 0 questions, because locally merged pending questions are not
     * part of the server's paging. For example, 30 server questions plus 2 failed local ones give
     * an offset of 30, not 32.
     */
    private boolean loadNextPage() {
        if (tryAcquireLoad(LOAD_MORE)) {
            int offset = 0;
            for (ExpertPostDetail question : questions) {
                if (question.status == 0) {
                    offset++;
                }
            }
            loadQuestions(offset, PAGE_SIZE);
            return true;
        }
        return false;
    }

    /**
     * This is the single-load gate: it succeeds only while no load is in flight. Only
     * finishLoading releases it, and every response path calls that.
     */
    private boolean tryAcquireLoad(int loadType) {
        if (this.loadType != DO_NOTHING) {
            return false;
        } else {
            this.loadType = loadType;
            return true;
        }
    }

    /**
     * Callers must win tryAcquireLoad first, because both callbacks branch on loadType and clear
     * it only when they finish.
     */
    private void loadQuestions(int offset, int count) {
        // Non-refresh loads use -1, so the elapsed time is the whole current time and the computed
        // delay is 0.
        final long startTime = loadType == LOAD_REFRESH ? System.currentTimeMillis() : -1;
        execute(new ExpertQuestionsRequest(helpId, offset, count,
                new Response.Listener<ExpertQuestionList>() {
                    @Override
                    public void onResponse(final ExpertQuestionList list) {
                        long nowTime = System.currentTimeMillis();
                        // A refresh answered in 150 ms is held back another 250 ms, so the refresh
                        // view stays at least 400 ms. An answer after 500 ms gets no delay.
                        long delayTime = nowTime - startTime < 400 ? 400 - (nowTime - startTime) : 0;
                        //refresh至少显示400ms,防止闪屏,其他两种load类型不需要delay
                        mList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Invalid data releases the gate but leaves dataLoaded untouched,
                                // so a waiting question keeps waiting.
                                if (ParamChecker.isInvalid(list)) {
                                    showError(getResources().getString(R.string.loading__invalid_data));
                                    finishLoading();
                                    return;
                                }
                                // The expert tag becomes the prefix that Holder.bind puts before
                                // every answer.
                                expertName = list.expertTag;
                                // A first page or a refresh replaces the list and then merges back
                                // the locally stored pending questions. A next page is appended
                                // instead.
                                if (loadType != LOAD_MORE) {
                                    questions = list.questions;
                                    //把未完成的question也显示
                                    mergeQuestions(PendingQuestionStore.getInstance().getQuestions(helpId));
                                    // With nothing to show, the question mode falls back to the
                                    // placeholder row. The load still counts as done, so a waiting
                                    // question can run.
                                    if (questions.size() == 0) {
                                        footerView.setState(0);
                                        if (adapter != null && adapter.getMode() == FEATURED) {
                                            setListMode(2);
                                        }
                                        finishLoading();
                                        dataLoaded = true;
                                        if (adapterReady && pendingAction != null) {
                                            pendingAction.run();
                                            pendingAction = null;
                                        }
                                        return;
                                    } else if (adapter != null && adapter.getMode() == 2) {
                                        setListMode(FEATURED);
                                    }
                                } else {
                                    appendQuestions(list.questions);
                                }
                                // The tabs are relabelled only when the server's count is
                                // non-zero. The suffix itself comes from the local list size,
                                // which includes pending questions.
                                if (list.count != 0) {
                                    TextView tab = headerView.getTabView().getTab(FEATURED);
                                    if (tab != null) {
                                        tab.setText(String.format("问答专区%s", getQuestionCountSuffix()));
                                    }
                                    tab = mTabView.getTab(FEATURED);
                                    if (tab != null) {
                                        tab.setText(String.format("问答专区%s", getQuestionCountSuffix()));
                                    }
                                }
                                // A short page sets hasMore to false, which stops the scroll
                                // listener from loading more. The footer gets state 3 for a short
                                // page and state 0 otherwise.
                                if (list.questions.size() < PAGE_SIZE) {
                                    hasMore = false;
                                    footerView.setState(3);
                                } else {
                                    hasMore = true;
                                    footerView.setState(0);
                                }
                                finishLoading();
                                //刷新成功后把pending的action进行。
                                dataLoaded = true;
                                if (adapterReady && pendingAction != null) {
                                    pendingAction.run();
                                    pendingAction = null;
                                }
                            }
                        }, delayTime);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        long nowTime = System.currentTimeMillis();
                        //refresh至少显示400ms,防止闪屏,其他两种load类型不需要delay
                        long delayTime = nowTime - startTime < 400 ? 400 - (nowTime - startTime) : 0;
                        mList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showError(new ErrorToaster(getHostActivity()).getErrorMessage(error));
                                finishLoading();
                            }
                        }, delayTime);
                    }
                }));
        // A refresh shows progress through the refresh view, so only first-page and next-page
        // loads put the footer into state 1.
        if (loadType == LOAD_FIRST || loadType == LOAD_MORE) {
            footerView.setState(1);
        }
    }

    /**
     * Must run after showError, because showError also branches on loadType, which is cleared
     * here.
     */
    private void finishLoading() {
        if (loadType == LOAD_REFRESH) {
            refreshView.animateCollapse();
        }
        loadType = DO_NOTHING;
    }

    /**
     * A refresh error is shown as a toast, keeping the list already on screen. First-page and
     * next-page errors go to the footer, whose retry button loads again.
     */
    private void showError(String message) {
        if (loadType == LOAD_REFRESH) {
            Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            footerView.setFailed(message);
        }
    }

    /**
     * Index 0 shows the intro page and resets the refresh view. Any other index selects the
     * question tab, records the visit for this helpId, and scrolls so the header's bottom lines up
     * with the pinned strip.
     */
    private void onTabSelected(TabView tabView, int index) {
        tabView.setSelected(index == 0 ? 0 : 1);
        setListMode(index);
        if (index == 0) {
            refreshView.reset();
            if (tabView == headerView.getTabView()) {
                tabTipWindow.dismiss();
            }
        } else {
            UserStore.getInstance().setGodDetailShown(helpId);
            tabTipWindow.dismiss();
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mList.smoothScrollToPositionFromTop(0, -headerHeight + tabStickyOffset);
                }
            });
        }
    }

    /**
     * The listener in onCreate passes firstVisibleItem as scrollState, so scrollState == 0 means
     * the header row is still the first visible item. lastScrollState tracks that position between
     * calls.
     */
    public void onListScrolled(AbsListView view, int scrollState) {
        if (refreshView != null && refreshView.isAnimating()) {
            return;//刷新中
        }
        // Once the header's bottom passes the sticky line or the header row scrolls away, the
        // toolbar is updated once and marked hidden. Later calls skip the update until the header
        // is back.
        if (headerHeight != -1 && (headerView.getBottom() <= tabStickyOffset || scrollState != 0)) {
            if (!toolbarHidden) {
                updateToolbarAlpha(scrollState);
                toolbarHidden = true;
            }
        } else {
            updateToolbarAlpha(scrollState);
            toolbarHidden = false;
        }

        View topChild = view.getChildAt(0);
        int scrollTop = topChild == null ? 0 : topChild.getTop();
        // While the first visible row stays the same, only a pixel move larger than
        // scrollThreshold counts. For example, with a threshold of 10, a top offset going from -20
        // to -40 hides the button.
        if (scrollState == lastScrollState) {
            if (Math.abs(scrollTop - lastScrollTop) > scrollThreshold) {
                if (scrollTop > lastScrollTop) {
                    showAskButton();
                } else if (scrollTop < lastScrollTop) {
                    hideAskButton();
                    //只在向下滚的时候显示
                    if (mTabView.isShown() && !tabTipShown && adapter.getMode() == FEATURED
                            && this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        showTabTip();
                    }
                }
            }
        } else {
            // A change in the first visible position decides without the threshold: a larger index
            // hides the button, a smaller one shows it.
            if (scrollState > lastScrollState) {
                hideAskButton();
                if (mTabView.isShown() && adapter.getMode() == FEATURED && !tabTipShown) {
                    showTabTip();
                }
            } else if (scrollState < lastScrollState) {
                showAskButton();
            }
        }
        lastScrollState = scrollState;
        lastScrollTop = scrollTop;
    }

    /**
     * The flag is set both in memory and in UserStore, which onCreate reads back. The tip is
     * centred under the pinned question tab: an anchor 200 px wide and a tip 120 px wide give an x
     * offset of 40. It is shown from a post so the anchor has its size, and it is dismissed after
     * 3 s.
     */
    private void showTabTip() {
        tabTipShown = true;
        UserStore.getInstance().setGodHelpMeRefreshHintShown(true);
        final View anchorView = mTabView.getContainer().getChildAt(FEATURED);
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    tabTipWindow.showAsDropDown(anchorView, (anchorView.getWidth() - tabTipWindow.getContentWidth()) / 2, 0);
                }
            }
        });
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    tabTipWindow.dismiss();
                }
            }
        }, 3000);
    }


    /**
     * Besides answering the question, this refreshes loginUser, which applyPostResult and
     * submitQuestion later use for the store key.
     */
    private boolean isLoggedIn() {
        loginUser = LoginManager.getInstance().getCurrentUser();
        return loginUser != null;
    }


    /**
     * When nobody is logged in, the question is dropped without any feedback.
     */
    private void askQuestion(final String question, String imageUri) {
        if (isLoggedIn()) {
            final ExpertPostDetail q = new ExpertPostDetail();
            q.user = loginUser.toBasicUser();
            q.content = question;
            // The time is in seconds and also serves as the question's key in PendingQuestionStore
            // until the server returns its own time.
            q.time = System.currentTimeMillis() / 1000;
            q.images = new ArrayList<>();
            if (!TextUtils.isEmpty(imageUri)) {
                q.images.add(imageUri);
            }
            // A question with an image starts at status 3 (upload first); a text-only one starts
            // at status 1 (post directly).
            q.status = q.images.size() > 0 ? 3 : 1;
            sendQuestion(loginUser, q, false);

        }
    }

    /**
     * A new question goes in after the featured ones, and the list jumps so its row sits just
     * below the pinned strip; the header view count is added because setSelectionFromTop counts
     * headers. A resend only redraws the row that is already there. Statuses other than 1 and 3
     * send nothing.
     */
    private void sendQuestion(final LoginUser loginUser, final ExpertPostDetail q, boolean isResend) {
        int position = 0;
        if (!isResend) {
            headerView.getTabView().setSelected(FEATURED);
            mTabView.setSelected(FEATURED);
            position = insertQuestion(q);
            setListMode(FEATURED);
            final int finalPosition = position;
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mList.setSelectionFromTop(finalPosition + mList.getHeaderViewsCount(), tabStickyOffset);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        switch (q.status) {
            case 1:
                postQuestion(loginUser, q);
                break;
            case 3:
                uploadImageThenPost(loginUser, q);
                break;
            default:
                break;
        }
    }

    /**
     * Any answer other than status "ok", and any network error, goes through submitQuestion. That
     * marks the row as failed and stores it for a retry.
     */
    private void postQuestion(final LoginUser loginUser, final ExpertPostDetail question) {
        PostContentRequest request = new PostContentRequest(helpId,
                question.content,
                question.images,
                new Response.Listener<ExpertPostBrief>() {
                    @Override
                    public void onResponse(final ExpertPostBrief data) {
                        if (!"ok".equals(data.status)) {
                            submitQuestion(question);
                            Toast.makeText(getHostActivity(), "提问失败", Toast.LENGTH_SHORT).show();
                        } else {
                            applyPostResult(data, question);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        submitQuestion(question);
                        Toast.makeText(getHostActivity(), "提问失败", Toast.LENGTH_SHORT).show();
                    }
                });
        request.setLoginUser(loginUser);
        execute(request);
    }

    /**
     * The pending record is deleted before post.time is overwritten, because the local time is its
     * key; in the other order, the record would stay in the store. Setting status 0 makes the row
     * clickable and its image open the gallery.
     */
    private void applyPostResult(ExpertPostBrief data, ExpertPostDetail post) {
        PendingQuestionStore.getInstance().deleteQuestion(loginUser.nieUid, helpId, post.time);
        post.id = data.id;
        post.user = data.user;
        post.time = data.time;
        post.content = data.content;
        post.commentCount = data.commentCount;
        post.featured = data.featured;
        post.status = 0;
        setListMode(FEATURED);
    }

    /**
     * images[0] holds a local file URI here. On success, the stored record is replaced by one with
     * the upload info and status 2. If the activity is finishing, the question is not posted and
     * stays stored as failed; a retry then posts it without uploading again.
     */
    private void uploadImageThenPost(final LoginUser loginUser, final ExpertPostDetail question) {
        final File file = new File(Uri.parse(question.images.get(0)).getPath());
        PhotoUtils.uploadFileAsync(loginUser, file, new PhotoUtils.UploadCallback() {
            @Override
            public void onSuccess(final FilePickerUploadInfo filePickerUploadInfo) {
                PendingQuestionStore.getInstance().deleteQuestion(ExpertHelpActivity.this.loginUser.nieUid, helpId, question.time);
                PendingQuestionStore.getInstance().saveQuestion(ExpertHelpActivity.this.loginUser.nieUid, helpId, question.content, filePickerUploadInfo, 2, question.time);
                // The thumbnail and the disk-cache entry are filed under the remote sized URL, so
                // the row can show the picture without downloading it.
                int imageSize = getResources().getDimensionPixelSize(R.dimen.expert_help__question_image_size);
                String imageUrl = ImageUrls.jpegUrl(filePickerUploadInfo.url, imageSize, imageSize);
                PhotoUtils.loadThumbnail(imageSize, imageSize, imageUrl, question.images.get(0));
                FileInputStream imageStream = null;
                try {
                    imageStream = new FileInputStream(file);
                    AppImageLoader.getInstance().getDiskCache().save(imageUrl, imageStream, new com.nostra13.universalimageloader.utils.IoUtils.CopyListener() {
                        @Override
                        public boolean onBytesCopied(int oldProgress, int newProgress) {
                            // The local file is deleted when the two progress values passed in are
                            // equal. Returning true lets the copy continue.
                            if (oldProgress == newProgress) {
                                file.delete();
                            }
                            return true;
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    com.nostra13.universalimageloader.utils.IoUtils.closeSilently(imageStream);
                }
                // The row switches to the uploaded URL and its auth and moves to status 1, so
                // postQuestion sends the remote image.
                if (!isFinishing()) {
                    //界面已关闭就不再提问了
                    question.status = 1;
                    question.images.set(0, filePickerUploadInfo.url);
                    question.fpAuth = new ArrayList<>();
                    question.fpAuth.add(filePickerUploadInfo.auth);
                    postQuestion(loginUser, question);
                }
            }

            @Override
            public void onError(int errnum, String errMsg) {
                // A failed upload moves status 3 to 4, and the error message from the uploader is
                // shown.
                submitQuestion(question);
                Toast.makeText(getHostActivity(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submitQuestion(ExpertPostDetail question) {
        // Status 1 becomes 2, and any other status becomes 4; for example, a failed upload at 3
        // becomes 4. The old record is deleted and saved again with the new status under the same
        // time key. If images[0] is set, it goes into the upload info: the local URI when the
        // upload failed, or the remote URL and auth when the post failed after the upload.
        question.status = question.status == 1 ? 2 : 4;
        setListMode(FEATURED);
        String photoPath = question.images != null && question.images.size() > 0 ? question.images.get(0) : null;
        PendingQuestionStore.getInstance().deleteQuestion(loginUser.nieUid, helpId, question.time);
        FilePickerUploadInfo uploadInfo = null;
        if (photoPath != null) {
            uploadInfo = new FilePickerUploadInfo();
            uploadInfo.url = photoPath;
            if (question.fpAuth != null) {
                uploadInfo.auth = question.fpAuth.get(0);
            }
        }
        PendingQuestionStore.getInstance().saveQuestion(loginUser.nieUid, helpId, question.content, uploadInfo, question.status, question.time);
    }

    /**
     * Request code 1 is the one onActivityResult checks for.
     */
    @OnClick(R.id.ask_btn)
    public void onAsk() {
        AskActivity.start(getHostActivity(), 1);
    }

    public static void start(Context packageContext, String helpId, boolean enableMoreButton) {
        start(packageContext, helpId, enableMoreButton, null);
    }

    /**
     * The two extras are the ones onCreate reads. The short form above passes no request code.
     */
    public static void start(Context packageContext, String helpId, boolean enableMoreButton, Integer requestCode) {
        Intent intent = new Intent(packageContext, ExpertHelpActivity.class);
        intent.putExtra("help_id", helpId);
        intent.putExtra("show_more_entry", enableMoreButton);
        startActivityWithRequestCode(packageContext, intent, requestCode);
    }


    /**
     * Does nothing until the header has been measured, or when the fade range is zero, which would
     * divide by zero. With headerHeight 600, toolbarFadeStart 400 and header bottom 500 at
     * position 0, alpha is 255 - (100*255)/200 = 128. A header bottom below 400, or any
     * scrolled-away position, gives 255.
     */
    private void updateToolbarAlpha(int scrollState) {
        if (headerHeight == -1 || headerHeight == toolbarFadeStart) {
            return;
        }
        int alpha;
        if (headerView.getBottom() >= headerHeight) {
            alpha = 0;
        } else if (headerView.getBottom() >= toolbarFadeStart && scrollState == 0) {
            alpha = 255 - ((headerView.getBottom() - toolbarFadeStart) * 255) / (headerHeight - toolbarFadeStart);
        } else {
            alpha = 255;
        }
        mToolbar.setBackgroundColor(ColorUtils.combineAlphaAndColor(alpha, toolbarBgColor));
        mToolbar.setTitleTextColor(ColorUtils.combineAlphaAndColor(alpha, toolbarTitleColor));
        // The status bar blends from the see-through colour to the dark primary colour in step
        // with the toolbar's alpha.
        ViewUtils2.setStatusBarColor(getWindow(), ColorUtils.blendColors(statusBarColor, primaryDarkColor, alpha / 255f));
        if (alpha == 255) {
            mToolbarShadow.setVisibility(View.VISIBLE);
        } else {
            mToolbarShadow.setVisibility(View.GONE);
        }
        // The pinned strip is hidden only while the header row is first and its bottom is still
        // below the sticky line, because then the header's own tabs are visible.
        if (headerView.getBottom() > tabStickyOffset && scrollState == 0) {
            mTabView.setVisibility(View.GONE);
            mTabShadow.setVisibility(View.GONE);
            tabTipWindow.dismiss();
        } else {
            mTabView.setVisibility(View.VISIBLE);
            mTabShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the button down by its height plus its bottom margin, which moves it fully off
     * screen. A call that comes in during an animation is dropped, not queued.
     */
    private void hideAskButton() {
        if (askBtnAnimating || !askBtnVisible) {
            return;
        }
        askBtnAnimating = true;
        float hideDistance = mAskBtn.getHeight() + ((ViewGroup.MarginLayoutParams) mAskBtn.getLayoutParams()).bottomMargin;
        ObjectAnimator askBtnSlideOutAnim = ObjectAnimator.ofFloat(mAskBtn, "translationY", hideDistance);
        askBtnSlideOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                askBtnVisible = false;
                askBtnAnimating = false;
            }
        });
        askBtnSlideOutAnim.start();
    }

    private void showAskButton() {
        if (askBtnAnimating || askBtnVisible) {
            return;
        }
        askBtnAnimating = true;
        ObjectAnimator askBtnSlideInAnim = ObjectAnimator.ofFloat(mAskBtn, "translationY", 0);
        askBtnSlideInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                askBtnVisible = true;
                askBtnAnimating = false;
            }
        });
        askBtnSlideInAnim.start();
    }

    /**
     * Expects questions to exist already, which a first page or refresh guarantees. The adapter is
     * notified only in question mode, because the other modes do not read the list.
     */
    public void appendQuestions(List<ExpertPostDetail> questions) {
        this.questions.addAll(questions);
        if (adapter != null && adapter.getMode() == FEATURED) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 插入一条问题，排在featured之后，普通帖子的最前面
     */
    public int insertQuestion(ExpertPostDetail question) {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        // For [featured, featured, normal], the loop stops at 2, so the new question becomes the
        // third item.
        int position = 0;
        while (position < questions.size()) {
            if (!questions.get(position).featured) break;
            position++;
        }
        questions.add(position, question);
        return position;
    }

    /**
     * Requires the adapter to exist. Asking for question mode with an empty list gives mode 2
     * instead. The footer shows only in question mode.
     */
    public void setListMode(int mode) {
        if (mode == FEATURED && isQuestionListEmpty()) {
            mode = 2;
        }
        adapter.setMode(mode);
        setFooterVisible(mode == FEATURED);
    }

    public void setFooterVisible(boolean v) {
        footerView.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    /**
     * Mode 0 shows a single row with the intro web page, mode 1 one row per question, and mode 2 a
     * single placeholder row. The rows read the activity's questions list directly.
     */
    public class ExpertHelpAdapter extends BaseAdapter {

        private WebFragment introFragment;

        private int mode = DO_NOTHING;

        private FrameLayout emptyContainer;

        /**
         * The article id is embedded in the JSON argument string. The fragment is created once and
         * reused each time mode 0 is shown.
         */
        public ExpertHelpAdapter(String articleId) {
            introFragment = WebFragment.newInstance("",
                    "{\"article_id\":\"" + articleId + "\"}",
                    false,
                    "html://html/ps/html/expert_intro.html",
                    "f2f2f2", true);
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            switch (mode) {
                case FEATURED:
                    return questions == null ? 0 : questions.size();
                case 2:
                    return 1;
                case DO_NOTHING:
                    return 1;
                default:
                    return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            switch (mode) {
                // The container is created once with the id R.id.container. The fragment
                // transaction is posted so it runs after getView returns the container to the
                // list.
                case 0:
                    if (emptyContainer == null) {
                        emptyContainer = new FrameLayout(parent.getContext());
                        emptyContainer.setId(R.id.container);
                        mList.post(new Runnable() {
                            @Override
                            public void run() {
                                getSupportFragmentManager().beginTransaction().replace(R.id.container, introFragment).commit();
                            }
                        });
                    }
                    view = emptyContainer;
                    break;
                case FEATURED:
                    Holder holder;
                    // A recycled view is reused only when its tag is a Holder, because views from
                    // the intro or placeholder modes can also be handed back.
                    if (null == convertView || null == convertView.getTag() || !(convertView.getTag() instanceof Holder)) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
                        holder = new Holder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (Holder) convertView.getTag();
                    }
                    holder.bind(questions.get(position), position);
                    view = convertView;
                    break;
                case 2:
                    // The placeholder is inflated anew on each call and is never recycled.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_shafa, parent, false);
                    break;
                default:
                    view = null;
                    break;
            }
            return view;
        }

        /**
         * Holds one question row's views. Its fields are filled through ButterKnife when the
         * holder is constructed.
         */
        class Holder {

            @Bind(R.id.question)
            TextView questionView;
            @Bind(R.id.image)
            ImageView image;
            @Bind(R.id.answer)
            TextView answerView;
            @Bind(R.id.essence)
            ImageView essence;
            @Bind(R.id.user_icon)
            HeadIconImageView userIcon;
            @Bind(R.id.user_name)
            TextView userName;
            @Bind(R.id.time)
            TextView time;
            @Bind(R.id.comment_count)
            TextView commentCount;
            @Bind(R.id.comment_image)
            ImageView commentImage;
            @Bind(R.id.separator)
            View separator;
            @Bind(R.id.retry_container)
            View retryBlock;
            @Bind(R.id.retry_container_fade)
            View retryBlockFade;
            @Bind(R.id.opt_retry)
            View retryBtn;
            @Bind(R.id.opt_remove)
            View removeBtn;
            @Bind(R.id.top_divider)
            View topDivider;
            public FrameLayout itemView;

            public Holder(View itemView) {
                this.itemView = (FrameLayout) itemView;
                ButterKnife.bind(this, itemView);
            }

            public void bind(final ExpertPostDetail question, final int position) {
                // Every call rebinds, so changed fields and shifted positions are always shown.
                {
                    essence.setVisibility(question.featured ? View.VISIBLE : View.INVISIBLE);
                    AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(question.user.avatar), userIcon,
                            AppImageLoader.getInstance().getAvatarOptions());
                    userIcon.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            UserHomePageActivity.start(v.getContext(), question.user.userId);
                        }
                    });
                    // Posts by the expert get the expert tag colour as the avatar border. Setting
                    // a colour in both branches resets recycled rows.
                    if (expertUser != null && question.user.userId.equals(expertUser.userId)) {
                        //覆盖掉userIcon里面的边框颜色资源
                        userIcon.setBorderColor(ContextCompat.getColor(getHostActivity(), R.color.tag_expert_color));
                    } else {
                        userIcon.setBorderColor(ContextCompat.getColor(getHostActivity(), R.color.expert_help_header_cover_headicon_border));
                    }
                    userName.setText(question.user.nickname);
                    time.setText(StringUtils.formatRelativeTime(question.time, false));
                    commentCount.setText(String.valueOf(question.commentCount));

                    TextViewUtils.setTextWithMetricRefresh(questionView, EmojiUtils.toEmoji(StringUtils.normalizeText(question.content)));

                    String url;
                    if (question.images.size() == 0) {
                        image.setVisibility(View.GONE);
                    } else {
                        // For statuses 3 and 4 the image has not been uploaded yet, so images[0]
                        // is still the local URI and is loaded as it is. Other statuses use the
                        // cached URL at the thumbnail size.
                        if (question.status != 3 && question.status != 4) {
                            //已上传过的用缓存
                            int imageSize = getResources().getDimensionPixelSize(R.dimen.expert_help__question_image_size);
                            url = ImageUrls.getCachedUrl(question.images.get(0), imageSize, imageSize);
                        } else {
                            url = question.images.get(0);
                        }
                        AppImageLoader.getInstance().displayImage(url, image, AppImageLoader.getInstance().getLightPlaceholderOptions());
                        image.setVisibility(View.VISIBLE);
                        // Only questions the server has confirmed open the image gallery; on
                        // pending rows the image is disabled and has no listener.
                        if (question.status == 0) {
                            image.setEnabled(true);
                            HoverHelper.bindHoverClick(getHostActivity(), image, question.images.get(0), new ThrottledClickListener() {
                                @Override
                                protected void onThrottledClick(View v) {
                                    ImageGalleryActivity.launch(getHostActivity(), ImageGallery.fromUrl(question.images.get(0)));
                                }
                            });
                        } else {
                            image.setEnabled(false);
                            image.setOnClickListener(null);
                        }
                    }

                    if (question.answer != null && question.answer.content != null) {
                        separator.setVisibility(View.VISIBLE);
                        answerView.setVisibility(View.VISIBLE);
                        // The answer is prefixed with expertName and a space, and the tag span
                        // covers just the name; for "Ann", the span runs from 0 to 3.
                        SpannableString text = new SpannableString(EmojiUtils.toEmoji(expertName + " " + question.answer.content));
                        text.setSpan(new ExpertTagSpan(getHostActivity()), 0, expertName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextViewUtils.setTextWithMetricRefresh(answerView, text);
                    } else {
                        separator.setVisibility(View.GONE);
                        answerView.setVisibility(View.GONE);
                    }
                    //处理状态相关
                    if (question.status == 2 || question.status == 4) {
                        // Failed questions (status 2 or 4) show the retry overlay in place of the
                        // comment count.
                        retryBlock.setVisibility(View.VISIBLE);
                        retryBlockFade.setVisibility(View.VISIBLE);
                        commentCount.setVisibility(View.GONE);
                        commentImage.setVisibility(View.GONE);
                        retryBtn.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View v) {
                                retryQuestion(question);
                            }
                        });
                        removeBtn.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View v) {
                                // A question that never uploaded (status 4) has its local temp
                                // image deleted. The stored record and the row at the bound
                                // position are removed, and setListMode falls back to the
                                // placeholder if nothing is left.
                                LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
                                if (loginUser != null) {
                                    if (question.status == 4) {
                                        String filePath = question.images.get(0);
                                        File tempFile = new File(Uri.parse(filePath).getPath());
                                        tempFile.delete();
                                    }
                                    PendingQuestionStore.getInstance().deleteQuestion(loginUser.nieUid, helpId, question.time);
                                    questions.remove(position);
                                    setListMode(FEATURED);
                                }
                            }
                        });
                    } else {
                        retryBlock.setVisibility(View.GONE);
                        retryBlockFade.setVisibility(View.GONE);
                        commentCount.setVisibility(View.VISIBLE);
                        commentImage.setVisibility(View.VISIBLE);
                    }
                    // The first row has no divider above it.
                    topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    // A confirmed question opens its detail page when tapped. Sending rows (1 and
                    // 3) are not clickable and use the pressed foreground, and failed rows (2 and
                    // 4) get a transparent foreground.
                    switch (question.status) {
                        case 0:
                            itemView.setOnClickListener(new ThrottledClickListener() {
                                @Override
                                protected void onThrottledClick(View v) {
                                    QuestionDetailActivity.start(v.getContext(), helpId, questions.get(position).id, null);
                                }
                            });
                            itemView.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_news_answer_foreground, getTheme()));
                            break;
                        case 1:
                        case 3:
                            itemView.setOnClickListener(null);
                            itemView.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_news_answer_pressed, getTheme()));
                            break;
                        case 2:
                        case 4:
                            itemView.setOnClickListener(null);
                            itemView.setForeground(ResourcesCompat.getDrawable(getResources(), R.color.transparent, getTheme()));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Turns a failed status back into its sending status: 2 becomes 1 (post again), and 4 becomes
     * 3 (upload again). The row is then resent in place, without being inserted again.
     */
    private void retryQuestion(ExpertPostDetail question) {
        if (isLoggedIn()) {
            switch (question.status) {
                case 2:
                    question.status = 1;
                    break;
                case 4:
                    question.status = 3;
                    break;
                default:
                    break;
            }
            sendQuestion(loginUser, question, true);
        }
    }

    /**
     * Locally pending questions go right before the first non-featured server question. When the
     * server list has no non-featured question, they go at the end.
     */
    public void mergeQuestions(List<ExpertPostDetail> templateQuestions) {
        // Server [F1, F2, N1, N2] with pending [P1] gives [F1, F2, P1, N1, N2]. The pending
        // questions keep the order the store returned them in.
        List<ExpertPostDetail> combinedQuestions = new ArrayList<>();
        boolean templateAdded = false;
        List<ExpertPostDetail> question = questions == null ? new ArrayList<ExpertPostDetail>() : questions;
        for (ExpertPostDetail q : question) {
            if (!q.featured && !templateAdded) {
                for (ExpertPostDetail q1 : templateQuestions) {
                    combinedQuestions.add(q1);
                }
                templateAdded = true;
            }
            combinedQuestions.add(q);
        }
        if (!templateAdded && templateQuestions.size() > 0) {
            for (ExpertPostDetail q : templateQuestions) {
                combinedQuestions.add(q);
            }
        }
        questions = combinedQuestions;
        if (adapter != null && adapter.getMode() == FEATURED) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The ask screen returns the question text and an optional image URI. If both loads are done,
     * the question is sent now; otherwise only the latest result is kept in pendingAction, to run
     * when the second of the profile and question responses arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final String question = data.getStringExtra("question");
            final String questionImageUri = data.getStringExtra("question_image_uri");
            if (dataLoaded && adapterReady) {
                pendingAction = null;
                askQuestion(question, questionImageUri);
            } else {
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        askQuestion(question, questionImageUri);
                    }
                };
            }

        }
    }

    /**
     * Without a help id, the activity finishes before any view, request or receiver is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_help);
        ButterKnife.bind(this);

        setupToolbar(mToolbar);

        helpId = getIntent().getStringExtra("help_id");

        if (helpId == null) {
            finish();
            return;
        }
        showMoreEntry = getIntent().getBooleanExtra("show_more_entry", true);
        scrollThreshold = getResources().getDimensionPixelSize(R.dimen.scroll_diff);
        toolbarBgColor = ContextCompat.getColor(getHostActivity(), R.color.toolbar_bg);
        toolbarTitleColor = ContextCompat.getColor(getHostActivity(), R.color.toolbar_title);
        statusBarColor = ContextCompat.getColor(getHostActivity(), R.color.transparent_statusbar);
        primaryDarkColor = ContextCompat.getColor(getHostActivity(), R.color.colorPrimaryDark);

        // For example, a 168 px toolbar, a 144 px tab strip and a 72 px status bar give a sticky
        // line at 384 px.
        tabStickyOffset = getResources().getDimensionPixelSize(R.dimen.toolbar_default_height) + getResources().getDimensionPixelSize(R.dimen
                .tab_height_secondary);
        if (DeviceUtils.isLollipop()) {
            tabStickyOffset += ViewUtils2.getStatusBarHeight(getHostActivity());
        }

        // On Lollipop the content is drawn under the status bar, so the toolbar is moved down by
        // the status bar's height.
        if (DeviceUtils.isLollipop()) {
            ((RelativeLayout.LayoutParams) mToolbar.getLayoutParams()).topMargin = ViewUtils2.getStatusBarHeight(getHostActivity());
            ViewUtils2.setFullscreenLayout(getWindow());
            ViewUtils2.setStatusBarColor(getWindow(), statusBarColor);
        }
        setupToolbar(mToolbar);
        // The toolbar starts fully see-through and fades in through updateToolbarAlpha as the
        // header scrolls away.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setTitleTextColor(Color.TRANSPARENT);

        headerView = new ExpertHelpHeaderView(getHostActivity());
        // The header is added before the refresh view, so the refresh view sits between the header
        // and the question rows.
        mList.addHeaderView(headerView, null, false);
        mList.setOnScrollListener(new LoadMoreScrollListener(PAGE_SIZE) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                onListScrolled(view, firstVisibleItem);
                // The next page loads only in question mode while hasMore is true, when the footer
                // is not in state 2 and the list is near its end. tryAcquireLoad still drops
                // overlapping calls.
                if (hasMore && adapter != null && adapter.getMode() == FEATURED &&
                        footerView.getState() != 2 && isNearEnd()) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stores the real scroll state, which onListScrolled checks before showing the tab
                // tip.
                ExpertHelpActivity.this.scrollState = scrollState;
            }
        });
        refreshView = new QuestionAndAnswerRegionRefreshView(getHostActivity());
        mList.addHeaderView(refreshView, null, false);
        footerView = new LoadingFooterView(getHostActivity());
        FrameLayout spareContainer = new FrameLayout(getHostActivity());
        spareContainer.addView(footerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .WRAP_CONTENT));
        mList.addFooterView(spareContainer, null, false);
        footerView.setManualControlVisibility(true);
        footerView.setVisibility(View.GONE);
        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // The footer's retry loads the first page again if no question has loaded yet, and
                // the next page otherwise.
                if (questions == null || questions.size() == 0) {
                    loadFirstPage();
                } else {
                    loadNextPage();
                }
            }
        });
        // This adapter stays in place until the profile response puts an ExpertHelpAdapter on the
        // list.
        mList.setAdapter(new LineUpAdapter());

        tabTipShown = UserStore.getInstance().isGodHelpMeRefreshHintShown();

        tabTipWindow = new RefreshTipPopupWindow(getHostActivity());

        // A retry from the loading view reruns all three initial requests.
        mLoadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectionChanged();
            }
        });
        // Both receivers stay registered until onDestroy.
        GlobalBroadcastManager.getInstance().registerCommentReceiver(commentReceiver);
        GlobalBroadcastManager.getInstance().registerServerObjectDeletionReceiver(serverDeletionReceiver);
        onSelectionChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.expert_help, menu);
        // The share item is shown once the profile response has set shareData.
        menu.findItem(R.id.share).setVisible(shareData != null);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The id argument is matched against each question's id, and only the first match gets the new
     * comment count. The list is redrawn only in question mode.
     */
    private GlobalBroadcastManager.CommentReceiver commentReceiver = new GlobalBroadcastManager.CommentReceiver() {
        @Override
        public void onComment(String helpId, int commentCount) {
            if (helpId == null || questions == null) {
                return;
            }
            boolean success = false;
            for (ExpertPostDetail question : questions) {
                if (helpId.equals(question.id)) {
                    question.commentCount = commentCount;
                    success = true;
                    break;
                }
            }
            if (success && adapter != null && adapter.getMode() == FEATURED) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Removes the first question with the deleted id, falls back to the placeholder when the list
     * becomes empty, and relabels both question tabs with the new count.
     */
    private GlobalBroadcastManager.ServerObjectDeletionReceiver serverDeletionReceiver = new GlobalBroadcastManager
            .ServerObjectDeletionReceiver() {
        @Override
        public void onServerObjectDeleted(String id) {
            if (isFinishing() || adapter == null || questions == null) {
                return;
            }
            for (ExpertPostDetail question : questions) {
                if (id.equals(question.id)) {
                    questions.remove(question);
                    break;
                }
            }
            // An empty list in question-list mode switches to the placeholder row.
            if (isQuestionListEmpty() && adapter.getMode() == FEATURED) {
                adapter.setMode(2);
            } else {
                adapter.notifyDataSetChanged();
            }

            TextView tab = headerView.getTabView().getTab(FEATURED);
            if (tab != null) {
                tab.setText(String.format("问答专区%s", getQuestionCountSuffix()));
            }
            tab = mTabView.getTab(FEATURED);
            if (tab != null) {
                tab.setText(String.format("问答专区%s", getQuestionCountSuffix()));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalBroadcastManager.getInstance().unregisterReceivers(commentReceiver, serverDeletionReceiver);
    }

    private long lastShareClickTime = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share && shareData != null) {
            // elapsedRealtime keeps counting regardless of wall-clock changes, so the 300 ms
            // window is reliable. A second tap 150 ms after the first is swallowed, while one
            // after 400 ms shares again.
            if (SystemClock.elapsedRealtime() - lastShareClickTime < 300) {
                return true;
            }
            lastShareClickTime = SystemClock.elapsedRealtime();
            ShareHelper.shareData(getHostActivity(), shareData);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
