/*
 * Binds one RankListCategory to a row whose root is an icon view, writing the category's display
 * text into a name view. setCategory and invalidateAll each set their own dirty bit and request a
 * rebind. executeBindings swaps the bits out under the instance lock and refreshes the text
 * whenever either bit is present. setVariable lets generic code reach setCategory through variable
 * id 3.
 */
package com.netease.nieapp.databinding;

public class ItemRankListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id table is needed because both views are reached only through their slots in the
        // bindings array.
        sViewsWithIds = null;
    }
    // views
    public final com.netease.nieapp.view.RatioRoundedImageView icon;
    public final android.widget.TextView name;
    // variables
    private com.netease.nieapp.model.leaderboard.RankListCategory mCategory;

    /**
     * All bits start set, so the first executeBindings run matches mask 0x3 and writes name.
     */
    private long mDirtyFlags = -1L;

    public ItemRankListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Two slots: slot 0 is the root view, which is also the icon, and slot 1 is name.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.name = (android.widget.TextView) bindings[1];
        // Both views have their marker tags cleared before setRootTag attaches the binding to the
        // root.
        this.name.setTag(null);
        this.icon = (com.netease.nieapp.view.RatioRoundedImageView) bindings[0];
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 marks category, and invalidateAll uses 0x2. Mask 0x3 fires on either of them.
     */
    public void setCategory(com.netease.nieapp.model.leaderboard.RankListCategory Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners with id 3, the same id that setVariable routes to this setter.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public static ItemRankListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemRankListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_rank_list and returns the binding it builds for that
        // layout, which the cast expects to be this class.
        return (ItemRankListBinding)android.databinding.DataBindingUtil
            .inflate(inflater, com.netease.nieapp.R.layout.item_rank_list, root, attachToRoot, bindingComponent);
    }
    public static ItemRankListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws on a null or foreign tag rather than binding views from another layout.
        if (!"layout/item_rank_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRankListBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending 0x1 with 0x2. Nothing is lost, because both bits fall under the
            // same 0x3 mask.
            mDirtyFlags = 0x2L;
        }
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mCategory is read after the flags are cleared, so a setCategory that follows sets 0x1
        // again and causes another pass.
        com.netease.nieapp.model.leaderboard.RankListCategory category = mCategory;
        java.lang.String categoryDisplay = null;

        // Example: after setCategory(c) the flags are 0x1, and 0x1 & 0x3 = 0x1, so c.display is
        // read and written to name.
        if ((dirtyFlags & 0x3L) != 0) {





            // A null category leaves categoryDisplay null, and name is then given null text.
            if (category != null) {
                // read category.display
                categoryDisplay = category.display;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, categoryDisplay);
        }
    }

    // no observed fields
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Casts to RankListCategory, so an object of another type throws ClassCastException
            // here instead of returning false.
            case 3:
                setCategory((com.netease.nieapp.model.leaderboard.RankListCategory) variable);
                return true;
        }
        return false;
    }
}
