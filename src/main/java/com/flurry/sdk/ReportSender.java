package com.flurry.sdk;

import android.widget.Toast;

import text.codec.StringDecoder;

/**
 * Posts report data to the server.
 */
public class ReportSender extends gp implements hh.a_2 {
    private static final String TAG = ReportSender.class.getSimpleName();
    static String defaultUrl = StringDecoder.decode("");
    static String alternateUrl = StringDecoder.decode("");
    private boolean enabled;
    private String customUrl;

    public ReportSender() {
        this(null);
    }

    public ReportSender(final gp.a_2 completion) {
        super(StringDecoder.decode(""), ReportSender.class.getSimpleName());
        this.f = StringDecoder.decode("");

        loadConfig();
        a(completion);
    }

    private void loadConfig() {
        // read the initial setting values and listen for changes
        hh configRegistry = hg.a();
        this.enabled = (Boolean) configRegistry.a(StringDecoder.decode(""));
        configRegistry.a(StringDecoder.decode(""), this);
        Logger.log(4, TAG, StringDecoder.decode("") + this.enabled);

        String url = (String) configRegistry.a(StringDecoder.decode(""));
        configRegistry.a(StringDecoder.decode(""), this);
        setCustomUrl(url);
        Logger.log(4, TAG, StringDecoder.decode("") + url);
    }

    public void unregister() {
        hg.a().b(StringDecoder.decode(""), this);
        hg.a().b(StringDecoder.decode(""), this);
    }

    @Override
    public void a(final String propertyId, final Object value) {
        if (propertyId.equals(StringDecoder.decode(""))) {
            this.enabled = (Boolean) value;
            Logger.log(4, TAG, StringDecoder.decode("") + this.enabled);
        } else if (propertyId.equals(StringDecoder.decode(""))) {
            String url = (String) value;
            setCustomUrl(url);
            Logger.log(4, TAG, StringDecoder.decode("") + url);
        } else {
            Logger.log(6, TAG, StringDecoder.decode(""));
        }
    }

    private void setCustomUrl(final String customUrl) {
        if (customUrl != null && !customUrl.endsWith(StringDecoder.decode(""))) {
            Logger.log(5, TAG, StringDecoder.decode(""));
        }
        this.customUrl = customUrl;
    }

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
    protected void a(final byte[] data, final String url, final String id) {
        String targetUrl = getUrl();
        Logger.log(4, TAG, StringDecoder.decode("") + data + StringDecoder.decode("") + url + StringDecoder.decode("") + targetUrl);

        gk<byte[], Void> request = new gk<>();
        request.a(targetUrl);
        request.a(100000);
        request.a(gl.a_2.c);
        request.a(StringDecoder.decode(""), StringDecoder.decode(""));
        request.a(new gt());
        request.a(data);
        request.a(new gk.a_2<byte[], Void>() {
            @Override
            public void a(gk<byte[], Void> req, Void res) {
                final int code = req.e();
                if (code > 0) {
                    Logger.error(TAG, StringDecoder.decode(""));
                    Logger.log(3, TAG, StringDecoder.decode("") + url + StringDecoder.decode("") + code);
                    if (Logger.getLevel() <= 3 && Logger.isVerbose()) {
                        AppContextHolder.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AppContextHolder.getInstance().getContext(), StringDecoder.decode("") + code, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    ReportSender.this.a(url, id, code);
                    ReportSender.this.e();
                } else {
                    ReportSender.this.b(url, id);
                }
            }
        });

        fn_2.a().a(this, request);
    }

    @Override
    protected void a(final String url, final String id, final int code) {
        this.a(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (code == 200) {
                    eq_2.a().d();
                }
            }
        });
        super.a(url, id, code);
    }
}
