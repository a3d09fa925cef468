/*
 * Hosts the app's tabbed main screen and its forced-update flow. The tabs are built only after a
 * switch config file arrives: the parsed list of enabled names picks, in a fixed order, which
 * fragments the pager and tab strip get, and then the tab name in the launching intent is applied.
 * The tab titles crossfade as the pager scrolls, while three broadcast receivers and onResume
 * toggle an update mark on the "我" tab. A newest-version file leads to an update dialog, a
 * download progress dialog and the installer, and some of these steps wait in pendingAction until
 * onResume. Static state carries a pending login reward into onResume, and clearExpiredState runs
 * a mask-and-finger tip animation.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.android.volley.VolleyError;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.TabsPagerAdapter;
import com.netease.nieapp.core.AppState;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.downloadmanagerlibrary.DownloadManager;
import com.netease.nieapp.downloadmanagerlibrary.DownloadTask;
import com.netease.nieapp.fragment.DiscoveryFragment;
import com.netease.nieapp.fragment.RegionFragment;
import com.netease.nieapp.fragment.ServiceFragment;
import com.netease.nieapp.fragment.UserFragment;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ChannelRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.service.NpnsControlService;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.VersionUpdater;
import com.netease.nieapp.view.HScrollViewPager;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.widget.DownloadHelper;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.MessageDialog;
import com.netease.nieapp.widget.NetworkErrorHandler;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.model.config.SwitchConfig;
import com.netease.nieapp.downloadmanagerlibrary.TaskListener;
import com.netease.nieapp.view.flower.LoginRewardFlowersAnimView;
import com.netease.nieapp.model.region.RegionGameList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Intent extra holding one of the TabNames values. handleIntent reads it from the launching
     * intent once the tabs are built, and from every later intent.
     */
    public static final String EXTRA_TAB_NAME = "tab_name";
    /**
     * The only names handleIntent accepts from that extra; any other value is ignored.
     */
    public static final ArrayList<String> TAB_NAMES =
            new ArrayList<>(Arrays.asList(TabNames.ZONE, TabNames.DISCOVERY, TabNames.SERVICE, TabNames.MY));

    @Bind(R.id.pager)
    protected HScrollViewPager mViewPager;

    @Bind(R.id.tabs)
    protected NiePagerSlidingTabStrip mTabs;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.mask_layer)
    View mMaskLayer;

    @Bind(R.id.finger)
    View mMoreRegionTipFinger;

    @Bind(R.id.btn_game_image)
    View mBtnGameImage;

    @Bind(R.id.login_reward_anim)
    LoginRewardFlowersAnimView mLoginRewardAnim;

    /**
     * Flowers of the last login reward that no screen has shown yet; the next onResume plays them.
     */
    private static int pendingLoginRewardPoints = 0;

    /**
     * Overwrites rather than adds, so a second reward before the next onResume replaces the first.
     */
    public static void saveLoginRewardPoints(int points) {
        pendingLoginRewardPoints = points;
    }

    /**
     * Drops the stored login reward once the user has seen the flowers elsewhere (the flower
     * board, or a flower just sent).
     */
    public static void onSelectionChanged() {
        pendingLoginRewardPoints = 0;
    }

    /**
     * Brings the main screen up from a screen that was opened before it ever was.
     */
    public static void requestLaunch() {
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required for
        // startActivity to succeed from it.
        Context context = NieApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Both are created in initNpns. tabTitles must stay in the same order as the adapter's tabs,
     * because getCustomTabView reads a title by page position.
     */
    private TabPagerAdapter pagerAdapter;
    private ArrayList<String> tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the task-root check, so it becomes true even for an instance that
        // finishes at once.
        AppState.mainActivityCreated = true;

        // An instance that is not the root of its task closes immediately and skips all setup
        // below, including the receiver registration and the config load.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Drops the toolbar's default start and end insets so its content reaches both edges.
        mToolbar.setContentInsetsAbsolute(0, 0);

        // Starts the asynchronous config load; the pager and tab strip stay empty until it
        // succeeds.
        initNpns();

        // Each receiver registered here is unregistered again in onDestroy.
        GlobalBroadcastManager.getInstance().registerPushInfoVersionReceiver(this.pushInfoReceiver);
        GlobalBroadcastManager.getInstance().registerSystemNotificationsReceiver(systemNotificationsReceiver);
        GlobalBroadcastManager.getInstance().registerMyMessageVersionReceiver(myMessageReceiver);

        checkVersion();
        // If the config has not loaded yet, any selectTab call made here does nothing, because
        // entrances is still null.
        checkInstalledGames();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Before the entrance config has loaded, selectTab ignores the request, so a tab name that
        // arrives that early is not applied.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        GlobalBroadcastManager.getInstance().unregisterReceiver(this.pushInfoReceiver);
        GlobalBroadcastManager.getInstance().unregisterReceiver(this.systemNotificationsReceiver);
        GlobalBroadcastManager.getInstance().unregisterReceiver(this.myMessageReceiver);

        // Detaches the update download listener, so the task stops writing to this activity's
        // dialog views.
        cancelDownloadListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // tabTitles stays empty until the config arrives, so the reward waits for a later
        // onResume. The tab count is passed to play along with the points, and the points are
        // cleared so the reward plays only once.
        if (pendingLoginRewardPoints > 0 && tabTitles.size() > 0) {
            mLoginRewardAnim.play(tabTitles.size(), pendingLoginRewardPoints);
            pendingLoginRewardPoints = 0;
        }

        // updateTipView exists only after the "我" tab view has been built, so both the mark
        // refresh and pendingAction are skipped before then.
        if(updateTipView != null) {
            LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            // Unlike the broadcast receivers, this check also runs when no user is logged in, and
            // then passes null as the user.
            if (UserFragment.hasVisibleEntries(MainActivity.this, currentUser)) {
                updateTipView.setVisibility(View.VISIBLE);
            } else {
                updateTipView.setVisibility(View.INVISIBLE);
            }

            // pendingAction sets itself back to null inside run, so each deferred update step
            // fires once.
            if(pendingAction != null) {
                pendingAction.run();
            }
        }
    }

    /**
     * Holds the normalized entrance switches. It is null until the config parses, and selectTab
     * does nothing while it is null.
     */
    private SwitchConfig entrances;
    private void initNpns() {
        NpnsControlService.register(this);
        pagerAdapter = new TabPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        tabTitles = new ArrayList<>();

        // 解析 opened-entrances.json
        StaticResourceManager.getInstance().getResource("config/switches/opened-entrances.json",
                new StaticResourceManager.ResourceCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        loadEntrances();
                    }

                    @Override
                    public void onFailure(String filePath) {

                    }

                    // Reads the file that was just fetched and decodes it with the platform
                    // default charset. The result is kept only if both the Gson parse and
                    // normalize return non-null.
                    private void loadEntrances() {
                        byte[] data = StaticResourceManager.getInstance().readBytes(
                                "config/switches/opened-entrances.json");

                        if(data != null) {
                            String dataString = new String(data);
                            SwitchConfig parsed = new Gson().fromJson(dataString, SwitchConfig.class);

                            if(parsed != null) {
                                SwitchConfig valid = parsed.normalize();

                                if(valid != null) {
                                    entrances = valid;
                                    // Tabs are added in the fixed order zone, discovery, service,
                                    // my, whatever order the config lists them in. Each tab's
                                    // title is appended to tabTitles at the same moment, so the
                                    // title positions match the pager positions.
                                    if(entrances.android.tabs.contains(TabNames.ZONE)) {
                                        pagerAdapter.addTab("1", RegionFragment.class, null);
                                        tabTitles.add("专区");
                                    }
                                    if(entrances.android.tabs.contains(TabNames.DISCOVERY)) {
                                        pagerAdapter.addTab("2", DiscoveryFragment.class, null);
                                        tabTitles.add("发现");
                                    }
                                    if(entrances.android.tabs.contains(TabNames.SERVICE)) {
                                        pagerAdapter.addTab("3", ServiceFragment.class, null);
                                        tabTitles.add("服务");
                                    }
                                    if(entrances.android.tabs.contains(TabNames.MY)) {
                                        pagerAdapter.addTab("4", UserFragment.class, null);
                                        tabTitles.add("我");
                                    }

                                    // Keeps every other tab's page alive; with four tabs the limit
                                    // is 3.
                                    mViewPager.setOffscreenPageLimit(tabTitles.size() - 1);
                                    mViewPager.setAdapter(pagerAdapter);
                                    // setViewPager makes the strip build its tabs through
                                    // getCustomTabView, so getChildAt(0) then gives the container
                                    // of those tab views, each tagged with a TabViewHolder.
                                    mTabs.setViewPager(mViewPager);
                                    mTabs.setOnPageChangeListener(pageChangeListener);
                                    tabContainer = (ViewGroup) mTabs.getChildAt(0);
                                    // tabContainer must be assigned before this call, because the
                                    // listener walks it. The manual call shows page 0's title in
                                    // its selected style straight away.
                                    pageChangeListener.onPageSelected(0);
                                    // Applied only now, because selectTab needs both entrances and
                                    // the built pager.
                                    handleIntent(getIntent());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Both are updated by onPageSelected, and previousTab is what selectPreviousTab returns to.
     */
    private int currentTab;
    private int previousTab;

    /**
     * Goes back to the tab that was selected before the current one, e.g. when a placeholder tab
     * has opened its page elsewhere.
     */
    public void selectPreviousTab(boolean smoothScroll) {
        mViewPager.setCurrentItem(previousTab, smoothScroll);
    }

    /**
     * Maps a tab name to its pager position by counting only the enabled tabs, in the same fixed
     * order that loadEntrances uses. For example, with only discovery and my enabled,
     * selectTab("my") passes discovery at index 0 and stops at my with index 1. A disabled or
     * unknown name, or a call made before entrances loads, changes nothing.
     */
    public void selectTab(String tabName) {
        String[] tabNames = new String[]{TabNames.ZONE, TabNames.DISCOVERY, TabNames.SERVICE, TabNames.MY};

        if(entrances == null) {
            return;
        }

        int index = -1;
        for(String name : tabNames) {
            if(entrances.android.tabs.contains(name)) {
                index ++;
                if(name.equals(tabName)) {
                    mViewPager.setCurrentItem(index);
                    return;
                }
            }
        }
    }

    /**
     * Returns true whenever the extra holds a name from TAB_NAMES, even if selectTab could not
     * switch because that tab is disabled or the config has not loaded.
     */
    private boolean handleIntent(Intent intent) {
        boolean handled = false;

        if(intent != null) {
            String tabName = intent.getStringExtra(EXTRA_TAB_NAME);
            if(tabName != null && TAB_NAMES.contains(tabName)) {
                selectTab(tabName);
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Runs only for a logged-out user. It reads the cached channel game list without sending a
     * request, and if none of the listed games is installed it switches to the discovery tab.
     */
    private void checkInstalledGames() {
        if (LoginManager.getInstance().getCurrentUser() == null) {
            // The request is built only to get its cache key; its listeners are empty and it is
            // not queued here.
            ChannelRequest request = new ChannelRequest(new Response.Listener<RegionGameList>() {
                @Override
                public void onResponse(RegionGameList response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            Cache.Entry cacheEntry = RequestManager.getInstance().getCacheEntry(request.getCacheKey());
            // Only a fresh cache entry counts; a missing, expired or refresh-needed entry leaves
            // the tab unchanged.
            if (cacheEntry != null && !cacheEntry.isExpired() && !cacheEntry.refreshNeeded()) {
                if (cacheEntry.data != null) {
                    GsonHelper gsonHelper = new GsonHelper();
                    RegionGameList result = gsonHelper.fromJson(new String(cacheEntry.data), RegionGameList.class);

                    if (result != null) {
                        // 检查合法性
                        result = result.checkValid();

                        if (result != null && result.games != null) {
                            PackageManager packageManager = getPackageManager();
                            boolean isEmpty = true;
                            // Stops at the first game whose package is installed. Games with a
                            // null or empty package name are skipped, so a list made up only of
                            // those leaves isEmpty true.
                            for(Game game : result.games) {
                                if(game.packageName != null && !game.packageName.equals("")) {
                                    try {
                                        // getPackageInfo throws NameNotFoundException when the
                                        // package is not installed, and the loop then moves on to
                                        // the next game.
                                        packageManager.getPackageInfo(game.packageName, 0);
                                        isEmpty = false;
                                        break;
                                    } catch (PackageManager.NameNotFoundException e) {

                                    }
                                }
                            }

                            if(isEmpty) {
                                selectTab(TabNames.DISCOVERY);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    private void checkVersion() {
        // Shows the update dialog once the newest-version file is available; a failed fetch is
        // ignored.
        StaticResourceManager.getInstance().getResource("config/versions/newest.json", new StaticResourceManager.ResourceCallback() {
            @Override
            public void onSuccess(String filePath) {
                showUpdateDialog();
            }

            @Override
            public void onFailure(String filePath) {}
        });
    }

    /**
     * A deferred step that the download listener sets during a silent update. onResume runs it,
     * but only once updateTipView exists.
     */
    private Runnable pendingAction = null;

    /**
     * Opens the system installer for a downloaded file. A file whose name does not end in .apk
     * keeps only its data URI and gets no type.
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String string = file.getName();
        if (string.endsWith(".apk")) {
            // setDataAndType replaces the data set by the constructor and adds the package-archive
            // type.
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }

        PackageManager packageManager = getPackageManager();
        // The intent is started only when some activity can handle it, so a missing handler does
        // nothing instead of throwing ActivityNotFoundException.
        List<?> list = packageManager.queryIntentActivities(intent, 0);
        if (list.size() != 0) {
            startActivity(intent);
        }
    }

    /**
     * Does anything only for a forced update. The download task's state and any completed file,
     * both looked up by the version name, decide between the progress dialog and an update dialog.
     * That dialog's button either installs the finished file or starts the download.
     */
    private void showUpdateDialog() {
        if (VersionUpdater.isForceUpdate()) {
            DownloadManager dm = DownloadManager.getInstance(getHostActivity());
            int status = dm.getTaskState(VersionUpdater.getVersionName());
            final File file = dm.getCompletedFile(VersionUpdater.getVersionName());

            // The dialog body shows the update description.
            final String message = VersionUpdater.getDownloadUrl();
            String title = VersionUpdater.isSilentUpdate() ? "请更新应用版本" : "有新版本啦";
            // When a finished download exists, the button installs it instead of downloading
            // again.
            String buttonText = (file == null) ? "立即更新" : "安装";
            // A silent update makes the dialog non-cancelable. Once the file exists, it also keeps
            // the dialog open after the install button is pressed.
            MessageDialog dialog =
                    new MessageDialog(this)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(!VersionUpdater.isSilentUpdate())
                            .setDismissOnClick(!VersionUpdater.isSilentUpdate() || (file == null))
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    VersionUpdater.reportCurrentVersion();
                                }
                            })
                            .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (file != null) {
                                        installApk(file);
                                    } else {
                                        showDownloadProgress();
                                    }
                                }
                            });

            // Only a non-silent update offers the later button, which reports the current version
            // the same way a cancel does.
            if (!VersionUpdater.isSilentUpdate()) {
                dialog.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VersionUpdater.reportCurrentVersion();
                    }
                });
            }

            // Status 0 or 1 skips the update dialog: a silent update goes straight to the progress
            // dialog, while a non-silent one shows nothing. A non-silent dialog appears only when
            // isNewerVersionAvailable() is false and the status is neither 0 nor 1.
            if (VersionUpdater.isSilentUpdate()) {
                if (status == 0 || status == 1) {
                    showDownloadProgress();
                } else {
                    dialog.show();
                }
            } else {
                if (!VersionUpdater.isNewerVersionAvailable()) {
                    if (status != 0 && status != 1) {
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Removes the update listener from the task of the current version name. It does nothing when
     * no listener has been created, the version name is empty, or no task exists, and the field
     * keeps its value afterwards.
     */
    private void cancelDownloadListener() {
        if (updateDownloadListener != null) {
            final String versionName = VersionUpdater.getVersionName();
            if (!TextUtils.isEmpty(versionName)) {
                DownloadManager dm = DownloadManager.getInstance(this);
                DownloadTask task = dm.getTask(versionName);
                if (task != null) {
                    task.removeListener(updateDownloadListener);
                }
            }
        }
    }

    /**
     * Created by showDownloadProgress; this same instance is what cancelDownloadListener removes.
     */
    private TaskListener updateDownloadListener = null;

    /**
     * Shows a download progress dialog and starts the update download through DownloadHelper, with
     * a listener that fills in the dialog. After a failure, and after a cancel or success during a
     * silent update, the update dialog is offered again.
     */
    private void showDownloadProgress() {
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.dialog_update_progress, null);
        final TextView text = (TextView) view.findViewById(R.id.text);
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);

        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity())
                .setCancelable(!VersionUpdater.isSilentUpdate())
                .setTitle("网易游戏更新");

        builder.setView(view);
        // The background-update button has no listener, so pressing it only dismisses the dialog,
        // and the dismiss listener below then detaches the progress listener.
        if (!VersionUpdater.isSilentUpdate()) {
            builder.setNegativeButton("后台更新", null);
        }

        final AlertDialog dialog = builder.show();
        // The color is applied only when a positive button is returned.
        Button button_ = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button_ != null) {
            button_.setTextColor(getResources().getColor(R.color.accent));
        }

        // Any dismissal, including the programmatic ones below, detaches the listener so progress
        // stops reaching these views.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelDownloadListener();
            }
        });

        updateDownloadListener = new TaskListener() {
            @Override
            public void onStart(DownloadTask task) {

            }

            @Override
            public void onProgress(DownloadTask task, long currentSize, long totalSize, String extra) {
                // The multiplication happens in long before the division, so large sizes do not
                // overflow, and a zero total gives 0 instead of dividing by zero. For example,
                // 5,000,000 of 20,000,000 bytes gives 25.
                int percent = totalSize == 0 ? 0 : (int) (currentSize * 100 / totalSize);
                text.setText(
                        percent + "%" +
                                "(" +
                                Formatter.formatShortFileSize(getHostActivity(), currentSize) + "/" +
                                Formatter.formatShortFileSize(getHostActivity(), totalSize) +
                                ")");
                progress.setProgress(percent);
            }

            @Override
            public void onSuccess(DownloadTask sender, File file) {
                // During a silent update the dialog is not closed here; pendingAction dismisses it
                // and reopens the update dialog on the next onResume.
                if (VersionUpdater.isSilentUpdate()) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            showUpdateDialog();
                            pendingAction = null;
                        }
                    };
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(DownloadTask sender, Exception error) {
                // When showNetworkError returns false, a generic failure toast is shown instead.
                if(!NetworkErrorHandler.showNetworkError(getHostActivity(), error)) {
                    Toast.makeText(getHostActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                }

                if (sender != null) {
                    // Detaches itself from the failed task before the update dialog is offered
                    // again.
                    sender.removeListener(this);
                }

                dialog.dismiss();
                showUpdateDialog();
            }

            @Override
            public void onPause(DownloadTask sender) {

            }

            @Override
            public void onCancel(DownloadTask task) {
                // Same deferral as onSuccess. In either mode, the task's URL is then passed to
                // downloadOrOpen.
                if (VersionUpdater.isSilentUpdate()) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            showUpdateDialog();
                            pendingAction = null;
                        }
                    };
                } else {
                    dialog.dismiss();
                }

                DownloadHelper.getInstance().downloadOrOpen(MainActivity.this, task.url);
            }
        };

        // Called when the download confirmation is cancelled; during a silent update the update
        // dialog is shown again straight away.
        DownloadHelper.DownloadCancelCallback callback = new DownloadHelper.DownloadCancelCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                if (VersionUpdater.isSilentUpdate()) {
                    showUpdateDialog();
                }
            }
        };

        // The version name keys the task, matching the lookups in getTaskState, getCompletedFile
        // and cancelDownloadListener.
        DownloadHelper.getInstance().downloadWithConfirm(
                getHostActivity(),
                "正在更新：网易游戏",
                VersionUpdater.getVersionName(),
                updateDownloadListener,
                true,
                true,
                MainActivity.class,
                callback);
    }

    /**
     * Plays the region tip. The mask fades in over 400 ms, and 200 ms after that the finger pulses
     * between full and 0.9 scale, reversing without end, until the game button is tapped. The mask
     * then fades out, and both the button and the mask are hidden. Broadcasts mark the tip as
     * shown at the start and as hidden at the end.
     */
    public void clearExpiredState() {
        GlobalBroadcastManager.getInstance().sendMoreRegionTipDisplayBroadcast(true);

        ObjectAnimator scaleUpDo = ObjectAnimator.ofFloat(mMoreRegionTipFinger, "scaleX", 1, 0.9f);
        scaleUpDo.setDuration(400);
        scaleUpDo.setRepeatCount(ObjectAnimator.INFINITE);
        scaleUpDo.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator scaleDownDo = ObjectAnimator.ofFloat(mMoreRegionTipFinger, "scaleY", 1, 0.9f);
        scaleDownDo.setDuration(400);
        scaleDownDo.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownDo.setRepeatMode(ObjectAnimator.REVERSE);
        final AnimatorSet animatorSet = new AnimatorSet();
        // Both axes pulse together, so the finger shrinks evenly.
        animatorSet.playTogether(scaleUpDo,scaleDownDo);

        final ObjectAnimator dismissMask = ObjectAnimator.ofFloat(mMaskLayer, "alpha", 1, 0);
        dismissMask.setDuration(400);
        dismissMask.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                mBtnGameImage.setVisibility(View.GONE);
                mMaskLayer.clearAnimation();
                mMaskLayer.setVisibility(View.GONE);
                GlobalBroadcastManager.getInstance().sendMoreRegionTipDisplayBroadcast(false);
            }
        });


        // The empty click listener makes the mask clickable, so taps on it do not reach the views
        // beneath.
        mMaskLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mBtnGameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears its own listener first, so a second tap cannot start the fade-out again.
                mBtnGameImage.setOnClickListener(null);
                // The pulse repeats infinitely, so it has to be cancelled explicitly.
                if (animatorSet.isRunning())
                    animatorSet.cancel();

                dismissMask.start();
            }
        });

        ObjectAnimator showMask = ObjectAnimator.ofFloat(mMaskLayer, "alpha", 0, 1f);
        showMask.setDuration(400);
        showMask.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at the start so the fade is seen from alpha 0.
                mMaskLayer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Posted on the finger view so that the pulse starts 200 ms after the mask is
                // fully shown.
                mMoreRegionTipFinger.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorSet.start();
                    }
                },200);

            }
        });
        showMask.start();

    }

    /**
     * Identifiers matched against the config's android tab list and the tab-name extra.
     * loadEntrances and selectTab both walk them in this order, and that shared order is what
     * keeps positions in agreement.
     */
    public static final class TabNames {
        public static final String ZONE = "zone";
        public static final String DISCOVERY = "discovery";
        public static final String SERVICE = "service";
        public static final String MY = "my";
    }

    /**
     * Holds a tab's two title views, which are crossfaded between the normal and selected styles,
     * plus its update mark. It is stored as the tab view's tag.
     */
    private class TabViewHolder {
        public TextView titleView;
        public TextView titleOnView;
        public View updateTipView;

        public TabViewHolder(View tabView) {
            this.titleView = (TextView) tabView.findViewById(R.id.tab_text);
            this.titleOnView = (TextView) tabView.findViewById(R.id.tab_text_on);
            this.updateTipView = tabView.findViewById(R.id.update_tip);
        }
    }

    private ViewGroup tabContainer;

    /**
     * Keeps the tab titles in step with the pager and forwards each event to the adapter first.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int positionOffsetPixels) {
            pagerAdapter.onPageScrolled(i, v, positionOffsetPixels);

            for (int j = 0; j < tabContainer.getChildCount(); j++) {
                TabViewHolder tabViewHolder = (TabViewHolder) tabContainer.getChildAt(j).getTag();
                if (tabViewHolder == null) {
                    // Stops at the first tab view that has no holder, leaving any later tab views
                    // unchanged.
                    break;
                }
                if (j == i) {
                    tabViewHolder.titleOnView.setVisibility(View.VISIBLE);
                    tabViewHolder.titleOnView.setAlpha(Math.min(Math.max(1 - v, 0), 1));
                    tabViewHolder.titleView.setVisibility(View.VISIBLE);
                    tabViewHolder.titleView.setAlpha(Math.min(Math.max(v, 0), 1));
                } else if (j == i+1){
                    tabViewHolder.titleOnView.setVisibility(View.VISIBLE);
                    tabViewHolder.titleOnView.setAlpha(Math.min(Math.max(v, 0), 1));
                    tabViewHolder.titleView.setVisibility(View.VISIBLE);
                    tabViewHolder.titleView.setAlpha(Math.min(Math.max(1 - v, 0), 1));
                } else {
                    tabViewHolder.titleOnView.setVisibility(View.INVISIBLE);
                    tabViewHolder.titleOnView.setAlpha(0);
                    tabViewHolder.titleView.setVisibility(View.VISIBLE);
                    tabViewHolder.titleView.setAlpha(1);
                }
            }
        }

        @Override
        public void onPageSelected(int i) {
            pagerAdapter.onPageSelected(i);
            // The old position is recorded before it is overwritten, so selectPreviousTab can
            // return to it.
            previousTab = currentTab;
            currentTab = i;

            for (int j = 0; j < tabContainer.getChildCount(); j++) {
                TabViewHolder tabViewHolder = (TabViewHolder) tabContainer.getChildAt(j).getTag();
                if (tabViewHolder != null) {
                    // Only the selected tab shows its selected title; every other tab shows its
                    // normal title.
                    tabViewHolder.titleView.setVisibility(i != j ? View.VISIBLE : View.INVISIBLE);
                    tabViewHolder.titleOnView.setVisibility(i == j ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            pagerAdapter.onPageScrollStateChanged(i);
        }
    };

    /**
     * Adapter that also supplies the strip's custom tab views, built from the item_tab layout.
     */
    private class TabPagerAdapter extends TabsPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        public TabPagerAdapter(Context context, android.support.v4.app.FragmentManager fm) {
            super(context, fm);
        }

        /**
         * Reads the title by position from tabTitles, so that list must be filled before the strip
         * asks for tab views. The holder set as the tag is what pageChangeListener reads back.
         */
        @Override
        public View getCustomTabView(int position) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View tabView = inflater.inflate(R.layout.item_tab, null);

            TabViewHolder tabViewHolder = new TabViewHolder(tabView);
            tabView.setTag(tabViewHolder);

            String tabName = tabTitles.get(position);
            tabViewHolder.titleView.setText(tabName);
            tabViewHolder.titleOnView.setText(tabName);

            // “我”的更新标记
            if(tabName.equals("我")) {
                // The "我" tab's mark view is kept in updateTipView for the receivers and onResume,
                // and the tab is matched by its title text.
                updateTipView = tabViewHolder.updateTipView;
            }

            return tabView;
        }
    }

    /**
     * Null until the "我" tab view is built, and it stays null if that tab is not enabled.
     */
    private View updateTipView = null;

    /**
     * This receiver and the two below recompute the "我" mark in the same way; with no logged-in
     * user they leave the mark as it is.
     */
    private GlobalBroadcastManager.PushInfoVersionReceiver pushInfoReceiver =
            new GlobalBroadcastManager.PushInfoVersionReceiver() {
        @Override
        public void onPushInfoChanged() {
            if(updateTipView != null) {
                LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    if (UserFragment.hasVisibleEntries(MainActivity.this, currentUser)) {
                        updateTipView.setVisibility(View.VISIBLE);
                    } else {
                        updateTipView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Same mark refresh as pushInfoReceiver, triggered when system notifications change.
     */
    private GlobalBroadcastManager.SystemNotificationsReceiver systemNotificationsReceiver =
            new GlobalBroadcastManager.SystemNotificationsReceiver() {
                @Override
                public void onSystemNotificationsChanged() {
                    if(updateTipView != null) {
                        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                        if (currentUser != null) {
                            if (UserFragment.hasVisibleEntries(MainActivity.this, currentUser)) {
                                updateTipView.setVisibility(View.VISIBLE);
                            } else {
                                updateTipView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            };

    /**
     * Same mark refresh again, triggered when the user's message version changes.
     */
    private GlobalBroadcastManager.MyMessageVersionReceiver myMessageReceiver =
            new GlobalBroadcastManager.MyMessageVersionReceiver() {
                @Override
                public void onMyMessageVersionChanged() {
                    if(updateTipView != null) {
                        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                        if (currentUser != null) {
                            if (UserFragment.hasVisibleEntries(MainActivity.this, currentUser)) {
                                updateTipView.setVisibility(View.VISIBLE);
                            } else {
                                updateTipView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            };
}
