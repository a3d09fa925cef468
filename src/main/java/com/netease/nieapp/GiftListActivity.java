/*
 * Shows a two-page gift screen with a draggable credit badge. The pages are two GiftFragment
 * instances in a ViewPager, given "type" 1 and 2, under a row of inflated tab headers. Tapping a
 * header only moves the pager, and the pager's page-change callback restyles the headers, so
 * swipes and taps both go through selectTab. On each resume a logged-in user's credit is fetched,
 * and the badge, hidden until then, shows the value. Sharing is a round trip through
 * ShareActivity: the text given to startShare waits in shareText until handleOtherResult passes it
 * to ShareHelper.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.ShareContent;
import util.ToastUtil;

import com.netease.nieapp.common.BaseFragmentActivity;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.common.ShareListener;
import com.netease.nieapp.common.TabPagerAdapter;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;
import com.netease.nieapp.widget.DragTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包活动
 */
public class GiftListActivity extends BaseFragmentActivity implements ShareListener {

    /**
     * Request code that lets handleOtherResult recognise the result coming back from
     * ShareActivity.
     */
    private static final int REQUEST_SHARE = 1;
    private ViewPager viewPager;
    /**
     * Pages in tab order, so fragment i belongs to header i.
     */
    private List fragments;
    /**
     * Index of the highlighted header; -1 means none yet, so the first selectTab has nothing to
     * unhighlight.
     */
    private int selectedTab = -1;
    private LinearLayout tabArea;
    /**
     * Parallel arrays of length tabCount, indexed by tab position and filled in initTabs.
     */
    private View[] tabViews;
    private TextView[] tabTitles;
    private View[] tabIndicators;
    private int tabCount;
    private View jifenView;
    private TextView jifenValueText;
    /**
     * Text from the latest startShare call, kept until the share result arrives.
     */
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_list);

        setTitleText("礼包专区");
        // The info button opens the rules page in RulePageWebviewActivity, passing the title and
        // url as extras.
        setRightImageButton(R.drawable.info_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), RulePageWebviewActivity.class);
                intent.putExtra("title", "规则");
                intent.putExtra("url", "http://site.example/apprule/4syjf.html");
                startActivity(intent);
            }
        });

        initTabs();
        initJifen();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetched on every resume, so the badge is refreshed whenever the screen comes back to the
        // front; jifenValueText and jifenView are already bound by initJifen in onCreate.
        loadCredit();
    }

    private void initTabs() {
        tabArea = (LinearLayout) findViewById(R.id.tab_area);

        // The tab names and fragments built below must match this count.
        tabCount = 2;
        tabViews = new View[tabCount];
        tabTitles = new TextView[tabCount];
        tabIndicators = new View[tabCount];

        String[] tabNames = new String[tabCount];
        // The names are padded on both sides with full-width spaces.
        tabNames[0] = "　礼包　";
        tabNames[1] = "　内测　";
        for (int i = 0; i < tabCount; i++) {
            // Inflated against tabArea for its layout params but not attached (false); it is added
            // explicitly with addView below.
            LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_item, tabArea, false);
            tabViews[i] = v;
            tabTitles[i] = (TextView) v.findViewById(R.id.text);
            tabTitles[i].setText(tabNames[i]);
            tabIndicators[i] = v.findViewById(R.id.indicator);
            tabArea.addView(v);
        }

        fragments = new ArrayList();

        Fragment f0 = new GiftFragment();
        Bundle b0 = new Bundle();
        // The "type" argument is the only thing that tells the two GiftFragment pages apart.
        b0.putInt("type", 1);
        f0.setArguments(b0);
        fragments.add(f0);

        Fragment f1 = new GiftFragment();
        Bundle b1 = new Bundle();
        b1.putInt("type", 2);
        f1.setArguments(b1);
        fragments.add(f1);

        // Highlights the first header before the pager exists, matching the pager's starting item
        // 0.
        selectTab(0);
        selectedTab = 0;

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter is handed the pager and fragments, and only its page-change callback is kept
        // here; that callback keeps the headers in sync for swipes and taps alike.
        new TabPagerAdapter(getSupportFragmentManager(), viewPager, fragments).setPageChangeListener(new TabPagerAdapter.PageChangeListener() {
            @Override
            public void onPageSelected(final int i) {
                selectTab(i);
            }
        });

        for (int i = 0; i < tabCount; i++) {
            // Each listener captures its own index, and a click only changes the pager item; the
            // highlight then follows through onPageSelected.
            tabViews[i].setOnClickListener(new TabClickListener(i));
        }
    }

    private void initJifen() {
        jifenView = findViewById(R.id.jifen_view);
        jifenValueText = (TextView) findViewById(R.id.jifen_value);
        jifenView.setOnTouchListener(new DragTouchListener(this, jifenView));
        // Kept invisible until the first successful credit response.
        jifenView.setVisibility(View.INVISIBLE);
    }

    private class TabClickListener implements View.OnClickListener {

        private int tabIndex;

        public TabClickListener(final int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(final View view) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * Unhighlights the previous tab if it is in range, then highlights the new one. newTabIndex is
     * used without a check, so it must be in 0..tabCount-1. Example: going from 0 to 1, header 0
     * gets the tab_unselected color and a hidden indicator, and header 1 gets tab_selected with
     * its indicator visible.
     */
    private void selectTab(final int newTabIndex) {
        if (selectedTab >= 0 && selectedTab < tabCount) {
            tabTitles[selectedTab].setTextColor(getResources().getColor(R.color.tab_unselected));
            tabIndicators[selectedTab].setVisibility(View.INVISIBLE);
        }

        tabTitles[newTabIndex].setTextColor(getResources().getColor(R.color.tab_selected));
        tabIndicators[newTabIndex].setVisibility(View.VISIBLE);

        selectedTab = newTabIndex;
    }

    public void loadCredit() {
        // When the user is logged out no request is made, and the badge keeps its current state.
        if (NieApp.isLoggedIn) {
            JsonResponseHandler handler = new GiftCreditCallback(this);
            handler.prepare();
            NetworkRequest.get("http://user.site.example/user/info", null, handler);
        }
    }

    @Override
    public void startShare(final String text) {
        // Saved because handleOtherResult reads only the share_info extra from the returned
        // intent; it combines that with this text.
        shareText = text;
        Intent intent = new Intent(this, ShareActivity.class);
        startActivityForResult(intent, REQUEST_SHARE);
        // Passing 0, 0 switches screens without a transition animation.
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

    private class GiftCreditCallback extends JsonResponseHandler {

        public GiftCreditCallback(final Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(final JSONObject response) {
            int credit;

            try {
                // If "credit" is missing or not an integer, a toast is shown and the badge is left
                // as it was.
                credit = response.getInt("credit");
            } catch (JSONException e) {
                ToastUtil.show(getBaseContext(), "参数解析错误");
                return;
            }

            // Appending to an empty string turns the number into decimal text, e.g. 120 becomes
            // "120".
            jifenValueText.setText(credit + "");
            jifenView.setVisibility(View.VISIBLE);
        }
    }
}
