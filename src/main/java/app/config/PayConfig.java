package app.config;

import android.content.Context;

import com.alipay.android.app.ClientInfo;

import java.util.HashMap;

import app.auth.AuthCache;
import app.device.AppContext;
import app.device.DeviceInfo;
import app.pay.Environment;

/**
 * The pay SDK's client settings, which its entries hand to AppContext. The merchant's gateway,
 * keys and order settings are given by no file here, so they stay unset.
 */
public class PayConfig implements ClientInfo {

    private static final PayConfig INSTANCE = new PayConfig();

    /** Whether an error's own message is shown instead of the general one. */
    public static boolean useSharedPrefs;

    private String session;

    public static PayConfig getInstance() {
        return INSTANCE;
    }

    /** The value the SDK appends to the pages it opens in the browser. */
    public String getQueryValue() {
        return null;
    }

    /** The user agent of the SDK's web pages: the one its requests send. */
    public String getDeviceSignature(Context context) {
        return AppContext.getInstance().getEnvInfo().getUserAgent();
    }

    @Override
    public String getGateway() {
        return null;
    }

    @Override
    public String getPartner() {
        return null;
    }

    @Override
    public String getMerchantId() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public String getPayType() {
        return null;
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public int getPort() {
        return 0;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public boolean isSandbox() {
        return false;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getNotifyUrl() {
        return null;
    }

    @Override
    public String getOrderNo() {
        return null;
    }

    @Override
    public String getTradeNo() {
        return null;
    }

    @Override
    public String getSubject() {
        return null;
    }

    @Override
    public String getScheme() {
        return null;
    }

    @Override
    public String buildParams(Context context, HashMap hashmap) {
        return null;
    }

    @Override
    public Environment getCallback() {
        return null;
    }

    @Override
    public int getConnectTimeout() {
        return 0;
    }

    @Override
    public int getSocketBufferSize() {
        return 0;
    }

    @Override
    public String getPublicKey() {
        return null;
    }

    @Override
    public int getReadTimeout() {
        return 0;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public int getTimeout() {
        return 0;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /** Signed in once the server handed a session. */
    @Override
    public boolean isLoggedIn() {
        return session != null;
    }

    @Override
    public String getSignature(AuthCache authcache) {
        return null;
    }

    @Override
    public void setSession(String s) {
        session = s;
    }

    @Override
    public String getDeviceId(Context context) {
        return DeviceInfo.getInstance(context).getDeviceId();
    }

    @Override
    public String getWifiInfo(Context context) {
        return null;
    }

    @Override
    public String getSimInfo(Context context) {
        return DeviceInfo.getInstance(context).getSubscriberId();
    }
}
