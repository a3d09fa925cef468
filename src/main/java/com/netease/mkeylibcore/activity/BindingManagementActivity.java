/*
 * Lists the accounts bound to this device and lets the user bind a new one, unbind one, or turn
 * dynamic passwords on or off for each. On resume, if the device is activated, it reuses
 * DeviceInfo.sessionInfo while that is under an hour old and otherwise fetches the list again with
 * the ekey serial. showUrsList builds a fresh ListLoader and then calls the empty onInfoChanged
 * hook for subclasses. Menu and context actions first call checkActivation, which shows a
 * reactivation alert and returns true when the device is not activated.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.mkeylibcore.core.BoundUrsList;
import com.netease.mkeylibcore.core.DataStructure.BoundUrsInfo;
import com.netease.mkeylibcore.core.DeviceInfo;
import com.netease.mkeylibcore.util.ListLoader;
import com.netease.mkeylibcore.util.SimpleItemBinder;
import com.netease.mkeylibcore.view.RefreshActionView;

import java.util.ArrayList;

import com.netease.nieapp.R;

public class BindingManagementActivity extends BaseActivity {
	
	protected ListView ursList;
	protected ListLoader<BoundUrsInfo> ursAdapter = null;
	protected boolean hasPendingRequest = false;
	protected BoundUrsInfo selectedUrs;
	
	/**
	 * Set before a fetch starts, so any further loadUrsList call does nothing while it stays true.
	 */
	boolean fetchingUrs;
	SimpleItemBinder<BoundUrsInfo> adapterCallback = new BoundUrsViewBinder(this);
	
	/**
	 * A null result is ignored and the old adapter stays. Otherwise the current account is looked
	 * up in sessionInfo as the selection, and a new adapter replaces the old one on each call.
	 */
	void showUrsList(ArrayList<BoundUrsInfo> result) {
		if (result != null) {
			String mkeyUrs = MkeyState.getCurrentUrs();
			if (mkeyUrs != null && DeviceInfo.sessionInfo != null) {
				selectedUrs = DeviceInfo.sessionInfo.findUrsByName(mkeyUrs);
			}
			ursAdapter = new ListLoader<BoundUrsInfo>(BindingManagementActivity.this, ursList,
					result, R.layout.mkeylib__switch_urs_item, adapterCallback);
			onInfoChanged(DeviceInfo.sessionInfo);
		}
	}
	
	protected void onUrsSelected(BoundUrsInfo info) {
	}
	
	protected void onInfoChanged(BoundUrsList account) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayOptions(5);
		
		setContentView(R.layout.mkeylib__activity_binding_management);
		
		setActionBarTitle("账号管理");
		
		ursList = (ListView) findViewById(R.id.urs_list);
		// Makes a long press on a row call onCreateContextMenu.
		registerForContextMenu(ursList);
		setupItemClick();
	}
	
	@Override
	protected void onRefreshViewCreated(RefreshActionView view) {
		// When the device is not activated, only the reactivation alert appears: the list is not
		// loaded and the base refresh setup is skipped.
		if (!checkActivation()) {
			loadUrsList();
			super.onRefreshViewCreated(view);
		}
	}
	
	protected void applyCachedUrs() {
		if (DeviceInfo.sessionInfo != null) {
			showUrsList(DeviceInfo.sessionInfo.boundUrsInfos);
		}
	}
	
	final void loadUrsList() {
		if (!fetchingUrs) {
			// The request is keyed by the ekey serial; if there is none, no fetch starts and no
			// spinner shows.
			String mobile = MkeyState.getEkeySn();
			if (mobile != null) {
				fetchingUrs = true;
				setRefreshing(true);
				showProgress("正在获取账号列表...");
				api.fetchBoundUrsList(mobile, new OtpStatusCallback(this));
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mkeylib__switch_urs, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		if (!checkActivation()) {
			BoundUrsList account = DeviceInfo.sessionInfo;
			if (account == null) {
				loadUrsList();
			} else {
				// HOUR_IN_MILLIS is 3,600,000, so a list stamped at 10,000,000 ms of elapsed time
				// is reused until 13,600,000 ms and fetched again after that.
				if (account.timestamp + DateUtils.HOUR_IN_MILLIS > SystemClock.elapsedRealtime()) {
					applyCachedUrs();
				} else {
					loadUrsList();
				}
			}
		}
	}
	
	/**
	 * The return value is inverted: true means "not activated", so callers go ahead only on false.
	 */
	final boolean checkActivation() {
		boolean hasError = false;
		if (!MkeyState.isActivated()) {
			showAlertWithPositive("将军令已经失效，请重新激活！", "确定",
					new ActivationClickListener(this));
			hasError = true;
		}
		return hasError;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int itemId = item.getItemId();
		if (itemId == R.id.menu_bind) {
			if (!checkActivation()) {
				Intent intent = new Intent(this, BindActivity.class);
				startActivity(intent);
			}
			handled = true;
		}
		
		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		BoundUrsInfo ui = (BoundUrsInfo) info.targetView.getTag();
		
		// The row view's tag is read as its BoundUrsInfo. boundType 1 gets ids 0 and 3 (unbind,
		// turn off), and any other type gets ids 1 and 2 (unbind, turn on). onContextItemSelected
		// depends on these ids.
		if (ui.boundType == 1) {
			menu.add(0, 0, 0, "解除绑定");
			menu.add(0, 3, 0, "关闭动态密码验证");
		} else {
			menu.add(0, 1, 0, "解除绑定");
			menu.add(0, 2, 0, "开启动态密码验证");
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Starting at true means that when activation fails the click is taken as handled once the
		// alert is shown.
		boolean handled = true;
		
		if (!checkActivation()) {
			int menuItemId = item.getItemId();
			// Unlike id 1, the confirm listener for id 0 gets no row account.
			if (menuItemId == 0) {
				showAlertFull("解除绑定后帐号将在列表消失，确定吗？",
						"确定",
						new UnbindConfirmListener(this),
						"取消", null,
						true,
						null);
			} else if (menuItemId == 1) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				BoundUrsInfo ui = (BoundUrsInfo) info.targetView.getTag();
				
				showAlertFull("解除绑定后帐号将在列表消失，确定吗？",
						"确定",
						new UnbindUrsConfirmListener(this, ui),
						"取消", null,
						true,
						null);
			} else if (menuItemId == 2) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				BoundUrsInfo ui = (BoundUrsInfo) info.targetView.getTag();
				
				Intent intent = new Intent(this, BindEnableOtpActivity.class);
				// Passed under key "1", which BindEnableOtpActivity reads back as the account to
				// show.
				intent.putExtra("1", ui);
				startActivity(intent);
			} else if (menuItemId == 3) {
				Intent intent = new Intent(this, BindDisableOtpActivity.class);
				startActivity(intent);
			} else {
				handled = super.onContextItemSelected(item);
			}
		}
		
		return handled;
	}
	
	/**
	 * Shows progress, then asks the API to unbind the named account with a null second argument;
	 * RefreshCallback handles the answer.
	 */
	void bindUrs(String find) {
		showProgress("正在尝试解绑账号，请稍后...");
		api.unbind(find, null, new RefreshCallback(this));
	}
	
	private void setupItemClick() {
		ursList.setOnItemClickListener(new BoundUrsItemClickListener(this));
	}
	
}
