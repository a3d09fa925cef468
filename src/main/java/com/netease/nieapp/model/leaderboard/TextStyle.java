/*
 * Describes how a leaderboard text should look and builds a TextView from it. Named size and color
 * keys are mapped onto app dimension and color resources, and bold and margin flags add a bold
 * typeface and a small left margin. validate always returns the object itself.
 */
package com.netease.nieapp.model.leaderboard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.R;

public class TextStyle implements ParamChecker.Validatable {

    @SerializedName("bold")
    @Expose
    public boolean bold = false;

    @SerializedName("text-color")
    @Expose
    public String textColor;

    @SerializedName("text-size")
    @Expose
    public String textSize;

    @SerializedName("margin_left")
    @Expose
    public boolean marginLeft = false;

    /**
     * Both textSize and textColor must be non-null, since switching on a null String throws
     * NullPointerException; a key not listed in a switch leaves the TextView's default size or
     * color.
     */
    public TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        // text-size
        switch (textSize) {
            // Sizes are set in pixels from getDimensionPixelOffset, so the resource's density
            // conversion is the only scaling; "tiny" maps to text_smaller and "huge" to
            // text_larger.
            case "tiny":
                textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelOffset(R.dimen.text_smaller)
                );
                break;
            case "small":
                textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelOffset(R.dimen.text_small)
                );
                break;
            case "medium":
                textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelOffset(R.dimen.text_normal)
                );
                break;
            case "large":
                textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelOffset(R.dimen.text_large)
                );
                break;
            case "huge":
                textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelOffset(R.dimen.text_larger)
                );
                break;
        }
        // text-color
        switch (textColor) {
            // Each color name selects a leaderboard color resource of the same suffix.
            case "colored":
                textView.setTextColor(context.getResources().getColor(R.color.leaderboard_colored));
                break;
            case "accent":
                textView.setTextColor(context.getResources().getColor(R.color.leaderboard_accent));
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
        // bold
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // New layout params with wrap-content in both directions are set only when the margin is
        // wanted; otherwise the view keeps no layout params of its own.
        if (marginLeft) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.leftMargin =
                    context.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
            textView.setLayoutParams(layoutParams);
        }
        return textView;
    }

    /**
     * Performs no checks, so every parsed TextStyle passes, null keys included.
     */
    @Override
    public Object validate() {
        return  toTextStyle();
    }

    public TextStyle toTextStyle(){
        return this;
    }

}
