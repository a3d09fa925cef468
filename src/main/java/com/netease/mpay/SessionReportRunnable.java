/*
 * Worker-thread task that sends one timed span to the analytics tracker. The span is a single
 * start and end pair in seconds, sent with the session token and the ids captured at flush time.
 */
package com.netease.mpay;

import text.codec.StringDecoder;
import com.netease.mpay.widget.AnalyticsTracker;

class SessionReportRunnable implements Runnable {

    final SessionTimer timer;
    final long startTime;
    final long endTime;
    final String sessionToken;
    final String userId;
    final String areaId;

    SessionReportRunnable(SessionTimer timer_, long startTime_, long endTime_, String sessionToken_, String userId_, String areaId_) {
        this.timer = timer_;
        this.startTime = startTime_;
        this.endTime = endTime_;
        this.sessionToken = sessionToken_;
        this.userId = userId_;
        this.areaId = areaId_;
    }

    @Override
    public void run() {
        // The client id is looked up lazily from the stored encrypted blob and cached on the
        // timer. If no blob is stored, the report is dropped.
        if (this.timer.clientId == null) {
            LocalStore.EncryptedBlob blob = new LocalStore(this.timer.context, this.timer.appId).getEncryptedBlob();
            if (blob == null) {
                return;
            }
            this.timer.clientId = blob.label;
        }
        AnalyticsTracker.getInstance(this.timer.context, PayConfig.token).sendTimingEvent(this.timer.context, this.timer.appId, this.timer.clientId, this.sessionToken, this.userId, this.areaId, new long[][]{new long[]{this.startTime, this.endTime}}, StringDecoder.decode(""));
    }
}
