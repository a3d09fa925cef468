/*
 * Handles the share outcome for WebUrlInterceptClient. After a successful share it starts
 * MpayLoginActivity for a result, passing the route listener, a stash handle for the share
 * content, the page's callback parameter and the fullscreen state.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.sharer.ShareDispatcher;
import com.netease.mpay.sharer.UrlShareContent;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import text.codec.StringDecoder;

class ShareResultListener implements UrlShareContent.ResultCallback {
    final WebUrlInterceptClient owner;
    final UrlShareContent shareContent;
    final String callbackParam;

    ShareResultListener(WebUrlInterceptClient owner, UrlShareContent shareContent, String callbackParam) {
        this.owner = owner;
        this.shareContent = shareContent;
        this.callbackParam = callbackParam;
    }

    @Override
    public void onResult(boolean result) {
        // A failed or cancelled share just returns, without starting an activity.
        if (!result) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putSerializable(StringDecoder.decode(""), owner.listener);
        // The share content object is not put in the Bundle; the int returned by
        // ShareDispatcher.stashContent is stored instead.
        extras.putInt(StringDecoder.decode(""), ShareDispatcher.stashContent(shareContent));
        extras.putString(StringDecoder.decode(""), callbackParam);
        extras.putBoolean(StringDecoder.decode(""), ViewUtils.isFullScreen(owner.activity));
        Intent intent = MpayLoginActivity.getLaunchIntent( owner.activity, StringDecoder.decode(""), extras);
        // The request code is 100; an exit animation of 0 means the current screen has no exit
        // animation.
        owner.activity.startActivityForResult(intent, 100);
        owner.activity.overridePendingTransition(
        ResourceIds.AnimIds.netease_mpay__share_activity_enter,
        0);
    }
}
