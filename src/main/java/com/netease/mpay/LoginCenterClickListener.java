/*
 * Opens the login center from the placeholder picture of the exit dialog. After an optional
 * analytics event, it re-reads local storage to decide whether a stored account can log in
 * automatically. It then launches the action-bar login activity with one of two parameter sets,
 * each carrying the route info, game id and account id.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

class LoginCenterClickListener extends ViewUtils.SafeClickListener {
    final ExitGameDialog owner;

    LoginCenterClickListener(ExitGameDialog owner){
        this.owner = owner;
    }
    @Override
    protected void onSafeClick(View v) {
        // This listener is only attached by showDefaultBody, so imageList holds the single
        // placeholder item and get(0) reads its sessionId.
        if(owner.configInfo.analyticsEnabled &&
                owner.accountInfo != null &&
                owner.imageList != null){
            AnalyticsTracker.getInstance(owner.activity, PayConfig.token).sendEventWithExtra(
                    owner.activity,
                    owner.configInfo.channel,
                    owner.accountInfo.id,
                    owner.accountInfo.token,
                    owner.accountInfo.type,
                    text.codec.StringDecoder.decode(""),
                    text.codec.StringDecoder.decode(""),
                    ((LocalStore.SessionList.SessionItem)owner.imageList.get(0)).sessionId);
        }

        //准备登录信息
        LocalStore localStore = new LocalStore(owner.activity, owner.gameId);
        // Storage is read at tap time, so the choice reflects any change made since the dialog was
        // built.
        LocalStore.StoredEntry entry = localStore.getEntryForMode(owner.accountId);
        LocalStore.EncryptedBlob blob = localStore.getEncryptedBlob();
        boolean autoLogin = false;

        // Auto login needs a stored blob with both hint and data, and an entry that is enabled,
        // flagged for auto login and not matched by SdkChecks.isType6.
        if(blob != null && blob.hint != null && blob.data != null &&
                entry != null && entry.autoLogin && entry.enabled &&
                !LocalStore.SdkChecks.isType6(entry.type)) {
            autoLogin = true;
        } else {
            autoLogin = false;
        }
        // Each branch starts with its own decoded pair and passes the same title, route info, game
        // id and account id; the non-auto branch adds one more decoded pair.
        Bundle subPageInParams = new Bundle();
        if (autoLogin) {
            subPageInParams.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
            subPageInParams.putString(text.codec.StringDecoder.decode(""),
                    owner.activity.getString(ResourceIds.StringIds.netease_mpay__login_center_game));
            subPageInParams.putString(text.codec.StringDecoder.decode(""), owner.gameId);
            subPageInParams.putString(text.codec.StringDecoder.decode(""), owner.accountId);
            subPageInParams.putSerializable(text.codec.StringDecoder.decode(""), owner.loginInfo);
        } else {
            subPageInParams.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
            subPageInParams.putString(text.codec.StringDecoder.decode(""),
                    owner.activity.getString(ResourceIds.StringIds.netease_mpay__login_center_game));
            subPageInParams.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
            subPageInParams.putSerializable(text.codec.StringDecoder.decode(""), owner.loginInfo);
            subPageInParams.putString(text.codec.StringDecoder.decode(""), owner.gameId);
            subPageInParams.putString(text.codec.StringDecoder.decode(""), owner.accountId);
        }

        // Here the bundle goes in as getLaunchIntent's parameters, whereas the record listener
        // adds its bundle as extras; the dialog again stays open underneath.
        Intent subPageIntent = MpayLoginActionBarActivity.getLaunchIntent(owner.activity, text.codec.StringDecoder.decode(""), subPageInParams);
        owner.activity.startActivity(subPageIntent);
    }
}
