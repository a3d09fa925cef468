/*
 * Previews an image from a URL, lets the user add a comment, and queues the image with that
 * comment for later upload, returning a timestamp to the caller. onCreate reads the extras and
 * starts two loads of the same URL: one into the preview, and one bounded to 1280x1280 whose
 * bitmap is shrunk further if needed and JPEG-encoded on a background task. The send button, the
 * discard prompt and the full-screen preview become active only after encoding finishes. submit
 * validates the comment, saves the bytes through PendingUploadImageCache and finishes with
 * RESULT_OK.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import app.storage.PendingUploadImageCache;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ImageLoaderHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.MessageDialog;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;

public class ShowWallUploadImageActivity extends BaseActivity {

  private static final String EXTRA_IMAGE_URL = "";
  private static final String EXTRA_EVENT_ID = "";
  private static final String EXTRA_TARGET_ID = "";
  private static final String EXTRA_EVENT_TIME = "";

  private String imageUrl;
  /**
   * These bounds set both the decode size asked of the loader and the scaling done in
   * compressBitmap.
   */
  private final int maxWidth = 1280;
  private final int maxHeight = 1280;

  @Bind(R.id.toolbar)
  ToolbarView mToolBar;
  @Bind(R.id.send_btn)
  TextView mSendBtn;
  @Bind(R.id.comment)
  LimitedEditText mComment;
  @Bind(R.id.image)
  ImageView mImageView;
  private String eventId;
  private String targetId;
  private long eventTime;
  private LoginUser user;
  private Bitmap bitmap;
  /**
   * JPEG bytes set by the background task; once non-null, onBackPressed asks before leaving.
   */
  private byte[] imageBytes;

  /**
   * Started for a result; after a send, the result intent carries the save time.
   */
  public static void start(Activity activity, String imageUrl, String eventId, String targetId, long eventTime, int requestCode) {
    Intent intent = new Intent(activity, ShowWallUploadImageActivity.class);
    intent.putExtra(text.codec.StringDecoder.decode(""), imageUrl);
    intent.putExtra(text.codec.StringDecoder.decode(""), eventId);
    intent.putExtra(text.codec.StringDecoder.decode(""), targetId);
    intent.putExtra(text.codec.StringDecoder.decode(""), eventTime);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_wall_uploade_image);

    ButterKnife.bind(this);
    setupToolbar(mToolBar, text.codec.StringDecoder.decode(""));

    imageUrl = getIntent().getStringExtra(text.codec.StringDecoder.decode(""));
    eventId = getIntent().getStringExtra(text.codec.StringDecoder.decode(""));
    targetId = getIntent().getStringExtra(text.codec.StringDecoder.decode(""));
    // eventTime is 0 when the extra is absent.
    eventTime = getIntent().getLongExtra(text.codec.StringDecoder.decode(""), 0L);
    // The user read here is the one stored with the pending image.
    user = LoginManager.getInstance().getCurrentUser();
    // Send stays hidden until encoding has produced imageBytes, so submit is not reachable before
    // then.
    mSendBtn.setVisibility(View.INVISIBLE);
    mComment.setMaxLength(InputValidatorConfig.getInstance().getWall().getMinLength());

    loadImage();
  }

  private void loadImage() {
    ImageLoaderHelper.getInstance().display(imageUrl, mImageView);
    // This load has no target view; ImageSize bounds the bitmap that is handed to compressBitmap.
    ImageLoaderHelper.getInstance().display(imageUrl, new ImageSize(maxWidth, maxHeight), new SimpleImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        compressBitmap(loadedImage);
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // On failure only a toast is shown; send stays hidden and back leaves without a prompt.
        Toast.makeText(getApplicationContext(), text.codec.StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void compressBitmap(final Bitmap source) {
    new AsyncTask<Void, Void, Void>() {

      @Override
      protected Void doInBackground(Void... params) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap compressedBitmap = source;

        // Worked example: 4000x3000 gives fittedWidth 4000*1280/3000 = 1706, which is over 1280,
        // so w = 1280 and h = 1280*3000/4000 = 960. 1000x2000 gives fittedWidth 640, so w = 640
        // and h = 1280.
        if (width > maxWidth || height > maxHeight) {
          // fit the height first, capped at the max width; the height follows the aspect ratio
          int w = maxWidth;
          int fittedWidth = width * maxHeight / height;
          if (fittedWidth <= maxWidth) {
            w = fittedWidth;
          }
          int h = w * height / width;
          compressedBitmap = Bitmap.createScaledBitmap(source, w, h, true);
        }

        // bitmap keeps the scaled image, while imageBytes, read later by submit and onBackPressed,
        // holds its encoding.
        bitmap = compressedBitmap;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality-100 JPEG bytes are what gets queued, not the loaded bitmap itself.
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        imageBytes = baos.toByteArray();

        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        // These listeners are attached only here, so before encoding completes the toolbar
        // navigation keeps its earlier behaviour and tapping the image does nothing.
        mSendBtn.setOnClickListener(new DebouncedClickListener() {
          @Override
          protected void onSingleClick(View v) {
            submit();
          }
        });
        mSendBtn.setVisibility(View.VISIBLE);
        mToolBar.setNavigationOnClickListener(new DebouncedClickListener() {
          @Override
          protected void onSingleClick(View v) {
            confirmDiscard();
          }
        });
        mImageView.setOnClickListener(new DebouncedClickListener() {
          @Override
          protected void onSingleClick(View v) {
            // The detail screen reloads from the original URL, not from the compressed bytes.
            ShowWallUploadImageImageDetailActivity.start(ShowWallUploadImageActivity.this, imageUrl);
          }
        });
      }
    }.execute();
  }

  /**
   * The positive button finishes without saving; the negative button only closes the dialog.
   */
  private void confirmDiscard() {
    new MessageDialog(this)
        .setMessage(text.codec.StringDecoder.decode(""))
        .setPositiveButton(text.codec.StringDecoder.decode(""), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        })
        .setNegativeButton(text.codec.StringDecoder.decode(""), null)
        .show();
  }

  private void submit() {
    String comment = mComment.getText().toString();

    InputValidatorConfig.InputField wall = InputValidatorConfig.getInstance().getWall();
    // An invalid comment shows the field's own message and leaves the screen open.
    if (!wall.isValid(comment)) {
      Toast.makeText(getHostActivity(), wall.getText(), Toast.LENGTH_SHORT).show();
      return;
    }

    // The same time value is stored with the image and returned in the result intent. The second
    // currentTimeMillis argument is read separately and can be a little later.
    long time = System.currentTimeMillis();
    PendingUploadImageCache.getInstance().savePendingImage(eventId, imageBytes, comment, time, System.currentTimeMillis(), targetId, eventTime, user);

    Intent intent = new Intent();
    intent.putExtra(text.codec.StringDecoder.decode(""), time);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onBackPressed() {
    if (imageBytes == null) {
      super.onBackPressed();
    } else {
      confirmDiscard();
    }
  }
}
