/*
 * Base activity that ties itself to an order entry in NetworkManager through orderId, where 0
 * means no order. The id comes from the launching intent, or after recreation from the saved
 * bundle under the same StringDecoder key that onSaveInstanceState writes. Each lifecycle step
 * looks the entry up again to attach the activity or to resume or flush its tracker. A lookup
 * failure during restore, load or destroy logs the error and finishes the activity.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.exception.AppErrorException;

import text.codec.StringDecoder;
import task.NetworkManager;
import app.payment.net.Logger;
import app.textpopup.InputPanel;

import java.lang.reflect.Method;

public class BaseActivity extends Activity {
	private static final String EMPTY_TEXT = "";
	public int orderId = 0;

	protected void restoreOrderState(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			// The saved id is read only while no id is set yet.
			if (orderId == 0) {
				orderId = savedInstanceState.getInt(StringDecoder
						.decode(""));
			}
			try {
				NetworkManager.getInstance().findByPid(orderId).getTracker().flush();
			} catch (AppErrorException e) {
				Logger.printException(e);
				finish();
			}
		} else {
			loadOrderFromIntent(getIntent());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			NetworkManager.getInstance().findByPid(orderId).getTracker().resume();
		} catch (AppErrorException e) {
			e.printStackTrace();
		}

		// calls a method of the concrete activity, looked up by name, with false
		try {
			// getDeclaredMethod finds only methods declared on the runtime subclass itself, not
			// inherited ones; if none matches, the exception is logged and resume goes on.
			Method m = this.getClass().getDeclaredMethod(
					StringDecoder.decode(""), boolean.class);
			if (null != m) {
				m.setAccessible(true);
				m.invoke(this, false);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		try {
			if(InputPanel.getInstance()!=null){
				InputPanel.getInstance().release();
			}			
			NetworkManager.getInstance().findByPid(orderId).getTracker().flush();
		} catch (AppErrorException e) {
			Logger.printException(e);
			finish();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(StringDecoder.decode(""),
				orderId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadOrderFromIntent(intent);
	}

	protected void loadOrderFromIntent(Intent intent) {
		orderId = intent.getIntExtra(
				StringDecoder.decode(""), 0);
		try {
			// A missing extra yields the default 0, which is turned into an AppErrorException so
			// the activity finishes instead of running without an order.
			if (orderId == 0) {
				throw new AppErrorException(this.getClass(),
						StringDecoder.decode(""));
			}
			NetworkManager.getInstance().findByPid(orderId).attach(this);
		} catch (AppErrorException e) {
			Logger.printException(e);
			finish();
		}
	}

}
