package com.unionpay.mobile.android.widgets;

public final class ValidityWidget {

    private ValidityWidget() {
    }

    /** A field that can tell whether its input is acceptable; every {@link BaseWidget} is one. */
    public interface ValidityCheck {
        boolean isValid();
    }
}
