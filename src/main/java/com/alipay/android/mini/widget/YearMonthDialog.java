/*
 * Builds an AlertDialog around an inflated YearMonthPicker that is limited to the current year
 * onward. Callers can set the date and buttons, then call show.
 */
package com.alipay.android.mini.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

public class YearMonthDialog {
	public AlertDialog.Builder builder = null;
	public YearMonthPicker picker;
	
	public YearMonthDialog(String title, Context context) {				
		View view = LayoutInflater
				.from(context)
				.inflate(
						ResourceUtils
								.getLayoutId(StringDecoder
										.decode("")),
						null, false);

		picker = (YearMonthPicker) view
				.findViewById(ResourceUtils
						.getViewId(StringDecoder.decode("")));
		
		// restrictToCurrentYear reads the current year that the picker recorded while inflating,
		// so it must run after inflate. initPicker is an empty hook for subclasses and is called
		// from this constructor, before any subclass fields are initialized.
		picker.restrictToCurrentYear();		
		initPicker();
		
		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
	}
	
	public void setDate(int year, int month) {
		picker.setDate(year, month);
	}
	
	public void resetToToday() {
		picker.setToToday();
	}
	
	public void initPicker() {
	}
	
	public void show() {
		builder.show();
	}
	
	public void setPositiveButton(String label, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(label, listener);
	}
	
	public void setNegativeButton(String label, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(label, listener);
	}
}
