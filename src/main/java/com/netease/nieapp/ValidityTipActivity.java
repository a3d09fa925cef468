/*
 * Shows a paged list of the user's credits with their expiry dates. onCreate shows the loading
 * state and requests page 1. Each CreditListHandler remembers the page it asked for; on success it
 * appends the parsed rows and records currentPage and hasLoaded. Its onFinish calls refreshView to
 * choose between the list, the empty notice and a tap-to-retry view. The list holds a header row,
 * content rows and a bottom row whose tap requests the next page; an empty later page removes the
 * bottom row.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidityTipActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validity_tip);
		setTitleText("积分有效期");
		initViews();
		initAdapter();
		bindLoadClick();
		// Order matters: the views must exist before the adapter is attached, and the loading
		// state is shown before the first request starts.
		loadCredits(1);
	}

	private ListView recordList;
	private View loadingView;
	private View clickToLoadView;
	private View noRecordView;

	private void initViews() {
		recordList = (ListView) findViewById(R.id.record_list);
		loadingView = findViewById(R.id.in_loading);
		clickToLoadView = findViewById(R.id.click_to_load);
		noRecordView = findViewById(R.id.no_record);
	}

	private BaseAdapter adapter;
	/**
	 * Holds the CreditItem rows shared by the adapter and appendCredits; it stays empty until a
	 * non-empty response arrives.
	 */
	List creditList;

	private void initAdapter() {
		creditList = new ArrayList();
		adapter = new CreditListAdapter();
		recordList.setAdapter(adapter);
	}

	private void bindLoadClick() {
		recordList.setVisibility(View.GONE);
		clickToLoadView.setVisibility(View.GONE);
		noRecordView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// A retry always restarts at page 1, which rebuilds the list from scratch.
		clickToLoadView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadCredits(1);
			}
		});
	}

	private void loadCredits(int page) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		NetworkRequest.get("http://credits.example/user/credit/list", params, new CreditListHandler(this, page));
	}

	/**
	 * Requests one past the last successfully loaded page, so currentPage 1 asks for page 2;
	 * unlike loadCredits, it asks the handler to show a loading message.
	 */
	private void loadNextPage() {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(currentPage + 1));
		CreditListHandler handler = new CreditListHandler(this, currentPage + 1);
		handler.showLoading("处理中...", true);
		NetworkRequest.get("http://credits.example/user/credit/list", params, handler);
	}

	private class CreditListHandler extends JsonResponseHandler {
		/**
		 * The page this request asked for, so a response is applied to its own page whatever
		 * currentPage is when it arrives.
		 */
		private int requestedPage;

		public CreditListHandler(Activity context, int requestedPage) {
			super(context);
			this.requestedPage = requestedPage;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			refreshView();
		}

		@Override
		public void onSuccess(JSONObject response) {
			try {
				JSONArray creditArray = response.getJSONArray("credit_list");
				appendCredits(creditArray, requestedPage);
				// currentPage and hasLoaded change only after appendCredits returns, so a parse
				// error leaves them as they were and the next tap requests the same page again.
				currentPage = requestedPage;
				hasLoaded = true;
			} catch (JSONException e) {
				ToastUtil.show(getBaseContext(), "数据错误");
			}
		}
	}

	private boolean hasLoaded = false;
	private int currentPage = 0;

	private void appendCredits(JSONArray creditArray, int page) throws JSONException {
		int originalSize = creditList.size();
		// An empty response adds nothing; if the bottom row is present, it is removed and a toast
		// says all records are shown. The caller still records the page and sets hasLoaded, so an
		// empty first page ends on the no-record view.
		if (creditArray.length() == 0) {
			if (originalSize > 0) {
				CreditItem lastItem = (CreditItem) creditList.get(originalSize - 1);
				if (lastItem.type == CreditItem.TYPE_BOTTOM) {
					creditList.remove(originalSize - 1);
					ToastUtil.show(context, "已显示全部记录");
				}
			}
			return;
		}
		// All rows are parsed into a separate list first, so a malformed entry throws before
		// creditList is touched.
		List newItems = new ArrayList();
		for (int i = 0; i < creditArray.length(); i++) {
			JSONObject rawCredit = creditArray.getJSONObject(i);
			CreditItem item = parseCreditItem(rawCredit);
			newItems.add(item);
		}
		// Page 1 rebuilds the list: two entries give [title, c1, c2, bottom]. A later page of
		// three is inserted before the bottom row at index 3, giving [title, c1 … c5, bottom].
		if (page == 1) {
			creditList.clear();
			CreditItem titleItem = new CreditItem();
			titleItem.type = CreditItem.TYPE_TITLE;
			titleItem.score = "积分数";
			titleItem.reason = "获得原因";
			titleItem.expire = "有效期";
			creditList.add(titleItem);
			creditList.addAll(newItems);
			CreditItem bottomItem = new CreditItem();
			bottomItem.type = CreditItem.TYPE_BOTTOM;
			creditList.add(bottomItem);
		} else {
			int lastIndex = creditList.size();
			if (lastIndex > 0) {
				CreditItem lastItem = (CreditItem) creditList.get(lastIndex - 1);
				if (lastItem.type == CreditItem.TYPE_BOTTOM) {
					creditList.addAll(lastIndex - 1, newItems);
					return;
				}
			}
			creditList.addAll(newItems);
		}
	}

	private void refreshView() {
		adapter.notifyDataSetChanged();
		// Rows take precedence; an empty list shows the no-record view only after a successful
		// load, and otherwise shows the retry view.
		if (creditList.size() > 0) {
			recordList.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			clickToLoadView.setVisibility(View.GONE);
			noRecordView.setVisibility(View.GONE);
		} else if (hasLoaded) {
			recordList.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			clickToLoadView.setVisibility(View.GONE);
			noRecordView.setVisibility(View.VISIBLE);
		} else {
			recordList.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			clickToLoadView.setVisibility(View.VISIBLE);
			noRecordView.setVisibility(View.GONE);
		}
	}

	private CreditItem parseCreditItem(JSONObject rawCredit) throws JSONException {
		CreditItem item = new CreditItem();
		item.type = CreditItem.TYPE_CONTENT;
		// A missing key or a wrongly typed value throws JSONException, which the handler turns
		// into an error toast.
		item.score = "" + rawCredit.getInt("rest");
		item.reason = rawCredit.getString("reason");
		String rawTime = rawCredit.getString("expire");
		try {
			// The expiry is read with English month abbreviations in a month-day-year-time pattern
			// and shown as year-month-day; text that does not match is shown unchanged.
			Date date = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.ENGLISH).parse(rawTime);
			item.expire = new SimpleDateFormat("yyyy-MM-dd").format(date);
		} catch (ParseException e) {
			item.expire = rawTime;
		}
		return item;
	}

	private class CreditListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return creditList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Row view types are the CreditItem type codes 0 to 2, and getViewTypeCount must exceed
		 * every returned value so that ListView only recycles a row into a row of the same type.
		 */
		@Override
		public int getItemViewType(int position) {
			CreditItem content = (CreditItem) creditList.get(position);
			return content.type;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int type = getItemViewType(position);
			CreditItemHolder holder;
			if (convertView == null) {
				holder = new CreditItemHolder();
				switch (type) {
				case CreditItem.TYPE_TITLE:
					convertView = getLayoutInflater().inflate(R.layout.credit_validity_title, null);
					holder.primaryText = (TextView) convertView.findViewById(R.id.field1);
					holder.reasonText = (TextView) convertView.findViewById(R.id.field2);
					holder.expireText = (TextView) convertView.findViewById(R.id.field3);
					break;
				case CreditItem.TYPE_CONTENT:
					convertView = getLayoutInflater().inflate(R.layout.credit_validity_content, null);
					holder.primaryText = (TextView) convertView.findViewById(R.id.field1);
					holder.reasonText = (TextView) convertView.findViewById(R.id.field2);
					holder.expireText = (TextView) convertView.findViewById(R.id.field3);
					break;
				case CreditItem.TYPE_BOTTOM:
					convertView = getLayoutInflater().inflate(R.layout.credit_validity_bottom, null);
					holder.primaryText = (TextView) convertView.findViewById(R.id.field1);
					break;
				default:
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (CreditItemHolder) convertView.getTag();
			}
			CreditItem content = (CreditItem) creditList.get(position);
			switch (type) {
			case CreditItem.TYPE_CONTENT:
				holder.primaryText.setText(content.score);
				holder.reasonText.setText(content.reason);
				holder.expireText.setText(content.expire);
				break;
			case CreditItem.TYPE_BOTTOM:
				holder.primaryText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadNextPage();
					}
				});
				break;
			default:
				break;
			}
			return convertView;
		}

		class CreditItemHolder {
			TextView primaryText;
			TextView reasonText;
			TextView expireText;
		}
	}

	/**
	 * One list row: type picks the layout in the adapter, and the three strings are bound to views
	 * only for content rows.
	 */
	private class CreditItem {
		public static final int TYPE_TITLE = 0;
		public static final int TYPE_CONTENT = 1;
		public static final int TYPE_BOTTOM = 2;
		public static final int TYPE_EXTRA = 3;

		public int type;
		public String score;
		public String reason;
		public String expire;
	}
}
