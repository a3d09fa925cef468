package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

class GameRecordClickListener extends ViewUtils.SafeClickListener{
    final ExitGameDialog owner;
    final int index;
    final LocalStore.SessionList.SessionItem item;

    GameRecordClickListener(ExitGameDialog owner, int index, LocalStore.SessionList.SessionItem item){
        this.owner = owner;
        this.index = index;
        this.item = item;
    }

    @Override
    protected void onSafeClick(View v) {
        if(owner.configInfo.statsEnabled &&
                owner.accountInfo != null &&
                owner.imageList != null){
            AnalyticsTracker.getInstance(owner.activity, PayConfig.token).sendEventWithExtra(
                    owner.activity,
                    owner.configInfo.appCode,
                    owner.accountInfo.loginName,
                    owner.accountInfo.token,
                    owner.accountInfo.loginType,
                    owner.imageList.size() == 1 ? a.auu.a_2.c("") : a.auu.a_2.c(""),
                    index == 0 ? a.auu.a_2.c("") : (index == 1 ? a.auu.a_2.c("") : a.auu.a_2.c("")),
                    item.linkUrl);
        }
        Bundle gameRec = new Bundle();
        gameRec.putString(a.auu.a_2.c(""), a.auu.a_2.c(""));
        gameRec.putString(a.auu.a_2.c(""),
                owner.activity.getString(ResourceIds.StringIds.netease_mpay__login_exit_game_rec));
        gameRec.putString(a.auu.a_2.c(""), item.title);
        gameRec.putSerializable(a.auu.a_2.c(""), owner.loginInfo);
        gameRec.putString(a.auu.a_2.c(""), owner.gameId);
        gameRec.putString(a.auu.a_2.c(""), owner.accountId);
        Intent gameRecIntent = MpayLoginActionBarActivity.getLaunchIntent(owner.activity, a.auu.a_2.c(""), null);
        gameRecIntent.putExtras(gameRec);
        owner.activity.startActivity(gameRecIntent);
    }
}
