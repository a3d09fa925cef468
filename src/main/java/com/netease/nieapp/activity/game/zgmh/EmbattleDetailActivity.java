/*
 * Shows one lineup: a list header with title, time, description, unit grid and like control,
 * followed by comments. The lineup comes either as a parcelable intent extra or is fetched by id
 * in onSelectionChanged, which checks every unit before storing it. Both paths end in
 * setupContent, which builds the header, points the comment fragment at the lineup, marks the
 * screen loaded and decides canDelete. That flag is read by onCreateOptionsMenu after the menu is
 * invalidated. Deleting broadcasts a removal, and this activity's own receiver finishes it when
 * the removed id matches.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.zgmh.EmbattleCellAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.CommentBarFragment;
import com.netease.nieapp.model.LikeStatus;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.zgmh.embattle.Lineup;
import com.netease.nieapp.model.zgmh.embattle.LineupUnit;
import com.netease.nieapp.network.DetailRequest;
import com.netease.nieapp.network.LineupRequest;
import com.netease.nieapp.network.LineupDeleteRequest;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ShareHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.AnimViewProvider;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.List;

public class EmbattleDetailActivity extends BaseActivity {

    /**
     * Comes from the intent or from the fetched response; stays null on the id path until a valid
     * response arrives, and HeaderView reads it, so a header must not be built before this is set.
     */
    private Lineup lineup;
    /**
     * Defaults to -1 when the extra is absent; setupContent allows deletion only when this is
     * non-zero, and -1 counts as non-zero.
     */
    private int mode;
    /**
     * Set only when no lineup was passed; the fetch and the removal receiver both match against
     * it.
     */
    private String lineupId;
    private boolean canDelete = false;
    /**
     * Blocks a second delete request while one is pending; it is reset on failure and stays true
     * after success.
     */
    private boolean deleting = false;

    public static void start(Context context, Lineup lineup, int mode) {
        Intent intent = new Intent(context, EmbattleDetailActivity.class);
        intent.putExtra("lineup", lineup);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * Only the game key "g3" launches the screen; other keys do nothing. A null key makes the
     * String switch throw NullPointerException. The last argument is passed on as the request
     * code.
     */
    public static void startByLineupId(Context context, String game, String lineupId, Integer resultCode) {
        switch (game){
            case "g3":
                Intent intent = new Intent(context, EmbattleDetailActivity.class);
                intent.putExtra("lineup_id", lineupId);
                startActivityWithRequestCode(context, intent, resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Inner class that reads the outer lineup and liked state, and is filled as soon as it is
     * constructed.
     */
    class HeaderView extends LinearLayout {

        @Bind(R.id.title)
        TextView mTitle;

        @Bind(R.id.time)
        TextView mTime;

        @Bind(R.id.desc)
        TextView mDesc;

        @Bind(R.id.embattle)
        GridView mEmbattle;

        @Bind(R.id.like)
        View mLike;

        @Bind(R.id.like_image)
        ImageView mLikeImage;

        @Bind(R.id.like_count)
        TextView mLikeCount;

        @Bind(R.id.comment_count)
        TextView mCommentCount;

        public HeaderView() {
            this(EmbattleDetailActivity.this.getHostActivity(), null);
        }

        public HeaderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            // Inflating first, then binding, then filling is required, because bindData uses the
            // fields that binding assigns.
            inflate(context, R.layout.header_embattle_detail, this);
            ButterKnife.bind(this);
            bindData();
        }

        private void bindData() {
            mTitle.setText(EmbattleDetailActivity.this.lineup.title);
            mTime.setText(StringUtils.formatRelativeTime(EmbattleDetailActivity.this.lineup.time, true));
            String formattedDesc = StringUtils.normalizeText(EmbattleDetailActivity.this.lineup.description);
            mDesc.setText(formattedDesc);
            // The adapter is null the first time, so it is created; later calls reuse it and
            // refresh its units.
            EmbattleCellAdapter adapter = ((EmbattleCellAdapter)mEmbattle.getAdapter());
            if (adapter == null) {
                mEmbattle.setAdapter(new EmbattleCellAdapter(EmbattleDetailActivity.this.lineup.units, EmbattleDetailActivity.this.getHostActivity()));
            } else {
                adapter.setUnits(EmbattleDetailActivity.this.lineup.units);
                adapter.notifyDataSetChanged();
            }
            // A count below 1 shows the fixed label instead of a number.
            if(EmbattleDetailActivity.this.lineup.likeCount < 1) {
                mLikeCount.setText("赞");
            } else {
                mLikeCount.setText(StringUtils.formatCount(EmbattleDetailActivity.this.lineup.likeCount));
            }
            // The request is asynchronous, so liked stays false, and the unliked image stays up,
            // until a response arrives.
            fetchLikeStatus(lineup.lineupId);
            // Passes the like, liked and the two disabled drawables; the provider reports the
            // outer liked flag and applies each toggle.
            LikeController likeController = new LikeController(EmbattleDetailActivity.this.getHostActivity(), "lineup", lineup.lineupId, mLike, mLikeImage, mLikeCount, mParticleDiffusionAnimView, R.drawable.ic_like_big, R.drawable.ic_liked_big, R.drawable.ic_like_big_disabled, R.drawable.ic_liked_big_disabled, new LikeController.LikeStateProvider() {
                @Override
                public boolean isLiked() {
                    return liked;
                }
                @Override
                public void applyState(boolean liked, List<LikeController.ItemViews> itemViewGroups) {
                    // Moves the count by one toward the new state: a count of 3 becomes 4 on like,
                    // and 1 becomes 0 on unlike, which brings back the label.
                    if (liked == true) {
                        EmbattleDetailActivity.this.liked = true;
                        EmbattleDetailActivity.this.lineup.likeCount = lineup.likeCount + 1;
                    } else {
                        EmbattleDetailActivity.this.liked = false;
                        EmbattleDetailActivity.this.lineup.likeCount = lineup.likeCount - 1;
                    }
                    if(EmbattleDetailActivity.this.lineup.likeCount > 0) {
                        mLikeCount.setText(StringUtils.formatCount(EmbattleDetailActivity.this.lineup.likeCount));
                    } else {
                        mLikeCount.setText("赞");
                    }
                }
            });
            likeController.bind();
        }

        private void fetchLikeStatus(String lineupId){
            // Skipped when no user is logged in. On success the image changes only when the lineup
            // is liked; failures are only logged.
            if(loginUser != null) {
                DetailRequest request = new DetailRequest(lineupId, new Response.Listener<LikeStatus>() {
                    @Override
                    public void onResponse(LikeStatus response) {
                        liked = response.liked;
                        if(liked) {
                            mLikeImage.setImageResource(R.drawable.ic_liked_big);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.logException(error);
                    }
                });
                request.setLoginUser(loginUser);
                execute(request);
            }
        }
    }

    @Bind(R.id.loading)
    LoadingView mLoading;
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.list)
    ListView mList;

    private LoginUser loginUser;
    private HeaderView headerView;
    private CommentBarFragment commentFragment;

    /**
     * Loads the lineup by lineupId and is also the retry action. The first unit missing color,
     * icon or unitId aborts the load with an invalid-data message, and lineup is left unchanged.
     */
    private void onSelectionChanged() {
        mLoading.setState(1);
        execute(new LineupRequest(lineupId, new Response.Listener<Lineup>() {
            @Override
            public void onResponse(Lineup response) {
                if (response != null && response.checkValid() != null) {
                    for (LineupUnit lineupUnit : response.units) {
                        if (TextUtils.isEmpty(lineupUnit.color) || TextUtils.isEmpty(lineupUnit.icon) || TextUtils.isEmpty(lineupUnit.unitId)) {
                            mLoading.setFailed(getResources().getString(R.string.loading__invalid_data));
                            return;
                        } else {
                            // prefix the color with an alpha channel
                            lineupUnit.color = "#E6" + lineupUnit.color;
                        }
                    }
                    mLoading.setState(0);
                    lineup = response;
                    setupToolbar(mToolbar, lineup.title);
                    setupContent();
                } else {
                    mLoading.setFailed(getResources().getString(R.string.loading__invalid_data));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A not-found response shows the empty state; every other error shows a retryable
                // failure message.
                if (NetworkUtils.isHttpNotFound(error)) {
                    mLoading.setEmpty("很抱歉，布阵已被删除");
                } else {
                    mLoading.setFailed(new ErrorToaster(getHostActivity()).getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Requires lineup and commentFragment to be set. It adds the header, binds comments to the
     * list, and sets loaded, which enables sharing.
     */
    private void setupContent() {
        headerView = new HeaderView();
        mList.addHeaderView(headerView);
        commentFragment.bindListView(mList, new AnimViewProvider() {
            @Override
            public ParticleDiffusionAnimView getAnimView() {
                return mParticleDiffusionAnimView;
            }

            @Override
            public void onCommentCountChanged(int commentCount) {
                if (headerView != null) {
                    // A count of zero clears the text instead of showing a number.
                    headerView.mCommentCount.setText(commentCount == 0 ? "" : "共" + commentCount + "条评论");
                }
            }
        });
        commentFragment.setTarget("lineup", lineup.lineupId);
        commentFragment.reloadComments();
        loaded = true;
        // only the owner of the lineup may delete it
        if (mode != 0 && lineup.status == 0 && loginUser != null && lineup.player != null && lineup.player.userId.equals(loginUser.userId)) {
            canDelete = true;
        } else {
            canDelete = false;
        }
        // Makes onCreateOptionsMenu run again so the delete item follows the new canDelete value.
        supportInvalidateOptionsMenu();
    }

    @Bind(R.id.particle_diffusion_anim_view)
    ParticleDiffusionAnimView mParticleDiffusionAnimView;

    /**
     * Written by the like-status fetch and by the LikeController callback, and read back by the
     * controller.
     */
    private boolean liked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embattle_detail);
        ButterKnife.bind(this);
        // Read once, so a login that happens after creation is not picked up by this screen.
        loginUser = LoginManager.getInstance().getCurrentUser();
        mLoading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onSelectionChanged();
            }
        });
        lineup = getIntent().getParcelableExtra("lineup");
        mode = getIntent().getIntExtra("mode", -1);
        // Created before either content path runs, because setupContent binds it to the list.
        commentFragment = CommentBarFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.comment_container, commentFragment).commit();

        // With no lineup in the intent, the id extra is used and the lineup is fetched over the
        // network.
        if (lineup == null) {
            lineupId = getIntent().getStringExtra("lineup_id");
            if (lineupId == null || lineupId.isEmpty())
                finish();
            onSelectionChanged();
        } else {
            setupToolbar(mToolbar, lineup.title);
            setupContent();
        }

        // Registered for the activity's lifetime and paired with the unregister call in onDestroy.
        GlobalBroadcastManager.getInstance().registerLineupChangeReceiver(lineupListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.embattle_detail, menu);
        // canDelete starts false, so delete stays hidden until setupContent grants it.
        if (!canDelete) {
            menu.findItem(R.id.delete).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{lineupListener});
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Deletion starts only from the dialog's positive button; the negative button just
                // dismisses it.
                new ConfirmDialog(EmbattleDetailActivity.this.getHostActivity())
                        .setMessage("删除图片会同时将所有评论和点赞数据清空，确认要删除吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteLineup();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.share:
                // Sharing needs loaded content. With taps at 1000, 1200 and 1350 ms, the second is
                // dropped (200 < 300) and the third shares, because lastShareTime still holds
                // 1000.
                if (loaded) {
                    // ignore repeated taps within 300 ms
                    final long currentTime = SystemClock.elapsedRealtime();
                    if (currentTime - lastShareTime < 300) {
                        break;
                    }
                    lastShareTime = currentTime;
                    ShareHelper.shareData(EmbattleDetailActivity.this.getHostActivity(), EmbattleDetailActivity.this.lineup.shareData);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns early when no user is logged in, no lineup is loaded or a delete is pending. On an
     * "ok" status it broadcasts the removal, which lets the receiver below close this screen. Any
     * other status or an error re-enables deletion.
     */
    private void deleteLineup() {
        if (loginUser == null || lineup == null || deleting) {
            return;
        }
        deleting = true;
        LineupDeleteRequest lineupRequest2 = new LineupDeleteRequest("g3", lineup.lineupId, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if ("ok".equals(response.status)) {
                    GlobalBroadcastManager.getInstance().sendLineupChange(false, mode, lineup);
                } else {
                    Toast.makeText(EmbattleDetailActivity.this.getHostActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    deleting = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(error);
                deleting = false;
            }
        });
        lineupRequest2.setLoginUser(loginUser);
        execute(lineupRequest2);
    }

    /**
     * On a removal it compares ids against the loaded lineup, or against the requested lineupId
     * when nothing has loaded, and finishes on a match.
     */
    private GlobalBroadcastManager.LineupChangeReceiver lineupListener = new GlobalBroadcastManager.LineupChangeReceiver(){
        @Override
        public void onLineupRemoved(int mode, Lineup lineup) {
            if (EmbattleDetailActivity.this.lineup != null) {
                if (lineup.lineupId.equals(EmbattleDetailActivity.this.lineup.lineupId)) {
                    finish();
                }
            } else if (lineupId != null && lineupId.equals(lineup.lineupId)) {
                finish();
            }
        }

        @Override
        public void onLineupAdded(int mode, Lineup lineup) {
        }

    };

    /**
     * Time of the last accepted share, in elapsedRealtime milliseconds.
     */
    private long lastShareTime = 0;
    /**
     * Set only by setupContent; sharing is ignored until then.
     */
    private boolean loaded = false;
}
