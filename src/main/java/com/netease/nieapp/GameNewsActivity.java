/*
 * Shows a paged news list with a swipeable banner header above it. onCreate wires the views and
 * requests page 1; each request's handler parses the JSON news_list into newsItems, records the
 * page in currentPage, and on finish redraws the list and chooses between the list and a
 * tap-to-retry view. Banner data is read once, from a cached JSON file, when the first news
 * response arrives; that step builds the pager, one dot per banner and a Handler that advances the
 * banner. A single-thread scheduler posts a tick to that Handler every five seconds; dragging the
 * pager and onDestroy stop it.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import util.CacheUtil;
import util.ToastUtil;

public class GameNewsActivity extends BaseActivity {

	/* Json api 中返回的字段 */
	private final static String ID_KEY        = "id";
	private final static String TITLE_KEY     = "title";
	private final static String TIME_KEY      = "time";
	private final static String BRIEF_KEY     = "brief";
	/**
	 * THUMB_URL_KEY and ETC_KEY are read only from banner entries, where ETC_KEY holds the news id
	 * the banner opens.
	 */
	private final static String THUMB_URL_KEY = "thumb_url";
	private final static String ETC_KEY       = "etc";
	
	/**
	 * One parsed entry of news_list; time keeps the server string unchanged and is reformatted
	 * only when a row is drawn.
	 */
	private class NewsItem {
		int    newsId;    // 资讯id
		String title;     // 资讯主标题
		String time;      // 资讯生成时间
		String brief;     // 资讯概要介绍
	}

	/**
	 * A newsId above zero makes the banner image clickable; zero or less leaves it inert.
	 */
	private class BannerItem {
		String imageUrl;  // 顶部滚动大图
		int   newsId;     // 对应的资讯Id
	}
	
	private View clickToLoadView     = null;
	private View loadingView         = null;
	
	private PullToRefreshListView newsListView  = null;
	private ListView              listView      = null;
	
	/**
	 * Holds NewsItem objects read by the adapter by position: page 1 replaces the contents, later
	 * pages append.
	 */
	private ArrayList  newsItems = null;
	private BaseAdapter newsAdapter  = null;
	
	private View headerView  = null;
	
	// 顶部大图相关资源
	private ViewPager    bannerPager      = null;
	private LinearLayout dotContainer     = null;
	private ImageView[]  dotViews         = null;
	/**
	 * Null until loadBanners parses the cache; the pager adapter, the timer Handler and
	 * highlightBanner all index into it.
	 */
	private List         banners          = null;
	/**
	 * Index of both the lit dot and the shown pager page, kept in step by the timer Handler and by
	 * highlightBanner.
	 */
	private int          currentBanner    = 0;
	
	/**
	 * Set by the first finished banner image so the pager height is computed only once.
	 */
	private boolean      bannerSized      = false;
	
	// 图片轮播定时器
	private ScheduledExecutorService bannerScheduler = null;
	private Handler                  bannerHandler   = null;
	
	private ImageLoader    imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Last page that parsed without error, so a pull-up asks for currentPage+1 and a page that
	 * failed is asked for again.
	 */
	private int currentPage = 0;     // 当前已经加载的新闻页面
	/**
	 * Set before loadBanners runs, so the cache is read at most once even when reading or parsing
	 * fails.
	 */
	private boolean bannersLoaded = false; // 轮播图片是否已经加载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_news);
		this.setTitleText("游戏资讯");

		// Views must be looked up before showLoadingState uses them and before loadNews, whose
		// handler touches newsListView.
		initViews();

		showLoadingState();

		loadNews(1);
	}

	private void initViews() {
		clickToLoadView = findViewById(R.id.click_to_load);
		loadingView     = findViewById(R.id.in_loading);
		newsListView    = (PullToRefreshListView)this.findViewById(R.id.news_list);
		listView        = newsListView.getRefreshableView();
	}

	/**
	 * Besides the spinner, this does one-time setup of the retry click and the list; a second call
	 * would add another header and swap in a new, empty newsItems.
	 */
	private void showLoadingState() {
		loadingView.setVisibility(View.VISIBLE);
		clickToLoadView.setVisibility(View.GONE);
		setupClickToLoad();
		setupNewsList();
	}
	
	// 遇到错误点击重新加载
	private void setupClickToLoad() {
		clickToLoadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickToLoadView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadNews(1);
			}
		});
	}
	
	// 设置PullToRefreshListView 相关属性
	private void setupNewsList() {
		newsItems   = new ArrayList();
		newsAdapter = new NewsAdapter();
		
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		newsListView.setMode(PullToRefreshBase.Mode.BOTH);
		setupHeader();
		
		// The header is added in setupHeader before setAdapter, an order older ListView versions
		// require.
		listView.setAdapter(newsAdapter);
		newsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadNews(1);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: with pages 1 and 2 loaded, currentPage is 2 and this requests page 3.
				loadNews(currentPage+1);   // 加载下一页
			}
		});
	}
	
	// 设置顶部广告栏资源
	private void setupHeader() {
		headerView  = getLayoutInflater().inflate(R.layout.news_list_header, null);
		bannerPager = (ViewPager)headerView.findViewById(R.id.pager);
		dotContainer = (LinearLayout)headerView.findViewById(R.id.dot_tip_area);
		listView.addHeaderView(headerView);
	}
	
	// 加载顶部轮播广告
	private void loadBanners() {
		String s;
		try {
			// On a read failure the method returns with banners still null and the header left as
			// inflated.
			s= CacheUtil.readFile("news_banner.json", this);
		} catch (IOException e) {
			ToastUtil.show(this, "读取数据失败");
			return;
		}
		try {
			JSONObject res = new JSONObject(s);
			// banners is assigned before parsing, so a JSONException midway leaves the entries
			// parsed so far in it.
			banners = new ArrayList();
			JSONArray bannerList = res.getJSONArray("banner_list");
			for(int i=0; i<bannerList.length(); i++) {
				BannerItem item = new BannerItem();
				item.imageUrl = bannerList.getJSONObject(i).getString(THUMB_URL_KEY);
				// getInt throws if etc is not numeric, which aborts the rest of the banner setup.
				item.newsId   = bannerList.getJSONObject(i).getInt(ETC_KEY);
				banners.add(item);
			}
		} catch (JSONException e) {
			ToastUtil.show(this, "解析数据错误");
			return;
		}
					
		// 如果为空，隐藏顶部轮播
		if(banners.size()==0) {
			headerView.setVisibility(View.GONE);
			return;
		}
		
		/* 添加顶部轮播
		 *   dotViews用于显示原点，通过setImageResource 切换点样式
		 *   bannerPager是顶部轮播图片容器
		 */
		dotViews = new ImageView[banners.size()];
		// One dot per banner, all dark at first; the dot at currentBanner is then lit.
		for(int i=0; i<banners.size(); i++) {
			View dotArea     = getLayoutInflater().inflate(R.layout.nie_home_pager_dot, null);
			ImageView img   = (ImageView)dotArea.findViewById(R.id.page_control_dot);
			img.setImageResource(R.drawable.nie_home_banner_darkpoint);
			dotViews[i]      = img;
			dotContainer.addView(dotArea);
		}
		currentBanner = 0;
		dotViews[currentBanner].setImageResource(R.drawable.nie_home_banner_lightpoint);
		bannerPager.setAdapter(new BannerAdapter());
		
		// 解决viewpager和listview的滑动冲突
		bannerPager.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stopping the list from intercepting lets horizontal drags reach the pager;
				// returning false keeps the pager's own touch handling.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		bannerPager.setOnPageChangeListener(new BannerPageListener());
		
		this.bannerPager.setCurrentItem(currentBanner);
		
		// 定时器使轮播图片自动变换
		bannerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dotViews[currentBanner].setImageResource(R.drawable.nie_home_banner_darkpoint);
				currentBanner = (currentBanner + 1) % banners.size();
				bannerPager.setCurrentItem(currentBanner, true);
				dotViews[currentBanner].setImageResource(R.drawable.nie_home_banner_lightpoint);
			}
		};
		// 如果只有一张轮播图，那么不需要后台任务
		if(banners.size()>1)
			startBannerAutoScroll();
		
		
	}
	
	// 加载某一页新闻
	private void loadNews(int page) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		// The handler carries the requested page so its response knows whether to replace or
		// append.
		NetworkRequest.request("http://app-server.example/user/news/list", params, new NewsResponseHandler(this, page));
	}
	
	/**
	 * One handler per request, with its page fixed at construction, so each response applies to
	 * the page it asked for.
	 */
	private class NewsResponseHandler extends JsonResponseHandler {

		private int page;
		
		public NewsResponseHandler(Activity activity, int p) {
			super(activity);
			page = p;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Shows the refreshing indicator also for loads not started by a pull, such as the
			// first load and a retry.
			newsListView.setRefreshing(true);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			newsListView.onRefreshComplete();
			// refreshViews decides between list and retry view from whatever newsItems now holds.
			refreshViews();
		}

		@Override
		public void onResponse(JSONObject response) {
			// 首次加载轮播广告
			if(!bannersLoaded) {
				bannersLoaded = true;
				loadBanners();
			}

			try {
				JSONArray itemsArray = response.getJSONArray("news_list");
				parseNews(itemsArray, page);
				// Reached only when parsing did not throw, so a bad page does not advance
				// currentPage.
				currentPage = page;
				
				// 在加载第一页时设置 newsListView 显示更新时间
				if(page==1) {
					String label = DateUtils.formatDateTime(
							getApplicationContext(), 
							System.currentTimeMillis(), 
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					newsListView.getLoadingLayoutProxy()
					.setLastUpdatedLabel("上次刷新时间: "+label);
				}
			}
			catch(JSONException e) {
				ToastUtil.show(GameNewsActivity.this, "资讯数据错误");
			}
		}
		
	}
		
	// 解析新闻信息
	private void parseNews(JSONArray jsonNewsItems, int page) throws JSONException {
		// 如果加载第一页返回的数据为空，认为加载失败，显示点击重新加载
		if(jsonNewsItems.length()==0 && newsItems.size()==0) {
			ToastUtil.show(GameNewsActivity.this, "没有游戏资讯数据");
			return;
		}
		// Entries are collected in a separate list first, so a JSONException midway leaves
		// newsItems untouched.
		ArrayList newItems = new ArrayList();
		for(int i=0; i<jsonNewsItems.length(); i++) {
			JSONObject jsonNewsItem = jsonNewsItems.getJSONObject(i);
			NewsItem newsItem = new NewsItem();
			newsItem.newsId = jsonNewsItem.getInt(ID_KEY);
			newsItem.time   = jsonNewsItem.getString(TIME_KEY);
			newsItem.title  = jsonNewsItem.getString(TITLE_KEY);
			newsItem.brief  = jsonNewsItem.getString(BRIEF_KEY);
			newItems.add(newsItem);
		}

		// A pull-down refresh therefore drops every page loaded earlier and starts again from page
		// 1.
		if(page==1) {
			newsItems.clear();
			newsItems.addAll(newItems);
		}
		else
			newsItems.addAll(newItems);
	}
	
	private void refreshViews() {
		newsAdapter.notifyDataSetChanged();
		if(newsItems.size()>0) {
			// INVISIBLE rather than GONE keeps both views' space in the layout.
			loadingView.setVisibility(View.INVISIBLE);
			clickToLoadView.setVisibility(View.INVISIBLE);
		}
		else {
			loadingView.setVisibility(View.INVISIBLE);
			clickToLoadView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rows come straight from newsItems by position; getItemId is the position itself.
	 */
	private class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newsItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 列表重用
			ViewHolder holder;
			// A new row inflates its layout and caches its three text views in a tag; a recycled
			// row reuses that holder.
			if(convertView==null) {
				convertView = getLayoutInflater().inflate(R.layout.news_list_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView)convertView.findViewById(R.id.news_title);
				holder.dateView  = (TextView)convertView.findViewById(R.id.news_date);
				holder.briefView = (TextView)convertView.findViewById(R.id.news_desc);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// 设置列表中各项内容
			final NewsItem item = (NewsItem)newsItems.get(position);

			holder.titleView.setText(item.title);
			
			// 格式化时间，解析失败时显示原始时间
			try {
				// Parses an English month abbreviation, day, year and 24-hour time, then shows
				// only two-digit month and day; output uses the default locale.
				SimpleDateFormat input     = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.ENGLISH);
				Date             itemTime  = input.parse(item.time);
				SimpleDateFormat output    = new SimpleDateFormat("MM/dd");
				String           itemDateS = output.format(itemTime);
				holder.dateView.setText(itemDateS);
			} catch (ParseException e) {
				holder.dateView.setText(item.time);
			}
			
			holder.briefView.setText(item.brief);
			// The listener is set on every bind so a recycled row opens the entry it now shows,
			// captured as the final item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开对应资讯的web页面
					Intent intent = new Intent(GameNewsActivity.this, WebviewActivity.class);
					intent.putExtra("url", buildDetailUrl(item.newsId));
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			TextView titleView;
			TextView dateView;
			TextView briefView;
		}	
		
	}

	// 根据资讯id生成详情页的url
	public static String buildDetailUrl(int newsId) {
		// The id is appended as the id query value, so 42 ends the address in ?id=42.
		return "http://app-server.example/user/news/detail?id="+newsId;
	}
	
	// ViewPager 切换时更新当前高亮的点
	private void highlightBanner(int position) {
		// Out-of-range positions and a repeat of the current page are ignored.
		if (position < 0 || position > banners.size()-1 || currentBanner == position)
			return;

		if (currentBanner >= 0 && currentBanner < banners.size())
			dotViews[currentBanner].setImageResource(R.drawable.nie_home_banner_darkpoint);
		dotViews[position].setImageResource(R.drawable.nie_home_banner_lightpoint);
		currentBanner = position;
	}

	// ViewPager 页面切换监听
	private class BannerPageListener implements ViewPager.OnPageChangeListener {

		/**
		 * The first onPageScrolled call only sets this flag; every later call stops the timer.
		 */
		private boolean isFirstActived = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			// Every scroll state change calls start, which returns at once if a timer is already
			// running.
			startBannerAutoScroll();
		}

		@Override
		public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
			if (isFirstActived)
				stopBannerAutoScroll();
			else
				isFirstActived = true;
			// Keeps the list from taking over the gesture while the pager is scrolling.
			bannerPager.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public void onPageSelected(int pos) {
			highlightBanner(pos);
		}
	}

	// ViewPager 适配器
	private class BannerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			// One page per banner, no wrap-around paging; the timer does the wrapping.
			return banners.size();
		}

		// 判断页面视图是否对应该对象
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The image view is added at index 0 and filled asynchronously by the loader.
			ImageView img = new ImageView(getBaseContext());
			((ViewPager) container).addView(img, 0);
			ImageLoader.getInstance().displayImage(((BannerItem) banners.get(position)).imageUrl, img, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					bannerPager.setVisibility(View.VISIBLE);
					
					// 根据banner图片的大小获得bannerPager控件的大小
					if(!bannerSized) {
						bannerSized = true;
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						// Height scales the image to screen width at its aspect ratio: a 640x320
						// image on a 1080-pixel-wide screen gives 320/640*1080 = 540.
						int imgHeight = (int)((float)bitmap.getHeight()/bitmap.getWidth()*dm.widthPixels);
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, imgHeight);
						bannerPager.setLayoutParams(layoutParams);
						// The banner decorations appear only after the first image loads, and the
						// dots only when there is more than one banner.
						headerView.findViewById(R.id.banner_bottom).setVisibility(View.VISIBLE);
						headerView.findViewById(R.id.banner_top).setVisibility(View.VISIBLE);
						if(banners.size() > 1)
							dotContainer.setVisibility(View.VISIBLE);
					}
				}
			});
			
			// 点击banner图片打开对应资讯url
			if(((BannerItem) banners.get(position)).newsId > 0) {
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseContext(), WebviewActivity.class);
						intent.putExtra("url", buildDetailUrl(((BannerItem) banners.get(position)).newsId));
						startActivity(intent);
					}
				});
			}
			return img;
		}
		
	}
	
	// 图片切换定时任务
	private class BannerTickTask implements Runnable {
		@Override
		public void run() {
			// Runs on the scheduler thread and only posts an empty message, leaving all view
			// changes to bannerHandler.
			bannerHandler.obtainMessage().sendToTarget();
		}
	}
	
	private void startBannerAutoScroll() {
		// An existing scheduler means a timer is running, so at most one exists. The first tick
		// comes after 5 seconds, each later one 5 seconds after the previous finishes.
		if(bannerScheduler==null)
			bannerScheduler = Executors.newSingleThreadScheduledExecutor();
		else
			return;
		bannerScheduler.scheduleWithFixedDelay(new BannerTickTask(), 5, 5, TimeUnit.SECONDS);
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the timer and dropping queued messages keeps any tick from touching views after
		// the activity is gone.
		stopBannerAutoScroll();
		if(bannerHandler!=null)
			bannerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void stopBannerAutoScroll() {
		if(bannerScheduler!=null) {
			// shutdownNow cancels pending ticks; clearing the field makes the next start create a
			// fresh executor, since a shut-down one accepts no new tasks.
			bannerScheduler.shutdownNow();
			bannerScheduler = null;
		}
			
	}

}
