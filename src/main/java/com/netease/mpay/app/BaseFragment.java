/*
 * Abstract support fragment; each subclass must implement handleBack, which returns a boolean.
 */
package com.netease.mpay.app;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract boolean handleBack();

}
