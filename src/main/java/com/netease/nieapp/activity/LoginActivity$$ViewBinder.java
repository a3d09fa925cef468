/*
 * Wires LoginActivity's annotated view fields to the views of its inflated layout and releases
 * them again. bind works through thirteen id and field pairs, finding each view under the given
 * source and casting it to the field's declared type. unbind sets the same thirteen fields back to
 * null. LoginActivity.onCreate reaches bind through ButterKnife.bind(this) right after
 * setContentView, so every lookup needs the layout to be inflated first.
 */
package com.netease.nieapp.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

/**
 * Generic in T so a subclass of LoginActivity reuses the same assignments; the target fields carry
 * no access modifier in LoginActivity, which is why this binder sits in the same package.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView takes the id and a field description
    // that the finder puts in its error when the id is absent. castView then converts the found
    // view to the field's type, for example CircularProgressButton for the login id.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.account_layout, "field 'mAccountLayout'");
    target.mAccountLayout = finder.castView(view, R.id.account_layout, "field 'mAccountLayout'");
    view = finder.findRequiredView(source, R.id.account, "field 'mAccountAcTextView'");
    target.mAccountAcTextView = finder.castView(view, R.id.account, "field 'mAccountAcTextView'");
    view = finder.findRequiredView(source, R.id.account_clear, "field 'mAccountClearButton'");
    target.mAccountClearButton = finder.castView(view, R.id.account_clear, "field 'mAccountClearButton'");
    view = finder.findRequiredView(source, R.id.account_icons, "field 'mAccountIcons'");
    target.mAccountIcons = finder.castView(view, R.id.account_icons, "field 'mAccountIcons'");
    view = finder.findRequiredView(source, R.id.password_layout, "field 'mPasswordLayout'");
    target.mPasswordLayout = finder.castView(view, R.id.password_layout, "field 'mPasswordLayout'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.password_clear, "field 'mPasswordClearButton'");
    target.mPasswordClearButton = finder.castView(view, R.id.password_clear, "field 'mPasswordClearButton'");
    view = finder.findRequiredView(source, R.id.password_icons, "field 'mPasswordIcons'");
    target.mPasswordIcons = finder.castView(view, R.id.password_icons, "field 'mPasswordIcons'");
    view = finder.findRequiredView(source, R.id.common_error_text, "field 'mCommonErrorText'");
    target.mCommonErrorText = finder.castView(view, R.id.common_error_text, "field 'mCommonErrorText'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.login, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.register, "field 'mRegisterButton'");
    target.mRegisterButton = finder.castView(view, R.id.register, "field 'mRegisterButton'");
    view = finder.findRequiredView(source, R.id.forget, "field 'mForgetButton'");
    target.mForgetButton = finder.castView(view, R.id.forget, "field 'mForgetButton'");
  }

  @Override
  public void unbind(final T target) {
    // Clears every field that bind assigned, in the same order, so the activity no longer holds
    // its views once unbound.
    target.mToolbar = null;
    target.mAccountLayout = null;
    target.mAccountAcTextView = null;
    target.mAccountClearButton = null;
    target.mAccountIcons = null;
    target.mPasswordLayout = null;
    target.mPasswordEditText = null;
    target.mPasswordClearButton = null;
    target.mPasswordIcons = null;
    target.mCommonErrorText = null;
    target.mLoginButton = null;
    target.mRegisterButton = null;
    target.mForgetButton = null;
  }
}
