/*
 * Shows one mobile game's detail screen, fetched by the id passed in the launching intent.
 * onCreate looks up the views and calls loadDetail. Its response handler toggles the loading and
 * retry views and hands the JSON to parseDetail, which builds a GameInfo, stores it in the
 * gameInfo field and redraws everything through updateAllViews. The album is drawn either as a
 * paged, auto-advancing landscape banner with indicator dots or as a row of portrait thumbnails;
 * tapping an entry opens an image pager or, after a network check, a video player. The action
 * button offers download, update or launch depending on the installed package version, and is
 * refreshed on each resume once data exists.
 */
package com.netease.nieapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.MessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import model.GameInfo;
import model.PcGameAlbumItem;
import model.ShareContent;
import util.DisplayUtil;
import util.ImageOptions;
import util.NetworkUtil;
import util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手游详情
 * 
 * <p>
 * <ul>
 * <li>id 手游id
 * <li>is_push_msg 是否是推送过来的消息
 * </ul>
 * 
 */
public class MobileGameDetail extends BaseActivity
{
	// ------------------------------------------自定义常量
	private static final int REQUEST_CODE_SHARE = 1;

	/**
	 * Intent extra read in onCreate; when it is absent the default 0 is treated as an invalid id.
	 */
	public static final String EXTRA_ID = "id";

	/**
	 * Intent extra; when true, finish also starts LoadingActivity in a new task.
	 */
	public static final String EXTRA_IS_PUSH_MSG = "is_push_msg";

	// ------------------------------------------成员变量
	private int gameId;

	/**
	 * Index of the landscape page whose dot is lit; written by setCurrentDot and by the
	 * auto-scroll handler, and read by both.
	 */
	private int currentPage;// 当前页数

	private GameInfo gameInfo;

	/**
	 * Set by the first landscape thumbnail that finishes loading, so the ViewPager height is
	 * computed from one image only.
	 */
	private boolean landscapeSizeSet = false;

	/**
	 * Result of the last parse, read in onFinish to choose between hiding both status views and
	 * showing the retry view; stays false if the request fails before onSuccess runs.
	 */
	private boolean loadSucceeded = false;

	private boolean fromPushMsg = false;

	/**
	 * Running sum of portrait thumbnail widths in pixels, added in load-completion order until it
	 * reaches the screen width.
	 */
	private int portraitBannerWidth = 0;

	/**
	 * Becomes true once portraitBannerWidth reaches the screen width; after that, further loads no
	 * longer touch the container's gravity.
	 */
	private boolean portraitWidthFixed = false;

	/**
	 * Created in setupLandscapeBanner; each message it receives advances the landscape banner by
	 * one page.
	 */
	private Handler handler;

	/**
	 * Non-null only while auto-scroll runs; startAutoScroll and stopAutoScroll use null as the
	 * not-running marker.
	 */
	private ScheduledExecutorService scheduler;

	// ------------------------------------------成员组件
	private ImageView[] indicatorDots;

	private View loadingView;

	/**
	 * Retry view shown after a failed load; tapping it calls loadDetail again.
	 */
	private View clickToLoadView;

	private View portraitBanner;

	private LinearLayout portraitBannerContainer;

	private View landscapeBanner;

	private ViewPager landscapeBannerContainer;

	private LinearLayout landscapeBannerIndicators;

	private View bottomArea;

	private Button optButton;

	// ------------------------------------------生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_game_detail);

		// A missing extra yields 0, which is rejected: the toast is shown and setup stops, so no
		// views are bound and no request is made.
		gameId = getIntent().getIntExtra(EXTRA_ID, 0);
		if (gameId == 0)
		{
			ToastUtil.show(this, "id错误");
			return;
		}

		fromPushMsg = getIntent().getBooleanExtra(EXTRA_IS_PUSH_MSG, false);

		loadingView = findViewById(R.id.in_loading);

		clickToLoadView = findViewById(R.id.click_to_load);
		clickToLoadView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadDetail();
			};
		});

		portraitBanner = findViewById(R.id.portrait_banner);
		portraitBannerContainer = (LinearLayout) findViewById(R.id.portrait_banner_container);

		landscapeBanner = findViewById(R.id.landscape_banner);
		landscapeBannerContainer = (ViewPager) findViewById(R.id.landscape_banner_container);
		landscapeBannerIndicators = (LinearLayout) findViewById(R.id.landscape_banner_indicators);

		bottomArea = findViewById(R.id.bottom_area);
		optButton = (Button) findViewById(R.id.opt_btn);

		loadDetail();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The refresh lets a game installed, updated or removed while the activity was paused get
		// the matching button; it is skipped before the first successful parse because
		// updateActionButton reads gameInfo.
		if (gameInfo != null) // 说明已经加载数据
		{
			updateActionButton(); // 更新按钮状态
		}

		NieApp.onActivityResume(this);
		NieApp.setCurrentActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		// Shuts the scheduler down so AutoScrollTask stops posting messages to the handler once
		// the activity is gone.
		stopAutoScroll();
		super.onDestroy();
	}

	// ------------------------------------------初始化手游数据
	private void loadDetail()
	{
		// Builds the detail request from gameId; the handler's callbacks below drive the loading
		// and retry views.
		String url = "http://api.example/user/game/detail?sys_type=1&id=" + gameId;
		NetworkRequest.get(url, null, new JsonResponseHandler(this)
		{
			@Override
			public void onStart()
			{
				super.onStart();
				// Shows the spinner and hides retry for the whole request, including retries
				// started from clickToLoadView.
				loadingView.setVisibility(View.VISIBLE);
				clickToLoadView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(JSONObject response)
			{
				super.onSuccess(response);
				try
				{
					// A JSONException from any required key lands in the catch, so loadSucceeded
					// is true only when the whole response parsed.
					parseDetail(response);
					loadSucceeded = true;
				}
				catch (JSONException e)
				{
					loadSucceeded = false;
					ToastUtil.show(MobileGameDetail.this.context, "数据解析失败");
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				if (loadSucceeded)
				{
					loadingView.setVisibility(View.GONE);
					clickToLoadView.setVisibility(View.GONE);
				}
				else
				{
					loadingView.setVisibility(View.GONE);
					clickToLoadView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void parseDetail(JSONObject response) throws JSONException
	{
		// Builds into a local object and assigns the field only at the end, so a parse that throws
		// midway leaves the previously shown gameInfo untouched.
		GameInfo gameInfo = new GameInfo();

		// Each getX below throws JSONException when its key is missing or has the wrong type,
		// which aborts the whole parse.
		JSONObject jsonGame = response.getJSONObject("game");
		gameInfo.id = jsonGame.getInt("id");
		gameInfo.name = jsonGame.getString("name");
		gameInfo.packageName = jsonGame.getString("package");
		gameInfo.iconUrl = jsonGame.getString("icon_url");
		gameInfo.versionName = jsonGame.getString("version_name");
		gameInfo.versionCode = jsonGame.getInt("version_code");
		gameInfo.packageSize = jsonGame.getString("package_size");
		gameInfo.downloadUrl = jsonGame.getString("download_url");
		gameInfo.type = jsonGame.getString("type");
		gameInfo.period = jsonGame.getString("period");
		gameInfo.brief = jsonGame.getString("brief");
		gameInfo.desc = jsonGame.getString("desc");
		gameInfo.albumMode = jsonGame.getInt("album_mode");
		gameInfo.share = jsonGame.getString("share");
		gameInfo.awardInstall = jsonGame.getInt("award_install");
		gameInfo.awardUpdate = jsonGame.getInt("award_update");
		gameInfo.awardShare = jsonGame.getInt("award_share");
		try
		{
			// official_url is the only optional field: any failure reading it falls back to the
			// portal address.
			gameInfo.officialUrl = jsonGame.getString("official_url");
		}
		catch (Exception e)
		{
			gameInfo.officialUrl = "http://portal.example/";
		}

		gameInfo.albumList = new ArrayList<PcGameAlbumItem>();
		JSONArray jsonAlbumList = jsonGame.getJSONArray("album_list");
		for (int index = 0; index < jsonAlbumList.length(); index++)
		{
			PcGameAlbumItem pcGameAlbumItem = new PcGameAlbumItem();
			JSONObject jsonAlbumItem = jsonAlbumList.getJSONObject(index);
			pcGameAlbumItem.thumbUrl = jsonAlbumItem.getString("thumb_url");
			pcGameAlbumItem.type = jsonAlbumItem.getInt("type");
			// draw_url goes to videoUrl for type 1 and to imageUrl for every other type; the click
			// handlers later act on types 0 and 1 only.
			if (pcGameAlbumItem.type == 1) // 视频
			{
				pcGameAlbumItem.videoUrl = jsonAlbumItem.getString("draw_url");
			}
			else
			{
				pcGameAlbumItem.imageUrl = jsonAlbumItem.getString("draw_url");
			}
			gameInfo.albumList.add(pcGameAlbumItem);
		}

		MobileGameDetail.this.gameInfo = gameInfo;
		updateAllViews();
	}

	// ------------------------------------------更新界面
	private void updateAllViews()
	{
		// Title, share button, banner, text fields and action button are all filled from gameInfo,
		// so this must run only after that field is set.
		setTitleText(gameInfo.name);
		setupShareButton();
		setupBanner();
		bindGameInfo();
		updateActionButton();
	}

	private void setupShareButton()
	{
		setRightImageButton(R.drawable.share_btn_selector, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the share picker for a result; the chosen ShareContent comes back through
				// handleOtherResult with REQUEST_CODE_SHARE.
				startActivityForResult(new Intent(MobileGameDetail.this, ShareActivity.class),
						REQUEST_CODE_SHARE);
				overridePendingTransition(0, 0);
			}
		});
	}

	/**
	 * 设置目前界面中的Banner相关区域
	 */
	private void setupBanner()
	{
		// An empty album hides both banners; otherwise album_mode 1 selects the paged landscape
		// banner, and any other value selects the portrait thumbnail row.
		if (gameInfo.albumList.size() == 0)
		{
			portraitBanner.setVisibility(View.GONE);
			landscapeBanner.setVisibility(View.GONE);
		}
		else if (gameInfo.albumMode == 1) // 横屏模式
		{
			setupLandscapeBanner();
		}
		else
		// 竖屏模式
		{
			setupPortraitBanner();
		}
	}

	private void bindGameInfo()
	{
		// Icon图标
		ImageView imageViewIcon = (ImageView) findViewById(R.id.game_icon);
		ImageLoader.getInstance().displayImage(gameInfo.iconUrl, imageViewIcon);

		// 版本、包大小等信息
		TextView versionName = (TextView) findViewById(R.id.version_name);
		versionName.setText(gameInfo.versionName);

		TextView packageSize = (TextView) findViewById(R.id.package_size);
		packageSize.setText(gameInfo.packageSize);

		TextView typeDesc = (TextView) findViewById(R.id.type_desc);
		typeDesc.setText(gameInfo.type);

		TextView statusDesc = (TextView) findViewById(R.id.status_desc);
		statusDesc.setText(gameInfo.period);

		// 长描述
		TextView descLong = (TextView) findViewById(R.id.desc_long);
		descLong.setText(gameInfo.desc);
	}

	private void updateActionButton()
	{
		// A version code of 0 marks an unreleased game: the button is greyed out and its click
		// listener removed.
		if (gameInfo.versionCode == 0) // 版本号无效，尚未发布
		{
			optButton.setText("即将揭秘");
			optButton.setBackgroundColor(Color.parseColor("#c0c0c0"));
			optButton.setOnClickListener(null);
		}
		else
		// 版本值为有效值
		{
			PackageInfo packageInfo = null;
			try
			{
				// getPackageInfo throws NameNotFoundException when the package is absent; the
				// empty catch leaves packageInfo null, which selects the install branch.
				packageInfo = getPackageManager().getPackageInfo(gameInfo.packageName, 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}

			if (packageInfo == null) // 应用未安装
			{
				// Points appear in the label only for a logged-in user and a positive
				// award_install.
				if (NieApp.isLoggedIn) // 已登录
				{
					if (gameInfo.awardInstall > 0) // 安装奖励有效
					{
						optButton.setText("下载安装送" + gameInfo.awardInstall + "积分");
					}
					else
					{
						optButton.setText("下载安装");
					}
				}
				else
				{
					optButton.setText("下载安装");
				}
				optButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
								.parse(gameInfo.downloadUrl));
						startActivity(intent);
					}
				});
			}
			else if (packageInfo.versionCode < gameInfo.versionCode) // 需要更新
			{
				// Installed but older: for example, an installed versionCode 5 against server
				// version 7 shows the update label, while 7 or higher falls through to the launch
				// branch.
				if (NieApp.isLoggedIn) // 已登录
				{
					if (gameInfo.awardUpdate > 0) // 更新奖励有效
					{
						optButton.setText("下载安装新版本送" + gameInfo.awardUpdate + "积分");
					}
					else
					{
						optButton.setText("下载安装新版本");
					}
				}
				else
				{
					optButton.setText("下载安装新版本");
				}
				optButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
								.parse(gameInfo.downloadUrl));
						startActivity(intent);
					}
				});
			}
			else
			// 应用已安装，且无需更新
			{
				optButton.setText("启动");
				optButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Starts the installed game through the package manager's launch intent
						// for its package name.
						Intent i = getPackageManager()
								.getLaunchIntentForPackage(gameInfo.packageName);
						startActivity(i);
						overridePendingTransition(0, 0);
					}
				});
			}
		}
	}

	// ------------------------------------------横竖屏模式相关
	/**
	 * 设置横屏模式下的Banner区域
	 */
	private void setupLandscapeBanner()
	{
		portraitBanner.setVisibility(View.GONE);
		landscapeBanner.setVisibility(View.VISIBLE);

		landscapeBannerContainer.setAdapter(new LandscapeBannerAdapter());

		// Indicator dots, the page listener and auto-scroll are set up only for two or more items;
		// a single item gets just the adapter.
		if (gameInfo.albumList.size() >= 2)
		{
			indicatorDots = new ImageView[gameInfo.albumList.size()];
			for (int index = 0; index < gameInfo.albumList.size(); index++)
			{
				View outerLayout = getLayoutInflater().inflate(R.layout.game_detail_pager_dot, null);
				ImageView imageViewDot = (ImageView) outerLayout.findViewById(R.id.page_control_dot);
				imageViewDot.setImageResource(R.drawable.nie_home_banner_darkpoint);
				indicatorDots[index] = imageViewDot;
				landscapeBannerIndicators.addView(outerLayout);
			}
			// Starts on page 0 with its dot lit; every other dot was set dark above.
			currentPage = 0;
			indicatorDots[currentPage].setImageResource(R.drawable.nie_home_banner_lightpoint);
			landscapeBannerContainer.setOnPageChangeListener(new PageChangeListener());

			handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					// Advances one page with wrap-around: with 3 items, page 2 goes to 0.
					// currentPage is updated before setCurrentItem, so the onPageSelected call it
					// triggers finds the same index and setCurrentDot returns early.
					indicatorDots[currentPage].setImageResource(R.drawable.nie_home_banner_darkpoint);
					currentPage = (currentPage + 1) % gameInfo.albumList.size();
					landscapeBannerContainer.setCurrentItem(currentPage, true);
					indicatorDots[currentPage].setImageResource(R.drawable.nie_home_banner_lightpoint);
				}
			};
			if (gameInfo.albumList.size() > 1)
			{
				startAutoScroll();
			}
		}
	}

	/**
	 * 设置竖屏模式下的Banner区域
	 */
	private void setupPortraitBanner()
	{
		portraitBanner.setVisibility(View.VISIBLE);
		landscapeBanner.setVisibility(View.GONE);

		for (int index = 0; index < gameInfo.albumList.size(); index++)
		{
			final PcGameAlbumItem albumItem = gameInfo.albumList.get(index);

			// Puts a 2dp-wide, full-height divider before every item except the first.
			if (index > 0 && index < gameInfo.albumList.size())
			{
				LinearLayout divider = (LinearLayout) getLayoutInflater().inflate(
						R.layout.game_detail_portrait_banner_item_divider, null);
				portraitBannerContainer.addView(divider);
				int width = divider.getWidth();
				System.out.println(width);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						DisplayUtil.dip2px(this, 2.0F), LinearLayout.LayoutParams.MATCH_PARENT);
				divider.setLayoutParams(layoutParams);
				width = divider.getWidth();
				System.out.println(width);
			}

			FrameLayout outerLayout = (FrameLayout) getLayoutInflater().inflate(
					R.layout.game_detail_portrait_banner_item, null);
			ImageView playBtn = (ImageView) outerLayout.findViewById(R.id.play_btn);
			// The play overlay shows for every type other than image (0).
			if (albumItem.type == 0) // 图片
			{
				playBtn.setVisibility(View.GONE);
			}
			else
			{
				playBtn.setVisibility(View.VISIBLE);
			}

			final ImageView imageView = (ImageView) outerLayout.findViewById(R.id.image_view);
			portraitBannerContainer.addView(outerLayout);

			ImageLoader.getInstance().displayImage(albumItem.thumbUrl, imageView, ImageOptions.BANNER,
					new SimpleImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage)
						{
							// Scales the thumbnail to the banner's height while keeping its aspect
							// ratio: a height of 300 with a 600x800 bitmap gives a width of 225.
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(dm);
							int screenWidth = dm.widthPixels;
							int height = portraitBanner.getHeight();
							int width = (int) (height * ((float) loadedImage.getWidth() / loadedImage
									.getHeight()));
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
							imageView.setLayoutParams(layoutParams);
							if (!portraitWidthFixed) // 宽度尚未确定
							{
								FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) portraitBannerContainer
										.getLayoutParams();
								// While the summed widths stay below the screen width, the row is
								// centred; the first load that reaches it switches to left gravity
								// and stops further adjustment. Sums follow load-completion order,
								// not album order.
								portraitBannerWidth += width;
								if (portraitBannerWidth < screenWidth)
								{
									linearParams.gravity = Gravity.CENTER;
									portraitBannerContainer.setLayoutParams(linearParams);
								}
								else
								{
									linearParams.gravity = Gravity.LEFT;
									portraitBannerContainer.setLayoutParams(linearParams);
									portraitWidthFixed = true;
								}

							}
						}
					});

			// Captured so the click handler knows which album entry was tapped.
			final int position = index;
			imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (albumItem.type == 0)
					{
						openScreenshots(gameInfo.albumList, position);
					}
					else if (albumItem.type == 1)
					{
						playVideoWithNetworkCheck(albumItem.videoUrl);
					}
				}
			});
		}
	}

	// ------------------------------------------页码设置
	/**
	 * 设置页码指示点。
	 * 
	 * @param index
	 *            待设置的指示点索引
	 */
	private void setCurrentDot(int index)
	{
		// Ignores out-of-range indices and the page already lit, so repeated onPageSelected calls
		// for the same page do nothing.
		if (index < 0 || // 索引下溢
				index > gameInfo.albumList.size() - 1 || // 索引上溢
				currentPage == index // 与当前索引相同
		)
		{
			return;
		}

		if (currentPage >= 0 && currentPage < gameInfo.albumList.size()) // 原始索引在合理范围内
		{
			indicatorDots[currentPage].setImageResource(R.drawable.nie_home_banner_darkpoint);
		}

		indicatorDots[index].setImageResource(R.drawable.nie_home_banner_lightpoint);

		currentPage = index;
	}

	// ------------------------------------------轮播相关
	private class AutoScrollTask implements Runnable
	{
		@Override
		public void run()
		{
			// Runs on the scheduler's thread and only posts an empty message, so the page change
			// itself happens in handleMessage on the handler's thread.
			handler.obtainMessage().sendToTarget();
		}
	}

	/**
	 * 顶部轮播器的页面切换监听类。
	 * 
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * The first onPageScrolled call only sets this flag; every later call stops auto-scroll.
		 */
		private boolean hasScrolled = false;

		@Override
		public void onPageSelected(int index)
		{
			setCurrentDot(index);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			if (hasScrolled)
			{
				stopAutoScroll();
			}
			else
			{
				hasScrolled = true;
			}
		}

		@Override
		public void onPageScrollStateChanged(int index)
		{
			// Any scroll-state change restarts auto-scroll; startAutoScroll does nothing if a
			// scheduler already exists.
			startAutoScroll();
		}
	}

	private void startAutoScroll()
	{
		// Creates at most one scheduler: the first tick comes after 5 seconds, then 5 seconds pass
		// between the end of one tick and the start of the next.
		if (scheduler == null)
		{
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.scheduleWithFixedDelay(new AutoScrollTask(), 5, 5, TimeUnit.SECONDS);
		}
	}

	private void stopAutoScroll()
	{
		if (scheduler != null)
		{
			// shutdownNow cancels the repeating task; clearing the field lets startAutoScroll
			// create a fresh scheduler later.
			scheduler.shutdownNow();
			scheduler = null;
		}
	}

	// ------------------------------------------横屏Banner
	private class LandscapeBannerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return gameInfo.albumList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Pages are keyed by their own root view, which instantiateItem returns.
			return arg0 == (View) arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the page view that instantiateItem added to the pager.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup parent, final int position)
		{
			final PcGameAlbumItem albumItem = gameInfo.albumList.get(position);

			View outerLayout = getLayoutInflater().inflate(
					R.layout.game_detail_landscape_banner_item, null);
			ImageView imageView = (ImageView) outerLayout.findViewById(R.id.image_view);
			ImageView playBtn = (ImageView) outerLayout.findViewById(R.id.play_btn);
			if (albumItem.type == 0)
			{
				playBtn.setVisibility(View.GONE);
			}
			else
			{
				playBtn.setVisibility(View.VISIBLE);
			}

			((ViewPager) parent).addView(outerLayout, 0);
			String url = gameInfo.albumList.get(position).thumbUrl;
			ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.BANNER,
					new SimpleImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage)
						{
							// Only the first thumbnail to load sizes the pager: full width, with
							// height taken from that image's ratio; a screen width of 1080 with a
							// 640x360 image gives 607.
							if (!landscapeSizeSet)
							{
								landscapeSizeSet = true;
								DisplayMetrics dm = new DisplayMetrics();
								getWindowManager().getDefaultDisplay().getMetrics(dm);
								int screenWidth = dm.widthPixels;
								int height = (int) (screenWidth * ((float) loadedImage.getHeight() / loadedImage
										.getWidth()));
								landscapeBannerContainer
										.setLayoutParams(new FrameLayout.LayoutParams(
												FrameLayout.LayoutParams.MATCH_PARENT, height));
							}
						}
					});
			outerLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (albumItem.type == 0)
					{
						openScreenshots(gameInfo.albumList, position);
					}
					else if (albumItem.type == 1)
					{
						playVideoWithNetworkCheck(albumItem.videoUrl);
					}
				}
			});
			return outerLayout;
		}
	}

	// ------------------------------------------启动新界面
	private void openScreenshots(List<PcGameAlbumItem> albumList, int index)
	{
		Intent intent = new Intent(this, ImagePagerActivity.class);

		Bundle bundle = new Bundle();
		List<PcGameAlbumItem> picList = new ArrayList<PcGameAlbumItem>();
		int picIndex = 0;
		// Keeps only images (type 0) and counts those before the tapped index to find its position
		// among them: an album of [video, image, image] tapped at 2 gives a two-item list and
		// position 1.
		for (int i = 0; i < albumList.size(); i++)
		{
			if (albumList.get(i).type == 0)
			{
				if (i < index)
				{
					picIndex++;
				}
				picList.add(albumList.get(i));
			}
		}
		bundle.putSerializable("screenshot_list", (Serializable) picList);
		intent.putExtras(bundle);
		// ImagePagerActivity receives only the images, so pager_position indexes into that
		// filtered list rather than the full album.
		intent.putExtra("pager_position", picIndex);
		startActivity(intent);
	}

	private void playVideoWithNetworkCheck(final String videoUrl)
	{
		// With no network, only an alert is shown; on a non-Wi-Fi connection the user must confirm
		// before the video starts; on Wi-Fi it starts at once.
		if (!NetworkUtil.isNetworkAvailable(this)) // 网络不可用
		{
			new MessageDialog(this).setTitle("网络异常").setMessage("没有可用网络，请检查网络连接").setPositiveButton("确定", null).show();
		}
		else
		{
			if (!NetworkUtil.isWifi(this))
			{
				new ConfirmDialog(this).setTitle("提示").setMessage("使用2G/3G网络会产生流量费用，建议使用WIFI网络")
						.setNegativeButton("关闭", null)
						.setPositiveButton("继续使用", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						startVideo(videoUrl);
					}
				}).show();
			}
			else
			{
				startVideo(videoUrl);
			}
		}
	}

	private void startVideo(String videoUrl)
	{
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("video_url", videoUrl);
		startActivity(intent);
	}

	@Override
	protected void handleOtherResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful share-picker result is handled; the selected ShareContent is passed,
		// together with the current gameInfo, to ShareHelper.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == REQUEST_CODE_SHARE)
			{
				ShareContent shareContent = (ShareContent) data.getSerializableExtra("share_info");
				ShareHelper.share(this, shareContent, gameInfo);
			}
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// When the screen was opened from a push message, closing it also starts LoadingActivity
		// as a launcher entry in a new task, resetting that task if needed.
		if (fromPushMsg)
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(this, LoadingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
		}
	}
}
