/*
 * Handles the server's reply to the voice upload. On an "ok" status it caches the recorded file
 * under the uploaded URL, stores the new audio on the signed-in user and broadcasts the change,
 * disables the confirm button, then finishes the activity after 500 ms. Any other status shows the
 * server's message as an upload error. Both paths report the duration, rounded to whole seconds,
 * to analytics.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.user.Audio;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.util.DiskAudioCache;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.MyVoiceRecordingEvent;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;

class RecordAudioActivity$18 implements Response.Listener<ApiResponse> {
    final RecordAudioActivity val$activity;
    final FilePickerUploadInfo val$info;

    RecordAudioActivity$18(RecordAudioActivity recordAudioActivity, FilePickerUploadInfo filePickerUploadInfo) {
        this.val$activity = recordAudioActivity;
        this.val$info = filePickerUploadInfo;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.status.equals("ok")) {
            // The local file is cached under val$info.url before recordFilePath is cleared, since
            // the cache call still needs the path.
            DiskAudioCache.cacheFile(this.val$activity.getApplicationContext(), this.val$info.url, this.val$activity.recordFilePath);
            this.val$activity.recordFilePath = null;
            Toast.makeText(this.val$activity.getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
            this.val$activity.mSendingTipView.stop();
            this.val$activity.mConfirmBtn.setVisibility(View.VISIBLE);
            // Shown but disabled, so the upload cannot be confirmed again during the 500 ms before
            // the activity finishes.
            this.val$activity.mConfirmBtn.setEnabled(false);
            // The user is read fresh from LoginManager; if nobody is signed in, the profile update
            // and broadcast are skipped, but the activity still finishes.
            this.val$activity.currentUser = LoginManager.getInstance().getCurrentUser();
            if (this.val$activity.currentUser != null) {
                Audio audio = new Audio();
                audio.url = this.val$info.url;
                // recordedDuration is in milliseconds; for example 12345 becomes 12.345 seconds.
                audio.duration = ((float) this.val$activity.recordedDuration) / 1000.0f;
                this.val$activity.currentUser.audio = audio;
                LoginManager.getInstance().updateUser(this.val$activity.currentUser);
                GlobalBroadcastManager.getInstance(this.val$activity.getApplicationContext()).sendUserInfoUpdated();
            }
            this.val$activity.mConfirmBtn.postDelayed(new RecordAudioActivity$18$1(this), 500);
            // Adding 500 before integer division rounds to the nearest second: 12345 ms gives 12
            // and 12500 ms gives 13.
            AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((this.val$activity.recordedDuration + 500L) / 1000L), "uploaded"));
            return;
        }
        this.val$activity.showUploadError(response.message);
        AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((this.val$activity.recordedDuration + 500L) / 1000L), "upload_failed"));
    }
}
