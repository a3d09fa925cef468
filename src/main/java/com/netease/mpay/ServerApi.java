/*
 * Wraps one game's account and payment HTTP endpoints under PayConfig.baseUrl, plus a set of
 * absolute passport endpoints for mobile accounts, turning each call into a request through
 * HttpUtil and each answer into a small result object or a ServerException. Most methods build
 * their own form pairs, send the shared headers from buildHeaders, treat status 200 or 201 as
 * success and parse a JSON object body; exchangeTicket and getEcardBalance accept only 200. On
 * other statuses parseError reads the server's code and reason, and the method maps that code to a
 * ServerException subtype or a numeric code. Device-keyed calls seal their JSON or query-string
 * parameters with CryptoHelper and the caller's key, and the passport calls also feed failures to
 * a RequestReporter. State shared by all calls is set once in the constructor: the game id,
 * resources, settings, error texts and the app name and version used in the User-agent.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.mpay.launcher.ScanPayInfo;
import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.CryptoHelper;
import com.netease.mpay.widget.HttpUtil;
import com.netease.mpay.widget.HttpUtils;
import com.netease.mpay.widget.ResourceIds;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import lombok.SneakyThrows;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Bound to one game id at construction, which most baseUrl paths insert after /games/;
 * createTicket instead sends its own gameId argument as game_id, and fetchCommonConfig's path has
 * no game segment at all. The non-static nested result types (VerifyStatus, ExitPopupAd,
 * GameConfig, SmsCodeResult and others) need an enclosing ServerApi, so only instance code like
 * the parsing methods here can create them.
 */
public class ServerApi {

    /**
     * Unchecked base of every failure raised in this class, so callers are never forced by the
     * compiler to catch it. The reason is stored only in the private message field and is never
     * handed to the RuntimeException constructor, so getMessage() returns null and the text has to
     * be read through getReason.
     */
    public static class ServerException extends RuntimeException {

        private String message;
        /**
         * Zero unless the throwing site picks a value. Values used in this class: 1 createTicket
         * transport failure; 2 server 1311 or passport result 427; 3 payByMobileCard's 1700 and
         * the transport failures of payByMobileCard, getVerifyStatus and loginByMobile; 4 server
         * 1306, passport 411 and ticket-exchange HTTP 400 or 420; 5 and 6 server 1312 and 1314; 7
         * passport 602; 8 passport 608 or 609 and server 1340; 9 passport 423; 10 server 1341; 11
         * server 1342.
         */
        public int code;

        /**
         * The one-argument form leaves code at 0, which is what most failures in this class carry,
         * so a 0 only says no special case applied.
         */
        public ServerException(String message) {
            this.message = message;
            this.code = 0;
        }

        public ServerException(String message, int code) {
            this.message = message;
            this.code = code;
        }

        /**
         * Helpers exist for codes 1 to 6 and 9 only; codes 7, 8, 10 and 11, which this class also
         * sets, have no helper and must be compared through the public code field.
         */
        public boolean isCode1() {
            return this.code == 1;
        }

        public boolean isCode2() {
            return this.code == 2;
        }

        public boolean isCode5() {
            return this.code == 5;
        }

        public boolean isCode6() {
            return this.code == 6;
        }

        public boolean isCode3() {
            return this.code == 3;
        }

        public boolean isCode4() {
            return this.code == 4;
        }

        public boolean isCode9() {
            return this.code == 9;
        }

        /**
         * Either a localised string resource chosen by the throwing method or the reason field of
         * the server's error body as read by parseError; when that body could not be read it is
         * the data-parsing text.
         */
        public String getReason() {
            return message;
        }
        
    }

    /**
     * The kinds of server failure that the login, bind, email and payment tasks tell apart: each
     * is a ServerException with its reason. The server's 1311 (the device's sign-in has expired,
     * code 2) comes as AccountLockedException and its 1306 (the token is no longer valid, code 4)
     * as TokenInvalidException.
     */
    public static class AccountException extends ServerException {
        public AccountException(String message) {
            super(message);
        }
    }

    public static class AccountNotFoundException extends ServerException {
        public AccountNotFoundException(String message) {
            super(message);
        }
    }

    public static class AccountLockedException extends ServerException {
        public AccountLockedException(String message) {
            super(message);
        }

        /**
         * Every AccountLockedException thrown in this class uses this form with code 2, raised for
         * server code 1311 by the device-bound logins and by createTicket.
         */
        public AccountLockedException(String message, int code) {
            super(message, code);
        }
    }

    public static class AccountLockedException2 extends ServerException {
        public AccountLockedException2(String message) {
            super(message);
        }
    }

    public static class AccountLockedException3 extends ServerException {
        public AccountLockedException3(String message) {
            super(message);
        }
    }

    public static class AccountLockedException4 extends ServerException {
        public AccountLockedException4(String message) {
            super(message);
        }
    }

    public static class AccountDisabledException extends ServerException {
        public AccountDisabledException(String message) {
            super(message);
        }
    }

    public static class AccountFrozenException extends ServerException {
        public AccountFrozenException(String message) {
            super(message);
        }
    }

    public static class AccountStateException extends ServerException {
        public AccountStateException(String message) {
            super(message);
        }
    }

    public static class StaleAccountException extends ServerException {
        public StaleAccountException(String message) {
            super(message);
        }
    }

    public static class InvalidCredentialsException extends ServerException {
        public InvalidCredentialsException(String message) {
            super(message);
        }
    }

    public static class PhoneNotBoundException extends ServerException {
        public PhoneNotBoundException(String message) {
            super(message);
        }
    }

    public static class ParamException extends ServerException {
        public ParamException(String message) {
            super(message);
        }
    }

    public static class NetworkException extends ServerException {
        public NetworkException(String message) {
            super(message);
        }
    }

    public static class TokenInvalidException extends ServerException {
        public TokenInvalidException(String message) {
            super(message);
        }

        /**
         * Every TokenInvalidException here uses this form with code 4: for server 1306 in many
         * calls, including all that go through requestJson, and for HTTP 400 or 420 in
         * exchangeTicket.
         */
        public TokenInvalidException(String message, int code) {
            super(message, code);
        }
    }

    public static class LoginExpiredException extends ServerException {
        public LoginExpiredException(String message) {
            super(message);
        }
    }

    public static class LoginRevokedException extends ServerException {
        public LoginRevokedException(String message) {
            super(message);
        }
    }

    /**
     * Sends one request's outcome to AnalyticsTracker, and only when the channel config enables stats.
     * It uses the enclosing instance's context and config, so it is an inner class.
     */
    private class RequestReporter {

        /**
         * The endpoint the event describes; each passport method passes the same absolute URL it
         * requests.
         */
        private String url;
        /**
         * Seeded by the constructor with the app token under id; addParams then adds the
         * non-sensitive request pairs, and since this is a plain map a request pair also named id
         * would replace that token.
         */
        private HashMap params;
        /**
         * The account label the caller chooses: an email, a mobile number or the save-password
         * ticket, depending on the method.
         */
        private String account;
        /**
         * Every caller in this class passes 0.
         */
        private int type;
        /**
         * Stays empty unless setStatusCode runs, which happens only on non-2xx answers;
         * checkErrorCode fills extra with the passport result code instead, so each report carries
         * one of the two and the other stays empty.
         */
        private String statusCode;
        private String extra;
        private HashSet sensitiveKeys;

        /**
         * Arguments are the event URL, the account label and the app token in that order; the
         * token is stored inside params under id rather than in a field of its own.
         */
        public RequestReporter(String url, String account, String appToken, int type) {
            initSensitiveKeys();

            this.params = new HashMap();
            this.params.put("id", appToken);
            this.url = url;
            this.account = account;
            this.type = type;
            this.statusCode = "";
            this.extra = "";
        }

        /**
         * Names are matched exactly and case-sensitively, so only pairs named token, pass or
         * password are left out; pairs such as mobile, email, force or passwordLevel go into the
         * report as sent.
         */
        private void initSensitiveKeys() {
            sensitiveKeys = new HashSet();
            sensitiveKeys.add("token");
            sensitiveKeys.add("pass");
            sensitiveKeys.add("password");
        }

        /**
         * Used only on the non-2xx branch of the passport methods, always immediately followed by
         * report.
         */
        public RequestReporter setStatusCode(int code) {
            this.statusCode = String.valueOf(code);
            return this;
        }
        
        /**
         * Used by checkErrorCode to record the passport result code of a 2xx answer that is
         * neither 201 nor one of 601 to 609.
         */
        public RequestReporter setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        // Copies every parameter except the sensitive ones into the report
        public RequestReporter addParams(ArrayList params) {
            // The raw list is cast element by element, so anything that isn't a NameValuePair
            // throws ClassCastException here. Every caller builds the reporter from the plaintext
            // list before it is replaced by the sealed one, so the report sees the real field
            // names rather than the single params blob.
            for (NameValuePair pair : (ArrayList<NameValuePair>)params) {
                if (!sensitiveKeys.contains(pair.getName())) {
                    this.params.put(pair.getName(), pair.getValue());
                }
            }
            return this;
        }

        /**
         * Fires at most once per failing call in this class, since every reporting path throws a
         * ServerException right after it.
         */
        public void report() {
            // Reads analyticsEnabled from the settings the ServerApi constructor loaded; when it
            // is false everything collected is simply dropped and nothing is sent.
            if (config.analyticsEnabled) {
                // The tracker is fetched on each report with this instance's context and the
                // global PayConfig.token.
                AnalyticsTracker.getInstance(context, PayConfig.token)
                    .sendCustomEvent(context, url, account, type, params, statusCode, extra);
            }
        }
    }

    /**
     * Result of parseError. Code -1 marks a body that was not a JSON object or lacked a numeric
     * code or a reason; reason then holds the localised data-parsing text, not anything the server
     * wrote.
     */
    private class ApiResponseError {
        public int code;
        public String reason;

        public ApiResponseError(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }
    }

    /**
     * Built from a verify_status object by getVerifyStatus and loginByMobile. The need_* values
     * stay raw ints and any nonzero value counts as required, so need_sms 2 makes needsSms true
     * just as 1 does.
     */
    public class VerifyStatus {
        public int needPassword;
        public int needEmail;
        public int needSms;
        /**
         * Copied unchanged from next_verify; no unit is applied in this class.
         */
        public long nextVerify;

        public boolean needsSms() {
            return needSms != 0;
        }

        public boolean needsPassword() {
            return needPassword != 0;
        }

        public boolean needsEmail() {
            return needEmail != 0;
        }
    }

    /**
     * Filled by registerDevice: the server's device id, a second id of the kind loginByMobile
     * sends as urs_device_id, and the key decoded from hex into raw bytes, the form the sealing
     * calls take as deviceKey or key.
     */
    public static final class DeviceInfo {
        public byte[] key;
        public String deviceId;
        public String ursDeviceId;
    }

    /**
     * Filled by getVipInfo; the fields are package-private, so only code in this package reads
     * them. rangeStart and rangeEnd are the first two entries of vip_info.range, e.g. [100, 500]
     * gives 100 and 500, and credit is empty when the server omits it.
     */
    public static final class VipInfo {
        int vipGrade;
        int vipScore;
        int rangeStart;
        int rangeEnd;
        String credit;
        String icon;
        String nickname;
        String avatar;
    }

    /**
     * Base for device-bound login answers. verifyStatus is set only by loginByMobile; the
     * UserLoginResult objects built by the other logins leave it null, and the has*Verify methods
     * then answer false instead of throwing.
     */
    public static class AccountInfo {
        public String userId;
        public String token;
        public int loginType;
        public String bindUserId;
        public String displayName;
        public VerifyStatus verifyStatus;
        public String extra;
        public String nickname;
        public String avatar;

        /**
         * Null-safe: a result without verifyStatus reports that no SMS check is needed.
         */
        public boolean hasSmsVerify() {
            return (verifyStatus == null) ? false : verifyStatus.needsSms();
        }

        public boolean hasPasswordVerify() {
            return (verifyStatus == null) ? false : verifyStatus.needsPassword();
        }

        public boolean hasEmailVerify() {
            return (verifyStatus == null) ? false : verifyStatus.needsEmail();
        }
    }

    /**
     * Answer of getUserStatus. tokenInvalid is set only when the server answered 1306, and then
     * every other field keeps its default; on success hasToken says whether the returned token is
     * non-empty.
     */
    public static final class UserStatus {
        public boolean tokenInvalid = false;
        public boolean hasToken = false;
        public String token;
        public String avatar;
        public String nickname;
        /**
         * Stays -1 when the server sends no need_bind, so -1 means unknown rather than no.
         */
        public int needBind = -1;
    }

    /**
     * An account login's answer: the account (bindUserId stays null unless the server sends one)
     * and the server's remark.
     */
    /** A WeChat login renewed with its refresh token: the account and how long its token lasts (seconds). */
    public static final class LoginInfo {
        public String loginUserId;
        public String loginToken;
        public String loginAccount;
        /**
         * Null when the user object has no extra entry.
         */
        public String extra;
        public int loginType;
        /**
         * Taken from the answer's top-level expires_in, not from the user object.
         */
        public long expireTime;
    }

    public static final class UserLoginResult extends AccountInfo {
        public String remark;
    }

    /**
     * Answer of loginByThirdparty, where display_username is required.
     */
    public static final class LoginResult {
        public String displayName;
        public String userId;
        public String token;
        public int loginType;
    }

    /**
     * Answer of loginAsGuest. udid is read from the answer rather than copied from the argument,
     * and needBind is -1 when the server omits need_bind.
     */
    public static final class GuestLoginResult {
        public String displayName;
        public String userId;
        public String token;
        public String udid;
        public int loginType;
        public int needBind;
    }

    /**
     * Filled by getUserProfile; both fields are empty strings rather than null when the server
     * omits them.
     */
    public static final class UserProfile {
        String nickname;
        String avatar;
    }

    /**
     * One entry of the list getExitPopupAds returns; expireTime is the raw expire_time long and
     * all four fields are required for the entry to be read.
     */
    public class ExitPopupAd {
        public String gameUrl;
        public String picUrl;
        public String product;
        public long expireTime;
    }

    /**
     * Answer of getOrderInfo. Prices and balance stay strings exactly as the server sent them;
     * balance and productId are empty when absent.
     */
    public static class OrderInfo {
        public String price;
        public String discountPrice;
        public String discountReason;
        public String balance;
        public String productId;
        public ArrayList<PayChannel> payChannels;
    }

    /** The account's user-centre messages, and how long (seconds) the list holds. */
    public static class MessageList {
        /**
         * Holds LocalStore.AccountEntry objects whose fields carry the message data, laid out as
         * the getMessages comment describes.
         */
        public ArrayList messages = new ArrayList();
        /**
         * The raw expire value of the answer, required by getMessages.
         */
        public long expireTime;
    }

    /**
     * Answer of loginByPassword and loginBySms, decoded from the sealed msg field; ssn always ends
     * with the fixed mail-domain suffix, appended when the server's value lacks it.
     */
    public static final class YdLoginResult {
        public String ydAccount;
        public String ssn;
        public String token;
    }

    /**
     * Answer of queryYdAccountState for result 201; email is null when the server's address is
     * blank after trimming, and ssn is suffixed the same way as in YdLoginResult.
     */
    public class YdAccountState {
        public String ydAccount;
        public String ssn;
        public boolean passSet;
        public String email;
        public boolean active;
    }

    /**
     * Parcelable so that channel lists can be passed between Android components; the Parcel
     * constructor and writeToParcel must keep the same field order and types or every later field
     * is read shifted.
     */
    public static class PayChannel implements Parcelable {
        public static final Parcelable.Creator CREATOR = new PayChannelCreator();

        public String payType;
        public boolean enabled;
        public String reason;
        public String price;
        public String discountPrice;
        public String discountReason;
        public boolean hot;
        public int status;
        public int balance;
        public String selectAmounts;
        public String desc;

        public PayChannel() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; booleans come back from
         * ints, and only 1 counts as true.
         */
        public PayChannel(Parcel p) {
            payType = p.readString();
            enabled = p.readInt() == 1;
            reason = p.readString();
            price = p.readString();
            discountPrice = p.readString();
            discountReason = p.readString();
            hot = p.readInt() == 1;
            status = p.readInt();
            balance = p.readInt();
            selectAmounts = p.readString();
            desc = p.readString();
        }

        /**
         * 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Booleans go out as 1 or 0. Adding a field here needs a matching read at the same
         * position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(payType);
            dest.writeInt(enabled ? 1 : 0);
            dest.writeString(reason);
            dest.writeString(price);
            dest.writeString(discountPrice);
            dest.writeString(discountReason);
            dest.writeInt(hot ? 1 : 0);
            dest.writeInt(status);
            dest.writeInt(balance);
            dest.writeString(selectAmounts);
            dest.writeString(desc);
        }
    }

    /**
     * Answer of sendSmsCode. sent is false only for passport result 411, and then code and number
     * come from the answer; both stay null when sent is true.
     */
    public class SmsCodeResult {
        public boolean sent;
        public String code;
        public String number;
    }

    /**
     * Answer of ecardDeposit; fields are package-private, and success is true only for an
     * info.status of exactly OK, case included.
     */
    public class DepositResult {
        int remain;
        int points;
        String pointsType;
        boolean success = false;
    }

    /**
     * Answer of fetchGameConfig. Each *Status is 1 when its module is enabled, otherwise the
     * server's status value; each *Reason is empty when absent. The update flags and versions
     * default to false and 0 when the server leaves them out.
     */
    public class GameConfig {
        public long expireTime;
        public String gameAlias;
        public String ursPid;
        public boolean forumEnabled;
        public int forumStatus;
        public String forumReason;
        public String forumUrl;
        public String forumTitle;
        public boolean pointsEnabled;
        public int pointsStatus;
        public String pointsReason;
        public String pointsRuleUrl;
        public String pointsGuestRuleUrl;
        public boolean shareEnabled;
        public int shareStatus;
        public String shareReason;
        public boolean mallEnabled;
        public int mallStatus;
        public String mallReason;
        public boolean taskEnabled;
        public int taskStatus;
        public String taskReason;
        public boolean gameCenterEnabled;
        public int gameCenterStatus;
        public String gameCenterReason;
        public boolean paymentEnabled;
        public int paymentStatus;
        public String paymentReason;
        public boolean depositEnabled;
        public int depositStatus;
        public String depositReason;
        public boolean nicknameAvatarEnabled;
        public String nicknameAvatarSettingUrl;
        public boolean guestLoginEnabled;
        public int guestRemindFrom;
        public int guestRemindInterval;
        public boolean guestRemindIfPay;
        public boolean weiboLoginEnabled;
        public boolean mobileLoginEnabled;
        public boolean exitPopupEnabled;
        public String mobileRegisterUrl;
        public String ursRegisterUrl;
        public boolean payEpayEnabled;
        public boolean payEpayHot;
        public boolean payMobileCardEnabled;
        public boolean payMobileCardHot;
        public boolean payMobileCardDepositBalance;
        public boolean payUnionpayEnabled;
        public boolean payUnionpayHot;
        public boolean payAlipayEnabled;
        public boolean payAlipayHot;
        public String payAlipayVerifyUrl;
        public int payAlipayLimitTime;
        public int payAlipayLimitAmount;
        public boolean payEcardEnabled;
        public boolean payEcardHot;
        public boolean payEcardOnlyUrs;
        public String payEcardReason;
        public boolean depositEpayEnabled;
        public boolean depositEpayHot;
        public boolean depositMobileCardEnabled;
        public boolean depositMobileCardHot;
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
        public boolean darenUpdateEnabled;
        public long darenVersion;
        public int darenExpireTime;
        public boolean shareUpdateEnabled;
        public long shareVersion;
        public boolean mallUpdateEnabled;
        public long mallVersion;
        public boolean taskUpdateEnabled;
        public long taskVersion;
        public boolean gameCenterUpdateEnabled;
        public long gameCenterVersion;
        public boolean forumUpdateEnabled;
        public long forumVersion;
        public boolean depositUpdateEnabled;
        public long depositVersion;
        /**
         * Defaults differ between the three stats flags: statsEnabled and statsYdAccount become
         * false and statsWifiOnly becomes true when the server omits them.
         */
        public boolean statsEnabled;
        public boolean statsYdAccount;
        public boolean statsWifiOnly;
    }

    /**
     * Answer of fetchCommonConfig; emailWebUrls holds LocalStore.BatchItem objects whose key is
     * the entry's pattern and whose value is its url.
     */
    public class CommonConfig {
        public long timeout;
        ArrayList emailWebUrls;
    }

    /**
     * Sent as cv with most baseUrl requests and placed in the User-agent; the passport calls that
     * build a RequestReporter, and fetchCommonConfig, send no cv.
     */
    private static final String ACCOUNT_VERSION = "a1.13.4";
    /**
     * First product token of the User-agent and, joined with ACCOUNT_VERSION, the whole fallback
     * User-agent.
     */
    private static final String PLATFORM_NAME = "MobileGamePlatform";

    /**
     * Settings for this game loaded once in the constructor; within this class only
     * RequestReporter reads it, for analyticsEnabled.
     */
    private LocalStore.Settings2 config;
    private Context context;
    /**
     * Inserted after /games/ in most URLs and fixed for the life of the instance.
     */
    private String gameId;
    private Resources resources;
    /**
     * Integer keys from HttpRequestException codes to localised text, filled once by
     * initErrorMessages and read by getErrorMessage.
     */
    private HashMap errorMessages;
    /**
     * Text for any transport error code that has no entry of its own.
     */
    private String defaultErrorMessage;
    /**
     * Last segment of the package name, e.g. com.example.game gives game; empty when the package
     * lookup failed.
     */
    private String appName;
    /**
     * String form of the package versionCode, sent as gv by fetchGameConfig and used in the
     * User-agent; empty when the lookup failed.
     */
    private String appVersionCode;

    /**
     * Reads settings, error texts and the package name and version once. Anything thrown while
     * reading the package info leaves appName and appVersionCode empty instead of failing
     * construction.
     */
    public ServerApi(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
        this.resources = this.context.getResources();

        // Loaded once here; later requests never reload it.
        config = new LocalStore(context, gameId).getSettings();

        initErrorMessages(context);

        try {
            PackageManager packageMgr = context.getPackageManager();
            PackageInfo packageInfo = packageMgr.getPackageInfo(context.getPackageName(), 0);

            // lastIndexOf returns -1 for a name with no dot, so the +1 makes substring start at 0
            // and the whole name is kept.
            this.appName = packageInfo.packageName.substring(packageInfo.packageName.lastIndexOf(".") + 1);
            this.appVersionCode = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            this.appName = "";
            this.appVersionCode = "";
        }
    }

    /**
     * Turns a non-2xx body into a code and reason. {"code":"1306","reason":"r"} gives 1306 and r;
     * a JSON number 1306 works too because getString turns it into text. An HTML page, a top-level
     * array, a missing field or a code such as 13.5, which Integer.valueOf rejects, all give -1
     * with the data-parsing text.
     */
    private ApiResponseError parseError(String body) {
        JSONObject item;

        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);

        try {
            // A top-level array or string parses but fails the cast, which is why
            // ClassCastException is caught next to JSONException.
            item = (JSONObject) new JSONTokener(new String(body)).nextValue();
        } catch (ClassCastException e) {
            return new ApiResponseError(-1, dataParseError);
        } catch (JSONException e) {
            return new ApiResponseError(-1, dataParseError);
        }

        try {
            int code = Integer.valueOf(item.getString("code"));
            String reason = item.getString("reason");
            return new ApiResponseError(code, reason);
        } catch (JSONException e) {
        } catch (NumberFormatException e) {
        }

        return new ApiResponseError(-1, dataParseError);
    }

    /**
     * Unmapped codes, such as 9, fall back to the default text. Only keys 3 and 4 are swapped for
     * the cmwap-specific text, and only while the active network is cmwap.
     */
    private String getErrorMessage(int key) {
        String msg = (String)errorMessages.get(key);
        if (msg == null) {
            msg = defaultErrorMessage;
        } else if ((key == 3 || key == 4) && isCmwapNetwork()) {
            msg = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_cmwap_bad_network);
        }
        return msg;
    }

    /**
     * Maps the codes carried by HttpUtils.HttpRequestException to localised text. Keys 1 to 8 are filled
     * here, and getErrorMessage adds the default for all others.
     */
    @SuppressLint("UseSparseArrays")
    private void initErrorMessages(Context context) {
        // Raw map with autoboxed Integer keys; getErrorMessage boxes its int the same way, so the
        // keys must stay Integer for lookups to match.
        this.errorMessages = new HashMap();
        this.errorMessages.put(4, resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_client_protocol));
        this.errorMessages.put(5, resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_request_method));
        this.errorMessages.put(2, resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server_status));
        this.errorMessages.put(3, resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server_read));
        this.errorMessages.put(1, resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_param_encoding));
        this.errorMessages.put(6, resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_no_perr_certificate));
        this.errorMessages.put(8,
                resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_no_perr_certificate_date_error));
        this.errorMessages.put(7, resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_invalid_url_address));
        this.defaultErrorMessage = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_fetchurl_others);
    }

    /**
     * Shared by the passport methods for 2xx answers whose result isn't 201. Codes 601 and 603 to
     * 607 throw with their own text and code 0, 602 with code 7, and 608 or 609 with one shared
     * text and code 8; none of these is reported. Any other result, including the 401 or 500 the
     * caller maps next, is reported with the code as extra and the method returns so the caller
     * picks the message.
     */
    private void checkErrorCode(String resultCode, RequestReporter reporter) throws ServerException {
        if (resultCode.equals("601")) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_common_err_601));
        } else if (resultCode.equals("602")) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_common_err_602), 7);
        } else if (resultCode.equals("603")) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_common_err_603));
        } else if (resultCode.equals("604")) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_common_err_604));
        } else if (resultCode.equals("605")) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_common_err_605));
        } else if (resultCode.equals("606")) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_common_err_606));
        } else if (resultCode.equals("607")) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_common_err_607));
        } else if (resultCode.equals("609") || resultCode.equals("608")) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_common_err_608), 8);
        } else {
            // The caller always throws after this returns, so reporting here is the last side
            // effect before the failure.
            reporter.setExtra(resultCode).report();
        }
    }

    /**
     * Turns a pay_methods key from getOrderInfo into a payType: mobilecard becomes mcard, unionpay
     * becomes uppay, and ecard, alipay and epay keep their names. Any other key yields null, and
     * getOrderInfo still adds that channel with a null payType.
     */
    private String mapPayType(String key) {
        if ("ecard".equals(key)) {
            return "ecard";
        } else if ("alipay".equals(key)) {
            return "alipay";
        } else if ("mobilecard".equals(key)) {
            return "mcard";
        } else if ("unionpay".equals(key)) {
            return "uppay";
        } else if ("epay".equals(key)) {
            return "epay";
        }
        return null;
    }

    /**
     * Builds the Accept-Language value from the default locale, lower-cased and joined with a
     * hyphen: en_US gives en-us. A null locale, or a language or country that is empty after
     * trimming, such as a language-only fr locale, falls back to zh-cn.
     */
    @SuppressLint("DefaultLocale")
    private String getLocaleTag() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return "zh-cn";
        }

        String lang = locale.getLanguage();
        String country = locale.getCountry();
        if (lang == null || country == null) {
            return "zh-cn";
        }

        // Lower-casing happens after trimming, so a padded or upper-case part still compares
        // against the empty string correctly.
        lang = lang.trim().toLowerCase();
        country = country.trim().toLowerCase();
        if (lang.equals("") || country.equals("")) {
            return "zh-cn";
        }
        return lang + '-' + country;
    }

    /**
     * Headers used by almost every request: a form content type, the locale tag and a User-agent.
     * getEcardBalance builds its own map instead and sends only the content type.
     */
    private HashMap buildHeaders() {
        HashMap headers = new HashMap();
        headers.put("Content-type", "application/x-www-form-urlencoded");
        headers.put("Accept-Language", getLocaleTag());

        try {
            String model = Build.MODEL;
            String version = String.valueOf(Build.VERSION.SDK_INT);

            String gameVersionName = appName + '/' + appVersionCode;

            // Example: appName game, appVersionCode 12, model X1 and SDK 33 give game/12, then
            // PLATFORM_NAME/a1.13.4, then (X1;33), separated by spaces. A model longer than 50
            // characters is cut to its first 50.
            String agent = gameVersionName + ' '
                    + PLATFORM_NAME + '/' + ACCOUNT_VERSION + ' '
                    + '('
                    + ((model.length() > 50) ? model.substring(0, 50) : model)
                    + ';'
                    + version
                    + ')';
            headers.put("User-agent", agent);
        } catch (Exception e) {
            // Any exception while building the full agent, for example a null model making
            // length() throw, falls back to the short PLATFORM_NAME/ACCOUNT_VERSION form; the
            // other two headers are already set.
            headers.put("User-agent", PLATFORM_NAME + '/' + ACCOUNT_VERSION);
        }

        return headers;
    }

    /**
     * True only for an available active network whose type name is mobile in any case and whose
     * extra info is exactly cmwap; used only by getErrorMessage to swap the texts for codes 3 and
     * 4.
     */
    private boolean isCmwapNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return info.getTypeName().equalsIgnoreCase("mobile") && "cmwap".equals(info.getExtraInfo());
        }

        return false;
    }

    @SneakyThrows
    public UserLoginResult loginByUsername(String udid, byte[] deviceKey, String username, String password,
            String appToken, int accountType) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + udid + "/users";
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("password", password);
            json.put("unique_id", appToken);
            // password_level is sent only for a non-negative accountType, so -1 leaves it out;
            // loginWithBind always sends it.
            if (accountType >= 0) {
                json.put("password_level", accountType);
            }
        } catch (JSONException e) {
            throw new ServerException(dataParseError);
        }
        String params = json.toString();
        // The JSON text is sealed by CryptoHelper.encrypt with the device key and hex-encoded; the
        // server receives that hex string as params next to the plain cv.
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(deviceKey, params.getBytes()));
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("params", params));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        try {
            // HttpUtil.request takes the method code, URL, headers, form pairs and two further
            // values; every call in this class passes 30000 for both of those last two.
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            // Both 200 and 201 count as success; any other status goes to the error branch below.
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                String resultString = new String(resp.body);
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(resultString).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    UserLoginResult result = new UserLoginResult();
                    // id, token and login_type are required: a missing one raises JSONException
                    // and is reported with the generic server-error text, distinct from the
                    // data-parsing text used when the body isn't a JSON object.
                    JSONObject user = itemHash.getJSONObject("user");
                    result.userId = user.getString("id");
                    result.token = user.getString("token");
                    result.loginType = user.getInt("login_type");
                    try {
                        // bind_user_id is optional here and becomes null when absent.
                        result.bindUserId = user.getString("bind_user_id");
                    } catch (JSONException e) {
                        result.bindUserId = null;
                    }
                    return result;
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);
                // 1311 becomes AccountLockedException with code 2; every other server code,
                // including -1 from an unreadable body, becomes a plain ServerException with the
                // parsed reason.
                if (error.code == 1311) {
                    throw new AccountLockedException(error.reason, 2);
                } else {
                    throw new ServerException(error.reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            // Transport failures carry a code that getErrorMessage turns into localised text; the
            // exception itself keeps code 0.
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Same request as loginByUsername with bind_user_id and bind_token added to the sealed JSON,
     * so the server receives the account to bind along with the credentials.
     */
    @SneakyThrows
    public UserLoginResult loginWithBind(String udid, byte[] deviceKey, String username, String password,
            String appToken, int accountType, String bindUserId, String bindToken) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + udid + "/users";
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("password", password);
            json.put("unique_id", appToken);
            // password_level is sent unconditionally here, even for a negative accountType.
            json.put("password_level", accountType);
            json.put("bind_user_id", bindUserId);
            json.put("bind_token", bindToken);
        } catch (JSONException e) {
            throw new ServerException(dataParseError);
        }
        String params = json.toString();
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(deviceKey, params.getBytes()));
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("params", params));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                String resultString = new String(resp.body);
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(resultString).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    UserLoginResult result = new UserLoginResult();
                    JSONObject user = itemHash.getJSONObject("user");
                    result.userId = user.getString("id");
                    result.token = user.getString("token");
                    result.loginType = user.getInt("login_type");
                    // Unlike loginByUsername, bind_user_id is required in the answer; one without
                    // it fails with the server-error text.
                    result.bindUserId = user.getString("bind_user_id");
                    return result;
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);
                if (error.code == 1311) {
                    throw new AccountLockedException(error.reason, 2);
                } else if (error.code == 1306) {
                    throw new TokenInvalidException(error.reason, 4);
                } else {
                    throw new ServerException(error.reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Sends the user id and access token as ext_user_id and ext_access_token through the shared
     * OAuth path.
     */
    public UserLoginResult loginByWeibo(String udid, String userId, String accessToken) {
        return loginByOauth("weibo", udid, externalUser(userId, accessToken));
    }

    /** A QQ login: QQ's open id is the external user id. */
    public UserLoginResult loginByQq(String udid, String accessToken, String openId) {
        return loginByOauth("qq", udid, externalUser(openId, accessToken));
    }

    /** A WeChat login with the code that the WeChat app answered (the server redeems it). */
    public UserLoginResult loginByWeixin(String udid, String code) {
        // Only the code is sent; no external user id is involved for this channel.
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("code", code));
        return loginByOauth("weixin", udid, paramsList);
    }

    /**
     * Builds a fresh list on every call; loginByOauth appends cv to it, so the list must not be
     * shared between calls.
     */
    private static ArrayList externalUser(String userId, String accessToken) {
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("ext_user_id", userId));
        paramsList.add(new BasicNameValuePair("ext_access_token", accessToken));
        return paramsList;
    }

    /**
     * Shared path of the three OAuth logins: the channel name ends the URL path and the caller's
     * pairs go out as plain form fields, not sealed with a device key. Only 1311 gets special
     * handling on failure.
     */
    @SneakyThrows
    private UserLoginResult loginByOauth(String channel, String udid, ArrayList paramsList) {
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        String url = PayConfig.baseUrl + "/games/" + gameId
                + "/devices/" + udid + "/users/by_oauth/" + channel;
        // Appending changes the caller's list, which is why each caller passes a new one.
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                String resultString = new String(resp.body);
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(resultString).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    UserLoginResult result = new UserLoginResult();
                    JSONObject user = itemHash.getJSONObject("user");
                    result.userId = user.getString("id");
                    result.token = user.getString("token");
                    result.loginType = user.getInt("login_type");
                    // bind_user_id is optional and null when absent, while display_username is
                    // required.
                    result.bindUserId = user.optString("bind_user_id", null);
                    result.displayName = user.getString("display_username");
                    return result;
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);
                if (error.code == 1311) {
                    throw new AccountLockedException(error.reason, 2);
                } else {
                    throw new ServerException(error.reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Logs in with an external channel's user id, channel id and display name, sealed with the
     * device key like loginByUsername; the answer has no bind id.
     */
    @SneakyThrows
    public LoginResult loginByThirdparty(String udid, byte[] deviceKey, String uid, String name,
            String channelId) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + udid
                + "/users/by_thirdparty";
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("channelid", channelId);
            json.put("display_username", name);
        } catch (JSONException e) {
            throw new ServerException(dataParseError);
        }
        String params = json.toString();
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(deviceKey, params.getBytes()));
        paramsList.add(new BasicNameValuePair("params", params));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                String resultString = new String(resp.body);
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(resultString).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    LoginResult result = new LoginResult();
                    JSONObject user = itemHash.getJSONObject("user");
                    result.userId = user.getString("id");
                    result.token = user.getString("token");
                    result.loginType = user.getInt("login_type");
                    result.displayName = user.getString("display_username");
                    return result;
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);
                if (error.code == 1311) {
                    throw new AccountLockedException(error.reason, 2);
                } else if (error.code == 1312) {
                    throw new ServerException(error.reason, 5);
                } else if (error.code == 1314) {
                    throw new ServerException(error.reason, 6);
                } else {
                    throw new ServerException(error.reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Guest login. The same three failure codes as loginByThirdparty get special handling, and the
     * answer adds udid and need_bind.
     */
    @SneakyThrows
    public GuestLoginResult loginAsGuest(String udid, byte[] deviceKey, String uuid) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + udid + "/users/by_guest";
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);

        ArrayList paramsList = new ArrayList();
        JSONObject json = new JSONObject();
        // When uuid is null nothing is put, so the sealed JSON is the empty object {} and no udid
        // reaches the server.
        if (uuid != null) {
            try {
                json.put("udid", uuid);
            } catch (JSONException e) {
                throw new ServerException(dataParseError);
            }
        }
        String params = json.toString();
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(deviceKey, params.getBytes()));
        paramsList.add(new BasicNameValuePair("params", params));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                String resultString = new String(resp.body);
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(resultString).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    GuestLoginResult result = new GuestLoginResult();
                    JSONObject user = itemHash.getJSONObject("user");
                    result.userId = user.getString("id");
                    result.token = user.getString("token");
                    // udid is required in the answer; a guest answer without it fails with the
                    // server-error text.
                    result.udid = user.getString("udid");
                    result.displayName = user.getString("display_username");
                    result.loginType = user.getInt("login_type");
                    // -1 when the server omits need_bind, matching UserStatus.needBind.
                    result.needBind = user.optInt("need_bind", -1);
                    return result;
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);
                if (error.code == 1311) {
                    throw new AccountLockedException(error.reason, 2);
                } else if (error.code == 1312) {
                    throw new ServerException(error.reason, 5);
                } else if (error.code == 1314) {
                    throw new ServerException(error.reason, 6);
                } else {
                    throw new ServerException(error.reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Starts a unionpay payment for an order with method code 0 and plain id and token fields, and
     * returns order.serial as sent; 1306 becomes TokenInvalidException with code 4.
     */
    @SneakyThrows
    public String getUnionpaySerial(String userId, String token, String orderId) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/orders/" + orderId + "/payments";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("pay_method", "unionpay"));
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources
                .getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject orderObject = itemHash.getJSONObject("order");
                    return orderObject.getString("serial");
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    throw new TokenInvalidException(parseError(resultError).reason, 4);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Asks the user info endpoint for exit_popup_info only and turns its ad array into ExitPopupAd
     * objects.
     */
    @SneakyThrows
    public ArrayList getExitPopupAds(String uid, String deviceId, String token) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + deviceId + "/users/" + uid + "/info";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("opt_fields", "exit_popup_info"));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject userObject = itemHash.getJSONObject("user");
                    JSONObject infoObject = userObject.getJSONObject("exit_popup_info");
                    JSONArray aditems = infoObject.getJSONArray("ad");
                    int num = aditems.length();
                    ArrayList result = new ArrayList();
                    // At most the first two ads are kept: five in the answer give two, an empty
                    // array gives an empty list. Any kept ad lacking one of its four fields fails
                    // the whole call with the server-error text.
                    for (int i = 0; i < num && i < 2; i++) {
                        JSONObject adItem = aditems.getJSONObject(i);
                        ExitPopupAd ad = new ExitPopupAd();
                        ad.gameUrl = adItem.getString("game_url");
                        ad.picUrl = adItem.getString("pic_url");
                        ad.product = adItem.getString("product");
                        ad.expireTime = adItem.getLong("expire_time");
                        result.add(ad);
                    }
                    return result;
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    throw new TokenInvalidException(parseError(resultError).reason, 4);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Returns the URL the server builds for an outgoing link of the given type; extraParam lets
     * the caller add its own form pairs.
     */
    @SneakyThrows
    public String getOutgoingUrl(String userId, String deviceId, String token, String type, String extraParam) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + deviceId + "/users/" + userId + "/outgoings/" + type;
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        // extraParam is split on & and each piece at its first =, so a=1&b=x=y gives a=1 and
        // b=x=y, with no URL-decoding. A piece without =, including an empty extraParam, which
        // splits into one empty piece, makes substring throw IndexOutOfBoundsException, reported
        // as the data-parsing error before any request is sent.
        if (extraParam != null) {
            try {
                String[] params = extraParam.split("&");
                for (String param : params) {
                    int index = param.indexOf("=");
                    paramsList.add(new BasicNameValuePair(param.substring(0, index), param.substring(index + 1)));
                }
            } catch (NullPointerException e) {
            } catch (IndexOutOfBoundsException e) {
                throw new ServerException(dataParseError);
            }
        }
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject outgoingObject = itemHash.getJSONObject("outgoing");
                    return outgoingObject.getString("url");
                } catch (JSONException e) {
                    // A missing outgoing.url is reported with the data-parsing text here, not the
                    // server-error text most methods use for missing fields.
                    throw new ServerException(dataParseError);
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);
                if (error.code == 1306) {
                    throw new TokenInvalidException(error.reason, 4);
                } else {
                    throw new ServerException(error.reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ServerException(dataParseError);
        }
    }

    /**
     * Same request as getUnionpaySerial with pay_method alipay; returns order.alipay_params
     * unchanged as one string.
     */
    @SneakyThrows
    public String getAlipayParams(String userId, String token, String orderId) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/orders/" + orderId + "/payments";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("pay_method", "alipay"));
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources
                .getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject orderObject = itemHash.getJSONObject("order");
                    return orderObject.getString("alipay_params");
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    throw new TokenInvalidException(parseError(resultError).reason, 4);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Pays an order with a phone card: account and password go out as cardnum1 and cardnum2 next
     * to select_amount, all as plain form fields. The call succeeds only when order.status equals
     * 1.
     */
    @SneakyThrows
    public void payByMobileCard(String userId, String token, String orderId, String selectAmount,
            String account, String password, String provider) {
        String url = PayConfig.baseUrl
                + "/games/" + gameId + "/orders/" + orderId + "/payments/mobilecard";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("select_amount", selectAmount));
        paramsList.add(new BasicNameValuePair("cardnum1", account));
        // The card password is sent under cardnum2, not under a name in RequestReporter's
        // sensitive set; no reporter is used here.
        paramsList.add(new BasicNameValuePair("cardnum2", password));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));

        String dataParseError = resources
                .getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject orderObject = itemHash.getJSONObject("order");
                    // Any other status throws the data-parsing text with code 0. That
                    // ServerException isn't a JSONException, so it passes the catch below
                    // unchanged.
                    if (orderObject.getInt("status") != 1) {
                        throw new ServerException(dataParseError);
                    }
                    return;
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                // Server 1700 and transport failures both carry code 3, so callers see the same
                // code for either.
                if (code == 1700) {
                    throw new ServerException(parseError(resultError).reason, 3);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()), 3);
        }
    }

    /**
     * Sends the sealed token to end the session; a 2xx answer is accepted without reading its
     * body, anything else throws the parsed reason with code 0.
     */
    @SneakyThrows
    public void logout(String udid, byte[] deviceKey, String token, String uid) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + udid + "/users/"
                + uid + "/logout";
        HashMap data = new HashMap();
        data.put("token", token);
        String params = new JSONObject(data).toString();
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(deviceKey, params.getBytes()));
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("params", params));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            // Only the failure branch reads the body; there is no special case for 1306 here.
            if (resp.statusCode != 200 && resp.statusCode != 201) {
                String resultString = new String(resp.body);
                throw new ServerException(parseError(resultString).reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Registers this device for the game and returns its ids and key; the fields go out as plain
     * form pairs, not sealed.
     */
    @SneakyThrows
    public DeviceInfo registerDevice(int formatVersion, String mac,
            String deviceType, int sysVersion, String resolution, String appToken) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices";
        ArrayList paramList = new ArrayList();
        paramList.add(new BasicNameValuePair("version", "" + formatVersion));
        // device_type is cut to its first 50 characters, the same limit buildHeaders puts on the
        // model.
        paramList.add(new BasicNameValuePair("device_type",
                (deviceType.length() > 50) ? (deviceType.substring(0, 50)) : deviceType));
        paramList.add(new BasicNameValuePair("system_name", "android"));
        paramList.add(new BasicNameValuePair("system_version", "" + sysVersion));
        paramList.add(new BasicNameValuePair("resolution", resolution));
        paramList.add(new BasicNameValuePair("mac", mac));
        paramList.add(new BasicNameValuePair("unique_id", appToken));
        paramList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    DeviceInfo info = new DeviceInfo();
                    JSONObject deviceObject = itemHash.getJSONObject("device");
                    info.deviceId = deviceObject.getString("id");
                    info.ursDeviceId = deviceObject.getString("urs_device_id");
                    String keyString = deviceObject.getString("key");
                    // The key arrives hex-encoded and is decoded to raw bytes here, the form the
                    // sealing calls take.
                    info.key = CommonUtils.hexToBytes(keyString);
                    return info;
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);
                // Every server error, whatever its code, becomes a plain ServerException here.
                throw new ServerException(error.reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Trades a mobile-account token for a ticket at an absolute passport endpoint: the token is
     * sealed as a query string under params with userId as id. The answer's ticket is hex,
     * decrypted with the same key and returned as text.
     */
    @SneakyThrows
    public String exchangeTicket(String userId, byte[] deviceKey, String token, String email) {
        ArrayList paramsList = new ArrayList();
        String dataParseError = resources
                .getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        paramsList.add(new BasicNameValuePair("token", token));
        // Built from the plaintext list, whose only pair is token, which addParams drops, so the
        // report holds just the id and the email label.
        RequestReporter reporter = new RequestReporter(
                "https://passport.example/interfaces/mobileapp/exchangeTicketByMobToken.do", email, userId, 0)
                .addParams(paramsList);
        String ticketParams = CommonUtils.buildQueryString(paramsList);
        ticketParams = CommonUtils.bytesToHex(CryptoHelper.encrypt(deviceKey, ticketParams.getBytes()));
        // The plaintext list is replaced, so only id and the sealed params are sent.
        paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("params", ticketParams));
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0,
                    "https://passport.example/interfaces/mobileapp/exchangeTicketByMobToken.do", buildHeaders(),
                    paramsList, 30000, 30000);
            // Only 200 counts as success here; a 201 goes to the error branch.
            if (resp.statusCode == 200) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    String ticket = itemHash.getString("ticket");
                    byte[] decoded = CommonUtils.hexToBytes(ticket);
                    // Decryption uses the same key that sealed the request, so the caller must
                    // pass the matching key for the text to decode.
                    return new String(CryptoHelper.decrypt(deviceKey, decoded));
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                // The parsed reason is the default: 401, 422, 500 and 503 replace it with local
                // text and other statuses keep it. 400 and 420 throw TokenInvalidException with
                // code 4 at once, before the report, so those two statuses are never reported.
                String reason = parseError(new String(resp.body)).reason;
                switch (resp.statusCode) {
                    case 400:
                        throw new TokenInvalidException(
                                this.resources.getString(ResourceIds.StringIds.netease_mpay__login_urs_token_exchange_ticket_400), 4);
                    case 401:
                        reason = this.resources.getString(ResourceIds.StringIds.netease_mpay__login_urs_token_exchange_ticket_401);
                        break;
                    case 422:
                        reason = this.resources.getString(ResourceIds.StringIds.netease_mpay__login_urs_token_exchange_ticket_422);
                        break;
                    case 500:
                        reason = this.resources.getString(ResourceIds.StringIds.netease_mpay__login_urs_token_exchange_ticket_500);
                        break;
                    case 503:
                        reason = this.resources.getString(ResourceIds.StringIds.netease_mpay__login_urs_token_exchange_ticket_503);
                        break;
                    case 420:
                        throw new TokenInvalidException(
                                this.resources.getString(ResourceIds.StringIds.netease_mpay__login_urs_token_exchange_ticket_420), 4);
                    default:
                        break;
                }
                // Reporting happens only for statuses that reach this line, and the exception
                // carries code 0.
                reporter.setStatusCode(resp.statusCode).report();
                throw new ServerException(reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Asks which checks the account still needs; all four verify_status fields are required.
     */
    @SneakyThrows
    public VerifyStatus getVerifyStatus(String uid, String token) {
        String urlPath = PayConfig.baseUrl + "/games/" + gameId
                + "/users/" + uid + "/verify_status";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources
                .getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);

        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, urlPath, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject verifyInfoObject = itemHash.getJSONObject("verify_status");
                    VerifyStatus verifyStatus = new VerifyStatus();
                    verifyStatus.needEmail = verifyInfoObject.getInt("need_email");
                    verifyStatus.needPassword = verifyInfoObject.getInt("need_passwd");
                    verifyStatus.needSms = verifyInfoObject.getInt("need_sms");
                    verifyStatus.nextVerify = verifyInfoObject.getLong("next_verify");
                    return verifyStatus;
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);

                // 1340, 1341 and 1342 become codes 8, 10 and 11, the same mapping loginByMobile
                // uses; 1306 gets no special case here.
                switch (error.code) {
                    case 1340:
                        throw new ServerException(error.reason, 8);
                    case 1341:
                        throw new ServerException(error.reason, 10);
                    case 1342:
                        throw new ServerException(error.reason, 11);
                    default:
                        throw new ServerException(error.reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            // Transport failures carry code 3 in this method, unlike most reads.
            throw new ServerException(getErrorMessage(e.getCode()), 3);
        }
    }

    /**
     * Checks whether a login token still holds. A 1306 answer is not thrown but returned as
     * tokenInvalid true, so callers must check that flag; other errors still throw.
     */
    @SneakyThrows
    public UserStatus getUserStatus(String gameUid, String udid, String token, String userName, int level) {
        String urlPath = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + udid + "/users/" + gameUid;
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        // Only level 1 asks for nickname and avatar and sends the user name; any other level sends
        // just token and cv, and nickname and avatar then read as empty.
        if (level == 1) {
            paramsList.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));
            paramsList.add(new BasicNameValuePair("username", userName));
        }
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, urlPath, buildHeaders(), paramsList, 30000, 30000);
            UserStatus status = new UserStatus();
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject user = itemHash.getJSONObject("user");
                    status.needBind = user.optInt("need_bind", -1);
                    status.token = user.optString("token");
                    // optString gives an empty string for a missing token, so hasToken is false
                    // exactly when the answer has no token or an empty one.
                    status.hasToken = status.token.equals("") ? false : true;
                    status.nickname = user.optString("nickname", "");
                    status.avatar = user.optString("avatar", "");
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    // status keeps its defaults here: no token, needBind -1 and null nickname and
                    // avatar.
                    status.tokenInvalid = true;
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
            return status;
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ServerException(dataParseError);
        }
    }

    /**
     * Reads nickname and avatar only; both are empty when absent, and 1306 becomes
     * TokenInvalidException with code 4.
     */
    @SneakyThrows
    public UserProfile getUserProfile(String uid, String deviceId, String token) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + deviceId + "/users/" + uid
                + "/info";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject user = itemHash.getJSONObject("user");
                    UserProfile profile = new UserProfile();
                    profile.nickname = user.optString("nickname", "");
                    profile.avatar = user.optString("avatar", "");
                    return profile;
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    throw new TokenInvalidException(parseError(resultError).reason, 4);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ServerException(dataParseError);
        }
    }

    /**
     * Reads vip_info, credit, nickname and avatar in one call; username is added only for level 1,
     * while opt_fields is always sent, unlike getUserStatus.
     */
    @SneakyThrows
    public VipInfo getVipInfo(String uid, String deviceId, String token, String userName, int level) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + deviceId + "/users/" + uid
                + "/info";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("opt_fields", "vip_info,credit,nickname,avatar"));
        if (level == 1) {
            paramsList.add(new BasicNameValuePair("username", userName));
        }
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject user = itemHash.getJSONObject("user");
                    VipInfo info = new VipInfo();
                    info.nickname = user.optString("nickname", "");
                    info.avatar = user.optString("avatar", "");
                    // credit uses optString without a default, so a missing credit reads as an
                    // empty string.
                    info.credit = user.optString("credit");
                    JSONObject vipObject = user.getJSONObject("vip_info");
                    info.vipGrade = vipObject.getInt("vip_grade");
                    info.vipScore = vipObject.getInt("vip_score");
                    info.icon = vipObject.getString("icon");
                    // range must hold at least two integers: [100, 500] gives 100 and 500, a
                    // one-entry array fails the whole call with the data-parsing text.
                    JSONArray range = vipObject.getJSONArray("range");
                    info.rangeStart = range.getInt(0);
                    info.rangeEnd = range.getInt(1);
                    return info;
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    throw new TokenInvalidException(parseError(resultError).reason, 4);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ServerException(dataParseError);
        }
    }

    /**
     * The account's user-centre messages, newest first as the server lists them, each unread: its
     * page address (id), title (name), picture (token), summary (account), share address (index)
     * and share title (nickname), whether the page needs the account's ticket (enabled) and its
     * date (lastUsed, ms).
     */
    public MessageList getMessages(String uid, String deviceId, String token) {
        // requestJson adds cv, checks the status with 1306 mapped to TokenInvalidException, and
        // returns the body object.
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        JSONObject answer = requestJson(0, PayConfig.baseUrl + "/games/" + gameId + "/devices/" + deviceId + "/users/" + uid
                + "/messages", paramsList);
        try {
            MessageList list = new MessageList();
            // expire is required; without it the whole list fails with the data-parsing text.
            list.expireTime = answer.getLong("expire");
            JSONArray messages = answer.getJSONArray("messages");
            // One item missing url, title or date fails the whole list; the other fields fall back
            // to null or false.
            for (int i = 0; i < messages.length(); i++) {
                JSONObject item = messages.getJSONObject(i);
                LocalStore.AccountEntry message = new LocalStore.AccountEntry();
                message.id = item.getString("url");
                message.name = item.getString("title");
                message.token = item.optString("image", null);
                message.account = item.optString("description", null);
                message.index = item.optString("share_url", null);
                message.nickname = item.optString("share_title", null);
                message.enabled = item.optBoolean("need_ticket");
                message.lastUsed = item.getLong("date");
                list.messages.add(message);
            }
            return list;
        } catch (JSONException e) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing));
        }
    }

    /**
     * Sets a new password on a mobile account at a passport endpoint. The token, new password and
     * level are sealed together as a query string; savePwdTicket is never sent and serves only as
     * the report's account label.
     */
    @SneakyThrows
    public void setPassword(String appToken, byte[] key, String token, String newPassword, int passwordLevel, String savePwdTicket) {
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("pass", newPassword));
        paramsList.add(new BasicNameValuePair("passwordLevel", String.valueOf(passwordLevel)));
        String params = CommonUtils.buildQueryString(paramsList);
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(key, params.getBytes()));
        // The reporter is built from the plaintext list, so the report holds passwordLevel but
        // neither the token nor the password.
        RequestReporter reporter = new RequestReporter("https://passport.example/interfaces/yd/setPass.do",
                savePwdTicket, appToken, 0).addParams(paramsList);

        paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", appToken));
        paramsList.add(new BasicNameValuePair("params", params));

        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, "https://passport.example/interfaces/yd/setPass.do",
                    buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    // result is read as text, so a numeric 201 matches too; 201 is the only
                    // success and returns before any reporting.
                    String resultCode = itemHash.getString("result");
                    if (resultCode.equals("201")) {
                        return;
                    }

                    // checkErrorCode throws for 601 to 609; for any other code it reports and
                    // returns, and every path below then throws.
                    checkErrorCode(resultCode, reporter);

                    // Default text for codes not listed below, such as 430.
                    int messageId = ResourceIds.StringIds.netease_mpay__login_mobile_error;

                    if (resultCode.equals("401")) {
                        messageId = ResourceIds.StringIds.netease_mpay__login_mobile_set_password_err_401;
                    } else if (resultCode.equals("420")) {
                        messageId = ResourceIds.StringIds.netease_mpay__login_mobile_set_password_err_420;
                    } else if (resultCode.equals("500")) {
                        messageId = ResourceIds.StringIds.netease_mpay__login_mobile_set_password_err_500;
                    } else if (resultCode.equals("411")) {
                        // 411 carries code 4 and 427 code 2; 401, 420 and 500 only change the text
                        // and keep code 0.
                        throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_set_password_err_411),
                            4);
                    } else if (resultCode.equals("427")) {
                        throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_set_password_err_427),
                                2);
                    }

                    throw new ServerException(resources.getString(messageId));
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                // On a non-2xx status the report carries the HTTP status, and the thrown reason
                // comes from parseError.
                reporter.setStatusCode(resp.statusCode).report();
                String resultError = new String(resp.body);
                throw new ServerException(parseError(resultError).reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Sets the account's security email at a passport endpoint. Result handling follows
     * setPassword with one extra case: 423 throws with code 9.
     */
    @SneakyThrows
    public void addSecuEmail(String appToken, byte[] key, String token, String newEmail, String savePwdTicket) {
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("email", newEmail));
        paramsList.add(new BasicNameValuePair("token", token));
        // force goes out as the text true; the report keeps email and force but drops token.
        paramsList.add(new BasicNameValuePair("force", String.valueOf(true)));

        String params = CommonUtils.buildQueryString(paramsList);
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(key, params.getBytes()));
        RequestReporter reporter = new RequestReporter("https://passport.example/interfaces/yd/addSecuEmail.do",
                savePwdTicket, appToken, 0).addParams(paramsList);

        paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", appToken));
        paramsList.add(new BasicNameValuePair("params", params));
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0,
                    "https://passport.example/interfaces/yd/addSecuEmail.do", buildHeaders(), paramsList, 30000,
                    30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    String resultCode = itemHash.getString("result");
                    if (resultCode.equals("201")) {
                        return;
                    }

                    checkErrorCode(resultCode, reporter);

                    int messageId = ResourceIds.StringIds.netease_mpay__login_mobile_error;

                    if (resultCode.equals("401")) {
                        messageId = ResourceIds.StringIds.netease_mpay__login_mobile_set_email_err_401;
                    } else if (resultCode.equals("420")) {
                        messageId = ResourceIds.StringIds.netease_mpay__login_mobile_set_email_err_420;
                    } else if (resultCode.equals("500")) {
                        messageId = ResourceIds.StringIds.netease_mpay__login_mobile_set_email_err_500;
                    } else if (resultCode.equals("411")) {
                        throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_set_email_err_411),
                            4);
                    } else if (resultCode.equals("423")) {
                        // 423 is the only source of code 9 in this class.
                        throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_set_email_err_423),
                                9);
                    } else if (resultCode.equals("427")) {
                        throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_set_email_err_427),
                                2);
                    }

                    throw new ServerException(resources.getString(messageId));
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                reporter.setStatusCode(resp.statusCode).report();
                throw new ServerException(parseError(new String(resp.body)).reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Asks for a ticket at the shared create_ticket path, which carries no game segment; game,
     * device, user and token go as plain fields. Transport failures carry code 1, the only place
     * that code is used.
     */
    @SneakyThrows
    public String createTicket(String gameId, String udid, String uid,
            String authToken) {
        String url = PayConfig.baseUrl + "/api/users/create_ticket";
        ArrayList paramsList = new ArrayList();
        // This is the gameId argument, which hides the field of the same name inside this method.
        paramsList.add(new BasicNameValuePair("game_id", gameId));
        paramsList.add(new BasicNameValuePair("device_id", udid));
        paramsList.add(new BasicNameValuePair("user_id", uid));
        paramsList.add(new BasicNameValuePair("token", authToken));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    return itemHash.getString("ticket");
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    throw new TokenInvalidException(parseError(resultError).reason, 4);
                } else if (code == 1311) {
                    throw new AccountLockedException(parseError(resultError).reason, 2);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()), 1);
        }
    }

    /**
     * Reads the shared config file; timeout and the pattern and url of every email_web_url entry
     * are required, so one incomplete entry fails the whole call with the data-parsing text.
     */
    public CommonConfig fetchCommonConfig() throws ServerException {
        String url = PayConfig.baseUrl + "/config/common.json";
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            // The pair list is null, so no cv or other form field is sent with this request.
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), null, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                try {
                    CommonConfig res = new CommonConfig();
                    JSONObject itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                    res.timeout = itemHash.getLong("timeout");
                    JSONArray channelArray = itemHash.getJSONArray("email_web_url");
                    res.emailWebUrls = new ArrayList();
                    for (int i = 0; i < channelArray.length(); i++) {
                        JSONObject channelObject = channelArray.getJSONObject(i);
                        LocalStore.BatchItem channel = new LocalStore.BatchItem();
                        channel.key = channelObject.getString("pattern");
                        channel.value = channelObject.getString("url");
                        res.emailWebUrls.add(channel);
                    }
                    return res;
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
            } else {
                ApiResponseError error = parseError(new String(resp.body));
                throw new ServerException(error.reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ServerException(dataParseError);
        }
    }

    /**
     * Reads the game's module, payment, deposit and update switches into one GameConfig; any
     * missing required key fails the whole parse with the data-parsing text.
     */
    @SneakyThrows
    public GameConfig fetchGameConfig() {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/config";
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        // gv carries appVersionCode, which is empty when the package lookup in the constructor
        // failed.
        paramsList.add(new BasicNameValuePair("gv", "" + this.appVersionCode));
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                try {
                    JSONObject itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                    // Inside this method, config is this local JSON object and shadows the
                    // settings field of the same name.
                    JSONObject config = itemHash.getJSONObject("game").getJSONObject("config");

                    GameConfig gameConfig = new GameConfig();
                    gameConfig.expireTime = config.getLong("expire_time");
                    gameConfig.gameAlias = config.getString("game_alias");
                    gameConfig.ursPid = config.getString("urs_pid");

                    JSONObject updates = config.getJSONObject("updates");
                    JSONObject modules = config.getJSONObject("modules");
                    JSONObject payments = config.getJSONObject("payments");
                    JSONObject deposits = config.getJSONObject("deposits");

                    JSONObject forum = modules.getJSONObject("forum");
                    gameConfig.forumEnabled = forum.getBoolean("enabled");
                    // status is read only for a disabled module: enabled true gives 1 without
                    // looking at status, enabled false with status 3 gives 3, and a disabled
                    // module without status fails the whole parse.
                    gameConfig.forumStatus = gameConfig.forumEnabled ? 1 : forum.getInt("status");
                    gameConfig.forumReason = forum.optString("reason");
                    gameConfig.forumTitle = forum.optString("title");
                    gameConfig.forumUrl = forum.optString("url");

                    JSONObject points = modules.getJSONObject("points");
                    gameConfig.pointsEnabled = points.getBoolean("enabled");
                    gameConfig.pointsStatus = gameConfig.pointsEnabled ? 1 : points.getInt("status");
                    gameConfig.pointsReason = points.optString("reason");
                    gameConfig.pointsRuleUrl = points.optString("rule_url");
                    gameConfig.pointsGuestRuleUrl = points.optString("guest_rule_url");

                    JSONObject share = modules.getJSONObject("share");
                    gameConfig.shareEnabled = share.getBoolean("enabled");
                    gameConfig.shareStatus = gameConfig.shareEnabled ? 1 : share.getInt("status");
                    gameConfig.shareReason = share.optString("reason");

                    JSONObject mall = modules.getJSONObject("mall");
                    gameConfig.mallEnabled = mall.getBoolean("enabled");
                    gameConfig.mallStatus = gameConfig.mallEnabled ? 1 : mall.getInt("status");
                    gameConfig.mallReason = mall.optString("reason");

                    JSONObject task = modules.getJSONObject("task");
                    gameConfig.taskEnabled = task.getBoolean("enabled");
                    gameConfig.taskStatus = gameConfig.taskEnabled ? 1 : task.getInt("status");
                    gameConfig.taskReason = task.optString("reason");

                    JSONObject gamecenter = modules.getJSONObject("gamecenter");
                    gameConfig.gameCenterEnabled = gamecenter.getBoolean("enabled");
                    gameConfig.gameCenterStatus = gameConfig.gameCenterEnabled ? 1 : gamecenter.getInt("status");
                    gameConfig.gameCenterReason = gamecenter.optString("reason");

                    JSONObject payment = modules.getJSONObject("payment");
                    gameConfig.paymentEnabled = payment.getBoolean("enabled");
                    gameConfig.paymentStatus = gameConfig.paymentEnabled ? 1 : payment.getInt("status");
                    gameConfig.paymentReason = payment.optString("reason");

                    JSONObject deposit = modules.getJSONObject("deposit");
                    gameConfig.depositEnabled = deposit.getBoolean("enabled");
                    gameConfig.depositStatus = gameConfig.depositEnabled ? 1 : deposit.getInt("status");
                    gameConfig.depositReason = deposit.optString("reason");

                    JSONObject na = modules.getJSONObject("nickname_and_avatar");
                    gameConfig.nicknameAvatarEnabled = na.getBoolean("enabled");
                    gameConfig.nicknameAvatarSettingUrl = na.optString("setting_url");

                    // Names such as login.weibo are single literal keys of modules, not nested
                    // paths.
                    JSONObject loginWeibo = modules.getJSONObject("login.weibo");
                    gameConfig.weiboLoginEnabled = loginWeibo.getBoolean("enabled");

                    JSONObject exitPopup = modules.getJSONObject("exit.popup");
                    gameConfig.exitPopupEnabled = exitPopup.getBoolean("enabled");

                    JSONObject loginGuest = modules.getJSONObject("login.guest");
                    gameConfig.guestLoginEnabled = loginGuest.getBoolean("enabled");
                    // remind_from, remind_interval and remind_if_pay are all required in the
                    // login.guest object.
                    gameConfig.guestRemindFrom = loginGuest.getInt("remind_from");
                    gameConfig.guestRemindInterval = loginGuest.getInt("remind_interval");
                    gameConfig.guestRemindIfPay = loginGuest.getBoolean("remind_if_pay");

                    JSONObject loginMobile = modules.getJSONObject("login.mobile");
                    gameConfig.mobileLoginEnabled = loginMobile.getBoolean("enabled");

                    JSONObject regMobile = modules.getJSONObject("register.mobile");
                    gameConfig.mobileRegisterUrl = regMobile.getString("url");

                    JSONObject regUrs = modules.getJSONObject("register.urs");
                    gameConfig.ursRegisterUrl = regUrs.getString("url");

                    // The stats object must exist, but all three of its flags are optional with
                    // the defaults noted on the fields.
                    JSONObject stats = modules.getJSONObject("stats");
                    gameConfig.statsEnabled = stats.optBoolean("enabled", false);
                    gameConfig.statsYdAccount = stats.optBoolean("yd_account");
                    gameConfig.statsWifiOnly = stats.optBoolean("wifi_only", true);

                    // For every payment and deposit method the object and its enabled flag are
                    // required, while hot defaults to false.
                    JSONObject payEpay = payments.getJSONObject("epay");
                    gameConfig.payEpayEnabled = payEpay.getBoolean("enabled");
                    gameConfig.payEpayHot = payEpay.optBoolean("hot");

                    JSONObject payEcard = payments.getJSONObject("ecard");
                    gameConfig.payEcardEnabled = payEcard.getBoolean("enabled");
                    gameConfig.payEcardHot = payEcard.optBoolean("hot");
                    // only_urs is required for the e-card entries of both payments and deposits.
                    gameConfig.payEcardOnlyUrs = payEcard.getBoolean("only_urs");
                    gameConfig.payEcardReason = payEcard.optString("reason");

                    JSONObject payMcard = payments.getJSONObject("mobilecard");
                    gameConfig.payMobileCardEnabled = payMcard.getBoolean("enabled");
                    gameConfig.payMobileCardHot = payMcard.optBoolean("hot", false);
                    gameConfig.payMobileCardDepositBalance = payMcard.optBoolean("deposit_balance", false);

                    JSONObject payUnionpay = payments.getJSONObject("unionpay");
                    gameConfig.payUnionpayEnabled = payUnionpay.getBoolean("enabled");
                    gameConfig.payUnionpayHot = payUnionpay.optBoolean("hot", false);

                    JSONObject payAlipay = payments.getJSONObject("alipay");
                    gameConfig.payAlipayEnabled = payAlipay.getBoolean("enabled");
                    gameConfig.payAlipayHot = payAlipay.optBoolean("hot", false);
                    gameConfig.payAlipayVerifyUrl = payAlipay.optString("verify_url");
                    gameConfig.payAlipayLimitTime = payAlipay.optInt("limit_time");
                    gameConfig.payAlipayLimitAmount = payAlipay.optInt("limit_amount");

                    JSONObject depositEpay = deposits.getJSONObject("epay");
                    gameConfig.depositEpayEnabled = depositEpay.getBoolean("enabled");
                    gameConfig.depositEpayHot = depositEpay.optBoolean("hot");

                    JSONObject depositEcard = deposits.getJSONObject("ecard");
                    gameConfig.depositEcardEnabled = depositEcard.getBoolean("enabled");
                    gameConfig.depositEcardHot = depositEcard.optBoolean("hot");
                    gameConfig.depositEcardOnlyUrs = depositEcard.getBoolean("only_urs");
                    gameConfig.depositEcardReason = depositEcard.optString("reason");

                    JSONObject depositMcard = deposits.getJSONObject("mobilecard");
                    gameConfig.depositMobileCardEnabled = depositMcard.getBoolean("enabled");
                    gameConfig.depositMobileCardHot = depositMcard.optBoolean("hot", false);

                    JSONObject depositUnionpay = deposits.getJSONObject("unionpay");
                    gameConfig.depositUnionpayEnabled = depositUnionpay.getBoolean("enabled");
                    gameConfig.depositUnionpayHot = depositUnionpay.optBoolean("hot", false);

                    JSONObject depositAlipay = deposits.getJSONObject("alipay");
                    gameConfig.depositAlipayEnabled = depositAlipay.getBoolean("enabled");
                    gameConfig.depositAlipayHot = depositAlipay.optBoolean("hot", false);
                    gameConfig.depositAlipayVerifyUrl = depositAlipay.optString("verify_url");
                    gameConfig.depositAlipayLimitTime = depositAlipay.optInt("limit_time");
                    gameConfig.depositAlipayLimitAmount = depositAlipay.optInt("limit_amount");

                    // Each updates entry must exist as an object, but its flags, versions and
                    // expire_time default to false and 0.
                    JSONObject daren = updates.getJSONObject("daren");
                    gameConfig.darenUpdateEnabled = daren.optBoolean("enabled");
                    gameConfig.darenVersion = daren.optLong("version");
                    gameConfig.darenExpireTime = daren.optInt("expire_time");

                    JSONObject shareU = updates.getJSONObject("share");
                    gameConfig.shareUpdateEnabled = shareU.optBoolean("enabled");
                    gameConfig.shareVersion = shareU.optLong("version");

                    JSONObject mallU = updates.getJSONObject("mall");
                    gameConfig.mallUpdateEnabled = mallU.optBoolean("enabled");
                    gameConfig.mallVersion = mallU.optLong("version");

                    JSONObject taskU = updates.getJSONObject("task");
                    gameConfig.taskUpdateEnabled = taskU.optBoolean("enabled");
                    gameConfig.taskVersion = taskU.optLong("version");

                    JSONObject gameCenterU = updates.getJSONObject("gamecenter");
                    gameConfig.gameCenterUpdateEnabled = gameCenterU.optBoolean("enabled");
                    gameConfig.gameCenterVersion = gameCenterU.optLong("version");

                    JSONObject forumU = updates.getJSONObject("forum");
                    gameConfig.forumUpdateEnabled = forumU.optBoolean("enabled");
                    gameConfig.forumVersion = forumU.optLong("version");

                    JSONObject depositU = updates.getJSONObject("deposit");
                    gameConfig.depositUpdateEnabled = depositU.optBoolean("enabled");
                    gameConfig.depositVersion = depositU.optLong("version");

                    return gameConfig;
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);
                throw new ServerException(error.reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ServerException(dataParseError);
        }
    }

    /**
     * Returns the e-card balance for a price, or null when it can't. Transport failures, statuses
     * other than 200, a disabled e-card method, a missing or non-Integer balance and JSON errors
     * all end as null; only JSON errors are logged.
     */
    public Integer getEcardBalance(String userId, String token, String price) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/pay_methods";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("token", token));
        DecimalFormat df = new DecimalFormat("#0.00");
        // The price is normalised to two decimals: 6 becomes 6.00 and 0.5 becomes 0.50. This runs
        // before the try, so a non-numeric price throws NumberFormatException straight to the
        // caller.
        String p = df.format(Double.valueOf(price));
        paramsList.add(new BasicNameValuePair("price", p));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));

        // Only the content type; no User-agent or Accept-Language is sent with this request.
        HashMap headers = new HashMap();
        headers.put("Content-type", "application/x-www-form-urlencoded");

        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, headers, paramsList, 30000, 30000);
            // Only 200 counts; a 201 falls through to the null result.
            if (resp.statusCode == 200) {
                JSONObject itemHash = (JSONObject) new JSONTokener(new String(resp.body))
                        .nextValue();
                JSONObject payMethodsObject = itemHash.getJSONObject("pay_methods");
                JSONObject ecardObject = payMethodsObject.getJSONObject("ecard");
                boolean enabled = ecardObject.getBoolean("enabled");
                if (enabled) {
                    // opt returns null for a missing balance and the cast passes null through; a
                    // balance held as a Long, Double or string throws ClassCastException, which
                    // also ends as null.
                    return (Integer) ecardObject.opt("balance");
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
        } catch (JSONException e) {
            // Only this failure is logged; the other two catches drop the error silently.
            Logger.logMessage(e.getMessage());
        } catch (ClassCastException e) {
        }
        return null;
    }

    /**
     * Loads an order's prices and its pay channels; 1306 becomes TokenInvalidException with code
     * 4.
     */
    @SneakyThrows
    public OrderInfo getOrderInfo(String userId, String token, String orderId) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/orders/" + orderId + "/init";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources
                .getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    OrderInfo orderInfo = new OrderInfo();
                    JSONObject orderObject = itemHash.getJSONObject("order");
                    // price, discount_price and discount_reason are required on the order; balance
                    // and product_id are optional.
                    orderInfo.price = orderObject.getString("price");
                    orderInfo.discountPrice = orderObject.getString("discount_price");
                    orderInfo.discountReason = orderObject.getString("discount_reason");
                    orderInfo.balance = orderObject.optString("balance");
                    orderInfo.productId = orderObject.optString("product_id");
                    // pay_methods sits at the top level beside order, not inside it, and is
                    // required.
                    JSONArray payArray = itemHash.getJSONArray("pay_methods");
                    orderInfo.payChannels = new ArrayList<PayChannel>();
                    if (payArray != null && payArray.length() > 0) {
                        for (int i = 0; i < payArray.length(); i++) {
                            JSONObject payChannelObject = payArray.getJSONObject(i);
                            PayChannel channel = new PayChannel();
                            // Every channel gets the order's price. Example: key ecard, enabled
                            // true, discount_price 5.00, hot false, balance 30 gives payType
                            // ecard, discountPrice 5.00 and balance 30.
                            channel.price = orderInfo.price;
                            String payKey = payChannelObject.getString("key");
                            // An unknown key gives a null payType, but the channel is still added
                            // to the list.
                            channel.payType = mapPayType(payKey);
                            channel.enabled = payChannelObject.getBoolean("enabled");
                            // An enabled channel needs discount_price, a disabled one needs reason
                            // instead; the field not read stays null.
                            if (channel.enabled) {
                                channel.discountPrice = payChannelObject.getString("discount_price");
                                channel.discountReason = payChannelObject.optString("discount_reason");
                            } else {
                                channel.reason = payChannelObject.getString("reason");
                            }
                            channel.hot = payChannelObject.getBoolean("hot");
                            channel.status = payChannelObject.optInt("status");
                            channel.desc = payChannelObject.optString("desc");
                            if (channel.enabled) {
                                // Only enabled ecard channels read a required integer balance and
                                // only enabled mobilecard channels read select_amounts; elsewhere
                                // these stay 0 and null.
                                if ("ecard".equals(payKey)) {
                                    channel.balance = payChannelObject.getInt("balance");
                                } else if ("mobilecard".equals(payKey)) {
                                    channel.selectAmounts = payChannelObject.getString("select_amounts");
                                }
                            }
                            orderInfo.payChannels.add(channel);
                        }
                    }
                    return orderInfo;
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    throw new TokenInvalidException(parseError(resultError).reason, 4);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ServerException(dataParseError);
        }
    }

    /**
     * Creates a deposit order and returns the new order id; 1306 becomes TokenInvalidException
     * with code 4.
     */
    @SneakyThrows
    public String createDepositOrder(String userId, String token, String price) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/deposit/orders";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("token", token));
        // The price string is sent as given, without the two-decimal formatting getEcardBalance
        // applies.
        paramsList.add(new BasicNameValuePair("price", price));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject orderObject = itemHash.getJSONObject("order");
                    return orderObject.getString("id");
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    throw new TokenInvalidException(parseError(resultError).reason, 4);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Redeems an e-card into the account. A status other than OK still returns a result with
     * success false instead of throwing, so callers must check success.
     */
    @SneakyThrows
    public DepositResult ecardDeposit(String userId, String token, String cardNum, String cardPwd) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/deposit/ecard";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("cardno", cardNum));
        paramsList.add(new BasicNameValuePair("cardpass", cardPwd));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources
                .getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject infoObject = itemHash.getJSONObject("info");
                    DepositResult r = new DepositResult();
                    // remain, pts and pts_type are required even when the status is not OK.
                    r.success = "OK".equals(infoObject.getString("status"));
                    r.remain = infoObject.getInt("remain");
                    r.points = infoObject.getInt("pts");
                    r.pointsType = infoObject.getString("pts_type");
                    return r;
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                switch (parseError(resultError).code) {
                    case 1306:
                        throw new TokenInvalidException(parseError(resultError).reason, 4);
                    default:
                        throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Reads the mobile account's state at a passport endpoint with the sealed token; only a 201
     * result returns a state.
     */
    @SneakyThrows
    public YdAccountState queryYdAccountState(String appToken, byte[] key, String token, String account) {
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        String params = CommonUtils.buildQueryString(paramsList);
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(key, params.getBytes()));
        // The report keeps only the id and the account label, since the list's single pair is
        // token.
        RequestReporter reporter = new RequestReporter(
                "https://passport.example/interfaces/yd/queryYdAccountStateForClient.do", account, appToken, 0)
                .addParams(paramsList);

        paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", appToken));
        paramsList.add(new BasicNameValuePair("params", params));

        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0,
                    "https://passport.example/interfaces/yd/queryYdAccountStateForClient.do", buildHeaders(),
                    paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body))
                            .nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    String resultCode = itemHash.getString("result");
                    if (resultCode.equals("201")) {
                        YdAccountState state = new YdAccountState();
                        state.ydAccount = itemHash.getString("ydAccount");
                        state.ssn = itemHash.getString("ssn");
                        // ssn gets the fixed mail-domain suffix appended unless it already ends
                        // with it, so the stored value always carries that suffix.
                        state.ssn = state.ssn.endsWith("@mail.example") ? state.ssn
                                : state.ssn + "@mail.example";
                        state.passSet = itemHash.getBoolean("passSet");
                        JSONObject emailObject = itemHash.getJSONObject("secuEmail");
                        String s = emailObject.getString("email").trim();
                        // A blank or whitespace-only email becomes null, but secuEmail, its email
                        // and active are still required.
                        state.email = (s == null || s.equals("") ? null : s);
                        state.active = emailObject.getBoolean("active");
                        return state;
                    } else {
                        // Any non-201 code goes through checkErrorCode first; afterwards only 411
                        // carries a code of its own, 4.
                        checkErrorCode(resultCode, reporter);
                        int messageId = ResourceIds.StringIds.netease_mpay__login_mobile_error;

                        if (resultCode.equals("401")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_get_security_status_err_401;
                        } else if (resultCode.equals("420")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_get_security_status_err_420;
                        } else if (resultCode.equals("500")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_get_security_status_err_500;
                        } else if (resultCode.equals("411")) {
                            throw new ServerException(
                                    resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_get_security_status_err_411),
                                    4);
                        }
                        throw new ServerException(resources.getString(messageId));
                    }
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                reporter.setStatusCode(resp.statusCode).report();
                throw new ServerException(parseError(new String(resp.body)).reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Logs into a mobile account with number and password, sealed as a query string and sent with
     * udid as id. On 201 the msg field is hex, decrypted with the same key and parsed as a query
     * string holding ydAccount, ssn and token.
     */
    @SneakyThrows
    public YdLoginResult loginByPassword(String udid, byte[] key,
            String mobile, String password) {
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("password", password));
        paramsList.add(new BasicNameValuePair("mobile", mobile));

        String params = CommonUtils.buildQueryString(paramsList);
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(key, params.getBytes()));
        // The report keeps mobile and drops password, the one sensitive name in this list.
        RequestReporter reporter = new RequestReporter(
                "https://passport.example/interfaces/yd/pwdlogin.do", mobile, udid, 0).addParams(paramsList);

        paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", udid));
        paramsList.add(new BasicNameValuePair("params", params));

        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0,
                    "https://passport.example/interfaces/yd/pwdlogin.do", buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    String resultCode = itemHash.getString("result");
                    if (resultCode.equals("201")) {
                        YdLoginResult state = new YdLoginResult();
                        String s = itemHash.getString("msg");
                        // msg must be hex sealed with the same key; the decoded text is read as
                        // name=value pairs.
                        byte[] b = CommonUtils.hexToBytes(s);
                        String temp = new String(CryptoHelper.decrypt(key, b));
                        HashMap data = CommonUtils.parseQueryString(temp);
                        state.ydAccount = (String) data.get("ydAccount");
                        state.ssn = (String) data.get("ssn");
                        state.ssn = (state.ssn.endsWith("@mail.example")) ? state.ssn
                                : state.ssn + "@mail.example";
                        state.token = (String) data.get("token");
                        return state;
                    } else {
                        // 401, 412 to 420, 433 and 500 select their own texts, 427 throws with
                        // code 2, and any other code, 411 included, uses the general mobile error
                        // text.
                        checkErrorCode(resultCode, reporter);
                        int messageId = ResourceIds.StringIds.netease_mpay__login_mobile_error;

                        if (resultCode.equals("401")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_401;
                        } else if (resultCode.equals("412")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_412;
                        } else if (resultCode.equals("413")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_413;
                        } else if (resultCode.equals("414")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_414;
                        } else if (resultCode.equals("415")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_415;
                        } else if (resultCode.equals("416")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_416;
                        } else if (resultCode.equals("417")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_417;
                        } else if (resultCode.equals("418")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_418;
                        } else if (resultCode.equals("419")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_419;
                        } else if (resultCode.equals("420")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_420;
                        } else if (resultCode.equals("433")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_433;
                        } else if (resultCode.equals("500")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_500;
                        } else if (resultCode.equals("427")) {
                            throw new ServerException(
                                    resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_password_login_err_427),
                                    2);
                        }
                        throw new ServerException(resources.getString(messageId));
                    }
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                reporter.setStatusCode(resp.statusCode).report();
                throw new ServerException(parseError(new String(resp.body)).reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Asks whether a mobile number already has an account; on 201 it returns the required exist
     * flag, and every other result throws, with own texts only for 401 and 500.
     */
    @SneakyThrows
    public boolean checkMobileRegistered(String appToken, byte[] key, String mobile) {
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("mobile", mobile));
        String params = CommonUtils.buildQueryString(paramsList);
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(key, params.getBytes()));
        RequestReporter reporter = new RequestReporter(
                "https://passport.example/interfaces/yd/check.do", mobile, appToken, 0).addParams(paramsList);

        paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", appToken));
        paramsList.add(new BasicNameValuePair("params", params));

        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0,
                    "https://passport.example/interfaces/yd/check.do", buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    String resultCode = itemHash.getString("result");
                    if (resultCode.equals("201")) {
                        // exist is required; a 201 answer without it fails with the server-error
                        // text.
                        return itemHash.getBoolean("exist");
                    } else {
                        checkErrorCode(resultCode, reporter);
                        int messageId = ResourceIds.StringIds.netease_mpay__login_mobile_error;

                        if (resultCode.equals("401")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_is_mobile_register_err_401;
                        } else if (resultCode.equals("500")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_is_mobile_register_err_500;
                        }
                        throw new ServerException(resources.getString(messageId));
                    }
                } catch (JSONException e) {
                    throw new ServerException(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                reporter.setStatusCode(resp.statusCode).report();
                throw new ServerException(parseError(new String(resp.body)).reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Reads an order's status as an int and returns it unchanged for the caller to interpret; 1306
     * becomes TokenInvalidException with code 4.
     */
    @SneakyThrows
    public int getOrderStatus(String userId, String token, String orderId) {
        // The order id is followed by .json in the path.
        String url = PayConfig.baseUrl + "/games/" + gameId + "/orders/" + orderId
                + ".json";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources
                .getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body))
                            .nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    JSONObject orderObject = itemHash.getJSONObject("order");
                    return orderObject.getInt("status");
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                int code = parseError(resultError).code;
                if (code == 1306) {
                    throw new TokenInvalidException(parseError(resultError).reason, 4);
                } else {
                    throw new ServerException(parseError(resultError).reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Reads what a scanned login/pay code stands for from the code's own URL (on this server):
     * the page to open, the account it was made for, the login it asks for and the order data.
     */
    @SneakyThrows
    public ScanPayInfo fetchUserDetail(String url) {
        // The scanned URL is requested as given with method 0 and only cv; through requestJson,
        // 1306 becomes TokenInvalidException.
        JSONObject detail = requestJson(0, url, new ArrayList());
        try {
            ScanPayInfo info = new ScanPayInfo();
            info.gameId = gameId;
            info.url = url;
            // Only the exact value verify gives VERIFY; any other value, including an unknown one,
            // gives ACCOUNT.
            info.type = "verify".equals(detail.getString("type")) ? ScanPayInfo.DetailType.VERIFY
                    : ScanPayInfo.DetailType.ACCOUNT;
            info.payData = detail.optString("pay_data", null);
            JSONObject user = detail.getJSONObject("user");
            info.info = new ScanPayInfo.Account();
            // type and id of user and type of login are required; pay_data and both account values
            // are null when absent.
            info.info.kind = user.getInt("type");
            info.info.extra = user.optString("account", null);
            info.info.value = user.getString("id");
            JSONObject login = detail.getJSONObject("login");
            info.loginInfo = new ScanPayInfo.LoginInfo();
            info.loginInfo.type = login.getInt("type");
            info.loginInfo.account = login.optString("account", null);
            return info;
        } catch (JSONException e) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing));
        }
    }

    /**
     * Sends the game's login parameters (role, server...) for the account, sealed with the device
     * key as the device-keyed logins do, and gives back the parameters the server took.
     */
    @SneakyThrows
    public java.util.Map requestEncryptedMap(String userId, String udid, byte[] deviceKey, String token, java.util.Map params) {
        // The login parameters are serialised by new JSONObject(Map), sealed with the device key
        // and sent beside the plain token with method 1.
        String url = PayConfig.baseUrl + "/games/" + gameId + "/devices/" + udid + "/users/" + userId + "/login_params";
        String sealed = CommonUtils.bytesToHex(CryptoHelper.encrypt(deviceKey, new JSONObject(params).toString().getBytes()));
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        paramsList.add(new BasicNameValuePair("params", sealed));
        JSONObject taken = requestJson(1, url, paramsList);
        HashMap result = new HashMap();
        // Every top-level key of the answer is copied as text: role r1 and server 7 give role r1
        // and server as the string 7, and a nested object becomes its JSON text.
        for (java.util.Iterator it = taken.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            result.put(key, taken.optString(key));
        }
        return result;
    }

    /** The QQ user (open id) that a QQ access token belongs to, asked through the game's server. */
    @SneakyThrows
    public String fetchValue(String accessToken) {
        // Method 0 with only access_token and cv; an answer without openid fails with the
        // server-error text.
        JSONObject answer = oauthRequest(0, "/oauth/qq/me", "access_token", accessToken, null, null);
        try {
            return answer.getString("openid");
        } catch (JSONException e) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
        }
    }

    /** Whether a WeChat access token still holds for its open id. */
    public boolean checkResult(String accessToken, String openId) {
        // Any ServerException, whether from transport, status or an unreadable body, means false.
        // Only ServerException is caught, so other runtime exceptions still reach the caller, and
        // the content of a successful answer is never examined.
        try {
            oauthRequest(0, "/oauth/weixin/check", "access_token", accessToken, "openid", openId);
            return true;
        } catch (ServerException e) {
            return false;
        }
    }

    /** Renews a WeChat login with its refresh token: the account and its new token. */
    @SneakyThrows
    public LoginInfo fetchUserInfo(String token, String userId, String refreshToken) {
        // Method 1 with token and refresh_token; id, token, display_username, login_type and the
        // top-level expires_in are required.
        JSONObject answer = oauthRequest(1, "/users/" + userId + "/oauth/weixin/refresh", "token", token, "refresh_token", refreshToken);
        try {
            LoginInfo info = new LoginInfo();
            JSONObject user = answer.getJSONObject("user");
            info.loginUserId = user.getString("id");
            info.loginToken = user.getString("token");
            info.loginAccount = user.getString("display_username");
            info.loginType = user.getInt("login_type");
            info.extra = user.optString("extra", null);
            // expires_in is read from the answer's top level, beside user.
            info.expireTime = answer.getLong("expires_in");
            return info;
        } catch (JSONException e) {
            throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
        }
    }

    /**
     * Builds one or two form pairs and routes them through requestJson under the game's path.
     */
    private JSONObject oauthRequest(int method, String path, String name1, String value1, String name2, String value2) {
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair(name1, value1));
        // When name2 is null, value2 is ignored and only the first pair is sent.
        if (name2 != null) {
            paramsList.add(new BasicNameValuePair(name2, value2));
        }
        return requestJson(method, PayConfig.baseUrl + "/games/" + gameId + path, paramsList);
    }

    /** A request whose answer is a JSON object; any other status fails with the server's reason. */
    @SneakyThrows
    private JSONObject requestJson(int method, String url, ArrayList paramsList) {
        // cv is appended to the caller's list, so the list is changed by the call.
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(method, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode != 200 && resp.statusCode != 201) {
                ApiResponseError error = parseError(new String(resp.body));
                // This ServerException is none of the types caught below, so it reaches the caller
                // as thrown.
                throw error.code == 1306 ? new TokenInvalidException(error.reason, 4) : new ServerException(error.reason);
            }
            // A 2xx body that is not a JSON object, such as an array or empty text, fails the cast
            // or the parse and ends as the data-parsing error.
            return (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
        } catch (ClassCastException e) {
            throw new ServerException(dataParseError);
        } catch (JSONException e) {
            throw new ServerException(dataParseError);
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /** Tells the server that this account signs in where the code was scanned. */
    public void confirmScanLogin(String url, String userId, String token) {
        // The answer is discarded but must still be a JSON object, or the call fails with the
        // data-parsing text; 1306 becomes TokenInvalidException.
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", userId));
        paramsList.add(new BasicNameValuePair("token", token));
        requestJson(1, url, paramsList);
    }

    /**
     * Signs into the game with a urs device id, ssn and token as plain form fields; the answer
     * must carry verify_status beside user, and that is the only login here that fills
     * AccountInfo.verifyStatus.
     */
    @SneakyThrows
    public AccountInfo loginByMobile(String ursDeviceId, String ssn, String token) {
        String url = PayConfig.baseUrl + "/games/" + gameId + "/users/by_mobile";
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("urs_device_id", ursDeviceId));
        paramsList.add(new BasicNameValuePair("urs_ssn", ssn));
        paramsList.add(new BasicNameValuePair("urs_token", token));
        paramsList.add(new BasicNameValuePair("cv", ACCOUNT_VERSION));
        String dataParseError = resources
                .getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        
        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(1, url, buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }

                try {
                    JSONObject user = itemHash.getJSONObject("user");
                    // verify_status sits at the answer's top level; without it the whole login
                    // fails with the server-error text.
                    JSONObject verifyStatus = itemHash.getJSONObject("verify_status");
                    
                    AccountInfo info = new AccountInfo();
                    info.userId = user.getString("id");
                    info.token = user.getString("token");
                    info.loginType = user.getInt("login_type");
                    // A missing bind_user_id gives an empty string here, unlike loginByOauth where
                    // it gives null.
                    info.bindUserId = user.optString("bind_user_id");
                    info.displayName = user.getString("display_username");
                    info.verifyStatus = new VerifyStatus();
                    info.verifyStatus.needEmail = verifyStatus.getInt("need_email");
                    info.verifyStatus.needPassword = verifyStatus.getInt("need_passwd");
                    info.verifyStatus.needSms = verifyStatus.getInt("need_sms");
                    info.verifyStatus.nextVerify = verifyStatus.getLong("next_verify");
                    
                    return info;
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                String resultError = new String(resp.body);
                ApiResponseError error = parseError(resultError);
                // 1340, 1341 and 1342 become codes 8, 10 and 11, matching getVerifyStatus.
                if (error.code == 1340) {
                    throw new ServerException(error.reason, 8);
                } else if (error.code == 1341) {
                    throw new ServerException(error.reason, 10);
                } else if (error.code == 1342) {
                    throw new ServerException(error.reason, 11);
                } else {
                    throw new ServerException(error.reason);
                }
            }
        } catch (HttpUtils.HttpRequestException e) {
            // Transport failures carry code 3, as in getVerifyStatus.
            throw new ServerException(getErrorMessage(e.getCode()), 3);
        }
    }

    /**
     * Asks a passport endpoint to text a login code to the mobile number, sealed with the key and
     * sent with appToken as id.
     */
    @SneakyThrows
    public SmsCodeResult sendSmsCode(String appToken, byte[] key, String mobile) {
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("mobile", mobile));

        String params = CommonUtils.buildQueryString(paramsList);
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(key, params.getBytes()));
        RequestReporter reporter = new RequestReporter("https://passport.example/interfaces/yd/login1.do", mobile,
                appToken, 0).addParams(paramsList);

        paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", appToken));
        paramsList.add(new BasicNameValuePair("params", params));

        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, "https://passport.example/interfaces/yd/login1.do",
                    buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    SmsCodeResult result = new SmsCodeResult();
                    String resultCode = itemHash.getString("result");
                    // 201 means sent; 411 is not an error here but returns sent false with the
                    // code and number from the answer.
                    if (resultCode.equals("201")) {
                        result.sent = true;
                    } else if (resultCode.equals("411")) {
                        result.sent = false;
                        result.code = itemHash.getString("code");
                        result.number = itemHash.getString("number");
                    } else {
                        // After checkErrorCode, 401, 412 to 419, 433 and 500 select their own
                        // texts, 427 throws with code 2, and anything else uses the general mobile
                        // error text.
                        checkErrorCode(resultCode, reporter);
                        int messageId = ResourceIds.StringIds.netease_mpay__login_mobile_error;

                        if (resultCode.equals("401")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_401;
                        } else if (resultCode.equals("412")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_412;
                        } else if (resultCode.equals("413")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_413;
                        } else if (resultCode.equals("414")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_414;
                        } else if (resultCode.equals("415")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_415;
                        } else if (resultCode.equals("416")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_416;
                        } else if (resultCode.equals("417")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_417;
                        } else if (resultCode.equals("418")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_418;
                        } else if (resultCode.equals("419")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_419;
                        } else if (resultCode.equals("433")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_433;
                        } else if (resultCode.equals("500")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_500;
                        } else if (resultCode.equals("427")) {
                            throw new ServerException(resources.getString(
                                    ResourceIds.StringIds.netease_mpay__login_mobile_send_sms_err_427),
                                    2);
                        }
                        throw new ServerException(resources.getString(messageId));
                    }
                    return result;
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                reporter.setStatusCode(resp.statusCode).report();
                throw new ServerException(parseError(new String(resp.body)).reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Logs into a mobile account with the texted code; msg is decoded as in loginByPassword. Own
     * texts exist for 401, 412, 413, 415, 420 and 500, and 427 throws with code 2.
     */
    @SneakyThrows
    public YdLoginResult loginBySms(String appToken, byte[] key, String mobile, String smsCode) {
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("smscode", smsCode));
        paramsList.add(new BasicNameValuePair("mobile", mobile));

        String params = CommonUtils.buildQueryString(paramsList);
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(key, params.getBytes()));
        RequestReporter reporter = new RequestReporter("https://passport.example/interfaces/yd/login2.do", mobile,
                appToken, 0).addParams(paramsList);

        paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", appToken));
        paramsList.add(new BasicNameValuePair("params", params));

        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0, "https://passport.example/interfaces/yd/login2.do",
                    buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    YdLoginResult state = new YdLoginResult();
                    String resultCode = itemHash.getString("result");
                    // The ssn suffix rule is the same as in loginByPassword, so both logins return
                    // ssn in one form.
                    if (resultCode.equals("201")) {
                        String s = itemHash.getString("msg");
                        byte[] b = CommonUtils.hexToBytes(s);
                        String temp = new String(CryptoHelper.decrypt(key, b));
                        HashMap data = CommonUtils.parseQueryString(temp);
                        state.ydAccount = (String) data.get("ydAccount");
                        state.ssn = (String) data.get("ssn");
                        state.ssn = (state.ssn.endsWith("@mail.example")) ? state.ssn : state.ssn + "@mail.example";
                        state.token = (String) data.get("token");
                    } else {
                        // Every non-201 code reaches checkErrorCode before its text is picked, so
                        // unlisted codes are reported and then get the general text.
                        checkErrorCode(resultCode, reporter);
                        int messageId = ResourceIds.StringIds.netease_mpay__login_mobile_error;

                        if (resultCode.equals("401")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_sms_login_err_401;
                        } else if (resultCode.equals("420")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_sms_login_err_420;
                        } else if (resultCode.equals("412")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_sms_login_err_412;
                        } else if (resultCode.equals("415")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_sms_login_err_415;
                        } else if (resultCode.equals("413")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_sms_login_err_413;
                        } else if (resultCode.equals("500")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_sms_login_err_500;
                        } else if (resultCode.equals("427")) {
                            throw new ServerException(resources.getString(
                                    ResourceIds.StringIds.netease_mpay__login_mobile_sms_login_err_427),
                                    2);
                        }
                        throw new ServerException(resources.getString(messageId));
                    }
                    return state;
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                reporter.setStatusCode(resp.statusCode).report();
                throw new ServerException(parseError(new String(resp.body)).reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Checks a mobile-account token at a passport endpoint. It returns true only for result 201
     * and never returns false: every other result or status throws.
     */
    @SneakyThrows
    public boolean checkToken(String appToken, byte[] key, String token, String email) {
        String dataParseError = resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_data_parsing);
        ArrayList paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("token", token));
        // Built from the plaintext list before sealing; its only pair is token, which addParams
        // drops.
        RequestReporter reporter = new RequestReporter("https://passport.example/interfaces/yd/checkToken.do", email,
                appToken, 0).addParams(paramsList);

        String params = CommonUtils.buildQueryString(paramsList);
        params = CommonUtils.bytesToHex(CryptoHelper.encrypt(key, params.getBytes()));
        paramsList = new ArrayList();
        paramsList.add(new BasicNameValuePair("id", appToken));
        paramsList.add(new BasicNameValuePair("params", params));

        try {
            HttpUtils.HttpResponseData resp = HttpUtil.request(0,
                    "https://passport.example/interfaces/yd/checkToken.do", buildHeaders(), paramsList, 30000, 30000);
            if (resp.statusCode == 200 || resp.statusCode == 201) {
                JSONObject itemHash = null;
                try {
                    itemHash = (JSONObject) new JSONTokener(new String(resp.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ServerException(dataParseError);
                } catch (JSONException e) {
                    throw new ServerException(dataParseError);
                }
                try {
                    String resultCode = itemHash.getString("result");
                    // result is compared as text, so a numeric 201 matches as well.
                    if (resultCode.equals("201")) {
                        return true;
                    } else {
                        // After checkErrorCode, 427 throws with code 2 and 411 with code 4; 401
                        // and 500 only pick their texts.
                        checkErrorCode(resultCode, reporter);
                        int messageId = ResourceIds.StringIds.netease_mpay__login_mobile_error;

                        if (resultCode.equals("401")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_token_login_err_401;
                        } else if (resultCode.equals("500")) {
                            messageId = ResourceIds.StringIds.netease_mpay__login_mobile_token_login_err_500;
                        } else if (resultCode.equals("427")) {
                            throw new ServerException(
                                    resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_token_login_err_427),
                                    2);
                        } else if (resultCode.equals("411")) {
                            throw new ServerException(
                                    resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_token_login_err_411),
                                    4);
                        }
                        throw new ServerException(resources.getString(messageId));
                    }
                } catch (JSONException e) {
                    throw new ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_network_err_server));
                }
            } else {
                reporter.setStatusCode(resp.statusCode).report();
                throw new ServerException(parseError(new String(resp.body)).reason);
            }
        } catch (HttpUtils.HttpRequestException e) {
            throw new ServerException(getErrorMessage(e.getCode()));
        }
    }

}
