/*
 * Lets the user pan and zoom a picture inside a fixed square and writes that square of the source
 * image as a JPEG to an output URI. A static start method stores an optional CropHandler in a
 * static field and launches the screen for a result. onCreate then waits for the first layout to
 * decode a downsampled, upright preview into an ImageView driven by PhotoViewAttacher, with view
 * padding framing the crop square. Tapping the crop button runs CropTask, which maps the
 * attacher's display rectangle back to source pixels, decodes only that region, rotates it and
 * saves it. Afterwards the activity either finishes with RESULT_OK or first hands off to the
 * CropHandler and waits for its callback.
 */
package com.netease.nieapp.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ImageUtils;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ImageLoaderHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 裁剪图片使用
 */
public class CropImageActivity extends BaseActivity {

    /**
     * Request code both start methods pass to startActivityForResult, so a caller can recognise
     * this screen's result.
     */
    public static final int REQUEST_CODE_CROP = 0x79;
    /**
     * Target width and height given to ImageUtils.calculateInSampleSize when decoding the cropped
     * region.
     */
    private static final int MAX_DECODE_SIZE = 640;

    /**
     * Optional hook run after the cropped file is written: requestCrop receives a callback that
     * decides whether the activity finishes, and release is called from onDestroy.
     */
    public interface CropHandler {
        void requestCrop(CropCallback callback);
        void release();
    }

    /**
     * Reply from a CropHandler: onSuccess leads to a delayed RESULT_OK finish, and onError resets
     * the crop button and shows the message when it is not null.
     */
    public interface CropCallback {
        void onSuccess();
        void onError(@Nullable String error);
    }

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.crop)
    NieCircularProgressButton mCrop;

    private Uri inputUri;
    private Uri outputUri;

    /**
     * Orientation of the source in degrees as reported by ImageUtils; the crop mapping has cases
     * for 0, 90, 180 and 270.
     */
    private int rotation = 0;
    /**
     * Side in pixels of the square crop window.
     */
    private int cropSize;
    /**
     * Raw pixel size of the source, read in the bounds-only pass before any rotation or sampling.
     */
    private int imageWidth;
    private int imageHeight;
    private PhotoViewAttacher photoAttacher;

    /**
     * Set in onDestroy and checked by the click handler, the background task and its callbacks
     * before they touch the views.
     */
    private boolean destroyed = false;

    /**
     * Static so the handler reaches the new activity; it is shared by all instances, overwritten
     * by each start call, and cleared after release in onDestroy.
     */
    public static CropHandler cropHandler = null;

    /**
     * Stores the handler (null skips the hand-off) and launches the crop screen for a result, with
     * both URIs as extras.
     */
    public static void start(FragmentActivity activity, Uri inputUri, Uri outputUri, CropHandler handler) {

        cropHandler = handler;

        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("input", inputUri);
        intent.putExtra("output", outputUri);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Same as the activity variant, except the result is delivered to the fragment.
     */
    public static void start(Fragment fragment, Uri inputUri, Uri outputUri, CropHandler handler) {

        cropHandler = handler;

        Intent intent = new Intent(fragment.getActivity(), CropImageActivity.class);
        intent.putExtra("input", inputUri);
        intent.putExtra("output", outputUri);
        fragment.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);

        // Empties the image loader cache and requests a collection to free memory before large
        // bitmaps are decoded.
        ImageLoaderHelper.getInstance().clearCache();
        System.gc();

        setupToolbar(mToolbar, getString(R.string.move_and_zoom));
        inputUri = getIntent().getParcelableExtra("input");
        outputUri = getIntent().getParcelableExtra("output");

        // Below API 10 the input file is copied unchanged to the output in 1 KB chunks, output
        // closed before input, and finish is requested; the crop task relies on
        // BitmapRegionDecoder, which is annotated for that API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {

            try {
                InputStream inStream = new FileInputStream(inputUri.getPath());
                try {
                    OutputStream outStream = new FileOutputStream(outputUri.getPath());
                    try {
                        byte[] buffer = new byte[1024];
                        int read;
                        while((read = inStream.read(buffer)) > 0){
                            outStream.write(buffer, 0, read);
                        }
                    } finally {
                        outStream.close();
                    }
                } finally {
                    inStream.close();
                }

                setResult(RESULT_OK);
                finish();

            } catch (IOException e) {

                AppLogger.logException(e);
                finish();
            }
        }

        // The dimension is a radius, so doubling it gives the square's side; a 150 px radius gives
        // a 300 px window.
        cropSize = getResources().getDimensionPixelSize(R.dimen.head_icon_crop_display_radius) * 2;
        rotation = ImageUtils.getImageOrientation(getContentResolver(), inputUri);
        photoAttacher = new PhotoViewAttacher(mImage);

        // The preview needs mImage's measured size, known only after layout, so the work runs in
        // the first global layout pass.
        mImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed at once so decoding happens a single time; the removal method was
                // renamed in API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                try {
                    // The first pass reads only the dimensions, so the returned bitmap is null;
                    // because that pass consumes the stream, a second stream is opened for the
                    // real decode.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    InputStream in = getContentResolver().openInputStream(inputUri);
                    Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
                    imageWidth = options.outWidth;
                    imageHeight = options.outHeight;
                    options.inJustDecodeBounds = false;
                    // Sample size is chosen by ImageUtils from the raw size and the view's
                    // measured size.
                    options.inSampleSize = ImageUtils.calculateInSampleSize(imageWidth, imageHeight, mImage.getWidth(), mImage.getHeight());
                    in.close();

                    in = getContentResolver().openInputStream(inputUri);
                    bmp = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    // A null result means the format could not be decoded; it goes down the
                    // IOException path, which only logs.
                    if (bmp == null) {
                        throw new IOException("Unable to decode " + inputUri);
                    }

                    // Turns the preview upright so the screen matches how CropTask later rotates
                    // the cut region.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                                matrix, true);
                    }

                    // Pads the view so its content area is a cropSize square, centred horizontally
                    // and raised by the bottom overlay padding; width 1080, height 1600, bottom
                    // padding 200 and cropSize 600 give sides 240, top 400 and bottom 600, leaving
                    // 600 × 600 inside.
                    int leftCircle = (mImage.getWidth() - cropSize) / 2;
                    int topCircle = (mImage.getHeight() - getResources().getDimensionPixelSize(R.dimen.crop_overlay_padding_bottom) - cropSize) / 2;
                    int bottomCircle = topCircle + getResources().getDimensionPixelSize(R.dimen.crop_overlay_padding_bottom);
                    mImage.setPadding(leftCircle, topCircle, leftCircle, bottomCircle);

                    // Minimum scale is the ratio of long side to short side, so at minimum zoom
                    // the short side fills the square; 1200 × 800 gives 1.5.
                    int bitmapWidth = bmp.getWidth();
                    int bitmapHeight = bmp.getHeight();
                    float targetScale;
                    if (bitmapWidth > bitmapHeight) {
                        targetScale = (float) bitmapWidth / (float) bitmapHeight;
                    } else {
                        targetScale = (float) bitmapHeight / (float) bitmapWidth;
                    }
                    // When the ratio reaches the current medium scale, medium becomes twice the
                    // ratio and, if that reaches the maximum, maximum becomes four times it, so
                    // the three zoom levels stay in rising order.
                    if (targetScale >= photoAttacher.getMediumScale()) {
                        if (targetScale * 2 >= photoAttacher.getMaximumScale()) {
                            photoAttacher.setMaximumScale(targetScale * 4);
                        }
                        photoAttacher.setMediumScale(targetScale * 2);
                    }
                    photoAttacher.setMinimumScale(targetScale);

                    // The attacher must see the new drawable and padding before the scale is set;
                    // the view then opens at minimum zoom without animation.
                    mImage.setImageBitmap(bmp);
                    photoAttacher.update();
                    photoAttacher.setScale(photoAttacher.getMinimumScale(), false);
                } catch (IOException e) {

                    AppLogger.logException(e);
                } catch (OutOfMemoryError e) {

                    // Running out of memory while decoding or rotating ends the screen with a
                    // toast instead of a crash.
                    AppLogger.logException(e);
                    Toast.makeText(CropImageActivity.this, "内存不足", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }

    /**
     * Ignored once destroyed; each accepted tap starts a new CropTask.
     */
    @OnClick(R.id.crop)
    void onCropClick() {
        if (!destroyed) {
            new CropTask().execute();
        }
    }

    /**
     * true puts the button in indeterminate mode at progress 1 while the task runs; false returns
     * it to progress 0 for another try.
     */
    private void showCropProgress(boolean max) {
        if (!destroyed) {
            if (max) {
                mCrop.setIndeterminateProgressMode(true);
                mCrop.setProgress(1);
            } else {
                mCrop.setIndeterminateProgressMode(false);
                mCrop.setProgress(0);
            }
        }
    }

    /**
     * Sets the button to progress 100 just before the 600 ms delayed finish.
     */
    private void clearExpiredState() {
        if (!destroyed) {
            mCrop.setIndeterminateProgressMode(false);
            mCrop.setProgress(100);
        }
    }

    @Override
    protected void onDestroy() {
        // Raised before superclass teardown so pending task steps and callbacks see it.
        destroyed = true;
        super.onDestroy();
        if (photoAttacher != null) {
            photoAttacher.cleanup();
        }
        // Releases the shared handler and clears the static field so a later screen does not reuse
        // it.
        if (cropHandler != null) {
            cropHandler.release();
            cropHandler = null;
        }
    }

    /**
     * Returns null on success or the exception that stopped the crop; onPostExecute turns that
     * into the next UI step.
     */
    private class CropTask extends AsyncTask<Void, Void, Exception> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCropProgress(true);
            AppLogger.logDebug("CropImageTask onPreExecute");
        }
        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        @Override
        protected Exception doInBackground(Void... voids) {
            AppLogger.logDebug("CropImageTask doInBackground");
            if (!destroyed) {
                InputStream input = null;
                OutputStream output = null;
                try {
                    input = getContentResolver().openInputStream(inputUri);
                    // The region decoder works on the unrotated file, so these are the file's own
                    // axes, not those of the rotated preview.
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(input, false);
                    int bitmapWidth = decoder.getWidth();
                    int bitmapHeight = decoder.getHeight();

                    // Zoom relative to the minimum sets how much of the short side is kept: a 1200
                    // × 800 source at twice the minimum gives a 400 px square.
                    float currentScale = photoAttacher.getScale();
                    float originalScale = photoAttacher.getMinimumScale();
                    float scale = currentScale / originalScale;
                    float size;
                    if (bitmapWidth > bitmapHeight) {
                        size = (float) bitmapHeight / scale;
                    } else {
                        size = (float) bitmapWidth / scale;
                    }
                    // The negative left or top of the display rect, divided by its width or
                    // height, is taken as the fraction of the preview lying before the crop window
                    // and scaled to source pixels; at rotation 0, left −300 on a 2400-wide rect of
                    // a 1200-wide source gives region.left 150.
                    Rect region = new Rect();
                    RectF displayRect = photoAttacher.getDisplayRect();

                    float width = displayRect.right - displayRect.left;
                    float height = displayRect.bottom - displayRect.top;
                    // Other angles swap or mirror axes because the preview was rotated but the
                    // file was not: at 90 the vertical offset gives the file's left edge and the
                    // horizontal one is measured back from its bottom, and at 180 both are
                    // measured from the far edges.
                    switch (rotation) {
                        case 0:
                            region.left = (int) (-displayRect.left / width * bitmapWidth);
                            region.top = (int) (-displayRect.top / height * bitmapHeight);
                            region.right = (int) (region.left + size);
                            region.bottom = (int) (region.top + size);
                            break;
                        case 90:
                            region.left = (int) (-displayRect.top / height * bitmapWidth);
                            region.bottom = (int) (bitmapHeight + displayRect.left / width * bitmapHeight);
                            region.right = (int) (region.left + size);
                            region.top = (int) (region.bottom - size);
                            break;
                        case 180:
                            region.right = (int) (bitmapWidth + displayRect.left / width * bitmapWidth);
                            region.bottom = (int) (bitmapHeight + displayRect.top / height * bitmapHeight);
                            region.left = (int) (region.right - size);
                            region.top = (int) (region.bottom - size);
                            break;
                        case 270:
                            region.right = (int) (bitmapWidth + displayRect.top / height * bitmapWidth);
                            region.top = (int) (-displayRect.left / width * bitmapHeight);
                            region.left = (int) (region.right - size);
                            region.bottom = (int) (region.top + size);
                            break;
                        default:
                            break;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Sample size comes from the whole source against 640 × 640, not from the
                    // region.
                    options.inSampleSize = ImageUtils.calculateInSampleSize(bitmapWidth, bitmapHeight, MAX_DECODE_SIZE, MAX_DECODE_SIZE);
                    Bitmap bmp;
                    try {
                        bmp = decoder.decodeRegion(region, options);
                    } catch (RuntimeException exception) {
                        AppLogger.logException(exception);
                        return exception;
                    } finally {
                        // Recycled in finally so decoder memory is freed whether decoding
                        // succeeded or threw.
                        decoder.recycle();
                    }

                    if (bmp != null) {
                        // Rotation is applied again so the saved square matches the orientation
                        // the user saw, and it is written as JPEG at quality 75.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                                matrix, true);

                        output = getContentResolver().openOutputStream(outputUri);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 75, output);
                        bmp.recycle();
                    } else {
                        return new IOException("decodeRegion returned null");
                    }

                }catch (IOException e) {

                    AppLogger.logException(e);
                    return e;
                } finally {
                    // Both streams are closed here on every exit path; a close failure is only
                    // logged and does not change the returned result.
                    try {
                        if (input != null) {
                            input.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException e) {

                        AppLogger.logException(e);
                    }
                }
            }
            // Null means success; when destroyed, no work is done, and onPostExecute ignores the
            // result because it checks the flag too.
            return null;
        }

        @Override
        protected void onPostExecute(final Exception exception) {
            AppLogger.logDebug("CorpImageTask onPostExecute");
            super.onPostExecute(exception);
            // Without a handler, the screen finishes after a 600 ms pause on the button; with one,
            // the decision passes to requestCrop and its callback.
            if (!destroyed) {
                if (exception == null) {
                    if (cropHandler == null) {
                        clearExpiredState();
                        mCrop.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 600L);
                    } else {
                        cropHandler.requestCrop(new CropCallback() {
                            @Override
                            public void onSuccess() {
                                if (!destroyed) {
                                    clearExpiredState();
                                    mCrop.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }, 600L);
                                }
                            }

                            @Override
                            public void onError(@Nullable String message) {
                                // The button is reset before the destroyed check; the message
                                // toast only appears while the screen is alive.
                                showCropProgress(false);
                                if (!destroyed) {
                                    if(message != null) {
                                        Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                } else if (exception.getMessage().contains("GIF")) {
                    // A failure whose message mentions GIF gets its own toast; any other error
                    // gets a generic failure toast, and both reset the button.
                    Toast.makeText(CropImageActivity.this, "不支持裁剪GIF哦~", Toast.LENGTH_SHORT).show();
                    showCropProgress(false);
                } else {
                    Toast.makeText(CropImageActivity.this, "裁切图片失败", Toast.LENGTH_SHORT).show();
                    showCropProgress(false);
                }
            }
        }
    }

}
