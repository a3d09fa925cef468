/*
 * Forwards taps on the pay button to its recharge page, which checks the selection and starts
 * order creation.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class PayButtonListener extends ViewUtils.SafeClickListener {
    final RechargePage page;

    PayButtonListener(RechargePage page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View v) {
        page.submitOrder();
    }
}
