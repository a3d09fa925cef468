/*
 * Keeps typed references to the forum list layout's toolbar, RecyclerView and loading view, found
 * in one walk of the view tree when the binding is built. Because the layout declares no
 * variables, the dirty flag only marks one pending pass, and executeBindings clears it without
 * applying anything.
 */
package com.netease.nieapp.databinding;

/**
 * Holds the views of the forum list screen: the toolbar, the forum list and its loading view. No variables are declared, so nothing is bound beyond the first pass.
 */
public class ActivityForumListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.netease.nieapp.R.id.toolbar, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.list, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.loading_view, 3);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    public final com.netease.nieapp.view.ToolbarView toolbar;
    public final android.support.v7.widget.RecyclerView list;
    public final com.netease.nieapp.view.LoadingView loadingView;
    /**
     * Starts at -1, with every bit set; invalidateAll narrows it to the single bit 0x1 at the end
     * of construction.
     */
    private long dirtyFlags = -1;
    public ActivityForumListBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0);
        // mapBindings walks the tree once and returns 4 slots: the root in slot 0 and the three
        // views with ids in slots 1 to 3, so the casts below follow the numbers in sViewsWithIds.
        Object[] bindings = mapBindings(dataBindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout marker tag that bind checks, so calling bind on this same root again
        // throws.
        this.rootLayout.setTag(null);
        this.toolbar = (com.netease.nieapp.view.ToolbarView) bindings[1];
        this.list = (android.support.v7.widget.RecyclerView) bindings[2];
        this.loadingView = (com.netease.nieapp.view.LoadingView) bindings[3];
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
            // Stays true from construction until the first executeBindings resets dirtyFlags to 0.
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
    public static ActivityForumListBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        if (!"layout/activity_forum_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityForumListBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
