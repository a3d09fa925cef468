/*
 * Handles the continue button on the recharge result page. If the stored settings enable
 * analytics, it first sends a flagged event built from the presenter's order, channel and pay
 * type. It then returns the e-card balance to the caller in an extra, with result code 100, and
 * closes the activity.
 */
package com.netease.mpay;

import android.content.Intent;
import android.view.View;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ViewUtils;

import text.codec.StringDecoder;

class ContinueClickListener extends ViewUtils.SafeClickListener {
    final RechargeResultPresenter rechargeActivity;

    ContinueClickListener(RechargeResultPresenter rechargeActivity) {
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

        Intent intent = new Intent();
        // ecardBalance stays null until RequestTask reports a balance, and onStart sets it back to
        // null, so this extra can be null.
        intent.putExtra(StringDecoder.decode(""), rechargeActivity.ecardBalance);
        rechargeActivity.activity.setResult(100, intent);
        rechargeActivity.activity.finish();
    }
}
