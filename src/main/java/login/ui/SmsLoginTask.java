package login.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.LocalStore;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.ResourceIds;

/** Asks the passport to send an SMS login code to the mobile number (the device must be registered). */
class SmsLoginTask extends AsyncTask<Integer, Void, Result> {
    interface Listener {
        void onSent(String message);

        void onUplinkRequired(String code, String number);

        void onError(String message);
    }

    private final Activity activity;
    private final String accountKey;
    private final String mobile;
    private final boolean firstSend;
    private final Listener listener;

    SmsLoginTask(Activity activity, String accountKey, String mobile, boolean firstSend, Listener listener) {
        this.activity = activity;
        this.accountKey = accountKey;
        this.mobile = mobile;
        this.firstSend = firstSend;
        this.listener = listener;
    }

    @Override
    protected Result doInBackground(Integer... params) {
        LocalStore.EncryptedBlob blob = new LocalStore(activity, accountKey).getEncryptedBlob();
        if (blob == null || blob.data == null || blob.hint == null) {
            return new Result().setError(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_mobile_err_no_login));
        }
        try {
            return new Result().setData(new ServerApi(activity, accountKey).sendSmsCode(blob.hint, blob.data, mobile));
        } catch (ServerApi.ServerException e) {
            return new Result().setError(e.getReason());
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (activity.isFinishing()) {
            return;
        }
        if (!result.success) {
            listener.onError(result.error);
            return;
        }
        ServerApi.SmsCodeResult sms = (ServerApi.SmsCodeResult) result.data;
        if (sms.sent) {
            // the first code goes out when the page opens: only a code asked for again is announced
            if (!firstSend) {
                listener.onSent(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_mobile_send_ok));
            }
        } else {
            listener.onUplinkRequired(sms.code, sms.number);
        }
    }
}
