/*
 * Switch-account button handler: it sets result code 7 on the page's activity and then finishes
 * it, so that code goes back to whoever started the activity.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class SwitchAccountClickListener extends ViewUtils.SafeClickListener {
    final BasePage page;

    SwitchAccountClickListener(BasePage page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View view)
    {
      this.page.activity.setResult(7);
      this.page.activity.finish();
    }
}
