package com.netease.nieapp.databinding;

import com.netease.nieapp.R;

/**
 * Keeps direct references to the toolbar, comment container, list, animation and loading views of
 * the lineup detail screen. It has no variables.
 */
public class ActivityQnLineupDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These are slots into the bindings array. Slot 0 is the RelativeLayout root, so five ids
        // need a count of 6 in the mapBindings call.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.comment_container, 2);
        sViewsWithIds.put(R.id.list, 3);
        sViewsWithIds.put(R.id.anim, 4);
        sViewsWithIds.put(R.id.loading, 5);
    }
    // views
    public final com.netease.nieapp.view.ParticleDiffusionAnimView anim;
    public final android.widget.FrameLayout commentContainer;
    public final com.netease.nieapp.view.comment.CommentListView list;
    public final com.netease.nieapp.view.LoadingView loading;
    private final android.widget.RelativeLayout root;
    public final com.netease.nieapp.view.ToolbarView toolbar;

    /**
     * Starts with all bits set until the constructor's invalidateAll call sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityQnLineupDetailBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.anim = (com.netease.nieapp.view.ParticleDiffusionAnimView) bindings[4];
        this.commentContainer = (android.widget.FrameLayout) bindings[2];
        this.list = (com.netease.nieapp.view.comment.CommentListView) bindings[3];
        this.loading = (com.netease.nieapp.view.LoadingView) bindings[5];
        this.root = (android.widget.RelativeLayout) bindings[0];
        // Clears the root tag. bind() requires that tag, so it turns away a view whose tag is
        // null.
        this.root.setTag(null);
        this.toolbar = (com.netease.nieapp.view.ToolbarView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityQnLineupDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag compares false here instead of throwing NullPointerException, and it then
        // throws with "null" in the message.
        if (!"layout/activity_qn_lineup_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQnLineupDetailBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag, and executeBindings resets it to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    // reports whether any bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock the writers hold.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // applies pending bindings and clears the dirty flags
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // no observed fields
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
