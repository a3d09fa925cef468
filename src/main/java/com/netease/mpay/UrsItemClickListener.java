/*
 * When an item is picked from the URS suggestion list, hides the list and passes the input's
 * current text, not the item's, to setUrsText with true as the second argument.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.AdapterView;

class UrsItemClickListener implements AdapterView.OnItemClickListener {

    final BindUrsLoginPage page;

    UrsItemClickListener(BindUrsLoginPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String text = page.ursInput.getText().toString();
        page.ursList.setVisibility(View.GONE);
        page.setUrsText(text, true);
    }
}
