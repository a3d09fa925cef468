/*
 * Lists the gifts the user can exchange, fetched page by page into a pull-to-refresh list, with a
 * draggable credit badge. Pulling down reloads page 1 and pulling up asks for page+1; each
 * response replaces or extends the items. Every page request ends in updateViews, which picks one
 * of the list, a loading view, a tap-to-retry view, a no-gift view or a not-enough-credit view. In
 * onCreate the cheapest gift is read from the cached file cheapest_gift.json. Each credit response
 * after a resume then shows that gift with the missing credit if its price is above the balance.
 * The get-credit button closes with result code 1003, and sharing is a round trip through
 * ShareActivity.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import model.Gift;
import model.ShareContent;
import util.CacheUtil;
import util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.common.ItemAdapter;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.common.ShareListener;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;
import com.netease.nieapp.widget.DragTouchListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我能兑换
 */
public class ICanExchangeActivity extends BaseActivity implements ShareListener {

    private static final int REQUEST_SHARE = 1;
    private PullToRefreshListView refreshList;
    private ListView listView;
    /**
     * Backing list handed to ItemAdapter; appendItems changes it in place, so notifyDataSetChanged
     * in updateViews is enough to show the new rows.
     */
    private List items;
    private BaseAdapter adapter = null;
    private View loadingView;
    private View clickToLoadView;
    private View noGiftView;
    private View notEnoughCreditView;
    private Button getCreditButton;
    private TextView needCreditText;
    private ImageView iconImage;
    private TextView gameNameText;
    private TextView giftNameText;
    private TextView giftPriceText;
    private ImageView timeLimitedIcon;
    private ImageView levelLimitedIcon;
    private ImageView numberLimitedIcon;
    private View cheapestGiftArea;
    private View cheapestGiftView;
    /**
     * Null when the cached item_list is empty, and it stays null if the file cannot be read or
     * parsed.
     */
    private Gift cheapestGift;
    private View jifenView;
    private TextView jifenValueText;
    /**
     * Set after the first successful page response; updateViews uses it to tell an empty result
     * apart from a load that never succeeded.
     */
    private boolean loaded = false;
    /**
     * Last page applied successfully. Pull-up asks for page+1, so while this is still 0 it asks
     * for page 1.
     */
    private int page = 0;
    /**
     * Balance from the latest credit response, compared with cheapestGift.price in
     * bindCheapestGift.
     */
    private int credit;
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_exchange);

        setTitleText("我能兑换");
        setRightImageButton(R.drawable.info_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), RulePageWebviewActivity.class);
                intent.putExtra("title", "规则");
                intent.putExtra("url", "http://site.example/apprule/4syjf.html");
                startActivity(intent);
            }
        });

        initViews();

        // Read synchronously here, before onResume starts the credit request, so cheapestGift is
        // already set when the credit callback checks it.
        loadCheapestGift();

        // setupList has to run before the first load, because it creates items and the adapter
        // that the page callbacks use.
        setupList();
        loadPage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadCredit();
    }

    private void initViews() {
        refreshList = (PullToRefreshListView) findViewById(R.id.can_exchange_list);
        listView = refreshList.getRefreshableView();
        loadingView = findViewById(R.id.in_loading);
        clickToLoadView = findViewById(R.id.click_to_load);
        noGiftView = findViewById(R.id.no_gift);
        notEnoughCreditView = findViewById(R.id.not_enough_credit);
        getCreditButton = (Button) findViewById(R.id.get_credit_btn);
        needCreditText = (TextView) findViewById(R.id.need_credit);
        iconImage = (ImageView) findViewById(R.id.icon_image);
        gameNameText = (TextView) findViewById(R.id.game_name);
        giftNameText = (TextView) findViewById(R.id.gift_name);
        giftPriceText = (TextView) findViewById(R.id.gift_price);
        timeLimitedIcon = (ImageView) findViewById(R.id.time_limited);
        levelLimitedIcon = (ImageView) findViewById(R.id.level_limited);
        numberLimitedIcon = (ImageView) findViewById(R.id.number_limited);
        cheapestGiftArea = findViewById(R.id.cheapest_gift_area);
        cheapestGiftView = findViewById(R.id.cheapest_gift);
        jifenView = findViewById(R.id.jifen_view);
        jifenValueText = (TextView) findViewById(R.id.jifen_value);
    }

    private void setupList() {
        // Starts with only the loading view showing; updateViews switches views when the first
        // request finishes.
        loadingView.setVisibility(View.VISIBLE);
        refreshList.setVisibility(View.GONE);
        clickToLoadView.setVisibility(View.GONE);
        noGiftView.setVisibility(View.GONE);
        notEnoughCreditView.setVisibility(View.GONE);
        jifenView.setVisibility(View.GONE);

        // 设置适配器
        items = new ArrayList();
        adapter = new ItemAdapter(this, items);

        // BOTH turns on both the pull-down and the pull-up gestures.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2 <ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase <ListView> refreshView) {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase <ListView> refreshView) {
                // Example: after page 2 has been applied, pulling up requests page 3.
                loadPage(page + 1);
            }
        });

        setupClickToLoad();

        getCreditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hands result code 1003 back to the launching activity and closes without a
                // transition animation.
                setResult(1003);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    private void loadCheapestGift() {
        String jsonString;

        try {
            jsonString = CacheUtil.readFile("cheapest_gift.json", this);
        } catch (IOException e) {
            // On a read failure a toast is shown and cheapestGift stays null, so the gift area is
            // never bound.
            ToastUtil.show(this, "读取礼包信息失败");
            return;
        }

        try {
            JSONObject response = new JSONObject(jsonString);
            JSONArray itemList = response.getJSONArray("item_list");
            // An empty item_list means there is no cheapest gift; otherwise only the first element
            // is used.
            if (itemList.length() == 0) {
                cheapestGift = null;
            } else {
                cheapestGift = GiftFragment.parseGift(itemList.getJSONObject(0));
            }
        } catch (JSONException e) {
            // A parse failure leaves cheapestGift at its previous value, which is null on the
            // first call.
            ToastUtil.show(this, "解析礼包信息失败");
        }
    }

    private void setupClickToLoad() {
        clickToLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Puts the screen back in the loading state and retries from page 1.
                clickToLoadView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                noGiftView.setVisibility(View.GONE);
                notEnoughCreditView.setVisibility(View.GONE);
                refreshList.setVisibility(View.GONE);
                loadPage(1);
            }
        });
    }

    public void loadCredit() {
        if (NieApp.isLoggedIn) {
            // A new drag listener is attached on every logged-in call and replaces the earlier
            // one; while the user is logged out nothing is attached or requested.
            jifenView.setOnTouchListener(new DragTouchListener(this, jifenView));

            JsonResponseHandler handler = new ICanExchangeCreditCallback(this);
            handler.prepare();
            NetworkRequest.get("http://user.site.example/user/info", null, handler);
        }
    }

    private class ICanExchangeCreditCallback extends JsonResponseHandler {

        public ICanExchangeCreditCallback(final Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(final JSONObject response) {
            int c;

            try {
                // If parsing fails, credit, the badge and the cheapest-gift area are all left
                // unchanged.
                c = response.getInt("credit");
            } catch (JSONException e) {
                ToastUtil.show(getBaseContext(), "参数解析错误");
                return;
            }

            credit = c;
            jifenValueText.setText(credit + "");
            jifenView.setVisibility(View.VISIBLE);

            // bindCheapestGift itself decides whether the gift area is shown, so it is rechecked
            // against each new balance.
            if (cheapestGift != null) {
                bindCheapestGift();
            }
        }
    }

    private void loadPage(final int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(pageIndex));
        // Each request gets its own callback holding pageIndex, so every response is applied to
        // the page it asked for.
        NetworkRequest.get("http://user.site.example/user/item/can", params, new ItemListCallback(this, pageIndex));
    }

    private class ItemListCallback extends JsonResponseHandler {

        /**
         * Shadows the activity's page field; it is copied there only after a successful parse.
         */
        private int page;

        public ItemListCallback(final Activity activity, final int page) {
            super(activity);
            this.page = page;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Shows the refresh indicator for loads not started by a pull gesture, such as the
            // first load and the tap-to-load retry.
            refreshList.setRefreshing(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            refreshList.onRefreshComplete();
            // Runs after success and failure alike, so the visible view is chosen again after
            // every request; a failure before any success leads to the tap-to-load view.
            updateViews();
        }

        @Override
        public void onSuccess(final JSONObject response) {
            // 参数解析
            JSONArray giftList;
            try {
                giftList = response.getJSONArray("item_list");

                // If this throws, neither the page number nor the loaded flag changes.
                appendItems(giftList, page);
                ICanExchangeActivity.this.page = page;
                loaded = true;

                if (page == 1) {
                    // The last-updated label changes only on a full reload from page 1.
                    String dateString = DateUtils.formatDateTime(ICanExchangeActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                    refreshList.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间: " + dateString);
                }
            } catch (JSONException e) {
                ToastUtil.show(getBaseContext(), "礼包数据错误");
            }
        }
    }

    private void appendItems(final JSONArray array, final int page) throws JSONException {
        // An empty page 1 empties the list; an empty later page changes nothing.
        if (array.length() == 0) {
            if (page == 1) {
                items.clear();
            }
            return;
        }

        // Parsed into a temporary list first, so a JSONException from parseGift leaves the items
        // untouched.
        List item = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            item.add(GiftFragment.parseGift(array.getJSONObject(i)));
        }

        // Page 1 replaces the list and later pages append to it; e.g. 10 items on page 1 and then
        // 10 on page 2 gives 20 rows.
        if (page == 1) {
            items.clear();
            items.addAll(item);
        } else {
            items.addAll(item);
        }
    }

    private void updateViews() {
        adapter.notifyDataSetChanged();

        // Any items show the list; an empty list after a successful load shows the no-gift or the
        // not-enough-credit view depending on cheapestGift; an empty list before any success shows
        // the tap-to-load view.
        if (items.size() > 0) {
            refreshList.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            clickToLoadView.setVisibility(View.GONE);
            noGiftView.setVisibility(View.GONE);
            notEnoughCreditView.setVisibility(View.GONE);
        } else if (loaded) {
            if (cheapestGift == null) {
                refreshList.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                clickToLoadView.setVisibility(View.GONE);
                noGiftView.setVisibility(View.VISIBLE);
                notEnoughCreditView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.GONE);
                refreshList.setVisibility(View.GONE);
                noGiftView.setVisibility(View.GONE);
                clickToLoadView.setVisibility(View.GONE);
                // Chosen when the list is empty but a cheapest gift is known; the gift area inside
                // it is shown or hidden by bindCheapestGift.
                notEnoughCreditView.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            refreshList.setVisibility(View.GONE);
            noGiftView.setVisibility(View.GONE);
            clickToLoadView.setVisibility(View.VISIBLE);
            notEnoughCreditView.setVisibility(View.GONE);
        }
    }

    private void bindCheapestGift() {
        // Example: with a price of 500 and a credit of 320, 180 is shown as the credit still
        // needed. When the price is at or below the credit, the area is hidden.
        if (cheapestGift.price > credit) {
            int needCredit = cheapestGift.price - credit;
            needCreditText.setText(needCredit + "");

            ImageLoader.getInstance().displayImage(cheapestGift.iconUrl, iconImage);

            gameNameText.setText(cheapestGift.gameName);
            giftNameText.setText(cheapestGift.name);
            giftPriceText.setText(cheapestGift.price + "");

            // The time-limit icon is hidden when timeLimit is null, empty or the literal text
            // "null".
            if (cheapestGift.timeLimit == null || cheapestGift.timeLimit.equals("") || cheapestGift.timeLimit.equals("null")) {
                timeLimitedIcon.setVisibility(View.GONE);
            } else {
                timeLimitedIcon.setVisibility(View.VISIBLE);
            }
            if (cheapestGift.levelLimit > 0) {
                levelLimitedIcon.setVisibility(View.VISIBLE);
            } else {
                levelLimitedIcon.setVisibility(View.GONE);
            }
            if (cheapestGift.numberLimited) {
                numberLimitedIcon.setVisibility(View.VISIBLE);
            } else {
                numberLimitedIcon.setVisibility(View.GONE);
            }

            // The listener reads cheapestGift when clicked and opens GiftDetailActivity with its
            // id in the "id" extra.
            cheapestGiftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(getBaseContext(), GiftDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("id", cheapestGift.id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            cheapestGiftArea.setVisibility(View.VISIBLE);
        } else {
            cheapestGiftArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void startShare(final String text) {
        // Kept because handleOtherResult reads only the share_info extra and needs this text
        // alongside it.
        shareText = text;
        Intent intent = new Intent(this, ShareActivity.class);
        startActivityForResult(intent, REQUEST_SHARE);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void handleOtherResult(final int requestCode, final int resultCode, final Intent data) {
        // Only an OK result for the share request triggers sharing; a cancelled share does
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SHARE) {
                final ShareContent shareContent = (ShareContent) data.getSerializableExtra("share_info");
                ShareHelper.share(this, shareContent, null, shareText, "http://site.example");
            }
        }
    }
}
