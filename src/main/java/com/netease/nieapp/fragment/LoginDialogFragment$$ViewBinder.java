/*
 * Binds thirteen views of the login dialog to its fragment. These are the account and password
 * inputs, each with a clear button, an icon area and an error text, plus a shared error text and
 * the login, register and forgot buttons. bind must run before any of these fields is read, and
 * unbind sets them all back to null.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class LoginDialogFragment$$ViewBinder<T extends com.netease.nieapp.fragment.LoginDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so a layout missing any of these ids fails here
   * with a message naming the field, before later lookups run. castView then converts the view to
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.account, "field 'mAccountAcTextView'");
    target.mAccountAcTextView = finder.castView(view, R.id.account, "field 'mAccountAcTextView'");
    view = finder.findRequiredView(source, R.id.account_clear, "field 'mAccountClearButton'");
    target.mAccountClearButton = finder.castView(view, R.id.account_clear, "field 'mAccountClearButton'");
    view = finder.findRequiredView(source, R.id.account_icons, "field 'mAccountIcons'");
    target.mAccountIcons = finder.castView(view, R.id.account_icons, "field 'mAccountIcons'");
    view = finder.findRequiredView(source, R.id.account_error_text, "field 'mAccountErrorText'");
    target.mAccountErrorText = finder.castView(view, R.id.account_error_text, "field 'mAccountErrorText'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.password_clear, "field 'mPasswordClearButton'");
    target.mPasswordClearButton = finder.castView(view, R.id.password_clear, "field 'mPasswordClearButton'");
    view = finder.findRequiredView(source, R.id.password_icons, "field 'mPasswordIcons'");
    target.mPasswordIcons = finder.castView(view, R.id.password_icons, "field 'mPasswordIcons'");
    view = finder.findRequiredView(source, R.id.password_error_text, "field 'mPasswordErrorText'");
    target.mPasswordErrorText = finder.castView(view, R.id.password_error_text, "field 'mPasswordErrorText'");
    // The shared error text uses the same common_error_text id as the nickname screen but goes
    // into the field mCommonErrorText.
    view = finder.findRequiredView(source, R.id.common_error_text, "field 'mCommonErrorText'");
    target.mCommonErrorText = finder.castView(view, R.id.common_error_text, "field 'mCommonErrorText'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.login, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.register, "field 'mRegisterButton'");
    target.mRegisterButton = finder.castView(view, R.id.register, "field 'mRegisterButton'");
    view = finder.findRequiredView(source, R.id.forget, "field 'mForgetButton'");
    target.mForgetButton = finder.castView(view, R.id.forget, "field 'mForgetButton'");
  }

  /**
   * Every field set in bind is nulled here, so the fragment keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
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
