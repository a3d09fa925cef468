/*
 * Runs a payment channel selection page. On create it reads order and account extras from the
 * launching intent and fetches order info on a background task while a web view overlay covers the
 * screen. It then builds the selector layout: price and discount, an e-card balance entry, and a
 * grid of the other enabled channels. Picking a channel starts a channel page for result under
 * request codes 1 to 5, and onActivityResult turns the returned codes into a status for the
 * registered callback and a result for the activity. The callback is looked up in the static
 * paymentCache by paymentId, so it must be registered there before this page runs. ChannelState
 * tracks the display step and sends analytics events gated by config, which onCreate loads.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.HandleRegistry;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;
import com.netease.mpay.widget.WebViewEx;

import java.util.ArrayList;

public class ChannelSelectFragment extends BasePage implements RequestTask.RequestCallback {

    /**
     * Static registry shared by every instance of this page, keyed by payment id. getPayment and
     * getCurrentPayment read it, onResume checks it, and reloadPage removes the current id from
     * it.
     */
    public static HandleRegistry paymentCache = new HandleRegistry();

    private String appKey;
    private String gameId;
    private String orderNo;
    private String roleId;
    private String userName;
    private String token;
    private String sessionKey;
    private String accountName;
    /**
     * Boxed so that null can mark a missing or negative id; onResume treats a null id as a reason
     * to finish cancelled.
     */
    private Long paymentId;
    /**
     * Defaults to 1 when the intent lacks the extra. It is passed to isApiSupported and to
     * analytics, and the value 7 sends the prepay click through a login action task first.
     */
    private int gameType;

    // views
    ChannelSelectorDialog channelDialog;

    private Resources resources;
    /**
     * Set to 4 in landscape or 2 in portrait by showChannelSelector before showChannelGrid hands
     * it to the adapter, so it must match the grid's numColumns.
     */
    private int columnCount;

    /**
     * Stays null until LoadChannelsTask succeeds; onConfigurationChanged uses null to choose a
     * fresh load over a rebuild of the layout.
     */
    private ServerApi.OrderInfo channelData;
    /**
     * Blocks repeat taps on the pay button from launching several channel pages; it is cleared
     * only when request 5 returns result 7 with the matching next action.
     */
    boolean loginPending = false;
    /**
     * Last balance that onResult received together with channel data; openPrepay forwards it as
     * text, or null if none arrived.
     */
    private Integer ecardBalance;
    /**
     * Follows the landscape resource boolean, not the live orientation that isLandscape() reads;
     * onConfigurationChanged compares against it so the layout is rebuilt only when the value
     * flips.
     */
    private boolean isLandscape;
    private RouteInfo routeInfo;
    private LocalStore.Settings2 config;
    private LocalStore localStore;

    /**
     * An inner instance, so its report methods read config at call time; config must be loaded
     * before any report runs.
     */
    ChannelState state = new ChannelState();

    public ChannelSelectFragment(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Sends status 3 to the callback and finishes with activity result 4. It runs after
     * resumeOrder when the server reports code 4 or a child page returns result code 6 with reason
     * 2.
     */
    private void cancelPay() {
        markPaymentDone();
        activity.setResult(4);
        activity.finish();
    }

    /**
     * Sends status 4 to the callback and a shown event, which goes out only if none was sent since
     * the last reset, then finishes with result 5.
     */
    final void exitAndReturn() {
        markPaymentExited();
        state.reportShown();

        activity.setResult(5);
        activity.finish();
    }

    /**
     * onPreExecute puts up the overlay on the UI thread, doInBackground fetches the order info,
     * and onPostExecute builds the selector only when the fetch succeeded.
     */
    private class LoadChannelsTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Runs on the worker thread. A server error with code 4 hands the credential back and
         * cancels the payment; any other server error finishes as a failure. Either way it returns
         * false, so onDataLoaded does nothing.
         */
        protected Boolean loadServerData(Void... arg0) {
            ServerApi api = new ServerApi(activity, userName);
            try {
                channelData = api.getOrderInfo(orderNo, roleId, sessionKey);
                return true;
            } catch (ServerApi.ServerException e) {
                Logger.log(e);
                Logger.error(text.codec.StringDecoder.decode("") + e.getReason());

                if (e.isCode4()) {
                    resumeOrder();
                    cancelPay();
                } else {
                    finishFailure();
                }
                return false;
            }
        }

        protected void onDataLoaded(Boolean result) {
            // Skipped when the activity is already finishing, for example because the error path
            // in loadServerData finished it.
            if (!isActivityFinishing() && result) {
                showChannelSelector();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadServerData(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDataLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            // API 请求的页面先用一个遮罩
            WebViewEx webView = new WebViewEx(activity);
            // The overlay web view replaces the whole content view until showChannelSelector sets
            // the selector layout.
            webView.getSettings().setDefaultTextEncodingName(text.codec.StringDecoder.decode(""));
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            activity.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            webView.loadUrl(text.codec.StringDecoder.decode(""));
        }
    }

    /**
     * Packs user name, token, a fixed value, the e-card balance as text (or null) and the route
     * info, then starts the prepay page under request code 6. Its return resets ChannelState and
     * queries the balance again.
     */
    final void openPrepay() {
        Bundle bundle = new Bundle();
        bundle.putString(text.codec.StringDecoder.decode(""), userName);
        bundle.putString(text.codec.StringDecoder.decode(""), token);
        bundle.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        bundle.putString(text.codec.StringDecoder.decode(""), ecardBalance != null ? String.valueOf(ecardBalance) : null);
        bundle.putSerializable(text.codec.StringDecoder.decode(""), routeInfo);

        Intent topupIntent = MpayActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), bundle);
        activity.startActivityForResult(topupIntent, 6);
    }

    private void setChannelTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__channel_selector_title));
    }

    /**
     * build the channel selector from the loaded channel data
     */
    private void showChannelSelector() {
        // A null channelData means nothing usable came back, so the page reports failure instead
        // of building an empty selector.
        if (channelData == null) {
            finishFailure();
            return;
        }
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__channel_selector);

        TextView orderInfo = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__order_info);
        // Joins the order's balance and product id with a decoded separator.
        orderInfo.setText(channelData.balance + text.codec.StringDecoder.decode("") + channelData.productId);

        TextView orderAmount = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__order_amount);
        orderAmount.setText(channelData.discountPrice + resources.getString(ResourceIds.StringIds.netease_mpay__order_amount_unit));

        TextView originPrice = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__order_origin_price);
        TextView discountReason = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__discount_reason);
        // Both prices are parsed as doubles, so non-numeric text throws NumberFormatException. For
        // example, price 6.00 and discount 5.00 show the struck-through original price and the
        // reason, while 6 and 6.0 compare equal and hide both.
        if (Double.valueOf(channelData.price) > Double.valueOf(channelData.discountPrice)) {
            originPrice.setText(String.format(resources.getString(ResourceIds.StringIds.netease_mpay__order_amount_origin_price),
                    channelData.price));
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originPrice.setVisibility(View.VISIBLE);

            discountReason.setText(channelData.discountReason);
            discountReason.setVisibility(View.VISIBLE);
        } else {
            originPrice.setVisibility(View.GONE);
            discountReason.setVisibility(View.GONE);
        }

        TextView channelAccount = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__channel_account);
        channelAccount.setText(accountName);

        boolean isLandscape = isLandscape();
        GridView optionsGrid = (GridView) activity.findViewById(ResourceIds.Ids.netease_mpay__channel_selector_options);
        View otherChannelsTitle = activity.findViewById(ResourceIds.Ids.netease_mpay__channel_other_channels);
        otherChannelsTitle.setOnClickListener(new GridToggleClickListener(this, optionsGrid));

        // The column count given to the grid and the one kept for the adapter come from the same
        // orientation check and must stay equal.
        optionsGrid.setNumColumns(isLandscape ? 4 : 2);
        columnCount = isLandscape ? 4 : 2;

        View currencyLayout = activity.findViewById(ResourceIds.Ids.netease_mpay__channel_currency_layout);
        activity.findViewById(ResourceIds.Ids.netease_mpay__channel_goto_prepay).setOnClickListener(new GotoPrepayListener());

        View payButton = activity.findViewById(ResourceIds.Ids.netease_mpay__channel_pay_button);
        // The pay button is bound to the channel whose payType equals a decoded id; findChannel
        // returns null when the order lists no such channel.
        payButton.setOnClickListener(new PayChannelClickListener(findChannel(text.codec.StringDecoder.decode(""))));

        TextView cardSelectorTitle = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_title);

        ServerApi.PayChannel ecard = findChannel(text.codec.StringDecoder.decode(""));
        // ecard is read without a null check, so the order info must include this channel.
        Integer balance = ecard.balance;

        // 初次展开渠道状态判定
        if (!ecard.enabled || (config.ecardEnabled && !LocalStore.SdkChecks.isApiSupported(gameType))) {
            currencyLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);

            cardSelectorTitle.setText(ResourceIds.StringIds.netease_mpay__channel_select_channel);
            // In landscape the plain title shows and the toggle header is hidden; in portrait the
            // reverse holds.
            final int titleVisibility = isLandscape ? View.VISIBLE : View.GONE;

            optionsGrid.setVisibility(View.VISIBLE);
            otherChannelsTitle.setVisibility(isLandscape ? View.GONE : View.VISIBLE);

            TextView otherChannelsTitleView = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__channel_other_channels_title);
            otherChannelsTitleView.setText(ResourceIds.StringIds.netease_mpay__channel_select_channel);
            otherChannelsTitleView.setVisibility(titleVisibility);
        } else {
            // update the e-card entry with the balance delivered with the channel list
            onResult(balance);
        }
        // The grid and dialog are built in both branches, so they exist even when the pay button
        // is the visible choice.
        showChannelGrid();
    }

    /**
     * Keeps only enabled channels with a non-null payType other than one decoded type. The same
     * list and one shared listener feed both the grid adapter and the dialog, so both offer the
     * same choices.
     */
    private void showChannelGrid() {
        ArrayList<ServerApi.PayChannel> channels = new ArrayList<ServerApi.PayChannel>();
        for (ServerApi.PayChannel channel : channelData.payChannels) {
            // 玩一卡通的支付入口已抽取到界面中，不再出现在渠道列表中
            if (channel.enabled && channel.payType != null && !text.codec.StringDecoder.decode("").equals(channel.payType)) {
                channels.add(channel);
            }
        }
        ChannelSelectListener channelSelectListener = new ChannelSelectListener(this);
        ChannelSelectorDialog.ChannelAdapter adapter = new ChannelSelectorDialog.ChannelAdapter(
                activity.getApplicationContext(), columnCount, channels, channelSelectListener);
        GridView grid = ((GridView) activity.findViewById(ResourceIds.Ids.netease_mpay__channel_selector_options));
        grid.setAdapter(adapter);

        channelDialog = new ChannelSelectorDialog(activity,
                resources.getString(ResourceIds.StringIds.netease_mpay__channel_select_channel), channels, channelSelectListener);
    }

    /**
     * Returns the first channel whose payType equals channelId, or null when the data or the id is
     * null or nothing matches.
     */
    private ServerApi.PayChannel findChannel(String channelId) {
        if (channelData != null && channelId != null) {
            for (ServerApi.PayChannel channel : channelData.payChannels) {
                if (channelId.equals(channel.payType)) return channel;
            }
        }
        return null;
    }

    /**
     * Maps the channel's payType to an analytics action, a page key and a request code from 1 to
     * 5; onActivityResult uses the code to know which page returned. Any other payType throws
     * RuntimeException.
     */
    void startChannelPage(ServerApi.PayChannel channel) {
        String channelId = channel.payType;
        String action;
        String channelDir;
        int requestCode;
        if (channelId.equals(text.codec.StringDecoder.decode(""))) {
            action = text.codec.StringDecoder.decode("");
            channelDir = text.codec.StringDecoder.decode("");
            requestCode = 1;
        } else if (channelId.equals(text.codec.StringDecoder.decode(""))) {
            action = text.codec.StringDecoder.decode("");
            channelDir = text.codec.StringDecoder.decode("");
            requestCode = 2;
        } else if (channelId.equals(text.codec.StringDecoder.decode(""))) {
            action = text.codec.StringDecoder.decode("");
            channelDir = text.codec.StringDecoder.decode("");
            requestCode = 3;
        } else if (channelId.equals(text.codec.StringDecoder.decode(""))) {
            action = text.codec.StringDecoder.decode("");
            channelDir = text.codec.StringDecoder.decode("");
            requestCode = 4;
        } else if (channelId.equals(text.codec.StringDecoder.decode(""))) {
            action = text.codec.StringDecoder.decode("");
            channelDir = text.codec.StringDecoder.decode("");
            requestCode = 5;
        } else {
            throw new RuntimeException(text.codec.StringDecoder.decode("") + channelId);
        }

        state.reportChannel(action);
        Bundle bundle = new Bundle();
        bundle.putSerializable(text.codec.StringDecoder.decode(""), sessionKey);
        bundle.putString(text.codec.StringDecoder.decode(""), orderNo);
        bundle.putString(text.codec.StringDecoder.decode(""), gameId);
        bundle.putString(text.codec.StringDecoder.decode(""), appKey);
        bundle.putString(text.codec.StringDecoder.decode(""), roleId);
        bundle.putInt(text.codec.StringDecoder.decode(""), gameType);
        bundle.putString(text.codec.StringDecoder.decode(""), channelId);
        bundle.putString(text.codec.StringDecoder.decode(""), userName);
        bundle.putString(text.codec.StringDecoder.decode(""), token);
        bundle.putString(text.codec.StringDecoder.decode(""), channelData.productId);
        bundle.putString(text.codec.StringDecoder.decode(""), channelData.balance);
        bundle.putString(text.codec.StringDecoder.decode(""), channel.desc);
        bundle.putParcelable(text.codec.StringDecoder.decode(""), channel);
        // putLong unboxes paymentId, so this path requires the non-null id that onCreate leaves
        // after a successful start.
        bundle.putLong(text.codec.StringDecoder.decode(""), paymentId);
        bundle.putSerializable(text.codec.StringDecoder.decode(""), routeInfo);
        // Hands the child page the current step title combined with the action so its own
        // analytics events can carry the same context.
        bundle.putString(text.codec.StringDecoder.decode(""), AnalyticsTracker.concat(state.stepTitle(), action));

        // Bonus count, rate and label from settings go only to one channel type.
        if (channelId.equals(text.codec.StringDecoder.decode(""))) {
            bundle.putInt(text.codec.StringDecoder.decode(""), config.bonusCount);
            bundle.putInt(text.codec.StringDecoder.decode(""), config.bonusRate);
            bundle.putString(text.codec.StringDecoder.decode(""), config.bonusLabel);
        }

        Intent loginIntent = MpayActivity.getLaunchIntent(activity, channelDir, bundle);
        activity.startActivityForResult(loginIntent, requestCode);
    }

    /**
     * Static lookup by id; it returns null when the registry is null or holds nothing under the
     * id.
     */
    public static ResultCallback getPayment(long id) {
        return paymentCache == null ? null : (ResultCallback) paymentCache.get(id);
    }

    private ResultCallback getCurrentPayment() {
        return (ResultCallback) paymentCache.get(paymentId);
    }

    /**
     * Sends status 0 and turns the active switch flag on, saving the flags only when the value
     * actually changes.
     */
    private void markPaymentPending() {
        ResultCallback payment = getCurrentPayment();
        if (payment != null) {
            payment.onResult(0);
            LocalStore.SwitchFlags flags = localStore.getSwitchFlags();
            if (!flags.active) {
                flags.active = true;
                localStore.saveSwitchFlags(flags);
            }
        }
    }

    /**
     * The status values sent to the callback are 0 pending, 1 failed, 2 cancelled, 3 done and 4
     * exited; each is skipped silently when no callback is registered.
     */
    private void markPaymentFailed() {
        ResultCallback payment = getCurrentPayment();
        if (payment != null) {
            payment.onResult(1);
        }
    }

    private void markPaymentCancelled() {
        ResultCallback payment = getCurrentPayment();
        if (payment != null) {
            payment.onResult(2);
        }
    }

    private void markPaymentDone() {
        ResultCallback payment = getCurrentPayment();
        if (payment != null) {
            payment.onResult(3);
        }
    }

    private void markPaymentExited() {
        ResultCallback payment = getCurrentPayment();
        if (payment != null) {
            payment.onResult(4);
        }
    }

    /**
     * The finish variants pair a status with an activity result: pending with 1, failed with 2,
     * cancelled with 3.
     */
    private void finishSuccess() {
        markPaymentPending();
        activity.setResult(1);
        activity.finish();
    }

    private void finishFailure() {
        markPaymentFailed();
        activity.setResult(2);
        activity.finish();
    }

    private void finishCancelled() {
        markPaymentCancelled();
        activity.setResult(3);
        activity.finish();
    }

    /**
     * Checks run in a fixed order. Result code 6 is handled first for any request, then the prepay
     * return (6), then request 7, then a null data intent, then the channel pages 1 to 5; any
     * other request finishes cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 6) {
            // data is read without a null check here, so a result code 6 must come with an intent.
            // Reason 2 finishes the page; any other reason only reports done and keeps the page
            // open.
            int reason = data.getIntExtra(text.codec.StringDecoder.decode(""), 2);
            resumeOrder();
            if (reason == 2) {
                cancelPay();
            } else {
                markPaymentDone();
            }
        } else if (requestCode == 6) {
            // 重置玩一卡通查询和充值循环的状态，然后重新走查询流程
            state.reset();
            // The balance is queried again only when payment is enabled and the e-card path is
            // usable for gameType. RequestTask receives this page as its callback, so its answer
            // arrives in onResult.
            if (config.payEnabled && (!config.ecardEnabled || LocalStore.SdkChecks.isApiSupported(gameType))) {
                new RequestTask(activity, userName, token, channelData.price, this).execute(new Integer[0]);
            }
        } else if (requestCode == 7) {
            // A terminal login result cancels the payment. Otherwise either of two boolean extras
            // opens the prepay page, and without data nothing happens.
            if (MpayLoginActivity.ResultCodes.isTerminalCode(resultCode)) {
                cancelPay();
            } else if (data != null) {
                if (data.getBooleanExtra(text.codec.StringDecoder.decode(""), false) || data.getBooleanExtra(text.codec.StringDecoder.decode(""), false)) {
                    openPrepay();
                }
            }
        } else if (data == null) {
            // Any channel page that returns no data intent counts as a cancel.
            finishCancelled();
        } else {
            if (!(requestCode == 1
                    || requestCode == 2
                    || requestCode == 3
                    || requestCode == 4
                    || requestCode == 5)) {
                finishCancelled();
            } else {
                // Request 5 with result 7 chooses a next step rather than ending the page. One
                // action clears loginPending so the pay button works again, another starts the
                // page for a second channel, and null or any other value cancels. The return skips
                // the finish below.
                if (requestCode == 5 && resultCode == 7) {
                    String nextAction = data.getStringExtra(text.codec.StringDecoder.decode(""));
                    if (nextAction == null) {
                        finishCancelled();
                    } else if (nextAction.equals(text.codec.StringDecoder.decode(""))) {
                        loginPending = false;
                    } else if (nextAction.equals(text.codec.StringDecoder.decode(""))) {
                        ServerApi.PayChannel target = findChannel(text.codec.StringDecoder.decode(""));
                        startChannelPage(target);
                    } else {
                        finishCancelled();
                    }

                    return;
                }

                // The reason defaults to 2 when the extra is missing. Reason 2 also sets the
                // activity result through the finish helper; other reasons only send the status to
                // the callback.
                int reason = data.getIntExtra(text.codec.StringDecoder.decode(""), 2);
                if (resultCode == 1) {
                    if (reason == 2) {
                        finishSuccess();
                    } else {
                        markPaymentPending();
                    }
                } else if (resultCode == 2) {
                    if (reason == 2) {
                        finishFailure();
                    } else {
                        markPaymentFailed();
                    }
                } else if (resultCode == 3) {
                    if (reason == 2) {
                        finishCancelled();
                    } else {
                        markPaymentCancelled();
                    }
                } else if (resultCode == 6) {
                    resumeOrder();
                    if (reason == 2) {
                        cancelPay();
                    } else {
                        markPaymentDone();
                    }
                }

                // Reached for every result code on requests 1 to 5, so the page always closes.
                // Result codes other than 1, 2, 3 and 6 close it without telling the callback
                // anything.
                activity.finish();
            }
        }
    }

    final boolean isLandscape() {
        // Reads the live orientation from the current configuration, unlike the isLandscape field,
        // which follows a resource value.
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is rebuilt once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }

        if (channelDialog != null) {
            // The dialog was built for the old layout, so it is dismissed before any rebuild.
            channelDialog.dismiss();
        }
        boolean newValue = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        if (isLandscape != newValue) {
            isLandscape = newValue;
            // With data already loaded the layout is rebuilt in place; otherwise the fetch starts
            // over, overlay included.
            if (channelData != null) {
                showChannelSelector();
            } else {
                new LoadChannelsTask().execute();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // resources is assigned before the superclass restores state, so the field is also set on
        // the restore path.
        resources = activity.getResources();
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 收到玩一卡通查询回调；(specified in RequestCallback interface;)
     * balance 代表玩一卡通的 *游戏货币*
     * 请求处理，根据渠道数据，构造界面
     */
    @Override
    public void onResult(Integer balance) {
        // Runs when the balance arrives, either directly from showChannelSelector or from
        // RequestTask after prepay. It hides the loading view and shows the e-card entry, the
        // prepay link and the channel grid according to the balance, then records the matching
        // analytics step.
        if (activity.isFinishing()) {
            return;
        }

        View loadingView = activity.findViewById(ResourceIds.Ids.netease_mpay__channel_balance_loading);
        loadingView.setVisibility(View.GONE);

        GridView optionsGrid = (GridView) activity.findViewById(ResourceIds.Ids.netease_mpay__channel_selector_options);
        View payButton = activity.findViewById(ResourceIds.Ids.netease_mpay__channel_pay_button);

        View currencyLayout = activity.findViewById(ResourceIds.Ids.netease_mpay__channel_currency_layout);
        View lackWarningTips = activity.findViewById(ResourceIds.Ids.netease_mpay__channel_balance_lack_warning_tips);

        final boolean isLandscape = isLandscape();

        boolean balanceSufficient = (balance != null);
        // Sufficient means ceil(discountPrice × 10) does not exceed the balance. For example, a
        // discount price of 4.99 gives ceil(49.9) = 50, so a balance of 50 is enough and 49 is
        // not. With a non-null balance but null channelData the check is skipped and
        // balanceSufficient stays true.
        if (balance != null && channelData != null) {
            float orderAmt = Float.valueOf(channelData.discountPrice);
            balanceSufficient &= ((int) Math.ceil(orderAmt * 10) <= balance);
            // 余额查询成功，展示玩一卡通的入口
            // 此处查询的是游戏货币余额，比率时 1RMB -> 10 N币
            ecardBalance = balance;

            TextView balanceText = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__channel_balance);
            balanceText.setText(balance + resources.getString(ResourceIds.StringIds.netease_mpay__channel_by_ecard_balance_unit));
            int colorId = balanceSufficient ? ResourceIds.ColorIds.netease_mpay__channel_selector_ecard
                    : ResourceIds.ColorIds.netease_mpay__channel_selector_ecard_lack;
            balanceText.setTextColor(activity.getResources().getColor(colorId));

            View prepayView = activity.findViewById(ResourceIds.Ids.netease_mpay__channel_goto_prepay);
            View selectTipView = activity.findViewById(ResourceIds.Ids.netease_mpay__channel_select_other_tip);

            // The prepay link hides when the balance covers the order or the settings turn off
            // other options. The warning shows only in portrait while the link is visible, and the
            // select-other tip shows only when the balance is short and other options are off.
            boolean hidePrepay = balanceSufficient || !config.showOther;
            lackWarningTips.setVisibility((!isLandscape && !hidePrepay) ? View.VISIBLE : View.GONE);

            prepayView.setVisibility(hidePrepay ? View.GONE : View.VISIBLE);
            selectTipView.setVisibility(balanceSufficient || config.showOther ? View.GONE : View.VISIBLE);

            currencyLayout.setVisibility(View.VISIBLE);
            // In landscape with a short balance the plain title replaces the toggle header; in all
            // other cases the header stays visible.
            activity.findViewById(ResourceIds.Ids.netease_mpay__channel_other_channels_title)
                    .setVisibility(isLandscape && !balanceSufficient ? View.VISIBLE : View.GONE);
            activity.findViewById(ResourceIds.Ids.netease_mpay__channel_other_channels)
                    .setVisibility(isLandscape && !balanceSufficient ? View.GONE : View.VISIBLE);
        } else {
            lackWarningTips.setVisibility(View.GONE);

            currencyLayout.setVisibility(View.GONE);
            activity.findViewById(ResourceIds.Ids.netease_mpay__channel_other_channels)
                    .setVisibility(isLandscape ? View.GONE : View.VISIBLE);
            activity.findViewById(ResourceIds.Ids.netease_mpay__channel_other_channels_title)
                    .setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }

        // The step follows the result: no balance gives STEP_THREE, a short balance STEP_TWO and
        // enough balance STEP_ONE. The shown event is sent only if none was sent since the last
        // reset.
        state.setStep(balance == null ? ChannelState.STEP_THREE : !balanceSufficient ? ChannelState.STEP_TWO : ChannelState.STEP_ONE);
        state.reportShown();

        // Enough balance shows only the single pay button; otherwise the grid of other channels
        // takes its place.
        optionsGrid.setVisibility(balanceSufficient ? View.GONE : View.VISIBLE);
        payButton.setVisibility(balanceSufficient ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters: resources and title first, then the intent check, orientation and extras. The
     * payment id is validated before the local store and settings load, and the channel fetch
     * starts only after config exists, because the state reports read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = activity.getResources();

        setChannelTitle();

        Intent intent = activity.getIntent();
        if (intent == null) {
            finishCancelled();
            return;
        }
        routeInfo = (RouteInfo) intent.getSerializableExtra(text.codec.StringDecoder.decode(""));
        if (routeInfo != null) {
            PayHelper.setOrientation(activity, routeInfo.code);
        }
        isLandscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);

        orderNo = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        gameId = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        appKey = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        roleId = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        gameType = intent.getIntExtra(text.codec.StringDecoder.decode(""), 1);
        accountName = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        userName = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        token = intent.getStringExtra(text.codec.StringDecoder.decode(""));

        sessionKey = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        // A missing id yields the default -1, so a start without a registered payment ends as a
        // failure and none of the loading below runs.
        paymentId = intent.getLongExtra(text.codec.StringDecoder.decode(""), -1L);
        if (paymentId < 0) {
            paymentId = null;
            finishFailure();
        } else {
            localStore = new LocalStore(activity, userName);
            config = localStore.getSettings();

            // Devices where the API is unsupported for gameType are recorded as STEP_FOUR before
            // the channels load.
            if (!LocalStore.SdkChecks.isApiSupported(gameType)) {
                state.setStep(ChannelState.STEP_FOUR);
                state.reportShown();
            }

            new LoadChannelsTask().execute();
            ChannelStatsReporter.getInstance(activity, userName).report(activity, userName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the callback for this payment is no longer registered, or no id exists, the page
        // cannot report a result and finishes cancelled.
        if (paymentCache == null || paymentId == null || paymentCache.get(paymentId) == null) {
            finishCancelled();
        }
    }

    @Override
    public void reloadPage() {
        if (paymentId != null) {
            // Unregisters the current payment before the superclass reloads, and dismisses the
            // dialog built for this layout.
            paymentCache.unregister(paymentId);
        }
        if (channelDialog != null) {
            channelDialog.dismiss();
        }
        super.reloadPage();
    }

    /**
     * Runs before cancelPay or markPaymentDone whenever the server or a child page signals code 4
     * or result 6.
     */
    private void resumeOrder() {
        // the server no longer takes the login's token: the stored one goes
        localStore.takeCredential(userName, token);
    }

    @Override
    public boolean onBackPressed() {
        // Back never leaves directly; it asks for confirmation first and returns true.
        showExitDialog();
        return true;
    }

    private void showExitDialog() {
        if (activity.isFinishing()) {
            return;
        }

        // The dialog can be cancelled by back or by an outside touch. The positive button and the
        // negative button each get a listener that holds this page and the dialog.
        final Dialog dialog = new Dialog(activity, ResourceIds.ThemeIds.NeteaseMpay_AlertDialog);
        dialog.setContentView(ResourceIds.LayoutIds.netease_mpay__alert_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView msg = (TextView) dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_message);
        Button continueBtn = (Button) dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_positive);
        Button confirmBtn = (Button) dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_negative);

        msg.setText(ResourceIds.StringIds.netease_mpay__mpay_cancel_pay);
        continueBtn.setText(ResourceIds.StringIds.netease_mpay__mpay_continue);
        confirmBtn.setText(ResourceIds.StringIds.netease_mpay__mpay_confirm_return_game);
        continueBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));
        confirmBtn.setOnClickListener(new DismissDialogAndRefreshClickListener(this, dialog));
    }

    @Override
    public boolean onCancel() {
        super.onCancel();
        // A cancel also routes through the exit confirmation rather than closing the page.
        showExitDialog();
        return true;
    }

    @Override
    public void onStart() {
        // Shows the balance loading view and hides the currency area until onResult swaps them.
        activity.findViewById(ResourceIds.Ids.netease_mpay__channel_balance_loading).setVisibility(View.VISIBLE);
        activity.findViewById(ResourceIds.Ids.netease_mpay__channel_currency_layout).setVisibility(View.GONE);
    }

    /**
     * Holds the analytics step, which starts at STEP_THREE, plus one-shot flags. prepayShown
     * limits reportShown and dialogShown limits reportClosed to one event each until reset clears
     * them. channelTitle prefixes the step name in stepTitle.
     */
    class ChannelState {
        // 代表当前阶段
        static final int STEP_ONE = 1;
        static final int STEP_TWO = 2;
        static final int STEP_THREE = 3;
        static final int STEP_FOUR = 4; // 玩一卡通不支持的端

        public String channelTitle = "";
        public boolean dialogShown = false;
        public boolean prepayShown = false;

        private int channelStep = STEP_THREE;

        public ChannelState() {
        }

        /**
         * Unlike reportShown, this is not deduplicated and sends an event on each call while
         * analytics is enabled.
         */
        void reportChannel(String channelTitle) {
            if (config.analyticsEnabled) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity, PayConfig.token);
                tracker.sendEventWithFlag(activity, config.channel, gameId, appKey, gameType,
                        state.stepName(), channelTitle, state.stepTitle(), true);
            }
        }

        void setStep(int channelStep) {
            this.channelStep = channelStep;
        }

        boolean isStepOne() {
            return channelStep == STEP_ONE;
        }

        // reportShown 和 reportClosed 会在一个生命周期（启动-销毁）中触发多次，需要做过滤
        void reportShown() {
            if (!config.analyticsEnabled) {
                return;
            }

            if (!state.prepayShown) {
                state.prepayShown = true;
                AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity, PayConfig.token);
                tracker.sendEventWithTwoValues(activity, config.channel, gameId, appKey, gameType,
                        state.stepName(), state.stepTitle());
            }
        }

        void reportClosed() {
            if (!config.analyticsEnabled) {
                return;
            }

            if (!dialogShown) {
                state.dialogShown = true;
                AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity, PayConfig.token);
                tracker.sendEventWithFlag(activity, config.channel, gameId, appKey, gameType,
                        state.stepName(), text.codec.StringDecoder.decode(""), state.stepTitle(), true);
            }
        }

        /**
         * Maps the step number to a decoded label, with a separate label for any value outside the
         * four steps.
         */
        String stepName() {
            String stepName;
            switch (channelStep) {
                case STEP_ONE:
                    stepName = text.codec.StringDecoder.decode("");
                    break;
                case STEP_TWO:
                    stepName = text.codec.StringDecoder.decode("");
                    break;
                case STEP_THREE:
                    stepName = text.codec.StringDecoder.decode("");
                    break;
                case STEP_FOUR:
                    stepName = text.codec.StringDecoder.decode("");
                    break;
                default:
                    stepName = text.codec.StringDecoder.decode("");
                    break;
            }
            return stepName;
        }

        String stepTitle() {
            String stepName = stepName();
            return AnalyticsTracker.concat(channelTitle, stepName);
        }

        /**
         * Called when the prepay page returns, so the next balance result can send a fresh shown
         * event.
         */
        void reset() {
            channelStep = STEP_THREE;
            dialogShown = false;
            prepayShown = false;
        }
    }

    /**
     * For gameType 7 the prepay click first runs a login action task with a title callback adapter
     * built from this listener; every other gameType opens the prepay page directly. Either way
     * the click is reported first.
     */
    class GotoPrepayListener extends ViewUtils.SafeClickListener {
        final ChannelSelectFragment fragment = ChannelSelectFragment.this;

        private GotoPrepayListener() {
        }

        @Override
        protected void onSafeClick(View v) {
            // tracker 记录
            state.reportChannel(text.codec.StringDecoder.decode(""));

            if (7 == gameType) {
                LoginTasks.ActionCallback task = new LoginTasks.ActionCallback(activity, routeInfo, userName, token,
                        new TitleCallbackAdapter(this));
                task.setAction(LoginTasks.ActionCallback.Action.DEFAULT).execute(new Integer[0]);
            } else {
                openPrepay();
            }
        }
    }

    /**
     * Holds the channel chosen in showChannelSelector, which may be null. The first tap records
     * the shown event, sets loginPending and starts the channel page; later taps do nothing until
     * loginPending is cleared.
     */
    private class PayChannelClickListener extends ViewUtils.SafeClickListener {
        ServerApi.PayChannel channel;

        public PayChannelClickListener(ServerApi.PayChannel channel) {
            this.channel = channel;
        }

        @Override
        protected void onSafeClick(View v) {
            if (!loginPending) {
                state.reportShown();
                loginPending = true;
                startChannelPage(channel);
            }
        }
    }
}
