/*
 * Runs a comment input bar tied to a host ListView: it loads comment sections into a
 * CommentAdapter, or into a TabbedCommentAdapter with one tab per PK side when barType is 2, and
 * lets the user write text, reply, pick emoji, attach up to three images and post. reloadComments
 * needs bindListView first and loadComments needs setTarget first, since one checks the list view
 * and the other the target. Loading registers several CommentListRequests in a RequestBatch whose
 * complete listener fills the adapter once every request has a model or an error. Sending shows a
 * local comment at once, keeps it as a draft in PendingCommentStore, then compresses, uploads and
 * posts through callback chains keyed by a per-send tag in pendingCommentIds, and markSendFailed
 * removes that tag so the rest of the chain stops. The PK flip control toggles pkSide with a scale
 * and color animation.
 */
package com.netease.nieapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.CommentAdapter;
import com.netease.nieapp.adapter.TabbedCommentAdapter;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.EmojiAnimation;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.RecordStatus;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.comment.CommentConfig;
import com.netease.nieapp.model.comment.CommentDetail;
import com.netease.nieapp.model.comment.CommentList;
import com.netease.nieapp.model.comment.Extra;
import com.netease.nieapp.model.comment.ForumExtra;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ItemRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.network.comment.CommentListRequest;
import com.netease.nieapp.network.comment.CommentPostRequest;
import com.netease.nieapp.storage.PendingCommentStore;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.DiamondManager;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.CommentEmoticonEmojiEvent;
import com.netease.nieapp.analytics.event.CommentEmoticonPayload;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.chat.BiaoQingSelectorView;
import com.netease.nieapp.view.comment.AnimViewProvider;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ArgbEvaluator;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.window.CommentImagePopupWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A fragment containing the comment bar and other buttons.
 * Attach the comment list of the host with bindListView.
 */
public class CommentBarFragment extends BaseFragment {

    /**
     * Told by postComment when the server accepts a comment, with the server's copy, and by
     * markSendFailed when a step of sending fails, with the local copy.
     */
    public interface CommentSendListener {
        void onCommentSent(Comment comment);
        void onCommentFailed(Comment comment);
    }

    /**
     * Elapsed-realtime of the last accepted send, shared by every instance because it is static;
     * -1 means nothing was sent yet, which turns the interval check in sendComment off.
     */
    private static long lastSendTime = -1;
    private static CommentConfig config = null;

    public CommentBarFragment() {
        // The config is static, so it is loaded on the first construction and every later instance
        // reuses it.
        if (config == null) {
            config = CommentConfig.load();
        }
    }

    /**
     * The type goes into the arguments under "type" and onCreate copies it into barType, so it
     * survives recreation; reloadComments treats 0 as plain comments, 1 as the expert layout and 2
     * as the tabbed PK layout.
     */
    public static CommentBarFragment newInstance(int type) {
        CommentBarFragment fragment = new CommentBarFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the text that replyTo puts before the user's words; matchReplyPrefix recognises the
     * same form, so the two must change together.
     */
    public static String buildReplyPrefix(String nickname) {
        return "回复 "+nickname+": ";
    }

    /**
     * Run by RequestBatch.notifyIfComplete once every registered request has stored a model or an
     * error.
     */
    interface BatchCompleteListener {
        void onComplete();
    }
    /**
     * Used to look up the user's forum permission level for local comments and for the server
     * copies that replace them; it stays null if setForumId is never called.
     */
    private String forumId = null;
    @Bind(R.id.edit) BaoziLimitedEditText mEdit;

    // flip logic
    @Bind(R.id.pk_flip_region) View mPkFlipRegion;
    @Bind(R.id.pk_flip_logo) ImageView mPkFlipLogo;
    @Bind(R.id.pk_flip_path) ImageView mPkFlipPath;
    /**
     * Decoded as a mutable bitmap in setBarType so tintFlipPath can rewrite its pixels; it stays
     * null until setBarType runs with type 2 after the views are bound.
     */
    private Bitmap flipPathBitmap;

    // list related
    private int barType = 0;
    private ListView listView;
    private LoadingFooterView footerView;
    private CommentAdapter adapter;
    private AnimViewProvider actionListener;
    /**
     * Current tab key of the PK layout, one of "all", "article-pk0" or "article-pk1";
     * buildExtraParams turns it into a tag parameter for paging.
     */
    private String tagFilter = "all";
    /**
     * Side that buildComment tags new PK comments with; flipPkSide toggles it between the two keys
     * when its grow animation ends.
     */
    private String pkSide = "article-pk0";
    private boolean pkFlipping = false;
    /**
     * Values set by the host through setExtraParam; "expert_id" is read for the expert requests
     * and to decide which comments belong to the expert section.
     */
    private Map<String, String> extraParams = new HashMap<>();
    /**
     * True after initAdapter and false after loadMore; it picks whether failures go to the loading
     * view or the footer and whether the footer retry reloads or pages.
     */
    private boolean fullRefresh = false;
    private boolean hasMore = true;
    private LoadingView loadingView;

    private View emptyView;
    private boolean allowReply = false;
    private LoginUser currentUser;
    /**
     *  you can adjust host view's visibility
     */
    public void showRootView() {
        // The flag is kept so onViewCreated can apply it when this is called before the views are
        // bound.
        rootShown = true;
        if (mRootView != null)
            mRootView.setVisibility(View.VISIBLE);
    }

    private boolean rootShown = false;


    /**
     * show empty layout if any
     */
    public void showEmpty() {
        // Does nothing until bindListView has set a list view. With an empty view the adapter goes
        // to mode 1 and the empty view is shown; without one the adapter goes to mode 2.
        if (listView != null) {
            footerView.setState(0);
            if (emptyView != null) {
                if (adapter != null)
                    adapter.setMode(1);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // The scroll position is saved and restored around the mode change so the list
                // does not jump. Example: first visible position 5 whose top is 40 px above the
                // padding gives setSelectionFromTop(5, -40).
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                View firstChild = listView.getChildAt(0);
                int childTop = firstChild != null ?
                    firstChild.getTop() - listView.getPaddingTop() : 0;
                if (adapter != null)
                    adapter.setMode(2);
                listView.setSelectionFromTop(firstVisiblePosition, childTop);
            }
        }
    }


    /**
     * optional loading view provide by hosting activity.
     */
    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
        // The retry button of the host's loading view repeats a full reload.
        this.loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadComments();
            }
        });
    }

    /**
     * Counts "new" comments whose status is 0; buildComment gives local comments status 1 and
     * failures set 2, so those are left out. loadMore uses the count as the server offset: 30
     * loaded comments plus one being sent gives offset 30, not 31.
     */
    private int countPendingComments() {
        int result = 0;
        if (adapter != null) {
            List<Comment> comments = adapter.getCommentsOfType("new");
            for (Comment comment : comments) {
                if (comment.status == 0) {
                    ++result;
                }
            }
        }
        return result;
    }

    /**
     * Starts a full reload: initAdapter resets the adapter to mode 1 and sets fullRefresh, the
     * shared batch is cleared, and new requests are registered under fixed keys before executeAll
     * queues them. The complete listener set for the layout then merges server lists with drafts
     * from getCachedComments.
     */
    public void reloadComments() {
        if (listView != null) {
            initAdapter();
            requestBatch.clear();
            LoginUser user = LoginManager.getInstance().getCurrentUser();
            if (barType == 2) {
                // The PK layout asks for new and hot lists of every tab under keys such as
                // "all_new" or "article-pk1_hot", six requests in all; hot lists are capped at
                // config.maximumHotCount and new lists at 30.
                final String[] tabKeys = new String[] {"all", "article-pk0", "article-pk1"};
                final String[] tagKeys = new String[]{"new", "hot"};
                for (String tab : tabKeys) {
                    for (String tag : tagKeys) {
                        String key = tab + "_" + tag;
                        CommentListRequest request = new CommentListRequest(targetType, targetId,
                                tag.equals("hot"),
                                0,
                                tag.equals("hot") ? config.maximumHotCount.intValue() : 30,
                                buildTagParams(tab),
                                requestBatch.<CommentList>successListener(key),
                                requestBatch.errorListener(key));
                        // The login user is attached only when someone is signed in; otherwise the
                        // request goes out without one.
                        if (user != null) {
                            request.setLoginUser(user);
                        }
                        requestBatch.putRequest(key, request);
                    }
                }
                // Runs once all six responses are in. When requestBatch.allPending() is false, the
                // first message from getFirstErrorMessage fails the load; otherwise each tab is
                // filled by setComments from the stored models and the drafts, and the "all" tab
                // is selected.
                requestBatch.setCompleteListener(new BatchCompleteListener() {
                    @Override
                    public void onComplete() {
                        // The callback can arrive after the fragment has gone, when its views and
                        // resources can no longer be used.
                        if (isUnavailable()) {
                            return;
                        }
                        List<Comment> cachedItems = getCachedComments();
                        if (!requestBatch.allPending()) {
                            String error = requestBatch.getFirstErrorMessage();
                            setFailedState(error);
                        } else {
                            mRootView.setVisibility(View.VISIBLE);
                            for (String tab : tabKeys) {
                                setComments(tab, cachedItems);
                            }
                            setTagFilter("all");
                        }
                    }
                });
            } else {
                // Plain and expert layouts ask for the first 30 new comments and up to
                // config.maximumHotCount hot ones; barType 0 sends no extra parameters and barType
                // 1 excludes the expert's direct comments through buildExtraParams.
                CommentListRequest norm = new CommentListRequest(
                        targetType, targetId, false, 0, 30,
                        barType == 0 ? null : buildExtraParams(), requestBatch.<CommentList>successListener("new"), requestBatch.errorListener("new")
                );
                if (user != null) {
                    norm.setLoginUser(user);
                }
                requestBatch.putRequest("new", norm);
                CommentListRequest hot = new CommentListRequest(
                        targetType, targetId, true, 0, config.maximumHotCount,
                        barType == 0 ? null : buildExtraParams(), requestBatch.<CommentList>successListener("hot"), requestBatch.errorListener("hot")
                );
                if (user != null) {
                    hot.setLoginUser(user);
                }
                requestBatch.putRequest("hot", hot);
                // The expert section is a third request, for direct comments of the user in
                // "expert_id" only, with a limit of 10000.
                if (barType == 1) {
                    //专家评论
                    CommentListRequest expertRequest = new CommentListRequest(
                            targetType,
                            targetId,
                            false,
                            0,
                            10000,
                            new NieAppRequest.Param[]{
                                    new NieAppRequest.Param("direct_comment_of_user", getExtraParam("expert_id"))
                            },
                            requestBatch.<CommentList>successListener("expert"),
                            requestBatch.errorListener("expert")
                    );
                    if (user != null) {
                        expertRequest.setLoginUser(user);
                    }
                    requestBatch.putRequest("expert", expertRequest);
                }
                // Runs once new, hot and, for barType 1, expert have each stored a model or an
                // error. When allDone() is true the first error message fails the load; otherwise
                // each section is read only when isPending holds for its key, and all sections
                // plus drafts go to the adapter.
                requestBatch.setCompleteListener(new BatchCompleteListener() {
                    @Override
                    public void onComplete() {
                        if (!isUnavailable()) {
                            // Every list starts empty, so a section that was not read counts as
                            // zero items in the emptiness check below.
                            List<Comment> acceptedItems = new ArrayList<>();
                            List<Comment> newItems = new ArrayList<>();
                            List<Comment> cachedItems = getCachedComments();
                            List<Comment> hotItems = new ArrayList<>();
                            List<Comment> expertList = new ArrayList<>();
                            if (requestBatch.allDone()) {
                                String error = requestBatch.getFirstErrorMessage();
                                setFailedState(error);
                            } else {
                                mRootView.setVisibility(View.VISIBLE);
                                if (loadingView != null) {
                                    loadingView.setState(0);
                                }

                                if (requestBatch.isPending("new")) {
                                    // new comments, with the accepted comment if any
                                    CommentList listModel = (CommentList) requestBatch.getModel("new");
                                    ServerResponse<CommentList> listResponse = new ServerResponse<>(listModel);
                                    if (listResponse.isSuccess()) {
                                        CommentList rawData = listResponse.getData();
                                        newItems = Arrays.asList(rawData.comments);
                                        saveCommentCount(rawData.totalCount);
                                        // The new list may carry an accepted comment: its tip goes
                                        // to the host's actionListener and the comment itself
                                        // becomes the "accepted" section.
                                        if (rawData.acceptedComment != null && actionListener != null) {
                                            actionListener.setAcceptTitle(rawData.acceptedComment.tip);
                                            if (rawData.acceptedComment.comment != null) {
                                                acceptedItems.add(rawData.acceptedComment.comment);
                                            }
                                        }
                                    }
                                }
                                if (requestBatch.isPending("hot")) {
                                    // hot
                                    CommentList hotModel = (CommentList) requestBatch.getModel("hot");
                                    ServerResponse<CommentList> hotResponse = new ServerResponse<>(hotModel);
                                    if (hotResponse.isSuccess()) {
                                        CommentList rawData = hotResponse.getData();
                                        // Hot comments pass through filterComments, which can
                                        // return an empty list even when the server sent some.
                                        hotItems = filterComments(rawData);
                                    }
                                }
                                if (requestBatch.isPending("expert")) {

                                    CommentList expertModel = (CommentList) requestBatch.getModel("expert");
                                    if (expertModel == null) {
                                        return;
                                    }
                                    expertList = Arrays.asList(expertModel.comments);
                                }
                                // The empty state is shown only when server sections and drafts
                                // are all empty; a single unsent draft with nothing from the
                                // server still fills the list.
                                if (newItems.size() + cachedItems.size() + hotItems.size() + expertList.size() < 1) {
                                    showEmpty();
                                } else {
                                    int loadStatus = 0;
                                    // Fewer than 30 new comments means the server has no more, so
                                    // paging stops and the footer gets state 3; a full page of 30
                                    // leaves state 0 so the scroll listener may load more.
                                    if (newItems.size() < 30) {
                                        hasMore = false;
                                        loadStatus = 3;
                                        footerView.setState(loadStatus);
                                    }
                                    LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                                    // Drafts read back from PendingCommentStore are shown with
                                    // status 2, the status markSendFailed uses, so resendComment
                                    // accepts them.
                                    for (Comment comment : cachedItems) {
                                        comment.status = 2;
                                    }
                                    // Plain layout: drafts go ahead of server comments in "new",
                                    // so unsent comments stay at the top; mode 2 is chosen when
                                    // every section ended up empty.
                                    if (barType == 0) {
                                        List<Comment> allList = new ArrayList<>();
                                        allList.addAll(cachedItems);
                                        allList.addAll(newItems);
                                        updateAdapter("accepted", acceptedItems, false);
                                        updateAdapter("new", allList, false);
                                        updateAdapter("hot", hotItems, false);
                                        adapter.setMode(adapter.getTotalCount() < 1 ? 2 : 0);

                                    } else if (barType == 1) {
                                        List<Comment> normalList = new ArrayList<>();
                                        List<Comment> expertCommentList = new ArrayList<>();
                                        // Expert layout: a top-level draft goes to the "expert"
                                        // section only when the signed-in user is the one in
                                        // "expert_id"; every other draft joins "new", the same
                                        // split getTabFor makes.
                                        for (Comment comment: cachedItems) {
                                            if (comment.parent == null && currentUser != null && currentUser.userId.equals(getExtraParam("expert_id"))) {
                                                    expertCommentList.add(comment);
                                            } else
                                                normalList.add(comment);
                                        }
                                        expertCommentList.addAll(expertList);
                                        updateAdapter("expert", expertCommentList, false);
                                        normalList.addAll(newItems);
                                        updateAdapter("new", normalList, false);
                                        updateAdapter("hot", hotItems, false);
                                        listView.setAdapter(adapter);
                                        adapter.setMode(adapter.getTotalCount() < 1 ? 2 : 0);
                                    }

                                    if (newItems.size() < 30) {
                                        hasMore = false;
                                        footerView.setState(loadStatus);
                                    } else {
                                        footerView.setState(0);
                                    }
                                }
                            }
                        }
                    }
                });
            }
            // executeAll always returns true, so once the requests are queued the loading view, or
            // the footer when the host gave none, always enters state 1.
            if (requestBatch.executeAll()) {
                if (loadingView != null) {
                    loadingView.setState(1);
                } else {
                    footerView.setState(1);
                }
            }
        }
    }

    /**
     * During a full reload the host's loading view shows the error when it exists; a paging
     * failure always goes to the footer, whose retry then calls loadMore.
     */
    protected void setFailedState(String errorMessage) {
        if (fullRefresh) {
            if (loadingView != null) {
                loadingView.setFailed(errorMessage);
            } else {
                footerView.setFailed(errorMessage);
            }
        } else {
            footerView.setFailed(errorMessage);
        }
    }

    /**
     * Collects keyed requests with their results: each success or error listener stores into
     * models or errors under its key and then checks whether every registered key has an entry.
     * Keys must be registered with putRequest before executeAll, since the check walks only
     * registered keys. One instance is reused and emptied by clear on each reload.
     */
    class RequestBatch {
        BatchCompleteListener completeListener;
        Map<String, NieAppRequest> requests = new HashMap<>();
        Map<String, BaseModel> models = new HashMap<>();
        Map<String, VolleyError> errors = new HashMap<>();
        void clear() {
            requests.clear();
            models.clear();
            errors.clear();
        }

        /**
         * Walks the keys in HashMap order, which is unspecified, and answers for the first key
         * where isPending is false: the ErrorToaster text when an error was stored, otherwise the
         * invalid-data string. Returns null when every key is pending. It needs the activity and
         * resources, hence the fixed text while detached.
         */
        String getFirstErrorMessage() {
            if (isUnavailable()) {
                AppLogger.logException(new IllegalStateException("You should never call this method while fragment detached"));
                return "网络不给力";
            }

            for (String key : requests.keySet()) {
                if (!isPending(key)) {
                    if (hasError(key)) {
                        ErrorToaster errorToaster = new ErrorToaster(getActivity());
                        return errorToaster.getErrorMessage(getError(key));
                    } else {
                        return getResources().getString(R.string.loading__invalid_data);
                    }
                }
            }
            return null;
        }

        boolean executeAll() {
            // Each request gets the activity as its tag before it is queued.
            for (NieAppRequest request : requests.values()) {
                request.setTag(getActivity());
                RequestManager.getInstance().addToQueue(request);
            }
            return true;
        }

        void putRequest(String key, NieAppRequest request) {
            requests.put(key, request);
        }

        void putModel(String key, BaseModel model) {
            // Storing a result is what may fire the complete listener, so the last response to
            // arrive is the one that runs it.
            models.put(key, model);
            notifyIfComplete();
        }

        BaseModel getModel(String key) {
            return models.get(key);
        }

        boolean hasError(String key) {
            return errors.get(key) != null;
        }

        VolleyError getError(String key) {
            return errors.get(key);
        }

        /**
         * An error makes a key unusable. With no error, a missing model counts as usable, a
         * ParamChecker.Validatable model counts as usable only when validate() returns null, and
         * any other model counts as unusable.
         */
        boolean isUsable(String key) {
            if (hasError(key)) {
                return false;
            }
            BaseModel model = getModel(key);
            if (model == null) {
                return true;
            } else if (model instanceof ParamChecker.Validatable) {
                ParamChecker.Validatable verifiable = (ParamChecker.Validatable) model;
                return verifiable.validate() == null;
            } else {
                return false;
            }
        }

        boolean isPending(String key) {
            // True only when no error is stored and isUsable is false, that is when a model is
            // stored that is either not Validatable or whose validate() returns a non-null value.
            return !hasError(key) && !isUsable(key);
        }

        void putError(String key, VolleyError error) {
            errors.put(key, error);
            notifyIfComplete();
        }

        boolean allDone() {
            // True when no registered key is pending; with no keys registered it is also true.
            for (String key : requests.keySet()) {
                if (isPending(key)) {
                    return false;
                }
            }
            return true;
        }

        boolean allPending() {
            // True when every registered key is pending; with no keys registered it is also true.
            for (String key : requests.keySet()) {
                if (!isPending(key)) {
                    return false;
                }
            }
            return true;
        }

        void notifyIfComplete() {
            // Complete means every registered key has a model or an error, whatever their content;
            // with three keys the listener runs on the third result stored.
            boolean complete = true;
            for (String key : requests.keySet()) {
                if (!models.containsKey(key) && !errors.containsKey(key)) {
                    complete = false;
                    break;
                }
            }
            if (complete && completeListener != null) {
                completeListener.onComplete();
            }
        }

        <T extends BaseModel> Response.Listener<T> successListener(final String key) {
            // The generic type lets one batch hold any BaseModel; the value is stored under its
            // key as a BaseModel and read back with a cast.
            return new Response.Listener<T>() {
                @Override
                public void onResponse(T o) {
                    putModel(key, o);
                }
            };
        }

        void setCompleteListener(BatchCompleteListener completeListener) {
            this.completeListener = completeListener;
        }

        Response.ErrorListener errorListener(final String key) {
            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    putError(key, error);
                }
            };
        }
    }

    private RequestBatch requestBatch = new RequestBatch();
    /**
     * Attached image URIs not yet sent, at most three: the pick buttons refuse more and
     * updateAttachButtons disables them at three. Saved and restored across recreation.
     */
    private ArrayList<Uri> pendingImages = new ArrayList<>(3);
    private boolean attachEnabled = true;
    // editing view and listeners
    @Bind(R.id.send_biao_qing_btn) ImageView mBiaoQing;
    @Bind(R.id.add_pic_from_gallery) View mAddPicFromGallery;
    @Bind(R.id.add_pic_from_camera) View mAddPicFromCamera;
    @Bind(R.id.extra_action) View mExtraActionLayout;
    @Bind(R.id.send) View mSend;
    @Bind(R.id.biao_qing_selector) BiaoQingSelectorView mBiaoQingSelectorView;
    @Bind(R.id.dummy_focus_gainer) View mDummyFocuser;
    /**
     * Loaded in onCreate; decides whether the text alone may be sent and which toast explains a
     * rejection.
     */
    private InputValidatorConfig.InputField textRule;
    @Bind(R.id.root) View mRootView;
    private CommentImagePopupWindow imagePopup;
    private String targetId;
    public String getTargetId() {
        return targetId;
    }

    private String targetType;

    private CameraPicker cameraCapture;
    /**
     * The comment being answered: set by replyTo(), used to find and strip the reply prefix, and
     * cleared after a send or when the prefix was deleted from the text.
     */
    protected Comment replyTo;

    private CommentSendListener commentSendListener;

    public void setCommentSendListener(CommentSendListener commentSendListener) {
        this.commentSendListener = commentSendListener;
    }

    public void replyTo(Comment parent) {
        // Replaces any prefix for the earlier target with one for the new target, so switching
        // between replies does not stack prefixes and the typed words are kept. Example: "回复 A:
        // hi" followed by replyTo(B) gives "回复 B: hi" with the cursor at the end.
        String existingText = mEdit.getTextString();
        existingText = stripReplyPrefix(existingText);
        replyTo = parent;
        String newPrefix = buildReplyPrefix(replyTo.user.nickname);
        String newText = newPrefix + existingText;
        mEdit.setText(newText);
        mEdit.setSelection(mEdit.getText().length());
        showKeyboard();
    }

    public void setAdapter(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    public void setForumId(String id) {
        this.forumId = id;
    }

    public void setTarget(String type, String id) {
        targetType = type;
        targetId = id;
    }

    public void setBarType(int barType) {
        // Before the views are bound mPkFlipRegion is null and only the type is stored;
        // onViewCreated calls this again to show or hide the flip control.
        this.barType = barType;
        if (mPkFlipRegion != null) {
            if (this.barType == 2) {
                mPkFlipRegion.setVisibility(View.VISIBLE);
                mPkFlipRegion.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        flipPkSide(true);
                    }
                });
                // The path bitmap is decoded mutable because tintFlipPath writes pixels into it,
                // and tinted blue, the color flipPkSide starts from while pkSide is article-pk0.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                flipPathBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pk_flip_path, options);
                tintFlipPath(ContextCompat.
                        getColor(getActivity(), R.color.news_pk_flip_blue));
            } else {
                mPkFlipRegion.setVisibility(View.GONE);
                mPkFlipRegion.setOnClickListener(null);
            }
        }
    }

    /**
     * this method will remove reply prefix
     */
    private String stripReplyPrefix(String text) {
        // Only a prefix naming the current replyTo user is removed; with no reply target, or text
        // no longer starting with that prefix, the text comes back unchanged, which sendComment
        // uses to notice a deleted prefix.
        if (replyTo != null) {
            String[] parts = matchReplyPrefix(text, replyTo.user.nickname);
            if (parts != null) {
                text = parts[1];
            }
        }
        return text;
    }

    public static String[] matchReplyPrefix(String existingText, String nickname) {
        // The nickname is quoted so characters such as '.' or '*' in it match literally. The
        // pattern allows leading spaces, optional spaces after the reply word, one optional
        // separator from -:：,， and more spaces; DOTALL lets the rest span lines. Example: "回复 Tom:
        // hi\nthere" with nickname Tom gives ["Tom", "hi\nthere"].
        String pattern = "^\\s*回复\\s*(" + Pattern.quote(nickname)+ ")(?:[-:：,，]?)\\s*(.*)$";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.DOTALL);
        Matcher m = compiledPattern.matcher(existingText);
        if (m.find()) {
            return new String[] {m.group(1), m.group(2)};
        }
        return null;
    }

    /**
     * Infers the soft keyboard from height changes of the content view. The first layout stores
     * its height as both the last and the reference height. Example: 1800 at first; 1100 when the
     * keyboard opens, a shrink, so the keyboard counts as shown and the emoji panel closes; 1800
     * again, a growth, so it counts as hidden and a pending emoji panel opens. Heights above the
     * reference are ignored.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener
            () {
        @Override
        public void onGlobalLayout() {
            int visibleHeight = content.getHeight();
            if (lastWindowHeight == 0) {
                lastWindowHeight = visibleHeight;
                keyboardHeight = visibleHeight;
            } else if (visibleHeight <= keyboardHeight && visibleHeight != lastWindowHeight) {
                if (visibleHeight < lastWindowHeight) {
                    keyboardVisible = true;
                    hideEmojiSelector();
                } else {
                    keyboardVisible = false;
                    if (pendingShowEmoji) {
                        pendingShowEmoji = false;
                        showEmojiSelector();
                    }
                }
                lastWindowHeight = visibleHeight;
            }
        }
    };

    private View content;

    private int lastWindowHeight;
    private int keyboardHeight;
    private boolean keyboardVisible;
    /**
     * Set when the emoji button is pressed while the keyboard is up; the panel then opens only
     * once the layout listener sees the keyboard gone.
     */
    private boolean pendingShowEmoji;

    private void observeKeyboard() {
        // Needs the activity window, so it runs from onCreate; onDestroy removes the listener from
        // the same content view.
        content = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        content.
                getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    private void showEmojiSelector() {
        mBiaoQing.setSelected(true);
        mBiaoQingSelectorView.show();
    }

    private void hideEmojiSelector() {
        mBiaoQing.setSelected(false);
        mBiaoQingSelectorView.hide();
    }

    public void setAttachEnabled(boolean attachEnabled) {
        // Turning attachments off hides the extra action row, drops pending images and closes the
        // preview popup; turning them on while images are pending schedules the popup again on the
        // UI thread.
        this.attachEnabled = attachEnabled;
        if (!this.attachEnabled) {
            if (mExtraActionLayout != null) {
                mExtraActionLayout.setVisibility(View.GONE);
            }
            pendingImages.clear();
            if (imagePopup != null) {
                imagePopup.dismiss();
            }
        } else if (pendingImages.size() > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    schedulePopup();
                }
            });
        }
    }

    private void updateAttachButtons() {
        // Both pick buttons are enabled while fewer than three images are pending; with three they
        // are disabled.
        final boolean enabled = pendingImages.size() < 3;
        mAddPicFromGallery.setEnabled(enabled);
        mAddPicFromCamera.setEnabled(enabled);
    }

    /**
     * Makes flipPkSide ignore further calls until the grow animation of the current flip has
     * ended.
     */
    private boolean flipAnimating = false;
    private void updateFooterState() {
        // Copies the load state stored for the current tab into the footer when the two differ;
        // state 2 with a message goes through setFailed so the message is shown. Without an
        // adapter nothing happens.
        TabbedCommentAdapter tabbedCommentAdapter = getTabbedAdapter();
        if (tabbedCommentAdapter != null) {
            int state = tabbedCommentAdapter.computeImageSize().getLoadStatus();
            String errorMessage = tabbedCommentAdapter.computeImageSize().getLoadMessage();
            if (footerView.getState() != state) {
                if (state == 2 && errorMessage != null) {
                    footerView.setFailed(errorMessage);
                } else {
                    footerView.setState(state);
                }
            }
        }
    }

    private void sendComment() {
        // Validates, throttles and then sends after making sure someone is signed in. With no
        // target set, nothing is sent.
        String text = mEdit.getTextString();
        final String strippedText = stripReplyPrefix(text);
        // When stripping changed nothing, the reply prefix is gone from the text, so the comment
        // is posted as a top-level one.
        if (text.equals(strippedText)) {
            replyTo = null;
        }
        // Text is checked only when no image is attached, so a comment with images may be sent
        // with no text at all.
        if (pendingImages.size() == 0 && !textRule.isValid(strippedText)) {
            showToast(textRule.getText());
            mEdit.requestFocus();
        } else if (targetType == null || targetId == null) {
            // ignore invalid target
        } else {
            final long now = SystemClock.elapsedRealtime();
            // config.interval is in seconds. With an interval of 10, a send at 5000 ms followed by
            // one at 14000 ms is refused because 5000 + 10000 >= 14000.
            if (lastSendTime >= 0 && lastSendTime + config.interval * 1000 >= now) {
                showToast(config.intervalHint);
            } else {
                final Comment parent = replyTo;
                LoginUser user = LoginManager.getInstance().getCurrentUser();
                // With nobody signed in, sendOnResume is saved in onSaveInstanceState, so if the
                // fragment is recreated during login onViewCreated calls sendComment again; both
                // callbacks clear the flag.
                if (user == null) {
                    sendOnResume = true;
                }
                LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser loginUser) {
                        // The login callback may come after the fragment was removed, in which
                        // case nothing is sent. The comment is built from pendingImages before the
                        // list is cleared, and the local copy is shown before any network work
                        // starts.
                        if(isAdded()) {
                            CommentBarFragment.this.sendOnResume = false;
                            CommentBarFragment.this.currentUser = loginUser;
                            lastSendTime = now ;
                            if (imagePopup != null) {
                                imagePopup.dismiss();
                                updateSendButton();
                            }
                            final Comment comment = buildComment(loginUser, strippedText, pendingImages, parent);
                            pendingImages.clear();
                            updateAttachButtons();
                            insertLocalComment(comment);
                            // The random tag names this send attempt; callbacks in the compress,
                            // upload and post chain check that it is still in pendingCommentIds,
                            // and markSendFailed removes it.
                            final String tag = UUID.randomUUID().toString();
                            pendingCommentIds.add(tag);

                            // Comments with images save their draft only once compression has
                            // turned every image into a local file; text-only comments are saved
                            // at once and posted.
                            if (comment.images != null && comment.images.length > 0) {
                                compressPendingImages(loginUser, comment, tag);
                            } else {
                                savePendingComment(comment);
                                postComment(loginUser, comment, null, tag);
                            }
                        }
                    }

                    @Override
                    public void onLogout() {
                        CommentBarFragment.this.sendOnResume = false;
                    }
                });
            }
        }
    }

    private ArrayList<String> pendingCommentIds = new ArrayList<>();

    /**
     * After a PK comment is posted, asks the server for the user's vote on the target. When voting
     * is open and record is 0, a dialog offers to vote for the comment's side, article-pk0 shown
     * as red and article-pk1 as blue; confirming passes the tag to
     * actionListener.onTargetSelected. A null or other tag shows nothing, and errors are only
     * logged.
     */
    private void votePkAndPrompt(final Comment comment) {
        if (!"article-pk".equals(targetType) || targetId == null) {
            return;
        }
        ItemRequest request = new ItemRequest(targetId, new Response.Listener<RecordStatus>() {
            @Override
            public void onResponse(RecordStatus pkRecordStatus) {
                if (pkRecordStatus == null
                        || pkRecordStatus.verify() == null
                        || pkRecordStatus.isEnded) {
                    return;
                }
                if (pkRecordStatus.record == 0) {
                    String tag = comment.tag;
                    if (tag != null) {
                        String side = "";
                        if (tag.equals("article-pk0")) {
                            side = "红";
                        } else if (tag.equals("article-pk1")) {
                            side = "蓝";
                        }
                        if (side.length() >= 1) {
                            String prompt = "你刚刚发表了支持" + side + "方的观点，\n是否为" + side + "方投上一票？";
                            final String theSide = tag;
                            new ConfirmDialog(getContext()).show(prompt, "是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (actionListener != null)
                                        actionListener.onTargetSelected(targetId, theSide);
                                    dialog.dismiss();
                                }
                            }, "否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, true);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorToaster errorToaster = new ErrorToaster(getContext());
                AppLogger.logInfo(errorToaster.getErrorMessage(error));
            }
        });
        // currentUser is the user set by the login callback in sendComment.
        request.setLoginUser(currentUser);
        sendRequest(request);
    }

    private void selectPkSide(String newPkSide) {
        // Flips to the given side without opening the keyboard, unless that side is already
        // selected or pkFlipping was set by an earlier flip.
        if (pkSide.equals(newPkSide)) {
            return;
        }
        if (pkFlipping) {
            return;
        }
        flipPkSide(false);
    }

    private String getCommentPkSide(Comment comment) {
        // A comment without a tag maps to an empty string, which matches no PK tab key.
        return comment.tag == null ? "" : comment.tag;
    }

    private void savePendingComment(Comment comment) {
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        // Drafts are stored per user, target type and target id, the same keys getCachedComments
        // and removeCommentDraft use.
        PendingCommentStore.getInstance().savePending(comment, loginUser, targetType, targetId);
    }

    private long showPopupTime = 0L;
    Handler handler = new Handler();
    private boolean sendOnResume = false;
    /**
     * Waits for the gallery button to be attached to a window, posting itself again on each pass
     * of the main loop, and gives up once more than 1000 ms have passed since schedulePopup.
     */
    private Runnable popupRunnable = new Runnable() {
        @Override
        public void run() {
            if (SystemClock.elapsedRealtime() - showPopupTime > 1000) {
                return;
            }
            if (mAddPicFromGallery == null || mAddPicFromGallery.getWindowToken() == null) {
                handler.post(popupRunnable);
                // retry in next loop
                return;
            }
            showImagePopup();
        }
    };
    private void schedulePopup() {
        // Restarting the clock gives every new request for the popup its own 1000 ms window.
        showPopupTime = SystemClock.elapsedRealtime();
        handler.post(popupRunnable);
    }

    /**
     * Starts an upload for every image at status 3, compressed but not uploaded; images already at
     * 4 are skipped, so a resend repeats only what failed. If no image was at 3, all are uploaded
     * already and the comment is posted at once; otherwise the upload that brings the last image
     * to 4 posts it.
     */
    private void uploadPendingImages(final LoginUser user, final Comment comment, final String tag, ArrayList<String> backups) {
        int length = comment.images.length;
        boolean actualRun = false;
        for (int i = 0; i < length; i++) {
            if (comment.imageStatusList.get(i) == 3) {
                uploadImage(user, comment, i, tag, backups);
                actualRun = true;
            }
        }

        if (!actualRun) {
            postComment(user, comment, backups, tag);
        }
    }

    private void uploadImage(final LoginUser user, final Comment comment, final int index,final String tag
            , final ArrayList<String> localFilePath) {
        String filePath = comment.images[index];
        final File file = new File(URI.create(filePath));
        PhotoUtils.uploadFileAsync(user, file, new PhotoUtils.UploadCallback() {
            @Override
            public void onSuccess(FilePickerUploadInfo filePickerUploadInfo) {
                // The compressed path is kept for postComment, the entry becomes the remote URL
                // and the upload auth is stored; the draft is saved with this state even when the
                // send was already marked failed.
                comment.compressedFileList.set(index, file.getAbsolutePath());
                comment.images[index] = filePickerUploadInfo.url;
                comment.pickerAuths[index] = filePickerUploadInfo.auth;
                comment.imageStatusList.set(index, 4);
                savePendingComment(comment);
                if (!pendingCommentIds.contains(tag)) {
                    return;
                }

                boolean allUploadSuccess = true;
                for (Integer status: comment.imageStatusList) {
                    if (status != 4) {
                        allUploadSuccess = false;
                        break;
                    }
                }
                if (allUploadSuccess) {
                    postComment(user, comment, localFilePath, tag);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // Errors are reported only while this send is live; after the first failure
                // removes the tag, other failing uploads stay quiet.
                if (pendingCommentIds.contains(tag)) {
                    showToast(message);
                    markSendFailed(comment, tag);
                }
            }
        });
    }

    /**
     * Posts the comment and, on success, swaps the local copy in the list for the server's.
     * localFilePath holds the original image URIs copied by compressPendingImages and is used to
     * seed thumbnails; it is null for text-only sends.
     */
    private void postComment(final LoginUser user, final Comment comment, final ArrayList<String> localFilePath, final String tag) {
        CommentPostRequest request = new CommentPostRequest(
                targetType,
                targetId,
                comment,
                new Response.Listener<CommentDetail>() {
                    @Override
                    public void onResponse(CommentDetail commentDetail) {
                        ServerResponse<CommentDetail> response = new ServerResponse<>(commentDetail);
                        if (response.isSuccess()) {
                            CommentDetail rawData = response.getData();
                            // The count is broadcast only while attached, but the draft is always
                            // removed, because the server already has the comment.
                            if (!isUnavailable()) {
                                saveCommentCount(rawData.commentCount);
                            }
                            removeCommentDraft(comment);
                            if (AppConstants.debugEnabled) {
                                DiamondManager.setDiamonds(rawData.diamondCount);
                                Toast showingToast = null;
                                if (rawData.rewardedDiamondCount > 0) {
                                    showingToast = Toast.makeText(getActivity(),
                                            String.format(Locale.getDefault(), "评论 +%d 钻石", rawData.rewardedDiamondCount), Toast.LENGTH_SHORT);
                                    showingToast.show();
                                    DiamondManager.queryDiamonds();
                                }
                            }
                            if (isUnavailable()) {
                                return;
                            }
                            // For each image the compressed file is copied into the image loader's
                            // disk cache under the sized URL the list will request, both sides
                            // using the comment__image_size dimension; once the copy reports
                            // progress equal to total, the file is deleted and its slot set to
                            // null.
                            boolean uploadImage = rawData.comment.images != null && rawData.comment.images.length> 0;
                            if (uploadImage) {
                                int length = comment.images.length;
                                for (int i = 0; i < length; i++) {
                                    int dimension = getResources().getDimensionPixelSize(R.dimen.comment__image_size);
                                    String cachedUrl = ImageUrls.getCachedUrl(rawData.comment.images[i],dimension,dimension);
                                    if (localFilePath != null && localFilePath.size() >= i + 1)
                                        PhotoUtils.loadThumbnail(dimension, dimension, cachedUrl, localFilePath.get(i));

                                    if (comment.compressedFileList.get(i) != null) {
                                        final File file = new File(comment.compressedFileList.get(i));
                                        FileInputStream in = null;
                                        try {
                                            final int index = i;
                                            in = new FileInputStream(file);
                                            AppImageLoader.getInstance().getDiskCache().
                                                    save(cachedUrl, in, new com.nostra13.universalimageloader.utils.IoUtils.CopyListener() {
                                                        @Override
                                                        public boolean onBytesCopied(int progress, int total) {
                                                            if (progress == total && file.delete()) {
                                                                comment.compressedFileList.set(index, null);
                                                            }
                                                            return true;
                                                        }
                                                    });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            com.nostra13.universalimageloader.utils.IoUtils.closeSilently(in);
                                        }
                                    }
                                }
                            }
                            if (commentSendListener != null) {
                                commentSendListener.onCommentSent(rawData.comment);
                            }
                            // With an adapter, the local comment, found by equals, is replaced in
                            // its section by the server copy carrying the user's forum permission
                            // level, and the list scrolls to it; the PK layout lets
                            // TabbedCommentAdapter replace it and then offers the vote. Without an
                            // adapter only a toast appears.
                            if (adapter != null) {
                                if (barType != 2) {
                                    List<Comment> list = adapter.getOrCreateComments(getTabFor(rawData.comment));
                                    int i = 0;
                                    while (i < list.size()
                                            && !list.get(i).equals(comment)) {
                                        ++i;
                                    }
                                    if (i < list.size()) {
                                        rawData.comment.extra = new Extra();
                                        rawData.comment.extra.forum = new ForumExtra();
                                        rawData.comment.extra.forum.userPermLevel = user.getForumPermValue(forumId);
                                        list.set(i, rawData.comment);
                                    }
                                    adapter.setMode(0);
                                } else {
                                    TabbedCommentAdapter tabbedCommentAdapter = getTabbedAdapter();
                                    tabbedCommentAdapter.replaceComment(getTabFor(rawData.comment), comment, rawData.comment);
                                    votePkAndPrompt(rawData.comment);
                                }
                                scrollToComment(rawData.comment);

                            } else {
                                Toast.makeText(mEdit.getContext(), "回复成功", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // No feedback after the fragment is detached; the draft is kept.
                            if (isUnavailable()) {
                                return;
                            }
                            // The error label uses the action name for a top-level comment and the
                            // reply word for a reply.
                            showToast(response.getErrorMessage(
                                    (comment.parent == null ? getActionName() : "回复") + "失败"
                            ));
                            markSendFailed(comment, tag);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // While detached the error is dropped and the comment stays stored as a
                        // draft.
                        if (isUnavailable()) {
                            return;
                        }
                        AppLogger.logException(error);
                        ErrorToaster errorToaster = new ErrorToaster(getActivity());
                        errorToaster.showError(error);
                        markSendFailed(comment, tag);
                    }
                }
        );
        request.setLoginUser(user);
        RequestManager.getInstance().addToQueue(request);
    }

    private void showImagePopup() {
        // Nothing is shown while the gallery button is hidden, which happens when the text box
        // loses focus.
        if (mAddPicFromGallery == null || mAddPicFromGallery.getVisibility() != View.VISIBLE) {
            return;
        }
        if (pendingImages.size() == 0) {
            if (imagePopup != null && imagePopup.isShowing()) {
                imagePopup.dismiss();
            }
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        for (Uri uri : pendingImages) {
            images.add(uri.toString());
        }
        // An open popup just gets the new image list; otherwise one is created for up to three
        // images.
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.setImageUrls(images);
        } else {
            imagePopup = new CommentImagePopupWindow(getActivity(), 3, images);
            // Removing an image enables the pick buttons again, rechecks send from the text alone
            // once none are left, and rebuilds the popup through schedulePopup.
            imagePopup.setRemoveListener(new CommentImagePopupWindow.OnRemoveListener() {
                @Override
                public void onRemove(int index) {
                    pendingImages.remove(index);
                    updateAttachButtons();
                    if (pendingImages.size() == 0) {
                        updateSendButton();
                    }
                    schedulePopup();
                }
            });
            imagePopup.setAnimationStyle(R.style.CommentImagePopupWindowAnimation);
            View contentView = imagePopup.getContentView();
            // Both views are measured unspecified because they may not have been laid out. The
            // popup sits above the gallery button at y offset minus (popup height + button height
            // + spacing): 240 + 96 + 24 gives -360. An attached image makes send usable even with
            // empty text.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mAddPicFromGallery.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            imagePopup.showAt(mAddPicFromGallery, 0, - contentView.getMeasuredHeight() - mAddPicFromGallery.getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen.spacing_normal));
            mSend.setEnabled(true);
        }
    }

    private void updateSendButton() {
        // Only the text after any reply prefix is checked against textRule.
        String commentText = mEdit.getTextString();
        String strippedText = stripReplyPrefix(commentText);
        mSend.setEnabled(textRule.isValid(strippedText));
    }

    /**
     * Compress an image of the comment, then upload the compressed images
     */
    private void compressImage(final LoginUser user, final Comment comment, final int index, final String tag,
                               final ArrayList<String> localFileLink) {
        try {
            // The compressed copy goes into a new temp file; the original entry is parsed as a URI
            // so its scheme can be checked.
            final File file = PhotoUtils.createTempPhotoFile(getActivity(),false,"compressed_comment");
            final Uri uri = Uri.parse(comment.images[index]);
            PhotoUtils.compressImageAsync(getActivity(), uri, file, new PhotoUtils.CompressCallback() {
                @Override
                public void onSuccess() {
                    // An original with a file scheme is deleted, then the entry points at the
                    // compressed file and is marked 3.
                    if (uri.getScheme().equals("file")) {
                        File remove = new File(uri.getPath());
                        remove.delete();
                    }
                    comment.images[index] = "file://" + file.getAbsolutePath();
                    comment.imageStatusList.set(index, 3);

                    // The draft is saved only once every entry is a local file URI, so a stored
                    // draft never mixes compressed and uncompressed images.
                    boolean allthumbnailSuccess = true;
                    for (String path : comment.images) {
                        if (!path.startsWith("file://")) {
                            allthumbnailSuccess = false;
                            break;
                        }
                    }

                    if (allthumbnailSuccess) {
                        savePendingComment(comment);
                    }

                    // A send already marked failed stops here; its compressed files and saved
                    // draft remain for a later resend.
                    if (!pendingCommentIds.contains(tag)) {
                        return;
                    }

                    // Uploading starts only when no image is left at status 2, so the compression
                    // that finishes last is the one that triggers it.
                    boolean allSent = true;
                    for (Integer status: comment.imageStatusList) {
                        if (status == 2) {
                            allSent = false;
                            break;
                        }
                    }
                    if (allSent) {
                        uploadPendingImages(user, comment, tag, localFileLink);
                    }
                }

                @Override
                public void onError(int errCode, String message) {
                    showToast(message);
                    markSendFailed(comment, tag);
                }
            });
        } catch (IOException e) {
            // If the temp file cannot be created, the send fails at once, but only while it is
            // still live.
            e.printStackTrace();
            if (pendingCommentIds.contains(tag)) {
                Toast.makeText(getActivity(), "IO错误", Toast.LENGTH_SHORT).show();
                markSendFailed(comment, tag);
            }
        }

    }

    /**
     * Copies the current entries into backups before compression rewrites them, so postComment can
     * still reach the original URIs. Only status 2 images are compressed; when none are, as on a
     * resend after compression succeeded, it goes straight to uploading.
     */
    private void compressPendingImages(final LoginUser user, final Comment comment, final String tag) {
        int length = comment.images.length;
        boolean actualRun = false;
        ArrayList<String> backups = new ArrayList<>();
        backups.addAll(Arrays.asList(comment.images).subList(0, length));
        for (int i = 0; i < length; i++) {
            if (comment.imageStatusList.get(i) == 2) {
                compressImage(user, comment, i, tag, backups);
                actualRun = true;
            }
        }

        if (!actualRun) {
            uploadPendingImages(user, comment, tag, backups);
        }
    }

    private void showToast(String message){
        // Empty messages and messages arriving while detached are dropped.
        if (TextUtils.isEmpty(message) || getActivity() == null) return;
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills one PK tab from the batch models keyed tab_new and tab_hot. The "all" tab keeps every
     * draft and broadcasts the total count; a side tab keeps only drafts tagged with its key. With
     * no new model the tab is added and left as it is.
     */
    private void setComments(String tab, List<Comment> cachedItems) {
        getTabbedAdapter().addTab(tab);
        TabbedCommentAdapter.TabCommentAdapter tabState = getTabbedAdapter().getTabAdapter(tab);
        if (!tab.equals("all")) {
            List<Comment> sideItems = new ArrayList<>();
            for (Comment comment : cachedItems) {
                if (getCommentPkSide(comment).equals(tab)) {
                    sideItems.add(comment);
                }
            }
            cachedItems = sideItems;
        }
        CommentList newModel = (CommentList) requestBatch.getModel(tab + "_new");
        if (newModel != null) {
            List<Comment> newItems = Arrays.asList(newModel.comments);
            if (tab.equals("all")) {
                saveCommentCount(newModel.totalCount);
            }
            List<Comment> hotItems = filterComments((CommentList) requestBatch.getModel(tab + "_hot"));
            // An empty tab is left to ensureLoadState; fewer than 30 new items ends paging for
            // that tab only, through its own load state.
            if (newItems.size() + cachedItems.size() + hotItems.size() < 1) {
                TabbedCommentAdapter.ensureLoadState(tabState);
            } else {
                if (newItems.size() < 30) {
                    tabState.setHasMore(false);
                    tabState.setLoadStatus(3, null);
                }
                for (Comment comment : cachedItems) {
                    comment.status = 2;
                }
                List<Comment> allList = new ArrayList<>();
                allList.addAll(cachedItems);
                allList.addAll(newItems);
                getTabbedAdapter().setTabComments(tab, "new", allList);
                getTabbedAdapter().setTabComments(tab, "hot", hotItems);
            }
        }
    }

    /**
     * With firstTime false an existing adapter just receives the section. The mode is recomputed
     * only on the first time: 2 when the adapter holds no items at all, 0 otherwise.
     */
    protected void updateAdapter(String key, List<Comment> list, boolean firstTime) {
        if (adapter != null) {
            adapter.setComments(key, list, firstTime);
        } else {
            adapter = new CommentAdapter(getActivity(), this, true);
            adapter.setComments(key, list);
            if (firstTime) {
                listView.setAdapter(adapter);
            }
        }
        if (firstTime) {
            adapter.setMode(adapter.getTotalCount() < 1 ? 2 : 0);
        }
    }

    protected void appendComments(List<Comment> commentList) {
        // Paged results always go to the end of the "new" section; without an adapter they are
        // dropped.
        if (adapter != null) {
            adapter.getOrCreateComments("new").addAll(commentList);
            adapter.setMode(0);
        }
    }

    protected NieAppRequest.Param[] buildExtraParams() {
        // Returns null for barType 0, the exclusion of the expert's direct comments for 1, and the
        // current tab's tag filter for 2, where "all" also yields null.
        switch (barType) {
            case 1:
                return new NieAppRequest.Param[] {
                        new NieAppRequest.Param("without_direct_comment_of_user", getExtraParam("expert_id"))
                };
            case 2:
                return buildTagParams(tagFilter);
            default:
                break;
        }
        return null;
    }

    public String getExtraParam(String n) {
        return extraParams.get(n);
    }

    /**
     * broadcast the comment count and pass it to the host's action listener.
     */
    public void saveCommentCount(int commentCount) {
        GlobalBroadcastManager.getInstance().sendCommentEvent(targetId, commentCount);
        if (actionListener != null) {
            actionListener.onCommentCountChanged(commentCount);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment_bar;
    }

    public void setEmptyView(View emptyView) {
        // With an empty view set, showEmpty uses it and mode 1 instead of mode 2.
        this.emptyView = emptyView;
    }

    /**
     * call this method to attach listView to fragment.
     * @param listView listview in host fragment.
     */
    public void bindListView(ListView listView, AnimViewProvider actionListener) {
        // Both arguments are required; with either null nothing is bound. A footer from an earlier
        // bind is removed first so rebinding does not add a second one.
        if (listView == null || actionListener == null) {
            return;
        }
        this.listView = listView;
        this.actionListener = actionListener;
        if (this.footerView != null) {
            listView.removeFooterView(this.footerView);
        }
        // For the PK layout every state the footer takes is also written into the current tab's
        // load state, which updateFooterState reads back when tabs switch.
        this.footerView = new LoadingFooterView(listView.getContext()) {
            @Override
            public void setState(int state) {
                super.setState(state);
                if (barType == 2) {
                    getTabbedAdapter().computeImageSize().setLoadStatus(state, null);
                }
            }

            @Override
            public void setFailed(String message) {
                super.setFailed(message);
                if (barType == 2) {
                    getTabbedAdapter().computeImageSize().setLoadStatus(2, message);
                }
            }
        };
        listView.addFooterView(footerView, null, false);
        // Retry repeats whatever failed: a full reload while fullRefresh is set, otherwise the
        // next page.
        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (fullRefresh) {
                    reloadComments();
                } else {
                    loadMore();
                }
            }
        });
        // Paging is allowed only while more data may exist, the footer is idle at state 0 and the
        // adapter is in mode 0, so a failed or finished footer, or a list in loading or empty
        // mode, blocks it.
        listView.setOnScrollListener(new LoadMoreScrollListener(30,
                new LoadMoreScrollListener.OnLoadMoreListener() {
                    @Override
                    protected void onLoadMore() {
                        loadMore();
                    }

                    @Override
                    protected boolean canLoadMore() {
                        return hasMore
                                && footerView.getState() == 0
                                && adapter != null
                                && adapter.getMode() == 0;
                    }
                }));
    }

    /**
     * Puts the adapter into mode 1 for a full reload, creating it on first use, and sets
     * fullRefresh so errors reach the loading view. An adapter supplied through setAdapter is
     * reused and pointed back at this fragment. The PK layout also fetches the user's vote so the
     * flip control can follow it.
     */
    protected void initAdapter() {
        if (barType == 2) {
            loadPkVoteStatus();
            if (adapter == null) {
                adapter = new TabbedCommentAdapter(getActivity(), this);
                adapter.setMode(1);
                listView.setAdapter(adapter);
            }
        } else {
            if (adapter == null) {
                adapter = new CommentAdapter(listView.getContext(), this, true);
                adapter.setMode(1);
                listView.setAdapter(adapter);
            } else {
                adapter.setFragment(this);
                adapter.setMode(1);
            }
        }
        fullRefresh = true;
    }

    private void loadPkVoteStatus() {
        // Skipped when signed out. A record of 1 selects article-pk0 and 2 selects article-pk1;
        // other values and errors change nothing.
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            return;
        }
        ItemRequest request = new ItemRequest(targetId, new Response.Listener<RecordStatus>() {
            @Override
            public void onResponse(RecordStatus pkRecordStatus) {
                if (pkRecordStatus != null && pkRecordStatus.verify() != null) {
                    if (pkRecordStatus.record == 1) {
                        selectPkSide("article-pk0");
                    } else if(pkRecordStatus.record == 2) {
                        selectPkSide("article-pk1");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setLoginUser(loginUser);
        request.setTag(getContext());
        RequestManager.getInstance().addToQueue(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, as newInstance sets them; a missing "type" reads as 0.
        barType = getArguments().getInt("type");
        textRule = InputValidatorConfig.getInstance().getComment();
        cameraCapture = new CameraPicker(getActivity(), "captured_comment", null, 1, false);
        cameraCapture.setFragment(this);
        // Restores what onSaveInstanceState wrote, under the same keys: camera state, reply
        // target, pending images, the resend flag and the target.
        if (savedInstanceState != null) {
            cameraCapture.restoreState(savedInstanceState, "captured_photo");
            replyTo = (Comment) savedInstanceState.getParcelable("parent");
            ArrayList<Uri> imageList = savedInstanceState.getParcelableArrayList("attach_image_list");
            if (imageList != null) {
                pendingImages.addAll(imageList);
            }
            sendOnResume = savedInstanceState.getBoolean("should_send_on_resume");
            targetType = savedInstanceState.getString("target_type");
            targetId = savedInstanceState.getString("target_id");
        }
        // Pending images make the bar visible from the start, so the restored popup has a button
        // to sit on.
        if (pendingImages.size() > 0) {
            rootShown = true;
        }
        observeKeyboard();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        content.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        if (imagePopup != null) {
            imagePopup.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every key written here must match the one onCreate reads back.
        super.onSaveInstanceState(outState);
        cameraCapture.saveState(outState, "captured_photo");
        outState.putParcelable("parent", replyTo);
        outState.putParcelableArrayList("attach_image_list", pendingImages);
        outState.putBoolean("should_send_on_resume", sendOnResume);
        outState.putString("target_type", targetType);
        outState.putString("target_id", targetId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the emoji panel is open, the back key closes it instead of leaving the
                // screen.
                if (keyCode == KeyEvent.KEYCODE_BACK && mBiaoQingSelectorView.getVisibility() == View.VISIBLE) {
                    // capture back event, e.g. android phone's back button
                    hideEmojiSelector();
                    return true; // consume the event
                }
                return false;
            }
        });

        // Taps within 1000 ms of each other are dropped, on top of the interval check in
        // sendComment. The emoji panel closes first, and offline sends stop at a network error
        // toast.
        mSend.setOnClickListener(new ThrottledClickListener(1000L) {
            @Override
            protected void onThrottledClick(View v) {
                hideEmojiSelector();

                if (!NetworkUtils.isOnline()) {
                    new ErrorToaster(getActivity()).showNoNetworkError();
                } else {
                    sendComment();
                }
            }
        });

        mEdit.setHint("发表" + getActionName());
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // While images are attached the send button stays enabled, so text changes update it
            // only when none are.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (pendingImages.size() <= 0) {
                    updateSendButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        EmojiUtils.bindEditText(mEdit, null);
        mEdit.setMaxLength(textRule.getMinLength());

        mEdit.setTrimWhitespace(true);

        // When the text box gains focus and either attachments are allowed or emoji pages exist,
        // the extra action row opens, showing the pick buttons only if attachments are allowed and
        // the emoji button only if there are pages; losing focus hides the row. With neither
        // available, focus changes do nothing.
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (attachEnabled || mBiaoQingSelectorView.getPagerCount() != 0) {
                    if (hasFocus) {
                        if (!attachEnabled) {
                            mAddPicFromGallery.setVisibility(View.GONE);
                            mAddPicFromCamera.setVisibility(View.GONE);
                        } else {
                            mAddPicFromGallery.setVisibility(View.VISIBLE);
                            mAddPicFromCamera.setVisibility(View.VISIBLE);
                        }

                        if (mBiaoQingSelectorView.getPagerCount() == 0) {
                            mBiaoQing.setVisibility(View.GONE);
                        } else {
                            mBiaoQing.setVisibility(View.VISIBLE);
                        }
                        mExtraActionLayout.setVisibility(View.VISIBLE);
                    } else {
                        mExtraActionLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Called again now that the views are bound, so the flip control matches the type.
        setBarType(barType);
        // Request code 2 passed to the picker is the one onActivityResult checks.
        mAddPicFromGallery.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (pendingImages.size() < 3) {
                    ImagePicker.openImagePickerWithFragment(getActivity(), 2, false, CommentBarFragment.this);
                }
            }
        });

        mAddPicFromCamera.setOnClickListener(new ThrottledClickListener() {

            @Override
            protected void onThrottledClick(View v) {
                if (pendingImages.size() < 3) {
                    cameraCapture.takePhoto();
                }
            }

        });

        // Opening the panel hides the keyboard first; if it was up, the panel waits for the layout
        // listener to see it close.
        mBiaoQing.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (mBiaoQingSelectorView.getVisibility() == View.VISIBLE) {
                    hideEmojiSelector();
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                    if (keyboardVisible) {
                        pendingShowEmoji = true;
                    } else {
                        showEmojiSelector();
                    }
                }
            }
        });

        mBiaoQingSelectorView.setup(new BiaoQingSelectorView.OnSelectListener() {

            @Override
            public void onDismiss() {
                // Acts as a backspace: a selection is deleted; otherwise, with the cursor after
                // some text, a trailing emoji of the length EmojiUtils reports is removed whole,
                // or else one character. At position 0 nothing happens.
                int i = mEdit.getSelectionStart();
                int j = mEdit.getSelectionEnd();
                if (i != j) {
                    mEdit.getRawText().delete(i, j);
                } else if (i != 0) {
                    int symLen = EmojiUtils.getTrailingEmojiLength(mEdit.getRawText().subSequence(0, i));
                    if (symLen > 0) {
                        mEdit.getRawText().delete(i - symLen,i);
                    } else if (i > 0) {
                        mEdit.getRawText().delete(i - 1, i);
                    }
                }
            }

            @Override
            public void onItemSelected(int type, String text, EmojiAnimation anim) {
                // Replaces any selection, then inserts the text at the selection start and records
                // an analytics event for types 0 and 2; other types insert nothing.
                final int i = mEdit.getSelectionStart();
                final int j = mEdit.getSelectionEnd();
                if (i != j)
                    mEdit.getRawText().delete(i, j);
                switch (type) {
                    case 0:
                        AnalyticsTracker.trackEvent(new CommentEmoticonEmojiEvent(text));
                        mEdit.getEditableText().insert(i, text);
                        break;
                    case 2:
                        AnalyticsTracker.trackEvent(new CommentEmoticonPayload(text));
                        mEdit.getEditableText().insert(i, text);
                        break;
                    default:
                        break;
                }
            }
        },true);

        mRootView.setVisibility(rootShown ? View.VISIBLE : View.GONE);

        // The resend after login is posted to the root view so it runs after the views finish
        // setting up.
        if (sendOnResume) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    sendComment();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the one passed to CameraPicker and code 2 the one passed to ImagePicker.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (!attachCapturedPhoto()) {
                showToast("拍照失败");
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (!attachPickedImage(data)) {
                showToast("选取图片失败");
            }
        }
    }

    /**
     * attach a picked image to comment
     */
    private boolean attachPickedImage(Intent data) {
        // Fails when the picker returned no URI.
        if (data != null && data.getData() != null) {
            pendingImages.add(data.getData());
            updateAttachButtons();
            schedulePopup();
            return true;
        }
        return false;
    }

    /**
     * attach an captured image to comment
     */
    private boolean attachCapturedPhoto() {
        if (cameraCapture != null && cameraCapture.getImagePath() != null) {
            // The camera gives a plain path, so it is turned into a file URI, the form
            // compressImage checks before deleting an original.
            pendingImages.add(Uri.parse("file://" + cameraCapture.getImagePath()));
            updateAttachButtons();
            schedulePopup();
            return true;
        }
        return false;
    }

    /**
     * build request param for pk info.
     */
    private NieAppRequest.Param[] buildTagParams(String newTag) {
        // The "all" tab sends no tag parameter.
        return newTag.equals("all") ? null : new NieAppRequest.Param[] {
                new NieAppRequest.Param("tag", newTag)
        };
    }

    private TabbedCommentAdapter getTabbedAdapter() {
        // A plain cast, valid only when the adapter is a TabbedCommentAdapter, which initAdapter
        // creates for barType 2.
        return (TabbedCommentAdapter) adapter;
    }

    private void loadMore() {
        AppLogger.logDebug("loadMore");
        // Clearing fullRefresh routes a failure to the footer, whose retry then pages again
        // instead of reloading.
        fullRefresh = false;
        int offset = countPendingComments();
        loadComments(offset, 30);
    }

    protected String getActionName() {
        // Used in the hint and in failure toasts; only barType 0 uses the comment wording.
        return barType == 0 ? "评论" : "回答";
    }

    public void showKeyboard() {
        // Delayed by 100 ms and posted on the text box so the focus request and keyboard call run
        // after pending layout work.
        mEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100L);
    }

    /**
     * Resets the input and prepends the local comment to its section before any network call.
     * Moving focus to the dummy view takes it from the text box, which makes the focus listener
     * hide the extra action row.
     */
    protected void insertLocalComment(Comment comment) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        replyTo = null;
        mEdit.setText("");
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (listView != null) {
            mDummyFocuser.requestFocus();
            String type = getTabFor(comment);
            if (barType == 2) {
                getTabbedAdapter().prependComment(type, comment);
            } else if (adapter != null) {
                adapter.getOrCreateComments(type).add(0, comment);
                adapter.setMode(0);
            } else {
                List<Comment> list = new ArrayList<>();
                list.add(comment);
                adapter = new CommentAdapter(getActivity(), this, true);
                adapter.setComments(type, list);
                adapter.setMode(0);
                listView.setAdapter(adapter);
            }
            // An idle footer is moved to state 3, which canLoadMore treats as not idle, so paging
            // stops.
            if (footerView.getState() == 0) {
                footerView.setState(3);
            }
        }
    }

    /**
     * Appends one page to "new", filtered by the current tab in the PK layout through
     * buildExtraParams. A page shorter than 30 ends paging, also in the tab's state for the PK
     * layout. The loading view shows progress only during a full refresh; otherwise the footer
     * does.
     */
    protected void loadComments(int offset, int limit) {
        if (targetType == null || targetId == null) {
            return;
        }
        CommentListRequest request = new CommentListRequest(targetType, targetId, false, offset, limit, buildExtraParams(), new Response.Listener<CommentList>() {
            @Override
            public void onResponse(CommentList commentList) {
                ServerResponse<CommentList> response = new ServerResponse<>(commentList);
                if (response.isSuccess()) {
                    CommentList rawData = response.getData();
                    if (loadingView != null) {
                        loadingView.setState(0);
                    }
                    saveCommentCount(rawData.totalCount);
                    appendComments(Arrays.asList(rawData.comments));
                    if (rawData.comments.length < 30) {
                        hasMore = false;
                        if (barType == 2) {
                            getTabbedAdapter().computeImageSize().setHasMore(false);
                        }
                        footerView.setState(3);
                    } else {
                        footerView.setState(0);
                    }
                } else {
                    setFailedState(response.getErrorMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyError(error);
            }
        });
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            request.setLoginUser(user);
        }

        sendRequest(request);
        if (loadingView != null && fullRefresh) {
            loadingView.setState(1);
        } else {
            footerView.setState(1);
        }
    }

    public void refreshHasMore() {
        // Reads the has-more flag of the current tab, so it applies to the PK layout only.
        hasMore = getTabbedAdapter().computeImageSize().hasMoreData();
    }

    /**
     * Images start at status 2, waiting for compression, each with a null compressed-file slot;
     * the auth array gets one slot per image for uploads to fill. With no images these fields stay
     * unset, and the send path checks comment.images before entering the image chain.
     */
    protected Comment buildComment(LoginUser user, String text, ArrayList<Uri> images, Comment replyTo) {
        Comment comment = new Comment();
        comment.user = user.toBasicUser();
        comment.content = text;
        comment.parent = replyTo;

        comment.extra = new Extra();
        comment.extra.forum = new ForumExtra();
        comment.extra.forum.userPermLevel = user.getForumPermValue(forumId);

        int length = images.size();

        if (length > 0) {
            comment.images = new String[length];
            comment.imageStatusList = new ArrayList<>();
            comment.compressedFileList = new ArrayList<>();
            comment.pickerAuths = new FilePickerUploadInfo.Auth[length];
            for (int i = 0; i < length; i++) {
                comment.images[i] = images.get(i).toString();
                comment.imageStatusList.add(2);
                comment.compressedFileList.add(null);   // 初始化数量
            }
        }

        // Status 1 marks the comment as sending. customId gives each local comment its own id.
        comment.status = 1;
        comment.customId = UUID.randomUUID().toString();
        // PK comments are tagged with the current side, which setComments, scrollToComment and
        // votePkAndPrompt read back.
        if (barType == 2) {
            comment.tag = pkSide;
        }
        return comment;
    }


    protected void markSendFailed(Comment comment, String tag) {
        // Removing the tag first makes every later callback of this send stop. The local copy,
        // found by equals, goes to status 2 so resendComment accepts it; the list scrolls to it
        // and the send listener is told.
        pendingCommentIds.remove(tag);
        if (adapter != null) {
            if (barType == 2) {
                getTabbedAdapter().markSendFailed(getTabFor(comment), comment);
            } else {
                List<Comment> list = adapter.peekComments(getTabFor(comment));
                if (list == null) {
                    return;
                }
                for (Comment item : list) {
                    if (item.equals(comment)) {
                        item.status = 2;
                    }
                }
                adapter.setMode(0);
            }
            scrollToComment(comment);
        }

        if (commentSendListener != null) {
            commentSendListener.onCommentFailed(comment);
        }
    }

    public String getTabFor(Comment comment) {
        // Returns "expert" only for a top-level comment in barType 1 when the user set by the
        // login callback is the one in "expert_id"; everything else goes to "new". Inserting,
        // replacing and failing all use it, so a comment is looked up in the section it was put
        // in.
        if (currentUser != null && currentUser.userId.equals(getExtraParam("expert_id")) && comment.parent == null && barType == 1) {
            return "expert";
        } else {
            return "new";
        }
    }

    protected void removeCommentDraft(Comment comment) {
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        PendingCommentStore.getInstance().removePending(comment, loginUser, targetType, targetId);
    }

    protected List<Comment> getCachedComments() {
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        return PendingCommentStore.getInstance().getPending(loginUser, targetType, targetId);
    }

    protected List<Comment> filterComments(CommentList commentList) {
        List<Comment> rawData;
        // A hot section appears only when totalCount reaches config.minimumHotSectionCount, and
        // then only with comments liked at least config.minimumLikeCount times. Example with 10
        // and 5: a total of 8 gives an empty list; a total of 20 with likes 7, 3 and 5 keeps two.
        if (commentList.totalCount < config.minimumHotSectionCount) {
            rawData = new ArrayList<>();
        } else {
            rawData = new ArrayList<>();
            for (Comment comment : commentList.comments) {
                if (comment.likeCount >= config.minimumLikeCount) {
                    rawData.add(comment);
                }
            }
            if (rawData.size() == 0) {
                rawData = new ArrayList<>();
            }
        }
        return rawData;
    }

    /**
     * get adapter of bar
     */
    public CommentAdapter getAdapter() {
        return adapter;
    }

    /**
     * get anim action listener
     */
    public AnimViewProvider getActionListener() {
        return actionListener;
    }

    public boolean isExpertComment(Comment comment) {
        // A null author id never counts as the expert.
        return comment.user.userId != null && comment.user.userId.equals(getExtraParam("expert_id"));
    }

    public void setExtraParam(String n, String v) {
        this.extraParams.put(n,v);
    }

    public boolean allowReply() {
        return allowReply;
    }

    public int getBarType() {
        return barType;
    }

    protected void scrollToComment(Comment comment) {
        // In the PK layout nothing happens when the shown tab is the other side from the
        // comment's.
        if (barType == 2) {
            String curTab = getTabbedAdapter().pollRecycledView();
            String commentTab = getCommentPkSide(comment);
            if (!curTab.equals("all") && !curTab.equals(commentTab)) {
                return;
            }
        }
        final String type = getTabFor(comment);
        // The target is the start of the comment's section from getSectionOffset, not the comment
        // itself, and nothing moves when a row holding that position is already fully on screen.
        final int position = adapter.getSectionOffset(type);
        if (listView != null) {
            boolean found = false;
            int visibleChildCount = listView.getChildCount();
            View child;
            for (int i = 0; i < visibleChildCount; i++) {
                child = listView.getChildAt(i);
                if (child.getTag() == null
                        || !(child.getTag() instanceof CommentAdapter.Holder)
                        || ((CommentAdapter.Holder) child.getTag()).position != position) {
                    continue;
                }
                Rect rect = new Rect();
                child.getHitRect(rect);
                if (rect.top >= 0 && rect.bottom <= listView.getHeight()) {
                    found = true;
                    break;
                }
            }
            // 如果这条评论不可见,选中该条评论
            if (!found) {
                // Far down a long list it first jumps to row 20 so the smooth scroll after it
                // covers fewer rows; while header rows are still on screen it jumps straight to
                // the section instead of scrolling.
                if (adapter.getCount() > 30 && listView.getFirstVisiblePosition() > 30) {
                    listView.setSelectionFromTop(20, 0);
                }
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listView.getFirstVisiblePosition() < listView.getHeaderViewsCount()) {
                            listView.setSelectionFromTop(listView.getHeaderViewsCount() + position, 0);
                        } else
                            listView.smoothScrollToPosition(listView.getHeaderViewsCount() + position);
                    }
                });
            }
        }
    }

    public String getTargetType() {
        return targetType;
    }

    /**
     * Also deletes the comment's compressed image file and its stored draft. When the list becomes
     * empty, the empty state is shown.
     */
    public void deleteComment(int position) {
        if (adapter != null) {
            // removeCommentAt returns the removed comment; the mode goes back to 0 while items
            // remain.
            Comment deletedComment = adapter.removeCommentAt(position);
            if (adapter.getCount() != 0) {
                adapter.setMode(0);
            } else {
                showEmpty();
            }
            if (deletedComment.compressedFile != null) {
                new File(deletedComment.compressedFile).delete();
            }
            removeCommentDraft(deletedComment);
        }
    }

    public boolean switchTagFilter(String newTagFilter) {
        // Returns whether the tab changed; choosing the current tab does nothing.
        if (tagFilter.equals(newTagFilter)) {
            return false;
        } else {
            setTagFilter(newTagFilter);
            return true;
        }
    }

    protected void showVolleyError(VolleyError error) {
        // Network errors become the same failed state as server-side failures.
        ErrorToaster errorToaster = new ErrorToaster(getActivity());
        setFailedState(errorToaster.getErrorMessage(error));
    }

    private void setTagFilter(String newTagFilter) {
        // Goes through getTabbedAdapter, so it needs the PK layout's adapter.
        tagFilter = newTagFilter;
        getTabbedAdapter().selectTab(newTagFilter);
        updateFooterState();
    }

    public void resendComment(final Comment comment) {
        // Only comments at status 2 are resent, and only while online. A new tag starts a fresh
        // chain, and image statuses from the earlier attempt are kept, so compressPendingImages
        // and uploadPendingImages skip steps that had already finished.
        if (adapter == null || comment.status != 2) {
            return;
        }
        if (NetworkUtils.isOnline()) {
            comment.status = 1;
            adapter.notifyDataSetChanged();
            LoginUser user = LoginManager.getInstance().getCurrentUser();
            final String tag = UUID.randomUUID().toString();
            pendingCommentIds.add(tag);
            if (comment.images != null && comment.images.length > 0) {
                compressPendingImages(user, comment, tag);
            } else {
                postComment(user, comment, null, tag);
            }
        } else {
            new ErrorToaster(getActivity()).showNoNetworkError();
        }
    }

    public ListView getListView() {
        return listView;
    }


    public void setAllowReply(boolean allowReply) {
        this.allowReply = allowReply;
    }

    /**
     * The logo's scaleX shrinks from 1 to 0 in 200 ms, the image swaps to the other side's logo,
     * then it grows back in 200 ms, and only then is pkSide toggled. Meanwhile the path color
     * moves over 400 ms from the current side's color to the other's. With reload true, as a tap
     * on the flip control passes, the keyboard opens at the end.
     */
    private void flipPkSide(final boolean reload) {
        if (flipAnimating) {
            return;
        }
        flipAnimating = true;
        pkFlipping = true;
        // start shrink animation
        mPkFlipLogo.setPivotX(mPkFlipLogo.getWidth() / 2);
        mPkFlipLogo.setPivotY(mPkFlipLogo.getHeight() / 2);
        final ObjectAnimator grow;
        ObjectAnimator shrink = ObjectAnimator.ofFloat(mPkFlipLogo, View.SCALE_X, 1f, 0f);
        shrink.setDuration(200);
        shrink.setInterpolator(new AccelerateInterpolator());
        grow = ObjectAnimator.ofFloat(mPkFlipLogo, View.SCALE_X, 0f, 1f);
        grow.setDuration(200);
        grow.setInterpolator(new DecelerateInterpolator());
        shrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // pkSide still holds the old side here, so the logo shown is the one for the side
                // being switched to.
                mPkFlipLogo.setImageResource(pkSide.equals("article-pk0") ? R.drawable.ic_pk_blue_flip : R.drawable.ic_pk_red_flip);
                grow.start();
            }
        });
        grow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                pkSide = pkSide.equals("article-pk0") ? "article-pk1" : "article-pk0";
                flipAnimating = false;
                if (reload) {
                    showKeyboard();
                }
            }
        });
        shrink.start();

        // color of message tab flip path
        int colorFrom;
        int colorTo;

        // PS: here, pk side is the opponent's
        if (pkSide.equals("article-pk0")) {
            colorFrom = ContextCompat.getColor(getActivity(), R.color.news_pk_flip_blue);
            colorTo = ContextCompat.getColor(getActivity(), R.color.news_pk_flip_red);
        } else {
            colorFrom = ContextCompat.getColor(getActivity(), R.color.news_pk_flip_red);
            colorTo = ContextCompat.getColor(getActivity(), R.color.news_pk_flip_blue);
        }
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                tintFlipPath(color);
            }
        });
        colorAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnim.setDuration(400);
        colorAnim.start();
    }

    /**
     * Keeps each pixel's alpha and replaces its red, green and blue with the given color, leaving
     * fully transparent pixels alone so the shape and soft edges of the path stay. It walks every
     * pixel and runs on every frame of the color animation. The bitmap must exist and be mutable,
     * which setBarType with type 2 arranges.
     */
    private void tintFlipPath(int color) {
       int width = flipPathBitmap.getWidth();
       int height = flipPathBitmap.getHeight();

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int curColor = flipPathBitmap.getPixel(x, y);
                int alpha = Color.alpha(curColor);
                if (alpha > 0) {
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);
                    flipPathBitmap.setPixel(x, y, Color.argb(alpha, red, green, blue));
                }
            }
        }
        mPkFlipPath.setImageBitmap(flipPathBitmap);
    }

    public void clearReplyIfDeleted(Comment comment) {
        // The input is cleared only when the deleted comment is the one being answered, matched by
        // commentId.
        if (replyTo != null && replyTo.commentId.equals(comment.commentId)) {
            mEdit.setText("");
            replyTo = null;
        }
    }
}
