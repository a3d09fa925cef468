/*
 * Success listener for the user page request: it wraps the reply in ServerResponse, then either
 * shows the play record and sets the loading view to state 0, or puts the error message on the
 * loading view.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.netease.nieapp.model.UserPage;
import com.netease.nieapp.util.ServerResponse;

class RecordAudioActivity$21 implements Response.Listener<UserPage> {
    final RecordAudioActivity this$0;

    RecordAudioActivity$21(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(UserPage playRecordsResponse) {
        ServerResponse<UserPage> result = new ServerResponse<>(playRecordsResponse);
        if (result.isSuccess()) {
            this.this$0.showPlayRecord(result.getData());
            // State 0 is set only after showPlayRecord has filled in the content.
            this.this$0.mLoadingView.setState(0);
            return;
        }
        this.this$0.mLoadingView.setFailed(result.getErrorMessage());
    }
}
