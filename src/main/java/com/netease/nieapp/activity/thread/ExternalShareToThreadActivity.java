/*
 * Receives images shared from other apps and lets the user pick a game forum to post them to.
 * onCreate accepts only image intents that carry one or several stream URIs and closes at once
 * otherwise. It then requests the forum list and fills a RecyclerView when the response arrives;
 * the loading view's retry repeats the request. Tapping a row copies up to nine shared images into
 * temp files on a background task, opens the chosen forum's thread screen with the copied file
 * URIs, and closes this screen. The URI list is parsed once in onCreate and handed to the adapter,
 * then to the copy task.
 */
package com.netease.nieapp.activity.thread;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.thread.ForumList;
import com.netease.nieapp.model.thread.ForumThreadGroup;
import com.netease.nieapp.network.thread.ThreadListRequest;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ExternalShareToThreadActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Set only by parseShareIntent; null means the intent gave no usable stream list.
     */
    private ArrayList<Uri> shareImages;

    private boolean parseShareIntent(Intent intent) {
        if (!intent.getType().startsWith("image/")) {
            return false;
        }

        if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            shareImages = new ArrayList<>();
            shareImages.add(imageUri);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
            shareImages = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }

        return shareImages != null;
    }

    private void onSelectionChanged() {
        mLoadingView.setState(1);
        ThreadListRequest request = new ThreadListRequest(0, 100, new Response.Listener<ForumList>() {
            @Override
            public void onResponse(ForumList resultData) {
                ServerResponse<ForumList> r = new ServerResponse<>(resultData);
                // A response that arrives but is not marked successful is shown as a failure, not
                // as an empty list.
                if (!r.isSuccess()) {
                    mLoadingView.setFailed("数据错误，请稍后重试");
                    return;
                }

                ForumList forumList = r.getData();

                // An empty forum list shows the empty state and leaves the list without an
                // adapter.
                if (forumList.forums.size() == 0) {
                    mLoadingView.setEmpty("没有游戏圈");
                    return;
                }

                GameThreadAdapter adapter = new GameThreadAdapter(forumList.forums, shareImages);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
                mList.setLayoutManager(layoutManager);
                // The decoration reserves dividerHeight pixels below each row and paints the bar
                // into that gap.
                mList.addItemDecoration(new DividerItemDecoration());
                mList.setAdapter(adapter);

                mLoadingView.setState(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mLoadingView.setFailed(getErrorMessage(volleyError));
            }
        });
        execute(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs before setContentView, so a rejected intent never inflates the layout or
        // touches bound views.
        if (!parseShareIntent(getIntent())) {
            finish();
            return;
        }

        setContentView(R.layout.activity_external_share_to_thread);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "选择游戏圈");
        // Retry reruns the whole forum request from the start.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onSelectionChanged();
            }
        });

        onSelectionChanged();
    }

    class ThreadGameListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root)
        View root;
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.desc)
        TextView desc;

        public ThreadGameListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shows one row per forum group. A tap copies the shared images and forwards them to that
     * forum.
     */
    class GameThreadAdapter extends RecyclerView.Adapter {

        private ArrayList<ForumThreadGroup> games;
        private ArrayList<Uri> shareUris;

        public GameThreadAdapter(ArrayList<ForumThreadGroup> games, ArrayList<Uri> shareUris) {
            this.games = games;
            this.shareUris = shareUris;
        }

        /**
         * The spinner cannot be cancelled, so the user waits until the copy task calls back. Both
         * success and failure dismiss it and close this screen.
         */
        private void shareTo(final ForumThreadGroup game) {
            final ProgressDialog progressDialog = new ProgressDialog(getHostActivity(), ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("处理中...");
            progressDialog.show();

            new CopyImagesTask(shareUris) {
                @Override
                public void onImagesCopied(ArrayList<File> images) {
                    // null means copying failed; any files copied before the failure have already
                    // been deleted by the task.
                    if (images == null) {
                        Toast.makeText(getHostActivity(), "处理图片失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        finish();
                        return;
                    }

                    ArrayList<Uri> uris = new ArrayList<>();
                    for (File image : images) {
                        uris.add(Uri.fromFile(image));
                    }
                    // The copied files are passed as file URIs, so the next screen reads local
                    // copies instead of the sharing app's URIs.
                    GameThreadsActivity.start(getHostActivity(), null, game.game.name, game.gameId, -1, uris, true);
                    progressDialog.dismiss();
                    finish();
                }
            }.execute();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thread_game_list, parent, false);
            return new ThreadGameListViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return games.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThreadGameListViewHolder h = (ThreadGameListViewHolder) holder;
            final ForumThreadGroup game = games.get(position);

            AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(game.game.icon), h.icon);
            h.name.setText(game.game.name);
            // The post and comment counts are separated by an ideographic space, U+3000.
            h.desc.setText(String.format("帖子: %d\u3000评论: %d", game.threadsCount, game.commentCount));
            h.root.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    shareTo(game);
                }
            });
        }
    }

    /**
     * Copies the shared URIs on a background thread and delivers the file list on the main thread
     * through onImagesCopied; subclasses implement only that callback.
     */
    abstract class CopyImagesTask extends AsyncTask<Void, Void, ArrayList<File>> {

        private ArrayList<Uri> shareUris;

        public CopyImagesTask(ArrayList<Uri> shareUris) {
            this.shareUris = shareUris;
        }

        /**
         * Returns the copied files in input order, or null if the list is null or any copy fails.
         * Example: with 12 URIs, indices 0 to 8 are copied and the loop stops at 9, giving 9
         * files.
         */
        protected ArrayList<File> copyImages(Void... params) {
            if (shareUris == null) {
                return null;
            }

            ArrayList<File> shareImages = new ArrayList<>();
            try {
                for (int i = 0; i < shareUris.size(); i++) {
                    // at most nine images are taken over
                    if (i == 9) {
                        break;
                    }

                    Uri uri = shareUris.get(i);
                    File shareImage = PhotoUtils.createTempPhotoFile(getHostActivity(), true, "share_image");
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    // openInputStream may return null. That case is turned into an IOException so
                    // it goes through the same cleanup path as other failures.
                    if (inputStream == null) {
                        throw new IOException("input stream is null.");
                    }
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(shareImage);
                        IoUtils.copyStream(inputStream, outputStream, null);
                    } finally {
                        IoUtils.closeSilently(inputStream);
                        IoUtils.closeSilently(outputStream);
                    }
                    shareImages.add(shareImage);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // All or nothing: files already copied are deleted, so a failure leaves no partial
                // set behind.
                for (File image : shareImages) {
                    image.delete();
                }
                shareImages = null;
            }
            return shareImages;
        }

        protected void handleResult(ArrayList<File> shareImages) {
            onImagesCopied(shareImages);
        }

        @Override
        protected ArrayList<File> doInBackground(Void... params) {
            // Runs off the main thread. onPostExecute then passes the result along on the main
            // thread, where UI work in onImagesCopied is allowed.
            return copyImages(params);
        }

        @Override
        protected void onPostExecute(ArrayList<File> shareImages) {
            handleResult(shareImages);
        }

        public abstract void onImagesCopied(ArrayList<File> images);
    }

    class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint;
        private int dividerHeight;

        public DividerItemDecoration() {
            // The divider thickness comes from a dimension resource, converted to whole pixels.
            dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_width);
            int dividerColor = ContextCompat.getColor(getHostActivity(), R.color.divider_light);
            dividerPaint = new Paint();
            dividerPaint.setColor(dividerColor);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                int left = child.getPaddingLeft();
                int top = child.getBottom();
                int right = child.getRight();
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row, the last included, gets dividerHeight of extra space below it and none on
            // any other side.
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

}
