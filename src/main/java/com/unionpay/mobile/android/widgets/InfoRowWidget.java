/*
 * Read-only row that shows a title and a value from the widget description and takes no input of
 * its own. The three-argument constructor lays the two side by side in a horizontal row inside the
 * container. The two-argument constructor adds them one under the other through addView, skipping
 * either one when it is null or empty. getText, isValid and hasText return fixed values: no text,
 * always valid, always has text.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;

import org.json.JSONObject;

public final class InfoRowWidget extends BaseWidget {
	
	private int width = 0;

    public InfoRowWidget(Context context, int width, JSONObject jsonObject) {
        super(context, jsonObject);
        this.width = width;
        RelativeLayout relativeLayout = this.container;
        LinearLayout rowLayout = new LinearLayout(this.context);
        relativeLayout.addView(rowLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The title takes 40% of the width and the value gets the rest less the padding, which the
        // title uses as its left margin: width 1000 with padding 20 gives 400 and 580.
        int titleWidth = (int) (0.4F * this.width);
        int valueWidth = this.width - titleWidth - GlobalConstants.padding;
        TextView titleView = new TextView(this.context);
        titleView.setTextSize(18.0F);
        titleView.setText(getTitle());
        titleView.setTextColor(-10066330);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both columns are aligned to the top of the row, so a value that wraps onto several lines
        // keeps its first line level with the title.
        titleParams.gravity = Gravity.TOP;
        titleParams.leftMargin = GlobalConstants.padding;
        rowLayout.addView(titleView, titleParams);
        TextView valueView = new TextView(this.context);
        valueView.setGravity(Gravity.CENTER_VERTICAL);
        valueView.setTextSize(18.0F);
        valueView.setText(getValue());
        valueView.setTextColor(-16758391);
        // The value is kept off the right edge twice, by padding inside the text and by a margin
        // outside it.
        valueView.setPadding(0, 0, GlobalConstants.margin, 0);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(valueWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        valueParams.gravity = Gravity.TOP;
        valueParams.rightMargin = GlobalConstants.margin;
        rowLayout.addView(valueView, valueParams);
    }

    @Override
    public final String getText() {
        // No text is reported even though a value is shown, while hasText still answers true.
        return null;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final boolean hasText() {
        return true;
    }

    public InfoRowWidget(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
        
        // Here padding sets the horizontal insets of both lines and the value's bottom inset.
        int margin = GlobalConstants.padding;

        String title = this.getTitle();
        // The title line is added only when the title is non-null and non-empty; the value line
        // below follows the same rule.
        if (title != null && title.length() > 0) {
            TextView t0 = new TextView(this.context);
            t0.setTextSize(20.0f);
            t0.setText(this.getTitle());
            t0.setTextColor(Color.GRAY);
            t0.setPadding(margin, 0, margin, 0);
            this.addView(t0);
        }
        String v = this.getValue();
        if (v != null && v.length() > 0) {
            TextView t1 = new TextView(this.context);
            t1.setTextSize(18.0f);
            t1.setTextColor(Color.GRAY);
            t1.setText(this.getValue());
            t1.setPadding(margin, 0, margin, margin);
            this.addView(t1);
        }

    }
}
