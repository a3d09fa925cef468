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
        adapter.owner.reportStat(0);
        adapter.owner.onDenominationChosen(adapter.denominations[position]);
    }
}
