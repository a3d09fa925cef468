/*
 * Upload callback for the recording file. Errors go to showUploadError, a successful upload's info
 * goes to uploadRecording, and progress is ignored.
 */
package com.netease.nieapp.activity;

import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.util.FileUploader;

class RecordAudioActivity$30$1 implements FileUploader.UploadCallback {
    final RecordAudioActivity$30 this$1;

    RecordAudioActivity$30$1(RecordAudioActivity$30 recordAudioActivity$30) {
        this.this$1 = recordAudioActivity$30;
    }

    @Override
    public void onError(String str) {
        // Both result paths check isFinishing, so an activity that is closing gets no UI work from
        // a late upload result.
        if (!this.this$1.this$0.isFinishing()) {
            this.this$1.this$0.showUploadError(str);
        }
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onSuccess(FilePickerUploadInfo filePickerUploadInfo) {
        if (!this.this$1.this$0.isFinishing()) {
            this.this$1.this$0.uploadRecording(filePickerUploadInfo);
        }
    }
}
