/*
 * Click handler for the upload button that holds the state of one save attempt. A click validates
 * the trimmed nickname, then either sends only the nickname update or uploads the cropped avatar
 * file first and lets the upload callback send the update requests. The response listeners count
 * down pendingRequests and call onUploadSuccess once all have succeeded; it stores the updated
 * user and finishes the activity after a short delay. Any failure goes through onUploadError,
 * which cancels requests and re-enables the form. If neither the avatar nor the nickname changed,
 * the click saves straight away.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.PostRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.File;
import java.util.HashMap;

class LoginProfileActivity$5 extends ThrottledClickListener {
    final LoginProfileActivity activity;
    Response.ErrorListener errorListener = new LoginProfileActivity$5$2(this);
    Response.Listener<BaseModel> nicknameListener = new LoginProfileActivity$5$4(this);
    // number of update requests still waiting for a successful response
    int pendingRequests;
    Response.Listener<BaseModel> successListener = new LoginProfileActivity$5$3(this);

    /**
     * Set only by the upload callback; it stays null when only the nickname changes, so
     * onUploadSuccess then leaves loginUser.avatar alone.
     */
    String avatarUrl = null;
    /**
     * Trimmed text captured at click time; later callbacks compare and store this value, not the
     * live text of the field.
     */
    String nickname;

    LoginProfileActivity$5(LoginProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies the avatar and nickname into loginUser only when they changed, persists the user, and
     * queues a PostRequest for the current user. After 600 ms, posted on the button, it runs the
     * step that reports success and closes the activity.
     */
    final void onUploadSuccess() {
        this.activity.mUploadButton.setProgressActive(true);
        if (this.avatarUrl != null) {
            this.activity.loginUser.avatar = this.avatarUrl;
            this.activity.loginUser.isDefaultAvatar = false;
        }
        // isDefaultNickname is cleared only on a real change, so an untouched default nickname
        // stays flagged as default.
        if (!StringUtils.equalsNullable(this.nickname, this.activity.loginUser.nickname)) {
            this.activity.loginUser.nickname = this.nickname;
            this.activity.loginUser.isDefaultNickname = false;
        }
        LoginManager.getInstance().saveLoginUser(this.activity.loginUser);
        this.activity.mUploadButton.postDelayed(new LoginProfileActivity$5$5(this), 600L);
        RequestManager.getInstance().addToQueue(new PostRequest(null, null).setLoginUser(LoginManager.getInstance().getCurrentUser()));
    }

    static void access$4700(LoginProfileActivity$5 listener, String msg) {
        listener.onUploadError(msg);
    }

    /**
     * Undoes the lock taken on click and recomputes whether the button is enabled from the current
     * nickname and avatar.
     */
    private void resetUploadState() {
        this.activity.mAvatarView.setClickable(true);
        this.activity.mNickNameEditText.setEnabled(true);
        this.activity.mUploadButton.setProgressActive(false);
        this.activity.onSelectionChanged();
    }

    /**
     * Calls cancelAll with this listener, shows msg under the nickname field, then unlocks the
     * form so the user can retry.
     */
    private void onUploadError(String msg) {
        RequestManager.getInstance().cancelAll(this);
        LoginProfileActivity.access$4800(this.activity, msg);
        resetUploadState();
    }

    @Override
    protected void onThrottledClick(View view) {
        this.nickname = this.activity.mNickNameEditText.getText().toString().trim();
        // Work is needed only when a new avatar bitmap exists or the nickname differs. For
        // example, with the same nickname and no new crop, the click falls through to
        // onUploadSuccess, which saves loginUser unchanged and closes.
        if (this.activity.avatarBitmap != null || !StringUtils.equalsNullable(this.activity.loginUser.nickname, this.nickname)) {
            // A nickname of only spaces trims to empty and is rejected before the validator runs.
            if (this.nickname.length() == 0) {
                LoginProfileActivity.access$4800(this.activity, "给自己起个响亮的名字吧");
                return;
            }
            InputValidatorConfig.InputField nicknameinputField = InputValidatorConfig.getInstance().getNickname();
            if (nicknameinputField.isValid(this.nickname)) {
                if (NetworkUtils.isOnline()) {
                    // Locks avatar picking and nickname editing while requests are in flight;
                    // resetUploadState reverses this on error.
                    this.activity.mAvatarView.setClickable(false);
                    this.activity.mNickNameEditText.setEnabled(false);
                    this.activity.mUploadButton.setEnabled(true);
                    this.activity.mUploadButton.startLoading();
                    if (this.activity.avatarBitmap == null) {
                        // only the nickname changed
                        NieAppRequest nieAppRequest = new NieAppRequest(2, ApiUrls.Endpoints.getNicknameUrl(), null, BaseModel.class, this.nicknameListener, this.errorListener);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("nickname", this.nickname);
                        nieAppRequest.setJsonBody(params);
                        nieAppRequest.setLoginUser(this.activity.loginUser);
                        this.pendingRequests = 1;
                        this.activity.execute(nieAppRequest);
                    } else if (this.activity.croppedAvatarPath != null) {
                        PhotoUtils.uploadFileAsync(this.activity.loginUser, new File(this.activity.croppedAvatarPath), new LoginProfileActivity$5$1(this));
                    }
                    return;
                }
                // When offline, the form is not locked and the activity shows its default error
                // instead.
                LoginProfileActivity.access$5000(this.activity);
                return;
            }
            // An invalid nickname shows the validator's own text under the field.
            LoginProfileActivity.access$4800(this.activity, nicknameinputField.getText());
            return;
        }
        onUploadSuccess();
    }
}
