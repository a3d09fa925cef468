package com.netease.mpay;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.widget.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the user centre's messages of the stored login (the user centre's message tool and its
 * list page read them): messages read before keep their read mark, the account's message record
 * is marked while one is unread and holds until the server's expiry. The callback hears the new
 * list, or the error (the user centre's own sync ignores it). LoginController's session start (its
 * SyncTask) runs it without a callback.
 */
public class MessageSyncTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
    public enum SyncMode {
        AUTO, MANUAL
    }

    public interface Callback {
        void onMessage(String message);

        void onToolsUpdated(ArrayList messages);
    }

    private final Activity activity;
    private final String appId;
    private final String userId;
    private final SyncMode mode;
    private final Callback callback;

    /** The session start's sync (LoginController): the messages are stored for the user centre, nobody waits. */
    public MessageSyncTask(Activity activity, String appId, String userId) {
        this(activity, appId, userId, SyncMode.AUTO, null);
    }

    public MessageSyncTask(Activity activity, String appId, String userId, SyncMode mode, Callback callback) {
        this.activity = activity;
        this.appId = appId;
        this.userId = userId;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... params) {
        LocalStore store = new LocalStore(activity, appId);
        LocalStore.StoredEntry entry = store.getEntryForMode(userId);
        LocalStore.EncryptedBlob blob = store.getEncryptedBlob();
        if (entry == null || entry.token == null || blob == null) {
            return new ResultHolder.Result().setError(activity.getResources().getString(
                    ResourceIds.StringIds.netease_mpay__login_mobile_err_no_login));
        }
        try {
            ServerApi.MessageList list = new ServerApi(activity, appId).getMessages(entry.name, blob.label, entry.token);
            LocalStore.CacheRecord record = store.getCacheRecord(entry.name);
            HashMap<String, Integer> readMarks = new HashMap<String, Integer>();
            for (LocalStore.RecordItem item : (ArrayList<LocalStore.RecordItem>) record.records) {
                readMarks.put(item.key, item.state);
            }
            boolean unread = false;
            for (LocalStore.AccountEntry message : (ArrayList<LocalStore.AccountEntry>) list.messages) {
                Integer mark = readMarks.get(message.name);
                message.type = mark == null ? 0 : mark;
                unread |= message.type == 0;
            }
            store.saveAccountList(entry.name, new LocalStore.AccountList(list.messages));
            record.dirty = unread;
            record.setExpiry(list.expireTime);
            store.saveRecord(entry.name, record);
            return new ResultHolder.Result().setData(list.messages);
        } catch (ServerApi.ServerException e) {
            return new ResultHolder.Result().setError(e.getReason());
        }
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        if (callback == null || activity.isFinishing()) {
            return;
        }
        if (result.success) {
            callback.onToolsUpdated((ArrayList) result.data);
        } else if (mode == SyncMode.MANUAL) {
            callback.onMessage(result.error);
        }
    }
}
