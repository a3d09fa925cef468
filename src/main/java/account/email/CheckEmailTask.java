/*
 * Asks the server in the background for the email state of the locally stored login, shows a
 * progress dialog meanwhile, and reports through Callback. onPreExecute builds the ServerApi and
 * dialog on the UI thread, checkEmail runs in doInBackground and refreshes the stored login entry,
 * and onPostExecute picks one of five callback methods. The needsReset flag, set in the background
 * step, makes onPostExecute delete the local entry and call onEmailError instead of onEmailFailed.
 * The activity must be a FragmentActivity for the dialog to be shown.
 */
package account.email;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import text.codec.StringDecoder;

import com.netease.mpay.LocalStore;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.ResourceIds;

public class CheckEmailTask extends AsyncTask<Integer, Void, ResultHolder.Result> {

    public interface Callback {
        void onEmailNotSet();
        void onEmailVerified(String email);
        void onEmailBound(String email);
        void onEmailError(String error);
        void onEmailFailed(String error);
    }

    private Activity activity;
    private String userName;
    private String token;
    private String ticket;
    private ServerApi api;
    private LocalStore store;
    private AlertHelper.MessageDialogFragment progressDialog;

    private Callback callback;
    /**
     * Set when local login data is missing or the server reports the account locked or not found;
     * read only after the background step finishes.
     */
    private boolean needsReset;

    public CheckEmailTask(Activity activity, String userName, String token, String ticket, Callback callback) {
        this.activity = activity;
        this.userName = userName;
        this.token = token;
        this.ticket = ticket;
        this.callback = callback;
    }

    /**
     * Runs off the UI thread and needs api from onPreExecute. A missing blob part or entry comes
     * back as an error result, not as an exception.
     */
    private ResultHolder.Result checkEmail() throws ServerApi.ServerException {
        needsReset = false;
        store = new LocalStore(activity, userName);
        LocalStore.EncryptedBlob eb = store.getEncryptedBlob();
        LocalStore.LoginEntry localEntry = store.findEntryByName(token);
        if (eb == null || eb.data == null || eb.hint == null || eb.label == null || localEntry == null) {
            needsReset = true;
            return new ResultHolder.Result().setError(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_mobile_err_no_login));
        }
        ServerApi.YdAccountState mai;
        try {
            mai = api.queryYdAccountState(eb.label, eb.data, localEntry.getToken(), localEntry.getAccount());
            // An inactive account, or one with no email, ends here with its state as data and the
            // local entry left unchanged.
            if (!mai.active || mai.email == null) {
                return new ResultHolder.Result().setData(mai);
            }
        } catch (ServerApi.AccountLockedException e) {
            // A locked account wipes the encrypted data and all entries before the exception
            // reaches doInBackground.
            store.clearEncrypted();
            store.clearAll();
            needsReset = true;
            throw e;
        } catch (ServerApi.AccountNotFoundException e) {
            needsReset = true;
            throw e;
        } catch (ServerApi.ServerException e) {
            throw e;
        }
        String accountId = localEntry.name;
        String accountName = localEntry.token;
        // When the stored entry lacks an id or name, they are fetched again through a mobile login
        // using the blob hint.
        if (accountId == null || accountName == null) {
            try {
                ServerApi.AccountInfo info = api.loginByMobile(eb.hint, localEntry.getToken(), localEntry.getPassword());
                accountId = info.userId;
                accountName = info.token;
            } catch (ServerApi.AccountLockedException e) {
                store.clearEncrypted();
                store.clearAll();
                needsReset = true;
                throw e;
            } catch (ServerApi.ServerException e) {
                throw e;
            }
        }
        // Reloads the entry by its name, then stores it again with the server's passSet, email and
        // active values.
        localEntry = store.findEntryByName(localEntry.getName());
        store.addLoginEntry(accountId, accountName, localEntry.getAccount(), localEntry.getPassword(), localEntry.getName(), localEntry.getToken(), mai.passSet, mai.email, mai.active, localEntry.getExpireTime(), true, true, true);
        return new ResultHolder.Result().setData(mai);
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... bindAccountTypes) {
        ResultHolder.Result result;
        try {
            result = checkEmail();
        } catch (ServerApi.ServerException e) {
            result = new ResultHolder.Result().setError(e.getReason());
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        api = new ServerApi(activity, userName);
        progressDialog = AlertHelper.MessageDialogFragment.newInstance
                (ResourceIds.LayoutIds.netease_mpay__login_progress_dialog, ResourceIds.Ids.netease_mpay__login_text, activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_check_email_in_progress), null, false);
        progressDialog.showAllowStateLoss(((FragmentActivity)this.activity).getSupportFragmentManager(), StringDecoder.decode(""));
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        super.onPostExecute(result);

        progressDialog.dismissAllowingStateLoss();

        // Failures are split by needsReset; only on that path is the local entry for this token
        // removed.
        if (!result.success) {
            if (needsReset) {
                store.removeEntry(token);
                callback.onEmailError(result.error);
            } else {
                callback.onEmailFailed(result.error);
            }
            return;
        }

        // On success the data is a YdAccountState: active goes to onEmailVerified, otherwise no
        // email means onEmailNotSet and an email means onEmailBound.
        if (((ServerApi.YdAccountState)result.data).active) {
            callback.onEmailVerified(((ServerApi.YdAccountState)result.data).email);
        } else if (((ServerApi.YdAccountState)result.data).email == null) {
            callback.onEmailNotSet();
        } else {
            callback.onEmailBound(((ServerApi.YdAccountState)result.data).email);
        }
    }
}
