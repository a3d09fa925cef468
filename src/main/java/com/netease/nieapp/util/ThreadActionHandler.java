/*
 * Drives the options menu of a forum thread screen. setThread, setForum and setBookmarkInfo set
 * capability flags, updateMenu hides items based on those flags and the current user's forum
 * permission, and onMenuItemSelected carries out the chosen action. Network actions pass their
 * requests to the subclass through sendRequest, and results come back as toasts plus
 * onThreadUpdated or onThreadRemoved and global broadcasts. One progress dialog is shared by the
 * moderator actions and is closed by onStop. The setters must run before updateMenu, since every
 * flag starts false and hides its item.
 */
package com.netease.nieapp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChooseReportTypeActivity;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.FavoriteResult;
import com.netease.nieapp.model.bridge.ShareRequest;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ConditionalPairRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.thread.UserActionRequest;
import com.netease.nieapp.network.thread.UserAuthRequest;
import com.netease.nieapp.network.thread.UserQueryRequest;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.IntentCallback;

public abstract class ThreadActionHandler implements IntentCallback {

  public interface ThreadActionCallback {
    public void onFeatured();

    public void onTop();
  }

  private Context context;
  private ProgressDialog progressDialog;
  /**
   * Elapsed-realtime millis of the last accepted share tap.
   */
  private long lastShareTime = 0;
  private Thread thread;
  private String threadType;
  private boolean shareable = false;
  private ShareRequest forum;
  /**
   * All false until a setter runs; updateMenu hides the item of each false capability flag.
   */
  private boolean bookmarkable = false, bookmarked = false, deletable = false,
      reportable = false, topable = false, featurable = false, blockable = false;
  private String favoriteId, forumId;

  public ThreadActionHandler(Context context) {
    this.context = context;
  }

  /**
   * Clears the field only when the dialog was showing; a dialog already closed stays referenced
   * until replaced.
   */
  private void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  /**
   * Starts the delete through RequestLoader under a key built from the id, then broadcasts the
   * deletion and calls onThreadRemoved at once, without waiting for the response; with no
   * logged-in user nothing happens.
   */
  private void deleteThread(String id) {
    if (handleNoNetwork()) {
      return;
    }
    LoginUser user = LoginManager.getInstance().getCurrentUser();
    if (user != null) {
      RequestLoader loader =
          new RequestLoader(new DeleteThreadSpec(id, user), "delete_forum_thread_" + id);
      loader.load();
      GlobalBroadcastManager.getInstance().sendThreadDelete(id);
      onThreadRemoved();
    }
  }

  /**
   * Dismisses any visible dialog first so only one is on screen; cancellable sets both back-button
   * and outside-touch cancelling.
   */
  private ProgressDialog showProgress(Context context, String message, boolean cancellable) {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = new ProgressDialog(context);
    progressDialog.setCancelable(cancellable);
    progressDialog.setCanceledOnTouchOutside(cancellable);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage(message);
    progressDialog.show();
    return progressDialog;
  }

  /**
   * Ignores ids the menu lacks, so one handler works with menus missing some items.
   */
  private static void setMenuItemVisible(Menu menu, int itemId, boolean visible) {
    MenuItem item = menu.findItem(itemId);
    if (item != null) {
      item.setVisible(visible);
    }
  }

  /**
   * Returns true after showing a network error when offline, so callers abort.
   */
  private boolean handleNoNetwork() {
    if (!NetworkUtils.isOnline()) {
      new ErrorToaster(context).showError(new com.android.volley.NetworkError());
      return true;
    }
    return false;
  }

  public void onStop() {
    dismissProgress();
  }

  protected abstract void onThreadRemoved();

  protected abstract void onThreadUpdated();

  /**
   * Only hides items or swaps the bookmark icon and never makes an item visible again, so an item
   * hidden once stays hidden on later calls for the same menu.
   */
  public void updateMenu(Menu menu) {
    LoginUser user = LoginManager.getInstance().getCurrentUser();

    if (!shareable) {
      setMenuItemVisible(menu, R.id.share, false);
    }

    MenuItem bookmarkItem = menu.findItem(R.id.bookmark);
    if (bookmarkItem != null) {
      if (bookmarkable) {
        if (bookmarked) {
          bookmarkItem.setIcon(R.drawable.btn_faved);
        } else {
          bookmarkItem.setIcon(R.drawable.btn_fav);
        }
      } else {
        menu.findItem(R.id.bookmark).setVisible(false);
      }
    }

    // Delete shows only for the thread's own author, and only while deletion is allowed.
    if (!deletable || user == null || thread == null || !user.userId.equals(thread.author.userId)) {
      setMenuItemVisible(menu, R.id.delete, false);
    }
    if (!reportable) {
      setMenuItemVisible(menu, R.id.report, false);
    }

    // Moderator items need a non-empty forum permission for the thread's game; junior keeps block
    // but hides top and featured, and any other non-empty value leaves all three to their flags.
    if (thread != null && thread.gameId != null && user != null
        && !user.getForumPermValue(thread.gameId).equals("")) {
      if (!topable) {
        setMenuItemVisible(menu, R.id.top, false);
      }
      if (!featurable) {
        setMenuItemVisible(menu, R.id.featured, false);
      }
      if (!blockable) {
        setMenuItemVisible(menu, R.id.block, false);
      }
      if (thread == null || user.getForumPermValue(thread.gameId).equals("junior")) {
        setMenuItemVisible(menu, R.id.top, false);
        setMenuItemVisible(menu, R.id.featured, false);
      }
    } else {
      setMenuItemVisible(menu, R.id.top, false);
      setMenuItemVisible(menu, R.id.featured, false);
      setMenuItemVisible(menu, R.id.block, false);
    }


  }

  public void setForum(ShareRequest forum) {
    this.forum = forum;
    this.shareable = true;
  }

  /**
   * Resets every thread flag to true, then lets the thread's tags and reward state switch some
   * off.
   */
  public void setThread(Thread thread) {
    this.thread = thread;
    threadType = "forum-thread";
    deletable = true;
    reportable = true;
    topable = true;
    featurable = true;
    blockable = true;
    // A thread tagged top cannot be topped again, and one tagged featured cannot be featured
    // again.
    for (String tag : this.thread.tags) {
      if (tag.equals("top")) {
        topable = false;
      }
      if (tag.equals("featured")) {
        featurable = false;
      }
    }
    // createdTime is scaled from seconds to millis for comparison with server time; a flowered
    // thread created 10 hours ago gives 36,000,000 ms, under the 86,400,000 ms day, so it cannot
    // be deleted yet.
    if (this.thread.rewardFlowerCount > 0
        && ServerTime.getInstance().getServerTime() - this.thread.createdTime * 1000L < 86400000L) {
      deletable = false;
    }
  }

  protected abstract void sendRequest(NieAppRequest request);

  protected abstract void onError(String message);

  /**
   * Enables the bookmark item; forumId and favoriteId feed the toggle request and its result
   * check.
   */
  public void setBookmarkInfo(boolean bookmarked, String forumId, String favoriteId) {
    this.bookmarkable = true;
    this.bookmarked = bookmarked;
    this.favoriteId = favoriteId;
    this.forumId = forumId;
  }

  /**
   * Returns false only for unknown ids; every handled id returns true even when its guard blocks
   * the action.
   */
  public boolean onMenuItemSelected(MenuItem item, final ThreadActionCallback callback) {
    boolean retValue = true;
    switch (item.getItemId()) {
      case R.id.share:
        // A second tap within 300 ms of the last accepted one is ignored.
        if (shareable && SystemClock.elapsedRealtime() - lastShareTime >= 300) {
          lastShareTime = SystemClock.elapsedRealtime();
          ShareHelper
              .shareDataWithDialog(context, this, forum.toShareData(), 125);
          onError(forum.callback);
        }
        break;
      case R.id.bookmark:
        if (bookmarkable) {
          // The toggle runs only once a user is logged in.
          LoginManager.getInstance().ensureLogin(this.context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user) {
              ModelCallback<FavoriteResult> listener = new ModelCallback<FavoriteResult>() {
                @Override
                public void onSuccess(FavoriteResult response) {
                  // Flips local state only when the result names the same favorite, then refreshes
                  // the screen and broadcasts the new state.
                  if (response.favoriteId.equals(favoriteId)) {
                    bookmarked = !bookmarked;
                    onThreadUpdated();
                    GlobalBroadcastManager.getInstance().sendBookmark(favoriteId, bookmarked);
                  }
                }

                @Override
                public void onFailure(String errorMessage) {
                  Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
              };
              // Passes the negated current state as the condition.
              sendRequest(
                  new ConditionalPairRequest(!bookmarked, forumId, favoriteId, listener, listener)
                      .setLoginUser(user));
            }

            @Override
            public void onLogout() {
            }
          });
        }
        break;
      case R.id.report:
        // Reporting needs a thread type and a thread id; setThread sets the type to forum-thread.
        if (reportable && !StringUtils.isEmpty(threadType) && thread != null
            && !StringUtils.isEmpty(thread.threadId)) {
          ChooseReportTypeActivity.start(context, threadType, thread.threadId);
        }
        break;
      case R.id.delete:
        if (deletable && thread != null) {
          // Asks for confirmation first, since the thread's comments and likes are deleted with
          // it.
          new AlertDialog.Builder(context).setMessage("删除该帖后，其中的所有评论和点赞都会被删除。")
              .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  deleteThread(thread.threadId);
                }
              }).setNegativeButton("取消", null).show();
        }
        break;
      case R.id.top: {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        // Top, featured and block share one pattern: check the flag, thread, user and network,
        // show a non-cancellable progress dialog, send the request, and dismiss the dialog on
        // either outcome.
        if (topable && thread != null && user != null && !handleNoNetwork()) {
          showProgress(context, "正在置顶...", false);
          ModelCallback<ApiResponse> listener =
              new ModelCallback<ApiResponse>("置顶失败") {
                @Override
                public void onSuccess(ApiResponse obj) {
                  dismissProgress();
                  Toast.makeText(context, "置顶成功", Toast.LENGTH_SHORT).show();
                  // Clearing topable hides the item on the next updateMenu.
                  topable = false;
                  onThreadUpdated();
                  if (callback != null) {
                    callback.onTop();
                  }
                  GlobalBroadcastManager.getInstance().sendThreadSetTop(thread.threadId);
                }

                @Override
                public void onFailure(String errorMessage) {
                  dismissProgress();
                  Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
              };
          UserQueryRequest request =
              new UserQueryRequest(user, thread.threadId, listener, listener);
          sendRequest(request);
        }
        break;

      }
      case R.id.featured: {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (featurable && thread != null && user != null && !handleNoNetwork()) {
          showProgress(context, "正在加精...", false);
          ModelCallback<ApiResponse> listener =
              new ModelCallback<ApiResponse>("加精失败") {
                @Override
                public void onSuccess(ApiResponse obj) {
                  dismissProgress();
                  Toast.makeText(context, "加精成功", Toast.LENGTH_SHORT).show();
                  featurable = false;
                  onThreadUpdated();
                  if (callback != null) {
                    callback.onFeatured();
                  }
                  GlobalBroadcastManager.getInstance().sendThreadFeatured(thread.threadId);
                }

                @Override
                public void onFailure(String errorMessage) {
                  dismissProgress();
                  Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
              };
          UserAuthRequest request =
              new UserAuthRequest(user, thread.threadId, listener, listener);
          sendRequest(request);
        }
        break;

      }
      case R.id.block: {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (blockable && thread != null && user != null && !handleNoNetwork()) {
          showProgress(context, "正在屏蔽...", false);
          ModelCallback<ApiResponse> listener =
              new ModelCallback<ApiResponse>("屏蔽失败") {
                @Override
                public void onSuccess(ApiResponse obj) {
                  dismissProgress();
                  Toast.makeText(context, "屏蔽成功", Toast.LENGTH_SHORT).show();
                  GlobalBroadcastManager.getInstance().sendThreadBlocked(thread.threadId);
                  // A blocked thread is reported as removed, not updated.
                  onThreadRemoved();
                }

                @Override
                public void onFailure(String errorMessage) {
                  dismissProgress();
                  Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
              };
          UserActionRequest request =
              new UserActionRequest(user, thread.threadId, listener, listener);
          sendRequest(request);
        }
        break;

      }
      default:
        retValue = false;
        break;
    }
    return retValue;
  }

  /**
   * Request recipe for RequestLoader: it builds a DELETE for the thread under the user's login,
   * treats client errors as fatal, and accepts a response only when its status is ok.
   */
  public static final class DeleteThreadSpec implements RequestLoader.RequestCallback {

    private String threadId;
    private LoginUser user;

    public DeleteThreadSpec(String threadId, LoginUser user) {
      this.threadId = threadId;
      this.user = user;
    }

    @Override
    public NieAppRequest createRequest(Response.Listener listener,
        Response.ErrorListener errorListener) {
      NieAppRequest request =
          new NieAppRequest<BaseModel>(com.android.volley.Request.Method.DELETE,
              ApiUrls.Endpoints.getMyForumThreadUrl(threadId), null, BaseModel.class, listener,
              errorListener);
      request.setLoginUser(user);
      return request;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public boolean isFatal(VolleyError error) {
      return NetworkUtils.isClientError(error);
    }

    @Override
    public boolean isValid(BaseModel obj) {
      return "ok".equals(obj.status);
    }

  }
}
