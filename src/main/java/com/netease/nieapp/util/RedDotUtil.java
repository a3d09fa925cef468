/*
 * Answers red-dot questions: whether the current user has pending uploads, and whether a forced
 * version update is due. VersionTracker compares a local and a server version string that
 * CacheStore keeps per user, under keys built from the user id and a suffix. Three lazily created
 * singletons use it, each with its own pair of suffixes.
 */
package com.netease.nieapp.util;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.ShowWallUploadStore;
import com.netease.nieapp.widget.LoginManager;

public class RedDotUtil {
    public static boolean hasUnreadMessages() {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return false;
        }
        // A dot shows for any pending upload count above zero; with no logged-in user the answer
        // is always false.
        long count = ShowWallUploadStore.getInstance().getPendingCount(user.userId);
        return count > 0;
    }

    public static boolean hasUnreadSystemNotifications() {
        return VersionUpdater.isForceUpdate();
    }

    /**
     * Each subclass gives two suffixes, so each subclass's versions sit under their own keys in
     * the shared default CacheStore.
     */
    public static abstract class VersionTracker {
        private String serverKeySuffix;
        private String localKeySuffix;

        public VersionTracker(String serverKeySuffix, String localKeySuffix) {
            this.serverKeySuffix = serverKeySuffix;
            this.localKeySuffix = localKeySuffix;
        }

        private String serverKey(String user) {
            // Example: user "u1" with MyMessageVersion gives "u1.my_message_server_version".
            return user + "." + serverKeySuffix;
        }

        private String localKey(String user) {
            return user + "." + localKeySuffix;
        }

        /**
         * Unequal strings count as an update, with no ordering. Local null and server "4" is true,
         * local "3" and server "4" is true, and any case with a null server version is false.
         */
        public boolean hasUpdate(String user) {
            if (user == null) {
                return false;
            }

            String localVersion = getLocalVersion(user);
            String serverVersion = getServerVersion(user);

            if (localVersion == null) {
                return serverVersion != null;
            } else {
                return serverVersion != null && !localVersion.equals(serverVersion);
            }
        }

        public String getLocalVersion(String user) {
            return CacheStore.getDefaultInstance().getValue(localKey(user));
        }

        public void setLocalVersion(String user, String version) {
            CacheStore.getDefaultInstance().putValue(localKey(user), version);
        }

        public String getServerVersion(String user) {
            return CacheStore.getDefaultInstance().getValue(serverKey(user));
        }

        public void setServerVersion(String user, String version) {
            CacheStore.getDefaultInstance().putValue(serverKey(user), version);
        }
    }

    public static class MyMessageVersion extends VersionTracker {
        private static MyMessageVersion instance;

        private MyMessageVersion() {
            super("my_message_server_version", "my_message_local_version");
        }

        /**
         * Synchronized, so that threads calling at the same time share one lazily built instance.
         */
        public synchronized static MyMessageVersion getInstance() {
            if (instance == null) {
                instance = new MyMessageVersion();
            }
            return instance;
        }
    }

    public static class SystemNotificationVersion extends VersionTracker {
        private static SystemNotificationVersion instance;

        private SystemNotificationVersion() {
            super("system_notifications_server_version", "system_notifications_local_version");
        }

        public synchronized static SystemNotificationVersion getInstance() {
            if (instance == null) {
                instance = new SystemNotificationVersion();
            }
            return instance;
        }
    }

    public static class PushMessageVersion extends VersionTracker {
        private static PushMessageVersion instance;

        private PushMessageVersion() {
            super("push_msg_server_version", "push_msg_local_version");
        }

        public static synchronized PushMessageVersion getInstance() {
            if (instance == null) {
                instance = new PushMessageVersion();
            }
            return instance;
        }
    }

}
