/*
 * Receives the Weixin SDK response to an authorization request and checks its state with
 * AuthState.StateValidator. It reports the outcome as a local broadcast built by
 * AuthState.AuthBroadcast and then closes itself. onCreate must set resources and create the API
 * before handleIntent, because handleIntent calls onResp, which reads resources.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.mpay.widget.ResourceIds;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinHandlerActivity extends Activity implements IWXAPIEventHandler {
	private class LoginResult {
		int code;
		String message;
		public LoginResult(int code, String message) {
			this.code = code;
			this.message = message;
		}
	}

	private Resources resources;
	private IWXAPI api;

	/**
	 * A local broadcast reaches only receivers registered in this process through
	 * LocalBroadcastManager with the createResultFilter filter; the activity finishes right after
	 * sending.
	 */
	private void finishWithResult(LoginResult result) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(AuthState.AuthBroadcast.buildResultIntent(result.code,
				result.message));
		finish();
	}

	@Override
	public void onReq(BaseReq resp) {
	}

	@Override
	public void onResp(BaseResp baseResult) {
		SendAuth.Resp resp = null;
		// A response that is not a SendAuth.Resp fails the cast, and a null or expired state fails
		// validation. Both are reported as code 1 before errCode is read.
		try {
			resp = (SendAuth.Resp) baseResult;
			String state = resp.state;
			if (!new AuthState.StateValidator(this).isValidState(state)) {
				throw new Exception();
			}
		} catch (Exception e) {
			finishWithResult(new LoginResult(1,
					resources
							.getString(ResourceIds.StringIds.netease_mpay__login_oauth_weixin_login_failed)));
			return;
		}

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// On success, the authorization code from the response becomes the message. Cancel
			// maps to 2, denial to 3 and anything else to 1, all with the same failure text.
			finishWithResult(new LoginResult(0, resp.code));
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finishWithResult(new LoginResult(2,
					resources
							.getString(ResourceIds.StringIds.netease_mpay__login_oauth_weixin_login_failed)));
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			finishWithResult(new LoginResult(3,
					resources
							.getString(ResourceIds.StringIds.netease_mpay__login_oauth_weixin_login_failed)));
			break;
		default:
			finishWithResult(new LoginResult(1,
					resources
							.getString(ResourceIds.StringIds.netease_mpay__login_oauth_weixin_login_failed)));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceIds.init(this);
		resources = this.getResources();
		// The shared state is passed as the application id, so AuthState.setState must be called
		// before this activity starts.
		api = WXAPIFactory.createWXAPI(this, AuthState.getState(), false);
		api.handleIntent(getIntent(), this);
	}
}
