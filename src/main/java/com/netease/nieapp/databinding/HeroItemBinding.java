/*
 * Holds the four views of item_stzb_hero and fills them from a Hero and a Boolean flag: the hero's
 * icon and name go to heroImage and heroName, and the flag shows or hides actionButton. No Hero
 * field is observed, so a change inside the same Hero object appears only after it is set again or
 * invalidateAll runs.
 */
package com.netease.nieapp.databinding;

import android.view.View;

import com.netease.nieapp.model.stzb.Hero;

/**
 * Binds a Hero and a user flag into item_stzb_hero. Each setter marks its own dirty bit, and executeBindings
 * updates only the views those bits cover.
 */
public class HeroItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    private final android.widget.RelativeLayout rootLayout;
    public final com.netease.nieapp.view.RatioSelectorImageView heroImage;
    public final android.widget.TextView heroName;
    public final android.widget.Button actionButton;
    private Hero hero;
    private Boolean userFlag;
    // bit 0: hero, bit 1: userFlag, bit 2: full rebind
    private long mDirtyFlags = -1L;
    
    public HeroItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which matches onFieldChange returning false for every
        // change.
        super(bindingComponent, root, 0);
        // Maps four views, indexes 0 to 3, by the binding tags in the layout; each tag is cleared
        // after it is read.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.heroImage = (com.netease.nieapp.view.RatioSelectorImageView) bindings[1];
        this.heroImage.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.heroName = (android.widget.TextView) bindings[2];
        this.heroName.setTag(null);
        this.actionButton = (android.widget.Button) bindings[3];
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing is enough, because both masks in executeBindings, 0x5
            // and 0x6, include 0x4.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public void setHero(Hero hero) {
        this.hero = hero;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 7 is the same one setVariable routes to this setter; setUserFlag pairs with 23 in the
        // same way.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setUserFlag(Boolean userFlag) {
        this.userFlag = userFlag;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared under the lock, so a setter that runs during this pass
            // leaves its bit for a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean androidDataBindingUtilGetBooleanUserFlag0 = false;
        java.lang.String heroName = null;
        java.lang.String heroIcon = null;
        java.lang.Boolean userFlag = this.userFlag;
        int userFlagViewVISIBLEViewGONE1 = 0;
        com.netease.nieapp.model.stzb.Hero hero = this.hero;

        // 0x5 means the hero bit or a full rebind; a null Hero leaves name and icon null, and
        // those nulls still reach loadImage and setText.
        if ((dirtyFlags & 0x5L) != 0) {
            if(hero != null) {
                heroName = hero.name;
                heroIcon = hero.icon;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null flag unboxes to false, so the button stays GONE until true is set. Example:
            // setUserFlag(true) alone leaves 0x2, so only the 0x6 blocks run and the image and
            // name are untouched.
            androidDataBindingUtilGetBooleanUserFlag0 = android.databinding.DynamicUtil.safeUnbox(userFlag);
            if((dirtyFlags & 0x6L) != 0) {
                if(androidDataBindingUtilGetBooleanUserFlag0) {
                        // 0x10 and 0x8 record the branch in the local copy only and end with this
                        // pass.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // GONE rather than INVISIBLE, so a hidden button takes no room in the layout.
                userFlagViewVISIBLEViewGONE1 = (androidDataBindingUtilGetBooleanUserFlag0) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.netease.nieapp.model.stzb.Hero.loadImage(this.heroImage, heroIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.heroName, heroName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.actionButton.setVisibility(userFlagViewVISIBLEViewGONE1);
        }
    }
    public static HeroItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HeroItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (HeroItemBinding)android.databinding.DataBindingUtil.inflate(inflater, com.netease.nieapp.R.layout.item_stzb_hero, root, attachToRoot, bindingComponent);
    }
    public static HeroItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying the root tag of item_stzb_hero is accepted; any other view throws.
        if (!"layout/item_stzb_hero_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeroItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A value of the wrong type fails the cast with ClassCastException; an unknown id returns
        // false and changes nothing.
        switch (variableId) {
            case 7:
                setHero((Hero) variable);
                return true;
            case 23:
                setUserFlag((Boolean) variable);
                return true;
        }
        return false;
    }
}
