/*
 * Handles the save button of the nickname form: it trims and checks the entered nickname, then
 * locks the form and schedules the upload. The listeners built here receive the outcome: failures
 * unlock the form through resetUploadState, and success saves the user, broadcasts the login and
 * closes the parent dialog. The nickname field is read later by the request runnable and by
 * onNicknameSaved, not copied at click time.
 */
package com.netease.nieapp.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;

import app.gamedata.AppDataStore;

import com.android.volley.Response;
import com.netease.nieapp.R;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.MessageDialog;

/**
 * 保存提交
 */
class ChangeNicknameFragment$4 extends DebouncedClickListener {
    /**
     * Built once per listener, so every upload started from this button reports to the same pair.
     */
    Response.Listener<BaseResponse> successListener = new ChangeNicknameFragment$4$2(this);

    Response.ErrorListener errorListener = new ChangeNicknameFragment$4$3(this);

    String nickname;

    ChangeNicknameFragment$4(ChangeNicknameFragment fragment) {
        this.fragment = fragment;
    }

    // lets the error listener reach the private showError
    static void showErrorFor(ChangeNicknameFragment$4 listener, String message) {
        listener.showError(message);
    }

    @Override
    protected void onSafeClick(View view) {
        fragment.mErrorTextView.setVisibility(View.INVISIBLE);

        // Because of the trim, input made only of spaces counts as empty and shows the prompt
        // dialog instead of sending a request.
        nickname = fragment.mNickNameEditText.getText().toString().trim();
        if (nickname.length() == 0) {
            new MessageDialog(fragment.getActivity())
                    .setMessage("给自己起个响亮的名字吧")
                    .setPositiveButton("返回", (DialogInterface.OnClickListener) null)
                    .show3();
        } else {
            // The rule and its error text come from the shared validator config, and a failure is
            // shown inline rather than in a dialog.
            InputValidatorConfig.InputField validationResult = InputValidatorConfig.getInstance().getNicknameValidation();
            if (!validationResult.isValid(nickname)) {
                // 输入验证失败
                fragment.mErrorTextView.setText(validationResult.getErrorMessage());
                fragment.mErrorTextView.setVisibility(View.VISIBLE);
                fragment.mNumberCountTextView.setVisibility(View.INVISIBLE);
            } else {
                // 验证通过，提交服务器
                fragment.mNickNameEditText.setEnabled(false);
                fragment.mUploadButton.setIndeterminateProgressMode(true);
                fragment.mUploadButton.setProgress(1);
                fragment.mUploadButton.setBackgroundCompat(fragment.getResources().getDrawable(R.drawable.bg_transparent));
                // The request is sent 600 ms later by the runnable, after the button has switched
                // to its progress look.
                fragment.mUploadButton.postDelayed(new ChangeNicknameFragment$4$1(this), 600l);
            }

        }
    }

    private void showError(String message) {
        new MessageDialog(fragment.getActivity())
                .setMessage(message)
                .setPositiveButton("返回", (DialogInterface.OnClickListener) null)
                .show3();

        // Errors shown in a dialog also unlock the form, as the inline server-error path in the
        // success listener does.
        resetUploadState();
    }

    /**
     * 重置状态
     */
    final void resetUploadState() {
        fragment.mNickNameEditText.setEnabled(true);
        fragment.mUploadButton.setEnabled(true);
        fragment.mUploadButton.setIndeterminateProgressMode(false);
        fragment.mUploadButton.setProgress(0);
    }

    final void onNicknameSaved() {
        // The user object is updated before it is saved and broadcast, so the store, the broadcast
        // and notifyUserChanged all see the new nickname.
        fragment.user.nickname = nickname;

        //存储用户信息
        AppDataStore.getInstance().saveUser(fragment.user);

        AppDataStore.getInstance().setLoginDeviceId(fragment.user.deviceId);
        AppDataStore.getInstance().setLoginUid(fragment.user.userId);
        AppDataStore.getInstance().setLoginAuto(true);

        LoginManager.getInstance().sendLoginSuccessBroadcast(
                fragment.user);
        // The parent fragment is then cast to DialogFragment and dismissed, so this fragment must
        // be hosted in one.
        fragment.notifyUserChanged(fragment.user);

        ((DialogFragment) fragment.getParentFragment()).dismiss();
    }

    final ChangeNicknameFragment fragment;
}
