/*
 * Builds WeChat share messages from a ShareContent and sends them through the WeChat SDK. The
 * static app id must be set with setAppId before a sharer is constructed, because the constructor
 * creates and registers wxApi only when isSdkAvailable passes. share checks availability again,
 * turns the content into a WXMediaMessage with MediaMessageBuilder, tags it with a transaction
 * string and sends it to a chat or the timeline.
 */
package com.netease.mpay.sharer;

import android.content.Context;
import android.graphics.Bitmap;
import com.netease.mpay.sharer.ShareContent.ShareContentType;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.lang.reflect.Field;

public class WeChatSharer extends ShareHandler {
	/**
	 * Static, so one id is shared by every sharer; while it is null, isSdkAvailable returns false.
	 */
	private static String appId;
	private Context context;
	protected IWXAPI wxApi;

	public WeChatSharer(Context context) {
		this.context = context;
		if (isSdkAvailable(context)) {

			wxApi = WXAPIFactory.createWXAPI(context, appId, true);
			wxApi.registerApp(appId);
		}
	}

	public static void setAppId(String id) {
		appId = id;
	}

	/**
	 * 返回是否已设置appId、已安装微信，且微信sdk的版本号与所需版本一致。
	 */
	public static boolean isSdkAvailable(Context context) {
		if (appId != null && ShareUtils.isPackageInstalled(context, "com.tencent.mm")) {
			try {
				// If the class or field is missing, the exception is caught, printed, and the
				// method returns false.
				Class c = Class.forName("com.tencent.mm.sdk.constants.Build");

				Field sdkApiLevelField = c.getField("SDK_INT");

				// The SDK version must equal this constant exactly, so any other version, older or
				// newer, counts as unavailable.
				return ((Integer) sdkApiLevelField.get(c)).intValue() == 553844737;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Appends a colon and the current millisecond time, so "TYPE_URL" gives "TYPE_URL:" plus the
	 * millis and a null gives ":" plus the millis.
	 */
	private String buildTransaction(String s) {
		StringBuilder sb = new StringBuilder();
		sb.append(s == null ? ":" : (s + ":"));
		sb.append(System.currentTimeMillis());
		return sb.toString();
	}

	@Override
	public boolean share(ShareContent content, int friend) {
		boolean ret = false;

		// The checks short-circuit left to right; if any fails, nothing is sent and false is
		// returned.
		if (isSdkAvailable(context) && wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("" + content.type);
			req.message = new MediaMessageBuilder(content).build();
			// 101 shares to a single chat (scene 0), anything else to the timeline (scene 1)
			req.scene = friend != 101 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

			// The result is whatever the SDK reports for sending the request.
			ret = wxApi.sendReq(req);
		}
		return ret;
	}

	/**
	 * Every setter changes one shared message, and a later media setter replaces the mediaObject
	 * set by an earlier one.
	 */
	public static class MediaMessageBuilder {
		private WXMediaMessage message;

		public MediaMessageBuilder() {
			message = new WXMediaMessage();
		}

		public MediaMessageBuilder(ShareContent content) {
			this();
			// Any other content type leaves mediaObject unset.
			if (content.type == ShareContentType.TYPE_URL) {
				setWebpageUrl(content.url);
			}
			else if (content.type == ShareContentType.TYPE_TEXT) {
				setText(content.text);
			}
			else if (content.type == ShareContentType.TYPE_IMAGE) {
				setImage(content.image);
			}
			// Title and description are set only when both values are present.
			if (content.title != null && content.summary != null) {
				setTitleAndDescription(content.title, content.summary);
			}
			setThumbnail(content.thumbnail);
		}

		public MediaMessageBuilder setThumbnail(Bitmap bitmap) {
			if (bitmap != null) {
				// cropSquare may return null, and then thumbData stays unset.
				bitmap = ShareUtils.cropSquare(bitmap, 150);
				if (bitmap != null) {
					// 32 * 1024 gives a limit of 32768 bytes.
					message.thumbData = ShareUtils.compressToLimit(bitmap, 32 * 1024);
				}
			}
			return this;
		}

		public MediaMessageBuilder setWebpageUrl(String url) {
			message.mediaObject = new WXWebpageObject(url);
			return this;
		}

		public MediaMessageBuilder setTitleAndDescription(String title, String msg) {
			if (title == null || msg == null) {
				throw new RuntimeException("title and msg are required");
			}
			message.title = title;
			message.description = msg;
			return this;
		}

		/**
		 * Returns the same instance, so setter calls made after build still change it.
		 */
		public WXMediaMessage build() {
			return message;
		}

		public MediaMessageBuilder setImage(Bitmap bitmap) {
			message.mediaObject = new WXImageObject(bitmap);
			return this;
		}

		public MediaMessageBuilder setText(String text) {
			message.mediaObject = new WXTextObject(text);
			return this;
		}
	}
}
