/*
 * Gives typed access to the two id-carrying views of an inflated layout, a RegionRecyclerView and
 * a LoadingView, found in one walk of the view tree by the constructor. The dirty flag follows the
 * same pending-then-cleared cycle, but with no variables or observable fields nothing is written
 * to the views.
 */
package com.netease.nieapp.databinding;

public class FragmentRegionTabBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // recycler_view takes slot 1 and loading slot 2; the constructor reads exactly those
        // slots, so renumbering here means changing its casts too.
        sViewsWithIds.put(com.netease.nieapp.R.id.recycler_view, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.loading, 2);
    }
    // nonzero while bindings are pending
    private long mDirtyFlags = -1L;
        // views
    public final com.netease.nieapp.view.LoadingView loading;
    private final android.widget.FrameLayout root;
    public final com.netease.nieapp.view.RegionRecyclerView recyclerView;

    public FragmentRegionTabBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 plus the two ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.loading = (com.netease.nieapp.view.LoadingView) bindings[2];
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        // bindings[1] is cast to RegionRecyclerView, so a different view type under that id throws
        // ClassCastException here.
        this.recyclerView = (com.netease.nieapp.view.RegionRecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentRegionTabBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view not carrying this layout's tag, including one whose tag was already nulled by a
        // constructor, throws before any casting happens.
        if (!"layout/fragment_region_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegionTabBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
