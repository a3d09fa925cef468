/*
 * Shows a login page for a frozen or locked account, with one button that hands the next step back
 * to the host. onCreate reads the account, the status and a host callback id from the arguments.
 * onCreateView builds a StatusContent from the status and takes the message, button label and
 * click handler from it. The host is shared with the click listeners, so onCreate must run before
 * any of them fire.
 */
package login.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import text.codec.StringDecoder;

import com.netease.mpay.Channel;
import com.netease.mpay.LoginPageHost;
import com.netease.mpay.MobileLoginController;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

public class AccountStatusFragment extends Channel {
    @Override
    public boolean onCancel() {
        // Cancel is passed to the host, and true is returned in every case.
        host.onCancel();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        account = args.getString(StringDecoder.decode(""));
        // The host is not passed in directly: a long id from the arguments is looked up among
        // pending callbacks and cast, so a registered callback of another type throws
        // ClassCastException here.
        host = (StatusHost) MobileLoginController.findPendingCallback(args.getLong(StringDecoder.decode("")));
        status = args.getString(StringDecoder.decode(""));
        // A missing status falls back to a default value, so StatusContent never receives null.
        if (null == status)
            status = StringDecoder.decode("");
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_mobile_login_account_freeze, container, false);
        activity = getActivity();
        // With no live activity or no host, no view is returned and the page stays empty.
        if (null != activity && !activity.isFinishing() && null != host && null != status) {
            statusText = (TextView) view.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_login_account_freeze);
            actionButton = (Button) view.findViewById(ResourceIds.Ids.netease_mpay__login_unfreeze);

            StatusContent statusContent = new StatusContent(status, account);
            statusText.setText(statusContent.message);
            actionButton.setText(statusContent.buttonLabel);
            actionButton.setOnClickListener(statusContent.clickListener);

            return view;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: it hides the shared back control and points the cancel control at
        // this fragment's host.
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_back).setVisibility(View.GONE);
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_cancel_login).setOnClickListener(new CancelLoginClick(this));
    }

    public interface StatusHost extends LoginPageHost {
        /**
         * Receives the page the user chose next: FREEZE or UNLOCK from this fragment's buttons.
         */
        void onAction(LoginPage loginPage);
    }

    class StatusContent {
        public StatusContent(String status, String account) {
            // The status is compared against two keys; a status that matches neither leaves
            // message and clickListener null and buttonLabel 0.
            if (status.equals(StringDecoder.decode(""))) {
                message = formatMessage(ResourceIds.StringIds.netease_mpay__login_mobile_account_freeze, account);
                buttonLabel = ResourceIds.StringIds.netease_mpay__login_unfreeze;
                clickListener = new FreezeClick(this, AccountStatusFragment.this);
            } else if (status.equals(StringDecoder.decode(""))) {
                message = formatMessage(ResourceIds.StringIds.netease_mpay__login_mobile_account_lock, account);
                buttonLabel = ResourceIds.StringIds.netease_mpay__login_unlock;
                clickListener = new UnlockClick(this, AccountStatusFragment.this);
            }
        }

        String message;
        int buttonLabel;
        ViewUtils.SafeClickListener clickListener;

        private String formatMessage(int label, String account) {
            // The account is substituted into the format placeholder of the string resource.
            return String.format(resources.getString(label), account);
        }
    }

    private Activity activity;
    private Resources resources;
    private String status;
    private String account;
    private Button actionButton;
    private TextView statusText;
    StatusHost host;
}
