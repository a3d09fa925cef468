/*
 * Loads a Weibo user's friend and fan accounts into a cached entry. loadFriends returns the cached
 * entry at once when it has accounts and has not expired. Otherwise it requests user info through
 * FriendFetcher, and FriendLoadCallback forwards the parsed result to startFetch. startFetch
 * counts the pages needed and issues every page request at once. Each PageResponseHandler merges
 * its accounts into the shared entry and decrements pendingCount, and the reply that brings it to
 * zero calls onLoaded. listener, entry and pendingCount are per-loader fields, so overlapping
 * loadFriends calls on one loader share them.
 */
package app.weibo.friends;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import auth.AuthSession;
import text.codec.StringDecoder;

public class FriendLoader {
    /**
     * onFailed receives code 1 both for an invalid session and for a failed user-info request.
     */
    public interface LoadListener {
        void onLoaded(FriendCache.CacheEntry entry);

        void onFailed(int errorCode);
    }

    private TimelineFetcher fetcher;
    private AuthSession session;
    private String userId;
    private Context context;
    private FriendCache friendCache;
    LoadListener listener;
    private FriendCache.CacheEntry entry;
    /**
     * Number of page replies still outstanding; startFetch resets it and each page reply
     * decrements it.
     */
    private int pendingCount = 0;

    public FriendLoader(Context context, String consumerKey, String consumerSecret, String userId) {
        this.context = context;
        this.userId = userId;

        session = AccountSession.create(this.context, consumerKey, consumerSecret);
        fetcher = new TimelineFetcher(this.context, this.userId, session);

        friendCache = new FriendCache(this.context, consumerKey, consumerSecret);
    }

    // Pages of 200 entries needed for a count, capped at 500 entries
    private int countPages(int count) {
        // Example: 450 gives 450/200 = 2.25 and 3 pages; 900 is capped at 500, giving 2.5 and 3
        // pages; 0 gives 0 pages.
        int result = (int) Math.ceil((double) (Math.min(count, 500)) / 200d);
        return result;
    }

    /**
     * Mode 1 passes the 1-based page number i, and mode 2 passes an offset of 200*(i-1), for
     * example 400 when i is 3, plus a true flag; no request waits for another.
     */
    private void fetchPages(int fetchMode, int pageCount) {
        for (int i = 1; i <= pageCount; i++) {
            switch (fetchMode) {
                case 1:
                    // Long.valueOf throws NumberFormatException if the session's user id is not
                    // numeric.
                    fetcher.fetch(Long.valueOf(session.getUserId()), 200, i, new PageResponseHandler(fetchMode));
                    break;
                case 2:
                    fetcher.fetch(Long.valueOf(session.getUserId()), 200, 200 * (i - 1), true, new PageResponseHandler(fetchMode));
                    break;
            }
        }
    }

    void startFetch(FriendListItem userInfo) {
        // The full total is counted before any request is sent, so an early reply cannot drive the
        // count to zero while pages are still being issued.
        pendingCount = 0;

        int friendPages = countPages(userInfo.friendsCount);
        pendingCount += friendPages;

        int fanPages = countPages(userInfo.fansCount);
        pendingCount += fanPages;

        if (pendingCount <= 0) {
            // nothing to fetch, so no page callback will report the entry
            listener.onLoaded(entry);
            return;
        }

        // Mode 1 is used for the friend count and mode 2 for the fan count.
        fetchPages(1, friendPages);
        fetchPages(2, fanPages);
    }

    /**
     * A null listener throws, because every completion path reports through it.
     */
    protected void loadFriends(LoadListener listener) {
        if (listener == null)
            throw new RuntimeException(StringDecoder.decode(""));

        this.listener = listener;
        this.entry = friendCache.get();
        // Current time in seconds, the same unit as expireAt.
        long currentTime = new Date().getTime() / 1000L;

        // a new cache entry stays valid for 48 hours
        if (entry == null) {
            entry = new FriendCache.CacheEntry();
            // Example: currentTime 1000 gives expireAt 1000 + 172800 = 173800.
            entry.expireAt = currentTime + 3600 * 48;
        }

        // Refetches when the entry is empty or expired.
        if (entry.accounts.size() <= 0 || entry.expireAt < currentTime) {
            // An entry with 2000 or more accounts is dropped and the cache cleared; a smaller
            // entry is kept and new accounts are merged into it.
            if (entry.accounts.size() >= 2000) {
                friendCache.clear();
                entry = new FriendCache.CacheEntry();
                entry.expireAt = currentTime + 3600 * 48;
            }

            // An invalid session fails straight away, before any network request.
            if (!AccountSession.isValid(session)) {
                listener.onFailed(1);
                return;
            }

            FriendFetcher friendFetcher = new FriendFetcher(this.context, this.userId, session);
            // The reply goes to FriendLoadCallback, which calls startFetch.
            friendFetcher.fetch(Long.valueOf(this.session.getUserId()), new FriendLoadCallback(this));
        } else {
            // A fresh, non-empty cache is returned without any request.
            listener.onLoaded(this.entry);
        }
    }

    private class PageResponseHandler implements RequestListener {
        private int type;

        public PageResponseHandler(int type) {
            this.type = type;
        }

        @Override
        public void onComplete(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray list = jsonObject.getJSONArray(StringDecoder.decode(""));
                int length = list.length();
                // A mode 1 page marks new accounts as type 2, and a mode 2 page marks them as type
                // 1.
                int accountType = 2;

                switch (type) {
                    case 1:
                        accountType = 2;
                        break;
                    case 2:
                        accountType = 1;
                        break;
                }

                for (int i = 0; i < length; i++) {
                    JSONObject account = list.getJSONObject(i);
                    FriendListItem sinaAccount = FriendListItem.parse(account);
                    // Looking the account up by userId merges it with one already in the entry
                    // instead of adding a duplicate.
                    AccountInfo accountInfo = entry.accounts.get(sinaAccount.userId);

                    if (accountInfo == null) {
                        accountInfo = new AccountInfo();
                        accountInfo.userId = sinaAccount.userId;
                        accountInfo.type = accountType;
                        accountInfo.avatar = sinaAccount.avatar;
                        accountInfo.nickname = sinaAccount.nickname;
                        entry.accounts.put(accountInfo.userId, accountInfo);
                    } else if (accountInfo.type != 1 && (accountType == 2)) {
                        accountInfo.type = accountType;
                    }
                }
            } catch (JSONException e) {
                // A malformed page is only logged; control still reaches the decrement, so
                // completion is not blocked.
                e.printStackTrace();
            }
            if (--pendingCount <= 0) {
                listener.onLoaded(entry);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // A failed page still counts as done, so the listener gets onLoaded with whatever was
            // merged rather than onFailed.
            if (--pendingCount <= 0) {
                listener.onLoaded(entry);
            }
        }
    }
}
