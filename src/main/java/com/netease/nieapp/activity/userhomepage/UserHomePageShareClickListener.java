/*
 * Share button handler built from the homepage response; a click opens ShareActivity with the
 * shareUrl from that response's data.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.View;

import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.activity.ShareActivity;
import com.netease.nieapp.model.userhomepage.UserHomepage;
import com.netease.nieapp.widget.SafeClickListener;

class UserHomePageShareClickListener extends SafeClickListener {

    private final UserHomePageLoadListener listener;
    private final ServerResponse<UserHomepage> result;

    UserHomePageShareClickListener(UserHomePageLoadListener listener,
            ServerResponse<UserHomepage> result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    protected void onSafeClick(View view) {
        // The url comes from the response captured when this listener was built, not from any
        // later reload.
        ShareActivity.start(view.getContext(), result.getData().shareUrl);
    }
}
