/*
 * Exposes the two id-carrying views of an inflated layout, a SelectorImageView and an ImageView,
 * through typed fields filled by one walk of the tree. bind checks the root tag first; after
 * construction the binding only tracks whether a pass has run, binding no variables.
 */
package com.netease.nieapp.databinding;

public class ItemSendThreadPicBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // image is slot 1 and remove slot 2; with the root at slot 0 that gives the count of 3
        // passed to mapBindings.
        sViewsWithIds.put(com.netease.nieapp.R.id.image, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.remove, 2);
    }
    // nonzero while bindings are pending
    private long mDirtyFlags = -1L;
        // views
    public final com.netease.nieapp.view.SelectorImageView image;
    /**
     * Kept private, so callers reach the root through the base class's getRoot rather than through
     * this field.
     */
    private final android.widget.FrameLayout root;
    public final android.widget.ImageView remove;

    public ItemSendThreadPicBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.image = (com.netease.nieapp.view.SelectorImageView) bindings[1];
        this.root = (android.widget.FrameLayout) bindings[0];
        // With the tag nulled, a later bind call on this same root fails the tag check and throws.
        this.root.setTag(null);
        this.remove = (android.widget.ImageView) bindings[2];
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

    public static ItemSendThreadPicBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout passes; the exception message includes the tag found,
        // which reads null when the view has none.
        if (!"layout/item_send_thread_pic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSendThreadPicBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
