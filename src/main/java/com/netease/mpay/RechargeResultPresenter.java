/*
 * Shows the outcome of a recharge order and fetches the user's e-card balance for it. onCreate
 * reads the order number, result type and channel from the intent and looks the order up in
 * LocalStore. An entry that is missing, disabled or has autoLogin off stops setup before anything
 * is drawn. Otherwise it picks the icon, text and pay type, may send an analytics event, and draws
 * the page. Drawing the page starts a RequestTask, which reports back through onResult.
 * ContinueClickListener and ReturnClickListener read the package-visible fields set here.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

public class RechargeResultPresenter extends BasePage implements
        RequestTask.RequestCallback {
    private Resources resources;
    private RouteInfo rechargeInfo;
    private String userId;
    private String orderNo;
    private int resultType;
    private boolean landscape;
    /**
     * Last balance reported by onResult as text; null before it arrives and after onStart.
     */
    String ecardBalance;
    LocalStore.Settings2 statusResult;
    LocalStore.StoredEntry order;
    String payType;
    String channelCode;

    private int resultIcon;
    private int resultText;

    public RechargeResultPresenter(FragmentActivity activity) {
        super(activity);
    }

    private void showResultPage() {
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__recharge_result);
        // Each redraw, including one caused by a change of orientation, sends a new balance
        // request to onResult.
        new RequestTask(activity, userId, orderNo, StringDecoder.decode(""), this).execute(new Integer[0]);
        ((ImageView) activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_result_pic))
                .setImageResource(resultIcon);
        ((TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_result_tip)).setText(resultText);
        activity.findViewById(ResourceIds.Ids.netease_mpay__prepay_result_continue).setOnClickListener(new ContinueClickListener(this));
        Button returnButton = (Button) activity.findViewById(ResourceIds.Ids.netease_mpay__prepay_result_return);
        // When the current channel equals a decoded constant, the return button gets the
        // return-to-pay label instead of its layout text.
        if(StringDecoder.decode("").equals(RechargeChannelFragment.currentChannel)){
            returnButton.setText(ResourceIds.StringIds.netease_mpay__return_to_pay);
        }
        returnButton.setOnClickListener(new ReturnClickListener(this));
    }

    private void initTitle() {
        super.setTitleText(activity.getString(ResourceIds.StringIds.netease_mpay__recharge_title));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!activity.isFinishing()) {
            super.onConfigurationChanged(newConfig);
            boolean newLandscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
            // Redraws only when the landscape config value changes, so other configuration changes
            // keep the page and do not send a new request.
            if (landscape != newLandscape) {
                landscape = newLandscape;
                showResultPage();
            }
        }
    }


    @Override
    public void onResult(Integer balance) {
        // The callback may come after the activity has begun finishing, and then it is ignored. A
        // null balance shows the unknown-balance text and leaves the loading view visible.
        if (!activity.isFinishing()) {
            TextView ecardView = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_ecard_balance_loading);
            if (balance != null) {
                ecardBalance = String.valueOf(balance);
                activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_ecard_rate).setVisibility(View.VISIBLE);
                ((TextView)activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_ecard_balance)).setText(balance+activity.getString(ResourceIds.StringIds.netease_mpay__channel_by_ecard_balance_unit));
                ecardView.setVisibility(View.GONE);
            } else {
                ecardView.setText( ResourceIds.StringIds.netease_mpay__prepay_balance_loading_unkonw);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isActivityFinishing()) {
            return;
        }
        resources = activity.getResources();
        Intent intent = activity.getIntent();
        rechargeInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        userId = intent.getStringExtra(StringDecoder.decode(""));
        orderNo = intent.getStringExtra(StringDecoder.decode(""));
        // A missing result type reads as -1 and falls to the failed branch below.
        resultType = intent.getIntExtra(StringDecoder.decode(""), -1);
        channelCode = intent.getStringExtra(StringDecoder.decode(""));
        if (rechargeInfo != null) {
            PayHelper.setOrientation(activity, rechargeInfo.code);
        }
        landscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        LocalStore ls = new LocalStore(activity, userId);
        order = ls.getEntryForMode(orderNo);
        // Without a usable order entry, no title, page or buttons are set up, and statusResult and
        // payType stay unset.
        if (order == null || !order.enabled || !order.autoLogin) {
            return;
        }
        resultIcon = ResourceIds.DrawableIds.netease_mpay__recharge_result_sucess;
        resultText = ResourceIds.StringIds.netease_mpay__prepay_result_sucess;
        // 0 shows success. 2 keeps the success icon but shows the unknown-result text. Any other
        // value, -1 included, shows failure. Each branch also sets its own decoded pay type for
        // analytics.
        switch (resultType){
            case 0:
                payType = StringDecoder.decode("");
                resultIcon = ResourceIds.DrawableIds.netease_mpay__recharge_result_sucess;
                resultText = ResourceIds.StringIds.netease_mpay__prepay_result_sucess;
                break;
            case 2:
                payType = StringDecoder.decode("");
                resultIcon = ResourceIds.DrawableIds.netease_mpay__recharge_result_sucess;
                resultText = ResourceIds.StringIds.netease_mpay__prepay_result_unkonw;
                break;
            default:
                payType = StringDecoder.decode("");
                resultIcon = ResourceIds.DrawableIds.netease_mpay__recharge_result_failed;
                resultText = ResourceIds.StringIds.netease_mpay__prepay_result_failed;
                break;
        }
        statusResult = ls.getSettings();
        if (statusResult.analyticsEnabled) {
            AnalyticsTracker    .getInstance(activity,PayConfig.token)
                    .sendEventWithTwoValues(activity,
                            statusResult.channel,
                            order.name,
                            order.account,order.type, payType,
                            AnalyticsTracker.concat(channelCode, payType));
        }
        initTitle();
        showResultPage();
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        activity.finish();
        return true;
    }

    @Override
    public void onStart() {
        // Clears any earlier balance and shows the loading view again until onResult reports.
        ecardBalance = null;
        ((TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_ecard_balance_loading)).setVisibility(View.VISIBLE);
    }
}
