package com.netease.mpay.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * What the login SDK keeps on the phone for one game: the registered device, the accounts that
 * logged in (the last one is the current login) and the cached server configs. Each record is
 * kept as JSON in the game's shared preferences.
 */
public class AccountStore {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;

    public AccountStore(Context context, String gameId) {
        this.prefs = context.getSharedPreferences("netease_mpay__" + gameId, Context.MODE_PRIVATE);
    }

    /**
     * The device as registered with the login server. key is the raw device key.
     */
    public static class AccountInfo {
        public String deviceId;
        public String udid;
        public byte[] key;
        public String hardwareId;
    }

    /**
     * One account that logged in on this device.
     */
    public static class AccountRecord {
        public String userId;
        public String accountName;
        public String token;
        public String extAccessToken;
        public int loginType;
        public String bindUserId;
        public String nickname;
        public String avatarUrl;
        /** Mobile accounts (login type 7): the account server's session for the number. */
        public String ydAccount;
        public String ssn;
        public String ursToken;
        /** When the login must be verified again, in ms since the epoch. */
        public long expireTime;
        public boolean tokenValid;
        public boolean pinned;
        public String remark;
        public boolean hidden;
    }

    public static class AccountList {
        public ArrayList<AccountRecord> accounts = new ArrayList<AccountRecord>();
    }

    public static class EmailWebRule {
        public String pattern;
        public String url;
    }

    /**
     * The cached common config. expireTime is in ms since the epoch; 0 means never fetched.
     */
    public static class CommonSettings {
        public long expireTime;
        public ArrayList emailWebRules;
    }

    /**
     * The cached game config. isDefault marks the record made before any fetch.
     */
    public static class AccountSettings {
        public long expireTime;
        public boolean isDefault = true;
        public boolean reportEnabled;
        public String gameAlias;
        public String ursPid;
        public boolean forumEnabled;
        public boolean pointsEnabled;
        public boolean shareEnabled;
        public boolean mallEnabled;
        public boolean taskEnabled;
        public boolean gamecenterEnabled;
        public boolean depositEnabled;
        public String registerMobileUrl;
        public String registerUrsUrl;
        public String pointsRuleUrl;
        public String pointsGuestRuleUrl;
        public boolean loginUrsHot;
        public boolean loginGuestEnabled;
        public int loginGuestRemindFrom;
        public int loginGuestRemindInterval;
        public boolean loginGuestRemindIfPay;
        public String loginGuestBindTips;
        public boolean loginGuestHot;
        public boolean loginWeiboEnabled;
        public boolean loginWeiboHot;
        public boolean loginMobileEnabled;
        public boolean loginMobileHot;
        public boolean exitPopupEnabled;
        public int pointsStatus;
        public int shareStatus;
        public int mallStatus;
        public int taskStatus;
        public int gamecenterStatus;
        public int forumStatus;
        public int depositStatus;
        public String pointsReason;
        public String shareReason;
        public String mallReason;
        public String taskReason;
        public String gamecenterReason;
        public String depositReason;
        public String forumReason;
        public String forumUrl;
        public String forumTitle;
        public boolean nicknameAvatarEnabled;
        public String nicknameAvatarSettingUrl;
        public boolean epayEnabled;
        public boolean epayHot;
        public boolean mobilecardEnabled;
        public boolean mobilecardHot;
        public boolean mobilecardDepositBalance;
        public boolean unionpayEnabled;
        public boolean unionpayHot;
        public boolean alipayEnabled;
        public boolean alipayHot;
        public String alipayVerifyUrl;
        public int alipayLimitTime;
        public int alipayLimitAmount;
        public boolean ecardEnabled;
        public boolean ecardHot;
        public boolean ecardOnlyUrs;
        public String ecardReason;
        public boolean depositEpayEnabled;
        public boolean depositEpayHot;
        public boolean depositMobilecardEnabled;
        public boolean depositMobilecardHot;
        public boolean depositUnionpayEnabled;
        public boolean depositUnionpayHot;
        public boolean depositAlipayEnabled;
        public boolean depositAlipayHot;
        public String depositAlipayVerifyUrl;
        public int depositAlipayLimitTime;
        public int depositAlipayLimitAmount;
        public boolean depositEcardEnabled;
        public boolean depositEcardHot;
        public boolean depositEcardOnlyUrs;
        public String depositEcardReason;
        public boolean statsEnabled;
        public boolean statsYdAccount;
        public boolean statsWifiOnly;
        public boolean friendsEnabled;
        public int friendsBatchLimit;
        public long friendsResyncNonsdkInterval;
        public long friendsResyncAllInterval;
    }

    /**
     * Writes the default records of a game that has none yet.
     */
    public void init() {
        if (!prefs.contains("settings")) {
            saveAccountSettings(new AccountSettings());
        }
        if (!prefs.contains("common")) {
            saveCommonSettings(new CommonSettings());
        }
    }

    private <T> T read(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    private void write(String key, Object value) {
        prefs.edit().putString(key, GSON.toJson(value)).commit();
    }

    public AccountSettings getAccountSettings() {
        AccountSettings settings = read("settings", AccountSettings.class);
        return settings == null ? new AccountSettings() : settings;
    }

    public void saveAccountSettings(AccountSettings settings) {
        write("settings", settings);
    }

    public CommonSettings getCommonSettings() {
        CommonSettings settings = read("common", CommonSettings.class);
        return settings == null ? new CommonSettings() : settings;
    }

    public void saveCommonSettings(CommonSettings settings) {
        write("common", settings);
    }

    /**
     * The registered device, or null before the first registration.
     */
    public AccountInfo getAccountInfo() {
        return read("device", AccountInfo.class);
    }

    public void saveDevice(String deviceId, byte[] key, String udid, String hardwareId) {
        AccountInfo info = new AccountInfo();
        info.deviceId = deviceId;
        info.key = key;
        info.udid = udid;
        info.hardwareId = hardwareId;
        write("device", info);
    }

    public void clearDevice() {
        prefs.edit().remove("device").commit();
    }

    public AccountList getAccountList() {
        AccountList list = read("accounts", AccountList.class);
        return list == null ? new AccountList() : list;
    }

    /**
     * Stores or replaces the record of this account name (compared case-insensitively) and login
     * type. Without saveToken the token is not kept; with makeLast the record becomes the current
     * login.
     */
    public void saveAccount(String userId, String accountName, String token, String extAccessToken, int loginType,
                            String bindUserId, String nickname, String avatarUrl, boolean saveToken, boolean makeLast) {
        AccountList list = getAccountList();
        AccountRecord record = find(list, accountName, loginType);
        record.userId = userId;
        record.token = saveToken ? token : null;
        record.tokenValid = saveToken;
        record.extAccessToken = extAccessToken;
        record.bindUserId = bindUserId;
        record.nickname = nickname;
        record.avatarUrl = avatarUrl;
        put(list, record, makeLast);
    }

    /**
     * Stores the login of a mobile account, with the account server's session (ydAccount, ssn,
     * ursToken) and when it must be verified again.
     */
    public void saveLogin(String userId, String token, String extAccessToken, String mobile, String ydAccount, String ssn,
                          String ursToken, boolean pinned, String remark, boolean hidden, long expireTime,
                          boolean saveToken, boolean makeLast, boolean tokenValid) {
        AccountList list = getAccountList();
        AccountRecord record = find(list, mobile, 7);
        record.userId = userId;
        record.token = saveToken ? token : null;
        record.extAccessToken = extAccessToken;
        record.ydAccount = ydAccount;
        record.ssn = ssn;
        record.ursToken = ursToken;
        record.pinned = pinned;
        record.remark = remark;
        record.hidden = hidden;
        record.expireTime = expireTime;
        record.tokenValid = tokenValid;
        put(list, record, makeLast);
    }

    /**
     * Keeps the account server's session of a mobile number before its login completes.
     */
    public void save(String mobile, String ydAccount, String ssn, String ursToken) {
        AccountList list = getAccountList();
        AccountRecord record = find(list, mobile, 7);
        record.ydAccount = ydAccount;
        record.ssn = ssn;
        record.ursToken = ursToken;
        put(list, record, false);
    }

    private static AccountRecord find(AccountList list, String accountName, int loginType) {
        for (AccountRecord r : list.accounts) {
            if (r.loginType == loginType && r.accountName != null && r.accountName.equalsIgnoreCase(accountName)) {
                return r;
            }
        }
        AccountRecord record = new AccountRecord();
        record.accountName = accountName;
        record.loginType = loginType;
        return record;
    }

    private void put(AccountList list, AccountRecord record, boolean makeLast) {
        if (makeLast || !list.accounts.contains(record)) {
            list.accounts.remove(record);
            list.accounts.add(record);
        }
        write("accounts", list);
    }

    /**
     * The account of this name and login type, or null.
     */
    public AccountRecord getAccount(String accountName, int loginType) {
        for (AccountRecord r : getAccountList().accounts) {
            if (r.loginType == loginType && r.accountName != null && r.accountName.equalsIgnoreCase(accountName)) {
                return r;
            }
        }
        return null;
    }

    /**
     * The mobile account of this account-server ssn, or null.
     */
    public AccountRecord findAccount(String ssn) {
        for (AccountRecord r : getAccountList().accounts) {
            if (ssn.equals(r.ssn)) {
                return r;
            }
        }
        return null;
    }

    public void removeAccount(String accountName) {
        AccountList list = getAccountList();
        for (AccountRecord r : new ArrayList<AccountRecord>(list.accounts)) {
            if (accountName.equalsIgnoreCase(r.accountName)) {
                list.accounts.remove(r);
            }
        }
        write("accounts", list);
    }

    public void clearAccounts() {
        prefs.edit().remove("accounts").commit();
    }

    /**
     * The account that logged in last, or null. Its token is null once its session ended.
     */
    public AccountRecord getLastAccount() {
        ArrayList<AccountRecord> accounts = getAccountList().accounts;
        return accounts.isEmpty() ? null : accounts.get(accounts.size() - 1);
    }

    /**
     * Ends the current login: the accounts stay listed, and the last one loses its token.
     */
    public void clearAccount() {
        AccountList list = getAccountList();
        if (!list.accounts.isEmpty()) {
            list.accounts.get(list.accounts.size() - 1).token = null;
            write("accounts", list);
        }
    }

    /**
     * Gives every record of this user the token.
     */
    public void updateToken(String userId, String token) {
        AccountList list = getAccountList();
        for (AccountRecord r : list.accounts) {
            if (userId.equals(r.userId)) {
                r.token = token;
            }
        }
        write("accounts", list);
    }

    /**
     * The accounts of one login type, oldest first.
     */
    public ArrayList<AccountRecord> loadAccounts(int loginType) {
        ArrayList<AccountRecord> accounts = new ArrayList<AccountRecord>();
        for (AccountRecord r : getAccountList().accounts) {
            if (r.loginType == loginType) {
                accounts.add(r);
            }
        }
        return accounts;
    }

    public ArrayList<AccountRecord> getAccountsByUser(String userId) {
        ArrayList<AccountRecord> accounts = new ArrayList<AccountRecord>();
        for (AccountRecord r : getAccountList().accounts) {
            if (userId.equals(r.userId)) {
                accounts.add(r);
            }
        }
        return accounts;
    }

    public void updateAccountToken(String accountName, int loginType, String token) {
        AccountList list = getAccountList();
        AccountRecord record = find(list, accountName, loginType);
        record.token = token;
        put(list, record, false);
    }

    /**
     * The mobile account of this ssn must log in again before its token is used.
     */
    public void markInvalid(String ssn) {
        AccountList list = getAccountList();
        for (AccountRecord r : list.accounts) {
            if (ssn.equals(r.ssn)) {
                r.tokenValid = false;
            }
        }
        write("accounts", list);
    }
}
