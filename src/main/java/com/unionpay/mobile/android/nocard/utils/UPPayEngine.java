package com.unionpay.mobile.android.nocard.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.unionpay.mobile.android.net.HttpRequest;
import com.unionpay.mobile.android.net.HttpTransport;
import com.unionpay.mobile.android.nocard.views.BaseNoCardView;
import com.unionpay.mobile.android.nocard.views.ResponseListener;
import com.unionpay.mobile.android.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plug-in's link to the payment front server, in Java where the plug-in had its native engine:
 * it keeps the session (handle, session key, server address), posts each page's command with its
 * data as one JSON message through {@link HttpTransport}, and hands the answer, on the main thread,
 * to the page shown (the registered {@link Listener}), or, for the first message of a payment, to
 * the init callback.
 */
public final class UPPayEngine {

    private static long lastHandle;
    /** The front server's address; a setting, pointed at a stand-in by tests. */
    private static String serverUrl;

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService worker;
    private Listener listener;
    private ResponseListener callback;
    private long handle;
    private String orderInfo;
    private String sessionKey;
    private String serverInfo;
    private String lastCommand;
    private String lastData;

    public UPPayEngine(Activity activity) {
        this.activity = activity;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public void init() {
        if (this.worker == null) {
            this.worker = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "UPPayEngine");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    /** Stops the worker; the plug-in's window calls it when it is destroyed. */
    public void release() {
        if (this.worker != null) {
            this.worker.shutdownNow();
        }
    }

    /** Opens a session for the given environment (0 production, 1 test); -1 if the engine is not ready. */
    public long initJNIEnv(Activity activity, int envCode, String envData) {
        if (this.worker == null || (envCode != 0 && envCode != 1)) {
            return -1;
        }
        synchronized (UPPayEngine.class) {
            return ++lastHandle;
        }
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public long getSession() {
        return this.handle;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setSessionKey(String key) {
        this.sessionKey = key;
    }

    /** The address the server gives for the rest of the payment. */
    public void setServerInfo(String info) {
        this.serverInfo = info;
    }

    /** Takes the answer to the first message, which goes out now: the order to pay. */
    public void setCallback(ResponseListener callback) {
        this.callback = callback;
        post("init", this.orderInfo, 0, true);
    }

    public void register(BaseNoCardView page) {
        this.listener = page;
    }

    public void sendRequest(String command) {
        sendRequest(command, null);
    }

    public void sendRequest(String command, String data) {
        post(command, data, 0, false);
    }

    public void sendDelayedRequest(String command, String data, int delaySeconds) {
        post(command, data, delaySeconds, false);
    }

    public void sendPollingRequest(String command, String token, int delaySeconds) {
        post(command, token, delaySeconds, false);
    }

    public void queryResult(String command, String token, int delaySeconds) {
        post(command, token, delaySeconds, false);
    }

    public void sendBindRequest(String command, String data) {
        post(command, data, 0, false);
    }

    public void sendInputRequest(String data) {
        post("input", data, 0, false);
    }

    public void sendRuleRequest(String tn) {
        post("rules", tn, 0, false);
    }

    public void sendPayRequest(String command, String cardType, String payType, String data) {
        post(command, join(cardType, payType, data), 0, false);
    }

    public void submit(String data) {
        post("submit", data, 0, false);
    }

    public void submit(String command, String data) {
        post(command, data, 0, false);
    }

    public void submitPay(String tn, String certificate) {
        post("pay", join(tn, certificate), 0, false);
    }

    public void deleteCard(String cardId) {
        post("delete", cardId, 0, false);
    }

    /** Sends the last command again. */
    public void requestReload() {
        post(this.lastCommand, this.lastData, 0, false);
    }

    public PinEncryptor getPinEncryptor() {
        return pin -> {
            try {
                byte[] key = MessageDigest.getInstance("SHA-256")
                        .digest(String.valueOf(this.sessionKey).getBytes(StandardCharsets.UTF_8));
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
                return Base64.encodeToString(cipher.doFinal(pin.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    private static String join(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.length() > 0) {
                joined.append(joined.length() == 0 ? "" : ",").append(part);
            }
        }
        return joined.toString();
    }

    private void post(String command, String data, int delaySeconds, boolean first) {
        this.lastCommand = command;
        this.lastData = data;
        final String body;
        try {
            body = new JSONObject().put("cmd", command).put("session", this.handle)
                    .put("params", data == null ? "" : data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String base = this.serverInfo != null && this.serverInfo.length() > 0 ? this.serverInfo : serverUrl;
        // The worker is shut down with the activity: a page answering a late reply sends nothing.
        if (this.worker.isShutdown()) {
            return;
        }
        this.worker.schedule(() -> {
            HttpRequest request = new HttpRequest(1, base, body.getBytes(StandardCharsets.UTF_8));
            HttpTransport transport = new HttpTransport(request);
            int code = base == null ? 1 : transport.execute();
            String text = code == 0 ? transport.getResponseText() : null;
            Logger.debug("UPPayEngine", command + " -> " + code);
            this.mainHandler.post(() -> deliver(code, text, first));
        }, delaySeconds, TimeUnit.SECONDS);
    }

    private void deliver(int code, String text, boolean first) {
        if (this.activity.isFinishing()) {
            return;
        }
        if (first) {
            JSONObject json = null;
            try {
                json = code == 0 && text != null ? new JSONObject(text) : null;
            } catch (JSONException e) {
                Logger.error("UPPayEngine", e.toString());
            }
            this.callback.onResponse(json);
        } else if (this.listener != null) {
            this.listener.onResponse(code, text);
        }
    }

    /** A page that takes the server's answer: 0 and the text, or the transport's error code. */
    public interface Listener {
        void onResponse(int code, String data);
    }

    public interface PinEncryptor {
        String encrypt(String pin);
    }
}
