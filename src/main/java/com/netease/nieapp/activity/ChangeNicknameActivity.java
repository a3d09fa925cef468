/*
 * Lets the user rename themselves. The user arrives as a parcel in the intent, the field is
 * prefilled with the current nickname, and the upload button is enabled only for lengths between 2
 * and the configured limit. Upload trims the text and exits if it matches the old nickname.
 * Otherwise it checks for emptiness, the nickname config and connectivity, then sends a JSON body
 * with the nickname 600 ms later. On an ok status the new nickname is written to the user, stored
 * through LoginManager and broadcast before the activity finishes. Other statuses show an inline
 * error and failed requests show a dialog, and both re-enable the form. Leaving through the
 * toolbar with unsaved changes asks for confirmation first.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

import java.util.HashMap;

public class ChangeNicknameActivity extends BaseActivity {
    /**
     * Read from the intent in onCreate; later code dereferences it without a null check.
     */
    protected LoginUser user;

    @Bind(R.id.toolbar)
    protected ToolbarView mToolbar;

    @Bind(R.id.nickname)
    protected LimitedEditText mNickNameEditText;

    @Bind(R.id.upload)
    protected CircularProgressButton mUploadButton;

    @Bind(R.id.nickname_layout)
    protected TextInputLayout mNicknameLayout;

    /**
     * Counts the raw, untrimmed length. With the limit at its fallback of 12, "a" disables the
     * button, "ab" enables it, and 13 characters disable it again.
     */
    private void updateUploadButton() {
        if (mNickNameEditText.length() > 1 && mNickNameEditText.length() <= onSelectionChanged())
            mUploadButton.setEnabled(true);
        else
            mUploadButton.setEnabled(false);
    }

    /**
     * Returns the nickname config's getMinLength value, which is used here as the upper length
     * bound.
     */
    private int onSelectionChanged() {
        int length = InputValidatorConfig.getInstance().getNickname().getMinLength();
        // Fall back to 12 when no limit is configured
        return length == Integer.MAX_VALUE ? 12 : length;
    }

    /**
     * Starts a plain activity rather than one for a result; success is announced through the
     * user-info broadcast, not an activity result.
     */
    public static void start(Context context, LoginUser user) {
        Intent intent = new Intent(context, ChangeNicknameActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        ButterKnife.bind(this);

        user = getIntent().getParcelableExtra("user");

        mToolbar.setTitle("昵称");
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                String nickname = mNickNameEditText.getText().toString().trim();
                // Compares the trimmed text, so adding only leading or trailing spaces to the old
                // name counts as no change.
                if (StringUtils.equalsNullable(user.nickname, nickname)) {
                    finish();
                } else {
                    new ConfirmDialog(getHostActivity())
                            .setMessage((CharSequence) "确定退出此次编辑？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                            .show();
                }
            }
        });

        // Puts the cursor after the last character whenever the field gains focus.
        mNickNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mNickNameEditText.setSelection(mNickNameEditText.length());
                }
            }
        });
        // The text watcher is attached only below, so the button state and the error for the
        // prefilled name are set by hand.
        mNickNameEditText.setText(user.nickname);
        updateUploadButton();
        clearNicknameError();
        mNickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateUploadButton();
                clearNicknameError();
            }
        });

        mUploadButton.setOnClickListener(uploadClickListener);

        // Uses the raw getMinLength value, without the fallback to 12 that updateUploadButton
        // applies.
        mNickNameEditText.setMaxLength(InputValidatorConfig.getInstance().getNickname().getMinLength());
    }

    private void clearNicknameError() {
        mNicknameLayout.setError("");
        mNicknameLayout.setErrorEnabled(false);
    }

    private ThrottledClickListener uploadClickListener = new ThrottledClickListener() {
        // Trimmed text from the latest click; the delayed request and onUploadSuccess both read
        // it.
        String nickname;

        Response.Listener<BaseModel> successListener = new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // A non-ok reply keeps the screen open with the server's message shown under the
                // field.
                if (!response.status.equals("ok")) {
                    mNicknameLayout.setErrorEnabled(true);
                    mNicknameLayout.setError(response.message);
                    restoreInput();
                } else {
                    onUploadSuccess();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures go to a dialog instead of the inline error.
                showResultDialog(getErrorMessage(error));
            }
        };

        @Override
        protected void onThrottledClick(View v) {
            mNicknameLayout.setError("");
            mNicknameLayout.setErrorEnabled(false);

            nickname = mNickNameEditText.getText().toString().trim();

            // No change: finish without sending anything.
            if (StringUtils.equalsNullable(nickname, user.nickname)) {
                finish();
                return;
            }

            // Reachable even when the button is enabled, since that check counts untrimmed length:
            // two spaces enable the button but trim to an empty name.
            if (nickname.length() == 0) {
                new ConfirmDialog(getHostActivity())
                        .setMessage((CharSequence) "给自己起个响亮的名字吧")
                        .setPositiveButton("返回", (DialogInterface.OnClickListener) null)
                        .show();
                return;
            }

            InputValidatorConfig.InputField nicknameConfig = InputValidatorConfig.getInstance().getNickname();
            // A config failure shows the config's own text under the field and sends nothing.
            if (!nicknameConfig.isValid(nickname)) {
                mNicknameLayout.setErrorEnabled(true);
                mNicknameLayout.setError(nicknameConfig.getText());
            } else {
                // The connectivity check comes after validation, and the form stays editable when
                // the device is offline.
                if (!NetworkUtils.isOnline()) {
                    showDefaultError();
                    return;
                }

                // Locks input and shows loading; both stay that way until a callback calls
                // restoreInput or the activity finishes.
                mNickNameEditText.setEnabled(false);
                mUploadButton.startLoading();
                mUploadButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NieAppRequest<BaseModel> request = new NieAppRequest<BaseModel>(2, ApiUrls.Endpoints.getNicknameUrl(), null, BaseModel.class, successListener, errorListener);
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("nickname", nickname);
                        request.setJsonBody(paramsMap);
                        // Attaches the login user from the intent to the request.
                        request.setLoginUser(user);
                        execute(request);
                    }
                }, 600L);
            }
        }

        // Runs only on an ok status; the user object is updated inside the delayed runnable, just
        // before the broadcast and finish.
        final void onUploadSuccess() {
            mUploadButton.setProgressActive(true);
            mUploadButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    user.nickname = nickname;
                    user.isDefaultNickname = false;
                    LoginManager.getInstance().updateUser((User) user);
                    GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
                    finish();
                }
            }, 600L);
        }

        // Undoes the lock set before the request so the user can edit and retry.
        final void restoreInput() {
            mNickNameEditText.setEnabled(true);
            mUploadButton.setEnabled(true);
            mUploadButton.setProgressActive(false);
        }

        private void showResultDialog(String message) {
            new ConfirmDialog(getHostActivity()).setMessage((CharSequence) message).setPositiveButton("返回", (DialogInterface.OnClickListener) null).show();
            restoreInput();
        }
    };

}
