/*
 * Handles the return button on the recharge result page. If analytics are enabled in the stored
 * settings, it sends a flagged event with the same order, channel and pay type fields the continue
 * button uses. It then finishes the activity with result code 101, with no data intent.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ViewUtils;

import text.codec.StringDecoder;

class ReturnClickListener extends ViewUtils.SafeClickListener {
    final RechargeResultPresenter rechargeActivity;

    ReturnClickListener(RechargeResultPresenter rechargeActivity) {
        this.rechargeActivity = rechargeActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        if(rechargeActivity.statusResult.analyticsEnabled){
            AnalyticsTracker.getInstance(rechargeActivity.activity,PayConfig.token)
                    .sendEventWithFlag(rechargeActivity.activity,
                            rechargeActivity.statusResult.channel,
                            rechargeActivity.order.name,
                            rechargeActivity.order.account,
                            rechargeActivity.order.type,
                            rechargeActivity.payType, StringDecoder.decode(""),
                            AnalyticsTracker.concat(rechargeActivity.channelCode, rechargeActivity.payType),true);
        }
        // Unlike the continue button, no balance is passed back, only the code.
        rechargeActivity.activity.setResult(101);
        rechargeActivity.activity.finish();
    }
}
