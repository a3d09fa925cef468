/*
 * Fills one row of the country code list in PickCountryCodeActivity. It caches a
 * CountryCodeViewHolder in the row's tag and writes the name, the formatted area code and the
 * optional local name. The row whose name equals the activity's selectedCode gets a highlighted
 * background and a text shadow. The mask view holds the item as its tag and the activity's shared
 * click listener, which reads that tag back.
 */
package com.netease.mkeylibcore.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.InternationalPhoneData;
import com.netease.mkeylibcore.util.SimpleItemBinder;
import com.netease.mkeylibcore.util.ViewUtils;
import com.netease.nieapp.R;

class CountryCodeAdapter extends SimpleItemBinder<InternationalPhoneData.CountryCode> {

    final PickCountryCodeActivity activity;

    CountryCodeAdapter(PickCountryCodeActivity activity) {
        this.activity = activity;
    }

    private void clearShadow(TextView textView) {
        textView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
    }

    private void setShadow(TextView textView, final int textSize) {
        // Shadow radius scales with text size: a 44 px font gives 44/44*46/50 = 0.92, and a 22 px
        // font gives 0.46.
        double ratio = 1d * textSize / 44 * 46 / 50;
        final float radius = (float) (ratio);
        textView.setShadowLayer(radius, 0f, 0f, Color.BLACK);
    }

    @Override
    public void bindItem(View view, InternationalPhoneData.CountryCode item) {
        // Rows are recycled, so the holder is built only the first time a view is seen and is
        // reused after that.
        if (view.getTag() == null) {
            view.setTag(new CountryCodeViewHolder(activity, view));
        }

        CountryCodeViewHolder holder = (CountryCodeViewHolder) view.getTag();
        holder.nameView.setText(item.name);
        holder.areaCodeView.setText(CryptoUtils.formatString(item.code, 5, true));
        // A recycled row may have hidden the local name earlier, so visibility is set in both
        // branches.
        if (item.localName == null || item.localName.equals("")) {
            holder.localNameView.setVisibility(View.GONE);
        } else {
            holder.localNameView.setText(item.localName);
            holder.localNameView.setVisibility(View.VISIBLE);
        }
            

        ViewUtils.mirrorSizeWhenReady(holder.maskView, holder.contentView);

        // Selection is matched by country name, not by dialing code.
        if (activity.selectedCode != null && item.name.equals(activity.selectedCode)) {
            ViewUtils.setListItemBackground(holder.maskView, 1);

            int nameSize = activity.getResources().getDimensionPixelSize(R.dimen.mkeylib__text_normal);
            setShadow(holder.nameView, nameSize);

            int areaCodeSize = activity.getResources().getDimensionPixelSize(
                    R.dimen.mkeylib__text_small);
            setShadow(holder.areaCodeView, areaCodeSize);
        } else {
            // Clearing the background and shadow stops a recycled row that was once selected from
            // keeping its highlight.
            ViewUtils.setListItemBackground(holder.maskView, -1);

            clearShadow(holder.nameView);

            clearShadow(holder.areaCodeView);
        }

        holder.maskView.setOnClickListener(activity.itemClickListener);
        holder.maskView.setTag(item);
    }

}
