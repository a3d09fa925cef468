/*
 * Shows the districts of a City passed in by the caller as a tappable list and hands the chosen
 * district name back as an activity result. start packs the city into the intent, onCreate reads
 * it back and gives its districts to CityAdapter, and each CityViewHolder's click finishes the
 * activity with the name under the "district" extra.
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

public class DistrictListActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.name_list)
    ListView mDistrictList;

    /**
     * The result arrives in the caller's onActivityResult under requestCode; the city travels as a
     * parcelable under the "city" key that onCreate reads back.
     */
    public static void start(Activity activity, City city, int requestCode) {
        Intent intent = new Intent(activity, DistrictListActivity.class);
        intent.putExtra("city", city);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_area);

        ButterKnife.bind(this);

        setupToolbar(mToolbar, "地区");

        // A missing city extra closes the screen at once without calling setResult, so the caller
        // receives a canceled result.
        City city = getIntent().getParcelableExtra("city");
        if(city == null)
            finish();
        else
            mDistrictList.setAdapter(new CityAdapter(city.districts));
    }

    private class CityAdapter extends BaseAdapter{
        private ArrayList<String> cities;
        public CityAdapter(ArrayList<String> cities) {
            this.cities = cities;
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
            // Recycled rows reuse the holder that the CityViewHolder constructor stored in the
            // view's tag; only new rows are inflated.
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province, parent, false);
                holder = new CityViewHolder(convertView);
            }else{
                holder = (CityViewHolder) convertView.getTag();
            }
            holder.bindCity(cities.get(position));
            return convertView;
        }
    }

    class CityViewHolder {
        private View itemView;
        @Bind(R.id.name) TextView name;

        public CityViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public void bindCity(final String cityName) {
            name.setText(cityName);
            // The listener is replaced on every bind so a recycled row returns its current name,
            // not the one it showed before.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // While offline the activity stays open and shows an error, so the user can
                    // pick again once connected.
                    if(!NetworkUtils.isOnline()){
                        showDefaultError();
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("district", cityName);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }
    
}
