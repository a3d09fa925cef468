/*
 * Holds one process-wide PropertyStore seeded with default settings, created lazily by getInstance
 * and dropped by destroy. Each default is a boxed constant stored under a key produced by
 * StringDecoder.decode, and listeners registered on the store hear about later changes to those
 * keys.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.location.Criteria;
import android.location.Location;

public class DefaultConfig extends PropertyStore {
    /**
     * Null defaults are never actually stored: PropertyStore.setValue treats a null value as equal
     * to an absent one, so on a fresh store these keys stay unset and getValue returns null for
     * them.
     */
    public static final Criteria defaultCriteria = null;
    public static final String defaultApiKey = null;
    public static final Boolean defaultEnabled = Boolean.valueOf(true);
    public static final Location defaultLocation = null;
    public static final Long defaultMaxAge = null;
    public static final Byte defaultMarker = (byte) -1;
    public static final Integer defaultLogLevel = Integer.valueOf(5);
    public static final Integer defaultPriority = Integer.valueOf(3);
    public static final Boolean defaultReportCrashes = Boolean.valueOf(true);
    public static final Integer defaultRetries = Integer.valueOf(0);
    public static final Boolean defaultSecure = Boolean.valueOf(true);
    public static final Long defaultTimeout = Long.valueOf(10000);
    public static final Boolean defaultTracking = Boolean.valueOf(true);
    public static final String defaultUserId = null;
    public static final Integer defaultVersion = Integer.valueOf(195);
    private static DefaultConfig instance;

    public static synchronized DefaultConfig getInstance() {
        DefaultConfig defaultConfig;
        synchronized (DefaultConfig.class) {
            if (instance == null) {
                instance = new DefaultConfig();
            }
            defaultConfig = instance;
        }
        return defaultConfig;
    }

    /**
     * Listeners are cleared before the reference is dropped, so components still holding the old
     * store stop receiving change callbacks; the next getInstance builds a new store and reloads
     * the defaults.
     */
    public static synchronized void destroy() {
        synchronized (DefaultConfig.class) {
            if (instance != null) {
                instance.clearListeners();
            }
            instance = null;
        }
    }

    private DefaultConfig() {
        loadDefaults();
    }

    /**
     * Can be called again to reset the store: a value already equal to its default causes no
     * notification, and a key whose default is null is removed, with its listeners told the new
     * value is null.
     */
    public void loadDefaults() {
        setValue(StringDecoder.decode(""), defaultVersion);
        setValue(StringDecoder.decode(""), defaultLogLevel);
        setValue(StringDecoder.decode(""), defaultPriority);
        setValue(StringDecoder.decode(""), defaultRetries);
        setValue(StringDecoder.decode(""), "");
        setValue(StringDecoder.decode(""), defaultApiKey);
        setValue(StringDecoder.decode(""), defaultEnabled);
        setValue(StringDecoder.decode(""), defaultReportCrashes);
        setValue(StringDecoder.decode(""), defaultUserId);
        setValue(StringDecoder.decode(""), defaultTracking);
        setValue(StringDecoder.decode(""), defaultLocation);
        setValue(StringDecoder.decode(""), defaultTimeout);
        setValue(StringDecoder.decode(""), defaultSecure);
        setValue(StringDecoder.decode(""), defaultMaxAge);
        setValue(StringDecoder.decode(""), defaultMarker);
        setValue(StringDecoder.decode(""), "");
    }
}
