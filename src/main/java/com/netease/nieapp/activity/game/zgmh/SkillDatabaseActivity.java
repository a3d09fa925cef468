/*
 * Shows a game's skill database as tabs of grouped skills, first from a cached JSON copy and then
 * from a network request. onCreate passes any parsable cache through the same response listener
 * the request uses, then onSelectionChanged sends the request. The listener's accept step compares
 * the raw network body with the cached string; an equal body is dropped, while a different one is
 * written to CacheStore and rendered again. Grouping runs on an AsyncTask whose result feeds
 * showSkillDb, which builds one tab per classification and swaps fragments through
 * showClassification.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.game.zgmh.skilldb.SkillTypesDatabaseFragment;
import com.netease.nieapp.model.zgmh.skilldb.Skill;
import com.netease.nieapp.model.zgmh.skilldb.SkillDbResponse;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.FilteredRequest;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class SkillDatabaseActivity extends BaseActivity {

    /**
     * Passes the game id under the extra key "1", which onCreate reads back. A null requestCode
     * starts the screen without expecting a result.
     */
    public static void start(String gameId, Activity activity, Integer requestCode) {
        Intent intent = new Intent(activity, SkillDatabaseActivity.class);
        intent.putExtra("1", gameId);
        if (requestCode == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.tabview)
    TabView mTabView;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Uptime in ms when the last skills request was sent; showDelayedError measures the remaining
     * wait from it.
     */
    private long requestTime = 0;

    private String gameId;

    /**
     * Fragments keyed by classification name, so switching back to a tab reuses its fragment;
     * cleared whenever a response is shown.
     */
    private HashMap<String, Fragment> fragments;

    /**
     * Raw cached JSON for this game's skills URL, replaced in onCreate. accept compares network
     * bodies against it, and only a null value lets the loading state and errors appear.
     */
    private String cachedResponse = "";
    private FilteredRequest.ResponseFilter<SkillDbResponse> responseListener = new FilteredRequest.ResponseFilter<SkillDbResponse>() {

        // Only accept sets this, so it is still false when onCreate calls onResponse directly with
        // the cached response.
        private boolean fromCache = false;
        // Holds a network body that differed from cachedResponse; this string is what gets written
        // to CacheStore.
        private String cacheKey;

        @Override
        public boolean accept(String rawData) {
            fromCache = true;
            if (rawData.equals(cachedResponse)) {
                return true;
            }
            // Remembers network data that differs from the cached copy
            cacheKey = rawData;
            return false;
        }

        @Override
        public void onResponse(final SkillDbResponse rawResponse) {
            // After accept has seen a body equal to the cached string, cacheKey is still null and
            // the result already shown from cache is not processed again.
            if (cacheKey == null && fromCache) return;

            if (rawResponse == null) {
                showError();
                return;
            }
            if (!rawResponse.status.equals("ok")) {
                showError();
                return;
            }

            // sanitize can yield null, which is handled like a failed response.
            final SkillDbResponse response = rawResponse.sanitize();
            if (response == null) {
                showError();
                return;
            }

            // Only network responses are written back, under the game id and skills URL that
            // onCreate reads on the next start.
            if (fromCache) {
                CacheStore.getDefaultInstance().put(null, gameId, null,
                        ApiUrls.Endpoints.getGameSkillsUrl(gameId), cacheKey);
            }

            new AsyncTask<Void, Integer, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // For each classification, one list is rebuilt per pattern, and each skill
                    // whose field named by classification.key fully matches a pattern goes into
                    // that pattern's list. A skill can land in several lists or in none: patterns
                    // ["1.*", ".*"] put a value "12" in both lists and a value "3" only in the
                    // second.
                    for (SkillDbResponse.Classification classification : response.classes) {
                        classification.skillGroups.clear();
                        for (int i = 0; i < classification.patterns.size(); i++) {
                            classification.skillGroups.add(new ArrayList<Skill>());
                        }
                        for (Skill skill : response.skills) {
                            String value = skill.getStringField(classification.key);
                            for (int i = 0; i < classification.patterns.size(); i++) {
                                Pattern pattern = classification.patterns.get(i);
                                if (pattern.matcher(value).matches()) {
                                    classification.skillGroups.get(i).add(skill);
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // onPostExecute runs on the main thread, so the views are touched only here,
                    // after grouping has finished.
                    showSkillDb(response);
                }
            }.execute(new Void[0]);
        }
    };
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            showDelayedError(error);
        }
    };

    private void showDelayedError(final VolleyError error) {
        // When a cached string exists, failures stay silent.
        if (cachedResponse != null) return;
        // Keep the loading state visible for at least 800 ms before failing
        final long delta = 800;
        // Example: a request sent at 1000 ms with an error at 1300 ms gives 800 - 1300 + 1000 =
        // 500 ms. An error arriving at 1900 ms gives -100, which is clamped to 0. The min keeps
        // the wait at 800 ms or less.
        long delay = Math.min(delta - SystemClock.elapsedRealtime() + requestTime, delta);
        delay = Math.max(delay, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setFailed(getErrorMessage(error));
            }
        }, delay);
    }

    private void onSelectionChanged() {
        FilteredRequest<SkillDbResponse> skillsRequest = new FilteredRequest<>(
                0,
                ApiUrls.Endpoints.getGameSkillsUrl(gameId),
                null,
                SkillDbResponse.class,
                responseListener,
                errorListener
        );
        skillsRequest.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(skillsRequest);
        // Recorded after the request is queued; showDelayedError counts from this moment.
        requestTime = SystemClock.elapsedRealtime();

        // With no cached string, the full loading state is shown with a retry that resends this
        // request; otherwise the loading view is left as it is.
        if (cachedResponse == null) {
            mLoadingView.setState(1);
            mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    onSelectionChanged();
                }
            });
        }
    }

    private void showClassification(SkillDbResponse.Classification classification,
                                    HashMap<String, Integer> colorValues) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(classification.name);
        if (fragment == null) {
            fragment = SkillTypesDatabaseFragment.newInstance(classification, colorValues);
            fragments.put(classification.name, fragment);
        }
        fragmentTransaction.replace(R.id.types, fragment, "types");
        // Allows the commit even after state has been saved, since this can run from a network or
        // AsyncTask callback late in the lifecycle.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showSkillDb(final SkillDbResponse response) {
        mLoadingView.setState(0);
        // Tabs and fragments from an earlier response are discarded, so none of them points at old
        // classifications.
        mTabView.getContainer().removeAllViews();
        fragments.clear();
        for (final SkillDbResponse.Classification c : response.classes) {
            mTabView.addTab(c.name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClassification(c, response.colorValues);
                }
            });
        }
        // Opens the first classification. An empty classes list makes get(0) throw
        // IndexOutOfBoundsException.
        showClassification(response.classes.get(0), response.colorValues);
    }

    private void showError() {
        showDelayedError(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgmh_skill_database);

        ButterKnife.bind(this);
        setupToolbar(mToolbar);
        mTabView.setDark(true);

        // The map must exist before the cached response is rendered, because showSkillDb clears
        // it.
        fragments = new HashMap<>();
        gameId = getIntent().getStringExtra("1");

        cachedResponse = CacheStore.getDefaultInstance().getValue(null, gameId, null,
                ApiUrls.Endpoints.getGameSkillsUrl(gameId));
        // The cache is rendered synchronously before any request is sent. fromCache is still false
        // at this point, so this call does not write back to CacheStore.
        SkillDbResponse response = new JsonHelper().fromJson(cachedResponse, SkillDbResponse.class);
        if (response != null) {
            response = response.sanitize();
            if (response != null) {
                responseListener.onResponse(response);
            }
        }

        // Sent after the cache render, so accept can compare the fresh body against
        // cachedResponse.
        onSelectionChanged();
    }
}
