/*
 * Wraps a small tab layout as three typed fields: the RelativeLayout root, a text view and a plain
 * view. No values are bound; invalidateAll marks one bit and executeBindings clears it.
 */
package com.netease.nieapp.databinding;

public class RegionTabItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tab_text goes to slot 1 and update_tip to slot 2; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.netease.nieapp.R.id.tab_text, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.update_tip, 2);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tabText;
    public final android.view.View updateTipView;
    private long dirtyFlags = -1;
    public RegionTabItemBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0
        );
        // Three slots, matching the root plus the two ids above.
        Object[] bindings = mapBindings(dataBindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root was found by tag, so only its tag is reset.
        this.rootLayout.setTag(null);
        this.tabText = (android.widget.TextView) bindings[1];
        this.updateTipView = (android.view.View) bindings[2];
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Single flag: the layout has no separate values to track.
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
        // The pass has no views to update, only the flags to clear.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Throws for any view whose tag is not this layout's, including a root already wrapped.
     */
    public static RegionTabItemBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // The tag holds the layout name and its version.
        if (!"layout/item_region_fragment_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RegionTabItemBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
