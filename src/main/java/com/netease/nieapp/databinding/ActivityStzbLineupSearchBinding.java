/*
 * Keeps typed references to the lineup search screen's toolbar and search row, its ListView of
 * results, the loading view, the no-result tip and the particle animation view, all gathered in
 * one walk of the tree at construction. Nothing is bound through variables: setVariable and
 * onFieldChange decline every input, and executeBindings only clears the pending mark that
 * invalidateAll sets.
 */
package com.netease.nieapp.databinding;

/**
 * Holds the views of the lineup search screen: the toolbar with the search row, the result list, its loading view, the no-result tip and the particle layer over them. No variables are declared, so nothing is bound beyond the first pass.
 */
public class ActivityStzbLineupSearchBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.netease.nieapp.R.id.toolbar, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.search_icon, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.keyword, 3);
        sViewsWithIds.put(com.netease.nieapp.R.id.clear, 4);
        sViewsWithIds.put(com.netease.nieapp.R.id.list, 5);
        sViewsWithIds.put(com.netease.nieapp.R.id.loading, 6);
        sViewsWithIds.put(com.netease.nieapp.R.id.no_result_tip, 7);
        // The particle view gets the highest slot, 8, so with slot 0 taken by the root the array
        // needs 9 entries, the count passed to mapBindings below.
        sViewsWithIds.put(com.netease.nieapp.R.id.particle_diffusion_anim_view, 8);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    public final com.netease.nieapp.view.ToolbarView toolbar;
    public final android.widget.ImageView searchIcon;
    public final android.widget.EditText keyword;
    public final android.widget.ImageView clear;
    public final android.widget.ListView list;
    public final com.netease.nieapp.view.LoadingView loading;
    public final android.widget.TextView noResultTip;
    public final com.netease.nieapp.view.ParticleDiffusionAnimView particleDiffusionAnimView;
    /**
     * All bits are set at first; the constructor's invalidateAll replaces this with 0x1, and
     * executeBindings brings it to 0.
     */
    private long dirtyFlags = -1;
    public ActivityStzbLineupSearchBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0);
        Object[] bindings = mapBindings(dataBindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the layout marker on the root, which makes a second call to bind on the same view
        // fail its tag check.
        this.rootLayout.setTag(null);
        this.toolbar = (com.netease.nieapp.view.ToolbarView) bindings[1];
        this.searchIcon = (android.widget.ImageView) bindings[2];
        this.keyword = (android.widget.EditText) bindings[3];
        this.clear = (android.widget.ImageView) bindings[4];
        this.list = (android.widget.ListView) bindings[5];
        this.loading = (com.netease.nieapp.view.LoadingView) bindings[6];
        this.noResultTip = (android.widget.TextView) bindings[7];
        this.particleDiffusionAnimView = (com.netease.nieapp.view.ParticleDiffusionAnimView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pending pass; requestRebind then asks the data binding library to
                // schedule executeBindings.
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
    public static ActivityStzbLineupSearchBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // view.getTag() is read again for the message, so a view without a tag reports null there.
        if (!"layout/activity_stzb_lineup_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStzbLineupSearchBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells callers that no variable id is recognised here, whatever value is
        // passed.
        return false;
    }
}
