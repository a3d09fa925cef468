/*
 * Builds the personal-center screen for a user who is not logged in: a login button, a settings
 * button in the title bar, and three tabs backed by a ViewPager. initViews inflates one tab item
 * per name into the tab area and creates one page per tab. It links tabs and pager both ways: a
 * tap on a tab title moves the pager, and page changes reported by TabPagerAdapter call selectTab.
 * selectedTab is the shared state that selectTab uses to undo the previous highlight.
 */
package com.netease.nieapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.activity.LoginActivity;
import com.netease.nieapp.activity.SettingActivity;
import com.netease.nieapp.common.BaseFragmentActivity;
import com.netease.nieapp.common.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnonyUserCenterActivity extends BaseFragmentActivity{
	private LinearLayout tabArea;
	private ViewPager viewPager;
	
	private List fragments;
	private TextView[] tabTitles;
	private View[] tabIndicators;
	private int tabCount;
	private int selectedTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anony_user_center);
		
		setTitleText("个人中心");
		setRightImageButton(R.drawable.setting_btn_selector, new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent = new Intent(getBaseContext(), SettingActivity.class);
				startActivity(intent);
			}
		});
		
		initViews();
	}
	
	@Override
	protected void handleOtherResult(int requestCode, int resultCode, Intent intent){
	}

	private void initViews(){
		//login
		Button login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent = new Intent(getBaseContext(), LoginActivity.class);
				startActivityForResult(intent, 1);
			}
		});		
		
		//tab
		tabArea = (LinearLayout) findViewById(R.id.tab_area);
		
		// tabCount sizes the title, indicator and name arrays, and the page list has to match it,
		// because tab i moves the pager to page i.
		tabCount = 3;
		tabTitles = new TextView[tabCount];
		tabIndicators = new View[tabCount];
		
		String[] tabNames = new String[tabCount];
		tabNames[0] = "积分动态";
		tabNames[1] = "我的宝贝";
		tabNames[2] = "我的手游";
		
		LinearLayout tabItem;
		for(int i=0; i<tabCount; i++){
			// Inflated with attachToRoot false so the item takes layout parameters from tab_area
			// without being attached, then added explicitly below.
			tabItem = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_item, tabArea, false);
			
			tabTitles[i] = (TextView) tabItem.findViewById(R.id.text);
			tabTitles[i].setText(tabNames[i]);
			
			tabIndicators[i] = tabItem.findViewById(R.id.indicator);
			
			tabArea.addView(tabItem);
		}
		
		//tab pages
		fragments = new ArrayList();
		
		TabPageFragment tabPage = new TabPageFragment();
		fragments.add(tabPage);
		tabPage = new TabPageFragment();
		fragments.add(tabPage);
		tabPage = new TabPageFragment();
		fragments.add(tabPage);
		
		// Highlights the first tab before the pager is set up, since selectTab only touches the
		// title and indicator arrays. With selectedTab still -1, the reset of a previous tab is
		// skipped.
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
			// Only the title TextView of each tab gets the listener, so the rest of the tab item
			// does not react to taps.
			tabTitles[i].setOnClickListener(new TabClickListener(i));
		}
	}	
	
	/**
	 * Greys the previously selected tab and hides its indicator, then colours the given tab and
	 * shows its indicator. For example, moving from tab 0 to tab 2 hides indicator 0 and shows
	 * indicator 2.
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
