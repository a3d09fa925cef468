/*
 * Sends queued report bytes by HTTP POST and settles each queued item according to the outcome.
 * The constructor reads two settings from DefaultConfig, registers for their changes and then asks
 * the PersistentQueue base to flush. send builds a request for the URL picked by getUrl, and its
 * callback either completes the item and flushes again, or abandons it. enabled and customUrl are
 * shared state: onPropertyChanged changes them and each send reads them.
 */
package com.flurry.sdk;

import android.widget.Toast;
import android.util.Log;

import text.codec.StringDecoder;

/**
 * Posts report data to the server.
 */
public class ReportSender extends PersistentQueue implements PropertyStore.PropertyListener {
    private static final String TAG = ReportSender.class.getSimpleName();
    static String defaultUrl = StringDecoder.decode("");
    static String alternateUrl = StringDecoder.decode("");
    /**
     * Chooses between alternateUrl and defaultUrl when no custom URL is set.
     */
    private boolean enabled;
    /**
     * When non-null, it overrides both static URLs in getUrl.
     */
    private String customUrl;

    public ReportSender() {
        this(null);
    }

    public ReportSender(final PersistentQueue.Completion completion) {
        super(StringDecoder.decode(""), ReportSender.class.getSimpleName());
        this.prefix = StringDecoder.decode("");

        // Settings are loaded before flushThen, so the first sends already use the configured URL.
        loadConfig();
        flushThen(completion);
    }

    private void loadConfig() {
        // read the initial setting values and listen for changes
        PropertyStore configRegistry = DefaultConfig.getInstance();
        // The setting value is cast and unboxed, so a missing or non-Boolean value throws here.
        this.enabled = (Boolean) configRegistry.getValue(StringDecoder.decode(""));
        configRegistry.addListener(StringDecoder.decode(""), this);
        Logger.log(Log.INFO, TAG, StringDecoder.decode("") + this.enabled);

        String url = (String) configRegistry.getValue(StringDecoder.decode(""));
        configRegistry.addListener(StringDecoder.decode(""), this);
        setCustomUrl(url);
        Logger.log(Log.INFO, TAG, StringDecoder.decode("") + url);
    }

    /**
     * Removes the two listeners added in loadConfig; until this runs, the config store keeps a
     * reference to this sender.
     */
    public void unregister() {
        DefaultConfig.getInstance().removeListener(StringDecoder.decode(""), this);
        DefaultConfig.getInstance().removeListener(StringDecoder.decode(""), this);
    }

    @Override
    public void onPropertyChanged(final String propertyId, final Object value) {
        // Each branch updates only its own field; an unknown property id is logged and otherwise
        // ignored.
        if (propertyId.equals(StringDecoder.decode(""))) {
            this.enabled = (Boolean) value;
            Logger.log(Log.INFO, TAG, StringDecoder.decode("") + this.enabled);
        } else if (propertyId.equals(StringDecoder.decode(""))) {
            String url = (String) value;
            setCustomUrl(url);
            Logger.log(Log.INFO, TAG, StringDecoder.decode("") + url);
        } else {
            Logger.log(Log.ERROR, TAG, StringDecoder.decode(""));
        }
    }

    private void setCustomUrl(final String customUrl) {
        // A URL without the expected suffix is still stored; the check only logs a warning.
        if (customUrl != null && !customUrl.endsWith(StringDecoder.decode(""))) {
            Logger.log(Log.WARN, TAG, StringDecoder.decode(""));
        }
        this.customUrl = customUrl;
    }

    /**
     * A custom URL wins if set; otherwise alternateUrl is used when enabled, and defaultUrl when
     * not.
     */
    String getUrl() {
        if (this.customUrl != null) {
            return this.customUrl;
        } else if (this.enabled) {
            return alternateUrl;
        } else {
            return defaultUrl;
        }
    }

    @Override
    protected void send(final byte[] data, final String messageId, final String id) {
        String targetUrl = getUrl();
        Logger.log(Log.INFO, TAG, StringDecoder.decode("") + data + StringDecoder.decode("") + messageId + StringDecoder.decode("") + targetUrl);

        RequestTask<byte[], Void> request = new RequestTask<>();
        request.setUrl(targetUrl);
        request.setTimeout(100000);
        request.setMethod(NetworkTask.Method.POST);
        request.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        request.setRequestWriter(new ByteArraySerializer());
        request.setRequest(data);
        request.setCallback(new RequestTask.ResponseCallback<byte[], Void>() {
            @Override
            public void onResponse(RequestTask<byte[], Void> req, Void res) {
                final int code = req.getResponseCode();
                // Any positive code means a response arrived, whatever its status, so the item is
                // completed and the queue flushed again. A code of zero or below leads to
                // abandonSend instead.
                if (code > 0) {
                    Logger.error(TAG, StringDecoder.decode(""));
                    Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + messageId + StringDecoder.decode("") + code);
                    // The toast is shown only at DEBUG level or lower and with verbose logging on.
                    if (Logger.getLevel() <= Log.DEBUG && Logger.isVerbose()) {
                        AppContextHolder.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AppContextHolder.getInstance().getContext(), StringDecoder.decode("") + code, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    ReportSender.this.completeSend(messageId, id, code);
                    ReportSender.this.flushAll();
                } else {
                    ReportSender.this.abandonSend(messageId, id);
                }
            }
        });

        NetworkExecutor.getInstance().execute(this, request);
    }

    @Override
    protected void completeSend(final String messageId, final String id, final int code) {
        this.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                // Only a 200 marks the session finished; every code still reaches
                // super.completeSend below.
                if (code == 200) {
                    EventModule.getInstance().markSessionFinished();
                }
            }
        });
        super.completeSend(messageId, id, code);
    }
}
