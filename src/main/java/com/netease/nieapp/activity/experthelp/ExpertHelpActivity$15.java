/*
 * Upload callback for a question's image. On failure it marks the question as failed and shows the
 * message. On success it replaces the cached question record, seeds the image disk cache from the
 * local file, and, while the activity is alive, points the question at the uploaded image and
 * submits it.
 */
package com.netease.nieapp.activity.experthelp;

import android.widget.Toast;

import com.netease.nieapp.util.ImageUrlUtils;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.cache.QuestionCache;
import com.netease.nieapp.R;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.experthelp.Question;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.AppImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

class ExpertHelpActivity$15 extends PhotoUtils.UploadCallback {
    final ExpertHelpActivity activity;
    final Question question;
    final File imageFile;
    final LoginUser user;

    ExpertHelpActivity$15(ExpertHelpActivity expertHelpActivity, Question question, File file, LoginUser loginUser) {
        this.activity = expertHelpActivity;
        this.question = question;
        this.imageFile = file;
        this.user = loginUser;
    }

    @Override
    public void onFailure(int statusCode, String message) {
        this.activity.onCreateQuestionError(this.question);
        Toast.makeText(this.activity.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(FilePickerUploadInfo uploadInfo) {
        // The entry for user, help id and local id is removed and then put again, so this local
        // question keeps one record. The new record carries the upload info and state 2.
        QuestionCache.getInstance().remove(this.activity.loginUser.mpayUid, this.activity.helpId, this.question.localId);
        QuestionCache.getInstance().put(this.activity.loginUser.mpayUid, this.activity.helpId, this.question.content, uploadInfo, 2, this.question.localId);
        // The width is used for both sides, giving a square thumbnail URL. At this point
        // images.get(0) still holds the local path, because it is replaced only further down.
        int width = this.activity.getResources().getDimensionPixelSize(R.dimen.expert_help__question_image_size);
        String imageUrl = ImageUrlUtils.getThumbnailUrl(uploadInfo.url, width, width);
        PhotoUtils.cacheLocalImage(width, width, imageUrl, (String) this.question.images.get(0));
        FileInputStream imageStream = null;
        try {
            // A failure to read the file is only logged, and submission still goes ahead below.
            imageStream = new FileInputStream(this.imageFile);
            AppImageLoader.getInstance().getDiskCache().save(imageUrl, imageStream, new ExpertHelpActivity$15$1(this));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // These updates happen only while the activity is alive. The uploaded URL replaces the
        // local path, and the auth goes into a new one-item list before submitQuestion.
        if (!this.activity.isFinishing()) {
            this.question.uploadState = 1;
            this.question.images.set(0, uploadInfo.url);
            this.question.imageAuths = new ArrayList();
            this.question.imageAuths.add(uploadInfo.auth);
            this.activity.submitQuestion(this.user, this.question);
        }
    }
}
