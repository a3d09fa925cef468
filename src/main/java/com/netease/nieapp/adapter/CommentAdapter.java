/*
 * Feeds a ListView with comments grouped into sections and renders each row, including a reply's
 * quoted parent comment, images, like state and retry panel. Sections live in commentsByType, and
 * a flat list position is the concatenation of the sections in tagOrder, so getCommentAt,
 * getTypeAt, deleteComment and removeCommentAt translate positions by walking that order. getView
 * takes convertView, else a preinflated view, else a new one, and Holder.bind resets every child
 * view for the comment. Row actions go back through the owning CommentBarFragment or through
 * queued requests, and local list edits are followed by notifyDataSetChanged.
 */
package com.netease.nieapp.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.content.ContextCompat;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.ChooseReportTypeActivity;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.fragment.CommentBarFragment;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.comment.AcceptedComment;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.comment.CommentCount;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.network.comment.CommentActionRequest;
import com.netease.nieapp.network.comment.CommentDeleteRequest;
import com.netease.nieapp.util.ClipboardUtil;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.CollapsedTextView;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CommentAdapter extends BaseAdapter {
    /**
     * Display order of the sections; position 0 belongs to the first non-empty one, and sections
     * stored under any other key are never reachable by position. Example: with 1 accepted, 2
     * expert and 3 hot comments, positions 0, 1-2 and 3-5 map to accepted, expert and hot.
     */
    public static final String[] tagOrder = new String[] {
        "accepted",
        "expert",
        "hot",
        "new",
    };

    /**
     * Background drawable for the section marker drawn on row 0. Every tagOrder entry has one,
     * which bind relies on because it unboxes the looked-up value.
     */
    private static final Map<String, Integer> tagIcons = new HashMap<>();

    static {
        tagIcons.put("accepted", R.drawable.ic_comment_best);
        tagIcons.put("new", R.drawable.ic_comment_new);
        tagIcons.put("hot", R.drawable.ic_comment_hot);
        tagIcons.put("expert", R.drawable.ic_comment_great_god9);
    }

    protected Context context;
    protected CommentBarFragment fragment;

    /**
     * Maps each section key to its comment list. Lists are stored by reference, so callers of
     * setComments, peekComments and getOrCreateComments share them with the adapter.
     */
    private Map<String, List<Comment>> commentsByType = new HashMap<>();
    /**
     * Views inflated ahead of time by the constructor; getView polls one only when the ListView
     * offers no convertView, and each pooled view is handed out once.
     */
    private LinkedList<View> recycledViews;
    /**
     * Ids whose like request failed, added in LikeStateProvider.onError. bind shows these with a
     * greyed like button and no listeners, and ids are only ever added here.
     */
    private Set<String> likedCommentIds = new HashSet<>();
    /**
     * Holds ids of comments whose text was expanded, plus "parent_<commentId>_<parentId>" keys for
     * expanded quoted parents, so a recycled row restores the right state. Entries are added on
     * expand and not removed on collapse.
     */
    private Set<String> expandedCommentIds = new HashSet<>();

    private int mode = 0; // 0: list, 1: none, 2: shafa container
    /**
     * Thumbnail edge in pixels, computed once by computeImageSize; -1 means not yet computed.
     */
    private int imageSize = -1;
    private String sourceType;
    private String sourceId;

    /**
     * acceptMode, flowerCount and ownerId are set together by setAcceptMode. While the mode is on,
     * every comment not written by ownerId gets an accept button; flowerCount is only used in the
     * success toast.
     */
    private boolean acceptMode = false;
    private int flowerCount = 0;
    private String ownerId;

    /**
     * When preinflateConvertView is true, fills recycledViews with roughly one screen of rows, so
     * the first getView calls need not inflate.
     */
    public CommentAdapter(Context context, CommentBarFragment fragment, boolean preinflateConvertView) {
        this.context = context;
        this.fragment = fragment;

        recycledViews = new LinkedList<>();
        if (preinflateConvertView) {
            View firstView = inflateItemView(context, null);

            Holder holder = (Holder) firstView.getTag();
            // Gives the sample row a single character of text, so its measured height is that of a
            // minimal comment row.
            holder.content.setText("1");

            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            firstView.measure(w, h);

            // Rows to preinflate are the screen height divided by the sample row height, e.g. 1920
            // / 240 = 8 views in total including the sample. The count falls back to 5 when either
            // height measures 0, which also avoids dividing by zero.
            int columns;
            if (firstView.getMeasuredHeight() == 0
                    || ViewUtils2.getScreenHeight(context) == 0) {
                columns = 5;
            } else {
                columns = ViewUtils2.getScreenHeight(context) / firstView.getMeasuredHeight();
            }

            recycledViews.add(firstView);

            // Loops columns - 1 times because firstView is already in the pool.
            for (int i = 0; i < columns - 1; i++) {
                recycledViews.add(inflateItemView(context, null));
            }
        }
    }

    public void setFragment(CommentBarFragment fragment) {
        this.fragment = fragment;
    }

    public View inflateItemView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        Holder holder = new Holder(view);
        view.setTag(holder);

        return view;
    }

    /**
     * Returns the stored list itself, or null when the section was never set; getCommentsOfType
     * and getOrCreateComments are the null-free variants.
     */
    public List<Comment> peekComments(String type) {
        return commentsByType.get(type);
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Stored for acceptComment's request. Unlike the other setters this does not refresh the list,
     * and the accept button does nothing while either value is empty.
     */
    public void setSource(String sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    public void setComments(String section, List<Comment> comments) {
        setComments(section, comments, false);
    }

    /**
     * Stores comments under section after dropping the current accepted comment from them, so that
     * comment appears only in the accepted section. The caller's list is modified and kept by
     * reference. If the accepted section is empty or missing, the list is stored unchanged, so the
     * accepted section must be set first for later sections to be filtered. Refreshes only when
     * notifyChange is true.
     */
    public void setComments(String section, List<Comment> comments, boolean notifyChange) {
        if (!section.equals("accepted")) {
            List<Comment> accept = commentsByType.get("accepted");
            if (accept != null && !accept.isEmpty()) {
                Comment acceptComment = commentsByType.get("accepted")
                        .get(0);

                if (acceptComment != null) {
                    // remove(Object) relies on Comment's equality and drops only the first
                    // matching element.
                    comments.remove(acceptComment);
                }
            }
        }

        commentsByType.put(section, comments);
        if (notifyChange) notifyDataSetChanged();
    }

    public void setAcceptMode(boolean isAcceptMode, int flowerCount, String ownerId) {
        this.acceptMode = isAcceptMode;
        this.flowerCount = flowerCount;
        this.ownerId = ownerId;

        notifyDataSetChanged();
    }

    // Number of comments in the sections that come before the given one.
    public int getSectionOffset(String sectionType) {
        // Example: with 1 accepted and 2 expert comments, getSectionOffset("hot") is 3; a type not
        // in tagOrder sums all four sections.
        int offset = 0;

        for (String type : tagOrder) {
            if (type.equals(sectionType)) {
                break;
            }
            offset += getCommentsOfType(type).size();
        }

        return offset;
    }

    /**
     * Works like getSectionOffset but returns -1 when the section is empty or not in tagOrder, so
     * callers can tell a missing section from one that starts at 0.
     */
    public int getFirstPositionOfType(String sectionType) {
        int pos = 0;

        for (String type : tagOrder) {
            if (type.equals(sectionType)) {
                return getCommentsOfType(type).size() > 0 ?
                        pos : -1;
            } else {
                pos += getCommentsOfType(type).size();
            }
        }

        return -1;
    }

    /**
     * Finds the comment at the flat position and removes it from the section that position falls
     * in. It then removes the first comment with the same id from every section, so a copy listed
     * under another section goes too. Returns null outside mode 0; in mode 0 an out-of-range
     * position throws from getCommentAt.
     */
    public Comment deleteComment(int position) {
        Comment comment = getCommentAt(position);
        if (comment != null) {
            for (String tag : tagOrder) {
                List<Comment> comments = peekComments(tag);

                // Uses the same position walk as getTypeAt: subtract each earlier section's size
                // until the index falls inside one.
                if (comments != null && position < comments.size()) {
                    comments.remove(position);
                    break;
                } else if (comments != null) {
                    position -= comments.size();
                }
            }

            // The list removal above already took this exact element; this pass catches other
            // entries carrying the same id.
            if (comment.commentId != null) {
                for (String type : tagOrder) {
                    removeCommentById(comment.commentId, peekComments(type));
                }
            }

            return comment;
        }

        return null;
    }

    /**
     * Mode 0 shows one row per stored comment, modes 1 and 2 show a single placeholder row, and
     * any other mode shows nothing.
     */
    @Override
    public int getCount() {
        switch (mode) {
            case 0:
                return getTotalCount();

            case 1:
            case 2:
                return 1;

            default:
                return 0;
        }
    }

    /**
     * Sums every stored list, whatever its key, including sections not in tagOrder.
     */
    public int getTotalCount() {
        int result = 0;
        for (List<Comment> comments : commentsByType.values()) {
            result += comments.size();
        }

        return result;
    }

    @Override
    public Object getItem(int position) {
        return getCommentAt(position);
    }

    /**
     * Rebuilds the whole concatenated list on each call, so the cost grows with the total comment
     * count. In mode 0 an out-of-range position throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public Comment getCommentAt(int position) {
        if (mode == 0) {
            return getAllComments().get(position);
        } else {
            return null;
        }
    }

    /**
     * The empty list returned for a missing section is new and not stored, so adding to it changes
     * nothing; use getOrCreateComments to add.
     */
    public List<Comment> getCommentsOfType(String tag) {
        List<Comment> comments = peekComments(tag);

        if (comments == null) {
            return new ArrayList<>();
        }

        return comments;
    }

    /**
     * Returns null when position is at or past the total of the tagOrder sections. Example: with
     * sizes 1, 2, 3, 0 and position 4, the walk gives 4-1=3, then 3-2=1, and 1<3 picks hot.
     */
    public String getTypeAt(int position) {
        for (String type : tagOrder) {
            if (position < getCommentsOfType(type).size()) {
                return type;
            } else {
                position -= getCommentsOfType(type).size();
            }
        }

        return null;
    }

    public List<Comment> getAllComments() {
        List<Comment> result = new ArrayList<>();

        for (String type : tagOrder) {
            result.addAll(getCommentsOfType(type));
        }

        return result;
    }

    /**
     * Stores an empty ArrayList the first time a section is asked for; later calls and the adapter
     * then share that list.
     */
    public List<Comment> getOrCreateComments(String tag) {
        List<Comment> results = commentsByType.get(tag);
        if (results == null) {
            commentsByType.put(tag, new ArrayList<Comment>());
            results = commentsByType.get(tag);
        }

        return results;
    }

    /**
     * Removes only the first comment with that id and ignores a null list. commentId must be
     * non-null because equals is called on it.
     */
    protected static void removeCommentById(String commentId, List<Comment> commentList) {
        if (commentList != null)
            for (Iterator<Comment> iter = commentList.iterator(); iter.hasNext(); ) {
                Comment aComment = iter.next();
                if (commentId.equals(aComment.commentId)) {
                    iter.remove();
                    break;
                }
            }
    }

    /**
     * Removes every comment with the same id from every section, with no early exit unlike
     * removeCommentById. It also detaches the parent from replies quoting it, so those rows stop
     * showing the deleted text. Each stored comment needs a non-null commentId.
     */
    public void removeCommentReferences(Comment comment) {
        for (List<Comment> comments : commentsByType.values()) {
            for (Iterator<Comment> iter = comments.iterator(); iter.hasNext(); ) {
                Comment aComment = iter.next();
                if (aComment.commentId.equals(comment.commentId)) {
                    iter.remove();
                }
                if (aComment.parent != null && aComment.parent.commentId.equals(comment.commentId)) {
                    aComment.parent = null;
                }
            }
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Gives the side of a square thumbnail: three thumbnails plus five gaps must fit beside the
     * left margin, capped at the comment__image_size dimension. Example: screen 1080, margin 120
     * and gap 12 give (1080-120-60)/3 = 300, then min(300, 240) = 240 if the dimension is 240.
     */
    private int computeImageSize() {
        if (imageSize < 0) {
            int gap = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
            int leftMargin = context.getResources().getDimensionPixelSize(R.dimen.comment__content_left_margin);
            int imageSize = context.getResources().getDimensionPixelSize(R.dimen.comment__image_size);
            imageSize = Math.min(
                    (ViewUtils2.getScreenWidth(context) - leftMargin - gap * 5) / 3,
                    imageSize
            );

            this.imageSize = imageSize;
        }
        return imageSize;
    }

    /**
     * Per-row view holder stored as the row's tag. It is reused across comments, so bind must
     * reset every view it touches; position and sectionType record the last bound row for the
     * listeners created in bind.
     */
    public class Holder {
        public String sectionType;
        public String itemType;
        /**
         * Flat adapter position from the last bind. removeOrRetryComment deletes by this value, so
         * it must match the current list when that runs.
         */
        public int position;

        @Bind(R.id.tag)
        public TextView tagView;

        @Bind(R.id.user)
        public View user;

        @Bind(R.id.head_icon)
        HeadIconImageView headIcon;

        @Bind(R.id.like)
        View likeWrapper;

        @Bind(R.id.like_count)
        TextView like;

        @Bind(R.id.like_img)
        ImageView likeImg;

        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.time)
        TextView time;

        @Bind(R.id.content)
        CollapsedTextView content;

        @Bind(R.id.image_container)
        View imageContainer;

        @Bind(R.id.parent)
        View parentWrapper;

        @Bind(R.id.parent_name)
        TextView parentName;

        @Bind(R.id.parent_content)
        CollapsedTextView parentContent;

        @Bind(R.id.parent_image_container)
        View parentImageContainer;

        @Bind(R.id.retry_container_stub)
        ViewStub retryContainerStub;

        @Bind(R.id.nickname_time_block)
        View nicknameTimeBlock;

        @Bind(R.id.badge)
        ImageView badge;

        @Bind(R.id.accept)
        TextView accept;

        /**
         * Inflated from retryContainerStub the first time a comment with status 1 or 2 is bound. A
         * ViewStub can inflate only once, so the holder keeps the result and later binds only show
         * or hide it.
         */
        RetryContainerHolder retryHolder;
        private FrameLayout itemView;

        /**
         * Exactly three thumbnail slots; bind shows as many as the comment has images and hides
         * the rest.
         */
        @Bind({R. id.image, R. id.image2, R. id.image3, })
        List<ImageView> images;

        @Bind({R. id.parent_image, R. id.parent_image2, R. id.parent_image3, })
        List<ImageView> parentImages;

        /**
         * The row root must be a FrameLayout because bind sets its foreground. Thumbnails are
         * sized once here, since the size depends only on the screen and dimensions.
         */
        public Holder(View view) {
            itemView = (FrameLayout) view;
            ButterKnife.bind(this, view);

            setImageSizes(images);
            setImageSizes(parentImages);
        }

        /**
         * True when the id appears in the accepted section; used to keep the delete option off an
         * accepted comment.
         */
        private boolean isAcceptedComment(Comment comment) {
            List<Comment> acceptedComments = commentsByType.get("accepted");
            if (acceptedComments != null) {
                for(Comment acceptedComment: acceptedComments) {
                    if (acceptedComment.commentId.equals(comment.commentId)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Key for an expandedCommentIds entry of a quoted parent, built per reply, so the same
         * parent quoted under two replies expands independently.
         */
        private String buildParentKey(String commentId, String parentId) {
            return "parent_" + commentId + "_" + parentId;
        }

        /**
         * Opens the gallery at index. When replies are not allowed, launchFromView starts from the
         * tapped thumbnail, and the provider reports each thumbnail's on-screen rectangle from
         * imageViews.get(index), so the list must hold the views in image order.
         */
        private void openImageGallery(Activity activity, final List<ImageView> imageViews, List<String> imageUrls, int index) {
            ImageGalleryActivity.ThumbnailRectProvider thumbnailRectProvider = new ImageGalleryActivity.ThumbnailRectProvider() {
                @Override
                public Rect getThumbnailRect(String url, int index) {
                    ImageView iv = imageViews.get(index);
                    Rect rect = new Rect();

                    int[] location = new int[2];
                    iv.getLocationOnScreen(location);
                    rect.left = location[0];
                    rect.top = location[1];
                    rect.right = location[0] + iv.getWidth();
                    rect.bottom = location[1] + iv.getHeight();
                    return rect;
                }
            };

            // A simple-mode gallery of the comment's images with every action off.
            ImageGallery gallery = ImageGallery.fromUrls(imageUrls, index);

            if (fragment.allowReply()) {
                ImageGalleryActivity.launch(activity, gallery);
            } else {
                ImageGalleryActivity.launchFromView(activity, gallery, imageViews.get(index), null, true, thumbnailRectProvider, false);
            }
        }

        /**
         * Tapping a row or a quoted parent starts a reply through fragment.replyTo, but only for
         * comments with status 0.
         */
        private class CommentClickListener extends ThrottledClickListener {
            private Comment comment;

            public CommentClickListener(Comment comment) {
                this.comment = comment;
            }

            @Override
            protected void onThrottledClick(View v) {
                if (comment.status == 0) {
                    fragment.replyTo(comment);
                }
            }
        }

        /**
         * isParent tells removeOrRetryComment whether the long-pressed comment is the quoted
         * parent rather than the row's own comment.
         */
        private class CommentLongClickListener implements View.OnLongClickListener {
            private Comment comment;
            private boolean isParent;

            public CommentLongClickListener(Comment comment, boolean isParent) {
                this.comment = comment;
                this.isParent = isParent;
            }

            @Override
            public boolean onLongClick(View v) {
                // Menu items: the user's own accepted comment gets copy only; the user's own other
                // comment gets copy and delete; anyone else's gets copy and report. Item 0 is
                // always copy, so which == 1 means delete or report and never occurs for the
                // one-item menu.
                String[] actions = isOwnComment(comment) ?
                        (isAcceptedComment(comment) ?
                        new String[] { "复制" }
                        :
                        new String[] { "复制", "删除" })
                        :
                        new String[] { "复制", "举报" };

                new AlertDialog.Builder(v.getContext())
                        .setItems(actions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    shareComment(comment.content);
                                } else if (which == 1) {
                                    if (isOwnComment(comment)) {
                                        removeOrRetryComment(comment, isParent);
                                    } else {
                                        ChooseReportTypeActivity.start(context, "comment", comment.commentId);
                                    }
                                }
                            }
                        })
                        .show();

                return true;
            }
        }

        /**
         * Status 2 comments are handed to fragment.deleteComment by position, without a request.
         * Otherwise the delete request is queued and the local list changes immediately, without
         * waiting. The response only saves the new count and broadcasts the id when its status is
         * "ok".
         */
        private void removeOrRetryComment(final Comment comment, boolean isParent) {
            if (comment.status == 2) {
                fragment.deleteComment(position);
            } else {
                fragment.clearReplyIfDeleted(comment);

                RequestManager.getInstance().addToQueue(new CommentDeleteRequest(fragment.getTargetType(), fragment.getTargetId(), comment.commentId, new Response.Listener<CommentCount>() {
                    @Override
                    public void onResponse(CommentCount response) {
                        if ("ok".equals(response.status)) {
                            fragment.saveCommentCount(response.count);
                            GlobalBroadcastManager.getInstance().sendCommentDelete(comment.commentId);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }).setLoginUser(LoginManager.getInstance().getCurrentUser()));

                // A deleted parent may be quoted by several rows and is not at this row's
                // position, so it is removed by id and its quotes are cleared; the row's own
                // comment is removed at this holder's position.
                if (isParent) {
                    removeCommentReferences(comment);
                    notifyDataSetChanged();
                } else {
                    if (CommentAdapter.this instanceof TabbedCommentAdapter.TabCommentAdapter) {
                        ((TabbedCommentAdapter.TabCommentAdapter) CommentAdapter.this).notifyDataSetChanged();
                    }

                    Comment oldComment = deleteComment(position);
                    clearParentReferences(oldComment);
                    notifyDataSetChanged();

                    // getCount() is 0 only in mode 0 with no comments left, which switches the
                    // fragment to its empty state.
                    if (getCount() == 0) {
                        fragment.showEmpty();
                    }
                }
            }
        }

        /**
         * Shows a blocking, non-cancelable progress dialog, which both listeners dismiss first.
         */
        private void acceptComment(LoginUser loginUser, Comment comment) {
            final ProgressDialog progressDialog = new ProgressDialog(itemView.getContext());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("采纳中...");
            progressDialog.show();

            CommentActionRequest request = new CommentActionRequest(loginUser, sourceType, sourceId, comment.commentId, new Response.Listener<AcceptedComment>() {

                // Shared by the success and already-accepted cases: turns accept mode off while
                // keeping ownerId. If the response carries the accepted comment, it updates the
                // title tip when a listener exists, moves the comment to the top of the accepted
                // section and broadcasts the reward type for sourceId.
                private void handleAccepted(AcceptedComment data) {
                    setAcceptMode(false, 0, ownerId);
                    if (data.acceptedComment != null) {
                        if (fragment.getActionListener() != null) {
                            fragment.getActionListener().setAcceptTitle(data.acceptedComment.tip);
                        }

                        addAcceptedComment(data.acceptedComment.comment);
                        GlobalBroadcastManager.getInstance().sendThreadRewardState(sourceId, data.acceptedComment.rewardType);
                    }
                }

                @Override
                public void onResponse(AcceptedComment data) {
                    progressDialog.dismiss();
                    // A null result from sanitize() is treated as a failure, like any status other
                    // than "ok" or "accept comment already"; failures toast the server message or
                    // a generic failure text.
                    data = data.sanitize();
                    if (data != null) {
                        if (data.status != null && data.status.equals("ok")) {
                            String msg = String.format(Locale.getDefault(), "采纳成功，送出%d朵鲜花", flowerCount);
                            Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
                            handleAccepted(data);
                        } else if (data.status != null && data.status.equals("accept comment already")) {
                            Toast.makeText(itemView.getContext(), data.message, Toast.LENGTH_SHORT).show();
                            handleAccepted(data);
                        } else {
                            if (!StringUtils.isEmpty(data.message)) {
                                Toast.makeText(itemView.getContext(), data.message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(itemView.getContext(), "采纳失败" , Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(itemView.getContext(), "采纳失败" , Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(itemView.getContext(), "采纳失败" , Toast.LENGTH_SHORT).show();
                }
            });

            RequestManager.getInstance().addToQueue(request);
        }

        /**
         * Copies the comment text to the clipboard, first dropping a leading "[图片] " prefix.
         */
        private void shareComment(String content) {
            String prefix = "[图片] ";
            if (content.startsWith(prefix)) {
                content = content.substring(prefix.length());
            }

            ClipboardUtil.copyToClipboard(context, content, "示例游戏评论");
        }

        /**
         * Returns false when nobody is logged in; otherwise compares the two user ids.
         */
        private boolean isOwnComment(Comment comment) {
            LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
            return (loginUser != null && loginUser.userId.equals(comment.user.userId));
        }

        /**
         * The context must be an FragmentActivity, because it is cast here. Constructing this needs
         * fragment.getActionListener() to be non-null, which bind() checks.
         */
        private class CommentLikeController extends LikeController {
            /**
             * Passes the row's like views plus four drawables (like, liked and their disabled
             * forms). The provider below lets the controller read and apply like state through the
             * adapter's data rather than through one row.
             */
            public CommentLikeController(final Comment comment) {
                super((FragmentActivity) context, "comment", comment.commentId, likeWrapper, likeImg, like,
                        fragment.getActionListener().getAnimView(), R.drawable.ic_like, R.drawable.ic_liked, R.drawable.ic_like_disabled, R.drawable.ic_liked_disabled, new LikeStateProvider() {

                    @Override
                    public void onError() {
                        // A failed like marks the id, so later binds show the button disabled.
                        likedCommentIds.add(comment.commentId);
                    }

                    @Override
                    public List<ItemViews> getItemViews() {
                        // Collects every visible row currently showing this comment, matched by
                        // the id bind stores in likeImg's tag, so a comment shown in two sections
                        // updates in both rows.
                        List<ItemViews> views = new ArrayList<>();

                        for (int i = 0; i < fragment.getListView().getChildCount(); i++) {
                            Holder holder = (Holder) fragment.getListView().getChildAt(i).getTag();
                            if (holder != null && comment.commentId.equals(holder.likeImg.getTag())) {
                                views.add(new ItemViews(holder.likeWrapper, holder.likeImg, holder.like));
                            }
                        }

                        return views;
                    }

                    @Override
                    public void applyState(boolean liked, List<ItemViews> itemViews) {
                        // Updates haveLiked and likeCount in the stored lists, then relabels each
                        // collected row with the formatted count, or with the placeholder text
                        // when the count is 0 or less.
                        updateLikeState(comment, liked);

                        for (ItemViews viewHolder : itemViews) {
                            if (comment.likeCount > 0) {
                                viewHolder.getLabel().setText(StringUtils.formatCount(comment.likeCount));
                            } else {
                                viewHolder.getLabel().setText("点赞");
                            }
                        }
                    }

                    @Override
                    public boolean isLiked() {
                        return comment.haveLiked;
                    }
                });
            }
        }

        /**
         * Everything here overwrites what a previous comment left on the recycled views, so a view
         * set in one branch must be reset in the other. position is the flat adapter position, so
         * position 0 alone carries the section marker.
         */
        public void bind(final Comment comment, int position) {

            // Restores expansion from expandedCommentIds, since the CollapsedTextView was last
            // used for another comment.
            if (expandedCommentIds.contains(comment.commentId)) {
                content.setExpanded(true);
            } else {
                content.setExpanded(false);
            }

            if (comment.parent != null && expandedCommentIds.contains(buildParentKey(comment.commentId, comment.parent.commentId))) {
                parentContent.setExpanded(true);
            } else {
                parentContent.setExpanded(false);
            }

            // sectionType is the section the position falls in. itemType is set only when this
            // adapter is a tab adapter and keeps its old value otherwise.
            this.position = position;
            this.sectionType = getTypeAt(position);

            if (CommentAdapter.this instanceof TabbedCommentAdapter.TabCommentAdapter) {
                this.itemType = ((TabbedCommentAdapter.TabCommentAdapter) CommentAdapter.this).getTabKey();
            }

            name.setText(comment.user.nickname);

            // A tag of article-pk0 or article-pk1 puts a red or blue icon after the name; any
            // other value clears it.
            if ("article-pk0".equals(comment.tag)) {
                name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pk_red, 0);
            } else if ("article-pk1".equals(comment.tag)) {
                name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pk_blue, 0);
            } else {
                name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // The certification badge shows only for untagged comments whose user certStatus is
            // "pass"; tapping it opens the user's certification page.
            if (TextUtils.isEmpty(comment.tag) && "pass".equals(comment.user.certStatus)) {
                badge.setVisibility(View.VISIBLE);
                badge.setImageResource(R.drawable.ic_badge_real);
                badge.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        CertificationActivity.launchWithBasicUser(comment.user, context);
                    }
                });

                final int extra = context.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
                // After layout, enlarges the badge's tap area by spacing_slightly_small on every
                // side through a TouchDelegate on nicknameTimeBlock, with the top offset by the
                // block's top padding. The listener removes itself, so it runs once per bind.
                // Example: a 40x40 badge at left 200, top 10, padding 8 and extra 6 gives the rect
                // (194, 12, 246, 64).
                badge.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        badge.getViewTreeObserver().removeOnPreDrawListener(this);

                        int left = badge.getLeft();
                        int top = badge.getTop() + nicknameTimeBlock.getPaddingTop();
                        int right = badge.getRight();
                        int bottom = top + (badge.getBottom() - badge.getTop());

                        nicknameTimeBlock.setTouchDelegate(
                                new TouchDelegate(new Rect(left - extra, top - extra, right + extra, bottom + extra), badge));
                        return true;
                    }
                });
            } else {
                // Without a badge, also drops the touch delegate, so a recycled row does not keep
                // a tap area for a hidden badge.
                badge.setVisibility(View.GONE);
                badge.setOnClickListener(null);
                nicknameTimeBlock.setTouchDelegate(null);
            }

            // Only row 0 shows a section marker, styled for the first non-empty section in
            // tagOrder.
            if (position == 0) {
                for (String tag : tagOrder) {
                    if (getCommentsOfType(tag).size() > 0) {
                        Resources res = tagView.getResources();
                        tagView.setBackgroundResource(tagIcons.get(tag));

                        if ("expert".equals(tag)) {
                            tagView.setText(fragment.getExtraParam("expert_tag"));
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.bottomMargin = res.getDimensionPixelSize(R.dimen.comment__tag_image_spacing);

                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            tagView.measure(w, h);
                            // Centres the text-sized marker on the spacing_larger offset: measure
                            // it and shift left by half its width, e.g. 48 - 60/2 = 18 px.
                            params.leftMargin = res.getDimensionPixelSize(R.dimen.spacing_larger) - tagView.getMeasuredWidth() / 2;
                            tagView.setLayoutParams(params);
                        } else if ("accepted".equals(tag)) {
                            tagView.setText("");
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.bottomMargin = res.getDimensionPixelSize(R.dimen.comment__tag_image_spacing);

                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            tagView.measure(w, h);
                            params.leftMargin = res.getDimensionPixelSize(R.dimen.spacing_larger) - tagView.getMeasuredWidth() / 2;
                            tagView.setLayoutParams(params);
                        } else {

                            tagView.setText("");
                            // hot and new use a fixed-size marker at a fixed left margin.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.comment__tag_image_width),
                                    res.getDimensionPixelSize(R.dimen.comment__tag_image_height));
                            params.bottomMargin = res.getDimensionPixelSize(R.dimen.comment__tag_image_spacing);
                            params.leftMargin = res.getDimensionPixelSize(R.dimen.spacing_slightly_large);
                            tagView.setLayoutParams(params);
                        }
                        break;
                    }
                }

                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }

            // Marks likeImg with the comment id; getItemViews matches rows by this tag.
            likeImg.setTag(comment.commentId);

            // Status picks the row controls. Status 0 shows likes and time and hides the retry
            // panel; status 1 shows the panel with greyed actions that have no listeners; status 2
            // enables resend and delete through the fragment. Like and time become INVISIBLE
            // rather than GONE, so the layout keeps their space.
            if (comment.status == 0) {
                likeWrapper.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);

                if (retryHolder != null) retryHolder.retryContainer.setVisibility(View.GONE);
            } else if (comment.status == 1) {
                likeWrapper.setVisibility(View.INVISIBLE);
                time.setVisibility(View.INVISIBLE);

                // The first use of the panel in this holder inflates the stub.
                if (retryHolder == null) {
                    View retryContainer = retryContainerStub.inflate();
                    retryHolder = new RetryContainerHolder(retryContainer);
                }

                retryHolder.retryContainer.setVisibility(View.VISIBLE);
                retryHolder.retryIcon.setImageResource(R.drawable.btn_republish_disabled);
                retryHolder.removeIcon.setImageResource(R.drawable.btn_delete_disabled);
                retryHolder.retry.setOnClickListener(null);
                retryHolder.remove.setOnClickListener(null);
                retryHolder.btnRetry.setBackgroundResource(R.color.transparent);
                retryHolder.btnRemove.setBackgroundResource(R.color.transparent);
                retryHolder.retryText.setTextColor(ContextCompat.getColor(context, R.color.comment_action_text_disabled));
                retryHolder.removeText.setTextColor(ContextCompat.getColor(context, R.color.comment_action_text_disabled));
            } else if (comment.status == 2) {
                likeWrapper.setVisibility(View.INVISIBLE);
                time.setVisibility(View.INVISIBLE);

                if (retryHolder == null) {
                    View retryContainer = retryContainerStub.inflate();
                    retryHolder = new RetryContainerHolder(retryContainer);
                }

                retryHolder.retryContainer.setVisibility(View.VISIBLE);
                retryHolder.retryIcon.setImageResource(R.drawable.btn_republish);
                retryHolder.removeIcon.setImageResource(R.drawable.btn_delete);
                retryHolder.retry.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        fragment.resendComment(comment);
                    }
                });
                retryHolder.remove.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        fragment.deleteComment(position);
                    }
                });
                retryHolder.btnRetry.setBackgroundResource(R.drawable.item_light_bg);
                retryHolder.btnRemove.setBackgroundResource(R.drawable.item_light_bg);
                retryHolder.retryText.setTextColor(ContextCompat.getColorStateList(context, R.color.comment_action_text));
                retryHolder.removeText.setTextColor(ContextCompat.getColorStateList(context, R.color.comment_action_text));
            }

            // A previously failed like leaves the button without listeners, with disabled icons
            // and the count at 40% opacity. Otherwise a new LikeController is bound, which needs
            // the fragment's action listener.
            if (likedCommentIds.contains(comment.commentId)) {
                likeImg.setOnTouchListener(null);
                likeImg.setOnClickListener(null);

                int resId = comment.haveLiked ? R.drawable.ic_liked_disabled : R.drawable.ic_like_disabled;
                likeImg.setImageResource(resId);

                like.setAlpha(0.4f);
            } else {
                if (fragment.getActionListener() != null) {
                    new CommentLikeController(comment).bind();
                }
            }

            AppImageLoader.getInstance().displayImage(comment.user.getAvatarUrl(), headIcon, AppImageLoader.getInstance().getAvatarOptions());
            headIcon.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    UserHomePageActivity.start(context, comment.user.userId);
                }
            });

            // Head icon label: bar type 1 marks expert comments only. Forum threads with extra
            // data prefer the user's forum permission level when it is non-empty. All other rows
            // use the user's own tag.
            if (fragment.getBarType() == 1) {
                if (fragment.isExpertComment(comment)) {
                    headIcon.setHeadIconTag("expert");
                } else {
                    headIcon.setHeadIconTag("");
                }
            } else if (fragment.getTargetType().equals("forum-thread") && comment.extra != null) {
                String perm = comment.extra.forum.userPermLevel;
                if (perm == null || perm.equals("")) {
                    headIcon.setHeadIconTag(comment.user.tag);
                } else {
                    headIcon.setForumPerm(perm);
                }
            } else {
                headIcon.setHeadIconTag(comment.user.tag);
            }

            if (comment.likeCount > 0) {
                like.setText(StringUtils.formatCount(comment.likeCount));
            } else {
                like.setText("点赞");
            }

            time.setText(StringUtils.formatRelativeTime(comment.time, true));

            // Hides the content when the cached text is empty or null.
            if (TextUtils.isEmpty(comment.getCachedContent())) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                EmojiUtils.setEmojiText(content, comment.getCachedContent());
            }

            content.setOnExpandStateChangedListener(new CollapsedTextView.OnExpandStateChangedListener() {
                @Override
                public void onExpandStateChanged(boolean isExpand) {
                    if (isExpand) {
                        expandedCommentIds.add(comment.commentId);
                    }
                }
            });

            // Shows up to three thumbnails: file-scheme URIs load directly, and other URLs go
            // through ImageUrls.getCachedUrl with the view's size. Example: two images show slots
            // 0 and 1 and the second loop hides slot 2; with five images only the first three
            // show.
            if (comment.images != null && comment.images.length > 0) {
                imageContainer.setVisibility(View.VISIBLE);
                int imageNum = comment.images.length;

                for (int i = 0, size = imageNum; i < size && i < 3; i++) {
                    images.get(i).setVisibility(View.VISIBLE);

                    com.nostra13.universalimageloader.core.imageaware.ImageViewAware viewAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(images.get(i), true);
                    if (Uri.parse(comment.images[i]).getScheme().equals("file")) {
                        AppImageLoader.getInstance().displayImage(comment.images[i], images.get(i));
                    } else {
                        AppImageLoader.getInstance().displayImage(ImageUrls.getCachedUrl(comment.images[i], viewAware.getWidth(), viewAware.getHeight()), images.get(i));
                    }

                    final int index = i;
                    // Each thumbnail click opens the gallery at its own index, captured in the
                    // final copy of i.
                    HoverHelper.bindHoverClick(fragment.getActivity(), images.get(i), comment.images[i], new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            openImageGallery(fragment.getActivity(), images, Arrays.asList(comment.images), index);
                        }
                    });
                }
                for (int i = imageNum; i < 3; i++){
                    images.get(i).setVisibility(View.GONE);
                }
            } else {
                imageContainer.setVisibility(View.GONE);
            }

            // Only status 0 rows get the pressable foreground; other rows get a transparent one.
            if (comment.status == 0) {
                itemView.setForeground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.item_light_bg, itemView.getContext().getTheme()));
            } else {
                itemView.setForeground(ResourcesCompat.getDrawable(itemView.getResources(), R.color.transparent, itemView.getContext().getTheme()));
            }
            itemView.setOnClickListener(new CommentClickListener(comment));
            itemView.setOnLongClickListener(new CommentLongClickListener(comment, false));

            final LoginUser user = LoginManager.getInstance().getCurrentUser();

            // The accept button appears in accept mode for comments by anyone other than ownerId
            // and asks for confirmation first. The user captured at bind time is the one sent with
            // the request, and nothing happens if sourceType or sourceId is empty.
            if (acceptMode && !comment.user.userId.equals(ownerId)) {
                accept.setVisibility(View.VISIBLE);
                accept.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        new AlertDialog.Builder(v.getContext())
                        .setMessage("是否采纳为最佳评论？").setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!StringUtils.isEmpty(sourceType) && !StringUtils.isEmpty(sourceId)) {
                                            acceptComment(user, comment);
                                        }
                                    }
                                }).show();
                    }
                });
            } else {
                accept.setVisibility(View.GONE);
            }

            // The quoted parent gets the same name icon, expansion, image and click handling as
            // the row's own comment. Its expansion is keyed by buildParentKey, and its images are
            // always loaded through getCachedUrl with a grey placeholder.
            if (comment.parent == null) {
                parentWrapper.setVisibility(View.GONE);
            } else {
                parentName.setText(comment.parent.user.nickname);
                switch (comment.parent.tag) {
                    case "article-pk0": {
                        parentName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pk_red, 0);
                    }
                        break;
                    case "article-pk1": {
                        parentName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pk_blue, 0);
                    }
                        break;
                    default: {
                        parentName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                        break;
                }

                if (TextUtils.isEmpty(comment.parent.getCachedContent())) {
                    parentContent.setVisibility(View.GONE);
                } else {
                    parentContent.setVisibility(View.VISIBLE);
                    EmojiUtils.setEmojiText(parentContent, comment.parent.getCachedContent());
                }
                parentContent.setOnExpandStateChangedListener(new CollapsedTextView.OnExpandStateChangedListener() {
                    @Override
                    public void onExpandStateChanged(boolean isExpand) {
                        if (isExpand) {
                            expandedCommentIds.add(buildParentKey(comment.commentId, comment.parent.commentId));
                        }
                    }
                });

                if (comment.parent.images != null && comment.parent.images.length > 0) {
                    parentImageContainer.setVisibility(View.VISIBLE);
                    int imageNum = comment.parent.images.length;

                    for (int i = 0, size = imageNum; i < size && i < 3; i++) {

                        parentImages.get(i).setVisibility(View.VISIBLE);

                        com.nostra13.universalimageloader.core.imageaware.ImageViewAware viewAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(parentImages.get(i), true);

                        AppImageLoader.getInstance().displayImage(
                                ImageUrls.getCachedUrl(comment.parent.images[i], viewAware.getWidth(), viewAware.getHeight()),
                                parentImages.get(i),
                                AppImageLoader.getInstance().getGreyPlaceholderOptions()
                        );

                        final int index = i;
                        HoverHelper.bindHoverClick(fragment.getActivity(), parentImages.get(i), comment.parent.images[i], new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View v) {
                                openImageGallery(fragment.getActivity(), parentImages, Arrays.asList(comment.parent.images), index);
                            }
                        });
                    }
                    for (int i = imageNum; i < 3; i++){
                        parentImages.get(i).setVisibility(View.GONE);
                    }
                } else {
                    parentImageContainer.setVisibility(View.GONE);
                }

                parentWrapper.setVisibility(View.VISIBLE);
                parentWrapper.setOnClickListener(new CommentClickListener(comment.parent));
                // Passes isParent = true, so deleting the parent from this menu removes it by id
                // and clears its quotes.
                parentWrapper.setOnLongClickListener(new CommentLongClickListener(comment.parent, true));
            }
        }

        /**
         * Forces each thumbnail to the square computeImageSize result; the cast requires the
         * thumbnails to sit in a LinearLayout.
         */
        private void setImageSizes(List<ImageView> imageViews) {
            int imageSize = computeImageSize();

            for (ImageView imageView : imageViews) {
                // fix layout_width and layout_height
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
                imageView.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Removes by flat position from the section the position falls in and returns the removed
     * comment, or null when the position is past every section. Unlike deleteComment, it leaves
     * copies with the same id in other sections.
     */
    public Comment removeCommentAt(int position) {
        Comment comment = null;
        for (String tag : tagOrder) {
            List<Comment> comments = peekComments(tag);

            if (comments != null && position < comments.size()) {
                comment = comments.remove(position);
                break;
            } else if (comments != null) {
                position -= comments.size();
            }
        }

        return comment;
    }

    /**
     * Returns at once for null; otherwise detaches the parent from every reply quoting it but
     * keeps the replies.
     */
    public void clearParentReferences(Comment parentComment) {
        if (parentComment != null) {
            for (List<Comment> comments : commentsByType.values()) {
                for (Comment aComment : comments) {
                    if (aComment.parent != null && aComment.parent.commentId.equals(parentComment.commentId)) {
                        aComment.parent = null;
                    }
                }
            }
        }
    }

    /**
     * Holds the views of the retry panel inflated from the row's ViewStub, bound once when the
     * stub is inflated.
     */
    public class RetryContainerHolder {

        @Bind(R.id.retry_container)
        View retryContainer;

        @Bind(R.id.opt_retry)
        View retry;

        @Bind(R.id.btn_retry)
        View btnRetry;

        @Bind(R.id.opt_remove)
        View remove;

        @Bind(R.id.btn_remove)
        View btnRemove;

        @Bind(R.id.retry_icon)
        ImageView retryIcon;

        @Bind(R.id.remove_icon)
        ImageView removeIcon;

        @Bind(R.id.retry_text)
        TextView retryText;

        @Bind(R.id.remove_text)
        TextView removeText;


        public RetryContainerHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Moves the accepted comment to the top of the accepted section. Its id is first removed from
     * every section, including accepted, so it is not listed twice. The accepted section must
     * already exist, because get is called on it directly.
     */
    private void addAcceptedComment(Comment accpetedComment) {
        for (List<Comment> comments : commentsByType.values()) {
            removeCommentById(accpetedComment.commentId, comments);
        }

        commentsByType.get("accepted").add(0, accpetedComment);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null once the pool is empty, so getView falls back to inflating.
     */
    private View pollRecycledView() {
        if (recycledViews.size() == 0) return null;
        return recycledViews.poll();
    }

    /**
     * Sets haveLiked and moves likeCount by one in the first matching comment of each section.
     * Example: a count of 5 with isLike true becomes 6.
     */
    protected void updateLikeState(Comment comment, boolean isLike) {
        for (List<Comment> comments : commentsByType.values()) {
            for (Comment aComment : comments) {
                if (comment.commentId.equals(aComment.commentId)) {
                    aComment.haveLiked = isLike;
                    aComment.likeCount = aComment.likeCount + (isLike ? 1 : -1);
                    break;
                }
            }
        }
    }

    /**
     * The view type equals the mode, so the ListView only offers a convertView built for the same
     * mode; getViewTypeCount returns 3 to cover modes 0 to 2.
     */
    @Override
    public int getItemViewType(int position) {
        return mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (mode) {
            case 0: {
                Comment comment = getCommentAt(position);

                // Tries convertView first, then a preinflated view, then a fresh inflation; every
                // mode 0 path ends in Holder.bind.
                if (convertView == null) {
                    view = pollRecycledView();
                } else {
                    view = convertView;
                }

                if (view == null) {
                    view = inflateItemView(parent.getContext(), parent);
                }

                Holder holder = (Holder) view.getTag();
                holder.bind(comment, position);

            }
            break;

            case 2: {
                // Mode 2 inflates its placeholder layout on each call and ignores convertView.
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_comment_shafa, parent, false);
            }

            case 1: {
                // Mode 1 returns an empty View as its single row.
                view = new View(parent.getContext());
            }
            break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
