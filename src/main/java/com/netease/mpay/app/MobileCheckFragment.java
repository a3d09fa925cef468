/*
 * Asks the account server about a typed phone number and sends the user on to the next step.
 * onCreateView looks up the callback registered under argument "0" through MobileLoginFlow,
 * prefills the number and message, and wires the next button to start a CheckTask. The task gets
 * the device info in the background, queries the number, and reports on the UI thread through
 * onPhoneChecked or onPhoneUnbound, or an error through onOpen. CheckTask reads the gameId field
 * set in onCreateView, so it only runs after the view exists.
 */
package com.netease.mpay.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.ResultHolder;
import com.netease.mpay.app.widget.LoadingDialog;
import com.netease.mpay.app.widget.R;
import com.netease.mpay.widget.ViewUtils;

/**
 * First page of the mobile login: the user types a phone number, and the account server tells
 * whether it has an account (then login, with or without a password) or not (then registration).
 * Arguments: "0" callback id, "1" game id, "2" a number to prefill, "3" a message to show.
 */
public class MobileCheckFragment extends BaseFragment {

    /**
     * The two outcomes of a successful check; errors and the empty-number hint go to the inherited
     * onOpen instead.
     */
    public interface MobileCheckCallback extends WebLinkListener {
        void onPhoneUnbound(String mobile);

        /**
         * CheckTask passes the server's passSet flag as the second argument for a registered
         * number.
         */
        void onPhoneChecked(String mobile, boolean isBound);
    }

    /**
     * Looked up in onCreateView from the id in argument "0"; the same instance receives button
     * errors and CheckTask results.
     */
    private MobileCheckCallback callback;
    private String gameId;
    private EditText mobileInput;

    @Override
    public boolean handleBack() {
        // A back press cancels the whole flow through the callback, and returning true reports it
        // as handled here.
        callback.onCancel();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        callback = (MobileCheckCallback) MobileLoginFlow.getCallbackById(args.getLong("0"));
        gameId = args.getString("1");
        View root = inflater.inflate(R.layout.netease_mpay__login_mobile_check, container, false);
        mobileInput = (EditText) root.findViewById(R.id.netease_mpay__phone_number);
        // Argument "2" fills the field only when present, so without it the layout's field keeps
        // its own content.
        if (args.getString("2") != null) {
            mobileInput.setText(args.getString("2"));
        }
        TextView message = (TextView) root.findViewById(R.id.netease_mpay__login_message);
        message.setText(args.getString("3"));
        // With no argument "3", GONE removes the message view from the layout instead of leaving
        // an empty line.
        message.setVisibility(args.getString("3") == null ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.netease_mpay__next).setOnClickListener(new ViewUtils.SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Trimmed, so an input of only spaces counts as empty and shows the error text
                // instead of calling the server.
                String mobile = mobileInput.getText().toString().trim();
                if (mobile.length() == 0) {
                    callback.onOpen(getString(R.string.netease_mpay__login_mobile_error));
                } else {
                    // Each tap builds a new task, and its constructor shows the loading dialog at
                    // once on the UI thread.
                    new CheckTask(getActivity(), mobile).execute();
                }
            }
        });
        return root;
    }

    /**
     * The result holds an AccountStateResult on success, or the API error message on failure.
     */
    private class CheckTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        final Activity activity;
        final String mobile;
        final AccountStore store;
        final LoginApiClient api;
        final LoadingDialog loading;

        CheckTask(Activity activity, String mobile) {
            this.activity = activity;
            this.mobile = mobile;
            // Store and client use the fragment's gameId, which onCreateView assigned.
            this.store = new AccountStore(activity, gameId);
            this.api = new LoginApiClient(activity, gameId);
            this.loading = new LoadingDialog(activity);
            loading.show(activity.getString(R.string.netease_mpay__login_login_in_progress));
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            try {
                // The device's udid and key authenticate the check; an ApiException from either
                // call becomes a failed result rather than escaping the thread.
                AccountStore.AccountInfo device = DeviceInfo.registeredDevice(activity, store, api);
                return new ResultHolder.Result().setData(api.checkMobileAccount(device.udid, device.key, mobile));
            } catch (LoginApiClient.ApiException e) {
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            // Dismissed before either callback path runs.
            loading.dismiss();
            if (!result.success) {
                callback.onOpen(result.error);
                return;
            }
            // A successful result always holds the AccountStateResult set in doInBackground.
            LoginApiClient.AccountStateResult state = (LoginApiClient.AccountStateResult) result.data;
            if (state.registered) {
                callback.onPhoneChecked(mobile, state.passSet);
            } else {
                callback.onPhoneUnbound(mobile);
            }
        }
    }
}
