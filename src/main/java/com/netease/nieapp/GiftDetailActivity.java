/*
 * Shows one gift item looked up by the id extra. onCreate starts a detail request, and
 * DetailCallback parses the response into the shared gift field, sets dataLoaded and configures
 * the exchange button. Its onFinish then calls refreshLoadState, which either renders the picture,
 * info and suggestions or shows a tap-to-retry view. The button leads to the static startExchange,
 * which asks for login, confirms spending credit or opens a confirmation screen; exchangeGift
 * posts the order and ExchangeCallback turns the result code into dialogs. startShare and
 * handleOtherResult finish sharing, or rebuild the button after a login returns.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.nieapp.activity.LoginActivity;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.common.NieApp;
import com.netease.nieapp.common.ShareCallback;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.MessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import model.Gift;
import model.ShareContent;
import util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftDetailActivity extends BaseActivity implements ShareCallback {
	public static final String EXTRA_ID = "id";
	private static final int REQUEST_SHARE = 1;
	private static final int REQUEST_LOGIN = 2;
	/**
	 * Item id from the launching intent; 0 means absent and stops setup in onCreate.
	 */
	private int giftId;
	/**
	 * Set only by DetailCallback; every render and button method reads it, so none may run before
	 * a successful detail response.
	 */
	private Gift gift;
	private View clickToLoadView = null;
	private View loadingView = null;
	private Button optButton;
	/**
	 * Becomes true only after the detail JSON parses, and refreshLoadState uses it to choose
	 * between rendering and the retry view.
	 */
	private boolean dataLoaded = false;
	/**
	 * Text handed over by ExchangeCallback through startShare and kept until the share picker
	 * returns to handleOtherResult.
	 */
	private String shareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gift_detail);
		setTitleText("宝贝详情");

		Intent intent = getIntent();
		giftId = intent.getIntExtra(EXTRA_ID, 0);
		// An id of 0 returns before initViews, so no views are bound and no request is sent; only
		// the toast tells the user.
		if (giftId == 0) {
			ToastUtil.show(this, "礼包id错误");
			return;
		}

		// initViews must come first because showLoading and bindClickToLoad dereference the view
		// fields it fills.
		initViews();
		showLoading();
		loadDetail();
	}

	private void initViews() {
		clickToLoadView = findViewById(R.id.click_to_load);
		loadingView = findViewById(R.id.in_loading);
		optButton = (Button) findViewById(R.id.opt_btn);
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		clickToLoadView.setVisibility(View.INVISIBLE);
		// The retry listener is attached while its view is invisible; it only becomes reachable
		// when refreshLoadState shows it after a failed load.
		bindClickToLoad();
	}

	private void bindClickToLoad() {
		clickToLoadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swapping back to the spinner before re-requesting means DetailCallback.onFinish
				// again decides which view stays visible.
				clickToLoadView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadDetail();
			}
		});
	}

	private void loadDetail() {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(giftId));
		NetworkRequest.get("http://api.example/user/item/detail", params, new DetailCallback(this));
	}

	/**
	 * Called from DetailCallback.onFinish, so for example a response without an "item" key leaves
	 * dataLoaded false and shows the retry view instead of rendering a null gift.
	 */
	private void refreshLoadState() {
		if (dataLoaded) {
			clickToLoadView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			renderDetail();
		} else {
			clickToLoadView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}

	private void renderDetail() {
		loadPicture();
		renderInfo();
		loadSuggestions();
	}

	private void loadPicture() {
		final ImageView picture = (ImageView)findViewById(R.id.gif_picture);
		ImageLoader.getInstance().displayImage(gift.pictureUrl, picture, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Stretch the picture to the screen width, keeping its aspect ratio
				DisplayMetrics dm = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(dm);
		        float realWidth = dm.widthPixels;
		        // Height scales with the screen width, e.g. a 600x400 image on a 1080-pixel-wide
		        // screen gets 1080 * 400 / 600 = 720 pixels.
		        float realHeight = realWidth*((float)loadedImage.getHeight()/(float)loadedImage.getWidth());
		        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)realHeight);
		        picture.setLayoutParams(lp);
				picture.setVisibility(View.VISIBLE);
			}
		});
	}

	private void renderInfo() {
		ImageView gameIconView = (ImageView)findViewById(R.id.game_icon);
		ImageLoader.getInstance().displayImage(gift.gameIcon, gameIconView);

		TextView gameName = (TextView)findViewById(R.id.game);
		gameName.setText(gift.gameName);

		TextView priceView = (TextView)findViewById(R.id.price);
		priceView.setText(gift.creditCost+"");

		TextView nameView = (TextView)findViewById(R.id.name);
		nameView.setText(gift.name);

		View timeLimitedArea = findViewById(R.id.time_limited_area);
		// The literal text "null" is treated like a missing or empty limit, so the whole time area
		// is hidden.
		if (gift.timeLimit == null || gift.timeLimit.equals("") || gift.timeLimit.equals("null")) {
			timeLimitedArea.setVisibility(View.GONE);
		} else {
			timeLimitedArea.setVisibility(View.VISIBLE);
			countdownView = (TextView)findViewById(R.id.time);
			long now = System.currentTimeMillis();
			try {
				long endTime = parseTime(gift.timeLimit);
				if (endTime > now) {
					long delta = endTime-now;
					// More than a day left shows whole days, e.g. 277,200,000 ms (3 days 5 hours)
					// divided by 86,400,000 gives "3天"; a day or less starts a per-second
					// countdown instead.
					if (delta>24*3600*1000) {
						long dayLeft = delta/(24*3600*1000);
						countdownView.setText(dayLeft + "天");
					} else {
						countdownTimer = new CountdownTimer(delta, 1000);
						countdownTimer.start();
					}
				} else {
					// An end time already passed, or one that fails to parse below, shows the raw
					// limit string unchanged.
					countdownView.setText(gift.timeLimit);
				}
			} catch (ParseException e) {
				countdownView.setText(gift.timeLimit);
			}
		}

		View vipLimitedArea = findViewById(R.id.vip_limited_area);
		// A vipLevel of 0 or below means no level requirement; level 3 shows "G3及以上".
		if (gift.vipLevel <= 0) {
			vipLimitedArea.setVisibility(View.GONE);
		} else {
			vipLimitedArea.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.vip_value)).setText("G"+gift.vipLevel+"及以上");
		}

		View numberLimitedArea = findViewById(R.id.number_limited_area);
		// Only a negative restCount hides the stock line, so 0 still shows "还剩0".
		if (gift.restCount < 0) {
			numberLimitedArea.setVisibility(View.GONE);
		} else {
			numberLimitedArea.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.rest)).setText("还剩"+gift.restCount);
		}

		View typeArea = findViewById(R.id.type_area);
		// Must run after the three areas above are set, since it reads their final visibility to
		// decide whether the section header appears.
		if (timeLimitedArea.getVisibility() == View.VISIBLE || vipLimitedArea.getVisibility() == View.VISIBLE || numberLimitedArea.getVisibility() == View.VISIBLE) {
			typeArea.setVisibility(View.VISIBLE);
		} else {
			typeArea.setVisibility(View.GONE);
		}

		TextView userLimitView = (TextView)findViewById(R.id.user_limit);
		// A userLimit of 0 is shown as unlimited exchanges per user.
		if (gift.userLimit == 0) {
			userLimitView.setText("兑换次数不受限制");
		} else {
			userLimitView.setText("每人可兑换"+gift.userLimit+"次");
		}

		TextView platformLimitView = (TextView)findViewById(R.id.platform_limit);
		if (gift.platform == null || gift.platform.equals("")) {
			platformLimitView.setText("所属平台：不限");
		} else {
			platformLimitView.setText("所属平台："+gift.platform);
		}

		TextView descView = (TextView)findViewById(R.id.desc);
		descView.setText(gift.description);
	}

	/**
	 * Three paths: logged in with a credit check keeps the button hidden until CreditCheckCallback
	 * decides; logged in without one shows a grey "兑换" button; logged out shows the button, and
	 * startExchange then asks for login. Runs after a detail response and again after a login
	 * result.
	 */
	private void setupExchangeButton() {
		if (NieApp.loggedIn) {
			if (gift.needsCreditCheck) {
				optButton.setVisibility(View.INVISIBLE);
				checkCredit();
			} else {
				optButton.setVisibility(View.VISIBLE);
				optButton.setText("兑换");
				optButton.setBackgroundColor(Color.parseColor("#c0c0c0"));
				optButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startExchange(GiftDetailActivity.this, gift, null);
					}
				});
			}
		} else {
			optButton.setVisibility(View.VISIBLE);
			optButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startExchange(GiftDetailActivity.this, gift, null);
				}
			});
		}
	}

	private void loadSuggestions() {
		RequestParams params = new RequestParams();
		// Suggestions are requested for the id parsed from the response, not the intent id.
		params.put("id", gift.id+"");
		
		JsonResponseHandler suggestCallback = new SuggestCallback(this);
		suggestCallback.prepare();
		NetworkRequest.get("http://api.example/user/item/like", params, suggestCallback);
	}

	private void showSuggestions(final JSONArray giftArray) throws JSONException {
		View suggestArea = findViewById(R.id.suggest_area);
		// An empty list hides the whole suggestion section rather than showing an empty container.
		if (giftArray.length() == 0) {
			suggestArea.setVisibility(View.GONE);
		} else {
			suggestArea.setVisibility(View.VISIBLE);
			LinearLayout container = (LinearLayout) findViewById(R.id.suggest_container);
			for (int i=0;i<giftArray.length();++i) {
				// This local gift shadows the field, so each row's click listener captures the
				// suggested item, not the one on screen.
				final Gift gift = GiftFragment.parseGift(giftArray.getJSONObject(i));
				LinearLayout itemView = (LinearLayout)getLayoutInflater().inflate(R.layout.guess_like_item, container, false);
				// Rows are appended to the existing container contents each time this runs.
				container.addView(itemView);

				ImageView icon = (ImageView)itemView.findViewById(R.id.icon_image);
				TextView game = (TextView)itemView.findViewById(R.id.game);
				TextView name = (TextView)itemView.findViewById(R.id.name);

				ImageLoader.getInstance().displayImage(gift.iconUrl, icon);
				game.setText(gift.gameName);
				name.setText(gift.name);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseContext(), GiftDetailActivity.class);
						Bundle bundle = new Bundle();
						// The int id is stored as a serialized Integer, which the new instance
						// reads back through getIntExtra in onCreate.
						bundle.putSerializable(EXTRA_ID, gift.id);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		}
	}

	private long parseTime(String timeStr) throws ParseException {
		// Expects text like "2020-01-31 23:59:59", parsed in the device's default time zone;
		// anything else throws ParseException to the caller.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(timeStr).getTime();
	}

	private TextView countdownView;
	private CountdownTimer countdownTimer;

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from writing to countdownView after the activity is gone;
		// the timer is null when no countdown was started.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}
	private class CountdownTimer extends CountDownTimer {
		public CountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// E.g. 3,725,000 ms gives 3725 s, shown as "1:02:05"; minutes and seconds are
			// zero-padded but hours are not.
			long allSeconds = millisUntilFinished/1000l;
			long second = allSeconds%60;
			long minute = allSeconds/60%60;
			long hour = allSeconds/60/60;
			String timeText = String.format("%s:%s:%s", hour+"", minute<10?("0"+minute):(""+minute), second<10?("0"+second):(""+second));
			countdownView.setText(timeText);
		}

		@Override
		public void onFinish() {}
	}

	/**
	 * Static so any activity can start an exchange; a login started here returns to the given
	 * activity under REQUEST_LOGIN. Kind 1 exchanges directly, asking for confirmation only when
	 * it costs credit; kind 2 opens ExchangeConfirmActivity with the gift; any other kind does
	 * nothing.
	 */
	public static void startExchange(final Activity activity, final Gift gift, final String mobile) {
		if (!NieApp.loggedIn) {
			new ConfirmDialog(activity).setTitle("提示").setMessage("需要登录才能兑换/领取宝贝")
					.setNegativeButton("取消", null)
					.setPositiveButton("登录/注册", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(activity, LoginActivity.class);
					intent.putExtra("login_success_action", "login_only");
					activity.startActivityForResult(intent, REQUEST_LOGIN);
				}
			}).show();
		} else {
			switch (gift.kind) {
				case 1: {
					// A zero-cost item skips the confirmation dialog and posts the exchange at
					// once.
					if (gift.creditCost == 0) {
						exchangeGift(activity, gift, mobile);
					} else {
						new ConfirmDialog(activity).setTitle("兑换确认").setMessage("你将花费" + gift.creditCost + "积分来兑换这个宝贝")
								.setNegativeButton("取消", null)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exchangeGift(activity, gift, mobile);
							}
						}).show();
					}
					break;
				}
				case 2: {
					Intent intent = new Intent(activity, ExchangeConfirmActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("gift_info", gift);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					break;
				}
			}
		}
	}

	public static void exchangeGift(final Activity activity, Gift gift, String mobile) {
		RequestParams params = new RequestParams();
		params.put("id", gift.id+"");
		// The order number is the current time in milliseconds, and the CSRF value is read from
		// the "mgvip_csrf_token" cookie.
		params.put("order_sn", System.currentTimeMillis()+"");
		params.put("_csrf", NetworkRequest.getCookie("mgvip_csrf_token"));
		// The mobile parameter is sent only when a non-empty number was given; a missing one can
		// come back as the "need mobile" code.
		if (mobile != null && !mobile.equals("")) {
			params.put("mobile", mobile+"");
		}
		JsonResponseHandler exchangeCallback = new ExchangeCallback(activity, gift);
		exchangeCallback.showProgress("处理中", false);
		NetworkRequest.post("http://api.example/user/item/exchange", params, exchangeCallback);
	}

	/**
	 * Static so it can serve any caller of exchangeGift; it keeps the gift to pick the success
	 * wording and the follow-up action.
	 */
	private static class ExchangeCallback extends JsonResponseHandler {
		private Gift gift;

		public ExchangeCallback(final Activity activity, final Gift gift) {
			super(activity);
			this.gift = gift;
		}

		@Override
		public void onResponse(JSONObject response) {
			final String code;
			try {
				// A response without a string "code" stops here with a parse-error dialog.
				code = response.getString("code");
			} catch (JSONException e1) {
				new MessageDialog(activity).setTitle("提示").setMessage("解析结果出错").setPositiveButton("确定", null).show();
				return;
			}
			final Map<String, String> messages = new HashMap<String, String>();
			messages.put("success", "兑换成功");
			messages.put("dup", "兑换重复");
			messages.put("not exist", "该商品不存在（或在下线状态）");
			messages.put("not enough", "积分不足");
			messages.put("time limit", "不在兑换时间内");
			messages.put("total limit", "总兑换量超过限制");
			messages.put("user limit", "个人兑换量超过限制");
			messages.put("level limit", "等级不足");
			messages.put("need mobile", "请输入手机号");
			// Codes outside this table show a generic unknown-code dialog, and known failure codes
			// show their mapped message.
			if (!messages.containsKey(code)) {
				new MessageDialog(activity).setTitle("提示").setMessage("未知返回码").setPositiveButton("确定", null).show();
			} else if (!code.equals("success")) {
				new MessageDialog(activity).setTitle("提示").setMessage(messages.get(code)).setPositiveButton("确定", null).show();
			} else {
				// On success, credit is reloaded on activities that can show it, so the balance
				// reflects the spent points.
				if (activity instanceof ICanExchangeActivity) {
					ICanExchangeActivity canExchangeActivity = (ICanExchangeActivity)activity;
					canExchangeActivity.loadCredit();
				}
				if (activity instanceof GiftListActivity){
					((GiftListActivity)activity).loadCredit();
				}
				// Only ShareCallback activities get the share dialog. Its title depends on kind
				// and delivery, e.g. kind 2 with delivery 1 announces beta access, and its confirm
				// button opens that game's detail by game_id. A missing share_text or game_id
				// falls back to the plain success message.
				if (activity instanceof ShareCallback) {
					String shareInfoTemp;
					try {
						shareInfoTemp = response.getString("share_text");
						final String shareText = shareInfoTemp;
						int gameIdTemp = response.getInt("game_id");
						final int gameId = gameIdTemp;
						String titleTemp = "";
						if (gift.kind == 2 && gift.delivery == 1) {
							titleTemp = "恭喜你，本帐号已获得"+gift.gameName+"游戏的内测资格，赶紧下载游戏体验吧";
						} else if (gift.kind == 2 && gift.delivery == 2) {
							titleTemp = "你已成功获得内测资格，请到“我的宝贝”查看内测激活码";
						} else if (gift.delivery == 1) {
							titleTemp = "你已成功获得礼包，登录游戏即可领取";
						} else if (gift.delivery == 2) {
							titleTemp = "你已成功获得礼包，请到“我的宝贝”查看序列号";
						} else {
							titleTemp = "恭喜你，兑换成功";
						}
						final String title = titleTemp;
						new ConfirmDialog(activity).setTitle("兑换成功").setMessage(title)
								.setNegativeButton("与小伙伴分享", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Any exception thrown while starting the share is swallowed,
								// leaving the dialog to close.
								try {
									((ShareCallback)activity).startShare(shareText);
								} catch (Exception e) {

								}
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (gift.kind == 2 && gift.delivery == 1) {
									Intent intent = new Intent(activity, MobileGameDetail.class);
									intent.putExtra("id", gameId);
									activity.startActivity(intent);
								}
							}
						}).show();
					} catch (JSONException e1) {
						new MessageDialog(activity).setTitle("提示").setMessage(messages.get(code)).setPositiveButton("确定", null).show();
					}
				} else {
					new MessageDialog(activity).setTitle("提示").setMessage(messages.get(code)).setPositiveButton("确定", null).show();
				}
			}
		}
	}

	/**
	 * An inner class so it can write the activity's gift and dataLoaded fields directly.
	 */
	private class DetailCallback extends JsonResponseHandler {
		public DetailCallback(Activity activity) {
			super(activity);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// refreshLoadState runs here, after onResponse, so one place picks between rendering
			// and the retry view whether parsing worked or not.
			refreshLoadState();
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				JSONObject giftObject = response.getJSONObject("item");
				gift = GiftFragment.parseGift(giftObject);
				dataLoaded = true;
				// The button is configured here, before refreshLoadState renders the rest, so it
				// reflects the freshly parsed gift.
				setupExchangeButton();
			} catch (JSONException e) {
				ToastUtil.show(GiftDetailActivity.this.context, "礼包信息解析错误");
			}
		}
	}

	private void checkCredit() {
		// Login is checked again here; the else branch only runs if login state differs from when
		// setupExchangeButton chose this path.
		if (NieApp.loggedIn) {
			JsonResponseHandler creditCheckCallback = new CreditCheckCallback(this);
			creditCheckCallback.prepare();
			NetworkRequest.get("http://api.example/user/info", null, creditCheckCallback);
		} else {
			optButton.setText("立即兑换");
			optButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startExchange(GiftDetailActivity.this, gift, null);
				}
			});
			optButton.setVisibility(View.VISIBLE);
		}
	}

	private class CreditCheckCallback extends JsonResponseHandler {
		public CreditCheckCallback(final Activity activity) {
			super(activity);
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				int credit = response.getInt("credit");
				// Equal credit counts as enough, e.g. 100 credit against a cost of 100 enables
				// "立即兑换".
				if (credit >= gift.creditCost) {
					optButton.setText("立即兑换");
					optButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startExchange(GiftDetailActivity.this, gift, null);
						}
					});
				} else {
					optButton.setText("积分不够，快去赚积分吧");
					optButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Result code 1003 is handed back to the opener as this screen closes
							// with no transition animation.
							setResult(1003);
							finish();
							overridePendingTransition(0, 0);
						}
					});
				}

				optButton.setVisibility(View.VISIBLE);
			} catch (JSONException e) {}
		}
	}

	private class SuggestCallback extends JsonResponseHandler {
		public SuggestCallback(Activity activity) {
			super(activity);
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				JSONArray gifts = response.getJSONArray("item_list");
				showSuggestions(gifts);
			} catch (JSONException e) {
				// A missing or malformed list hides the suggestion section instead of leaving a
				// partial one.
				findViewById(R.id.suggest_area).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void startShare(String text) {
		// Saved before launching the picker because the share text is needed only once
		// ShareActivity returns.
		shareText = text;
		Intent intent = new Intent(this, ShareActivity.class);
		startActivityForResult(intent, REQUEST_SHARE);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void handleOtherResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SHARE) {
				ShareContent content = (ShareContent)data.getSerializableExtra("share_info");
				// The picked share target comes back in the "share_info" extra and is shared with
				// the saved text.
				ShareHelper.share(this, content, null, shareText, "http://site.example");
			}
			if (requestCode == REQUEST_LOGIN) {
				// After a successful login the button is rebuilt so it takes the logged-in path.
				setupExchangeButton();
			}
		}
	}
}
