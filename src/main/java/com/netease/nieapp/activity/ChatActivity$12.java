/*
 * Login callback that opens a chat with a given user once login succeeds. The intent carries the
 * user's nickname, suffixed id, avatar and tag, an image uri to send, and whether that image may
 * be removed afterwards.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.widget.LoginManager;

final class ChatActivity$12 implements LoginManager.LoginCallback {
    final FragmentActivity activity;
    final Uri imageUri;
    final boolean newTask;
    final BasicUser user;
    final boolean removableImage;

    ChatActivity$12(FragmentActivity activity, boolean z, BasicUser basicUser, Uri uri, boolean z2) {
        this.activity = activity;
        this.newTask = z;
        this.user = basicUser;
        this.imageUri = uri;
        this.removableImage = z2;
    }

    /**
     * Cancelling login does nothing, and no chat is opened.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onLogin(LoginUser user) {
        Intent intent = new Intent(this.activity, ChatActivity.class);
        // The new-task flag is added only when the caller asked for it.
        if (this.newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("target_nickname", this.user.nickname);
        // Only the user id goes through addSuffix; every other field is copied into the extras
        // unchanged.
        intent.putExtra("target_jid", PigeonControlService.addSuffix(this.user.userId));
        intent.putExtra("target_avatar", this.user.avatar);
        intent.putExtra("target_tag", this.user.tag);
        intent.putExtra("image_uri", this.imageUri);
        intent.putExtra("external_image_uri_removable", this.removableImage);
        // A plain startActivity is used, so unlike the request-code path no result is expected
        // back.
        this.activity.startActivity(intent);
    }
}
