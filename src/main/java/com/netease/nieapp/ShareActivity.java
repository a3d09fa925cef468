/*
 * Presents a full-width panel pinned to the bottom of the screen with a grid of six share targets.
 * The tapped target goes back to the calling activity as a serialized ShareContent under
 * SHARE_INFO_KEY with RESULT_OK. The cancel button finishes without setting a result, so the
 * caller sees RESULT_CANCELED. For logged-in users, the first tap on a type 4 or type 2 target
 * shows a one-time tip about returning to the app to earn points, and only the dialog's button
 * then delivers the choice; the once-only flags live in the shared settings preferences file.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import model.ShareContent;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity {

	public static final String SHARE_INFO_KEY = "share_info";
	/**
	 * Both flags default to true when absent, meaning the tip has not yet been shown for that
	 * target.
	 */
	private static final String FIRST_YIXIN_KEY = "is_first_share_to_yixin";
	private static final String FIRST_WEIXIN_KEY = "is_first_share_to_weixin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		Window window = getWindow();
		// Sizing the window after setContentView makes the activity span the full width, only as
		// tall as its content and anchored at the bottom.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		initShareItems();
		findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initShareItems() {
		// The add order is the grid order; the type code on each entry is what callers use to tell
		// targets apart, for example ShareTextActivity dispatches on type 6.
		ArrayList shareItems = new ArrayList();
		ShareContent wxContent = new ShareContent();
		wxContent.type = 4;
		wxContent.iconRes = R.drawable.nie_invite_wechat;
		wxContent.name = "微信";
		shareItems.add(wxContent);
		ShareContent wxZone = new ShareContent();
		wxZone.type = 5;
		wxZone.iconRes = R.drawable.nie_invite_wechatquan;
		wxZone.name = "微信朋友圈";
		shareItems.add(wxZone);
		ShareContent yxFriend = new ShareContent();
		yxFriend.type = 2;
		yxFriend.iconRes = R.drawable.nie_invite_yixin;
		yxFriend.name = "易信";
		shareItems.add(yxFriend);
		ShareContent yxZone = new ShareContent();
		yxZone.type = 3;
		yxZone.iconRes = R.drawable.nie_invite_yixinquan;
		yxZone.name = "易信朋友圈";
		shareItems.add(yxZone);
		ShareContent weibo = new ShareContent();
		weibo.type = 1;
		weibo.iconRes = R.drawable.nie_invite_weibo;
		weibo.name = "新浪微博";
		shareItems.add(weibo);
		ShareContent txWeibo = new ShareContent();
		txWeibo.type = 6;
		txWeibo.iconRes = R.drawable.nie_invite_txweibo;
		txWeibo.name = "腾讯微博";
		shareItems.add(txWeibo);
		GridView shareGrid = (GridView) findViewById(R.id.share_grid);
		shareGrid.setAdapter(new ShareGridAdapter(shareItems));
	}

	private class ShareGridAdapter extends BaseAdapter {

		private List items;

		public ShareGridAdapter(List items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag instead of repeating the
			// findViewById lookups.
			final ShareItemHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.share_item, parent, false);
				holder = new ShareItemHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon_image);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ShareItemHolder) convertView.getTag();
			}
			final ShareContent content = (ShareContent) items.get(position);
			holder.iconView.setImageResource(content.iconRes);
			holder.nameView.setText(content.name);
			// The listener is re-attached on every bind because a recycled row may last have shown
			// a different entry, and the closure must capture the current content.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NieApp.loggedIn) {
						SharedPreferences prefs = getSharedPreferences("com.netease.nieapp.setting", MODE_PRIVATE);
						boolean isFirstShareToYixin = prefs.getBoolean(FIRST_YIXIN_KEY, true);
						boolean isFirstShareToWechat = prefs.getBoolean(FIRST_WEIXIN_KEY, true);
						// The flag is cleared before the dialog opens, so the tip appears at most
						// once; if the dialog closes without its button being pressed, a second
						// tap on the same target goes straight to finishWithResult.
						if (content.type == 4 && isFirstShareToWechat) {
							prefs.edit().putBoolean(FIRST_WEIXIN_KEY, false).commit();
							showShareTip(content);
						} else if (content.type == 2 && isFirstShareToYixin) {
							prefs.edit().putBoolean(FIRST_YIXIN_KEY, false).commit();
							showShareTip(content);
						} else {
							finishWithResult(content);
						}
					} else {
						finishWithResult(content);
					}
				}
			});
			return convertView;
		}

		class ShareItemHolder {
			ImageView iconView;
			TextView nameView;
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * putSerializable requires ShareContent to be Serializable, and the result must be set before
	 * finish for the caller to receive it.
	 */
	private void finishWithResult(ShareContent content) {
		Intent data = new Intent();
		Bundle extras = new Bundle();
		extras.putSerializable(SHARE_INFO_KEY, content);
		data.putExtras(extras);
		setResult(RESULT_OK, data);
		finish();
	}

	private void showShareTip(final ShareContent content) {
		new MessageDialog(this).setTitle("提示").setMessage("分享完成后，必须点击“返回应用”才能获得积分，请注意")
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishWithResult(content);
					}
				}).show();
	}
}
