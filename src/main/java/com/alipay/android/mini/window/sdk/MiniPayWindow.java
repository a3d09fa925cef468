/*
 * Dispatches UI actions for a payment window and runs the payment paths that leave it: a web page,
 * a bound payment service, and a download-install-pay path. handleAction switches on the event's
 * ActionType, acts on the action's components and on the task state from env, and returns a
 * per-case boolean. For WEB_PAY and INSTALL_AND_PAY it starts a thread that blocks on lock. The
 * fields lock, paySucceeded, loadingDialog, bizId and handler are shared with the listeners,
 * receivers and tasks in this package, which notify lock to release the waiting thread.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.android.app.ResultMessages;
import com.alipay.android.app.ErrorCodes;
import com.alipay.android.mini.uielement.ActionModel;
import com.alipay.android.mini.uielement.EditElement;
import com.alipay.android.mini.uielement.LinkTextElement;
import com.alipay.android.mini.uielement.UiNode;
import com.alipay.android.mini.uielement.UiElement;
import com.alipay.android.mini.util.PlaceholderUtils;
import com.alipay.android.mini.util.PollingRequest;
import com.alipay.android.mini.util.UiUtil;
import com.alipay.android.mini.widget.MessageDialog;

import app.item.Item;
import app.item.ActionType;
import app.device.DeviceInfo;
import app.net.TaskControl;
import task.NetworkManager;
import task.ProcessListener;
import text.codec.StringDecoder;
import utils.FileLauncher;
import app.payment.net.Logger;

import java.util.List;

import org.json.JSONObject;

public class MiniPayWindow {

  /**
   * Created on the first POLL and reused afterwards, so later polls restart the same request with
   * the URL from that first call.
   */
  private PollingRequest loader;

  public static final String EMPTY_TAG = "";
  public static final String EMPTY_TEXT = "";

  /**
   * Set by each handleAction call with a non-null event, and read later by the helper classes, so
   * the other methods here rely on handleAction having run first.
   */
  Activity activity;

  /**
   * Recreated on each handleAction call and bound to the activity's main looper; timeoutTask and
   * the dialog tasks are posted through it so they run on the UI thread.
   */
  Handler handler;

  /**
   * Set by PayServiceConnection when the service connects and cleared on disconnect or when
   * unbinding throws; payWithService waits on lock while it is null.
   */
  IAlixPay payService;

  /**
   * When true, an EXIT with no controller shows an alert titled payTitle instead of exiting the
   * task.
   */
  private boolean autoClose = false;

  private String payTitle = null;

  /**
   * When true, EXIT returns false and does nothing else.
   */
  private boolean disabled = false;

  /**
   * Suppresses hiding the content on POPUP and is passed to the EXIT alert.
   */
  private boolean silent = false;

  /**
   * Local receiver for OPEN_URI_FOR_RESULT, created and registered once and then reused.
   */
  private BroadcastReceiver queryReceiver = null;

  public MiniPayWindow(boolean autoClose, String payTitle, boolean disabled, boolean silent) {
    this.autoClose = autoClose;
    this.payTitle = payTitle;
    this.disabled = disabled;
    this.silent = silent;
  }

  /**
   * A null event returns false without touching any state. The activity and a fresh handler are
   * stored first because the cases, and the helper classes they start, read them.
   */
  protected boolean handleAction(Object src, Item event, WindowBridge view, Activity activity, ProcessListener env,
      BaseWindowAction action, Object param) {
    if (event != null) {
      this.activity = activity;
      handler = new Handler(this.activity.getMainLooper());
      ActionType type = event.getStatus();
      switch (type) {
        case EXIT:
          if (disabled) {
            return false;
          }
          // The keyboard is hidden for every edit field before the exit path is chosen.
          for (UiNode node : (List<UiNode>) action.getComponents()) {
            if (node instanceof EditElement) {
              UiUtil.hideKeyboard(((EditElement) node).getEditText());
            }
          }
          // A controller from the action takes priority: prepare() runs and EXIT reports true.
          // Otherwise autoClose chooses between the alert and exiting the task.
          if (action.createController() != null) {
            action.prepare();
            return true;
          }
          else if (autoClose) {
            UiUtil.showAlert(this.activity, payTitle, view, silent);
            return false;
          } else {
            return env.getTaskState().exit();
          }
        case RETURN_FROM_LAUNCH:
        case SHOW_CONTENT:
          // Makes the content visible again, undoing the POPUP case; onDestroy is skipped while
          // the guide prompt is showing.
          UiUtil.setContentVisibility(this.activity, View.VISIBLE);
          action.onPause();
          if (!GuidePromptManager.getInstance().isShowing()) {
            action.onDestroy();
          }
          break;
        case CANCEL:
        case DISMISS:
        case CLOSE:
          // view may be null here, and the task is finished either way.
          if (view != null) {
            view.dismiss();
          }
          env.getTaskState().finish();
          break;
        case RETURN_RESULT:
          // The code defaults to FAILED and the data to nothing. These stay if the params or keys
          // are missing or the code is not a number, and the message is then looked up from
          // whatever code results.
          int resultCode = ErrorCodes.FAILED.getCode();
          String resultData = "";
          JSONObject jo = type.getParams();
          try {
            resultCode = Integer.parseInt(jo.getString(StringDecoder.decode("")));
            resultData = jo.getString(StringDecoder.decode(""));
          } catch (Exception e) {
            e.printStackTrace();
          }
          env.getTaskState().setResult(ResultMessages.formatResult(resultCode,
              ErrorCodes.fromCode(resultCode).getMessage(), resultData));
          env.getTaskState().finish();
          break;
        case GO_BACK:
        case BACK:
          // The event is re-sent only when the dispatcher could go back, and that outcome is
          // returned.
          boolean gobackResult = env.getDispatcher().goBack();
          if (gobackResult) {
            action.sendEvent();
          }
          return gobackResult;
        case SUBMIT:
        case REQUEST:
          // The request is sent only if checkAction passes. After a successful send the target is
          // set to src, and a closable tip passes its text as the event argument.
          boolean checkResult = action.checkAction(type);
          boolean sendResult = false;
          if (checkResult) {
            sendResult = action.sendRequest(type);
          }
          if (sendResult) {
            action.setTarget(src);
            if ((action instanceof TipWindow) && ((TipWindow) action).isClosableTip()) {
              action.sendEvent(new String[] {((TipWindow) action).getText()});
            } else {
              action.sendEvent();
            }
          }
          return sendResult;
        case GO_HOME:
        case HOME:
          // Default params are filled before the retry so the retried request carries them.
          action.fillDefaultParams();
          boolean navResult = env.getTaskState().retry();
          if (navResult) {
            action.sendEvent();
          }
          return navResult;
        case SET_HINT:
          // Expects exactly two args, field name then hint. The field's text is cleared so the new
          // hint shows; other arg counts or a non-edit field are ignored.
          final String[] inputHintArgs = PlaceholderUtils.parseArgs(type.getValue());
          if (inputHintArgs != null && inputHintArgs.length == 2) {
            final String inputText = inputHintArgs[1];
            UiElement inputNode = action.findComponentByName(inputHintArgs[0]);
            if (inputNode instanceof EditElement) {
              ((EditElement) inputNode).getEditText().setHint(inputText);
              ((EditElement) inputNode).getEditText().setText(null);
            }
          }
          break;
        case SET_VALUE:
          final String inputArgs[] = PlaceholderUtils.parseArgs(type.getValue());
          // Expects exactly two args, component name then value; other counts are ignored.
          if (inputArgs != null && inputArgs.length == 2) {
            final String inputName = inputArgs[0];
            final String inputValue = inputArgs[1];
            action.findComponentByName(inputName).setValue(inputValue);
          }
          break;
        case POLL:
          String[] pollArgs = PlaceholderUtils.parseArgs(type.getValue());
          // Only the first arg is used as the URL, and the case returns true even when no args
          // were given.
          if (pollArgs != null && pollArgs.length > 0) {
            String pollUrl = pollArgs[0];
            if (loader == null) {
              loader = new PollingRequest(type.getName(), pollUrl, env, action);
            }
            loader.start();
          }
          return true;
        case SHOW_POPUP:
        case POPUP:
          // Unless silent, the content is hidden on the UI thread; the action then handles the
          // event and false is returned either way.
          if (!silent) {
            activity.runOnUiThread(new ShowPromptTask(this));
          }
          action.handleEvent(event);
          return false;
        case OPEN_WEB:
          action.openWebPage(type);
          break;
        case OPEN_URI:
          String[] uri = PlaceholderUtils.parseArgs(type.getValue());
          // With a URI the case breaks to the final return false; without one it returns false
          // directly, so both paths yield false.
          if (uri != null && uri.length > 0) {
            action.openUri(type, uri[0]);
            break;

          }
          return false;
        case NAVIGATE:
          // The target name comes from a field of the event, not from the type's value.
          final String name = event.getField(StringDecoder.decode(""));
          view.navigate(name);
          break;
        case SHOW_MESSAGE:
          action.showMessage(event);
          break;
        case START_ACTIVITY:
          // Starts an intent whose data URI is a fixed prefix joined to the first arg, as a new
          // task; with no args the case just breaks.
          final String[] targetArgs = PlaceholderUtils.parseArgs(type.getValue());
          if (targetArgs != null && targetArgs.length > 0) {
            final String target = targetArgs[0];
            Intent launchIntent = new Intent(StringDecoder.decode(""), 
                Uri.parse(StringDecoder.decode("") + target));
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchIntent);
            return false;
          }
          break;
        case REFRESH:
          view.dismiss();
          action.refreshView();
          return true;
        case OPEN_APP:
          action.openApp(type);
          // After launching, a RETURN_FROM_LAUNCH item is fed back through handleCallback.
          action.handleCallback(action, new Item(ActionType.RETURN_FROM_LAUNCH));
          return true;
        case LOGIN:
          return action.isLoginRequired();
        case OPEN_URI_FOR_RESULT:
          // The receiver is created and registered only on the first call and keeps that call's
          // env; later calls reuse it.
          if (queryReceiver == null) {
            queryReceiver = new PayResultReceiver(this, env);
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
            IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
            manager.registerReceiver(queryReceiver, filter);
          }
          action.openUri(type, StringDecoder.decode(""));
          action.handleCallback(action, new Item(ActionType.RETURN_FROM_LAUNCH));
          return true;
        case CHOICE: {
          String[] args = PlaceholderUtils.parseArgs(type.getValue());
          // Args alternate label and code. For example, a, 1, b, 2 gives items a, b and codes 1,
          // 2; fewer than two args or an odd count shows nothing.
          if (args != null && args.length > 1 && args.length % 2 == 0) {
            String[] items = new String[args.length / 2];
            String[] codes = new String[args.length / 2];
            for (int i = 0; i < args.length; i++) {
              if (i % 2 == 0) {
                items[i / 2] = args[i];
              } else {
                codes[i / 2] = args[i];
              }
            }
            UiUtil.showChoiceDialog(activity, 0, null, codes, items, action);
          }
        }
          break;
        case SELECT_ITEM:
          String[] dialogArgs = PlaceholderUtils.parseArgs(type.getValue());
          // Needs exactly three args: an item list, a title and a message. Each list entry is
          // split into code and label, and an entry that does not split into two leaves null
          // slots. The dialog opens only when src is a LinkTextElement, whose text is passed as
          // the current code.
          if (dialogArgs != null && dialogArgs.length == 3) {
            String arg = dialogArgs[0];
            String title = dialogArgs[1];
            String message = dialogArgs[2];
            String[] items = arg.split(StringDecoder.decode(""));
            if (items != null) {
              String[] codes = new String[items.length];
              String[] items2 = new String[items.length];
              for (int i = 0; i < items.length; i++) {
                String[] item = items[i].split(StringDecoder.decode(""));
                if (item != null && item.length == 2) {
                  codes[i] = item[0];
                  items2[i] = item[1];
                }
              }
              if (src instanceof LinkTextElement) {
                String code = ((LinkTextElement) src).getText().toString();
                UiUtil.showTitledItemsDialog(activity, items2, codes, title, message, action, code);
              }
            }
          }
          break;
        case SHOW_ITEMS:
          // An entry that is not an object, or lacks the label key, leaves a null label and model
          // at its index.
          if (action.items != null) {
            int num = action.items.length();
            ActionModel[] models = new ActionModel[num];
            String[] labels = new String[num];
            for (int i = 0; i < num; i++) {
              JSONObject item = action.items.optJSONObject(i);
              if (item != null && item.has(StringDecoder.decode(""))) {
                labels[i] = item.optString(StringDecoder.decode(""));
                models[i] = ActionModel
                    .fromJson(item, StringDecoder.decode(""));
              }
            }
            UiUtil.showItemsDialog(activity, models, labels, action);
          }
          break;
        case INFO:
          UiUtil.showInfoDialog((Context) activity);
          break;
        case CONFIG:
          // The config string is applied through PlaceholderUtils and the case returns false.
          PlaceholderUtils.applyConfig(type.getValue());
          return false;
        case WEB_PAY:
	        // The web and install paths block on lock, so each runs on its own thread and
	        // handleAction returns at once.
	        PayQueryThread thread = new PayQueryThread(this, type, env);
	        thread.start();
	        return false;
        case INSTALL_AND_PAY:
          BindWaitThread bindWaitThread = new BindWaitThread(this, type, env);
          bindWaitThread.start();
          return false;
        case SERVICE_PAY:
          // Without the first package installed, the task is finished with no result set.
          if (DeviceInfo.isFirstPackageInstalled(activity)) {
            payWithService(env);
          } else {
            env.getTaskState().finish();
          }
          return false;
        // Any type not listed above finishes the task.
        default:
          env.getTaskState().finish();
          return false;
      }

    }
    return false;
  }

  /**
   * Read by BindWaitThread after its wait. Set only by DismissDialogTask and OkClickListener.
   */
  boolean paySucceeded = false;
  /**
   * A static object from ResultMessages, so every window instance and every waiter and notifier
   * here synchronize on the same monitor.
   */
  Object lock = ResultMessages.LOCK;
  Dialog loadingDialog;
  String bizId;

  /**
   * Binds the service when no binder is held, waits on lock for PayServiceConnection to deliver
   * it, then calls Pay with the task's pay info, registering the callback around the call. The
   * service is unbound in every case, and the task always gets a result and is finished.
   */
  void payWithService(ProcessListener env) {
    Intent serviceIntent = new Intent(StringDecoder.decode(""));
    // a service is bound by an explicit intent only (Android 5 on): the wallet's package, hidden as its action
    serviceIntent.setPackage(StringDecoder.decode(""));
    // If an earlier call is still binding, response starts as the buildPayInfo result, otherwise
    // null; that value is what the task gets if anything up to Pay throws.
    String response = binding ? buildPayInfo() : null;
    binding = true;
    if (payService == null) {
      activity.getApplicationContext().bindService(serviceIntent, serviceConnection,
          Context.BIND_AUTO_CREATE);
    }
    try {
      // waits until the service connection hands over the binder
      synchronized (lock) {
        // The null check is done under the lock so a connection that arrived earlier is not waited
        // for.
        if (payService == null) {
          lock.wait();
        }
      }
      payService.registerCallback(callback);
      String orderInfo = env.getTaskState().getPayInfo();
      response = payService.Pay(orderInfo);
      payService.unregisterCallback(callback);
    } catch (Exception e) {
      Logger.printException(e);
    } finally {
      // If unbinding throws, payService is dropped so the next call binds again; otherwise it
      // keeps its value.
      try {
        activity.unbindService(serviceConnection);
      } catch (Exception e) {
        payService = null;
      }
      binding = false;
    }
    env.getTaskState().setResult(response);
    env.getTaskState().finish();
  }

  /**
   * True from the start of payWithService until its finally block, and read on entry to choose the
   * fallback response.
   */
  private boolean binding = false;

  /**
   * Registered with the service around each Pay call; its startActivity requests route back to
   * launchMiniWeb.
   */
  private IRemoteServiceCallback callback = new RemoteCallback(this);

  /**
   * Builds the result string for code 6001 with that code's ErrorCodes message and no extra data;
   * the listeners and threads use it as the fallback result.
   */
  final String buildPayInfo() {
    ErrorCodes result = ErrorCodes.fromCode(6001);
    return ResultMessages.formatResult(result.getCode(), result.getMessage(), "");
  }

  /**
   * Shows the retry or cancel dialog; posted 35 seconds after each download starts and removed
   * when the download ends.
   */
  Runnable timeoutTask = new ShowConfirmDialogTask(this);

  /**
   * Registered by installPlugin and unregistered by DismissDialogTask or OkClickListener.
   */
  BroadcastReceiver resultReceiver = new ResultBroadcastReceiver(this);

  /**
   * One connection object, so the bind and unbind in payWithService refer to the same instance.
   */
  private ServiceConnection serviceConnection = new PayServiceConnection(this);

  /**
   * Packs the URL, the config and a boolean flag into a bundle and hands it to launchMiniWeb.
   */
  void openMiniWeb(String url, String config) {
    Intent intent = new Intent(activity, MiniWebActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(StringDecoder.decode(""), url);
    bundle.putString(StringDecoder.decode(""), config);
    bundle.putBoolean(StringDecoder.decode(""), true);
    launchMiniWeb(intent, bundle);
  }

  void launchMiniWeb(Intent intent, Bundle bundle) {
    // First asks the remote callback registered for the calling process to start the web activity.
    // If no callback is found or the call throws, the activity is started locally from the intent.
    IRemoteServiceCallback sender = NetworkManager.getInstance().getConnection(Binder.getCallingPid());
    try {
      sender.startActivity(activity.getPackageName(), MiniWebActivity.class.getCanonicalName(),
          Binder.getCallingPid(), bundle);
    } catch (Exception e) {
      intent.putExtras(bundle);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    }
  }

  final void downloadToCache() {
    // The download target is a fixed name inside the app's cache directory.
    String dir = activity.getCacheDir().getAbsolutePath();
    String url = dir + StringDecoder.decode("");
    downloadPlugin(url);
  }

  private void downloadPlugin(String url) {
    MessageDialog progressDialog = new MessageDialog(activity);
    progressDialog.show();
    TaskControl task = new TaskControl();
    task.setBizId(bizId);
    task.setUrl(url);
    task.setListener(new DownloadCallback(this, progressDialog, url));
    task.start();
    // If neither download callback removes it within 35000 ms, timeoutTask shows the confirm
    // dialog, whose confirm button downloads again.
    handler.postDelayed(timeoutTask, 35000);
  }

  /**
   * Hands the file to the system for install, listens for the broadcast that ends the wait, then
   * shows the wait dialog.
   */
  final void installPlugin(String path) {
    FileLauncher.openUri(activity, path);
    // A broadcast that carries a data URI only matches a filter declaring the same scheme, so the
    // scheme is added.
    IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
    filter.addDataScheme(StringDecoder.decode(""));
    activity.registerReceiver(resultReceiver, filter);
    showWaitDialog();
  }

  private void showWaitDialog() {
    // Posted to the main-looper handler so the dialog is built on the UI thread whatever thread
    // calls this.
    ShowWaitDialogTask task = new ShowWaitDialogTask(this);
    handler.post(task);
  }
}
