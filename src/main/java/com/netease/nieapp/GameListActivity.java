/*
 * Shows a two-tab game list, with mobile games on the first tab and PC games on the second, each
 * page a fragment in a ViewPager. onCreate inflates one tab item per name and creates the matching
 * fragments in the same order. It links tabs and pager both ways: tapping a tab item moves the
 * pager, and TabPagerAdapter's page-selected callback calls selectTab. selectedTab holds the
 * highlighted index that selectTab resets on the next change.
 */
package com.netease.nieapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.common.BaseFragmentActivity;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.common.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends BaseFragmentActivity{
	private LinearLayout tabArea;
	private ViewPager viewPager;
	
	private List fragments;
	private View[] tabViews;	
	private TextView[] tabTitles;
	private View[] tabIndicators;
	private int tabCount;
	private int selectedTab = -1;
	
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        setTitleText("游戏列表");
        
		tabArea = (LinearLayout) findViewById(R.id.tab_area);
		
		// tabCount sizes all three tab arrays and must match both the two names and the two
		// fragments added below, since tab i selects page i.
		tabCount = 2;
		tabViews = new View[tabCount];
		tabTitles = new TextView[tabCount];
		tabIndicators = new View[tabCount];
		
		String[] tabNames = new String[tabCount];
		tabNames[0] = "手机游戏";
		tabNames[1] = "电脑游戏";
		
		LinearLayout tabItem;
		for(int i=0; i<tabCount; i++){
			tabItem = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_item, tabArea, false);
			tabViews[i] = tabItem;
			
			tabTitles[i] = (TextView) tabItem.findViewById(R.id.text);
			tabTitles[i].setText(tabNames[i]);
			
			tabIndicators[i] = tabItem.findViewById(R.id.indicator);
			
			tabArea.addView(tabItem);
		}
		
		//tab pages
		fragments = new ArrayList();
		
		Fragment tabPage = new MobileGameListFragment();
		fragments.add(tabPage);
		tabPage = new PcGameListFragment();
		fragments.add(tabPage);
		
		selectTab(0);
		selectedTab = 0;
		
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
		adapter.setOnPageSelectedListener(new TabPagerAdapter.OnPageSelectedListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		
		for(int i=0; i< tabCount; i++){
			// The listener is set on the whole inflated tab item, so a tap anywhere on it switches
			// the page.
			tabViews[i].setOnClickListener(new TabClickListener(i));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Notifies NieApp on every resume, after the base class has run its own onResume.
		NieApp.onActivityResume(this);
	}
	
	/**
	 * Works from the index stored in selectedTab. On the first call it is -1, so only the new tab
	 * is highlighted. Switching from 0 to 1 greys title 0, hides indicator 0 and highlights tab 1.
	 */
	private void selectTab(int index){
		if(selectedTab >= 0 && selectedTab < tabCount){
			tabTitles[selectedTab].setTextColor(getResources().getColor(R.color.tab_unselected));
			tabIndicators[selectedTab].setVisibility(View.INVISIBLE);
		}
		
		tabTitles[index].setTextColor(getResources().getColor(R.color.tab_selected));
		tabIndicators[index].setVisibility(View.VISIBLE);
		
		selectedTab = index;
	}
	
	private class TabClickListener implements View.OnClickListener{
		private int tabIndex;
		
		public TabClickListener(int index){
			tabIndex = index;
		}
		
		@Override
		public void onClick(View view) {
			viewPager.setCurrentItem(tabIndex);
		}	
	}
}
