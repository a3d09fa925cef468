/*
 * Builds the address of the account security web page for a token and page type: toModuleName maps
 * a ModuleType to the page's module name, and buildUrl appends it with the token as a query
 * string.
 */
package com.netease.mpay.app;

import java.util.ArrayList;

import com.netease.mpay.app.widget.BitmapUtils;
import com.netease.mpay.app.widget.http.BasicNameValuePair;

public class RegisterUrlBuilder {


    public enum ModuleType {
        OFFLINE_HOME_PAGE,
        OFFLINE_CHANGE_ACCOUNT,
        OFFLINE_ACCOUNT_UNFREEZE,
        OFFLINE_ACCOUNT_UNLOCK,
        HOME_PAGE,
        REALNAME_SET,
        PASSWORD_SET,
        CHANGE_ACCOUNT
    }

    /**
     * HOME_PAGE has no case and falls to default, so it yields an empty module name.
     */
    private static String toModuleName(ModuleType module) {
        String ret = "";
        switch(module) {
            case OFFLINE_HOME_PAGE:
                ret = "offline";
                break;
            case OFFLINE_CHANGE_ACCOUNT:
                ret = "offAccountChange";
                break;
            case OFFLINE_ACCOUNT_UNFREEZE:
                ret = "offAccountAppeal";
                break;
            case OFFLINE_ACCOUNT_UNLOCK:
                ret = "offAccountUnlock";
                break;
            case REALNAME_SET:
                ret = "realNameSet";
                break;
            case PASSWORD_SET:
                ret = "passwordSet";
                break;
            case CHANGE_ACCOUNT:
                ret = "accountChange";
                break;
            default:
                break;
        }
        return ret;
    }

    public static String buildUrl(String token, ModuleType module) {
        ArrayList<BasicNameValuePair> qs = new ArrayList<BasicNameValuePair>();
        // The query holds id first, then module, joined by BitmapUtils.joinParams.
        qs.add( new BasicNameValuePair("id",token));
        qs.add( new BasicNameValuePair("module",toModuleName(module)));
        return "https://account-security.example/yd/appin?"+BitmapUtils.joinParams(qs);
    }
}
