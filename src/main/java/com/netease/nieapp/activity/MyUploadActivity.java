/*
 * Shows wall images fetched for the signed-in user in a paged pull-to-refresh list, mixed with
 * local uploads still pending in ShowWallUploadStore. loadImages requests a page whose offset is
 * the number of items already listed, and its callbacks fill the adapter, the loading view and the
 * footer; pull-to-refresh starts again at offset 0 and rebuilds the pending list. A single loading
 * flag serializes page loads and image deletes, so neither starts while the other runs. Adapter
 * callbacks handle likes, deletes and upload retries, and five broadcast receivers, registered in
 * onCreate and unregistered in onDestroy, keep the adapter in step with outside changes.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.StatusResult;
import com.netease.nieapp.model.FavoriteResult;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.showwall.ShowWallImageList;
import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.model.showwall.ShowWallPendingUploadImage;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ShowWallImagesRequest;
import com.netease.nieapp.network.DeleteRequest;
import com.netease.nieapp.network.FavoriteRequest;
import com.netease.nieapp.storage.ShowWallUploadStore;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ImageUploadTask;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.ShowWallDetailAdapter;
import com.netease.nieapp.view.LoadingDialog;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class MyUploadActivity extends BaseActivity {


    /**
     * These five fields are filled by MyUploadActivity$$ViewBinder during ButterKnife.bind in
     * onCreate and stay null until then.
     */
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.list)
    NiePullToRefreshListView mList;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Only used as a layout probe: its first global layout starts the initial page load.
     */
    @Bind(R.id.text_view_holder)
    TextView mTextViewHolder;

    @Bind(R.id.particle_diffusion_anim_view)
    ParticleDiffusionAnimView mParticleDiffusionAnimView;

    /**
     * Created and added to the list in onCreate; it shows load-more progress and failures, and its
     * state 2 makes canLoadMore refuse automatic loading.
     */
    private LoadingFooterView footerView;
    private ShowWallDetailAdapter adapter;

    /**
     * Set to 30 in onCreate; it is the size of each page request, is passed to
     * LoadMoreScrollListener, and a response with exactly this many images is what keeps hasMore
     * true.
     */
    private int pageSize;

    /**
     * Shared guard for page loads and deletes: loadImages and uploadImage both return at once
     * while it is true, and every callback clears it before anything that may start another load.
     */
    private boolean loading;
    /**
     * Starts true so scrolling can load before any response arrives; only updateFooterState
     * changes it.
     */
    private boolean hasMore = true;

    /**
     * Read once in onCreate and attached to every page request and to each ShowWallUploadStore
     * pending lookup.
     */
    private LoginUser loginUser;

    private LoadingDialog progressDialog;

    /**
     * With an empty adapter the offset works out to 0, and the load-more path also re-adds pending
     * uploads from the store.
     */
    private void loadMore() {
        loadImages(false);
    }

    /**
     * hasMore is true only for a full page: with pageSize 30, a response of 30 keeps loading
     * enabled, while 12 or 0 turns it off and switches the footer to state 3 unless the list is
     * empty.
     */
    private void updateFooterState(int imageNum) {
        hasMore = (imageNum == pageSize);
        // a short page means there is nothing more to load
        if (!hasMore && adapter.getCount() != 0)
            footerView.setState(3);
    }

    /**
     * Opens this screen only after LoginManager confirms a login; the title extra becomes the
     * toolbar title in onCreate, and a logout during the check calls callback.onCancel instead.
     */
    public static void start(final FragmentActivity activity, final String title, final Integer requestCode, final Callback callback) {
        LoginManager.getInstance().ensureLogin(activity, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                Intent intent = new Intent(activity, MyUploadActivity.class);
                intent.putExtra("title", title);
                startActivityWithRequestCode(activity, intent, requestCode);
            }

            @Override
            public void onLogout() {
                callback.onCancel();
            }
        });
    }

    /**
     * Removes image from the server with a DeleteRequest after ensuring a login; on an ok status
     * the image leaves the adapter, otherwise the server message is shown as a toast. Null images
     * and calls while loading is set are ignored.
     */
    private void uploadImage(final ShowWallImage image) {
        if (image == null || loading) {
            return;
        }
        // The guard is taken before the login check, so repeated taps during a login prompt are
        // dropped; onLogout releases it.
        loading = true;
        progressDialog.show();

        final String wallId = image.wallId;
        final String imageId = image.id;

        LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                execute(new DeleteRequest(wallId, imageId,
                        new Response.Listener<StatusResult>() {
                            @Override
                            public void onResponse(StatusResult response) {
                                // Guard and dialog are released before the result is handled, so
                                // the loadMore below is not blocked by loading.
                                loading = false;
                                progressDialog.dismiss();
                                if (!response.status.equals("ok")) {
                                    Toast.makeText(MyUploadActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                } else {
                                    adapter.removeImageById(image.id);
                                    adapter.notifyDataSetChanged();
                                    if (adapter.getCount() == 0) {
                                        loadMore();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading = false;
                        progressDialog.dismiss();
                        showError(error);
                    }
                }).setLoginUser(loginUser));
            }

            @Override
            public void onLogout() {
                loading = false;
                progressDialog.dismiss();
            }
        });

    }

    // 手动重新上传
    private void uploadPendingImage(final ShowWallPendingUploadImage image) {

        // Retries a pending upload with a new ImageUploadTask keyed by the image's createdTime;
        // each callback finds its row by comparing the id it receives with createdTime in the
        // adapter's pending list.
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        // The row is put in state 0 and redrawn before the task starts; onError sets it to 1 again
        // if this attempt fails.
        image.uploadState = 0;
        adapter.notifyDataSetChanged();

        ImageUploadTask.UploadCallback callback = new ImageUploadTask.UploadCallback() {
            @Override
            public void onProgress(long id, int currentProgress, int totalProgress) {
                for (final ShowWallPendingUploadImage imageTmp : adapter.getPendingUploads()) {
                    if (imageTmp.createdTime == id) {
                        // A matching row without a progress bar is skipped but still ends the
                        // search.
                        if (imageTmp.progressBar != null) {
                            // Scales to the bar's own maximum, multiplying before dividing so
                            // integer division does not drop to zero: max 100 with 3 of 4 done
                            // gives 300 / 4 = 75.
                            imageTmp.progressBar.setProgress(imageTmp.progressBar.getMax() * currentProgress / totalProgress);
                            imageTmp.progressBar.invalidate();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(long id, String message) {
                Toast.makeText(MyUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                for (final ShowWallPendingUploadImage imageTmp : adapter.getPendingUploads()) {
                    if (imageTmp.createdTime == id) {
                        // The failed row is marked state 1 and redrawn, and the method returns
                        // right there, so the broadcast below runs only when no pending row
                        // matches id.
                        imageTmp.uploadState = 1;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                GlobalBroadcastManager.getInstance().sendSyncFailedWallImageNum();
            }

            @Override
            public void onSuccess(long id, final String wallImageId, final String wallImageJson, final ShareData shareData) {
                // Swaps the pending row for the uploaded image, drops the task from the store that
                // loadImages reads pending uploads from, then sends the failed-image sync
                // broadcast.
                adapter.markUploaded(id, wallImageId, wallImageJson, shareData);
                ShowWallUploadStore.getInstance().removeByTaskId(id);
                GlobalBroadcastManager.getInstance().sendSyncFailedWallImageNum();
            }

            @Override
            public void onRequest(NieAppRequest request) {
                // The upload task hands its requests back here, so they run through this
                // activity's execute.
                execute(request);
            }
        };
        // createdTime doubles as the task id that every callback above receives as id.
        ImageUploadTask task = new ImageUploadTask(image.localFile, image.description, image.wallId, user, image.createdTime, callback, getApplicationContext());
        task.upload();
    }

    /**
     * Fetches one page. With refresh the offset is 0 and, on success, both the pending list and
     * the server list are replaced; otherwise the offset is the count already shown, results are
     * appended, and an empty adapter first gets the stored pending uploads.
     */
    private void loadImages(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        int page;

        // The full-screen loading state only appears when nothing is listed yet; a load-more with
        // items sets the footer to state 1 instead.
        if (adapter.getCount() == 0) {
            mLoadingView.setState(1);
        }

        if (refresh) {
            page = 0;
        } else {
            // the offset also counts pending uploads in state 2
            page = adapter.getEventImages().size();
            // With 30 listed server images and two pending uploads in state 2, the request offset
            // is 32; pending items in other states add nothing.
            for (ShowWallPendingUploadImage image: adapter.getPendingUploads()) {
                if (image.uploadState == 2)
                    page = page + 1;
            }
            footerView.setState(1);
        }

        ShowWallImagesRequest request = new ShowWallImagesRequest(page, pageSize,
                new Response.Listener<ShowWallImageList>() {
                    @Override
                    public void onResponse(ShowWallImageList response) {
                        loading = false;
                        mList.onRefreshComplete();

                        if (refresh) {
                            if (response != null) {
                                // sanitize may return null, which is handled below as invalid
                                // data: the current list is left untouched and only a toast
                                // appears.
                                response = response.sanitize();
                            }
                            if (response == null) {
                                Toast.makeText(getHostActivity(), getResources().getString(R.string.loading__invalid_data), Toast.LENGTH_SHORT).show();
                            } else {
                                ArrayList<ShowWallPendingUploadImage> images =
                                        ShowWallUploadStore.getInstance().getPendingImages(loginUser, null);

                                // Pending uploads are rebuilt from the store rather than kept, so
                                // any removed from the store since the last load disappear here.
                                adapter.getPendingUploads().clear();
                                if (null != images) {
                                    adapter.getPendingUploads().addAll(images);
                                }
                                adapter.getEventImages().clear();
                                if (response.images.length > 0) {
                                    for (ShowWallImage image : response.images) {
                                        adapter.getEventImages().add(image);
                                    }
                                }
                                if (adapter.getCount() == 0) {
                                    mLoadingView.setEmpty("等您上传，分享欢乐");
                                } else {
                                    adapter.notifyDataSetChanged();
                                    updateFooterState(response.images.length);
                                }
                            }
                        } else {
                            // On a first load the stored pending uploads are added before the
                            // server result is looked at, so they show even if that result is
                            // invalid.
                            if (adapter.getCount() == 0) {
                                ArrayList<ShowWallPendingUploadImage> images =
                                        ShowWallUploadStore.getInstance().getPendingImages(loginUser, null);
                                if (images != null) {
                                    adapter.getPendingUploads().addAll(images);
                                }
                            }

                            // A response without an images array counts as invalid, the same as a
                            // null from sanitize.
                            if (response != null && response.images != null) {
                                response = response.sanitize();
                            } else {
                                response = null;
                            }
                            if (response == null) {
                                if (adapter.getCount() == 0) {
                                    mLoadingView.setState(2);
                                } else {
                                    footerView.setFailed(getResources().getString(R.string.loading__invalid_data));
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (response.images.length > 0) {
                                    for (ShowWallImage image : response.images) {
                                        adapter.getEventImages().add(image);
                                    }
                                    adapter.notifyDataSetChanged();
                                    mLoadingView.setState(0);
                                } else {
                                    if (adapter.getCount() == 0) {
                                        mLoadingView.setEmpty("等您上传，分享欢乐");
                                    } else {
                                        adapter.notifyDataSetChanged();
                                        mLoadingView.setState(0);
                                    }
                                }
                                // Runs for both empty and full pages, so the footer reflects
                                // whether another page exists.
                                updateFooterState(response.images.length);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                mList.onRefreshComplete();
                AppLogger.logException(error);


                // A failed refresh only toasts and keeps whatever is already listed.
                if (refresh) {
                    Toast.makeText(getHostActivity(), getErrorMessage(error), Toast.LENGTH_SHORT).show();
                } else {
                    // On a failed first load the stored pending uploads are still shown; the
                    // loading view goes to state 2 only if there are none, and its retry listener
                    // calls this method again.
                    if (adapter.getCount() == 0) {
                        ArrayList<ShowWallPendingUploadImage> images =
                                ShowWallUploadStore.getInstance().getPendingImages(loginUser, null);
                        if (images != null) {
                            adapter.getPendingUploads().addAll(images);
                        }
                        if (adapter.getCount() == 0) {
                            mLoadingView.setState(2);
                        } else {
                            adapter.notifyDataSetChanged();
                            mLoadingView.setState(0);
                            footerView.setFailed(getErrorMessage(error));
                        }
                    } else {
                        footerView.setFailed(getErrorMessage(error));
                    }
                }
            }
        });

        request.setLoginUser(loginUser);
        execute(request);
    }

    /**
     * Reacts to a cancelled pending upload by dropping the row whose createdTime equals id; the
     * loop stops right after the removal so iteration never continues over the changed list, and
     * an emptied list triggers loadMore.
     */
    private GlobalBroadcastManager.CancelWallImageUploadReceiver deleteListener = new GlobalBroadcastManager.CancelWallImageUploadReceiver() {

        @Override
        public void onCancelWallImageUpload(long id) {
            for (final ShowWallPendingUploadImage image : adapter.getPendingUploads()) {
                if (image.createdTime == id) {
                    adapter.getPendingUploads().remove(image);
                    adapter.notifyDataSetChanged();
                    if (adapter.getCount() == 0) {
                        loadMore();
                    }
                    break;
                }
            }
        }

    };

    /**
     * Removes an image deleted elsewhere by id and, if that empties the adapter, loads again.
     */
    private GlobalBroadcastManager.DeleteWallImageReceiver uploadListener = new GlobalBroadcastManager.DeleteWallImageReceiver() {
        @Override
        public void onWallImageDeleted(String imageId) {
            adapter.removeImageById(imageId);
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
                loadMore();
            }
        }
    };

    /**
     * Applies an upload-success broadcast to the matching pending row by its local id.
     */
    private GlobalBroadcastManager.WallImageUploadSuccessReceiver shareListener = new GlobalBroadcastManager.WallImageUploadSuccessReceiver() {
        @Override
        public void onWallImageUploaded(long localId, String wallImageId, String wallImageJson, ShareData shareData) {
            adapter.markUploaded(localId, wallImageId, wallImageJson, shareData);
        }
    };

    /**
     * Copies the like state and the hint flag into the adapter row with this id.
     */
    private GlobalBroadcastManager.LikeReceiver likeListener = new GlobalBroadcastManager.LikeReceiver() {
        @Override
        public void onLikeChanged(String id, Boolean haveLiked, Boolean shouldShowHint) {
            adapter.updateLikeState(id, haveLiked, shouldShowHint);
        }
    };

    /**
     * Updates the comment count of the row with this id; broadcasts with a null id are ignored.
     */
    private GlobalBroadcastManager.CommentReceiver progressListener = new GlobalBroadcastManager.CommentReceiver() {
        @Override
        public void onComment(String id, int totalCount) {
            if (null != id) {
                adapter.setCommentCount(id, totalCount);
            }
        }
    };

    /**
     * Adapter-driven actions; showList and showEmpty have empty bodies, so those adapter calls
     * change nothing here.
     */
    private ShowWallDetailAdapter.ShowWallCallback adapterCallback = new ShowWallDetailAdapter.ShowWallCallback() {

        @Override
        public void showList() {
        }

        @Override
        public void showEmpty() {
        }

        @Override
        public ParticleDiffusionAnimView getParticleView() {
            return mParticleDiffusionAnimView;
        }

        // Toggles a like after ensuring a login. The current state is captured, the request asks
        // for the opposite, and the opposite is broadcast at once; the captured state is broadcast
        // back on a network error, a null result or a null validate(). A device-limit status
        // broadcasts the captured state with the hint flag and toasts the message; any other
        // result leaves the toggled state in place.
        @Override
        public void onLikeClick(final ShowWallImage image) {
            LoginManager.getInstance().ensureLogin(MyUploadActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onLogout() {
                }

                @Override
                public void onLoginSuccess(LoginUser loginUser) {
                    final boolean haveLiked = image.haveLiked;
                    NieAppRequest<FavoriteResult> likeRequest = new FavoriteRequest(!image.haveLiked, "wall-image", image.id,
                            new Response.Listener<FavoriteResult>() {
                                @Override
                                public void onResponse(FavoriteResult result) {
                                    if (result == null) {
                                        GlobalBroadcastManager.getInstance().sendLike(image.id, haveLiked);
                                    } else if ("like device limit reached".equals(result.status)) {
                                        GlobalBroadcastManager.getInstance().sendLikeState(image.id, haveLiked, true);
                                        Toast.makeText(getHostActivity(), result.message, Toast.LENGTH_SHORT).show();
                                    } else if (result.validate() == null) {
                                        GlobalBroadcastManager.getInstance().sendLike(image.id, haveLiked);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    GlobalBroadcastManager.getInstance().sendLike(image.id, haveLiked);
                                }
                            });
                    likeRequest.setLoginUser(loginUser);
                    execute(likeRequest);

                    // 避免响应时间，先切好状态
                    GlobalBroadcastManager.getInstance().sendLike(image.id, !haveLiked);
                }
            });

        }

        @Override
        public void onImageClick(ShowWallImage image, boolean showAd) {
            ImageGallery gallery = ImageGallery.fromWallImageOptions(image, showAd);
            ImageGalleryActivity.launch(MyUploadActivity.this, gallery);
        }

        // Discards a failed upload: the task leaves the store first, so a later refresh, which
        // rebuilds pending rows from it, does not bring it back; then the row leaves the adapter,
        // an empty list reloads, and the sync broadcast goes out.
        @Override
        public void onRemoveFailed(ShowWallPendingUploadImage image) {
            ShowWallUploadStore.getInstance().removeByTaskId(image.createdTime);
            adapter.getPendingUploads().remove(image);
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
                loadMore();
            }

            GlobalBroadcastManager.getInstance().sendSyncFailedWallImageNum();
        }

        @Override
        public void onRetryUpload(ShowWallPendingUploadImage image) {
            uploadPendingImage(image);
        }

        @Override
        public ListView getListView() {
            return mList;
        }

        // A delete from the adapter goes to uploadImage, which sends the DeleteRequest.
        @Override
        public void onDeleteImage(ShowWallImage image) {
            uploadImage(image);
        }
    };

    /**
     * Binds views, then sets up the adapter, footer and listeners. The first page is not requested
     * here but from the first global layout of mTextViewHolder; receivers are registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_upload);

        ButterKnife.bind(this);

        setupToolbar(mToolbar, getIntent().getStringExtra("title"));

        loginUser = LoginManager.getInstance().getCurrentUser();
        // Without a current user the rest of setup is skipped, so adapter, footer, listeners and
        // receivers stay unset.
        if (loginUser == null) return;

        pageSize = 30;
        loading = false;
        adapter = new ShowWallDetailAdapter(this, 1, adapterCallback, false);
        mList.setAdapter(adapter);

        this.progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("处理中...");

        // Retry on the loading view asks for a load-more page, which with an empty adapter starts
        // at offset 0.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                mLoadingView.setState(1);
                loadImages(false);
            }
        });
        mLoadingView.setState(1);

        footerView = new LoadingFooterView(getHostActivity());

        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadImages(false);
            }
        });

        mList.addFooterView(footerView, null, false);
        mList.setOnRefreshListener(new NiePullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadImages(true);
            }
        });

        mList.setOnScrollListener(new LoadMoreScrollListener(pageSize, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                loadImages(false);
            }

            @Override
            protected boolean canLoadMore() {
                // Automatic loading needs no load in flight, a full last page, a footer not in
                // state 2 and a non-empty adapter; the empty-list case is left to the layout
                // listener and the retry buttons.
                return !loading && hasMore && footerView.getState() != 2 && adapter != null && adapter.getCount() > 0;
            }
        }));

        mTextViewHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the initial load runs only once, after the first layout
                // pass.
                mTextViewHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                loadImages(false);
            }
        });

        GlobalBroadcastManager.getInstance().registerLikeReceiver(likeListener);
        GlobalBroadcastManager.getInstance().registerCommentReceiver(progressListener);
        GlobalBroadcastManager.getInstance().registerDeleteWallImageReceiver(uploadListener);
        GlobalBroadcastManager.getInstance().registerCancelWallImageUploadReceiver(deleteListener);
        GlobalBroadcastManager.getInstance().registerWallImageUploadSuccessReceiver(shareListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalBroadcastManager.getInstance().unregisterReceivers(likeListener, progressListener, uploadListener, deleteListener, shareListener);
    }

}
