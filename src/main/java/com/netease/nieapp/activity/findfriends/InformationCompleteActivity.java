/*
 * Shows a completion screen before passing the user on to the friend-finding screen. start opens
 * it with no transition. onCreate finishes at once when no user is logged in; otherwise it puts
 * the user's nickname into the second title and keeps the root hidden until a static image
 * resource has been fetched and decoded. Once the bitmap is set, the root fades in. Both the
 * meet-new-friends button and Back leave with a fade-out.
 */
package com.netease.nieapp.activity.findfriends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.StaticResourceManager;

import java.io.File;

public class InformationCompleteActivity extends BaseActivity {

    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.title2)
    TextView mTitle2;
    @Bind(R.id.root_layout)
    View mRoot;

    /**
     * Any Context can start the screen, but only an Activity has overridePendingTransition, so the
     * transition is suppressed only when an Activity is passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InformationCompleteActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @OnClick(R.id.btn_close)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed() has finished the activity. The 0 means no enter
        // animation for the screen underneath.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_complete);
        ButterKnife.bind(this);

        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            finish();
            return;
        }

        // INVISIBLE rather than GONE keeps the root's laid-out size while the image loads, so it
        // only appears through the fade-in.
        mRoot.setVisibility(View.INVISIBLE);

        mTitle2.setText(String.format("Hi，%s，我很想认识你", currentUser.nickname));

        // The resource is requested by key; the callback hands that key back, and onSuccess
        // resolves it to a local file path.
        StaticResourceManager
                .getInstance()
                .getResource(
                        "s1-res/seekfriend_empty_dark.png",
                        new StaticResourceManager.ResourceCallback() {

                            @Override
                            public void onSuccess(String key) {
                                String path = StaticResourceManager.getInstance().getResourcePath(key);
                                File file = new File(path);
                                // The options copy the app's no-placeholder settings but turn off
                                // memory and disk caching, so the decoded bitmap is kept in
                                // neither cache.
                                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .cloneFrom(AppImageLoader.getInstance().getNoPlaceholderOptions())
                                        .cacheInMemory(false)
                                        .cacheOnDisk(false)
                                        .build();
                                // The target size comes from two dimension resources, so the
                                // loader can decode the bitmap at roughly its displayed size
                                // rather than at full resolution.
                                int width = getResources().getDimensionPixelSize(R.dimen.information_complete_image_width);
                                int height = getResources().getDimensionPixelSize(R.dimen.information_complete_image_height);
                                ImageSize size = new ImageSize(width, height);
                                AppImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(),
                                        size,
                                        options,
                                        new SimpleImageLoadingListener() {

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                mImage.setImageBitmap(loadedImage);
                                                // Visibility is restored first and alpha is reset to
                                                // 0, so the fade runs from transparent to opaque
                                                // over the platform's short animation time.
                                                mRoot.setVisibility(View.VISIBLE);
                                                mRoot.setAlpha(0);
                                                mRoot
                                                        .animate()
                                                        .alpha(1)
                                                        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                                                        .start();
                                            }

                                        });
                            }

                            @Override
                            public void onFailure(String key) {

                            }

                        });
    }

    /**
     * Opens the friend-finding screen with two null arguments and a fixed string. It then finishes
     * this screen with a fade-out, so Back from there does not return here.
     */
    @OnClick(R.id.meet_new_friends)
    void onMeetNewFriendsClick() {
        FindFriendsActivity.start(getHostActivity(), null, null, "android_information_completed");
        finish();
        overridePendingTransition(0, R.anim.fade_out);
    }
}
