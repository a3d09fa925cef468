/*
 * Keeps, for each user, a list of up to four recent chat contacts stored as JSON in CacheStore
 * under a fixed pseudo-URL key, and also caches the friend list under the friends endpoint URL.
 * Writes go through addRecentContact(s), which run on a new thread and are serialized by one
 * static lock. getRecentContacts reads without the lock and fills up to four entries from the
 * cached friend list. Ids with no contact in ChatContactDb are skipped.
 */
package com.netease.nieapp.util;

import com.google.gson.reflect.TypeToken;

import com.netease.nieapp.model.FriendList;
import com.netease.nieapp.model.chat.Contact;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.Friend;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.ChatContactDb;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RecentContactCache {
    /**
     * One lock is shared by all users; it serializes the read-modify-write below so that two
     * concurrent adds cannot overwrite each other's result.
     */
    private static final Object LOCK = new Object();
    /**
     * Each valid id moves to the front, newest first. Example: [A,B,C,D] with ids [C,E] becomes
     * [C,A,B,D], then [E,C,A,B,D], which is trimmed to [E,C,A,B].
     */
    private static void updateRecentContacts(String uid, ArrayList<String> ids) {
        CacheStore cacheStore = CacheStore.getDefaultInstance();
        String url = "fake-url://recent_contact_users";
        String json = cacheStore.getValue(uid, "", "", url);
        Type type = new TypeToken<ArrayList<BasicUser>>() {
        }.getType();
        JsonHelper jsonHelper = new JsonHelper();
        ArrayList<BasicUser> recentContacts = jsonHelper.fromJson(json, type);
        // A null result from fromJson, as when nothing is cached, is treated as an empty list.
        if (recentContacts == null) {
            recentContacts = new ArrayList<>();
        }

        boolean changed = false;
        for (String id : ids) {
            if (StringUtils.isEmpty(id)) {
                continue;
            }
            Contact contact = ChatContactDb.getInstance().getContact(id);
            if (contact == null) {
                continue;
            }
            // An id that is already first leaves the list as it is and does not by itself cause a
            // write.
            if (recentContacts.size() <= 0 || !recentContacts.get(0).userId.equals(id)) {
                changed = true;
                for (BasicUser user : recentContacts) {
                    if (user.userId.equals(id)) {
                        // Breaking right after the removal stops the for-each loop before it can
                        // hit a ConcurrentModificationException.
                        recentContacts.remove(user);
                        break;
                    }
                }
                // The Contact goes into a BasicUser list, so Contact is a subtype of BasicUser and
                // is stored as one.
                recentContacts.add(0, contact);
                while (recentContacts.size() > 4) {
                    recentContacts.remove(recentContacts.size() - 1);
                }
            }
        }
        // The cache is written only when some id changed the order.
        if (changed) {
            cacheStore.put(uid, "", "", url, jsonHelper.toJson(recentContacts));
        }
    }
    /**
     * Padding with friends is returned but not saved. Example: recent [A,B] and friends [X,A,Y,Z]
     * gives [A,B,X,Y]; A is skipped as a duplicate and the loop stops at four.
     */
    public static ArrayList<BasicUser> getRecentContacts(String uid) {
        CacheStore cacheStore = CacheStore.getDefaultInstance();
        String url = "fake-url://recent_contact_users";
        String json = cacheStore.getValue(uid, "", "", url);
        Type type = new TypeToken<ArrayList<BasicUser>>() {
        }.getType();
        JsonHelper jsonHelper = new JsonHelper();
        ArrayList<BasicUser> recentContacts = jsonHelper.fromJson(json, type);
        if (recentContacts == null) {
            recentContacts = new ArrayList<>();
        }
        if (recentContacts.size() < 4) {
            FriendList friendList = fetchFriendList(uid);
            if (friendList != null) {
                ArrayList<String> existed = new ArrayList<>();
                for (BasicUser su : recentContacts) {
                    existed.add(su.userId);
                }
                for (Friend friend : friendList.friends) {
                    if (!existed.contains(friend.user.userId)) {
                        recentContacts.add(friend.user);
                    } else {
                        continue;
                    }
                    if (recentContacts.size() >= 4) {
                        break;
                    }
                }
            }
        }
        return recentContacts;
    }

    /**
     * Reads only the cached copy, with no network call; returns whatever fromJson yields, which
     * may be null.
     */
    public static FriendList fetchFriendList(String uid) {
        CacheStore cacheStore = CacheStore.getDefaultInstance();
        String url = ApiUrls.Endpoints.getFriendsUrl();
        String json = cacheStore.getValue(uid, "", "", url);
        JsonHelper jsonHelper = new JsonHelper();
        return jsonHelper.fromJson(json, FriendList.class);
    }

    /**
     * Stores the given list as JSON in the local cache under the friends URL, which is where
     * fetchFriendList reads it.
     */
    public static void uploadFriendList(String uid, FriendList friendList) {
        CacheStore cacheStore = CacheStore.getDefaultInstance();
        String url = ApiUrls.Endpoints.getFriendsUrl();
        JsonHelper jsonHelper = new JsonHelper();
        cacheStore.put(uid, "", "", url, jsonHelper.toJson(friendList));
    }

    public static void addRecentContact(final String uid, final String contactId) {
        ArrayList<String> contactIds = new ArrayList<>();
        contactIds.add(contactId);
        addRecentContacts(uid, contactIds);
    }

    /**
     * Returns at once and updates on a new thread, so a getRecentContacts call right after may not
     * see the change yet. The list is used as passed, so changes the caller makes before the
     * thread runs affect the update.
     */
    public static void addRecentContacts(final String uid, final ArrayList<String> contactIds) {
        new Thread() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    updateRecentContacts(uid, contactIds);
                }
            }
        }.start();
    }
}
