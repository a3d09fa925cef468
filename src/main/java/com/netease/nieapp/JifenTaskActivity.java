/*
 * Builds a screen with three fixed tabs over a ViewPager of three task fragments, and keeps the
 * tab strip and the pager in step. onCreate inflates one tab_item view per title into the tab
 * area. It creates the fragments in the same order and hands them, with the pager, to
 * TabPagerAdapter. Tab taps only move the pager, and the adapter's page-change callback calls
 * selectTab, so the highlight held in selectedTab is updated in one place. A header button opens
 * the rules page in RulePageWebviewActivity.
 */
package com.netease.nieapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.common.BaseFragmentActivity;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.common.TabPagerAdapter;
import com.netease.nieapp.common.TabPagerAdapter.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class JifenTaskActivity extends BaseFragmentActivity {
    private LinearLayout tabArea;
    private ViewPager viewPager;
    private List fragments;           // list of Fragment
    private int tabCount;
    private View[] tabViews;
    private TextView[] tabTitles;
    private View[] tabIndicators;
    /**
     * Index of the highlighted tab. -1 means none yet, which lets the first selectTab call skip
     * the un-highlight step.
     */
    private int selectedTab = -1;
    
    /**
     * Counts onResume calls over this instance's life, including the first one after onCreate, and
     * is read through getResumeCount.
     */
    private int resumeCount = 0;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_jifen_task);
        
        this.setTitleText("积分任务");
        
        this.setRightImageButton(R.drawable.info_btn_selector, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), RulePageWebviewActivity.class);
                i.putExtra("title", "规则");
                i.putExtra("url", "http://rules.example/apprule/3hdjf.html");
                startActivity(i);
            }
        });
        
        this.tabArea = (LinearLayout) this.findViewById(R.id.tab_area);

        // Titles, tab views and fragments are all indexed by tab position, so this count must
        // match the three titles and the three fragments below.
        this.tabCount = 3;  // fixed 3 tabs
        this.tabViews = new View[this.tabCount];
        this.tabTitles = new TextView[this.tabCount];
        this.tabIndicators = new View[this.tabCount];
        
        String[] titles = new String[this.tabCount];
        titles[0] = "　下载　";
        titles[1] = "　分享　";
        titles[2] = "　其他　";
        
        for (int i = 0; i < this.tabCount; i++) {
            // Inflated with the tab area as parent but not attached (false), so the layout params
            // suit the LinearLayout. addView attaches the tab afterwards.
            LinearLayout v = (LinearLayout) this.getLayoutInflater().inflate(R.layout.tab_item, this.tabArea, false);
            this.tabViews[i] = v;
            this.tabTitles[i] = (TextView) v.findViewById(R.id.text);
            this.tabTitles[i].setText(titles[i]);
            this.tabIndicators[i] = v.findViewById(R.id.indicator);
            this.tabArea.addView(v);
        }
        
        // Fragment order must match title order, because the pager position is used directly as
        // the tab index in selectTab.
        this.fragments = new ArrayList();
        this.fragments.add(new DownloadTaskFragment());
        this.fragments.add(new ShareTaskFragment());
        this.fragments.add(new OtherTaskFragment());
        
        // Highlights the first tab before the pager is wired up. The pager starts at page 0, so
        // the two agree.
        this.selectTab(0);
        this.selectedTab = 0;

        this.viewPager = (ViewPager)this.findViewById(R.id.view_pager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), this.viewPager, this.fragments);
        // Swipes reach selectTab through this callback. Tab taps only call setCurrentItem, so the
        // highlight after a tap depends on this callback as well.
        pagerAdapter.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        
        for (int i = 0; i < this.tabCount; i++) {
            this.tabViews[i].setOnClickListener(new JifenTaskTabListener(i));
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        this.resumeCount++;
        NieApp.onActivityResumed(this);
    }
    
    /**
     * Resets the previous tab's title colour and hides its indicator, then colours the new tab and
     * shows its indicator. position must lie within 0..tabCount-1, because the bounds check guards
     * only the old index, such as the initial -1.
     */
    private void selectTab(int position) {
        if (this.selectedTab >= 0 && this.selectedTab < this.tabCount) {
            this.tabTitles[this.selectedTab].setTextColor(this.getResources().getColor(R.color.tab_unselected));
            this.tabIndicators[this.selectedTab].setVisibility(View.INVISIBLE);
        }
        this.tabTitles[position].setTextColor(this.getResources().getColor(R.color.tab_selected));
        this.tabIndicators[position].setVisibility(View.VISIBLE);
        this.selectedTab = position;
    }
    
    
    /**
     * Click listener bound to one fixed tab index. It changes only the pager page and leaves
     * highlighting to the page-change callback.
     */
    private class JifenTaskTabListener implements OnClickListener {
        private int position;
        
        public JifenTaskTabListener(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }
    
    public int getResumeCount() {
        return this.resumeCount;
    }
    
}
