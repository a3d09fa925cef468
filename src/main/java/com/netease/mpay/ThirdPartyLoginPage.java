/*
 * startQqLogin registers a local broadcast receiver, then sends a WeChat auth request. The
 * receiver turns the broadcast answer into a token object and passes it to the inherited
 * loginWith, which in turn calls loginWithAnswer to log in to the server and store the account.
 */
package com.netease.mpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.mpay.auth.AuthState;
import com.netease.mpay.auth.AuthTokenHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import text.codec.StringDecoder;

/**
 * The WeChat login: asks the WeChat app to sign in, takes its answer (which
 * {@link com.netease.mpay.auth.WeixinHandlerActivity} broadcasts) and logs in to the game with
 * the code, as the QQ page does with QQ's token.
 */
public class ThirdPartyLoginPage extends QqLoginPresenter {

    /**
     * Registered only while a sign-in request is outstanding.
     */
    private final BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself first, so it handles at most one answer per request.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
            try {
                AuthTokenHelper.TokenInfo answer = new AuthTokenHelper.TokenInfo();
                answer.accessToken = AuthState.AuthBroadcast.parseResult(intent);
                loginWith(answer);
            } catch (AuthState.AuthException e) {
                // An answer that cannot be parsed is treated like a user cancel.
                onCancel();
            }
        }
    };

    public ThirdPartyLoginPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    void startQqLogin() {
        // The value from AuthState.getState() serves as the WeChat app id, both here and at
        // registration.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AuthState.getState(), false);
        api.registerApp(AuthState.getState());
        SendAuth.Req request = new SendAuth.Req();
        request.scope = StringDecoder.decode("");
        // A fresh state value is generated for each request.
        request.state = new AuthState.StateValidator(activity).generateState();
        // Registered before sendReq, so an answer cannot arrive while nothing is listening.
        LocalBroadcastManager.getInstance(activity).registerReceiver(answerReceiver, AuthState.AuthBroadcast.createResultFilter());
        // If WeChat does not accept the request, the receiver is removed and the login is
        // cancelled at once.
        if (!api.sendReq(request)) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(answerReceiver);
            onCancel();
        }
    }

    @Override
    ServerApi.AccountInfo loginWithAnswer(ServerApi api, LocalStore ls, String udid, AuthTokenHelper.TokenInfo answer) {
        // The answer's accessToken field holds what the broadcast delivered, and it is sent
        // together with the device udid.
        ServerApi.AccountInfo account = api.loginByWeixin(udid, answer.accessToken);
        // Stored under this page's login type, so later reads of the entry know how it was
        // obtained.
        ls.addEntry(account.displayName, account.userId, account.token, loginType(), account.extra, true, true);
        return account;
    }

    @Override
    int loginType() {
        return 9;
    }
}
