/*
 * Shows the confirmation screen after a password and/or an email has been set on an account.
 * onCreate reads two flags, the address and a screen type from the arguments and fetches the
 * SetSecurityCallback registered with SetSecurityPresenter under a long id. onCreateView builds
 * the view only when the activity is live and that callback was found, and bindViews then picks
 * the message and the main button's label. The button listeners route clicks to the callback, and
 * onResume hides the host's back control and points its cancel control at onClose, which a back
 * press also calls.
 */
package account.email;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.Channel;
import com.netease.mpay.LoginPageHost;
import com.netease.mpay.SetSecurityPresenter;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

public class SecuritySetSuccessFragment extends Channel {
    private Activity activity;
    SetSecurityCallback callback;
    private Resources resources;
    private boolean hasEmail;
    private boolean hasPassword;
    private String email;
    private String type;

    /**
     * Implemented by the flow host; each listener attached by this fragment calls one of these
     * methods.
     */
    public interface SetSecurityCallback {
        void onClose();
        void onDone();
        void onShowMessage(String msg);
        void onOpenAccountPage();
    }

    private void bindViews(View v) {
        TextView title = (TextView) v.findViewById(ResourceIds.Ids.netease_mpay__login_title);
        title.setText(resources.getString(ResourceIds.StringIds.netease_mpay__login_title_set_security_success));

        TextView message = (TextView) v.findViewById(ResourceIds.Ids.netease_mpay__login_set_security_success);
        // Example: hasEmail true with hasPassword false gives the email-only message filled with
        // the address; hasEmail false gives the password-only message whatever hasPassword is.
        if (hasEmail && hasPassword) {
            message.setText(String.format(resources.getString(ResourceIds.StringIds.netease_mpay__login_set_password_email_ok), email));
        } else if (hasEmail) {
            message.setText(String.format(resources.getString(ResourceIds.StringIds.netease_mpay__login_set_email_ok), email));
        } else {
            message.setText(resources.getString(ResourceIds.StringIds.netease_mpay__login_set_password_ok));
        }

        Button returnGame = (Button) v.findViewById(ResourceIds.Ids.netease_mpay__login_return_game);
        int resId;
        // The type is compared with two fixed keys in order, and any other value keeps the default
        // return-game label; only the label differs, since the click still calls onDone.
        if (type.equals(StringDecoder.decode(""))) {
            resId = ResourceIds.StringIds.netease_mpay__login_confirmed;
        } else if (type.equals(StringDecoder.decode(""))) {
            resId = ResourceIds.StringIds.netease_mpay__login_tool_recharge_title;
        } else {
            resId = ResourceIds.StringIds.netease_mpay__login_return_game;
        }
        returnGame.setText(resId);
        returnGame.setOnClickListener(new ReturnGameListener(this));

        v.findViewById(ResourceIds.Ids.netease_mpay__login_realname_set).setOnClickListener(new RealnameSetListener(this));
    }

    @Override
    public boolean onBackPressed() {
        callback.onClose();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        hasEmail = args.getBoolean(StringDecoder.decode(""));
        hasPassword = args.getBoolean(StringDecoder.decode(""));
        email = args.getString(StringDecoder.decode(""));
        type = args.getString(StringDecoder.decode(""));
        callback = (SetSecurityCallback) SetSecurityPresenter.getTask(args.getLong(StringDecoder.decode("")));
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Without a live activity or a registered callback, null is returned and bindViews never
        // runs.
        if (null != activity && !activity.isFinishing() && null != callback) {
            View v = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_set_security_success, container, false);
            bindViews(v);
            return v;
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back control stays hidden here, so the user leaves this screen only through cancel,
        // a back press or the screen's own buttons.
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_back).setVisibility(View.GONE);
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_cancel_login).setOnClickListener(new CancelLoginListener(this));
    }
}
