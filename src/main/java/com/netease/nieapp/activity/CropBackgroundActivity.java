/*
 * Shows a source image in a zoomable view and limits the zoom so that a fixed-ratio window is
 * always covered. On a crop click, it decodes the matching region of the full-resolution source on
 * a background thread, rotates it upright and writes it as a JPEG to the output URI. Callers
 * launch it through the static start methods, which hand over an optional callback through a
 * static field. The one-shot layout listener in onCreate must run before any crop, because it sets
 * the minimum scale that the crop math divides by. The destroyed flag keeps async work from
 * touching the UI after onDestroy.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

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

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import android.support.annotation.Nullable;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.util.ImageUtils;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ImageLoaderHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CropBackgroundActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.crop)
    NieCircularProgressButton mCrop;

    /**
     * This is the width-to-height ratio of the crop window. The 700 by 624 target below has the
     * same ratio (700 / 624 ≈ 1.1218).
     */
    private static final float ASPECT_RATIO = 1.1217948f;
    /**
     * This size is passed with the full source size to calculateInSampleSize when the region is
     * decoded.
     */
    private static final int TARGET_WIDTH = 700;
    private static final int TARGET_HEIGHT = 624;

    /**
     * Both start overloads use this request code, so the caller's onActivityResult can match the
     * result on it.
     */
    public static final int REQUEST_CODE_CROP = 121;


    /**
     * The callback goes into the shared static field before launch, and any earlier one is
     * replaced. The two extras are read back in onCreate under the same keys.
     */
    public static void start(FragmentActivity activity, Uri sourceUri, Uri outputUri, CropCallback cropCallback) {
        CropBackgroundActivity.cropCallback = cropCallback;
        Intent intent = new Intent(activity, CropBackgroundActivity.class);
        intent.putExtra(StringDecoder.decode(""), sourceUri);
        intent.putExtra(StringDecoder.decode(""), outputUri);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * This works like the activity overload, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, Uri sourceUri, Uri outputUri, CropCallback cropCallback) {
        CropBackgroundActivity.cropCallback = cropCallback;
        Intent intent = new Intent(fragment.getActivity(), CropBackgroundActivity.class);
        intent.putExtra(StringDecoder.decode(""), sourceUri);
        intent.putExtra(StringDecoder.decode(""), outputUri);
        fragment.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    private Uri sourceUri;
    private Uri outputUri;
    private PhotoViewAttacher attacher;
    /**
     * Set once in onCreate from the source's orientation. The crop switch handles only 0, 90, 180
     * and 270; any other value leaves the region rect empty.
     */
    private int rotationDegrees = 0;
    private int imageWidth;
    private int imageHeight;

    /**
     * Set first thing in onDestroy. The click handler, the crop task and both progress helpers
     * check it before acting.
     */
    private boolean destroyed = false;
    /**
     * The field is static so start() can pass the callback before an instance exists. onDestroy
     * clears it.
     */
    public static CropCallback cropCallback = null;

    /**
     * Lets the caller do its own work after the file is written. The activity stays open until the
     * caller reports back through the listener.
     */
    public interface CropCallback {
        void onCropComplete(CropResultListener listener);

        void cancel();
    }

    public interface CropResultListener {
        void onSuccess();

        void onError(@Nullable String message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_background);
        ButterKnife.bind(this);

        // The image loader cache is cleared and a GC is requested to free memory before a possibly
        // large bitmap is decoded.
        ImageLoaderHelper.getInstance().clearCache();
        System.gc();

        setupToolbar(mToolbar, getString(R.string.move_and_zoom));

        sourceUri = (Uri) getIntent().getParcelableExtra(StringDecoder.decode(""));
        outputUri = (Uri) getIntent().getParcelableExtra(StringDecoder.decode(""));

        //skip crop if API Level < 10
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            // BitmapRegionDecoder, used by the crop task, needs API 10, so older devices get a
            // byte-for-byte copy of the source file at the output path instead.
            InputStream inputStream;
            OutputStream fileOutputStream;
            try {
                inputStream = new FileInputStream(sourceUri.getPath());
                fileOutputStream = new FileOutputStream(outputUri.getPath());
                byte buf[] = new byte[1024];
                int len;
                // The loop ends when read returns -1 at end of stream, or 0.
                while ((len = inputStream.read(buf)) > 0)
                    fileOutputStream.write(buf, 0, len);
                inputStream.close();
                fileOutputStream.close();

                setResult(RESULT_OK);
                finish();
            } catch (IOException e) {
                AppLogger.logException(e);
            }
        }

        // The orientation is used twice: to rotate the preview, and to map the on-screen position
        // back into unrotated source pixels.
        rotationDegrees = ImageUtils.getImageOrientation(getContentResolver(), sourceUri);
        AppLogger.logDebug(StringDecoder.decode("") + rotationDegrees);

        attacher = new PhotoViewAttacher(mImage);

        // The view's size is only known after layout. The listener removes itself first, so its
        // body runs once.
        mImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions only have the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    mImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                try {
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // The first pass fills in only the bounds, with no pixel allocation. The
                    // stream it used is spent, so the full decode opens a new one.
                    option.inJustDecodeBounds = true;
                    InputStream inputStream = getContentResolver().openInputStream(sourceUri);
                    BitmapFactory.decodeStream(inputStream, null, option);
                    imageWidth = option.outWidth;
                    imageHeight = option.outHeight;
                    option.inJustDecodeBounds = false;
                    // The sample size is picked from the full image size against the view size, so
                    // the preview bitmap is only about as large as the view needs.
                    option.inSampleSize = ImageUtils.calculateInSampleSize(
                            imageWidth,
                            imageHeight,
                            mImage.getWidth(),
                            mImage.getHeight());
                    inputStream.close();

                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(sourceUri), null, option);

                    // decodeStream returns null when the data can't be decoded as an image.
                    if (bitmap == null) {
                        Toast.makeText(getHostActivity(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Only the preview is rotated here. The crop task decodes unrotated source
                        // pixels and rotates the result afterwards.
                        if (rotationDegrees != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotationDegrees);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                        // The crop window spans the full view width with a height of width /
                        // ratio. The leftover height, minus the bottom overlay, is split equally
                        // above and below it. Example: a view 1080 wide and 1600 high with a 200
                        // px overlay gives a crop height of 962, a top padding of 219 and a bottom
                        // padding of 419.
                        int cropHeight = (int) ((float) mImage.getWidth() / ASPECT_RATIO);
                        int paddingVertical = (mImage.getHeight() - getResources().getDimensionPixelSize(R.dimen.crop_overlay_padding_bottom) - cropHeight) / 2;
                        mImage.setPadding(0, paddingVertical, 0, paddingVertical + getResources().getDimensionPixelSize(R.dimen.crop_overlay_padding_bottom));

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // This is the zoom over the attacher's fitted size at which the image
                        // fills the window. Example: a 4000×3000 bitmap fitted to 1080×810 gives
                        // 4000 / (3000 × 1.1218) ≈ 1.19, and 810 × 1.19 ≈ 962. A 3000×4000 bitmap
                        // gives 4000 / 3000 × 1.1218 ≈ 1.50.
                        float newMinScale;
                        if (width > height)
                            newMinScale = width / (height * ASPECT_RATIO);
                        else
                            newMinScale = (float) height / (float) width * ASPECT_RATIO;

                        // Medium and maximum are raised before the minimum is set, because the
                        // attacher checks that minimum < medium < maximum.
                        if (newMinScale >= attacher.getMediumScale()) {
                            if (2 * newMinScale >= attacher.getMaximumScale()) {
                                attacher.setMaximumScale(4 * newMinScale);
                            }
                            attacher.setMediumScale(2 * newMinScale);
                        }
                        attacher.setMinimumScale(newMinScale);

                        // update() rebuilds the display matrix for the new bitmap and padding. The
                        // view then snaps to the minimum scale with no animation.
                        mImage.setImageBitmap(bitmap);
                        attacher.update();
                        attacher.setScale(attacher.getMinimumScale(), false);
                    }
                } catch (IOException e) {
                    AppLogger.logException(e);
                } catch (OutOfMemoryError e) {
                    // A very large source can exhaust memory while it is decoded or rotated. The
                    // screen is closed, with a toast, rather than left without an image.
                    AppLogger.logException(e);
                    Toast.makeText(getHostActivity(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * The bound listener calls this method. No task is started once the activity is destroyed.
     */
    @OnClick(R.id.crop)
    void onCropClick() {
        if (!destroyed)
            new CropTask().execute();
    }

    /**
     * Returns null on success, or the exception that stopped the crop, which onPostExecute turns
     * into UI feedback on the main thread.
     */
    private class CropTask extends AsyncTask<Void, Void, Exception> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
            AppLogger.logDebug(StringDecoder.decode(""));
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        @Override
        protected Exception doInBackground(Void... params) {
            AppLogger.logDebug(StringDecoder.decode(""));
            if (!destroyed) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(sourceUri);
                    BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
                    int w = regionDecoder.getWidth();
                    int h = regionDecoder.getHeight();

                    // wh is the zoom over the minimum. The region spans the source's short side
                    // divided by wh. Example: a 4000×3000 source at twice the minimum gives
                    // newHeight 1500 and newWidth ≈ 1683.
                    float wh = attacher.getScale() / attacher.getMinimumScale();
                    float newWidth, newHeight;
                    if (w > h) {
                        newHeight = h / wh;
                        newWidth = newHeight * ASPECT_RATIO;
                    } else {
                        newWidth = w / wh;
                        newHeight = newWidth / ASPECT_RATIO;
                    }

                    Rect rect = new Rect();
                    // The display rect is the bitmap's on-screen bounds. -left / displayed width
                    // is the fraction scrolled past the left edge. Example: a 2160-wide display at
                    // left -540 gives 0.25, which is 1000 in a 4000-wide source.
                    RectF rectF = attacher.getDisplayRect();
                    float displayRectWidth = rectF.right - rectF.left;
                    float displayRectHeight = rectF.bottom - rectF.top;
                    // For a rotated preview the screen axes map to swapped or mirrored source
                    // axes. At 90 degrees, for example, the top offset gives the source left, and
                    // the left offset is measured up from the source bottom.
                    switch (rotationDegrees) {
                        case 0:
                            rect.left = (int) (-rectF.left / displayRectWidth * w);
                            rect.top = (int) (-rectF.top / displayRectHeight * h);
                            rect.right = (int) (rect.left + newWidth);
                            rect.bottom = (int) (rect.top + newHeight);
                            break;
                        case 90:
                            rect.left = (int) (-rectF.top / displayRectHeight * w);
                            rect.bottom = (int) (h + rectF.left / displayRectWidth * h);
                            rect.right = (int) (rect.left + newWidth);
                            rect.top = (int) (rect.bottom - newHeight);
                            break;
                        case 180:
                            rect.right = (int) (w + rectF.left / displayRectWidth * w);
                            rect.bottom = (int) (h + rectF.top / displayRectHeight * h);
                            rect.left = (int) (rect.right - newWidth);
                            rect.top = (int) (rect.bottom - newHeight);
                            break;
                        case 270:
                            rect.right = (int) (w + rectF.top / displayRectHeight * w);
                            rect.top = (int) (-rectF.left / displayRectWidth * h);
                            rect.left = (int) (rect.right - newWidth);
                            rect.bottom = (int) (rect.top + newHeight);
                            break;
                    }

                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // The sample size comes from the whole source size rather than the region
                    // size.
                    option.inSampleSize = ImageUtils.calculateInSampleSize(w, h, TARGET_WIDTH, TARGET_HEIGHT);
                    Bitmap bitmap;
                    try {
                        bitmap = regionDecoder.decodeRegion(rect, option);
                    } catch (RuntimeException e) {
                        AppLogger.logException(e);
                        return e;
                    }

                    if (bitmap != null) {
                        Matrix matrix = new Matrix();
                        // Rotation is applied after decoding so the JPEG is saved upright, at
                        // quality 75. recycle then frees the bitmap's pixels.
                        matrix.postRotate(rotationDegrees);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        outputStream = getContentResolver().openOutputStream(outputUri);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                        bitmap.recycle();
                    }
                } catch (IOException e) {
                    AppLogger.logException(e);
                    return e;
                } finally {
                    // The finally block runs on every path out of the try, including the early
                    // returns, so both streams are closed.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (outputStream != null)
                            outputStream.close();
                    } catch (IOException e) {
                        AppLogger.logException(e);
                    }
                }
            }

            // Null is returned when the activity was already destroyed or the decoder produced no
            // bitmap.
            return null;
        }


        @Override
        protected void onPostExecute(Exception e) {
            AppLogger.logDebug(StringDecoder.decode(""));
            super.onPostExecute(e);

            // Any exception leads to a toast and a reset button. Which of the two messages shows
            // depends on the exception's message text.
            if (!destroyed) {
                if (e == null) {
                    // With no callback, the button is shown complete and held for 600 ms, then
                    // RESULT_OK is set and the activity finishes.
                    if (cropCallback == null) {
                        completeProgress();
                        mCrop.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 600);
                    } else {
                        // With a callback, the activity waits for the listener. onSuccess mirrors
                        // the direct path, and onError resets the button and shows the message if
                        // one is given.
                        cropCallback.onCropComplete(new CropResultListener() {
                            @Override
                            public void onSuccess() {
                                if (!destroyed) {
                                    completeProgress();
                                    mCrop.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }, 600);
                                }
                            }

                            @Override
                            public void onError(@Nullable String message) {
                                showProgress(false);
                                if (!destroyed && message != null)
                                    Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else if (e.getMessage().contains(StringDecoder.decode(""))) {
                    Toast.makeText(getHostActivity(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    showProgress(false);
                } else {
                    Toast.makeText(getHostActivity(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    showProgress(false);
                }
            }
        }
    }

    /**
     * true puts the button in indeterminate mode at progress 1; false turns that mode off and sets
     * progress to 0.
     */
    private void showProgress(boolean indeterminate) {
        if (!destroyed) {
            if (indeterminate) {
                mCrop.setIndeterminateProgressMode(true);
                mCrop.setProgress(1);
            } else {
                mCrop.setIndeterminateProgressMode(false);
                mCrop.setProgress(0);
            }
        }
    }

    /**
     * Progress 100 with indeterminate mode off marks the button as done before the activity
     * closes.
     */
    private void completeProgress() {
        if (!destroyed) {
            mCrop.setIndeterminateProgressMode(false);
            mCrop.setProgress(100);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before anything else, so async callbacks that arrive later see it.
        // cancel runs on every destroy while a callback is set, even after a successful finish,
        // and clearing the static field keeps the callback from reaching a later launch.
        destroyed = true;
        super.onDestroy();
        if (attacher != null)
            attacher.cleanup();
        if (cropCallback != null) {
            cropCallback.cancel();
            cropCallback = null;
        }
    }
}
