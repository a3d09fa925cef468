/*
 * Shows a message in a caller-supplied layout as a DialogFragment without a title. newInstance
 * stores the layout id, message view id, message, an int and the cancelable flag in the arguments
 * Bundle. onCreate reads them back and applies the style and cancelability. onCreateView inflates
 * the layout, puts the message into the given TextView and passes the root view to the confirm
 * listener. Cancellation is forwarded to the cancel listener before the base class handles it.
 */
package com.netease.mkeylibcore.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import text.codec.StringDecoder;

public class MessageDialog extends DialogFragment {
    private CharSequence message;
    private int messageViewId;
    private int layoutId;
    private ViewClickCallback confirmListener = null;
    private DialogInterface.OnCancelListener cancelListener = null;

    /**
     * The framework re-creates fragments through this public no-argument constructor, so the state
     * must live in the arguments.
     */
    public MessageDialog() {

    }

    /**
     * The settings go into the arguments Bundle rather than fields because the framework restores
     * only the arguments when it recreates the fragment; onCreate reads them back with the same
     * keys.
     */
    public static MessageDialog newInstance(int layoutId, int messageViewId, CharSequence message, Integer messageIcon, boolean cancelable) {
        MessageDialog instance = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode(""), layoutId);
        args.putInt(StringDecoder.decode(""), messageViewId);
        // A null icon is stored as 0.
        args.putInt(StringDecoder.decode(""), messageIcon == null ? 0 : messageIcon);
        args.putCharSequence(StringDecoder.decode(""), message);
        args.putBoolean(StringDecoder.decode(""), cancelable);
        instance.setArguments(args);
        return instance;
    }

    public static MessageDialog newInstanceDefault(int layoutId, int messageViewId, CharSequence message, boolean cancelable) {
        return newInstance(layoutId, messageViewId, message, null, cancelable);
    }

    private void notifyConfirm(View view) {
        if (confirmListener != null) {
            confirmListener.onViewClicked(view);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        // The cancel listener runs before the base class handles the cancel.
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        layoutId = args.getInt(StringDecoder.decode(""));
        messageViewId = args.getInt(StringDecoder.decode(""));
        message = args.getCharSequence(StringDecoder.decode(""));
        // The int read here, defaulting to 0, is passed as setStyle's theme argument; with 0,
        // setStyle picks the theme for STYLE_NO_TITLE itself.
        setStyle(DialogFragment.STYLE_NO_TITLE, args.getInt(StringDecoder.decode(""), 0));
        if (args.getBoolean(StringDecoder.decode(""))) {
            setCancelable(true);
        } else {
            setCancelable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view;


        // attachToRoot is false because the dialog attaches the view itself. messageViewId must
        // name a TextView in this layout, or the lookup and cast below fail.
        view = inflater.inflate(layoutId, container, false);
        ((TextView) view.findViewById(messageViewId)).setText(message);

        // Passes the newly inflated root view to confirmListener, when one is set, each time the
        // view is created and before it is returned.
        notifyConfirm(view);


        return view;
    }
}
