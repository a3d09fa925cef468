/*
 * Error handler for the same download. It undoes the loading state set before the request was
 * queued, so the user can tap play again, and it shows a network toast.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecordAudioActivity$27$2 implements Response.ErrorListener {
    final RecordAudioActivity$27 this$1;

    RecordAudioActivity$27$2(RecordAudioActivity$27 recordAudioActivity$27) {
        this.this$1 = recordAudioActivity$27;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$1.this$0.mPlayBtn2.setVisibility(View.VISIBLE);
        this.this$1.this$0.mLoadingTipView.stop();
        Toast.makeText(this.this$1.this$0.getHostActivity(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
