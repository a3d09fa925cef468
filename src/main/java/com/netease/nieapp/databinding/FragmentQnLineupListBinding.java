package com.netease.nieapp.databinding;

import com.netease.nieapp.R;

/**
 * Keeps direct references to the list, loading and login views of the lineup list fragment. It has
 * no variables, so executeBindings has nothing to apply.
 */
public class FragmentQnLineupListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These are slots into the bindings array. Slot 0 is the FrameLayout root, so five ids
        // need a count of 6 in the mapBindings call below.
        sViewsWithIds.put(R.id.list, 1);
        sViewsWithIds.put(R.id.anim, 2);
        sViewsWithIds.put(R.id.loading, 3);
        sViewsWithIds.put(R.id.login_layout, 4);
        sViewsWithIds.put(R.id.login_btn, 5);
    }
    // views
    public final com.netease.nieapp.view.ParticleDiffusionAnimView anim;
    public final com.netease.nieapp.view.NiePullToRefreshListView list;
    public final com.netease.nieapp.view.LoadingView loading;
    public final android.widget.Button loginBtn;
    public final android.widget.LinearLayout loginLayout;
    private final android.widget.FrameLayout root;

    /**
     * Starts as -1L, with all bits set, until the constructor's invalidateAll call replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentQnLineupListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.anim = (com.netease.nieapp.view.ParticleDiffusionAnimView) bindings[2];
        this.list = (com.netease.nieapp.view.NiePullToRefreshListView) bindings[1];
        this.loading = (com.netease.nieapp.view.LoadingView) bindings[3];
        this.loginBtn = (android.widget.Button) bindings[5];
        this.loginLayout = (android.widget.LinearLayout) bindings[4];
        this.root = (android.widget.FrameLayout) bindings[0];
        // Clears the root tag. bind() requires that tag, so it rejects a view whose tag is null.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentQnLineupListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted. Any other tag, or none at all, throws.
        if (!"layout/fragment_qn_lineup_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQnLineupListBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only dirty flag here, and executeBindings sets it back to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    // reports whether any bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Locked like the writers, so a flag set on another thread is seen here.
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
