/*
 * Turns a named text style from the leaderboard css into a TextView. createView maps keyword sizes
 * and colors to app dimension and color resources, applies bold and adds a small left margin when
 * asked. sanitize accepts every style.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.netease.nieapp.R;
import com.netease.nieapp.util.ParamChecker;

public class RankTextStyle implements ParamChecker.Validatable {
    @Expose
    @SerializedName("text-size")
    public String textSize;

    @Expose
    @SerializedName("text-color")
    public String textColor;

    /**
     * The initializers give false when the JSON omits bold or margin_left.
     */
    @Expose
    @SerializedName("bold")
    public boolean bold = false;

    @Expose
    @SerializedName("margin_left")
    public boolean marginLeft = false;

    public RankTextStyle sanitize() {
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    public TextView createView(Context context) {
        TextView textView = new TextView(context);
        // Null is mapped to an empty string because switching on a null String throws, and an
        // empty or unknown keyword leaves the TextView's default size. Sizes are read as pixels
        // and set in px units, so no scaling is applied twice. The keyword tiny maps to the
        // smaller dimension and huge to the larger one.
        switch (textSize == null ? "" : textSize) {
            case "tiny":
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_smaller));
                break;
            case "small":
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_small));
                break;
            case "medium":
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_normal));
                break;
            case "large":
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_large));
                break;
            case "huge":
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_larger));
                break;
        }

        // Colors follow the same rule, so an unknown or missing keyword keeps the default color.
        switch (textColor == null ? "" : textColor) {
            case "accent":
                textView.setTextColor(context.getResources().getColor(R.color.leaderboard_accent));
                break;
            case "colored":
                textView.setTextColor(context.getResources().getColor(R.color.leaderboard_colored));
                break;
            case "contrasted":
                textView.setTextColor(context.getResources().getColor(R.color.leaderboard_contrasted));
                break;
            case "medium":
                textView.setTextColor(context.getResources().getColor(R.color.leaderboard_medium));
                break;
            case "dim":
                textView.setTextColor(context.getResources().getColor(R.color.leaderboard_dim));
                break;
        }

        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // The params are LinearLayout ones, so the margin takes effect under a LinearLayout
        // parent. Without marginLeft no params are set, and the parent's addView supplies its own.
        if (marginLeft) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
            textView.setLayoutParams(params);
        }

        return textView;
    }
}
