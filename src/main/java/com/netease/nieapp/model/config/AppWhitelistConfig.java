/*
 * Turns a whitelist configuration read from JSON into compiled regular expressions for lookups.
 * normalize, also reached through validate, must run before any match method: it compiles the
 * acquire_mpay_ticket strings into urlPatterns, normalizes the nested HttpRules and replaces
 * missing lists with empty ones. SiteRule and ApiRule each compile their own patterns in normalize
 * and return null when incomplete. A call is accepted by HttpRules.matches when any of its
 * ApiRules matches.
 */
package com.netease.nieapp.model.config;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AppWhitelistConfig implements ParamChecker.Validatable {

    @SerializedName("whitelist")
    @Expose
    public HttpRules whitelist;

    @SerializedName("acquire_mpay_ticket")
    @Expose
    public ArrayList<String> mpayTicketIds;

    @SerializedName("launch_entry")
    @Expose
    protected ArrayList<SiteRule> launchEntries;

    @SerializedName("open_app_with_common_entry_types")
    @Expose
    protected ArrayList<String> openAppTypes;

    public ArrayList<Pattern> urlPatterns;

    // Adds the compiled pattern to out; returns null when the pattern is missing or invalid.
    private static String compilePattern(String pattern, ArrayList<Pattern> out) {
        if (pattern == null) {
            return null;
        }
        try {
            // This add is how normalize fills urlPatterns while it checks mpayTicketIds; an
            // invalid pattern adds nothing and returns null.
            out.add(Pattern.compile(pattern));
        } catch (PatternSyntaxException e) {
            AppLogger.logException(e);
            pattern = null;
        }
        return pattern;
    }

    public boolean isOpenAppType(String type) {
        // The comparison is an exact, case-sensitive List.contains. openAppTypes is only
        // guaranteed non-null after normalize.
        return type != null && openAppTypes.contains(type);
    }

    public AppWhitelistConfig normalize() {

        // A fresh list on each call, so running normalize twice rebuilds the patterns instead of
        // appending duplicates.
        urlPatterns = new ArrayList<>();
        // Each ticket id string is used as a regex: the checker compiles it into urlPatterns and
        // returns null for a null or invalid entry.
        mpayTicketIds = ParamChecker.validateNullableListWith(mpayTicketIds, new ParamChecker.Checker<String>() {
            @Override
            public String check(String url) {
                url = compilePattern(url, urlPatterns);
                return url;
            }
        });
        if (mpayTicketIds == null) {
            mpayTicketIds = new ArrayList<>();
        }

        // HttpRules.normalize always returns this, so the fallback below only fires when the JSON
        // had no whitelist; either way whitelist is non-null afterwards.
        if (whitelist != null) {
            whitelist = whitelist.normalize();
        }
        if (whitelist == null) {
            whitelist = new HttpRules().normalize();
        }

        launchEntries = ParamChecker.validateList(launchEntries);
        if (launchEntries == null) {
            launchEntries = new ArrayList<>();
        }

        openAppTypes = ParamChecker.filterNonEmpty(openAppTypes);
        if (openAppTypes == null) {
            openAppTypes = new ArrayList<>();
        }
        return this;
    }

    /**
     * Whole-string match: with pattern a.*, the url abc matches but xabc does not, because
     * Matcher.matches needs the entire input.
     */
    public boolean matchesUrl(String url) {

        for (Pattern pattern : urlPatterns) {
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a single rule both fully matches the site and lists appType; a site matched
     * by one rule and a type listed in another do not combine.
     */
    public boolean matchesLaunchEntry(String site, String appType) {

        for (SiteRule siteRule : launchEntries) {
            if (siteRule.sitePattern.matcher(site).matches()) {
                if (siteRule.types.contains(appType)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * Pairs a site regex with the app types allowed for it; sitePattern is set by normalize.
     */
    public static final class SiteRule implements ParamChecker.Validatable {

        @SerializedName("sites")
        @Expose
        public String sites;

        @SerializedName("types")
        @Expose
        public ArrayList<String> types;

        public Pattern sitePattern;

        @Override
        public Object validate() {
            return normalize();
        }

        // Returns null when the rule is incomplete or its pattern does not compile.
        public SiteRule normalize() {
            SiteRule result = this;
            if (TextUtils.isEmpty(sites) || types == null || types.size() == 0) {
                ParamChecker.logWarning("sitePatternRaw or types", "invalid");
                result = null;
            } else {
                try {
                    sitePattern = Pattern.compile(sites);
                } catch (PatternSyntaxException e) {
                    ParamChecker.logWarning("sitePatternRaw", "compile err");
                    result = null;
                }
            }
            return result;
        }
    }


    /**
     * Allows a call when the namespace is exactly equal and both the url and the api name fully
     * match their regexes.
     */
    public static final class ApiRule implements ParamChecker.Validatable {

        @SerializedName("namespace")
        @Expose
        public String namespace;

        @SerializedName("site")
        @Expose
        public String site;

        @SerializedName("apis")
        @Expose
        public String apis;

        public Pattern sitePattern;
        public Pattern apiPattern;

        @Override
        public Object validate() {
            return normalize();
        }

        // Returns null when a field is missing or a pattern does not compile.
        public ApiRule normalize() {
            ApiRule result = this;
            if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(site) || TextUtils.isEmpty(apis)) {
                ParamChecker.logWarning("nameSpace or sites or apis", "null");
                return null;
            } else {
                try {
                    sitePattern = Pattern.compile(site);
                    apiPattern = Pattern.compile(apis);
                } catch (PatternSyntaxException e) {
                    ParamChecker.logWarning("sites or apis", "compile error");
                    AppLogger.logException(e);
                    return null;
                }
                if (sitePattern == null || apiPattern == null) {
                    ParamChecker.logWarning("sites or apis", "null");
                    result = null;
                }
                return result;
            }
        }

        public boolean matches(String url, String nameSpace, String api) {
            if (nameSpace == null) {
                ParamChecker.logWarning("nameSpace", nameSpace);
                return false;
            } else if (!nameSpace.equals(namespace)) {
                ParamChecker.logWarning("nameSpace", nameSpace);
                return false;
            }
            if (url == null) {
                ParamChecker.logWarning("url", url);
                return false;
            }
            if (api == null) {
                ParamChecker.logWarning("method", api);
                return false;
            }
            // Both patterns use whole-string matching, so a url that only contains the site
            // pattern as a substring is rejected.
            return sitePattern.matcher(url).matches() && apiPattern.matcher(api).matches();
        }
    }

    public static final class HttpRules implements ParamChecker.Validatable {

        @SerializedName("http")
        @Expose
        public ArrayList<ApiRule> httpRules;

        @Override
        public Object validate() {
            return normalize();
        }

        public HttpRules normalize() {
            httpRules = ParamChecker.validateNullableList(httpRules);
            return this;
        }

        public boolean matches(String site, String nameSpace, String apiName) {
            for (ApiRule httpRule : httpRules) {
                if (httpRule.matches(site, nameSpace, apiName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
