/*
 * Contract for talking to the messaging app: availability and feature checks, registration,
 * sending a request, and dispatching an incoming Intent to a ResponseHandler.
 */
package im.yixin.sdk.api;

import android.content.Context;
import android.content.Intent;

/**
 * 易信开放接口：检查易信、注册应用、发送请求、处理易信的回应.
 */
public interface YXApi {

    boolean isAppAvailable();

    boolean isShareSupported();

    boolean isSessionSupported();

    boolean sendToChannel();

    void sendToChannelAndQuit();

    boolean sendRequest(ApiRequest request);

    boolean handleResponse(Intent intent, ResponseHandler handler);

    String getAppId();

    Context getContext();
}
