/*
 * Gender click handler that shows a two-item list dialog, and $4$1 handles the choice.
 */
package com.netease.nieapp.activity.findfriends;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.SafeClickListener;

class ForceImproveInfoActivity$4 extends SafeClickListener {
    final ForceImproveInfoActivity activity;

    ForceImproveInfoActivity$4(ForceImproveInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View view) {
        // create() is used instead of show() so the list view can be restyled before the dialog
        // appears.
        AlertDialog dialog = new AlertDialog.Builder(this.activity.getHostActivity()).setItems(new String[]{"男", "女"}, new ForceImproveInfoActivity$4$1(this)).create();
        // Replaces the list's press highlight with the app's light item background.
        dialog.getListView().setSelector(R.drawable.item_light_bg);
        dialog.show();
    }
}
