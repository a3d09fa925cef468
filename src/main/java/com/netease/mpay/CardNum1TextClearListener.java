/*
 * Click handler installed by the text watcher; it empties the first card-number field and hides
 * its delete icon.
 */
package com.netease.mpay;

import android.view.View;

class CardNum1TextClearListener implements View.OnClickListener {
    final CardNum1TextWatcher watcher;

    CardNum1TextClearListener(CardNum1TextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(View v) {
        watcher.page.cardNum1Input.setText("");
        watcher.page.cardNum1Delete.setVisibility(View.INVISIBLE);
    }
}
