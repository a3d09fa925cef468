/*
 * Lists the games that can be invited to in a grid, keeping only those from the app-wide game list
 * whose inviteCount is above zero. onCreate loads that list before setupListeners, which needs it
 * to decide whether to attach the grid adapter; the history button is bound either way. The
 * history button and each grid item both check the login flag first and open the login screen
 * instead when logged out. A logged-in tap on a game passes its GameInfo to InviteStep2Activity
 * under GAME_INFO_KEY.
 */
package com.netease.nieapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.activity.LoginActivity;
import com.netease.nieapp.common.NieApp;

import model.GameInfo;
import util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InviteStep1Activity extends BaseActivity {

	private View historyButton;
	private GridView gameGrid;
	private List<GameInfo> gameList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_step1);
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
		initViews();
		loadGames();
		setupListeners();
	}
	
	private void initViews() {
		historyButton = findViewById(R.id.history);
		gameGrid = (GridView) findViewById(R.id.game_grid);
	}
	
	//加载游戏数据
	private void loadGames() {
		gameList = new ArrayList<GameInfo>();
		NieApp.loadGameList(this);
		// The shared list is read right after loadGameList returns and filtered into this screen's
		// own list.
		List<GameInfo> tempList = NieApp.gameList;
		for(int i = 0; i < NieApp.gameList.size(); i++) {
			GameInfo gameInfo = tempList.get(i);
			// Games with an inviteCount of zero or below are dropped, so if every game is dropped
			// the grid ends up with the failure toast.
			if(gameInfo.inviteCount > 0) {
				gameList.add(gameInfo);
			}
		}
	}
	
	private void setupListeners() {
		historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NieApp.isLoggedIn) {
                    openLogin();
                } else {
                	Intent intent = new Intent(getBaseContext(), InviteHistoryActivity.class);
                	startActivity(intent);
                }
            }
        });
		
		// A missing or empty list shows a toast and leaves the grid without an adapter, while the
		// history button bound above stays usable.
		if(gameList == null || gameList.size() == 0) {
			ToastUtil.show(getBaseContext(), "获取游戏列表失败");
			return;
		}
		
		GameGridAdapter adapter = new GameGridAdapter();
		gameGrid.setAdapter(adapter);
	}
	
	private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_success_action", "login_only");
        startActivity(intent);
    }
	
	private class GameGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return gameList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			GameViewHolder holder;
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.mobile_game_grid_item, parent, false);
				holder = new GameViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.game_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.game_name);
				convertView.setTag(holder);
			} else {
				holder = (GameViewHolder) convertView.getTag();
			}
			
			// Each bind sets a new listener that captures this position's game, replacing whatever
			// listener a recycled view held.
			final GameInfo gameInfo = gameList.get(position);
			ImageLoader.getInstance().displayImage(gameInfo.iconUrl, holder.iconView);
			holder.nameView.setText(gameInfo.gameName);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!NieApp.isLoggedIn) {
		                openLogin();
		            } else {
		            	Intent intent = new Intent(getBaseContext(), InviteStep2Activity.class);
		            	Bundle bundle = new Bundle();
		            	// GameInfo goes across as a Serializable extra, which InviteStep2Activity
		            	// reads back with the same key.
		            	bundle.putSerializable(InviteStep2Activity.GAME_INFO_KEY, gameInfo);
		            	intent.putExtras(bundle);
		            	startActivity(intent);
		            }
				}
			});
			return convertView;
		}
		
		class GameViewHolder {
			ImageView iconView;
			TextView nameView;
		}
	}

}
