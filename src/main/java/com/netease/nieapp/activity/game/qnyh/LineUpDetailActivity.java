/*
 * Shows one lineup with its comment thread, and lets its owner share or delete it. onCreate takes
 * either a lineup id or a whole parcelable lineup from the intent. With only an id,
 * onSelectionChanged fetches the lineup, stores it in lineUp, refreshes the menu and calls
 * populateViews. With a whole lineup, populateViews runs at once. lineUpId and lineUp are shared
 * by the fetch, menu, share and delete paths. Deletion runs from a confirm dialog through
 * deleteLineUp, and afterDelete then broadcasts the id and closes the screen.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.LineUpAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ActivityQnLineupDetailBinding;
import com.netease.nieapp.fragment.CommentBarFragment;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.qnyh.QnLineUp;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.LineupDeleteRequest;
import com.netease.nieapp.network.qnyhfeed.QnLineUpRequest;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.ShareHelper;
import com.netease.nieapp.view.LoadingDialog;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.comment.AnimViewProvider;
import com.netease.nieapp.view.game.qnyh.LineUpDetailHeaderView;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class LineUpDetailActivity extends BaseActivity {

    /**
     * Comes from the "lineup_id" extra or, failing that, from the parcelable lineup; the fetch,
     * the delete request and the delete broadcast all use it.
     */
    private String lineUpId;
    /**
     * Stays null until the lineup is passed in or fetched; the menu, share action and
     * populateViews all depend on it being set.
     */
    private QnLineUp lineUp;
    private ActivityQnLineupDetailBinding binding;


    /**
     * Sends a delete request as the current login user while a loading dialog shows. A response
     * with status "ok" runs afterDelete; any other status leaves the screen open and toasts a
     * failure.
     */
    private void deleteLineUp() {
        final LoadingDialog dialog = new LoadingDialog(this).setMessage("删除中").setDelay(800L);
        dialog.show();
        String pid = "l10";
        LineupDeleteRequest request = new LineupDeleteRequest(pid, lineUpId, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel model) {
                // Dismissal is skipped once the activity is already finishing.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                // Comparing from the literal means a null status counts as a failure instead of
                // throwing.
                if ("ok".equals(model.status)) {
                    afterDelete.run();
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
                // a lineup that no longer exists counts as deleted
                if (NetworkUtils.isNotFound(error)) {
                    afterDelete.run();
                }
                // The error toast appears on every error, including the not-found case just
                // treated as a deletion.
                new ErrorToaster(getHostActivity()).showError(error);
            }
        });
        execute(request.setLoginUser(LoginManager.getInstance().getCurrentUser()));
    }

    /**
     * Shared by both delete outcomes. The broadcast goes out before the finishing check, so
     * listeners hear of the deletion even if the screen is already closing.
     */
    private Runnable afterDelete = new Runnable() {

        @Override
        public void run() {
            GlobalBroadcastManager.getInstance().sendQnLineupDelete(lineUpId);
            if (isFinishing()) return;
            finish();
        }
    };

    /**
     * Fetches the lineup by lineUpId, wrapping the reply in ServerResponse to check it. On success
     * it stores the lineup and builds the views. A reply that fails that check shows the server's
     * error text, a not-found network error shows the empty message, and any other error shows a
     * derived message.
     */
    private void onSelectionChanged() {
        binding.loading.setState(1);
        QnLineUpRequest request = new QnLineUpRequest(lineUpId,
                new Response.Listener<QnLineUp>() {

                    @Override
                    public void onResponse(QnLineUp qnLineUp) {
                        ServerResponse<QnLineUp> response = new ServerResponse<>(qnLineUp);
                        if (response.isSuccess()) {
                            lineUp = response.getData();
                            binding.loading.setState(0);
                            // The menu was first built while lineUp was null and so was left
                            // empty; invalidating it makes onCreateOptionsMenu run again with the
                            // loaded lineup.
                            supportInvalidateOptionsMenu();
                            populateViews();
                        } else {
                            binding.loading.setFailed(response.getErrorMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (NetworkUtils.isNotFound(error)) {
                    binding.loading.setEmpty("很抱歉，搭配已被删除");
                } else {
                    binding.loading.setFailed(getErrorMessage(error));
                }
            }
        });
        execute(request.setLoginUser(LoginManager.getInstance().getCurrentUser()));
    }

    /**
     * Passes the whole lineup, so onCreate skips the network fetch; the title is fixed.
     */
    public static void start(Context context, QnLineUp lineup) {
        Intent intent = new Intent(context, LineUpDetailActivity.class);
        intent.putExtra("title", "搭配详情");
        intent.putExtra("lineup", lineup);
        context.startActivity(intent);
    }

    /**
     * Passes only the id, so the detail screen must fetch the lineup itself.
     */
    public static void startWithId(Context context, String title, String lineUpId, Integer requestCode) {
        Intent intent = new Intent(context, LineUpDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("lineup_id", lineUpId);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    /**
     * Needs lineUp to be set. Adds the lineup header as a non-selectable list header, sets the
     * list adapter, and attaches a comment bar aimed at this lineup.
     */
    private void populateViews() {
        final LineUpDetailHeaderView headerView = new LineUpDetailHeaderView(getHostActivity());
        binding.list.addHeaderView(headerView, null, false);
        headerView.setLineUp(lineUp, binding.anim, getSupportFragmentManager());

        LineUpAdapter adapter = new LineUpAdapter();

        binding.list.setAdapter(adapter);

        CommentBarFragment frag = CommentBarFragment.newInstance(0);
        // Allowing state loss lets the commit go through even when this runs from a network
        // callback after the activity's state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.comment_container, frag).commitAllowingStateLoss();
        // The header and comment bar share the same particle animation view, and comment count
        // changes reported by the bar are pushed into the header.
        frag.bindListView(binding.list, new AnimViewProvider() {
            @Override
            public ParticleDiffusionAnimView getAnimView() {
                return binding.anim;
            }

            @Override
            public void onCommentCountChanged(int commentCount) {
                headerView.setCommentCount(commentCount);
            }
        });
        frag.setTarget("lineup", lineUp.lineUpId);
        frag.reloadComments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qn_lineup_detail);

        // An id extra takes precedence over a parcelable lineup; with neither, the screen closes
        // at once.
        lineUpId = getIntent().getStringExtra("lineup_id");
        if (null == lineUpId) {
            lineUp = getIntent().getParcelableExtra("lineup");
            if (null == lineUp) {
                finish();
                return;
            } else {
                lineUpId = lineUp.lineUpId;
            }
        }
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "搭配详情";
        }
        setupToolbar(binding.toolbar, title);
        // Retrying from the loading view repeats the fetch.
        binding.loading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onSelectionChanged();
            }
        });
        // lineUp is non-null here only when a parcelable lineup was passed in.
        if (lineUp == null) {
            onSelectionChanged();
        } else {
            populateViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Until a lineup is loaded no menu items exist, so neither share nor delete can be chosen.
        // Delete is then hidden unless a user is logged in and matches the lineup's player.
        if (lineUp != null) {
            getMenuInflater().inflate(R.menu.embattle_detail, menu);
            LoginUser user = LoginManager.getInstance().getCurrentUser();
            // only the owner of the lineup may delete it
            if (!(lineUp.player != null && user != null && user.userId.equals(lineUp.player.userId))) {
                menu.findItem(R.id.delete).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Only the confirming button of the dialog calls deleteLineUp; cancelling does
                // nothing.
                new ConfirmDialog(getHostActivity())
                        .setup("删除后所有评论和点赞数据清空，确认删除？",
                                "删除",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteLineUp();
                                    }
                                },
                                "取消",
                                null,
                                true
                        );
                return true;
            case R.id.share:
                // A share tapped before the lineup exists is consumed without effect.
                if (lineUp != null) {
                    ShareHelper.shareData(getHostActivity(), lineUp.shareData);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
