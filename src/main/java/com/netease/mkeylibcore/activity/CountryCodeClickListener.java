/*
 * Debounced click handler for country rows. It reads the CountryCode from the clicked view's tag,
 * records its name as the selection and refreshes the list so the highlight moves. After 333 ms it
 * hands the item to CountryCodeSelectRunnable.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import com.netease.mkeylibcore.util.DebouncedClickListener;
import com.netease.mkeylibcore.util.InternationalPhoneData;

class CountryCodeClickListener extends DebouncedClickListener {

    final PickCountryCodeActivity activity;

    CountryCodeClickListener(PickCountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDebouncedClick(View v) {
        // A view with no tag gives null, and the click then does nothing.
        final InternationalPhoneData.CountryCode item = (InternationalPhoneData.CountryCode) v.getTag();

        // select this country
        if (item != null) {
            activity.selectedCode = item.name;
            activity.countryAdapter.notifyDataSetChanged();

            // set result and finish activity
            activity.countryList.postDelayed(new CountryCodeSelectRunnable(this, item), 333L);
        }
    }

}
