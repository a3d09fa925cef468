/*
 * Click handler installed by the text watcher; it empties the second card field and hides its
 * delete icon.
 */
package com.netease.mpay;

import android.view.View;

class CardNum2TextClearListener implements View.OnClickListener {
    final CardNum2TextWatcher watcher;

    CardNum2TextClearListener(CardNum2TextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(View v) {
        watcher.page.cardNum2Input.setText("");
        watcher.page.cardNum2Delete.setVisibility(View.INVISIBLE);
    }
}
