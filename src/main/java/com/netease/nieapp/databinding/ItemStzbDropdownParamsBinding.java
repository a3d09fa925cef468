package com.netease.nieapp.databinding;

import com.netease.nieapp.R;

/**
 * Binds two variables, selected and label, onto a single TextView, which is the layout root.
 */
public class ItemStzbDropdownParamsBinding extends android.QDDQO.OODO0 {

    private static final android.QDDQO.OODO0.QD0QD sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id map, the TextView alone fills slot 0 and the count passed below is 1.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView text;
    // variables
    private Integer mSelected;
    private String mLabel;

    /**
     * All bits start set, so the first OQ00Q run matches both masks and writes text and colour.
     */
    private long mDirtyFlags = -1L;

    public ItemStzbDropdownParamsBinding(android.QDDQO.O0QDO bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = QDDQO(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.text = (android.widget.TextView) bindings[0];
        this.text.setTag(null);
        QDDQO(root);
        flagDirty();
    }

    /**
     * Bit 0x1 marks selected. Only the colour branch, with mask 0x5, reacts to it.
     */
    public void setSelected(Integer Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        QDDQO(20);
        super.Q00OQ();
    }
    /**
     * Bit 0x2 marks label. Only the text branch, with mask 0x6, reacts to it.
     */
    public void setLabel(String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        QDDQO(62);
        super.Q00OQ();
    }
    public static ItemStzbDropdownParamsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.QDDQO.QQQ00.QDDQO());
    }
    public static ItemStzbDropdownParamsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.QDDQO.O0QDO bindingComponent) {
        return (ItemStzbDropdownParamsBinding)android.QDDQO.QQQ00
            .QDDQO(inflater, com.netease.nieapp.R.layout.item_stzb_dropdown_params, root, attachToRoot, bindingComponent);
    }
    public static ItemStzbDropdownParamsBinding bind(android.view.View view, android.QDDQO.O0QDO bindingComponent) {
        if (!"layout/item_stzb_dropdown_params_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStzbDropdownParamsBinding(bindingComponent, view);
    }

    public void flagDirty() {
        synchronized(this) {
            // Bit 0x4 lies in both 0x5 and 0x6, so a full refresh rewrites text and colour.
            mDirtyFlags = 0x4L;
        }
        Q00OQ();
    }
    // reports whether any bindings are still pending
    @Override
    public boolean O0QDO() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // applies pending bindings and clears the dirty flags
    @Override
    protected void OQ00Q() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock. Setters called after this point set
            // fresh bits for the next run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer selected = mSelected;
        boolean selectedBoolean = false;
        java.lang.String label = mLabel;
        int selectedTextViewAndroidColorFgLightHighlightTextViewAndroidColorFgLightNormal = 0;

        // Example: after only setLabel the flags are 0x2. 0x2 & 0x5 is 0, so the colour is kept,
        // and 0x2 & 0x6 is 2, so the text is written.
        if ((dirtyFlags & 0x5L) != 0) {



                // read selected == 0
                selectedBoolean = (android.QDDQO.Q00OQ.QDDQO(selected)) == 0;
            if((dirtyFlags & 0x5L) != 0) {
                // A selected value of 0 picks fg_light_highlight, and any other value picks
                // fg_light_normal.
                if(selectedBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read selected == 0 ? fg_light_highlight : fg_light_normal
                selectedTextViewAndroidColorFgLightHighlightTextViewAndroidColorFgLightNormal = ((selectedBoolean) ? (QDDQO(this.text, R.color.fg_light_highlight)) : (QDDQO(this.text, R.color.fg_light_normal)));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The label goes through as given, including null.
            android.QDDQO.QDDQO.QDDQO.QDDQO(this.text, label);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.text.setTextColor(selectedTextViewAndroidColorFgLightHighlightTextViewAndroidColorFgLightNormal);
        }
    }

    // no observed fields
    @Override
    protected boolean QDDQO(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
