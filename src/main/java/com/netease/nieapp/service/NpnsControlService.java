/*
 * Keeps the push SDK registered and the device's push token uploaded to the server, retrying with
 * a growing delay. Work arrives through onStartCommand as intents carrying one of four actions,
 * built by the static helpers. register starts the SDK, and schedule_register sets an alarm that
 * later sends register. upload_device_token posts the token, and notify_update re-sends the last
 * token this instance knows. The state field, deviceToken and the alarm intent pair are shared by
 * these paths and by the Wi-Fi receiver, which fires a pending retry early; login and logout both
 * trigger notify_update.
 */
package com.netease.nieapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.core.ServerConfig;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.receiver.NpnsReceiver;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ServerTime;
import com.netease.nieapp.util.ServiceLauncher;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.npnssdk.api.PushStarter;

public class NpnsControlService extends Service {
  /**
   * Starting value in milliseconds; nextBackoffDelay multiplies it before each use, so the first
   * wait is 999 ms.
   */
  private long backoffDelay = 666;

  /**
   * The pending alarm and the intent it carries. uploadToken cancels the alarm only when this
   * PendingIntent is set, and the Wi-Fi receiver acts only when both are set.
   */
  private PendingIntent alarmPendingIntent;
  /**
   * Last token received through upload_device_token; notify_update does nothing until one has
   * arrived.
   */
  private String deviceToken;
  private State state = State.INIT;
  private Intent alarmIntent;

  public NpnsControlService() {
    GlobalBroadcastManager.getInstance().registerNetworkStateReceiver(networkReceiver);
    LoginManager.getInstance().registerReceiver(new LoginManager.LoginReceiver() {
      @Override
      public void onLogout() {
        // Logout re-sends the known token and clears every shown push notification.
        notifyUpdate(NpnsControlService.this);
        NpnsReceiver.cancelAllNotifications(NpnsControlService.this);
      }

      @Override
      public void onLoginSuccess(LoginUser user) {
        notifyUpdate(NpnsControlService.this);
      }
    });
    // Queued as soon as the service object exists, but a fresh instance has no deviceToken yet, so
    // this update uploads nothing.
    notifyUpdate(NieApplication.getInstance());
  }

  private static Intent notifyUpdateIntent(Context context) {
    return new Intent("notify_update", null, context, NpnsControlService.class);
  }

  private static Intent uploadDeviceTokenIntent(Context context, String token) {
    Intent intent = new Intent("upload_device_token", null, context, NpnsControlService.class);
    intent.putExtra("device_token", token);
    return intent;
  }

  private void scheduleAlarm() {
    alarmIntent = registerIntent(this);
    // Request code 1 keeps the register alarm apart from the upload retry, which uses 0.
    // FLAG_UPDATE_CURRENT makes a repeated schedule reuse the same PendingIntent instead of adding
    // another.
    alarmPendingIntent = PendingIntent.getService(this, 1,
        alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    long time = SystemClock.elapsedRealtime() + nextBackoffDelay();
    alarmManager.set(AlarmManager.ELAPSED_REALTIME, time, alarmPendingIntent);
  }

  public static void scheduleRegister(Context context) {
    Intent intent = new Intent("schedule_register", null, context, NpnsControlService.class);
    ServiceLauncher.startService(context, intent);
  }

  private void registerWithSdk() {
    Context applicationContext = getApplicationContext();
    PushStarter.start(applicationContext, ServerConfig.getAppId(), ServerConfig.getPigeonKey(), NpnsReceiver.class);
  }

  public static void register(Context context) {
    ServiceLauncher.startService(context, registerIntent(context));
  }

  // grows the retry delay by half each time, capped at one hour
  private long nextBackoffDelay() {
    // From the start value of 666 the delays run 999, 1498, 2247 and so on, until the product
    // passes 3600000 and stays there.
    backoffDelay = (long) Math.min(backoffDelay * 1.5f, 3600000);
    return backoffDelay;
  }

  public static void notifyUpdate(Context context) {
    ServiceLauncher.startService(context, notifyUpdateIntent(context));
  }

  public static void uploadDeviceToken(Context context, String token) {
    ServiceLauncher.startService(context, uploadDeviceTokenIntent(context, token));
  }

  private void handleIntent(Intent intent) {
    String action = intent != null ? intent.getAction() : null;
    if (action != null) {
      switch (action) {
        case "register":
          state = State.REGISTER;
          // Clearing the PendingIntent means a later uploadToken will not try to cancel the
          // register alarm that delivered this intent.
          alarmPendingIntent = null;
          registerWithSdk();
          break;
        case "schedule_register":
          state = State.SCHEDULED_REGISTER;
          scheduleAlarm();
          break;
        case "upload_device_token":
          state = State.UPLOAD_TOKEN;
          deviceToken = intent.getStringExtra("device_token");
          uploadToken(deviceToken);
          break;
        case "notify_update":
          // The re-send goes back through onStartCommand as an upload_device_token intent rather
          // than calling uploadToken directly.
          if (deviceToken != null) {
            uploadDeviceToken(NpnsControlService.this, deviceToken);
          }
          break;
      }
    }
  }

  private void uploadToken(final String token) {
    final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    // A pending retry is cancelled first so that a direct upload and the scheduled one do not both
    // run.
    if (alarmPendingIntent != null) {
      alarmManager.cancel(alarmPendingIntent);
      alarmIntent = null;
      alarmPendingIntent = null;
    }

    final Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Any network error, or a reply without status ok, schedules the same token to be sent
        // again after the next backoff delay under request code 0.
        state = State.SCHEDULED_UPLOAD_TOKEN;
        alarmIntent = uploadDeviceTokenIntent(NpnsControlService.this, token);
        alarmPendingIntent = PendingIntent.getService(NpnsControlService.this, 0,
            alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long time = SystemClock.elapsedRealtime() + nextBackoffDelay();
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, time, alarmPendingIntent);
      }
    };

    Response.Listener listener = new Response.Listener<BaseModel>() {
      @Override
      public void onResponse(BaseModel response) {
        if (response.status.equals("ok")) {
          UserStore.getInstance().setNpnsDeviceToken(token);
          state = State.CONNECTED;
        } else {
          errorListener.onErrorResponse(null);
        }
      }
    };

    // Server time in seconds, read once when the request is built; a retry comes back through
    // uploadToken and reads a fresh value.
    final long time = ServerTime.getInstance().getServerTime() / 1000;
    // Method 1 is Volley's POST, and getBody below supplies a JSON body holding the token and that
    // time.
    NieAppRequest<BaseModel> nieAppRequest = new NieAppRequest<BaseModel>(1,
        ApiUrls.Endpoints.getNpnsTokenUpdateUrl(), null, BaseModel.class, listener, errorListener) {
      @Override
      public byte[] getBody() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("time", time);
        return new JsonHelper().toJson(jsonObject).getBytes();
      }
    };
    LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
    if (currentUser != null) {
      nieAppRequest.setLoginUser(currentUser);
    }
    RequestManager.getInstance().addToQueue(nieAppRequest);
  }

  private enum State {
    INIT, REGISTER, SCHEDULED_REGISTER, UPLOAD_TOKEN, SCHEDULED_UPLOAD_TOKEN, CONNECTED
  }

  private static Intent registerIntent(Context context) {
    return new Intent("register", null, context, NpnsControlService.class);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    GlobalBroadcastManager registerCenter = GlobalBroadcastManager.getInstance();
    registerCenter.unregisterReceivers(networkReceiver);
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    handleIntent(intent);
    // START_STICKY lets the system restart the service with a null intent, which handleIntent
    // ignores.
    return START_STICKY;
  }

  private GlobalBroadcastManager.NetworkStateReceiver networkReceiver = new GlobalBroadcastManager.NetworkStateReceiver() {
    @Override
    protected void onWifiConnected() {
      AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
      // Only a retry waiting in one of the two scheduled states is fired early over Wi-Fi. The
      // alarm is cancelled right after so it does not deliver the same intent a second time.
      if (alarmPendingIntent != null && alarmIntent != null) {
        if (state == State.SCHEDULED_REGISTER) {
          ServiceLauncher.startService(NpnsControlService.this, alarmIntent);
          alarmManager.cancel(alarmPendingIntent);
        } else if (state == State.SCHEDULED_UPLOAD_TOKEN) {
          ServiceLauncher.startService(NpnsControlService.this, alarmIntent);
          alarmManager.cancel(alarmPendingIntent);
        }
      }
    }
  };
}
