/*
 * Shows one forum thread: a header view with the thread itself, a comment list below it, and a
 * comment bar fragment that loads and posts comments for the same thread id. onCreate reads the
 * id, reuses or adds the fragment, wires adapter, list and header together, then starts the thread
 * request. When the request succeeds, the loaded Thread is handed to the header, the toolbar menu
 * handler, the share data and the comment adapter's accept mode. Three anonymous helpers (comment
 * bar controller, toolbar menu handler, comment view listener) and a broadcast receiver call back
 * into the shared header and the finishing state.
 */
package com.netease.nieapp.activity.thread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.CommentAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.CommentBarFragment;
import com.netease.nieapp.model.bridge.ShareRequest;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.thread.ThreadDetailRequest;
import com.netease.nieapp.util.ThreadActionHandler;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.AnimViewProvider;
import com.netease.nieapp.view.thread.ThreadDetailHeaderView;
import com.netease.nieapp.widget.CommentBarController;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;

public class ThreadDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.loading)
    LoadingView mLoadingView;
    @Bind(R.id.particle_diffusion_anim_view)
    ParticleDiffusionAnimView mParticleDiffusionAnimView;

    /**
     * Taken from the "thread_id" extra; it keys the request, the comment target and the broadcast
     * filter.
     */
    private String threadId;
    /**
     * Null until the first successful load; replaced on each retry.
     */
    private Thread thread;

    private ThreadDetailHeaderView headerView;
    private CommentBarFragment commentBarFragment;
    private GlobalBroadcastManager.ThreadRewardStateReceiver threadEventReceiver;

    /**
     * The share data set here is read back when the options menu is rebuilt, so each change is
     * followed by an invalidate.
     */
    private CommentBarController commentBarController = new CommentBarController(getHostActivity(), commentBarFragment) {
        @Override
        public void startIntent(Intent intent, Integer requestCode) {
            ThreadDetailActivity.this.startActivityIfAlive(intent, requestCode);
        }

        @Override
        public void onShareData(ShareRequest shareRequest) {
            toolbarMenuController.setForum(shareRequest);
            // 更新ActionBar的分享按钮
            getHostActivity().supportInvalidateOptionsMenu();
        }

        @Override
        protected void deliverResult(String callback, String result) {
            // This screen shows no web page, so no script waits for a result.
        }
    };
    /**
     * Turns menu actions into requests run by this activity and reacts to their results; each
     * reaction first checks isFinishing so a late response does not touch a closing screen.
     */
    private ThreadActionHandler toolbarMenuController = new ThreadActionHandler(getHostActivity()) {
        @Override
        protected void onThreadRemoved() {
            if (! isFinishing()) {
                getHostActivity().finish();
            }
        }

        @Override
        protected void onThreadUpdated() {
            if (! isFinishing()) {
                supportInvalidateOptionsMenu();
            }
        }

        @Override
        public void startIntent(Intent intent, Integer requestCode) {
            ThreadDetailActivity.this.startActivityIfAlive(intent, requestCode);
        }

        @Override
        protected void sendRequest(NieAppRequest request) {
            getHostActivity().execute(request);
        }

        @Override
        protected void onError(String message) {
            commentBarController.setShareUrl(message);
        }
    };

    private AnimViewProvider commentViewListener = new AnimViewProvider() {
        @Override
        public ParticleDiffusionAnimView getAnimView() {
            return mParticleDiffusionAnimView;
        }

        @Override
        public void onCommentCountChanged(int count) {
            // Zero clears the text; for example 5 shows "共5条评论".
            headerView.getCommentCount().setText(count == 0 ? "" : "共" + count + "条评论");
        }

        @Override
        public void setAcceptTitle(String title) {
            headerView.getAcceptTitle().setText(title);
            ((View)headerView.getAcceptTitle().getParent()).setVisibility(View.VISIBLE);
        }
    };

    /**
     * Loads or reloads the thread; called once from onCreate and again from the loading view's
     * retry button. State 1 is shown while the request runs and state 0 once it succeeds; a
     * failure or a missing thread leaves an empty-state message instead.
     */
    private void onSelectionChanged() {
        mLoadingView.setState(1);

        ModelCallback<Thread> callback = new ModelCallback<Thread>() {
            @Override
            public void onSuccess(Thread thread) {
                ThreadDetailActivity.this.thread = thread;
                headerView.bindThread(thread);
                mLoadingView.setState(0);

                // 更新ActionBar的分享和菜单按钮
                toolbarMenuController.setThread(thread);
                // Share data from the thread feeds the comment bar controller, which passes it to
                // the toolbar handler and rebuilds the menu.
                commentBarController.onShareData(ShareRequest.fromShareData(thread.shareData));
                if (commentBarFragment != null) {
                    commentBarFragment.setForumId(thread.gameId);
                }

                // Accept mode is set only when the thread offers flowers. accepted is true only if
                // the reward is still open and the logged-in user is its author. With no user, it
                // stays false.
                if (ThreadDetailActivity.this.thread != null && ThreadDetailActivity.this.thread.rewardFlowerCount > 0) {
                    LoginUser user = LoginManager.getInstance().getCurrentUser();
                    boolean accepted = ThreadDetailActivity.this.thread.hasReward() && user != null
                            && ThreadDetailActivity.this.thread.author.userId.equals(user.userId);
                    // Here commentBarFragment is used without a null check, unlike the forum id
                    // step above.
                    commentBarFragment.getAdapter().setAcceptMode(accepted, thread.rewardFlowerCount, thread.author.userId);
                    commentBarFragment.getAdapter().setSource("forum-thread", thread.threadId);
                }
                getHostActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onFailure(String message) {
                mLoadingView.setEmpty(message);
            }

            @Override
            public boolean handleNotFound() {
                mLoadingView.setEmpty("该帖子不存在");
                // Returning true here lets the not-found case end with this message alone.
                return true;
            }
        };
        // The anonymous subclass sets the current login user on the request before it is executed;
        // the same callback object is passed in both callback slots.
        execute(new ThreadDetailRequest(threadId, callback, callback) {{
            setLoginUser(LoginManager.getInstance().getCurrentUser());
        }});
    }

    /**
     * A null id shows a toast and starts nothing; otherwise the id travels in the "thread_id"
     * extra that onCreate reads.
     */
    public static void start(Context context, String threadId, Integer requestCode) {
        if (threadId == null) {
            Toast.makeText(context, "thread id is null", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ThreadDetailActivity.class);
            intent.putExtra("thread_id", threadId);
            startActivityWithRequestCode(context, intent, requestCode);
        }
    }

    /**
     * Both helper controllers start screens through this, so nothing is launched once the activity
     * is finishing.
     */
    private void startActivityIfAlive(Intent intent, Integer requestCode) {
        if (! isFinishing()) {
            startActivityWithRequestCode(this, intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_detail);
        ButterKnife.bind(this);
        threadId = getIntent().getStringExtra("thread_id");
        setupToolbar(mToolbar, "详情");

        // 评论栏+列表
        if (savedInstanceState != null) {
            commentBarFragment = (CommentBarFragment) getSupportFragmentManager().findFragmentByTag("comment");
        }
        if (commentBarFragment == null) {
            commentBarFragment = CommentBarFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction().add(R.id.comment_container, commentBarFragment, "comment")
                    .commit();
        }

        mLoadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectionChanged();
            }
        });

        // The header goes in before setAdapter; older Android versions reject a ListView header
        // added after the adapter is set.
        headerView = new ThreadDetailHeaderView(getHostActivity());
        headerView.setParticleDiffusionAnimView(mParticleDiffusionAnimView);
        mList.addHeaderView(headerView, null, false);
        commentBarFragment.setTarget("forum-thread", threadId);
        CommentAdapter adapter = new CommentAdapter(getHostActivity(), null, true);
        adapter.setMode(1);
        mList.setAdapter(adapter);
        // The fragment receives the same adapter the list shows, so comments it loads appear under
        // the header.
        commentBarFragment.setAdapter(adapter);
        commentBarFragment.bindListView(mList, commentViewListener);
        commentBarFragment.reloadComments();
        onSelectionChanged();

        // 监听帖子状态广播，更新头部视图
        threadEventReceiver = new GlobalBroadcastManager.ThreadRewardStateReceiver() {
            @Override
            protected void onRewardStateChanged(String threadId, String objectId) {
                if (ThreadDetailActivity.this.threadId.equals(threadId)) {
                    headerView.setRewardType(objectId);
                }
            }
        };
        GlobalBroadcastManager.getInstance().registerThreadRewardStateReceiver(threadEventReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The toolbar handler adjusts the inflated items from the current thread and share data,
        // so each invalidate re-runs this with fresh state.
        getMenuInflater().inflate(R.menu.thread_detail, menu);
        toolbarMenuController.updateMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate so broadcasts stop reaching a destroyed
        // screen.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{threadEventReceiver});
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions go to the toolbar handler; pin and feature results add the matching tag to
        // the header right away.
        return toolbarMenuController.onMenuItemSelected(item, new ThreadActionHandler.ThreadActionCallback() {
            @Override
            public void onTop() {
                headerView.addTopTag();
            }

            @Override
            public void onFeatured() {
                headerView.addFeaturedTag();
            }
        });
    }
}
