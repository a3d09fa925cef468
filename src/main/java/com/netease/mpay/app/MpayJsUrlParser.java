package com.netease.mpay.app;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

import com.netease.mpay.app.widget.BitmapUtils;

public class MpayJsUrlParser {
    private Activity activity;
    private AccountStore.AccountSettings callback;

    private boolean enabled = true;

    /**
     * url is the game id, whose cached settings say whether stats are on. Each URL is passed
     * later to handleUrl or parseOAuth.
     */
    public MpayJsUrlParser(Activity act, String url) {
        this.activity = act;
        this.callback = new AccountStore(act, url).getAccountSettings();
    }

    /**
     * params holds the parsed query string; action and subAction come from the second and third
     * path segments, and subAction is null for two-segment URLs.
     */
    public class Command {
        public String module;
        public String subAction;
        public HashMap params;
        public String action;
    }

    /**
     * success tells which constructor ran: the login fields are set only on success, errorCode
     * only on failure.
     */
    public class OAuthResult {
        public boolean success;
        public String userId;
        public String token;
        public String extAccessToken;
        public String displayName;
        public int loginType;
        public int errorCode;
        public String bindUserId;
        public OAuthResult(String id, String t,String accessToken,String name, int type,String bindId) {
            this.success = true;
            this.userId = id;
            this.token = t;
            this.extAccessToken = accessToken;
            this.displayName = name;
            this.loginType = type;
            this.bindUserId = bindId;
        }
        public OAuthResult(int errCode) {
            this.success = false;
            this.errorCode = errCode;
        }
    }

    public static class StatsEvent {
        public String event;
        public String detail;
        /**
         * The no-argument form records the event name "no_stats" with no detail.
         */
        public StatsEvent() {
            this("no_stats");
        }
        public StatsEvent(String e) {
            this(e,null);
        }
        public StatsEvent(String e,String d) {
            this.event = e;
            this.detail = d;
        }
    }


    /**
     * Null input gives false; the prefix match is case-sensitive, as String.startsWith is.
     */
    public static boolean isMpayJsUrl(String s) {
        if (s != null) {
            return (s.startsWith("mpayjs://"));
        }
        else {
            return false;
        }
    }

    /**
     * Returns null when the map is missing, has no "code" entry, or the code is not a decimal
     * integer, so callers see these cases the same as no result.
     */
    private OAuthResult parseErrorCode(HashMap obj) {
        OAuthResult ret = null;
        do {
            if (obj == null) {
                break;
            }

            String errCode = (String)obj.get("code");
            if (errCode == null) {
                break;
            }
            try {
                ret = new OAuthResult(Integer.valueOf(errCode).intValue());
            }
            catch(NumberFormatException ex) {
            }

        } while(false);
        return ret;
    }

    /**
     * id, token, display_username and login_type must all be present, and login_type must parse as
     * an integer; ext_access_token and bind_user_id may be absent and then stay null. Map values
     * are cast to String, so they must be stored as strings.
     */
    private OAuthResult parseLoginResult(HashMap obj) {
        OAuthResult ret = null;
        do {
            if (obj == null) {
                break;
            }

            String id = (String)obj.get("id");
            String token = (String)obj.get("token");
            String accessToken = (String)obj.get("ext_access_token");
            String name = (String)obj.get("display_username");
            String type = (String)obj.get("login_type");
            String bindUserId = (String)obj.get("bind_user_id");
            if (id == null || token == null || name == null || type == null) {
                break;
            }
            try {
                ret = new OAuthResult(id,token,accessToken,name,Integer.valueOf(type).intValue(),bindUserId);
            }
            catch(NumberFormatException ex) {
            }

        } while(false);
        return ret;
    }

    private Command parseCommand(String s) {
        Command cmd = null;
        do {
            if (s == null) {
                break;
            }
            if (!isMpayJsUrl(s)) {
                break;
            }

            String prefix = "mpayjs://";
            cmd = splitCommand(prefix,s);
        } while(false);
        return cmd;
    }

    /**
     * Returns true only when the action is urs_register, params exist, and parsing and handling
     * the register JSON complete without an exception; the break inside the try skips the ret =
     * false line.
     */
    private boolean handleStats(Command cmd,String stats,String detail) {
        boolean ret = true;
        do {
            if (cmd.action == null) {
                ret = false;
                break;
            }

            if (cmd.action.equals("urs_register")) {
                if (cmd.params != null) {
                    try {
                        JSONObject obj = new JSONObject((String)cmd.params.get("register"));
                        UrsRegisterHelper helper = new UrsRegisterHelper();
                        helper.handleRegister(obj);
                        if (callback.statsEnabled) {
                            if (stats.equals("urs_register")) {
                            }
                        }
                        break;
                    }
                    catch(Exception ex) {
                        DebugLog.logQuietly(ex);
                    }
                }
            }
            ret = false;

        } while(false);
        return ret;
    }

    private boolean isErrorIdToken(Command cmd) {
        return (cmd.action != null && cmd.action.equals("error_id_token"));
    }

    public boolean startsWithPrefix(String prefix, String url) {
        if (url != null && prefix != null && url.startsWith(prefix)) {
            return true;
        }

        return false;
    }

    /**
     * Returns true for any command in the errors or stats module, whatever the handler reports;
     * other modules and URLs that fail to parse return false. statsEvent must be non-null for
     * stats commands because its fields are read.
     */
    public boolean handleUrl(String url,StatsEvent statsEvent) {
        boolean ret = false;
        do {
            Command cmd = parseCommand(url);
            if (cmd == null || cmd.module == null) {
                break;
            }
            if (cmd.module.equals("errors")) {
                isErrorIdToken(cmd);
            }
            else if (cmd.module.equals("stats")) {
                handleStats(cmd,statsEvent.event,statsEvent.detail);
            }
            else {
                break;
            }
            ret = true;
        } while(false);

        return ret;
    }


    /**
     * Only the oauth module is accepted. A failure action reads an error code, and weibo and urs
     * actions need a subAction of failure or success; anything else yields null, as does a missing
     * or malformed parameter.
     */
    public OAuthResult parseOAuth(String url) {
        OAuthResult ret = null;
        do {
            Command cmd = parseCommand(url);
            if (cmd == null) {
                break;
            }
            if (cmd.module == null || cmd.action == null) {
                break;
            }
            if (!cmd.module.equals("oauth")) {
                break;
            }
            if (cmd.action.equals("failure")) {
                ret = parseErrorCode(cmd.params);
            }
            else if(cmd.action.equals("weibo") || cmd.action.equals("urs")) {
                if (cmd.subAction != null) {
                    if (cmd.subAction.equals("failure")) {
                        ret = parseErrorCode(cmd.params);
                    }
                    else if (cmd.subAction.equals("success")) {
                        ret = parseLoginResult(cmd.params);
                    }
                }
            }
        } while(false);
        return ret;
    }
    public Command splitCommand(String prefix,String url) {
        Command ret = null;
        String query = null;
        do {
            if (!startsWithPrefix(prefix, url)) {
                break;
            }
            // The split on "/" runs before the query is separated, so a "/" inside the query
            // changes the part count; any count other than 2 or 3 returns null.
            String[] parts = url.substring(prefix.length()).split("/");
            ret = new Command();
            if (parts.length == 2) {
                String[] parts1 = parts[1].split("\\?");
                ret.action = parts1[0];
                ret.subAction = null;
                if (parts1.length > 1) {
                    query = parts1[1];
                }
            }
            else if (parts.length == 3) {
                ret.action = parts[1];
                String[] sub = parts[2].split("\\?");
                ret.subAction = sub[0];
                if (sub.length > 1) {
                    query = sub[1];
                }
            }
            else {
                ret = null;
                break;
            }

            ret.module = parts[0];
            ret.params = BitmapUtils.parseParams(query);
        } while(false);
        return ret;
    }
}
