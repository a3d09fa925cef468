/*
 * Holds typed references to a CircleImageView and two text views under a FrameLayout root. It
 * binds no variables: invalidateAll sets the only dirty bit and executeBindings just clears it,
 * leaving callers to fill the views.
 */
package com.netease.nieapp.databinding;

public class RoleItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Id to slot: icon → 1, text → 2, desc → 3. The fields are named differently: text backs
        // titleText and desc backs descriptionText.
        sViewsWithIds.put(com.netease.nieapp.R.id.icon, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.text, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.desc, 3);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    public final de.hdodenhof.circleimageview.CircleImageView iconImage;
    public final android.widget.TextView descriptionText;
    public final android.widget.TextView titleText;
    private long dirtyFlags = -1;
    public RoleItemBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0
        );
        // Four slots, the root at 0 and the three ids after it.
        Object[] bindings = mapBindings(dataBindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.descriptionText = (android.widget.TextView) bindings[3];
        this.iconImage = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root, found by tag rather than id, is the only view whose tag is reset.
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }
    /**
     * One bit marks the whole layout for the next pass.
     */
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
        // Reads and clears the flags under the lock; there is nothing else to bind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * A root whose tag differs, or one already wrapped, makes this throw.
     */
    public static RoleItemBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // The tag holds the layout name and its version.
        if (!"layout/item_role_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RoleItemBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
