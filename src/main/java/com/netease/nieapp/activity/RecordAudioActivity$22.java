/*
 * Error listener for the same request: when the request fails, the loading view is marked failed
 * with the text from getErrorMessage.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecordAudioActivity$22 implements Response.ErrorListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$22(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.mLoadingView.setFailed(this.this$0.getErrorMessage(error));
    }
}
