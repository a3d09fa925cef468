/*
 * Handler that can be switched off: once disable has been called, sends return false and
 * dispatched messages are ignored. While it is enabled, an exception thrown while dispatching is
 * printed instead of being passed up, and the message then has its fields cleared.
 */
package app.textpopup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Random;

public class RecyclingHandler extends Handler {
	
	/**
	 * Shared by all instances and seeded from the clock.
	 */
	static Random random = new Random(System.currentTimeMillis());
	
	static int dropRate = 0;

	public static void setDropRate(int dropRate) {
		RecyclingHandler.dropRate = dropRate;
	}

	public RecyclingHandler() {
		super();
	}

	public RecyclingHandler(Callback callback) {
		super(callback);
	}

	public RecyclingHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	public RecyclingHandler(Looper looper) {
		super(looper);
	}

	private boolean enabled = true;

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		if (!enabled)
			return false;
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (enabled) {
			try {
				super.dispatchMessage(msg);
			} catch (Exception e) {
			
				
				e.printStackTrace();
				if (random.nextInt(100) < dropRate) {
				
				}
			}
			// Runs after both a normal and a failed dispatch, so what, arg1, arg2, obj, replyTo
			// and target are cleared before dispatchMessage returns.
			recycle(msg);
		}
	}
	
	public void recycle(Message msg) {
		msg.what = 0;
		msg.arg1 = 0;
		msg.arg2 = 0;
		msg.obj = null;
		msg.replyTo = null;
		msg.setTarget(null);
	}

	/**
	 * No method sets enabled back to true, so disabling lasts for the life of this instance.
	 */
	public void disable() {
		enabled = false;
	}
	
}
