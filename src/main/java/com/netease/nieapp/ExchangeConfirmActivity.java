/*
 * Confirms the exchange of a gift passed in through the GIFT_INFO_EXTRA intent extra. It shows the
 * gift, checks the typed phone number, and hands both to GiftDetailActivity.exchangeGift. As a
 * ShareTextListener it also receives share text and opens ShareActivity. On an OK result it passes
 * the returned ShareContent and the saved text to ShareHelper.share.
 */
package com.netease.nieapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.common.ShareTextListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import model.Gift;
import model.ShareContent;
import util.ToastUtil;

public class ExchangeConfirmActivity extends BaseActivity implements ShareTextListener{
	public static final String GIFT_INFO_EXTRA = "gift_info";
	
	private static final int REQUEST_SHARE = 1;
	
	private Gift gift;
	private ImageView iconImage;
	private TextView gameNameView;
	private TextView nameView;
	private TextView price1View;
	private TextView price2View;
	private EditText phoneInput;
	private Button optButton;
	private String shareText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_confirm);
		setTitleText("兑换确认");
		
        Intent intent = getIntent();
        // bindData reads this gift's fields directly, so the starting intent must carry a Gift
        // under this key.
        gift = (Gift) intent.getSerializableExtra(GIFT_INFO_EXTRA);
        
		initViews();
		bindData();
	}	
	
	private void initViews(){
		iconImage = (ImageView)findViewById(R.id.icon_image);
		gameNameView = (TextView)findViewById(R.id.game_name);
		nameView = (TextView)findViewById(R.id.name);
		price1View = (TextView)findViewById(R.id.price1);
		price2View = (TextView)findViewById(R.id.price2);
		phoneInput = (EditText)findViewById(R.id.phone);
		optButton = (Button)findViewById(R.id.opt_btn);
	}

	private void bindData(){
		ImageLoader.getInstance().displayImage(gift.iconUrl, iconImage);
		gameNameView.setText(gift.gameName);
		nameView.setText(gift.name);
		// Both price views show the same gift.price, turned into text by concatenation.
		price1View.setText(gift.price + "");
		price2View.setText(gift.price + "");

		optButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirmClick();
			}
		});
	}	
	
	private void onConfirmClick(){
		String phone = phoneInput.getText().toString().trim();
		// Only the length of the trimmed input is checked: "1380013800" has 10 characters and is
		// rejected, while any 11 or more characters pass on.
		if(phone.length() < 11){
			ToastUtil.show(this, "手机号格式错误");
			return;
		}
		
		GiftDetailActivity.exchangeGift(this, gift, phone);
	}

	@Override
	public void onShareText(String shareText) {
		// Kept in a field because the share itself runs later in handleOtherResult, after
		// ShareActivity returns.
		this.shareText = shareText;
		Intent intent = new Intent(this, ShareActivity.class);
		startActivityForResult(intent, REQUEST_SHARE);
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void handleOtherResult(int requestCode, int resultCode, Intent intent){
		if(resultCode == android.app.Activity.RESULT_OK){		
			switch(requestCode){
			case REQUEST_SHARE:
				ShareContent shareContent = (ShareContent)intent.getSerializableExtra("share_info");
				ShareHelper.share(this, shareContent, null, shareText, "http://portal.example");
				
				break;
			default:
				break;
			}
		}
	}	
}
