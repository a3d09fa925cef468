/*
 * Extends the generic comment list for a two-sided PK news item. Comments are loaded as several
 * keyed list requests in one batch, then split by side into a PkCommentAdapter whose per-key page
 * state drives the footer. A flip control swaps the user's current side with a scale-and-tint
 * animation, and new comments are stamped with that side. Loading also asks the activity endpoint
 * which side the logged-in user has recorded, and flips to it. After a comment is sent, the
 * endpoint is queried again, and if no side is recorded yet, a dialog offers to choose the
 * comment's side through the listener.
 */
package com.netease.nieapp.view.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import butterknife.Bind;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.PkCommentAdapter;
import com.netease.nieapp.model.ActivityRecord;
import com.netease.nieapp.model.Comment;
import com.netease.nieapp.model.CommentList;
import com.netease.nieapp.model.TagUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ListRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ActivityRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ErrorMessageHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PkNewsCommentView extends CommentView {

    @Bind(R.id.pk_flip_region)
    View mPkFlipRegion;

    /**
     * Key of the list the adapter currently shows. stripReplyPrefix compares against it so the
     * same filter is not reapplied, and getRequestParams turns it into request params through
     * buildParams.
     */
    private String currentFilter = text.codec.StringDecoder.decode("");
    /**
     * Side stamped on new comments by buildComment. It is toggled between two decoded values only
     * when the second half of the flip animation ends.
     */
    private String currentSide = text.codec.StringDecoder.decode("");
    /**
     * Mutable copy of the flip path drawable, recoloured pixel by pixel in tintFlipBitmap. It must
     * be mutable because Bitmap.setPixel rejects immutable bitmaps.
     */
    private Bitmap flipBitmap;
    /**
     * Set when any flip begins and never cleared here, so doSend auto-flips only if no flip has
     * happened yet.
     */
    private boolean flipStarted = false;
    /**
     * Guards against overlapping flips. It is true from the start of the first scale half until
     * the second half ends.
     */
    private boolean flipRunning = false;

    public PkNewsCommentView(Context context) {
        this(context, null);
    }

    public PkNewsCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Relies on mPkFlipRegion already being bound when the superclass constructor returns.
        mPkFlipRegion.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A tap flips with callback true, so the keyboard opens once the flip finishes. Taps
        // during a running flip are dropped by the flipRunning guard.
        mPkFlipRegion.setOnClickListener(new DebouncedClickListener(){
            @Override
            protected void onSingleClick(View v) {
                animateFlip(true);
            }
        });
        // Decoding with inMutable lets tintFlipBitmap write pixels straight into this bitmap
        // instead of copying it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        flipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pk_flip_path, options);
        // Starts the path in the blue tint before any flip.
        tintFlipBitmap(getResources().getColor(R.color.news_pk_flip_blue));
    }

    @Override
    protected void showLoadingState() {
        // Asks for the user's recorded side on every loading pass, including the first, when the
        // adapter does not exist yet.
        requestPkStatus();
        // The adapter is created once and reused on later reloads, so mode 1 is set only at
        // creation.
        if (adapter == null) {
            adapter = new PkCommentAdapter(listView.getContext(), this);
            adapter.setMode(1);
            listView.setAdapter(adapter);
        }
        reloading = true;
    }

    /**
     * Flips toward the given side only when it differs from currentSide and no flip has happened
     * yet, so a side the user picked by hand is not overridden. callback false keeps the keyboard
     * closed.
     */
    private void doSend(String tag) {
        if (!currentSide.equals(tag) && !flipStarted) {
            animateFlip(false);
        }
    }

    /**
     * Skipped when no user is logged in. A response with record 1 or 2 calls doSend with the
     * matching side value. Other record values and errors leave the side unchanged.
     */
    private void requestPkStatus() {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            ActivityRequest request = new ActivityRequest(targetId, new Response.Listener<ActivityRecord>() {
                @Override
                public void onResponse(ActivityRecord response) {
                    if (response != null && response.normalize() != null) {
                        if (response.record == 1) {
                            doSend(text.codec.StringDecoder.decode(""));
                        } else if (response.record == 2) {
                            doSend(text.codec.StringDecoder.decode(""));
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            request.setLoginUser(user);
            request.setTag(getContext());
            RequestManager.getInstance().addToQueue(request);
        }
    }

    /**
     * Switches the shown list to key tag unless a request is in progress or that filter is already
     * current. It returns true only when it switched, telling the caller a reload is needed. For
     * example, two calls with the same tag return true, then false.
     */
    public boolean stripReplyPrefix(String tag) {
        boolean needReload = false;
        if (!requesting && !currentFilter.equals(tag)) {
            applyFilter(tag);
            needReload = true;
        }
        return needReload;
    }

    /**
     * Sets the adapter's key before syncLoadingState, so the footer is synced from the page state
     * of the newly selected list.
     */
    private void applyFilter(String filter) {
        currentFilter = filter;
        getPkNewsCommentAdapter().setCurrentKey(currentFilter);
        syncLoadingState();
    }

    @Override
    protected Comment buildComment(LoginUser user, String content, Comment parent) {
        Comment comment = new Comment();
        comment.user = new TagUser();
        comment.user.nickname = user.nickname;
        comment.user.avatar = user.avatar;
        comment.user.tag = "";
        comment.user.id = user.userId;
        comment.content = content;
        comment.parent = parent;
        comment.tag = currentSide;
        comment.status = 1;
        return comment;
    }

    /**
     * 把 request 的状态同步给footer
     */
    private void syncLoadingState() {
        // Touches the footer only when its state differs from the current page state. State 2 with
        // a message goes through setFailed so the text shows, and anything else through setState.
        // Because the footer overrides write back into the page state, the two stay mirrored.
        PkCommentAdapter adapter = getPkNewsCommentAdapter();
        if (adapter != null) {
            int state = adapter.getCurrentPageState().getState();
            String errorMessage = adapter.getCurrentPageState().getErrorMessage();
            if (footerView.getState() != state) {
                if (state == 2 && errorMessage != null) {
                    footerView.setFailed(errorMessage);
                } else {
                    footerView.setState(state);
                }
            }
        }
    }

    @Override
    protected void markFailed(Comment comment) {
        if (adapter != null) {
            getPkNewsCommentAdapter().markFailed(getCommentTitle(comment), comment);
            scrollToComment(comment);
        }
    }

    @Override
    protected void insertCommentLocally(final Comment comment) {
        popPendingComment();
        if (adapter != null) {
            getPkNewsCommentAdapter().markSent(getCommentTitle(comment), comment);
            scrollToComment(comment);
            confirmComment(comment);
        }
        if (adapter == null) {
            Toast.makeText(mEdit.getContext(),
                    text.codec.StringDecoder.decode(""),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs only for one decoded target type with a non-null targetId. It finishes quietly if the
     * activity has ended, a side is already recorded (record not 0), or the comment's tag is null
     * or matches neither side. Otherwise it shows a dialog built around the side label.
     * finishRequest is reached on every path, errors included, so the request begun by
     * startRequest always ends.
     */
    private void confirmComment(final Comment comment) {
        if (text.codec.StringDecoder.decode("").equals(targetType) && targetId != null) {
            ActivityRequest request = new ActivityRequest(targetId, new Response.Listener<ActivityRecord>() {
                @Override
                public void onResponse(ActivityRecord response) {
                    if (response != null && response.normalize() != null) {
                        if (response.isEnded) {
                            finishRequest();
                        } else if (response.record != 0) {
                            finishRequest();
                        } else {
                            final String commentTag = comment.tag;
                            if (commentTag == null) {
                                finishRequest();
                            } else {
                                String sideLabel;
                                if (commentTag.equals(text.codec.StringDecoder.decode(""))) {
                                    sideLabel = text.codec.StringDecoder.decode("");
                                } else if (commentTag.equals(text.codec.StringDecoder.decode(""))) {
                                    sideLabel = text.codec.StringDecoder.decode("");
                                } else {
                                    // Tags that match neither side get an empty label, which the
                                    // length check below turns into a plain finish.
                                    sideLabel = "";
                                }
                                if (sideLabel.length() < 1) {
                                    finishRequest();
                                } else {
                                    String content = text.codec.StringDecoder.decode("") + sideLabel + text.codec.StringDecoder.decode("")
                                            + text.codec.StringDecoder.decode("") + sideLabel + text.codec.StringDecoder.decode("");

                                    // Only the positive button forwards targetId and the comment's
                                    // tag to countListener.onTargetSelected. Either button just
                                    // dismisses otherwise.
                                    new MessageDialog(getContext()).setMessage(content).setPositiveButton(text.codec.StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                                            if (countListener != null) {
                                                countListener.onTargetSelected(targetId, commentTag);
                                            }
                                            dialogInterface.dismiss();
                                        }
                                    }).setNegativeButton(text.codec.StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }).setCancelable(true).show();
                                    // Runs right after show, without waiting for the user to press
                                    // a button.
                                    finishRequest();
                                }
                            }
                        }
                    } else {
                        finishRequest();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // The error is only logged as a readable message, and the user sees nothing.
                    AppLogger.logInfo(new ErrorMessageHelper(getContext()).getErrorMessage(error));
                    finishRequest();
                }
            });

            // Uses the inherited currentUser, unlike requestPkStatus, which reads LoginManager
            // directly.
            request.setLoginUser(currentUser);
            startRequest(request);
        }
    }

    @Override
    protected void scrollToComment(Comment comment) {
        String listKey = getPkNewsCommentAdapter().getCurrentKey();
        if (listKey.equals(text.codec.StringDecoder.decode("")) || listKey.equals(getCommentFilterKey(comment))) {
            super.scrollToComment(comment);
        }
    }

    /**
     * Maps a comment to the side key it belongs to, turning a null tag into an empty string so
     * callers can compare with equals directly.
     */
    private String getCommentFilterKey(Comment comment) {
        String result;
        if (comment.tag == null) {
            return "";
        } else {
            result = comment.tag;
        }
        return result;
    }

    @Override
    protected void appendPage(Comment[] page) {
        if (page.length < 30) {
            setHasMore(false);
            footerView.setState(3);
        }
        appendComments(Arrays.asList(page));
    }

    /**
     * Callers that dereference the result need showLoadingState to have run first, because adapter
     * is null until then.
     */
    private PkCommentAdapter getPkNewsCommentAdapter() {
        return (PkCommentAdapter) adapter;
    }

    @Override
    protected LoadingFooterView createFooterView() {
        return new LoadingFooterView(getContext()) {
            @Override
            public void setState(int state) {
                super.setState(state);
                getPkNewsCommentAdapter().getCurrentPageState().setState(state, null);
            }

            @Override
            public void setFailed(String description) {
                super.setFailed(description);
                getPkNewsCommentAdapter().getCurrentPageState().setState(2, description);
            }
        };
    }

    /**
     * Keeps the current page state and the inherited hasMore flag in step.
     */
    private void setHasMore(boolean hasMore) {
        getPkNewsCommentAdapter().getCurrentPageState().setHasMore(hasMore);
        this.hasMore = hasMore;
    }

    /**
     * Only refreshes the inherited hasMore flag from the current list's page state. It issues no
     * request itself.
     */
    public void loadNextPage() {
        hasMore = getPkNewsCommentAdapter().getCurrentPageState().hasMore();
    }


    @Override
    protected void addCommentToAdapter(Comment comment, String key) {
        // Routes the comment into the adapter list stored under key.
        getPkNewsCommentAdapter().addComment(key, comment);
    }

    @Override
    protected void loadComments() {
        requestBatch.clearResults();
        final String[] types = new String[]{
                text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode("")
        };
        final String[] tags = new String[]{
                text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode("")
        };
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();

        for (String type : types) {
            for (String tag : tags) {
                // The key is type, a decoded separator and tag. distributeComments rebuilds the
                // same scheme to read results back.
                String key = type + text.codec.StringDecoder.decode("") + tag;
                ListRequest request = new ListRequest(targetType, targetId, tag.equals(text.codec.StringDecoder.decode("")), 0,
                        tag.equals(text.codec.StringDecoder.decode("")) ? config.maximumHotCount : 30,
                        buildParams(type), requestBatch.successListener(key), requestBatch.errorListener(key));
                // Requests go out anonymously when nobody is logged in.
                if (loginUser != null) {
                    request.setLoginUser(loginUser);
                }
                requestBatch.addRequest(key, request);
            }
        }
        // When the batch completes, pending local comments are collected. If
        // requestBatch.allPending() is false, the first error message is shown. Otherwise every
        // type's lists are rebuilt from the results plus those pending comments, and a decoded
        // default filter is applied so the footer syncs to it.
        requestBatch.setListener(new BatchListener() {
            @Override
            public void onComplete() {
                Comment[] cache = getPendingComments();
                if (!requestBatch.allPending()) {
                    String tag = requestBatch.firstErrorMessage();
                    showFailure(tag);
                } else {
                    for (String type : types) {
                        distributeComments(type, cache);
                    }
                    applyFilter(text.codec.StringDecoder.decode(""));
                }
            }
        });

        // The loading indicator appears only if startAll reports a start. The full-screen
        // loadingView is used when present, and the footer otherwise.
        if (requestBatch.startAll()) {
            if (loadingView != null) {
                loadingView.setState(1);
            } else {
                footerView.setState(1);
            }
        }
    }

    /**
     * Rebuilds the lists of one type key. Pending comments are kept only when their filter key
     * equals the type, except for one decoded type that keeps all of them. The two per-tag results
     * for this type are then read back from the batch.
     */
    private void distributeComments(String key, Comment[] response) {
        getPkNewsCommentAdapter().clearList(key);
        PkCommentAdapter.PageState pagingState = getPkNewsCommentAdapter().getPageState(key);
        if (!key.equals(text.codec.StringDecoder.decode(""))) {
            List<Comment> filtered = new ArrayList<Comment>();
            for (Comment comment : response) {
                if (getCommentFilterKey(comment).equals(key)) {
                    filtered.add(comment);
                }
            }
            response = filtered.toArray(new Comment[filtered.size()]);
        }
        CommentList commentList = (CommentList) requestBatch.getResult(key + text.codec.StringDecoder.decode("") + text.codec.StringDecoder.decode(""));
        // If the first result is missing, the lists stay cleared and the page state is left
        // untouched.
        if (commentList != null) {
            Comment[] serverComments = commentList.comments;
            if (key.equals(text.codec.StringDecoder.decode(""))) {
                // The total comment count is broadcast only for that one type.
                broadcastCommentCount(commentList.count);
            }
            Comment[] localComments = extractVisibleComments(
                    (CommentList) requestBatch.getResult(key + text.codec.StringDecoder.decode("") + text.codec.StringDecoder.decode("")));
            // The list is marked empty only when the server, pending and second-result arrays
            // together hold nothing, for example 0 + 0 + 0.
            if (serverComments.length + response.length + localComments.length < 1) { // 没有评论
                PkCommentAdapter.setEmpty(pagingState);
            } else {
                // A first server page shorter than 30 ends paging for this key.
                if (serverComments.length < 30) {  // 无更多
                    pagingState.setHasMore(false);
                    pagingState.setState(3, null);
                }
                // Pending comments get status 2 and are placed ahead of the server comments in one
                // list. The second result's visible comments go into a separate list under the
                // same key.
                for (Comment comment : response) {
                    comment.status = 2;
                }
                List<Comment> mergedLocal = new ArrayList<Comment>();
                Collections.addAll(mergedLocal, response);
                mergedLocal.addAll(Arrays.asList(serverComments));
                getPkNewsCommentAdapter().setList(key, text.codec.StringDecoder.decode(""), mergedLocal);
                getPkNewsCommentAdapter().setList(key, text.codec.StringDecoder.decode(""), Arrays.asList(localComments));
            }
        }
    }

    @Override
    protected NieAppRequest.Param[] getRequestParams() {
        return buildParams(currentFilter);
    }

    /**
     * One decoded filter value yields null, meaning no extra params. Any other filter becomes a
     * single named param holding that value.
     */
    private NieAppRequest.Param[] buildParams(String filter) {
        return filter.equals(text.codec.StringDecoder.decode("")) ?
                null :
                new NieAppRequest.Param[]{new NieAppRequest.Param(text.codec.StringDecoder.decode(""), filter)};
    }

    @Override
    public void removeComment(int id) {
        Comment comment = adapter.deleteComment(id);
        if(adapter.getCount() != 0){
            adapter.setMode(0);
        } else {
            showEmpty();
        }
        removePendingComment(comment);
    }

    /**
     * Ignored while a flip runs. Scale X goes from 1 to 0 in 200 ms, the logo image is swapped,
     * then scale X goes from 0 to 1 in 200 ms. Only at that end are currentSide toggled and
     * flipRunning cleared. In parallel, a 400 ms colour animation, matching 200 + 200 ms, retints
     * the path from the current side's colour to the other's.
     */
    private void animateFlip(final boolean callback) {
        if (!flipRunning) {
            flipRunning = true;
            flipStarted = true;
            // Pivoting at the centre makes the logo squeeze to its middle, like a card turning
            // over.
            mPkFlipLogo.setPivotX(mPkFlipLogo.getWidth() / 2);
            mPkFlipLogo.setPivotY(mPkFlipLogo.getHeight() / 2);
            final ObjectAnimator xScaleToSmallAnim = ObjectAnimator.ofFloat(mPkFlipLogo, View.SCALE_X, 1f, 0f);
            xScaleToSmallAnim.setDuration(200);
            xScaleToSmallAnim.setInterpolator(new AccelerateInterpolator());

            final ObjectAnimator xScaleToBigAnim = ObjectAnimator.ofFloat(mPkFlipLogo, View.SCALE_X, 0f, 1f);
            xScaleToBigAnim.setDuration(200);
            xScaleToBigAnim.setInterpolator(new DecelerateInterpolator());
            xScaleToSmallAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // The image is chosen from currentSide before it toggles, so it shows the side
                    // being flipped to.
                    mPkFlipLogo.setImageResource(currentSide.equals(text.codec.StringDecoder.decode("")) ? R.drawable.ic_pk_blue_flip : R.drawable.ic_pk_red_flip);
                    xScaleToBigAnim.start();
                }
            });
            xScaleToBigAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // Toggling here, after the whole flip, is what lets the start colour and image
                    // choice above read the old side.
                    currentSide = currentSide.equals(text.codec.StringDecoder.decode("")) ? text.codec.StringDecoder.decode("") : text.codec.StringDecoder.decode("");
                    flipRunning = false;
                    if (callback) {
                        // Only user taps (callback true) open the keyboard. Automatic flips from
                        // doSend do not.
                        openKeyboard();
                    }
                }
            });
            xScaleToSmallAnim.start();

            //颜色动画
            int endColor;
            int startColor;
            // Colours are chosen from the side before the flip, so the tint ends on the colour of
            // the side being entered.
            if (currentSide.equals(text.codec.StringDecoder.decode(""))) {
                startColor = getResources().getColor(R.color.news_pk_flip_blue);
                endColor = getResources().getColor(R.color.news_pk_flip_red);
            } else {
                startColor = getResources().getColor(R.color.news_pk_flip_red);
                endColor = getResources().getColor(R.color.news_pk_flip_blue);
            }

            ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                    // ArgbEvaluator yields each frame's interpolated colour as an Integer.
                    int color = (Integer) animator.getAnimatedValue();
                    tintFlipBitmap(color);
                }
            });

            colorAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            colorAnim.setDuration(400);
            colorAnim.start();
        }
    }

    /**
     * Replaces the RGB of every non-transparent pixel with the tint while keeping its alpha, so
     * the shape and soft edges survive. For example, a pixel with alpha 128 becomes argb(128, tint
     * r, g, b). Fully transparent pixels are untouched. It runs over every pixel on each
     * colour-animation frame, then reassigns the bitmap to mPkFlipPath so the change is shown.
     */
    private void tintFlipBitmap(int tintColor) {
        int w, h;
        w = flipBitmap.getWidth();
        h = flipBitmap.getHeight();
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int pt = flipBitmap.getPixel(j, i);
                int alpha = Color.alpha(pt);
                if (alpha > 0) {
                    int r = Color.red(tintColor);
                    int g = Color.green(tintColor);
                    int b = Color.blue(tintColor);
                    flipBitmap.setPixel(j, i, Color.argb(alpha, r, g, b));
                }
            }
        }
        mPkFlipPath.setImageBitmap(flipBitmap);
    }

    public static final class FilterKeys {

        public static final String ALL = "all";
        public static final String FIRST_SIDE = "";
        public static final String SECOND_SIDE = "";

    }
}
