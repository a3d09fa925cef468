/*
 * Shows the success screen after a mobile login or registration and lets the user either go on to
 * security setup or log straight in. onCreate reads the account id, the address and a registration
 * flag, finds the MobileLoginCallback pending in MobileLoginController under a long id, and loads
 * the encrypted blob, the login entry for the address and the settings from LocalStore. The
 * listeners read these package-visible fields: back, cancel and return-game each call onLogin with
 * the entry's name, the blob's label and the entry's id and token. The security button calls
 * onVerifyClick instead.
 */
package account.email;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.Channel;
import com.netease.mpay.LocalStore;
import com.netease.mpay.LoginPageHost;
import com.netease.mpay.MobileLoginController;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

public class SetMobileLoginSuccessFragment extends Channel {
    Activity activity;
    MobileLoginCallback callback;
    private Resources resources;
    private String accountId;
    String email;
    /**
     * Chooses between the registration and login messages, and also decides whether
     * SetSecurityListener sends its analytics event.
     */
    boolean fromRegister;

    LocalStore.LoginEntry account;
    LocalStore.EncryptedBlob config;
    LocalStore.Settings2 settings;

    private TextView messageView;
    private Button setSecurityButton;
    private Button returnGameButton;

    public interface MobileLoginCallback extends LoginPageHost {
        void onBack();
        void onVerifyClick(String email);
        void onLogin(String accountName, String sessionId, String accountId, String token);
    }

    /**
     * Fills the format string with the stored entry's name, so account must have been loaded in
     * onCreate first.
     */
    private String formatMessage(int id) {
        return String.format(resources.getString(id), account.name);
    }

    @Override
    public boolean onBackPressed() {
        callback.onLogin(account.name, config.label, account.id, account.token);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        accountId = args.getString(StringDecoder.decode(""));
        email = args.getString(StringDecoder.decode(""));
        fromRegister = args.getBoolean(StringDecoder.decode(""));
        callback = (MobileLoginCallback) MobileLoginController.findPendingCallback(args.getLong(StringDecoder.decode("")));
        resources = activity.getResources();
        LocalStore store = new LocalStore(activity, accountId);
        config = store.getEncryptedBlob();
        // The entry is looked up by the address passed in the arguments.
        account = store.findEntryByName(email);
        settings = store.getSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the checks, but it is discarded and null returned when the
        // activity is finishing or no callback was found.
        View v = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_mobile_login_success, container, false);
        activity = getActivity();
        if (null != activity && !activity.isFinishing() && null != callback) {
            messageView = (TextView) v.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_login_ok_info);
            setSecurityButton = (Button) v.findViewById(ResourceIds.Ids.netease_mpay__login_set_security);
            returnGameButton = (Button) v.findViewById(ResourceIds.Ids.netease_mpay__login_return_game);

            int messageResId = fromRegister ?
                    ResourceIds.StringIds.netease_mpay__login_mobile_regist_success :
                    ResourceIds.StringIds.netease_mpay__login_mobile_login_success;
            // The formatted text is parsed as HTML, so the string resources may carry markup.
            messageView.setText(Html.fromHtml(formatMessage(messageResId)));

            setSecurityButton.setOnClickListener(new SetSecurityListener(this));
            returnGameButton.setOnClickListener(new ReturnGameMobileListener(this));
        } else {
            v = null;
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back is hidden and cancel finishes the login, matching onBackPressed.
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_back).setVisibility(View.GONE);
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_cancel_login).setOnClickListener(new CancelMobileLoginListener(this));
    }
}
