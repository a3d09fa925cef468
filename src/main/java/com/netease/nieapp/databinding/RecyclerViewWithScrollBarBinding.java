/*
 * Wraps a layout whose root is itself the RecyclerView, so the binding holds just that one view.
 * With no ids to look up and no variables, construction maps the root and marks one pass, and
 * executeBindings only clears it.
 */
package com.netease.nieapp.databinding;

/**
 * Holds the single RecyclerView of the scroll-bar list layout, which is its own root. No
 * variables are declared, so nothing is bound beyond the first pass.
 */
public class RecyclerViewWithScrollBarBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child view needs an id lookup; the only view is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.support.v7.widget.RecyclerView recyclerView;
    private long dirtyFlags = -1;
    public RecyclerViewWithScrollBarBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0);
        // A single slot is enough: slot 0 holds the root, which is the RecyclerView cast below.
        Object[] bindings = mapBindings(dataBindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[0];
        // Clears the marker tag that bind checks, so the same RecyclerView cannot be bound twice.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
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
    public static RecyclerViewWithScrollBarBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        if (!"layout/recycler_view_with_scroll_bar_0".equals(view.getTag())) {
            // Only a view carrying this layout's marker tag passes; any other view throws.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerViewWithScrollBarBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
