/*
 * Uploads an image in two steps: PhotoUtils.uploadFileAsync sends the file first, and on success a
 * POST to the user wall images endpoint is built from the returned upload info plus the
 * description. That request is handed to UploadCallback.onRequest instead of being sent here, so
 * the caller must queue it; its response arrives in imageListener or errorListener. The local file
 * is deleted only after an ok response.
 */
package com.netease.nieapp.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.widget.ErrorToaster;

import java.io.File;

public class ImageUploadTask {

  /**
   * The result methods carry the requestId given at construction, letting one callback tell
   * several tasks apart.
   */
  public interface UploadCallback {
    void onSuccess(long requestId, String id, String url, ShareData shareData);

    void onError(long requestId, String errorMessage);

    void onProgress(long requestId, int count, int total);

    void onRequest(NieAppRequest request);
  }

  private File file;
  private String description;
  private long requestId;
  private LoginUser user;
  private UploadCallback callback;
  private Context context;
  private String target;

  public ImageUploadTask(File file, String description, String target, LoginUser user, long requestId,
      UploadCallback callback,
      Context context) {
    this.file = file;
    this.description = description;
    this.target = target;
    this.user = user;
    this.requestId = requestId;
    this.callback = callback;
    this.context = context;
  }

  private Response.Listener<ShowWallImage> imageListener = new Response.Listener<ShowWallImage>() {
    @Override
    public void onResponse(ShowWallImage response) {
      // A non-ok status is reported to the callback as an error, and the local file is kept.
      if (!response.status.equals("ok")) {
        reportError(response.message);
      } else {
        file.delete();
        ImageUploadTask.this.callback.onSuccess(requestId, response.id, response.url,
            response.shareData);
      }
    }
  };
  private Response.ErrorListener errorListener = new Response.ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError error) {
      // Turns the Volley error into display text through ErrorToaster.
      callback.onError(requestId, new ErrorToaster(context).getErrorMessage(error));
    }
  };

  /**
   * Does nothing when no callback was given.
   */
  private void reportError(String message) {
    if (callback != null) {
      callback.onError(requestId, message);
    }
  }

  public void upload() {
    PhotoUtils.uploadFileAsync(user, file, new PhotoUtils.UploadCallback() {
      @Override
      public void onSuccess(FilePickerUploadInfo uploadInfo) {
        NieAppRequest<ShowWallImage> request =
            new NieAppRequest<ShowWallImage>(
                Request.Method.POST,
                ApiUrls.Endpoints.getUserWallImagesUrl(target),
                null,
                ShowWallImage.class,
                imageListener,
                errorListener);
        // Serializes the upload info to a JSON object and adds desc, so the body carries both.
        JsonObject json = (JsonObject) new JsonHelper().toJsonTree(uploadInfo);
        json.addProperty("desc", description);
        request.setBody(json.toString());
        // Ties the wall request to the same user that uploaded the file.
        request.setLoginUser(user);
        callback.onRequest(request);
      }

      @Override
      public void onError(int responseCode, String errorMessage) {
        reportError(errorMessage);
      }

      @Override
      public void onProgress(int percentage) {
        if (callback != null) {
          // Converts percent to bytes: 40 % of a 2000000-byte file reports 800000 of 2000000.
          int total = (int) file.length();
          // The long cast keeps percentage times total from overflowing int for files above about
          // 21 MB.
          callback.onProgress(requestId, (int) ((long) percentage * total / 100), total);
        }
      }
    });
  }

}
