/*
 * Shows a grid of recharge channels for one stored account, shows that account's prepaid balance,
 * and opens a follow-up screen for the channel the user taps. onCreate reads the launch intent and
 * loads the account entry and settings from LocalStore. It then builds the grid through
 * showChannelOptions and fills the account views, which either show a balance passed in or start a
 * RequestTask whose onResult fills it in later. OptionClickListener packs order, game, account and
 * channel data into a Bundle and starts MpayActivity with request code 1 or 2. onActivityResult
 * chains code 1 into a code 3 launch, and for codes 2 and 3 either refreshes the balance or closes
 * the page. The prepayBalance string is shared by these paths, and onStart resets it to null and
 * switches the views to the loading state.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import text.codec.StringDecoder;
import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RechargeChannelFragment extends BasePage implements RequestTask.RequestCallback {
    private String gameId;
    private String channelKey;
    private String prepayBalance;
    private LocalStore channelManager;
    private String extraData;
    /**
     * Loaded in onCreate only when the stored entry exists, is enabled and has autoLogin set;
     * showChannelOptions and the click listener read it afterwards.
     */
    private LocalStore.Settings2 channelConfig;
    private LocalStore.StoredEntry channelInfo;
    /**
     * Set by showChannelOptions to 5 in landscape or 2 in portrait; the adapter uses it to decide
     * which cells draw the left and top borders.
     */
    private int columnCount;
    private Resources resources;
    /**
     * Last seen value of the landscape config flag, so onConfigurationChanged rebuilds the layout
     * only when that flag actually flips.
     */
    private boolean landscape;
    private RouteInfo orderInfo;
    /**
     * Static, so the value taken from the launch intent in onCreate is shared by every instance of
     * this page.
     */
    public static String currentChannel;
    private TextView balanceText;
    private TextView loadingText;
    private View exchangeRateView;

    public RechargeChannelFragment(FragmentActivity activity) {
        super(activity);
    }

    /**
     * A null config returns without touching the grid. Each of the five enabled flags adds one
     * option in a fixed order, so the grid holds zero to five cells, each with discount 1.0, which
     * shows no discount badge.
     */
    private void showChannelOptions(LocalStore.Settings2 config) {
        if(config == null) {
            return;
        }
        GridView options = (GridView)activity.findViewById(ResourceIds.Ids.netease_mpay__channel_selector_options);
        // An orientation that is neither landscape nor portrait leaves both the grid's column
        // count and columnCount unchanged.
        int orientation = resources.getConfiguration().orientation;
        if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
            options.setNumColumns(5);
            columnCount = 5;
        }else if(orientation==Configuration.ORIENTATION_PORTRAIT) {
            options.setNumColumns(2);
            columnCount = 2;
        }
        ArrayList<ChannelOption> optionList = new ArrayList<ChannelOption>();
        if(config.firstChannelEnabled) {
            optionList.add(new ChannelOption(StringDecoder.decode(""), config.firstChannelHot, 1.0d));
        }
        if(config.secondChannelEnabled) {
            optionList.add(new ChannelOption(StringDecoder.decode(""), config.secondChannelHot, 1.0d));
        }
        if(config.thirdChannelEnabled) {
            optionList.add(new ChannelOption(StringDecoder.decode(""), config.thirdChannelHot, 1.0d));
        }
        if(config.fourthChannelEnabled) {
            optionList.add(new ChannelOption(StringDecoder.decode(""), config.fourthChannelHot, 1.0d));
        }
        if(config.fifthChannelEnabled) {
            optionList.add(new ChannelOption(StringDecoder.decode(""), config.fifthChannelHot, 1.0d));
        }
        // The application context is what the adapter uses to inflate cells and to read the hot
        // and discount strings.
        options.setAdapter(new ChannelOptionAdapter(activity.getApplicationContext(), optionList));
    }

    /**
     * A null result finishes without setting a result code, so the caller gets whatever result was
     * set earlier, or the Android default if none was.
     */
    private void finishWithResult(Integer result) {
        if(result != null) {
            activity.setResult(result.intValue());
        }
        activity.finish();
    }

    private void initTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__recharge_title));
    }

    /**
     * Looks the views up again on every call because onConfigurationChanged replaces the whole
     * layout; the cached fields must point at the current layout before onResult or
     * onActivityResult write to them.
     */
    private void initAccountViews() {
        TextView ursText = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__account_urs);
        ursText.setText(channelInfo.id);
        balanceText = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__account_balance);
        exchangeRateView = activity.findViewById(ResourceIds.Ids.netease_mpay__exchange_rate);
        loadingText = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_channel_balance_loading);

        // A known balance is shown as title, then value, then unit; for example, a balance of "30"
        // is placed between the two resource strings.
        if(prepayBalance != null) {
            balanceText.setText(resources.getString(ResourceIds.StringIds.netease_mpay__prepay_balance_title) + prepayBalance + resources.getString(ResourceIds.StringIds.netease_mpay__channel_by_ecard_balance_unit));
            exchangeRateView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        }else {
            // Balance unknown: query it in the background
            new RequestTask(activity, gameId, channelKey, StringDecoder.decode(""), this).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 102 is ignored for every request, and 6 ends the payment as failed no matter
        // which request returned.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 102) {
            return;
        }
        if(resultCode == 6) {
            new PayResultHelper(activity).finishWithFailure();
            return;
        }
        // Request code 1 forwards the order, ids, the result code and one extra from the returned
        // data into a second screen started with code 3, so that screen's result comes back
        // through the case 3 branch.
        Intent next = null;
        switch(requestCode) {
            case 1: {
                Bundle args = new Bundle();
                args.putSerializable(StringDecoder.decode(""), orderInfo);
                args.putString(StringDecoder.decode(""), gameId);
                args.putString(StringDecoder.decode(""), channelKey);
                args.putInt(StringDecoder.decode(""), resultCode);
                args.putString(StringDecoder.decode(""), data.getStringExtra(StringDecoder.decode("")));
                next = MpayActivity.getLaunchIntent(activity, StringDecoder.decode(""), args);
                activity.startActivityForResult(next, 3);
                break;
            }
            // Codes 2 and 3 are handled the same way: result 100 refreshes the balance and any
            // other result closes this page with 101. Request codes other than 1, 2 and 3 do
            // nothing here.
            case 2:
            case 3: {
                switch(resultCode) {
                    case 100: {
                        // Reset first so that missing data, or data without the balance extra,
                        // falls back to a new background query instead of showing a stale value.
                        prepayBalance = null;
                        if(data != null) {
                            prepayBalance = data.getStringExtra(StringDecoder.decode(""));
                        }
                        if(prepayBalance != null) {
                            balanceText.setText(resources.getString(ResourceIds.StringIds.netease_mpay__prepay_balance_title) + prepayBalance + resources.getString(ResourceIds.StringIds.netease_mpay__channel_by_ecard_balance_unit));
                            exchangeRateView.setVisibility(View.VISIBLE);
                            loadingText.setVisibility(View.GONE);
                        }else {
                            new RequestTask(activity, gameId, channelKey, StringDecoder.decode(""), this).execute();
                        }
                        break;
                    }
                    default: {
                        finishWithResult(101);
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A finishing activity is left alone so its layout is not rebuilt.
        if(activity.isFinishing()) {
            return;
        }
        boolean landscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        // On a real change the layout is inflated again, then the grid and the account views are
        // rebuilt in that order; if no balance is known, initAccountViews starts a new query.
        if(this.landscape != landscape) {
            this.landscape = landscape;
            activity.setContentView(ResourceIds.LayoutIds.netease_mpay__recharge_channel_selector);
            showChannelOptions(channelConfig);
            initAccountViews();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // resources is set here as well as in onCreate, before the superclass restore runs.
        resources = activity.getResources();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResult(Integer result) {
        // Results that arrive after the activity started finishing are dropped.
        if(!activity.isFinishing()) {
            // A non-null result is shown and also stored as text, for example 30 becomes "30", so
            // that later clicks pass it on. A null result keeps the loading view but swaps its
            // text for the unknown-balance message.
            if(result != null) {
                balanceText.setText(resources.getString(ResourceIds.StringIds.netease_mpay__prepay_balance_title) + result + resources.getString(ResourceIds.StringIds.netease_mpay__channel_by_ecard_balance_unit));
                prepayBalance = String.valueOf(result);
                balanceText.setVisibility(View.VISIBLE);
                exchangeRateView.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
            } else {
                loadingText.setText(ResourceIds.StringIds.netease_mpay__prepay_balance_loading_unkonw);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resources must be set before initTitle, which reads the title string from it.
        resources = activity.getResources();
        initTitle();
        // Starts empty and is the base that each analytics string and click signature is
        // concatenated onto.
        extraData = "";
        Intent intent = activity.getIntent();
        // With no intent nothing is read and no layout is set.
        if(intent != null) {
            orderInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
            if(orderInfo != null) {
                PayHelper.setOrientation(activity, orderInfo.code);
            }
            // Recorded as the baseline that onConfigurationChanged compares against.
            landscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
            gameId = intent.getStringExtra(StringDecoder.decode(""));
            channelKey = intent.getStringExtra(StringDecoder.decode(""));
            prepayBalance = intent.getStringExtra(StringDecoder.decode(""));
            currentChannel = intent.getStringExtra(StringDecoder.decode(""));
            activity.setContentView(ResourceIds.LayoutIds.netease_mpay__recharge_channel_selector);
            channelManager = new LocalStore(activity, gameId);
            channelInfo = channelManager.getEntryForMode(channelKey);
            // Grid, stats report and account views are set up only for an entry that exists, is
            // enabled and has autoLogin; otherwise the layout stays empty and channelConfig stays
            // null.
            if(channelInfo != null && channelInfo.enabled && channelInfo.autoLogin) {
                channelConfig = channelManager.getSettings();
                // The analytics event is sent only when the stored settings enable it.
                if (channelConfig.analyticsEnabled) {
                    AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithTwoValues(activity, channelConfig.channel,
                            channelInfo.name, channelInfo.account, channelInfo.type, StringDecoder.decode(""), AnalyticsTracker.concat(extraData, StringDecoder.decode("")));
                }
                showChannelOptions(channelConfig);
                ChannelStatsReporter.getInstance(activity, gameId).report(activity, gameId);

                initAccountViews();
            }
        }
    }

    /**
     * Data for one grid cell; enabled false greys the cell with a mask, and a discount strictly
     * between 0 and 1 shows a discount badge.
     */
    class ChannelOption {
        public String channelType;
        public boolean hot;
        public boolean enabled;
        public String negativeTip;
        public double discount = 1.0d;

        /**
         * Shortcut for an enabled option with no negative tip.
         */
        public ChannelOption(String channelType, boolean hot, double discount) {
            this(channelType, hot, true, null, discount);
        }

        public ChannelOption(String channelType, boolean hot, boolean enabled, String negativeTip, double discount) {
            this.channelType = channelType;
            this.hot = hot;
            this.enabled = enabled;
            this.negativeTip = negativeTip;
            this.discount = discount;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Result 0 is set before finishing, and returning true marks the back press as handled.
        finishWithResult(0);
        return true;
    }

    @Override
    public boolean onCancel() {
        // Cancelling ends the page the same way as a back press, after the superclass handling.
        super.onCancel();
        finishWithResult(0);
        return true;
    }

    /**
     * One instance is bound to each cell in getView and carries that cell's option.
     */
    private class OptionClickListener extends ViewUtils.SafeClickListener {
        ChannelOption option;
        public OptionClickListener(ChannelOption option) {
            this.option = option;
        }

        /**
         * Maps a channel type to its code through five equality checks; a type that matches none
         * gives an empty string.
         */
        private String toChannelCode(String channelType) {
            String result = "";
            if(channelType.equals(StringDecoder.decode(""))) {
                result = StringDecoder.decode("");
            }else if(channelType.equals(StringDecoder.decode(""))) {
                result = StringDecoder.decode("");
            }else if(channelType.equals(StringDecoder.decode(""))) {
                result = StringDecoder.decode("");
            }else if(channelType.equals(StringDecoder.decode(""))) {
                result = StringDecoder.decode("");
            }else if(channelType.equals(StringDecoder.decode(""))) {
                result = StringDecoder.decode("");
            }
            return result;
        }

        /**
         * Joins extraData with a fixed string, then with the channel code, the same base used for
         * the analytics events.
         */
        private String buildSignature(String channelType) {
            return AnalyticsTracker.concat(
                    AnalyticsTracker.concat(extraData, StringDecoder.decode("")),
                    toChannelCode(channelType));
        }

        @Override
        protected void onSafeClick(View v) {
            Intent next;
            int requestCode;
            Bundle args = new Bundle();
            args.putSerializable(StringDecoder.decode(""), orderInfo);
            args.putString(StringDecoder.decode(""), gameId);
            args.putString(StringDecoder.decode(""), channelKey);
            args.putString(StringDecoder.decode(""), buildSignature(option.channelType));
            args.putString(StringDecoder.decode(""), option.channelType);
            args.putDouble(StringDecoder.decode(""), option.discount);
            args.putBoolean(StringDecoder.decode(""), true);

            // A fresh LocalStore is read at click time, so the stored blob and entry token are the
            // current ones.
            LocalStore channelManager = new LocalStore(activity, gameId);
            LocalStore.EncryptedBlob token = channelManager.getEncryptedBlob();
            // When the blob or the entry is missing, its key is simply left out of the Bundle.
            if(token != null) {
                args.putString(StringDecoder.decode(""), token.label);
            }

            LocalStore.StoredEntry entry = channelManager.getEntryForMode(channelKey);
            if(entry != null) {
                args.putString(StringDecoder.decode(""), entry.token);
            }

            // The balance is passed on as it stands, or as null while it is still unknown or was
            // cleared by onStart.
            args.putString(StringDecoder.decode(""),
                    prepayBalance != null ? String.valueOf(prepayBalance) : null);
            // One channel type goes through request code 1, whose result is chained into a code 3
            // launch; every other type uses code 2.
            if(option.channelType.equals(StringDecoder.decode(""))) {
                args.putString(StringDecoder.decode(""),
                        prepayBalance != null ? String.valueOf(prepayBalance) : null);
                next = MpayActivity.getLaunchIntent(activity, StringDecoder.decode(""), args);
                requestCode = 1;
            }else {
                next = MpayActivity.getLaunchIntent(activity, StringDecoder.decode(""), args);
                requestCode = 2;
            }

            // The click event is sent only when analytics is enabled in the stored settings.
            if(channelConfig.analyticsEnabled) {
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlag(activity, channelConfig.channel,
                        channelInfo.name, channelInfo.account, channelInfo.type, StringDecoder.decode(""), toChannelCode(option.channelType),
                        AnalyticsTracker.concat(extraData, StringDecoder.decode("")), true);
            }

            activity.startActivityForResult(next, requestCode);
        }
    }

    /**
     * Holds ChannelOption items in a raw list; item ids are just positions.
     */
    public class ChannelOptionAdapter extends BaseAdapter {
        private Context context;
        private ArrayList options;

        public ChannelOptionAdapter(Context c, ArrayList options) {
            this.context = c;
            this.options = options;
        }
    
        @Override
        public int getCount() {
            return options.size();
        }
    
        @Override
        public Object getItem(int position) {
            return options.get(position);
        }
    
        @Override
        public long getItemId(int position) {
            return position;
        }
    
        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            ChannelOption option = (ChannelOption)options.get(position);
            View view = convertView;
            // Cells are reused, so every piece of visible state below is set on each call rather
            // than only when a cell is first inflated.
            if(view == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(StringDecoder.decode(""));
                view = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__channel_option, parent, false);
            }
            ImageView logo = (ImageView)view.findViewById(ResourceIds.Ids.netease_mpay__channel_option_logo);
            TextView title = (TextView)view.findViewById(ResourceIds.Ids.netease_mpay__channel_option_title);
            TextView hot = (TextView)view.findViewById(ResourceIds.Ids.netease_mpay__channel_hot);
            TextView negativeTip = (TextView)view.findViewById(ResourceIds.Ids.netease_mpay__channel_negative_tip);
            // A null channel type hides the logo and title; a type matching none of the five
            // checks keeps whatever a reused cell showed before.
            if(option.channelType == null) {
                logo.setVisibility(View.INVISIBLE);
                title.setVisibility(View.INVISIBLE);
            } else if(option.channelType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_epay);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_epay);
            } else if(option.channelType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_alipay);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_alipay);
            } else if(option.channelType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_ecard);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_ecard);
            } else if(option.channelType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_uppay);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_uppay);
            } else if(option.channelType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_mcard);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_mcard);
            }

            // A new listener is set on each bind, which replaces the one a reused cell held for
            // its previous option.
            view.setOnClickListener(new OptionClickListener(option));
            view.setEnabled(option.enabled);
            // The mask covers a disabled cell and is hidden for an enabled one.
            view.findViewById(ResourceIds.Ids.netease_mpay__option_mask).setVisibility(option.enabled ? View.GONE
                    : View.VISIBLE);
            if(option.negativeTip != null) {
                negativeTip.setText(option.negativeTip);
                negativeTip.setVisibility(View.VISIBLE);
            }else {
                negativeTip.setVisibility(View.GONE);
            }
            
            String hotText = context.getResources().getString(ResourceIds.StringIds.netease_mpay__channel_hot);
            // The hot badge needs both the hot flag and an enabled option.
            boolean showHot = option.hot && option.enabled;
            // A discount between 0 and 1 replaces the "hot" badge with the discount text
            if(option.discount < 1.0d && option.discount > 0.0D) {
                // The discount is scaled by ten before formatting, for example 0.8 becomes 8.0 and
                // is then followed by the discount suffix. The badge is then shown even for a
                // disabled option.
                hotText = new DecimalFormat(StringDecoder.decode("")).format((option.discount * 10.0d)) +  context.getResources().getString(ResourceIds.StringIds.netease_mpay__epay_discount);
               showHot = true;
            } 
            hot.setText(hotText);
            hot.setVisibility(showHot ? View.VISIBLE : View.GONE);
           
            // Only the first column and the first row draw the outer grid borders
            View vl = view.findViewById(ResourceIds.Ids.netease_mpay__option_border_left);
            // With columnCount 2, positions 0, 2 and 4 draw a left border, and positions 0 and 1
            // draw a top border.
            vl.setVisibility(position % columnCount == 0 ? View.VISIBLE : View.INVISIBLE);
            View vt = view.findViewById(ResourceIds.Ids.netease_mpay__option_border_top);
            vt.setVisibility(position < columnCount ? View.VISIBLE
                    : View.INVISIBLE);

            return view;
        }
    }

    @Override
    public void onStart() {
        // Clearing the balance puts the page into its loading state; onResult later makes the
        // balance visible again.
        prepayBalance = null;
        loadingText.setVisibility(View.VISIBLE);
        balanceText.setVisibility(View.GONE);
        exchangeRateView.setVisibility(View.GONE);
    }
}
