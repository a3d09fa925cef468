/*
 * List adapter for the country code screen that also supplies a section index for fast scrolling.
 * On first call, getSections builds three lookups in one pass over items: the first position of
 * each section, its index and its upper-cased title. The two getters read these lookups, so
 * getSections must run before either of them.
 */
package com.netease.mkeylibcore.activity;

import android.content.Context;
import android.widget.SectionIndexer;

import com.netease.mkeylibcore.util.InternationalPhoneData;
import com.netease.mkeylibcore.util.ListItemAdapter;
import com.netease.mkeylibcore.util.SimpleItemBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

class CountryCodeListAdapter extends ListItemAdapter<InternationalPhoneData.CountryCode> implements SectionIndexer {

    final PickCountryCodeActivity activity;

    public CountryCodeListAdapter(PickCountryCodeActivity activity, Context context, List<InternationalPhoneData.CountryCode> items, int itemLayoutResourceId, SimpleItemBinder itemBinder) {
        super(context, items, itemLayoutResourceId, itemBinder);
        this.activity = activity;
    }

    private HashMap<String, Integer> sectionPositions;

    private HashMap<String, Integer> sectionIndexes;

    private ArrayList<String> sectionTitles;

    @Override
    public int getPositionForSection(int section) {
        // The title is lower-cased back to rebuild the key under which the section's first
        // position was stored.
        String title = sectionTitles.get(section).toLowerCase(Locale.ENGLISH);
        int pos = sectionPositions.get(title);
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        InternationalPhoneData.CountryCode code = items.get(position);
        return sectionIndexes.get(code.section);
    }

    @Override
    public Object[] getSections() {
        // The lookups are built once and never rebuilt, so later changes to items are not
        // reflected.
        if (sectionPositions == null || sectionTitles == null) {
            sectionPositions = new HashMap<String, Integer>();
            sectionIndexes = new HashMap<String, Integer>();
            sectionTitles = new ArrayList<String>();

            for (int i = 0; i < items.size(); ++i) {
                InternationalPhoneData.CountryCode code = items.get(i);
                String title = code.section;

                if (!sectionPositions.containsKey(title)) {
                    // Example: sections a, a, b at positions 0 to 2 give positions a→0, b→2,
                    // indexes a→0, b→1, and titles A, B; sections keep the order in which they
                    // first appear.
                    sectionPositions.put(title, i);
                    sectionIndexes.put(title, sectionTitles.size());
                    sectionTitles.add(code.section.toUpperCase(Locale.ENGLISH));
                }
            }
        }

        return sectionTitles.toArray();
    }

}
