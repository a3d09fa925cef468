/*
 * Gives typed access to the thirteen views of a header layout, among them a HeadIconImageView, a
 * CollapsedTextView, two dividers and a LinearLayout for lineup content. Nothing is bound: the
 * constructor builds the view references once, and the single dirty bit from invalidateAll is
 * cleared by an otherwise empty bind.
 */
package com.netease.nieapp.databinding;

import com.netease.nieapp.view.HeadIconImageView;

public class QnLineupDetailHeaderBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 and 1 are absent because the root and contentLayout are found by their tags instead
     * of an id, which is why only those two have their tags cleared.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.netease.nieapp.R.id.head_icon, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.nickname, 3);
        sViewsWithIds.put(com.netease.nieapp.R.id.time, 4);
        sViewsWithIds.put(com.netease.nieapp.R.id.divider, 5);
        sViewsWithIds.put(com.netease.nieapp.R.id.title, 6);
        sViewsWithIds.put(com.netease.nieapp.R.id.time2, 7);
        sViewsWithIds.put(com.netease.nieapp.R.id.divider2, 8);
        sViewsWithIds.put(com.netease.nieapp.R.id.desc, 9);
        sViewsWithIds.put(com.netease.nieapp.R.id.lineup, 10);
        sViewsWithIds.put(com.netease.nieapp.R.id.attributes, 11);
        sViewsWithIds.put(com.netease.nieapp.R.id.comment_count, 12);
    }
    // views
    public final android.widget.TextView attributesText;
    public final android.widget.TextView commentCountText;
    public final com.netease.nieapp.view.CollapsedTextView descText;
    public final android.view.View divider;
    public final android.view.View divider2;
    public final HeadIconImageView avatarView;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.LinearLayout lineupContainer;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView nameText;
    public final android.widget.TextView timeText;
    public final android.widget.TextView noCertText;
    public final android.widget.TextView titleText;
    private long dirtyFlags = -1;
    public QnLineupDetailHeaderBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0
        );
        // 13 slots: the two tagged layouts at 0 and 1, then the 11 ids at 2 to 12.
        Object[] bindings = mapBindings(dataBindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.attributesText = (android.widget.TextView) bindings[11];
        this.commentCountText = (android.widget.TextView) bindings[12];
        this.descText = (com.netease.nieapp.view.CollapsedTextView) bindings[9];
        this.divider = (android.view.View) bindings[5];
        this.divider2 = (android.view.View) bindings[8];
        this.avatarView = (HeadIconImageView) bindings[2];
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.lineupContainer = (android.widget.LinearLayout) bindings[10];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[3];
        this.timeText = (android.widget.TextView) bindings[4];
        // Read from slot 7, the view with id time2.
        this.noCertText = (android.widget.TextView) bindings[7];
        this.titleText = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }
    /**
     * One bit is enough to schedule the single bind pass.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Fails on any view lacking this layout's tag, and the root no longer carries it once wrapped.
     */
    public static QnLineupDetailHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // The tag holds the layout name and its version.
        if (!"layout/header_qn_lineup_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QnLineupDetailHeaderBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
