/*
 * Builds and shows AlertDialogs and returns the shown Dialog. showMessageDialog and showViewDialog
 * take their title and two buttons from createDialogBuilder, which adds a button only when its
 * text is non-empty and its listener is non-null. showOptionDialog maps up to three
 * DialogWindow.ButtonInfo entries to the positive, negative and neutral buttons, and each button
 * hands its actions back to the MiniPayActivity.
 */
package com.alipay.android.mini.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.mini.window.sdk.DialogWindow;
import com.alipay.android.mini.window.sdk.MiniPayActivity;

import java.util.List;

public class DialogHelper {
	/**
	 * Read once when the class loads; createDialogBuilder uses it to decide which button slot each
	 * text goes into.
	 */
	private static boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	public static Dialog showMessageDialog(Context context, String title,
			String message, String negText,
			DialogInterface.OnClickListener negListener, String posText,
			DialogInterface.OnClickListener posListener) {
		AlertDialog.Builder builder = createDialogBuilder(context, title,
				negText, negListener, posText, posListener);
		builder.setMessage(message);
		Dialog dialog = builder.create();
		// Outside touches are ignored and BackKeyListener consumes the back key, so this dialog
		// closes only through its buttons or through code.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new BackKeyListener());
		dialog.show();
		return dialog;
	}
	
	private static AlertDialog.Builder createDialogBuilder(Context context,
			String title, String negText,
			DialogInterface.OnClickListener negListener, String posText,
			DialogInterface.OnClickListener posListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// On Honeycomb and later each text goes to its named slot; on older versions the two are
		// swapped, so negText sits in the positive slot and posText in the negative one.
		if (isHoneycombOrLater) {

			// Positive button
			if (!TextUtils.isEmpty(posText) && posListener != null) {
				builder.setPositiveButton(posText, posListener);
			}
			// Negative button
			if (!TextUtils.isEmpty(negText) && negListener != null) {
				builder.setNegativeButton(negText, negListener);
			}

		} else {

			// Positive button
			if (!TextUtils.isEmpty(negText) && negListener != null) {
				builder.setPositiveButton(negText, negListener);
			}
			// Negative button
			if (!TextUtils.isEmpty(posText) && posListener != null) {
				builder.setNegativeButton(posText, posListener);
			}
		}
		return builder;
	}

	public static Dialog showViewDialog(Context context, String title, View content,
										String negText,
										DialogInterface.OnClickListener negListener, String posText,
										DialogInterface.OnClickListener posListener) {
		AlertDialog.Builder builder = createDialogBuilder(context, title,
				negText, negListener, posText, posListener);
		builder.setView(content);
		// Unlike showMessageDialog, no outside-touch or key setting is applied here, so the
		// platform defaults for cancelling stay in effect.
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	public static Dialog showOptionDialog(MiniPayActivity context,String title, String message, List options) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		DialogWindow.ButtonInfo option;
		// Each entry is cast to DialogWindow.ButtonInfo; entries past index 2 are skipped, and an
		// empty list gives a dialog with no buttons.
		for (int i = 0; i < options.size(); i++) {
			option = (DialogWindow.ButtonInfo) options.get(i);
			if (i == 0) {
				//first option
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, option.text, new FirstOptionClickListener(context,option));
			}else if (i == 1){
				//second option
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, option.text, new SecondOptionClickListener(context,option));
				
			}else if (i == 2){
				//third option
				dialog.setButton(AlertDialog.BUTTON_NEUTRAL, option.text, new ThirdOptionClickListener(context,option));
			}			
		}
		dialog.show();
		return dialog;
	}	
}
