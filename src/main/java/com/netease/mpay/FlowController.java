package com.netease.mpay;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands that the SDK's web pages (login, bind, pay) send by navigating to an
 * {@code mpayjs://<type>/<action>?<params>} URL: a login or bind result, a pay result, or a
 * command the page's client carries out (share, open an app). Also tells whether the user may
 * go back (once the flow's pages have navigated; leaving then asks first), and ends a pay flow
 * that the user leaves. The scheme and the login result's names are those of the login part's
 * {@code app.MpayJsUrlParser}.
 */
public class FlowController {

    static final String SCHEME = "mpayjs";

    private final FragmentActivity activity;
    private boolean loading = true;

    /** What a page asks of its client: the command's type, action and parameters. */
    public static class UrlRule {
        public String type;
        public String action;
        public Map params = new HashMap();
    }

    /** A login or bind result: the account's user id, token, name, login type and extra data, or the error code. */
    public static class UrlResult {
        public boolean success;
        public String userId;
        public String token;
        public String account;
        public int loginType;
        public String extra;
        public int errorCode;
    }

    /** The pay flow a pay result belongs to (the page's mode) and its extra data. */
    public static class UrlRequest {
        public final String mode;
        public final String extra;

        public UrlRequest(String mode) {
            this(mode, null);
        }

        public UrlRequest(String mode, String extra) {
            this.mode = mode;
            this.extra = extra;
        }
    }

    public FlowController(FragmentActivity activity, String accountName, String extra) {
        this.activity = activity;
    }

    public static boolean isHandledUrl(String url) {
        return url != null && url.startsWith(SCHEME + "://");
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isBackAllowed() {
        return !loading;
    }

    /** The user leaves the pay flow before it ends: the cashier hears of an unknown result. */
    public void finishFlow() {
        new PayResultHelper(activity).finishWithStatus(2);
    }

    /** The Alipay page's order command ({@code mpayjs://pay/order}): the order is paid with Alipay. */
    public boolean isPayUrl(String url) {
        UrlRule rule = findRule("pay", url);
        return rule != null && rule.action.equals("order");
    }

    /** The Alipay page's end ({@code mpayjs://pay/finish}). */
    public boolean isFinishUrl(String url) {
        UrlRule rule = findRule("pay", url);
        return rule != null && rule.action.equals("finish");
    }

    public boolean matches(String type, String url) {
        UrlRule rule = findRule(type, url);
        return rule != null;
    }

    /** The command of an {@code mpayjs://} URL, if its type is the given one (any type if null). */
    public UrlRule findRule(String type, String url) {
        if (!isHandledUrl(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        UrlRule rule = new UrlRule();
        rule.type = uri.getHost();
        rule.action = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        if (type != null && !type.equals(rule.type)) {
            return null;
        }
        for (String name : uri.getQueryParameterNames()) {
            rule.params.put(name, uri.getQueryParameter(name));
        }
        return rule;
    }

    /** A {@code mpayjs://login/success?...} or {@code mpayjs://login/failure?code=...} result, else null. */
    public UrlResult parseUrl(String url) {
        UrlRule rule = findRule("login", url);
        if (rule == null) {
            return null;
        }
        UrlResult result = new UrlResult();
        try {
            if (rule.action.equals("success")) {
                result.userId = (String) rule.params.get("id");
                result.token = (String) rule.params.get("token");
                result.account = (String) rule.params.get("account");
                result.loginType = Integer.parseInt((String) rule.params.get("login_type"));
                result.extra = (String) rule.params.get("extra");
                result.success = result.userId != null && result.token != null;
                return result.success ? result : null;
            } else if (rule.action.equals("failure")) {
                result.errorCode = Integer.parseInt((String) rule.params.get("code"));
                return result;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    /**
     * Carries out a page's pay result ({@code mpayjs://pay/success}: the order waits for the
     * server's check; {@code failure} or {@code cancel}: not paid) and takes in any other
     * command. False for a URL that is no command.
     */
    public boolean handleUrl(String url, UrlRequest request) {
        UrlRule rule = findRule(null, url);
        if (rule == null) {
            return false;
        }
        if ("pay".equals(rule.type) && !rule.action.equals("order") && !rule.action.equals("finish")) {
            PayResultHelper result = new PayResultHelper(activity);
            if (rule.action.equals("success")) {
                result.finishWithPending();
            } else {
                result.finishWithResultCode(2);
            }
        }
        return true;
    }
}
