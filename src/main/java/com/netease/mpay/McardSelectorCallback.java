package com.netease.mpay;

class McardSelectorCallback implements SelectorDialog.Callback {

    final McardRechargeFragment owner;

    McardSelectorCallback(McardRechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int denomination) {
        owner.reportStat(0);
        owner.onDenominationChosen(denomination);
    }
}
