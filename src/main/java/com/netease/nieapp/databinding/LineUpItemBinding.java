/*
 * Binds one LineUp into the item_lineup layout: its author, title, text, lineup view, like and
 * comment counts, and a pinned or list style. setLineUp and the field-change callbacks from the
 * observed LineUp set bits in dirtyFlags; executeBindings takes and clears those bits under the
 * lock, then derives the view values from the LineUp and its player. Replacing the LineUp or a
 * full rebind refreshes all views, while a change to field 5 refreshes only the comment count and
 * a change to field 21 only the like count. Whether the item is pinned and whether it has a player
 * choose the text sizes, backgrounds, visibility and click handling.
 */
package com.netease.nieapp.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.model.stzb.LineUp;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.view.game.stzb.LineUpView;

public class LineUpItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views 15 to 19 have no bound values, so mapBindings finds them by these ids instead of
        // by tag, and their tags are left as they are.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.nieapp.R.id.like, 15);
        sViewsWithIds.put(com.netease.nieapp.R.id.like_img, 16);
        sViewsWithIds.put(com.netease.nieapp.R.id.fav_btn, 17);
        sViewsWithIds.put(com.netease.nieapp.R.id.fav_img, 18);
        sViewsWithIds.put(com.netease.nieapp.R.id.fav_text, 19);
    }
    public final android.view.View bottomBar;
    public final android.widget.LinearLayout favButton;
    public final android.widget.ImageView favImage;
    public final android.widget.TextView favText;
    public final com.netease.nieapp.view.HeadIconImageView avatar;
    public final android.widget.LinearLayout likeLayout;
    public final android.widget.TextView likeCount;
    public final android.widget.ImageView likeIcon;
    private final android.widget.FrameLayout cardFrame;
    private final android.widget.LinearLayout commentButton;
    private final android.widget.TextView commentCount;
    public final com.netease.nieapp.view.CollapsedTextView contentText;
    public final android.widget.TextView nicknameText;
    public final com.netease.nieapp.view.game.stzb.LineUpView lineUpView;
    private final android.widget.LinearLayout detailPanel;
    public final android.view.View placeholderView;
    public final android.widget.TextView summaryText;
    public final android.widget.TextView titleText;
    public final android.view.View userContainer;
    public final android.widget.TextView headlineText;
    private LineUp lineUp;
    // bit 0: lineUp, bit 1: lineUp field 5, bit 2: lineUp field 21, bit 3: full rebind
    private long dirtyFlags = -1L;
    
    public LineUpItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field: id 0, the LineUp that setLineUp registers.
        super(bindingComponent, root, 1);
        // Maps 20 views; indexes 0 to 14 come from binding tags, which are cleared with
        // setTag(null) once read, and 15 to 19 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.bottomBar = (android.view.View) bindings[7];
        this.bottomBar.setTag(null);
        this.favButton = (android.widget.LinearLayout) bindings[17];
        this.favImage = (android.widget.ImageView) bindings[18];
        this.favText = (android.widget.TextView) bindings[19];
        this.avatar = (com.netease.nieapp.view.HeadIconImageView) bindings[1];
        this.avatar.setTag(null);
        this.likeLayout = (android.widget.LinearLayout) bindings[15];
        this.likeCount = (android.widget.TextView) bindings[14];
        this.likeCount.setTag(null);
        this.likeIcon = (android.widget.ImageView) bindings[16];
        this.cardFrame = (android.widget.FrameLayout) bindings[0];
        this.cardFrame.setTag(null);
        this.commentButton = (android.widget.LinearLayout) bindings[12];
        this.commentButton.setTag(null);
        this.commentCount = (android.widget.TextView) bindings[13];
        this.commentCount.setTag(null);
        this.contentText = (com.netease.nieapp.view.CollapsedTextView) bindings[8];
        this.contentText.setTag(null);
        this.nicknameText = (android.widget.TextView) bindings[2];
        this.nicknameText.setTag(null);
        this.lineUpView = (com.netease.nieapp.view.game.stzb.LineUpView) bindings[9];
        this.lineUpView.setTag(null);
        this.detailPanel = (android.widget.LinearLayout) bindings[11];
        this.detailPanel.setTag(null);
        this.placeholderView = (android.view.View) bindings[10];
        this.placeholderView.setTag(null);
        this.summaryText = (android.widget.TextView) bindings[6];
        this.summaryText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.userContainer = (android.view.View) bindings[4];
        this.userContainer.setTag(null);
        this.headlineText = (android.widget.TextView) bindings[5];
        this.headlineText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigning is enough because every mask in executeBindings (0xf, 0x9, 0xd and 0xb)
            // includes 0x8, so any narrower pending bits add nothing.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; returning false for any other id asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onLineUpChange((com.netease.nieapp.model.stzb.LineUp) object, fieldId);
        }
        return false;
    }
    private boolean onLineUpChange(com.netease.nieapp.model.stzb.LineUp lineUp, int fieldId) {
        // Id 0 marks the whole LineUp, as setLineUp does; ids 5 and 21 mark only the comment-count
        // and like-count bits, which are read through masks 0xb and 0xd. Any other field change
        // returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 21: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public void setLineUp(LineUp lineUp) {
        // Passes lineUp with local field id 0 before storing it; 0 is the id onFieldChange routes to
        // onLineUpChange.
        updateRegistration(0, lineUp);
        this.lineUp = lineUp;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Id 1 is the same one setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared under the lock, so a change during this pass sets new
            // bits and gets its own pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults are what a null lineUp binds: not pinned, no user and null text.
        int summaryVisibility = 0;
        View.OnClickListener commentClickListener = null;
        String avatarUrl = null;
        boolean pinned = false;
        float contentTextSize = 0f;
        String likeCountText = null;
        Drawable badgeDrawable = null;
        float headlineTextSize = 0f;
        Drawable cardBackground = null;
        int detailVisibility = 0;
        boolean clickable = false;
        int bottomBarVisibility = 0;
        View.OnClickListener cardClickListener = null;
        String content = null;
        View.OnClickListener avatarClickListener = null;
        String headDecoration = null;
        String nickname = null;
        int userVisibility = 0;
        boolean noUser = false;
        String createTimeText = null;
        float headlinePadding = 0f;
        Drawable cardForeground = null;
        String headline = null;
        String commentCountText = null;
        // Read once, so every view in this pass uses the same LineUp.
        LineUp lineUp = this.lineUp;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0x9 means a new LineUp or a full rebind; a change to field 5 or 21 alone skips this
            // whole block and leaves the other views as they are.
            if ((dirtyFlags & 0x9L) != 0) {
                BasicUser user = null;
                // Example: a null lineUp keeps pinned false and user null, so the summary shows,
                // the user views hide, the card stays clickable and the bottom bar shows.
                if (lineUp != null) {
                    commentClickListener = lineUp.commentClickListener;
                    pinned = lineUp.pinned;
                    user = lineUp.player;
                    cardClickListener = lineUp.detailClickListener;
                    content = lineUp.description;
                    createTimeText = lineUp.createdAtLabel();
                    headline = lineUp.title;
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    // These bits go only into the local copy, so they last for this pass;
                    // 0x10000000 is the one read again, for titleValue.
                    if (pinned) {
                        dirtyFlags |= 0x80L | 0x800L | 0x2000L | 0x8000L | 0x20000L | 0x8000000L | 0x20000000L;
                    } else {
                        dirtyFlags |= 0x40L | 0x400L | 0x1000L | 0x4000L | 0x10000L | 0x4000000L | 0x10000000L;
                    }
                }
                // Pinned items get larger text, a transparent background and foreground, hidden
                // details and no card click; list items get the smaller sizes, the bg_news_answer
                // drawables and a clickable card.
                contentTextSize = pinned ? this.contentText.getResources().getDimension(R.dimen.text_normal)
                        : this.contentText.getResources().getDimension(R.dimen.text_small);
                headlineTextSize = pinned ? this.headlineText.getResources().getDimension(R.dimen.text_large)
                        : this.headlineText.getResources().getDimension(R.dimen.text_normal);
                cardBackground = pinned ? getDrawableFromResource(this.cardFrame, R.drawable.bg_transparent)
                        : getDrawableFromResource(this.cardFrame, R.drawable.bg_news_answer_normal);
                detailVisibility = pinned ? View.GONE : View.VISIBLE;
                clickable = !pinned;
                cardForeground = pinned ? getDrawableFromResource(this.cardFrame, R.drawable.bg_transparent)
                        : getDrawableFromResource(this.cardFrame, R.drawable.bg_news_answer_foreground);
                noUser = user == null;
                if ((dirtyFlags & 0x9L) != 0) {
                    if (noUser) {
                        dirtyFlags |= 0x20L | 0x200000L | 0x800000L;
                    } else {
                        dirtyFlags |= 0x10L | 0x100000L | 0x400000L;
                    }
                }
                String authStatus = null;
                if (user != null) {
                    avatarUrl = user.avatar;
                    authStatus = user.certStatus;
                    avatarClickListener = user.homePageClickListener;
                    headDecoration = user.tag;
                    nickname = user.nickname;
                }
                // Without a player, the summary line with the creation label replaces the avatar,
                // nickname, title and user container.
                summaryVisibility = noUser ? View.VISIBLE : View.GONE;
                userVisibility = noUser ? View.GONE : View.VISIBLE;
                // A null certStatus, as with no player, compares false. Example: "pass" puts
                // ic_badge_real to the right of the nickname; any other value gives no drawable.
                boolean authenticated = "pass".equals(authStatus);
                if ((dirtyFlags & 0x9L) != 0) {
                    if (authenticated) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                badgeDrawable = authenticated ? getDrawableFromResource(this.nicknameText, R.drawable.ic_badge_real) : null;
            }
            // A change to field 21 alone leaves 0x4, which passes 0xd but not 0x9 or 0xb, so only
            // the like count is refreshed.
            if ((dirtyFlags & 0xdL) != 0 && lineUp != null) {
                likeCountText = lineUp.likeLabel();
            }
            // Likewise, field 5 alone leaves 0x2 and refreshes only the comment count.
            if ((dirtyFlags & 0xbL) != 0 && lineUp != null) {
                commentCountText = lineUp.commentLabel();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // pinnedWithoutUser means pinned with no player; listWithoutUser means no player and
            // not pinned, since clickable is !pinned. Example: an unpinned LineUp without a player
            // shows the bottom bar and pads the headline with video__progress_corner.
            boolean pinnedWithoutUser = pinned ? noUser : false;
            boolean listWithoutUser = noUser ? clickable : false;
            if ((dirtyFlags & 0x9L) != 0) {
                if (pinnedWithoutUser) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (listWithoutUser) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            headlinePadding = pinnedWithoutUser ? this.headlineText.getResources().getDimension(R.dimen.spacing_tiny)
                    : this.headlineText.getResources().getDimension(R.dimen.video__progress_corner);
            bottomBarVisibility = listWithoutUser ? View.VISIBLE : View.GONE;
        }
        // bit 0x10000000 is only set for a lineUp that is not pinned
        String titleValue = (dirtyFlags & 0x10000000L) != 0 && lineUp != null ? lineUp.publishLabel() : null;
        // When the main block ran, a pinned LineUp shows its creation label in titleText and an
        // unpinned one shows its publish label.
        if ((dirtyFlags & 0x9L) != 0) {
            if (pinned) {
                titleValue = createTimeText;
            }
        } else {
            titleValue = null;
        }
        // Some views share a value: the avatar, nickname, title and user container use
        // userVisibility; the placeholder and detail panel use detailVisibility; the card's
        // background, foreground and click all follow pinned.
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.contentText, contentTextSize);
            com.netease.nieapp.adapter.util.TextHelper.setText(this.contentText, content);
            LineUp.applyCollapse(this.contentText, pinned);
            this.userContainer.setVisibility(userVisibility);
            this.placeholderView.setVisibility(detailVisibility);
            this.bottomBar.setVisibility(bottomBarVisibility);
            this.avatar.setVisibility(userVisibility);
            BasicUser.loadAvatar(this.avatar, avatarUrl);
            BasicUser.bindHeadIconTag(this.avatar, headDecoration);
            this.avatar.setOnClickListener(avatarClickListener);
            // LineUpView receives the whole LineUp, including null.
            LineUpView.setLineUp(this.lineUpView, lineUp);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.cardFrame, cardBackground);
            com.netease.nieapp.adapter.util.ForegroundHelper.setForeground(this.cardFrame, cardForeground);
            // Sets the listener and the clickable state together, so pinned cards are not
            // clickable.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.cardFrame, cardClickListener, clickable);
            this.detailPanel.setVisibility(detailVisibility);
            this.commentButton.setOnClickListener(commentClickListener);
            this.nicknameText.setVisibility(userVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.nicknameText, badgeDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, nickname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleValue);
            this.titleText.setVisibility(userVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, createTimeText);
            this.summaryText.setVisibility(summaryVisibility);
            android.databinding.adapters.ViewBindingAdapter.setPadding(this.headlineText, headlinePadding);
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.headlineText, headlineTextSize);
            com.netease.nieapp.adapter.util.TextHelper.setText(this.headlineText, headline);
        }
        // A null lineUp sets the like count text to null.
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.likeCount, likeCountText);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentCount, commentCountText);
        }
    }
    /**
     * Uses the default DataBindingComponent.
     */
    public static LineUpItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LineUpItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (LineUpItemBinding)android.databinding.DataBindingUtil.inflate(inflater, com.netease.nieapp.R.layout.item_lineup, root, attachToRoot, bindingComponent);
    }
    public static LineUpItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged as the root of item_lineup is accepted; any other view throws
        // RuntimeException.
        if (!"layout/item_lineup_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LineUpItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // A value of another type fails the cast with ClassCastException; other ids return
            // false and change nothing.
            case 1:
                setLineUp((LineUp) variable);
                return true;
        }
        return false;
    }
}
