/*
 * Province row click: records the province, then either finishes at once or opens a deeper list
 * depending on how many cities it has and their names.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.model.xzqh.City;
import com.netease.nieapp.model.xzqh.Province;
import com.netease.nieapp.widget.SafeClickListener;

class ChangeAreaActivity$ProvinceViewHolder$1 extends SafeClickListener {
    final ChangeAreaActivity$ProvinceViewHolder holder;
    final Province province;

    ChangeAreaActivity$ProvinceViewHolder$1(ChangeAreaActivity$ProvinceViewHolder holder0, Province province0) {
        super();
        holder = holder0;
        province = province0;
    }

    @Override
    protected void onSafeClick(View v) {
        holder.activity.selectedProvince = province.name;
        // A province with no cities is final, so the area is just the country label and the
        // province.
        if (province.cities.size() == 0) holder.activity.finishWithArea("中国", holder.activity.selectedProvince, "", "");
        else if (province.cities.size() == 1 && holder.activity.selectedProvince.equals(province.cities.get(0).name)) {
            final City city = province.cities.get(0);
            holder.activity.selectedCity = city.name;
            if (city.districts.size() == 0) holder.activity.finishWithArea("中国", holder.activity.selectedProvince, holder.activity.selectedCity, "");
            else DistrictListActivity.start(holder.activity, city, 2);
        }
        else CityListActivity.start(holder.activity, province.cities, 1);
    }
}
