/*
 * Runs a background check of an account's security state, using the stored login entry and asking
 * the server only when the info built from it is incomplete. doInBackground calls login, and its
 * Result goes through onPostExecute to onResult on the main thread. The sessionExpired flag is set
 * in the background when the server does not know the account, and it decides whether a failure
 * reaches the callback.
 */
package account.email;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.LocalStore;
import com.netease.mpay.ServerApi;
import com.netease.mpay.ResultHolder.Result;

public class SecurityTask extends AsyncTask {
    private Activity activity;
    private SecurityTaskCallback callback;
    private String accountId;
    private String token;
    private boolean sessionExpired;

    public interface SecurityTaskCallback {
        void onSuccess(SecurityInfo success);

        void onFailed();
    }

    public SecurityTask(Activity activity, String accountId, String token, SecurityTaskCallback callback) {
        this.activity = activity;
        this.accountId = accountId;
        this.token = token;
        this.callback = callback;
        sessionExpired = false;
    }

    /**
     * The entry is found by token in the store for accountId; when passwordSet, emailBound or
     * token is missing from the info built from it, the server is queried with the stored
     * encrypted blob and a SecurityInfo built from the reply is returned.
     */
    protected Result login(Integer... integers) {
        Result result;
        ServerApi api = new ServerApi(activity, accountId);
        LocalStore store = new LocalStore(activity, accountId);
        LocalStore.LoginEntry accountItem = store.findEntryByName(token);
        SecurityInfo securityInfo = new SecurityInfo(
                accountItem.getToken(),
                accountItem.isRemember(),
                accountItem.isAutoLogin(),
                accountItem.getExtra());
        if (!securityInfo.passwordSet || !securityInfo.emailBound || null == securityInfo.token) {
            try {
                LocalStore.EncryptedBlob blob = store.getEncryptedBlob();
                ServerApi.YdAccountState info = api.queryYdAccountState(
                        blob.label, blob.data, accountItem.getToken(), accountItem.getAccount());
                // Rewrites the stored entry with the server's password, email and active state so
                // a later run can be answered locally.
                store.addLoginEntry(accountItem.name, accountItem.token, accountItem.getAccount(),
                        accountItem.getPassword(), accountItem.getName(), accountItem.getToken(),
                        info.passSet, info.email, info.active, accountItem.getExpireTime(),
                        true, true, true
                );
                result = new Result().setData(new SecurityInfo(
                        info.ssn, info.passSet, info.active, info.email));
            } catch (ServerApi.AccountNotFoundException e) {
                // An unknown account has its stored entry removed and marks the session as
                // expired.
                store.removeEntry(accountItem.getName());
                sessionExpired = true;
                result = new Result().setError(e.getReason());
            } catch (ServerApi.ServerException e) {
                result = new Result().setError(e.getReason());
            }
        } else {
            result = new Result().setData(securityInfo);
        }
        return result;
    }

    protected void onResult(Result result) {
        super.onPostExecute(result);
        // No result is delivered once the activity is gone or finishing.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        if (result.success) {
            callback.onSuccess((SecurityInfo) result.data);
        } else if (sessionExpired) {
            callback.onFailed();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return login();
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Result) result);
    }
}
