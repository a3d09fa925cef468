/*
 * Shows the comments for a target given by "type" and "id" extras and delegates loading, display
 * and posting to a CommentBarFragment. onCreate reads the extras and adds the fragment to
 * comment_container. onSelectionChanged then passes the fragment the target, two option flags, the
 * list, the particle view, and the loading and empty views, and asks it to reload.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.CommentBarFragment;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.AnimViewProvider;
import com.netease.nieapp.widget.ThrottledClickListener;

public class CommentActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.particle_diffusion_anim_view)
    ParticleDiffusionAnimView mParticleDiffusionAnimView;
    @Bind(R.id.loading)
    LoadingView mLoading;
    @Bind(R.id.no_comment)
    View mEmpty;

    private String type;
    private String id;
    private boolean imageEnabled;
    private boolean imagePortrait;
    private CommentBarFragment commentFragment;

    /**
     * Uses the defaults image attachments enabled and imagePortrait false.
     */
    public static void start(Context context, String type, String id) {
        start(context, type, id, true, false);
    }

    public static void start(Context context, String type, String id, boolean imageEnabled, boolean imagePortrait) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("comment_with_image_enabled", imageEnabled);
        intent.putExtra("comment_image_portrait", imagePortrait);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);

        mToolbar.setTitle("评论");
        // The toolbar's up button simply closes this screen.
        mToolbar.findViewById(R.id.toolbar_up).setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");
        // These defaults match the short start overload, so missing extras behave as if that
        // overload was used.
        imageEnabled = intent.getBooleanExtra("comment_with_image_enabled", true);
        imagePortrait = intent.getBooleanExtra("comment_image_portrait", false);
        commentFragment = CommentBarFragment.newInstance(0);
        // The fragment is added before it is configured; the configuration calls follow in
        // onSelectionChanged.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.comment_container, commentFragment)
                .commit();
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        commentFragment.setTarget(type, id);
        commentFragment.setAttachEnabled(imageEnabled);
        commentFragment.setAllowReply(imagePortrait);
        // The provider returns this activity's particle view each time it is asked.
        commentFragment.bindListView(mList, new AnimViewProvider() {
            @Override
            public ParticleDiffusionAnimView getAnimView() {
                return mParticleDiffusionAnimView;
            }
        });
        commentFragment.setLoadingView(mLoading);
        commentFragment.setEmptyView(mEmpty);
        // Reloading comes last, after the target, the flags and all views have been handed to the
        // fragment.
        commentFragment.reloadComments();
    }
}
