/*
 * Shows a caller-supplied list of cities and returns the choice as "city" and "district" result
 * extras. Tapping a city with no districts finishes at once with an empty district. Otherwise
 * DistrictListActivity opens with request code 1, and its district result is joined with the
 * remembered city name. selectedCity carries the city across that round trip and is saved in the
 * instance state so it survives recreation. Returning a result needs the network; when offline,
 * the screen shows an error and stays open.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.xzqh.City;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.name_list)
    ListView mCityList;

    private String selectedCity;

    /**
     * The caller gets the "city" and "district" extras back in its onActivityResult under
     * requestCode.
     */
    public static void start(Activity activity, ArrayList<City> cities, int requestCode) {
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putParcelableArrayListExtra("cities", cities);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Offline, no result is set and the activity is not finished, so the user can retry.
     */
    private void finishWithResult(String city, String district) {
        if (!NetworkUtils.isOnline()) {
            showDefaultError();
            return;
        }

        Intent data = new Intent();
        data.putExtra("district", district);
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 matches the one passed to DistrictListActivity.start. A cancelled district pick
        // falls through to super and leaves this list open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String district = data.getStringExtra("district");
            finishWithResult(selectedCity, district);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here keeps the city name available when the district screen returns after this
        // activity was recreated.
        if (savedInstanceState != null) {
            selectedCity = savedInstanceState.getString("saved_city");
        }
        setContentView(R.layout.activity_change_area);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "地区");

        ArrayList<City> cities = getIntent().getParcelableArrayListExtra("cities");
        // Without the extra, the screen closes with no result set, which the caller receives as
        // RESULT_CANCELED.
        if (cities == null) {
            finish();
            return;
        }

        CityAdapter adapter = new CityAdapter(cities);
        mCityList.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("saved_city", selectedCity);
    }

    private class CityAdapter extends BaseAdapter {
        private ArrayList<City> cities;

        public CityAdapter(ArrayList<City> provinces) {
            this.cities = provinces;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            View view = convertView;
            // A fresh row gets a holder that stores itself as the view's tag; a recycled row gets
            // its holder back from that tag.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province, parent, false);
                holder = new CityViewHolder(view);
            } else {
                holder = (CityViewHolder) view.getTag();
            }

            holder.bind(cities.get(position));
            return view;
        }
    }

    class CityViewHolder {
        @Bind(R.id.name)
        TextView name;

        private View itemView;

        public CityViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // This tag is what getView reads to reuse the holder for a recycled row.
            itemView.setTag(this);
        }

        public void bind(final City city) {
            name.setText(city.name);
            // The listener is replaced on every bind so a recycled row always acts on the city it
            // currently shows.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    selectedCity = city.name;
                    // For example, a city with zero districts returns its name with district ""
                    // without opening the district screen.
                    if (city.districts.size() == 0) {
                        finishWithResult(selectedCity, "");
                    } else {
                        DistrictListActivity.start(CityListActivity.this, city, 1);
                    }
                }
            });
        }
    }
}
