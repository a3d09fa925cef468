/*
 * Flips the screen's manage mode and swaps the button label, back-button visibility and title to
 * match.
 */
package com.netease.mpay.app;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.netease.mpay.app.widget.R;

class ManageToggleListener implements View.OnClickListener {

    final KeptLoginActivity owner;

    ManageToggleListener(KeptLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // In manage mode the toggle reads as cancel and the action-bar back button is hidden while
        // editing.
        owner.manageMode = !owner.manageMode;
        if (owner.manageMode) {
            owner.manageButton.setText(R.string.netease_mpay__login_cancel);
            owner.setBackButtonVisibility(View.GONE);
            owner.setTitle(owner.activity.getString(R.string.netease_mpay__login_manage_title_manage));
        } else {
            owner.manageButton.setText(R.string.netease_mpay__login_select_manage);
            owner.setBackButtonVisibility(View.VISIBLE);
            owner.setTitle(owner.activity.getString(R.string.netease_mpay__login_manage_title));
        }

        // Rows are redrawn so they reflect the new mode; the adapter must extend BaseAdapter for
        // the cast.
        ListAdapter adapter = owner.listView.getAdapter();
        if (adapter != null) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }
}
