/*
 * Shows the profile header of the signed-in user, or a signed-out placeholder, and lets the user
 * change the cover image and add gallery photos. updateUserInfo fills the bound views from a User
 * and wires their clicks, and updateGallery feeds GalleryAdapter, which lists saved images,
 * pending uploads and a trailing capture button. Clicks start selection activities whose results
 * come back through onActivityResult. Cover results go through camera capture or picking, then
 * cropping and display, while gallery results go into UserGalleryUploader. Broadcast receivers
 * registered in onViewCreated and dropped in onDestroyView refresh the flower count and the
 * gallery. Both CameraPicker instances and the crop target path are kept across saved instance
 * state.
 */
package com.netease.nieapp.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.ClipDataCompat;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.FlowerRewardHelper;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.ProfileScore;
import com.netease.nieapp.util.SharedCounter;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.AccountActivity;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.FlowerInfoActivity;
import com.netease.nieapp.activity.ImageSourceSelectActivity;
import com.netease.nieapp.activity.RecordAudioActivity;
import com.netease.nieapp.activity.UploadImageViewerActivity;
import com.netease.nieapp.activity.crop.CropBackgroundActivity;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.view.CenteredBoringTextView;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.SelectorImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ResourceDrawable;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.UserGalleryUploader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class UserHeaderFragment extends BaseFragment {

    /**
     * These bound fields are filled by ButterKnife.bind in onCreateView and stay null until then.
     * updateFlowersCount and updateAvailableFlowers check mCreated so that they do nothing if
     * called earlier.
     */
    @Bind(R.id.background)
    ImageView mBackground;

    @Bind(R.id.icon_decorator)
    ImageView mIconDecorator;

    @Bind(R.id.user_icon)
    HeadIconImageView mUserIcon;

    @Bind(R.id.user_icon_container)
    View mUserIconContainer;

    @Bind(R.id.user_name)
    TextView mUsername;

    @Bind(R.id.login)
    Button mLogin;

    @Bind(R.id.certification_icon)
    ImageView mCertificationIcon;

    @Bind(R.id.flowers_count_wrapper)
    View mFlowersCountWrapper;

    @Bind(R.id.flowers_count_btn)
    View mFlowersCountBtn;

    @Bind(R.id.flowers_count)
    TextView mFlowersCount;

    @Bind(R.id.new_flowers_count)
    CenteredBoringTextView mNewFlowersCount;

    @Bind(R.id.flowers_available_container)
    View mFlowerAvailableContainer;

    @Bind(R.id.flowers_available)
    TextView mFlowerAvailableTextView;

    @Bind(R.id.profile_incomplete)
    TextView mProfileIncompleteTextView;

    /**
     * Maps the account profile score to the prompt: 100 hides it, 0 shows the fixed prompt, and
     * any other score shows the missing share. For example, a score of 60 prints 40 followed by a
     * literal percent sign, since %% in the format yields one.
     */
    private void updateProfileIncomplete(User user) {
        int score = ProfileScore.scoreFor(user, "account");
        if (score == 100) {
            mProfileIncompleteTextView.setVisibility(View.GONE);
        } else if (score == 0) {
            mProfileIncompleteTextView.setText("立即完善信息");
            mProfileIncompleteTextView.setVisibility(View.VISIBLE);
        } else {
            mProfileIncompleteTextView.setText(String.format(Locale.ENGLISH, "%d%%信息待完善", 100 - score));
            mProfileIncompleteTextView.setVisibility(View.VISIBLE);
        }
    }

    @Bind(R.id.user_header_gallery)
    RecyclerView mGallery;

    @Bind(R.id.audio_info_container)
    View mAudioInfoContainer;

    @Bind(R.id.audio_info_container_delegate)
    View mAudioInfoContainerDelegate;

    @Bind(R.id.has_audio_container)
    View mHasAudioContainer;

    @Bind(R.id.no_audio_container)
    View mNoAudioContainer;

    @Bind(R.id.audio_duration)
    TextView mAudioDuration;

    /**
     * Shared by every gallery image load in GalleryAdapter; being static, it is built once per
     * process.
     */
    private static final AppImageLoader.ExtraDisplayOptions imageLoadOptions =
            AppImageLoader.ExtraDisplayOptions.create().setClearBeforeLoad(false);
    private static final DisplayImageOptions displayOptions;
    static {
        // Runs when the class loads, so NieApplication.getInstance() must already exist. The dark
        // placeholder is set for empty URIs, failed loads and loading, over whatever the cloned
        // light-placeholder options set for those three.
        ResourceDrawable placeholder = new ResourceDrawable(NieApplication.getInstance(), R.drawable.placeholder_dark);
        displayOptions = new DisplayImageOptions.Builder()
                .cloneFrom(AppImageLoader.getInstance().getLightPlaceholderOptions())
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .showImageOnLoading(placeholder)
                .build();
    }

    /**
     * Camera helper for gallery photos, created in onCreate with request code 112. Its image path
     * stays set after a duplicate capture and is cleared only once the uploader accepts the photo.
     */
    private CameraPicker photoCapturer;

    /**
     * Camera helper for the cover image, created with request code 110. Its captured file is
     * deleted when the crop started with request 121 returns.
     */
    private CameraPicker backgroundCapturer;
    /**
     * Absolute path of the file the cover crop writes to. It is set just before the crop starts
     * and kept in the saved state so it survives recreation. When request 121 returns, the file is
     * deleted and the field is reset to null.
     */
    private String croppedBackgroundPath;

    /**
     * One holder class for both gallery layouts. The constructor binds its fields through
     * ButterKnife, so image and hover are always set once it returns.
     */
    public static class PhotoHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image)
        SelectorImageView image;

        @Bind(R.id.hover)
        View hover;

        /**
         * Looked up only optionally, so it is null when the inflated layout has no hint view;
         * bindPhoto checks for that before use.
         */
        @Nullable
        @Bind(R.id.hint)
        View hint;

        public PhotoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Not static, because it reads the fragment's resources and activity and starts activities for
     * it. Items are addressed by a reversed position r = getItemCount() - 1 - adapterPosition. r 0
     * is the capture button, so it sits last in the horizontal list, uploads come just before it,
     * and saved images fill the front.
     */
    public class GalleryAdapter extends RecyclerView.Adapter {
        private ArrayList<Image> images;

        private ArrayList<UserGalleryUploader.UploadImage> uploads;

        /**
         * Both lists are copied, so later changes to the caller's lists are not seen until
         * setItems supplies new ones.
         */
        public GalleryAdapter(ArrayList<Image> newImages, ArrayList<UserGalleryUploader.UploadImage> newUploads) {
            images = new ArrayList<>(newImages);
            uploads = new ArrayList<>(newUploads);
        }

        private ArrayList<UserGalleryUploader.UploadImage> getUploads() {
            return uploads;
        }

        /**
         * These kinds also serve as view types; only KIND_PHOTO_CAPTURE gets its own layout in
         * createPhotoHolder.
         */
        public static final int KIND_PHOTO_CAPTURE = 1;

        public static final int KIND_PHOTO_UPLOAD = 2;

        public static final int KIND_PHOTO = 0;

        /**
         * 获取当前位置的图片类型
         *
         * @param position 倒序位置，0 为拍照项
         * @return 图片类型
         */
        public int getItemKind(int position) {
            // Takes the reversed position r. With 1 upload and 2 images, r 0 is capture, r 1 is
            // the upload, and r 2 and 3 are images.
            if (position == 0) {
                return KIND_PHOTO_CAPTURE;
            } else if (position <= getUploads().size()) {
                return KIND_PHOTO_UPLOAD;
            } else {
                return KIND_PHOTO;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Converts the adapter position first: with 4 items, adapter position 3 becomes r 0
            // and so the capture kind.
            return getItemKind(getItemCount() - 1 - position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPhotoHolder(parent, viewType);
        }

        /**
         * 按倒序位置绑定，0 为拍照项
         */
        public void bindPhoto(final PhotoHolder holder, final int position) {
            // Expects the reversed position r, never an adapter position; bindPhotoAt does that
            // conversion.
            int kind = getItemKind(position);
            switch (kind) {
                case KIND_PHOTO: {
                    // Saved images start after the capture item and the uploads. With 1 upload, r
                    // 2 reads images[0] and r 3 reads images[1], so the last saved image ends up
                    // leftmost.
                    final Image image = images.get(position - 1 - getUploads().size());
                    AppImageLoader.getInstance().displayImageWithFallback(image.url,
                            new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.image),
                            displayOptions, null, null, imageLoadOptions);
                    // Set on every bind because holders are reused, and an earlier bind may have
                    // left a colored overlay.
                    holder.hover.setBackgroundColor(Color.TRANSPARENT);
                    HoverHelper.bindHoverListener(holder.image,
                            HoverHelper.createHoverHelperForView(holder.image, image.url),
                            new ThrottledClickListener() {
                                @Override
                                protected void onThrottledClick(View v) {
                                    UploadImageViewerActivity.startFromUserFragment(v.getContext(),
                                            images, (getItemCount() - position - 1));
                                }
                            });
                    break;
                }
                case KIND_PHOTO_CAPTURE: {
                    holder.image.setImageResource(R.drawable.btn_takephoto);
                    holder.hover.setBackgroundColor(Color.TRANSPARENT);
                    holder.image.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            User currentUser = LoginManager.getInstance().getCurrentUser();
                            // Saved images plus pending uploads are capped at 50. At the cap, a
                            // throttled upload toast is shown and no source screen opens.
                            if (currentUser.images.size() + UserGalleryUploader.getInstance().getImages(true).size() >= 50) {
                                UserGalleryUploader.UploadToast.showThrottled(UserHeaderFragment.this.getActivity(), 4);
                                return;
                            }
                            // Request code 66 brings the choice back to onActivityResult, where
                            // result 163 starts photoCapturer and 164 opens the picker with
                            // request 113.
                            ImageSourceSelectActivity.start(UserHeaderFragment.this,
                                    "添加展示照片",
                                    66);
                        }
                    });
                    // Only a layout with a hint view gets here. A count of 1 means there are
                    // neither images nor uploads.
                    if (holder.hint != null) {
                        if (getItemCount() == 1) {
                            // showing this hint only when profile gallery is empty
                            holder.hint.setVisibility(View.VISIBLE);
                        } else {
                            holder.hint.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case KIND_PHOTO_UPLOAD: {
                    // Uploads occupy r 1 through uploads.size(), so r 1 maps to index 0.
                    final UserGalleryUploader.UploadImage image = getUploads().get(position - 1);
                    // Upload status 1 gets the uploading overlay color; every other status clears
                    // the overlay.
                    if(image.status == 1){
                        holder.hover.setBackgroundResource(R.color.pick_photo_item_hover_uploading);
                    }else{
                        holder.hover.setBackgroundColor(Color.TRANSPARENT);
                    }
                    HoverHelper.bindHoverListener(holder.image,
                            HoverHelper.createHoverHelper(getActivity(),
                                    holder.image, HoverHelper.toImageUri(image)), new ThrottledClickListener() {
                                @Override
                                protected void onThrottledClick(View v) {
                                    UploadImageViewerActivity.startFromUserFragment(v.getContext(),
                                            images, (getItemCount() - position - 1));
                                }
                            });
                    // A local file, when present, wins over the upload's own uri. In that case the
                    // uri serves only as the decoding-error fallback below.
                    Uri uri = image.file == null ? image.uri : null;
                    final SimpleImageLoadingListener listener;
                    if (image.file != null) {
                        uri = Uri.parse("file://" + image.file.getPath());
                        // Only a DECODING_ERROR triggers the retry from image.uri. Other failures
                        // leave the placeholder that displayOptions shows on failure.
                        listener = new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                              com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                if (failReason.getType() == com.nostra13.universalimageloader.core.assist.FailReason.FailType.DECODING_ERROR) {
                                    // file 解码失败时直接从 uri 加载
                                    AppImageLoader.getInstance().displayImageWithFallback(image.uri.toString(),
                                            new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.image),
                                            displayOptions, null, null, imageLoadOptions);
                                }
                            }
                        };
                    } else {
                        listener = null;
                    }
                    AppImageLoader.getInstance().displayImageWithFallback(uri.toString(),
                            new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.image),
                            displayOptions, listener, null, imageLoadOptions);
                    break;
                }
            }

        }

        @Override
        public int getItemCount() {
            // The extra 1 is the capture item, so the count is never below 1, even with no images
            // or uploads.
            return images.size() + getUploads().size() + 1;
        }

        public PhotoHolder createPhotoHolder(ViewGroup parent, int parentViewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            PhotoHolder holder;
            // Layouts differ only for the capture kind; uploads and saved images share
            // item_user_header_gallery.
            if (parentViewType == KIND_PHOTO_CAPTURE) {
                View view = inflater.inflate(R.layout.item_user_header_gallery_capture, parent, false);
                holder = new PhotoHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_user_header_gallery, parent, false);
                holder = new PhotoHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPhotoAt((PhotoHolder) holder, position);
        }

        public void bindPhotoAt(PhotoHolder holder, int position) {
            // Turns the adapter position into r: with 4 items, positions 0, 1, 2, 3 become r 3, 2,
            // 1, 0.
            bindPhoto(holder, getItemCount() - position - 1);
        }

        /**
         * Called by updateGallery when the adapter already exists; it swaps both lists and rebinds
         * everything.
         */
        public void setItems(ArrayList<Image> newImages, ArrayList<UserGalleryUploader.UploadImage> newUploads) {
            // A longer image list means uploads have become saved images. For each uploaded entry,
            // a bitmap cached at the square gallery item size is looked up under the upload token,
            // then the local path, then the url. The first hit is stored again under the local
            // path's file URI and under the url. Later loads by those URIs at this size can then
            // hit the cache instead of reloading.
            if (newImages.size() > images.size()) {
                // re-cache bitmaps of uploaded images under their local file uri and url keys
                int photoSize = getResources().getDimensionPixelSize(R.dimen.user_header_gallery_item_size);
                HashMap<String, UserGalleryUploader.UploadedImage> uploadedImages = UserGalleryUploader.getInstance().getUploadedImages();
                MemoryCache appCachedImages = AppImageLoader.getInstance().getMemoryCache();
                ImageSize size = new ImageSize(photoSize, photoSize);
                for (String uploadToken : uploadedImages.keySet()) {
                    UserGalleryUploader.UploadedImage uploaded = uploadedImages.get(uploadToken);
                    // MemoryCacheUtils.generateKey combines the URI with the target size, so only
                    // entries cached for exactly photoSize by photoSize are found.
                    Bitmap result = appCachedImages.get(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(uploadToken, size));
                    if (result == null && !TextUtils.isEmpty(uploaded.localPath)) {
                        result = appCachedImages.get(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(uploaded.localPath, size));
                    }
                    if (result == null && !TextUtils.isEmpty(uploaded.url)) {
                        result = appCachedImages.get(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(uploaded.url, size));
                    }
                    if (result != null) {
                        if (!TextUtils.isEmpty(uploaded.localPath)) {
                            appCachedImages.put(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(
                                    Uri.fromFile(new File(uploaded.localPath)).toString(), size), result);
                        }
                        if (!TextUtils.isEmpty(uploaded.url)) {
                            appCachedImages.put(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(uploaded.url, size), result);
                        }
                    }

                }
            }
            // Copied again so the adapter never shares the caller's lists.
            images = new ArrayList<>(newImages);
            uploads = new ArrayList<>(newUploads);
            // Every item is rebound because reversed indexing shifts all positions whenever either
            // list changes length.
            notifyDataSetChanged();
        }

    }


    /**
     * Bundle keys under which the two CameraPicker states and the crop target path are saved and
     * restored.
     */
    private static final String PARAM_PHOTO_CAPTURER_STATE = "captured_photo";

    private static final String PARAM_BACKGROUND_CAPTURER_STATE = "captured_background";

    private static final String PARAM_CROPPED_BACKGROUND_PATH = "cropped_background";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both pickers are rebuilt on every creation, so onActivityResult finds them even after
        // recreation. The request codes 110 and 112 passed here are the ones onActivityResult
        // tests.
        backgroundCapturer = new CameraPicker(getActivity(), "captured_background",
                "captured_user_header_background.jpg", 110, false);
        backgroundCapturer.setFragment(this);
        photoCapturer = new CameraPicker(getActivity(), "captured_photo", null,
                112,
                true);
        photoCapturer.setFragment(this);

        // Restoring after construction brings back the pickers' saved state and the crop target
        // path, so a result arriving after recreation still finds them.
        if (savedInstanceState != null) {
            backgroundCapturer.restoreState(savedInstanceState, PARAM_BACKGROUND_CAPTURER_STATE);
            photoCapturer.restoreState(savedInstanceState, PARAM_PHOTO_CAPTURER_STATE);
            croppedBackgroundPath = savedInstanceState.getString(PARAM_CROPPED_BACKGROUND_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        backgroundCapturer.saveState(outState, PARAM_BACKGROUND_CAPTURER_STATE);
        photoCapturer.saveState(outState, PARAM_PHOTO_CAPTURER_STATE);
        outState.putString(PARAM_CROPPED_BACKGROUND_PATH, croppedBackgroundPath);
    }

    /**
     * 处理拍照返回的数据
     *
     * @return 是否有拍摄的照片
     */
    private boolean handleCapturedPhoto() {
        // Returns true whenever a captured path exists, even if the uploader rejects the photo as
        // already added. It returns false, which the caller reports as a failed capture, only when
        // there is no path.
        if (photoCapturer.getImagePath() != null) {
            File photoFile = new File(photoCapturer.getImagePath());
            Uri uri = Uri.fromFile(photoFile);
            boolean added = UserGalleryUploader.getInstance().addImage(getActivity(), uri);
            if (!added) {
                Toast.makeText(getActivity(), "已添加过该照片", Toast.LENGTH_SHORT).show();
            } else {
                // The path is cleared only on success, and sendUserInfoUpdated tells listeners to
                // refresh.
                photoCapturer.clearImagePath();
                GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
            }
            return true;
        }
        return false;
    }

    /**
     * Ignores the broadcast count and rereads the value through updateAvailableFlowers, which does
     * nothing before the view exists.
     */
    private GlobalBroadcastManager.FlowersCountReceiver availableFlowersListener =
            new GlobalBroadcastManager.FlowersCountReceiver() {
                @Override
                protected void onFlowersCount(int count) {
                    updateAvailableFlowers();
                }
            };

    /**
     * Both deletions rebuild the gallery from the current user's images plus the uploader's
     * pending list. Nothing happens when no one is signed in.
     */
    private GlobalBroadcastManager.PhotoDeleteReceiver userImageListener =
            new GlobalBroadcastManager.PhotoDeleteReceiver() {
                @Override
                public void onPhotoDeleted(Image image) {
                    LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        updateGallery(currentUser.images);
                    }
                }

                @Override
                public void onUploadImageDeleted(UserGalleryUploader.UploadImage uri) {
                    LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        updateGallery(currentUser.images);
                    }
                }
            };

    /**
     * Only failures need work here: the gallery is rebuilt from current data, and the reason goes
     * to the throttled upload toast. Success, retry and progress are ignored.
     */
    private GlobalBroadcastManager.UploadPhotoReceiver galleryUploadListener =
            new GlobalBroadcastManager.UploadPhotoReceiver() {
                @Override
                public void onUploadSuccess(Uri what, Image image) {

                }

                @Override
                public void onUploadRetry(Uri what) {

                }

                @Override
                public void onUploadFailed(Uri what, int reason) {
                    LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        updateGallery(currentUser.images);
                    }
                    UserGalleryUploader.UploadToast.showThrottled(getActivity(), reason);
                }

                @Override
                public void onUploadProgress(Uri what, int percent) {

                }
            };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has bound mGallery. The receivers registered here are
        // unregistered in onDestroyView, so each view lifetime registers them once.
        mGallery.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        GlobalBroadcastManager.getInstance().registerFlowersCountReceiver(availableFlowersListener);
        GlobalBroadcastManager.getInstance().registerPhotoDeleteReceiver(userImageListener);
        GlobalBroadcastManager.getInstance().registerUploadPhotoReceiver(galleryUploadListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mCreated is set here, after binding, and no code in this class resets it.
        View view = inflater.inflate(R.layout.fragment_user_header, container, false);
        ButterKnife.bind(this, view);
        mCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the three registrations in onViewCreated.
        GlobalBroadcastManager.getInstance().unregisterReceivers(availableFlowersListener,
                userImageListener, galleryUploadListener);
    }

    /**
     * Asks for the cover image at screen width, with height width / 1.1217948 truncated. A 1080 px
     * wide screen therefore asks for 1080 by 962.
     */
    private String getScaledImageUrl(String uri) {
        int width = ViewUtils.getScreenWidth(getActivity());
        int height = (int) (width / 1.1217948f);
        return ImageUrls.jpegUrl(uri, width, height);
    }

    /**
     * True once onCreateView has bound the views; checked by updateFlowersCount and
     * updateAvailableFlowers.
     */
    private boolean mCreated = false;

    /**
     * Item count seen by the previous updateGallery call. It starts at 0, and since the adapter
     * always has at least one item, the first call always scrolls.
     */
    private int galleryItemCount = 0;

    @SuppressWarnings("ConstantConditions")
    private void updateGallery(ArrayList<Image> images) {
        // The adapter is created on the first call and updated in place afterwards. Pending
        // uploads are fetched from UserGalleryUploader each time rather than passed in by the
        // caller.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mGallery.getLayoutManager();
        final ArrayList<UserGalleryUploader.UploadImage> uploads = UserGalleryUploader.getInstance().getImages(true);

        final GalleryAdapter adapter;
        if (mGallery.getAdapter() != null) {
            adapter = (GalleryAdapter) mGallery.getAdapter();
            adapter.setItems(images, uploads);
        } else {
            adapter = new GalleryAdapter(images, uploads);
            mGallery.setAdapter(adapter);
        }

        // Only a change in item count scrolls, so refreshes with the same count leave the scroll
        // position alone.
        if (mGallery.getAdapter().getItemCount() != galleryItemCount) {
            mGallery.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // Scrolls to the last adapter position, the capture button, before each draw.
                    // The listener removes itself only once layoutManager reports that item as
                    // last visible, so the scroll is retried on later draws until it takes effect.
                    // Returning true lets every draw proceed.
                    mGallery.scrollToPosition(adapter.getItemCount() - 1);
                    if (layoutManager.findLastVisibleItemPosition() ==
                            mGallery.getAdapter().getItemCount() - 1) {
                        mGallery.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        }
        galleryItemCount = adapter.getItemCount();
    }

    /**
     * Shows SharedCounter's value; does nothing before the views exist.
     */
    public void updateFlowersCount() {
        if (mCreated) {
            mFlowersCount.setText(String.valueOf(SharedCounter.getCount()));
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Refreshes only the counters and the profile prompt, and only when someone is signed in;
        // avatar, cover and gallery are left to updateUserInfo.
        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            updateFlowersCount();
            updateAvailableFlowers();
            updateProfileIncomplete(currentUser);
        }
    }

    public void updateUserInfo(User user) {

        // Applied before the signed-in check, so both states get either the large-screen top
        // margin or none.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUserIconContainer.getLayoutParams();
        params.topMargin = ViewUtils.isLargeScreen(getActivity()) ? getResources().getDimensionPixelSize(R.dimen.spacing_smaller)
                : 0;
        mUserIconContainer.setLayoutParams(params);

        // Signed-out state: gallery, flower counts, profile prompt and audio row are hidden, and
        // every tappable view asks for sign-in instead.
        if (user == null) {
            mGallery.setVisibility(View.GONE);
            mUsername.setVisibility(View.INVISIBLE);
            mUserIcon.setImageResource(R.drawable.img_default_avatar_big);
            // One listener, built with 1000L, is shared by avatar, login button and cover, so taps
            // on any of them go through the same instance.
            ThrottledClickListener ensureLoginListener = new ThrottledClickListener(1000L) {
                @Override
                protected void onThrottledClick(View v) {
                    LoginManager.getInstance().ensureLogin(getActivity(), null);
                }
            };
            mUserIcon.setOnClickListener(ensureLoginListener);
            mIconDecorator.setImageResource(R.color.transparent);
            mLogin.setOnClickListener(ensureLoginListener);
            mLogin.setVisibility(View.VISIBLE);
            mBackground.setImageResource(R.drawable.bg_profile);
            mBackground.setOnClickListener(ensureLoginListener);
            mCertificationIcon.setVisibility(View.INVISIBLE);
            mFlowersCountWrapper.setVisibility(View.GONE);
            mProfileIncompleteTextView.setVisibility(View.GONE);
            mFlowersCount.setText("0");
            mAudioInfoContainer.setVisibility(View.GONE);
            mAudioInfoContainerDelegate.setVisibility(View.GONE);
        } else {
            mGallery.setVisibility(View.VISIBLE);
            mUsername.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.GONE);
            // An empty background leaves whatever image mBackground already shows.
            if (!TextUtils.isEmpty(user.background)) {
                AppImageLoader.getInstance().displayImage(getScaledImageUrl(user.background), mBackground,
                        AppImageLoader.getInstance().getNoPlaceholderOptions());
            }
            // Any tag not listed here clears the badge to transparent.
            switch (user.tag) {
                case "expert":
                    mIconDecorator.setImageResource(R.drawable.badge_master_big);
                    break;

                case "senior_forum_admin":
                    mIconDecorator.setImageResource(R.drawable.badge_adminstor_big);
                    break;

                case "junior_forum_admin":
                    mIconDecorator.setImageResource(R.drawable.badge_viceadminstor_big);
                    break;

                case "editor":
                    mIconDecorator.setImageResource(R.drawable.badge_editor_big);
                    break;

                case "on_flower_rank":
                    mIconDecorator.setImageResource(R.drawable.badge_champion_big);
                    break;

                default:
                    mIconDecorator.setImageResource(R.color.transparent);
            }
            final LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            mCertificationIcon.setVisibility(View.VISIBLE);
            // Only pass and init get their own badges; reject, the empty string and any other
            // value share the failed badge.
            switch (user.statusCert) {
                case "pass":
                    mCertificationIcon.setImageResource(R.drawable.ic_badge_real);
                    break;
                case "reject":
                case "":
                default:
                    mCertificationIcon.setImageResource(R.drawable.ic_badge_real_fail);
                    break;
                case "init":
                    mCertificationIcon.setImageResource(R.drawable.ic_badge_real_inprogress);
                    break;
            }
            // The click uses the signed-in user from LoginManager, not the user argument. Without
            // a signed-in user, the certification badge has no click action.
            if (currentUser != null) {
                mCertificationIcon.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        CertificationActivity.launchForUser(currentUser, getActivity());
                    }
                });
            } else {
                mCertificationIcon.setOnClickListener(null);
            }
            AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(user.avatar),
                    mUserIcon, AppImageLoader.getInstance().getAvatarOptions());
            mUsername.setText(user.nickname);
            // Cover taps open the source chooser with request code 65. onActivityResult turns
            // result 163 into a camera capture and 164 into the picker with request 111.
            mBackground.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    ImageSourceSelectActivity.start(UserHeaderFragment.this,
                            "更改封面",
                            65);
                }
            });

            // Shared by the avatar, its container, the profile prompt and the name.
            ThrottledClickListener launchAccountListener = new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    AccountActivity.startAccountProfileAsync(getActivity(), null, null);
                }
            };
            mUserIcon.setOnClickListener(launchAccountListener);
            mUserIconContainer.setOnClickListener(launchAccountListener);
            mProfileIncompleteTextView.setOnClickListener(launchAccountListener);
            mUsername.setOnClickListener(launchAccountListener);

            updateProfileIncomplete(user);
            mFlowersCountWrapper.setVisibility(View.VISIBLE);
            mFlowersCountBtn.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    FlowerInfoActivity.start(getActivity(), 1);
                }
            });
            updateFlowersCount();
            mFlowerAvailableContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    FlowerInfoActivity.start(getActivity(), 0);
                }
            });
            updateAvailableFlowers();
            // The unread count is read for the signed-in user's id. With nobody signed in, the
            // badge keeps its previous state.
            if (currentUser != null) {
                updateNewFlowersCount(currentUser.userId);
            }
            updateGallery(user.images);
            mAudioInfoContainer.setVisibility(View.VISIBLE);
            // A null audio shows the empty-audio row. Otherwise the duration is rounded to a whole
            // number and printed followed by a closing quote mark.
            if (user.audio != null) {
                mHasAudioContainer.setVisibility(View.VISIBLE);
                mAudioDuration.setText(String.format(Locale.ENGLISH, "%d“", Math.round(user.audio.duration)));
                mNoAudioContainer.setVisibility(View.GONE);
            } else {
                mHasAudioContainer.setVisibility(View.GONE);
                mNoAudioContainer.setVisibility(View.VISIBLE);
            }
            mAudioInfoContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    RecordAudioActivity.onSelectionChanged().jump(getActivity());
                }
            });
            // Shown only in the signed-in state; the signed-out branch hides it again.
            mAudioInfoContainerDelegate.setVisibility(View.VISIBLE);
            ViewUtils.setTouchDelegateTo(mAudioInfoContainerDelegate, mAudioInfoContainer);
        }
    }

    /**
     * Unread flowers over 99 are capped in the badge: 5 shows 5, 120 shows 99+, and 0 or less
     * hides it.
     */
    public void updateNewFlowersCount(String userId) {
        int count = UserStore.getInstance().getUnreadReceiveFlowerCount(userId);
        if (count > 0) {
            mNewFlowersCount.setText(count > 99 ? "99+" : "" + count);
            mNewFlowersCount.setVisibility(View.VISIBLE);
        } else {
            mNewFlowersCount.setVisibility(View.GONE);
        }
    }

    /**
     * Shows FlowerRewardHelper's count; does nothing before the views exist.
     */
    public void updateAvailableFlowers() {
        if (mCreated) {
            mFlowerAvailableTextView.setText(String.valueOf(FlowerRewardHelper.getFlowers()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two independent chains run here. This one handles the cover flow (110 camera, 111
        // picker, 65 chooser, 121 crop) and the next one the gallery flow (112, 113, 66). Their
        // codes do not overlap, so each result runs at most one action.
        if (requestCode == 110) {
            // 成功拍摄背景
            if (!onBackgroundCaptured(resultCode)) {
                Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 111) {
            // 从相册选取背景
            if (!onBackgroundCropped(resultCode, data)) {
                Toast.makeText(getActivity(), "选取图片失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 65 &&
                resultCode == 163) {
            backgroundCapturer.takePhoto();
        } else if (requestCode == 65 &&
                resultCode == 164) {
            // The cover picker's result comes back as request 111, handled by onBackgroundCropped.
            ImagePicker.openImagePickerWithFragment(getActivity(), 111,
                    false, this);
        } else if (requestCode == 121) {
            //图片裁剪返回
            if (backgroundCapturer.getImagePath() != null) {
                // Both the camera original and the crop target are removed whatever the crop
                // result was. applyBackgroundResult reads only the name in the returned extras.
                new File(backgroundCapturer.getImagePath()).delete();
                backgroundCapturer.clearImagePath();
            }
            if (croppedBackgroundPath != null) {
                new File(croppedBackgroundPath).delete();
                croppedBackgroundPath = null;
            }
            // A cancelled crop ends here with no message.
            if (resultCode == Activity.RESULT_OK) {
                if (!applyBackgroundResult(data)) {
                    Toast.makeText(getActivity(), "更新背景图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Gallery requests 112 and 113 act only on RESULT_OK, so a cancelled camera or picker
        // shows no toast.
        if (requestCode == 112 &&
                resultCode == Activity.RESULT_OK) {
            // 成功拍摄照片
            if (!handleCapturedPhoto()) {
                Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 113 &&
                resultCode == Activity.RESULT_OK) {
            // 从相册中选择了图片
            if (!handlePickedImages(data)) {
                Toast.makeText(getActivity(), "选取图片失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 66 &&
                resultCode == 163) {
            photoCapturer.takePhoto();
        } else if (requestCode == 66 &&
                resultCode == 164) {
            ImagePicker.openImagePickerWithFragment(getActivity(), 113,
                    true, this);
        }
    }

    /**
     * Returns false only for a successful capture whose file is missing, whose crop target cannot
     * be made, or that throws IOException. A cancelled capture returns true so no failure toast
     * appears.
     */
    private boolean onBackgroundCaptured(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = backgroundCapturer.getImagePath();
            if (imagePath == null) {
                return false;
            }
            File backgroundFile = new File(imagePath);
            try {
                Uri source = Uri.fromFile(backgroundFile);
                File target = PhotoUtils.getPhotoFile(getActivity(), false, "cropped_background",
                        "cropped_user_header_background.jpg");
                if (target == null) {
                    return false;
                }
                // Recorded before the crop starts, so the 121 result can delete this file even
                // after recreation.
                croppedBackgroundPath = target.getAbsolutePath();
                CropBackgroundActivity.startCrop(this, source, Uri.fromFile(target), 121);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        // 放弃拍摄背景
        return true;
    }

    /**
     * Handles the picker result of request 111 by starting the same crop used after a camera
     * capture, with the picked URI as source. A cancel, or an OK result without data, returns
     * true.
     */
    private boolean onBackgroundCropped(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri source = data.getData();
                File target = PhotoUtils.getPhotoFile(getActivity(), false, "cropped_background",
                        "cropped_user_header_background.jpg");
                if (target == null) {
                    return false;
                }
                croppedBackgroundPath = target.getAbsolutePath();
                CropBackgroundActivity.startCrop(this, source, Uri.fromFile(target), 121);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        // 放弃选取图片
        return true;
    }

    /**
     * The crop returns the new cover's name in result_param_background, and it is shown at
     * screen-scaled size. Missing data or an empty name returns false, so the caller shows a
     * toast.
     */
    private boolean applyBackgroundResult(Intent data) {
        if (data == null) {
            return false;
        }
        String backgroundImageName = data.getStringExtra("result_param_background");
        if (!TextUtils.isEmpty(backgroundImageName)) {
            AppImageLoader.getInstance().displayImage(getScaledImageUrl(backgroundImageName),
                    mBackground, AppImageLoader.getInstance().getNoPlaceholderOptions());
            return true;
        }
        return false;
    }

    /**
     * 获取用户在系统的选择器所选中的图片
     *
     * @param data 所有选中的图片
     * @return 返回是否成功处理
     */
    private boolean handlePickedImages(Intent data) {
        // With several picked items, ClipData is walked in order and stops once saved images,
        // already kept URIs and pending uploads together reach 50.
        ArrayList<Uri> uris = new ArrayList<>();
        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();

        //noinspection ConstantConditions
        if (ClipDataCompat.getClipData(data) != null) {
            ClipData clipData = ClipDataCompat.getClipData(data);
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i += 1) {
                ClipData.Item item = clipData.getItemAt(i);
                // For 45 saved and 3 pending with 5 picked: the first item sees 48 and is kept,
                // the second sees 49 and is kept, and the third sees 50. The toast then shows and
                // only 2 URIs go on.
                if(currentUser.images.size() + uris.size() +
                        UserGalleryUploader.getInstance().getImages(true).size() >= 50){
                    UserGalleryUploader.UploadToast.showThrottled(getActivity(), 4);
                    break;
                }
                uris.add(item.getUri());
            }
        } else if (data != null) {
            // Without ClipData, the single picked URI comes from getData().
            uris.add(data.getData());
        } else {
            return false;
        }
        // addImages returns how many URIs were accepted; fewer than requested means some were
        // already added. Any acceptance broadcasts a user info update, and duplicates still count
        // as handled, so true is returned.
        int addedTotal = UserGalleryUploader.getInstance().addImages(getActivity(), uris);
        if (addedTotal < uris.size()) {
            Toast.makeText(getActivity(), "已添加过该照片", Toast.LENGTH_SHORT).show();
        }
        if (addedTotal != 0) {
            GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
        }
        return true;
    }


}
