/*
 * Plays one video described by a PlayerConfig on a SurfaceView through MediaPlayer, and manages
 * the cover, loading, failure and replay overlays, a seekable progress bar and fullscreen
 * switching. A PlayerState machine drives playback: advancePlayback moves INIT to
 * PREPARING_SURFACE by registering the surface callback, and surfaceCreated sets SURFACE_PREPARED.
 * A user start or a resumed playing state then sets SURFACE_PREPARED_STARTING_VIDEO, a background
 * task builds and asynchronously prepares the player (PREPARING_PLAYER), and onPrepared sets
 * PLAYER_READY. Surface loss returns the machine to INIT and player errors return it to
 * SURFACE_PREPARED. A Handler bound to the main thread runs the control auto-hide, the progress
 * refresh and failure reporting from the background task, while onPause records the position that
 * startOrResumePlayback later seeks back to.
 */
package com.netease.nieapp.fragment;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import android.support.annotation.Nullable;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.video.PlayerConfig;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.TimeStringUtils;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ImageLoaderHelper;
import com.netease.nieapp.widget.MessageDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* 在SurfaceView上用MediaPlayer播放视频，并管理播放控件、遮罩以及全屏状态 */
public class VideoPlayerFragment extends BaseFragment {
    /**
     * Delay before mHideControlsRunnable hides the controls; each scheduleHideControls call
     * restarts this full delay.
     */
    private static final int HIDE_CONTROLS_DELAY_MS = 3500;
    /**
     * Fraction by which a fitted video dimension may fall short of its box and still be stretched
     * to fill it; see chooseDimension.
     */
    private static final float ASPECT_TOLERANCE = 0.15f;
    /**
     * Once onViewCreated runs, this is the same view as mRootView; its layout params are resized
     * for normal and fullscreen modes.
     */
    protected ViewGroup mContainer;
    private DisplayImageOptions mCoverDisplayOptions;
    /**
     * Created and assigned on a background thread in prepareMediaPlayer and set back to null by
     * releasePlayer; the code that uses it first checks for PLAYER_READY or for null.
     */
    private MediaPlayer mMediaPlayer;
    private PlayerCallbacks mPlayerCallbacks;
    private ProgressUpdater mProgressUpdater;
    private Runnable mHideControlsRunnable;
    private FullscreenListener mFullscreenListener;
    /**
     * Container height outside fullscreen, derived in setupViews from the screen's short side and
     * the video's aspect ratio.
     */
    private int mDefaultHeight;
    private MessageDialog mDialogHelper;
    /**
     * Created in onCreateView, so it is bound to that thread's looper and runnables posted from
     * the background task run there.
     */
    private Handler mHandler;
    private SurfaceHolder mSurfaceHolder;

    @Bind(R.id.video)
    protected SurfaceView mSurface;

    // 非全屏播放时的背景图
    @Bind(R.id.background)
    protected View mSurfaceBackground;
    @Bind(R.id.controls)
    protected View mControlsView;
    @Bind(R.id.play_pause)
    protected ImageView mPlayPauseButton;
    @Bind(R.id.progress)
    protected ProgressBar mPlayProgress;
    @Bind(R.id.progress_seeker)
    protected View mPlayProgressSeeker;
    @Bind(R.id.fullscreen)
    protected ImageView mFullscreenButton;

    // 视频左测的播放时间
    @Bind(R.id.time_left)
    protected TextView mTimeLeftTextView;

    // 视频右侧的时长
    @Bind(R.id.time_right)
    protected TextView mTimeRightTextView;

    // 视频正式播放之前的黑屏遮罩
    @Bind(R.id.overlay_black)
    protected View mVideoOverlayBlack;
    @Bind(R.id.overlays)
    protected ViewGroup mVideoOverlays;

    // 非全屏播或播放完之后的遮罩
    @Bind(R.id.overlay_play_pause)
    protected ImageView mOverlayPlayPauseButton;
    @Bind(R.id.overlay_failure)
    protected View mOverlayFailure;
    @Bind(R.id.overlay_failure_text)
    protected TextView mOverlayFailureText;
    // 非全屏播放的背景图
    @Bind(R.id.overlay_cover)
    protected ImageView mOverlayCover;
    @Bind(R.id.overlay_progress_bar)
    protected ProgressBar mOverlayProgressBar;

    /**
     * Measured once in initScreenSize and independent of the current orientation, so sizes for
     * either orientation can be computed from them.
     */
    private int mShortSide;
    private int mLongSide;
    /**
     * Parsed from the arguments in onCreate; setupViews and the later methods read it without a
     * null check.
     */
    private PlayerConfig mVideo;
    private boolean mFullscreen = false;
    /**
     * Position and playing flag captured in onPause; the playing flag decides whether
     * SURFACE_PREPARED continues on its own, and startOrResumePlayback seeks to the position and
     * then clears it.
     */
    private SavedState mSavedState = null;
    private PlayerState mState = PlayerState.INIT;
    private ViewGroup mRootView;

    /**
     * Returns null when sanitize yields null, so callers must check the result. The config travels
     * as JSON in the arguments bundle and is decoded again in onCreate.
     */
    public static VideoPlayerFragment newInstance(PlayerConfig video) {
        VideoPlayerFragment fragment = null;
        video = video.sanitize();
        if (video != null) {
            fragment = new VideoPlayerFragment();
            Bundle args = new Bundle();
            args.putString(ArgumentKeys.VIDEO_CONFIG_KEY, new GsonHelper().toJson(video));
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decodes the JSON that newInstance stored and applies sanitize again to the decoded
        // object.
        mVideo = new GsonHelper().fromJson(getArguments().getString(ArgumentKeys.VIDEO_CONFIG_KEY),
                PlayerConfig.class).sanitize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_video_player, container, false);
        ButterKnife.bind(this, mRootView);
        // Must run before setupViews, which derives mDefaultHeight from mShortSide.
        initScreenSize();
        mDialogHelper = new MessageDialog(getActivity());
        mHandler = new Handler();
        return mRootView;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mContainer = mRootView;
        // Copies the library's default image options and overrides only the loading image for the
        // cover.
        mCoverDisplayOptions = new DisplayImageOptions.Builder()
                .cloneFrom(ImageLoaderHelper.getInstance().defaultOptions())
                .showImageOnLoading((Drawable) null)
                .showImageOnLoading(0)
                .build();

        setupViews();
        // In fullscreen-only mode the fragment enters fullscreen at once, and the fullscreen
        // button then finishes the activity instead of toggling.
        if (mVideo.fullscreenMode) {
            enterFullscreen();
        }
    }

    private void initScreenSize() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Example: a 1080x1920 portrait screen and a 1920x1080 landscape screen both give a short
        // side of 1080 and a long side of 1920.
        mShortSide = Math.min(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        mLongSide = Math.max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setupViews() {
        mPlayerCallbacks = new PlayerCallbacks();
        // 非全屏时容器的高度，按视频宽高比例计算
        mDefaultHeight = (int) ((long) mShortSide * mVideo.heightPresent / mVideo.widthPresent);
        updateContainerSize();

        // 点击非全屏播放时的背景图显示controls图层
        mSurfaceBackground.setOnClickListener(new DebouncedClickListener(80L) {
            @Override
            protected void onSingleClick(View view) {
                toggleControlsVisibility();
            }
        });
        // 如果设置了自动播放，无需点击开始播放
        if (mVideo.autoStart) {
            // Calls the cover handler directly with a null view, so the network check and the
            // possible mobile-data dialog still happen without a tap; the cover image is loaded
            // later in prepareMediaPlayer.
            new CoverClickHandler().onSingleClick(null);
        } else {
            ImageLoaderHelper.getInstance().display(mVideo.cover,
                    mOverlayCover, mCoverDisplayOptions);
            // Without autoStart the cover image is shown at once and playback waits for a tap on
            // it.
            mOverlayCover.setOnClickListener(new CoverClickHandler());
        }

        mPlayPauseButton.setOnClickListener(mPlayPauseClickListener);

        mOverlayPlayPauseButton.setOnClickListener(mPlayPauseClickListener);
        // Progress is kept in ten-thousandths of the duration; ProgressUpdater and
        // onBufferingUpdate both scale their values to this maximum.
        mPlayProgress.setMax(10000);
        mProgressUpdater = new ProgressUpdater();
        // The touch maps its x position to a playback time. It is ignored until the player is
        // ready, but it is always consumed, so the rest of the gesture keeps arriving here.
        mPlayProgressSeeker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isPlayerReady()) {
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    // Each move pauses and seeks, so dragging scrubs through the video without
                    // playing; only ACTION_UP resumes.
                    if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        }
                        int duration = mMediaPlayer.getDuration();
                        // Example: a 1000 px bar, a 60000 ms duration and a touch at x = 250 give
                        // 15000 ms; a touch past the right edge clamps to 59999 and one left of
                        // the bar clamps to 0.
                        int seekTo = (int) (event.getX() * duration / mPlayProgress.getWidth());
                        seekTo = Math.min(seekTo, duration - 1);
                        seekTo = Math.max(seekTo, 0);

                        mMediaPlayer.seekTo(seekTo);
                        mProgressUpdater.updateProgress();
                        showOverlays(false);
                        scheduleHideControls();
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        // Lifting the finger resumes playback even when the video was paused
                        // before the drag.
                        startOrResumePlayback();
                        scheduleHideControls();
                    }
                }
                return true;
            }
        });

        mFullscreenButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // In fullscreen-only mode there is no normal layout to return to, so leaving
                // fullscreen closes the activity.
                if (mVideo.fullscreenMode) {
                    getActivity().finish();
                } else {
                    toggleFullscreen();
                    scheduleHideControls();
                }
            }
        });

        // Returning false leaves touches on the overlays unconsumed, so they reach the views
        // beneath.
        mVideoOverlays.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 3.5s没有触碰controls图层消失
        mHideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                // In normal mode the controls stay up while paused, so the play button remains
                // reachable; in fullscreen they hide even when paused.
                if (isPlayerReady() && (mMediaPlayer.isPlaying()
                        || mFullscreen)) {
                    mControlsView.setVisibility(View.GONE);
                }
            }
        };

        mOverlayFailure.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // With no connection the failure overlay is hidden and shown again after 333 ms,
                // so the tap gets visible feedback; with any other state playback is restarted
                // through the surface wait.
                Boolean networkState = getNetworkState();
                mOverlayFailure.setVisibility(View.GONE);

                if (networkState == null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoadFailure();
                        }
                    }, 333L);
                } else {
                    waitForSurfaceAndStart();
                }
            }
        });

        // Shows the configured duration, treated here as seconds, until the player reports its own
        // duration; for example, 125 gives "02:05".
        mTimeRightTextView.setText(String.format(Locale.ENGLISH, "%02d:%02d",
                mVideo.duration / 60, mVideo.duration % 60));
        configureLayoutTransition();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void configureLayoutTransition() {
        // Below Jelly Bean all layout transitions are removed; from Jelly Bean on, only the
        // container's appearing animation is dropped and the others are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mContainer.setLayoutTransition(null);
                mRootView.setLayoutTransition(null);
            } else {
                // disable animation on 'appearing' event
                LayoutTransition lt = mContainer.getLayoutTransition();
                if (lt != null) {
                    lt.setAnimator(LayoutTransition.APPEARING, null);
                    mContainer.setLayoutTransition(lt);
                }
            }
        }
    }

    /**
     * Three-state result: null when NetworkUtils returns 0, true for 1 or -2, and false otherwise.
     * Callers show "no connection" for null. For false they ask before using mobile data (cover
     * click) or show a failure (resume).
     */
    private Boolean getNetworkState() {
        int state = NetworkUtils.getNetworkType();
        if (state == 0) {
            return null;
        }

        boolean networkAvailable;
        networkAvailable = (state == 1) || (state == -2);

        return networkAvailable;
    }

    // 根据不同的播放状态 决定是否播放视频
    private void advancePlayback() {
        // Moves the machine one step per call; in PREPARING_SURFACE, PREPARING_PLAYER and
        // PLAYER_READY a call changes nothing.
        if (mState == PlayerState.INIT) {
            attachSurfaceHolder();
            mState = PlayerState.PREPARING_SURFACE;
        } else if (mState == PlayerState.SURFACE_PREPARED) {
            // From SURFACE_PREPARED it continues only when onPause saw the video playing and the
            // network state is true; otherwise a fresh surface waits for a user tap.
            if (mSavedState != null && mSavedState.playing) {
                Boolean networkAvailable = getNetworkState();
                if (networkAvailable != null && networkAvailable) {
                    mState = PlayerState.SURFACE_PREPARED_STARTING_VIDEO;
                    // The recursive call immediately runs the SURFACE_PREPARED_STARTING_VIDEO
                    // branch.
                    advancePlayback();
                } else {
                    showLoadFailure();
                }
            }
        } else if (mState == PlayerState.SURFACE_PREPARED_STARTING_VIDEO) {
            mOverlayProgressBar.setVisibility(View.VISIBLE);
            // prepareMediaPlayer returns early unless the state is still
            // SURFACE_PREPARED_STARTING_VIDEO, so the switch to PREPARING_PLAYER must come after
            // this call.
            prepareMediaPlayer();
            // The preparing states select the pause icon, so the button already reflects the start
            // that is pending.
            updateControlsUi();

            mState = PlayerState.PREPARING_PLAYER;
        }
    }

    private boolean isPlayerReady() {
        return mState == PlayerState.PLAYER_READY;
    }

    private void scheduleHideControls() {
        // Removing the runnable first keeps a single pending hide, so every interaction restarts
        // the full delay.
        mHandler.removeCallbacks(mHideControlsRunnable);
        mHandler.postDelayed(mHideControlsRunnable, HIDE_CONTROLS_DELAY_MS);
    }

    private void setContainerSize(int width, int height) {
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    private void updateContainerSize() {
        if (mFullscreen) {
            if (mVideo.landscape) {
                // 2 * mShortSide / 2 equals mShortSide, so in landscape fullscreen the container
                // is exactly as tall as the screen's short side.
                setContainerSize(ViewGroup.LayoutParams.MATCH_PARENT,
                        2 * mShortSide / 2);
            } else {
                // Before KitKat the long side is applied here; startContainerPolling then applies
                // it again and follows the measured content height.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    setContainerSize(ViewGroup.LayoutParams.MATCH_PARENT, mLongSide);
                }

                startContainerPolling();
            }
        } else {
            setContainerSize(ViewGroup.LayoutParams.MATCH_PARENT, mDefaultHeight);
        }
    }

    private void startContainerPolling() {
        // Starts at the full long side, then keeps matching the container to the content view's
        // height, which it re-reads on each tick.
        setContainerSize(ViewGroup.LayoutParams.MATCH_PARENT,
                mLongSide);

        new TimeStringUtils.RepeatingTimer(10L, 300000L) {
            private int lastHeight = 0;

            @Override
            public boolean isDone() {
                // Polling stops once fullscreen is left or the fragment is no longer added, which
                // also keeps getActivity below non-null.
                if (!mFullscreen || !isAdded()) {
                    return true;
                }

                Activity activity = getActivity();
                int height = activity.getWindow().getDecorView().findViewById(
                        android.R.id.content).getHeight();

                // The interval grows with elapsed time, clamped to 10..600: elapsed 2000 gives
                // (2000/100)^1.5 = 20^1.5 ≈ 89, and elapsed 10000 gives 100^1.5 = 1000, which is
                // clamped to 600.
                setInterval(Math.min(Math.max((int) Math.pow(getElapsed() / 100L, 1.5), 10), 600));

                // Only a changed height triggers a new layout.
                if (height != lastHeight) {
                    lastHeight = height;
                    setContainerSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }

                return false;
            }

            @Override
            public void onDone() {
            }
        };
    }

    private void toggleFullscreen() {
        if (mFullscreen) {
            // Only landscape videos changed the orientation request on entry, so only they restore
            // portrait on exit.
            if (mVideo.landscape) {
                setLandscapeOrientation(false);
            }

            exitFullscreen();
            // The surface is resized after exitFullscreen has cleared mFullscreen, so the normal
            // box is used.
            updateSurfaceLayout();
        } else {
            enterFullscreen();
        }
    }

    private void enterFullscreen() {
        // The orientation is pinned in both cases: landscape videos request landscape and all
        // others request portrait.
        if (mVideo.landscape) {
            setLandscapeOrientation(true);
        } else {
            setLandscapeOrientation(false);
        }

        applyFullscreenFlags();

        // need to update layout *after* applying fullscreen flags,
        // since it determines the available content area.
        updateSurfaceLayout();

        if (mFullscreenListener != null) {
            mFullscreenListener.onFullscreenChanged(true);
        }
    }

    // do change status to fullscreen
    private void applyFullscreenFlags() {
        // Set before updateContainerSize runs, because that method reads mFullscreen to choose the
        // fullscreen sizes.
        mFullscreen = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            enableImmersiveMode();
        } else {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        updateContainerSize();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setImmersiveSystemUi();
        } else {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setImmersiveSystemUi() {
        // These flags hide both the status bar and the navigation bar and lay the content out
        // behind them, while LAYOUT_STABLE keeps the insets steady as the bars toggle.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void exitFullscreen() {
        mFullscreen = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            clearSystemUiFlags();
        }
        // A value of 0 under the FLAG_FULLSCREEN mask clears just that flag, on every API level.
        getActivity().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // update container *after* clearing fullscreen flags, since they determine
        // the available content area.
        updateContainerSize();

        if (mFullscreenListener != null) {
            mFullscreenListener.onFullscreenChanged(false);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void clearSystemUiFlags() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void attachSurfaceHolder() {
        // surfaceCreated arrives later through mPlayerCallbacks; until then the state stays
        // PREPARING_SURFACE.
        mSurfaceHolder = mSurface.getHolder();
        mSurfaceHolder.addCallback(mPlayerCallbacks);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Before Honeycomb, a SurfaceView must use push buffers to show video output.
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            // The display is detached before reset and release. Afterwards mMediaPlayer is null
            // and the state falls back to SURFACE_PREPARED, so the next start builds a fresh
            // player.
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // The black overlay covers the surface again until ProgressUpdater sees a nonzero
            // position.
            mVideoOverlayBlack.setVisibility(View.VISIBLE);
        }
        mTimeLeftTextView.setText("0:00");
        mState = PlayerState.SURFACE_PREPARED;
    }

    private void updateSurfaceLayout() {
        mSurface.setVisibility(View.VISIBLE);
        // Before the player is ready the video size is unknown, so only the surface's visibility
        // changes.
        if (mState == PlayerState.PLAYER_READY) {
            int videoWidth = mMediaPlayer.getVideoWidth();
            int videoHeight = mMediaPlayer.getVideoHeight();

            // A zero width or height from the player leaves the current layout unchanged.
            if (videoWidth != 0 && videoHeight != 0) {
                // Normal mode fits the video into screen width by mDefaultHeight; fullscreen uses
                // long by short for landscape videos and short by long for the others.
                int width = mShortSide;
                int height = mDefaultHeight;
                if (mFullscreen) {
                    if (mVideo.landscape) {
                        width = mLongSide * 2 / 2;
                        height = mShortSide * 2 / 2;
                    } else {
                        width = mShortSide;
                        height = mLongSide;
                    }
                }

                Point size = computeFitSizeWithTolerance(videoWidth, videoHeight, width, height, ASPECT_TOLERANCE);
                mSurface.setLayoutParams(new FrameLayout.LayoutParams(size.x, size.y, Gravity.CENTER));
            }
        }
    }

    /**
     * Scales the source to the largest size that fits the box with its aspect kept, truncating.
     * Example: 1280x720 into 1080x1920 gives fitHeight 607, which fits, so 1080x607; 640x480 into
     * 1920x1080 gives 1440 > 1080, so 1440x1080.
     */
    private Point computeFitSize(int sourceWidth, int sourceHeight, int maxWidth, int maxHeight) {
        int fitHeight = maxWidth * sourceHeight / sourceWidth;

        int width, height;
        if (fitHeight > maxHeight) {
            height = maxHeight;
            width = maxHeight * sourceWidth / sourceHeight;
        } else {
            width = maxWidth;
            height = fitHeight;
        }

        return new Point(width, height);
    }

    /**
     * Each fitted dimension snaps to the box when it is within tolerance, so a near match fills
     * the box at the cost of a slight aspect distortion.
     */
    private Point computeFitSizeWithTolerance(int sourceWidth, int sourceHeight, int maxWidth, int maxHeight, float tolerance) {
        Point size = computeFitSize(sourceWidth, sourceHeight, maxWidth, maxHeight);
        return new Point(
                chooseDimension(size.x, maxWidth, tolerance),
                chooseDimension(size.y, maxHeight, tolerance)
        );
    }

    private int chooseDimension(int orig, int toChoose, float tolerance) {
        // With tolerance 0.15: 1700 against 1920 gives 0.885 > 0.85, so 1920 is returned; 1440
        // against 1920 gives 0.75, so 1440 is kept.
        if (Math.min(orig, toChoose) * 1.0 / Math.max(orig, toChoose) > 1 - tolerance) {
            return toChoose;
        } else {
            return orig;
        }
    }

    private void waitForSurfaceAndStart() {
        // If the surface already exists, playback starts at once; otherwise a timer polls until
        // surfaceCreated sets SURFACE_PREPARED and then calls this method again to take the first
        // branch.
        if (mState == PlayerState.SURFACE_PREPARED) {
            mState = PlayerState.SURFACE_PREPARED_STARTING_VIDEO;
            advancePlayback();
        } else {
            new TimeStringUtils.RepeatingTimer(100L, 10000L) {
                @Override
                public boolean isDone() {
                    return mState == PlayerState.SURFACE_PREPARED;
                }

                @Override
                public void onDone() {
                    waitForSurfaceAndStart();
                }

                @Override
                public void onTimeout() {
                    // On timeout the state is forced to SURFACE_PREPARED and advancePlayback runs,
                    // which continues only when a saved playing state and the network allow it.
                    mState = PlayerState.SURFACE_PREPARED;
                    advancePlayback();
                }
            };
        }
    }

    private String pickVideoUrl(PlayerConfig video) {
        long memory = getTotalMemory();

        // The high-quality URL needs at least 700 MiB (734003200 bytes) of reported memory, a
        // screen of at least 800 x 480 = 384000 pixels and Jelly Bean or later; a 1080x1920
        // screen, for example, passes the pixel check. Otherwise the low URL is used.
        return (memory >= 700 * 1048576 && mLongSide * mShortSide >= 800 * 480
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? video.playUrl : video.playUrlLow;
    }

    private void prepareMediaPlayer() {
        // Runs only while starting is pending, so a second call or a call after the state has
        // moved on does nothing.
        if (mVideo == null || mState != PlayerState.SURFACE_PREPARED_STARTING_VIDEO) {
            return;
        }

        if (mVideo.cover != null && !mVideo.cover.equals("")) {
            ImageLoaderHelper.getInstance().display(mVideo.cover, mOverlayCover, mCoverDisplayOptions);
        }

        // Player setup runs off the main thread; prepareAsync returns at once, and readiness
        // arrives later through onPrepared on mPlayerCallbacks.
        new AsyncTask<Void, Object, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                boolean success = true;
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setOnBufferingUpdateListener(mPlayerCallbacks);
                    player.setOnErrorListener(mPlayerCallbacks);
                    player.setOnCompletionListener(mPlayerCallbacks);
                    player.setOnPreparedListener(mPlayerCallbacks);

                    player.setDataSource(pickVideoUrl(mVideo));
                    player.setDisplay(mSurfaceHolder);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setScreenOnWhilePlaying(true);

                    player.prepareAsync();

                    // Assigned only after every setup call has succeeded, so a player that failed
                    // setup never becomes mMediaPlayer and is released in the catch block.
                    mMediaPlayer = player;
                } catch (IOException | IllegalArgumentException | IllegalStateException ex) {
                    AppLogger.logException(ex);
                    player.release();
                    success = false;
                }

                if (!success) {
                    // Failure handling is posted to mHandler so the views are touched on its
                    // thread. It resets the state to SURFACE_PREPARED and runs advancePlayback,
                    // which retries only when a saved playing state exists.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoadFailure();
                            mState = PlayerState.SURFACE_PREPARED;
                            advancePlayback();
                        }
                    });
                }

                return null;
            }
        }.execute();
    }

    public void toggleControlsVisibility() {
        if (mControlsView.getVisibility() == View.VISIBLE) {
            mControlsView.setVisibility(View.GONE);
        } else {
            showControlsAndScheduleHide();
        }
    }

    private void showControls() {
        mControlsView.setVisibility(View.VISIBLE);
        updateControlsUi();
    }

    private void updateControlsUi() {
        // The pause icon shows while playing and during every preparing step; the play icon shows
        // in the other states.
        if ((isPlayerReady() && mMediaPlayer.isPlaying())
                || mState == PlayerState.PREPARING_SURFACE
                || mState == PlayerState.SURFACE_PREPARED_STARTING_VIDEO
                || mState == PlayerState.PREPARING_PLAYER) {
            mPlayPauseButton.setImageResource(R.drawable.video__pause);
        } else {
            mPlayPauseButton.setImageResource(R.drawable.video__play);
        }

        if (mFullscreen) {
            mFullscreenButton.setImageResource(R.drawable.video__exit_fullscreen);
        } else {
            mFullscreenButton.setImageResource(R.drawable.video__fullscreen);
        }

        // With no ready player both progress values are zeroed, so a released player leaves no
        // stale progress.
        if (!isPlayerReady()) {
            mPlayProgress.setSecondaryProgress(0);
            mPlayProgress.setProgress(0);
        }
    }

    private void showControlsAndScheduleHide() {
        showControls();
        scheduleHideControls();
    }

    /**
     * A tap in SURFACE_PREPARED, where a surface exists but no player does (for example after an
     * error), loads a new player; in every other state the tap goes to togglePlayPause.
     */
    View.OnClickListener mPlayPauseClickListener = new DebouncedClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (mState == PlayerState.SURFACE_PREPARED) {
                mState = PlayerState.SURFACE_PREPARED_STARTING_VIDEO;
                advancePlayback();
                showOverlays(false);
            } else {
                scheduleHideControls();
                togglePlayPause();
            }
        }
    };

    private void togglePlayPause() {
        // When the player is not ready this nudges the state machine: in INIT it attaches the
        // surface, and in the preparing states it does nothing.
        if (!isPlayerReady()) {
            advancePlayback();
        } else if (mMediaPlayer.isPlaying()) {
            showOverlays(true);
            mMediaPlayer.pause();
            showControlsAndScheduleHide();
        } else {
            startOrResumePlayback();
        }
    }

    private void startOrResumePlayback() {
        if (isPlayerReady()) {
            showOverlays(false);

            if (!mMediaPlayer.isPlaying()) {
                // The position saved in onPause is applied once and then cleared, so later resumes
                // do not jump back to it.
                if (mSavedState != null) {
                    mMediaPlayer.seekTo(mSavedState.position);
                    mSavedState = null;
                }
                mMediaPlayer.start();
            }

            // Starts the 300 ms progress refresh loop.
            mProgressUpdater.run();
            showControlsAndScheduleHide();
        }
    }

    private void showOverlays(boolean visible) {
        updateOverlays(visible, false);
    }

    private void updateOverlays(boolean visible, boolean showReplay) {
        int showVisibility = visible ? View.VISIBLE : View.INVISIBLE;

        // Replay mode shows the replay icon and removes the failure overlay; otherwise the play
        // button is removed and the failure overlay is made invisible.
        if (showReplay) {
            mOverlayPlayPauseButton.setVisibility(showVisibility);
            mOverlayPlayPauseButton.setImageResource(R.drawable.video__replay);
            mOverlayFailure.setVisibility(View.GONE);
        } else {
            mOverlayPlayPauseButton.setVisibility(View.GONE);
            mOverlayFailure.setVisibility(View.INVISIBLE);
        }

        // The cover is only hidden here and never shown; onCompletion shows it again itself.
        if (!visible) {
            mOverlayCover.setVisibility(View.GONE);
        }
    }

    private void showLoadFailure() {
        mOverlayProgressBar.setVisibility(View.GONE);
        Boolean networkState = getNetworkState();

        int errorMessage;
        // null means no connection, true means a general network failure, and false shows the
        // message preferring Wi-Fi.
        if (networkState == null) {
            errorMessage = R.string.loading_single_line__no_connection;
        } else if (networkState) {
            errorMessage = R.string.loading_single_line__network_failure;
        } else {
            errorMessage = R.string.loading_single_line__network_prefer_wifi;
        }

        mOverlayFailure.setVisibility(View.VISIBLE);
        mOverlayFailureText.setText(errorMessage);

        // The controls become invisible so that only the failure overlay remains.
        mControlsView.setVisibility(View.INVISIBLE);
    }

    public boolean onBackPressed() {
        // Returns true when the back press was used to leave fullscreen, and false to let the
        // caller handle it.
        if (mFullscreen) {
            toggleFullscreen();
            return true;
        }

        return false;
    }

    public void setLandscapeOrientation(boolean landscape) {
        if (landscape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setFullscreenListener(FullscreenListener listener) {
        mFullscreenListener = listener;
    }

    @Override
    public void onPause() {
        // Cleared first so that a pause before the player was ready leaves no stale position
        // behind.
        mSavedState = null;
        if (isPlayerReady()) {
            mSavedState = new SavedState();
            mSavedState.position = mMediaPlayer.getCurrentPosition();
            mSavedState.playing = mMediaPlayer.isPlaying();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a surface loss the state is INIT, so this registers the surface callback again;
        // when the surface returns, surfaceCreated continues from mSavedState.
        advancePlayback();

        // The orientation and the fullscreen window flags are applied again when the fragment
        // returns in fullscreen.
        if (mFullscreen) {
            enterFullscreen();
        }
    }

    public interface FullscreenListener {
        public void onFullscreenChanged(boolean fullscreen);
    }

    private enum PlayerState {
        INIT, PREPARING_SURFACE, SURFACE_PREPARED, SURFACE_PREPARED_STARTING_VIDEO, PREPARING_PLAYER, PLAYER_READY
    }

    private class PlayerCallbacks implements
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener,
            SurfaceHolder.Callback // 负责Video的SurfaceView的提供引用，播放时需要
    {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Marks the player ready before sizing and starting, because both updateSurfaceLayout
            // and startOrResumePlayback check for PLAYER_READY.
            mState = PlayerState.PLAYER_READY;
            mOverlayProgressBar.setVisibility(View.GONE);
            updateSurfaceLayout();
            startOrResumePlayback();
            showControlsAndScheduleHide();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Example: 45 percent buffered gives 10000 * 45 / 100 = 4500 on the secondary
            // progress.
            mPlayProgress.setSecondaryProgress(mPlayProgress.getMax() * percent / 100);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true tells MediaPlayer the error was handled, so it does not also call
            // onCompletion.
            releasePlayer();

            // 这个onError监听的回调 都是播放出错导致的回调
            // 如果要实现重新播放，需要切换Player播放状态
            mState = PlayerState.SURFACE_PREPARED;
            updateControlsUi();
            showOverlays(true);
            showLoadFailure();
            return true;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The cover fades in from alpha 0 to 1 over 300 ms, then the replay overlay and the
            // controls are shown.
            mOverlayCover.setAlpha(0);
            ObjectAnimator.ofFloat(mOverlayCover, "alpha", 0.0f, 1.0f)
                    .setDuration(300L).start();
            mOverlayCover.setVisibility(View.VISIBLE);
            updateOverlays(true, true);
            showControls();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mState = PlayerState.SURFACE_PREPARED;
            advancePlayback();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Do nothing
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player tied to the destroyed surface is released, and INIT makes the next
            // advancePlayback register the surface callback again.
            releasePlayer();
            mState = PlayerState.INIT;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            mOverlayProgressBar.setVisibility(View.GONE);
        }
    }

    private class ProgressUpdater implements Runnable {
        public void updateProgress() {
            int duration = mMediaPlayer.getDuration();
            int position = mMediaPlayer.getCurrentPosition();

            if (duration != 0) {
                // Long arithmetic keeps the product from overflowing; position 30000 of a 120000
                // duration gives 2500 out of 10000.
                mPlayProgress.setProgress((int) ((long) position * 10000 / duration));
            }
            // The first nonzero position removes the black overlay that hides the surface before
            // playback.
            if (position != 0 && mVideoOverlayBlack.getVisibility() != View.GONE) {
                mVideoOverlayBlack.setVisibility(View.GONE);
            }

            mTimeLeftTextView.setText(formatTime(position, false));
            // From here on, the right label shows the player's duration rounded up to the next
            // second.
            mTimeRightTextView.setText(formatTime(duration, true));

        }

        private String formatTime(long time, boolean zeroMillis) {
            if (zeroMillis) {
                // Adding 999 rounds up to whole seconds: 61001 ms becomes 62000 and shows "01:02",
                // while the left label shows "01:01". Minutes are not folded into hours, so 3725 s
                // shows "62:05".
                time += 999; // ceil
            }

            int totalSeconds = (int) (time / 1000);
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;

            return String.format(Locale.ENGLISH, "%02d:%02d",
                    minutes, seconds);
        }

        @Override
        public void run() {
            if (isPlayerReady()) {
                updateProgress();

                if (mMediaPlayer.isPlaying()) {
                    // Removing before posting keeps a single loop, since run is also called
                    // directly from startOrResumePlayback; the loop ends once playback stops.
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(this, 300L);
                }
            }
            updateControlsUi();
        }
    }

    private class CoverClickHandler extends DebouncedClickListener {
        public CoverClickHandler() {
            super(300L);
        }

        @Override
        protected void onSingleClick(View view) {
            Boolean networkAvailable = getNetworkState();
            if (networkAvailable != null && networkAvailable) {
                startPlayback();
            } else {
                if (networkAvailable == null) {
                    showLoadFailure();
                } else {
                    // Asks before using mobile data: continuing starts playback, and cancelling
                    // only dismisses the dialog.
                    mDialogHelper.showDialogWithCancel("当前不是WiFi环境，使用移动网络播放将消耗部分流量", "继续播放",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startPlayback();
                                }
                            }, "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, true, null);
                }
            }
        }

        private void startPlayback() {
            // The container is made visible before waiting for the surface, since the surface
            // cannot be created in a hidden container; overlays and controls are then updated for
            // the pending start.
            mContainer.setVisibility(View.VISIBLE);
            waitForSurfaceAndStart();
            showOverlays(false);
            updateControlsUi();
        }
    }

    /**
     * Holds what onPause captured: whether the video was playing and where.
     */
    private static final class SavedState {
        public boolean playing;
        public int position;
    }


    private static final class ArgumentKeys {
        public static final String VIDEO_CONFIG_KEY = "video_config";
    }

    /**
     * Reads the first line of /proc/meminfo, keeps its last run of digits and multiplies it by
     * 1000; for example, "MemTotal: 1882340 kB" gives 1882340000. A line without digits leaves an
     * empty string, whose parse fails and yields null, as does any read error.
     */
    public static Long getTotalMemory() {
        Long memSize = null;
        RandomAccessFile reader = null;

        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }

            reader.close();
            memSize = Long.parseLong(value) * 1000;
        } catch (NumberFormatException | IOException ex) {
            AppLogger.logException(ex);
        } finally {
            closeQuietly(reader);
        }

        return memSize;
    }

    /**
     * A null argument is ignored, and a failure to close is logged instead of thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            AppLogger.logException(e);
        }
    }
}
