/*
 * Registers a security email for the locally stored login in the background, shows a progress
 * dialog meanwhile, and reports one of five outcomes to SendEmailCallback. onPreExecute creates
 * the ServerApi and dialog, sendEmail runs in doInBackground and records the new email in the
 * local entry, and onPostExecute chooses the callback from three flags set during the background
 * step. The activity must be a FragmentActivity for the dialog.
 */
package account.email;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import text.codec.StringDecoder;

import com.netease.mpay.LocalStore;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.ResourceIds;

public class SendEmailTask extends AsyncTask<Integer, Void, ResultHolder.Result> {

    public interface SendEmailCallback {
        void onEmailError(String error);
        void onVerifyFailed(String email);
        void onSent(String email);
        void onNetworkError(String error);
        void onFailed(String error);
    }

    private Activity activity;
    private String userName;
    private String email;
    private String token;
    private ServerApi api;
    private LocalStore store;
    private AlertHelper.MessageDialogFragment progressDialog;
    private LocalStore.LoginEntry loginEntry;

    private SendEmailCallback callback;

    /**
     * The three flags are reset at the start of sendEmail and tested in onPostExecute in the order
     * networkError, needsReset, verifyFailed.
     */
    private boolean needsReset;
    private boolean verifyFailed;
    private boolean networkError;
    private Resources resources;

    public SendEmailTask(Activity activity, String userName, String token, String email, SendEmailCallback callback) {
        this.activity = activity;
        this.resources = activity.getResources();
        this.userName = userName;
        this.token = token;
        this.email = email;
        this.callback = callback;
    }

    private ResultHolder.Result sendEmail() throws ServerApi.ServerException {
        networkError = false;
        needsReset = false;
        verifyFailed = false;
        store = new LocalStore(activity, userName);
        LocalStore.EncryptedBlob eb = store.getEncryptedBlob();
        loginEntry = store.findEntryByName(token);
        // A missing blob part or entry gives an error result with needsReset set, so onPostExecute
        // removes the entry.
        if (eb == null || eb.data == null || eb.hint == null || eb.label == null || loginEntry == null) {
            needsReset = true;

            return new ResultHolder.Result().setError(resources.getString(
                    ResourceIds.StringIds.netease_mpay__login_mobile_err_no_login));
        }
        try {
            api.addSecuEmail(eb.label, eb.data, loginEntry.getToken(), this.email, loginEntry.getAccount());
        } catch (ServerApi.AccountLockedException e) {
            store.clearEncrypted();
            store.clearAll();
            needsReset = true;
            throw e;
        } catch (ServerApi.AccountNotFoundException e) {
            needsReset = true;
            throw e;
        } catch (ServerApi.ParamException e) {
            store.removeEntry(token);
            verifyFailed = true;
            throw e;
        } catch (ServerApi.AccountLockedException3 e) {
            networkError = true;
            throw e;
        } catch (ServerApi.ServerException e) {
            throw e;
        }
        // On success the entry is reloaded by name and stored again with the new email, all other
        // values taken from the reloaded entry.
        LocalStore.LoginEntry resEntry = store.findEntryByName(loginEntry.getName());

        store.addLoginEntry(resEntry.name, resEntry.token, resEntry.getAccount(), resEntry.getPassword(), resEntry.getName(), resEntry.getToken(), resEntry.isRemember(), this.email, resEntry.isAutoLogin(), resEntry.getExpireTime(), true, true, true);
        return new ResultHolder.Result().setData(null);
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... bindAccountTypes) {
        ResultHolder.Result result;
        try {
            result = sendEmail();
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
                (ResourceIds.LayoutIds.netease_mpay__login_progress_dialog, ResourceIds.Ids.netease_mpay__login_text, resources.getString(ResourceIds.StringIds.netease_mpay__login_sent_email_in_progress), null, false);
        progressDialog.showAllowStateLoss(((FragmentActivity)this.activity).getSupportFragmentManager(), StringDecoder.decode(""));
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        super.onPostExecute(result);

        progressDialog.dismissAllowingStateLoss();

        if (!result.success) {
            // networkError wins over the other flags; verifyFailed reports the account from the
            // entry loaded in the background step, not the error text.
            if (networkError) {
                callback.onNetworkError(result.error);
            } else if (needsReset) {
                store.removeEntry(token);
                callback.onEmailError(result.error);
            } else if (verifyFailed) {
                callback.onVerifyFailed(loginEntry.getAccount());
            } else {
                callback.onFailed(result.error);
            }
        } else {
            // onSent receives the address given to the constructor.
            callback.onSent(email);
        }
    }
}
