/*
 * Shows one expert-help question: onCreate reads the help and question ids from the intent, and
 * loadQuestion fetches the post. A good response fills a header view and a comment title bar, and
 * binds a CommentBarFragment to the list. The loaded author and shareData decide which toolbar
 * items onCreateOptionsMenu shows, so the menu is rebuilt after each load and after login. Delete
 * goes through a confirmation dialog to a RequestLoader built by QuestionRequestFactory, then
 * broadcasts the deletion. Receivers registered in onCreate update the answer count and close the
 * screen when this question is deleted; onDestroy unregisters them.
 */
package com.netease.nieapp.activity.experthelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChooseReportTypeActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.CommentBarFragment;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.expert.ExpertPost;
import com.netease.nieapp.model.expert.ExpertPostDetail;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.TitledRequest;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.PopupMenuHelper;
import com.netease.nieapp.util.RequestLoader;
import com.netease.nieapp.util.ShareHelper;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.AnimViewProvider;
import com.netease.nieapp.view.experthelp.QuestionAndAnswerHeaderView;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class QuestionDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind({R.id.loading})
    LoadingView mLoading;

    @Bind(R.id.list)
    ListView mList;

    @Bind(R.id.particle_diffusion_anim_view)
    ParticleDiffusionAnimView mParticleDiffusionAnimView;

    /**
     * Set in onCreate only after both extras pass the non-empty check; used for broadcast
     * matching, the report target and the delete request.
     */
    private String questionId;

    private String helpId;

    /**
     * Null until a post loads; onCreateOptionsMenu compares its userId with the logged-in user's
     * to decide delete and more visibility.
     */
    private BasicUser author;

    private QuestionAndAnswerHeaderView headerView;

    private CommentBarFragment commentFragment;

    /**
     * Created only by a successful load; both count updaters skip their work while it is still
     * null.
     */
    private View commentTitleBar;

    /**
     * Stays null until loaded, which hides the share item and makes shareAction do nothing.
     */
    private ShareData shareData;

    /**
     * Deletion starts only from the dialog's OK button. The loader key joins the canonical class
     * name and both ids, so helpId h1 and questionId q9 give a key ending in
     * QuestionDetailActivity.h1.q9. The deletion broadcast is sent straight after load() and
     * carries questionId, which serverObjectDeletionListener matches in order to finish this
     * screen.
     */
    private ThrottledClickListener deleteAction = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View v) {
            DialogInterface.OnClickListener onOkClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new RequestLoader(new QuestionDetailActivity.QuestionRequestFactory(helpId, questionId), QuestionDetailActivity.class.getCanonicalName() + "." + helpId + "." + questionId).load();
                    GlobalBroadcastManager.getInstance().sendServerObjectDeletion(questionId);
                }
            };
            new ConfirmDialog(getHostActivity())
                    .setTitle("确认删除？")
                    .setMessage("评论和赞也会消失哦", "删除",
                            onOkClickListener, "取消", null, true);
        }
    };

    private ThrottledClickListener shareAction = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View v) {
            if (shareData != null) {
                ShareHelper.shareData(getHostActivity(), shareData);
            }
        }
    };

    /**
     * Only events whose refId equals this questionId change the bar, and null refIds are ignored.
     * A count of 0 blanks the text, while a count of 5 puts the number 5 into it.
     */
    private GlobalBroadcastManager.CommentReceiver commentCountListener = new GlobalBroadcastManager.CommentReceiver() {
        @Override
        public void onComment(String refId, int commentCount) {
            if (refId != null && refId.equals(QuestionDetailActivity.this.questionId)) {
                if (commentTitleBar != null) {
                    ((TextView) commentTitleBar.findViewById(R.id.comment_count)).setText(commentCount == 0 ? "" : "共" + commentCount + "条回答");
                }
            }
        }
    };

    /**
     * Finishes this screen when the deleted object is this question, including after the broadcast
     * that deleteAction sends.
     */
    private GlobalBroadcastManager.ServerObjectDeletionReceiver serverObjectDeletionListener = new GlobalBroadcastManager.ServerObjectDeletionReceiver() {
        @Override
        public void onServerObjectDeleted(String serverId) {
            if (serverId.equals(questionId)) {
                finish();
            }
        }
    };

    /**
     * Opens the report-type chooser for this question under the expert-help-question type; the
     * more menu calls it only once a user is logged in.
     */
    private void onSelectionChanged() {
        ChooseReportTypeActivity.start(getHostActivity(), "expert-help-question", questionId);
    }

    /**
     * Rebuilds the menu after login, because delete and more visibility depend on who the current
     * user is.
     */
    private LoginManager.LoginReceiver loginListener = new LoginManager.LoginReceiver() {
        @Override
        public void onLoginSuccess(LoginUser user) {
            super.onLoginSuccess(user);
            supportInvalidateOptionsMenu();
        }
    };

    /**
     * The extras use the keys onCreate reads; if either id is empty, the new activity finishes at
     * once.
     */
    public static void start(Context context, String helpId, String questionId, Integer requestCode) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("arg_help_id", helpId);
        intent.putExtra("arg_question_id", questionId);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    /**
     * Runs on first open and on each retry. A response is used only if it is non-null and
     * sanitize() returns non-null; otherwise the loading view shows the invalid-data message.
     */
    private void loadQuestion(final String helpId, final String questionId) {
        mLoading.setState(1);
        TitledRequest request = new TitledRequest(helpId, questionId, new Response.Listener<ExpertPost>() {
            @Override
            public void onResponse(ExpertPost expertPost) {
                if (expertPost != null && expertPost.sanitize() != null) {
                    mLoading.setState(0);

                    shareData = expertPost.shareData;
                    author = expertPost.user;
                    // author and shareData are assigned before this call, so the rebuilt menu can
                    // show share and delete.
                    invalidateOptionsMenu();

                    ExpertPostDetail expertPostDetail = ExpertPostDetail.fromPost(expertPost);

                    headerView = new QuestionAndAnswerHeaderView(getHostActivity());
                    headerView.setData(expertPostDetail);
                    // Headers are added in order, question first and then the title bar; the false
                    // flag makes them unselectable in the list.
                    mList.addHeaderView(headerView, null, false);

                    commentTitleBar = LayoutInflater.from(getHostActivity()).inflate(R.layout.comment_title_bar, mList, false);
                    ((TextView) commentTitleBar.findViewById(R.id.title)).setText("相关回答");
                    mList.addHeaderView(commentTitleBar, null, false);

                    commentFragment = CommentBarFragment.newInstance(1);
                    // commitAllowingStateLoss lets the fragment be added even when the response
                    // arrives after the activity's state was saved.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.comment_container, commentFragment)
                            .commitAllowingStateLoss();
                    // The provider gives the fragment the particle animation view and copies its
                    // count changes into the title bar, using the same text rule as
                    // commentCountListener.
                    commentFragment.bindListView(mList, new AnimViewProvider() {
                        @Override
                        public ParticleDiffusionAnimView getAnimView() {
                            return mParticleDiffusionAnimView;
                        }

                        @Override
                        public void onCommentCountChanged(int commentCount) {
                            if (commentTitleBar != null) {
                                ((TextView) commentTitleBar.findViewById(R.id.comment_count)).setText(commentCount == 0 ? "" : "共" + commentCount + "条回答");
                            }
                        }
                    });
                    commentFragment.setBarType(1);
                    // The target id and the expert id and tag are set before reloadComments, which
                    // is called last.
                    commentFragment.setTarget("expert-help-question", expertPostDetail.id);
                    commentFragment.setExtraParam("expert_id", expertPost.expert.userId);
                    commentFragment.setExtraParam("expert_tag", expertPost.expertTag);
                    commentFragment.reloadComments();
                } else {
                    mLoading.setFailed(getResources().getString(R.string.loading__invalid_data));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A not-found error means the question is gone and is shown as the empty state;
                // any other error shows ErrorToaster's message as a failure.
                if (NetworkUtils.isHttpNotFound(error)) {
                    mLoading.setEmpty("很抱歉，问题已被删除");
                } else {
                    mLoading.setFailed(new ErrorToaster(getHostActivity()).getErrorMessage(error));
                }
            }
        });
        execute(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "问答详情");

        final String helpId = getIntent().getStringExtra("arg_help_id");
        final String questionId = getIntent().getStringExtra("arg_question_id");

        // Without both ids nothing can load, so the screen closes before any receiver is
        // registered.
        if (TextUtils.isEmpty(helpId) || TextUtils.isEmpty(questionId)) {
            finish();
            return;
        }

        this.questionId = questionId;
        this.helpId = helpId;

        loadQuestion(helpId, questionId);
        // Retry reuses the same ids taken from the intent.
        mLoading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadQuestion(helpId, questionId);
            }
        });
        GlobalBroadcastManager.getInstance().registerCommentReceiver(commentCountListener);
        GlobalBroadcastManager.getInstance().registerServerObjectDeletionReceiver(serverObjectDeletionListener);
        LoginManager.getInstance().registerReceiver(loginListener);
    }

    /**
     * Before the load, author is null, so delete and more are both hidden. After the load, a
     * logged-out viewer or another user gets no delete item and more keeps its inflated
     * visibility, while the author sees delete and no more item.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.question_and_answer_detail, menu);
        menu.findItem(R.id.share).setVisible(shareData != null);

        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        menu.findItem(R.id.delete).setVisible(author != null && loginUser != null && author.userId.equals(loginUser.userId));
        if ((loginUser != null && author != null && author.userId.equals(loginUser.userId)) || author == null) {
            menu.findItem(R.id.more).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the three registrations made in onCreate.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{
                commentCountListener,
                serverObjectDeletionListener
        });
        LoginManager.getInstance().unregisterReceiver(loginListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Neither listener's onThrottledClick reads the view, so passing null is enough.
                deleteAction.onClick(null);
                break;
            case R.id.share:
                shareAction.onClick(null);
                break;
            case R.id.more:
                // The popup is anchored to the toolbar's more view; if that view is not found, no
                // popup appears but the item still counts as handled.
                View moreButton = findViewById(R.id.more);
                if (moreButton != null) {
                    PopupMenuHelper.showPopupMenu(getHostActivity(), new ArrayList<String>() {{
                        add("举报");
                    }}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reporting needs a logged-in user: logged-out users go through
                            // ensureLogin, and the chooser opens only on login success.
                            if (LoginManager.getInstance().getCurrentUser() == null) {
                                LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
                                    @Override
                                    public void onLoginSuccess(LoginUser user) {
                                        onSelectionChanged();
                                    }

                                    @Override
                                    public void onLogout() {

                                    }
                                });
                            } else {
                                onSelectionChanged();
                            }
                        }
                    }, moreButton, true);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // True marks delete, share and more as handled; every other item goes to the superclass.
        return true;
    }

    // Builds the request that deletes this question.
    private static class QuestionRequestFactory implements RequestLoader.RequestCallback<BaseModel> {
        /**
         * The class is static, so it keeps its own copies of the two ids and no reference to the
         * activity.
         */
        private String helpId;
        private String questionId;

        public QuestionRequestFactory(String helpId, String questionId) {
            this.helpId = helpId;
            this.questionId = questionId;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<BaseModel> successListener, Response.ErrorListener errorListener) {
            // 3 is Volley's DELETE method
            NieAppRequest<BaseModel> request = new NieAppRequest<BaseModel>(
                    3,
                    ApiUrls.Endpoints.getExpertQuestionUrl(helpId, questionId),
                    null,
                    BaseModel.class,
                    successListener,
                    errorListener);
            // The delete request has a null body and carries the current login user.
            request.setLoginUser(LoginManager.getInstance().getCurrentUser());
            return request;
        }

        @Override
        public void onFailure() {
        }

        @Override
        public boolean isFatal(VolleyError error) {
            // Client errors are reported to the loader as fatal.
            return NetworkUtils.isClientError(error);
        }

        @Override
        public boolean isValid(BaseModel model) {
            // Success needs a non-null model whose status is exactly "ok"; a null model or any
            // other status, null included, is invalid.
            return model != null && "ok".equals(model.status);
        }
    }
}
