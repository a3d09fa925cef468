/*
 * Uploads an image for the logged-in user and then registers it with a wall endpoint, chaining
 * three asynchronous steps. start builds a token request, the token response starts the upload
 * through DefaultConfig.share, and a successful upload builds a POST carrying the uploaded URL and
 * userId. Network requests are not sent here; each one is handed to ShareCallback.onRequest for
 * the caller to dispatch. Every callback carries requestId, so one callback can serve several
 * loaders.
 */
package com.netease.nieapp.util;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.UserToken;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.widget.ErrorMessageHelper;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import upload.ProgressListener;

public class ShareDataLoader {

    public interface ShareCallback {

        public void onProgress(long id, int current, int total);
        public void onError(long id, String message);
        public void onSuccess(long id, String shareId, String shareUrl, ShareData shareData);
        /**
         * Receives each built request. The caller must enqueue it, or the chain stops at that
         * step.
         */
        public void onRequest(NieAppRequest request);
    }

    private byte[] imageData;
    private String userId;
    private String requestUrl;
    private LoginUser loginUser;
    private long requestId;
    private ShareCallback callback;
    private Context context;


    public ShareDataLoader(byte[]imageData, String userId, String requestUrl, LoginUser loginUser, long requestId,ShareCallback callback , Context context) {
        this.imageData = imageData;
        this.userId = userId;
        this.requestUrl = requestUrl;
        this.loginUser = loginUser;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
    }

    public void start() {
        sendRequest();
    }

    private void sendRequest() {
        // Method 0 is Volley's GET with no body, and the response is parsed into UserToken.
        NieAppRequest request = new NieAppRequest(0, ApiUrls.Endpoints.getImageTokenUrl(), null, UserToken.class, userListener, errorListener);
        request.setLoginUser(loginUser);
        callback.onRequest(request);
    }

    private Response.Listener<UserToken> userListener = new Response.Listener<UserToken>() {
        @Override
        public void onResponse(UserToken userToken) {
            String token = userToken.token;
            // The upload streams the whole imageData array, with its length given as the size,
            // under a context themed with AppTheme_Login.
            new DefaultConfig().share(new ContextThemeWrapper(context, R.style.AppTheme_Login), token, new ByteArrayInputStream(imageData), imageData.length, shareListener);
        }
    };

    private ProgressListener shareListener = new ProgressListener() {
        @Override
        public void onSuccess(int type, String message, String url) {
            // Method 1 is Volley's POST, sent to the wall-images URL built from requestUrl, with a
            // JSON body made from the map below.
            NieAppRequest request = new NieAppRequest(1, ApiUrls.Endpoints.getWallImagesUrl(requestUrl), null, ShowWallImage.class, imageListener, errorListener);
            HashMap<String,String> map = new HashMap<String, String>();
            map.put(text.codec.StringDecoder.decode(""), url);
            map.put(text.codec.StringDecoder.decode(""), userId);
            request.setJsonBody(map);
            request.setLoginUser(loginUser);
            callback.onRequest(request);
        }

        @Override
        public void onProgress(int progress, int total) {
            // Upload progress is forwarded unchanged and tagged with requestId.
            callback.onProgress(requestId, progress, total);
        }

        @Override
        public void onFailure(int type, String message) {
            callback.onError(requestId, message);
        }
    };

    private Response.Listener<ShowWallImage> imageListener = new Response.Listener<ShowWallImage>() {
        @Override
        public void onResponse(ShowWallImage response) {
            // Only a status equal to the expected decoded value counts as success. Any other
            // status reports the server's message as an error.
            if (!response.status.equals(text.codec.StringDecoder.decode(""))) {
                callback.onError(requestId, response.message);
            } else {
                callback.onSuccess(requestId, response.id, response.url, response.shareData);
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared by both Volley requests, so a failure at either step reaches onError as a
            // user-facing message.
            callback.onError(requestId, new ErrorMessageHelper(context).getErrorMessage(error));
        }
    };
}
