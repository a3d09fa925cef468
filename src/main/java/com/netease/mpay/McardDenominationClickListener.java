/*
 * Click handler for one row of the mobile-card denomination list: it reports stat event 0 to the
 * fragment, then hands the denomination at the row's fixed position to the fragment's
 * onDenominationChosen.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class McardDenominationClickListener extends ViewUtils.SafeClickListener {
    final McardRechargeFragment.DenominationAdapter adapter;
    final int position;

    McardDenominationClickListener(McardRechargeFragment.DenominationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void onSafeClick(View view) {
        adapter.owner.reportStat(0);
        adapter.owner.onDenominationChosen(adapter.denominations[position]);
    }
}
