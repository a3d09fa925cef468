package com.netease.nieapp.common;

import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.R;

/**
 * Base of the older version's screens: a title bar above the screen's own layout, with the title
 * text and an optional text or image button on its right. The results of the screens they start
 * come to {@link #handleOtherResult}.
 */
public class BaseActivity extends FragmentActivity {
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

    public ImageButton setRightImageButton(int imageRes, View.OnClickListener listener) {
        ImageButton button = (ImageButton) findViewById(R.id.right_image_button);
        button.setImageResource(imageRes);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleOtherResult(requestCode, resultCode, data);
    }

    /** The screens' own results (those of the screens they start) come here. */
    protected void handleOtherResult(int requestCode, int resultCode, Intent data) {
    }
}
