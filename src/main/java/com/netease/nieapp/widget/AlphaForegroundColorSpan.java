/*
 * Recolors text with the span's base RGB and a separately settable alpha fraction; each draw pass
 * rebuilds the paint color from the current alpha.
 */
package com.netease.nieapp.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * A foreground color span that draws its color with an adjustable alpha.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    /**
     * Defaults to 0, so the text draws fully transparent until setAlpha is called.
     */
    private float alpha;

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(computeAlphaColor());
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return this.alpha;
    }

    private int computeAlphaColor() {
        int originColor = getForegroundColor();
        // Alpha is expected as a fraction from 0 to 1 and is truncated, so 0.5 gives 127; the base
        // color's own alpha is discarded.
        return Color.argb((int) (alpha * 255), Color.red(originColor), Color.green(originColor),
                Color.blue(originColor));
    }
}
