/*
 * Click handler that saves a new profile. It validates the avatar and nickname, locks the form and
 * shows progress. It then either sends the nickname alone, or fetches an upload token, uploads the
 * chosen image and sends both the avatar URL and the nickname. The nested listeners share this
 * object's nickname, avatarUrl and pendingRequests fields and report back through finishUpload or
 * abortUpload. pendingRequests counts the update requests still outstanding, so completion fires
 * only after the last success, while a failure cancels the rest and restores the form.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import app.filepicker.StringResultListener;

import app.gamedata.AppDataStore;

import com.android.volley.Response;
import com.netease.nieapp.R;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.UserToken;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestQueueManager;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.widget.DebouncedClickListener;

import java.util.HashMap;

class LoginProfileFragment$5 extends DebouncedClickListener {
        /**
         * Trimmed nickname from the latest click, read again by the update listeners and by
         * finishUpload.
         */
        String nickname;

        /**
         * Set only after an image upload returns its URL; while it is null, finishUpload keeps the
         * user's existing avatar.
         */
        String avatarUrl;

        int pendingRequests;
        final LoginProfileFragment fragment;

        LoginProfileFragment$5(LoginProfileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onSafeClick(final View v) {

            // A profile needs either a newly picked image or an avatar the user already has.
            if ((this.fragment.avatarBitmap == null) && (this.fragment.user.avatarUrl == null)) {
                this.fragment.showError("请设置个头像吧");
                return;
            }

            nickname = this.fragment.mNickNameEditText.getText().toString().trim();

            if (nickname.length() == 0) {
                this.fragment.showError("给自己起个响亮的名字吧");
                return;
            }

            InputValidatorConfig.InputField result = InputValidatorConfig.getInstance()
                    .nicknameValidator();
            if (!result.validate(nickname)) {
                this.fragment.showError(result.getMessage());
                return;
            }

            // The inputs are locked so the nickname and avatar cannot change while requests that
            // read them are in flight; resetUploadState undoes this.
            this.fragment.mAvatarView.setClickable(false);
            this.fragment.mNickNameEditText.setEnabled(false);

            this.fragment.mUploadButton.setEnabled(false);
            this.fragment.mUploadButton.setIndeterminateProgressMode(true);
            // display "processing" indicator
            this.fragment.mUploadButton.setProgress(1);
            this.fragment.mUploadButton.setBackgroundCompat(this.fragment.getResources().getDrawable(R.drawable.bg_transparent));
            // Without a new bitmap only the nickname changes, so one request is expected. With a
            // bitmap, the token request starts the chain of token, then file upload, then the two
            // update requests.
            if (this.fragment.avatarBitmap == null) {
                NieAppRequest<BaseResponse> request = new NieAppRequest<BaseResponse>(
                        2, ApiUrls.ExtraUrls.nicknameUrl(), null, BaseResponse.class, nicknameUpdateListener,
                        uploadErrorListener);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("nickname", this.nickname);
                request.setBodyParams(params);
                request.setUser(this.fragment.user);
                this.pendingRequests = 1;
                this.fragment.executeRequest(request);
            } else {
                NieAppRequest<UserToken> request = new NieAppRequest<UserToken>(0,
                        ApiUrls.ExtraUrls.filepickerTokenUrl(), null, UserToken.class, uploadResponseListener, uploadErrorListener);
                request.setUser(this.fragment.user);
                this.fragment.executeRequest(request);
            }
        }

        // 获取filepicker上传token成功回调
        private Response.Listener<UserToken> uploadResponseListener =
                new LoginProfileFragment$5$1(this);

        // 上传请求出错回调
        Response.ErrorListener uploadErrorListener = new LoginProfileFragment$5$2(this);

        StringResultListener profileResponseListener = new LoginProfileFragment$5$3(this);

        Response.Listener<BaseResponse> avatarUpdateListener =
                new LoginProfileFragment$5$4(this);

        Response.Listener<BaseResponse> nicknameUpdateListener =
                new LoginProfileFragment$5$5(this);

        private void resetUploadState() {
            this.fragment.mAvatarView.setClickable(true);
            this.fragment.mNickNameEditText.setEnabled(true);

            this.fragment.mUploadButton.setProgress(0);
            this.fragment.mUploadButton.setIndeterminateProgressMode(false);
            this.fragment.updateUploadButtonState();
        }

        final void finishUpload() {
            this.fragment.mUploadButton.setIndeterminateProgressMode(false);
            this.fragment.mUploadButton.setProgress(100);
            // The 600 ms delay lets the full progress state show before the dialog closes; the
            // user fields below are updated and saved at once, before the delayed step runs.
            this.fragment.mUploadButton.postDelayed(new LoginProfileFragment$5$6(this), 600);
            if (avatarUrl != null) {
                this.fragment.user.avatarUrl = avatarUrl;
            }
            this.fragment.user.nickname = nickname;
            AppDataStore.getInstance().saveUser(this.fragment.user);
            AppDataStore.getInstance().setLoginDeviceId(this.fragment.user.deviceId);
            AppDataStore.getInstance().setLoginUid(this.fragment.user.userId);
            AppDataStore.getInstance().setLoginAuto(true);
        }

        void abortUpload(final String message) {
            // Cancels the requests queued for this fragment, so the remaining update cannot go on
            // to complete the flow after one has failed.
            RequestQueueManager.getInstance().cancelAll(this.fragment);
            this.fragment.showError(message);
            resetUploadState();
        }
    }
