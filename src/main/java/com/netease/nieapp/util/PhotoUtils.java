/*
 * Prepares picked photos for upload and sends them. compressImage reads an image through a content
 * URI, scales it so its longer side is 1280 pixels, applies the rotation reported by ImageUtils
 * and writes a JPEG. uploadFile waits for an upload token and then streams a file to the uploader,
 * collecting the returned URL, body and signature. Failures in both are wrapped in exceptions that
 * carry an integer code, and CompressTask and UploadTask map those codes to callback methods in
 * onPostExecute. Helpers create photo files under a "photos" directory and reuse a cached bitmap
 * as a thumbnail.
 */
package com.netease.nieapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.netease.nieapp.R;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.TokenResponse;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.upload.UploadListener;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;

public class PhotoUtils {

    /**
     * Target length of the longer side. The shorter side is scaled in proportion, so images
     * smaller than this are enlarged as well.
     */
    private static final int MAX_LEN_SIDE = 1280;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Receives the outcome of CompressTask. The default hooks turn CompressException codes 0, 1
     * and 2 into onError with a code and a fixed message. A subclass may override a single hook to
     * handle that case differently.
     */
    public static abstract class CompressCallback {
        public abstract void onError(int code, String msg);

        public void onDecodeError() {
            onError(2, "图片无法识别，请重试或重新选择");
        }

        public void onWriteError() {
            onError(0, "无法读取/保存所选的文件");
        }

        public void onOutOfMemory() {
            onError(1, "内存不足，请稍后再试");
        }

        public abstract void onSuccess();

    }

    /**
     * The default hooks turn UploadException codes 0 to 4 into onError calls. onProgress does
     * nothing by default, so only subclasses that want progress need to override it.
     */
    public static abstract class UploadCallback implements ProgressListener {
        public abstract void onError(int code, String msg);

        public void onFileReadError() {
            onError(4, "文件读取失败，请重试或重传");
        }

        public void onFormatError() {
            onError(3, NieApplication.getInstance().getResources().getString(R.string.network_error__data_format_error));
        }

        public void onNetworkError() {
            // Whether the device is online is checked when the callback runs, not when the request
            // failed. This separates a timeout (code 2) from having no network (code 1).
            if (NetworkUtils.isOnline()) {
                onError(2, NieApplication.getInstance().getResources().getString(R.string.network_error__network_timeout));
            } else {
                onError(1, NieApplication.getInstance().getResources().getString(R.string.network_error__no_network));
            }
        }

        public void onUploadFailure() {
            if (NetworkUtils.isOnline()) {
                onError(1, NieApplication.getInstance().getResources().getString(R.string.network_error__network_failure));
            } else {
                onError(1, NieApplication.getInstance().getResources().getString(R.string.network_error__no_network));
            }
        }

        public void onUnknownError() {
            onError(0, NieApplication.getInstance().getResources().getString(R.string.network_error__unknown));
        }

        @Override
        public void onProgress(int progress) {
        }

        public abstract void onSuccess(FilePickerUploadInfo info);
    }

    /**
     * Runs compressImage on a worker thread for one URI and destination file. A thrown
     * CompressException is kept in error and read in onPostExecute, which AsyncTask runs on the
     * main thread after doInBackground returns.
     */
    public static class CompressTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private Uri uri;
        private File file;

        private CompressException error;

        private CompressCallback callback;

        public CompressTask(Context context, Uri uri, File file, CompressCallback callback) {
            this.context = context;
            this.uri = uri;
            this.file = file;
            this.callback = callback;
        }

        protected Void compressInBackground(Void... params) {
            // compressImageAsync starts the task with no arguments, so params is empty there.
            if (params.length > 1) {
                throw new IllegalArgumentException("Not support more than one compress task in one time.");
            }
            try {
                PhotoUtils.compressImage(context, uri, file);
            } catch (CompressException e) {
                // An exception cannot pass from doInBackground to onPostExecute, so it is stored
                // here and inspected after the background step finishes.
                error = e;
            }
            return null;
        }

        protected void onCompressed(Void v) {
            if (callback != null) {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    error.printStackTrace();
                    // compressImage only throws codes 0, 1 and 2, and each one maps to one hook
                    // here.
                    if (error.getCode() == 0) {
                        callback.onWriteError();
                    } else if (error.getCode() == 1) {
                        callback.onOutOfMemory();
                    } else if (error.getCode() == 2) {
                        callback.onDecodeError();
                    }

                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return compressInBackground(params);
        }

        @Override
        protected void onPostExecute(Void v) {
            onCompressed(v);
        }
    }

    /**
     * Runs uploadFile on a worker thread. The result object or the stored UploadException is
     * handed to the callback in onPostExecute.
     */
    public static class UploadTask extends AsyncTask<Void, Void, FilePickerUploadInfo> {

        private LoginUser user;
        private File file;

        private UploadException error;

        private UploadCallback callback;

        public UploadTask(LoginUser user, File file, UploadCallback callback) {
            this.user = user;
            this.file = file;
            this.callback = callback;
        }

        protected FilePickerUploadInfo uploadInBackground(Void... params) {
            FilePickerUploadInfo uploadInfo = null;
            try {
                // Progress is forwarded straight from the uploader's listener, so
                // callback.onProgress runs on the thread that reports progress, not on the main
                // thread.
                uploadInfo = PhotoUtils.uploadFile(file, user, new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    }
                });
            } catch (UploadException e) {
                error = e;
            }
            return uploadInfo;
        }

        protected void onUploaded(FilePickerUploadInfo uploadInfo) {
            if (callback != null) {
                // uploadFile either returns a newly created info object or throws. So exactly one
                // of these branches applies.
                if (uploadInfo != null) {
                    callback.onSuccess(uploadInfo);
                } else if (error != null) {
                    error.printStackTrace();
                    if (error.getCode() == 0) {
                        callback.onUnknownError();
                    } else if (error.getCode() == 1) {
                        callback.onUploadFailure();
                    } else if (error.getCode() == 2) {
                        callback.onNetworkError();
                    } else if (error.getCode() == 3) {
                        callback.onFormatError();
                    } else if (error.getCode() == 4) {
                        callback.onFileReadError();
                    }
                }
            }
        }

        @Override
        protected FilePickerUploadInfo doInBackground(Void... params) {
            return uploadInBackground(params);
        }

        @Override
        protected void onPostExecute(FilePickerUploadInfo uploadInfo) {
            onUploaded(uploadInfo);
        }

    }

    /**
     * Used as the cause of a code 2 CompressException when neither the bounds nor the pixels of
     * the image could be decoded.
     */
    public static class DecodeException extends Exception {}

    public static class CompressException extends Exception {
        private int code;

        public CompressException(int code, Throwable cause) {
            super(cause);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static class UploadException extends Exception {
        private int code;

        public UploadException(int code, Throwable cause) {
            super(cause);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Synchronized on the class, so only one image is decoded at a time across all callers.
     * IOException becomes code 0, OutOfMemoryError becomes code 1, and a SecurityException or an
     * undecodable image becomes code 2.
     */
    public synchronized static void compressImage(Context context, Uri originUri, File destFile) throws CompressException {
        try {
            long stamp = System.currentTimeMillis();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height, without allocating pixels.
            options.inJustDecodeBounds = true;

            int error1 = 0;
            decodeBounds(context, originUri, options);
            // BitmapFactory sets outWidth and outHeight to -1 when decoding fails. The counter is
            // incremented before the check, so there are 5 attempts with 4 waits of 300 ms. The
            // throw happens after the fifth failure.
            while (options.outWidth == -1 || options.outHeight == -1) {
                if (++error1 >= 5) {
                    throw new CompressException(2, new DecodeException());
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the wait short; the retry loop continues.
                    e.printStackTrace();
                }
                decodeBounds(context, originUri, options);
            }

            // calculate new size
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int newWidth = MAX_LEN_SIDE;
            int newHeight = MAX_LEN_SIDE;
            // Example: a 4000x3000 source gives 1280 by 1280*3000/4000 = 960. A 3000x4000 source
            // gives 960x1280. Integer division truncates the shorter side.
            if (outWidth >= outHeight) {
                newHeight = MAX_LEN_SIDE * outHeight / outWidth;
            } else {
                newWidth = MAX_LEN_SIDE * outWidth / outHeight;
            }

            options.inJustDecodeBounds = false;
            // ImageUtils picks a sample factor from the source and target sizes, which lets the
            // decoder skip pixels. createScaledBitmap below then produces the exact size.
            options.inSampleSize = ImageUtils.calculateInSampleSize(outWidth, outHeight, newWidth, newHeight);

            // The stream is reopened because the bounds pass consumed and closed the earlier one.
            InputStream is = context.getContentResolver().openInputStream(originUri);
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(is, null, options);
            } finally {
                if (is != null) {
                    is.close();
                }
            }

            // decodeStream returns null when the data cannot be decoded into a bitmap.
            if (bmp == null) {
                throw new CompressException(2, new DecodeException());
            }
            // The target size comes from the unrotated dimensions and rotation is applied
            // afterwards. A 90 or 270 degree turn therefore swaps the output's width and height.
            Bitmap newBmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
            int degree = ImageUtils.getImageOrientation(context.getContentResolver(), originUri);
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.preRotate(degree);
                Bitmap rotatedBmp = Bitmap.createBitmap(newBmp, 0, 0, newBmp.getWidth(), newBmp.getHeight(), matrix, false);
                newBmp = rotatedBmp;
            }
            FileOutputStream fos = new FileOutputStream(destFile);
            // JPEG quality is 75. If compress reports failure, the bitmap is recycled and the
            // stream closed before code 0 is thrown.
            if (!newBmp.compress(Bitmap.CompressFormat.JPEG, 75, fos)) {
                newBmp.recycle();
                System.gc();
                IoUtils.closeQuietly(fos);
                throw new CompressException(0, new IOException("unknown compression error"));
            }
            newBmp.recycle();
            System.gc();
            AppLogger.logDebug("Compress spends " + (System.currentTimeMillis() - stamp) + "ms.");
            fos.close();
        } catch (IOException e) {
            throw new CompressException(0, e);
        } catch (OutOfMemoryError e) {
            throw new CompressException(1, e);
        }  catch (SecurityException e) {
            throw new CompressException(2, e);
        }

    }

    /**
     * With inJustDecodeBounds set, the decode only fills options.outWidth and options.outHeight,
     * and the stream is closed afterwards.
     */
    private static void decodeBounds(Context context, Uri originUri, BitmapFactory.Options options) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(originUri);
        BitmapFactory.decodeStream(is, null, options);
        if (is != null) {
            is.close();
        }
    }

    public static void compressImageAsync(Context context, Uri originUri, File destFile, CompressCallback callback) {
        CompressTask task = new CompressTask(context, originUri, destFile, callback);
        // SERIAL_EXECUTOR runs compress tasks one after another in the order they were submitted.
        // Uploads use the thread pool and may run in parallel.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Blocks the calling thread for up to 10 seconds waiting for the token and then for the
     * upload. UploadTask calls it from its background thread.
     */
    public static FilePickerUploadInfo uploadFile(File file, LoginUser loginUser, final ProgressListener listener) throws UploadException {
        // The future serves as both the response listener and the error listener. get therefore
        // returns the parsed TokenResponse or throws an ExecutionException that wraps the request
        // error.
        RequestFuture<TokenResponse> future = RequestFuture.newFuture();
        NieAppRequest<TokenResponse> tokenRequest = new NieAppRequest<>(Request.Method.GET, ApiUrls.Endpoints.getImageTokenUrl(), null, TokenResponse.class, future, future);
        tokenRequest.setLoginUser(loginUser);
        RequestManager.getInstance().addToQueue(tokenRequest);

        TokenResponse tokenResp = null;
        try {
            // An interrupt becomes code 0 (unknown), a request error code 1 (upload failure) and a
            // timeout code 2 (network error).
            tokenResp = future.get(10L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new UploadException(0, e);
        } catch (ExecutionException e) {
            throw new UploadException(1, e);
        } catch (TimeoutException e) {
            throw new UploadException(2, e);
        }
        // A token response that ServerResponse does not report as successful is treated as a data
        // format error, code 3.
        if (!new ServerResponse<>(tokenResp).isSuccess()) {
            throw new UploadException(3,
                    new NieAppRequest.CustomError("get token validate failed"));
        }

        try {
            // Arrays and final objects are used so the anonymous listener can write results back
            // to this method. Only err[0] is ever set, by onFailure, while info is filled by
            // onSuccess.
            final String[] err = new String[2];
            final FilePickerUploadInfo info = new FilePickerUploadInfo();
            FileInputStream fis = new FileInputStream(file);
            DefaultConfig uploader = new DefaultConfig();
            uploader.upload(null, tokenResp.token, fis, file.length(), new UploadListener() {
                @Override
                public void onProgress(int current, int total) {
                    // The 100L makes the multiplication run in long arithmetic, so large byte
                    // counts do not overflow int. Example: 512000 of 2048000 gives 25.
                    int progress = (int) (100L * current / total);
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String oFileUrl, Header[] headers, String response) {
                    info.url = oFileUrl;
                    info.auth = new FilePickerUploadInfo.Auth();
                    info.auth.body = response;
                    if (headers != null) {
                        for (Header header : headers) {
                            // The header name is compared with equals, which is case-sensitive.
                            // The first matching header wins.
                            if (header.getName().equals("X-Ntes-Signature")) {
                                info.auth.sign = header.getValue();
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String errMsg) {
                    err[0] = errMsg;
                }
            });
            fis.close();
            // A failure is seen only through a non-empty message recorded by onFailure. It is
            // reported as code 3.
            if (!TextUtils.isEmpty(err[0])) {
                throw new UploadException(3, new NieAppRequest.CustomError(err[0]));
            }
            return info;
        } catch (IOException e) {
            e.printStackTrace();
            throw new UploadException(4, e);
        }
    }

    public static void uploadFileAsync(LoginUser loginUser, File file, UploadCallback callback) {
        UploadTask task = new UploadTask(loginUser, file, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Files go in photos/subDir under the external or internal app files directory. createTempFile
     * adds its own unique part to the UUID prefix, so each call yields a new file.
     */
    public static File createTempPhotoFile(Context context, boolean useExternal,
                                           String subDir) throws IOException {
        String fileName = UUID.randomUUID().toString();
        File photoDir = useExternal ?
                new File(context.getExternalFilesDir(null), "photos") :
                new File(context.getFilesDir(), "photos");
        File eventDir = new File(photoDir, subDir);
        // mkdirs returns false when the directory already exists, so isDirectory tells an existing
        // directory apart from a real failure.
        if (!eventDir.mkdirs() && !eventDir.isDirectory()) {
            throw new IOException("mkdirs failed");
        }
        return File.createTempFile(fileName, ".jpg", eventDir);
    }

    /**
     * Returns a fresh empty file with exactly this name, replacing an existing regular file.
     * Returns null if the path is a directory or if deleting or creating the file fails.
     */
    public static File getPhotoFile(Context context, boolean useExternal, String subDir,
                                           String fileName) throws IOException {
        File photoDir = useExternal ?
                new File(context.getExternalFilesDir(null), "photos") :
                new File(context.getFilesDir(), "photos");
        File eventDir = new File(photoDir, subDir);
        if (!eventDir.mkdirs() && !eventDir.isDirectory()) {
            throw new IOException("mkdirs failed");
        }
        File file = new File(eventDir, fileName);
        if (file.exists() && !file.isFile()) {
            // not a file
            return null;
        }
        if (file.isFile()) {
            // delete
            if (!file.delete()) {
                return null;
            }
        }
        // createNewFile returns false if a file with this name appeared after the delete above.
        if (!file.createNewFile()) {
            return null;
        }
        return file;
    }

    /**
     * Loads nothing over the network. If no bitmap is cached for dumpViewingUrl at this size, the
     * one cached for viewingUrl at the same size is stored under the first key too, so both keys
     * share a single bitmap object.
     */
    public static void loadThumbnail(int width, int height, String dumpViewingUrl, String viewingUrl) {
        MemoryCache thumbnailCache = AppImageLoader.getInstance().getMemoryCache();
        ImageSize imageSize = new ImageSize(width, height);
        String thumbnailKey = MemoryCacheUtils.generateKey(dumpViewingUrl, imageSize);
        Bitmap thumbnail = thumbnailCache.get(thumbnailKey);
        if (thumbnail == null) {
            String tmpKey = MemoryCacheUtils.generateKey(viewingUrl, imageSize);
            Bitmap tmpBmp = thumbnailCache.get(tmpKey);
            if (tmpBmp != null) {
                thumbnailCache.put(thumbnailKey, tmpBmp);
            }
        }
    }
}
