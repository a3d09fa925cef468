/*
 * Shows the detail screen for one PC game, chosen by an integer id from the launching intent.
 * loadDetail sends the request, parseDetail turns the JSON into a PcGameInfo and binds it to the
 * views, and onFinish then shows either the content or a tap-to-retry view. The album is shown in
 * one of two ways: a paged landscape banner with dot indicators and a five-second auto-slide, or a
 * horizontal portrait strip sized from each loaded thumbnail. For the auto-slide, a background
 * scheduler posts messages to a main-thread Handler, which advances the pager and the dots.
 * Tapping an album item opens the screenshot viewer for images, or the video player after network
 * checks for videos.
 */
package com.netease.nieapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.loopj.android.http.RequestParams;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.MessageDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import model.PcGameAlbumItem;
import model.PcGameInfo;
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

public class PCGameDetail extends BaseActivity {
    /**
     * Key of the intent extra holding the game id; loadDetail also uses it as the name of the
     * request parameter.
     */
    public static final String EXTRA_ID = "id";

    /**
     * Step added to currentPage on each auto-slide tick, and the offset from the album size to the
     * last valid page index.
     */
    private static final int ONE_VALUE = 1;

    private int gameId;
    private PcGameInfo gameInfo;

    private View loadingView;
    private View clickToLoadView;
    private View portraitBannerView;
    private LinearLayout portraitBannerContainer;
    private View landscapeBannerView;
    private ViewPager landscapeBannerPager;
    private LinearLayout landscapeIndicators;
    private ImageView[] dotViews;
    private Button websiteButton;

    /**
     * Latched by the first landscape thumbnail that finishes loading, so the pager height is
     * computed only once.
     */
    private boolean landscapeSizeSet = false;

    /**
     * Written in onSuccess and read in onFinish; once a load has succeeded it stays true.
     */
    private boolean dataLoaded = false;
    /**
     * Index of the lit indicator dot, shared by the slide Handler and setCurrentDot.
     */
    private int currentPage;
    private Handler slideHandler;
    /**
     * Non-null only while auto-slide is scheduled; startAutoSlide and stopAutoSlide use null as
     * the not-running flag.
     */
    private ScheduledExecutorService slideExecutor;
    /**
     * Running sum of the portrait thumbnail widths, added in the order the loads finish.
     */
    private int portraitContentWidth = 0;
    /**
     * Latches once portraitContentWidth reaches the screen width, after which the strip gravity is
     * left alone.
     */
    private boolean portraitWidthFull = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_game_detail);

        gameId = getIntent().getIntExtra(EXTRA_ID, 0);
        // A missing extra also yields 0, and the method returns before the views are bound or any
        // request is sent; the activity stays open with an empty layout.
        if (gameId == 0) {
            ToastUtil.showToast(this, "id错误");
            return;
        }

        loadingView = findViewById(R.id.in_loading);
        clickToLoadView = findViewById(R.id.click_to_load);
        portraitBannerView = findViewById(R.id.portrait_banner);
        portraitBannerContainer = (LinearLayout) findViewById(R.id.portrait_banner_container);
        landscapeBannerView = findViewById(R.id.landscape_banner);
        landscapeBannerPager = (ViewPager) findViewById(R.id.landscape_banner_container);
        landscapeIndicators = (LinearLayout) findViewById(R.id.landscape_banner_indicators);
        websiteButton = (Button) findViewById(R.id.website_btn);

        // Retrying reissues the same request with the same gameId.
        clickToLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDetail();
            }
        });

        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the scheduler so no more slide messages are posted to a screen that is going away.
        stopAutoSlide();
        super.onDestroy();
    }

    /**
     * Fetches the detail JSON; the view switches happen in the handler callbacks, and parseDetail
     * binds the data on success.
     */
    private void loadDetail() {
        RequestParams params = new RequestParams();
        params.put(EXTRA_ID, String.valueOf(gameId));
        NetworkRequest.get("http://api.example/user/pcgame/detail", params, new JsonResponseHandler(this) {
            @Override
            public void onStart() {
                super.onStart();
                loadingView.setVisibility(View.VISIBLE);
                clickToLoadView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(JSONObject data) {
                super.onSuccess(data);
                // false when any expected JSON field is missing, so onFinish then shows the retry
                // view.
                dataLoaded = parseDetail(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after the success and failure callbacks, so it decides from the
                // flag whether to show content or the retry view.
                if (dataLoaded) {
                    loadingView.setVisibility(View.GONE);
                    clickToLoadView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    clickToLoadView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Every field is read with getString/getInt/getJSONArray, which throw JSONException on a
     * missing key, so one absent field aborts the whole parse. The result is built in a local
     * object and stored only after a full parse, so a failed parse leaves the earlier gameInfo as
     * it was.
     */
    private boolean parseDetail(JSONObject data) {
        PcGameInfo gameInfo = new PcGameInfo();

        JSONObject gameData;
        try {
            gameData = data.getJSONObject("pcgame");
            gameInfo.id = gameData.getInt("id");
            gameInfo.name = gameData.getString("name");
            gameInfo.iconUrl = gameData.getString("icon_url");
            gameInfo.type = gameData.getString("type");
            gameInfo.period = gameData.getString("period");
            gameInfo.brief = gameData.getString("brief");
            gameInfo.desc = gameData.getString("desc");
            gameInfo.albumMode = gameData.getInt("album_mode");
            gameInfo.officialUrl = gameData.getString("official_url");
            gameInfo.albumList = new ArrayList<PcGameAlbumItem>();

            JSONArray albumList = gameData.getJSONArray("album_list");
            for (int i = 0; i < albumList.length(); i++) {
                PcGameAlbumItem albumItem = new PcGameAlbumItem();
                JSONObject albumData = albumList.getJSONObject(i);

                albumItem.thumbUrl = albumData.getString("thumb_url");
                albumItem.type = albumData.getInt("type");
                // type 1 means draw_url is a video; any other type stores it as an image.
                // thumb_url is read for both.
                if (albumItem.type == 1) {
                    albumItem.videoUrl = albumData.getString("draw_url");
                } else {
                    albumItem.imageUrl = albumData.getString("draw_url");
                }

                gameInfo.albumList.add(albumItem);
            }
        } catch (JSONException e) {
            ToastUtil.showToast(this, "数据解析失败");
            // Shows the retry view straight away; onFinish sets the same state again afterwards.
            loadingView.setVisibility(View.GONE);
            clickToLoadView.setVisibility(View.VISIBLE);
            return false;
        }

        this.gameInfo = gameInfo;

        bindDetail();
        return true;
    }

    private void bindDetail() {
        setTitleText(gameInfo.name);

        setupBanner();
        showGameInfo();
        setupWebsiteButton();
    }

    private void setupBanner() {
        // An empty album hides both banners; album_mode 1 picks the landscape pager and any other
        // value picks the portrait strip.
        if (gameInfo.albumList.size() == 0) {
            portraitBannerView.setVisibility(View.GONE);
            landscapeBannerView.setVisibility(View.GONE);
        } else if (gameInfo.albumMode == 1) {
            setupLandscapeBanner();
        } else {
            setupPortraitBanner();
        }
    }

    private void showGameInfo() {
        ImageView iconView = (ImageView) findViewById(R.id.game_icon);
        ImageLoader.getInstance().displayImage(gameInfo.iconUrl, iconView);

        TextView typeDescText = (TextView) findViewById(R.id.type_desc);
        typeDescText.setText(gameInfo.type);

        TextView statusDescText = (TextView) findViewById(R.id.status_desc);
        statusDescText.setText(gameInfo.period);

        TextView descText = (TextView) findViewById(R.id.desc_long);
        descText.setText(gameInfo.desc);
    }

    /**
     * officialUrl is read when the button is clicked, so the listener always uses the latest
     * parsed gameInfo.
     */
    private void setupWebsiteButton() {
        websiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(gameInfo.officialUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private void setupLandscapeBanner() {
        portraitBannerView.setVisibility(View.GONE);
        landscapeBannerView.setVisibility(View.VISIBLE);

        // The adapter is set before the size check, so a single item still appears, but without
        // dots, the page listener or auto-slide.
        landscapeBannerPager.setAdapter(new BannerPagerAdapter());

        if (gameInfo.albumList.size() < 2) {
            return;
        }

        // One indicator per album item, all dark at first; the first dot is lit below.
        dotViews = new ImageView[gameInfo.albumList.size()];
        for (int i = 0; i < gameInfo.albumList.size(); i++) {
            View dotView = getLayoutInflater().inflate(R.layout.game_detail_pager_dot, null);
            ImageView dot = (ImageView) dotView.findViewById(R.id.page_control_dot);
            dot.setImageResource(R.drawable.nie_home_banner_darkpoint);
            dotViews[i] = dot;
            landscapeIndicators.addView(dotView);
        }

        currentPage = 0;
        dotViews[currentPage].setImageResource(R.drawable.nie_home_banner_lightpoint);

        landscapeBannerPager.setOnPageChangeListener(new PageChangeListener());

        // Created on the main thread, so handleMessage runs there even though SlideTask posts from
        // the executor thread. Advancing wraps around: with 3 items, page 2 becomes (2 + 1) % 3 =
        // 0. currentPage is updated before setCurrentItem, so the onPageSelected → setCurrentDot
        // call sees the same position and returns early.
        slideHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dotViews[currentPage].setImageResource(R.drawable.nie_home_banner_darkpoint);
                currentPage = (currentPage + ONE_VALUE) % gameInfo.albumList.size();
                landscapeBannerPager.setCurrentItem(currentPage, true);
                dotViews[currentPage].setImageResource(R.drawable.nie_home_banner_lightpoint);
            }
        };

        if (gameInfo.albumList.size() > ONE_VALUE) {
            startAutoSlide();
        }
    }

    /**
     * Adds the items to the strip in album order, with a divider before every item except the
     * first.
     */
    private void setupPortraitBanner() {
        portraitBannerView.setVisibility(View.VISIBLE);
        landscapeBannerView.setVisibility(View.GONE);

        for (int i = 0; i < gameInfo.albumList.size(); i++) {
            final int position = i;
            final PcGameAlbumItem albumItem = gameInfo.albumList.get(i);

            if (i > 0 && i < gameInfo.albumList.size()) {
                LinearLayout dividerView = (LinearLayout) getLayoutInflater().inflate(R.layout.game_detail_portrait_banner_item_divider, null);
                portraitBannerContainer.addView(dividerView);

                int width = dividerView.getWidth();
                System.out.println(width);

                // Each divider is 2dp wide and as tall as the strip.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(DisplayUtil.dipToPx(this, 2.0F), LinearLayout.LayoutParams.MATCH_PARENT);
                dividerView.setLayoutParams(params);

                width = dividerView.getWidth();
                System.out.println(width);
            }

            FrameLayout itemContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.game_detail_portrait_banner_item, null);
            ImageView playIcon = (ImageView) itemContainer.findViewById(R.id.play_btn);
            // type 0 (image) hides the play icon; any other type shows it.
            if (albumItem.type == 0) {
                playIcon.setVisibility(View.GONE);
            } else {
                playIcon.setVisibility(View.VISIBLE);
            }

            final ImageView imageView = (ImageView) itemContainer.findViewById(R.id.image_view);
            portraitBannerContainer.addView(itemContainer);

            // After a thumbnail loads, its width is scaled to keep the aspect ratio at the banner
            // height. For example, a 300x600 bitmap in a 400 px tall banner gets a width of
            // (300/600)·400 = 200.
            ImageLoader.getInstance().displayImage(albumItem.thumbUrl, imageView, ImageOptions.DEFAULT_OPTIONS, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    int windowWidth = outMetrics.widthPixels;

                    int imageHeight = portraitBannerView.getHeight();
                    int imageWidth = (int) (((float) bitmap.getWidth() / bitmap.getHeight()) * imageHeight);

                    imageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));

                    // Keep the strip centered until the images together reach the screen width
                    if (!portraitWidthFull) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) portraitBannerContainer.getLayoutParams();
                        portraitContentWidth += imageWidth;
                        // For example, with a 1080 px screen, two 400 px images sum to 800 and
                        // stay centred; a third brings the sum to 1200, which switches to left
                        // gravity and latches, so later loads skip this block.
                        if (portraitContentWidth < windowWidth) {
                            params.gravity = Gravity.CENTER;
                            portraitBannerContainer.setLayoutParams(params);
                        } else {
                            params.gravity = Gravity.LEFT;
                            portraitBannerContainer.setLayoutParams(params);
                            portraitWidthFull = true;
                        }
                    }

                }
            });

            // position is the item's index in the full album list; type 0 opens the screenshot
            // viewer and type 1 plays the video, while other types do nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (albumItem.type == 0) {
                        openScreenshots(gameInfo.albumList, position);
                    } else if (albumItem.type == 1) {
                        playVideo(albumItem.videoUrl);
                    }
                }
            });
        }
    }

    /**
     * Ignores positions outside 0..size-1 and the page that is already lit; otherwise it dims the
     * old dot, lights the new one and records the position.
     */
    private void setCurrentDot(int position) {
        if (position < 0 || position > gameInfo.albumList.size() - ONE_VALUE || currentPage == position) {
            return;
        }

        if (currentPage >= 0 && currentPage < gameInfo.albumList.size()) {
            dotViews[currentPage].setImageResource(R.drawable.nie_home_banner_darkpoint);
        }

        dotViews[position].setImageResource(R.drawable.nie_home_banner_lightpoint);

        currentPage = position;
    }

    /**
     * Copies only the type 0 (image) items into a new ArrayList, which is Serializable, and passes
     * it with the start index to ImagePagerActivity.
     */
    private void openScreenshots(List albumList, int index) {
        Intent intent = new Intent(this, ImagePagerActivity.class);

        Bundle bundle = new Bundle();
        List<PcGameAlbumItem> imageList = new ArrayList<PcGameAlbumItem>();
        for (int i = 0; i < albumList.size(); i++) {
            if (((PcGameAlbumItem) albumList.get(i)).type == 0) {
                imageList.add((PcGameAlbumItem) albumList.get(i));
            }
        }
        bundle.putSerializable("screenshot_list", (Serializable) imageList);
        intent.putExtras(bundle);

        intent.putExtra("pager_position", index);

        startActivity(intent);
    }

    /**
     * With no network it shows a message and stops; on a non-WiFi network the video starts only if
     * the user confirms; on WiFi it starts at once.
     */
    private void playVideo(final String url) {
        //没网
        if (!NetworkUtil.isNetworkAvailable(this)) {
            new MessageDialog(this).setTitle("网络异常").setMessage("没有可用网络，请检查网络连接").setPositiveButton("确定", null).show();
            return;
        }

        //非WiFi提示
        if (!NetworkUtil.isWifi(this)) {
            new ConfirmDialog(this).setTitle("提示").setMessage("使用2G/3G网络会产生流量费用，建议使用WIFI网络")
                    .setNegativeButton("关闭", null)
                    .setPositiveButton("继续使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startVideoActivity(url);
                }
            }).show();
            return;
        }

        startVideoActivity(url);
    }

    private void startVideoActivity(String url) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("video_url", url);
        startActivity(intent);
    }

    /**
     * Page count equals the album size; each page is inflated when the pager asks for it and
     * removed in destroyItem.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return gameInfo.albumList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == (View) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position;
            final PcGameAlbumItem albumItem = gameInfo.albumList.get(position);

            View view = getLayoutInflater().inflate(R.layout.game_detail_landscape_banner_item, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

            ImageView playIcon = (ImageView) view.findViewById(R.id.play_btn);
            if (albumItem.type == 0) {
                playIcon.setVisibility(View.GONE);
            } else {
                playIcon.setVisibility(View.VISIBLE);
            }

            ((ViewPager) container).addView(view, 0);

            ImageLoader.getInstance().displayImage(albumItem.thumbUrl, imageView, ImageOptions.DEFAULT_OPTIONS, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Only the first finished thumbnail sizes the pager: the height is the screen
                    // width times the bitmap's height/width ratio. For example, a 1080 px screen
                    // and a 640x360 bitmap give 1080·360/640 = 607.
                    if (!landscapeSizeSet) {
                        landscapeSizeSet = true;

                        DisplayMetrics outMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                        int windowWidth = outMetrics.widthPixels;

                        int imageHeight = (int) (windowWidth * ((float) bitmap.getHeight() / bitmap.getWidth()));
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
                        landscapeBannerPager.setLayoutParams(params);
                    }
                }
            });

            // Same tap behaviour as the portrait strip; index is the page's position in the full
            // album list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (albumItem.type == 0) {
                        openScreenshots(gameInfo.albumList, index);
                    } else if (albumItem.type == 1) {
                        playVideo(albumItem.videoUrl);
                    }
                }
            });

            return view;
        }

    }

    /**
     * Runs on the scheduler thread and only posts an empty message, so all view changes happen in
     * slideHandler.
     */
    private class SlideTask implements Runnable {
        @Override
        public void run() {
            slideHandler.obtainMessage().sendToTarget();
        }
    }

    /**
     * The first onPageScrolled call only sets the flag; every later one stops the scheduler. Each
     * scroll-state change calls startAutoSlide, which creates a new scheduler only if none is
     * running, so the five-second delay starts over after the scroll state changes.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private boolean scrollStarted = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            startAutoSlide();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (scrollStarted) {
                stopAutoSlide();
            } else {
                scrollStarted = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentDot(position);
        }
    }

    /**
     * The first tick comes 5 seconds after scheduling, and each later tick comes 5 seconds after
     * the previous one finishes.
     */
    private void startAutoSlide() {
        if (slideExecutor == null) {
            slideExecutor = Executors.newSingleThreadScheduledExecutor();
            slideExecutor.scheduleWithFixedDelay(new SlideTask(), 5, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * A shut-down executor cannot be restarted, so the field is cleared to let startAutoSlide
     * create a new one.
     */
    private void stopAutoSlide() {
        if (slideExecutor != null) {
            slideExecutor.shutdownNow();
            slideExecutor = null;
        }
    }
}
