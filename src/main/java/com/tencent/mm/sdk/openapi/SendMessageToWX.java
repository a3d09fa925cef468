/*
 * Request and response pair for sending a WXMediaMessage into the other app, serialized through a
 * Bundle; both report type 2. Only Req carries data beyond the base fields: the message and a
 * scene value.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

import com.tencent.mm.sdk.platformtools.Log;

public class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** 第三方应用向微信发送消息内容的请求 */
	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		/** 要发送的消息 */
		public WXMediaMessage message;

		/** 发送场景 */
		public int scene;

		public Req(Bundle bundle) {
			fromBundle(bundle);
		}
		
		public Req() {
		}

		/** 获取本消息类型 */
		@Override
		public int getType() {
			return 2;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putAll(WXMediaMessage.Builder.toBundle(message));
			bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			message = WXMediaMessage.Builder.fromBundle(bundle);
			// Bundle.getInt yields 0 when the key is absent, so a bundle without a scene reads
			// back as WXSceneSession.
			scene = bundle.getInt("_wxapi_sendmessagetowx_req_scene");
		}

		@Override
		final boolean checkArgs() {
			// Same rule as the fetch response: a null message fails, otherwise message.checkArgs
			// decides.
			if (message == null) {
				Log.e("MicroMsg.SDK.SendMessageToWX.Req", "checkArgs fail ,message is null");
				return false;
			}
			return message.checkArgs();
		}
	}

	/** 发送消息到微信的返回结果 */
	public static class Resp extends BaseResp {

		// constructor
		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		public Resp() {
		}
		
		@Override
		public int getType() {
			return 2;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
		}

		@Override
		final boolean checkArgs() {
			// The response has no fields of its own, so it always passes the check.
			return true;
		}

	}

}
