/*
 * Login screen that takes a username and password, hashes the password and passes both to
 * AccountHelper.login, with Weibo login and a forgotten-password link alongside. The username box
 * is prefilled with the last stored name. As the user types, it offers email completions built
 * from a fixed list of mail domains. Each field has a clear button that is shown only while the
 * field has text. showMessage stores the username and finishes with a result that depends on the
 * login_success_action extra, while showError opens a dialog and keeps the screen open.
 */
package com.netease.nieapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import util.AccountHelper;
import util.NetworkUtil;
import util.ToastUtil;

import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.widget.MessageDialog;
import com.netease.nieapp.widget.RegisterDialog;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {
    /**
     * Request code for starting this activity for a result. LoginUserCenterActivity checks it in
     * handleOtherResult.
     */
    public static final int REQUEST_LOGIN = 1;

    /**
     * Intent extra key read in onCreate. Its value decides which result code showMessage returns.
     */
    public static final String ACTION_EXTRA = "login_success_action";
    public static final String LOGIN_ONLY = "login_only";
    /**
     * Preference key for the last username. showMessage writes it and setupUsernameInput reads it.
     */
    private static final String RECENT_USER_KEY = "recent_login_user";
    /**
     * Domains offered as completions after the @. The filter keeps this list order.
     */
    private static final String[] EMAIL_SUFFIXES = new String[] { "163.com", "qq.com",
            "sina.com", "126.com", "vip.qq.com", "yahoo.com.cn",
            "hotmail.com", "yeah.com" };

    private AutoCompleteTextView usernameInput;
    private EditText passwordInput;
    private Button loginButton;
    private View weiboLoginView;
    private View forgetPasswordView;
    private View clearUsernameView;
    private View clearPasswordView;
    private String successAction = null;
    /**
     * True until the username box's first focus change, so the dropdown is not opened on that
     * first focus.
     */
    private boolean firstFocus = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // May be null when the caller passes no extra. showMessage treats null like any value
        // other than LOGIN_ONLY.
        successAction = getIntent().getStringExtra(ACTION_EXTRA);

        setTitleText("登录");
        setRightTextButton("注册", new OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterDialog dialog = new RegisterDialog(LoginActivity.this);
                dialog.show();
            }
        });
        bindViews();
        setListeners();
    }

    private void bindViews() {
        usernameInput = (AutoCompleteTextView) this.findViewById(R.id.username);
        passwordInput = (EditText) this.findViewById(R.id.password);
        loginButton = (Button) this.findViewById(R.id.login_btn);
        weiboLoginView = this.findViewById(R.id.weibo_login);
        forgetPasswordView = this.findViewById(R.id.forget_password);
        clearUsernameView = this.findViewById(R.id.clear_urs);
        clearPasswordView = this.findViewById(R.id.clear_password);
    }

    private void setListeners() {
        setupUsernameInput();
        setupClearUsername();
        setupPasswordInput();
        setupClearPassword();

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameInput.getText().toString();
                String password1 = passwordInput.getText().toString();
                String md5Password = null;
                try {
                    // The password is hashed with MD5 before it is sent. If the algorithm is
                    // unavailable, a toast is shown and no login is attempted.
                    md5Password = NetworkUtil.md5(password1);
                } catch (NoSuchAlgorithmException e) {
                    ToastUtil.show(getBaseContext(), "计算md5失败");
                    return;
                }
                // Hides the keyboard using the focused view's window before the login request
                // starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(LoginActivity.this
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                AccountHelper.login(LoginActivity.this, username,
                        md5Password);
            }
        });

        weiboLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHelper.loginWeibo(LoginActivity.this);
            }
        });

        forgetPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://accounts.example/reg/reg_mob2_retake_pw.jsp");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private void setupUsernameInput() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "com.netease.nieapp.setting", Context.MODE_PRIVATE);
        // When a stored name is present, the clear button is shown because the field is no longer
        // empty.
        String recentUser = sharedPreferences.getString(RECENT_USER_KEY, null);
        if (recentUser != null) {
            usernameInput.setText(recentUser);
            clearUsernameView.setVisibility(View.VISIBLE);
        }
        usernameInput.setDropDownBackgroundResource(R.drawable.drop_down_bg);
        usernameInput.setDropDownVerticalOffset(10);
        // A threshold of 1 lets suggestions appear from the first typed character.
        usernameInput.setThreshold(1);
        usernameInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the dropdown on every touch. Returning false lets the touch continue to
                // normal handling, such as focus and cursor placement.
                usernameInput.showDropDown();
                return false;
            }
        });
        usernameInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                // Shows the dropdown on refocus only when there is text and this is not the first
                // focus change. firstFocus is cleared on any focus change, gained or lost.
                if (hasFocus
                        && usernameInput.getText().toString().length() > 0
                        && !firstFocus) {
                    usernameInput.showDropDown();
                }
                firstFocus = false;
            }
        });

        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 0) {
                    clearUsernameView.setVisibility(View.INVISIBLE);
                } else {
                    clearUsernameView.setVisibility(View.VISIBLE);
                }
                // A new adapter backed by suggestionList is set on each change. The list is filled
                // after setAdapter, and the adapter reads that same list.
                List<String> suggestionList = new ArrayList<String>();
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        LoginActivity.this, R.layout.urs_tip,
                        R.id.text, suggestionList);
                usernameInput.setAdapter(adapter);

                String username = s.toString().trim();
                if (username.length() == 0) {
                    adapter.clear();
                } else {
                    // Splits at the first @ only, so 'a@b@c' gives nickname 'a' and suffix 'b@c'.
                    // Without an @ the suffix stays empty.
                    String[] usernameSplit = username.split("@", 2);
                    String nickname = usernameSplit[0];
                    String suffix = "";
                    if (2 == usernameSplit.length) {
                        suffix = usernameSplit[1];
                    }
                    for (int i = 0; i < EMAIL_SUFFIXES.length; ++i) {
                        if (EMAIL_SUFFIXES[i].startsWith(suffix) && !EMAIL_SUFFIXES[i].equals(suffix)) {
                            suggestionList.add(nickname + "@" + EMAIL_SUFFIXES[i]);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        usernameInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Next moves focus to the password. Returning true consumes every editor action,
                // including actions other than Next.
                if (EditorInfo.IME_ACTION_NEXT == actionId) {
                    passwordInput.requestFocus();
                }
                return true;
            }
        });
    }

    private void setupClearUsername() {
        clearUsernameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting empty text fires the TextWatcher, which hides this clear button again.
                usernameInput.setText("");
            }
        });
    }

    private void setupClearPassword() {
        clearPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Empty text triggers the password TextWatcher, which hides this button.
                passwordInput.setText("");
            }
        });
    }

    private void setupPasswordInput() {
        passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Selecting all on focus lets new typing replace the whole existing password
                    // text.
                    passwordInput.selectAll();
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 0) {
                    clearPasswordView.setVisibility(View.INVISIBLE);
                } else {
                    clearPasswordView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    public void showMessage(String message) {
        // Stores the typed username as the next prefill. This happens on every message, before the
        // result is chosen.
        String username = usernameInput.getText().toString();
        getSharedPreferences("com.netease.nieapp.setting", Context.MODE_PRIVATE)
        .edit().putString(RECENT_USER_KEY, username).commit();

        // With LOGIN_ONLY the caller gets RESULT_OK. Otherwise the custom code 1000 is returned
        // and the closing animation is suppressed.
        if (successAction != null && successAction.equals(LOGIN_ONLY)) {
            setResult(RESULT_OK);
            this.finish();
        } else {
            setResult(1000);
            this.finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void showError(String message) {
        // The message is shown as-is in a modal dialog, and the screen stays open so the user can
        // try again.
        MessageDialog dialog = new MessageDialog(this, "提示", message, "确定");
        dialog.show();
    }

}
