package com.alipay.android.mini.uielement;

import android.widget.EditText;

/** An element the user types into: the page focuses it, clears it, checks it and shows its error. */
public abstract class EditableElement extends UiElement {

    public abstract EditText getEditText();

    public abstract void requestFocusDelayed();

    public abstract void clearText();

    /** Binds the field's actions (formatting, icons, the page's rule) once its view is shown. */
    protected abstract void applyActions();

    public abstract boolean validateNotEmpty();

    public abstract void showError(String error);
}
