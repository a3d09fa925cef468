/*
 * Handles push SDK callbacks. A registration result either uploads the device token or schedules
 * another registration attempt through NpnsControlService. Each push payload is parsed into a
 * NotificationRequest and dispatched by its target type: news posts a notification, my-msg
 * refreshes the cached message list and its red-dot version, friend-request confirms the relation
 * with the server before syncing the pending count and showing a notification with an accept
 * action, and friend broadcasts list updates. The static notificationIds map links each sender's
 * user id to the notification shown for them, so a later request replaces it and the cancel
 * methods can remove it.
 */
package com.netease.nieapp.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.FriendRequestsActivity;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.model.CountResponse;
import com.netease.nieapp.model.RelationInfo;
import com.netease.nieapp.model.notification.EntryAction;
import com.netease.nieapp.model.notification.NotificationEnvelope;
import com.netease.nieapp.model.notification.NotificationRequest;
import com.netease.nieapp.model.notification.ParamsAction;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.MyMessageResponse;
import com.netease.nieapp.network.FriendRequestCountRequest;
import com.netease.nieapp.network.MessageRequest;
import com.netease.nieapp.network.MyMessageRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.service.AddFriendRequestService;
import com.netease.nieapp.service.NpnsControlService;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.ActivityVisibility;
import com.netease.nieapp.util.RedDotUtil;
import com.netease.nieapp.util.Holder;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.NotificationUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.IdGenerator;
import com.netease.npnssdk.api.PushReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NpnsReceiver extends PushReceiver {

  /**
   * Static, so it outlives individual receiver instances. Keys are sender user ids and values are
   * notification ids. Entries are added only after a friend request notification is shown, and
   * removed only by the two cancel methods.
   */
  private static Map<String, Integer> notificationIds = new HashMap<>();

  @Override
  protected void onPushNotification(Context context, int mark, String jsonString) {
    dispatchNotification(context, jsonString);
  }

  @Override
  protected void onRegistrationStatus(Context context, int status, String deviceToken) {
    // A status of 0 counts as a successful registration. Any other value leads to a retry instead
    // of a token upload.
    if (status == 0) {
      NpnsControlService.uploadDeviceToken(context, deviceToken);
    } else {
      NpnsControlService.scheduleRegister(context);
    }
  }

  private void showNewsNotification(Context context, NotificationRequest request) {
    // An empty content string means no notification is posted at all.
    if (!request.content.equals("")) {
      // The cast assumes that news targets always carry an EntryAction.
      EntryAction entryAction = (EntryAction) request.target;
      // Entries with their own action are always shown; plain "open app" ones only while the app is in the background.
      if ((!entryAction.entry.type.equals("") && !entryAction.entry.type.equals("open_app")) || !isAppInForeground(context)) {
        Intent intent = NotificationLauncherActivity.createIntent(context, entryAction.entry);
        // Using elapsed time as the request code gives each notification its own PendingIntent.
        // Together with a fresh IdGenerator id, this makes news notifications stack rather than
        // replace each other.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.elapsedRealtime(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationUtils.postNotification(context, request.title, request.content, null, IdGenerator.getInstance().nextId(), request.content, pendingIntent, request.notifyType.soundEnabled, request.notifyType.vibrateEnabled, request.notifyType.ledEnabled);
      }
    }
  }

  private void dispatchNotification(Context context, String jsonString) {
    // When parsing yields null, the push is ignored.
    NotificationEnvelope envelope = new JsonHelper().fromJson(jsonString, NotificationEnvelope.class);
    if (envelope == null) {
      return;
    }
    NotificationRequest request = envelope.normalize().body;
    // A friend request without a valid sender normalizes to no target and is dropped.
    if (request.target == null) {
      return;
    }
    // Target types not listed here cause no action.
    switch (request.target.type) {
      case "news": {
        showNewsNotification(context, request);
        break;
      }
      case "my-msg": {
        loadMyMessages();
        break;
      }
      case "friend-request": {
        handleFriendRequest(context, request);
        break;
      }
      case "friend": {
        clearFriendNews();
        break;
      }
    }
  }

  private void clearFriendNews() {
    // Both broadcasts go out only while a user is logged in, and the accepted broadcast carries a
    // null argument.
    if (LoginManager.getInstance().getCurrentUser() != null) {
      GlobalBroadcastManager.getInstance().sendFriendRequestAccepted(null);
      GlobalBroadcastManager.getInstance().sendFriendListUpdated();
    }
  }

  /**
   * Requires a logged-in user, a non-empty title and content, and sender params. It asks the
   * server for the relation with the sender, and only a "requested" relation leads on to the count
   * sync and the notification. The user's nieUid captured here is passed along, and both follow-up
   * methods re-check it against the current user, so a logout or account switch before the
   * response arrives drops the work.
   */
  public void handleFriendRequest(final Context context, final NotificationRequest request) {
    final LoginUser user = LoginManager.getInstance().getCurrentUser();
    if (user == null) {
      return;
    }
    if (TextUtils.isEmpty(request.title) || TextUtils.isEmpty(request.content) || request.target == null) {
      return;
    }
    final ParamsAction paramsAction = (ParamsAction) request.target;
    if (paramsAction.params == null) {
      return;
    }
    MessageRequest messageRequest = new MessageRequest(paramsAction.params.userId, new Response.Listener<RelationInfo>() {
      @Override
      public void onResponse(RelationInfo data) {
        ServerResponse<RelationInfo> response = new ServerResponse<>(data);
        if (response.isSuccess() && "requested".equals(response.getData().relation)) {
          syncFriendStatus(context, user.nieUid, request);
          showFriendRequestNotification(context, user.nieUid, request);
        }
      }
    }, null);
    // The request is sent as the user captured when the push arrived, not as whoever is logged in
    // when it completes.
    messageRequest.setLoginUser(user);
    RequestManager.getInstance().addToQueue(messageRequest);
  }

  /**
   * Fetches messages newer than the locally stored server version. A response is accepted only if
   * it sanitizes to non-null, has at least one item, and carries a version different from the
   * local one. It is then cached as JSON per user, its version is stored, and a broadcast
   * announces the new version.
   */
  private void loadMyMessages() {
    final LoginUser user = LoginManager.getInstance().getCurrentUser();
    if (user != null) {
      final String localVersion = RedDotUtil.MyMessageVersion.getInstance().getServerVersion(user.userId);
      // The listener needs the request's URL, but it is created inside the constructor call before
      // any variable holds the request. The Holder lets the callback reach the request once it is
      // assigned.
      final Holder<MyMessageRequest> holder = new Holder<>();
      holder.value = new MyMessageRequest(localVersion, new Response.Listener<MyMessageResponse>() {
        @Override
        public void onResponse(MyMessageResponse data) {
          if (data != null) {
            final MyMessageResponse response = data.sanitize();
            if (response == null) {
              return;
            }
            if (response.items.size() < 1) {
              return;
            }
            // A null localVersion means no version was stored, so any version is accepted.
            if (localVersion != null && localVersion.equals(response.version)) {
              return;
            }
            // The cache entry is keyed by this request's URL.
            String cacheKey = holder.value.getUrl();
            CacheStore.getDefaultInstance().put(user.userId, null, null, cacheKey, new JsonHelper().toJson(response));
            RedDotUtil.MyMessageVersion.getInstance().setServerVersion(user.userId, response.version);
            GlobalBroadcastManager.getInstance().sendMyMessageVersion();
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
      });
      holder.value.setLoginUser(user);
      RequestManager.getInstance().addToQueue(holder.value);
    }
  }

  private boolean isAppInForeground(Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    boolean isInForeground = false;
    try {
      // The top task of the most recent running task decides. SecurityException, null values, no
      // task at all or an unknown package all count as background.
      List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
      ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
      ComponentName componentInfo = runningTaskInfo.topActivity;
      String currentPkgName = componentInfo.getPackageName();
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = null;
      try {
        packageInfo = packageManager.getPackageInfo(currentPkgName, 0);
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
      // The PackageInfo lookup only succeeds for an installed package. The top activity's package
      // is then compared with the app's own package name.
      isInForeground = "com.netease.nieapp".equals(packageInfo.applicationInfo.packageName);
    } catch (SecurityException e) {
      isInForeground = false;
    } catch (NullPointerException e) {
      isInForeground = false;
    } catch (IndexOutOfBoundsException e) {
      isInForeground = false;
    }
    return isInForeground;
  }

  /**
   * Shows a notification only when the logged-in user still matches targetUserId. If
   * FriendRequestsActivity is visible, no notification is posted and a broadcast is sent instead.
   * Visibility is checked again inside both image callbacks, because the avatar loads
   * asynchronously and the screen may open in the meantime.
   */
  private void showFriendRequestNotification(final Context context, String targetUserId, final NotificationRequest request) {
    final LoginUser user = LoginManager.getInstance().getCurrentUser();
    if (user == null || !user.nieUid.equals(targetUserId)) {
      return;
    }
    if (!ActivityVisibility.isAnyVisible(context, FriendRequestsActivity.class)) {
      final ParamsAction paramsAction = (ParamsAction) request.target;

      final Intent goToFriendRequestsIntent = new Intent(context, FriendRequestsActivity.class);
      // CLEAR_TOP together with SINGLE_TOP brings an existing FriendRequestsActivity to the front
      // instead of stacking another copy.
      goToFriendRequestsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

      // A sender seen before reuses their id, so a newer request replaces the older notification.
      // Otherwise a new id comes from IdGenerator.
      Integer notify = notificationIds.get(paramsAction.params.userId);
      final PendingIntent pi = PendingIntent.getActivity(context, (int) SystemClock.elapsedRealtime(), goToFriendRequestsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
      // The id is fixed before the asynchronous load, so whichever callback runs uses the same id
      // and records it for this sender.
      final Integer notifyId = notify != null ? notify : IdGenerator.getInstance().nextId();
      // Only the complete and failed callbacks are overridden, so a cancelled load posts no
      // notification. A failed load posts the same notification without the avatar.
      AppImageLoader.getInstance().displayImage(paramsAction.params.avatar, new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          if (!ActivityVisibility.isAnyVisible(context, FriendRequestsActivity.class)) {
            final NotificationCompat.Builder builder = NotificationUtils.buildNotification(context, request.title, request.content, loadedImage, request.content, pi, request.notifyType.soundEnabled, request.notifyType.vibrateEnabled, request.notifyType.ledEnabled);
            PendingIntent acceptIntent = AddFriendRequestService.createPendingIntent(context, paramsAction.params.userId);
            // The accept action's PendingIntent comes from AddFriendRequestService, built for the
            // sender's user id.
            builder.addAction(getNewFriendIcon(), "接受", acceptIntent);
            NotificationUtils.showNotification(context, builder, notifyId);
            NpnsReceiver.putNotificationId(paramsAction.params.userId, notifyId);
          }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
          if (!ActivityVisibility.isAnyVisible(context, FriendRequestsActivity.class)) {
            final NotificationCompat.Builder builder = NotificationUtils.buildNotification(context, request.title, request.content, null, request.content, pi, request.notifyType.soundEnabled, request.notifyType.vibrateEnabled, request.notifyType.ledEnabled);
            PendingIntent acceptIntent = AddFriendRequestService.createPendingIntent(context, paramsAction.params.userId);
            builder.addAction(getNewFriendIcon(), "接受", acceptIntent);
            NotificationUtils.showNotification(context, builder, notifyId);
            NpnsReceiver.putNotificationId(paramsAction.params.userId, notifyId);
          }
        }
      });
    } else {
      GlobalBroadcastManager.getInstance().sendAddFriendRequest();
    }
  }

  /**
   * API levels below 21 get the light icon, and 21 or above get the dark one. For example, API 19
   * gives the light icon.
   */
  private int getNewFriendIcon() {
    int sdk = Build.VERSION.SDK_INT;
    boolean light = sdk < Build.VERSION_CODES.LOLLIPOP;
    return light ? R.drawable.ic_action_newfriend_light : R.drawable.ic_action_newfriend_dark;
  }

  /**
   * Asks for the friend request count since the latest stored version. A broadcast is sent only
   * when the returned count differs from the stored count, so an unchanged count produces no
   * broadcast.
   */
  private void syncFriendStatus(final Context context, String targetUserId, final NotificationRequest request) {
    final LoginUser user = LoginManager.getInstance().getCurrentUser();
    if (user == null || !user.nieUid.equals(targetUserId)) {
      return;
    }
    String latestVersion = UserStore.getInstance().getLatestAddFriendRequestVersion(user.nieUid);
    FriendRequestCountRequest request1 = new FriendRequestCountRequest(latestVersion, new Response.Listener<CountResponse>() {
      @Override
      public void onResponse(CountResponse data) {
        final ServerResponse<CountResponse> response = new ServerResponse<>(data);
        if (response.isSuccess()) {
          if (UserStore.getInstance().getLatestAddFriendRequestCount(user.nieUid) != data.count) {
            UserStore.getInstance().setLatestAddFriendRequestCount(user.nieUid, data.count);
            GlobalBroadcastManager.getInstance().sendFriendRequestCountUpdated();
          }
        }
      }
    }, null);
    request1.setLoginUser(user);
    RequestManager.getInstance().addToQueue(request1);
  }

  /**
   * Overwrites any earlier id stored for the same sender.
   */
  public static void putNotificationId(String targetUserId, Integer notifyId) {
    notificationIds.put(targetUserId, notifyId);
  }

  /**
   * Cancels every tracked friend request notification, then empties the map. News notifications
   * are never tracked here, so they stay.
   */
  public static void cancelAllNotifications(Context context) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    for (Map.Entry<String, Integer> e : notificationIds.entrySet()) {
      notificationManager.cancel(e.getValue());
    }
    notificationIds.clear();
  }

  /**
   * Does nothing for an untracked sender. Removing the entry after cancelling keeps the map
   * limited to notifications that may still be showing.
   */
  public static void cancelNotification(Context context, String targetUserId) {
    Integer notifyId = notificationIds.get(targetUserId);
    if (notifyId != null) {
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(notifyId);
      notificationIds.remove(targetUserId);
    }
  }

}
