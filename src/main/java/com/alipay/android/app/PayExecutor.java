/*
 * Runs one payment request synchronously. executePay keys a NetworkManager task by the hash of the
 * trimmed request, steps it until its TaskState is done and returns the trimmed result, with
 * listener callbacks, close, release and timing around the loop. joinParts builds the reply for a
 * blocked task.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.util.Log;

import com.alipay.test.ui.core.EventObject;
import com.alipay.trobot.external.DefaultMesssageHandler;

import app.device.AppContext;
import app.report.ErrorReporter;
import task.NetworkManager;
import task.TaskListener;
import task.TaskRecord;
import task.TaskState;
import text.codec.StringDecoder;
import app.payment.net.Logger;
import app.payment.net.StringUtils;

/**
 * 支付请求处理
 *
 */
public class PayExecutor {

	public static String executePay(String content) {
		Log.d(StringDecoder.decode(""), content);

		long startTime = System.currentTimeMillis();
		NetworkManager manager = NetworkManager.getInstance();
		content = StringUtils.trimTrailing(content);
		// Equal request strings share an id, so a repeated request finds its task already
		// registered; different strings can still collide on hash.
		int taskId = content.hashCode();
		int requestPid = Binder.getCallingPid();
		TaskRecord task = null;
		TaskListener taskListener = null;
		String ret = null;
		try {
			boolean hasTask = manager.hasTask(taskId);
			if (hasTask) {
				task = manager.getTask(taskId);
			}
			// ok turns true either when the existing task came from another caller pid or when
			// createTask returns a task; either way that task goes to removeTask before the id is
			// looked up again.
			boolean ok = false;
			if (hasTask && task == null) {
				ok = false;
			} else if (hasTask && task.getPid() != requestPid) {
				ok = true;
			}
			if (!ok) {
				task = manager.createTask(taskId);
				if (task != null) {
					ok = true;
				}
			}
			if (ok && task != null) {
				NetworkManager.removeTask(manager, task);
			}
			task = manager.getTask(taskId);
			task.setRequest(content);
			// 任务被阻塞时直接返回
			if (hasTask && !ok && task.getGate().isBlocked()) {
				// Reached only for an already registered id whose createTask call returned null.
				return joinParts(AppContext.getInstance().getClientInfo().getPayType(), StringDecoder.decode(""), "");
			}
			task.getGate().open();
			manager.prepare();
			TaskState taskState = task.getTaskState();
			taskState.start(content, startTime);
			taskListener = task.getListener();
			if (taskListener != null)
				taskListener.onStart(task);
			for (;!taskState.isDone(); task.step());
			ret = taskState.getResult();
		} catch (Exception e) {
			Logger.printException(e);
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
		} finally {
			if (taskListener != null) {
				taskListener.onEnd(task);
			}
			if (task != null) {
				task.close();
			}
			manager.releaseTask(taskId);
			if (AppContext.getInstance().getClientInfo().isDebug()) {
				try {
					DefaultMesssageHandler.getInstance().handleEvent(EventObject.TASK_END, content);
				} catch (Exception e) {
				}
			}
		}

		// Elapsed milliseconds, reported to ErrorReporter whether or not the request produced a
		// result.
		long endTime = System.currentTimeMillis() - startTime;
		ErrorReporter.getInstance().timing(endTime, StringDecoder.decode(""));

		// 出错时没有结果
		if (ret == null) {
			return null;
		}
		Log.i(StringDecoder.decode(""), ret.trim());
		return ret.trim();
	}

	/**
	 * Appends status, msg and result in that order between decoded separators.
	 */
	public static String joinParts(String msg, String status, String result) {
		StringBuilder builder = new StringBuilder();
		builder.append(StringDecoder.decode(""));
		builder.append(StringDecoder.decode(""));
		builder.append(status);
		builder.append(StringDecoder.decode(""));
		builder.append(StringDecoder.decode(""));
		builder.append(StringDecoder.decode(""));
		builder.append(msg);
		builder.append(StringDecoder.decode(""));
		builder.append(StringDecoder.decode(""));
		builder.append(StringDecoder.decode(""));
		builder.append(result);
		builder.append(StringDecoder.decode(""));
		return builder.toString();
	}
}
