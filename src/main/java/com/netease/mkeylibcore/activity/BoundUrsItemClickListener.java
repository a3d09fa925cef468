/*
 * Handles a tap on a bound-account row. It reads the raw name from the row's urs_raw text view,
 * looks up the matching entry in the cached session info, makes it the current account in
 * MkeyState, redraws the list and then notifies the activity.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.mkeylibcore.core.DeviceInfo;
import com.netease.nieapp.R;

class BoundUrsItemClickListener implements AdapterView.OnItemClickListener {

	final BindingManagementActivity activity;

	BoundUrsItemClickListener(BindingManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String ursHash = ((TextView) view.findViewById(R.id.urs_raw))
				.getText().toString();
		// With no cached session info, the selection is left unchanged and onUrsSelected gets the
		// previously selected value.
		if (DeviceInfo.sessionInfo != null) {
			this.activity.selectedUrs = DeviceInfo.sessionInfo
					.findUrsByName(ursHash);
			MkeyState.setCurrentUrs(this.activity.selectedUrs.ursName);
			((BaseAdapter) this.activity.ursList.getAdapter())
					.notifyDataSetChanged();
		}
		this.activity.onUrsSelected(this.activity.selectedUrs);
	}
}
