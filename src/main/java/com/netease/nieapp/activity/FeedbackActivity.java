/*
 * Feedback form with an email field and a length-limited text body, sent through
 * EmailFeedbackRequest. Text watchers enable the send button only while the body passes its
 * validator and clear email errors on every edit. The send listener validates both fields, hides
 * the keyboard, locks the form and posts the request 600 ms later. The submitting flag blocks
 * repeat sends from then on; only a failed response resets it, and success shows completion and
 * finishes after another 600 ms. The email is prefilled from the logged-in user's urs, and saved
 * user ids feed its autocomplete.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.EmailFeedbackRequest;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AutoCompleteHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.email)
    AutoCompleteTextView mEmail;
    @Bind(R.id.email_clear)
    View mEmailClear;
    @Bind(R.id.email_clear_container)
    View mEmailClearContainer;
    @Bind(R.id.email_layout)
    TextInputLayout mEmailLayout;
    @Bind(R.id.feedback)
    LimitedEditText mFeedbackText;
    @Bind(R.id.common_error_text)
    TextView mCommonErrorText;
    @Bind(R.id.send)
    CircularProgressButton mSendBtn;

    /**
     * Guards the send listener; set before the delayed submit and reset only on failure, so after
     * success no second send can start before the activity closes.
     */
    private boolean submitting = false;

    private View.OnClickListener clearEmailListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View v) {
            // Clearing the text fires emailTextWatcher, which hides the clear button and drops any
            // error.
            mEmail.setText("");
        }
    };

    private AdapterView.OnItemClickListener emailItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking an autocomplete suggestion rechecks whether the clear button should show.
            updateClearButton();
        }
    };

    private TextWatcher feedbackTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // not used
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // not used
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button follows the body's validity after every edit.
            if (InputValidatorConfig.getInstance().getFeedbackContent().isValid(mFeedbackText.getText().toString())) {
                mSendBtn.setEnabled(true);
            } else {
                mSendBtn.setEnabled(false);
            }
        }
    };

    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // not used
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // not used
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearButton();

            // Any edit clears the error, so an email error shows only after leaving the field or
            // pressing send, until the next change.
            mEmailLayout.setErrorEnabled(false);
            mEmailLayout.setError("");
        }
    };

    private View.OnClickListener sendClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View v) {
            // Email is checked before content, so at most one of the two errors is shown per
            // press.
            if (!submitting) {
                String email = mEmail.getText().toString();
                InputValidatorConfig.InputField emailInput = InputValidatorConfig.getInstance().getFeedbackEmail();
                if (!emailInput.isValid(email)) {
                    mEmailLayout.setErrorEnabled(true);
                    mEmailLayout.setError(emailInput.getText());
                } else {
                    String content = mFeedbackText.getText().toString();
                    InputValidatorConfig.InputField feedbackInput = InputValidatorConfig.getInstance().getFeedbackContent();
                    if (!feedbackInput.isValid(content)) {
                        mCommonErrorText.setText(feedbackInput.getText());
                        mCommonErrorText.setVisibility(View.VISIBLE);
                    } else {
                        submitting = true;

                        // The keyboard is hidden from whichever of the two fields has focus.
                        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            if (mEmail.isFocused()) {
                                imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
                            }
                            if (mFeedbackText.isFocused()) {
                                imm.hideSoftInputFromWindow(mFeedbackText.getWindowToken(), 0);
                            }
                        }

                        lockForm();
                        // INVISIBLE rather than GONE keeps the error line's space, so the layout
                        // does not shift.
                        mCommonErrorText.setVisibility(View.INVISIBLE);
                        // The form is already locked and the button loading, so the text read by
                        // submitFeedback after the 600 ms delay cannot change.
                        mSendBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                submitFeedback();
                            }
                        }, 600);
                    }
                }
            }
        }
    };

    private Response.Listener<BaseModel> sendSuccessListener = new Response.Listener<BaseModel>() {
        @Override
        public void onResponse(BaseModel response) {
            // A response that arrives but whose status is not "ok" counts as a failure: its
            // message is shown and the form reopens.
            if (!response.status.equals("ok")) {
                mCommonErrorText.setText(response.message);
                mCommonErrorText.setVisibility(View.VISIBLE);
                unlockForm();
                submitting = false;
            } else
                onFeedbackSent();
        }
    };

    private Response.ErrorListener sendErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Transport or HTTP failures show a message derived from the Volley error and reopen
            // the form.
            mCommonErrorText.setText(getErrorMessage(error));
            mCommonErrorText.setVisibility(View.VISIBLE);
            unlockForm();
            submitting = false;
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    private void updateClearButton() {
        // The clear control is shown only when the field holds text, and removed from layout
        // (GONE) when it is empty.
        if (mEmail.getText().length() > 0)
            mEmailClearContainer.setVisibility(View.VISIBLE);
        else
            mEmailClearContainer.setVisibility(View.GONE);
    }

    private void initViews() {
        // These are FrameLayout params, so the container's parent must be a FrameLayout. They span
        // the width, anchor to the bottom and use the email field's bottom padding as the bottom
        // margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, mEmail.getPaddingBottom());
        lp.gravity = Gravity.BOTTOM;
        mEmailClearContainer.setLayoutParams(lp);

        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        // With a known urs the email is prefilled and focus goes to the body; otherwise focus
        // starts on the email field.
        if (loginUser == null || loginUser.urs == null || loginUser.urs.equals("")) {
            mEmail.requestFocus();
        } else {
            mEmail.setText(loginUser.urs);
            mFeedbackText.requestFocus();
        }
        ArrayList<String> userIds = LoginManager.getInstance().getSavedUserIds();
        // Saved user ids become the email suggestions, shown in a dropdown themed with AppTheme.
        AutoCompleteHelper.setupAutoComplete(new ContextThemeWrapper(this, R.style.AppTheme),
                mEmail,
                R.layout.item_login_autocomplete_dropdown,
                R.id.urs,
                userIds.toArray(new String[userIds.size()]), null);
        mEmail.setOnItemClickListener(emailItemClickListener);
        // The watcher is added after the prefill above, so the prefill triggers no watcher
        // callbacks.
        mEmail.addTextChangedListener(emailTextWatcher);
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validates the email on blur and shows its error; the next edit clears it again.
                if (!hasFocus) {
                    InputValidatorConfig.InputField emailInput = InputValidatorConfig.getInstance().getFeedbackEmail();
                    if (!emailInput.isValid(mEmail.getText().toString())) {
                        mEmailLayout.setErrorEnabled(true);
                        mEmailLayout.setError(emailInput.getText());
                    }
                }
            }
        });
        mEmailClear.setOnClickListener(clearEmailListener);

        mFeedbackText.addTextChangedListener(feedbackTextWatcher);
        mSendBtn.setOnClickListener(sendClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView so the ids are found in the inflated layout, and
        // initViews needs the bound fields.
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "反馈意见");

        initViews();
        mFeedbackText.setMaxLength(InputValidatorConfig.getInstance().getFeedbackContent().getMinLength());
    }

    private void submitFeedback() {
        String email = mEmail.getText().toString();
        String content = mFeedbackText.getText().toString();
        // Built from the fields' text at send time, and tagged with the current login user, which
        // may be null.
        EmailFeedbackRequest emailFeedbackRequest = new EmailFeedbackRequest(email, content, sendSuccessListener, sendErrorListener);
        emailFeedbackRequest.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(emailFeedbackRequest);
    }

    private void onFeedbackSent() {
        // Shows the button's completed state and then finishes after 600 ms; submitting stays true
        // meanwhile.
        mSendBtn.setProgressActive(true);
        mSendBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 600);
    }

    private void lockForm() {
        mEmail.setEnabled(false);
        // The clear control only loses clickability here; unlockForm below restores each of these
        // settings, and stops the loading state through setProgressActive(false).
        mEmailClear.setClickable(false);
        mFeedbackText.setEnabled(false);
        mSendBtn.startLoading();
    }

    private void unlockForm() {
        mEmail.setEnabled(true);
        mEmailClear.setClickable(true);
        mFeedbackText.setEnabled(true);
        mSendBtn.setProgressActive(false);
    }
}
