package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.ToolbarView;

public class LoginDialogFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.LoginDialogFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, a.auu.a_2.c(""));
        target.mToolbar = (ToolbarView) view;
        view = finder.findRequiredView(source, R.id.account, a.auu.a_2.c(""));
        target.mAccountAcTextView = (AutoCompleteTextView) view;
        view = finder.findRequiredView(source, R.id.account_clear, a.auu.a_2.c(""));
        target.mAccountClearButton = (ImageView) view;
        view = finder.findRequiredView(source, R.id.account_icons, a.auu.a_2.c(""));
        target.mAccountIcons = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.account_error_text, a.auu.a_2.c(""));
        target.mAccountErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.password, a.auu.a_2.c(""));
        target.mPasswordEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.password_clear, a.auu.a_2.c(""));
        target.mPasswordClearButton = (ImageView) view;
        view = finder.findRequiredView(source, R.id.password_icons, a.auu.a_2.c(""));
        target.mPasswordIcons = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.password_error_text, a.auu.a_2.c(""));
        target.mPasswordErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.common_error_text, a.auu.a_2.c(""));
        target.mCommonErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.login, a.auu.a_2.c(""));
        target.mLoginButton = (NieCircularProgressButton) view;
        view = finder.findRequiredView(source, R.id.register, a.auu.a_2.c(""));
        target.mRegisterButton = (TextView) view;
        view = finder.findRequiredView(source, R.id.forget, a.auu.a_2.c(""));
        target.mForgetButton = (TextView) view;
    }

    public static void reset(com.netease.nieapp.fragment.LoginDialogFragment target) {
        target.mToolbar = null;
        target.mAccountAcTextView = null;
        target.mAccountClearButton = null;
        target.mAccountIcons = null;
        target.mAccountErrorText = null;
        target.mPasswordEditText = null;
        target.mPasswordClearButton = null;
        target.mPasswordIcons = null;
        target.mPasswordErrorText = null;
        target.mCommonErrorText = null;
        target.mLoginButton = null;
        target.mRegisterButton = null;
        target.mForgetButton = null;
    }
}
