/*
 * Shows the email verification step and reacts to the results of a CheckEmailTask. onCreate reads
 * the account, token, login type, error code, address and flags from the arguments, fetches the
 * VerifyEmailCallback registered with SetSecurityPresenter under a long id, and looks up a page
 * for the address in the stored credential list. bindViews picks between a clickable row, when a
 * page was found, and a plain text row, and it wires listeners that read the package-visible
 * fields. The CheckEmailTask.Callback methods update those views or forward to the callback, so
 * they rely on bindViews having run.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.Channel;
import com.netease.mpay.LocalStore;
import com.netease.mpay.LoginPageHost;
import com.netease.mpay.SetSecurityPresenter;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class VerifyEmailFragment extends Channel implements CheckEmailTask.Callback {
    /**
     * These three are handed by VerifyDoneListener to each CheckEmailTask, and accountName also
     * goes to onCanceled on cancel.
     */
    String accountName;
    String token;
    String loginType;

    Activity activity;
    VerifyEmailCallback callback;
    /**
     * Result of lookupMailHost; an empty value selects the non-clickable text row in both
     * bindViews and onEmailBound.
     */
    String verifiedEmail;
    private Resources resources;

    private int errorCode;
    private String email;
    private boolean verifyFailed;
    private boolean hasEmailHint;
    private String returnGameTag;
    private LinearLayout emailLayout;
    private TextView emailNoteView;
    private TextView emailUnclickableView;
    private LinearLayout resendLayout;

    /**
     * The address is shown as given when filter is true; otherwise CommonUtils.maskMiddle masks it
     * using 5 and the position that email.indexOf finds for a fixed key.
     */
    private String formatEmailMessage(int id, String email, boolean filter) {
        return String.format(resources.getString(id),
                filter ? email : CommonUtils.maskMiddle(
                        email, 5, email.indexOf(StringDecoder.decode(""))));
    }

    private void bindViews(View v) {
        TextView title = (TextView) v.findViewById(ResourceIds.Ids.netease_mpay__login_title);
        title.setText(resources.getString(ResourceIds.StringIds.netease_mpay__login_title_verify_email));

        emailLayout = (LinearLayout) v.findViewById(ResourceIds.Ids.netease_mpay__login_verify_email);
        emailNoteView = (TextView) v.findViewById(ResourceIds.Ids.netease_mpay__login_verify_email_note);
        emailUnclickableView = (TextView) v.findViewById(ResourceIds.Ids.netease_mpay__login_verify_email_unclickable);
        // Both null and an empty string count as no page; only a found page makes the row
        // clickable.
        if (verifiedEmail != null && !verifiedEmail.equals("")) {
            emailLayout.setVisibility(View.VISIBLE);
            emailUnclickableView.setVisibility(View.GONE);
            // After a failed verification, a fixed failure text replaces the address message.
            emailNoteView.setText(verifyFailed ?
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_verify_email_fail) :
                    formatEmailMessage(ResourceIds.StringIds.netease_mpay__login_verify_email, email, hasEmailHint));

            emailLayout.setOnClickListener(new VerifyEmailClickListener(this));
        } else {
            emailLayout.setVisibility(View.GONE);
            emailUnclickableView.setVisibility(View.VISIBLE);
            // Only this branch passes the message through Html.fromHtml, so its format string may
            // carry markup.
            emailUnclickableView.setText(verifyFailed ?
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_verify_email_fail_unclickable) :
                    Html.fromHtml(formatEmailMessage(ResourceIds.StringIds.netease_mpay__login_verify_email_unclickable, email, hasEmailHint)));
        }

        resendLayout = (LinearLayout) v.findViewById(ResourceIds.Ids.netease_mpay__login_verify_email_resend);
        // Resending is offered only while verification has not failed; onEmailBound hides it the
        // same way later.
        resendLayout.setVisibility(verifyFailed ? View.GONE : View.VISIBLE);
        resendLayout.setOnClickListener(new ResendEmailListener(this));

        Button returnGame = (Button) v.findViewById(ResourceIds.Ids.netease_mpay__login_return_game);
        returnGame.setOnClickListener(new ReturnGameVerifyListener(this));
        // Hidden when no error code (-1) was passed or the tag does not match
        returnGame.setVisibility(-1 != errorCode && returnGameTag.equals(StringDecoder.decode("")) ? View.VISIBLE : View.GONE);

        v.findViewById(ResourceIds.Ids.netease_mpay__login_verify_done).setOnClickListener(new VerifyDoneListener(this));
    }

    // Returns the value of the first stored entry whose pattern matches the address, or an empty string
    private String lookupMailHost(String email) {
        LocalStore store = new LocalStore(activity, accountName);
        // Pattern.matches needs the whole address to match a stored pattern, and patterns are
        // tried in stored order.
        for (LocalStore.BatchItem policy : (ArrayList<LocalStore.BatchItem>) store.getCredential().items) {
            if (Pattern.matches(policy.key, email)) {
                return policy.value;
            }
        }
        return "";
    }

    @Override
    public void onEmailNotSet() {
        callback.onShowMessage(resources.getString(ResourceIds.StringIds.netease_mpay__login_email_not_set));
    }

    @Override
    public void onEmailVerified(String message) {
        // The flag is true only when the hint flag was passed and the checked address equals the
        // address from the arguments.
        callback.onEmailSet(message, hasEmailHint && message.equals(email));
    }

    @Override
    public void onEmailBound(String message) {
        // Uses the same emptiness test as bindViews, so the failure text goes into whichever view
        // is visible.
        if (verifiedEmail != null && !verifiedEmail.equals("")) {
            emailNoteView.setText(resources.getString(ResourceIds.StringIds.netease_mpay__login_verify_email_fail));
        } else {
            emailUnclickableView.setText(resources.getString(ResourceIds.StringIds.netease_mpay__login_verify_email_fail_unclickable));
        }

        resendLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEmailError(String message) {
        // Goes to the same onCanceled that the cancel control calls, here with the task's message
        // instead of the account name.
        callback.onCanceled(message);
    }

    @Override
    public void onEmailFailed(String message) {
        callback.onShowMessage(message);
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
        accountName = args.getString(StringDecoder.decode(""));
        token = args.getString(StringDecoder.decode(""));
        loginType = args.getString(StringDecoder.decode(""));
        errorCode = args.getInt(StringDecoder.decode(""));
        email = args.getString(StringDecoder.decode(""));
        verifyFailed = args.getBoolean(StringDecoder.decode(""));
        hasEmailHint = args.getBoolean(StringDecoder.decode(""));
        returnGameTag = args.getString(StringDecoder.decode(""));
        // If no callback is registered under this id, onCreateView returns null.
        callback = (VerifyEmailCallback) SetSecurityPresenter.getTask(args.getLong(StringDecoder.decode("")));
        resources = activity.getResources();
        // Must come after activity and accountName are set, since the lookup opens a LocalStore
        // for that account.
        verifiedEmail = lookupMailHost(email);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        if (null != activity && !activity.isFinishing() && null != callback) {
            View v = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_set_security_verify_email, container, false);
            bindViews(v);
            return v;
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the two success screens, this step shows the host's back control and makes it
        // close the flow.
        View v = activity.findViewById(ResourceIds.Ids.netease_mpay__login_back);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new VerifyBackListener(this));
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_cancel_login).setOnClickListener(new VerifyCancelListener(this));
    }

    /**
     * Implemented by the flow host; onEmailSet receives the checked address and the flag from
     * onEmailVerified, and onCanceled receives either the account name or a task message.
     */
    public interface VerifyEmailCallback {
        void onEmailSet(String email, boolean hasPhone);
        void onCanceled(String email);
        void onClose();
        void onShowMessage(String msg);
        void onDone();
        void onOpenWebPage(String redirectUrl);
    }
}
