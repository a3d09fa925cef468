/*
 * Collects feedback text and an optional email, checks their lengths, and posts them with device
 * and app version details and a CSRF token read from a cookie. The title bar's submit button
 * starts submitFeedback. SubmitCallback then drives the button during the request: it is disabled
 * while the request runs, re-enabled afterwards, and loses its listener on success.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;

import util.ToastUtil;
import util.VersionUtils;

public class FeedbackActivity extends BaseActivity {
	private static final int MAX_CONTENT_LENGTH = 1000;
	private static final int MAX_EMAIL_LENGTH = 50;
	
	private EditText feedbackText;
	private EditText emailInput;
	private Button submitButton;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleText("意见反馈");

        initViews();
        initSubmitButton();
    }

	private void initViews() {
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		emailInput = (EditText)findViewById(R.id.email);
	}

	private void initSubmitButton() {
		submitButton = setRightTextButton("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
	}
	
	private void submitFeedback() {
		String content = feedbackText.getText().toString().trim();
		// Checks run in the order empty content, content too long, email too long; each failure
		// shows a toast and sends nothing. Content of 1001 characters after trimming fails the
		// second check.
		if (content.length() == 0) {
			ToastUtil.show(this, "反馈信息不能为空");
			return;
		}
		
		if(content.length() > MAX_CONTENT_LENGTH){
			ToastUtil.show(this, "反馈信息不能超过" + MAX_CONTENT_LENGTH + "个字符");
			return;
		}
		
		// The email is not trimmed and may be empty; only its length is limited.
		String email = emailInput.getText().toString();
		if(email.length() > MAX_EMAIL_LENGTH){
			ToastUtil.show(this, "邮箱地址太长");
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("sys_type", "1");
		params.put("sys_version", VersionUtils.getSystemVersion());
		params.put("app_version_name", VersionUtils.getVersionName(this));
		params.put("app_version_code", String.valueOf(VersionUtils.getVersionCode(this)));
		params.put("content", content);
		params.put("email", email);
		
		params.put("_csrf", NetworkRequest.getCookie("mgvip_csrf_token"));
				
		NetworkRequest.post("http://api.portal.example/user/feedback/add", params, new SubmitCallback(this));
	}

	private class SubmitCallback extends JsonResponseHandler {
		/**
		 * This is the label that onFinish writes back. handleSuccess switches it to the success
		 * text, so after a success the button shows that text instead of the normal label.
		 */
		private String buttonText = "提交";
		
		public SubmitCallback(Activity activity){
			super(activity);
		}
		
		@Override
		public void onStart() {
			super.onStart();
            submitButton.setClickable(false);
            submitButton.setText("提交中...");
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
            submitButton.setClickable(true);
            submitButton.setText(buttonText);
		}
		
		@Override
		public void handleSuccess(org.json.JSONObject resp) {
			buttonText = "提交成功";
            // Clearing the listener stops the same feedback from being submitted again after a
            // successful response.
            submitButton.setOnClickListener(null);
		}
	}
}
