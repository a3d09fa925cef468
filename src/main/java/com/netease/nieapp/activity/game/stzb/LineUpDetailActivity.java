package com.netease.nieapp.activity.game.stzb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.CommentBarFragment;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.stzb.HeroGroupList;
import com.netease.nieapp.model.stzb.LineUp;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.LineupDeleteRequest;
import com.netease.nieapp.network.stzbfeed.LineUpRequest;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.view.LoadingDialog;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.AnimViewProvider;
import com.netease.nieapp.view.game.stzb.LineUpDetailHeaderView;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

/**
 * One stzb (g10) troop lineup with its comments, opened with the lineup itself or with its id
 * (then fetched). The header's troop bonuses come from the static groups.json.
 */
public class LineUpDetailActivity extends BaseActivity {
    private static final String GROUPS_PATH = "s1-res/game/stzb/groups.json";

    private ToolbarView mToolbar;
    private ListView mList;
    private LoadingView mLoading;
    private ParticleDiffusionAnimView mAnimView;

    private String lineUpId;
    private LineUp lineUp;
    private HeroGroupList heroGroupList;

    public static void start(Context context, LineUp lineUp) {
        Intent intent = new Intent(context, LineUpDetailActivity.class);
        intent.putExtra("lineup", lineUp);
        context.startActivity(intent);
    }

    public static void startForResult(Context context, String title, String lineUpId, Integer requestCode) {
        Intent intent = new Intent(context, LineUpDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("lineup_id", lineUpId);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stzb_lineup_detail);
        mToolbar = (ToolbarView) findViewById(R.id.toolbar);
        mList = (ListView) findViewById(R.id.list);
        mLoading = (LoadingView) findViewById(R.id.loading);
        mAnimView = (ParticleDiffusionAnimView) findViewById(R.id.particle_diffusion_anim_view);

        lineUp = getIntent().getParcelableExtra("lineup");
        lineUpId = lineUp != null ? lineUp.id : getIntent().getStringExtra("lineup_id");
        if (lineUpId == null) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra("title");
        setupToolbar(mToolbar, title != null ? title : "配将详情");
        mLoading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadGroupsAndLineUp();
            }
        });
        loadGroupsAndLineUp();
    }

    // The header needs the groups before it binds, so the lineup is fetched (or shown) after them.
    private void loadGroupsAndLineUp() {
        mLoading.setState(1);
        StaticResourceManager.getInstance().getResource(GROUPS_PATH, new StaticResourceManager.ResourceCallback() {
            @Override
            public void onFailure(String message) {
                mLoading.setFailed(message);
            }

            @Override
            public void onSuccess(String path) {
                byte[] bytes = StaticResourceManager.getInstance().readBytes(GROUPS_PATH);
                HeroGroupList groups = bytes == null ? null : new JsonHelper().fromJson(new String(bytes), HeroGroupList.class);
                heroGroupList = groups == null ? null : groups.sanitize();
                if (lineUp == null) {
                    loadLineUp();
                } else {
                    mLoading.setState(0);
                    populateViews();
                }
            }
        });
    }

    private void loadLineUp() {
        LineUpRequest request = new LineUpRequest(lineUpId, new Response.Listener<LineUp>() {
            @Override
            public void onResponse(LineUp model) {
                ServerResponse<LineUp> response = new ServerResponse<>(model);
                if (response.isSuccess()) {
                    lineUp = response.getData();
                    mLoading.setState(0);
                    supportInvalidateOptionsMenu();
                    populateViews();
                } else {
                    mLoading.setFailed(response.getErrorMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (NetworkUtils.isNotFound(error)) {
                    mLoading.setEmpty("很抱歉，配将已被删除");
                } else {
                    mLoading.setFailed(getErrorMessage(error));
                }
            }
        });
        execute(request.setLoginUser(LoginManager.getInstance().getCurrentUser()));
    }

    private void populateViews() {
        final LineUpDetailHeaderView headerView = new LineUpDetailHeaderView(getHostActivity());
        mList.addHeaderView(headerView, null, false);
        headerView.setLineUp(lineUp, mAnimView, heroGroupList, getSupportFragmentManager());

        CommentBarFragment frag = CommentBarFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.comment_container, frag).commitAllowingStateLoss();
        frag.bindListView(mList, new AnimViewProvider() {
            @Override
            public ParticleDiffusionAnimView getAnimView() {
                return mAnimView;
            }

            @Override
            public void onCommentCountChanged(int commentCount) {
                headerView.getCommentCount().setText("共" + commentCount + "条评论");
            }
        });
        frag.setTarget("lineup", lineUp.id);
        frag.reloadComments();
    }

    private void deleteLineUp() {
        final LoadingDialog dialog = new LoadingDialog(this).setMessage("删除中").setDelay(800L);
        dialog.show();
        LineupDeleteRequest request = new LineupDeleteRequest("g10", lineUpId, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel model) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                if ("ok".equals(model.status)) {
                    afterDelete();
                } else {
                    Toast.makeText(getHostActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                if (NetworkUtils.isNotFound(error)) {
                    afterDelete();
                }
                new ErrorToaster(getHostActivity()).showError(error);
            }
        });
        execute(request.setLoginUser(LoginManager.getInstance().getCurrentUser()));
    }

    // Lists and bookmarks drop the lineup through the broadcast, then this screen closes.
    private void afterDelete() {
        GlobalBroadcastManager.getInstance().sendG10LineupDelete(lineUpId);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (lineUp != null) {
            getMenuInflater().inflate(R.menu.embattle_detail, menu);
            LoginUser user = LoginManager.getInstance().getCurrentUser();
            boolean own = lineUp.player != null && user != null && user.userId.equals(lineUp.player.userId);
            menu.findItem(R.id.delete).setVisible(own);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                new ConfirmDialog(getHostActivity()).setup("删除后所有评论和点赞数据清空，确认删除？", "删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteLineUp();
                            }
                        }, "取消", null, true);
                return true;
            case R.id.share:
                lineUp.shareClickListener.onClick(mToolbar);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
