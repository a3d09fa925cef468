/*
 * Keeps typed references to one forum row's icon, name, description and threads container, with
 * the row's LinearLayout root exposed as a public field. The views are located once when the
 * binding is constructed; since the layout declares no variables, the binding passes do nothing
 * beyond clearing a dirty flag.
 */
package com.netease.nieapp.databinding;

/**
 * Holds the views of the forum row layout. No variables are declared, so nothing is bound beyond
 * the first pass.
 */
public class ItemForumBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.netease.nieapp.R.id.icon, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.name, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.desc, 3);
        sViewsWithIds.put(com.netease.nieapp.R.id.threads, 4);
    }
    // views
    public final android.widget.LinearLayout root;
    public final android.widget.ImageView icon;
    public final android.widget.TextView name;
    public final android.widget.TextView desc;
    public final android.widget.LinearLayout threads;
    private long dirtyFlags = -1;
    public ItemForumBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0);
        // Fills 5 slots: slot 0 is the root row and slots 1 to 4 are icon, name, desc and threads,
        // as numbered in sViewsWithIds.
        Object[] bindings = mapBindings(dataBindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that bind checks, so a row view can be handed to bind only once.
        this.root.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.name = (android.widget.TextView) bindings[2];
        this.desc = (android.widget.TextView) bindings[3];
        this.threads = (android.widget.LinearLayout) bindings[4];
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
        // The constructor registers 0 local fields, so there is no change to react to and false is
        // returned.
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
    public static ItemForumBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // Accepts only a view whose tag is this row layout's marker; anything else throws with the
        // tag it saw.
        if (!"layout/item_forum_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemForumBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
