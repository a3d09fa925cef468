package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.mpay.app.AuthenticationCallback;
import com.netease.mpay.app.LoginResultCode;
import com.netease.mpay.app.MpayApi;
import com.netease.mpay.app.ThemeConfig;
import com.netease.mpay.app.User;
import com.netease.nieapp.R;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.UserRequest;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.view.ActivityLayout;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

/**
 * 通过Mpay进行手机登录
 */
public class MobileLoginActivity extends BaseActivity {
    private ActivityLayout layout;
    private MpayApi mpayApi;
    protected LoginUser user;

    private LoadingView loadingView;
    private boolean justRegistered;
    private static LoginManager.LoginCallback pendingCallback;
    private LoginManager.LoginCallback loginCallback;

    private AuthenticationCallback authenticationCallback = new AuthenticationCallback() {

        @Override
        public void onLoginSuccess(final User mpayUser) {
            if (!isFinishing()) {
                justRegistered = true;
                final LoginUser loginUser = new LoginUser();
                loginUser.deviceId = mpayUser.devId;
                loginUser.token = mpayUser.token;
                loginUser.nieUid = mpayUser.uid;
                loginUser.type = mpayUser.type;
                loginUser.nickname = "";
                MobileLoginActivity.this.user = loginUser;
                UserRequest userRequest = new UserRequest(requestCallback, requestCallback);
                userRequest.setLoginUser(loginUser);
                userRequest.addHeader("Just-Registered", String.valueOf(true));
                loadingView.setOnRetryClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View view) {
                        onLoginSuccess(mpayUser);
                    }
                });
                execute(userRequest);
            }
        }

        @Override
        public void onLogout(String accessToken) {
            finishWithResult(Activity.RESULT_CANCELED);
        }

        @Override
        public void onDialogFinish() {
            finishWithResult(Activity.RESULT_CANCELED);
        }

        @Override
        public void onGuestBindSuccess(User user) {
            finishWithResult(Activity.RESULT_CANCELED);
        }
    };

    private MpayApi getMpayApi() {
        if (mpayApi == null && !isFinishing()) {
            mpayApi = new MpayApi(getHostActivity(), AppConstants.getAppId(), "Mpay_Product_Environment");
            mpayApi.setAuthenticationCallback(authenticationCallback);

            ThemeConfig theme = mpayApi.createDefaultTheme();
            Resources res = getResources();
            theme.mActionBarColor = ContextCompat.getColor(getHostActivity(), R.color.toolbar_bg);
            theme.mActionBarTextColor = ContextCompat.getColor(getHostActivity(), R.color.fg_highlight);
            theme.mButtonColor = ContextCompat.getColor(getHostActivity(), R.color.button_bg);
            theme.mActionBarHeight = res.getDimensionPixelSize(R.dimen.toolbar_default_height);
            theme.mActionBarBackIcon = R.drawable.btn_back;
            theme.mActionBarBackIconSize = res.getDimensionPixelSize(R.dimen.toolbar_icon);
            theme.mStatusBarColor = ContextCompat.getColor(getHostActivity(), R.color.primary_dark);
            theme.mActionBarBackIconBackground = R.color.transparent;

            mpayApi.setTheme(theme);
        }
        return mpayApi;
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        super.finish();
    }

    public static void start(Context context, LoginManager.LoginCallback callback, Integer requestCode) {
        Intent intent = new Intent(context, MobileLoginActivity.class);
        pendingCallback = callback;
        startActivityWithRequestCode(context, intent, requestCode);
    }

    private ModelCallback<com.netease.nieapp.model.user.User> requestCallback =
            new ModelCallback<com.netease.nieapp.model.user.User>() {
        @Override
        public void onSuccess(com.netease.nieapp.model.user.User response) { // 验证成功
            if (!isFinishing()) {
                MobileLoginActivity.this.onUserLoaded(response);
            }
        }

        @Override
        public void onFailure(String message) {
            if (!isFinishing()) {
                loadingView.setFailed(message);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (isFinishing()) {
                return;
            }
            if (error instanceof NieAppRequest.CaptchaError) {
                NieAppRequest.CaptchaError captchaError = (NieAppRequest.CaptchaError) error;
                // 根据服务器返回的Jumper进行相应的跳转
                Jumper jumper = ParamChecker.validateOrNull(captchaError.getJumper(), "");
                if (jumper != null) {
                    jumper.jump(getHostActivity(), null, 2, null, false);
                    overridePendingTransition(0, 0);
                } else {
                    loadingView.setFailed("服务端数据错误");
                }
            } else {
                super.onErrorResponse(error);
            }
        }
    };

    private void onUserLoaded(com.netease.nieapp.model.user.User nUser) {
        if (nUser.normalize() == null) {
            loadingView.setFailed("服务端数据错误");
        } else { // 验证成功
            LoginUser originUser = user;

            JsonHelper jsonHelper = new JsonHelper();
            String json = jsonHelper.toJson(nUser);
            user = jsonHelper.fromJson(json, LoginUser.class);
            user.nickname = originUser.nickname;
            user.nieUid = originUser.nieUid;
            user.deviceId = originUser.deviceId;
            user.token = originUser.token;
            user.type = originUser.type;

            if (user.isDefaultAvatar || user.isDefaultNickname) {
                // 跳转到Profile页面, 传callback过去
                LoginProfileActivity.start(getHostActivity(), user, loginCallback, 3);
            } else {
                LoginManager.getInstance().saveLoginUser(user);
                finishWithResult(Activity.RESULT_OK);
                loadingView.setState(0);

                saveUser(user);
            }
        }

    }

    private void showToast(CharSequence text) {
        Toast.makeText(getHostActivity(), text, Toast.LENGTH_SHORT).show();
    }


    protected void saveUser(LoginUser loginUser) {
        LoginManager.getInstance().sendLoginSuccessBroadcast(loginUser);
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(loginUser);
        }
    }

    @Deprecated
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == LoginResultCode.LOGIN_RESULT_MOBILE_NOT_SUPPORT) {  // 手机登录暂时关闭
                showToast("暂时无法进行手机登录，请稍后再试");
                finishWithResult(Activity.RESULT_CANCELED);
            } else if (!justRegistered) {  // 登录窗体关闭但没有登录成功，直接返回上一级
                finishWithResult(Activity.RESULT_CANCELED);
            } else if (justRegistered) {
                layout.setAlpha(1);
            }
        } else if (requestCode == 2) {  // 认证页面返回
            if (resultCode == Activity.RESULT_OK) {
                com.netease.nieapp.model.user.User nUser = data.getParcelableExtra("data");
                onUserLoaded(nUser);
            } else {
                finishWithResult(Activity.RESULT_CANCELED);
            }
        } else if (requestCode == 3) {
            finishWithResult(resultCode);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginCallback = pendingCallback;
        pendingCallback = null;
        if (loginCallback == null) {
            finishWithResult(Activity.RESULT_CANCELED);
            return;
        }

        layout = new ActivityLayout(getApplicationContext());
        setContentView(layout);
        setupToolbar(layout.toolbar);

        loadingView = new LoadingView(this);
        layout.addBelowToolbar(loadingView);
        loadingView.setState(1);

        mpayApi = getMpayApi();
        mpayApi.authenticateUserByMobile(1);

        layout.setAlpha(0);

        overridePendingTransition(0, R.anim.fade_out);
    }

}
