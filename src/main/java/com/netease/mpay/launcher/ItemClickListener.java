/*
 * Handles a tap on a row of the account list. It closes the account dialog if it is showing, reads
 * the account name and numeric type from the row's text views, and after a 60 ms delay hands them
 * to DelayedLoginRunnable.
 */
package com.netease.mpay.launcher;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.mpay.widget.ResourceIds;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ConnectionState parent;

    ItemClickListener(ConnectionState parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (parent.dialog != null && parent.dialog.isShowing()) {
            parent.dialog.dismiss();
        }

        String selectedAccount = ((TextView) view.findViewById(ResourceIds.Ids.netease_mpay__login_username)).getText().toString();
        // The type view must hold an integer string, or Integer.valueOf throws
        // NumberFormatException before anything is posted.
        int selectedType = Integer.valueOf(((TextView) view.findViewById(ResourceIds.Ids.netease_mpay__login_type)).getText().toString());

        (new Handler()).
                postDelayed(new DelayedLoginRunnable(this, selectedAccount, selectedType), 60);
    }
}
