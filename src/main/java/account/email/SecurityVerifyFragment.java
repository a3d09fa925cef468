/*
 * Runs a password-setting screen for a stored mobile login. onCreate reads the user name, ticket
 * and token from the arguments and looks up the host's Callback by id; onCreateView then wires the
 * password field, its clear and mask icons, the strength marks and the submit button. readInput
 * sets the strength mode from the typed text. PasswordLoginTask shows a progress dialog, reads the
 * stored login from LocalStore, sends the new password through ServerApi off the main thread and
 * reports the outcome to the Callback. The task uses the fragment's activity, resources, callback
 * and argument fields, so onCreate and onCreateView must have run before it starts.
 */
package account.email;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.mpay.Channel;
import com.netease.mpay.LocalStore;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.SetSecurityPresenter;
import com.netease.mpay.widget.AlertDialogWrapper;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

/**
 * The account-security page's password step: the user picks the account's password (its strength
 * shows as it is typed; a weak one is confirmed first) and the passport stores it.
 */
public class SecurityVerifyFragment extends Channel {
    /**
     * Receiver of the screen's outcomes, found by id in onCreate. The code here calls onClose on a
     * back press, and onVerifySuccess, onFinishWithMessage or onShowMessage when a task ends.
     */
    public interface Callback {
        void onClose();

        void onFinishWithMessage(String msg);

        void onSecurityInfo(String token, int securityStatus, String bindPhone);

        void onDone();

        void onShowMessage(String msg);

        void onRedirect(String url);

        /**
         * Called once the server call in PasswordLoginTask returned without an exception.
         */
        void onVerifySuccess();

        void onCancel();
    }

    /** How strong the typed password is; PASSWORD is a weak one. */
    enum Mode {
        PASSWORD, NORMAL, STRONG
    }

    /** The strength marks under the password. */
    class StrengthMarks {
        /**
         * Starts as PASSWORD, so a field that readInput has not yet read counts as weak.
         */
        Mode mode = Mode.PASSWORD;
        View weak;
        View normal;
        View strong;

        /**
         * With shown true, exactly the one view matching mode is visible and the other two are
         * gone; with shown false all three are gone. The three views must be set first, which
         * onCreateView does.
         */
        void setEnabled(boolean shown, Resources resources) {
            weak.setVisibility(shown && mode == Mode.PASSWORD ? View.VISIBLE : View.GONE);
            normal.setVisibility(shown && mode == Mode.NORMAL ? View.VISIBLE : View.GONE);
            strong.setVisibility(shown && mode == Mode.STRONG ? View.VISIBLE : View.GONE);
        }
    }

    Activity activity;
    Resources resources;
    Callback callback;
    EditText passwordInput;
    Button clearButton;
    boolean passwordVisible;
    /**
     * The strength marks of this screen, whose mode readInput updates.
     */
    final StrengthMarks loginSubmit = new StrengthMarks();
    private ImageView maskButton;
    private String userName;
    private String ticket;
    private String token;
    /**
     * lastPassword and lastInfo hold the values of the latest PasswordLoginTask built with
     * arguments, so the no-argument constructor can repeat that request.
     */
    private String lastPassword;
    private SecurityInfo lastInfo;

    /** Whether something is typed; the strength marks follow what is. */
    static boolean readInput(SecurityVerifyFragment fragment, EditText input) {
        String password = input.getText().toString();
        int strength = CommonUtils.passwordStrength(password);
        // Example: passwordStrength 2 gives NORMAL, 4 gives STRONG, and 0 or 1 gives PASSWORD.
        fragment.loginSubmit.mode = strength >= 3 ? Mode.STRONG : strength == 2 ? Mode.NORMAL : Mode.PASSWORD;
        // Empty text returns false, though the mode has still been updated.
        return !password.equals("");
    }

    final boolean hasAccountInput() {
        // Also false before onCreateView has set passwordInput.
        return passwordInput != null && !passwordInput.getText().toString().equals("");
    }

    final void updateClearButton(EditText input, ImageView clear) {
        // The clear icon shows only while the field both has text and has focus, so leaving the
        // field hides it.
        clear.setVisibility(!input.getText().toString().equals("") && input.isFocused() ? View.VISIBLE : View.GONE);
    }

    final void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        // HideReturnsTransformationMethod shows the text plainly; PasswordTransformationMethod
        // masks it.
        passwordInput.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last character, so typing continues at the end after the
        // switch.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    final SecurityInfo buildSecurityInfo() {
        // The ticket goes into the token slot, with the password marked as set, no email bound and
        // a null email.
        return new SecurityInfo(ticket, true, false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        resources = activity.getResources();
        Bundle args = getArguments();
        // The three strings and the task id are read under keys from StringDecoder.decode; they
        // must match the keys the caller put in the bundle.
        userName = args.getString(StringDecoder.decode(""));
        ticket = args.getString(StringDecoder.decode(""));
        token = args.getString(StringDecoder.decode(""));
        // The long in the arguments selects the object held by SetSecurityPresenter; if it is not
        // a Callback the cast throws, and a null lookup leaves callback null, which makes
        // onCreateView return null.
        callback = (Callback) SetSecurityPresenter.getTask(args.getLong(StringDecoder.decode("")));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Returning null inflates nothing, so passwordInput and the other views stay null.
        if (activity == null || activity.isFinishing() || callback == null) {
            return null;
        }
        View root = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_set_security_set_password, container, false);
        passwordInput = (EditText) root.findViewById(ResourceIds.Ids.netease_mpay__login_password);
        ImageView passwordClear = (ImageView) root.findViewById(ResourceIds.Ids.netease_mpay__login_password_deletion);
        maskButton = (ImageView) root.findViewById(ResourceIds.Ids.netease_mpay__login_mask_password);
        // clearButton holds the set-security button; its click goes to PasswordSubmitClick.
        clearButton = (Button) root.findViewById(ResourceIds.Ids.netease_mpay__login_set_security);
        loginSubmit.weak = root.findViewById(ResourceIds.Ids.netease_mpay__login_password_security_weak);
        loginSubmit.normal = root.findViewById(ResourceIds.Ids.netease_mpay__login_password_security_normal);
        loginSubmit.strong = root.findViewById(ResourceIds.Ids.netease_mpay__login_password_security_strong);
        // Each listener gets this fragment so it can reach the fields and helpers above.
        passwordInput.addTextChangedListener(new AccountTextWatcher(this, passwordInput, passwordClear));
        passwordInput.setOnFocusChangeListener(new AccountFocusListener(this, passwordInput, passwordClear));
        passwordClear.setOnClickListener(new ClearClick(this, passwordInput));
        maskButton.setOnClickListener(new TogglePasswordClick(this));
        clearButton.setOnClickListener(new PasswordSubmitClick(this));
        // The back control is looked up in the activity's layout, not in root, so the host
        // activity must contain it.
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_back).setOnClickListener(new BackClick(this));
        // The screen starts with the password masked and all strength marks hidden.
        setPasswordVisible(false);
        loginSubmit.setEnabled(false, resources);
        return root;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the press; closing is left to the callback.
        callback.onClose();
        return true;
    }

    /** Stores the new password with the passport; a transport failure offers a retry. */
    class PasswordLoginTask extends AsyncTask<Integer, Void, Result> {
        final SecurityVerifyFragment fragment = SecurityVerifyFragment.this;
        private final String password;
        private final SecurityInfo info;
        private AlertHelper.MessageDialogFragment progressDialog;
        /**
         * loginGone and transportFailed are set in doInBackground and read in onPostExecute.
         */
        private boolean loginGone;
        private boolean transportFailed;

        PasswordLoginTask(String password, SecurityInfo info) {
            this.password = password;
            this.info = info;
            // Recorded on the fragment so a later task built without arguments sends the same
            // request.
            lastPassword = password;
            lastInfo = info;
        }

        PasswordLoginTask() {
            this(lastPassword, lastInfo);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = AlertHelper.MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog,
                    ResourceIds.Ids.netease_mpay__login_text, resources.getString(ResourceIds.StringIds.netease_mpay__login_login_in_progress), null, false);
            // showAllowStateLoss adds the dialog even after the host has saved its state.
            progressDialog.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), StringDecoder.decode(""));
        }

        @Override
        protected Result doInBackground(Integer... params) {
            // The store is opened for userName, and the login entry is looked up by the token
            // argument.
            LocalStore store = new LocalStore(activity, userName);
            LocalStore.EncryptedBlob blob = store.getEncryptedBlob();
            LocalStore.LoginEntry entry = store.findEntryByName(token);
            // Any missing piece ends the task with the no-login message and loginGone set, so the
            // server is never called and onPostExecute finishes through onFinishWithMessage.
            if (blob == null || blob.label == null || blob.data == null || entry == null) {
                loginGone = true;
                return new Result().setError(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_err_no_login));
            }
            try {
                // Sends the blob's label and data, the entry's token, the new password, its
                // strength score and info.token; returning without an exception counts as success.
                new ServerApi(activity, userName).setPassword(blob.label, blob.data, entry.getToken(), password,
                        CommonUtils.passwordStrength(password), info.token);
                return new Result().setData(null);
            } catch (ServerApi.ServerException e) {
                // Both flags come from the exception; if both are set, loginGone wins in
                // onPostExecute.
                loginGone = e.isCode4();
                transportFailed = e.isCode3();
                return new Result().setError(e.getReason());
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            // Dismissed first, so the dialog closes even when the activity is finishing and no
            // callback runs.
            progressDialog.dismissAllowingStateLoss();
            if (activity.isFinishing()) {
                return;
            }
            // Checked in order: success, loginGone, transportFailed, then any other error.
            if (result.success) {
                callback.onVerifySuccess();
            } else if (loginGone) {
                callback.onFinishWithMessage(result.error);
            } else if (transportFailed) {
                // Offers cancel and refresh actions; LoginDialogCallback receives this task to act
                // on the choice.
                new AlertDialogWrapper(activity, resources.getString(ResourceIds.StringIds.netease_mpay__login_attention), result.error,
                        resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_cancel),
                        resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_refresh),
                        new LoginDialogCallback(this), false).show();
            } else {
                // Any other error goes to the callback as a message.
                callback.onShowMessage(result.error);
            }
        }
    }
}
