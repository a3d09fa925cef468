/*
 * Reacts to package removal and installation, using register_domain.dat to look up each package's
 * domain. On removal, and only while this app has a running task, it starts the push service after
 * a random delay; the intent carries either the service version or the removed package's domain
 * for unregistration. On install, it drops the package's domain from the stored uninstall set and
 * deletes the file once the set is empty.
 */
package com.netease.pushservice.receiver;

import util.LocalStore;
import util.Logger;
import util.MessageUtils;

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
  private static final String TAG = Logger.tag(PushServicePackageReceiver.class);
  
  /* (non-Javadoc)
   * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug(TAG, "onReceive()...");
    String action = intent.getAction();
    if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
      Logger.debug(TAG, "receive remove application broadcast");
      // Package broadcasts carry data such as "package:com.example.app", so skipping the 8
      // characters of "package:" leaves the package name.
      String packageName = intent.getDataString().substring(8);
      Set<?> registeredSet = MessageUtils.getRegisteredSet();
      String domain = LocalStore.get("register_domain.dat", packageName);
      if (!isAppRunning(context)) Logger.debug(TAG, "there is no running application.");
      else {
        // Nothing is sent when the removed package has no recorded domain, when no registered set
        // is available, or when the set holds a single entry.
        if (domain == null || registeredSet == null || registeredSet.size() == 1) return;
        String uninstallDomain = LocalStore.get("register_domain.dat", packageName);
        //启动service去反注册oldDomain
        int result = MessageUtils.getServiceVersion(context);
        Intent i = PushMessageService_V2.createServiceIntent();
        // A version above 2 is passed as a number; otherwise the removed package's domain goes in
        // pomelo_uninstall.
        if (result > 2) {
          i.putExtra("pomelo_has_service", result);
        } else {
          i.putExtra("pomelo_uninstall", uninstallDomain);
        }
        // Blocks the receiver's thread for a random delay bounded by 3000 before the service is
        // started.
        SystemClock.sleep(MessageUtils.randomDelay(3000));
        context.startService(i);
      }
    } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
      Logger.debug(TAG, "receive add application broadcast");
      String packageName = intent.getDataString().substring(8);
      String domain = LocalStore.get("register_domain.dat", packageName);
      if (null == domain) return;
      Set<String> uninstallSet = LocalStore.load("uninstall.dat");
      if (null == uninstallSet) return;
      boolean isUninstall = false;
      for (String uninstallDomain : uninstallSet) {
        if (domain.equals(uninstallDomain)) {
          isUninstall = true;
          break;
        }
      }
      // Example: with the stored set {a, b} and domain a, {b} is written back; with {a} alone, the
      // file is deleted.
      if (isUninstall) {
        uninstallSet.remove(domain);
        if (uninstallSet.size() == 0) {
          LocalStore.delete("uninstall.dat");
        } else {
          LocalStore.writeSet("uninstall.dat", uninstallSet);
        }
      }
    }
  }
  
  /**
   * Returns true when any of up to 100 running tasks has both its top and base activity in this
   * app's own package. If the package lookup fails, the name stays empty.
   */
  private boolean isAppRunning(Context context) {
    Logger.debug(TAG, "checkIfRunning()...");
    String packageName = "";
    try {
      packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
    } catch (PackageManager.NameNotFoundException e) {
      Logger.debug(TAG, "could not find package name --> NameNotFound exception", e);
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
