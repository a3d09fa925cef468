/*
 * Shows one image full-screen in a zoomable view. launch passes the image URI as an extra.
 * onCreate reads it back and hands it to the app's image loader, using options copied from the
 * light placeholder set.
 */
package com.netease.nieapp.activity.showwall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.widget.AppImageLoader;

import uk.co.senab.photoview.PhotoView;

public class ShowWallUploadImageImageDetailActivity extends BaseActivity {

    public static void launch(Activity activity, Uri imageUri) {
        Intent intent = new Intent(activity, ShowWallUploadImageImageDetailActivity.class);
        intent.putExtra("image_uri", imageUri);
        activity.startActivity(intent);
    }

    /**
     * All three placeholder drawables are set to 0, so no placeholder is shown while loading, for
     * an empty URI, or on failure.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cloneFrom(AppImageLoader.getInstance().getLightPlaceholderOptions())
            .showImageOnLoading(0)
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .build();

    @Bind(R.id.image)
    PhotoView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wall_upload_image_image_detail);
        ButterKnife.bind(this);

        Uri imageUri = getIntent().getParcelableExtra("image_uri");
        AppImageLoader.getInstance().displayImage(imageUri.toString(), mImageView, displayOptions);
    }
}
