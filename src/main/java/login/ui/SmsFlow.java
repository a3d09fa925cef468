/*
 * Background task that asks the server to send an SMS code. It reads the stored encrypted blob for
 * the account key and calls sendSmsCode with the blob's hint, its data and the number. On the UI
 * thread, onPostExecute turns the outcome into exactly one listener call. Exceptions become error
 * results, and two flags record which kind occurred so the right callback is chosen.
 */
package login.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.LocalStore;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.ResourceIds;

/**
 * Asks the passport to send an SMS code to the mobile number (the device must be registered).
 * When the passport wants the user to send an SMS first, the listener gets the number to send
 * it to and the text.
 */
public class SmsFlow extends AsyncTask<Integer, Void, Result> {
    public interface SmsListener {
        void onSendSuccess();

        void onAccountRestricted(String message);

        void onError(String message);

        void onAccountInvalid(String message);

        void onCaptchaRequired(String account, String token, String url);
    }

    private final Activity activity;
    private final String accountKey;
    private final String mobile;
    private final SmsListener listener;
    /**
     * Both flags are written in doInBackground and read in onPostExecute, which AsyncTask runs
     * after the background work.
     */
    private boolean restricted;
    private boolean invalid;

    public SmsFlow(Activity activity, String accountKey, String mobile, SmsListener listener) {
        this.activity = activity;
        this.accountKey = accountKey;
        this.mobile = mobile;
        this.listener = listener;
    }

    @Override
    protected Result doInBackground(Integer... params) {
        LocalStore.EncryptedBlob blob = new LocalStore(activity, accountKey).getEncryptedBlob();
        // If there is no stored blob, or its data or hint is missing, no request is made and the
        // no-login error is returned with neither flag set, so the listener gets onError.
        if (blob == null || blob.data == null || blob.hint == null) {
            return new Result().setError(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_mobile_err_no_login));
        }
        try {
            return new Result().setData(new ServerApi(activity, accountKey).sendSmsCode(blob.hint, blob.data, mobile));
        } catch (ServerApi.AccountFrozenException e) {
            restricted = true;
            return new Result().setError(e.getReason());
        } catch (ServerApi.ParamException e) {
            invalid = true;
            return new Result().setError(e.getReason());
        } catch (ServerApi.ServerException e) {
            // Any other server failure leaves both flags false and ends in onError.
            return new Result().setError(e.getReason());
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // Nothing is reported once the activity is finishing, so in that case the listener gets no
        // call at all.
        if (activity.isFinishing()) {
            return;
        }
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
        ServerApi.SmsCodeResult sms = (ServerApi.SmsCodeResult) result.data;
        // When sent is false, no code went out: the listener gets the code and number the server
        // returned, with this task's number as the account.
        if (sms.sent) {
            listener.onSendSuccess();
        } else {
            listener.onCaptchaRequired(mobile, sms.code, sms.number);
        }
    }
}
