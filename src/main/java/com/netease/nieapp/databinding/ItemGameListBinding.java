package com.netease.nieapp.databinding;

import com.netease.nieapp.R;

/**
 * Keeps direct references to the views of the game list item. It has no variables, so there is
 * never anything to rebind.
 */
public class ItemGameListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the view's slot in the bindings array. Slot 0 is the root, so the values
        // run 1 to 4 and the count passed to mapBindings is 5.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.desc, 3);
        sViewsWithIds.put(R.id.option, 4);
    }
    // views
    public final android.widget.TextView desc;
    public final android.widget.ImageView icon;
    public final android.widget.FrameLayout option;
    private final android.widget.LinearLayout root;
    public final android.widget.TextView name;

    /**
     * Starts with every bit set, so a check made before the constructor's invalidateAll call already
     * reports pending work.
     */
    private long mDirtyFlags = -1L;

    public ItemGameListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.desc = (android.widget.TextView) bindings[3];
        this.icon = (android.widget.ImageView) bindings[1];
        this.root = (android.widget.LinearLayout) bindings[0];
        // bind() demands the layout tag on the view it gets, so a view whose tag was cleared here
        // fails that check.
        this.root.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.option = (android.widget.FrameLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemGameListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The constant is on the left, so a null tag compares false instead of throwing
        // NullPointerException, and the message then shows "null".
        if (!"layout/item_game_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameListBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag in this class, and executeBindings just clears it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    // reports whether any bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that invalidateAll and executeBindings write them under.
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
