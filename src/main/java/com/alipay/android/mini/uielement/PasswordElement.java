package com.alipay.android.mini.uielement;

/** A password field: its view is a CustomPasswordEditText, typed into on the pay window's own keyboard. */
public class PasswordElement extends EditElement {
}
