/*
 * Fetches a single show-wall image by wall id and image id, then opens it in an image gallery.
 * start packs a type and both ids into the intent, and onCreate binds the view, sets the loading
 * view to state 1 and dispatches on that type. Any other non-empty type finishes the activity at
 * once. A response with status "ok" and data opens the gallery; an HTTP 404 shows an empty
 * message, and any other error shows a failure message with retry.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.ShowWallItem;
import com.netease.nieapp.network.KeyValueRequest;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.ThrottledClickListener;

/**
 * 空的Activity，用于加载数据后快速切换到其他Activity
 * 使用前，调用里面的静态方法
 */
public class BlankActivity extends BaseActivity {

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra("type");
            // A null or empty type matches no case, so the activity stays on its loading view.
            if (type != null && !type.equals("")) {
                switch (type) {
                    case "launch_wall_image":
                        mLoadingView.setMode(1);
                        loadImage(intent.getStringExtra("wall_id"), intent.getStringExtra("wall_image_id"));
                        break;
                    default:
                        finish();
                        break;
                }
            }
        }
    }

    public static void start(Context context, String wallId, String wallImageId, Integer requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "launch_wall_image");
        bundle.putString("wall_id", wallId);
        bundle.putString("wall_image_id", wallImageId);

        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtras(bundle);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    /**
     * Each call registers a fresh retry listener that captures the same two ids, so a retry
     * repeats exactly this request.
     */
    private void loadImage(final String wallId, final String wallImageId) {
        KeyValueRequest keyValueRequest = new KeyValueRequest(wallId, wallImageId,
                new Response.Listener<ShowWallItem>() {

                    @Override
                    public void onResponse(ShowWallItem response) {
                        AppLogger.logDebug(new JsonHelper().toJson(response));

                        // Only an "ok" status with non-null data opens the gallery; any other
                        // response leaves the loading view unchanged.
                        if (response.status.equals("ok")) {
                            ShowWallItem data = new ServerResponse<>(response).getData();

                            if (data != null) {
                                // Opens the gallery with the flag set to false; this activity is
                                // not finished here.
                                ImageGalleryWithoutTranslucentActivity.launch(BlankActivity.this, ImageGallery.fromWallImage(data.image), false);
                            }
                        }
                    }
                },
                new ErrorMessageListener("很抱歉，图片已被删除"));

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                mLoadingView.setState(1);
                loadImage(wallId, wallImageId);
            }
        });

        mLoadingView.setState(1);
        execute(keyValueRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        ButterKnife.bind(this);

        mLoadingView.setState(1);

        handleIntent(getIntent());
    }

    /**
     * Maps a 404 to an empty view with the message given at construction, and any other error to a
     * failure message taken from the error.
     */
    private class ErrorMessageListener implements Response.ErrorListener {
        private String emptyMessage;

        public ErrorMessageListener(String emptyMessage) {
            this.emptyMessage = emptyMessage;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (NetworkUtils.isHttpNotFound(error)) {
                mLoadingView.setEmpty(emptyMessage);
            } else {
                mLoadingView.setFailed(getErrorMessage(error));
            }
        }
    }
}
