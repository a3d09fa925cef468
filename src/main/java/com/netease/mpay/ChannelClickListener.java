/*
 * Maps a login channel's numeric view tag to the page's matching start method.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

/** A login channel of the login page (its id is the view's tag): opens that channel's login. */
class ChannelClickListener extends ViewUtils.SafeClickListener {
    final LoginPage page;

    ChannelClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View view) {
        // The tag must be a String that holds a number; a tag that is not numeric throws
        // NumberFormatException, and an id outside 100 to 105 is ignored.
        switch (Integer.parseInt((String) view.getTag())) {
            case 100:
                page.startGuestLogin();
                break;
            case 101:
                page.startUrsLogin();
                break;
            case 102:
                page.startDefaultLogin();
                break;
            case 103:
                // Only this channel takes an argument: the page's own appId.
                page.startLoginPage(page.appId);
                break;
            case 104:
                page.startWeixinLogin();
                break;
            case 105:
                page.startQqLogin();
                break;
            default:
                break;
        }
    }
}
