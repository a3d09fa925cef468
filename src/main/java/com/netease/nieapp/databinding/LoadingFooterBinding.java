package com.netease.nieapp.databinding;

import android.view.View;

/**
 * Wraps a single LoadingFooterView with no variables, so bit 0 (full rebind) is the only dirty
 * state.
 */
public class LoadingFooterBinding extends android.QDDQO.OODO0 {

    private static final android.QDDQO.OODO0.QD0QD sIncludes =
    null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    public final com.netease.nieapp.view.LoadingFooterView footerView;
    // bit 0: full rebind
    private long dirtyFlags = -1L;
    
    public LoadingFooterBinding(android.QDDQO.O0QDO bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = QDDQO(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.footerView = (com.netease.nieapp.view.LoadingFooterView) bindings[0];
        this.footerView.setTag(null);
        QDDQO(root);
        markAllDirty();
    }
    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        Q00OQ();
    }
    @Override
    public boolean O0QDO() {
        synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }
    @Override
    protected boolean QDDQO(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void OQ00Q() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Nothing is bound here. A pass only clears the flags, so O0QDO returns false
            // afterward.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static LoadingFooterBinding bind(android.view.View view, android.QDDQO.O0QDO bindingComponent) {
        // Rejects views not tagged for this layout, throwing rather than binding.
        if (!"layout/loading_footer_view_with_binding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoadingFooterBinding(bindingComponent, view);
    }
}
