/*
 * Requests a ticket in the background by passing the stored label and the entry's name and token
 * for productId to ServerApi.createTicket. Each failure kind sets flags in SubmitState and may
 * change the LocalStore. dispatchResult then turns the flags into error code 1, 2 or 3 for
 * TicketCallback, or calls onSuccess with the response.
 */
package com.netease.mpay;

import android.content.Context;
import android.os.AsyncTask;

public class SubmitTask extends AsyncTask<Integer, Void, ResultHolder.Result> {

    /**
     * Written on the background thread and read in onPostExecute; failed wins over expired when
     * both are set.
     */
    private class SubmitState {
        boolean failed;
        boolean expired;
        public SubmitState() {
            failed = false;
            expired = false;
        }
    }

    private String userName;
    private String productId;
    private Context context;
    private TicketCallback callback;
    private SubmitState state;

    public SubmitTask(Context context, String userName,
                      String productId, TicketCallback callback) {
        this.context = context;
        this.userName = userName;
        this.productId = productId;
        this.callback = callback;
        state = new SubmitState();
    }

    /**
     * Clears the local account through LoginHelper, then hands the entry's name and token to
     * takeCredential.
     */
    private void persistRecord(LocalStore localStore, LocalStore.StoredEntry entry) {
        LoginHelper.clearLocalAccount(context, userName);
        localStore.takeCredential(entry.name, entry.token);
    }

    protected ResultHolder.Result submitInBackground(Integer... integers) {
        ResultHolder.Result result = null;
        LocalStore localStore = new LocalStore(context, userName);
        LocalStore.EncryptedBlob data = localStore.getEncryptedBlob();
        LocalStore.StoredEntry entry = localStore.getEntryForMode(productId);
        // A request needs a blob with a label and an enabled entry with a token. Otherwise the
        // task fails with code 1 and an empty message.
        if (data != null && data.label != null && entry != null &&
                entry.token != null && entry.enabled) {
            ServerApi serverApi = new ServerApi(context, userName);
            // Catch clauses are tried in order, so the specific exception types listed first take
            // their cases ahead of the broader AccountException and ServerException. Other
            // exceptions escape doInBackground.
            try {
                String response = serverApi.createTicket(userName, data.label, entry.name, entry.token);
                result = new ResultHolder.Result().setData((Object) response);
            } catch (ServerApi.AccountLockedException e) {
                // A locked account wipes both the encrypted data and all stored entries before
                // takeCredential runs.
                localStore.clearEncrypted();
                localStore.clearAll();
                localStore.takeCredential(entry.name, entry.token);
                state.failed = true;
                result = new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.AccountNotFoundException e) {
                // These account errors leave the store as is apart from takeCredential and report
                // code 1.
                localStore.takeCredential(entry.name, entry.token);
                state.failed = true;
                result = new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.InvalidCredentialsException e) {
                localStore.takeCredential(entry.name, entry.token);
                state.failed = true;
                result = new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.AccountLockedException2 e) {
                localStore.takeCredential(entry.name, entry.token);
                state.failed = true;
                result = new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.PhoneNotBoundException e) {
                localStore.takeCredential(entry.name, entry.token);
                state.failed = true;
                result = new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.AccountLockedException4 e) {
                // These cases also clear the local account via persistRecord before reporting code
                // 1.
                persistRecord(localStore, entry);
                state.failed = true;
                result = new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.AccountException e) {
                persistRecord(localStore, entry);
                state.failed = true;
                result = new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.NetworkException e) {
                // A network error alone sets expired, which maps to code 2.
                state.expired = true;
                result = new ResultHolder.Result().setError(e.getReason());
            } catch (ServerApi.ServerException e) {
                // Any other server error sets no flag and falls through to code 3.
                result = new ResultHolder.Result().
                        setError(e.getReason());
            }
        } else {
            state.failed = true;
            result = new ResultHolder.Result().setError("");
        }
        return result;
    }

    /**
     * callback is used without a null check, so it must be supplied. Example: a NetworkException
     * sets only expired, giving onError(2, reason); a missing entry sets failed, giving onError(1,
     * "").
     */
    protected void dispatchResult(ResultHolder.Result result) {
        super.onPostExecute(result);
        if (result.success) {
            callback.onSuccess((String) result.data);
        } else {
            if (state.failed) {
                callback.onError(1, result.error);
            } else if (state.expired) {
                callback.onError(2, result.error);
            } else {
                callback.onError(3, result.error);
            }
        }

    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... params) {
        return submitInBackground(params);
    }

    @Override
    protected void onPostExecute(ResultHolder.Result s) {
        dispatchResult(s);
    }
}
