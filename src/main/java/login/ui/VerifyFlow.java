/*
 * Background login with a mobile number and an SMS code. onPreExecute shows a progress dialog,
 * login() runs the server steps on the worker thread, and onPostExecute dismisses the dialog and
 * makes one listener call. login() logs in by SMS with the stored blob's hint and data and records
 * that session. It then logs into the account with the session and token, exchanges a ticket when
 * email verification is pending, and saves a full login entry. The fields set during login() are
 * read again in onPostExecute; AsyncTask runs each instance only once, so they belong to a single
 * attempt.
 */
package login.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.LocalStore;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertHelper.MessageDialogFragment;
import com.netease.mpay.widget.ResourceIds;

import java.util.Date;

import text.codec.StringDecoder;

/**
 * Logs in with the mobile number and the SMS code, then with the passport token into the game
 * account, as the page's password login does; tells the listener what the account still needs.
 */
public class VerifyFlow extends AsyncTask<Integer, Void, Result> {
    public interface VerifyListener {
        void onAccountInvalid(String message);

        void onVerified(String account, String token, String uid, String extra);

        void onVerifyResult(String account, int needSms, int needPassword, int needEmail, String token);

        void onAccountRestricted(String message);

        void onError(String message);
    }

    private final Activity activity;
    private final String accountKey;
    private final String mobile;
    private final String captcha;
    private final VerifyListener listener;
    private MessageDialogFragment progressDialog;
    /**
     * Kept from login() because onPostExecute passes its label to onVerified.
     */
    private LocalStore.EncryptedBlob loginInfo;
    private boolean restricted;
    private boolean invalid;
    /**
     * Stays null unless email verification is pending; it is then handed to onVerifyResult.
     */
    private String ticket;

    public VerifyFlow(Activity activity, String accountKey, String mobile, String captcha, String token, VerifyListener listener) {
        this.activity = activity;
        this.accountKey = accountKey;
        this.mobile = mobile;
        this.captcha = captcha;
        this.listener = listener;
    }

    private Result login() throws ServerApi.ServerException {
        ServerApi api = new ServerApi(activity, accountKey);
        LocalStore store = new LocalStore(activity, accountKey);
        loginInfo = store.getEncryptedBlob();
        // A missing blob, data or hint returns the no-login error without contacting the server,
        // and with neither flag set.
        if (loginInfo == null || loginInfo.data == null || loginInfo.hint == null) {
            return new Result().setError(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_mobile_err_no_login));
        }
        ServerApi.YdLoginResult login = api.loginBySms(loginInfo.hint, loginInfo.data, mobile, captcha);
        // The SMS session is stored before the account login, so a loginByMobile failure not
        // caught below leaves this entry in place.
        store.addLoginEntry(mobile, login.token, login.ydAccount, login.ssn);
        ServerApi.AccountInfo info;
        try {
            info = api.loginByMobile(loginInfo.hint, login.ssn, login.token);
        } catch (ServerApi.AccountLockedException e) {
            store.clearEncrypted();
            store.clearAll();
            throw e;
        } catch (ServerApi.AccountFrozenException e) {
            // Frozen and parameter failures call takeToken for the number and set the flag that
            // chooses the callback in onPostExecute. The exception is rethrown so that an error
            // result is still built.
            store.takeToken(mobile);
            restricted = true;
            throw e;
        } catch (ServerApi.ParamException e) {
            store.takeToken(mobile);
            invalid = true;
            throw e;
        }
        if (info.hasEmailVerify()) {
            ticket = api.exchangeTicket(loginInfo.hint, loginInfo.data, login.ssn, mobile);
        }
        LocalStore.LoginEntry current = store.findEntryByName(login.ydAccount);
        // The stored time is now plus verifyStatus.nextVerify seconds in milliseconds; for
        // example, 3600 gives now + 3,600,000, and with no verifyStatus it is just now. The extra
        // value and the auto-login flag are taken from an existing entry with the same account
        // name, otherwise null and false.
        store.addLoginEntry(info.userId, info.token, mobile, login.token, login.ydAccount, login.ssn, true,
                current != null ? current.getExtra() : null, current != null && current.isAutoLogin(),
                new Date().getTime() + (info.verifyStatus != null ? info.verifyStatus.nextVerify * 1000L : 0L),
                true, true, true);
        // onPostExecute reads this array by position: index 0 is the account name and index 1 is
        // the account info.
        Object[] data = {login.ydAccount, info};
        return new Result().setData(data);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog,
                ResourceIds.Ids.netease_mpay__login_text,
                activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_login_in_progress), null, false);
        // The cast requires the activity to be a FragmentActivity; the dialog is shown, and later
        // dismissed, allowing state loss.
        progressDialog.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), StringDecoder.decode(""));
    }

    @Override
    protected Result doInBackground(Integer... params) {
        try {
            return login();
        } catch (ServerApi.ServerException e) {
            return new Result().setError(e.getReason());
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // The dialog is dismissed first, on success and on failure alike.
        progressDialog.dismissAllowingStateLoss();
        if (!result.success) {
            if (restricted) {
                listener.onAccountRestricted(result.error);
            } else if (invalid) {
                listener.onAccountInvalid(result.error);
            } else {
                listener.onError(result.error);
            }
            return;
        }
        String account = (String) ((Object[]) result.data)[0];
        ServerApi.AccountInfo info = (ServerApi.AccountInfo) ((Object[]) result.data)[1];
        // Any pending SMS, password or email check sends the account to onVerifyResult with the
        // three flags and the ticket. Only when none is pending does the login finish through
        // onVerified.
        if (info.hasSmsVerify() || info.hasPasswordVerify() || info.hasEmailVerify()) {
            listener.onVerifyResult(account, info.verifyStatus.needSms, info.verifyStatus.needPassword, info.verifyStatus.needEmail, ticket);
        } else {
            // onVerified gets, in this order, the display name, the stored blob's label, the user
            // id and the account token.
            listener.onVerified(info.displayName, loginInfo.label, info.userId, info.token);
        }
    }
}
