/*
 * Exposes the content container, icon and name of one inflated item layout under a FrameLayout
 * root as typed fields, with no variables to bind. The constructor maps a four-slot array, assigns
 * the fields, and calls invalidateAll. That call and executeBindings set and clear one flag under
 * the instance lock, which hasPendingBindings reads.
 */
package com.netease.nieapp.databinding;

import com.netease.nieapp.R;

public class ItemRecentPlayedGameBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 belongs to the root, so these three ids fill slots 1 to 3 and mapBindings
        // receives a count of 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_container, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.name, 3);
    }
    // views
    public final android.widget.LinearLayout contentContainer;
    public final android.widget.ImageView icon;
    private final android.widget.FrameLayout root;
    public final android.widget.TextView name;

    /**
     * Starts with all bits set, before the constructor's invalidateAll call narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public ItemRecentPlayedGameBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Passes 0 observed local fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        // Each slot is cast to a fixed view type below, so changing a view's type in the layout
        // breaks construction.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentContainer = (android.widget.LinearLayout) bindings[1];
        this.icon = (android.widget.ImageView) bindings[2];
        this.root = (android.widget.FrameLayout) bindings[0];
        // Drops the marker string that bind checked, before setRootTag records this binding on the
        // root.
        this.root.setTag(null);
        this.name = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemRecentPlayedGameBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws, and the exception message includes the tag that was
        // found.
        if (!"layout/item_recent_played_game_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRecentPlayedGameBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag, and executeBindings sets it back to 0.
            mDirtyFlags = 1;
        }
        // Schedules the pass that runs executeBindings and zeroes the flag.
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
            // Reads and clears the flags in one locked step, so an invalidateAll arriving during a
            // pass survives until the next one.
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
        // No variables exist here, so every id gets false.
        return false;
    }
}
