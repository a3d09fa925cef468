/*
 * Lets the logged-in user edit their manifesto text, save it to the server and report RESULT_OK to
 * the caller once it is saved. onCreate loads the current user, then onSelectionChanged prefills
 * the field, installs whitespace normalization and adds a watcher that enables the send button
 * only while the normalized, trimmed text passes the manifesto config. A click normalizes the
 * text, locks the form and after a 600 ms delay hands it to submitManifesto. Its callbacks either
 * store the new text on the user and finish, or show the error and unlock the form. The submitting
 * flag spans that whole round trip.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.ManifestoRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

public class ChangeManifestoActivity extends BaseActivity {

    /**
     * Current login user; onCreate finishes when there is none, so later code treats it as
     * non-null.
     */
    private LoginUser user;
    /**
     * True from the moment a send is scheduled until either request callback runs; while it is
     * set, further clicks are ignored.
     */
    private boolean submitting;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.manifesto_text)
    BaoziLimitedEditText mManifestoText;

    @Bind(R.id.send)
    CircularProgressButton mSendBtn;

    @Bind(R.id.manifesto_layout)
    TextInputLayout mManifestoLayout;

    /**
     * Manifesto length and validity rules, loaded in onSelectionChanged before the watcher that
     * reads them is attached.
     */
    private InputValidatorConfig.InputField config;

    /**
     * Undoes setLoading so the user can edit and send again after a failure.
     */
    private void resetSendState() {
        mManifestoText.setEnabled(true);
        mSendBtn.setEnabled(true);
        mSendBtn.setProgressActive(false);
    }

    private void showError(String message) {
        mManifestoLayout.setErrorEnabled(true);
        mManifestoLayout.setError(message);
        resetSendState();
    }

    /**
     * Writes the saved text onto the user and persists it through LoginManager, then waits 600 ms
     * before returning RESULT_OK and closing without a transition animation.
     */
    private void onSaveSuccess(String manifesto) {
        user.manifesto = manifesto;
        LoginManager.getInstance().updateUser((User) user);
        mSendBtn.setProgressActive(true);
        mSendBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
            }
        }, 600L);
    }

    private View.OnClickListener saveClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View v) {
            if (submitting) {
                return;
            }

            mManifestoLayout.setError("");
            mManifestoLayout.setErrorEnabled(false);

            // Returns before submitting is set, so a later click can retry once the device is
            // online.
            if (!NetworkUtils.isOnline()) {
                showDefaultError();
                return;
            }

            // Uses the same normalize-then-trim form that the watcher validates, so the text sent
            // is the text that enabled the button.
            final String manifesto = normalizeWhitespace(mManifestoText.getTextString()).trim();
            submitting = true;
            if (mManifestoText.isFocused()) {
                ViewUtils2.hideSoftKeyboard(getHostActivity(), mManifestoText.getWindowToken());
            }
            setLoading();
            mSendBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitManifesto(manifesto);
                }
            }, 600L);
        }
    };

    private void onSelectionChanged() {
        config = InputValidatorConfig.getInstance().getManifesto();
        mManifestoText.setMaxLength(config.getMinLength());
        mManifestoText.requestFocus();

        Intent intent = getIntent();
        // Null when the activity is started without the extra; start puts it in.
        String manifesto = intent != null ? intent.getStringExtra("manifesto") : null;
        EmojiUtils.bindEditText(mManifestoText, manifesto);
        mManifestoText.setBaoziAsOneChar(false);
        mManifestoText.setTrimWhitespace(false);
        mManifestoText.setTextPreprocessor(new LimitedEditText.TextPreprocessor() {
            @Override
            public String process(String text) {
                return normalizeWhitespace(text);
            }
        });
        mManifestoText.addTextChangedListener(textWatcher);
        // The watcher was added after the prefill, so the button's initial state for the prefilled
        // text has to be set here.
        mSendBtn.setEnabled(config.isValid(normalizeWhitespace(mManifestoText.getTextString()).trim()));

        mSendBtn.setOnClickListener(saveClickListener);
    }

    private void submitManifesto(final String manifesto) {
        ManifestoRequest request = new ManifestoRequest(manifesto, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // Comparing from the literal side sends a null status to the error branch instead
                // of throwing.
                if ("ok".equals(response.status)) {
                    onSaveSuccess(manifesto);
                } else {
                    showError(response.message);
                }
                submitting = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(getErrorMessage(error));
                submitting = false;
            }
        });

        request.setLoginUser(user);
        RequestManager.getInstance().addToQueue(request);
    }

    // Collapses whitespace runs into single spaces and drops a leading space
    private String normalizeWhitespace(String s) {
        // Example: "  a\n\n b " becomes " a b " after the first replace and "a b " after the
        // second; callers then trim it to "a b".
        return s.replaceAll("[\\s\n\r]+", " ").replaceAll("^ ", "");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Validates the normalized, trimmed text, in the form it has when sent.
            mSendBtn.setEnabled(config.isValid(normalizeWhitespace(s.toString()).trim()));
        }
    };

    /**
     * The caller receives RESULT_OK for requestCode only after a successful save; any other exit
     * leaves Android's default, RESULT_CANCELED.
     */
    public static void start(Activity activity, String manifesto, int requestCode) {
        Intent intent = new Intent(activity, ChangeManifestoActivity.class);
        intent.putExtra("manifesto", manifesto);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Locks the text field and puts the button into its loading state; resetSendState reverses
     * this.
     */
    private void setLoading() {
        mManifestoText.setEnabled(false);
        mSendBtn.startLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_manifesto);
        ButterKnife.bind(this);

        user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            finish();
            return;
        }

        setupToolbar(mToolbar, "交友宣言");
        onSelectionChanged();
    }

}
