/*
 * Shows the signed-in user's photo gallery as a four-column grid and lets the user add photos from
 * the camera or a picker, uploading them through the shared UserGalleryUploader. The grid lists
 * pending uploads first, re-read from the uploader on each refresh, followed by the server images
 * held in selectedImages. Both counts together feed the title and the 50-photo limit. Upload and
 * delete broadcasts, registered in onCreate and released in onDestroy, update visible cells by
 * matching each Holder's uri or refresh the adapter. Results from the source chooser (request 0),
 * camera (1) and picker (2) arrive in onActivityResult, and changes set modified, which finish
 * turns into RESULT_OK.
 */
package com.netease.nieapp.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.model.user.ImagesResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.UserPhotosRequest;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.ClipDataCompat;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ProgressView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.UserGalleryUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PickImageActivity extends BaseActivity {

    @Bind(R.id.add_btn)
    ImageView mAddButton;
    @Bind(R.id.grid)
    GridView mGrid;
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Per-cell view holder stored as the item view's tag. Its uri routes upload progress, failure
     * and retry broadcasts to the right visible cell, and it is null for cells showing server
     * images.
     */
    class Holder {

        @Bind(R.id.image)
        public ImageView imageView;
        @Bind(R.id.retry)
        public ImageView retry;
        @Bind(R.id.progress)
        public ProgressView progress;

        public Uri uri;

        /**
         * Binding the views and tagging the cell view lets getView reuse recycled views, and lets
         * the grid-walking methods and the decode fallback get the holder back from a view.
         */
        public Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        /**
         * Clears the retry overlay and hides progress; bindUrl uses this for server images, which
         * have no upload state.
         */
        public void reset() {
            retry.setBackgroundColor(Color.TRANSPARENT);
            retry.setImageResource(0);
            progress.setVisibility(View.INVISIBLE);
        }

        public void showError() {
            retry.setBackgroundResource(R.color.pick_photo_item_hover_retry);
            retry.setImageResource(R.drawable.ic_error);
            progress.setVisibility(View.INVISIBLE);
        }

        /**
         * Tints the overlay for an upload in progress and passes the value straight to the
         * ProgressView.
         */
        public void showUploading(int progress) {
            retry.setBackgroundResource(R.color.pick_photo_item_hover_uploading);
            retry.setImageResource(0);
            this.progress.setVisibility(View.VISIBLE);
            this.progress.setProgress(progress);
        }

        /**
         * Records the upload's uri for later broadcast matching, then shows the local file when
         * one exists and otherwise loads the uri itself.
         */
        public void bind(final UserGalleryUploader.UploadImage image) {
            Holder.this.uri = image.uri;
            if (image.file != null) {
                String path = "file://" + image.file.getPath();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cloneFrom(AppImageLoader.getInstance().getLightPlaceholderOptions())
                        .showImageOnFail(0)
                        .showImageOnFail(null)
                        .build();
                AppImageLoader.getInstance().displayImage(path, this.imageView, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                              com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                // Only decoding failures fall back to the uri; other failure types
                                // get no second attempt.
                                if (failReason.getType() == com.nostra13.universalimageloader.core.assist.FailReason.FailType.DECODING_ERROR) {
                                    // Fall back to the original uri if the local copy can't be decoded,
                                    // unless the view has been recycled for another item.
                                    final ViewGroup box = (ViewGroup) Holder.this.imageView.getParent();
                                    if (box.getTag() == null || !(box.getTag() instanceof Holder)) {
                                        return;
                                    }
                                    final Holder holder = (Holder) box.getTag();
                                    // Cells are recycled, so by the time the load fails this view
                                    // may show another upload or a server image (uri null).
                                    // Reloading then would overwrite that item's picture.
                                    if (holder.uri == null || !holder.uri.equals(image.uri)) {
                                        return;
                                    }
                                    AppImageLoader.getInstance().displayImage(image.uri.toString(),
                                            Holder.this.imageView, AppImageLoader.getInstance().getLightPlaceholderOptions());
                                }
                            }
                        });
            } else {
                AppImageLoader.getInstance().displayImage(image.uri.toString(),
                        this.imageView, AppImageLoader.getInstance().getLightPlaceholderOptions());
            }
            // Status 1 shows the error overlay, and status 0 shows the uploading overlay at the
            // progress stored on the upload.
            if (image.status == 1) {
                showError();
            } else if (image.status == 0) {
                showUploading(image.progress);
            }
        }

        /**
         * Clearing uri keeps upload broadcasts from matching this cell once it shows a server
         * image. reset removes any overlay left by an upload that a recycled view showed before.
         */
        public void bindUrl(String imageUrl) {
            this.uri = null;
            AppImageLoader.getInstance().displayImage(imageUrl, this.imageView,
                    AppImageLoader.getInstance().getLightPlaceholderOptions());
            reset();
        }
    }

    /**
     * Camera helper using request code 1. Its pending image path is saved and restored with the
     * instance state, so a result that arrives after recreation can still be found.
     */
    private CameraPicker cameraCapture;
    /**
     * The user's server images, listed in the grid after the pending uploads. The list is replaced
     * in showUserImages and prepended to when an upload succeeds.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Set when the gallery changed while this screen was open. finish reports it as RESULT_OK, and
     * it survives recreation through the saved state.
     */
    private boolean modified = false;

    /**
     * Null until the first user-info load finishes, which is why onSelectionChanged checks it.
     */
    private BaseAdapter adapter;
    /**
     * Created in onCreate; onBackPressed relies on it already being set.
     */
    private ProgressDialog progressDialog;

    /**
     * The total counts server images plus the uploads returned by getImages(true), the same sum
     * that the 50-photo limit checks.
     */
    private void updateTitle() {
        int size = selectedImages.size() +
                UserGalleryUploader.getInstance().getImages(true).size();
        mToolbar.setTitle(String.format(Locale.getDefault(), "共有%d张照片", size));
    }

    /**
     * Returns false only when the camera left no image path, which the caller reports as a
     * failure. A duplicate photo still returns true after its own toast.
     */
    private boolean addCapturedPhoto() {
        if (cameraCapture.getImagePath() != null) {
            UserGalleryUploader uploader = UserGalleryUploader.getInstance();
            if (!uploader.addImage(getHostActivity(),
                    Uri.fromFile(new File(cameraCapture.getImagePath())))) {
                Toast.makeText(getHostActivity(), "已添加过该照片", Toast.LENGTH_SHORT).show();
            } else {
                updateTitle();
                modified = true;
                onSelectionChanged();
                GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
                // Scrolling to position 0 brings the new upload into view, since uploads sit at
                // the top of the grid.
                mGrid.smoothScrollToPosition(0);
                // The path is cleared only after a successful add, so a duplicate leaves it in
                // place.
                cameraCapture.clearImagePath();
            }
            return true;
        }
        return false;
    }

    /**
     * Reads either a multi-select ClipData or a single data URI. It returns false only when there
     * is no clip data and data is null.
     */
    private boolean addPickedImages(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (ClipDataCompat.getClipData(data) != null) {
            ClipData clip = ClipDataCompat.getClipData(data);
            int count = clip.getItemCount();
            for (int idx = 0; idx < count; ++idx) {
                ClipData.Item item = clip.getItemAt(idx);
                // The cap counts server images, pending uploads and URIs already taken from this
                // clip. Example: 45 server images, 3 uploads and a 5-item clip give 48 and 49 for
                // the first two items, then 50 at the third, so the throttled toast shows and only
                // two URIs are kept.
                int allSelected = selectedImages.size() + uris.size() +
                        UserGalleryUploader.getInstance().getImages(true).size();
                if (allSelected >= 50) {
                    UserGalleryUploader.UploadToast.showThrottled(getHostActivity(), 4);
                    break;
                }
                uris.add(item.getUri());
            }
        } else if (data == null) {
            return false;
        } else {
            uris.add(data.getData());
        }
        // addImages returns how many URIs it accepted; a shortfall means some were already
        // present, so the duplicate toast shows.
        int added = UserGalleryUploader.getInstance().addImages(getHostActivity(), uris);
        if (added < uris.size()) {
            Toast.makeText(getHostActivity(), "已添加过该照片", Toast.LENGTH_SHORT).show();
        }
        if (added != 0) {
            modified = true;
        }
        updateTitle();
        // Once modified is set it stays set, so after any earlier change this refresh runs even
        // when nothing new was added here.
        if (modified) {
            onSelectionChanged();
            GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
            mGrid.smoothScrollToPosition(0);
        }
        return true;
    }

    /**
     * Upload events carry the upload's uri. Progress and failure update the matching visible cell,
     * and retry resets that cell to 0 and marks the gallery changed.
     */
    private GlobalBroadcastManager.UploadPhotoReceiver uploadListener = new GlobalBroadcastManager.UploadPhotoReceiver() {
        @Override
        public void onUploadProgress(Uri uri, int progress) {
            updateItemProgress(uri, progress);
        }

        @Override
        public void onUploadSuccess(Uri uri, Image image) {
            // A finished upload becomes a server image at the head of selectedImages, and the
            // refresh also re-reads the uploader's pending list.
            selectedImages.add(0, image);
            onSelectionChanged();
        }

        @Override
        public void onUploadFailed(Uri uri, int reason) {
            markItemFailed(uri);
        }

        @Override
        public void onUploadRetry(Uri uri) {
            modified = true;
            startUploadingItem(uri);
        }
    };

    /**
     * Deletions refresh the grid and title. A deleted server image counts as a change only if it
     * was in the list, while a deleted upload counts each time.
     */
    private GlobalBroadcastManager.PhotoDeleteReceiver imageChangeListener = new GlobalBroadcastManager.PhotoDeleteReceiver() {

        @Override
        public void onPhotoDeleted(Image image) {
            boolean result = selectedImages.remove(image);
            if (result) {
                onSelectionChanged();
                updateTitle();
                modified = true;
            }
        }

        @Override
        public void onUploadImageDeleted(UserGalleryUploader.UploadImage image) {
            onSelectionChanged();
            updateTitle();
            modified = true;
        }
    };

    /**
     * The adapter's override re-reads pending uploads before notifying, so this call keeps both
     * sections of the grid current.
     */
    private void onSelectionChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only children currently on screen are walked. An item off screen gets its state from its
     * UploadImage status and progress when it is next bound.
     */
    private void startUploadingItem(Uri uri) {
        int count = mGrid.getChildCount();
        for (int idx = 0; idx < count; ++idx) {
            View child = mGrid.getChildAt(idx);
            Holder holder = (Holder) child.getTag();
            if (holder.uri != null && holder.uri.equals(uri)) {
                holder.showUploading(0);
            }
        }
    }

    /**
     * Unlike the progress path, a full refresh follows here even when a visible cell matched.
     */
    private void markItemFailed(Uri uri) {
        int count = mGrid.getChildCount();
        for (int idx = 0; idx < count; ++idx) {
            View child = mGrid.getChildAt(idx);
            Holder holder = (Holder) child.getTag();
            if (holder.uri != null && holder.uri.equals(uri)) {
                holder.showError();
            }
        }
        onSelectionChanged();
    }

    /**
     * Stops at the first matching cell. Only when no visible cell holds the uri is the whole grid
     * refreshed, so frequent progress events don't rebind every cell.
     */
    private void updateItemProgress(Uri uri, int progress) {
        int count = mGrid.getChildCount();
        for (int idx = 0; idx < count; ++idx) {
            View child = mGrid.getChildAt(idx);
            Holder holder = (Holder) child.getTag();
            if (holder.uri != null && holder.uri.equals(uri)) {
                holder.showUploading(progress);
                return;
            }
        }
        onSelectionChanged();
    }

    /**
     * Lists pending uploads first and server images after them, with square cells sized to a
     * quarter of the screen minus the gaps.
     */
    private class PhotoGridAdapter extends BaseAdapter {

        private int columnWidth;
        private ArrayList<UserGalleryUploader.UploadImage> uploadImages;

        public PhotoGridAdapter() {
            // Four columns have five gaps: on a 1080 px screen with 8 px spacing, (1080 - 40) / 4
            // gives 260 px cells.
            int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_tinier);
            columnWidth = (ViewUtils2.getScreenWidth(getHostActivity()) -
                    spacing * 5) / 4;
            uploadImages = UserGalleryUploader.getInstance().getImages(true);
        }

        @Override
        public int getCount() {
            int uploadImageCount = uploadImages.size();
            return uploadImageCount + selectedImages.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            String imageUrl = null;
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.layout_pick_photo_item, viewGroup, false);
                holder = new Holder(view);
                holder.imageView.getLayoutParams().width = columnWidth;
                holder.imageView.getLayoutParams().height = columnWidth;
            } else {
                holder = (Holder) view.getTag();
            }
            // Positions below the upload count bind an upload. The rest index selectedImages
            // offset by that count; with 3 uploads, position 5 shows selectedImages[2].
            if (position < uploadImages.size() && uploadImages.size() != 0) {
                UserGalleryUploader.UploadImage image = uploadImages.get(position);
                holder.bind(image);
                imageUrl = HoverHelper.toImageUri(image);
            } else if (selectedImages.size() != 0) {
                Image image = selectedImages.get(position - uploadImages.size());
                imageUrl = image.url;
                holder.bindUrl(imageUrl);
            }
            ThrottledClickListener onClickListener = new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    UploadImageViewerActivity.startFromGallery(view.getContext(),
                            selectedImages, position);
                }
            };
            // With an image URL, the hover helper wraps the click on the image view; otherwise the
            // click goes on the whole cell.
            if (imageUrl != null) {
                HoverHelper.bindHoverListener(holder.imageView,
                        HoverHelper.createHoverHelper(getHostActivity(), holder.imageView, imageUrl),
                        onClickListener);
            } else {
                view.setOnClickListener(onClickListener);
            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // Re-reading the upload list here keeps getCount and getView in step with the uploader
            // after uploads start, finish or are deleted.
            uploadImages = UserGalleryUploader.getInstance().getImages(true);
            super.notifyDataSetChanged();
        }
    }

    /**
     * Copies the user's images into a new list, rebuilds the adapter, and then scales the add
     * button up to full size.
     */
    private void showUserImages(User user) {
        selectedImages = new ArrayList<>();
        selectedImages.addAll(user.images);
        updateTitle();
        adapter = new PhotoGridAdapter();
        mGrid.setAdapter(adapter);

        // Posting waits until the button has been laid out, so its width and height are known for
        // a scale about its centre.
        mAddButton.post(new Runnable() {
            @Override
            public void run() {
                mAddButton.setPivotX(mAddButton.getWidth() / 2);
                mAddButton.setPivotY(mAddButton.getHeight() / 2);
                mAddButton.animate().scaleX(1).scaleY(1).start();
            }
        });
    }

    /**
     * Loading state 1 is set first, and state 0 once the request finishes either way. With no
     * logged-in user, no request is sent.
     */
    private void loadUserInfo() {
        mLoadingView.setState(1);
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            ModelCallback<ImagesResponse> callback = new ModelCallback<ImagesResponse>() {

                @Override
                public void onSuccess(ImagesResponse response) {
                    // A differing server list marks the gallery changed, and the new list is
                    // stored on the user through LoginManager.
                    if (!user.images.equals(response.images)) {
                        modified = true;
                    }
                    user.images = response.images;
                    LoginManager.getInstance().updateUser(user);
                    showUserImages(user);
                    mLoadingView.setState(0);
                }

                @Override
                public void onFailure(String message) {
                    showUserImages(user);
                    mLoadingView.setState(0);
                }
            };
            execute(new UserPhotosRequest(user.userId, true, callback, callback));
        }
    }

    /**
     * Starts the activity only after LoginManager reports a logged-in user; the logout callback
     * does nothing.
     */
    public static void launch(final FragmentActivity context, final Integer
            requestCode) {
        LoginManager.getInstance().ensureLogin(context,
                new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser loginUser) {
                        Intent intent = new Intent(context, PickImageActivity.class);
                        startActivityWithRequestCode(context, intent, requestCode);
                    }

                    @Override
                    public void onLogout() {
                    }
                });
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when modified is true; otherwise the result is left as it was.
        if (modified) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Request 0 is the source chooser opened by the add button, 1 is the camera helper and 2 is
     * the image picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // The add button shrank when the chooser opened, so it grows back whichever choice
            // comes back.
            mAddButton.animate().scaleX(1).scaleY(1).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(2.0f)).start();
            // Result 163 starts the camera, and 164 opens the multi-select picker under request 2.
            // Both return before the super call.
            if (resultCode == 163) {
                cameraCapture.takePhoto();
                return;
            } else if (resultCode == 164) {
                ImagePicker.openImagePicker(getHostActivity(), 2, true);
                return;
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (!addCapturedPhoto()) {
                    Toast.makeText(getHostActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (!addPickedImages(data)) {
                    Toast.makeText(getHostActivity(), "选取图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Keep polling until pending uploads have been saved.
        if (UserGalleryUploader.getInstance().hasPendingFor(getHostActivity())) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // The dialog is shown once and stays up while this re-runs every 1000 ms. The screen
            // closes, and the dialog is dismissed, only once hasPendingFor reports nothing
            // pending.
            mToolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 1000);
        } else {
            progressDialog.dismiss();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pick_photo);
        ButterKnife.bind(this);

        setupToolbar(mToolbar);
        mAddButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                // Same 50-photo cap as addPickedImages: at the cap only the throttled toast shows,
                // and the chooser doesn't open.
                int allSelected = selectedImages.size() +
                        UserGalleryUploader.getInstance().getImages(true).size();
                if (allSelected >= 50) {
                    UserGalleryUploader.UploadToast.showThrottled(getHostActivity(), 4);
                } else {
                    mAddButton.animate().scaleX(0).scaleY(0).setDuration(300)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                    ImageSourceSelectActivity.start(getHostActivity(),
                            null, 0);
                }
            }
        });
        // Request code 1 ties camera results to the request-1 branch of onActivityResult. The key
        // matches the one used in onSaveInstanceState.
        cameraCapture = new CameraPicker(getHostActivity(),
                "captured_photo", null, 1, true);
        loadUserInfo();
        GlobalBroadcastManager.getInstance().registerUploadPhotoReceiver(uploadListener);
        GlobalBroadcastManager.getInstance().registerPhotoDeleteReceiver(imageChangeListener);
        // Restoring modified and the camera's pending path lets a result delivered after
        // recreation still be handled.
        if (savedInstanceState != null) {
            modified = savedInstanceState.getBoolean("modified", false);
            cameraCapture.restoreState(savedInstanceState, "captured_photo");
        }
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                onBackPressed();
            }
        });
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                loadUserInfo();
            }
        });

        // Not cancelable, so only the back-press polling decides when it closes.
        progressDialog = new ProgressDialog(getHostActivity(), 0);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在保存...");
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers registered in onCreate, so broadcasts stop reaching this
        // activity once it is destroyed.
        GlobalBroadcastManager.getInstance().unregisterReceivers(
                new BroadcastReceiver[]{uploadListener, imageChangeListener});
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the keys that onCreate reads back when the activity is recreated.
        outState.putBoolean("modified", modified);
        cameraCapture.saveState(outState, "captured_photo");
    }
}
