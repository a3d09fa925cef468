/*
 * Wraps loading_footer_view_with_binding, whose root is a LoadingFooterView, in a binding that has
 * no variables and binds nothing. It exposes footerView, and its single dirty bit is set by
 * invalidateAll and cleared by executeBindings.
 */
package com.netease.nieapp.databinding;

import android.view.View;

public class LoadingFooterBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    public final com.netease.nieapp.view.LoadingFooterView footerView;
    // bit 0: full rebind
    private long dirtyFlags = -1L;
    
    public LoadingFooterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, so onFieldChange has nothing to handle and returns false.
        super(bindingComponent, root, 0);
        // One view: the root itself at index 0, whose binding tag is cleared once read.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.footerView = (com.netease.nieapp.view.LoadingFooterView) bindings[0];
        this.footerView.setTag(null);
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
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Nothing is bound here. A pass only clears the flags, so hasPendingBindings returns false
            // afterward.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static LoadingFooterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged as the root of loading_footer_view_with_binding is accepted; any
        // other view throws RuntimeException.
        if (!"layout/loading_footer_view_with_binding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoadingFooterBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is rejected with false.
        return false;
    }
}
