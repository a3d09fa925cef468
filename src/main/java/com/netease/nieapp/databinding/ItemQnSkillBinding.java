/*
 * Binds the item_qn_skill layout to typed view fields: the constructor resolves the root
 * LinearLayout, the image container, the rounded image and the two text views from the view tree,
 * then marks the binding dirty. The class declares no variables or observed fields, so setVariable
 * accepts nothing, onFieldChange reports no change and executeBindings only clears the dirty flags
 * without touching any view.
 */
package com.netease.nieapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RoundCornerImageView;

public class ItemQnSkillBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView levelText;
    public final RoundCornerImageView skillImage;
    public final FrameLayout skillImageContainer;
    public final TextView skillName;
    private final LinearLayout root;
    private long mDirtyFlags = -1L;

    static {
        // Maps view ids to slots in the bindings array; slot 0 is the root, so these ids take
        // slots 1 to 4 and mapBindings is asked for 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.skill_image_container, 1);
        sViewsWithIds.put(R.id.skill_image, 2);
        sViewsWithIds.put(R.id.level, 3);
        sViewsWithIds.put(R.id.skill_name, 4);
    }

    public ItemQnSkillBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, sViewsWithIds);
        this.levelText = (TextView) bindings[3];
        this.root = (LinearLayout) bindings[0];
        // Only the root carries a binding tag to clear here, since every other view is located by
        // its id.
        this.root.setTag(null);
        this.skillImage = (RoundCornerImageView) bindings[2];
        this.skillImageContainer = (FrameLayout) bindings[1];
        this.skillName = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemQnSkillBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including null, ends in a RuntimeException, so only views inflated from
        // this layout are accepted.
        if ("layout/item_qn_skill_0".equals(view.getTag())) {
            return new ItemQnSkillBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
