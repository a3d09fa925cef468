package com.netease.mkeylibcore.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/** The countries that a phone number can belong to. */
public final class CountryCodes {
    /** No country picked: the number is a domestic one. */
    public static final InternationalPhoneData.CountryCode emptyCountryCode =
            new InternationalPhoneData.CountryCode("", "", "", "");

    /**
     * Every country with its calling code: named in the phone's language and in English, listed
     * under the first letter of its English name.
     */
    public static ArrayList<InternationalPhoneData.CountryCode> getCountryCodes() {
        PhoneNumberUtil phoneNumbers = PhoneNumberUtil.getInstance();
        ArrayList<InternationalPhoneData.CountryCode> codes = new ArrayList<InternationalPhoneData.CountryCode>();
        for (String region : phoneNumbers.getSupportedRegions()) {
            Locale country = new Locale("", region);
            String name = country.getDisplayCountry();
            String englishName = country.getDisplayCountry(Locale.ENGLISH);
            codes.add(new InternationalPhoneData.CountryCode(name, englishName.equals(name) ? "" : englishName,
                    englishName.substring(0, 1).toLowerCase(Locale.ENGLISH),
                    "+" + phoneNumbers.getCountryCodeForRegion(region)));
        }
        Collections.sort(codes, new Comparator<InternationalPhoneData.CountryCode>() {
            @Override
            public int compare(InternationalPhoneData.CountryCode lhs, InternationalPhoneData.CountryCode rhs) {
                return (lhs.localName + lhs.name).compareTo(rhs.localName + rhs.name);
            }
        });
        return codes;
    }
}
