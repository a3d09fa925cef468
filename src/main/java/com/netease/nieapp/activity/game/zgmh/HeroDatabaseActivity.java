/*
 * Shows the hero database as one tab per hero class, and each tab swaps in an entry fragment for
 * that class. onCreate draws tabs right away from the database cached in GameDataStore when that
 * copy is valid, then calls loadData for a fresh copy from the network. The request's parser
 * compares the raw json with the cached json and sets dataChanged. The response listener reads
 * that flag to decide whether to store the new json, replace database and rebuild the tabs. The
 * loading view takes over the screen only when no database was held or the user pressed retry.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.R;
import com.netease.nieapp.fragment.game.zgmh.herodb.HeroDatabaseEntryFragment;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.zgmh.herodb.Classes;
import com.netease.nieapp.model.zgmh.herodb.HeroDatabase;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.network.HeroDbRequest;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.ThrottledClickListener;

public class HeroDatabaseActivity extends BaseActivity {
    /**
     * Written while the response is parsed and read by the response listener; loadData clears it
     * first so a value from an earlier request is not reused.
     */
    private boolean dataChanged = false;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Integer requestCode) {
        Intent intent = new Intent(context, HeroDatabaseActivity.class);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    /**
     * forceRefresh is true only from the retry button; it shows the spinner even over cached tabs
     * and makes the listener redraw even when the json is unchanged. With false and a database
     * already held, the fetch runs quietly and the screen changes only if the server json differs
     * from the stored one.
     */
    private void loadData(final boolean forceRefresh) {
        if (database == null || forceRefresh) {
            mLoading.setState(1);
        }
        RequestManager.getInstance().cancelAll(this);
        dataChanged = false;
        execute(new HeroDbRequest(
                new Response.Listener<HeroDatabase>() {
                    @Override
                    public void onResponse(HeroDatabase data) {
                        // An invalid response fails the loading view even when cached tabs are
                        // showing.
                        if (ParamChecker.isInvalid(data)) {
                            mLoading.setFailed("获取武将数据库失败");
                        } else if (dataChanged || forceRefresh) {
                            // version holds the raw response json, set in parseHeroDatabase, and
                            // that json is what the store keeps for the next comparison.
                            if (null != data.version) {
                                GameDataStore.getInstance().saveHeroDatabase(data.version);
                            }
                            database = data;
                            populateTabs();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors stay silent while a database is held, unless the user
                        // asked to retry.
                        if (database == null || forceRefresh) {
                            mLoading.setFailed(new ErrorToaster(getHostActivity()).getErrorMessage(error));
                        }
                    }
                }
        ) {
            @Override
            protected HeroDatabase parseResponse(String json) {
                return parseHeroDatabase(json);
            }

            // Remembers whether the response differs from the cached json and keeps the raw json on the result
            protected HeroDatabase parseHeroDatabase(String json) {
                // Example: if the server returns exactly the stored json, dataChanged is false
                // and, without forceRefresh, the listener keeps the current tabs.
                dataChanged = !json.equals(GameDataStore.getInstance().getHeroDatabaseJson());
                HeroDatabase result = super.parseResponse(json);
                if (null != result) {
                    result.version = json;
                }
                return result;
            }

        });
    }

    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.loading) LoadingView mLoading;
    @Bind(R.id.tabview) TabView mTab;

    /**
     * Null until the store or the network supplies one; populateTabs does nothing while it is
     * null.
     */
    private HeroDatabase database;
    private void populateTabs() {
        if (database != null) {
            mLoading.setState(0);
            // Removes the previous tabs so a redraw after new data does not append a second set.
            mTab.getContainer().removeAllViews();

            for (final Classes heroClass : database.classes) {
                mTab.addTab(heroClass.name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the database field at click time, so after a refresh the tabs open
                        // fragments built from the new data.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(
                                        R.id.container,
                                        HeroDatabaseEntryFragment.newInstance(database.heroes, heroClass, database.colorMap)
                                )
                                .commit();
                    }
                });
            }

            // Opens the first class by default, so classes must have at least one entry.
            // commitAllowingStateLoss lets this run from a network callback after the activity
            // state may already be saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.container,
                            HeroDatabaseEntryFragment.newInstance(database.heroes, database.classes[0], database.colorMap)
                    )
                    .commitAllowingStateLoss();

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onSelectionChanged() {
        if (mToolbar != null) {
            // The view property animator needs API 12, hence the check; the toolbar slides back to
            // its resting position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                mToolbar.animate().translationY(0);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_database);
        ButterKnife.bind(this);

        setupToolbar(mToolbar);
        mTab.setDark(true);

        mLoading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadData(true);
            }
        });

        // A valid cached copy is drawn at once. If the store returns null, loadData(false) below
        // shows the spinner until the network answers.
        database = GameDataStore.getInstance().getHeroDatabase();
        if (!ParamChecker.isInvalid(database)) {
            populateTabs();
        }

        loadData(false);
    }
}
