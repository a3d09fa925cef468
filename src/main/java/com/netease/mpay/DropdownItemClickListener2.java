package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class DropdownItemClickListener2 extends ViewUtils.SafeClickListener {
    final McardRechargeFragment.DenominationAdapter adapter;
    final int position;

    DropdownItemClickListener2(McardRechargeFragment.DenominationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void onSafeClick(View view) {
        McardRechargeFragment.access$4300(adapter.owner, 0);
        McardRechargeFragment.access$4600(adapter.owner, adapter.denominations[position]);
    }
}
