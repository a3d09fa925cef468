/*
 * doInBackground reads the stored entry for the given mode key and the encrypted blob. It then
 * asks the server for the user's status and returns either the entry list or an error text.
 * onPostExecute, on the main thread, routes that result to the listener.
 */
package com.netease.mpay;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.widget.ResourceIds;

import java.util.ArrayList;

/**
 * Asks the server whether the stored login of a game still holds (as a stored-token login does);
 * a token the server no longer takes is dropped. The listener gets the account's stored logins.
 */
public class SessionCheckTask extends AsyncTask<Void, Void, ResultHolder.Result> {
    public enum Mode {
        DEFAULT
    }

    public interface Listener {
        void onDone();

        void onList(ArrayList list);

        void onError(String message);

        void onClose();
    }

    private final Activity activity;
    private final String appId;
    /**
     * Key passed to the store to pick the stored entry; it is not the Mode value, which the
     * constructor does not keep.
     */
    private final String mode;
    private final Listener listener;

    public SessionCheckTask(Activity activity, String appId, String mode, Mode checkMode, Listener listener) {
        this.activity = activity;
        this.appId = appId;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    protected ResultHolder.Result doInBackground(Void... params) {
        LocalStore store = new LocalStore(activity, appId);
        LocalStore.StoredEntry entry = store.getEntryForMode(mode);
        LocalStore.EncryptedBlob blob = store.getEncryptedBlob();
        // Without an entry, a blob or a blob label there is nothing to check, so the task fails
        // with the login-does-not-exist text before any network call.
        if (entry == null || blob == null || blob.label == null) {
            return new ResultHolder.Result().setError(activity.getResources().getString(
                    ResourceIds.StringIds.netease_mpay__login_login_failed_login_doesnot_exist));
        }
        try {
            ServerApi.UserStatus status = new ServerApi(activity, appId).getUserStatus(entry.name, blob.label, entry.token, entry.id, entry.type);
            // Only a rejected token is removed; the entry is matched by both name and token.
            if (status.tokenInvalid) {
                store.removeEntry(entry.name, entry.token);
            }
            // The list is read after any removal, so a dropped token no longer appears in it.
            return new ResultHolder.Result().setData(store.findEntriesByName(entry.name));
        } catch (ServerApi.ServerException e) {
            return new ResultHolder.Result().setError(e.getReason());
        }
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        // If the activity is finishing, only onClose is called; neither the result nor onDone is
        // delivered.
        if (activity.isFinishing()) {
            listener.onClose();
            return;
        }
        if (result.success) {
            listener.onList((ArrayList) result.data);
        } else {
            listener.onError(result.error);
        }
        // onDone always follows onList or onError.
        listener.onDone();
    }
}
