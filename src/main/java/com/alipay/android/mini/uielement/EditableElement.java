package com.alipay.android.mini.uielement;

import android.widget.EditText;

/** An element the user types into: the page focuses it, clears it, checks it and shows its error. */
public abstract class EditableElement extends UiElement {

    @Override
    public abstract EditText getEditText();

    /** The field takes the focus, its keyboard shown. */
    @Override
    public void advance() {
        requestFocusDelayed();
    }

    public boolean isEditable() {
        return getEditText() != null && getEditText().isEnabled();
    }

    public abstract void requestFocusDelayed();

    public abstract void clearText();

    /** Binds the field's actions (formatting, icons, the page's rule) once its view is shown. */
    protected abstract void applyActions();

    public abstract boolean validateNotEmpty();

    public abstract void showError(String error);
}
