/*
 * Splash screen that decides where the app goes next and starts background work while it is on
 * screen. onCreate records the start time, binds the three views, runs app initialisation and the
 * home-data prefetch, then checks a per-version preference flag. The first launch of each app
 * version plays an HTML animation in a WebView and moves to GuideActivity after 5 seconds. Later
 * launches show the start logo, may fade in a cached launch ad, and move to MainActivity after 1
 * or 2 seconds. Both exits finish this activity before starting the next one with a fade
 * transition.
 */
package com.netease.nieapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.core.ServerConfig;

import util.ActivityCleaner;
import util.AppInitializer;
import util.CacheUtil;
import util.ImageCache;
import util.RemoteJsonCache;
import util.VersionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends Activity {
    /**
     * Base preference key. The current app version is appended to it, so the first-start flag
     * starts fresh with each new version.
     */
    private static final String FIRST_START_KEY = "is_cur_version_first_start";
    private ImageView startImage;
    private ImageView adImage;
    private WebView gifWebView;

    /**
     * Wall-clock time at onCreate. hasLaunchImageCached uses it to place the ad fade-in relative
     * to when the screen started.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Taken before any setup, so the ad timing also counts view binding, the prefetch and the
        // cache read.
        startTime = System.currentTimeMillis();

        findViews();
        preloadResources();

        checkFirstStart();
    }



    private void findViews() {
        startImage = (ImageView) findViewById(R.id.start_image);
        adImage = (ImageView) findViewById(R.id.ad_image);
        gifWebView = (WebView) findViewById(R.id.webview_gif);
    }

    /*******************************************
     *
     *  checkFirstStart, 显示gif或者直接去下一个界面
     *
     ******************************************/
    private void checkFirstStart() {
        SharedPreferences sharedPreferences = getSharedPreferences("com.netease.nieapp.setting",
                Context.MODE_PRIVATE);
        // Defaults to true when no flag exists for this version, so a fresh install or a new
        // version takes the GIF path. The flag is written false before the animation starts, so
        // later launches of the same version go to showAdOrStart.
        if (sharedPreferences.getBoolean(
                FIRST_START_KEY + "_" + VersionUtils.getVersion(this),
                true)) {
            sharedPreferences
                    .edit()
                    .putBoolean(
                            FIRST_START_KEY + "_"
                                    + VersionUtils.getVersion(this),
                            false).commit();
            showGifSplash();
        } else {
            showAdOrStart();
        }
    }

    /**
     * preloadResources
     *   初始化并预拉取数据
     */
    private void preloadResources() {
        // Called before checkFirstStart, so the prefetch requests are issued before any navigation
        // timer is posted.
        AppInitializer.init(this);
        prefetchHomeData();
    }


    /*******************************************
     *
     *  showGifSplash, 显示gif动画
     *
     ******************************************/
    @SuppressLint("NewApi")
    private void showGifSplash() {
        startImage.setVisibility(View.GONE);
        adImage.setVisibility(View.GONE);
        gifWebView.setVisibility(View.VISIBLE);
        // Clearing the cache and history makes the animation page load fresh from the bundled
        // assets each time.
        gifWebView.clearCache(true);
        gifWebView.clearHistory();
        gifWebView.loadUrl("file:///android_asset/html/startup_anim.html");
        // Five seconds gives the animation time to play before the screen switches to the guide.
        gotoGuideDelayed(5000);
    }


    /*******************************************
     *
     *  show start logo picture
     *
     ******************************************/
    private void showAdOrStart() {
        startImage.setVisibility(View.VISIBLE);
        adImage.setVisibility(View.GONE);
        gifWebView.setVisibility(View.GONE);

        // When hasLaunchImageCached returns true it has already scheduled the ad fade-in, so the
        // longer 2 second delay keeps the ad on screen. Otherwise the logo stays for 1 second.
        if(hasLaunchImageCached()){
            gotoMainDelayed(2000);
        } else {
            gotoMainDelayed(1000);
        }

    }

    /*******************************************
     *
     *  goto main delayed
     *
     ******************************************/
    private void gotoMainDelayed(int delay) {
        // The Handler is created on the main thread, so the runnable runs on the UI thread after
        // delay milliseconds.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips navigation if the activity is already finishing, for example after the
                // user pressed back, so no new screen opens after the splash was left.
                if(!isFinishing()){
                    //finish before start
                    finish();

                    Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                    // Forwards the tab name this splash was launched with, so the caller's
                    // requested tab reaches MainActivity. A missing extra is passed on as null.
                    intent.putExtra(MainActivity.EXTRA_TAB_NAME, getIntent().getStringExtra(MainActivity.EXTRA_TAB_NAME));
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }

            }
        }, delay);
    }



    /*******************************************
     *
     *  gotoGuide delayed
     *
     ******************************************/
    private void gotoGuideDelayed(int delay) {
        // Follows the same pattern as gotoMainDelayed, but goes to GuideActivity and forwards no
        // extras.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if(!isFinishing()){
                    finish();

                    Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
                    startActivity(intent);
                    overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }

            }
        }, delay);
    }




    /**
     * 拉取首页数据
     */
    private void prefetchHomeData(){
        //首页数据
        RemoteJsonCache.fetch(this, ServerConfig.getServerUrl() + "/user/intro/index", "home_page.json");

        // 积分商城钻石数量最少礼品
        RemoteJsonCache.fetch(this, ServerConfig.getServerUrl() + "/user/item/list?order=price-asc&limit=1", "cheapest_gift.json");

        //手机游戏
        RemoteJsonCache.fetch(this, ServerConfig.getServerUrl() + "/user/game/list?sys_type=1", "mobile_game.json");

        //PC游戏
        RemoteJsonCache.fetch(this, ServerConfig.getServerUrl() + "/user/pcgame/list", "pc_game.json");

        //文章首页顶部轮播图
        RemoteJsonCache.fetch(this, ServerConfig.getServerUrl() + "/user/news/banner", "news_banner.json");

        //启动界面广告图片
        RemoteJsonCache.fetch(this, ServerConfig.getServerUrl() + "/user/intro/launch", "launch_image.json");
    }


    /**
     * 判断本地有没有启动页广告图片缓存,如果有，直接显示
     */
    private boolean hasLaunchImageCached(){
        // Returns true only when all of these hold: the ad JSON is cached, it names a non-empty
        // image URL, the image file is cached, and the check ends within 500 ms of onCreate. In
        // that case it also posts ShowAdRunnable. Any read, parse or open failure returns false,
        // which selects the logo path.
        String jsonFileContent = "";
        try {
            jsonFileContent = CacheUtil.readFile("launch_image.json", this);
        } catch (IOException e) {
            return false;
        }

        String launchImageUrl = "";
        try {
            JSONObject json = new JSONObject(jsonFileContent);
            launchImageUrl = json.getString("launch_image");
            if (launchImageUrl == null) {
                return false;
            }
            if (launchImageUrl.equals("")) {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }

        ImageCache cache = ImageCache.getInstance(this);
        // A null file means the image is not cached yet. The download is started and this launch
        // returns false, so no ad is shown.
        File imgFile = cache.getFile(launchImageUrl);
        if (imgFile == null) {
            cache.download(launchImageUrl);
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(imgFile);
            } catch (FileNotFoundException e) {
                return false;
            }
            // The image is decoded synchronously on the main thread before the elapsed-time check,
            // so a slow decode can push the time past the 500 ms window.
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, null);
            try {
                fis.close();
            } catch (IOException e) {
            }
            long curTime = System.currentTimeMillis();
            long timedif = curTime - startTime;
            System.out.println("timedif: " + timedif);
            // Aligns the ad fade-in to 500 ms after onCreate. For example, if 120 ms have passed,
            // the runnable is posted 380 ms later. Past 500 ms no ad is shown and the method
            // returns false, giving the 1 second path.
            if (timedif <= 500) {
                new Handler().postDelayed(new ShowAdRunnable(bitmap), 500 - timedif);
                return true;
            }
        }

        return false;
    }

    /**
     * Shows a decoded ad bitmap over the start image with the ad_image_alpha animation. The
     * Handler that posts it runs it on the main thread.
     */
    private class ShowAdRunnable implements Runnable {

        private Bitmap bitmap;

        public ShowAdRunnable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            adImage.setVisibility(View.VISIBLE);
            adImage.setImageBitmap(bitmap);
            Animation animation = AnimationUtils.loadAnimation(LoadingActivity.this,
                    R.anim.ad_image_alpha);
            adImage.startAnimation(animation);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session spans onStart to onStop and is paired with onEndSession below.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityCleaner.cleanup(this);
    }
}
