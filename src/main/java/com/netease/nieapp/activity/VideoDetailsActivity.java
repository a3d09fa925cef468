/*
 * Shows one video with its player, a header, a line-up list and a comment bar, starting either
 * from a full video passed as JSON or from an id alone. onCreate binds views and adds the comment
 * bar fragment. If a video came in, onCreate renders it at once with showVideo, then loadVideo
 * fetches the video by id. On success, a page started from an id is built by showVideo, while one
 * started with a video only rebinds its header. The hasVideoExtra flag picks which loading view
 * shows progress, errors and retry, and back navigation is offered to the player fragment first.
 */
package com.netease.nieapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.LineUpAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.CommentBarFragment;
import com.netease.nieapp.fragment.VideoPlayerFragment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.video.CommentedVideo;
import com.netease.nieapp.model.video.PlayerConfig;
import com.netease.nieapp.model.video.Video;
import com.netease.nieapp.network.VideoRequest;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.AnimViewProvider;
import com.netease.nieapp.view.video.VideoDetailHeaderView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class VideoDetailsActivity extends BaseActivity {
    /**
     * Set from the passed video or from the videoId extra; used for the request, the comment
     * target and the play broadcast.
     */
    private String videoId;
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.partial_loading_view)
    LoadingView mPartialLoadingView;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.particle_diffusion_anim_view)
    ParticleDiffusionAnimView mParticleDiffusionAnimView;
    private VideoDetailHeaderView headerView;
    private Video video;
    /**
     * True once a video came in the intent; from then on the page is already built, so the partial
     * loading view is used and a later response only refreshes the header.
     */
    private boolean hasVideoExtra = false;
    private VideoPlayerFragment playerFragment;
    private CommentBarFragment commentBarFragment;

    /**
     * With a video already shown, progress and errors go to the partial view so the rendered page
     * stays visible; otherwise the full loading view is used.
     */
    private LoadingView currentLoadingView() {
        return hasVideoExtra ? mPartialLoadingView : mLoadingView;
    }

    private void showLoading() {
        currentLoadingView().setState(1);
    }

    private void hideLoading() {
        currentLoadingView().setState(0);
    }

    /**
     * Needs headerView and commentBarFragment to exist already, which is why it runs at the end of
     * showVideo. Comments are targeted at type "video" with this videoId, and the count the
     * fragment reports is copied into the header.
     */
    private void initComments() {
        headerView.showCommentListTitle();
        commentBarFragment.setTarget("video", videoId);
        commentBarFragment.bindListView(mList, new AnimViewProvider() {
            @Override
            public ParticleDiffusionAnimView getAnimView() {
                return mParticleDiffusionAnimView;
            }

            @Override
            public void onCommentCountChanged(int count) {
                if (headerView != null) {
                    headerView.setCommentCount(count);
                }
            }
        });
        commentBarFragment.reloadComments();
    }

    /**
     * Sends the video as JSON under "video"; if check() returns null, no activity is started.
     */
    public static void start(Context context, Video video) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        video = video.check();
        if (video != null) {
            // pass video instance
            intent.putExtra("video", new JsonHelper().toJson(video));
            context.startActivity(intent);
        }
    }

    /**
     * Passes only the id, so onCreate leaves the page empty until loadVideo succeeds.
     */
    public static void startById(Context context, String videoId, Integer requestCode) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        intent.putExtra("videoId", videoId);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    private void showError(String message) {
        currentLoadingView().setFailed(message);
    }

    /**
     * Builds the page from the video field: the player fragment goes into video_container, then
     * come the list header, the adapter, toolbar tap handling and finally comments.
     */
    private void showVideo() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        playerFragment = VideoPlayerFragment.newInstance(PlayerConfig.fromGameVideo(video));
        // In fullscreen the comment bar and the toolbar are hidden, and both come back when
        // fullscreen ends.
        playerFragment.setFullscreenListener(new VideoPlayerFragment.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                if (fullscreen) {
                    getSupportFragmentManager().beginTransaction()
                            .hide(commentBarFragment).commit();
                    mToolbar.setVisibility(View.GONE);
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .show(commentBarFragment).commit();
                    mToolbar.setVisibility(View.VISIBLE);
                }
            }
        });
        transaction.replace(R.id.video_container, playerFragment);
        transaction.commit();

        headerView = new VideoDetailHeaderView(getHostActivity());
        headerView.bindVideo(video);
        // The header is added before setAdapter, which older ListView versions require; passing
        // false makes it not selectable.
        mList.addHeaderView(headerView, null, false);

        mList.setAdapter(new LineUpAdapter());
        // A throttled tap on the toolbar toggles the player controls.
        mToolbar.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                playerFragment.toggleControlsVisibility();
            }
        });

        initComments();
    }

    /**
     * Shows loading on the current loading view, then executes a request for videoId; the login
     * user is attached only when someone is signed in.
     */
    private void loadVideo() {
        VideoRequest videoRequest = new VideoRequest(videoId, new Response.Listener<CommentedVideo>() {
            @Override
            public void onResponse(CommentedVideo response) {
                // A null response, or one whose check() yields null, is shown as invalid data
                // instead of being rendered.
                if (response == null || response.check() == null) {
                    showError(getResources().getString(R.string.loading__invalid_data));
                    return;
                }
                video = response.video;
                // Without a passed video nothing has been built yet, so the full page is created
                // here; otherwise only the header is refreshed with the newer data.
                if (!hasVideoExtra) {
                    showVideo();
                } else {
                    headerView.bindVideo(video);
                }
                // Announces the play with the fetched playCount before the loading view is hidden.
                GlobalBroadcastManager.getInstance().sendPlayVideo(videoId, video.playCount);
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(getErrorMessage(error));
            }
        });
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser != null) {
            videoRequest.setLoginUser(loginUser);
        }
        showLoading();
        execute(videoRequest);
    }

    /**
     * Returns the shared particle animation view and changes no state.
     */
    public ParticleDiffusionAnimView onSelectionChanged() {
        return mParticleDiffusionAnimView;
    }

    /**
     * The player fragment gets the back press first; the activity only handles it when there is no
     * player or the player returns false.
     */
    @Override
    public void onBackPressed() {
        if (playerFragment == null || !playerFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        setupToolbar(mToolbar);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (playerFragment == null || !playerFragment.onBackPressed()) {
                    finish();
                }
            }
        });

        // The comment bar must exist before showVideo runs, since showVideo ends by calling
        // initComments on it.
        commentBarFragment = CommentBarFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comment_container, commentBarFragment)
                .commit();

        // A passed video is parsed and shown right away, and hasVideoExtra is set here so that
        // later loading, errors and retry use the partial view.
        if (getIntent().hasExtra("video")) {
            video = new JsonHelper().fromJson(getIntent().getStringExtra("video"),
                    Video.class).check();
            videoId = video.id;
            hasVideoExtra = true;

            showVideo();
        } else if (getIntent().hasExtra("videoId")) {
            videoId = getIntent().getStringExtra("videoId");
        }

        // Attached only after the intent is read, since currentLoadingView depends on
        // hasVideoExtra; a retry just repeats loadVideo.
        currentLoadingView().setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadVideo();
            }
        });

        // Fetches in both cases, even when a video was passed, so the shown data is refreshed from
        // the server.
        loadVideo();
    }
}
