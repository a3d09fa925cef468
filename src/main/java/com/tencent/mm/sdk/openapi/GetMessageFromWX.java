/*
 * Holds the request and response pair used when a message is fetched from this app, each reading
 * and writing its fields through a Bundle. Both types report type 3 and rely on BaseReq and
 * BaseResp for the shared bundle fields.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

import com.tencent.mm.sdk.platformtools.Log;

/**
 * 微信获取消息的请求与回应
 */
public final class GetMessageFromWX {

    /**
     * Private constructor: the class only groups the nested Req and Resp.
     */
    private GetMessageFromWX() {
    }

    /** 微信从第三方app获取消息的请求 */
    public static class Req extends BaseReq {

        public String b;
        
        public Req(Bundle bundle) {
            fromBundle(bundle);
        }

        public Req() {
        }

        /** 
         * 获取本消息类型
         */
        @Override
        public int getType() {
            return 3;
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
            return true;
        }
    }

    /** 第三方app对获取消息请求的回应 */
    public static class Resp extends BaseResp {
    	
    	/** 返回给微信的消息 */
        public WXMediaMessage message;

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        public Resp() {
        }
        
        /** 获取本消息类型 */
        @Override
        public int getType() {
            return 3;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // The message's own bundle entries are merged into the same bundle beside the base
            // fields, which is what fromBundle reads back.
            bundle.putAll(WXMediaMessage.Builder.toBundle(message));
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            message = WXMediaMessage.Builder.fromBundle(bundle);
        }

        @Override
        final boolean checkArgs() {
            // A response without a message fails the check; otherwise the verdict is the message's
            // own checkArgs.
            if (message == null) {
                Log.e(
                		"MicroMsg.SDK.GetMessageFromWX.Resp", 
                		"checkArgs fail, message is null");
                return false;
            }
            return message.checkArgs();
        }
    }

}
