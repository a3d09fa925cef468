/*
 * Shows an image from inputUri in a zoomable PhotoView, writes the region the user selects to
 * outputUri as JPEG, and can also upload that file as the user's new avatar. onCreate waits for
 * the first layout so the view size is known, then decodes a downsampled and rotation-corrected
 * bitmap. A crop click runs CropImageTask: onPreExecute takes the cropped bitmap on the UI thread,
 * doInBackground writes it, and onPostExecute either finishes with RESULT_OK or starts the upload.
 * After the upload, an AvatarFormRequest is sent, and its response updates the logged-in user. The
 * destroyed flag is set in onDestroy and checked by callbacks before they touch views.
 */
package com.netease.nieapp.activity.crop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.AvatarFormRequest;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ImageUtils;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.ps.circularprogressbutton.CircularProgressButton;
import com.netease.ps.photoviewer.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropAvatarActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.photo_view)
    PhotoView mPhotoView;
    @Bind(R.id.crop)
    CircularProgressButton mCrop;

    private Uri inputUri;
    /**
     * When doUpload is true this must be a file: URI, because the upload reads it as a File path.
     */
    private Uri outputUri;
    private boolean doUpload = true;
    /**
     * Set in onDestroy. Asynchronous callbacks check it so they do not touch the button or show
     * toasts after teardown.
     */
    private boolean destroyed = false;

    /**
     * Runs just before each delayed success finish. The flag check guards the mCrop dereference.
     */
    private void onSelectionChanged() {
        if (!destroyed) {
            mCrop.setProgressActive(true);
        }
    }

    /**
     * Launched through the activity's startActivityForResult, so the result goes to that activity.
     * The extra keys must match those read in onCreate.
     */
    public static void start(FragmentActivity activity, Uri inputUri, Uri outputUri, boolean doUpload, int requestCode) {
        Intent intent = new Intent(activity, CropAvatarActivity.class);
        intent.putExtra("input", inputUri);
        intent.putExtra("output", outputUri);
        intent.putExtra("do_upload", doUpload);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.crop)
    void onCropClick() {
        if (!destroyed) {
            // Each click creates a new task, since an AsyncTask instance can run only once.
            new CropImageTask().execute();
        }
    }

    private void setLoading(boolean isLoading) {
        if (!destroyed) {
            if (isLoading) {
                mCrop.startLoading();
            } else {
                mCrop.setProgressActive(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_avatar);
        ButterKnife.bind(this);
        // Frees memory held by the image loader and requests a collection before the large decode
        // below.
        AppImageLoader.getInstance().clearMemoryCache();
        System.gc();
        setupToolbar(mToolbar, this.getString(R.string.move_and_zoom));

        Intent intent = getIntent();
        inputUri = intent.<Uri>getParcelableExtra("input");
        outputUri = intent.<Uri>getParcelableExtra("output");
        doUpload = intent.getBooleanExtra("do_upload", true);
        // Read before layout. The value is passed as degrees to postRotate further down.
        final int orientation = ImageUtils.getImageOrientation(getContentResolver(), inputUri);
        mPhotoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // onGlobalLayout fires on every layout pass, so the listener removes itself first
                // to make the decode run once.
                ViewUtils2.removeGlobalLayoutListenerCompat(mPhotoView, this);
                try {
                    // read the bounds first to pick a sample size matching the view
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode returns no bitmap but fills outWidth and outHeight.
                    options.inJustDecodeBounds = true;
                    InputStream inputStream = getContentResolver().openInputStream(inputUri);
                    BitmapFactory.decodeStream(inputStream, null, options);
                    options.inJustDecodeBounds = false;
                    // BitmapFactory divides each dimension by inSampleSize. A value of 4 decodes a
                    // 4000x3000 photo as 1000x750.
                    options.inSampleSize = ImageUtils.calculateInSampleSize(options.outWidth,
                            options.outHeight, mPhotoView.getWidth(), mPhotoView.getHeight());
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // The first decode consumed the stream, so the real decode opens a fresh one.
                    inputStream = getContentResolver().openInputStream(inputUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // decodeStream returns null when the data is not a decodable image.
                    if (bitmap == null) {
                        Toast.makeText(getHostActivity(), "解析图片失败", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        if (orientation != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(orientation);
                            // A rotation of 90 turns a 1000x750 bitmap into 750x1000. Passing true
                            // filters the pixels while transforming.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                        }
                        mPhotoView.setPhoto(new BitmapDrawable(getResources(), bitmap));
                    }
                } catch (IOException e) {
                    AppLogger.logException(e);
                    Toast.makeText(CropAvatarActivity.this, "解析图片失败", Toast.LENGTH_SHORT).show();
                    finish();
                } catch (OutOfMemoryError e) {
                    AppLogger.logException(e);
                    Toast.makeText(CropAvatarActivity.this, "内存不足", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (mPhotoView != null) {
            mPhotoView.release();
        }
        super.onDestroy();
    }

    /**
     * The result is null on success or the exception to report. onPostExecute branches on it.
     */
    private class CropImageTask extends AsyncTask<Void, Void, Exception> {
        /**
         * Assigned in onPreExecute on the UI thread. AsyncTask runs that before doInBackground
         * reads the field.
         */
        private Bitmap croppedBitmap;

        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        @Override
        protected Exception doInBackground(Void... voids) {
            AppLogger.logDebug("CropImageTask doInBackground");
            // A missing crop becomes an error whose message lacks "GIF", so onPostExecute shows
            // the generic failure toast. Once destroyed, the task writes nothing and returns null.
            if (!destroyed && croppedBitmap == null) {
                return new IOException("no cropped image");
            }
            if (!destroyed && croppedBitmap != null) {
                try {
                    // JPEG quality 75 out of 100. A failure to open or close outputUri is returned
                    // as an error.
                    OutputStream outputStream = getContentResolver().openOutputStream(outputUri);
                    try {
                        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                    } finally {
                        // The finally block closes the stream even when compress throws.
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
        protected void onPostExecute(Exception e) {
            AppLogger.logDebug("CropImageTask onPostExecute");
            super.onPostExecute(e);
            if (!destroyed) {
                if (e == null) {
                    if (doUpload) {
                        destroyed = false;
                        // Uploading requires a file: scheme. Any other scheme shows an error and
                        // stops, and the JPEG already written stays at outputUri.
                        if (!outputUri.getScheme().equals("file")) {
                            showError("output type error");
                        } else {
                            File file = new File(outputUri.getPath());
                            PhotoUtils.uploadFileAsync(LoginManager.getInstance().getCurrentUser(), file, new PhotoUtils.UploadCallback() {
                                @Override
                                public void onSuccess(FilePickerUploadInfo info) {
                                    if (!destroyed) {
                                        // Stored before the request is sent, because
                                        // avatarListener reads it when the response arrives.
                                        avatarUrl = info.url;
                                        AvatarFormRequest d = new AvatarFormRequest(info, avatarListener, errorListener);
                                        d.setLoginUser(LoginManager.getInstance().getCurrentUser());
                                        CropAvatarActivity.this.execute(d);
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    // showError resets the button and shows a toast only when the
                                    // activity is alive and msg is non-null.
                                    showError(msg);
                                }
                            });
                        }
                    } else {
                        // Without an upload, the caller gets RESULT_OK 600 ms later and reads the
                        // JPEG from outputUri.
                        onSelectionChanged();
                        mCrop.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 600);
                    }
                } else {
                    // A message containing "GIF" gets its own toast, and every other error gets a
                    // generic one. Both branches reset the button.
                    if (e.getMessage().contains("GIF")) {
                        Toast.makeText(CropAvatarActivity.this, "不支持裁剪GIF哦~", Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    } else {
                        Toast.makeText(CropAvatarActivity.this, "裁切图片失败", Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the button and PhotoView are safe to touch
            // here.
            setLoading(true);
            croppedBitmap = mPhotoView.getCroppedBitmap();
        }

        private String avatarUrl;
        /**
         * With status "ok", a non-null avatarUrl becomes the user's avatar, and statusCert "pass"
         * is reset to "init" while any other value becomes "". The user is saved, a broadcast is
         * sent and the activity finishes. With "set avatar when cert reviewing", the message is
         * shown, statusCert becomes "init", and the change is saved and broadcast, but the
         * activity stays open. Any other status only shows the message. With no current user
         * nothing happens and the button stays loading.
         */
        private Response.Listener<ApiResponse> avatarListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse status) {
                if (!destroyed) {
                    LoginUser user = LoginManager.getInstance().getCurrentUser();
                    if (user != null) {
                        if (status.status.equals("ok")) {
                            if (avatarUrl != null) {
                                user.avatar = avatarUrl;
                                user.isDefaultAvatar = false;
                                if (user.statusCert.equals("pass")) {
                                    user.statusCert = "init";
                                } else {
                                    user.statusCert = "";
                                }
                            }
                            LoginManager.getInstance().updateUser((User) user);
                            GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
                            finishWithSuccess();
                        } else if (status.status.equals("set avatar when cert reviewing")) {
                            showError(status.message);
                            user.statusCert = "init";
                            LoginManager.getInstance().updateUser((User) user);
                            GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
                        } else {
                            showError(status.message);
                        }
                    }
                }
            }
        };

        /**
         * Shows completion on the button, then returns RESULT_OK and finishes after 600 ms.
         */
        public void finishWithSuccess() {
            if (!destroyed) {
                onSelectionChanged();
                mCrop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 600);
            }
        }


        private Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same fixed log line is written whichever request failed. The user sees the
                // text getErrorMessage builds from the VolleyError.
                AppLogger.logError("get file picker token error");
                showError(getErrorMessage(error));
            }
        };

        /**
         * The button is always reset first. A null message skips only the toast.
         */
        public void showError(String msg) {
            setLoading(false);
            if (!destroyed && msg != null) {
                Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
