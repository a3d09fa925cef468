/*
 * Keeps typed references to the lineup screen's toolbar, tab strip, ViewPager and add button, all
 * under a FrameLayout root, found in a single walk of the views at construction. With no declared
 * variables, the binding passes hold only bookkeeping: invalidateAll marks one pass and
 * executeBindings clears it.
 */
package com.netease.nieapp.databinding;

/**
 * Holds the views of the lineup list screen: the toolbar, the tab strip over the pager and the floating add button. No variables are declared, so nothing is bound beyond the first pass.
 */
public class ActivityQnLineUpBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.netease.nieapp.R.id.toolbar, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.pager_tab, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.pager, 3);
        sViewsWithIds.put(com.netease.nieapp.R.id.add_btn, 4);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    public final com.netease.nieapp.view.ToolbarView toolbar;
    public final com.netease.nieapp.view.NiePagerSlidingTabStrip pagerTab;
    public final android.support.v4.view.ViewPager pager;
    public final android.widget.TextView addBtn;
    private long dirtyFlags = -1;
    public ActivityQnLineUpBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0);
        // Returns 5 slots: the FrameLayout root in slot 0, the toolbar in slot 1, and the tab
        // strip, pager and button in slots 2 to 4, matching the ids put in sViewsWithIds.
        Object[] bindings = mapBindings(dataBindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag that bind checks for, so this root cannot be passed to bind a
        // second time.
        this.rootLayout.setTag(null);
        this.toolbar = (com.netease.nieapp.view.ToolbarView) bindings[1];
        this.pagerTab = (com.netease.nieapp.view.NiePagerSlidingTabStrip) bindings[2];
        this.pager = (android.support.v4.view.ViewPager) bindings[3];
        this.addBtn = (android.widget.TextView) bindings[4];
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
            // Nonzero from construction until executeBindings zeroes the flags.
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
    public static ActivityQnLineUpBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // Accepts only a view tagged with this layout's root marker; any other view, including one
        // already bound and so with its tag cleared, throws with the tag it found.
        if (!"layout/activity_qn_line_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQnLineUpBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
