/*
 * Shows threads in a list and also runs the publishing of threads written on the device. publish
 * checks the network, sets the thread's loadState and starts an async upload for each image with
 * the "file" scheme. Each upload success stores the new URL and auth at that image's index, then
 * calls submitThread. submitThread sends the ThreadUpdateRequest only once every image is remote
 * and has an auth, so the callback that finishes the last upload is the one that submits. The
 * thread's loadState, images, uploadAuths and its ThreadStore pending entry are shared by all
 * these steps.
 */
package com.netease.nieapp.adapter.thread;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.DiamondManager;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.databinding.ItemThreadBinding;
import com.netease.nieapp.storage.ThreadStore;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.thread.SendThreadActivity;
import com.netease.nieapp.adapter.ParcelableListAdapter;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.thread.Image;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.thread.ThreadUpdateRequest;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Special adapter to support submitting threads and updating get-count
 */
public class ThreadListAdapter extends ParcelableListAdapter<Thread> {

    /**
     * Counts every item handed to the constructor and appendItems, taken before duplicates are
     * dropped, so it can be larger than the number of rows shown.
     */
    private int count = 0;

    public ThreadListAdapter(List<Thread> items) {
        super(items);
        if (items != null)
            count = items.size();
    }

    // thread status: 0 publishing, 1 failed, 2 published
    private void submitThread(final Context context, final Thread thread) {
        // A thread already marked failed, for example by an upload error, is never sent, so upload
        // callbacks that finish after a failure do not submit it.
        if (thread.loadState.get() == 1) {
            return;
        }
        for (int i = 0, size = thread.images.size(); i < size; ++i) {
            Image image = thread.images.get(i);
            if (image.url.startsWith("file://")) {
                return;
            }
            if (thread.uploadAuths == null || thread.uploadAuths == null || thread.uploadAuths[i] == null) {
                return;
            }
        }

        LoginUser user = LoginManager.getInstance().getCurrentUser();
        ThreadUpdateRequest request = new ThreadUpdateRequest(thread,
                new Response.Listener<Thread>() {
                    @Override
                    public void onResponse(Thread responseThread) {
                        ServerResponse<Thread> result = new ServerResponse<>(responseThread);
                        // A failed result sets the failed state, which leaves the thread eligible
                        // for the retry button.
                        if (!result.isSuccess()) {
                            Toast.makeText(context, "服务器数据有误", Toast.LENGTH_SHORT).show();
                            thread.loadState.set(1);
                            return;
                        }
                        // The pending copy is removed from ThreadStore only after the server
                        // accepts the thread.
                        ThreadStore.getInstance().removePending(thread);
                        Thread newThread = result.getData();
                        // The shown nickname is saved before copyFrom and written back after it, so
                        // the server copy does not leave it changed.
                        String nickname = thread.author.nickname;
                        thread.copyFrom(newThread);
                        thread.author.nickname = nickname;
                        thread.loadState.set(2);
                        SendThreadActivity.lastSendTime = SystemClock.elapsedRealtime();

                        // Diamond counts and the reward toast are updated only when
                        // AppConstants.debugEnabled is set.
                        if (AppConstants.debugEnabled) {
                            DiamondManager.update(newThread.diamondCount);
                            if (newThread.rewardedDiamondCount > 0) {
                                Toast.makeText(context, String.format(Locale.getDefault(), "发帖 +%d 钻石", newThread.rewardedDiamondCount), Toast.LENGTH_SHORT).show();
                                DiamondManager.notifyChanged();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(context, new ErrorToaster(context).getErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                        thread.loadState.set(1);
                    }
                }
        );
        // The context must be a BaseActivity, or the cast on the next line throws
        // ClassCastException.
        request.setLoginUser(user);
        ((BaseActivity) context).execute(request);
    }

    /**
     * Local image files that were never uploaded are deleted along with the row and the pending
     * copy; remote images are left alone.
     */
    private void removeThread(Thread thread) {
        removeItem(thread);
        for (Image image : thread.images) {
            if (image.url.startsWith("file://")) {
                File file = new File(Uri.parse(image.url).getPath());
                file.delete();
            }
        }
        ThreadStore.getInstance().removePending(thread);
    }

    public int getLoadedCount() {
        return count;
    }

    //从这里开始进入发帖流程
    public void publish(final Context context, final Thread thread) {
        // When offline, the thread is marked failed at once and no upload or request starts.
        if (!NetworkUtils.isOnline()) {
            new ErrorToaster(context).showNoNetworkError();
            thread.loadState.set(1);
            return;
        }
        thread.loadState.set(0);
        if (thread.images.isEmpty()) {
            submitThread(context, thread);
        } else {
            boolean allImagesRemote = true;
            for (int i = 0, size = thread.images.size(); i < size; ++i) {
                // Only the schemes "http" and "https" count as already on the server. Any other
                // scheme sends the thread down the upload path.
                String scheme = Uri.parse(thread.images.get(i).url).getScheme();
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    allImagesRemote = false;
                }
            }
            // Threads with only http or https images skip the upload step, but submitThread still
            // needs an uploadAuths entry for each image.
            if (allImagesRemote) {
                submitThread(context, thread);//图片都是服务器中的图片，直接提交。
            } else {
                int imagesCount = thread.images.size();
                // The array is sized to the image count and created only when missing, so on a
                // retry the auths from earlier successful uploads stay in their slots.
                if (thread.uploadAuths == null) {
                    thread.uploadAuths = new FilePickerUploadInfo.Auth[imagesCount];
                }
                for (int i = 0; i < imagesCount; ++i) {
                    final Image image = thread.images.get(i);
                    // If the state turns to failed while this loop runs, no further uploads are
                    // started.
                    if (thread.loadState.get() == 1) {
                        break;
                    }
                    Uri uri = Uri.parse(image.url);
                    final LoginUser user = LoginManager.getInstance().getCurrentUser();
                    // Uploading requires a logged-in user; without one this throws
                    // IllegalStateException.
                    if (user == null) {
                        throw new IllegalStateException("Should have login here.");
                    }
                    // Only "file" URIs are uploaded; other schemes are left unchanged.
                    if (uri.getScheme().equals("file")) {//图片还是手机的图片。
                        final File file = new File(uri.getPath());
                        // The index is captured so each callback writes the auth into the slot of
                        // its own image, whatever order the uploads finish in.
                        final int fileIndex = i;
                        PhotoUtils.uploadFileAsync(user, file, new PhotoUtils.UploadCallback() {
                            @Override
                            public void onSuccess(FilePickerUploadInfo uploadInfo) {
                                // replace url path
                                image.url = uploadInfo.url;
                                // With the URL replaced and the local file gone, a retry does not
                                // upload this image again. updatePending saves that progress
                                // before the submit attempt.
                                file.delete();
                                thread.uploadAuths[fileIndex] = uploadInfo.auth;
                                ThreadStore.getInstance().updatePending(user.userId, thread);
                                submitThread(context, thread);
                            }

                            @Override
                            public void onError(int error, String errorMessage) {
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                                thread.loadState.set(1);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        ArrayList<Thread> threads = new ArrayList<>();
        for (Thread thread : getItems()) {
            if (thread.loadState.get() == 2) {
                threads.add(thread);
            }
        }
        bundle.putParcelableArrayList(ADAPTER_DATA_KEY, threads);
    }

    @Override
    public void appendItems(Collection<Thread> items) {
        // count grows by the full incoming size before duplicates are removed. The duplicates are
        // removed from the caller's own collection, so it must support Iterator.remove.
        count += items.size();
        Iterator<Thread> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (getItems().contains(iterator.next())) {
                iterator.remove();
            }
        }
        super.appendItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemThreadBinding binding;
        // A recycled view already carries its binding as its tag; a new one is inflated and
        // tagged.
        if (convertView != null) {
            binding = (ItemThreadBinding) convertView.getTag();
        } else {
            binding = ItemThreadBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setTag(binding);
        }
        final Thread thread = getItemAt(position);
        binding.setThread(thread);
        binding.executePendingBindings();
        // Listeners are set again on every bind so they hold the thread at this position, not the
        // one a recycled view last showed.
        binding.retryButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                publish(v.getContext(), thread);
            }
        });
        binding.tagText.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                removeThread(thread);
            }
        });
        // For certified authors the click area of the author name is enlarged by the
        // spacing_normal padding and opens the certification screen. Other authors get the touch
        // delegate cleared, so a recycled view keeps no previous author's area.
        if ("pass".equals(thread.author.certStatus)) {
            int paddingPx = parent.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
            ViewUtils2.bindTextClickArea(binding.imageContainer, binding.authorName, paddingPx, new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    CertificationActivity.launchWithBasicUser(thread.author, v.getContext());
                }
            });
        } else {
            binding.imageContainer.setTouchDelegate(null);
        }
        return binding.getRoot();
    }
}
