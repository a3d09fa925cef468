/*
 * Fetches and shows the invite code for the game passed in by the previous screen, then lets the
 * user copy or share it. onCreate must read the GameInfo from the intent before showGameInfo and
 * requestInviteCode, both of which dereference it. The share options stay hidden, and the copy and
 * share buttons have no listeners, until InviteCodeCallback stores the code and calls
 * showInviteCode. On each failure path the callback instead writes a retry message into the code
 * text.
 */
package com.netease.nieapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;

import model.GameInfo;
import model.ShareContent;
import util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteStep2Activity extends BaseActivity {
	/**
	 * Intent extra key under which InviteStep1Activity stores a serializable GameInfo.
	 */
	public static final String GAME_INFO_KEY = "game_info";
	
	private View copyCodeButton;
	private View optionsLayout;
	private View yixinButton;
	private View yixinQuanButton;
	private View weixinButton;
	private View weixinQuanButton;
	private View sinaWeiboButton;
	private View txWeiboButton;
	
	private GameInfo gameInfo;
	/**
	 * Set only by InviteCodeCallback and read by the copy and share listeners, which are bound
	 * after it is set.
	 */
	private String inviteCode;
	private TextView gameNameText;
	private TextView inviteCodeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_step2);
		setupTitleBar();
		loadGameInfo();
		findViews();
		showGameInfo();
		requestInviteCode();
	}
	
	//title bar
	private void setupTitleBar() {
		setTitleText("邀请好友");
		setRightImageButton(R.drawable.info_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), RulePageWebviewActivity.class);
                intent.putExtra("title", "规则");
                intent.putExtra("url", "http://www.service.example/apprule/5yqhy.html");
                startActivity(intent);
            }
        });
	}
	
	private void loadGameInfo() {
		this.gameInfo = (GameInfo) getIntent().getSerializableExtra(GAME_INFO_KEY);
	}

	private void findViews() {			
		gameNameText = (TextView) findViewById(R.id.game_name);
		inviteCodeText = (TextView) findViewById(R.id.invite_code);
		copyCodeButton = findViewById(R.id.copy_code);
		optionsLayout = findViewById(R.id.opt_list);
		yixinButton = findViewById(R.id.share_yixin);
		yixinQuanButton = findViewById(R.id.share_yixinquan);
		weixinButton = findViewById(R.id.share_weixin);
		weixinQuanButton = findViewById(R.id.share_weixinquan);
		sinaWeiboButton = findViewById(R.id.share_sina_weibo);
		txWeiboButton = findViewById(R.id.share_tx_weibo);
	}
	
	private void showGameInfo() {
		gameNameText.setText("你的" + gameInfo.gameName + "邀请码是：");
		inviteCodeText.setText("获取中...");
		// Options stay hidden until a code arrives; showInviteCode makes them visible.
		optionsLayout.setVisibility(View.GONE);
	}
	
	private void requestInviteCode() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("game_id", String.valueOf(gameInfo.gameId));
		NetworkRequest.request("https://api.service.example/user/proxy/gs/acct/apply", requestParams, new InviteCodeCallback(this));
	}
	
	/**
	 * Handles the code request through two response hooks of the base handler; both read the code
	 * from the sn field.
	 */
	private class InviteCodeCallback extends JsonResponseHandler {

		public InviteCodeCallback(Activity activity) {
			super(activity);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
			inviteCodeText.setText("获取失败，请稍候再试");
		}
		
		@Override
		public void onStatusResponse(JSONObject jsonObject) {
			// status starts at -1 and is reset to -1 on any parse error, so a 200 status with no
			// sn still takes the failure branch.
			int status = -1;
			String inviteCode = null;
			try {
				status = jsonObject.getInt("status");
				inviteCode = jsonObject.getString("sn");
			} catch (JSONException e) {
				status = -1;
			}
			
			if (status == 200) {
				InviteStep2Activity.this.inviteCode = inviteCode;
				showInviteCode();
			} else {
				// Any other status is passed to the base handler's own onResponse, and then the
				// placeholder is replaced with the failure message.
				super.onResponse(jsonObject);
				inviteCodeText.setText("获取失败，请稍候再试");
			}
		}
		
		@Override
		public void onResponse(JSONObject jsonObject) {
			String inviteCode = null;
			try {
				inviteCode = jsonObject.getString("sn");
			} catch (JSONException e) {
				inviteCodeText.setText("获取失败，请稍候再试");
				return;
			}
			InviteStep2Activity.this.inviteCode = inviteCode;
			showInviteCode();
		}
	}
	
	/**
	 * The buttons are bound here rather than in onCreate, so neither copy nor share can run before
	 * a code has been stored.
	 */
	private void showInviteCode() {
		inviteCodeText.setText(inviteCode);
		setupCopyButton();
		setupShareButtons();
		optionsLayout.setVisibility(View.VISIBLE);
	}
	
	@SuppressWarnings("deprecation")
    private void setupCopyButton() {
		copyCodeButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
            @Override
			public void onClick(View v) {
				// API 11 and newer use the content clipboard class, while older versions fall back
				// to the text clipboard; both set the code as plain text.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(inviteCode);
				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
					clipboard.setText(inviteCode);
				}
				ToastUtil.show(getBaseContext(), "复制成功");
			}
		});
	}
	
	private void setupShareButtons() {
		ShareClickListener listener = new ShareClickListener();
		yixinButton.setOnClickListener(listener);
		yixinQuanButton.setOnClickListener(listener);
		weixinButton.setOnClickListener(listener);
		weixinQuanButton.setOnClickListener(listener);
		sinaWeiboButton.setOnClickListener(listener);
		txWeiboButton.setOnClickListener(listener);
	}
	
	/**
	 * One listener serves all six share buttons and dispatches on the clicked view's id.
	 */
	private class ShareClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Every target gets the same icon, a title made of the game name plus the code, and
			// the game's share URL; only shareType differs, and the last branch also sets
			// platformName.
			String image = gameInfo.iconUrl;
			String shareTitle = gameInfo.gameName + "邀请码 : " + inviteCode;
			String url = gameInfo.shareUrl;
			ShareContent shareContent = new ShareContent();
			switch(v.getId()) {
			case R.id.share_yixin:
				shareContent.shareType = 2;
				ShareHelper.share(InviteStep2Activity.this, shareContent, image, shareTitle, url);
				break;
			case R.id.share_yixinquan:
				shareContent.shareType = 3;
				ShareHelper.share(InviteStep2Activity.this, shareContent, image, shareTitle, url);
				break;
			case R.id.share_weixin:
				shareContent.shareType = 4;
				ShareHelper.share(InviteStep2Activity.this, shareContent, image, shareTitle, url);
				break;
			case R.id.share_weixinquan:
				shareContent.shareType = 5;
				ShareHelper.share(InviteStep2Activity.this, shareContent, image, shareTitle, url);
				break;
			case R.id.share_sina_weibo:
				shareContent.shareType = 1;
				ShareHelper.share(InviteStep2Activity.this, shareContent, image, shareTitle, url);
				break;
			case R.id.share_tx_weibo:
				shareContent.shareType = 6;
				shareContent.platformName = "腾讯微博";
				ShareHelper.share(InviteStep2Activity.this, shareContent, image, shareTitle, url);
				break;
			}
		}
	}
}
