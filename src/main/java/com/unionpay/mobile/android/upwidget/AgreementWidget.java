package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/** A box to tick for the user's agreement, followed by the line that opens the agreement. */
public final class AgreementWidget extends LinearLayout {

    private final CheckBox checkBox;

    private AgreementWidget(Context context, String text) {
        super(context);
        setOrientation(HORIZONTAL);
        this.checkBox = new CheckBox(context);
        this.checkBox.setText(text);
        addView(this.checkBox);
    }

    public static AgreementWidget create(Context context, String text) {
        return new AgreementWidget(context, text);
    }

    public void setInfo(TextActionWidget info) {
        addView(info);
    }

    public boolean isChecked() {
        return this.checkBox.isChecked();
    }
}
