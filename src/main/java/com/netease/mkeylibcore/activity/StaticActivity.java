/*
 * Shows a layout chosen by the caller, with both the layout resource id and the title read from
 * intent extras.
 */
package com.netease.mkeylibcore.activity;

import android.os.Bundle;

import text.codec.StringDecoder;

public class StaticActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // invalidate if layout set not provided
        int layout = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        // Without a layout extra the default -1 stays, and the screen closes at once without
        // setting content.
        if (layout == -1) {
            finish();
            return;
        }

        String title = getIntent().getStringExtra(StringDecoder.decode(""));

        setContentView(layout);

        setTitle(title);

    }
}
