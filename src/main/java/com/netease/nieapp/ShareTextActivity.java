/*
 * Lets the user edit and send share text for the target chosen in ShareActivity. onCreate reads
 * the ShareContent extra, titles the screen with its name and prefills the text and icon. Sending
 * rejects blank text, and for type 6 it starts ShareToTXWeiboActivity with the text, link and icon
 * URL. handleOtherResult reads the returned result: success shows a toast, notifies NieApp and
 * finishes, while failure shows the returned reason.
 */
package com.netease.nieapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import model.ShareContent;
import util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.share.ShareToTXWeiboActivity;

public class ShareTextActivity extends BaseActivity {
	/**
	 * These extras are read from the child's result: RESULT_KEY carries RESULT_SUCCESS or
	 * RESULT_FAILED, and FAILED_REASON_KEY carries the message to show.
	 */
	public static final String RESULT_KEY = "result";
	public static final String FAILED_REASON_KEY = "failed_reason";
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAILED = 2;

	private ShareContent shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_text);
		// The extra must be present, because every later step reads shareInfo's fields.
		shareInfo = (ShareContent) getIntent().getSerializableExtra(ShareActivity.SHARE_INFO_KEY);
		initTitleAndButton();
		initViews();
		bindShareData();
	}

	private void initTitleAndButton() {
		setTitleText("分享到" + shareInfo.name);
		setRightTextButton("发送", new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitShare();
			}
		});
	}

	private EditText shareTextInput;
	private ImageView iconView;

	private void initViews() {
		shareTextInput = (EditText) findViewById(R.id.share_text);
		iconView = (ImageView) findViewById(R.id.icon);
	}

	private void bindShareData() {
		shareTextInput.setText(shareInfo.shareText);
		if (shareInfo.iconUrl != null) {
			ImageLoader.getInstance().displayImage(shareInfo.iconUrl, iconView);
		} else {
			iconView.setImageResource(R.drawable.icon);
		}
	}

	private void submitShare() {
		String shareText = shareTextInput.getText().toString();
		// Trimming means text made only of spaces counts as empty.
		if (shareText.trim().length() <= 0) {
			ToastUtil.show(this, "分享内容不能为空");
			return;
		}
		// Only type 6 has a handler; any other type leaves the screen as it is.
		switch (shareInfo.type) {
		case 6:
			shareToTxWeibo(shareText);
			break;
		default:
			break;
		}
	}

	private void shareToTxWeibo(String shareText) {
		Intent startIntent = new Intent(this.getBaseContext(), ShareToTXWeiboActivity.class);
		startIntent.putExtra("share_text", shareText);
		startIntent.putExtra("share_url", shareInfo.shareUrl);
		startIntent.putExtra("share_icon_url", shareInfo.iconUrl);
		startActivityForResult(startIntent, 0);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void handleOtherResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// A missing result extra defaults to RESULT_FAILED; a cancelled or data-less result is
		// ignored, which leaves the text open for another try.
		int messageResultCode = data.getIntExtra(RESULT_KEY, RESULT_FAILED);
		String reason = data.getStringExtra(FAILED_REASON_KEY);
		if (messageResultCode == RESULT_SUCCESS) {
			showSuccessAndFinish();
			finish();
		} else {
			ToastUtil.show(getBaseContext(), reason);
		}
	}

	private void showSuccessAndFinish() {
		ToastUtil.show(getBaseContext(), "分享成功");
		NieApp.onShareSuccess();
	}
}
