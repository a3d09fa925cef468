/*
 * Shows one gallery image full screen, either an already uploaded Image or a pending UploadImage,
 * passed through one of the two newInstance factories. onCreate reads both argument keys, and
 * onViewCreated displays whichever is present. For a pending upload, onViewCreated also registers
 * a receiver that matches broadcasts by the upload's uri: progress events fill the progress view,
 * success swaps in the uploaded image, and failure shows a retry view. displayImage skips
 * reloading when the requested uri names the same uploaded-image entry as currentUri. After each
 * successful load it attaches zoom, tap forwarding and long-press-to-save handling. View taps
 * reach the host activity through the OnPhotoTapListener it must implement.
 */
package com.netease.nieapp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.util.ImageSaver;
import com.netease.nieapp.view.ProgressView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.UserGalleryUploader;

import java.util.HashMap;
import java.util.Iterator;

import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class UploadImageFragment extends BaseFragment {
    /**
     * The host activity, cast in onAttach and cleared in onDetach; view taps are forwarded to it
     * while it is set.
     */
    PhotoViewAttacher.OnPhotoTapListener listener;

    @Bind(R.id.photo_view)
    PhotoView mPhotoView;

    @Bind(R.id.progress)
    ProgressView mProgress;

    @Bind(R.id.retry)
    View mRetry;

    /**
     * Uri of the last image that finished loading into mPhotoView. onDestroyView resets it so that
     * a recreated view loads the image again instead of being skipped by the check in
     * displayImage.
     */
    private String currentUri;

    /**
     * With either factory only one of these two is set; a successful upload moves the fragment
     * from pendingUpload to uploadedImage.
     */
    private Image uploadedImage;

    private UserGalleryUploader.UploadImage pendingUpload;

    private void showImage() {
        if (getActivity() == null) {
            return;
        }

        if (uploadedImage != null) {
            displayImage(uploadedImage.url,
                    mPhotoView,
                    AppImageLoader.getInstance().getLightBigDrawableOptions(),
                    null);
        } else if (pendingUpload != null) {
            if (pendingUpload.file != null) {
                displayImage("file://" + pendingUpload.file.getPath(),
                        mPhotoView,
                        AppImageLoader.getInstance().getLightBigDrawableOptions(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                // Only a decoding failure falls back to the upload's uri; other
                                // failure types leave the view as it is, and a detached fragment
                                // starts no further load.
                                if (failReason.getType() == FailReason.FailType.DECODING_ERROR
                                        && getActivity() != null) {
                                    displayImage(pendingUpload.uri.toString(),
                                            mPhotoView,
                                            AppImageLoader.getInstance().getLightBigDrawableOptions(),
                                            null);
                                }
                            }
                        });
            } else {
                displayImage(pendingUpload.uri.toString(),
                        mPhotoView,
                        AppImageLoader.getInstance().getLightBigDrawableOptions(),
                        null);
            }
        }
    }

    /**
     * The key "uploaded_image" must match the one onCreate reads.
     */
    public static UploadImageFragment newInstance(Image image) {
        UploadImageFragment fragment = new UploadImageFragment();

        Bundle args = new Bundle();
        args.putParcelable("uploaded_image", image);
        fragment.setArguments(args);

        return fragment;
    }

    public static UploadImageFragment newInstance(UserGalleryUploader.UploadImage image) {
        UploadImageFragment fragment = new UploadImageFragment();

        Bundle args = new Bundle();
        // The key "upload_image" must match the one onCreate reads.
        args.putParcelable("upload_image", image);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Wraps loadListener in a listener that records currentUri and sets up the PhotoViewAttacher
     * on success, then starts the load through AppImageLoader.
     */
    private void displayImage(String uri, final ImageView imageView,
                              DisplayImageOptions options, final ImageLoadingListener loadListener) {
        HashMap<String, UserGalleryUploader.UploadedImage> map =
                UserGalleryUploader.getInstance().getUploadedImages();

        if (currentUri != null && uri != null) {
            boolean found = false;

            // Skip reloading when the requested image is the one already shown
            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                UserGalleryUploader.UploadedImage image = map.get(key);
                String fileUri = "file://" + image.localPath;

                // Only the first entry matching currentUri is tested; if the new uri belongs to a
                // different entry, found stays false and the image loads.
                if (currentUri.equals(key)
                        || currentUri.equals(fileUri)
                        || currentUri.equals(image.url)) {
                    found = uri.equals(key)
                            || uri.equals(fileUri)
                            || uri.equals(image.url);
                    break;
                }
            }
            if (found) {
                return;
            }
        }

        final SimpleImageLoadingListener imageListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(final String imageUri, View view, Bitmap rst) {
                // Set only on success, so a failed load never blocks a later retry through the
                // skip check.
                currentUri = imageUri;
                if (loadListener != null) {
                    loadListener.onLoadingComplete(imageUri, view, rst);
                }

                // One-element array so that the anonymous listeners below can share and change the
                // flag. A double tap sets it, and each ACTION_UP clears it, so a long press that
                // is part of a double-tap gesture shows no save dialog.
                final boolean[] doubleTapped = new boolean[] { false };
                // A new attacher is created on every successful load.
                PhotoViewAttacher attacher = new PhotoViewAttacher(imageView) {

                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        if (ev.getAction() == MotionEvent.ACTION_UP) {
                            doubleTapped[0] = false;
                        }
                        // Zoom and pan handling still runs in super.onTouch.
                        return super.onTouch(v, ev);
                    }
                };
                attacher.setOnDoubleTapListener(new DefaultOnDoubleTapListener(attacher) {
                    @Override
                    public boolean onDoubleTap(MotionEvent arg0) {
                        doubleTapped[0] = true;
                        // Keeps the default double-tap zoom after recording the flag.
                        return super.onDoubleTap(arg0);
                    }
                });
                attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        // listener is null after onDetach, so taps are dropped then.
                        if (listener != null) {
                            listener.onPhotoTap(view, x, y);
                        }
                    }
                });
                attacher.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!doubleTapped[0]) {
                            ConfirmDialog dialog = new ConfirmDialog(getActivity())
                                    .setMessage("保存图片？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Saves imageUri, the uri that actually loaded, which
                                            // may be the fallback content uri.
                                            ImageSaver.saveImage(getActivity(), imageUri);
                                        }
                                    });
                            dialog.show();
                        }
                        // The long press is consumed whether or not the dialog is shown.
                        return true;
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The failure is forwarded so that showImage's decoding-error fallback can run.
                if (loadListener != null) {
                    loadListener.onLoadingFailed(imageUri, view, failReason);
                }
            }
        };
        AppImageLoader.getInstance().displayImage(uri, imageView, options, imageListener);
    }

    /**
     * Returns the uploaded Image first, then the pending UploadImage, else null; callers must
     * check the runtime type.
     */
    public Object getImageData() {
        if (uploadedImage != null) {
            return uploadedImage;
        } else if (pendingUpload != null) {
            return pendingUpload;
        } else {
            return null;
        }
    }

    /**
     * The host activity must implement PhotoViewAttacher.OnPhotoTapListener. Otherwise attaching fails with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (PhotoViewAttacher.OnPhotoTapListener) activity;
        } catch (ClassCastException e) {
            // The rethrown exception names the activity's class so the missing interface is easy
            // to spot.
            throw new ClassCastException(
                    activity.getClass().getName()
                            + " should implements the "
                            + PhotoViewAttacher.OnPhotoTapListener.class.getName()
                            + " listener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is assumed non-null, as set by newInstance; an absent key yields null.
        uploadedImage = (Image) getArguments().getParcelable("uploaded_image");
        pendingUpload = (UserGalleryUploader.UploadImage) getArguments().getParcelable("upload_image");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_upload_image_viewer, container, false);
        // Must bind here, since onViewCreated and the receiver use mProgress and mRetry.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Registered only for a pending upload in onViewCreated, and unregistered in onDestroyView.
     */
    private GlobalBroadcastManager.UploadPhotoReceiver uploadReceiver = new GlobalBroadcastManager.UploadPhotoReceiver() {
        @Override
        public void onUploadProgress(Uri uri, int progress) {
            // Broadcasts for other uploads are ignored by comparing uris.
            if (pendingUpload != null && pendingUpload.uri.equals(uri)) {
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(progress);
            }
        }

        @Override
        public void onUploadSuccess(Uri uri, Image image) {
            if (pendingUpload != null && pendingUpload.uri.equals(uri)) {
                mProgress.setProgress(0);
                mProgress.setVisibility(View.INVISIBLE);
                // Clearing pendingUpload makes later broadcasts ignored and lets showImage load
                // the uploaded image's url instead. The skip check can still leave the view as it
                // is if that url belongs to the entry already shown.
                pendingUpload = null;
                uploadedImage = image;
                showImage();
            }
        }

        @Override
        public void onUploadFailed(Uri uri, int errorCode) {
            if (pendingUpload != null && pendingUpload.uri.equals(uri)) {
                mProgress.setProgress(0);
                mProgress.setVisibility(View.INVISIBLE);
                // pendingUpload is kept so the retry button can resend its uri.
                mRetry.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onUploadRetry(Uri uri) {
        }
    };

    @Override
    public void onDestroyView() {
        // The receiver is unregistered together with the view, since its callbacks touch the bound
        // views.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{uploadReceiver});
        currentUri = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Displays the image before registering for upload events.
        showImage();

        if (pendingUpload != null) {
            GlobalBroadcastManager.getInstance().registerUploadPhotoReceiver(uploadReceiver);
        }

        // A pending upload with status 1 shows the retry view immediately, without waiting for a
        // failure broadcast.
        if (pendingUpload != null
                && pendingUpload.status == 1) {
            mRetry.setVisibility(View.VISIBLE);
        }

        // The throttled listener hides the button, asks the uploader to retry this uri and
        // broadcasts the retry.
        mRetry.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                mRetry.setVisibility(View.GONE);
                if (pendingUpload != null) {
                    UserGalleryUploader.getInstance().retryFailed(getActivity(), pendingUpload.uri);
                    GlobalBroadcastManager.getInstance().sendUploadPhotoRetry(pendingUpload.uri);
                }
            }
        });
    }
}
