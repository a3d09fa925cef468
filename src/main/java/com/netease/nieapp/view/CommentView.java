/*
 * Drives a comment panel attached to an outside ListView. setTarget picks the commented object,
 * setList installs a loading footer and scroll paging, and refresh loads a first page of 30 plus a
 * separate hot-comment list. Page responses flow through requestComments into showComments, which
 * merges locally cached pending comments on a refresh and appends on later pages; the adapter
 * keeps a "hot" list ahead of a "new" list. Sending strips the reply prefix, validates, throttles,
 * then doPost prepends the comment both to "new" and to a per-user, per-target cache before the
 * server answers, and the answer replaces or marks that first entry. setList must come before
 * refresh, and setTarget before any request, because both return early otherwise.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.CommentAdapter;
import com.netease.nieapp.model.Comment;
import com.netease.nieapp.model.CommentConfig;
import com.netease.nieapp.model.CommentResponse;
import com.netease.nieapp.model.CommentList;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.CommentPostRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ListRequest;
import com.netease.nieapp.network.RequestQueueManager;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.storage.CacheStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentView extends LinearLayout {

    /**
     * Every request and every pending-cache key needs both of these, so those methods return early
     * while either is null.
     */
    private String targetType;
    private String targetId;
    /**
     * replyCandidate is the comment whose prefix was put into the input; replyTarget is what the
     * next post replies to, and stripReplyPrefix sets it to the candidate only while the text
     * still starts with that prefix.
     */
    private Comment replyTarget;
    private Comment replyCandidate;

    /**
     * Set by sendRequest and cleared in each response callback; page loads and posts share it, so
     * only one of them runs at a time.
     */
    private boolean requesting = false;
    /**
     * True from prepareLoading until loadMoreComments; it decides whether a page replaces the list
     * (merged with pending comments) or is appended, and whether progress and errors go to
     * loadingView or to the footer.
     */
    private boolean refreshing = false;
    private boolean hasMore = true;
    /**
     * Hot comments are applied once per hot response, and only after a refreshed first page has
     * set hasHotSection; because both responses call applyHotComments, either may arrive first.
     */
    private boolean hotLoaded = false;
    private boolean hasHotSection = false;

    /**
     * Filled from the hot-comment response (or setCommentArray) and read by applyHotComments.
     */
    private int commentCount;
    private Comment[] comments;

    private ListView listView;
    private LoadingFooterView footerView;
    private LoadingView loadingView;
    private View emptyView;
    private CommentAdapter adapter;
    @Bind(R.id.edit)
    EditText mEdit;
    @Bind(R.id.send)
    View mSend;

    /**
     * Static, so the send interval is shared by every CommentView; it holds an elapsedRealtime
     * value in milliseconds, and -1 means no send is counted yet.
     */
    private static long lastSendTime = -1;
    /**
     * Loaded once by the first instance in initListeners and read by sendComment and the
     * hot-comment code.
     */
    private static CommentConfig config;

    /**
     * Compiled lazily on the first reply and then reused by all instances.
     */
    private static Pattern replyPattern;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setBackgroundResource(R.color.comment_bg);
        // The layout must be inflated before bind so the ids exist, and bind must run before
        // initListeners, which uses mEdit and mSend.
        inflate(context, R.layout.comment, this);
        ButterKnife.bind(this);

        initListeners();
    }

    /**
     * Sets both reply fields to the same comment, so passing null also cancels any reply.
     */
    public void setTarget(String targetType, String targetId, Comment target) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.replyTarget = target;
        this.replyCandidate = target;
    }

    /**
     * Removes any footer made by an earlier call from the given list before adding a new one; the
     * footer's retry button repeats a refresh while refreshing, otherwise the next page.
     */
    public void setList(ListView list) {
        if (list != null) {
            listView = list;
            if (footerView != null) {
                list.removeFooterView(footerView);
            }
            footerView = new LoadingFooterView(getContext());
            list.addFooterView(footerView, null, false);
            footerView.setOnRetryListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (refreshing) {
                        refresh();
                    } else {
                        loadMoreComments();
                    }
                }
            });
            list.setOnScrollListener(new LoadMoreScrollListener(30) {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    // Loads the next page only while more remain, the footer is not in state 2,
                    // the adapter is in mode 0 and the listener reports the end is near.
                    if (hasMore && footerView.getState() != 2
                            && adapter != null && adapter.getMode() == 0 && isNearEnd()) {
                        loadMoreComments();
                    }
                }
            });


        }
    }

    /**
     * The offset counts only status-0 entries of "new", so comments added locally do not shift
     * paging: 30 loaded plus one pending gives offset 30.
     */
    private void loadMoreComments() {
        if (requesting) {
            return;
        }
        refreshing = false;
        requestComments(getCommentsCountWithoutPending(), 30);
    }

    public void setLoadingView(LoadingView view) {
        loadingView = view;
        // A retry on the loading view restarts the whole load, not just the failed page.
        loadingView.setOnRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    /**
     * prepareLoading must run first so refreshing is true when the page response arrives; the hot
     * request does not use the requesting flag and runs alongside the page load.
     */
    public void refresh() {
        if (listView != null) {
            prepareLoading();
            loadFirstPage();
            requestHotComments();
        }
    }

    /**
     * Shows comments already at hand without a network call; prepareLoading makes them count as a
     * refreshed first page, so pending comments are merged and hot comments applied.
     */
    public void showCommentsWithCount(Comment[] comments, int totalCount) {
        prepareLoading();
        setCommentCount(totalCount);
        showComments(comments);
    }

    /**
     * Puts the reply prefix and ": " into the input with the cursor at the end; comment must not
     * be null, since getReplyPrefix reads its user's nickname.
     */
    public void setReply(Comment comment) {
        setTarget(targetType, targetId, comment);
        String start = getReplyPrefix() + ": ";
        mEdit.setText(start);
        mEdit.setSelection(start.length());
        focusInput();
    }

    private String getReplyPrefix() {
        return "回复 " + replyCandidate.user.nickname;
    }

    /**
     * The index is an adapter position counting hot items first; the comment is read before
     * removal, then posted again with its old content and parent.
     */
    public void retryComment(int index) {
        if (adapter != null) {
            Comment comment = adapter.getCommentAt(index);
            removeCommentAt(index);
            postComment(comment.content, comment.parent);
        }
    }

    public void removeCommentAt(int index) {
        if (adapter != null) {
            List<Comment> hots = adapter.peekComments("hot");
            // Hot items come first, so their count is subtracted: with 3 hot comments, index 5
            // removes entry 2 of "new".
            Comment comment = hots == null ? adapter.getOrCreateComments("new").remove(index) : adapter.getOrCreateComments("new").remove(index - hots.size());
            if (adapter.getCount() != 0) {
                adapter.setMode(0);
            } else {
                showEmpty();
            }
            // Also drops every cached pending entry equal to this comment, so it does not come
            // back on the next refresh.
            removePendingComment(comment);
        }
    }

    public void focusInput() {
        // The 100 ms delay gives the input time to be ready before focus and the soft keyboard are
        // requested.
        mEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(mEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    /**
     * Runs on every text change as well as on send, so editing away the prefix cancels the reply.
     * With the prefix present it is cut off along with one separator that is not a Latin letter,
     * digit or CJK ideograph, plus an optional space: "<prefix>: hi" leaves ": hi", and the
     * pattern returns "hi". If a letter follows the prefix or nothing follows the separator, the
     * result is "".
     */
    private String stripReplyPrefix(String text) {
        if (replyCandidate != null) {
            String prefix = getReplyPrefix();
            if (text.startsWith(prefix)) {
                replyTarget = replyCandidate;
                text = text.substring(prefix.length());
                if (replyPattern == null) {
                    // DOTALL lets the captured body span several lines.
                    replyPattern = Pattern.compile("^[^0-9a-zA-Z\u4e00-\u9fff] ?(.+)$", Pattern.DOTALL);
                }
                Matcher matcher = replyPattern.matcher(text);
                if (matcher.find()) {
                    text = matcher.group(1);
                } else {
                    text = "";
                }
            } else {
                replyTarget = null;
            }
        }
        return text;
    }

    private void sendComment() {
        // Validation and the network use the text without the prefix, so a bare prefix can't be
        // sent as a comment.
        String content = stripReplyPrefix(mEdit.getText().toString());
        InputValidatorConfig.InputField validator = InputValidatorConfig.getInstance().getComment();
        if (!validator.isValid(content)) {
            Toast.makeText(getContext(), validator.getText(), Toast.LENGTH_SHORT).show();
            mEdit.requestFocus();
        } else {
            if (targetType == null || targetId == null) {
                return;
            }
            long curTime = SystemClock.elapsedRealtime();
            // config.interval is in seconds: with 10, a second send within 10000 ms shows the
            // hint. The time is recorded before submitting, so a failed post still starts the
            // interval.
            if (lastSendTime < 0 || lastSendTime + (config.interval * 1000) < curTime) {
                lastSendTime = curTime;
                submitComment(content);
            } else {
                Toast.makeText(getContext(), config.intervalHint, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void submitComment(final String content) {
        postComment(content, replyTarget);
    }

    /**
     * Builds a local comment from the logged-in user with status 1. With nobody logged in, it
     * starts the login flow, which needs the context to be a FragmentActivity, and submits again
     * on success; a logout clears the send throttle.
     */
    private void postComment(final String content, Comment parent) {
        final LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            Comment comment = new Comment();
            comment.user = new NieUser();
            comment.user.nickname = currentUser.nickname;
            comment.user.avatar = currentUser.avatar;
            comment.content = content;
            comment.parent = parent;
            comment.status = 1;
            doPost(currentUser, comment);
        } else {
            LoginManager.getInstance().ensureLogin((FragmentActivity) getContext(), new LoginManager.LoginCallback() {
                @Override
                public void onLoginSuccess(LoginUser userInfo) {
                    submitComment(content);
                }

                @Override
                public void onLogout() {
                    lastSendTime = -1;
                }
            });
        }

    }

    private void doPost(final LoginUser userInfo, final Comment comment) {
        // The parent goes to the server as its commentId, or null for a top-level comment.
        CommentPostRequest request = new CommentPostRequest(targetType, targetId, comment.content,
                comment.parent == null ? null : comment.parent.commentId, new Response.Listener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse commentResponse) {
                clearRequesting();
                // Only an "ok" status whose checkValid result is non-null counts as success; a
                // non-ok answer with a message shows that message, and every other case shows a
                // generic toast. All failures mark the first "new" entry.
                if (commentResponse != null) {
                    if ("ok".equals(commentResponse.status)) {
                        if (commentResponse.checkValid() != null) {
                            setCommentCount(commentResponse.commentCount);
                            onPostSuccess(commentResponse.comment);
                            return;
                        }
                    } else if (commentResponse.message != null && !commentResponse.message.isEmpty()) {
                        Toast.makeText(getContext(), commentResponse.message, Toast.LENGTH_SHORT).show();
                        markPendingFailed();
                        return;
                    }
                }
                Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                markPendingFailed();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                clearRequesting();
                AppLogger.logException(volleyError);
                new ErrorToaster(getContext()).showError(volleyError);
                markPendingFailed();
            }
        });
        request.setLoginUser(userInfo);
        // If another request is still in flight, sendRequest refuses and nothing is shown or
        // cached; the input text also stays.
        if (sendRequest(request)) {
            addNewComment(comment);
        }
    }

    /**
     * Assumes the just-posted comment is still first in both the pending cache and "new"; it drops
     * the cache head and swaps the server's copy into the list.
     */
    private void onPostSuccess(Comment comment) {
        popPendingComment();
        Comment parent = null;
        if (adapter != null) {
            parent = adapter.getOrCreateComments("new").get(0).parent;
            adapter.getOrCreateComments("new").set(0, comment);
            adapter.setMode(0);
            scrollToNewest();
        }
        // The toast appears only when the reply's parent has a user without an avatar.
        if (parent != null && parent.user.avatar == null) {
            Toast.makeText(mEdit.getContext(), "回复成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The newest "new" comment is at adapter position equal to the hot count. If a child showing
     * that position lies fully inside the list, nothing scrolls.
     */
    private void scrollToNewest() {
        if (listView != null) {
            int childs = listView.getChildCount();
            Rect childRect = new Rect();
            boolean visible = false;
            for (int i = 0; i < childs; i++) {
                View childView = listView.getChildAt(i);
                if (childView.getTag() != null && childView.getTag() instanceof CommentAdapter.Holder) {
                    CommentAdapter.Holder holder = (CommentAdapter.Holder) childView.getTag();
                    int hot = adapter.peekComments("hot") == null ? 0 : adapter.peekComments("hot").size();
                    if (holder.position == hot) {
                        childView.getHitRect(childRect);
                        if (childRect.top >= 0 && childRect.bottom <= listView.getHeight()) {
                            visible = true;
                            break;
                        }
                    }
                }
            }
            if (visible) {
                return;
            }
            // Far down the list, it first jumps to position 20 so the smooth scroll below stays
            // short.
            if (adapter.getCount() > 30 && listView.getFirstVisiblePosition() > 30) {
                listView.setSelectionFromTop(20, 0);
            }
            final int hotSize = adapter.peekComments("hot") != null ? adapter.peekComments("hot").size() : 0;
            // Posted so the scroll happens after the list has laid out the change; the target adds
            // the header count to turn the adapter position into a list position, jumping if
            // headers are still visible and scrolling smoothly otherwise.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (listView.getFirstVisiblePosition() < listView.getHeaderViewsCount()) {
                        listView.setSelectionFromTop(listView.getHeaderViewsCount() + hotSize, 0);
                    } else {
                        listView.smoothScrollToPosition(listView.getHeaderViewsCount() + hotSize);
                    }
                }
            });
        }
    }

    /**
     * Sets status 2 on the first "new" entry; the comment stays in the pending cache, so it comes
     * back after a refresh.
     */
    private void markPendingFailed() {
        if (adapter != null) {
            adapter.getOrCreateComments("new").get(0).status = 2;
            adapter.setMode(0);
            scrollToNewest();
        }
    }

    /**
     * Clears the input and both reply fields and hides the keyboard, then caches the comment and
     * puts it first in "new". If no adapter exists yet, it makes one that holds just this comment.
     */
    private void addNewComment(Comment comment) {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        replyTarget = null;
        replyCandidate = null;
        mEdit.setText("");
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        savePendingComment(comment);
        if (listView != null) {
            if (adapter != null) {
                adapter.getOrCreateComments("new").add(0, comment);
                adapter.setMode(0);
            } else {
                List<Comment> c = new ArrayList<Comment>();
                c.add(comment);
                adapter = new CommentAdapter(getContext(), c, false);
                adapter.setMode(0);
                listView.setAdapter(adapter);
            }
            // A footer in state 0 is moved to state 3.
            if (footerView.getState() == 0) {
                footerView.setState(3);
            }
        }
    }

    /**
     * A null list leaves the earlier array in place.
     */
    public void setCommentArray(List<Comment> comments) {
        if (comments != null) {
            this.comments = comments.toArray(new Comment[comments.size()]);
        }
    }

    public void setCommentCount(int count) {
        commentCount = count;
        // Every count change is also broadcast with the target id.
        GlobalBroadcastManager.getInstance().sendCommentEvent(targetId, count);
    }

    /**
     * With minimumCountToShowHotSection at 10 and a count of 8, no hot section is shown; otherwise
     * every comment with at least minimumLikeCount likes is kept. hotLoaded is set on every path,
     * so this runs once per hot response.
     */
    private void applyHotComments() {
        if (hasHotSection && !hotLoaded && comments != null) {
            if (commentCount < config.minimumCountToShowHotSection) {
                hotLoaded = true;
                return;
            }
            ArrayList<Comment> hotComments = new ArrayList<Comment>();
            for (Comment comment : comments) {
                if (comment.likeCount >= config.minimumLikeCount) {
                    hotComments.add(comment);
                }
            }
            if (hotComments.size() == 0) {
                hotLoaded = true;
                return;
            }
            setHotComments(hotComments);
            hotLoaded = true;
        }
    }

    private void requestHotComments() {
        if (targetType == null || targetId == null) {
            return;
        }
        // Asks for up to config.maximumHotCount hot comments from offset 0; it does not go through
        // sendRequest, so the requesting flag neither blocks nor tracks it.
        ListRequest request = new ListRequest(targetType, targetId, true, 0, config.maximumHotCount, new Response.Listener<CommentList>() {
            @Override
            public void onResponse(CommentList commentsResponse) {
                if (commentsResponse != null) {
                    CommentList validated = commentsResponse.check();
                    if (validated != null) {
                        // Resetting hotLoaded lets a fresh hot response be applied again.
                        commentCount = validated.count;
                        comments = validated.comments;
                        hotLoaded = false;
                        applyHotComments();
                        return;
                    }
                }
                AppLogger.logError("服务端数据有误");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logError(new ErrorToaster(getContext()).getErrorMessage(error));
            }
        });
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            request.setLoginUser(user);
        }
        request.setTag(getContext());
        RequestQueueManager.getInstance().addRequest(request);
    }

    private void loadFirstPage() {
        // The page size of 30 matches the short-page test in showComments that ends paging.
        requestComments(0, 30);
    }

    private void requestComments(int offset, int limit) {
        if (targetType == null || targetId == null) {
            return;
        }

        ListRequest request = new ListRequest(targetType, targetId, offset, limit, new Response.Listener<CommentList>() {
            @Override
            public void onResponse(CommentList commentsResponse) {
                clearRequesting();
                if (commentsResponse != null) {
                    CommentList validated = commentsResponse.check();
                    if (validated != null) {
                        if (loadingView != null) {
                            // A valid first page puts the loading view in state 0 before the
                            // comments are shown.
                            loadingView.setState(0);
                        }
                        setCommentCount(validated.count);
                        showComments(validated.comments);
                        return;
                    }

                }
                // A null response, or one check rejects, is reported like a network error, through
                // showFailure.
                showFailure(getResources().getString(R.string.loading__invalid_data));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                clearRequesting();
                showError(volleyError);
            }
        });
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            request.setLoginUser(user);
        }
        // The progress indicator is set only if the request was really queued: on loadingView
        // while refreshing if there is one, otherwise on the footer.
        if (sendRequest(request)) {
            if (refreshing) {
                if (loadingView != null) {
                    loadingView.setState(1);
                } else {
                    footerView.setState(1);
                }
            } else {
                footerView.setState(1);
            }
        }
    }

    /**
     * Returns false without queueing while another request is in flight; callers use the result to
     * decide whether to update the UI.
     */
    private boolean sendRequest(NieAppRequest request) {
        if (requesting) {
            return false;
        } else {
            requesting = true;
            request.setTag(getContext());
            RequestQueueManager.getInstance().addRequest(request);
            return true;
        }
    }

    private void clearRequesting() {
        requesting = false;
    }

    /**
     * Returns an empty array when the target or user is missing, nothing is cached or the JSON
     * parses to null; newest comments come first.
     */
    private Comment[] getPendingComments() {
        if (targetType == null || targetId == null) {
            return new Comment[0];
        }
        LoginUser userInfo = LoginManager.getInstance().getCurrentUser();
        if (userInfo == null) {
            return new Comment[0];
        }
        String body = CacheStore.getDefaultInstance().getValue(buildRequestJson(userInfo.userId, targetType, targetId));
        if (body == null) {
            return new Comment[0];
        }
        Comment[] pendings = new GsonHelper().fromJson(body, Comment[].class);
        if (pendings == null) {
            pendings = new Comment[0];
        }
        return pendings;
    }

    /**
     * Rewrites the cached list without every entry equal to the comment and without null entries.
     */
    private void removePendingComment(Comment comment) {
        if (targetType == null || targetId == null) {
            return;
        }
        LoginUser userInfo = LoginManager.getInstance().getCurrentUser();
        if (userInfo == null) {
            return;
        }
        Comment[] pendings = getPendingComments();
        List<Comment> comments = new ArrayList<Comment>();
        for (Comment comment1 : pendings) {
            if (comment1 != null && !comment1.equals(comment)) {
                comments.add(comment1);
            }
        }
        CacheStore.getDefaultInstance().putValue(buildRequestJson(userInfo.userId, targetType, targetId), new GsonHelper().toJson(comments.toArray(new Comment[comments.size()])));
    }

    /**
     * Prepends, so the newest pending comment stays at index 0, where popPendingComment and
     * onPostSuccess expect it.
     */
    private void savePendingComment(Comment comment) {
        if (targetType == null || targetId == null) {
            return;
        }
        LoginUser userInfo = LoginManager.getInstance().getCurrentUser();
        if (userInfo == null) {
            return;
        }
        Comment[] pendings = getPendingComments();
        pendings = prependComment(pendings, comment);
        CacheStore.getDefaultInstance().putValue(buildRequestJson(userInfo.userId, targetType, targetId), new GsonHelper().toJson(pendings));

    }

    /**
     * Removes and returns the head of the cached list, or null when the target, user or cache is
     * empty.
     */
    private Comment popPendingComment() {
        if (targetType == null || targetId == null) {
            return null;
        }
        LoginUser userInfo = LoginManager.getInstance().getCurrentUser();
        if (userInfo == null) {
            return null;
        }
        Comment[] pendings = getPendingComments();
        if (pendings.length < 1) {
            return null;
        }
        Comment result = pendings[0];
        Comment[] newPendings = new Comment[pendings.length - 1];
        System.arraycopy(pendings, 1, newPendings, 0, newPendings.length);
        CacheStore.getDefaultInstance().putValue(buildRequestJson(userInfo.userId, targetType, targetId), new GsonHelper().toJson(newPendings));
        return result;
    }

    // cache key of the pending comments for this user and target
    private String buildRequestJson(String uid, String targetType, String targetId) {
        return new GsonHelper().toJson(new CommentBody(uid, targetType, targetId));
    }

    /**
     * Pending comments go ahead of the server page and all get status 2, so after a reload any
     * unconfirmed comment appears first with the same status markPendingFailed sets.
     */
    private void mergeComments(Comment[] pendings, Comment[] comments) {
        for (int i = 0, l = pendings.length; i < l; i++) {
            pendings[i].status = 2;
        }
        List<Comment> merged = new ArrayList<Comment>(Arrays.asList(pendings));
        merged.addAll(Arrays.asList(comments));
        setNewComments(merged);
    }

    private void setHotComments(List<Comment> comments) {
        if (adapter != null) {
            adapter.setComments("hot", comments);
        }
    }

    /**
     * Replaces the whole "new" list; an empty list puts the adapter in mode 2, otherwise mode 0.
     */
    private void setNewComments(List<Comment> comments) {
        if (adapter != null) {
            adapter.setComments("new", comments);
        } else {
            adapter = new CommentAdapter(getContext(), comments, false);
            listView.setAdapter(adapter);
        }
        if (comments.size() != 0) {
            adapter.setMode(0);
        } else {
            adapter.setMode(2);
        }
    }

    /**
     * Does nothing while there is no adapter.
     */
    private void appendComments(List<Comment> comments) {
        if (adapter != null) {
            adapter.getOrCreateComments("new").addAll(comments);
            adapter.setMode(0);
        }
    }

    private void showComments(Comment[] comments) {
        Comment[] pendings = new Comment[0];
        // Pending comments are merged only on a refresh; later pages never contain them.
        if (refreshing) {
            pendings = getPendingComments();
        }
        if (comments.length == 0) {
            // An empty first page still shows the list when pending comments exist, and an empty
            // later page just ends paging.
            if (refreshing && pendings.length < 1) {
                showEmpty();
                return;
            }
        }
        // A short page ends paging: 12 results set hasMore to false and the footer to state 3.
        if (comments.length < 30) {
            hasMore = false;
            footerView.setState(3);
        }
        if (refreshing) {
            mergeComments(pendings, comments);
            hasHotSection = true;
            applyHotComments();
        } else {
            appendComments(Arrays.asList(comments));
        }
    }

    /**
     * Counts only status-0 entries, which excludes comments added locally with status 1 or 2.
     */
    private int getCommentsCountWithoutPending() {
        int count = 0;
        if (adapter != null) {
            for (Comment comment : adapter.getOrCreateComments("new")) {
                if (comment.status == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * With an empty view it uses adapter mode 1 and shows that view. Otherwise it uses mode 2 and
     * restores the first visible position and its top offset, so the list does not jump when the
     * mode changes.
     */
    public void showEmpty() {
        if (listView != null) {
            footerView.setState(0);
            if (emptyView != null) {
                if (adapter != null) {
                    adapter.setMode(1);
                }
                emptyView.setVisibility(View.VISIBLE);
            } else {
                int pos = listView.getFirstVisiblePosition();
                View view = listView.getChildAt(0);
                int offset = view == null ? 0 : (view.getTop() - listView.getPaddingTop());
                if (adapter != null) {
                    adapter.setMode(2);
                }
                listView.setSelectionFromTop(pos, offset);
            }
        }
    }

    private void showError(VolleyError error) {
        String message = new ErrorToaster(getContext()).getErrorMessage(error);
        showFailure(message);
    }

    /**
     * Sends the error to the same place as the progress indicator: loadingView during a refresh if
     * there is one, otherwise the footer.
     */
    private void showFailure(String message) {
        if (refreshing) {
            if (loadingView != null) {
                loadingView.setFailed(message);
            } else {
                footerView.setFailed(message);
            }
        } else {
            footerView.setFailed(message);
        }
    }

    /**
     * Builds a new array, leaving the original unchanged.
     */
    private static Comment[] prependComment(Comment[] original, Comment newComment) {
        List<Comment> comments = new ArrayList<Comment>(Arrays.asList(original));
        comments.add(0, newComment);
        return comments.toArray(new Comment[comments.size()]);
    }

    private void initListeners() {
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
        // Send stays disabled until the text, without its reply prefix, passes the comment
        // validator.
        mSend.setEnabled(false);
        final InputValidatorConfig.InputField validator = InputValidatorConfig.getInstance().getComment();
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String content = mEdit.getText().toString();
                String strip = stripReplyPrefix(content);
                if (!validator.isValid(strip)) {
                    mSend.setEnabled(false);
                } else {
                    mSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        if (config == null) {
            config = CommentConfig.load();
        }
    }

    /**
     * Needs listView to be set. On first use it makes an empty adapter in mode 1; every call
     * resets hasMore and marks the next page as a refresh.
     */
    private void prepareLoading() {
        if (adapter == null) {
            adapter = new CommentAdapter(listView.getContext(), new ArrayList<Comment>(), false);
            adapter.setMode(1);
            listView.setAdapter(adapter);
        }
        hasMore = true;
        refreshing = true;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Its JSON form, with keys uid, target_type and target_id, is the cache key for one user's
     * pending comments on one target.
     */
    private class CommentBody {
        @com.google.gson.annotations.Expose
        @SerializedName("uid")
        public String uid;
        @com.google.gson.annotations.Expose
        @SerializedName("target_type")
        public String targetType;
        @com.google.gson.annotations.Expose
        @SerializedName("target_id")
        public String targetId;

        public CommentBody(String uid, String targetType, String targetId) {
            this.uid = uid;
            this.targetType = targetType;
            this.targetId = targetId;
        }
    }
}
