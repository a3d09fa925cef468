/*
 * Holds typed references to the 32 views of one layout: a toolbar, a finish button, two
 * BaoziLimitedEditText fields and three hero panels, each with a container, image, name and three
 * skill image/name pairs. No variables or expressions are bound, so the dirty flag only records
 * the initial invalidate and executeBindings has nothing to write. The static table maps each
 * resource id to its slot in the array mapBindings fills, and the constructor reads every field
 * from that array. Callers work with the public view fields directly.
 */
package com.netease.nieapp.databinding;

import com.netease.nieapp.view.ToolbarView;

public class PublishTroopConfigBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot; slot 0 is left for the root. Each hero block takes nine slots in the
     * order container, image, name, then three skill image/name pairs, so hero 1 starts at 5, hero
     * 2 at 5 + 9 = 14 and hero 3 at 14 + 9 = 23.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.netease.nieapp.R.id.toolbar, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.finish_btn, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.troop_name, 3);
        sViewsWithIds.put(com.netease.nieapp.R.id.troop_desc, 4);
        sViewsWithIds.put(com.netease.nieapp.R.id.hero1_container, 5);
        sViewsWithIds.put(com.netease.nieapp.R.id.hero1_image, 6);
        sViewsWithIds.put(com.netease.nieapp.R.id.hero1_name, 7);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill1_image, 8);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill1_name, 9);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill2_image, 10);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill2_name, 11);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill3_image, 12);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill3_name, 13);
        sViewsWithIds.put(com.netease.nieapp.R.id.hero2_container, 14);
        sViewsWithIds.put(com.netease.nieapp.R.id.hero2_image, 15);
        sViewsWithIds.put(com.netease.nieapp.R.id.hero2_name, 16);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill4_image, 17);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill4_name, 18);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill5_image, 19);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill5_name, 20);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill6_image, 21);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill6_name, 22);
        sViewsWithIds.put(com.netease.nieapp.R.id.hero3_container, 23);
        sViewsWithIds.put(com.netease.nieapp.R.id.hero3_image, 24);
        sViewsWithIds.put(com.netease.nieapp.R.id.hero3_name, 25);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill7_image, 26);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill7_name, 27);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill8_image, 28);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill8_name, 29);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill9_image, 30);
        sViewsWithIds.put(com.netease.nieapp.R.id.skill9_name, 31);
    }
    // views
    public final android.widget.TextView finishButton;
    public final android.widget.FrameLayout hero1Container;
    public final android.widget.ImageView hero1Image;
    public final android.widget.TextView hero1Name;
    public final android.widget.FrameLayout hero2Container;
    public final android.widget.ImageView hero2Image;
    public final android.widget.TextView hero2Name;
    public final android.widget.FrameLayout hero3Container;
    public final android.widget.ImageView hero3Image;
    public final android.widget.TextView hero3Name;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.ImageView skill1Image;
    public final android.widget.TextView skill1Name;
    public final android.widget.ImageView skill2Image;
    public final android.widget.TextView skill2Name;
    public final android.widget.ImageView skill3Image;
    public final android.widget.TextView skill3Name;
    public final android.widget.ImageView skill4Image;
    public final android.widget.TextView skill4Name;
    public final android.widget.ImageView skill5Image;
    public final android.widget.TextView skill5Name;
    public final android.widget.ImageView skill6Image;
    public final android.widget.TextView skill6Name;
    public final android.widget.ImageView skill7Image;
    public final android.widget.TextView skill7Name;
    public final android.widget.ImageView skill8Image;
    public final android.widget.TextView skill8Name;
    public final android.widget.ImageView skill9Image;
    public final android.widget.TextView skill9Name;
    public final ToolbarView toolbar;
    public final com.netease.nieapp.view.BaoziLimitedEditText troopDescEdit;
    public final com.netease.nieapp.view.BaoziLimitedEditText troopNameEdit;
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1;
    public PublishTroopConfigBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0
        );
        // 32 slots: the root at 0 plus the 31 ids from the table.
        Object[] bindings = mapBindings(dataBindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.finishButton = (android.widget.TextView) bindings[2];
        this.hero1Container = (android.widget.FrameLayout) bindings[5];
        this.hero1Image = (android.widget.ImageView) bindings[6];
        this.hero1Name = (android.widget.TextView) bindings[7];
        this.hero2Container = (android.widget.FrameLayout) bindings[14];
        this.hero2Image = (android.widget.ImageView) bindings[15];
        this.hero2Name = (android.widget.TextView) bindings[16];
        this.hero3Container = (android.widget.FrameLayout) bindings[23];
        this.hero3Image = (android.widget.ImageView) bindings[24];
        this.hero3Name = (android.widget.TextView) bindings[25];
        // The root's layout tag was needed only by bind's check, so it is cleared here; after
        // construction the same root no longer passes that check.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.skill1Image = (android.widget.ImageView) bindings[8];
        this.skill1Name = (android.widget.TextView) bindings[9];
        this.skill2Image = (android.widget.ImageView) bindings[10];
        this.skill2Name = (android.widget.TextView) bindings[11];
        this.skill3Image = (android.widget.ImageView) bindings[12];
        this.skill3Name = (android.widget.TextView) bindings[13];
        this.skill4Image = (android.widget.ImageView) bindings[17];
        this.skill4Name = (android.widget.TextView) bindings[18];
        this.skill5Image = (android.widget.ImageView) bindings[19];
        this.skill5Name = (android.widget.TextView) bindings[20];
        this.skill6Image = (android.widget.ImageView) bindings[21];
        this.skill6Name = (android.widget.TextView) bindings[22];
        this.skill7Image = (android.widget.ImageView) bindings[26];
        this.skill7Name = (android.widget.TextView) bindings[27];
        this.skill8Image = (android.widget.ImageView) bindings[28];
        this.skill8Name = (android.widget.TextView) bindings[29];
        this.skill9Image = (android.widget.ImageView) bindings[30];
        this.skill9Name = (android.widget.TextView) bindings[31];
        this.toolbar = (ToolbarView) bindings[1];
        // The description edit comes from slot 4 and the name edit from slot 3, matching
        // troop_desc and troop_name in the table.
        this.troopDescEdit = (com.netease.nieapp.view.BaoziLimitedEditText) bindings[4];
        this.troopNameEdit = (com.netease.nieapp.view.BaoziLimitedEditText) bindings[3];
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }
    /**
     * 0x1 is the only flag used; it marks the whole layout dirty.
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
     * Rejects any view whose tag is not this layout's, including a root already wrapped once.
     */
    public static PublishTroopConfigBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // The tag holds the layout name and its version.
        if (!"layout/activity_publish_troop_config_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PublishTroopConfigBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
