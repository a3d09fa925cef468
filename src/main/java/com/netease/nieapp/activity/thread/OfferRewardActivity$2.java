/*
 * Item-click handler for the flower-count list that stores the chosen count, returns it to the
 * caller as "selected_flowers_count" with RESULT_OK and closes the screen.
 */
package com.netease.nieapp.activity.thread;

import android.app.Activity;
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
        // Clicks on views that are not enabled are ignored, which leaves the selection and result
        // untouched.
        if (view.isEnabled()) {
            // The adapter's item id is the flower count itself, and 0 for the final no-reward row,
            // so id becomes the chosen count.
            this.activity.selectedCount = ((int) id);
            Intent data = new Intent();
            data.putExtra("selected_flowers_count", this.activity.selectedCount);
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        }
    }
}
