/*
 * Login callback that opens the chat screen for one target id and asks for a result under the
 * given request code. If the user cancels login, the optional ActionCallback hears about it.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.netease.nieapp.core.ActionCallback;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.widget.LoginManager;

final class ChatActivity$1 implements LoginManager.LoginCallback {
    final FragmentActivity activity;
    final ActionCallback callback;
    final String targetJid;
    final Integer requestCode;

    ChatActivity$1(FragmentActivity activity, String str, Integer num, ActionCallback callback) {
        this.activity = activity;
        this.targetJid = str;
        this.requestCode = num;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        // The callback may be null, and then a cancelled login is dropped without notice.
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void onLogin(LoginUser user) {
        Intent intent = new Intent(this.activity, ChatActivity.class);
        intent.putExtra("target_jid", PigeonControlService.addSuffix(this.targetJid));
        // The LoginUser argument is unused here; the result comes back to activity under
        // requestCode.
        ChatActivity.startForResult(this.activity, intent, this.requestCode);
    }
}
