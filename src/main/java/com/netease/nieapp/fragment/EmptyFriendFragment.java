/*
 * Shows the empty state of the friend list. It shows a greeting with the logged-in user's nickname
 * when there is one, and an image fetched through the static resource manager and displayed from
 * its local file. A button opens the friend finder.
 */
package com.netease.nieapp.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.findfriends.FindFriendsActivity;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.File;

public class EmptyFriendFragment extends BaseFragment {

    @Bind(R.id.find_friend_btn)
    Button mFindFriendBtn;

    @Bind(R.id.greeting_image)
    ImageView mGreetingImage;

    @Bind(R.id.tip_text)
    TextView mTipText;

    /**
     * Sets no arguments, so the fragment reads nothing from a bundle.
     */
    public static EmptyFriendFragment newInstance() {
        return new EmptyFriendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_friend, container, false);
        ButterKnife.bind(this, view);

        LoginUser user = LoginManager.getInstance().getCurrentUser();
        // With no logged-in user, the greeting leaves out the nickname.
        mTipText.setText(user == null ? "Hi, 我很想认识你！" : "Hi, " + user.nickname + ", 我很想认识你!");

        // The callback reports by resource name; onSuccess turns that name into a local path and
        // loads it as a file URI.
        StaticResourceManager.getInstance().getResource("s1-res/seekfriend_empty.jpg", new StaticResourceManager.ResourceCallback() {
            @Override
            public void onSuccess(String name) {
                String path = StaticResourceManager.getInstance().getResourcePath(name);
                File file = new File(path);
                // Starts from the loader's no-cache options and turns memory and disk caching off
                // explicitly, so the image is kept in neither cache.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(AppImageLoader.getInstance().getNoCacheOptions())
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .build();
                AppImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), mGreetingImage, options);
            }

            // On failure the image view keeps whatever the layout gave it.
            @Override
            public void onFailure(String name) {

            }
        });

        mFindFriendBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Opens the friend finder with two null arguments and a fixed source tag string.
                FindFriendsActivity.start(getActivity(),null,null, "android_no_friend_nor_chat");
            }
        });
        return view;
    }
}
