/*
 * Click handler holding the location fix from a successful lookup. A click closes the picker with
 * that fix's country, province, city and district.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.netease.nieapp.widget.SafeClickListener;

class ChangeAreaActivity$4$1 extends SafeClickListener {
    final ChangeAreaActivity$4 parent;
    final BDLocation location;

    ChangeAreaActivity$4$1(ChangeAreaActivity$4 parent0, BDLocation location0) {
        super();
        parent = parent0;
        location = location0;
    }

    @Override
    protected void onSafeClick(View v) {
        parent.activity.finishWithArea(location.getCountry(), location.getProvince(), location.getCity(), location.getDistrict());
    }
}
