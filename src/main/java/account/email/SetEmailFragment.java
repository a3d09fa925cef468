/*
 * Lets a user set a security email for a stored login. onCreate reads the arguments, looks up the
 * host callback by task id and prepares a masked copy of the given email; onCreateView inflates
 * the layout and wires the input, clear icon and send button to the listener classes. Sending goes
 * through SendEmailTask and rechecking through CheckEmailTask, both reporting back to this
 * fragment, which forwards results to SetEmailCallback. The email, maskedEmail and editing fields,
 * shared with the listeners, decide whether the typed text or the original email is sent.
 */
package account.email;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import text.codec.StringDecoder;

import com.netease.mpay.Channel;
import com.netease.mpay.LocalStore;
import com.netease.mpay.LoginPageHost;
import com.netease.mpay.SetSecurityPresenter;
import com.netease.mpay.widget.AlertDialogWrapper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

public class SetEmailFragment extends Channel implements CheckEmailTask.Callback, SendEmailTask.SendEmailCallback {

    Activity activity;

    /**
     * Host-side callback looked up from SetSecurityPresenter in onCreate; the screen's results and
     * messages leave through it.
     */
    public interface SetEmailCallback {
        void onEmailSubmitted(String email, boolean hasEmail, boolean fromButton);
        void onCanceled(String email);
        void onEmailSet(String email, boolean verified);
        void onClose();
        void onShowMessage(String msg);
        void onDone();
        void onRedirect(String redirectUrl);
    }

    SetEmailCallback callback;

    String userName;
    String ticket;
    String token;
    /**
     * Mode from the arguments; -1 with forced false selects the security-note tip, and -1 alone
     * selects the single-button limit dialog.
     */
    private int mode;
    private boolean forced;
    /**
     * Original email from the arguments, possibly null; maskedEmail is its masked form shown in
     * the field.
     */
    String email;
    String maskedEmail;

    Resources resources;

    private LocalStore store;
    private LocalStore.LoginEntry loginEntry;

    /**
     * False while the field shows maskedEmail unchanged; set by EmailTextWatcher and read by
     * SendEmailClick and isSameEmail.
     */
    boolean editing;

    EditText emailInput;
    private ImageView clearButton;
    Button sendButton;

    private void bindViews(View v) {
        bindHeader(v);

        bindAuthTip(v);
        bindEmailInput(v);
    }

    private void bindHeader(View v) {
        TextView title = (TextView) v.findViewById(ResourceIds.Ids.netease_mpay__login_title);
        title.setText(resources.getString(ResourceIds.StringIds.netease_mpay__login_title_set_email));
    }

    private void bindAuthTip(View v) {
        final TextView tip = (TextView) v.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_set_email_note);
        String tipStr = resources.getString(ResourceIds.StringIds.netease_mpay__login_set_security_email);
        // Only when not forced and mode is -1 does the tip carry the login entry's token formatted
        // into it.
        if (!forced && mode == -1) {
            tip.setText(buildSecurityNote());
        } else {
            tip.setText(tipStr);
        }
    }

    private void bindEmailInput(View v) {
        emailInput = (EditText) v.findViewById(ResourceIds.Ids.netease_mpay__login_email);
        clearButton = (ImageView) v.findViewById(ResourceIds.Ids.netease_mpay__login_email_deletion);
        sendButton = (Button) v.findViewById(ResourceIds.Ids.netease_mpay__login_send_email);

        ViewUtils.setEmojiFilter(emailInput);
        // Prefill runs before the watchers are attached, so setting the masked text does not flip
        // editing.
        prefillEmail(emailInput, maskedEmail);
        bindClearButton(emailInput, clearButton);
        emailInput.addTextChangedListener(new SendButtonWatcher(this));

        // Sets the send button's starting state from hasEmailInput.
        ViewUtils.setButtonEnabled(sendButton, hasEmailInput());

        sendButton.setOnClickListener(new SendEmailClick(this));
    }

    private void bindClearButton(EditText emailInput, ImageView clearButton) {
        emailInput.addTextChangedListener(new EmailTextWatcher(this, emailInput, clearButton));
        emailInput.setOnFocusChangeListener(new EmailFocusListener(this, emailInput, clearButton));
        clearButton.setOnClickListener(new ClearTextClick(this, emailInput));

        // Sets the icon's initial visibility, since the watchers fire only on later changes.
        updateClearButton(emailInput, clearButton);
    }

    private void prefillEmail(EditText emailInput, String email) {
        // A masked email passing the decoded substring check is shown; otherwise the field is only
        // made focusable and left without text.
        if (email != null && email.contains(StringDecoder.decode(""))) {
            emailInput.setText(email);
        } else {
            emailInput.setFocusable(true);
            emailInput.setFocusableInTouchMode(true);
        }
    }

    final void updateClearButton(EditText emailInput, ImageView clearButton) {
        // The icon shows only when the field has text and holds focus, so a prefilled field that
        // has not been tapped keeps it hidden.
        if (!emailInput.getText().toString().equals("")
                && emailInput.isFocused()) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    private boolean isSameEmail(String email) {
        // True only while editing and when the field text equals the given email exactly.
        return editing && email.equals(emailInput.getText().toString());
    }

    final boolean hasEmailInput() {
        // Whitespace-only text counts as empty, matching the trim in SendEmailClick.
        return emailInput != null && !emailInput.getText().toString().trim().equals("");
    }

    private String buildSecurityNote() {
        // Needs loginEntry from onCreate; the format fills the resource's placeholder with the
        // entry token.
        return String.format(resources.getString(ResourceIds.StringIds.netease_mpay__login_set_security_force_email), loginEntry.getToken());
    }

    @Override
    public void onEmailNotSet() {
        callback.onShowMessage(resources.getString(ResourceIds.StringIds.netease_mpay__login_email_not_set));
    }

    @Override
    public void onEmailVerified(String email) {
        callback.onEmailSet(email, isSameEmail(email));
    }

    @Override
    public void onEmailBound(String email) {
        // hasEmail is true here and false in onSent; the last argument is isSameEmail in both.
        callback.onEmailSubmitted(email, true, isSameEmail(email));
    }

    @Override
    public void onEmailError(String err) {
        callback.onShowMessage(err);
    }

    @Override
    public void onEmailFailed(String err) {
        callback.onShowMessage(err);
    }

    @Override
    public void onVerifyFailed(String email) {
        // A verification failure is reported as cancellation with the account passed from
        // SendEmailTask.
        callback.onCanceled(email);
    }

    @Override
    public void onSent(String email) {
        callback.onEmailSubmitted(email, false, isSameEmail(email));
    }

    @Override
    public void onNetworkError(String err) {

        // No dialog is built once the activity is finishing.
        if (activity.isFinishing()) return;

        AlertDialogWrapper dialog = null;
        // With mode -1 only a confirm button is offered through ConfirmCallback; otherwise
        // DialogCallback adds a second button that cancels. Confirming re-checks the email state
        // in both cases.
        if (mode == -1) {
            dialog = new AlertDialogWrapper(activity,
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_attention)
                    , resources.getString(ResourceIds.StringIds.netease_mpay__login_set_email_excess_limit),
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_verify_done), new ConfirmCallback(this));
        } else {
            dialog = new AlertDialogWrapper(activity,
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_attention)
                    , resources.getString(ResourceIds.StringIds.netease_mpay__login_set_email_excess_limit),
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_verify_done),
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_return_game), new DialogCallback(this));
        }

        dialog.show();
    }

    @Override
    public void onFailed(String message) {
        callback.onShowMessage(message);
    }

    @Override
    public boolean onBackPressed() {
        // Back press always closes through the callback and reports the event as handled.
        callback.onClose();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        Bundle args = getArguments();

        // Six values and a task id are read from the arguments; everything later depends on them.
        userName = args.getString(StringDecoder.decode(""));
        ticket = args.getString(StringDecoder.decode(""));
        token = args.getString(StringDecoder.decode(""));
        mode = args.getInt(StringDecoder.decode(""));
        forced = args.getBoolean(StringDecoder.decode(""));
        email = args.getString(StringDecoder.decode(""));

        long taskId = args.getLong(StringDecoder.decode(""));
        callback = (SetEmailCallback) SetSecurityPresenter.getTask(taskId);
        // When the lookup yields null the rest of setup is skipped, and onCreateView then returns
        // no view.
        if (callback != null) {
            resources = activity.getResources();
            store = new LocalStore(activity, userName);
            loginEntry = store.findEntryByName(token);
            // The masked copy comes from maskMiddle on the email with 5 and an indexOf position
            // within the email.
            maskedEmail = email != null ?
                    CommonUtils.maskMiddle(email, 5, email.indexOf(StringDecoder.decode(""))) : null;
            // Starts not editing, so an untouched prefilled field sends the full original email.
            editing = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Returns no view when the activity is gone or finishing, or when onCreate found no
        // callback.
        if (activity == null || activity.isFinishing() || callback == null) return null;

        View v = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_set_security_set_email, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume the activity-level back control is hidden and the cancel control is
        // rebound to this fragment.
        View backView = activity.findViewById(ResourceIds.Ids.netease_mpay__login_back);
        backView.setVisibility(View.GONE);

        View cancelView = activity.findViewById(ResourceIds.Ids.netease_mpay__login_cancel_login);
        cancelView.setOnClickListener(new CancelClick(this));
    }
}
