/*
 * Shows the user's successful invite records as an expandable pull-to-refresh list backed by one
 * flat list, records, which mixes three row kinds by type: 0 is a player row, 1 is a detail line
 * under a player, and 2 is a trailing show-more row. loadHistory fetches pages of player rows
 * through HistoryPageCallback. That callback merges them through addRecords and then redraws
 * through updateViews. Tapping a player row either restores its cached detail rows from
 * expandedDetails or calls loadDetails, whose DetailCallback inserts rows through addDetails.
 * insertIndex is the tapped row's index in records when the request is made, and addDetails uses
 * it unchanged.
 */
package com.netease.nieapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.network.JsonResponseHandler;
import com.netease.nieapp.network.NetworkRequest;

import model.InviteRecord;
import util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteHistoryActivity extends BaseActivity {
	private View reloadView;
	private View loadingView;
	private View noRecordView;
	private View inviteButton;
	private ListView listView;
	private HistoryAdapter adapter;
	/**
	 * Flat backing list for the adapter: each player row is followed by its visible detail rows
	 * and, once expanded, a show-more row, up to the next type 0 row.
	 */
	private List<InviteRecord> records;
	private PullToRefreshListView pullToRefreshList = null; 
	/**
	 * Becomes true only after a history page parses successfully; updateViews uses it to tell an
	 * empty result (no-record view) from a first load that never succeeded (reload view).
	 */
	private boolean hasLoaded = false;
	/**
	 * Rows removed on collapse (details plus the show-more row), keyed by player uid, so
	 * re-expanding restores them without a request; cleared when page 1 replaces the list.
	 */
	private Map<String, List<InviteRecord>> expandedDetails;
	/**
	 * Last history page merged; pull-up asks for currentPage + 1, so before any success a pull-up
	 * requests page 1.
	 */
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_history);
		setTitleText("邀请成功记录");
		this.expandedDetails = new HashMap<String, List<InviteRecord>>();
		//findviews
		initViews();
		initState();
		loadHistory(1);
	}
	
	private void initViews() {
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.record_list);
        listView = pullToRefreshList.getRefreshableView();
        noRecordView = findViewById(R.id.no_invite_record);
        inviteButton = findViewById(R.id.invite_btn);
        loadingView = findViewById(R.id.in_loading);
		reloadView = findViewById(R.id.reload);
	}
	//init state
	private void initState() {
		//loading state
		loadingView.setVisibility(View.VISIBLE);
		noRecordView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        
        bindReloadButton();
        bindInviteButton();
        setupList();
	}
	
	//btn bind listener
	private void bindReloadButton() {
		reloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//rescure state reset
				loadingView.setVisibility(View.VISIBLE);
		        noRecordView.setVisibility(View.GONE);
		        reloadView.setVisibility(View.GONE);
		        loadHistory(1);
			}
		});
	}
	
	private void bindInviteButton() {
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InviteHistoryActivity.this.finish();
			}
		});
	}
	
	private void setupList() {
		this.records = new ArrayList<InviteRecord>();
		this.adapter = new HistoryAdapter();
		// BOTH enables both gestures: pull-down reloads page 1, and pull-up requests the page
		// after currentPage.
		pullToRefreshList.setMode(Mode.BOTH);
		listView.setAdapter(adapter);
		
		pullToRefreshList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadHistory(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadHistory(currentPage + 1);
			}
		});
	}
	
	/**
	 * The page number travels in the callback so the response knows whether to replace the list
	 * (page 1) or append to it.
	 */
	private void loadHistory(int page) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		NetworkRequest.request("https://api.service.example/user/proxy/gs/acct/history", params, new HistoryPageCallback(this, page));
	}
	
	/**
	 * insertIndex is the tapped row's position in records: a player row for page 1, or the
	 * show-more row for later pages; addDetails branches on that row's type.
	 */
	private void loadDetails(int insertIndex, int page, String uid) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		params.put("player_uid", uid);
		DetailCallback callback = new DetailCallback(this, page, insertIndex, uid);
		callback.setProgressMessage("处理中...", false);
		NetworkRequest.request("https://api.service.example/user/proxy/gs/acct/history/detail", params, callback);
	}
	
	/**
	 * Parses every entry into a temporary list first, so a JSONException partway leaves records
	 * untouched; an empty array returns at once and leaves records and the cache unchanged, even
	 * for page 1.
	 */
	private void addRecords(JSONArray jsonArray, int page) throws JSONException {
		if(jsonArray.length() == 0) return;
		List<InviteRecord> list = new ArrayList<InviteRecord>();
		for(int i = 0; i < jsonArray.length(); i++) {
			InviteRecord record = new InviteRecord();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			record.lastTime = jsonObject.getString("last_time");
			record.displayName = jsonObject.getString("display_name");
			record.grade = jsonObject.getInt("total_grade");
			record.uid = jsonObject.getString("uid");
			// New player rows start collapsed with page 0; only show-more rows advance page.
			record.type = 0;
			record.expanded = false;
			record.page = 0;
			list.add(record);
		}

		// Page 1 replaces everything and drops the cached details, since positions and expansion
		// states start over; later pages append at the end.
		if(page == 1) {
			this.records.clear();
			this.expandedDetails.clear();
			this.records.addAll(list);
		} else {
			this.records.addAll(list);
		}
		
		
	}
	
	/**
	 * 插入 details 已经每个开使处理的loadmore ，用{@code records.remove}来取消显示更多按钮
	 * @param jsonArray
	 * @param insertIndex
	 * @throws JSONException
	 */
	private void addDetails(JSONArray jsonArray, int insertIndex, String uid) throws JSONException {
		ArrayList<InviteRecord> tempList = new ArrayList<InviteRecord>();
		for(int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			InviteRecord record = new InviteRecord();
			record.type = 1;
			record.gameName = jsonObject.getString("game_name");
			record.reason = jsonObject.getString("reason");
			record.grade = jsonObject.getInt("grade");
			tempList.add(record);
		}
		
		// The row at insertIndex decides the branch: type 0 means the first detail page for a
		// player, and type 2 means the show-more row asked for its next page.
		InviteRecord indexRecord = this.records.get(insertIndex);
		
		if(tempList.size() > 0) {
			if(indexRecord.type == 0) {
				this.records.get(insertIndex).expanded = true;
				// Example: a player at index 3 gets two details, which land at 4 and 5, and a
				// show-more row with page 1 goes to 6.
				InviteRecord loadmore = new InviteRecord();
				loadmore.type = 2;
				loadmore.page = 1;
    			loadmore.uid = indexRecord.uid;
    			tempList.add(loadmore);
    			this.records.addAll(insertIndex + 1, tempList);
			} else if(indexRecord.type == 2) {
				indexRecord.page++;
				// Inserting at the show-more row's own index pushes it below the new rows:
				// clicking it at 6 with three results puts them at 6 to 8, and it moves to 9 with
				// page 2.
				this.records.addAll(insertIndex, tempList);
			}
			
			
		} else if(tempList.size() == 0) {
			if(indexRecord.type == 0) {
				ToastUtil.show(context, "没有查到数据");
			} else if(indexRecord.type == 2) {
				ToastUtil.show(context, "以显示全部记录");
				this.records.remove(insertIndex);
			}
		}
	}
	
	/**
	 * Runs from both callbacks' onFinish, so it redraws after success and failure alike.
	 */
	private void updateViews() {
		this.adapter.notifyDataSetChanged();
		if(this.records.size() > 0) {
			loadingView.setVisibility(View.GONE);
			reloadView.setVisibility(View.GONE);
			noRecordView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			if(hasLoaded) {
				reloadView.setVisibility(View.INVISIBLE);
				noRecordView.setVisibility(View.VISIBLE);
			} else {
				reloadView.setVisibility(View.VISIBLE);
				noRecordView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Callback for one history page: onStart shows the refresh spinner, onResponse merges the
	 * rows, and onFinish stops the spinner and redraws.
	 */
	private class HistoryPageCallback extends JsonResponseHandler {
		private int page;
		
		public HistoryPageCallback(Activity activity, int page) {
			super(activity);
			this.page = page;
		}

		@Override
		public void onStart() {
			super.onStart();
			pullToRefreshList.setRefreshing(true);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			pullToRefreshList.onRefreshComplete();
			updateViews();
		}

		@Override
		public void onResponse(JSONObject jsonObject) {
			try {
				JSONArray array = jsonObject.getJSONArray("historys");
				addRecords(array, page);
				// currentPage advances even when the page came back empty, because addRecords
				// returns without error in that case.
				currentPage = page;
				if(page == 1) {
		            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
		            pullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间: " + label);
				}
				hasLoaded = true;
			} catch (JSONException e) {
				ToastUtil.show(getBaseContext(), "资讯数据错误");
			}
		}
	}
	
	/**
	 * Carries insertIndex and uid into addDetails; onFinish redraws so inserted or removed rows
	 * appear.
	 */
	private class DetailCallback extends JsonResponseHandler {
		private int page;
		private int insertIndex;
		private String uid;
		
		public DetailCallback(Activity activity, int page, int insertIndex, String uid) {
			super(activity);
			this.page = page;
			this.insertIndex = insertIndex;
			this.uid = uid;
		}

		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			updateViews();
		}

		@Override
		public void onResponse(JSONObject jsonObject) {
			try {
				JSONArray array = jsonObject.getJSONArray("historys");
				addDetails(array,insertIndex, uid);
			} catch (JSONException e) {
				ToastUtil.show(getBaseContext(), "资讯数据错误");
			}
		}
	}
	
	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// The row kind is record.type, and getViewTypeCount returning 3 requires every type to
			// be 0, 1 or 2, so a recycled convertView always has the holder fields for its type.
			return records.get(position).type;
		}
		
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			HistoryViewHolder holder;
			if(convertView == null) {
				holder = new HistoryViewHolder();
				switch(type) {
				case 0:
					convertView = getLayoutInflater().inflate(R.layout.invite_history_item, null);
					holder.accountText = (TextView) convertView.findViewById(R.id.invite_account);
					holder.creditText = (TextView) convertView.findViewById(R.id.invite_credit);
					holder.dateText = (TextView) convertView.findViewById(R.id.invite_date);
					holder.angleIcon = (ImageView) convertView.findViewById(R.id.angle);
					holder.bottomLine = convertView.findViewById(R.id.bottom_line);
					holder.upArrow = (ImageView) convertView.findViewById(R.id.up_arrow);
					holder.downArrow = (ImageView) convertView.findViewById(R.id.down_arrow);
					break;
				case 1:
					convertView = getLayoutInflater().inflate(R.layout.invite_history_detail_item, null);
					holder.gameNameText = (TextView) convertView.findViewById(R.id.game_name);
					holder.creditText = (TextView) convertView.findViewById(R.id.credit);
					holder.reasonText = (TextView) convertView.findViewById(R.id.reason);
					break;
				case 2:
					convertView = getLayoutInflater().inflate(R.layout.invite_history_loadmore, null);
					holder.loadMoreText = (TextView) convertView.findViewById(R.id.load_more);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (HistoryViewHolder) convertView.getTag();
			}
			
			final InviteRecord record = records.get(position);
			switch(type) {
			case 0:
				holder.accountText.setText(record.displayName);
				holder.creditText.setText("+" + record.grade);
				try {
					// lastTime is parsed as an English month-name timestamp and shown as
					// year-month-day; if parsing fails, the raw string is shown instead.
					Date date = new java.text.SimpleDateFormat("MMM dd, yyyy HH:mm:ss",Locale.ENGLISH).parse(record.lastTime);
					SimpleDateFormat targetFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
					String targetDate = targetFormat.format(date);
					holder.dateText.setText("刷新时间: " + targetDate);
				} catch (ParseException e) {
					holder.dateText.setText("刷新时间: " + record.lastTime);
				}
				
				if(record.expanded) {
					holder.angleIcon.setVisibility(View.VISIBLE);
					holder.bottomLine.setVisibility(View.VISIBLE);
					holder.upArrow.setVisibility(View.VISIBLE);
					holder.downArrow.setVisibility(View.GONE);
				} else {
					holder.angleIcon.setVisibility(View.GONE);
					holder.bottomLine.setVisibility(View.GONE);
					holder.upArrow.setVisibility(View.GONE);
					holder.downArrow.setVisibility(View.VISIBLE);
				}
				
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps are ignored while a refresh runs, since a page-1 reload can replace
						// records under the captured position.
						if(pullToRefreshList.isRefreshing()) return;
						if(record.expanded) {
							//搜集关联的子条目 并删除
							ArrayList<InviteRecord> tempList = new ArrayList<InviteRecord>();
							for(int i = position + 1; i < records.size(); i++) {
								if(records.get(i).type != 0) {
									tempList.add(records.get(i));
								} else {
									break;
								}
							}
							records.removeAll(tempList);
							record.expanded = false;
							adapter.notifyDataSetChanged();
							expandedDetails.put(record.uid, tempList); //保存列表的visible的条目
						} else {
							//加入缓存的列表
							List<InviteRecord> detailList = expandedDetails.get(record.uid);
							// No cached rows means details were never loaded for this player or
							// page 1 was reloaded, so page 1 is fetched and addDetails inserts it
							// after this row.
							if(detailList == null) {
								loadDetails(position, 1, record.uid);
							} else {
								// Cached rows go back in their old order, and the show-more row
								// keeps the page count it had reached.
								records.addAll(position + 1, detailList);
								record.expanded = true;
								adapter.notifyDataSetChanged();
							}
						}						
					}
				});
				break;
			case 1:
				holder.creditText.setText("+" + record.grade + "积分");
				holder.gameNameText.setText(record.gameName);
				holder.reasonText.setText(record.reason);
				break;
			case 2:
				holder.loadMoreText.setText("显示更多");
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(pullToRefreshList.isRefreshing()) return;
						// Asks for the page after the one this show-more row has reached; position
						// is this row's index, which addDetails uses as the insert point.
						loadDetails(position, record.page + 1, record.uid);
					}
				});
			}
			return convertView;
		}
		
		/**
		 * One holder type serves all three layouts; only the fields of the row's own layout are
		 * filled.
		 */
		class HistoryViewHolder {
			TextView accountText; //标题
			TextView dateText; //日期
			TextView creditText; //积分
			TextView gameNameText; //二级标题 游戏名称
			TextView loadMoreText; //二级标题 显示更多
			ImageView angleIcon;
			ImageView upArrow;
			ImageView downArrow;
			View bottomLine;
			TextView reasonText; //二级标题 原因
		}
	}
}
