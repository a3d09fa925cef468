/*
 * Converts an account id and a set of flag strings to and from an Android Bundle. It also answers
 * whether three flags, named by ParamNames, are present.
 */
package com.netease.mkeylibcore.core;

import text.codec.StringDecoder;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;

public final class BundleFlagState {
    public String accountId;
    public HashSet<String> flags;

    public static BundleFlagState fromBundle(Bundle bundle) {
        // A null bundle gives null rather than an empty state.
        if (bundle == null) {
            return null;
        }
        BundleFlagState state = new BundleFlagState();
        state.accountId = bundle.getString(StringDecoder.decode(""));
        state.flags = new HashSet<>();
        ArrayList<String> codes = bundle.getStringArrayList(StringDecoder.decode(""));
        // A missing list leaves flags empty but non-null, so the has...Flag checks still work.
        if (codes != null) {
            for (String code : codes) {
                state.flags.add(code);
            }
        }
        return state;
    }

    public Bundle toBundle() {
        ArrayList<String> codes = new ArrayList<>();
        // Flags are copied into a new list because the Bundle stores an ArrayList, not a set.
        // HashSet iteration makes the list order arbitrary.
        for (String code : this.flags) {
            codes.add(code);
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(StringDecoder.decode(""), codes);
        bundle.putString(StringDecoder.decode(""), this.accountId);
        return bundle;
    }

    public boolean hasFirstFlag() {
        return this.flags.contains(ParamNames.firstFlagName());
    }

    public boolean hasSecondFlag() {
        return this.flags.contains(ParamNames.secondFlagName());
    }

    public boolean hasThirdFlag() {
        return this.flags.contains(ParamNames.thirdFlagName());
    }
}
