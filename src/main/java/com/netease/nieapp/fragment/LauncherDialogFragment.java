/*
 * Shows another fragment inside a transparent, untitled dialog that can be cancelled. newInstance
 * keeps the page to show and a request code in fields. onCreateView inflates a layout through the
 * login theme and adds that page as a child fragment into it. When the host field is null,
 * onCreate dismisses the dialog and onCreateView returns no view.
 */
package com.netease.nieapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.annotation.Nullable;

import com.netease.nieapp.R;

public class LauncherDialogFragment extends DialogFragment {

    protected Fragment hostFragment;
    protected View contentView;
    protected Context themeContext;
    protected Integer requestCode;

    /**
     * The host and request code live in plain fields, not in the fragment arguments, so a copy
     * rebuilt by the system sees them null.
     */
    public static LauncherDialogFragment newInstance(Fragment hostFragment, Integer requestCode) {
        LauncherDialogFragment dialogFragment = new LauncherDialogFragment();
        dialogFragment.hostFragment = hostFragment;
        dialogFragment.requestCode = requestCode;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A dialog the system recreates has lost its host page: the page is not restored, since it
        // would have no view to sit in, and the dialog closes.
        super.onCreate(hostFragment == null ? null : savedInstanceState);
        if (hostFragment == null) dismiss();
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (hostFragment == null) return null;
        // Inflating through a clone bound to the themed context gives the layout and the hosted
        // page the login theme instead of the activity's.
        inflater = inflater.cloneInContext(getThemedContext());
        contentView = inflater.inflate(R.layout.fragment_launcher, null);
        // The root gets a fixed id so the child transaction has a container id to add the host
        // into.
        contentView.setId(R.id.root);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(contentView.getId(), hostFragment);
        transaction.commit();
        return contentView;
    }

    /**
     * Built once and cached; it needs getActivity() to be non-null, so call it only while
     * attached.
     */
    protected Context getThemedContext() {
        if (themeContext == null) {
            themeContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Login);
        }
        return themeContext;
    }

}
