/*
 * Success handler for downloading the current user's recording. It stores the bytes in the disk
 * audio cache under the audio URL and passes the activity along.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.netease.nieapp.util.DiskAudioCache;

class RecordAudioActivity$27$1 implements Response.Listener<byte[]> {
    final RecordAudioActivity$27 this$1;

    RecordAudioActivity$27$1(RecordAudioActivity$27 recordAudioActivity$27) {
        this.this$1 = recordAudioActivity$27;
    }

    @Override
    public void onResponse(byte[] bArr) {
        // A null body is treated like a failed download: the play button comes back, the loading
        // tip stops and a toast is shown.
        if (bArr == null) {
            this.this$1.this$0.mPlayBtn2.setVisibility(View.VISIBLE);
            this.this$1.this$0.mLoadingTipView.stop();
            Toast.makeText(this.this$1.this$0.getHostActivity(), "下载的数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        DiskAudioCache.cacheBytes(bArr, this.this$1.this$0.currentUser.audio.url, this.this$1.this$0);
    }
}
