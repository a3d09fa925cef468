/*
 * Shows a small popup containing a single text label on a prompt-style background. The label is
 * measured as soon as the window is built, so callers can read its width before showing the popup.
 */
package com.netease.nieapp.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class CommentPromptPopupWindow extends PopupWindow {

    private TextView textView;

    public CommentPromptPopupWindow(Context context) {
        super(new View(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the window a non-null background drawable that has no bitmap, so nothing visible
        // is drawn behind the label.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        textView = new TextView(context);
        textView.setText(StringDecoder.decode(""));
        textView.setBackgroundResource(R.drawable.ic_comment_prompt);
        textView.setTextColor(0xFF525252);
        int verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
        int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        textView.setPadding(horizontalSpacing, verticalSpacing, horizontalSpacing, horizontalSpacing);
        setContentView(textView);
        // Measuring with UNSPECIFIED on both axes lets the label take its natural size, so
        // getContentWidth returns a usable value before the popup is ever shown.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(measureSpec, measureSpec);
    }

    /**
     * Gives the label's width as measured in the constructor, for example to position the popup
     * before showing it.
     */
    public int getContentWidth() {
        return textView.getMeasuredWidth();
    }
}
