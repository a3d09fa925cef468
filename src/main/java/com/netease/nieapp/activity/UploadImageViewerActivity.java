/*
 * Pages through two lists at once, images already on the server (Image) and local images still
 * uploading (UploadImage), in an order set by the "from" extra. Upload broadcasts update a pending
 * image's progress or status, or move a finished upload into the uploaded list while keeping the
 * on-screen image selected. onSelectionChanged decides, per page, whether the delete button shows
 * and what it does. A delete first scrolls the pager off the doomed page and, once scrolling is
 * idle, removes the item, reattaches the adapter and reselects a page. The shared lists, the from
 * value and the deleting flag are read by the adapter, the receiver and the delete handlers alike.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.R;
import com.netease.nieapp.fragment.UploadImageFragment;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RemoveRequest;
import com.netease.nieapp.storage.ProcessedImageStore;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.RequestLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.UserGalleryUploader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import uk.co.senab.photoview.PhotoViewAttacher;

public class UploadImageViewerActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {
    /**
     * The three starters differ only in the "from" value, which picks the pending list, the page
     * order and whether deleting is offered.
     */
    public static void startFromHomepage(Context context, ArrayList<Image> images, int index) {
        Intent intent = new Intent(context, UploadImageViewerActivity.class);
        intent.putExtra("uploaded_images", images);
        intent.putExtra("index", index);
        // "user_homepage" shows no pending uploads and never shows the delete button.
        intent.putExtra("from", "user_homepage");
        context.startActivity(intent);
    }

    public static void startFromGallery(Context context, ArrayList<Image> images, int index) {
        Intent intent = new Intent(context, UploadImageViewerActivity.class);
        intent.putExtra("uploaded_images", images);
        intent.putExtra("index", index);
        intent.putExtra("from", "gallery");
        context.startActivity(intent);
    }

    public static void startFromUserFragment(Context context, ArrayList<Image> images, int index) {
        Intent intent = new Intent(context, UploadImageViewerActivity.class);
        intent.putExtra("uploaded_images", images);
        intent.putExtra("index", index);
        intent.putExtra("from", "user_fragment");
        context.startActivity(intent);
    }

    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.toolbar) View mToolbar;
    @Bind(R.id.delete) View mDelete;
    @Bind(R.id.pager) ViewPager mPager;
    @Bind(R.id.pager_indicator) TextView mIndicator;

    /**
     * Server images passed in the intent; reversed in onCreate when opened from the user fragment.
     */
    private ArrayList<Image> uploadedImages;
    /**
     * Pending local uploads from UserGalleryUploader, or an empty list for the homepage.
     */
    private ArrayList<UserGalleryUploader.UploadImage> uploadImages;
    private ImagePagerAdapter pagerAdapter;
    /**
     * The page the pager treats as primary; set in setPrimaryItem and cleared when that page is
     * destroyed.
     */
    private Fragment currentFragment;
    private String from;
    /**
     * True from a confirmed delete until the pager settles, keeping the delete button hidden so a
     * second delete can't start mid-scroll.
     */
    private boolean deleting = false;

    /**
     * Each callback finds the pending image by uri and acts on the first match only; an unknown
     * uri changes nothing.
     */
    private GlobalBroadcastManager.UploadPhotoReceiver imageChangeListener = new GlobalBroadcastManager.UploadPhotoReceiver() {
        @Override
        public void onUploadFailed(Uri uri, int failCount) {
            for (int i = 0, l = uploadImages.size(); i < l; i ++) {
                UserGalleryUploader.UploadImage image = uploadImages.get(i);
                if (image.uri.equals(uri)) {
                    // Status 1 marks a failed upload, the only pending state that
                    // onSelectionChanged makes deletable, so the button updates if this page is on
                    // screen.
                    image.status = 1;
                    onSelectionChanged();
                    break;
                }
            }
        }

        @Override
        public void onUploadProgress(Uri uri, int progress) {
            for (int i = 0, l = uploadImages.size(); i < l; i ++) {
                UserGalleryUploader.UploadImage image = uploadImages.get(i);
                if (image.uri.equals(uri)) {
                    // Progress is only stored here; neither the indicator nor the delete button
                    // depends on it.
                    image.progress = progress;
                    break;
                }
            }
        }

        @Override
        public void onUploadSuccess(Uri uri, Image data) {
            addUploadedImage(uri, data);
        }

        @Override
        public void onUploadRetry(Uri uri) {
            for (int i = 0, l = uploadImages.size(); i < l; i ++) {
                UserGalleryUploader.UploadImage image = uploadImages.get(i);
                if (image.uri.equals(uri)) {
                    // A retried upload goes back to status 0, which hides the delete button again
                    // if it is on screen.
                    image.status = 0;
                    onSelectionChanged();
                    break;
                }
            }
        }

        // Moves a finished upload from the pending list into the uploaded list and keeps the view
        // on the same image. Example from the gallery: pending [A, B], uploaded [X] shows A, B, X;
        // B finishes as D, giving pending [A], uploaded [D, X], shown as A, D, X. If B was on
        // screen it is gone from both lists, so the first search fails and the second finds D at
        // index 1.
        private void addUploadedImage(Uri uri, Image data) {
            // 获取当前图
            UploadImageFragment fragment = (UploadImageFragment) currentFragment;
            // Read before the lists change so the same object can be located at its new index
            // afterwards.
            Object currentImage = fragment != null ? fragment.getImageData(): null;
            // 把新图加入到列表中
            if (from.equals("user_fragment"))
                uploadedImages.add(data);
            else
                uploadedImages.add(0, data);
            // 删除老的图
            Iterator<UserGalleryUploader.UploadImage> iterator = uploadImages.iterator();
            // Only the first pending image with this uri is removed.
            while (iterator.hasNext()) {
                UserGalleryUploader.UploadImage image = iterator.next();
                // 比较uri尝试删除
                if (image.uri.equals(uri)) {
                    iterator.remove();
                    break;
                }
            }

            // 更新
            int selected = -1;
            // The count is taken after both lists were updated, so the searches below run over the
            // new order.
            int count = pagerAdapter.getCount();
            // 根据当前图片找原来位置
            for (int i = 0; i < count; i ++) {
                if (pagerAdapter.getImageAt(i).equals(currentImage)) {
                    selected = i;
                    break;
                }
            }
            // 根据新的图找位置
            if (selected == -1) {
                for (int i = 0; i < count; i ++) {
                    if (data.equals(pagerAdapter.getImageAt(i))) {
                        selected = i;
                        break;
                    }
                }
            }
            // 兜底
            if (selected == -1) {
                // When neither the old image nor the new one is found, the pager falls back to the
                // first page.
                selected = 0;
            }
            // notify
            pagerAdapter.notifyDataSetChanged();
            // Jumps without animation so the user sees no scroll caused by the reorder.
            mPager.setCurrentItem(selected, false);
            onSelectionChanged();
            updateIndicator();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image_viewer);
        ButterKnife.bind(this);

        // Without the uploaded list there is nothing to page, so the activity closes at once.
        uploadedImages = getIntent().getParcelableArrayListExtra("uploaded_images");

        if (uploadedImages == null) {
            finish();
            return;
        }

        int index = getIntent().getIntExtra("index", 0);

        from = getIntent().getStringExtra("from");
        switch (from) {
            case "gallery":
            default:
                // Any value other than the two cases below, including "gallery", takes the pending
                // list obtained with true.
                uploadImages = UserGalleryUploader.getInstance().getImages(true);
                break;
            case "user_homepage":
                uploadImages = new ArrayList<>();
                break;
            case "user_fragment":
                uploadImages = UserGalleryUploader.getInstance().getImages(false);
                // After reversing, the uploaded images come first in getImageAt's order for this
                // source.
                Collections.reverse(uploadedImages);
                break;
        }

        // With both lists empty the pager would have no pages, so the activity closes.
        if (uploadedImages.size() + uploadImages.size() == 0) {
            finish();
            return;
        }

        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // ViewPager clamps an index outside the adapter's range to the nearest valid page.
        mPager.setCurrentItem(index);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                onSelectionChanged();
            }
        });

        // Called once by hand because setting the first page does not go through the page-change
        // listener added above.
        updateIndicator();
        onSelectionChanged();

        // Registered last so the lists, adapter and from value all exist before any upload
        // callback can use them.
        GlobalBroadcastManager.getInstance().registerUploadPhotoReceiver(imageChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so upload broadcasts stop reaching a destroyed activity.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{imageChangeListener});
        super.onDestroy();
    }

    /**
     * Shows or hides the delete button for the page now on screen and rebinds its click handler to
     * that page's image; runs after page changes, status changes and finished deletes.
     */
    private void onSelectionChanged() {
        final int position = mPager.getCurrentItem();
        if (from.equals("user_homepage") || deleting) {
            mDelete.setVisibility(View.GONE);
            return;
        }
        Object object = pagerAdapter.getImageAt(position);
        // A pending local image can be deleted only once its upload has failed.
        if (object instanceof UserGalleryUploader.UploadImage) {//如果是本地未上传图
            final UserGalleryUploader.UploadImage uploadImage = (UserGalleryUploader.UploadImage) object;
            if (uploadImage.status == 1) {
                mDelete.setVisibility(View.VISIBLE);
                mDelete.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        // 确定删除图片？
                        new AlertDialog
                                .Builder(v.getContext())
                                .setMessage("确定删除图片？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleting = true;
                                        mDelete.setVisibility(View.GONE);

                                        // The local file is removed as soon as the user confirms,
                                        // before any list changes.
                                        if (uploadImage.file != null) {
                                            uploadImage.file.delete();
                                        }

                                        // With one page left there is nothing to scroll to, so the
                                        // image is dropped everywhere and the viewer closes.
                                        if (mPager.getAdapter().getCount() == 1) {
                                            ProcessedImageStore.getInstance().removeProcessedImage(uploadImage);
                                            UserGalleryUploader.getInstance().removeImage(uploadImage);
                                            uploadImages.remove(uploadImage);
                                            GlobalBroadcastManager
                                                    .getInstance()
                                                    .sendUploadImagePhotoDeleted(uploadImage);

                                            onBackPressed();
                                        } else if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1) {
                                            mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                                @Override
                                                public void onPageScrollStateChanged(int state) {
                                                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                                                        // The listener removes itself so this removal runs
                                                        // for one idle state only.
                                                        mPager.removeOnPageChangeListener(this);

                                                        ProcessedImageStore.getInstance().removeProcessedImage(uploadImage);
                                                        UserGalleryUploader.getInstance().removeImage(uploadImage);

                                                        uploadImages.remove(uploadImage);
                                                        GlobalBroadcastManager
                                                                .getInstance()
                                                                .sendUploadImagePhotoDeleted(uploadImage);

                                                        // Reattaching the adapter makes the pager rebuild
                                                        // its pages from the shortened lists.
                                                        mPager.setAdapter(pagerAdapter);
                                                        mPager.setCurrentItem(mPager.getAdapter().getCount() - 1, false);
                                                        deleting = false;
                                                        updateIndicator();
                                                        onSelectionChanged();
                                                    }
                                                }
                                            });

                                            // The animated scroll produces the state changes that
                                            // eventually reach idle and fire the listener above.
                                            mPager.setCurrentItem(mPager.getAdapter().getCount() - 2);
                                        } else {
                                            // Elsewhere the pager scrolls forward one page; after
                                            // removal the later items shift down one index.
                                            // Example: 4 pages on index 1 scrolls to 2; when idle
                                            // the item is removed and index 1 now holds the image
                                            // that was at 2.
                                            mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                                @Override
                                                public void onPageScrollStateChanged(int state) {
                                                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                                                        mPager.removeOnPageChangeListener(this);

                                                        ProcessedImageStore.getInstance().removeProcessedImage(uploadImage);
                                                        UserGalleryUploader.getInstance().removeImage(uploadImage);

                                                        uploadImages.remove(uploadImage);
                                                        GlobalBroadcastManager.getInstance().sendUploadImagePhotoDeleted(uploadImage);
                                                        int currentItem = mPager.getCurrentItem();
                                                        mPager.setAdapter(pagerAdapter);
                                                        // Index currentItem - 1 now holds the image the
                                                        // pager scrolled to, since the deleted one sat just
                                                        // before it.
                                                        mPager.setCurrentItem(currentItem - 1, false);
                                                        deleting = false;
                                                        updateIndicator();
                                                        onSelectionChanged();
                                                    }
                                                }
                                            });

                                            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                                        }
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            } else {
                mDelete.setVisibility(View.GONE);
            }
        } else if (object instanceof Image) {
            final Image image = (Image) object;
            // Server images offer deletion whenever a user is logged in, and the delete request is
            // sent as that user.
            final LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            if (currentUser == null) {
                mDelete.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.VISIBLE);
                mDelete.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        // 确定删除图片？
                        new AlertDialog
                                .Builder(v.getContext())
                                .setMessage("确定删除图片？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Offline, an error is shown and nothing is changed, so
                                        // the user can try again.
                                        if (!NetworkUtils.isOnline()) {
                                            showDefaultError();
                                        } else {
                                            deleting = true;
                                            mDelete.setVisibility(View.GONE);

                                            // 删除远程图
                                            deleteRemoteImage(currentUser, image);

                                            // 删除本地图
                                            LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
                                            // The user's cached image list is saved and broadcast
                                            // only when the image was actually in it.
                                            if (loginUser.images != null
                                                    && loginUser.images.remove(image)) {
                                                LoginManager.getInstance().updateUser((User) loginUser);
                                                GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
                                            }

                                            // 更新
                                            if (mPager.getAdapter().getCount() == 1) {
                                                GlobalBroadcastManager
                                                        .getInstance()
                                                        .sendPhotoDeleted(image);

                                                onBackPressed();
                                            } else if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1) {
                                                mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                                    @Override
                                                    public void onPageScrollStateChanged(int state) {
                                                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                                                            mPager.removeOnPageChangeListener(this);

                                                            GlobalBroadcastManager
                                                                    .getInstance()
                                                                    .sendPhotoDeleted(image);

                                                            // Removing only now keeps page indices stable while
                                                            // the scroll animation runs.
                                                            uploadedImages.remove(image);
                                                            mPager.setAdapter(pagerAdapter);
                                                            mPager.setCurrentItem(mPager.getAdapter().getCount() - 1, false);
                                                            deleting = false;
                                                            updateIndicator();
                                                            onSelectionChanged();
                                                        }
                                                    }
                                                });

                                                // Scrolling back one page leads to the idle state
                                                // that performs the removal above.
                                                mPager.setCurrentItem(mPager.getAdapter().getCount() - 2);
                                            } else {
                                                mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                                    @Override
                                                    public void onPageScrollStateChanged(int state) {
                                                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                                                            mPager.removeOnPageChangeListener(this);

                                                            GlobalBroadcastManager
                                                                    .getInstance()
                                                                    .sendPhotoDeleted(image);

                                                            uploadedImages.remove(image);
                                                            int currentItem = mPager.getCurrentItem();
                                                            mPager.setAdapter(pagerAdapter);
                                                            mPager.setCurrentItem(currentItem - 1, false);
                                                            deleting = false;
                                                            updateIndicator();
                                                            onSelectionChanged();
                                                        }
                                                    }
                                                });

                                                // Scrolling forward one page; the idle listener then
                                                // steps back to the same image at its shifted index.
                                                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    }
                });
            }
        }
    }

    /**
     * Shows the 1-based position over the total of both lists, e.g. "3/7" for the third of seven
     * pages.
     */
    private void updateIndicator() {
        mIndicator.setText(String.format(Locale.getDefault(),
                "%d/%d",
                mPager.getCurrentItem() + 1,
                uploadedImages.size() + uploadImages.size()
        ));
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Only a fully hidden or fully shown toolbar toggles; taps during a fade, when alpha is in
        // between, are ignored.
        if (mToolbar.getAlpha() == 0) {
            showChrome();
        } else if (mToolbar.getAlpha() == 1) {
            hideChrome();
        }
    }

    private void showChrome() {
        mToolbar.setVisibility(View.VISIBLE);
        // Clearing the listener stops a pending hide from setting the toolbar to GONE after this
        // fade-in.
        mToolbar.animate().alpha(1).setListener(null).start();
        mIndicator.animate().alpha(1).start();
    }

    private void hideChrome() {
        // The toolbar is made GONE only after the fade finishes, so it stays visible while fading
        // out.
        mToolbar.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mToolbar.setVisibility(View.GONE);
            }
        }).start();
        mIndicator.animate().alpha(0).start();
    }

    /**
     * Also bound as the back button's click handler by the ViewBinder.
     */
    @OnClick(R.id.back_btn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The tag carries the image id, so each image gets its own request key.
     */
    private void deleteRemoteImage(LoginUser user, Image image) {
        new RequestLoader(
                new DeleteImageCallback(user, image.id),
                getClass().getCanonicalName() + ".delete_image_" + image.id)
                .load();
    }

    /**
     * Static and holding only the user and image id, so a queued request keeps no reference to the
     * activity.
     */
    private static final class DeleteImageCallback implements RequestLoader.RequestCallback<ApiResponse> {
        private LoginUser user;
        private String imageId;

        public DeleteImageCallback(LoginUser user, String imageId) {
            this.user = user;
            this.imageId = imageId;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
            return new RemoveRequest(imageId, listener, errorListener).setLoginUser(user);
        }

        @Override
        public boolean isValid(ApiResponse response) {
            // A response counts only when it validates and its status is "ok".
            return response != null && response.validate() != null && "ok".equals(response.status);
        }

        @Override
        public boolean isFatal(VolleyError error) {
            LoginUser current = LoginManager.getInstance().getCurrentUser();
            // An error counts as fatal when nobody is logged in, a different user is now logged
            // in, or NetworkUtils reports a client error.
            return current == null
                    || !user.userId.equals(current.userId)
                    || NetworkUtils.isClientError(error);
        }

        @Override
        public void onFailure() {
            //do nothing
        }
    }

    /**
     * Builds each page from getImageAt, so page order always follows the two shared lists.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Object data = getImageAt(position);
            if (data instanceof UserGalleryUploader.UploadImage) {
                return UploadImageFragment.newInstance((UserGalleryUploader.UploadImage) data);
            } else if (data instanceof Image) {
                return UploadImageFragment.newInstance((Image) data);
            }
            // Reached only when the item at this position is neither an UploadImage nor an Image.
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getCount() {
            return uploadedImages.size() + uploadImages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as moved makes notifyDataSetChanged rebuild all pages after the
            // lists change.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page on screen. addUploadedImage reads it to find the image on
            // screen.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing this stops addUploadedImage from reading a fragment the pager has
            // destroyed.
            if (object == currentFragment) {
                currentFragment = null;
            }
            super.destroyItem(container, position, object);
        }

        /**
         * The user fragment lists uploaded images first, every other source lists pending ones
         * first. Example with 2 uploaded and 3 pending: from the user fragment, index 3 is pending
         * item 1; otherwise index 3 is uploaded item 0.
         */
        public Object getImageAt(int index) {
            if (from.equals("user_fragment")) {
                if (index < uploadedImages.size())
                    return uploadedImages.get(index);
                else
                    return uploadImages.get(index - uploadedImages.size());
            } else {

                if (index < uploadImages.size())
                    return uploadImages.get(index);
                else
                    return uploadedImages.get(index - uploadImages.size());
            }
        }
    }
}
