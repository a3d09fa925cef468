/*
 * Orders CountryCode items by their section string. Items in one special, decoded section value
 * sort before all others, two items in that section compare equal, and the rest fall back to
 * String.compareTo.
 */
package com.netease.mkeylibcore.activity;

import com.netease.mkeylibcore.util.InternationalPhoneData;

import java.util.Comparator;

import text.codec.StringDecoder;

class CountryCodeComparator implements Comparator {

    final PickCountryCodeActivity activity;

    CountryCodeComparator(PickCountryCodeActivity activity) {
        this.activity = activity;
    }

    public int compareCodes(InternationalPhoneData.CountryCode code1, InternationalPhoneData.CountryCode code2) {
        if (code1.section.equals(StringDecoder.decode(""))) {
            return code2.section.equals(StringDecoder.decode("")) ? 0 : -1;
        }
        if (code2.section.equals(StringDecoder.decode(""))) {
            return code1.section.equals(StringDecoder.decode("")) ? 0 : 1;
        }
        return code1.section.compareTo(code2.section);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // The raw Comparator casts blindly, so a non-CountryCode argument throws
        // ClassCastException.
        return compareCodes((InternationalPhoneData.CountryCode) lhs, (InternationalPhoneData.CountryCode) rhs);
    }
}
