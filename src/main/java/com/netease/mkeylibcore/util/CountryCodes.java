package com.netease.mkeylibcore.util;

/** The countries that a phone number can belong to. */
public final class CountryCodes {
    /** No country picked: the number is a domestic one. */
    public static final InternationalPhoneData.CountryCode emptyCountryCode =
            new InternationalPhoneData.CountryCode("", "", "", "");
}
