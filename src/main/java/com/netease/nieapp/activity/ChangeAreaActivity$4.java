/*
 * Receives the location lookup result and updates the auto-location row. Both outcomes hide the
 * sending tip, make the row clickable and install a new click listener. On failure the icon turns
 * red and the listener retries, and on success the address is shown and the listener picks that
 * fix. Nothing is touched once the Activity is finishing.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.netease.nieapp.util.LocateCallback;
import com.netease.nieapp.R;

class ChangeAreaActivity$4 implements LocateCallback {
    final ChangeAreaActivity activity;

    ChangeAreaActivity$4(ChangeAreaActivity activity0) {
        activity = activity0;
    }

    @Override
    public void onLocateFailed() {
        if (!activity.isFinishing()) {
            activity.locationIcon.setImageResource(R.drawable.ic_location_red);
            activity.locationResult.setText("无法定位，点击重试");
            activity.sendingTip.setVisibility(View.GONE);
            activity.autoLocationArea.setClickable(true);
            activity.autoLocationArea.setOnClickListener(new ChangeAreaActivity$4$2(this));
        }
    }

    @Override
    public void onLocated(final BDLocation location) {
        if (!activity.isFinishing()) {
            // %s prints "null" for any part the fix lacks.
            final String address = String.format("%s %s %s", location.getProvince(), location.getCity(), location.getDistrict());
            activity.locationResult.setText(address);
            activity.sendingTip.setVisibility(View.GONE);
            activity.autoLocationArea.setClickable(true);
            activity.autoLocationArea.setOnClickListener(new ChangeAreaActivity$4$1(this, location));
        }
    }
}
