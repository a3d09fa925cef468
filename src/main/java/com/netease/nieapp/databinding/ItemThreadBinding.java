/*
 * Binds one thread list item: setThread stores a Thread model, observes it and requests a rebind,
 * and executeBindings then copies its author, title, images, tags, counts and load state into the
 * views. Changes reach the binding through onFieldChange, which maps local field 0 (the thread's
 * loadState observable) and local field 1 (the thread) onto bits of mDirtyFlags. executeBindings
 * takes and clears those bits under the lock, computes values only for the groups whose mask meets
 * the dirty bits, and writes each view group under the same mask. The load state value gates
 * clicks, the status text, the counts and the retry row.
 */
package com.netease.nieapp.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.util.ForegroundHelper;
import com.netease.nieapp.adapter.util.TextHelper;
import com.netease.nieapp.model.thread.Image;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.RatioSelectorImageView;

import java.util.ArrayList;
import java.util.List;

public class ItemThreadBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    public final HeadIconImageView avatarView;
    public final TextView authorName;
    public final TextView commentCount;
    private final FrameLayout contentContainer;
    public final TextView featuredLabel;
    public final FrameLayout imageContainer;
    public final TextView replyNumber;
    public final TextView statusText;
    public final TextView retryButton;
    public final TextView tagText;
    public final LinearLayout tagsLayout;
    public final TextView threadTitle;
    public final TextView userName;
    private final LinearLayout imageListLayout;
    private final RatioSelectorImageView imageView1;
    private final RatioSelectorImageView imageView2;
    private final RatioSelectorImageView imageView3;
    private final TextView photoCountText;
    private final View divider;
    /**
     * The model last passed to setThread; each executeBindings pass reads it once into a local,
     * and null leaves every value read from it at its default, which hides the images, tags and
     * reply count.
     */
    private com.netease.nieapp.model.thread.Thread thread;
    /**
     * Starts with every bit set, so a binding is reported as pending until the constructor's
     * invalidateAll narrows the flags to 0x10.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only tag_container is found by id, at slot 18; the other slots are found through binding
        // tags, which is why the constructor clears the tag on every view except tagsLayout.
        sViewsWithIds.put(R.id.tag_container, 18);
    }

    public ItemThreadBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observed-field slots: 0 for the loadState observable and 1 for the
        // thread.
        super(bindingComponent, root, 2);
        // Slot 0 is the root contentContainer, 1 to 17 are tagged views and 18 is the id-mapped
        // tags layout; each cast below depends on these indices matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, includes, sViewsWithIds);
        this.avatarView = (HeadIconImageView) bindings[2];
        this.avatarView.setTag(null);
        this.authorName = (TextView) bindings[3];
        this.authorName.setTag(null);
        this.commentCount = (TextView) bindings[7];
        this.commentCount.setTag(null);
        this.contentContainer = (FrameLayout) bindings[0];
        this.contentContainer.setTag(null);
        this.divider = (View) bindings[15];
        this.divider.setTag(null);
        this.featuredLabel = (TextView) bindings[6];
        this.featuredLabel.setTag(null);
        this.imageContainer = (FrameLayout) bindings[1];
        this.imageContainer.setTag(null);
        this.imageListLayout = (LinearLayout) bindings[10];
        this.imageListLayout.setTag(null);
        this.imageView1 = (RatioSelectorImageView) bindings[11];
        this.imageView1.setTag(null);
        this.imageView2 = (RatioSelectorImageView) bindings[12];
        this.imageView2.setTag(null);
        this.imageView3 = (RatioSelectorImageView) bindings[13];
        this.imageView3.setTag(null);
        this.photoCountText = (TextView) bindings[14];
        this.photoCountText.setTag(null);
        this.replyNumber = (TextView) bindings[5];
        this.replyNumber.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.retryButton = (TextView) bindings[16];
        this.retryButton.setTag(null);
        this.tagText = (TextView) bindings[17];
        this.tagText.setTag(null);
        this.tagsLayout = (LinearLayout) bindings[18];
        this.threadTitle = (TextView) bindings[9];
        this.threadTitle.setTag(null);
        this.userName = (TextView) bindings[8];
        this.userName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x10 and schedules the first pass.
        invalidateAll();
    }

    public static ItemThreadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemThreadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_thread, root, attachToRoot, bindingComponent);
    }

    public static ItemThreadBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including null, ends in a RuntimeException, so only views inflated from
        // item_thread are accepted.
        if ("layout/item_thread_0".equals(view.getTag())) {
            return new ItemThreadBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Reached through local field 0; field id 0 sets bit 0x1, which falls in the masks 0x13, 0x17
     * and 0x1b, so every view that depends on the load state is rebound, while any other id is
     * ignored.
     */
    private boolean onChangeCountObservable(android.databinding.ObservableField<Integer> countObservable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Field id 0 sets 0x2, which reaches every thread-based group; 5 sets 0x8, which reaches only
     * masks 0x1b and 0x1a (the getLikeCountText value and the userName view); 21 sets 0x4, which
     * reaches only masks 0x17 and 0x16 (the comment count text and its visibility).
     */
    private boolean onChangeThread(com.netease.nieapp.model.thread.Thread thread, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            case 5:
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
                return true;
            case 21:
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in every group mask tested in executeBindings, so the next pass recomputes
            // and rewrites all views.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the loadState observable and 1 the thread, matching the ids passed to
        // updateRegistration.
        switch (localFieldId) {
            case 0:
                return onChangeCountObservable((android.databinding.ObservableField<Integer>) object, fieldId);
            case 1:
                return onChangeThread((com.netease.nieapp.model.thread.Thread) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving during the pass sets fresh
        // bits for a later pass instead of being wiped by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean userTagNotZero = false;
        String userTag = null;
        View.OnClickListener secondImageClick = null;
        int secondImageVisibility = 0;
        int replyNumberVisibility = 0;
        boolean stateIsTwo = false;
        com.netease.nieapp.model.thread.Thread thread = this.thread;
        String photoCountString = null;
        String title = null;
        int tagVisibility = 0;
        View.OnClickListener thirdImageClick = null;
        String avatarUrl = null;
        Drawable badgeDrawable = null;
        Drawable containerForeground = null;
        View.OnClickListener firstImageClick = null;
        int featuredVisibility = 0;
        String nickname = null;
        BasicUser user = null;
        String commentCountString = null;
        boolean commentCountNotZero = false;
        View.OnClickListener itemClick = null;
        String thirdImageUrl = null;
        int firstImageVisibility = 0;
        Integer stateValue = null;
        int thirdImageVisibility = 0;
        String replyCountString = null;
        android.databinding.ObservableField<Integer> state = null;
        View.OnClickListener avatarClick = null;
        String secondImageUrl = null;
        int imageListVisibility = 0;
        String firstImageUrl = null;
        int photoCountVisibility = 0;

        // bits above 0x10 record which branch was taken; some of them are read again further down
        if ((dirtyFlags & 0x1fL) != 0) {

            // Re-registers local field 0 on the current thread's loadState each time, so after a
            // thread swap the new observable drives bit 0x1 rather than the old one.
            if ((dirtyFlags & 0x13L) != 0) {

                if (thread != null) {
                    user = thread.author;
                    state = thread.loadState;
                    itemClick = thread.entryClickListener;
                }
                updateRegistration(0, state);

                if ((dirtyFlags & 0x12L) != 0) {
                    String verifyStatus = null;
                    if (user != null) {
                        nickname = user.nickname;
                        verifyStatus = user.certStatus;
                        avatarUrl = user.avatar;
                    }
                    // Only the exact certStatus "pass" gives the badge drawable; null or any other
                    // value leaves badgeDrawable null.
                    boolean verified = "pass".equals(verifyStatus);
                    if ((dirtyFlags & 0x12L) != 0) {
                        if (verified) {
                            dirtyFlags |= 0x400000L;
                        } else {
                            dirtyFlags |= 0x200000L;
                        }
                    }
                    badgeDrawable = verified ? getDrawableFromResource(authorName, R.drawable.ic_badge_real) : null;
                }

                if (user != null) {
                    avatarClick = user.homePageClickListener;
                }
                if (state != null) {
                    stateValue = state.get();
                }
                // safeUnbox turns a missing state value into 0, which counts as neither 1 nor 2.
                // Example: state 2 enables the avatar and item clicks, the time text and the
                // counts; state 1 shows the tag, divider and retry views instead.
                int stateCode = android.databinding.DynamicUtil.safeUnbox(stateValue);
                stateIsTwo = stateCode == 2;
                boolean stateIsOne = stateCode == 1;

                if ((dirtyFlags & 0x13L) != 0) {
                    if (stateIsTwo) {
                        // Bit 0x1000000 marks the stateIsTwo branch; the status text step reads it
                        // again to decide whether to fetch the time text.
                        dirtyFlags = dirtyFlags | 0x40000L | 0x1000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x20000L | 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (stateIsOne) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }

                // The container foreground also follows the state: one drawable for state 2,
                // another for every other state.
                containerForeground = stateIsTwo ? getDrawableFromResource(imageContainer, R.drawable.bg_news_answer_foreground)
                        : getDrawableFromResource(imageContainer, R.drawable.bg_news_answer_pressed);
                tagVisibility = stateIsOne ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x1bL) != 0) {

                if (thread != null) {
                    userTag = thread.getLikeCountText();
                }
                // A null like text counts as non-zero, so only the exact string "0" hides
                // userName; showing it also needs state 2.
                userTagNotZero = userTag != null ? !userTag.equals("0") : true;

                if ((dirtyFlags & 0x1bL) != 0) {
                    if (userTagNotZero) {
                        // Bit 0x40000000 is checked again below to decide whether the state must
                        // be re-read.
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
            }

            if ((dirtyFlags & 0x12L) != 0) {
                boolean showReplyCount = false;
                int replyCount = 0;
                ArrayList<String> tags = null;
                List<Image> images = null;

                if (thread != null) {
                    firstImageClick = thread.firstImageClickListener;
                    secondImageClick = thread.secondImageClickListener;
                    images = thread.images;
                    tags = thread.tags;
                    title = thread.title;
                    replyCount = thread.commentCount;
                    showReplyCount = thread.commentCount > 0;
                    thirdImageClick = thread.thirdImageClickListener;
                }

                if ((dirtyFlags & 0x12L) != 0) {
                    if (showReplyCount) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }

                Image thirdImage = null;
                boolean noImages = false;
                Image firstImage = null;
                Image secondImage = null;
                int imageCount = 0;
                // getFromList yields null for an index past the end, so with fewer than three
                // images the missing entries and their URLs stay null.
                if (images != null) {
                    imageCount = images.size();
                    secondImage = getFromList(images, 1);
                    firstImage = getFromList(images, 0);
                    noImages = images.isEmpty();
                    thirdImage = getFromList(images, 2);
                }

                if ((dirtyFlags & 0x12L) != 0) {
                    if (noImages) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }

                boolean featured = false;
                if (tags != null) {
                    // Only the exact tag "featured" shows the featured label.
                    featured = tags.contains("featured");
                }

                if ((dirtyFlags & 0x12L) != 0) {
                    if (featured) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                // For example, replyCount 12 becomes "12". It is shown only when there are replies.
                replyCountString = "" + replyCount;
                replyNumberVisibility = showReplyCount ? View.VISIBLE : View.GONE;
                // Example: 4 images makes all four tests true, so all three image views and the
                // photo count text show; 2 images shows views 1 and 2 and hides view 3 and the
                // count; 0 images also hides imageListLayout.
                boolean moreThanTwo = imageCount > 2;
                boolean moreThanThree = imageCount > 3;
                // The photo count text is a fixed prefix, the image count and a fixed suffix; with
                // five images the middle is "5", and it only shows above three images.
                String photoCountPrefix = "\u5171" + imageCount;
                boolean hasImages = imageCount > 0;
                boolean moreThanOne = imageCount > 1;
                imageListVisibility = noImages ? View.GONE : View.VISIBLE;
                featuredVisibility = featured ? View.VISIBLE : View.GONE;

                if ((dirtyFlags & 0x12L) != 0) {
                    if (moreThanTwo) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (moreThanThree) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (hasImages) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (moreThanOne) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }

                if (secondImage != null) {
                    secondImageUrl = secondImage.url;
                }
                if (firstImage != null) {
                    firstImageUrl = firstImage.url;
                }
                if (thirdImage != null) {
                    thirdImageUrl = thirdImage.url;
                }
                thirdImageVisibility = moreThanTwo ? View.VISIBLE : View.GONE;
                photoCountVisibility = moreThanThree ? View.VISIBLE : View.GONE;
                photoCountString = photoCountPrefix + "\u5f20";
                secondImageVisibility = moreThanOne ? View.VISIBLE : View.GONE;
                firstImageVisibility = hasImages ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x17L) != 0) {

                if (thread != null) {
                    commentCountString = thread.getCommentCountText();
                }
                // As with the like text, a null comment text counts as non-zero and only "0" hides
                // the count.
                commentCountNotZero = commentCountString != null ? !commentCountString.equals("0") : true;

                if ((dirtyFlags & 0x17L) != 0) {
                    if (commentCountNotZero) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            }
        }

        // Runs when a count text is non-zero (bit 0x40000000 or 0x4000); if only 0x4 or 0x8 was
        // dirty, the 0x13 group was skipped and stateIsTwo still holds false, so the state is read
        // and registered again before the visibility checks below use it.
        if ((0x40004000L & dirtyFlags) != 0) {

            if (thread != null) {
                state = thread.loadState;
            }
            updateRegistration(0, state);
            stateIsTwo = android.databinding.DynamicUtil.safeUnbox(state != null ? state.get() : stateValue) == 2;

            if ((dirtyFlags & 0x13L) != 0) {
                if (stateIsTwo) {
                    dirtyFlags = dirtyFlags | 0x40000L | 0x1000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20000L | 0x800000L;
                }
            }
        }

        int commentCountVisibility = 0;
        if ((0x17L & dirtyFlags) != 0) {
            // Example: comment text "3" with state 2 shows commentCount; text "0" or any state
            // other than 2 hides it.
            boolean showCommentCount = commentCountNotZero ? stateIsTwo : false;
            commentCountVisibility = showCommentCount ? View.VISIBLE : View.GONE;
            if ((0x17L & dirtyFlags) != 0) {
                if (showCommentCount) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        }

        int userTagVisibility = 0;
        if ((0x1bL & dirtyFlags) != 0) {
            boolean showUserTag = userTagNotZero ? stateIsTwo : false;
            if ((0x1bL & dirtyFlags) != 0) {
                if (showUserTag) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            userTagVisibility = showUserTag ? View.VISIBLE : View.GONE;
        }

        // The time text is fetched only when the stateIsTwo branch ran (bit 0x1000000); any other
        // state gives an empty string, and without a 0x13 bit the value is null and never applied.
        String statusString = (0x1000000L & dirtyFlags) != 0 && thread != null ? thread.getTimeText() : null;
        if ((0x13L & dirtyFlags) != 0) {
            if (!stateIsTwo) {
                statusString = "";
            }
        } else {
            statusString = null;
        }

        // Group 0x12 holds everything read straight from the thread and its author, so only a
        // thread change or a full invalidate rewrites it, never a load-state change.
        if ((dirtyFlags & 0x12L) != 0) {
            BasicUser.loadAvatar(this.avatarView, avatarUrl);
            BasicUser.bindHeadIcon(this.avatarView, user);
            this.featuredLabel.setVisibility(featuredVisibility);
            this.imageListLayout.setVisibility(imageListVisibility);
            this.imageView1.setVisibility(firstImageVisibility);
            Image.loadImage(this.imageView1, firstImageUrl);
            Image.loadImageWithListener(this.imageView1, firstImageUrl, firstImageClick);
            this.imageView2.setVisibility(secondImageVisibility);
            Image.loadImage(this.imageView2, secondImageUrl);
            Image.loadImageWithListener(this.imageView2, secondImageUrl, secondImageClick);
            this.imageView3.setVisibility(thirdImageVisibility);
            Image.loadImage(this.imageView3, thirdImageUrl);
            Image.loadImageWithListener(this.imageView3, thirdImageUrl, thirdImageClick);
            this.photoCountText.setVisibility(photoCountVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.photoCountText, photoCountString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.authorName, nickname);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.authorName, badgeDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.replyNumber, replyCountString);
            this.replyNumber.setVisibility(replyNumberVisibility);
            TextHelper.setText(this.threadTitle, title);
        }
        // Both click listeners are set with clickable equal to stateIsTwo, so they are active only
        // in state 2; the tag, divider and retry views share one visibility.
        if ((0x13L & dirtyFlags) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.avatarView, avatarClick, stateIsTwo);
            ForegroundHelper.setForeground(this.imageContainer, containerForeground);
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.imageContainer, itemClick, stateIsTwo);
            this.tagText.setVisibility(tagVisibility);
            this.divider.setVisibility(tagVisibility);
            this.retryButton.setVisibility(tagVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusString);
        }
        // Text and visibility use separate masks: the like text depends only on the thread, while
        // its visibility also depends on the load state through 0x1.
        if ((dirtyFlags & 0x1aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userName, userTag);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.userName.setVisibility(userTagVisibility);
        }
        // Same split for the comment count: 0x16 writes the text, 0x17 adds the load-state bit for
        // its visibility.
        if ((dirtyFlags & 0x16L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentCount, commentCountString);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            this.commentCount.setVisibility(commentCountVisibility);
        }
    }

    /**
     * Registers the new thread at local field 1 in place of the previous one, marks bit 0x2 and
     * notifies id 63 before asking for a rebind; the views change only when the next
     * executeBindings pass runs.
     */
    public void setThread(com.netease.nieapp.model.thread.Thread thread) {
        updateRegistration(1, thread);
        this.thread = thread;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 63 is the only variable accepted; any other id returns false so the caller knows it
        // was not consumed.
        switch (variableId) {
            case 63:
                setThread((com.netease.nieapp.model.thread.Thread) variable);
                return true;
        }
        return false;
    }
}
