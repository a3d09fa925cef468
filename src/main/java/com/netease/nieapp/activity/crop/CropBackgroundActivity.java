/*
 * Lets the user move and zoom a picture inside a crop frame, writes the crop as a 700x624 JPEG to
 * a file Uri, uploads it, and saves the uploaded URL as the current user's background. startCrop
 * launches it with the input and output Uris as extras. onCreate decodes the input once layout has
 * given the photo view a size. The crop button runs CropImageTask, which takes the crop on the UI
 * thread, scales and writes it off-thread, then chains the file upload and a background-update
 * request. The destroyed flag, set in onDestroy, is checked along this chain so late callbacks
 * skip view work and finishing.
 */
package com.netease.nieapp.activity.crop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ImageUtils;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.ps.circularprogressbutton.CircularProgressButton;
import com.netease.ps.photoviewer.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropBackgroundActivity extends BaseActivity
{
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.crop)
    CircularProgressButton mCrop;

    @Bind(R.id.photo_view)
    PhotoView mPhotoView;

    /**
     * Read through the content resolver, so a content or file Uri both decode.
     */
    private Uri inputUri;

    /**
     * Must use the "file" scheme, because the upload builds a File from its path; any other scheme
     * ends in an "output type error" message after the JPEG is already written.
     */
    private Uri outputUri;

    /**
     * Set in onDestroy and read by every callback below, since the task, upload and network
     * listeners can all fire after the activity is gone.
     */
    private boolean destroyed = false;

    /**
     * The result comes back to the fragment's onActivityResult with this requestCode, carrying the
     * URL under "result_param_background" on success.
     */
    public static void startCrop(Fragment fragment, Uri inputUri,
                                 Uri outputUri,
                                 int requestCode)
    {
        Intent intent = new Intent(fragment.getActivity(),
                CropBackgroundActivity.class);
        intent.putExtra("input", inputUri);
        intent.putExtra("output", outputUri);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Called only after the server accepts the new background, just before the delayed finish.
     */
    private void onSelectionChanged()
    {
        if (!destroyed)
            mCrop.setProgressActive(true);
    }

    /**
     * true starts the button's loading animation; false turns its progress off again after an
     * error.
     */
    private void setLoading(boolean loading)
    {
        if (!destroyed) {
            if (loading) {
                mCrop.startLoading();
            } else {
                mCrop.setProgressActive(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_background);
        ButterKnife.bind(this);

        // Frees cached images and asks for garbage collection before a possibly large decode; an
        // OutOfMemoryError during decoding is still caught below.
        AppImageLoader.getInstance().clearMemoryCache();
        System.gc();
        setupToolbar(mToolbar, getString(R.string.move_and_zoom));

        inputUri = getIntent().getParcelableExtra("input");
        outputUri = getIntent().getParcelableExtra("output");
        // Crop frame keeps the 700x624 aspect ratio of the output image
        int width = ViewUtils2.getScreenWidth(getHostActivity());
        // Integer math, e.g. a 1080-pixel-wide screen gives 624 * 1080 / 700 = 962 pixels high,
        // truncated.
        int height = 624 * width / 700;
        mPhotoView.setCropFrameSize(width, height);
        mPhotoView.setOutputSize(700, 624);
        final int imageOrientation = ImageUtils.getImageOrientation(
                getContentResolver(),
                inputUri);
        // The decode waits for layout because the view's width and height are zero until then, and
        // the sample size is derived from them.
        mPhotoView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                           ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed first so later layout passes don't decode the image again.
                ViewUtils2.removeGlobalLayoutListenerCompat(mPhotoView, this);
                InputStream inputStream = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory
                            .Options();
                    // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so
                    // the sample size can shrink the real decode.
                    options.inJustDecodeBounds = true;
                    inputStream = getContentResolver()
                            .openInputStream(inputUri);
                    BitmapFactory.decodeStream(inputStream, null, options);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = ImageUtils.calculateInSampleSize
                            (options.outWidth, options.outHeight,
                                    mPhotoView.getWidth(),
                                    mPhotoView
                                            .getHeight());
                    // The first pass consumed the stream, so a fresh one is opened for the real
                    // decode.
                    if (inputStream != null)
                        inputStream.close();
                    inputStream = getContentResolver()
                            .openInputStream(inputUri);
                    Bitmap bm = BitmapFactory.decodeStream(inputStream, null,
                            options);
                    // decodeStream returns null for data it cannot decode; the activity closes
                    // with a failure toast.
                    if (bm == null) {
                        Toast.makeText(getHostActivity(), "解析图片失败", Toast
                                .LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // The bitmap is rotated by the reported orientation in degrees, producing a
                    // new bitmap before it is shown.
                    if (imageOrientation != 0) {
                        Matrix r = new Matrix();
                        r.postRotate(imageOrientation);
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm
                                .getHeight(), r, true);
                    }
                    Drawable d = new BitmapDrawable(getResources(), bm);
                    mPhotoView.setPhoto(d);
                } catch (IOException e) {
                    AppLogger.logException(e);
                    Toast.makeText(getHostActivity(), "解析图片失败", Toast
                            .LENGTH_SHORT).show();
                    finish();
                    return;
                } catch (OutOfMemoryError e) {
                    AppLogger.logException(e);
                    Toast.makeText(getHostActivity(), "内存不足", Toast
                            .LENGTH_SHORT).show();
                    finish();
                    return;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Each click while the activity is alive starts a new CropImageTask.
     */
    @OnClick(R.id.crop) void onCropClick()
    {
        if (!destroyed) {
            new CropImageTask().execute();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Set before releasing the view so callbacks arriving during or after teardown see it.
        destroyed = true;
        if (mPhotoView != null)
            mPhotoView.release();
        super.onDestroy();
    }

    /**
     * Runs in order onPreExecute on the UI thread, doInBackground off it, onPostExecute on the UI
     * thread, then the asynchronous upload and the background-update request, whose listeners
     * below end the flow.
     */
    @SuppressWarnings("unchecked") private class CropImageTask extends
            AsyncTask<Void, Void, Exception>
    {
        /**
         * Taken from the photo view in onPreExecute, then replaced by the scaled copy in
         * doInBackground.
         */
        private Bitmap croppedBitmap;

        /**
         * Set from the upload result before the update request runs, then stored on the user and
         * returned to the caller.
         */
        private String backgroundUrl;

        /**
         * Failure of the background-update request: stops loading and shows the error text.
         */
        private Response.ErrorListener errorListener = new
                Response.ErrorListener()
                {
                    @Override public void onErrorResponse(VolleyError error)
                    {
                        AppLogger.logError("get file picker token error");
                        showError(getErrorMessage(error));
                    }
                };

        private Response.Listener<BaseModel> responseListener = new
                Response.Listener<BaseModel>()
                {
                    @Override public void onResponse(BaseModel
                                                       result)
                    {
                        if (!destroyed) {
                            // Only a status of "ok" counts as success; any other status shows the
                            // server's message.
                            if (result.status.equals("ok")) {
                                LoginUser loginUser = LoginManager
                                        .getInstance()
                                        .getCurrentUser();
                                if (loginUser != null) {
                                    // Updates the cached login user so the new background is seen
                                    // without refetching.
                                    loginUser.background = backgroundUrl;
                                    LoginManager
                                            .getInstance().updateUser
                                            ((User) loginUser);
                                }
                                if (!destroyed) {
                                    onSelectionChanged();
                                    // The 600 ms delay lets the button show its state before the
                                    // result is set and the activity closes.
                                    mCrop.postDelayed(new Runnable()
                                    {
                                        @Override public void run()
                                        {
                                            Intent data = new Intent();
                                            data.putExtra("result_param_background",
                                                    backgroundUrl);
                                            setResult(Activity.RESULT_OK,
                                                    data);
                                            finish();
                                        }
                                    }, 600);
                                }
                            } else {
                                showError(result.message);
                            }
                        }
                    }
                };

        /**
         * Loading always stops (when alive); the toast is skipped for a null message.
         */
        private void showError(String errorMessage)
        {
            setLoading(false);
            if (!destroyed && errorMessage != null)
                Toast.makeText(getHostActivity(), errorMessage,
                        Toast
                                .LENGTH_SHORT).show();
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        @Override
        protected Exception doInBackground(Void... params)
        {
            AppLogger.logDebug("CropImageTask doInBackground");
            // If getCroppedBitmap returned null, nothing is written and an exception is returned,
            // so onPostExecute shows the crop failure toast instead of uploading.
            if (croppedBitmap == null)
                return new IllegalStateException("cropped bitmap is null");
            if (!destroyed && croppedBitmap != null) {
                try {
                    Matrix matrix = new Matrix();
                    // Scales each axis separately to exactly 700x624, e.g. a 1400x1248 crop scales
                    // by 0.5 on both; a crop of another aspect ratio is stretched.
                    matrix.postScale(700f / croppedBitmap.getWidth(),
                            624f / croppedBitmap
                                    .getHeight());
                    croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
                            croppedBitmap
                                    .getWidth(), croppedBitmap.getHeight(),
                            matrix, true);
                    OutputStream outputStream = getContentResolver()
                            .openOutputStream(outputUri);
                    try {
                        // JPEG at quality 75 into the output Uri.
                        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 75,
                                outputStream);
                    } finally {
                        // Closes the stream even if compress throws.
                        if (outputStream != null)
                            outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return e;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            setLoading(true);
            // Read here on the UI thread because it comes from the view; doInBackground only
            // scales and writes it.
            croppedBitmap = mPhotoView.getCroppedBitmap();
        }

        @Override
        protected void onPostExecute(Exception e)
        {
            AppLogger.logDebug("CropImageTask onPostExecute");
            super.onPostExecute(e);
            // After teardown nothing is uploaded or shown.
            if (destroyed)
                return;
            if (e == null) {
                destroyed = false;
                if (!outputUri.getScheme().equals("file")) {
                    showError("output type error");
                    return;
                }
                // Upload uses the same file doInBackground just wrote.
                File file = new File(outputUri.getPath());
                PhotoUtils.uploadFileAsync(LoginManager.getInstance()
                        .getCurrentUser(), file, new PhotoUtils
                        .UploadCallback()
                {
                    @Override public void onSuccess(FilePickerUploadInfo
                                                      info)
                    {
                        if (!destroyed) {
                            NieAppRequest<BaseModel> request = new
                                    NieAppRequest<>(2,
                                    ApiUrls.Endpoints.getBackgroundUrl(),
                                    null,
                                    BaseModel.class,
                                    responseListener,
                                    errorListener);
                            // Kept on the task so responseListener can store it and return it to
                            // the caller.
                            backgroundUrl = info.url;
                            JsonObject jsonObject = (JsonObject) new
                                    JsonHelper()
                                    .toJsonTree(info);
                            // The request body is the upload info as JSON with its "url" key
                            // renamed to "background".
                            jsonObject.add("background",
                                    jsonObject
                                            .remove
                                                    ("url"));
                            request.setBody(jsonObject
                                    .toString());
                            request.setLoginUser(LoginManager
                                    .getInstance()
                                    .getCurrentUser());
                            // Sent through the activity, whose responseListener and errorListener
                            // finish the flow.
                            CropBackgroundActivity.this.execute(request);
                        }
                    }

                    @Override public void onError(int code,
                                                  String msg)
                    {
                        showError(msg);
                    }
                });
            } else {
                // A message containing "GIF" gets a GIF-not-supported toast; any other failure,
                // including the null crop, gets a generic crop-failed toast, and both stop
                // loading.
                if (e.getMessage().contains("GIF")) {
                    Toast.makeText(getHostActivity(), "不支持裁剪GIF哦~", Toast
                            .LENGTH_SHORT)
                            .show();
                    setLoading(false);
                } else {
                    Toast.makeText(getHostActivity(), "裁切图片失败",
                            Toast
                                    .LENGTH_SHORT)
                            .show();
                    setLoading(false);
                }
            }
        }
    }
}
