/*
 * Holds an account id, token and expiry time and persists them per device: save and load key a
 * SecureStore entry by the subscriber id and device id from DeviceInfo, and load also moves any
 * values left in shared preferences into that store. One lazily created shared instance receives
 * whatever save or load last wrote, and load returns it. save and load keep an account only when
 * it is a non-empty hex string, otherwise the stored entry is dropped. When no token is known, a
 * short time-based hex token is made.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.app.encrypt.Des;

import app.report.ErrorReporter;

import app.payment.net.Logger;

import app.device.AppContext;
import app.device.DeviceInfo;

import text.codec.StringDecoder;

import java.util.List;

public class AuthCache
{
    private static final String preferenceKey = "";
    private static final String accountKey = "";
    private static final String keyName = "key";
    private static final String tokenKey = "";
    private static final String timeKey = "";
    /**
     * Set by load from the preference value or the stored timestamp; 0 whenever no valid account
     * was found.
     */
    private long expireTime;
    private String account;
    private String token;
    /**
     * Filled by save and load, created on demand by ensureInstance and set back to null by clear.
     */
    private static AuthCache sharedInstance;

    private AuthCache() {
    }

    /**
     * Returns null unless both account and token are non-empty; the account is not checked for hex
     * here, unlike in save.
     */
    public static AuthCache create(String account, String token, long expireTime) {
        AuthCache authCache = null;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(account)) {
            authCache = new AuthCache();
            authCache.account = account;
            authCache.token = token;
            authCache.expireTime = expireTime;
        }
        return authCache;
    }

    public String getAccount() {
        return this.account;
    }

    public String getToken() {
        return this.token;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Replaces the token with a new time-based value from generateToken; the change stays in
     * memory until save is called.
     */
    public void refreshToken() {
        this.token = generateToken();
    }

    public void setExpireTime(long l) {
        this.expireTime = l;
    }

    private static void ensureInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AuthCache();
        }
    }

    /**
     * Does nothing unless the account is a hex string. Otherwise the values are copied into the
     * shared instance first, so it holds them even if the store write fails; any failure is
     * printed and reported, and the store is closed either way.
     */
    public synchronized void save(Context context) {
        if (AuthCache.isHexString(this.account) ) {
            AuthCache.ensureInstance();
            sharedInstance.account = this.account;
            sharedInstance.token = this.token;
            sharedInstance.expireTime = this.expireTime;
            SecureStore secureStore = new SecureStore(context);
            try {
                secureStore.save(DeviceInfo.getInstance(context).getSubscriberId(), DeviceInfo.getInstance(context).getDeviceId(), sharedInstance.account, sharedInstance.token);
            }
            catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
            }      finally {
                secureStore.close();
            }
        }
    }

    public boolean isAccountEmpty() {
        return TextUtils.isEmpty(this.account);
    }

    /**
     * Reads the shared instance, not this object, so that instance must be non-null when this is
     * called.
     */
    public boolean isInstanceAccountEmpty() {
        return TextUtils.isEmpty(sharedInstance.account );
    }

    /**
     * Prefers values left in shared preferences: the account there is decrypted with the device's
     * short key and must then be hex, and if account and token both survive they are written to
     * the secure store. Otherwise the secure store entry is read, and removed when its account is
     * not hex. Errors are reported, and the shared instance is still filled in the finally block.
     */
    public   static synchronized AuthCache load() {
        Context context = AppContext.getInstance().getContext();
        SecureStore secureStore = new SecureStore(context);
        String token = null;
        String account = null;
        long time = 0;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), 0);
            // Values still kept in the shared preferences are read, removed and moved into the secure store.
            try {
                account = sharedPreferences.getString(StringDecoder.decode(""), "");
                sharedPreferences.edit().remove(StringDecoder.decode("")).commit();
                token = sharedPreferences.getString(StringDecoder.decode(""), "");
                sharedPreferences.edit().remove(StringDecoder.decode("")).commit();
                try {
                    // A missing or non-numeric stored time makes Long.valueOf throw, and the
                    // current time is used instead.
                    time = Long.valueOf(sharedPreferences.getString(StringDecoder.decode(""), StringDecoder.decode("")));
                }
                catch (Exception e) {
                    time = System.currentTimeMillis();
                }
                sharedPreferences.edit().remove(StringDecoder.decode("")).commit();
            }
            catch (Exception e) {
                Logger.printException(e);
            }
            finally {
                // Runs even when reading the preferences failed, so a partly read account is still
                // checked; a non-hex account clears time, account and token together.
                if (!TextUtils.isEmpty(account)) {
                    account = Des.decrypt(account, DeviceInfo.getShortDeviceKey(context));
                }
                if (!AuthCache.isHexString(account)) {
                    time = 0;
                    account = null;
                    token = null;
                }
            }
            String subscriberId = DeviceInfo.getInstance(context).getSubscriberId();
            String deviceId = DeviceInfo.getInstance(context).getDeviceId();
            // Both values are needed to migrate; with either one empty, whatever came from the
            // preferences is set aside and the secure store is read instead.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                secureStore.save(subscriberId, deviceId, account, token);
            }
            else {
                account = secureStore.load(subscriberId, deviceId);
                if (AuthCache.isHexString(account)) {
                    token = secureStore.loadPlain(subscriberId, deviceId);
                    time = secureStore.loadTimestamp(subscriberId, deviceId);
                }
                else {
                    secureStore.remove(subscriberId, deviceId);
                    time = 0;
                    account = null;
                    token = null;
                }
            }
        }
        catch (Exception e) {
            ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
        }
        finally {
            secureStore.close();
            AuthCache.ensureInstance();
            // The shared token is replaced only by a non-empty loaded token: a loaded "" with a
            // shared "ab12" keeps "ab12", and if both are empty a new token is generated. Account
            // and expiry are always overwritten, even with null and 0.
            if (TextUtils.isEmpty(token) && TextUtils.isEmpty(sharedInstance.token)) {
                sharedInstance.token = AuthCache.generateToken();
            }
            else if (!TextUtils.isEmpty(token) || TextUtils.isEmpty(sharedInstance.token)) {
                sharedInstance.token = token;
            }
            sharedInstance.expireTime = time;
            sharedInstance.account = account;
        }

        return sharedInstance;
    }
    /**
     * Gives the shared instance a fresh token and an empty account before dropping it, then
     * removes this device's secure store entry; the next load or save builds a new shared
     * instance.
     */
    public static void clear() {
        AuthCache.ensureInstance();
        sharedInstance.token = AuthCache.generateToken();
        sharedInstance.account = null;
        sharedInstance.expireTime = 0;
        sharedInstance = null;
        Context context = AppContext.getInstance().getContext();
        String subscriberId = DeviceInfo.getInstance(context).getSubscriberId();
        String deviceId = DeviceInfo.getInstance(context).getDeviceId();
        SecureStore secureStore = new SecureStore(context);
        secureStore.remove(subscriberId, deviceId);
        secureStore.close();
    }

    /**
     * Returns whatever the secure store's loadAll reports, or null if that call throws; the store
     * is closed after the result is taken.
     */
    public static List listSessions() {
        Context context = AppContext.getInstance().getContext();
        SecureStore secureStore = new SecureStore(context);
        try {
            return secureStore.loadAll();
        }
        catch (Exception e) {
            return null;
        }
        finally {
            secureStore.close();
        }
    }

    /**
     * Hex of the current time in milliseconds, keeping only the last 10 digits: 18b2c3d4e5f
     * becomes 8b2c3d4e5f, while a value of 10 digits or fewer is returned whole.
     */
    public static String generateToken() {
        String value = Long.toHexString(System.currentTimeMillis());
        if (value.length() > 10) {
            value = value.substring(value.length() - 10);
        }
        return value;
    }

    /**
     * Accepts digits and the letters a to f in either case; null, empty or any other character
     * gives false, so "a1F" is true and "0x1" is false at the x.
     */
    public static  boolean isHexString(String value) {
        boolean result = false;
        if (!TextUtils.isEmpty(value)) {
            int n = 0;
            while (n < value.length()) {
                char c = value.charAt(n);
                if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F')) {
                    return result;
                }
                ++n;
            }
            result = true;
        }
        return result;
    }
}
