/*
 * Shows the mobile number page and decides where the login goes next. onCreate takes the host
 * listener, app id and a preset number from the arguments. The next button checks the number's
 * format; a background task then registers the device when needed and asks the server whether the
 * number is registered. The result picks the listener call: an error title, a full reset through
 * onError, the OTP step, or quick login.
 */
package login.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.mpay.Channel;
import com.netease.mpay.FormatUtils;
import com.netease.mpay.LocalStore;
import com.netease.mpay.LoginPageHost;
import com.netease.mpay.MobileLoginController;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import text.codec.StringDecoder;

/**
 * The mobile login's first page: the number. A number the passport knows goes on to the SMS or
 * password login, a new one to the quick (SMS) registration.
 */
public class AccountBindFragment extends Channel {
    public interface Listener extends LoginPageHost {
        /** The login store is broken: the mobile login ends. */
        void onError();

        void onQuickLogin(String mobile);

        void onOtpRequired(String mobile, boolean sendSms);
    }

    private Activity activity;
    private Listener listener;
    private String appId;
    private String mobile;
    private EditText mobileInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        // The listener is looked up from a pending callback by an id in the arguments; when none
        // is found, onCreateView shows nothing.
        listener = (Listener) MobileLoginController.findPendingCallback(args.getLong(StringDecoder.decode("")));
        appId = args.getString(StringDecoder.decode(""));
        mobile = args.getString(StringDecoder.decode(""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again at view creation; a missing or finishing activity, or no listener, gives no
        // view at all.
        activity = getActivity();
        if (activity == null || activity.isFinishing() || listener == null) {
            return null;
        }
        View root = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_mobile_login_input_mobile, container, false);
        mobileInput = (EditText) root.findViewById(ResourceIds.Ids.netease_mpay__login_mobile);
        if (mobile != null) {
            mobileInput.setText(mobile);
        }
        root.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_deletion).setOnClickListener(new ClearClick());
        root.findViewById(ResourceIds.Ids.netease_mpay__login_login).setOnClickListener(new NextClick());
        return root;
    }

    @Override
    public boolean onCancel() {
        listener.onCancel();
        return true;
    }

    private class ClearClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mobileInput.setText("");
        }
    }

    private class NextClick extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            ViewUtils.hideKeyboard(activity, v.getWindowToken());
            // Surrounding spaces are trimmed before the format check, and the same trimmed value
            // is sent to the server.
            String number = mobileInput.getText().toString().trim();
            if (!FormatUtils.isPhoneNumber(number)) {
                // A malformed number shows a message in the title and sends no request.
                listener.onTitleChanged(activity.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_phone_urs_imcomplete));
                return;
            }
            new CheckTask(number).execute();
        }
    }

    /** Registers the device if it isn't yet, then asks the passport whether the number has an account. */
    private class CheckTask extends AsyncTask<Integer, Void, Result> {
        private final String number;
        private boolean storeBroken;

        CheckTask(String number) {
            this.number = number;
        }

        @Override
        protected Result doInBackground(Integer... params) {
            LocalStore store = new LocalStore(activity, appId);
            ServerApi api = new ServerApi(activity, appId);
            try {
                LocalStore.EncryptedBlob blob = store.getEncryptedBlob();
                // A missing part in the stored blob counts as an unregistered device, so
                // registration runs again.
                if (blob == null || blob.data == null || blob.hint == null || blob.label == null) {
                    int versionCode;
                    try {
                        versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        // An unreadable version is sent as -1 and registration still goes ahead.
                        versionCode = -1;
                    }
                    String imei = DeviceInfo.getImei(activity);
                    ServerApi.DeviceInfo device = api.registerDevice(versionCode, CommonUtils.shortHash(DeviceInfo.getUniqueId(activity)),
                            Build.MODEL, Build.VERSION.SDK_INT, DeviceInfo.getScreenSize(activity), imei);
                    // Saves the server's device id, key and urs device id with the IMEI, then
                    // reads the blob back so the check below uses the stored form.
                    store.saveEncryptedBlob(device.deviceId, device.key, device.ursDeviceId, imei);
                    blob = store.getEncryptedBlob();
                }
                // The server's answer becomes the result data, which onPostExecute reads as a
                // Boolean telling whether the number is registered.
                return new Result().setData(api.checkMobileRegistered(blob.hint, blob.data, number));
            } catch (ServerApi.AccountLockedException e) {
                // A locked account wipes the encrypted data and all other stored login data and
                // marks the store as broken, which ends the login instead of just showing the
                // reason.
                store.clearEncrypted();
                store.clearAll();
                storeBroken = true;
                return new Result().setError(e.getReason());
            } catch (ServerApi.ServerException e) {
                // Other server errors keep the stored data and show the reason as the page title.
                return new Result().setError(e.getReason());
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            // Results that arrive after the activity starts finishing are dropped.
            if (activity.isFinishing()) {
                return;
            }
            if (!result.success) {
                if (storeBroken) {
                    listener.onError();
                } else {
                    listener.onTitleChanged(result.error);
                }
            } else if ((Boolean) result.data) {
                // A registered number goes to the OTP step with an SMS to be sent.
                listener.onOtpRequired(number, true);
            } else {
                // An unregistered number goes to quick login.
                listener.onQuickLogin(number);
            }
        }
    }
}
