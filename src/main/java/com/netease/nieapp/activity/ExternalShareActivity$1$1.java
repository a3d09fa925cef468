/*
 * Login callback for the chat-service connection when no share target is set: cancelling login
 * closes the share activity, while a successful login opens the friends picker for a result with
 * request code 111.
 */
package com.netease.nieapp.activity;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

class ExternalShareActivity$1$1 implements LoginManager.LoginCallback {

    @Override
    public void onCancel() {
        connection.activity.finish();
    }

    @Override
    public void onSuccess(LoginUser loginUser) {
        FriendsActivity.startForResult(connection.activity.getContext(), 111);
    }

    ExternalShareActivity$1$1(ExternalShareActivity$1 connection) {
        this.connection = connection;
    }

    final ExternalShareActivity$1 connection;
}
