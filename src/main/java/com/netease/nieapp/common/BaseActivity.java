package com.netease.nieapp.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.R;

/**
 * Base of the older version's screens: a title bar above the screen's own layout, with the title
 * text and an optional text button on its right.
 */
public class BaseActivity extends Activity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.legacy_title_bar, null);
        getLayoutInflater().inflate(layoutResID, root, true);
        View content = root.getChildAt(root.getChildCount() - 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        content.setLayoutParams(params);
        super.setContentView(root);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.title_text)).setText(title);
    }

    public Button setRightTextButton(String text, View.OnClickListener listener) {
        Button button = (Button) findViewById(R.id.right_text_button);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return button;
    }
}
