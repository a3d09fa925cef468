/*
 * Holds the views of one country code row, looked up once by id so CountryCodeAdapter can reuse
 * them when the row is recycled. maskView takes clicks and the background, and the adapter pairs
 * it with contentView for sizing.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;
import android.widget.TextView;
import com.netease.nieapp.R;

public class CountryCodeViewHolder {

    final PickCountryCodeActivity activity;

    public TextView nameView;
    public TextView areaCodeView;
    public TextView localNameView;
    
    public View maskView;
    public View contentView;

    public CountryCodeViewHolder(PickCountryCodeActivity activity, View view) {
        this.activity = activity;
        
        nameView = (TextView) view.findViewById(R.id.name);
        areaCodeView = (TextView) view.findViewById(R.id.area_code);
        localNameView = (TextView) view.findViewById(R.id.local_name);

        maskView = view.findViewById(R.id.mask);
        contentView = view.findViewById(R.id.content);
    }

}
