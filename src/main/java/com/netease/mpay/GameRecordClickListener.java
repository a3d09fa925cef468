/*
 * Opens a saved game record page for one session picture after logging the tap. It builds a bundle
 * from the owner's route info, game id and account id plus the session's device. It then starts
 * the action-bar login activity with that bundle, and the exit dialog itself stays open.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

class GameRecordClickListener extends ViewUtils.SafeClickListener{
    final ExitGameDialog owner;
    /**
     * Set to 0 for the single picture and to 1 or 2 for the first or second of two; it selects one
     * of three analytics labels.
     */
    final int index;
    final LocalStore.SessionList.SessionItem item;

    GameRecordClickListener(ExitGameDialog owner, int index, LocalStore.SessionList.SessionItem item){
        this.owner = owner;
        this.index = index;
        this.item = item;
    }

    @Override
    protected void onSafeClick(View v) {
        // configInfo is read without a null check because it is set before any view can be tapped.
        if(owner.configInfo.analyticsEnabled &&
                owner.accountInfo != null &&
                owner.imageList != null){
            AnalyticsTracker.getInstance(owner.activity, PayConfig.token).sendEventWithExtra(
                    owner.activity,
                    owner.configInfo.channel,
                    owner.accountInfo.id,
                    owner.accountInfo.token,
                    owner.accountInfo.type,
                    owner.imageList.size() == 1 ? text.codec.StringDecoder.decode("") : text.codec.StringDecoder.decode(""),
                    index == 0 ? text.codec.StringDecoder.decode("") : (index == 1 ? text.codec.StringDecoder.decode("") : text.codec.StringDecoder.decode("")),
                    item.sessionId);
        }
        Bundle gameRec = new Bundle();
        gameRec.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        gameRec.putString(text.codec.StringDecoder.decode(""),
                owner.activity.getString(ResourceIds.StringIds.netease_mpay__login_exit_game_rec));
        gameRec.putString(text.codec.StringDecoder.decode(""), item.device);
        gameRec.putSerializable(text.codec.StringDecoder.decode(""), owner.loginInfo);
        gameRec.putString(text.codec.StringDecoder.decode(""), owner.gameId);
        gameRec.putString(text.codec.StringDecoder.decode(""), owner.accountId);
        // No params are passed to getLaunchIntent; the bundle is added as extras on the next line
        // instead.
        Intent gameRecIntent = MpayLoginActionBarActivity.getLaunchIntent(owner.activity, text.codec.StringDecoder.decode(""), null);
        gameRecIntent.putExtras(gameRec);
        // The exit dialog is not finished, so returning from the record page lands back on it.
        owner.activity.startActivity(gameRecIntent);
    }
}
