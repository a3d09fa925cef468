/*
 * Checks a stored version count against cached version information. It also reports whether the
 * logged-in user has pending image uploads. It also provides singleton stores that add a primary
 * or secondary scope suffix to each key in the shared KeyValueCache, so one key can hold a current
 * and a previous value.
 */
package com.netease.nieapp.util;

import android.support.annotation.Nullable;

import com.netease.nieapp.model.VersionInfo;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

import app.storage.KeyValueCache;
import app.storage.PendingUploadImageCache;
import text.codec.StringDecoder;

public class UsageLimits {
    private static final String EMPTY = "";

    /**
     * Returns false whenever no forced update is in effect. Otherwise it returns true when cached
     * version info exists and the stored count is below curVersion. With a stored 3 and a
     * curVersion of 5 it returns true. A missing or non-numeric value leaves the count at -1,
     * which is below any version of 0 or more.
     */
    public static boolean isLimitReached() {
        if (!VersionGate.isForceUpdate()) {
            return false;
        }
        int count = -1;
        try {
            count = Integer.parseInt(KeyValueCache.getInstance().getValue(
                StringDecoder.decode("")
            ));
        } catch (Exception e) {
            // no valid stored value: count stays -1
        }
        VersionInfo.AppVersion app = VersionGate.loadCachedInfo();
        return app != null && (count < app.curVersion);
    }
    
    /**
     * Stores curVersion as text, so isLimitReached reports false until the cached curVersion rises
     * above it. Nothing is written when no version info is cached.
     */
    public static void saveCount() {
        VersionInfo.AppVersion app = VersionGate.loadCachedInfo();
        if (app != null) {
            KeyValueCache.getInstance().putValue(
                StringDecoder.decode(""), ("" + app.curVersion)
            );
        }
    }

    /**
     * True only when a user is logged in and has at least one pending upload image under their
     * nieUid.
     */
    public static boolean hasCachedUserRecord() {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        return (user != null && (
            PendingUploadImageCache.getInstance().countPendingImages(user.nieUid) > 0
        ));
    }

    /**
     * Each of the three stores is a lazily created singleton. getInstance is synchronized so that
     * only one instance is built, and each passes its own pair of decoded scope names.
     */
    public static class LaunchStore extends ScopedStore {
        private static LaunchStore instance;

        public synchronized static LaunchStore getInstance() {
            if (instance == null) {
                instance = new LaunchStore();
            }
            return instance;
        }

        private LaunchStore() {
            super(StringDecoder.decode(""),
                StringDecoder.decode(""));
        }
    }

    public static class SessionStore extends ScopedStore {
        private static SessionStore instance;

        public synchronized static SessionStore getInstance() {
            if (instance == null) {
                instance = new SessionStore();
            }
            return instance;
        }

        private SessionStore() {
            super(StringDecoder.decode(""),
                StringDecoder.decode(""));
        }
    }

    public static class HistoryStore extends ScopedStore {
        private static HistoryStore instance;

        public synchronized static HistoryStore getInstance() {
            if (instance == null) {
                instance = new HistoryStore();
            }
            return instance;
        }

        private HistoryStore() {
            super(StringDecoder.decode(""),
                StringDecoder.decode(""));
        }
    }

    /**
     * Primary and secondary values for the same key live side by side in KeyValueCache, separated
     * only by the scope suffix added to the key.
     */
    public static abstract class ScopedStore {
        private String scope;
        private String secondaryScope;

        public ScopedStore(String primaryScope, String secondaryScope) {
            this.scope = primaryScope;
            this.secondaryScope = secondaryScope;
        }

        /**
         * A key becomes the key, a decoded separator and the scope name, so stores with different
         * scopes do not overwrite each other's entries.
         */
        private String primaryKey(String key) {
            return (key + StringDecoder.decode("") + scope);
        }

        public void put(String key, String value) {
            KeyValueCache.getInstance().putValue(primaryKey(key), value);
        }

        @Nullable
        public String get(String key) {
            return KeyValueCache.getInstance().getValue(primaryKey(key));
        }

        private String secondaryKey(String key) {
            return (key + StringDecoder.decode("") + secondaryScope);
        }

        public void putSecondary(String key, String value) {
            KeyValueCache.getInstance().putValue(secondaryKey(key), value);
        }

        @Nullable
        public String getSecondary(String key) {
            return KeyValueCache.getInstance().getValue(secondaryKey(key));
        }

        /**
         * Compares the secondary value, treated as the old one, with the primary value, treated as
         * the new one. A null key gives false. If there is no old value, the result is true only
         * when a new value exists. A missing new value gives false. For example, old "a" and new
         * "b" give true, and old "a" with no new value gives false.
         */
        public boolean hasChanged(String key) {
            if (key == null) {
                return false;
            }
            String oldValue = getSecondary(key);
            String newValue = get(key);
            if (oldValue == null) {
                return newValue != null;
            } else {
                return (newValue != null && !oldValue.equals(newValue));
            }
        }
    }
}
