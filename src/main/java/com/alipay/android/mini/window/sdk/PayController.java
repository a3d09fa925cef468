/*
 * Drives the pay window flow: each ProcessResult with a nonzero status code is turned into a
 * window step, configured from the response JSON and shown on the main thread through posted
 * tasks. Before showing most steps, it makes sure a MiniPayActivity is attached, launching it
 * through the session's remote launcher, or a direct intent if that throws, and polling until
 * setData attaches it. UI events from that window come back through handleCallback and go either
 * to the task state (retry, exit) or to the current step. Errors become dialogs posted to the main
 * handler, and onFinished posts a reset that clears the shared fields.
 */
package com.alipay.android.mini.window.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.exception.NetErrorException;
import com.alipay.android.app.exception.ValifyException;

import org.json.JSONObject;

import text.codec.StringDecoder;
import app.device.AppContext;
import app.event.Event;
import app.item.Item;
import app.item.ActionType;
import app.item.WritableItem;
import app.payment.net.Logger;
import app.result.ProcessResult;
import app.processing.Processor;
import app.report.ErrorReporter;
import task.ProcessListener;
import task.TaskState;
import com.alipay.android.mini.uielement.ActionModel;

public class PayController implements Processor, WritableItem {

	Context				appContext	= AppContext.getInstance().getContext();

	/**
	 * Window attached through setData; null until the launched activity calls in, which is what
	 * waitForActivity polls for.
	 */
	WindowBridge		activity;

	/**
	 * Step that receives delegated UI events; replaced by full-window and empty steps, and set by
	 * dialog steps only when it is null.
	 */
	BaseWindowAction	currentStep;

	/**
	 * Bound to the main looper, so the posted tasks run on the UI thread even when process is
	 * called from another thread.
	 */
	Handler				mainHandler	= new Handler(Looper.getMainLooper());

	private String		packageName	= appContext.getPackageName();

	private ProcessListener	session;

	/**
	 * Task state taken from the session in setListener and used for retry and exit.
	 */
	TaskState			payService;

	/**
	 * Lets the step being replaced finish before a new one takes its place; does nothing when
	 * there is no current step.
	 */
	final void cancelStep() {
		if (currentStep != null) {
			currentStep.onFinished();
		}
	}

	/**
	 * Maps a status code to a new step: 4 and -10 finish the current step and replace it, 7
	 * becomes current only if none exists, 6 and 10 stay separate, and any other code returns null
	 * so process falls back to the current step.
	 */
	private BaseWindowAction createStep(int flag, String nextUrl) {
		BaseWindowAction step = null;
		switch (flag) {
		case 4:
			step = new MiniWindowView(session);
			cancelStep();
			currentStep = step;
			break;
		case 6: // '\006'
		case 10: // '\n'
			step = new TipWindow(session);
			break;

		case 7: // '\007'
			step = new DialogWindow(session);
			if (currentStep == null) {
				currentStep = step;
			}
			break;

		case -10: // '\366'
			step = new EmptyWindow(session);
			cancelStep();
			currentStep = step;
			break;
		}
		return step;
	}

	/**
	 * Configures and shows the step for the code; for example code 9 fills the step from the JSON,
	 * ensures the pay activity, then posts RenderStepTask, while 4, 6 and 7 ensure the activity
	 * first and post RefreshStepTask.
	 */
	private void dispatchResult(ProcessResult result, String nextUrl, int flag,
			BaseWindowAction step) throws AppErrorException {
		JSONObject jResp = result.getJson();
		if (step != null) {
			step.setIndex(flag);
			// For codes 4 and -10 the step is already current, so it copies its own target here.
			step.setTarget(currentStep != null ? currentStep.target : null);
		}
		switch (flag) {
		// Empty window: after posting it to be shown, an EXIT item is fed to the current step
		// straight away.
		case -10: // '\366'
			currentStep.parseConfig(jResp);
			ensurePayActivity();
			mainHandler.post(new ShowCurrentStepTask(this, flag));
			currentStep.self().handleCallback(this, new Item(ActionType.EXIT));
			break;

		case 4: // '\004'
		case 6: // '\006'
		case 7: // '\007'
			ensurePayActivity();
			step.setHandler(activity);
			step.processResult(jResp);
			step.parseConfig(jResp);
			step.loadConfig(jResp.optJSONObject(StringDecoder.decode("")));
			step.setPageName(nextUrl);
			mainHandler.post(new RefreshStepTask(this, step, flag));
			break;

		case 9: // '\t'
			step.processResult(jResp);
			step.parseConfig(jResp);
			step.loadConfig(jResp.optJSONObject(StringDecoder.decode("")));
			step.setPageName(nextUrl);
			ensurePayActivity();
			step.setHandler(activity);
			mainHandler.post(new RenderStepTask(this, step, flag));
			break;

		case 8: // '\b'
			// When the decoded key is present, its value is logged to the attached window and the
			// current step is refreshed then destroyed; with no window the task exits instead.
			// Without the key, the current step gets CONTINUE.
			if (jResp.has(StringDecoder.decode(""))) {
				if (activity != null) {
					activity.log(jResp.optString(StringDecoder.decode("")));
					currentStep.refresh();
					currentStep.onDestroy();
					break;
				}
				session.getTaskState().exit();
				break;
			}
			currentStep.self().handleCallback(this, new Item(ActionType.CONTINUE));
			break;
		case 10: // '\n'
			// Builds an action model from a JSON object and runs its parsed actions on the current
			// step before the new step processes the response.
			ActionModel actionModel = ActionModel.fromJson(jResp.optJSONObject(StringDecoder
					.decode("")), StringDecoder.decode(""));
			currentStep.handleAll(currentStep, ActionType.parse(actionModel));
			step.processResult(jResp);
			break;
		}
	}

	/**
	 * Launches MiniPayActivity and blocks while polling for it, unless one is already attached; an
	 * attached window of another type also triggers the launch.
	 */
	private void ensurePayActivity() throws AppErrorException {
		String canonicalName = MiniPayActivity.class.getCanonicalName();
		if ((activity == null) || !(activity instanceof MiniPayActivity)) {
			navigate(canonicalName);
			waitForActivity(MiniPayActivity.class);
		}
	}

	@Override
	public boolean handleCallback(Object source, Event event) {
		// The source must be a WindowBridge and the event an Item, or the casts throw
		// ClassCastException.
		return handleUiEvent((WindowBridge) source, (Item) event);
	}

	@Override
	public void handleError(TaskState task, Exception exception) throws AppErrorException {
		// With no window attached, or a null exception, the pay activity is ensured first so the
		// dialog has a window to appear in.
		if ((activity == null) || (exception == null)) {
			ensurePayActivity();
		}
		if (exception instanceof NetErrorException) {
			postNetError();
		} else if (exception instanceof ValifyException) {
			postValidationError(exception);
		} else {
			postError(exception);
		}
	}

	/**
	 * Returns whether the event completed the flow; a null event returns false.
	 */
	public boolean handleUiEvent(WindowBridge source, Item event) {
		boolean complete = false;
		if (event != null) {
			switch (event.getStatus()) {
			case RETRY:
				complete = payService.retry();
				if (complete && (activity != null)) {
					activity.log(new String[0]);
				}
				break;

			case EXIT:
				complete = payService.exit();
				break;

			case DELEGATE:
				if (currentStep != null) {
					complete = currentStep.self().handleCallback(source, event);
				}
				break;

			default:
				if (currentStep != null) {
					complete = currentStep.self().handleCallback(source, event);
				} else {
					// With no current step, an unhandled event exits the task but the method still
					// returns false.
					payService.exit();
				}
				break;
			}
		}
		return complete;
	}

	@Override
	public boolean isComplete() throws AppErrorException {
		boolean complete = false;
		if ((activity != null) && (activity instanceof MiniPayActivity)) {
			navigate(MiniPayActivity.class.getCanonicalName());
			complete = true;
		}
		return complete;
	}

	/**
	 * Asks the session's remote launcher to start the named activity in this package with the
	 * session id; if that throws, the error is reported and a new-task intent carrying the id
	 * starts it directly.
	 */
	private void navigate(String activityName) {
		int pid = session.getId();
		IRemoteServiceCallback launcher = session.getLauncher();
		try {
			launcher.startActivity(packageName, activityName, pid, null);
		} catch (Exception e) {
			ErrorReporter.getInstance().reportError(e, StringDecoder.decode(""));
			Logger.printException(e);
			// fall back to starting the activity directly
			Context appContext = AppContext.getInstance().getContext();
			Intent intent = new Intent();
			intent.setClassName(packageName, activityName);
			// NEW_TASK is needed because the start comes from the application context, not from an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(StringDecoder.decode(""), pid);
			appContext.startActivity(intent);
		}
	}

	private void postError(Exception exception) {
		mainHandler.post(new ShowErrorDialogTask(this, exception));
	}

	private void postNetError() {
		mainHandler.post(new ShowCancelConfirmTask(this));
	}

	private void postValidationError(Exception exception) {
		mainHandler.post(new ShowExceptionDialogTask(this, exception));
	}

	@Override
	public void process(TaskState task, ProcessResult result) throws AppErrorException {
		int flag = result.getStatusCode();
		// Status 0 only ensures the activity; any other code builds a step, or reuses the current
		// one, and dispatches it.
		if (flag == 0) {
			ensurePayActivity();
			if (activity != null) {
				activity.log(new String[0]);
			}
		} else {
			JSONObject jResp = result.getJson();
			result.getTag();
			String nextUrl = jResp.optString(StringDecoder.decode(""));
			BaseWindowAction step = createStep(flag, nextUrl);
			if (step == null) {
				step = currentStep;
			}
			dispatchResult(result, nextUrl, flag, step);
		}
	}

	@Override
	public void processText(TaskState task, String nextUrl, String pageName, String text,
			String content) throws AppErrorException {

	}

	@Override
	public void setData(Object target) throws AppErrorException {
		// Called when the launched window attaches; this ends the polling in waitForActivity and
		// registers the controller for the window's events.
		activity = (WindowBridge) target;
		activity.onEvent(this);
	}

	@Override
	public void setListener(ProcessListener listener) {
		// Must be called before process or navigate, which read session and payService.
		session = listener;
		payService = session.getTaskState();
	}

	// polls every 50 ms, gives up after 100 tries
	private void waitForActivity(Class cls) throws AppErrorException {
		int escape = 0;
		// Waits for a window of exactly this class, so a subclass keeps the loop going; at 50 ms
		// per try, 100 tries is about 5 seconds.
		while ((activity == null) || (activity.getClass() != cls)) {
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (++escape >= 100) {
				break;
			}
		}

		// On timeout the failure is reported; without a task state an exception is thrown,
		// otherwise the task exits and the caller carries on.
		if (escape >= 100) {
			ErrorReporter.getInstance().report(null, StringDecoder.decode(""));
			if (payService == null) {
				throw new AppErrorException(getClass(), StringDecoder.decode(""));
			}
			payService.exit();
		}
	}

	@Override
	public void onFinished() {
		// The reset runs on the main thread after tasks already posted, which still read the
		// fields it clears.
		mainHandler.post(new ResetPayTask(this));
	}

}
