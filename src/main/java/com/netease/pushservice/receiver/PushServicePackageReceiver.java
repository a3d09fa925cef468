package com.netease.pushservice.receiver;

import pushutil.PushStorage;
import pushutil.LogUtil;
import pushutil.PushUtil;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.netease.pushservice.core.PushMessageService_V2;

import java.util.List;
import java.util.Set;

public class PushServicePackageReceiver extends BroadcastReceiver {
  private static final String TAG = LogUtil.makeTag(PushServicePackageReceiver.class);
  
  /* (non-Javadoc)
   * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    LogUtil.debug(TAG, "onReceive()...");
    String action = intent.getAction();
    if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
      LogUtil.debug(TAG, "receive remove application broadcast");
      String packageName = intent.getDataString().substring(8);
      Set<?> registeredSet = PushUtil.getRegisteredSet();
      String domain = PushStorage.readValue("register_domain.dat", packageName);
      if (!isAppRunning(context)) LogUtil.debug(TAG, "there is no running application.");
      else {
        if (domain == null || registeredSet == null || registeredSet.size() == 1) return;
        String uninstallDomain = PushStorage.readValue("register_domain.dat", packageName);
        //启动service去反注册oldDomain
        int result = PushUtil.getServiceVersion(context);
        Intent i = PushMessageService_V2.createServiceIntent();
        if (result > 2) {
          i.putExtra("pomelo_has_service", result);
        } else {
          i.putExtra("pomelo_uninstall", uninstallDomain);
        }
        SystemClock.sleep(PushUtil.getDelay(3000));
        context.startService(i);
      }
    } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
      LogUtil.debug(TAG, "receive add application broadcast");
      String packageName = intent.getDataString().substring(8);
      String domain = PushStorage.readValue("register_domain.dat", packageName);
      if (null == domain) return;
      Set<String> uninstallSet = PushStorage.readSet("uninstall.dat");
      if (null == uninstallSet) return;
      boolean isUninstall = false;
      for (String uninstallDomain : uninstallSet) {
        if (domain.equals(uninstallDomain)) {
          isUninstall = true;
          break;
        }
      }
      if (isUninstall) {
        uninstallSet.remove(domain);
        if (uninstallSet.size() == 0) {
          PushStorage.deleteFile("uninstall.dat");
        } else {
          PushStorage.writeSet("uninstall.dat", uninstallSet);
        }
      }
    }
  }
  
  private boolean isAppRunning(Context context) {
    LogUtil.debug(TAG, "checkIfRunning()...");
    String packageName = "";
    try {
      packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
    } catch (PackageManager.NameNotFoundException e) {
      LogUtil.debug(TAG, "could not find package name --> NameNotFound exception", e);
    }
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(100);//最多100个
    boolean result = false;
    for (ActivityManager.RunningTaskInfo info : taskList) {
      if (info.topActivity.getPackageName().equals(packageName) && info.baseActivity.getPackageName().equals(packageName)) {
        result = true;
      }
    }
    return result;
  }
}
