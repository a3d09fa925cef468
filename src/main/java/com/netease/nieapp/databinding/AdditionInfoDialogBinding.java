/*
 * Gives typed access to the ten views of a dialog layout and keeps six strings and one boolean in
 * step with them. Each setter stores its value, ORs one bit into dirtyFlags under the object lock,
 * fires a property-change notification and asks for a rebind. executeBindings later takes and
 * clears the flags and writes only the changed values into their views. Bit 0x80 stands for
 * everything, so invalidateAll, which the constructor calls, makes the first pass refresh every
 * view. setVariable reaches the same setters by numeric id.
 */
package com.netease.nieapp.databinding;

public class AdditionInfoDialogBinding extends android.databinding.ViewDataBinding {
    /**
     * Both tables are null: there are no included layouts, and no view is looked up by resource
     * id, so all ten views are found through the tags the constructor then clears.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Only the close button is exposed; the other views are private and change only through the
     * setters below.
     */
    public final android.widget.ImageButton closeButton;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView labelText;
    private final android.view.View separatorView;
    private final android.widget.TextView contentText;
    private final android.widget.TextView valueText;
    private final android.widget.TextView subtitleText;
    private final android.widget.TextView descriptionText;
    private final android.widget.TextView titleText;
    private final android.widget.TextView noteText;
    /**
     * Until a setter runs these hold null and false, and the first bind pushes those defaults to
     * the views.
     */
    private String subtitle;
    private String title;
    private String value;
    private String content;
    private String description;
    private String note;
    private boolean visible;
    /**
     * Pending-change bits: 0x1 title, 0x2 subtitle, 0x4 visible, 0x8 note, 0x10 description, 0x20
     * value, 0x40 content, 0x80 all. It starts at -1, but the constructor's invalidateAll replaces
     * that with 0x80 before any bind.
     */
    private long dirtyFlags = -1;
    public AdditionInfoDialogBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        super(dataBindingComponent, root, 0
        );
        // mapBindings walks the view tree into a 10-slot array with the root at slot 0; each cast
        // below fails with ClassCastException if the layout's view at that slot has another type.
        Object[] bindings = mapBindings(dataBindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.closeButton = (android.widget.ImageButton) bindings[9];
        // The tag served only to locate the view in mapBindings, so it is reset once the view is
        // held in a field.
        this.closeButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText = (android.widget.TextView) bindings[1];
        this.labelText.setTag(null);
        this.separatorView = (android.view.View) bindings[2];
        this.separatorView.setTag(null);
        this.contentText = (android.widget.TextView) bindings[3];
        this.contentText.setTag(null);
        this.valueText = (android.widget.TextView) bindings[4];
        this.valueText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[5];
        this.subtitleText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[6];
        this.descriptionText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[7];
        this.titleText.setTag(null);
        this.noteText = (android.widget.TextView) bindings[8];
        this.noteText.setTag(null);
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }
    /**
     * Assigns rather than ORs: 0x80 alone already passes every mask in executeBindings, so other
     * pending bits add nothing.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x80L;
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
    /**
     * Example: setTitle then setVisible(true) leave flags 0x5; 0x5 & 0x84 and 0x5 & 0x81 are
     * non-zero, so the close button, label and separator become VISIBLE and titleText gets the
     * title, while the four texts whose masks miss both bits keep their text.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during this pass sets a fresh
            // bit and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String titleDescriptionJavaLangStringTitleString = title;
        java.lang.String subtitleDescriptionJavaLangStringSubtitleString = subtitle;
        boolean visibleCommonToRandomTextVisibleInVisibleGoneBoolean = visible;
        java.lang.String noteDescriptionJavaLangStringNoteString = note;
        java.lang.String descriptionDescriptionJavaLangStringDescriptionString = description;
        java.lang.String valueDescriptionJavaLangStringValueString = value;
        java.lang.String contentDescriptionJavaLangStringContentString = content;

        int visibleCommonToRandomTextVisibleInVisibleGoneVisibilityInt = 0;

        if ((dirtyFlags & 0x84L) != 0) {

                if(visibleCommonToRandomTextVisibleInVisibleGoneBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }

                // True maps to VISIBLE and false to GONE, so hidden views also take no layout
                // space.
                visibleCommonToRandomTextVisibleInVisibleGoneVisibilityInt = ((visibleCommonToRandomTextVisibleInVisibleGoneBoolean) ?android.view.View.VISIBLE:android.view.View.GONE);
        }
        // One boolean drives all three views together; they cannot be shown separately through
        // this binding.
        if ((dirtyFlags & 0x84L) != 0) {

            this.closeButton.setVisibility(visibleCommonToRandomTextVisibleInVisibleGoneVisibilityInt);
            this.labelText.setVisibility(visibleCommonToRandomTextVisibleInVisibleGoneVisibilityInt);
            this.separatorView.setVisibility(visibleCommonToRandomTextVisibleInVisibleGoneVisibilityInt);
        }
        // Each text view checks its own bit plus 0x80, so only changed texts are rewritten.
        if ((dirtyFlags & 0xc0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, contentDescriptionJavaLangStringContentString);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, valueDescriptionJavaLangStringValueString);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleDescriptionJavaLangStringSubtitleString);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, descriptionDescriptionJavaLangStringDescriptionString);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleDescriptionJavaLangStringTitleString);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.noteText, noteDescriptionJavaLangStringNoteString);
        }
    }
    /**
     * Every setter keeps this order: store the value, mark its bit under the lock, notify with its
     * property id, then request a rebind, so the value is in place before executeBindings reads
     * it.
     */
    public void setContent(String content) {
        this.content = content;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    public void setDescription(String description) {
        this.description = description;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setNote(String note) {
        this.note = note;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setValue(String value) {
        this.value = value;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    /**
     * Throws unless the root carries this layout's tag.
     */
    public static AdditionInfoDialogBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // The tag holds the layout name and its version.
        if (!"layout/dialog_addition_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdditionInfoDialogBinding(component, view);
    }

    /**
     * Each id matches the one its setter passes to notifyPropertyChanged; unknown ids return false
     * and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 61:
                setContent((String) variable);
                return true;
            case 2:
                setDescription((String) variable);
                return true;
            case 4:
                setNote((String) variable);
                return true;
            case 6:
                setSubtitle((String) variable);
                return true;
            case 65:
                setTitle((String) variable);
                return true;
            case 22:
                // The cast unboxes into a primitive parameter, so the value must be a non-null
                // Boolean or a NullPointerException is thrown.
                setVisible((Boolean) variable);
                return true;
            case 24:
                setValue((String) variable);
                return true;
        }
        return false;
    }
}
