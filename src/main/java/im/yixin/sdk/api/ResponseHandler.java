/*
 * Callback that receives each incoming request or response, overloaded by kind.
 */
package im.yixin.sdk.api;

/**
 * 处理易信发来的请求和回应.
 */
public interface ResponseHandler {

    void handle(ApiRequest request);

    void handle(ApiResponse response);
}
