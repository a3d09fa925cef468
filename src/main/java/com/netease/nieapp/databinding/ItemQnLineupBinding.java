/*
 * Gives typed fields to the thirty-nine id-carrying views of an inflated layout, including five
 * repeated skill groups and the comment, like and favourite controls. The static table fixes each
 * id's slot, the constructor asks mapBindings for a 40-slot array and casts each slot into its
 * field, and bind guards construction with the root's layout tag. Nothing is bound from variables;
 * the dirty flag only records whether executeBindings has run since the last invalidateAll, and
 * the lock keeps its read-and-clear atomic against other threads.
 */
package com.netease.nieapp.databinding;

public class ItemQnLineupBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.nieapp.R.id.head_icon, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.nickname, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.time, 3);
        sViewsWithIds.put(com.netease.nieapp.R.id.divider, 4);
        sViewsWithIds.put(com.netease.nieapp.R.id.title, 5);
        sViewsWithIds.put(com.netease.nieapp.R.id.time2, 6);
        sViewsWithIds.put(com.netease.nieapp.R.id.divider2, 7);
        sViewsWithIds.put(com.netease.nieapp.R.id.desc, 8);
        sViewsWithIds.put(com.netease.nieapp.R.id.lineup, 9);
        sViewsWithIds.put(com.netease.nieapp.R.id.attributes, 10);
        // Each skill group's container, frame and image take three consecutive slots, skill1 at
        // 11, 12, 13 up to skill5 at 23, 24, 25, so skill N's container is slot 8 + 3N.
        sViewsWithIds.put(com.netease.nieapp.R.id.skill1_container, 11);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill1_frame, 12);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill1_image, 13);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill2_container, 14);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill2_frame, 15);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill2_image, 16);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill3_container, 17);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill3_frame, 18);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill3_image, 19);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill4_container, 20);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill4_frame, 21);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill4_image, 22);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill5_container, 23);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill5_frame, 24);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill5_image, 25);
        // The name views sit apart from their groups: skill N's name is slot 25 + N, so
        // skill1_name is 26 and skill5_name is 30, not the slot after its image.
        sViewsWithIds.put(com.netease.nieapp.R.id.skill1_name, 26);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill2_name, 27);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill3_name, 28);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill4_name, 29);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill5_name, 30);
        sViewsWithIds.put(com.netease.nieapp.R.id.divider1, 31);
        // Slots 32 to 39 hold the comment, like and favourite controls; the like control is 34,
        // its image 35 and its count 36, and the constructor's casts depend on exactly those
        // numbers.
        sViewsWithIds.put(com.netease.nieapp.R.id.comment_container, 32);
        sViewsWithIds.put(com.netease.nieapp.R.id.comment_count, 33);
        sViewsWithIds.put(com.netease.nieapp.R.id.like, 34);
        sViewsWithIds.put(com.netease.nieapp.R.id.like_img, 35);
        sViewsWithIds.put(com.netease.nieapp.R.id.like_count, 36);
        sViewsWithIds.put(com.netease.nieapp.R.id.fav_btn, 37);
        sViewsWithIds.put(com.netease.nieapp.R.id.fav_img, 38);
        sViewsWithIds.put(com.netease.nieapp.R.id.fav_text, 39);
    }
    // nonzero while bindings are pending
    private long mDirtyFlags = -1L;
        // views
    public final android.widget.TextView attributes;
    public final android.widget.LinearLayout commentContainer;
    public final android.widget.TextView commentCount;
    /**
     * Typed as CollapsedTextView, so the view under R.id.desc must be that class or the cast at
     * construction fails.
     */
    public final com.netease.nieapp.view.CollapsedTextView desc;
    public final android.view.View divider;
    public final android.view.View divider1;
    public final android.view.View divider2;
    public final android.widget.LinearLayout favBtn;
    public final android.widget.ImageView favImg;
    public final android.widget.TextView favText;
    /**
     * Filled from the view with id head_icon, slot 1, whatever the field is called.
     */
    public final com.netease.nieapp.view.HeadIconImageView avatar;
    public final android.widget.LinearLayout like;
    public final android.widget.TextView likeCount;
    public final android.widget.ImageView likeImg;
    public final android.widget.LinearLayout lineup;
    public final android.widget.TextView nickname;
    /**
     * Public here, so callers can use the FrameLayout root directly from this field as well as
     * through the base class.
     */
    public final android.widget.FrameLayout root;
    public final android.widget.FrameLayout skill1Container;
    /**
     * Frame and image are both RoundCornerImageView, so only their slots, 12 and 13 for skill1,
     * tell them apart; swapping the slot numbers in the table would silently swap the fields.
     */
    public final com.netease.nieapp.view.RoundCornerImageView skill1Frame;
    public final com.netease.nieapp.view.RoundCornerImageView skill1Image;
    public final android.widget.TextView skill1Name;
    public final android.widget.FrameLayout skill2Container;
    public final com.netease.nieapp.view.RoundCornerImageView skill2Frame;
    public final com.netease.nieapp.view.RoundCornerImageView skill2Image;
    public final android.widget.TextView skill2Name;
    public final android.widget.FrameLayout skill3Container;
    public final com.netease.nieapp.view.RoundCornerImageView skill3Frame;
    public final com.netease.nieapp.view.RoundCornerImageView skill3Image;
    public final android.widget.TextView skill3Name;
    public final android.widget.FrameLayout skill4Container;
    public final com.netease.nieapp.view.RoundCornerImageView skill4Frame;
    public final com.netease.nieapp.view.RoundCornerImageView skill4Image;
    public final android.widget.TextView skill4Name;
    public final android.widget.FrameLayout skill5Container;
    public final com.netease.nieapp.view.RoundCornerImageView skill5Frame;
    public final com.netease.nieapp.view.RoundCornerImageView skill5Image;
    public final android.widget.TextView skill5Name;
    public final android.widget.TextView time;
    public final android.widget.TextView time2;
    public final android.widget.TextView title;

    public ItemQnLineupBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Forty slots: the root at 0 plus the ids numbered 1 to 39 in sViewsWithIds; a larger slot
        // in the table would not fit this array.
        final Object[] bindings = mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds);
        this.attributes = (android.widget.TextView) bindings[10];
        this.commentContainer = (android.widget.LinearLayout) bindings[32];
        this.commentCount = (android.widget.TextView) bindings[33];
        this.desc = (com.netease.nieapp.view.CollapsedTextView) bindings[8];
        this.divider = (android.view.View) bindings[4];
        this.divider1 = (android.view.View) bindings[31];
        this.divider2 = (android.view.View) bindings[7];
        this.favBtn = (android.widget.LinearLayout) bindings[37];
        this.favImg = (android.widget.ImageView) bindings[38];
        this.favText = (android.widget.TextView) bindings[39];
        this.avatar = (com.netease.nieapp.view.HeadIconImageView) bindings[1];
        this.like = (android.widget.LinearLayout) bindings[34];
        this.likeCount = (android.widget.TextView) bindings[36];
        this.likeImg = (android.widget.ImageView) bindings[35];
        this.lineup = (android.widget.LinearLayout) bindings[9];
        this.nickname = (android.widget.TextView) bindings[2];
        this.root = (android.widget.FrameLayout) bindings[0];
        // Nulling the tag makes any later bind call on this root fail its tag check, so the same
        // root is not wrapped twice.
        this.root.setTag(null);
        this.skill1Container = (android.widget.FrameLayout) bindings[11];
        this.skill1Frame = (com.netease.nieapp.view.RoundCornerImageView) bindings[12];
        this.skill1Image = (com.netease.nieapp.view.RoundCornerImageView) bindings[13];
        this.skill1Name = (android.widget.TextView) bindings[26];
        this.skill2Container = (android.widget.FrameLayout) bindings[14];
        this.skill2Frame = (com.netease.nieapp.view.RoundCornerImageView) bindings[15];
        this.skill2Image = (com.netease.nieapp.view.RoundCornerImageView) bindings[16];
        this.skill2Name = (android.widget.TextView) bindings[27];
        this.skill3Container = (android.widget.FrameLayout) bindings[17];
        this.skill3Frame = (com.netease.nieapp.view.RoundCornerImageView) bindings[18];
        this.skill3Image = (com.netease.nieapp.view.RoundCornerImageView) bindings[19];
        this.skill3Name = (android.widget.TextView) bindings[28];
        this.skill4Container = (android.widget.FrameLayout) bindings[20];
        this.skill4Frame = (com.netease.nieapp.view.RoundCornerImageView) bindings[21];
        this.skill4Image = (com.netease.nieapp.view.RoundCornerImageView) bindings[22];
        this.skill4Name = (android.widget.TextView) bindings[29];
        this.skill5Container = (android.widget.FrameLayout) bindings[23];
        this.skill5Frame = (com.netease.nieapp.view.RoundCornerImageView) bindings[24];
        this.skill5Image = (com.netease.nieapp.view.RoundCornerImageView) bindings[25];
        this.skill5Name = (android.widget.TextView) bindings[30];
        this.time = (android.widget.TextView) bindings[3];
        this.time2 = (android.widget.TextView) bindings[6];
        this.title = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // Construction ends dirty: invalidateAll sets the flag to 1 and schedules a pass, so
        // hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }
    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use to write it,
     * so a caller never sees a half-finished update.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * No observable fields are registered, so this returns false for any change and never causes a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Writes 1 rather than or-ing bits because there is only one dirty state to track, then
     * requestRebind asks the base class to schedule executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Swaps the flags to zero under the lock; since no variables feed any view, clearing the flag
     * is the whole effect.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Checks the tag before construction so a view from some other layout fails with a message
     * naming the tag it had, rather than failing later inside a cast.
     */
    public static ItemQnLineupBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_qn_lineup_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemQnLineupBinding(bindingComponent, view);
    }

    /**
     * Returns false for every id: this layout declares no variables to set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
