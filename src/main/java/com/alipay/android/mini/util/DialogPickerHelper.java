package com.alipay.android.mini.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alipay.android.mini.widget.YearMonthDialog;

import java.util.Locale;

import app.item.ReadableItem;

/**
 * The picker of a field that is not typed into (a card's expiry month): it
 * shows a {@link YearMonthDialog} and puts the chosen month and year in the field.
 */
public class DialogPickerHelper {

    private final Activity activity;

    private final EditText editText;

    private String value;

    public DialogPickerHelper(Activity activity, EditText editText, ReadableItem page) {
        this.activity = activity;
        this.editText = editText;
    }

    public void show() {
        final YearMonthDialog dialog = new YearMonthDialog(String.valueOf(editText.getHint()), activity);
        dialog.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                value = String.format(Locale.US, "%s/%02d", dialog.picker.getFormattedDate(true),
                        dialog.picker.getYear() % 100);
                editText.setText(value);
            }
        });
        dialog.setNegativeButton(activity.getString(android.R.string.cancel), null);
        dialog.show();
    }

    /** The month chosen, as MM/yy; null before one is. */
    public String getValue() {
        return value;
    }
}
