/*
 * Gives typed access to a status-bar view, a toolbar and a loading view beneath a LinearLayout
 * root, and binds no variables. The constructor maps the tree into a four-slot array, assigns each
 * field from its slot, and calls invalidateAll last. After that, executeBindings and
 * hasPendingBindings work only on the single dirty flag, always under the instance lock.
 */
package com.netease.nieapp.databinding;

import com.netease.nieapp.R;

public class FragmentNtesPointsPlaceHolderBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers start at 1 because slot 0 is the root. Three ids plus the root give the
        // count of 4 used in mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_tint, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.loading, 3);
    }
    // views
    public final com.netease.nieapp.view.LoadingView loading;
    private final android.widget.LinearLayout root;
    public final android.view.View statusBarTint;
    public final com.netease.nieapp.view.ToolbarView toolbar;

    /**
     * Starts with all bits set, before the constructor's invalidateAll call narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentNtesPointsPlaceHolderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 0 means no observed local fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        // The casts below assume the layout's view types match these slots; a mismatch throws
        // ClassCastException while the binding is being built.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loading = (com.netease.nieapp.view.LoadingView) bindings[3];
        this.root = (android.widget.LinearLayout) bindings[0];
        // Clears the marker string on the root that bind validated; setRootTag then records this
        // binding on the same view.
        this.root.setTag(null);
        this.statusBarTint = (android.view.View) bindings[1];
        this.toolbar = (com.netease.nieapp.view.ToolbarView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentNtesPointsPlaceHolderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is null or belongs to another layout, throwing with the tag
        // that was actually found.
        if (!"layout/fragment_ntes_points_place_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNtesPointsPlaceHolderBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag, and executeBindings clears it.
            mDirtyFlags = 1;
        }
        // Schedules executeBindings, which resets the flag to 0.
        requestRebind();
    }
    // reports whether any bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Shares the lock with invalidateAll and executeBindings.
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
            // A single locked swap of the flags, so a flag set during a pass is kept for the next
            // one.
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
        // Every variable id is rejected with false, because nothing here is bindable.
        return false;
    }
}
