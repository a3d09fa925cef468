/*
 * View holder for one province row. It binds the name TextView with ButterKnife and stores itself
 * as the row view's tag, where getTag can read it back. bind shows the province at a given
 * position and replaces the row's click listener with one for that province, so a reused row never
 * keeps an older province's handler.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.model.xzqh.Province;

import java.util.ArrayList;

class ChangeAreaActivity$ProvinceViewHolder {
    final ChangeAreaActivity activity;
    @Bind(R.id.name)
    TextView name;
    private View itemView;

    public ChangeAreaActivity$ProvinceViewHolder(ChangeAreaActivity activity0, View itemView0) {
        activity = activity0;
        itemView = itemView0;
        ButterKnife.bind(this, itemView0);
        itemView.setTag(this);
    }

    public void bind(ArrayList<Province> provinces, int position) {
        final Province province = provinces.get(position);
        name.setText(province.name);
        itemView.setOnClickListener(new ChangeAreaActivity$ProvinceViewHolder$1(this, province));
    }
}
