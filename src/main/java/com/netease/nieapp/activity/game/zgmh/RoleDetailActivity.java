/*
 * Shows one game role's profile, with icon, name, server and level in a header above a grid of the
 * role's heroes. Before the role is requested, the hero database (heroes and camp colours) must be
 * in hand, because the grid's adapter looks up each account hero by id in it. onCreate uses the
 * copy held by GameDataStore, or fetches one and caches its raw JSON, and only then requests the
 * role details. A LoadingView covers the screen while a request runs, and its retry button repeats
 * whichever step failed.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.model.zgmh.herodb.HeroDatabase;
import com.netease.nieapp.model.zgmh.role.HeroAccount;
import com.netease.nieapp.network.HeroDbRequest;
import com.netease.nieapp.network.ZgmhDetailRequest;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.Map;

public class RoleDetailActivity extends BaseActivity {

	@Bind(R.id.scrollview) ScrollView mScrollView;
	@Bind(R.id.icon) ImageView mIcon;
	@Bind(R.id.level) TextView mLevel;
	@Bind(R.id.server) TextView mServer;
	@Bind(R.id.name) TextView mName;
	@Bind(R.id.grid) ExpandedGridView mGrid;
	@Bind(R.id.toolbar) Toolbar mToolbar;
	@Bind(R.id.loading) LoadingView mLoading;

	private String roleId;
	/**
	 * Read by the adapter for every row and every isEnabled check, so it must be set before the
	 * grid gets its adapter.
	 */
	private Hero[] heroes;
	/**
	 * A value is appended to "#E6" and passed to Color.parseColor, so it must complete a colour
	 * string that method accepts.
	 */
	private Map<String, String> campColors;

	/**
	 * The role id travels as the "roleId" extra that onCreate reads back, and requestCode is
	 * handed on to startActivityWithRequestCode.
	 */
	public static void start(Context context, String roleId, Integer requestCode) {
		Intent intent = new Intent(context, RoleDetailActivity.class);
		intent.putExtra("roleId", roleId);
		startActivityWithRequestCode(context, intent, requestCode);
	}

	/**
	 * Lists the role's account heroes. A row whose id matches no database hero shows a placeholder
	 * and reports itself disabled.
	 */
	class RoleDetailAdapter extends BaseAdapter {

		private HeroAccount.Hero[] roles;

		public RoleDetailAdapter(HeroAccount.Hero[] roles) {
			this.roles = roles;
		}

		public HeroAccount.Hero getRole(int position) {
			return roles[position];
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Scans heroes linearly for the row's id, so each call costs up to one comparison per
		 * database hero. A false result makes the grid treat the row as not clickable.
		 */
		@Override
		public boolean isEnabled(int position) {
			boolean isHero = false;
			for (Hero hero : heroes) {
				if (hero.heroId.equals(getRole(position).id)) {
					isHero = true;
					break;
				}
			}
			return isHero;
		}

		@Override
		public int getCount() {
			return roles.length;
		}

		@Override
		public Object getItem(int position) {
			return getRole(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A new row is inflated and tagged with its holder once, and recycled rows reuse the
			// tagged holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roledetail_role, parent, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.bind(getRole(position));

			return convertView;
		}

		class Holder {

			@Bind(R.id.icon) RatioSelectorImageView icon;
			@Bind(R.id.name) TextView name;
			@Bind(R.id.level) TextView level;

			public Holder(View view) {
				ButterKnife.bind(this, view);
			}

			public void bind(HeroAccount.Hero role) {
				Hero hero = null;
				for (Hero heroElement : heroes) {
					if (heroElement.heroId.equals(role.id)) {
						hero = heroElement;
						break;
					}
				}

				if (hero != null) {
					AppImageLoader.getInstance().displayImage(hero.icon, icon);
					name.setText(hero.name);
					// For example, a colour value of "FF0000" gives "#E6FF0000", the same red at
					// alpha E6, which is 230 of 255.
					name.setBackgroundColor(Color.parseColor("#E6" + campColors.get(hero.color)));
					level.setVisibility(View.VISIBLE);
					level.setText("LV " + String.valueOf(role.level));
				} else {
					// Every field is reset here too, so a recycled row doesn't keep an earlier
					// hero's image, colour or level. INVISIBLE hides the level but keeps its
					// space.
					icon.setImageResource(R.drawable.placeholder_light);
					name.setText("敬请期待");
					name.setBackgroundColor(getResources().getColor(R.color.fg_light_highlight));
					level.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roledetail);
		ButterKnife.bind(this);

		roleId = getIntent().getStringExtra("roleId");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back);
		mToolbar.setNavigationIcon(R.drawable.btn_back);
		mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
			@Override
			protected void onThrottledClick(View v) {
				finish();
			}
		});

		// The database is fetched first only when none is cached. Either way, loadRoleDetail runs
		// after heroes and campColors are set.
		if (GameDataStore.getInstance().getHeroDatabase() == null) {
			onSelectionChanged();
		} else {
			heroes = GameDataStore.getInstance().getHeroDatabase().heroes;
			campColors = GameDataStore.getInstance().getHeroDatabase().colorMap;
			loadRoleDetail();
		}
	}

	/**
	 * Reads the item through the grid's adapter, which is a RoleDetailAdapter once a role response
	 * has arrived.
	 */
	@OnItemClick(R.id.grid) void onRoleHeroClick(int position) {
		HeroAccount.Hero accountHero = (HeroAccount.Hero) mGrid.getAdapter().getItem(position);
		HeroDetailWVActivity.start(RoleDetailActivity.this, accountHero.id);
	}

	/**
	 * Retrying after a database failure restarts the whole chain, while the role retry below
	 * repeats only the role request and keeps the loaded database.
	 */
	private ThrottledClickListener heroRetryListener = new ThrottledClickListener() {
		@Override
		protected void onThrottledClick(View v) {
			onSelectionChanged();
		}
	};
	private ThrottledClickListener roleRetryListener = new ThrottledClickListener() {
		@Override
		protected void onThrottledClick(View v) {
			loadRoleDetail();
		}
	};

	private void onSelectionChanged() {
		HeroDbRequest request = new HeroDbRequest(new Response.Listener<HeroDatabase>() {
			@Override
			public void onResponse(HeroDatabase response) {
				// A null response, or one whose resolve() returns null, counts as failure. heroes
				// then stays unset and the role request is not sent.
				if (response == null || response.resolve() == null) {
					mLoading.setOnRetryClickListener(heroRetryListener);
					mLoading.setFailed("获取武将数据库失败");
				} else {
					heroes = response.heroes;
					campColors = response.colorMap;
					loadRoleDetail();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mLoading.setOnRetryClickListener(heroRetryListener);
				mLoading.setFailed(new ErrorToaster(getHostActivity()).getErrorMessage(error));
			}
		}) {
			@Override
			protected HeroDatabase parseResponse(String jsonSource) {
				return parseHeroDatabase(jsonSource);
			}

			// Caches the raw JSON before parsing it
			protected HeroDatabase parseHeroDatabase(String jsonSource) {
				// The raw text is stored before super parses it, so it is saved whatever the parse
				// result.
				GameDataStore.getInstance().saveHeroDatabase(jsonSource);
				return super.parseResponse(jsonSource);
			}
		};
		execute(request);
		// Set right after the request is queued, so the chained loadRoleDetail later finds state 1
		// already set and skips setting it.
		mLoading.setState(1);
	}
	private void loadRoleDetail() {
		// Requested with game code "g3" and the id from the intent. A response fills the header
		// and replaces the grid's adapter.
		ZgmhDetailRequest request = new ZgmhDetailRequest("g3", roleId, new Response.Listener<HeroAccount>() {
			@Override
			public void onResponse(HeroAccount response) {
				AppImageLoader.getInstance().displayImage(response.icon, mIcon);
				mName.setText(response.name);
				mServer.setText(response.server);
				mLevel.setText("LV "+String.valueOf(response.level));
				// heroes must already be set here, because the new adapter scans it for every row.
				mGrid.setAdapter(new RoleDetailAdapter(response.heroes));
				mScrollView.setVisibility(View.VISIBLE);
				// State 0 is set only after the scroll view is made visible.
				mLoading.setState(0);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only the role step is retried, since the database was loaded before this request
				// was sent.
				mLoading.setOnRetryClickListener(roleRetryListener);
				mLoading.setFailed(new ErrorToaster(getHostActivity()).getErrorMessage(error));
			}
		});
		execute(request);
		// When chained from the database request, the loading view is already in state 1, so the
		// call is skipped.
		if (mLoading.getState() != 1) {
			mLoading.setState(1);
		}
	}

}
