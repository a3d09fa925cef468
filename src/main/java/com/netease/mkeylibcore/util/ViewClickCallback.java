/*
 * Callback interface with one method that receives the View that was clicked.
 */
package com.netease.mkeylibcore.util;

import android.view.View;

public interface ViewClickCallback {
	public void onViewClicked(View view);
}
