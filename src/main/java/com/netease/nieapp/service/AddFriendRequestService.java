/*
 * Answers a friend request from a notification action for one user id. createPendingIntent builds
 * the PendingIntent that starts this service. onHandleIntent clears that user's notification and
 * hands an AddFriendCallback to RequestLoader. The callback builds a FriendRequestActionRequest
 * signed with the user captured at start. It treats an error as fatal once that user is no longer
 * the one logged in, or when the error is a client error. On a successful server response it
 * refreshes the stored user config with whether the two became friends.
 */
package com.netease.nieapp.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.AddFriendResult;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.FriendRequestActionRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.receiver.NpnsReceiver;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.RequestLoader;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.UserConfigSync;
import com.netease.nieapp.widget.LoginManager;

public class AddFriendRequestService extends IntentService {
  public AddFriendRequestService() {
    super(AddFriendRequestService.class.getName());
  }

  public static PendingIntent createPendingIntent(Context context, String friendUid) {
    Intent intent = new Intent(context, AddFriendRequestService.class);
    intent.putExtra("uid", friendUid);
    // The request code comes from the elapsed clock truncated to int, so intents built for
    // different friends at different moments stay separate PendingIntents instead of
    // FLAG_CANCEL_CURRENT cancelling the earlier one and its uid extra.
    long time = SystemClock.elapsedRealtime();
    return PendingIntent.getService(context, (int) time, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String string = intent.getStringExtra("uid");
    NpnsReceiver.cancelNotification(this, string);
    LoginUser user = LoginManager.getInstance().getCurrentUser();
    // With nobody logged in no request is sent, though the notification has already been cleared
    // above.
    if (user != null) {
      // The loader key joins the add-or-remove key with the uid, so each friend gets a key of its
      // own.
      RequestLoader requestLoader = new RequestLoader(new AddFriendCallback(getApplicationContext(), user, string),
          RequestLoader.friendsAddOrRemoveKey + string);
      requestLoader.load();
    }
  }

  public static class AddFriendCallback implements RequestLoader.RequestCallback<AddFriendResult> {
    private LoginUser user;
    private String uid;
    private Context context;

    public AddFriendCallback(Context context, LoginUser user, String uid) {
      this.context = context;
      this.user = user;
      this.uid = uid;
    }

    @Override
    public NieAppRequest createRequest(Response.Listener<AddFriendResult> listener, Response.ErrorListener errorListener) {
      FriendRequestActionRequest request = new FriendRequestActionRequest(uid, listener, errorListener);
      request.setLoginUser(user);
      return request;
    }

    @Override
    public void onFailure() {
      // do nothing
    }

    @Override
    public boolean isFatal(VolleyError error) {
      LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
      return currentUser == null || !currentUser.userId.equals(user.userId) || NetworkUtils.isClientError(error);
    }

    @Override
    public boolean isValid(AddFriendResult addFriendResult) {
      ServerResponse<AddFriendResult> response = new ServerResponse<>(addFriendResult);
      boolean ok;
      if (response.isSuccess()) {
        AddFriendResult result = response.getData();
        UserConfigSync.refreshUserConfig(context, user, uid, result.becameFriend);
        ok = true;
      } else {
        ok = false;
      }
      return ok;
    }
  }
}
