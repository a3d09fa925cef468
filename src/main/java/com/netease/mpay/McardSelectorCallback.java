/*
 * Relays a denomination picked in the DenominationPicker dialog to the fragment: it reports stat
 * code 0, then applies the choice.
 */
package com.netease.mpay;

class McardSelectorCallback implements DenominationPicker.Listener {

    final McardRechargeFragment owner;

    McardSelectorCallback(McardRechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDenominationSelected(int denomination) {
        owner.reportStat(0);
        owner.onDenominationChosen(denomination);
    }
}
