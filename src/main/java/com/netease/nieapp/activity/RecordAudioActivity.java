/*
 * Runs a voice-clip screen for the logged-in user. Holding the record button records up to 60
 * seconds, sliding above it cancels, and releasing opens a confirm panel that can play, discard or
 * upload the take as the user's voice. Touch events on mMask feed onTouchDown, onTouchMove,
 * onTouchUp and onTouchCancel, which share recordState, touchBusy and the cooldown fields and
 * drive AudioRecorder, recordTimer and the tip animations. Uploading chains FileUploader,
 * uploadRecording and AudioUploadRequest, then caches the file under the returned url and stores
 * it on the user. When the user already has a clip, loadRecordDetails shows a panel that plays it
 * from DiskAudioCache, downloading it first when needed.
 */
package com.netease.nieapp.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.adnansm.timelytextview.TimelyDigitsView;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.UserPage;
import com.netease.nieapp.model.user.Audio;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.AudioUploadRequest;
import com.netease.nieapp.network.BytesRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.network.UserPageRequest;
import com.netease.nieapp.util.CountdownTimer;
import com.netease.nieapp.util.DiskAudioCache;
import com.netease.nieapp.util.FileUploader;
import com.netease.nieapp.util.PermissionUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.MyVoiceAvatarTouchEvent;
import com.netease.nieapp.analytics.event.MyVoicePageEvent;
import com.netease.nieapp.analytics.event.MyVoiceRecordingEvent;
import com.netease.nieapp.audio.AudioPlayer;
import com.netease.nieapp.audio.AudioRecorder;
import com.netease.nieapp.view.CircleAnimView;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.chat.SendingTipView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Implements DiskAudioCache.CacheCallback so that cacheBytes, called after the user's clip is
 * downloaded, reports back through onSuccess or onError on this activity.
 */
public class RecordAudioActivity extends BaseActivity implements DiskAudioCache.CacheCallback {

    /**
     * Recording limit in milliseconds. recordTimer counts over exactly this span, while the
     * recorder and both playback timers are given this plus 5000 ms.
     */
    private static final long MAX_RECORD_DURATION = 60000L;

    // record states
    private static final int STATE_NONE = 0;
    /**
     * The finger is down on the button and recording has begun, but the 500 ms hold has not passed
     * yet. Lifting or sliding up now discards the take without ever showing the recording UI.
     */
    private static final int CLICKED_RECORDING = 1;
    /**
     * Held for 500 ms or more, with the recording UI shown. Lifting here after more than one
     * second of recording moves to the confirm panel.
     */
    private static final int SCROLLED_RECORDING = 2;
    /**
     * The finger slid above the button while in SCROLLED_RECORDING. Lifting now cancels, and
     * sliding back below returns to SCROLLED_RECORDING.
     */
    private static final int RELEASE_TO_CANCEL_RECORDING = 3;
    /**
     * The finger was lifted from a valid take. The recorder keeps running until the delayed
     * runnable in onTouchUp stops it and returns to STATE_NONE.
     */
    private static final int WAIT_USER_CONFIRM_RECORDING = 4;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    /**
     * Touch surface for recording, whose listener in onCreate receives every gesture. Setting it
     * INVISIBLE in showConfirmState and showPlayRecord is what keeps new recordings from starting.
     */
    @Bind(R.id.mask)
    View mMask;

    @Bind(R.id.record_btn)
    ImageView mRecordBtn;

    @Bind(R.id.circle_anim_view)
    CircleAnimView mCircleAnimView;

    @Bind(R.id.press_record_tip)
    TextView mPressRecordTip;

    @Bind(R.id.scroll_cancel_tip)
    TextView mScrollCancelTip;

    @Bind(R.id.duration_tip)
    TextView mDurationTip;

    @Bind(R.id.record_time_container)
    View mTimerContainer;

    @Bind(R.id.timer_number_container)
    View mTimeNumberContainer;

    @Bind(R.id.empty_record_container)
    View mEmptyRecordContainer;

    @Bind(R.id.play_record_container)
    View mPlayRecordContainer;

    @Bind(R.id.has_play_record_container)
    View mHasPlayRecordContainer;

    @Bind(R.id.avatar_container)
    LinearLayout mAvatarContainer;

    @Bind(R.id.no_play_record_container)
    View mNoPlayRecordContainer;

    @Bind(R.id.play_count)
    TextView mPlayCount;

    @Bind(R.id.status_recording_tip)
    TextView mRecordingTip;

    @Bind(R.id.status_release_cancel_tip)
    TextView mReleaseCancelTip;

    @Bind(R.id.status_complete_tip)
    TextView mCompleteTip;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.timer_minute1)
    TimelyDigitsView mTimerMinute1;

    @Bind(R.id.timer_minute2)
    TimelyDigitsView mTimerMinute2;

    @Bind(R.id.timer_second1)
    TimelyDigitsView mTimerSecond1;

    @Bind(R.id.timer_second2)
    TimelyDigitsView mTimerSecond2;

    @Bind(R.id.timer_divider)
    TextView mTimerDivider;

    @Bind(R.id.play_btn)
    Button mPlayBtn;

    @Bind(R.id.play_btn2)
    Button mPlayBtn2;

    @Bind(R.id.confirm_btn)
    Button mConfirmBtn;

    @Bind(R.id.sending_tip_view)
    SendingTipView mSendingTipView;

    @Bind(R.id.loading_tip_view)
    SendingTipView mLoadingTipView;

    @Bind(R.id.record_again_tip)
    TextView mRecordAgainTip;

    @Bind(R.id.record_again_tip2)
    TextView mRecordAgainTip2;

    /**
     * Scratch buffer filled by getLocationOnScreen in both hit tests. It is allocated once in
     * onCreate.
     */
    private int[] screenLocation;
    int recordState = 0;
    /**
     * elapsedRealtime at the moment recording started. onTouchUp treats a release within 1000 ms
     * of it as too short.
     */
    private long recordStartTime;
    /**
     * Length of the current take in milliseconds. It is capped at MAX_RECORD_DURATION when the
     * recorder stops, and replaced by the player's own duration once the take is previewed.
     * uploadRecording sends it as seconds, and every analytics event reports it rounded.
     */
    long recordedDuration;
    int timerColor;
    int warningColor;
    /**
     * recordTimer ticks while recording, playTimer while the local take is previewed, and
     * durationTimer while the saved clip plays. The isRunning state of the last two serves as the
     * playing flag for their buttons.
     */
    CountdownTimer recordTimer;
    CountdownTimer playTimer;
    CountdownTimer durationTimer;
    /**
     * The current one-second fade of the timer digits, kept so that the next fadeOutTimeNumbers
     * can cancel it.
     */
    private Animator fadeAnimator;
    /**
     * Tip and panel transitions that cancelAnimators stops before a new one starts. Each of the
     * four clears its own field when it ends.
     */
    Animator recordingShowAnimator;
    Animator restoreAnimator;
    Animator releaseAnimator;
    Animator scrollCancelAnimator;

    // true means touch is now invalid. After touch_down event which will set it valid.
    boolean touchBusy = true;
    /**
     * Absolute path of the local take, or null when there is none. A non-null value makes finish()
     * ask before leaving. It is set to null after a successful upload so that deleteRecordFile no
     * longer removes the file.
     */
    String recordFilePath;
    /**
     * elapsedRealtime up to which onTouchDown refuses to start a new take. Only stopRecordTimer
     * sets it.
     */
    private long retryAllowedAt = 0;
    /**
     * Only ever 0 or 1. It marks whether the first stop has happened; after that, every stop
     * imposes the cooldown.
     */
    private int recordAttempts = 0;
    /**
     * Limits the wait toast to one per cooldown. stopRecordTimer clears it.
     */
    private boolean waitToastShown;
    /**
     * Captured in onCreate, and the activity finishes at once when it is null, so the rest of the
     * code reads it without checks. uploadRecording refreshes it after a successful upload.
     */
    LoginUser currentUser;

    /**
     * Stops the shared recorder and returns the value callers use as the recorded duration in
     * milliseconds. The very first stop leaves retryAllowedAt at 0, so the user can record again
     * at once. Every later stop sets it one second ahead: a stop at elapsed 50000 blocks new
     * presses up to and including 51000.
     */
    long stopRecordTimer() {
        waitToastShown = false;
        if (recordAttempts == 0) {
            recordAttempts++;
            retryAllowedAt = 0;
        } else {
            retryAllowedAt = SystemClock.elapsedRealtime() + 1000;
        }
        return AudioRecorder.getInstance().stop();
    }

    /**
     * Blinks the timer digits. Each call cancels the previous fade, fades the digit container from
     * opaque to clear over one second, and snaps alpha back to 1 when the fade ends or is
     * cancelled. Because recordTimer calls this on each warning tick, the digits flash repeatedly.
     */
    void fadeOutTimeNumbers() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(mTimeNumberContainer, View.ALPHA, 1f, 0f);
        fadeAnim.setInterpolator(new LinearInterpolator());
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                mTimeNumberContainer.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTimeNumberContainer.setAlpha(1f);
            }
        });
        fadeAnim.setDuration(1000);
        fadeAnimator = fadeAnim;
        fadeAnimator.start();
    }

    /**
     * Builds one square avatar image at the play-record avatar size, with equal margins, laid out
     * for a horizontal LinearLayout row. createMoreButton uses the same sizes so that the more
     * icon lines up with the avatars.
     */
    private ImageView createAvatarView() {
        int size = getResources()
                .getDimensionPixelSize(R.dimen.record_audio__play_record_avatar_size);
        int margin = getResources()
                .getDimensionPixelSize(R.dimen.spacing_smaller);
        ImageView imageView = new HeadIconImageView(getHostActivity());
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(size, size);
        layoutParams.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Returns from the confirm panel to the record panel after a discard. Over 300 ms, play and
     * confirm slide toward the centre and fade, the record button scales up from zero, the
     * empty-record box drops into place and the timer slides away.
     */
    void showRecordPanel() {
        // Distance the side buttons travel: the horizontal margin plus half the button size, e.g.
        // 24 + 80 / 2 = 64 px. showConfirmState computes the same offset, so the two animations
        // move the buttons over equal distances in opposite directions.
        int offset = getResources().getDimensionPixelSize(R.dimen.record_audio__play_btn_horizontal_margin)
                + getResources().getDimensionPixelSize(R.dimen.record_audio__play_btn_size) / 2;

        ObjectAnimator playBtnTransOut = ObjectAnimator.ofFloat(mPlayBtn, View.TRANSLATION_X, 0, offset);
        playBtnTransOut.setDuration(300);

        ObjectAnimator playBtnAlphaOut = ObjectAnimator.ofFloat(mPlayBtn, View.ALPHA, 1, 0);
        playBtnAlphaOut.setDuration(300);

        ObjectAnimator confirmBtnTransOut = ObjectAnimator.ofFloat(mConfirmBtn, View.TRANSLATION_X, 0, -offset);
        confirmBtnTransOut.setDuration(300);

        ObjectAnimator confirmBtnAlphaOut = ObjectAnimator.ofFloat(mConfirmBtn, View.ALPHA, 1, 0);
        confirmBtnAlphaOut.setDuration(300);

        ObjectAnimator recordBtnAlphaIn = ObjectAnimator.ofFloat(mRecordBtn, View.ALPHA, 0f, 1f);
        recordBtnAlphaIn.setDuration(300);

        ObjectAnimator recordBtnScaleXIn = ObjectAnimator.ofFloat(mRecordBtn, View.SCALE_X, 0f, 1f);
        recordBtnScaleXIn.setDuration(300);

        ObjectAnimator recordBtnScaleYIn = ObjectAnimator.ofFloat(mRecordBtn, View.SCALE_Y, 0f, 1f);
        recordBtnScaleYIn.setDuration(300);

        ObjectAnimator recordAgainTipAlphaOut = ObjectAnimator.ofFloat(mRecordAgainTip, View.ALPHA, 1f, 0f);
        recordAgainTipAlphaOut.setDuration(300);

        mPressRecordTip.setTranslationY(0);
        ObjectAnimator pressRecordTipAlphaIn = ObjectAnimator.ofFloat(mPressRecordTip, View.ALPHA, 0f, 1f);
        pressRecordTipAlphaIn.setDuration(300);

        ObjectAnimator emptyRecordBoxAlphaIn = ObjectAnimator.ofFloat(mEmptyRecordContainer, View.ALPHA, 0f, 1f);
        emptyRecordBoxAlphaIn.setDuration(300);

        ObjectAnimator emptyRecordBoxTransIn = ObjectAnimator.ofFloat(
                mEmptyRecordContainer,
                View.TRANSLATION_Y,
                -getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                0);
        emptyRecordBoxTransIn.setDuration(300);

        ObjectAnimator timerAlphaOut = ObjectAnimator.ofFloat(mTimerContainer, View.ALPHA, 1f, 0f);
        timerAlphaOut.setDuration(300);

        ObjectAnimator timerTransOut = ObjectAnimator.ofFloat(
                mTimerContainer,
                View.TRANSLATION_Y,
                0,
                getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        timerTransOut.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(playBtnTransOut, playBtnAlphaOut, confirmBtnTransOut, confirmBtnAlphaOut,
                recordBtnAlphaIn, recordBtnScaleXIn, recordBtnScaleYIn, recordAgainTipAlphaOut,
                pressRecordTipAlphaIn, emptyRecordBoxAlphaIn, emptyRecordBoxTransIn, timerAlphaOut, timerTransOut);
        // Visibility is settled only after the fades finish. Making mMask visible at the end lets
        // a new press reach onTouchDown again.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMask.setVisibility(View.VISIBLE);
                mPlayBtn.setVisibility(View.INVISIBLE);
                mConfirmBtn.setVisibility(View.INVISIBLE);
                mRecordAgainTip.setVisibility(View.INVISIBLE);
            }

            // The views must be VISIBLE for their fades to be seen, so they are shown before the
            // set runs.
            @Override
            public void onAnimationStart(Animator animation) {
                mPlayBtn.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.VISIBLE);
                mRecordBtn.setVisibility(View.VISIBLE);
                mRecordAgainTip.setVisibility(View.VISIBLE);
                mPressRecordTip.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * Hides the saved-clip panel and brings back the empty recording panel in two steps. First the
     * clip panel, its play button, the re-record tip and the duration fade out; then the empty
     * box, the record button and the press tip fade in.
     */
    void startRerecordAnimation() {
        ObjectAnimator playRecordBoxAlphaOut = ObjectAnimator.ofFloat(mPlayRecordContainer, View.ALPHA, 1f, 0f);
        playRecordBoxAlphaOut.setDuration(300);

        ObjectAnimator rightPlayBtnAlphaOut = ObjectAnimator.ofFloat(mPlayBtn2, View.ALPHA, 1f, 0f);
        rightPlayBtnAlphaOut.setDuration(300);

        ObjectAnimator rightReminderAlphaOut = ObjectAnimator.ofFloat(mRecordAgainTip2, View.ALPHA, 1f, 0f);
        rightReminderAlphaOut.setDuration(300);

        ObjectAnimator durationViewAlphaOut = ObjectAnimator.ofFloat(mDurationTip, View.ALPHA, 1f, 0f);
        durationViewAlphaOut.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPlayBtn2.setVisibility(View.INVISIBLE);
                mRecordAgainTip2.setVisibility(View.INVISIBLE);
                mPlayRecordContainer.setVisibility(View.INVISIBLE);
                mDurationTip.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.playTogether(playRecordBoxAlphaOut, rightPlayBtnAlphaOut,
                rightReminderAlphaOut, durationViewAlphaOut);

        ObjectAnimator emptyRecordBoxAlphaIn = ObjectAnimator.ofFloat(mEmptyRecordContainer, View.ALPHA, 0f, 1f);
        emptyRecordBoxAlphaIn.setDuration(300);

        ObjectAnimator emptyRecordBoxTransIn = ObjectAnimator.ofFloat(
                mEmptyRecordContainer,
                View.TRANSLATION_Y,
                -getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                1);
        emptyRecordBoxTransIn.setDuration(300);

        ObjectAnimator recordBtnAlphaIn = ObjectAnimator.ofFloat(mRecordBtn, View.ALPHA, 0f, 1f);
        recordBtnAlphaIn.setDuration(300);

        ObjectAnimator pressTipAlphaIn = ObjectAnimator.ofFloat(mPressRecordTip, View.ALPHA, 0f, 1f);
        pressTipAlphaIn.setDuration(300);

        AnimatorSet recordBoxIn = new AnimatorSet();
        recordBoxIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mEmptyRecordContainer.setVisibility(View.VISIBLE);
                mRecordBtn.setVisibility(View.VISIBLE);
                mPressRecordTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // mMask becomes visible only when the second step ends, so recording cannot start
                // during the transition.
                mMask.setVisibility(View.VISIBLE);
            }
        });
        recordBoxIn.playTogether(emptyRecordBoxAlphaIn, emptyRecordBoxTransIn,
                recordBtnAlphaIn, pressTipAlphaIn);

        AnimatorSet sequentially = new AnimatorSet();
        // playSequentially starts recordBoxIn only after animatorSet ends, so the two panels never
        // overlap on screen.
        sequentially.playSequentially(animatorSet, recordBoxIn);

        sequentially.start();
    }

    /**
     * Requires a logged-in user. It then wires the touch state machine, the play, confirm and
     * retry controls, both re-record tips and the three timers. It loads the saved clip's details
     * only when the user has one; otherwise the layout's empty recording panel stays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = LoginManager.getInstance().getCurrentUser();
        // Closing here reaches super.finish directly because no take exists yet.
        // overridePendingTransition(0, 0) suppresses the exit animation.
        if (currentUser == null) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        setContentView(R.layout.activity_record_voice);
        // Keeps the display on while this screen records or plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);
        setupToolbar(mToolbar, "录音");

        timerColor = ResourcesCompat.getColor(getResources(), R.color.record_audio_timer_text, null);
        warningColor = ResourcesCompat.getColor(getResources(), R.color.accent_secondary, null);
        screenLocation = new int[2];

        // Asks the parent not to intercept this view's touches. A parent clears that request at
        // each ACTION_DOWN, so the listener repeats it; otherwise a scrolling container could take
        // the moves that cancel a take.
        mMask.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning true claims every event of the gesture, so move, up and cancel keep arriving
        // after the down. Each handler decides from recordState and touchBusy whether the event
        // matters.
        mMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mMask.getParent().requestDisallowInterceptTouchEvent(true);
                        onTouchDown(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        onTouchUp(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        onTouchMove(event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        onTouchCancel(event);
                        break;
                }
                return true;
            }
        });

        // Toggles preview of the local take. A running playTimer means a preview is on, so a
        // second press stops it through resetPlayButton; otherwise the player and the timer start
        // together.
        mPlayBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                mCompleteTip.setVisibility(View.INVISIBLE);
                if (!playTimer.isRunning()) {
                    if (recordFilePath != null) {
                        mPlayBtn.setBackgroundResource(R.drawable.btn_record_stop);

                        AudioPlayer.getInstance().playFile(getHostActivity(), recordFilePath,
                                new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // The player's duration replaces the capped recorder value, so the
                                // uploaded length and the length shown after preview both come
                                // from the file itself.
                                recordedDuration = mp.getDuration();
                            }
                        }, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                resetPlayButton();
                            }
                        });
                        // Its span exceeds any take's 60-second limit. The completion listener
                        // above cancels it through resetPlayButton.
                        playTimer.start(RecordAudioActivity.MAX_RECORD_DURATION + 5000, 1000);
                        setTimerColor(timerColor);
                    } else {
                        Toast.makeText(getHostActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    resetPlayButton();
                }
            }
        });

        // Toggles playback of the user's saved clip. With durationTimer idle, it tries the
        // DiskAudioCache entry for the clip's url. If that entry is missing or cannot be played,
        // the button gives way to a loading tip, and the bytes are downloaded, cached, then played
        // through onSuccess.
        mPlayBtn2.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (!durationTimer.isRunning()) {
                    com.jakewharton.disklrucache.DiskLruCache.Snapshot file = DiskAudioCache.getSnapshot(
                            getHostActivity(),
                            currentUser.audio.url);
                    // Short-circuiting keeps playStream from running on a null snapshot. A false
                    // result from playStream also falls through to the download.
                    if (file == null || !playStream(file)) {
                        mPlayBtn2.setVisibility(View.INVISIBLE);
                        mLoadingTipView.start();

                        BytesRequest request = new BytesRequest(currentUser.audio.url,
                                new Response.Listener<byte[]>() {
                                    @Override
                                    public void onResponse(byte[] bytes) {
                                        // A null body is handled like a failed download, and the
                                        // play button is restored.
                                        if (bytes == null) {
                                            mPlayBtn2.setVisibility(View.VISIBLE);
                                            mLoadingTipView.stop();
                                            Toast.makeText(getHostActivity(), "下载的数据错误", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Passing this as the callback makes the flow continue
                                            // in onSuccess or onError once the bytes are written.
                                            DiskAudioCache.cacheBytes(
                                                    bytes,
                                                    currentUser.audio.url,
                                                    RecordAudioActivity.this);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mPlayBtn2.setVisibility(View.VISIBLE);
                                mLoadingTipView.stop();
                                Toast.makeText(getHostActivity(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                        RequestManager.getInstance().addToQueue(request);
                    }
                } else {
                    stopPlayback();
                }
            }
        });

        // Discarding the take asks first. On confirm, the preview stops, the file is deleted, the
        // state returns to STATE_NONE and the record panel slides back.
        mRecordAgainTip.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                new ConfirmDialog(getHostActivity()).setMessage("刚才的录音将被清除，确定重录？")
                        .setPositiveButton("重录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetPlayButton();
                        deleteRecordFile();
                        recordState = STATE_NONE;
                        mRecordBtn.setImageResource(R.drawable.btn_record_normal);
                        showRecordPanel();
                    }
                })
                        .setNegativeButton("取消", (DialogInterface.OnClickListener) null).show();
            }
        });

        // Re-recording over a saved clip only stops playback and swaps panels. The saved clip
        // stays set on the user until a new take is uploaded.
        mRecordAgainTip2.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                new ConfirmDialog(getHostActivity()).setMessage("旧的录音将被覆盖，确定重录？")
                        .setPositiveButton("重录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopPlayback();
                        startRerecordAnimation();
                    }
                })
                        .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                        .show();
            }
        });

        // Starts the upload of the take. Preview, discard and confirm are disabled or hidden while
        // it runs, and showUploadError turns them back on if either stage fails.
        mConfirmBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                resetPlayButton();
                mPlayBtn.setEnabled(false);
                mRecordAgainTip.setEnabled(false);
                mConfirmBtn.setVisibility(View.INVISIBLE);
                mSendingTipView.start();
                // Uploads the file first. Only a successful file upload leads to uploadRecording,
                // which registers the returned info together with the take's duration.
                FileUploader uploader = new FileUploader(
                        getHostActivity(),
                        currentUser,
                        new File(recordFilePath),
                        new FileUploader.UploadCallback() {

                            @Override
                            public void onProgress(int percentage) {

                            }

                            @Override
                            public void onSuccess(FilePickerUploadInfo info) {
                                // These callbacks can arrive after the user has left. The
                                // isFinishing check keeps them from touching views or starting the
                                // next request then.
                                if (!isFinishing()) {
                                    uploadRecording(info);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (!isFinishing()) {
                                    showUploadError(error);
                                }
                            }
                        });
                uploader.start();
            }
        });

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadRecordDetails();
            }
        });

        // Drives the digits during recording and stops the take when the 60-second span runs out.
        recordTimer = new CountdownTimer() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds from the tick value, e.g. 56800 gives 56. At 55 or more, the
                // digits turn the warning colour and blink.
                int second = (int) (millisUntilFinished / 1000);
                updateTimer(millisUntilFinished);
                if (second >= 55) {
                    setTimerColor(warningColor);
                    fadeOutTimeNumbers();
                }
            }

            @Override
            public void onFinish() {
                // Setting touchBusy makes the rest of the gesture ignored, so lifting the finger
                // after the limit does not run onTouchUp's logic.
                touchBusy = true;
                recordedDuration = Math.min(MAX_RECORD_DURATION, stopRecordTimer());
                mCircleAnimView.stopAnimation();
                // Passes whichever status tip is on screen to be slid away: the recording tip in
                // SCROLLED_RECORDING, otherwise the release-to-cancel tip.
                showConfirmState(recordState == SCROLLED_RECORDING
                        ? mRecordingTip : mReleaseCancelTip);
                // Shows the full limit: 60000 ms reads 01:00.
                updateTimer(MAX_RECORD_DURATION);
                setTimerColor(timerColor);
            }

            @Override
            public void onCancelled() {
                setTimerColor(timerColor);
            }
        };

        // Only updates the digits while the local take plays. Both finishing and cancelling
        // restore the take's length and show the complete tip.
        playTimer = new CountdownTimer() {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateTimer(recordedDuration);
                mCompleteTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled() {
                updateTimer(recordedDuration);
                mCompleteTip.setVisibility(View.VISIBLE);
            }
        };

        // Shows the tick value as whole seconds in the duration tip while the saved clip plays.
        // stopPlayback later restores the clip's full length.
        durationTimer = new CountdownTimer() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates to seconds, e.g. 42300 is shown as 42.
                int duration = (int) (millisUntilFinished / 1000);
                mDurationTip.setText(String.format("%d“", duration));
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onCancelled() {
            }
        };

        // With no saved clip, the layout's own empty recording panel stays as it is.
        if (currentUser.audio != null) {
            loadRecordDetails();
        }
        AnalyticsTracker.trackEvent(new MyVoicePageEvent());
    }

    /**
     * Any take that was not uploaded is deleted along with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteRecordFile();
    }

    /**
     * Both players stop when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resetPlayButton();
        stopPlayback();
    }

    /**
     * Deletes the local take and clears the path. A second call finds the path null and does
     * nothing.
     */
    void deleteRecordFile() {
        if (recordFilePath != null) {
            new File(recordFilePath).delete();
            recordFilePath = null;
        }
    }

    /**
     * Plays entry 0 of a cache snapshot through its file descriptor. The play button and the
     * duration timer switch to the playing look before playback starts, so a failure can undo them
     * through stopPlayback. Returns false only on an IOException, which lets the caller fall back
     * to downloading.
     */
    boolean playStream(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
        FileInputStream stream = (FileInputStream) snapshot.getInputStream(0);
        mLoadingTipView.stop();
        mPlayBtn2.setVisibility(View.VISIBLE);
        mPlayBtn2.setBackgroundResource(R.drawable.btn_record_stop);
        durationTimer.start(MAX_RECORD_DURATION + 5000, 1000);

        try {
            FileDescriptor fd = stream.getFD();
            // On completion, stopPlayback resets the timer, the button and the duration text.
            AudioPlayer.getInstance().playDescriptor(getHostActivity(), fd,
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopPlayback();
                        }
                    });
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            stopPlayback();
            return false;
        } finally {
            // The snapshot is closed on every path, after playDescriptor has returned.
            snapshot.close();
        }
    }

    /**
     * Builds the Jumper for this screen: type "my-voice", an empty params object and the screen
     * title.
     */
    public static Jumper onSelectionChanged() {
        Jumper jumper = new Jumper();
        jumper.type = "my-voice";
        jumper.params = new com.google.gson.JsonObject();
        jumper.title = "录音";

        return jumper;
    }

    /**
     * Fetches the user page for the saved clip and shows it with showPlayRecord. The loading view
     * is put into one state before the request and a different one on success; on failure it shows
     * the server or network error, and its retry runs this method again.
     */
    void loadRecordDetails() {
        mLoadingView.setState(1);
        UserPageRequest request = new UserPageRequest(
                0, 10,
                new Response.Listener<UserPage>() {
                    @Override
                    public void onResponse(UserPage userPage) {
                        ServerResponse<UserPage> response = new ServerResponse<>(userPage);
                        if (response.isSuccess()) {
                            // showPlayRecord reads currentUser.audio as well as the page.
                            showPlayRecord(response.getData());
                            mLoadingView.setState(0);
                        } else {
                            mLoadingView.setFailed(response.getErrorMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingView.setFailed(getErrorMessage(error));
            }
        });
        request.setLoginUser(currentUser);
        execute(request);
    }

    /**
     * Switches from the recording panel to the saved-clip panel. It hides mMask so no recording
     * can start, shows the second play button, the clip's length and the re-record tip, and fills
     * the avatar area from the page.
     */
    void showPlayRecord(UserPage userPage) {
        mMask.setVisibility(View.INVISIBLE);
        mRecordBtn.setVisibility(View.INVISIBLE);
        mConfirmBtn.setVisibility(View.INVISIBLE);
        mPlayBtn.setVisibility(View.INVISIBLE);
        mPlayBtn2.setVisibility(View.VISIBLE);

        mDurationTip.setVisibility(View.VISIBLE);
        // The length is rounded to whole seconds, e.g. 12.6 is shown as 13.
        mDurationTip.setText(String.format(Locale.ENGLISH, "%d“",
                Math.round(currentUser.audio.duration)));

        mRecordAgainTip2.setVisibility(View.VISIBLE);

        mPressRecordTip.setVisibility(View.INVISIBLE);
        mEmptyRecordContainer.setVisibility(View.INVISIBLE);
        mTimerContainer.setVisibility(View.INVISIBLE);

        mPlayRecordContainer.setVisibility(View.VISIBLE);
        // A count of 0 shows the empty placeholder instead of the avatar rows.
        if (userPage.count == 0) {
            mHasPlayRecordContainer.setVisibility(View.INVISIBLE);
            mNoPlayRecordContainer.setVisibility(View.VISIBLE);
        } else {
            mNoPlayRecordContainer.setVisibility(View.INVISIBLE);
            mHasPlayRecordContainer.setVisibility(View.VISIBLE);
            mPlayCount.setText(String.valueOf(userPage.count));
            // Cleared first so that a reload does not append a second set of rows.
            mAvatarContainer.removeAllViews();
            // The first row covers indices 0 to 4, or fewer when the page holds fewer records. The
            // end is inclusive, so 3 records give 0 to 2; with no records, min gives -1 and the
            // row stays empty.
            LinearLayout row1 = createAvatarRow(0, Math.min(4, userPage.records.size() - 1),
                    userPage.records, false);
            mAvatarContainer.addView(row1);
            // A second row appears only when the count exceeds 5. Above 10, it holds indices 5 to
            // 8 plus the more button, e.g. a count of 14 gives four avatars and more. Otherwise it
            // runs to the last record, e.g. 7 records give indices 5 and 6.
            if (userPage.count > 5) {
                int end = userPage.count > 10 ? 8 : userPage.records.size() - 1;
                LinearLayout row2 = createAvatarRow(5, end,
                        userPage.records, userPage.count > 10);
                mAvatarContainer.addView(row2);
            }
        }
    }

    /**
     * Adds avatars for users from start through end inclusive, each loaded by AppImageLoader, plus
     * the more button when more is true. Each avatar's touch listener consumes its events and, on
     * ACTION_DOWN, logs its index with the list size; the more button logs -1 instead.
     */
    private LinearLayout createAvatarRow(int start, int end,
                                         final ArrayList<BasicUser> users, boolean more) {
        LinearLayout row2 = new LinearLayout(getHostActivity());
        for (int i = start; i <= end; i++) {
            final int index = i;
            final BasicUser user = users.get(i);
            ImageView avatar = createAvatarView();
            row2.addView(avatar);
            AppImageLoader.getInstance().displayImage(user.avatar,
                    avatar, AppImageLoader.getInstance().getAvatarOptions());
            avatar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        AnalyticsTracker.trackEvent(new MyVoiceAvatarTouchEvent(index, users.size()));
                    }
                    return true;
                }
            });
        }
        if (more) {
            View moreButton = createMoreButton();
            moreButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        AnalyticsTracker.trackEvent(new MyVoiceAvatarTouchEvent(-1, users.size()));
                    }
                    return true;
                }
            });
            row2.addView(moreButton);
        }
        row2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row2;
    }

    /**
     * Wraps the more icon, centred at its own size, in a FrameLayout with exactly the avatar size
     * and margins, so it sits in a row like one more avatar.
     */
    private View createMoreButton() {
        ImageView view = new ImageView(getHostActivity());
        view.setImageResource(R.drawable.ic_more_grey);
        int width = getResources().getDimensionPixelSize(R.dimen.record_audio__more_width);
        int height = getResources().getDimensionPixelSize(R.dimen.record_audio__more_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;

        FrameLayout frameLayout = new FrameLayout(getHostActivity());
        frameLayout.addView(view, layoutParams);
        int size = getResources().getDimensionPixelSize(R.dimen.record_audio__play_record_avatar_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.spacing_smaller);
        LinearLayout.LayoutParams lpWrapper = new LinearLayout.LayoutParams(size, size);
        lpWrapper.setMargins(margin, margin, margin, margin);
        frameLayout.setLayoutParams(lpWrapper);
        return frameLayout;
    }

    /**
     * Hit test in raw screen coordinates against the button's current on-screen bounds, edges
     * included. For example, a button at (100, 900) of size 200 accepts x from 100 to 300 and y
     * from 900 to 1100.
     */
    private boolean isTouchOnRecordButton(MotionEvent event) {
        float touchX = event.getRawX();
        float touchY = event.getRawY();
        mRecordBtn.getLocationOnScreen(screenLocation);
        int width = mRecordBtn.getWidth();
        int height = mRecordBtn.getHeight();
        return touchX >= screenLocation[0] && touchX <= screenLocation[0] + width
                && touchY >= screenLocation[1] && touchY <= screenLocation[1] + height;
    }

    /**
     * True when the finger is higher than the button's top edge minus a small spacing. With top
     * 900 and spacing 8, y must be below 892, so the finger has to leave the button by that margin
     * first.
     */
    private boolean isAboveRecordButton(MotionEvent event) {
        float touchY = event.getRawY();
        mRecordBtn.getLocationOnScreen(screenLocation);
        return touchY < screenLocation[1] - getResources().getDimensionPixelSize(R.dimen.spacing_small);
    }

    /**
     * Shows the recording UI once a hold passes 500 ms. Over 300 ms, the empty box rises out, the
     * timer rises in, the press tip slides out and the scroll-to-cancel tip slides in.
     */
    void showRecordingState() {
        cancelAnimators();

        ObjectAnimator emptyRecordBoxAlphaOut =
                ObjectAnimator.ofFloat(mEmptyRecordContainer, View.ALPHA, 1f, 0f);
        emptyRecordBoxAlphaOut.setDuration(300);

        ObjectAnimator emptyRecordBoxTransOut = ObjectAnimator.ofFloat(
                mEmptyRecordContainer,
                View.TRANSLATION_Y, 0,
                -getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        emptyRecordBoxTransOut.setDuration(300);

        ObjectAnimator timerBoxAlphaIn =
                ObjectAnimator.ofFloat(mTimerContainer, View.ALPHA, 0f, 1f);
        timerBoxAlphaIn.setDuration(300);

        ObjectAnimator timerBoxTransIn = ObjectAnimator.ofFloat(
                mTimerContainer,
                View.TRANSLATION_Y,
                getResources().getDimensionPixelSize(R.dimen.spacing_normal), 0);
        timerBoxTransIn.setDuration(300);

        Animator pressRecordTipOut = createSlideAnimator(mPressRecordTip, false, true);

        Animator scrollCancelTipIn = createSlideAnimator(mScrollCancelTip, true, true);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(emptyRecordBoxAlphaOut, emptyRecordBoxTransOut,
                timerBoxAlphaIn, timerBoxTransIn, pressRecordTipOut, scrollCancelTipIn);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets the recording tip, which earlier transitions may have moved or faded, and
                // hides the other two status tips.
                mRecordingTip.setTranslationY(0);
                mRecordingTip.setAlpha(1f);

                mTimerContainer.setVisibility(View.VISIBLE);
                mRecordingTip.setVisibility(View.VISIBLE);
                mReleaseCancelTip.setVisibility(View.INVISIBLE);
                mCompleteTip.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel, the box and the timer jump to their end alpha, so a state change
                // mid-transition leaves no half-faded panel.
                mEmptyRecordContainer.setAlpha(0f);
                mTimerContainer.setAlpha(1f);
                mEmptyRecordContainer.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                recordingShowAnimator = null;
                mEmptyRecordContainer.setTranslationY(0);
            }
        });
        recordingShowAnimator = animatorSet;
        recordingShowAnimator.start();
    }

    /**
     * Shows the confirm panel after a take ends. goneView is the status tip currently shown; it
     * slides out while the complete tip slides in. Play and confirm slide outward from the centre
     * by offset, and the record button shrinks to zero. mMask is hidden at the start so recording
     * touches stop. This set is not stored in a field, so cancelAnimators does not stop it.
     */
    void showConfirmState(View goneView) {
        cancelAnimators();

        int offset = getResources().getDimensionPixelSize(R.dimen.record_audio__play_btn_horizontal_margin)
                + getResources().getDimensionPixelSize(R.dimen.record_audio__play_btn_size) / 2;

        ObjectAnimator playBtnTransIn = ObjectAnimator.ofFloat(mPlayBtn, View.TRANSLATION_X, offset, 0);
        playBtnTransIn.setDuration(300);

        ObjectAnimator playBtnAlphaIn = ObjectAnimator.ofFloat(mPlayBtn, View.ALPHA, 0, 1);
        playBtnAlphaIn.setDuration(300);

        ObjectAnimator confirmBtnTransOut = ObjectAnimator.ofFloat(mConfirmBtn, View.TRANSLATION_X, -offset, 0);
        confirmBtnTransOut.setDuration(300);

        ObjectAnimator confirmBtnAlphaOut = ObjectAnimator.ofFloat(mConfirmBtn, View.ALPHA, 0, 1);
        confirmBtnAlphaOut.setDuration(300);

        ObjectAnimator recordBtnAlphaOut = ObjectAnimator.ofFloat(mRecordBtn, View.ALPHA, 1f, 0f);
        recordBtnAlphaOut.setDuration(300);

        ObjectAnimator recordBtnScaleXOut = ObjectAnimator.ofFloat(mRecordBtn, View.SCALE_X, 1f, 0f);
        recordBtnScaleXOut.setDuration(300);

        ObjectAnimator recordBtnScaleYOut = ObjectAnimator.ofFloat(mRecordBtn, View.SCALE_Y, 1f, 0f);
        recordBtnScaleYOut.setDuration(300);

        ObjectAnimator recordAgainTipAlphaIn = ObjectAnimator.ofFloat(mRecordAgainTip, View.ALPHA, 0f, 1f);
        recordAgainTipAlphaIn.setDuration(300);

        Animator completeTipIn = createSlideAnimator(mCompleteTip, true, true);

        Animator goneTipOut = createSlideAnimator(goneView, false, true);

        // With a single value, the fade starts from the tip's current alpha, so it works whether
        // the tip was shown or already faded.
        ObjectAnimator scrollTipAlphaOut = ObjectAnimator.ofFloat(mScrollCancelTip, View.ALPHA, 0f);
        scrollTipAlphaOut.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(playBtnTransIn, playBtnAlphaIn, confirmBtnTransOut, confirmBtnAlphaOut,
                recordBtnAlphaOut, recordBtnScaleXOut, recordBtnScaleYOut, recordAgainTipAlphaIn,
                completeTipIn, goneTipOut, scrollTipAlphaOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mMask.setVisibility(View.INVISIBLE);
                mPlayBtn.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.VISIBLE);
                mRecordAgainTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRecordBtn.setVisibility(View.INVISIBLE);
                mPlayBtn.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * Reverses showRecordingState after a cancel. The empty box comes back, the timer leaves, the
     * press tip slides in from above and the scroll tip fades out from its current alpha.
     */
    private void showIdleState() {
        cancelAnimators();

        ObjectAnimator emptyRecordBoxAlphaIn = ObjectAnimator.ofFloat(mEmptyRecordContainer, View.ALPHA, 0f, 1f);
        emptyRecordBoxAlphaIn.setDuration(300);

        ObjectAnimator emptyRecordBoxTransIn = ObjectAnimator.ofFloat(
                mEmptyRecordContainer,
                View.TRANSLATION_Y,
                -getResources().getDimensionPixelSize(R.dimen.spacing_normal), 0);
        emptyRecordBoxTransIn.setDuration(300);

        ObjectAnimator timerBoxAlphaOut = ObjectAnimator.ofFloat(mTimerContainer, View.ALPHA, 1f, 0f);
        timerBoxAlphaOut.setDuration(300);

        ObjectAnimator timerBoxTransOut = ObjectAnimator.ofFloat(
                mTimerContainer,
                View.TRANSLATION_Y,
                0,
                getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        timerBoxTransOut.setDuration(300);

        Animator pressTipIn = createSlideAnimator(mPressRecordTip, true, false);

        ObjectAnimator scrollTipOut = ObjectAnimator.ofFloat(mScrollCancelTip, View.ALPHA, 0f);
        scrollTipOut.setDuration(300);

        AnimatorSet listener = new AnimatorSet();
        listener.playTogether(emptyRecordBoxAlphaIn, emptyRecordBoxTransIn, timerBoxAlphaOut,
                timerBoxTransOut, pressTipIn, scrollTipOut);
        listener.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                restoreAnimator = null;
            }
        });
        restoreAnimator = listener;
        restoreAnimator.start();
    }

    /**
     * Used when the finger moves above the button. It fades out the scroll tip, slides the
     * recording tip out and slides the release-to-cancel tip in.
     */
    private void showRecordingTip() {
        cancelAnimators();

        Animator scrollTipOut = ObjectAnimator.ofFloat(mScrollCancelTip, View.ALPHA, 1f, 0f);
        scrollTipOut.setDuration(300);

        Animator recordingTipIn = createSlideAnimator(mRecordingTip, false, true);

        Animator releaseTipOut = createSlideAnimator(mReleaseCancelTip, true, true);

        AnimatorSet listener = new AnimatorSet();
        listener.playTogether(scrollTipOut, recordingTipIn, releaseTipOut);
        listener.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                releaseAnimator = null;
            }
        });
        releaseAnimator = listener;
        this.releaseAnimator.start();
    }

    /**
     * Used when the finger returns below the button, reversing showRecordingTip. The
     * release-to-cancel tip slides out, the recording tip slides back and the scroll tip fades in.
     */
    private void showReleaseToCancel() {
        cancelAnimators();

        Animator recordingTipOut = createSlideAnimator(mRecordingTip, true, false);

        Animator releaseTipIn = createSlideAnimator(mReleaseCancelTip, false, false);

        Animator scrollTipIn = ObjectAnimator.ofFloat(mScrollCancelTip, View.ALPHA, 0f, 1f);
        scrollTipIn.setDuration(300);

        AnimatorSet listener = new AnimatorSet();
        listener.playTogether(recordingTipOut, releaseTipIn, scrollTipIn);
        listener.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scrollCancelAnimator = null;
            }
        });
        scrollCancelAnimator = listener;
        scrollCancelAnimator.start();
    }

    /**
     * Discards the current take: stops the recorder and the timer, deletes the file, stops the
     * circle animation and resets the button image.
     */
    void cancelRecording() {
        stopRecordTimer();
        recordTimer.cancel();
        deleteRecordFile();
        mCircleAnimView.stopAnimation();

        mRecordBtn.setImageResource(R.drawable.btn_record_normal);
        // In CLICKED_RECORDING the recording UI was never shown, so there is nothing to reverse.
        if (recordState != CLICKED_RECORDING) {
            showIdleState();
        }
        recordState = STATE_NONE;
        // The duration is rounded to the nearest second, e.g. 2499 ms gives 2 and 2500 gives 3.
        AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((recordedDuration
                + 500) / 1000), "canceled"));
    }

    /**
     * Stops the local preview. Cancelling playTimer shows the take's length and the complete tip,
     * releasing the player stops the sound, and the button returns to the play image.
     */
    void resetPlayButton() {
        playTimer.cancel();
        AudioPlayer.getInstance().release();
        mPlayBtn.setBackgroundResource(R.drawable.btn_record_play);
    }

    /**
     * Stops the saved clip and resets its button and duration text. It does nothing without a
     * saved clip because it reads that clip's duration. If the loading tip is still showing, it is
     * stopped and the play button restored.
     */
    void stopPlayback() {
        if (currentUser.audio != null) {
            durationTimer.cancel();
            AudioPlayer.getInstance().release();
            if (mLoadingTipView.getVisibility() == View.VISIBLE) {
                mLoadingTipView.stop();
                mPlayBtn2.setVisibility(View.VISIBLE);
                mPlayBtn2.setBackgroundResource(R.drawable.btn_record_play);
            } else if (mPlayBtn2.getVisibility() == View.VISIBLE) {
                mPlayBtn2.setBackgroundResource(R.drawable.btn_record_play);
            }
            mDurationTip.setText(String.format(Locale.ENGLISH, "%d“",
                    Math.round(currentUser.audio.duration)));
        }
    }

    /**
     * Registers the uploaded file with its duration in seconds, e.g. 12345 ms sends 12.345. On
     * success, it caches the take under the returned url, sets that clip on the refreshed user,
     * broadcasts the change and closes the screen. A non-ok status or a network error re-enables
     * the panel through showUploadError.
     */
    void uploadRecording(final FilePickerUploadInfo info) {
        AudioUploadRequest request = new AudioUploadRequest(info, recordedDuration / 1000f,
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse apiResponse) {
                        if (apiResponse.status.equals("ok")) {
                            // The key is the same url the saved-clip play button later looks up,
                            // so that playback can skip the download.
                            DiskAudioCache.cacheFile(
                                    getHostActivity(),
                                    info.url,
                                    recordFilePath);
                            // Clearing the path hands the file over to the cache: deleteRecordFile
                            // and finish() no longer touch it.
                            recordFilePath = null;

                            Toast.makeText(getHostActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                            mSendingTipView.stop();
                            mConfirmBtn.setVisibility(View.VISIBLE);
                            // Confirm stays visible but disabled, so it cannot send again before
                            // finish runs.
                            mConfirmBtn.setEnabled(false);
                            // Re-read so that the update lands on the current logged-in user.
                            currentUser = LoginManager.getInstance().getCurrentUser();
                            if (currentUser != null) {
                                Audio audio = new Audio();
                                audio.url = info.url;
                                audio.duration = recordedDuration / 1000f;
                                currentUser.audio = audio;
                                LoginManager.getInstance().updateUser(currentUser);
                                GlobalBroadcastManager.getInstance(getHostActivity())
                                        .sendUserInfoUpdated();
                            }

                            // finish() now closes at once, since the path is null.
                            mConfirmBtn.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                            AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((recordedDuration
                                    + 500) / 1000), "uploaded"));
                        } else {
                            showUploadError(apiResponse.message);
                            AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((recordedDuration
                                    + 500) / 1000), "upload_failed"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showUploadError(getErrorMessage(error));
                AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((recordedDuration
                        + 500) / 1000), "upload_failed"));
            }
        });
        request.setLoginUser(currentUser);
        execute(request);
        // Logged as soon as the request is queued, before its outcome is known.
        AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((recordedDuration
                + 500) / 1000), "1"));
    }

    /**
     * Undoes what the confirm button disabled, so the user can preview, discard or try again.
     */
    void showUploadError(String message) {
        Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
        mPlayBtn.setEnabled(true);
        mRecordAgainTip.setEnabled(true);
        mConfirmBtn.setVisibility(View.VISIBLE);
        mSendingTipView.stop();
    }

    /**
     * Shows a millisecond value as MM:SS in four digit views. For example, 65000 gives sec 65, so
     * the seconds digits are 0 and 5 and the minute is 1, reading 01:05. Minutes wrap at 60.
     */
    void updateTimer(long millisUntilFinished) {
        long sec = millisUntilFinished / 1000;
        long secRemainder = sec % 60; // 0-59
        mTimerSecond1.animateDigits(secRemainder / 10, 250);
        mTimerSecond2.animateDigits(secRemainder % 10, 250);
        long minute = sec / 60;
        long minuteRemainder = minute % 60;
        mTimerMinute1.animateDigits(minuteRemainder / 10, 250);
        mTimerMinute2.animateDigits(minuteRemainder % 10, 250);
    }

    /**
     * Colours all four digits and the divider together.
     */
    void setTimerColor(int color) {
        mTimerMinute1.setTextColor(color);
        mTimerMinute2.setTextColor(color);
        mTimerSecond1.setTextColor(color);
        mTimerSecond2.setTextColor(color);
        mTimerDivider.setTextColor(color);
    }

    /**
     * Opens the screen only after LoginManager confirms a login, passing the request code along.
     * If the user logs out instead, nothing happens.
     */
    public static void launch(final Context context, final Integer requestCode) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user) {
                Intent intent = new Intent(context, RecordAudioActivity.class);
                startActivityWithRequestCode(context, intent, requestCode);
            }

            @Override
            public void onLogout() {

            }
        });
    }

    /**
     * Starts a take when a press lands on the button while idle. A rejected press leaves touchBusy
     * set, so the move, up and cancel events of that gesture are ignored.
     */
    void onTouchDown(MotionEvent event) {
        // The press falls inside the cooldown set by stopRecordTimer. The toast shows only once
        // per cooldown.
        if (SystemClock.elapsedRealtime() <= retryAllowedAt) {
            if (!waitToastShown) {
                waitToastShown = true;
                Toast.makeText(getHostActivity(), "稍等一下再录", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (recordState == STATE_NONE && isTouchOnRecordButton(event)) {
            // Without the record permission, it asks for it and returns. The press starts nothing,
            // so the user presses again after granting.
            if (getPackageManager().checkPermission(
                    Manifest.permission.RECORD_AUDIO, getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                final String[] permissions = {Manifest.permission.RECORD_AUDIO};
                PermissionUtils.requestPermissions(getHostActivity(), permissions,
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(Map<String, Integer> results) {
                                // Check whether all permissions were granted.
                                boolean finalResult = true;
                                // Any denied result shows the settings toast. An empty result map
                                // shows nothing.
                                for (Integer grantResult : results.values()) {
                                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                                        finalResult = false;
                                        break;
                                    }
                                }
                                if (!finalResult) {
                                    Toast.makeText(getHostActivity(), "请在手机的权限设置中，允许示例应用访问您的录音机。", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancelled() {
                                Toast.makeText(getHostActivity(), "没有访问权限", Toast.LENGTH_SHORT).show();
                            }
                        },
                        "请允许录音权限",
                        "继续",
                        "取消");
                return;
            }

            mRecordBtn.setImageResource(R.drawable.btn_record_pressed);
            // Any earlier take is dropped before a new path is made.
            deleteRecordFile();
            recordFilePath = DiskAudioCache.createRecordPath(getHostActivity());
            if (recordFilePath == null) {
                mRecordBtn.setImageResource(R.drawable.btn_record_normal);
                Toast.makeText(getHostActivity(), "录音文件创建失败", Toast.LENGTH_SHORT).show();
                return;
            }
            recordStartTime = SystemClock.elapsedRealtime();
            setTimerColor(timerColor);
            // The timer starts first. A RecordException then cancels it and clears the path,
            // leaving the state at STATE_NONE.
            recordTimer.start(MAX_RECORD_DURATION, 1000);
            try {
                AudioRecorder.getInstance().setOutputPath(recordFilePath)
                        .setMaxDuration(MAX_RECORD_DURATION + 5000).start();
            } catch (AudioRecorder.RecordException e) {
                mRecordBtn.setImageResource(R.drawable.btn_record_normal);
                Toast.makeText(getHostActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                recordFilePath = null;
                recordTimer.cancel();
                return;
            }
            // Only from here on do the rest of the gesture's events count.
            touchBusy = false;
            recordState = CLICKED_RECORDING;
            // After 500 ms, if the finger is still down and nothing has cancelled, the hold counts
            // as a recording and the circle and recording UI appear.
            mRecordBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recordState == CLICKED_RECORDING) {
                        recordState = SCROLLED_RECORDING;
                        mCircleAnimView.setCircleColor(getResources().getColor(R.color.accent));
                        mCircleAnimView.startAnimation();
                        showRecordingState();
                    }
                }
            }, 500L);
        }
    }

    /**
     * Ends a gesture. Releasing before the hold passes, or while above the button, cancels, and so
     * does a hold shorter than one second. Otherwise the confirm panel is shown and the recorder
     * is stopped 500 ms later.
     */
    void onTouchUp(MotionEvent event) {
        // The gesture was already handled by a cancel, by the time limit or by a rejected press.
        if (touchBusy) {
            return;
        }
        touchBusy = true;
        if (recordState != SCROLLED_RECORDING) {
            if (recordState == CLICKED_RECORDING) {
                // Only a release before the 500 ms hold gets the too-short toast; releasing above
                // the button cancels silently.
                Toast.makeText(getHostActivity(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
            cancelRecording();
        } else {
            // check for too short record duration
            if ((SystemClock.elapsedRealtime() - recordStartTime) <= 1000) {
                cancelRecording();
                Toast.makeText(getHostActivity(), "录音时间太短", Toast.LENGTH_SHORT).show();
                return;
            }
            mCircleAnimView.stopAnimation();
            showConfirmState(mRecordingTip);
            // stop the recorder shortly after the finger is released
            recordState = WAIT_USER_CONFIRM_RECORDING;
            // Acts only while the state is still WAIT_USER_CONFIRM_RECORDING. It then fixes the
            // take's length, returns to STATE_NONE and logs the take, while the confirm panel is
            // already on screen.
            mRecordBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recordState == WAIT_USER_CONFIRM_RECORDING) {
                        recordedDuration = Math.min(MAX_RECORD_DURATION, stopRecordTimer());
                        recordState = STATE_NONE;
                        mCircleAnimView.stopAnimation();
                        recordTimer.cancel();
                        // A length of zero or less from the recorder is treated as too short, and
                        // the take is discarded.
                        if (recordedDuration <= 0) {
                            cancelRecording();
                            Toast.makeText(getHostActivity(), "录音时间太短", Toast.LENGTH_SHORT).show();
                        }
                        AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((recordedDuration
                                + 500) / 1000), "0"));
                    }
                }
            }, 500);
        }
    }

    /**
     * Tracks whether the finger is above the button. In CLICKED_RECORDING, going above cancels at
     * once and marks the gesture handled. In the later states, crossing the line switches between
     * SCROLLED_RECORDING and RELEASE_TO_CANCEL_RECORDING, changing the button image, the circle
     * colour and the tip each way.
     */
    void onTouchMove(MotionEvent event) {
        if (touchBusy) {
            return;
        }
        if (recordState == CLICKED_RECORDING && isAboveRecordButton(event)) {
            touchBusy = true;
            cancelRecording();
        } else if (recordState == SCROLLED_RECORDING && isAboveRecordButton(event)) {
            recordState = RELEASE_TO_CANCEL_RECORDING;
            mRecordBtn.setImageResource(R.drawable.btn_record_released);
            mCircleAnimView.setCircleColor(Color.RED);
            showRecordingTip();
        } else if (recordState == RELEASE_TO_CANCEL_RECORDING && !isAboveRecordButton(event)) {
            recordState = SCROLLED_RECORDING;
            mRecordBtn.setImageResource(R.drawable.btn_record_pressed);
            mCircleAnimView.setCircleColor(getResources().getColor(R.color.accent));
            showReleaseToCancel();
        }
    }

    /**
     * The system cancelled the gesture. The take is stopped and deleted as in cancelRecording, but
     * no analytics event is sent.
     */
    void onTouchCancel(MotionEvent event) {
        if (touchBusy) {
            return;
        }
        touchBusy = true;
        // cancelled by system
        if (recordState != STATE_NONE) {
            stopRecordTimer();
            deleteRecordFile();
            mRecordBtn.setImageResource(R.drawable.btn_record_normal);
            mCircleAnimView.stopAnimation();
            recordTimer.cancel();
            if (recordState != CLICKED_RECORDING) {
                showIdleState();
            }
            recordState = STATE_NONE;
        }
    }

    /**
     * Builds a 300 ms slide plus fade for a status tip, using its current height. Showing ends at
     * translation 0 and alpha 1; hiding ends off its place at alpha 0. down picks the direction:
     * with height 40, show+down goes from 40 to 0 and hide+down from 0 to -40, while down false
     * mirrors both. A view not yet laid out has height 0 and only fades.
     */
    private Animator createSlideAnimator(final View view, final boolean show, boolean down) {
        final float y0, y1; // y
        final float a0, a1; // alpha
        int height = view.getHeight();
        if (show) {
            y0 = down ? height : -height;
            y1 = 0;
        } else {
            y0 = 0;
            y1 = down ? -height : height;
        }
        a0 = show ? 0 : 1;
        a1 = show ? 1 : 0;

        ObjectAnimator translate = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y0, y1);
        translate.setDuration(300);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, a0, a1);
        alpha.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, translate);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide jumps to its end values, so the next transition starts from a
                // settled tip.
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                view.setAlpha(a1);
                view.setTranslationY(y1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });

        return animatorSet;
    }

    /**
     * Cancels the four tracked tip transitions so that a new one does not run against them. Each
     * cancel also runs that set's own cancel and end handlers, and the field is cleared here as
     * well. fadeAnimator and the panel sets from showConfirmState, showRecordPanel and
     * startRerecordAnimation are not covered.
     */
    private void cancelAnimators() {
        if (recordingShowAnimator != null) {
            recordingShowAnimator.cancel();
            recordingShowAnimator = null;
        }

        if (releaseAnimator != null) {
            releaseAnimator.cancel();
            releaseAnimator = null;
        }

        if (scrollCancelAnimator != null) {
            scrollCancelAnimator.cancel();
            scrollCancelAnimator = null;
        }

        if (restoreAnimator != null) {
            restoreAnimator.cancel();
            restoreAnimator = null;
        }
    }

    /**
     * Leaving with a local take asks first; confirming stops the preview, deletes the take and
     * then finishes. Without a take it closes straight away, which onCreate and uploadRecording
     * rely on.
     */
    @Override
    public void finish() {
        if (recordFilePath == null) {
            super.finish();
        } else {
            // confirm cancel recording
            new ConfirmDialog(getHostActivity())
                    .setMessage("刚才的录音将被清除，确定退出？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resetPlayButton();
                            deleteRecordFile();
                            RecordAudioActivity.super.finish();
                        }
                    })
                    .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                    .show();
        }
    }

    /**
     * Writing the downloaded clip to the cache failed, so the loading tip gives way to the play
     * button again.
     */
    @Override
    public void onError(String key) {
        mPlayBtn2.setVisibility(View.VISIBLE);
        mLoadingTipView.stop();
        Toast.makeText(getHostActivity(), "保存录音文件失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String key) {
        // load success
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = DiskAudioCache.getSnapshot(getHostActivity(), key);
        // The key is the clip url given to cacheBytes, and the entry is reopened and played. A
        // missing entry restores the play button, and a failing playStream undoes its own button
        // state through stopPlayback.
        if (snapshot == null) {
            mPlayBtn2.setVisibility(View.VISIBLE);
            mLoadingTipView.stop();
            Toast.makeText(getHostActivity(), "录音文件读取失败", Toast.LENGTH_SHORT).show();
        } else {
            playStream(snapshot);
        }
    }
}
