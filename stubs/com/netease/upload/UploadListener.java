// Stand-in for the file-upload SDK's listener that also receives the reply headers (the SDK
// can't be had here).
package com.netease.upload;

import org.apache.http.Header;

public interface UploadListener {

    void onProgress(int current, int total);

    void onSuccess(int statusCode, String url, Header[] headers, String response);

    void onFailure(int statusCode, String message);
}
