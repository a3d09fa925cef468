/*
 * Binds a label and a selected value onto a single TextView that is also the root. setSelected
 * sets bit 0x1, setLabel sets bit 0x2 and invalidateAll sets 0x4, and each of them requests a
 * rebind. executeBindings takes the bits under the instance lock: mask 0x6 refreshes the text, and
 * mask 0x5 picks one of two colour resources according to whether selected equals 0. setVariable
 * routes ids 20 and 62 to the two setters.
 */
package com.netease.nieapp.databinding;

import com.netease.nieapp.R;

public class ItemStzbDropdownParamsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id table is used; the TextView is the only view and it occupies slot 0 as the root.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView text;
    // variables
    private Integer mSelected;
    private String mLabel;

    /**
     * All bits start set, so the first executeBindings run matches both masks and writes text and colour.
     */
    private long mDirtyFlags = -1L;

    public ItemStzbDropdownParamsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // A count of 1 holds only the root, which is the text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.text = (android.widget.TextView) bindings[0];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setSelected(Integer Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners with id 20, the same id setVariable maps to this setter.
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setLabel(String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Id 62 pairs with the label case in setVariable.
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public static ItemStzbDropdownParamsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemStzbDropdownParamsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_stzb_dropdown_params, and the cast expects the binding it
        // returns for that layout to be this class.
        return (ItemStzbDropdownParamsBinding)android.databinding.DataBindingUtil
            .inflate(inflater, com.netease.nieapp.R.layout.item_stzb_dropdown_params, root, attachToRoot, bindingComponent);
    }
    public static ItemStzbDropdownParamsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a null or foreign tag before any view is cast.
        if (!"layout/item_stzb_dropdown_params_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStzbDropdownParamsBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites pending 0x1 and 0x2 with 0x4. Nothing is lost, since both masks include
            // 0x4 and so refresh text and colour together.
            mDirtyFlags = 0x4L;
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
        // Both variables are read after the flags are reset, so a setter that runs later marks its
        // bit again and triggers another pass.
        java.lang.Integer selected = mSelected;
        boolean selectedBoolean = false;
        java.lang.String label = mLabel;
        int selectedTextViewAndroidColorFgLightHighlightTextViewAndroidColorFgLightNormal = 0;

        // Example: setSelected(0) leaves the flags at 0x1, and 0x1 & 0x5 = 0x1, so selectedBoolean
        // is true and the highlight colour is chosen. safeUnbox turns a null selected into 0,
        // which takes the same branch.
        if ((dirtyFlags & 0x5L) != 0) {



                // read selected == 0
                selectedBoolean = (android.databinding.DynamicUtil.safeUnbox(selected)) == 0;
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read selected == 0 ? fg_light_highlight : fg_light_normal
                selectedTextViewAndroidColorFgLightHighlightTextViewAndroidColorFgLightNormal = ((selectedBoolean) ? (getColorFromResource(this.text, R.color.fg_light_highlight)) : (getColorFromResource(this.text, R.color.fg_light_normal)));
        }
        // Example: setLabel("A") leaves 0x2, and 0x2 & 0x6 = 0x2, so only the text changes while
        // the colour is left as it was.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, label);
        }
        // Runs under the same mask as the colour calculation, so the value written here is the one
        // computed in that block, taken from the text view's resources.
        if ((dirtyFlags & 0x5L) != 0) {

            this.text.setTextColor(selectedTextViewAndroidColorFgLightHighlightTextViewAndroidColorFgLightNormal);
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
            // A variable of the wrong type throws ClassCastException in these casts rather than
            // returning false.
            case 20:
                setSelected((Integer) variable);
                return true;
            case 62:
                setLabel((String) variable);
                return true;
        }
        return false;
    }
}
