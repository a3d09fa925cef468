/*
 * Describes which tabs and function entries the navigation shows. normalize keeps only tab names
 * equal to one of four fixed strings and passes both function lists through
 * ParamChecker.filterNonEmpty. Afterwards tabs, funcs, funcs.my and funcs.service are all
 * non-null. createDefault builds a blank config through normalize, then fills in three tabs and
 * four service entries.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

import text.codec.StringDecoder;

public class NavigationConfig extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("tabs")
    public ArrayList<String> tabs;

    @Expose
    @SerializedName("funcs")
    public NavigationFuncs funcs;

    public NavigationConfig normalize() {
        // Keep only the known tab entries
        tabs = ParamChecker.validateNullableListWith(tabs, new ParamChecker.Checker<String>() {
            @Override
            public String check(String item) {
                if (item.equals(StringDecoder.decode(""))
                        || item.equals(StringDecoder.decode(""))
                        || item.equals(StringDecoder.decode(""))
                        || item.equals(StringDecoder.decode(""))) {
                    return item;
                }

                // Returning null marks the item as not one of the accepted tab names.
                return null;
            }
        });

        // A null or empty filter result becomes a fresh list, so later code can add to it.
        if (tabs == null || tabs.size() == 0) {
            tabs = new ArrayList<>();
        }

        if (funcs == null) {
            funcs = new NavigationFuncs();
        }

        // The same null-to-empty guarantee is applied to both function lists.
        funcs.my = ParamChecker.filterNonEmpty(funcs.my);

        if (funcs.my == null) {
            funcs.my = new ArrayList<>();
        }

        funcs.service = ParamChecker.filterNonEmpty(funcs.service);
        if (funcs.service == null) {
            funcs.service = new ArrayList<>();
        }

        return this;
    }

    public static NavigationConfig createDefault() {
        // Normalizing a blank config leaves tabs and funcs.service non-null, so the add calls
        // below cannot hit null.
        NavigationConfig n = new NavigationConfig().normalize();
        n.tabs.add(StringDecoder.decode(""));
        n.tabs.add(StringDecoder.decode(""));
        n.tabs.add(StringDecoder.decode(""));

        n.funcs.service.add(StringDecoder.decode(""));
        n.funcs.service.add(StringDecoder.decode(""));
        n.funcs.service.add(StringDecoder.decode(""));
        n.funcs.service.add(StringDecoder.decode(""));
        return n;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    public static class NavigationFuncs {

        @Expose
        @SerializedName("service")
        public ArrayList<String> service;

        @Expose
        @SerializedName("my")
        public ArrayList<String> my;

        /**
         * String keys that name function entries.
         */
        public static final class FuncKeys {
            public static final String MKEY = "mkey";

            public static final String SCAN = "scan";

            public static final String CHARGE = "charge";

            public static final String CONSUME = "consume";
        }

        public static final class Reserved {

        }
    }

    /**
     * Tab name constants; EMPTY is the empty string.
     */
    public static class TabKeys {
        public static final String EMPTY = "";

        public static final String ZONE = "zone";

        public static final String DISCOVERY = "discovery";

        public static final String SERVICE = "service";
    }
}
