/*
 * Lets a user edit and submit a new nickname inside a fragment whose parent must be a
 * DialogFragment. onCreateView inflates a themed layout and prefills the current nickname. A text
 * watcher keeps the upload button's enabled state and an edited flag in step with the input. The
 * upload listener trims and validates the text, shows indeterminate progress, then sends the
 * request after a delay. On success it saves the user through AppCache, broadcasts a login, calls
 * the LoginListener and closes the parent dialog; on failure it shows the error and restores the
 * controls.
 */
package com.netease.nieapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.MessageDialog;
import text.codec.StringDecoder;
import app.storage.AppCache;

import java.util.HashMap;

public class ChangeNicknameFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    protected ToolbarView mToolbar;

    @Bind(R.id.nickname)
    protected LimitedEditText mNickNameEditText;

    @Bind(R.id.upload)
    protected NieCircularProgressButton mUploadButton;

    @Bind(R.id.common_error_text)
    protected TextView mErrorTextView;

    protected View rootView;

    protected Context themedContext;

    /**
     * Set only by newInstance and not saved in arguments, so a fragment re-created by the
     * framework has neither callback nor user.
     */
    protected LoginDialogFragment.LoginListener callback;

    protected LoginUser user;

    public static ChangeNicknameFragment newInstance(LoginUser user, LoginDialogFragment.LoginListener callback) {
        ChangeNicknameFragment fragment = new ChangeNicknameFragment();
        fragment.callback = callback;
        fragment.user = user;
        return fragment;
    }

    /**
     * Built once and cached; getActivity() must be non-null, so call this only while the fragment
     * is attached.
     */
    protected Context getThemedContext(){
        if (themedContext == null) {
            themedContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        }
        return themedContext;
    }

    /**
     * Decides whether closing asks for confirmation first.
     */
    private boolean nicknameEdited = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a callback the fragment shows nothing, which also keeps the null user from being
        // read below.
        if(callback == null) return null;

        // Cloning the inflater makes the layout use AppTheme whatever theme the hosting dialog
        // has.
        rootView = inflater.cloneInContext(getThemedContext())
                .inflate(R.layout.fragment_change_nickname, container, false);
        ButterKnife.bind(this, rootView);

        mToolbar.setTitle(StringDecoder.decode(""));
        mToolbar.setNavigationOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Casting the parent fails unless this fragment is a child of a DialogFragment.
                if(!nicknameEdited) ((DialogFragment) getParentFragment()).dismiss();
                else new MessageDialog(getActivity())
                        .setMessage(StringDecoder.decode(""))
                        .setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((DialogFragment) getParentFragment()).dismiss();
                            }
                        })
                        .setNegativeButton(StringDecoder.decode(""), null)
                        .show();
            }
        });

        mNickNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    mNickNameEditText.setSelection(mNickNameEditText.length());
            }
        });
        // Prefilling happens before the watcher is added, so the initial text does not mark the
        // nickname as edited.
        if(this.user.nickname != null)mNickNameEditText.setText(this.user.nickname);
        updateUploadButtonState();
        hideError();

        mNickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateUploadButtonState();
                hideError();
                nicknameEdited = true;
            }
        });

        mUploadButton.setOnClickListener(uploadClickListener);
        mNickNameEditText.setMaxLength(InputValidatorConfig.getInstance().getNickname().getMinLength());
        return rootView;
    }

    /**
     * Feeds updateUploadButtonState. A configured value of 20 returns 20; Integer.MAX_VALUE
     * returns 12.
     */
    private int getMaxNicknameLength() {
        InputValidatorConfig.InputField nicknameField =
                InputValidatorConfig.getInstance().getNickname();
        int length = nicknameField.getMinLength();
        // Fall back to 12 characters when no limit is configured
        if (length == Integer.MAX_VALUE)
            return 12;
        return length;
    }

    private void hideError() {
        mErrorTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Counts the raw text, spaces included. With a limit of 12, one character disables the button,
     * 2 to 12 enable it and 13 disables it again.
     */
    private void updateUploadButtonState() {
        if (mNickNameEditText.length() > 1 &&
                mNickNameEditText.length() <= getMaxNicknameLength())
            mUploadButton.setEnabled(true);
        else
            mUploadButton.setEnabled(false);
    }

    /**
     * Holds the submitted nickname and both response listeners, so the click, the delayed send and
     * the callbacks share one state.
     */
    private DebouncedClickListener uploadClickListener = new DebouncedClickListener() {
        @Override
        protected void onSingleClick(View v) {
            mErrorTextView.setVisibility(View.INVISIBLE);
            // Trimmed first, so input that is only whitespace takes the empty-nickname branch.
            nickname = mNickNameEditText.getText().toString().trim();

            if (nickname.length() == 0) {
                new MessageDialog(getActivity())
                        .setMessage(StringDecoder.decode(""))
                        .setPositiveButton(StringDecoder.decode(""), null)
                        .show();
                return;
            }

            InputValidatorConfig.InputField nicknameField = InputValidatorConfig.getInstance().getNickname();
            if (!nicknameField.isValid(nickname)) {
                // A validation failure is shown inline from the config's own text, and nothing is
                // sent.
                mErrorTextView.setText(nicknameField.getText());
                mErrorTextView.setVisibility(View.VISIBLE);
                return;
            }

            // Locking the field stops edits while the request is pending; resetUploadState unlocks
            // it.
            mNickNameEditText.setEnabled(false);
            mUploadButton.setIndeterminateProgressMode(true);
            mUploadButton.setProgress(1);
            mUploadButton.setBackgroundCompat(getResources().getDrawable(R.drawable.bg_transparent));
            // The request is posted to run 600 ms later through the button's message queue; it
            // reads the nickname field at that moment.
            mUploadButton.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The body is a one-entry JSON map holding the nickname, and setLoginUser ties
                    // the request to this user.
                    NieAppRequest request = new NieAppRequest<BaseResponse>(2,
                            ApiUrls.Endpoints.getNicknameUrl(), null, BaseResponse.class, successListener, errorListener);

                    HashMap<String, String> params = new HashMap<String, String>();

                    params.put(StringDecoder.decode(""), nickname);
                    request.setJsonBody(params);
                    request.setLoginUser(user);
                    sendRequest(request);

                }
            }, 600);

        }

        // Trimmed value from the last click; saveNicknameAndClose stores exactly this string on
        // the user.
        String nickname;

        Response.Listener<BaseResponse> successListener = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Any status other than the expected one shows the server's message inline and
                // re-enables the controls instead of closing.
                if (!response.status.equals(StringDecoder.decode(""))) {

                    mErrorTextView.setText(response.message);
                    mErrorTextView.setVisibility(View.VISIBLE);
                    resetUploadState();
                }else {
                    saveNicknameAndClose();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP failures go to a modal dialog, while server-rejected statuses
                // are shown inline.
                showErrorAndReset(getErrorMessage(error));
            }
        };

        private void showErrorAndReset(String error) {
            new MessageDialog(getActivity())
                    .setMessage(error)
                    .setPositiveButton(StringDecoder.decode(""), null)
                    .show();
            resetUploadState();
        }

        // Progress 0 takes the button out of its progress state, and re-enabling lets the user
        // submit again.
        final void resetUploadState() {
            mNickNameEditText.setEnabled(true);
            mUploadButton.setEnabled(true);
            mUploadButton.setIndeterminateProgressMode(false);
            mUploadButton.setProgress(0);
        }

        // Persists the updated user with its token, refresh token and logged-in flag before
        // broadcasting. The callback is then notified before the parent dialog is dismissed.
        final void saveNicknameAndClose(){
            user.nickname = nickname;
            AppCache.getInstance().saveUser(user);
            AppCache.getInstance().setToken(user.token);
            AppCache.getInstance().setRefreshToken(user.refreshToken);
            AppCache.getInstance().setLoggedIn(true);
            LoginManager.getInstance().sendLoginSuccessBroadcast(user);

            notifyCallback(user);
            ((DialogFragment) getParentFragment()).dismiss();
        }
    };

    /**
     * Guarded against null, since callback is only set by newInstance.
     */
    protected void notifyCallback(LoginUser user) {
        if (callback != null) callback.onLogin(user);
    }

}
