/*
 * Uploads one file in two asynchronous steps. start asks the audio token endpoint for a token
 * through the activity, and a usable token leads uploadFile to stream the file through
 * DefaultConfig().upload. Progress and success go to an optional UploadCallback. Each failure (a
 * bad token reply, a request error, a file that cannot be opened, or an upload failure) goes
 * through notifyError as a message string.
 */
package com.netease.nieapp.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.TokenResponse;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.upload.UploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class FileUploader {
    /**
     * Holds the activity; it both runs the token request and serves as the context for
     * ErrorToaster.
     */
    private BaseActivity requestQueue;
    private LoginUser user;
    private UploadCallback callback;
    private File file;

    public FileUploader(BaseActivity requestQueue, LoginUser user, File file, UploadCallback callback) {
        this.requestQueue = requestQueue;
        this.user = user;
        this.file = file;
        this.callback = callback;
    }

    /**
     * Sends a GET with no body, parsed as TokenResponse, with the login user attached to the
     * request.
     */
    private void requestToken() {
        NieAppRequest<TokenResponse> tokenRequest = new NieAppRequest<>(
                0, // GET
                ApiUrls.Endpoints.getAudioTokenUrl(),
                null,
                TokenResponse.class,
                new Response.Listener<TokenResponse>() {
                    @Override
                    public void onResponse(TokenResponse response) {
                        // A null response or a null checkToken() result both count as failure.
                        // Otherwise the response's token field is passed on.
                        if (response == null || response.checkToken() == null) {
                            notifyError("获取token错误");
                        } else {
                            uploadFile(response.token);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyError(new ErrorToaster(requestQueue).getErrorMessage(error));
                    }
                }
        );
        tokenRequest.setLoginUser(user);
        requestQueue.execute(tokenRequest);
    }

    /**
     * Drops the message silently when no callback was given.
     */
    private void notifyError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    private void uploadFile(String token) {
        FileInputStream in = null;
        // A file that cannot be opened reports "文件错误", and the upload never starts.
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            notifyError("文件错误");
            return;
        }

        // Passes null as the first argument and file.length() as the size to send.
        new DefaultConfig()
                .upload(null, token, in, file.length(), new UploadListener() {
                    @Override
                    public void onProgress(int offset, int total) {
                        if (callback != null) {
                            // Widening offset to long before multiplying by 100 keeps the product
                            // from overflowing int once offset passes about 21.4 million. For
                            // example, 5,000,000 of 20,000,000 gives 25.
                            int progress = (int) ((long) offset * 100 / total);
                            callback.onProgress(progress);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        notifyError(message);
                    }

                    @Override
                    public void onSuccess(int statusCode, String url, Header[] headers, String response) {
                        if (callback != null) {
                            FilePickerUploadInfo info = new FilePickerUploadInfo();
                            info.url = url;

                            // The raw response body becomes auth.body. The first header named
                            // exactly "X-Ntes-Signature" (case-sensitive) gives auth.sign; if
                            // there is none, sign stays unset.
                            info.auth = new FilePickerUploadInfo.Auth();
                            info.auth.body = response;
                            if (headers != null) {
                                for (Header header : headers) {
                                    if (header.getName().equals("X-Ntes-Signature")) {
                                        info.auth.sign = header.getValue();
                                        break;
                                    }
                                }
                            }
                            callback.onSuccess(info);
                        }
                    }
                });
    }

    /**
     * Only begins the token request; every result arrives later through the callback.
     */
    public void start() {
        requestToken();
    }

    public interface UploadCallback {
        void onProgress(int percent);
        void onSuccess(FilePickerUploadInfo info);
        void onError(String message);
    }
}
