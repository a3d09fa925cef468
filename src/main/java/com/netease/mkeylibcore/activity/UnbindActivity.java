/*
 * Unbind screen. onCreate inflates the layout and finds the account and password inputs and both
 * buttons. It then passes clicks to UnbindClickListener and UnbindHelpListener, each given this
 * activity. The views must be looked up before bindListeners, which calls setOnClickListener on
 * both buttons.
 */
package com.netease.mkeylibcore.activity;

import com.netease.nieapp.R;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import text.codec.StringDecoder;

public class UnbindActivity extends BaseActivity {

    protected EditText ursInput;

    protected EditText passwordInput;

    protected View unbindButton;

    protected View unbindHelpButton;

    private void bindListeners() {
        unbindButton.setOnClickListener(new UnbindClickListener(this));
        unbindHelpButton.setOnClickListener(new UnbindHelpListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mkeylib__activity_unbind);
        setActionBarTitle(StringDecoder.decode(""));

        ursInput = (EditText) findViewById(R.id.urs);
        passwordInput = (EditText) findViewById(R.id.password);
        unbindButton = findViewById(R.id.unbind_button);
        unbindHelpButton = findViewById(R.id.unbind_help_button);

        bindListeners();
    }
}
