package com.netease.nieapp.activity.thread;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OfferRewardActivity$2 implements AdapterView.OnItemClickListener {
    final OfferRewardActivity activity;

    OfferRewardActivity$2(OfferRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disabled cells ignore clicks and leave the selection unchanged.
        if (view.isEnabled()) {
            // The item id is the flower count, 0 for no reward.
            this.activity.selectedCount = ((int) id);
            Intent data = new Intent();
            data.putExtra("selected_flowers_count", this.activity.selectedCount);
            // -1 is Activity.RESULT_OK.
            this.activity.setResult(-1, data);
            this.activity.finish();
        }
    }
}
