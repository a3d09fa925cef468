/*
 * Builds a progress dialog whose theme, layout, message view and message all come from the
 * fragment's arguments, so the framework can rebuild the same dialog when it re-creates the
 * fragment. newInstance must be used to create it, since onCreateDialog reads every value from
 * those arguments. showAllowingStateLoss is the way to show it late in the activity's life.
 */
package com.netease.mkeylibcore.util;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

/** A progress dialog built from a layout, with its message in one of the layout's text views. */
public class ProgressDialogFragment extends DialogFragment {
    /**
     * Keys of the arguments Bundle; newInstance writes them and onCreateDialog reads them back.
     */
    private static final String ARG_LAYOUT = "layout";
    private static final String ARG_TEXT_ID = "text_id";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_THEME = "theme";

    /**
     * Puts everything in the arguments rather than in fields, because a fragment re-created by the
     * framework gets only its arguments back; cancelable is kept by DialogFragment's own saved
     * state.
     */
    public static ProgressDialogFragment newInstance(int layoutId, int textId, String message, int themeId,
            boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layoutId);
        args.putInt(ARG_TEXT_ID, textId);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_THEME, themeId);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The theme id comes from the arguments; with 0 the Dialog falls back to the context's
        // default dialog theme.
        Dialog dialog = new Dialog(getActivity(), args.getInt(ARG_THEME));
        // The content view must be set before the message view is looked up, or findViewById finds
        // nothing.
        dialog.setContentView(args.getInt(ARG_LAYOUT));
        ((TextView) dialog.findViewById(args.getInt(ARG_TEXT_ID))).setText(args.getString(ARG_MESSAGE));
        return dialog;
    }

    /** Shows the dialog even after the activity saved its state. */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Committing with state loss avoids the IllegalStateException that a plain commit throws
        // after onSaveInstanceState, at the cost that the dialog may be lost if the activity is
        // later restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
