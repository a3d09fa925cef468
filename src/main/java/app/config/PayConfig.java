package app.config;

import android.content.Context;

import com.alipay.android.app.ClientInfo;

import java.util.HashMap;

import app.auth.AuthCache;
import app.device.AppContext;
import app.device.DeviceInfo;
import app.pay.Environment2;

/**
 * The pay SDK's client settings, which its entries hand to AppContext. The merchant's gateway,
 * keys and order settings are given by no file here, so they stay unset.
 */
public class PayConfig implements ClientInfo {

    private static final PayConfig INSTANCE = new PayConfig();

    /** Whether an error's own message is shown instead of the general one. */
    public static boolean useSharedPrefs;

    private String gateway;
    private String partner;
    private String merchantId;
    private String token;
    private String appId;
    private boolean online;
    private boolean secure;
    private String payType;
    private String host;
    private int port;
    private String path;
    private boolean sandbox;
    private String userId;
    private String notifyUrl;
    private String orderNo;
    private String tradeNo;
    private String subject;
    private String scheme;
    private String params;
    private Environment2 callback;
    private int connectTimeout;
    private int socketBufferSize;
    private String publicKey;
    private int readTimeout;
    private int retryCount;
    private int timeout;
    private boolean debug;
    private String signature;
    private String session;
    private String wifiInfo;
    private String queryValue;

    public static PayConfig getInstance() {
        return INSTANCE;
    }

    /** The value the SDK appends to the pages it opens in the browser. */
    public String getQueryValue() {
        return queryValue;
    }

    /** The user agent of the SDK's web pages: the one its requests send. */
    public String getDeviceSignature(Context context) {
        return AppContext.getInstance().getEnvInfo().getUserAgent();
    }

    @Override
    public String getGateway() {
        return gateway;
    }

    @Override
    public String getPartner() {
        return partner;
    }

    @Override
    public String getMerchantId() {
        return merchantId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public String getPayType() {
        return payType;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isSandbox() {
        return sandbox;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNotifyUrl() {
        return notifyUrl;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String getTradeNo() {
        return tradeNo;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public String buildParams(Context context, HashMap hashmap) {
        return params;
    }

    @Override
    public Environment2 getCallback() {
        return callback;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public int getSocketBufferSize() {
        return socketBufferSize;
    }

    @Override
    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    /** Signed in once the server handed a session. */
    @Override
    public boolean isLoggedIn() {
        return session != null;
    }

    @Override
    public String getSignature(AuthCache authcache) {
        return signature;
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
        return wifiInfo;
    }

    @Override
    public String getSimInfo(Context context) {
        return DeviceInfo.getInstance(context).getSubscriberId();
    }
}
