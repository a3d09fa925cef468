package com.netease.mpay;

import android.support.v4.app.Fragment;

/** A page of the SDK's fragment flows; the host hands back and cancel presses to the page on top. */
public class Channel extends Fragment {

    /** Returns true when the page handled the back press itself. */
    public boolean onBackPressed() {
        return onCancel();
    }

    /** Returns true when the page handled the cancel itself. */
    public boolean onCancel() {
        return false;
    }
}
