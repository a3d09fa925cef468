/*
 * When an account row is tapped, marks that entry, refreshes the list and opens the web login
 * screen for a result. The host's user name, account id and route info, plus the tapped entry's
 * name, go along as extras.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import text.codec.StringDecoder;

class LoginItemClickListener implements AdapterView.OnItemClickListener {

    final LoginFlow host;
    final AdapterView listView;

    LoginItemClickListener(LoginFlow host, AdapterView listView) {
        this.host = host;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter may return null for a position, and such taps are ignored.
        LocalStore.AccountEntry entry = (LocalStore.AccountEntry) listView.getItemAtPosition(position);
        if (null != entry) {
            // Type 1 is the same value AccountLoadTask writes when an entry is first opened.
            // notifyDataSetChanged redraws the row with its new state.
            entry.type = 1;
            host.adapterHolder.getAdapter().notifyDataSetChanged();
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), host.userName);
            extras.putString(StringDecoder.decode(""), host.accountId);
            extras.putSerializable(StringDecoder.decode(""), host.loginInfo);
            extras.putString(StringDecoder.decode(""), entry.name);

            Intent webLoginIntent = MpayLoginActionBarActivity.getLaunchIntent(host.activity, StringDecoder.decode(""), null);
            webLoginIntent.putExtras(extras);
            // Request code 0 identifies this launch when the result comes back to the host
            // activity.
            host.activity.startActivityForResult(webLoginIntent, 0);

        }
    }

}
