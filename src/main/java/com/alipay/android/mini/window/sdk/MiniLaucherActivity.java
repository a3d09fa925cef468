/*
 * Entry activity that takes a payment request string and runs it through a PayTask with a
 * LauncherPayListener. The string is the intent's data URI when there is one, and otherwise a
 * string extra; new intents are handled the same way. finish reports a cancelled result with error
 * code 6001 unless resultSent has been set.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.app.ErrorCodes;
import com.alipay.android.app.pay.PayTask;

import app.config.PayConfig;
import app.device.AppContext;
import text.codec.StringDecoder;

public class MiniLaucherActivity extends Activity{
	boolean resultSent = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getWindow().setBackgroundDrawable(null);
		super.getWindow().getDecorView().setBackgroundDrawable(null);		
		AppContext.getInstance().init(getApplicationContext(), PayConfig.getInstance());
		dispatchIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		dispatchIntent(intent);		
	}
	
	@Override
	public void finish() {
		// The cancelled result carries the code as a string, its message and an empty third extra,
		// each under a StringDecoder key.
		if (!resultSent) {
			ErrorCodes errorCodes = ErrorCodes.fromCode(6001);
			Intent result = new Intent(StringDecoder
					.decode(""));
			result.putExtra(StringDecoder
					.decode(""), String
					.valueOf(errorCodes.getCode()));
			result.putExtra(StringDecoder
					.decode(""), errorCodes.getMessage());
			result.putExtra(StringDecoder
					.decode(""), "");
			setResult(Activity.RESULT_CANCELED, result);
		}
		super.finish();
	}
	
	private void dispatchIntent(Intent data){
		boolean hasError = false;
		try {
			String result = null;
			Uri paramsUri = data.getData();
			if (null==paramsUri) {
				result = null;
			}else{
				result = paramsUri.toString();
			}
			if (TextUtils.isEmpty(result)) {
				result = data.getStringExtra(StringDecoder
						.decode(""));
			}
			PayTask task = new PayTask(this, new LauncherPayListener(this));
			
			String[] params = new String[1];
			params[0] = result;
			
			task.execute(params);
			
		} catch (Exception e) {
			// Any failure while reading the intent or starting the task ends the activity, and
			// through finish that returns the cancelled result.
			hasError = true;
		}
		if (hasError) {
			finish();
		}		
	}
}
