package com.netease.mkeylibcore.activity;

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

        setContentView(res.R.layout.mkeylib__activity_unbind);
        setTitleText(StringDecoder.decode(""));

        ursInput = (EditText) findViewById(res.R.id.urs);
        passwordInput = (EditText) findViewById(res.R.id.password);
        unbindButton = findViewById(res.R.id.unbind_button);
        unbindHelpButton = findViewById(res.R.id.unbind_help_button);

        bindListeners();
    }
}
