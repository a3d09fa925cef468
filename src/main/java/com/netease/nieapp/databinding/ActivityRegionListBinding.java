/*
 * Exposes the toolbar, tab view, pager, loading view and two content views of one inflated layout
 * as typed fields under a RelativeLayout root, with no bound variables. The constructor fills a
 * seven-slot array from the view tree, copies each slot into its field, and ends with
 * invalidateAll. That call and executeBindings share the instance lock to set and clear one flag,
 * and hasPendingBindings reads that flag.
 */
package com.netease.nieapp.databinding;

import com.netease.nieapp.R;

public class ActivityRegionListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Values are slots in the bindings array. Slot 0 is the root, so six ids use slots 1 to 6
        // and mapBindings needs a count of 7; adding an id means raising that count too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recent_play_tip_text, 2);
        sViewsWithIds.put(R.id.played_game_container, 3);
        sViewsWithIds.put(R.id.tab_view, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.loading_view, 6);
    }
    // views
    public final com.netease.nieapp.view.LoadingView loadingView;
    private final android.widget.RelativeLayout root;
    public final android.widget.LinearLayout playedGameContainer;
    public final android.widget.TextView recentPlayTipText;
    public final com.netease.nieapp.view.TabView tabView;
    public final com.netease.nieapp.view.ToolbarView toolbar;
    public final android.support.v4.view.ViewPager viewPager;

    /**
     * Starts with every bit set until the constructor's invalidateAll call sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityRegionListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Passing 0 registers no observed local fields, so the base class never calls
        // onFieldChange with anything to handle.
        super(bindingComponent, root, 0);
        // A slot whose id is missing from the inflated layout stays null, and the matching field
        // is then null.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.loadingView = (com.netease.nieapp.view.LoadingView) bindings[6];
        this.root = (android.widget.RelativeLayout) bindings[0];
        // Removes the layout marker that bind compared against, before setRootTag stores this
        // binding on the root.
        this.root.setTag(null);
        this.playedGameContainer = (android.widget.LinearLayout) bindings[3];
        this.recentPlayTipText = (android.widget.TextView) bindings[2];
        this.tabView = (com.netease.nieapp.view.TabView) bindings[4];
        this.toolbar = (com.netease.nieapp.view.ToolbarView) bindings[1];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[5];
        setRootTag(root);
        // Called only after every final field is assigned, so the rebind it requests runs on a
        // complete object.
        invalidateAll();
    }

    public static ActivityRegionListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal this layout's marker exactly; a null or different tag throws instead
        // of building a binding over the wrong views.
        if (!"layout/activity_region_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegionListBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag, and executeBindings resets it to 0.
            mDirtyFlags = 1;
        }
        // Requests a rebind, which runs executeBindings and brings the flag back to 0.
        requestRebind();
    }
    // reports whether any bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // The flags are read and zeroed together under the lock, so a concurrent invalidateAll
            // is never lost between the read and the reset.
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
        // No variable ids are recognised, so every call returns false.
        return false;
    }
}
