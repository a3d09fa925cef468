/*
 * Holds a single-line EditText and forwards its focus changes and finished text changes to one
 * InputListener; the other methods pass straight through to the EditText. Filters are kept in a
 * local array, so each addFilter adds to the filters already set rather than replacing them. The
 * listener may be set at any time, because the forwarding code looks it up on each event.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;

/** The edit box of an input field: an optional icon on the left, then the text. */
public class InputEditView extends RelativeLayout {

    private final EditText editText;
    /**
     * Mirrors the filters set on the EditText, since setFilters replaces the whole set.
     */
    private InputFilter[] filters = new InputFilter[0];
    private InputListener inputListener;

    public InputEditView(Context context, String hint, int width, Drawable icon) {
        super(context);
        this.editText = new EditText(context);
        this.editText.setSingleLine(true);
        this.editText.setHint(hint);
        this.editText.setTextSize(16.0f);
        // The minimum is half the given width, e.g. 300 pixels for 600.
        this.editText.setMinimumWidth(width / 2);
        // The icon keeps its own size on the left; null leaves none.
        this.editText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        this.editText.setCompoundDrawablePadding(GlobalConstants.padding);
        this.editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (this.inputListener != null) {
                this.inputListener.onFocusChanged(hasFocus);
            }
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (InputEditView.this.inputListener != null) {
                    InputEditView.this.inputListener.afterTextChanged(s);
                }
            }
        });
        addView(this.editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        // An empty box gives an empty string.
        return this.editText.getText().toString();
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    /**
     * This is the live text: editing it changes the box and fires its watchers, including the one
     * that forwards to the listener.
     */
    public Editable getEditable() {
        return this.editText.getText();
    }

    public void setSelection(int index) {
        this.editText.setSelection(index);
    }

    /** The server's default shows as the hint while the box is empty. */
    public void setDefaultValue(String value) {
        // Null or empty keeps the hint set in the constructor.
        if (value != null && value.length() > 0) {
            this.editText.setHint(value);
        }
    }

    public void setReadOnly() {
        this.editText.setFocusable(false);
        this.editText.setFocusableInTouchMode(false);
        // Without a key listener the box takes no typing; setText still changes it.
        this.editText.setKeyListener(null);
    }

    public void applyDisabledStyle() {
        // Unlike setReadOnly, this disables the box and greys its text.
        this.editText.setEnabled(false);
        this.editText.setTextColor(0xFF999999);
    }

    public void setInputType(int type) {
        // The EditText installs a key listener for the type here, so calling this after
        // setReadOnly lets typing back in.
        this.editText.setInputType(type);
    }

    public void setKeyListener(KeyListener listener) {
        this.editText.setKeyListener(listener);
    }

    public void addFilter(InputFilter filter) {
        // Grows the array by one, e.g. a length filter plus a new one gives two; none is ever
        // removed, and a filter added twice runs twice.
        InputFilter[] more = new InputFilter[this.filters.length + 1];
        System.arraycopy(this.filters, 0, more, 0, this.filters.length);
        more[this.filters.length] = filter;
        this.filters = more;
        this.editText.setFilters(more);
    }

    public void setInputFilter(InputFilter filter) {
        addFilter(filter);
    }

    public void addTextWatcher(TextWatcher watcher) {
        this.editText.addTextChangedListener(watcher);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        this.editText.setOnEditorActionListener(listener);
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /** Ends the input: the box loses the focus and the soft keyboard closes. */
    public void finishEditing() {
        // Clearing the focus fires the focus listener with false, so the listener sees the end of
        // the input.
        this.editText.clearFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    public interface InputListener {
        void afterTextChanged(Editable editable);

        void onFocusChanged(boolean hasFocus);
    }
}
