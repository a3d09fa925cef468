/*
 * Binds each view field of RecordAudioActivity to the view with the matching id, and clears those
 * fields again. bind looks up each id through the finder in source, checks its type, and writes it
 * straight into the target's package-visible fields. unbind sets the same fields back to null in
 * the same order. ButterKnife.bind(this) in the activity's onCreate runs bind, so setContentView
 * has to run first. A field added to the activity has to be added to both methods, so that it is
 * set and later released.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.adnansm.timelytextview.TimelyDigitsView;
import com.netease.nieapp.R;
import com.netease.nieapp.view.CircleAnimView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.chat.SendingTipView;

/**
 * The bound T lets both methods assign the activity's fields directly. This works because those
 * fields are package-private and this class sits in the same package.
 */
public class RecordAudioActivity$$ViewBinder<T extends RecordAudioActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView converts the found view to the field's type. A mismatch is reported with the
        // same field description rather than as a bare ClassCastException.
        target.mToolbar = (ToolbarView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        // Fields declared as plain View skip castView, since any found view fits them.
        target.mMask = (View) finder.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mRecordBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn'"), R.id.record_btn, "field 'mRecordBtn'");
        target.mPressRecordTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.press_record_tip, "field 'mPressRecordTip'"), R.id.press_record_tip, "field 'mPressRecordTip'");
        target.mScrollCancelTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_cancel_tip, "field 'mScrollCancelTip'"), R.id.scroll_cancel_tip, "field 'mScrollCancelTip'");
        target.mDurationTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.duration_tip, "field 'mDurationTip'"), R.id.duration_tip, "field 'mDurationTip'");
        target.mTimerContainer = (View) finder.findRequiredView(source, R.id.record_time_container, "field 'mTimerContainer'");
        target.mTimeNumberContainer = (View) finder.findRequiredView(source, R.id.timer_number_container, "field 'mTimeNumberContainer'");
        target.mEmptyRecordContainer = (View) finder.findRequiredView(source, R.id.empty_record_container, "field 'mEmptyRecordContainer'");
        target.mPlayRecordContainer = (View) finder.findRequiredView(source, R.id.play_record_container, "field 'mPlayRecordContainer'");
        target.mHasPlayRecordContainer = (View) finder.findRequiredView(source, R.id.has_play_record_container, "field 'mHasPlayRecordContainer'");
        // Typed as LinearLayout because the activity adds avatar rows to this container and
        // removes them again.
        target.mAvatarContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.avatar_container, "field 'mAvatarContainer'"), R.id.avatar_container, "field 'mAvatarContainer'");
        target.mNoPlayRecordContainer = (View) finder.findRequiredView(source, R.id.no_play_record_container, "field 'mNoPlayRecordContainer'");
        target.mPlayCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.play_count, "field 'mPlayCount'"), R.id.play_count, "field 'mPlayCount'");
        target.mRecordingTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status_recording_tip, "field 'mRecordingTip'"), R.id.status_recording_tip, "field 'mRecordingTip'");
        target.mReleaseCancelTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status_release_cancel_tip, "field 'mReleaseCancelTip'"), R.id.status_release_cancel_tip, "field 'mReleaseCancelTip'");
        target.mCompleteTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status_complete_tip, "field 'mCompleteTip'"), R.id.status_complete_tip, "field 'mCompleteTip'");
        target.mLoadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
        // These four digit views and the divider bound below form the MM:SS display that the
        // activity's updateTimer and setTimerColor work on.
        target.mTimerMinute1 = (TimelyDigitsView) finder.castView((View) finder.findRequiredView(source, R.id.timer_minute1, "field 'mTimerMinute1'"), R.id.timer_minute1, "field 'mTimerMinute1'");
        target.mTimerMinute2 = (TimelyDigitsView) finder.castView((View) finder.findRequiredView(source, R.id.timer_minute2, "field 'mTimerMinute2'"), R.id.timer_minute2, "field 'mTimerMinute2'");
        target.mTimerSecond1 = (TimelyDigitsView) finder.castView((View) finder.findRequiredView(source, R.id.timer_second1, "field 'mTimerSecond1'"), R.id.timer_second1, "field 'mTimerSecond1'");
        target.mTimerSecond2 = (TimelyDigitsView) finder.castView((View) finder.findRequiredView(source, R.id.timer_second2, "field 'mTimerSecond2'"), R.id.timer_second2, "field 'mTimerSecond2'");
        target.mTimerDivider = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.timer_divider, "field 'mTimerDivider'"), R.id.timer_divider, "field 'mTimerDivider'");
        target.mPlayBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn'"), R.id.play_btn, "field 'mPlayBtn'");
        target.mPlayBtn2 = (Button) finder.castView((View) finder.findRequiredView(source, R.id.play_btn2, "field 'mPlayBtn2'"), R.id.play_btn2, "field 'mPlayBtn2'");
        target.mConfirmBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn'"), R.id.confirm_btn, "field 'mConfirmBtn'");
        // There are two SendingTipView fields: this one is shown while a take uploads, and the
        // next one while the saved clip downloads.
        target.mSendingTipView = (SendingTipView) finder.castView((View) finder.findRequiredView(source, R.id.sending_tip_view, "field 'mSendingTipView'"), R.id.sending_tip_view, "field 'mSendingTipView'");
        target.mLoadingTipView = (SendingTipView) finder.castView((View) finder.findRequiredView(source, R.id.loading_tip_view, "field 'mLoadingTipView'"), R.id.loading_tip_view, "field 'mLoadingTipView'");
        target.mRecordAgainTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.record_again_tip, "field 'mRecordAgainTip'"), R.id.record_again_tip, "field 'mRecordAgainTip'");
        target.mRecordAgainTip2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.record_again_tip2, "field 'mRecordAgainTip2'"), R.id.record_again_tip2, "field 'mRecordAgainTip2'");
        target.mCircleAnimView = (CircleAnimView) finder.castView((View) finder.findRequiredView(source, R.id.circle_anim_view, "field 'mCircleAnimView'"), R.id.circle_anim_view, "field 'mCircleAnimView'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mMask = null;
        target.mRecordBtn = null;
        target.mPressRecordTip = null;
        target.mScrollCancelTip = null;
        target.mDurationTip = null;
        target.mTimerContainer = null;
        target.mTimeNumberContainer = null;
        target.mEmptyRecordContainer = null;
        target.mPlayRecordContainer = null;
        target.mHasPlayRecordContainer = null;
        target.mAvatarContainer = null;
        target.mNoPlayRecordContainer = null;
        target.mPlayCount = null;
        target.mRecordingTip = null;
        target.mReleaseCancelTip = null;
        target.mCompleteTip = null;
        target.mLoadingView = null;
        target.mTimerMinute1 = null;
        target.mTimerMinute2 = null;
        target.mTimerSecond1 = null;
        target.mTimerSecond2 = null;
        target.mTimerDivider = null;
        target.mPlayBtn = null;
        target.mPlayBtn2 = null;
        target.mConfirmBtn = null;
        target.mSendingTipView = null;
        target.mLoadingTipView = null;
        target.mRecordAgainTip = null;
        target.mRecordAgainTip2 = null;
        target.mCircleAnimView = null;
    }
}
