/*
 * Shows one image from a URL full screen in a zoomable PhotoView, with the loader's default
 * options but no placeholders. The URL arrives as the only intent extra, which start sets.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.widget.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import uk.co.senab.photoview.PhotoView;

public class ShowWallUploadImageImageDetailActivity extends BaseActivity {

  private static final String EXTRA_IMAGE_URL = "";

  @Bind(R.id.image)
  PhotoView mImageView;

  /**
   * Resource id 0 turns off the loading, empty-URL and failure images, so nothing is drawn until
   * the real image arrives.
   */
  private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .cloneFrom(ImageLoaderHelper.getInstance().defaultOptions())
      .showImageOnLoading(0)
      .showImageForEmptyUri(0)
      .showImageOnFail(0)
      .build();

  public static void start(Activity activity, String imageUrl) {
    Intent intent = new Intent(activity, ShowWallUploadImageImageDetailActivity.class);
    intent.putExtra(text.codec.StringDecoder.decode(""), imageUrl);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_wall_upload_image_image_detail);
    ButterKnife.bind(this);

    // If the extra is missing, url is null and is passed to the loader as is.
    String url = getIntent().getStringExtra(text.codec.StringDecoder.decode(""));
    ImageLoaderHelper.getInstance().display(url, mImageView, imageOptions);
  }
}
