/*
 * Binds the login dialog's widgets to the fragment's fields and clears them again. inject looks up
 * each view by its resource id through the ButterKnife finder and casts it to the field's type.
 * reset sets the same thirteen fields back to null. inject needs the inflated dialog layout as its
 * source, because every lookup uses findRequiredView, which fails instead of returning null when
 * an id is missing.
 */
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
    /**
     * The one view variable is reused for each lookup, and each result is cast straight to the
     * field's declared type. If the layout declares another widget class for an id, the cast
     * throws ClassCastException. For example, a plain Button under R.id.login would fail the
     * NieCircularProgressButton cast.
     */
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.LoginDialogFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, text.codec.StringDecoder.decode(""));
        target.mToolbar = (ToolbarView) view;
        view = finder.findRequiredView(source, R.id.account, text.codec.StringDecoder.decode(""));
        target.mAccountAcTextView = (AutoCompleteTextView) view;
        view = finder.findRequiredView(source, R.id.account_clear, text.codec.StringDecoder.decode(""));
        target.mAccountClearButton = (ImageView) view;
        view = finder.findRequiredView(source, R.id.account_icons, text.codec.StringDecoder.decode(""));
        target.mAccountIcons = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.account_error_text, text.codec.StringDecoder.decode(""));
        target.mAccountErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.password, text.codec.StringDecoder.decode(""));
        target.mPasswordEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.password_clear, text.codec.StringDecoder.decode(""));
        target.mPasswordClearButton = (ImageView) view;
        view = finder.findRequiredView(source, R.id.password_icons, text.codec.StringDecoder.decode(""));
        target.mPasswordIcons = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.password_error_text, text.codec.StringDecoder.decode(""));
        target.mPasswordErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.common_error_text, text.codec.StringDecoder.decode(""));
        target.mCommonErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.login, text.codec.StringDecoder.decode(""));
        target.mLoginButton = (NieCircularProgressButton) view;
        view = finder.findRequiredView(source, R.id.register, text.codec.StringDecoder.decode(""));
        target.mRegisterButton = (TextView) view;
        view = finder.findRequiredView(source, R.id.forget, text.codec.StringDecoder.decode(""));
        target.mForgetButton = (TextView) view;
    }

    /**
     * Clears the fields in the same order inject set them, so the fragment keeps no widgets from a
     * destroyed view. The fields hold no views until inject runs again against a new layout.
     */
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
