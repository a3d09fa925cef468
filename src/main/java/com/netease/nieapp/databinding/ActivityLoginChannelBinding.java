/*
 * Holds typed references to the five id-tagged views and the LinearLayout root of one inflated
 * layout, and binds no variables. The constructor maps the inflated tree into a six-slot array and
 * casts each slot into a field. It then calls invalidateAll, which sets a single dirty flag under
 * the instance lock and requests a rebind. executeBindings clears that flag under the same lock,
 * so hasPendingBindings reports false once the first pass has run.
 */
package com.netease.nieapp.databinding;

import com.netease.nieapp.R;

public class ActivityLoginChannelBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each value is the view's slot in the bindings array. Slot 0 belongs to the root, so the
        // ids take slots 1 to 5 and mapBindings is given a count of 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.slogan, 2);
        sViewsWithIds.put(R.id.urs_login, 3);
        sViewsWithIds.put(R.id.mobile_login, 4);
        sViewsWithIds.put(R.id.close, 5);
    }
    // views
    public final android.widget.ImageButton close;
    public final android.widget.ImageView logo;
    public final android.widget.FrameLayout mobileLogin;
    private final android.widget.LinearLayout root;
    public final android.widget.ImageView slogan;
    public final android.widget.FrameLayout ursLogin;

    /**
     * Starts with all bits set until the constructor's invalidateAll call sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginChannelBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 0 tells the base class there are no observed local fields, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0);
        // Places every view listed in sViewsWithIds at its slot; a cast below throws
        // ClassCastException if the layout holds a different view type under one of these ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.close = (android.widget.ImageButton) bindings[5];
        this.logo = (android.widget.ImageView) bindings[1];
        this.root = (android.widget.LinearLayout) bindings[0];
        // Clears the marker string that bind checked on this view, before setRootTag attaches the
        // binding to the root.
        this.root.setTag(null);
        this.mobileLogin = (android.widget.FrameLayout) bindings[4];
        this.slogan = (android.widget.ImageView) bindings[2];
        this.ursLogin = (android.widget.FrameLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityLoginChannelBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws, so a view inflated from a different layout never
        // reaches the casts in the constructor.
        if (!"layout/activity_login_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginChannelBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag, and executeBindings clears it.
            mDirtyFlags = 1;
        }
        // Schedules a pass of executeBindings, which is the step that puts the flag back to 0.
        requestRebind();
    }
    // reports whether any bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the lock shared with invalidateAll and executeBindings.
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
            // The copy and the reset happen in one locked step, so an invalidateAll that races
            // with this call either lands before the copy or leaves a fresh 1 for the next pass.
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
        // Returns false for every id because this binding declares no variables.
        return false;
    }
}
