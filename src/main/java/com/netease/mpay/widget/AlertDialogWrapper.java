/*
 * Wraps an Android Dialog built from one alert layout and theme, and fills in its title, message
 * and button texts inside the constructor, so callers only need to call show. The single-button
 * constructors hide the positive button and the dividing line and wire only the negative button.
 * Their message is either styled Spanned text or a plain String. The two-button constructors leave
 * both buttons in place and route their clicks to a DualClickCallback through two separate
 * listener objects. Each listener is given this wrapper along with the callback, and setSize can
 * resize the dialog after construction.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialogWrapper {

	/**
	 * Created in every constructor, so it is set once construction returns; show and setSize both
	 * act on it.
	 */
	Dialog dialog;
	
	/**
	 * Callback for the single-button forms; it takes no arguments, so it carries no detail beyond
	 * the fact that it was invoked.
	 */
	public interface ClickCallback {
		public void onClick();
	}
	
	public AlertDialogWrapper(Activity context, final String title, final Spanned message,
			final String btnText, final ClickCallback callback) {
		// Defaults cancellable to true, so the back key and touches outside the dialog can dismiss
		// it.
		this(context, title, message, btnText, callback, true);
	}
	
	public AlertDialogWrapper(Activity context, final String title, final Spanned message,
			final String btnText, final ClickCallback callback, boolean cancellable) {
		dialog = new Dialog(context, ResourceIds.ThemeIds.NeteaseMpay_AlertDialog);
		
		dialog.setContentView(ResourceIds.LayoutIds.netease_mpay__login_alert_dialog);
		// One flag drives both back-key cancelling and outside-touch cancelling, so these
		// constructors can't set them apart.
		dialog.setCancelable(cancellable);
		dialog.setCanceledOnTouchOutside(cancellable);
		
		TextView titleView = (TextView) dialog.findViewById(
				ResourceIds.Ids.netease_mpay__alert_title);
		TextView messageView = (TextView) dialog.findViewById(
				ResourceIds.Ids.netease_mpay__alert_message);
		Button negativeButton = (Button) dialog.findViewById(
				ResourceIds.Ids.netease_mpay__alert_negative);
		View positiveButton = dialog.findViewById(
				ResourceIds.Ids.netease_mpay__alert_positive);
		View dividingLine = dialog.findViewById(
		        ResourceIds.Ids.netease_mpay__button_dividing_line);
		
		// Hiding both the positive button and the divider leaves the negative button as the only
		// visible button.
		positiveButton.setVisibility(View.GONE);
		dividingLine.setVisibility(View.GONE);
		
		titleView.setText(title);
		messageView.setText(message);
		negativeButton.setText(btnText);
		
		// This Spanned-message form wires CancelButtonListener, while the String-message form
		// below wires NegativeButtonListener; both receive this wrapper and the callback.
		negativeButton.setOnClickListener(new CancelButtonListener(this, callback));
		
	}
	
	/**
	 * Plain-String twin of the Spanned constructor, also defaulting cancellable to true.
	 */
	public AlertDialogWrapper(Activity context, final String title, final String message,
	        final String btnText, final ClickCallback callback) {
        this(context, title, message, btnText, callback, true);
    }
    
    public AlertDialogWrapper(Activity context, final String title, final String message,
            final String btnText, final ClickCallback callback, boolean cancellable) {
        dialog = new Dialog(context, ResourceIds.ThemeIds.NeteaseMpay_AlertDialog);
        
        dialog.setContentView(ResourceIds.LayoutIds.netease_mpay__login_alert_dialog);
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(cancellable);
        
        TextView titleView = (TextView) dialog.findViewById(
                ResourceIds.Ids.netease_mpay__alert_title);
        TextView messageView = (TextView) dialog.findViewById(
                ResourceIds.Ids.netease_mpay__alert_message);
        Button negativeButton = (Button) dialog.findViewById(
                ResourceIds.Ids.netease_mpay__alert_negative);
        View positiveButton = dialog.findViewById(
                ResourceIds.Ids.netease_mpay__alert_positive);
        View dividingLine = dialog.findViewById(
                ResourceIds.Ids.netease_mpay__button_dividing_line);
        
        positiveButton.setVisibility(View.GONE);
        dividingLine.setVisibility(View.GONE);
        
        titleView.setText(title);
        messageView.setText(message);
        negativeButton.setText(btnText);
        
        negativeButton.setOnClickListener(new NegativeButtonListener(this, callback));
        
    }
	
	public AlertDialogWrapper(Activity context, final String title, final String message,
			final String positive, final String negative, final DualClickCallback callback) {
		this(context, title, message, positive, negative, callback, true);
	}
	
	/**
	 * Unlike the single-button forms, this one changes no view's visibility, so both buttons and
	 * the dividing line appear as the layout defines them.
	 */
	public AlertDialogWrapper(Activity context, final String title, final String message,
			final String positive, final String negative, final DualClickCallback callback, boolean cancellable) {
		
		dialog = new Dialog(context, ResourceIds.ThemeIds.NeteaseMpay_AlertDialog);
		dialog.setContentView(ResourceIds.LayoutIds.netease_mpay__login_alert_dialog);
		dialog.setCancelable(cancellable);
		dialog.setCanceledOnTouchOutside(cancellable);
		
		TextView titleView = (TextView) dialog.findViewById(
				ResourceIds.Ids.netease_mpay__alert_title);
		TextView messageView = (TextView) dialog.findViewById(
				ResourceIds.Ids.netease_mpay__alert_message);
		Button positiveButton = (Button) dialog.findViewById(
				ResourceIds.Ids.netease_mpay__alert_positive);
		Button negativeButton = (Button) dialog.findViewById(
				ResourceIds.Ids.netease_mpay__alert_negative);
		
		titleView.setText(title);
		messageView.setText(message);
		positiveButton.setText(positive);
		negativeButton.setText(negative);
		
		// Both listeners share one DualClickCallback; which of its two methods each one calls is
		// decided inside those listener classes.
		positiveButton.setOnClickListener(new PrimaryButtonListener(this, callback));
		negativeButton.setOnClickListener(new SecondaryButtonListener(this, callback));
	}
	
	/**
	 * Only displays the dialog; all content was already set by the constructor, so it can be
	 * called right after construction.
	 */
	public void show() {
		dialog.show();
	}
	
	
	/**
	 * Width and height are pixel values applied only when positive, so 0 or a negative value keeps
	 * that dimension; for example setSize(600, 0) sets the width to 600 and leaves the height as
	 * the container had it.
	 */
	public void setSize(int width, int height) {
		LinearLayout container = (LinearLayout)
				dialog.getWindow().getDecorView().findViewById(
				ResourceIds.Ids.netease_mpay__login_alert_dialog);
		
		ViewGroup.LayoutParams params = container.getLayoutParams();
		
		if (width > 0) {
			params.width = width;
		}
		
		if (height > 0) {
			params.height = height;
		}
		
		// The params object is taken from the container found by id, changed in place, and then
		// set on the window's decor view.
		dialog.getWindow().getDecorView().setLayoutParams(params);
	}
	
	/**
	 * Passed by the two-button constructors to both button listeners.
	 */
	public interface DualClickCallback {
		public void onPositive();
		public void onNegative();
	}
	
}
