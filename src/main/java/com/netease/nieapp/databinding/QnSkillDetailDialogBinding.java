/*
 * Holds typed references to ten views of a dialog layout: a RoundCornerImageView, several text
 * views, two containers and a close button with its own frame. It declares no variables, so
 * executeBindings only clears the one bit that invalidateAll sets, and callers fill the views
 * themselves.
 */
package com.netease.nieapp.databinding;

import com.netease.nieapp.view.RoundCornerImageView;

public class QnSkillDetailDialogBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 through 9; slot 0 is the root, which is found without an id.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.netease.nieapp.R.id.skill_image, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill_name, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.pre_skill_container, 3);
        sViewsWithIds.put(com.netease.nieapp.R.id.pre_skill, 4);
        sViewsWithIds.put(com.netease.nieapp.R.id.level_tip_label, 5);
        sViewsWithIds.put(com.netease.nieapp.R.id.req_level, 6);
        sViewsWithIds.put(com.netease.nieapp.R.id.desc, 7);
        sViewsWithIds.put(com.netease.nieapp.R.id.close_btn_container, 8);
        sViewsWithIds.put(com.netease.nieapp.R.id.close_btn, 9);
    }
    // views
    public final android.widget.ImageButton closeButton;
    public final android.widget.FrameLayout closeButtonContainer;
    public final android.widget.TextView descText;
    public final android.widget.TextView levelTipLabel;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView preSkillText;
    public final android.widget.LinearLayout preSkillContainer;
    public final android.widget.TextView reqLevelText;
    public final RoundCornerImageView skillImage;
    public final android.widget.TextView skillName;
    private long dirtyFlags = -1;
    public QnSkillDetailDialogBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0
        );
        // Ten slots, root at 0 and the nine listed ids after it; each cast fails if the layout's
        // view type differs.
        Object[] bindings = mapBindings(dataBindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.closeButton = (android.widget.ImageButton) bindings[9];
        this.closeButtonContainer = (android.widget.FrameLayout) bindings[8];
        this.descText = (android.widget.TextView) bindings[7];
        this.levelTipLabel = (android.widget.TextView) bindings[5];
        // Only the root, found by tag rather than id, has its tag reset.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.preSkillText = (android.widget.TextView) bindings[4];
        this.preSkillContainer = (android.widget.LinearLayout) bindings[3];
        this.reqLevelText = (android.widget.TextView) bindings[6];
        this.skillImage = (RoundCornerImageView) bindings[1];
        this.skillName = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }
    /**
     * The one dirty bit is set and a bind is requested.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * The tag check rejects roots of other layouts and roots already wrapped.
     */
    public static QnSkillDetailDialogBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // The tag holds the layout name and its version.
        if (!"layout/dialog_qn_skill_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QnSkillDetailDialogBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
