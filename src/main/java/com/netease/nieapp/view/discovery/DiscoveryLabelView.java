package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.TextRenderer;

/**
 * Draws a section label: a dark top bar, a light area below it, and a centred accent tab holding
 * the text. The tab's top edge sits over the bar as a wider trapezoid.
 */
public class DiscoveryLabelView extends View {

    private Paint paint;
    /**
     * Field initialisers run after the View super-constructor, so getResources() is usable here.
     */
    private int darkBgColor = getResources().getColor(R.color.background_light_darken);
    private int lightBgColor = getResources().getColor(R.color.background_light);
    private int dividerColor = getResources().getColor(R.color.discovery__header_card_divider);
    private int textColor = getResources().getColor(R.color.background_light);
    private int accentColor = getResources().getColor(R.color.accent);
    private int maskColor = getResources().getColor(R.color.discovery__label_mask);
    private int blendedColor = ColorUtils.QDDQO(maskColor, accentColor);
    private float textSize = getResources().getDimension(R.dimen.text_normal);
    private float barHeight = getResources().getDimension(R.dimen.spacing_normal);
    private float extraOffset = 0;
    private float labelPaddingBottom = getResources().getDimension(R.dimen.spacing_small);
    private float tabInset = getResources().getDimension(R.dimen.spacing_small);
    private float tabInsetRight = getResources().getDimension(R.dimen.spacing_small);
    private float tipHeight = getResources().getDimension(R.dimen.spacing_smaller);
    private float tipSlant = getResources().getDimension(R.dimen.spacing_tinier);
    private float tipWidth = getResources().getDimension(R.dimen.spacing_slightly_small);
    private float bottomPadding = getResources().getDimension(R.dimen.spacing_small);

    private float dividerWidth = getResources().getDimension(R.dimen.divider_width);
    private float cornerRadius = getResources().getDimension(R.dimen.spacing_tinier);
    private Path path;

    private TextRenderer labelText;
    private Point measuredTextSize;
    private int textWidth;
    private int textHeight;


    public DiscoveryLabelView(Context context) {
        super(context);
        initPaints();
    }

    public DiscoveryLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DiscoveryLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        path = new Path();
        measuredTextSize = new Point();

        if (isInEditMode()) {
            setLabel("SomeLabel", Color.GREEN);
        }
    }

    /**
     * The blend depends on the accent, so it is recomputed here. requestLayout is needed because
     * the view's height depends on the measured text.
     */
    public void setLabel(String label, int color) {
        accentColor = color;
        blendedColor = ColorUtils.QDDQO(maskColor, accentColor);
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        labelText = new TextRenderer(label, textPaint);

        this.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        paint.setAntiAlias(true);
        paint.setColor(darkBgColor);
        canvas.drawRect(0, 0, w, barHeight, paint);
        paint.setColor(lightBgColor);
        canvas.drawRect(0, barHeight, w, h, paint);

        int cx = w / 2;
        int tw = textWidth / 2;

        paint.setColor(blendedColor);
        path.reset();
        // Tip trapezoid from barHeight - tipHeight down to barHeight, tipSlant wider than the tab
        // on each side.
        path.moveTo(cx - tw - tabInset - tipWidth - tipSlant, barHeight);
        path.lineTo(cx - tw - tabInset - tipWidth, barHeight - tipHeight);
        path.lineTo(cx + tw + tabInsetRight + tipWidth, barHeight - tipHeight);
        path.lineTo(cx + tw + tabInsetRight + tipWidth + tipSlant, barHeight);
        path.close();
        canvas.drawPath(path, paint);

        // The divider is drawn without anti-aliasing over the bar edge. Stroke width is reset
        // afterwards so later fills are unaffected.
        paint.setAntiAlias(false);
        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerWidth);
        canvas.drawLine(0, barHeight, w, barHeight, paint);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);

        float l1 = cx - tw - tabInset;
        float l2 = cx + tw + tabInsetRight;
        float l3 = barHeight + extraOffset + textHeight + labelPaddingBottom;

        // Angle of the tab's slanted sides, which run tipWidth across from the tip top down to the
        // tab bottom. xx and yy step cornerRadius back up that side so each curve starts on it.
        double angle = Math.atan((tipHeight + extraOffset + textHeight + labelPaddingBottom) / tipWidth);

        double xx = Math.cos(angle) * cornerRadius;
        double yy = Math.sin(angle) * cornerRadius;

        paint.setColor(accentColor);
        path.reset();
        path.moveTo(cx - tw - tabInset - tipWidth, barHeight - tipHeight);
        path.lineTo(cx - tw - tabInset - (int) xx, barHeight + extraOffset + textHeight + labelPaddingBottom - (int) yy);
        // Rounded bottom-left corner; the control point is the sharp corner at (l1, l3).
        path.quadTo(l1, l3, cx - tw - tabInset + cornerRadius, barHeight + extraOffset + textHeight + labelPaddingBottom);
        path.lineTo(cx + tw + tabInsetRight - cornerRadius, barHeight + extraOffset + textHeight + labelPaddingBottom);
        path.quadTo(l2, l3, cx + tw + tabInsetRight + (float) xx, barHeight + extraOffset + textHeight + labelPaddingBottom - (float) yy);
        path.lineTo(cx + tw + tabInsetRight + tipWidth, barHeight - tipHeight);
        path.close();
        canvas.drawPath(path, paint);

        // Text is drawn last so it lies on top of the tab.
        labelText.draw(canvas, cx - tw - tabInset - tipWidth, barHeight - tipHeight, cx + tw + tabInset + tipWidth, barHeight + extraOffset + textHeight + labelPaddingBottom, true, true);
    }

    /**
     * Keeps the parent's width. Height is bar, text and both paddings. setLabel must have been
     * called before the first measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        labelText.measure(measuredTextSize);
        textWidth = measuredTextSize.x;
        textHeight = measuredTextSize.y;
        int height = (int)(barHeight + extraOffset + textHeight + labelPaddingBottom + bottomPadding);
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
