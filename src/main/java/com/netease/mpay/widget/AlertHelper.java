/*
 * Shows short messages and custom-styled dialogs against one Context. Short messages go to
 * MessageBar only while that context is a live Activity. The showAlert overloads all funnel into
 * the eight-argument form. That form shows an AlertDialog, swaps in its own layout and wires
 * PositiveClickListener, NegativeClickListener and CancelListener to it. MessageDialogFragment is
 * a separate dialog: its layout id, text view id, text, theme and cancelability travel in the
 * arguments Bundle from newInstance to onCreate and onCreateView.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragmentHarmonized;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.Logger;

import text.codec.StringDecoder;

public class AlertHelper {

    /**
     * Reached through CancelListener when a cancelable alert is cancelled, such as by the back
     * key, not when a button dismisses it.
     */
    public static interface CancelCallback{
        public void onCancelled();
    }

    /**
     * Used both for MessageBar and for AlertDialog.Builder; showMessage does nothing unless it is
     * an Activity.
     */
    private Context context;
    public AlertHelper(Context context){
        this.context = context;
    }

    public void showMessage(String message){
        // Null or zero-length messages, non-Activity contexts and finishing activities are skipped
        // silently, so callers need no checks of their own.
        if(    message != null
                && !message.equals("")
                && context instanceof Activity
                && !((Activity)context).isFinishing()){
            MessageBar.getInstance((Activity)context).show(message);
        }
    }

    public void showMessage(String message, int width, int height, int duration){
        // Unlike the one-argument form, the message itself is not checked here; only the Activity
        // state is.
        if(    context instanceof Activity
                && !((Activity)context).isFinishing()){
            MessageBar.getInstance((Activity)context).showAt(message, width, height, duration);
        }
    }

    public void showAlert(String message, String positiveText){
        // Defaults are no negative button, cancelable, no cancel callback and no title.
        showAlert(message, positiveText, null, null, null, true);
    }

    public void showAlert(String message, String positiveText,
                          DialogInterface.OnClickListener listener){
        showAlert(message, positiveText, listener, null, null, true);
    }

    public void showAlert(String message, String positiveText,
                          DialogInterface.OnClickListener positiveListener,
                          String negativeText,
                          DialogInterface.OnClickListener negativeListener,
                          boolean cancelable){
        showAlert(message, positiveText, positiveListener, negativeText, negativeListener, cancelable, null);
    }

    public void showAlert(String message, String positiveText,
                          DialogInterface.OnClickListener positiveListener,
                          String negativeText,
                          DialogInterface.OnClickListener negativeListener,
                          boolean cancelable,
                          CancelCallback cancelCallback){
        showAlert(message, positiveText, positiveListener, negativeText, negativeListener, cancelable, cancelCallback, null);
    }

    public void showAlert(String message, String positiveText,
                          DialogInterface.OnClickListener positiveListener,
                          String negativeText,
                          DialogInterface.OnClickListener negativeListener,
                          boolean cancelable,
                          CancelCallback cancelCallback,
                          String title){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);

        // The dialog is shown before its content is replaced, because AlertDialog installs its own
        // layout when first shown; setContentView therefore has to come after show().
        final AlertDialog dialog = builder.create();
        try {
            // If showing fails, the method returns before any view is looked up, so no listener is
            // attached and no callback can ever fire.
            dialog.show();
        }catch (WindowManager.BadTokenException tokenException){
            //situations like the context(activity) is not currently valid
            return;
        }catch(Exception e){
            //for logging
            Logger.log(e);
            return;
        }

        // Every view looked up below comes from this layout.
        dialog.setContentView(ResourceIds.LayoutIds.netease_mpay__login_alert_dialog);

        // A transparent window background leaves the layout's own background as the visible dialog
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView titleView = (TextView) dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_title);
        // A null title falls back to a decoded default string.
        titleView.setText(title == null ? StringDecoder.decode("") : title);

        TextView alertMessage = (TextView)dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_message);
        alertMessage.setText(message);

        Button alertPositive = (Button)dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_positive);

        // A null label hides the button and also the shared divider, so losing either button
        // removes the divider.
        if (positiveText != null){
            alertPositive.setText(positiveText);
            alertPositive.setOnClickListener(new PositiveClickListener(this, positiveListener, dialog));
        } else {
            alertPositive.setVisibility(View.GONE);
            dialog.findViewById(ResourceIds.Ids.netease_mpay__button_dividing_line).setVisibility(View.GONE);
        }

        Button alertNegative = (Button)dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_negative);

        if (negativeText != null){
            alertNegative.setText(negativeText);
            alertNegative.setOnClickListener(new NegativeClickListener(this, negativeListener, dialog));
        } else {
            alertNegative.setVisibility(View.GONE);
            dialog.findViewById(ResourceIds.Ids.netease_mpay__button_dividing_line).setVisibility(View.GONE);
        }

        // The cancel listener is attached only when the dialog can be cancelled and a callback
        // exists; the buttons call dismiss(), which does not route here.
        if(cancelable && cancelCallback != null){
            dialog.setOnCancelListener(new CancelListener(this, cancelCallback));
        }
    }

    public void showAlertNotCancelable(String message, String positiveText,
                          DialogInterface.OnClickListener positiveListener){

        // Same as the six-argument form with cancelable false, so the back key leaves the dialog
        // up and a button press is needed to close it.
        showAlert(message, positiveText, positiveListener, null, null, false);
    }

    public static class MessageDialogFragment extends DialogFragmentHarmonized {
        /**
         * Gets the inflated root view from onCreateView; dispatchView skips it while it is null.
         */
        private ViewCallback listener = null;
        int layoutId;
        int textId;
        String text;

        public interface ViewCallback {
            void onViewInflated(View view);
        }

        /**
         * The values are kept in the arguments Bundle rather than in fields, so onCreate can
         * rebuild them when the system recreates the fragment. A null style is stored as 0.
         */
        public static MessageDialogFragment newInstance(int layoutId, int textId, String message, Integer style, boolean isCancelable) {
            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putInt(StringDecoder.decode(""), layoutId);
            args.putInt(StringDecoder.decode(""), textId);
            args.putInt(StringDecoder.decode(""), style == null ? 0 : style.intValue());
            args.putString(StringDecoder.decode(""), message);
            args.putBoolean(StringDecoder.decode(""), isCancelable);
            dialogFragment.setArguments(args);
            return dialogFragment;
        }

        private void dispatchView(View v) {
            if(listener != null) {
                listener.onViewInflated(v);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // The keys must match those written in newInstance, or the defaults of 0 and null come
            // back.
            layoutId = args.getInt(StringDecoder.decode(""));
            textId = args.getInt(StringDecoder.decode(""));
            text = args.getString(StringDecoder.decode(""));

            // The dialog has no title bar; the stored theme id, which is 0 when none was given, is
            // passed as the theme.
            setStyle(
                    DialogFragmentHarmonized.STYLE_NO_TITLE,
                    args.getInt(StringDecoder.decode(""), 0));
            if(args.getBoolean(StringDecoder.decode(""))) {
                setCancelable(true);
            }
            else {
                setCancelable(false);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment adds the returned view to the container
            // itself.
            View view = inflater.inflate(layoutId, container, false);
            TextView message = (TextView) view.findViewById(textId);
            message.setText(text);

            // The callback runs after the text is set, so it sees the filled view before it is
            // attached.
            dispatchView(view);

            return view;
        }
    }
}
