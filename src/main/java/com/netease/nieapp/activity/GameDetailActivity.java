/*
 * Shows one game's detail page. onCreate reads the game id and finish mode from the intent, binds
 * the layout and makes the toolbar transparent, pushing it under a transparent status bar on
 * Lollipop and later. It then calls loadGameDetail. On a successful response, loadGameDetail
 * appends views to mContainer in this order: header, info, album, description, an optional article
 * list, and then the action buttons. A scroll listener fades the toolbar in as the header scrolls
 * away. shareData is shared with the options menu, which is rebuilt once the data arrives, and the
 * retry button on the loading view runs the same request again.
 */
package com.netease.nieapp.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.NewsListAdapter;
import com.netease.nieapp.adapter.NewsRecyclerViewAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.GameInfo;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.network.PathRequest;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ColorUtils;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.ShareHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.CollapsedTextView;
import com.netease.nieapp.view.ExpandedListView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NotifyScrollView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.gamedetail.GameDetailHeaderView;
import com.netease.nieapp.view.gamedetail.GameDetailInfoView;
import com.netease.nieapp.view.gamedetail.GameDetailLandscapeAlbumLayout;
import com.netease.nieapp.view.gamedetail.GameDetailPortraitAlbumLayout;
import com.netease.nieapp.widget.DownloadHelper;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

public class GameDetailActivity extends BaseActivity {

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.toolbar_shadow)
    View mToolbarShadow;

    @Bind(R.id.scrollview)
    NotifyScrollView mScrollView;

    @Bind(R.id.container)
    LinearLayout mContainer;

    @Bind(R.id.download_btn)
    View mDownloadButton;

    @Bind(R.id.download_btn_text)
    TextView mDownloadButtonText;

    @Bind(R.id.download_btn_icon)
    ImageView mDownloadButtonIcon;

    @Bind(R.id.add_btn_container)
    View mAddButtonContainer;

    @Bind(R.id.add_btn)
    CircularProgressButton mAddButton;

    @Bind(R.id.add_icon)
    ImageView mAddButtonIcon;

    @Bind(R.id.add_text)
    TextView mAddButtonText;

    @Bind(R.id.particle_diffusion_anim_view)
    ParticleDiffusionAnimView mParticleDiffusionAnimView;

    /**
     * Stays null until a load succeeds. Both the share item's visibility and the share click
     * depend on it.
     */
    private ShareData shareData;

    /**
     * These four colours are read once in onCreate and then used by the scroll listener on every
     * scroll event.
     */
    private int toolbarBgColor;
    private int toolbarTitleColor;
    private int transparentStatusBarColor;
    private int primaryDarkColor;

    /**
     * Read from the intent in onCreate, defaulting to false. It decides whether the zone button
     * returns a result and finishes, or opens MainActivity on its zone tab.
     */
    private boolean finishToStartZone;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so this
     * returns true only when the lookup succeeds.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Sets no finish_to_start_zone extra, so the page reads false and its zone button opens
     * MainActivity.
     */
    public static void start(Context context, String gameID) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("game_id", gameID);
        context.startActivity(intent);
    }

    public static void startWithRequestCode(Context context, String gameID, Integer code) {
        startWithFinishMode(context, gameID, code, false);
    }

    /**
     * Passes the request code on to startActivityWithRequestCode. When finishToStartZone is true,
     * the zone button later calls setResult with RESULT_CODE_REGION and finishes this page.
     */
    public static void startWithFinishMode(Context context, String gameID, Integer code, boolean finishToStartZone) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("game_id", gameID);
        intent.putExtra("finish_to_start_zone", finishToStartZone);
        startActivityWithRequestCode(context, intent, code);
    }

    /**
     * Install state is checked only when this runs after a successful load, so the label does not
     * update until the page reloads. category must be non-null because equals is called on it.
     * Without a download URL, or with any other platform, the download button is hidden.
     */
    private void updateActionButtons(final GameInfo gameDetail) {
        if (gameDetail.game.category.equals("mobile") && !StringUtils.isEmpty(gameDetail.game.downloadUrl)) {
            // The same download URL button either downloads or launches the game, depending on
            // whether its package is installed at this moment.
            if (!isPackageInstalled(gameDetail.game.packageName)) {
                mDownloadButtonText.setText("下载游戏");
                mDownloadButtonIcon.setImageResource(R.drawable.ic_game_down);
                mDownloadButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        DownloadHelper.getInstance().downloadOrOpen(getHostActivity(), gameDetail.game.downloadUrl);
                    }
                });
            } else {
                mDownloadButtonText.setText("打开游戏");
                mDownloadButtonIcon.setImageResource(R.drawable.ic_game_open);
                mDownloadButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        PackageManager packageManager = getPackageManager();
                        // getLaunchIntentForPackage returns null when the package has no
                        // launchable activity, so a toast is shown instead.
                        Intent intent = packageManager.getLaunchIntentForPackage(gameDetail.game.packageName);
                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getHostActivity(), "游戏不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else if (gameDetail.game.category.equals("pc") && !StringUtils.isEmpty(gameDetail.game.downloadUrl)) {
            mDownloadButtonText.setText("打开官网");
            mDownloadButtonIcon.setImageResource(R.drawable.ic_game_open);
            mDownloadButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    Uri webpage = Uri.parse(gameDetail.game.downloadUrl);
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installed app can handle the URL, resolveActivity returns null and the
                    // click does nothing.
                    if (webIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(webIntent);
                    }
                }
            });
        } else {
            mDownloadButton.setVisibility(View.GONE);
        }

        // Calling equals on the literal keeps a null status from throwing. A null or any other
        // status hides the whole add button container.
        if ("zone".equals(gameDetail.game.status)) {
            final UserStore store = UserStore.getInstance();

            mAddButtonText.setText("打开专区");
            mAddButtonIcon.setImageResource(R.drawable.ic_action_accept_small);
            mAddButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // The game is recorded as recently viewed before either path, and both paths
                    // then set it as the current game.
                    UserStore.getInstance().addRecentViewedGame(gameDetail.game);
                    if (finishToStartZone) {
                        store.setCurrentGameCode(gameDetail.game.code);
                        setResult(OuterJumpHandlerActivity.RESULT_CODE_REGION);
                        finish();
                    } else {
                        store.setCurrentGameCode(gameDetail.game.code);
                        Intent intent = new Intent(GameDetailActivity.this, MainActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP brings back an existing MainActivity
                        // in the task instead of stacking a new one, and tab_name selects its zone
                        // tab.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("tab_name", "zone");
                        startActivity(intent);
                    }
                }
            });
        } else {
            mAddButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the elapsedRealtime value of the last share click that was accepted. It starts at 0,
     * so the first click is measured against device uptime and goes through.
     */
    private long lastShareClickTime = 0;

    public void loadGameDetail(final String gameId) {
        // The loading view state is 1 while the request is in flight, 0 after a successful
        // response and 2 when the server reports failure.
        mLoadingView.setState(1);
        execute(new PathRequest(gameId, new Response.Listener<GameInfo>() {
            @Override
            public void onResponse(final GameInfo gameDetail) {
                // Even a parsed GameInfo can carry a server-side failure. ServerResponse decides
                // which case it is, and a failure is only logged before the error state is shown.
                ServerResponse<GameInfo> response = new ServerResponse<>(gameDetail);
                if (!response.isSuccess()) {
                    AppLogger.logDebug(response.getErrorMessage());
                    mLoadingView.setState(2);
                } else {
                    mLoadingView.setState(0);

                    shareData = gameDetail.shareData;
                    // Rebuilds the options menu so that onCreateOptionsMenu runs again and shows
                    // the share item now that shareData is set.
                    invalidateOptionsMenu();
                    mToolbar.setTitle(gameDetail.game.name);
                    // The title is set now but drawn transparent. The scroll listener raises its
                    // alpha together with the toolbar background.
                    mToolbar.setTitleTextColor(Color.TRANSPARENT);
                    final GameDetailHeaderView headerView = new GameDetailHeaderView(getHostActivity());
                    headerView.setParticleDiffusionAnimView(mParticleDiffusionAnimView);
                    headerView.bindGameDetail(gameDetail);
                    // The header is added first so it sits at the top of the scroll content. Its
                    // height is what the toolbar fade is measured against.
                    mContainer.addView(headerView);
                    // Fade the toolbar in as the header scrolls out of view
                    mScrollView.setOnScrollListener(new NotifyScrollView.OnScrollListener() {
                        @Override
                        public void onScroll(int x, int y, int oldX, int oldY) {
                            // The height is 0 until the header has been laid out. Returning early
                            // here keeps range from being built on a header that has no height
                            // yet.
                            if (headerView.getHeight() == 0) {
                                return;
                            }

                            int range = headerView.getHeight() - mToolbar.getHeight();
                            // A range of zero would cause a division by zero in the alpha
                            // calculation.
                            if (range == 0) {
                                return;
                            }

                            if (DeviceUtils.isLollipop()) {
                                // On Lollipop and later the toolbar is pushed down by the status
                                // bar height, so the fade finishes that much sooner.
                                range -= ViewUtils2.getStatusBarHeight(getHostActivity());
                            }

                            // For example, with a header of 600, a toolbar of 150 and a status bar
                            // of 50, range is 400. At y of 200 the alpha is 200 * 255 / 400, which
                            // is 127 after integer division. Any y of 400 or more is clamped to
                            // 400, giving 255.
                            int alpha = MathUtils.clampInt(y, 0, range) * 255 / range;
                            mToolbar.setBackgroundColor(ColorUtils.combineAlphaAndColor(alpha, toolbarBgColor));

                            if (DeviceUtils.isLollipop()) {
                                // From Lollipop on the status bar blends from transparent to the dark
                                // primary colour in step with the toolbar.
                                int color = ColorUtils.blendColors(transparentStatusBarColor, primaryDarkColor, (float) alpha / 255);
                                ViewUtils2.setStatusBarColor(getWindow(), color);
                            }

                            mToolbar.setTitleTextColor(ColorUtils.combineAlphaAndColor(alpha, toolbarTitleColor));

                            // The shadow appears only when the toolbar is fully opaque. Any partly
                            // faded state hides it.
                            if (alpha == 255) {
                                mToolbarShadow.setVisibility(View.VISIBLE);
                            } else {
                                mToolbarShadow.setVisibility(View.GONE);
                            }
                        }
                    });

                    GameDetailInfoView infoView = new GameDetailInfoView(getHostActivity());
                    infoView.setInfo(gameDetail.entrances);
                    mContainer.addView(infoView);

                    if (gameDetail.game.isLandscape) {
                        int outerWidth = ViewUtils2.getScreenWidth(getHostActivity());
                        int rightPadding = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                        // The width minus padding on both sides is scaled by widthPresent over
                        // heightPresent, multiplying before dividing. For example, a width of
                        // 1080, padding of 30 and a ratio of 9 to 16 give 1020 * 9 / 16, which is
                        // 573. heightPresent must not be zero.
                        int outerHeight = (outerWidth - rightPadding * 2) * gameDetail.game.widthPresent / gameDetail.game.heightPresent;

                        GameDetailLandscapeAlbumLayout albumLayout = new GameDetailLandscapeAlbumLayout(getHostActivity());
                        albumLayout.setGame(gameDetail.game);
                        mContainer.addView(albumLayout, outerWidth, outerHeight);
                    } else {
                        // Portrait albums take 480/720 of the screen width as their height. For
                        // example, a width of 1080 gives a height of 720.
                        int albumHeight = ViewUtils2.getScreenWidth(getApplicationContext()) * 480 / 720;
                        GameDetailPortraitAlbumLayout albumLayout = new GameDetailPortraitAlbumLayout(getHostActivity());
                        albumLayout.setGame(gameDetail.game);
                        mContainer.addView(albumLayout, ViewGroup.LayoutParams.MATCH_PARENT, albumHeight);
                    }

                    CollapsedTextView collapsedTextView = CollapsedTextView.create(getHostActivity());
                    collapsedTextView.setFadeBackgroundColor(Color.WHITE);
                    collapsedTextView.setText(StringUtils.normalizeText(gameDetail.game.description));
                    collapsedTextView.setTextColor(getResources().getColor(R.color.text_color));
                    collapsedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal));
                    collapsedTextView.setLineSpacing(0f, 1.3f);
                    int descriptionSpacing = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                    int descriptionSpacingBottom = getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large);
                    LinearLayout.LayoutParams collapsedTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The side and top margins are spacing_normal, and the bottom margin is the
                    // larger spacing_slightly_large.
                    collapsedTextLayoutParams.setMargins(descriptionSpacing, descriptionSpacing, descriptionSpacing, descriptionSpacingBottom);
                    mContainer.addView(collapsedTextView, collapsedTextLayoutParams);

                    // articles must be non-null. The divider and list are added only when there is at
                    // least one item.
                    if (gameDetail.articles.size() != 0) {
                        final View divider = new View(getHostActivity());
                        divider.setBackgroundResource(R.color.divider_light);
                        mContainer.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_width));

                        ExpandedListView lv = new ExpandedListView(getHostActivity());
                        lv.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_news_list, getTheme()));
                        lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_width));
                        lv.setAdapter(new NewsListAdapter(new NewsRecyclerViewAdapter(getHostActivity(), gameDetail.articles, false)));
                        mContainer.addView(lv);
                    }

                    // The action buttons are set up last, after all content views have been added,
                    // and only on a successful response.
                    updateActionButtons(gameDetail);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parsing error leaves the loading view in its failed state with a
                // message. The retry listener set in onCreate can then reload the page.
                mLoadingView.setFailed(getErrorMessage(error));
            }
        }));
    }

    /**
     * Marks the Lollipop-only calls in onCreate. At runtime they run only behind the isLollipop
     * check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_detail);
        // Binding must come after setContentView, because the fields are looked up in the layout
        // it inflates.
        ButterKnife.bind(this);

        setupToolbar(mToolbar);
        // The toolbar starts fully transparent. It becomes opaque only through the scroll listener
        // installed after a successful load.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbarBgColor = getResources().getColor(R.color.toolbar_bg);
        toolbarTitleColor = getResources().getColor(R.color.toolbar_title);
        transparentStatusBarColor = getResources().getColor(R.color.transparent_statusbar);
        primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);

        // From Lollipop on the layout draws under the status bar, so the toolbar is pushed down by the
        // bar's height.
        if (DeviceUtils.isLollipop()) {
            // This cast requires the toolbar's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams toolbarLp = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
            toolbarLp.topMargin = ViewUtils2.getStatusBarHeight(getHostActivity());
            ViewUtils2.setFullscreenLayout(getWindow());
            ViewUtils2.setStatusBarColor(getWindow(), transparentStatusBarColor);
        }

        final String gameId = getIntent().getStringExtra("game_id");
        finishToStartZone = getIntent().getBooleanExtra("finish_to_start_zone", false);

        // Without a game id the page closes before any request is made or any retry listener is
        // set.
        if (gameId == null) {
            finish();
            return;
        }

        loadGameDetail(gameId);
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadGameDetail(gameId);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game_detail, menu);
        // The item stays hidden until a successful load sets shareData and invalidateOptionsMenu
        // calls this method again.
        menu.findItem(R.id.share).setVisible(shareData != null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                if (shareData != null) {
                    // Clicks less than 200 ms after the last accepted one are ignored but still
                    // consumed. For example, after an accepted click at 10000, a click at 10150 is
                    // dropped and a click at 10250 shares.
                    if (SystemClock.elapsedRealtime() - lastShareClickTime < 200) {
                        return true;
                    }
                    lastShareClickTime = SystemClock.elapsedRealtime();
                    ShareHelper.shareData(getHostActivity(), shareData);
                }
                // The share item's selection is consumed even when shareData is null, so it never
                // reaches the base class.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
