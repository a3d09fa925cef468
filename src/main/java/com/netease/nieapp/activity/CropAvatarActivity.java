/*
 * Lets the user pan and zoom a picture under a fixed square window, then cuts the matching region
 * from the full source image and writes it as JPEG to a target URI. A caller launches it through
 * start with source and target URIs and an optional UploadHandler, which is kept in a static
 * field. After the first layout pass, the activity decodes a downsampled, rotation-corrected
 * preview and sets PhotoViewAttacher's zoom limits. On a click, CropTask turns the current scale
 * and display rect into a source rectangle on a background thread, decodes that region, rotates it
 * and compresses it. mDestroyed stops late async work from touching the torn-down UI.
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

import text.codec.StringDecoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CropAvatarActivity extends BaseActivity {
  /**
   * The handler reports back through this. onSuccess shows completion and finishes with RESULT_OK,
   * and onError resets the button and shows the message if there is one.
   */
  public interface UploadCallback {
    public void onSuccess();

    public void onError(@Nullable String errMessage);
  }

  /**
   * upload is called only after the cropped file has been written; cancel is called from onDestroy
   * while a handler is still set.
   */
  public interface UploadHandler {
    public void upload(UploadCallback callback);

    public void cancel();
  }


  public static final int REQUEST_CODE_CROP = 121;
  /**
   * Target edge passed with the full source size to pick the region decode's inSampleSize.
   */
  private static final int MAX_SIZE = 640;

  /**
   * This is static so the handler reaches the new activity without going through the intent; a
   * later start replaces it, and onDestroy clears it.
   */
  public static UploadHandler sUploadHandler = null;

  /**
   * The handler is stored before launching, and both URIs go into extras that onCreate reads back.
   */
  public static void start(FragmentActivity activity, Uri sourceUri, Uri targetUri, UploadHandler uploadHandler) {
    sUploadHandler = uploadHandler;
    Intent intent = new Intent(activity, CropAvatarActivity.class);
    intent.putExtra(StringDecoder.decode(""), sourceUri);
    intent.putExtra(StringDecoder.decode(""), targetUri);
    activity.startActivityForResult(intent, REQUEST_CODE_CROP);
  }

  /**
   * Same as above, but the result is delivered to the fragment.
   */
  public static void start(Fragment fragment, Uri sourceUri, Uri targetUri, UploadHandler uploadHandler) {
    sUploadHandler = uploadHandler;
    Intent intent = new Intent(fragment.getActivity(), CropAvatarActivity.class);
    intent.putExtra(StringDecoder.decode(""), sourceUri);
    intent.putExtra(StringDecoder.decode(""), targetUri);
    fragment.startActivityForResult(intent, REQUEST_CODE_CROP);
  }



  @Bind(R.id.toolbar)
  ToolbarView mToolbar;

  @Bind(R.id.image)
  ImageView mImage;

  @Bind(R.id.crop)
  NieCircularProgressButton mCrop;



  private Uri mSourceUri;
  private Uri mTargetUri;
  private PhotoViewAttacher mPhotoAttacher;
  /**
   * Edge of the square crop window in pixels, equal to twice the display radius dimension.
   */
  private int mCropSize;
  private int mImageWidth;
  private int mImageHeight;
  /**
   * Orientation in degrees, used both to turn the preview and to map the crop back; CropTask
   * handles 0, 90, 180 and 270.
   */
  private int mRotation = 0;
  /**
   * Set first thing in onDestroy and checked by every UI-touching path.
   */
  private boolean mDestroyed = false;




  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_crop_avatar);

    ButterKnife.bind(this);

    // The cache is cleared and a collection requested ahead of the preview decode, which handles
    // OutOfMemoryError below.
    ImageLoaderHelper.getInstance().clearCache();
    System.gc();

    setupToolbar(mToolbar, getString(R.string.move_and_zoom));

    mSourceUri = getIntent().getParcelableExtra(StringDecoder.decode(""));
    mTargetUri = getIntent().getParcelableExtra(StringDecoder.decode(""));

    // BitmapRegionDecoder needs API 10 (GINGERBREAD_MR1), so older platforms skip cropping.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
      try {
        // On old platforms the source image is copied to the target unchanged
        InputStream is = new FileInputStream(mSourceUri.getPath());
        OutputStream os = new FileOutputStream(mTargetUri.getPath());

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = is.read(buffer)) > 0) {
          os.write(buffer, 0, length);
        }
        is.close();
        os.close();

        setResult(RESULT_OK);
        finish();
      } catch (IOException e) {
        AppLogger.logException(e);
      }
    }

    mCropSize = getResources().getDimensionPixelSize(R.dimen.head_icon_crop_display_radius) * 2;

    mRotation = ImageUtils.getImageOrientation(getContentResolver(), mSourceUri);

    mPhotoAttacher = new PhotoViewAttacher(mImage);

    // The view's width and height are zero until layout, so decoding waits for the first global
    // layout; removing the listener first makes it run once, and the older removal name is used
    // before API 16.
    mImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          mImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          mImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        try {
          // Two passes: a bounds-only decode gives the full size, then a sampled decode on a
          // reopened stream, because the first pass consumed the old one.
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = true;
          InputStream is = getContentResolver().openInputStream(mSourceUri);
          BitmapFactory.decodeStream(is, null, options);
          mImageWidth = options.outWidth;
          mImageHeight = options.outHeight;


          options.inJustDecodeBounds = false;
          options.inSampleSize = ImageUtils.calculateInSampleSize(mImageWidth, mImageHeight, mImage.getWidth(), mImage.getHeight());
          is.close();
          is = getContentResolver().openInputStream(mSourceUri);
          Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

          if (bitmap != null) {
            // The preview is rotated here, while CropTask decodes the region unrotated and rotates
            // it afterwards.
            if (mRotation != 0) {
              Matrix matrix = new Matrix();
              matrix.postRotate(mRotation);
              bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // The padding centres a crop-sized square within the area above the bottom overlay.
            // For example, with a view of 1080x1600, a crop of 600 and a bottom inset of 200, the
            // sides get 240 each, the top gets (1600-200-600)/2 = 400 and the bottom gets 600.
            int padding = (mImage.getWidth() - mCropSize) / 2;
            int paddingVertical = (mImage.getHeight() - getResources().getDimensionPixelSize(R.dimen.crop_overlay_padding_bottom) - mCropSize) / 2;
            int paddingTop = paddingVertical;
            int paddingBottom = paddingVertical + getResources().getDimensionPixelSize(R.dimen.crop_overlay_padding_bottom);
            mImage.setPadding(padding, paddingTop, padding, paddingBottom);

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // The long side over the short side, e.g. 1.5 for 1200x800; at this zoom the fitted
            // image's short side spans the crop square.
            float minScale;
            if (bitmapWidth > bitmapHeight) {
              minScale = (float) bitmapWidth / (float) bitmapHeight;
            } else {
              minScale = (float) bitmapHeight / (float) bitmapWidth;
            }

            // Maximum is raised before medium and minimum is set last, so minimum ≤ medium ≤
            // maximum holds at each step. For example, minScale 3 makes medium 6, and maximum
            // becomes 12 if it was 6 or less.
            if (minScale >= mPhotoAttacher.getMediumScale()) {
              if (minScale * 2 >= mPhotoAttacher.getMaximumScale()) {
                mPhotoAttacher.setMaximumScale(minScale * 4);
              }
              mPhotoAttacher.setMediumScale(minScale * 2);
            }

            mPhotoAttacher.setMinimumScale(minScale);

            mImage.setImageBitmap(bitmap);

            // update recomputes the attacher's matrix for the new bitmap, and the view then starts
            // at the smallest zoom with no animation.
            mPhotoAttacher.update();
            mPhotoAttacher.setScale(mPhotoAttacher.getMinimumScale(), false);
          } else {
            Toast.makeText(getHostActivity(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            finish();
          }

        } catch (IOException e) {
          AppLogger.logException(e);
        } catch (OutOfMemoryError outOfMemoryError) {
          AppLogger.logException(outOfMemoryError);
          Toast.makeText(CropAvatarActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
          finish();
        }
      }
    });
  }

  /**
   * Bound by ButterKnife; the crop work runs off the main thread in CropTask.
   */
  @OnClick(R.id.crop)
  void onCropClick() {
    if (mDestroyed) {
      return;
    }

    new CropTask().execute();
  }

  /**
   * Loading puts the button in indeterminate mode at progress 1; clearing it turns that mode off
   * and sets progress 0.
   */
  private void setLoading(boolean loading) {
    if (mDestroyed) {
      return;
    }

    if (loading) {
      mCrop.setIndeterminateProgressMode(true);
      mCrop.setProgress(1);
    } else {
      mCrop.setIndeterminateProgressMode(false);
      mCrop.setProgress(0);
    }
  }

  /**
   * Progress 100 is the completed state, shown just before the delayed finish.
   */
  private void showComplete() {
    if (mDestroyed) {
      return;
    }

    mCrop.setIndeterminateProgressMode(false);
    mCrop.setProgress(100);
  }

  /**
   * The flag is raised before teardown, so callbacks arriving during it return early; a pending
   * upload is cancelled and the static reference dropped.
   */
  @Override
  protected void onDestroy() {
    mDestroyed = true;
    super.onDestroy();
    if (mPhotoAttacher != null) {
      mPhotoAttacher.cleanup();
    }
    if (sUploadHandler != null) {
      sUploadHandler.cancel();
      sUploadHandler = null;
    }
  }

  /**
   * Returns null on success, or when destroyed, and returns the caught exception on failure;
   * onPostExecute branches on that.
   */
  private class CropTask extends AsyncTask<Void, Void, Exception> {
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    @Override
    protected Exception doInBackground(Void... voids) {
      AppLogger.logDebug(StringDecoder.decode(""));

      if (mDestroyed) {
        return null;
      }

      InputStream inputStream = null;
      OutputStream outputStream = null;

      try {
        inputStream = getContentResolver().openInputStream(mSourceUri);

        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputStream, false);

        int w = decoder.getWidth();
        int h = decoder.getHeight();

        // Zoom relative to the minimum divides the short side. For example, 3000x2000 at minimum
        // zoom gives cropSize 2000, and at twice that zoom it gives a 1000-pixel square.
        float sampledScale = (mPhotoAttacher.getScale() / mPhotoAttacher.getMinimumScale());
        float cropSize;
        if (w > h) {
          cropSize = h / sampledScale;
        } else {
          cropSize = w / sampledScale;
        }

        // Map the visible area back to source image coordinates for the image's rotation
        Rect bounds = new Rect();
        // The display rect is measured from the padded content origin, the crop square's corner,
        // so -left/width is the fraction of the image lying left of the window. For rotation 0, w
        // = 3000, a display width of 1200 and left = -300 give bounds.left = 750. For 90 and 270
        // the view axes swap onto the source, and edges measured from the far side start at right
        // or bottom, then subtract cropSize.
        RectF displayRect = mPhotoAttacher.getDisplayRect();
        float displayWidth = displayRect.right - displayRect.left;
        float displayHeight = displayRect.bottom - displayRect.top;
        switch (mRotation) {
        case 0:
          bounds.left = (int) (-displayRect.left / displayWidth * w);
          bounds.top = (int) (-displayRect.top / displayHeight * h);
          bounds.right = (int) (bounds.left + cropSize);
          bounds.bottom = (int) (bounds.top + cropSize);
          break;
        case 90:
          bounds.left = (int) (-displayRect.top / displayHeight * w);
          bounds.bottom = (int) (h + (displayRect.left / displayWidth * h));
          bounds.right = (int) (bounds.left + cropSize);
          bounds.top = (int) (bounds.bottom - cropSize);
          break;
        case 180:
          bounds.right = (int) (w + (displayRect.left / displayWidth * w));
          bounds.bottom = (int) (h + (displayRect.top / displayHeight * h));
          bounds.left = (int) (bounds.right - cropSize);
          bounds.top = (int) (bounds.bottom - cropSize);
          break;
        case 270:
          bounds.right = (int) (w + (displayRect.top / displayHeight * w));
          bounds.top = (int) (-displayRect.left / displayWidth * h);
          bounds.left = (int) (bounds.right - cropSize);
          bounds.bottom = (int) (bounds.top + cropSize);
          break;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Downsampling is chosen from the whole image size, not the region size.
        options.inSampleSize = ImageUtils.calculateInSampleSize(w, h, MAX_SIZE, MAX_SIZE);

        Bitmap bitmap;
        try {
          // A rectangle outside the image makes decodeRegion throw IllegalArgumentException, which
          // is returned so the UI can report it.
          bitmap = decoder.decodeRegion(bounds, options);
        } catch (RuntimeException e) {
          AppLogger.logException(e);
          return e;
        }

        if (bitmap != null) {
          // Rotating the region by mRotation writes it upright, at JPEG quality 75.
          Matrix matrix = new Matrix();
          matrix.postRotate(mRotation);
          Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
          outputStream = getContentResolver().openOutputStream(mTargetUri);
          rotated.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
          rotated.recycle();
        }
      } catch (IOException e) {
        AppLogger.logException(e);
        return e;
      } finally {
        try {
          if (inputStream != null) {
            inputStream.close();
          }
          if (outputStream != null) {
            outputStream.close();
          }
        } catch (IOException e) {
          AppLogger.logException(e);
        }
      }

      return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Runs on the UI thread, so the spinner shows before the background work starts.
      setLoading(true);
      AppLogger.logDebug(StringDecoder.decode(""));
    }

    @Override
    protected void onPostExecute(Exception exception) {
      AppLogger.logDebug(StringDecoder.decode(""));
      super.onPostExecute(exception);
      if (mDestroyed) {
        return;
      }

      // With no handler, the activity shows completion and finishes with RESULT_OK after 600 ms;
      // with a handler, it waits for the upload callback before the same ending.
      if (exception == null) {
        if (sUploadHandler == null) {
          showComplete();
          mCrop.postDelayed(new Runnable() {
            @Override
            public void run() {
              setResult(RESULT_OK);
              finish();
            }
          }, 600);
        } else {
          sUploadHandler.upload(new UploadCallback() {
            @Override
            public void onSuccess() {
              if (mDestroyed) {
                return;
              }
              showComplete();
              mCrop.postDelayed(new Runnable() {
                @Override
                public void run() {
                  setResult(RESULT_OK);
                  finish();
                }
              }, 600);
            }

            @Override
            public void onError(@Nullable String errMessage) {
              // Resetting comes first; setLoading checks mDestroyed itself.
              setLoading(false);

              if (mDestroyed) {
                return;
              }
              if (errMessage != null) {
                Toast.makeText(getHostActivity(), errMessage, Toast.LENGTH_SHORT).show();
              }
            }
          });

        }
      } else {
        // The exception message is tested against a fixed substring to pick one of two toasts, and
        // both branches restore the idle button.
        if (exception.getMessage().contains(StringDecoder.decode(""))) {
          Toast.makeText(CropAvatarActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
          setLoading(false);
        } else {
          Toast.makeText(CropAvatarActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
          setLoading(false);
        }
      }
    }
  }
}
