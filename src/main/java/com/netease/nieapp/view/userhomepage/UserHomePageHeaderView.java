/*
 * A collapsible profile header: it inflates its own layout, fills it from a UserHomepage and plays
 * the user's voice clip. A collapse progress f runs from 0 (expanded) to 1 (collapsed) and drives
 * setCollapseProgress, which interpolates height, avatar scale and margins, fades out the info
 * views and fades in a blurred copy of the background. f is set from the list scroll position in
 * onScroll, or animated from the current height by animateExpand and animateCollapse. Audio moves
 * through the states none, loading and playing: loadAudio tries the disk cache, otherwise it
 * downloads the clip, caches it and continues in onSuccess or onError. playCachedAudio starts
 * playback and a countdown label, and stopAudio resets both. bindUserInfo sets userId,
 * audioDuration and the click handlers that the audio path depends on, and setListHeaderView must
 * be called before scrolling can collapse the header.
 */
package com.netease.nieapp.view.userhomepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;
import com.github.adnansm.timelytextview.TimelyDigitsView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.userhomepage.ViewUserIconActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.userhomepage.UserHomepage;
import com.netease.nieapp.network.AudioPlayRecordsRequest;
import com.netease.nieapp.network.BytesRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.CountdownTimer;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.DiskAudioCache;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ImageUtils;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.UserHomeVoicePlaybackEvent;
import com.netease.nieapp.audio.AudioPlayer;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.chat.SendingTipView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Implements OnScrollListener so it can be registered on the list itself and forward events to an
 * optional scrollListener. Implements CacheCallback so DiskAudioCache can report back after a
 * downloaded clip is written.
 */
public class UserHomePageHeaderView extends RelativeLayout implements
    AbsListView.OnScrollListener, DiskAudioCache.CacheCallback {

    @Bind(R.id.container)
    RelativeLayout mContainer;

    @Bind(R.id.background)
    ImageView mBackground;

    @Bind(R.id.background_hover)
    View mBackgroundHover;

    @Bind(R.id.blur)
    ImageView mBlur;

    @Bind(R.id.user_icon_container)
    View mUserIconContainer;

    @Bind(R.id.icon_decorator)
    ImageView mIconDecorator;

    @Bind(R.id.user_icon)
    HeadIconImageView mUserIcon;

    @Bind(R.id.username)
    TextView mUsername;

    @Bind(R.id.gender)
    View mGender;

    @Bind(R.id.badge)
    View mBadge;

    @Bind(R.id.received_flowers_container)
    View mReceivedFlowersContainer;

    @Bind(R.id.received_flowers_count)
    TimelyDigitsView mReceivedFlowersCount;

    @Bind(R.id.desc)
    TextView mDesc;

    @Bind(R.id.tabview)
    UserHomePageTabView mTabView;

    @Bind(R.id.audio_info_container)
    View mAudioInfoContainer;

    @Bind(R.id.audio_play_status)
    ImageView mAudioPlayStatus;

    @Bind(R.id.loading_tip_view)
    SendingTipView mLoadingTipView;

    @Bind(R.id.audio_duration)
    TextView mAudioDurationTextView;

    /**
     * Clip length in whole seconds, rounded in bindUserInfo. The label shows it while idle, and
     * the analytics event reports it.
     */
    private long audioDuration;

    /**
     * When false, both scroll callbacks do nothing: they neither forward events nor update the
     * collapse progress.
     */
    private boolean scrollEnabled = true;

    /**
     * Queues a play-records request only when someone is logged in and is not the owner of this
     * homepage, so playing your own clip is not recorded. It relies on userId having been set by
     * bindUserInfo.
     */
    private void sendUserUpdateRequest() {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null && !user.userId.equals(userId)) {
            AudioPlayRecordsRequest request = new AudioPlayRecordsRequest(userId);
            request.setLoginUser(user);
            RequestManager.getInstance().addToQueue(request);
        }
    }

    /**
     * States for the clip. A tap starts a load only from NONE, stops playback from PLAYING, and is
     * ignored while LOADING.
     */
    private static final int AUDIO_STATE_NONE = 0;

    private static final int AUDIO_STATE_LOADING = 1;

    private static final int AUDIO_STATE_PLAYING = 2;

    private int audioState = AUDIO_STATE_NONE;

    /**
     * A null or empty URL does nothing. If a cached snapshot exists and playback starts, the
     * method returns. Otherwise, with no snapshot or with playCachedAudio having returned false,
     * it falls through to a fresh download.
     */
    private void loadAudio(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Snapshot snapshot = DiskAudioCache.getSnapshot(getContext(), url);
        if (snapshot != null && playCachedAudio(snapshot)) {
            return;
        }
        // LOADING is the state that the cache callbacks check. If stopAudio runs during the
        // download, the state goes back to NONE, and a late onSuccess or onError then does
        // nothing.
        audioState = AUDIO_STATE_LOADING;
        mLoadingTipView.start();
        mAudioPlayStatus.setVisibility(INVISIBLE);
        BytesRequest request = new BytesRequest(url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                if (response == null) {
                    stopAudio();
                    Toast.makeText(getContext(), "下载的数据错误", Toast.LENGTH_SHORT).show();
                } else {
                    // Hands the bytes to the disk cache with this view as the callback, so
                    // playback continues in onSuccess, or the failure is handled in onError.
                    DiskAudioCache.cacheBytes(response, url, UserHomePageHeaderView.this);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure goes back to the idle state, so a later tap can retry from
                // NONE.
                stopAudio();
                Toast.makeText(getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Shrinks and blurs a bitmap off the UI thread. The result is then set on mBlur on the UI
     * thread. mBlur's alpha follows the collapse progress, so the blur shows gradually as the
     * header collapses.
     */
    private class BlurBackgroundTask extends AsyncTask<Bitmap, Object, Bitmap> {

        protected Bitmap blurBitmap(Bitmap... bitmaps) {
            Bitmap blurredBitmap = null;
            try {
                long start = System.currentTimeMillis();
                // Scales each side down to a fifth first, so the blur works on 1/25 of the pixels.
                // For example, a 1080x600 bitmap becomes 216x120, and mBlur stretches it back when
                // it is drawn.
                blurredBitmap = Bitmap.createScaledBitmap(
                    bitmaps[0], bitmaps[0].getWidth() / 5, bitmaps[0].getHeight() / 5, false);
                try {
                    blurredBitmap = ImageUtils.fastBlur(
                        blurredBitmap, 4);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // Falls back to the scaled, unblurred bitmap.
                    AppLogger.logException(ex);
                }
                AppLogger.logDebug("blur image spend " + (System.currentTimeMillis() - start) + "ms.");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                blurredBitmap = null;
            }
            return blurredBitmap;
        }

        protected void showBlurredImage(Bitmap bitmap) {
            mBlur.setImageBitmap(bitmap);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmap) {
            return blurBitmap(bitmap);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBlurredImage(bitmap);
        }
    }

    /**
     * Shows the sharp bitmap at once and starts the blur. A null bitmap, such as a failed decode,
     * leaves both image views unchanged.
     */
    private void applyBlurredBackground(Bitmap bt) {
        if (bt != null) {
            mBackground.setImageBitmap(bt);
            new BlurBackgroundTask().execute(bt);
        }
    }

    /**
     * Acts only while still LOADING. If the user already stopped the clip, the failure stays
     * silent.
     */
    @Override
    public void onError(String cacheKey) {
        if (audioState == AUDIO_STATE_LOADING) {
            stopAudio();
            Toast.makeText(getContext(), "缓存数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads back the entry that was just written, using the key the cache reports. If there is no
     * snapshot, the header stops and shows a toast instead of playing.
     */
    @Override
    public void onSuccess(String cacheKey) {
        if (audioState == AUDIO_STATE_LOADING) {
            Snapshot snapshot = DiskAudioCache.getSnapshot(
                getContext(), cacheKey);
            if (snapshot == null) {
                stopAudio();
                Toast.makeText(getContext(), "录音文件读取失败", Toast.LENGTH_SHORT).show();
            } else {
                playCachedAudio(snapshot);
            }
        }
    }

    /**
     * Moves to PLAYING, swaps the spinner for the stop icon and starts playback from the cached
     * file. It returns true once AudioPlayer has been given the descriptor. On IOException it
     * calls stopAudio and returns false, which makes loadAudio fall back to downloading. The
     * snapshot is closed in finally on both paths.
     */
    private boolean playCachedAudio(Snapshot snapshot) {
        audioState = AUDIO_STATE_PLAYING;
        // The cast is needed because getFD exists only on FileInputStream. Stream index 0 of the
        // cache entry is the one read.
        FileInputStream fis = (FileInputStream) snapshot.getInputStream(0);
        mLoadingTipView.stop();
        mAudioPlayStatus.setVisibility(VISIBLE);
        mAudioPlayStatus.setImageResource(R.drawable.ic_message_stop_white);

        sendUserUpdateRequest();
        // Counts down 100 seconds, ticking each second, whatever the clip length. At 37,400 ms
        // remaining, onTick shows 37. When the clip completes, stopAudio cancels the timer and
        // onCancelled restores the duration text.
        audioTimer.start(100 * 1000L, 1000L);

        try {
            FileDescriptor fd = fis.getFD();
            AudioPlayer.getInstance().playDescriptor(getContext(), fd,
                new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopAudio();
                    }
                });
            // The analytics event is sent only after playback has started without an IOException.
            AnalyticsTracker.trackEvent(new UserHomeVoicePlaybackEvent(userId, audioDuration));

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            stopAudio();
            return false;
        } finally {
            snapshot.close();
        }
    }

    private CountdownTimer audioTimer;

    /**
     * Returns to idle from any state. It cancels the countdown (onCancelled restores the duration
     * label), releases the player, shows the play icon and stops the spinner. It runs on
     * completion, on every failure path and when a playing clip is tapped.
     */
    public void stopAudio() {
        audioTimer.cancel();
        AudioPlayer.getInstance().release();
        audioState = AUDIO_STATE_NONE;
        mAudioPlayStatus.setVisibility(VISIBLE);
        mAudioPlayStatus.setImageResource(R.drawable.ic_message_play_white);
        mLoadingTipView.stop();
    }

    /**
     * Owner of the shown homepage, set by bindUserInfo. It is used for the play-records request
     * and the analytics event.
     */
    private String userId;

    /**
     * Animates the counter up by one over 250 ms. A NumberFormatException raised here is ignored,
     * so callers are not affected.
     */
    public void incrementFlowers() {
        try {
            mReceivedFlowersCount.animateDigits(
                mReceivedFlowersCount.getDigits() + 1L, 250L);
        } catch (NumberFormatException ex) {
        }
    }

    public UserHomePageHeaderView(Context context) {
        this(context, null);
    }

    public UserHomePageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHomePageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_user_homepage_header, this);
        ButterKnife.bind(this);

        mReceivedFlowersContainer.setVisibility(VISIBLE);

        // When isLollipop is false, the status bar height is subtracted from both header heights.
        // For example, a 300 px maximum with a 75 px status bar becomes 225 px.
        headerMaxHeight = getResources().getDimensionPixelSize(R.dimen.user_homepage_header_max_height)
            - ((DeviceUtils.isLollipop()) ? 0 : ViewUtils2.getStatusBarHeight(getContext()));
        headerMinHeight = getResources().getDimensionPixelSize(R.dimen.user_homepage_header_min_height)
            - ((DeviceUtils.isLollipop()) ? 0 : ViewUtils2.getStatusBarHeight(getContext()));
        avatarMaxSize = getResources().getDimensionPixelSize(R.dimen.user_homepage_avatar_container_size_max);
        avatarMinSize = getResources().getDimensionPixelSize(R.dimen.user_homepage_avatar_container_size_min);
        avatarMarginTopMax = getResources().getDimensionPixelSize(R.dimen.user_homepage_avatar_container_margin_top_max);
        avatarMarginTopMin = ViewUtils2.getStatusBarHeight(getContext());
        usernameMarginTopMax = getResources().getDimensionPixelSize(R.dimen.user_homepage_username_margin_top_max);
        usernameMarginTopMin = getResources().getDimensionPixelSize(R.dimen.user_homepage_username_margin_top_min);
        tabBottomMarginMax = getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large);
        tabBottomMarginMin = 0;
        audioInfoMarginBottomMin = getResources().getDimensionPixelSize(R.dimen.user_homepage__audio_info_margin_bottom_min);
        audioInfoMarginBottomMax = getResources().getDimensionPixelSize(R.dimen.user_homepage__audio_info_margin_bottom_max);

        // Fixes the horizontal scale pivot at half the full container size, so the avatar shrinks
        // around its horizontal middle.
        mUserIconContainer.setPivotX(avatarMaxSize / 2);

        // When isLollipop is false, the adjusted maximum margins are also written into the layout
        // params, so the initial layout matches progress 0.
        if (!DeviceUtils.isLollipop()) {
            avatarMarginTopMax = avatarMarginTopMax - ViewUtils2.getStatusBarHeight(getContext());
            avatarMarginTopMin = avatarMarginTopMin - ViewUtils2.getStatusBarHeight(getContext());
            usernameMarginTopMax = usernameMarginTopMax - ViewUtils2.getStatusBarHeight(getContext());
            usernameMarginTopMin = usernameMarginTopMin - ViewUtils2.getStatusBarHeight(getContext());
            ((RelativeLayout.LayoutParams) mUserIconContainer.getLayoutParams()).topMargin = avatarMarginTopMax;
            ((RelativeLayout.LayoutParams) mUsername.getLayoutParams()).topMargin = usernameMarginTopMax;
        }

        // The blur starts fully transparent, matching progress 0.
        mBlur.setAlpha(0f);

        // Both finishing and cancelling restore the full clip length on the label. Each tick shows
        // the whole seconds remaining, from integer division of the milliseconds.
        audioTimer = new CountdownTimer() {

            @Override
            public void onFinish() {
                mAudioDurationTextView.setText(
                    String.format(Locale.ENGLISH, "%d\u201c", audioDuration));
            }

            @Override
            public void onCancelled() {
                mAudioDurationTextView.setText(
                    String.format(Locale.ENGLISH, "%d\u201c", audioDuration));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                int remainSeconds = (int) (millisUntilFinished / 1000L);
                mAudioDurationTextView.setText(
                    String.format(Locale.ENGLISH, "%d\u201c", remainSeconds));
            }
        };
    }

    private int headerMaxHeight;

    private int headerMinHeight;

    private int avatarMaxSize;

    private int avatarMinSize;

    private int avatarMarginTopMax;

    private int avatarMarginTopMin;

    private int usernameMarginTopMax;

    private int usernameMarginTopMin;

    private int tabBottomMarginMax;

    private int tabBottomMarginMin;

    private int audioInfoMarginBottomMin;

    private int audioInfoMarginBottomMax;

    /**
     * f = 0 is fully expanded and f = 1 fully collapsed. This method does not clamp f, so callers
     * keep it in range (onScroll clamps it). Values are interpolated linearly and truncated by the
     * int cast. For example, with heights 600 and 200 and f = 0.25, the height is 600 - 400 * 0.25
     * = 500.
     */
    public void setCollapseProgress(float f) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = (int) (headerMaxHeight - (headerMaxHeight - headerMinHeight) * f);
        mContainer.setLayoutParams(lp);

        // The avatar scale falls from 1 to min/max. With sizes 60 and 120, s = 0.5, so at f = 1
        // the container is drawn at avatarMinSize.
        float s = avatarMinSize / (float) avatarMaxSize;
        mUserIconContainer.setScaleX(1 - (1 - s) * f);
        mUserIconContainer.setScaleY(1 - (1 - s) * f);

        lp = (RelativeLayout.LayoutParams) mUserIconContainer.getLayoutParams();
        lp.topMargin = (int) (avatarMarginTopMax - (avatarMarginTopMax - avatarMarginTopMin) * f);
        mUserIconContainer.setLayoutParams(lp);

        // The name, gender, badge, flower count and description fade out completely by f = 1.
        mUsername.setAlpha(1 - f);
        mGender.setAlpha(1 - f);
        mBadge.setAlpha(1 - f);
        mReceivedFlowersContainer.setAlpha(1 - f);
        mDesc.setAlpha(1 - f);

        // The blurred copy fades in over the sharp background as the other views fade out.
        mBlur.setAlpha(f);

        // Set the margin of user info.
        lp = (RelativeLayout.LayoutParams) mUsername.getLayoutParams();
        lp.topMargin = (int) (usernameMarginTopMax - (usernameMarginTopMax - usernameMarginTopMin) * f);
        mUsername.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) mTabView.getLayoutParams();
        // The tab margin grows with f, the opposite of the other margins, because its minimum
        // applies when the header is expanded.
        lp.bottomMargin = (int) (tabBottomMarginMin + (tabBottomMarginMax - tabBottomMarginMin) * f);
        mTabView.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) mAudioInfoContainer.getLayoutParams();
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        lp.bottomMargin = (int) (audioInfoMarginBottomMin
            + (audioInfoMarginBottomMax - audioInfoMarginBottomMin) * f + 0.5f);
        // The left margin shrinks by up to spacing_large at f = 1. Both dimensions are read from
        // resources on every call.
        lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.user_homepage__audio_info_margin_left)
            - (int) (getResources().getDimensionPixelOffset(R.dimen.spacing_large) * f + 0.5f);
        mAudioInfoContainer.setLayoutParams(lp);

        // The audio control's scale runs from 1 at f = 0 to 0.5 at f = 1; for example, f = 0.4
        // gives 0.8. The pivot at the left edge makes it shrink toward its left margin.
        float scale = 0.5f + (1 - f) / 2;
        mAudioInfoContainer.setPivotX(0);
        mAudioInfoContainer.setPivotY(lp.height / 2);
        mAudioInfoContainer.setScaleX(scale);
        mAudioInfoContainer.setScaleY(scale);
        mAudioInfoContainer.setAlpha(1 - f);
    }

    public UserHomePageTabView getTabView() {
        return mTabView;
    }

    /**
     * Returns the container rather than the image view, because the collapse scale is applied to
     * the container.
     */
    public View getUserIcon() {
        return mUserIconContainer;
    }

    /**
     * Starts from the progress implied by the current container height and animates toward 0 with
     * deceleration. With heights 600 and 200 and a current height of 400, it starts from 0.5.
     * clearAnimation first cancels any running expand or collapse, so only one animation drives
     * setCollapseProgress.
     */
    public void animateExpand(int duration) {
        clearAnimation();
        int h = mContainer.getLayoutParams().height;
        final float from = (headerMaxHeight - h) / (float) (headerMaxHeight - headerMinHeight);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                float f = from + (0 - from) * interpolatedTime;
                setCollapseProgress(f);
            }
        };
        a.setDuration(duration);
        a.setInterpolator(new DecelerateInterpolator());
        startAnimation(a);
    }

    /**
     * Works like animateExpand but runs toward 1, and passes listener to the animation so the
     * caller can act when the collapse ends.
     */
    public void animateCollapse(int duration, Animation.AnimationListener listener) {
        clearAnimation();
        int h = mContainer.getLayoutParams().height;
        final float from = (headerMaxHeight - h) / (float) (headerMaxHeight - headerMinHeight);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                float f = from + (1 - from) * interpolatedTime;
                setCollapseProgress(f);
            }
        };
        a.setDuration(duration);
        a.setInterpolator(new DecelerateInterpolator());
        a.setAnimationListener(listener);
        startAnimation(a);
    }

    /**
     * Maps homepage.userInfo onto the views. An unknown tag gets a transparent decorator, and an
     * unknown gender hides the gender icon. It also sets userId and audioDuration and installs the
     * click listener that the audio path needs, so it must run before any clip can play.
     */
    public void bindUserInfo(final UserHomepage homepage, final FragmentActivity activity) {
        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(
            homepage.userInfo.avatar), mUserIcon, AppImageLoader.getInstance().getAvatarOptions());

        switch (homepage.userInfo.tag) {
            case "expert":
                mIconDecorator.setImageResource(R.drawable.badge_master_big);
                break;
            case "editor":
                mIconDecorator.setImageResource(R.drawable.badge_editor_big);
                break;
            case "on_flower_rank":
                mIconDecorator.setImageResource(R.drawable.badge_champion_big);
                break;
            case "junior_forum_admin":
                mIconDecorator.setImageResource(R.drawable.badge_viceadminstor_big);
                break;
            case "senior_forum_admin":
                mIconDecorator.setImageResource(R.drawable.badge_adminstor_big);
                break;
            default:
                mIconDecorator.setImageResource(R.color.transparent);
                break;
        }

        // An avatar tap passes the icon's on-screen bounds to the viewer. The top is the window
        // position minus the status bar height, and the width, height and border are multiplied by
        // the current container scale. For example, a 120 px icon at scale 0.5 reports 60 px.
        mUserIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                int[] location = new int[2];
                mUserIcon.getLocationInWindow(location);

                ViewUserIconActivity.ImageInfo imageInfo = new ViewUserIconActivity.ImageInfo();
                imageInfo.left = location[0];
                imageInfo.top = location[1] - ViewUtils2.getStatusBarHeight(getContext());
                imageInfo.width = (int) (mUserIcon.getWidth() * mUserIconContainer.getScaleX());
                imageInfo.height = (int) (mUserIcon.getHeight() * mUserIconContainer.getScaleY());
                imageInfo.padding = (int) (mUserIcon.getBorderWidth() * mUserIconContainer
                    .getScaleX());
                ViewUserIconActivity.launch(getContext(), homepage.userInfo.avatar, imageInfo);
            }
        });

        mUsername.setText(homepage.userInfo.nickname);
        // The description is shown only when non-empty; otherwise mDesc keeps its visibility from
        // the layout.
        if (!TextUtils.isEmpty(homepage.userInfo.desc)) {
            mDesc.setVisibility(VISIBLE);
            mDesc.setText(homepage.userInfo.desc);
        }
        switch (homepage.userInfo.gender) {
            case "male":
                mGender.setBackgroundResource(R.drawable.ic_male);
                break;
            case "female":
                mGender.setBackgroundResource(R.drawable.ic_female);
                break;
            default:
                mGender.setVisibility(GONE);
                break;
        }
        if ("pass".equals(homepage.userInfo.statusCert)) {
            mBadge.setVisibility(VISIBLE);
            mBadge.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    CertificationActivity.launchForUser(homepage.userInfo, activity);
                }
            });
            // The badge bounds are known only after layout, so a one-shot pre-draw listener
            // removes itself and then grows the badge rect by spacing_slightly_small on each side.
            // It installs that rect as a TouchDelegate on mBackgroundHover, so taps that land in
            // the rect go to the badge.
            mBadge.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mBadge.getViewTreeObserver().removeOnPreDrawListener(this);
                    int p = getResources().getDimensionPixelOffset(R.dimen.spacing_slightly_small);
                    Rect hitRect = new Rect(mBadge.getLeft() - p, mBadge.getTop() - p,
                        mBadge.getRight() + p, mBadge.getBottom() + p);
                    mBackgroundHover.setTouchDelegate(new TouchDelegate(hitRect, mBadge));
                    return true;
                }
            });
        } else {
            mBadge.setVisibility(GONE);
        }

        // With no background, the bundled drawable is decoded and blurred at once. Otherwise that
        // drawable is shown as a placeholder, a JPEG sized to the view width and the full header
        // height is requested, and the blur runs only when loading completes.
        if (homepage.userInfo.background == null) {
            Bitmap defaultBackground = BitmapFactory.decodeResource(
                getResources(), R.drawable.bg_profile);
            applyBlurredBackground(defaultBackground);
        } else {
            mBackground.setImageResource(R.drawable.bg_profile);
            AppImageLoader.getInstance().displayImage(
                ImageUrls.jpegUrl(homepage.userInfo.background,
                    mBackground.getWidth(), headerMaxHeight),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        applyBlurredBackground(loadedImage);
                    }
                });
        }

        mTabView.bindCounts(homepage);
        mReceivedFlowersCount.setDigits(homepage.flowersTotal);
        userId = homepage.userInfo.userId;

        // With no clip, the audio control is hidden. INVISIBLE keeps its space in the layout.
        if (homepage.userInfo.audio == null) {
            mAudioInfoContainer.setVisibility(INVISIBLE);
        } else {
            mAudioInfoContainer.setVisibility(VISIBLE);
            // Rounds to whole seconds, so 7.6 becomes 8.
            audioDuration = Math.round(homepage.userInfo.audio.duration);
            mAudioDurationTextView.setText(String.format(Locale.ENGLISH, "%d\u201c", audioDuration));
            mAudioInfoContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    switch(audioState) {
                        case AUDIO_STATE_NONE:
                            loadAudio(homepage.userInfo.audio.url);
                            break;
                        case AUDIO_STATE_PLAYING:
                            stopAudio();
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    /**
     * Collapsed header height in pixels, already reduced by the status bar height when isLollipop
     * is false.
     */
    public int getHeaderMinHeight() {
        return headerMinHeight;
    }

    public void setOnScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    private AbsListView.OnScrollListener scrollListener;

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * Forwards the event first, then sets the progress. If any row past index 0 is first, the
     * header is fully collapsed. Otherwise the progress is how far listHeaderView has scrolled
     * above the top, clamped to the range between its height and headerMinHeight and divided by
     * that range. For example, height 600, minimum 200 and top -100 give 100 / 400 = 0.25. The
     * update is skipped until listHeaderView is set and measured.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {
        if (scrollEnabled) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (listHeaderView != null && listHeaderView.getHeight() != 0) {
                float collapseProgress = firstVisibleItem != 0 ? 1
                    : MathUtils.clampFloat((float) MathUtils.clampInt(-listHeaderView.getTop(), 0,
                    listHeaderView.getHeight() - headerMinHeight) / (listHeaderView.getHeight() - headerMinHeight), 0, 1);
                setCollapseProgress(collapseProgress);
            }
        }
    }

    /**
     * Only forwards the event, and only while scrolling is enabled.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null && scrollEnabled) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * List row whose top offset measures the scroll distance. While it is null, scrolling does not
     * change the collapse progress.
     */
    private View listHeaderView;

    public void setListHeaderView(View listHeaderView) {
        this.listHeaderView = listHeaderView;
    }

    /**
     * Passes the listener straight to the tab view.
     */
    public void setOnTabSelectListener(UserHomePageTabView.UserHomePageTabSelectListener listener) {
        mTabView.setOnTabSelectListener(listener);
    }
}
