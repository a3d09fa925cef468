/*
 * Callback for a static resource fetch. On success it shows the fetched image in the fragment's
 * greeting image view; on failure it leaves the view as it was.
 */
package com.netease.nieapp.fragment;

import android.net.Uri;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.StaticResourceManager;

import java.io.File;

class EmptyFriendFragment$1 implements StaticResourceManager.ResourceCallback {
    final EmptyFriendFragment fragment;

    EmptyFriendFragment$1(final EmptyFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final String s) {
        final String localPath = StaticResourceManager.getInstance().getLocalPath(s);
        final File file = new File(localPath);
        // The local file path is turned into a file URI for the image loader. Memory and disk
        // caching are off, and the default placeholder shows while the image loads.
        AppImageLoader.getInstance().display(Uri.fromFile(file).toString(), this.fragment.mGreetingImage, new DisplayImageOptions.Builder().showImageOnLoading(AppImageLoader.getInstance().getDefaultPlaceholder()).cacheInMemory(false).cacheOnDisk(false).build());
    }

    @Override
    public void onFailure(final String s) {
    }
}
