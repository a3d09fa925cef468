/*
 * Navigation layout read from JSON: a list of tab keys plus service and "my" function-key lists.
 * normalize, which also serves as validate, maps unknown tab keys to null through a checker and
 * filters the function lists. It then replaces each null container with an empty one, so
 * afterwards tabs, funcs and both function lists are non-null. createDefault depends on that to
 * append its default keys.
 */
package com.netease.nieapp.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class NavConfig extends BaseResponse implements ParamChecker.Validatable {

    @SerializedName(value = "tabs")
    @Expose
    public ArrayList<String> tabs;

    @SerializedName(value = "funcs")
    @Expose
    public FuncConfig funcs;

    public static class FuncConfig {

        @SerializedName(value = "service")
        @Expose
        public ArrayList<String> service;
        @SerializedName(value = "my")
        @Expose
        public ArrayList<String> my;


        /**
         * Keys that createDefault puts into the service list. normalize does not check the
         * function lists against them.
         */
        public static final class FuncKeys {
            public static final String MKEY = "mkey";
            public static final String SCAN = "scan";
            public static final String CHARGE = "charge";
            public static final String CONSUME = "consume";
        }

        public static final class Placeholder{

        }
    }


    public static class TabKeys {
        public static final String ZONE = "zone";
        public static final String DISCOVERY = "discovery";
        public static final String SERVICE = "service";
        public static final String MY = "my";
    }

    @Override
    public Object validate() {
        return normalize();
    }

    public NavConfig normalize() {
        // The checker maps any string other than the four TabKeys constants to null.
        tabs = ParamChecker.validateNullableListWith(tabs, new ParamChecker.Checker<String>() {
            @Override
            public String check(String s) {
                if (s.equals(TabKeys.ZONE)
                        || s.equals(TabKeys.DISCOVERY)
                        || s.equals(TabKeys.SERVICE)
                        || s.equals(TabKeys.MY)) {
                    return s;
                }
                return null;
            }
        });
        // Ensures tabs is non-null. An empty result is replaced with a new empty list, which has
        // the same effect.
        if (tabs == null || tabs.size() == 0) {
            tabs = new ArrayList<String>();
        }

        if (funcs == null) {
            funcs = new FuncConfig();
        }

        // filterNonEmpty may return null, so each function list gets an empty fallback.
        funcs.my = ParamChecker.filterNonEmpty(funcs.my);
        if (funcs.my == null) {
            funcs.my = new ArrayList<String>();
        }

        funcs.service = ParamChecker.filterNonEmpty(funcs.service);
        if (funcs.service == null) {
            funcs.service = new ArrayList<String>();
        }

        return this;
    }

    public static NavConfig createDefault() {
        // normalize must run first so that tabs, funcs and its lists exist; otherwise the add
        // calls below would hit null. The result holds three tabs (zone, discovery, my, without
        // service) and all four FuncKeys in service.
        NavConfig config = new NavConfig().normalize();
        config.tabs.add(TabKeys.ZONE);
        config.tabs.add(TabKeys.DISCOVERY);
        config.tabs.add(TabKeys.MY);

        config.funcs.service.add(FuncConfig.FuncKeys.MKEY);
        config.funcs.service.add(FuncConfig.FuncKeys.SCAN);
        config.funcs.service.add(FuncConfig.FuncKeys.CHARGE);
        config.funcs.service.add(FuncConfig.FuncKeys.CONSUME);
        return config;
    }
}
