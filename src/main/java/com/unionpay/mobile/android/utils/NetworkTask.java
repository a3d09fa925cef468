/*
 * Fetches a URL on a new thread and delivers the status and response bytes to a callback on the
 * thread that built the task. run sends the request and posts message 0 through the handler.
 * handleMessage then unpacks that message and calls onResult.
 */
package com.unionpay.mobile.android.utils;

import android.os.Handler;
import android.os.Message;

import com.unionpay.mobile.android.net.HttpRequest;
import com.unionpay.mobile.android.net.HttpTransport;

public final class NetworkTask implements Handler.Callback, Runnable
{
	public static interface ResultCallback
	{
		public abstract void onResult(final int errCode, byte[] data);
	}

	@Override
	public final boolean handleMessage(Message message)
	{
		// Every message is reported as handled, including messages other than 0.
		switch (message.what)
		{
		case 0:
			if (callback != null)
			{
				byte[] data = null;
				if (message.obj != null)
					data = (byte[]) message.obj;
				// arg1 holds the result of execute, and data stays null when the transport
				// returned no bytes.
				callback.onResult(message.arg1, data);
			}
			break;
		}
		return true;
	}

	// Runs the request on a worker thread and posts the result back to the handler's thread.
	@Override
	public final void run()
	{
		HttpTransport httptransport = new HttpTransport(request);
		int result = httptransport.execute();
		Message message = handler.obtainMessage();
		message.what = 0;
		message.arg1 = result;
		message.obj = httptransport.getResponseBytes();
		handler.sendMessage(message);
	}

	public final void start()
	{
		// Each call starts another thread, which sends the request again.
		new Thread(this).start();
	}

	public NetworkTask(String url, ResultCallback callback)
	{
		this.request = null;
		this.handler = null;
		this.callback = null;
		this.request = new HttpRequest(0, url, null);
		// The handler binds to the constructing thread's Looper, so the task must be built on a
		// thread that has one. The callback runs on that thread.
		this.handler = new Handler(this);
		this.callback = callback;
	}

	private HttpRequest request;
	private Handler handler;
	private ResultCallback callback;
}
