/*
 * Fills one row of the bound-account list from a BoundUrsInfo: the alias is shown, a second text
 * view keeps the raw account name for the click listener to read back, and the icon depends on
 * boundType.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mkeylibcore.core.DataStructure;
import com.netease.mkeylibcore.util.SimpleItemBinder;
import com.netease.nieapp.R;

class BoundUrsViewBinder extends SimpleItemBinder<DataStructure.BoundUrsInfo> {

	final BindingManagementActivity activity;

	BoundUrsViewBinder(BindingManagementActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void bindItem(View itemView, DataStructure.BoundUrsInfo data) {
		TextView urs = (TextView) itemView.findViewById(R.id.urs);
		ImageView otpSignIcon = (ImageView) itemView
				.findViewById(R.id.otp_protection_sign);
		TextView ursData = (TextView) itemView.findViewById(R.id.urs_raw);

		// urs_raw must hold the exact ursName, because BoundUrsItemClickListener passes it to
		// findUrsByName.
		ursData.setText(data.ursName);
		urs.setText(data.getAlias());
		// Only boundType 1 gets the OTP-enabled icon; any other value gets the disabled one.
		if (data.boundType == 1) {
			otpSignIcon.setImageResource(R.drawable.mkeylib__icon_otp_enabled);
		} else {
			otpSignIcon.setImageResource(R.drawable.mkeylib__icon_otp_disabled);
		}

		itemView.setTag(data);
	}
}
