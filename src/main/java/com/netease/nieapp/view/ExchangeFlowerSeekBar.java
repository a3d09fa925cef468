/*
 * Draws a horizontal bar split into equal segments with half-circle caps, fills it up to a chosen
 * value, and places a flower bitmap on it as the thumb. Touch events go through updateFromTouch,
 * which stores the finger x, snaps it to a step, notifies the listener when the step changes, and
 * then triggers a redraw. While dragging is 1, onDraw places the fill and thumb at the raw finger
 * position; after release, they snap to currentStep. configure supplies the range and listener,
 * and onMeasure fixes the height to the bitmap height plus padding above and below.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.R;

public class ExchangeFlowerSeekBar extends View {
    private Paint paint;
    private RectF rect;
    private int touchX;
    private int minValue;
    private int currentStep;
    private int stepCount;
    private int gapSize;
    private int bgColor;
    private int fgColor;
    private Bitmap flowerBitmap;
    private int bitmapHeight;
    private int barHeight;
    private int verticalPadding = 20;
    private OnValueChangedListener listener;

    /**
     * Acts as a flag: it is 1 while a finger is down and 0 after up or cancel.
     */
    int dragging;

    public ExchangeFlowerSeekBar(Context context) {
        super(context);
        initialize(context);
    }

    public ExchangeFlowerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ExchangeFlowerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        minValue = 0;
        stepCount = 1;
        verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        gapSize = context.getResources().getDimensionPixelSize(R.dimen.spacing_tiniest);
        bgColor = context.getResources().getColor(R.color.exchange_flower_seek_bar_bg);
        fgColor = context.getResources().getColor(R.color.exchange_flower_seek_bar_fg);
        flowerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_controlbar_flower);
        bitmapHeight = flowerBitmap.getHeight();
        // The bar is 60% of the bitmap height, so a 50px bitmap gives a 30px bar. Half the 20px
        // difference becomes side padding, so the thumb still fits at either end.
        barHeight = (int)(bitmapHeight * 0.6);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(0f);
        rect = new RectF();
        touchX = 0;
        currentStep = minValue;
        dragging = 0;
        // Only down, move, up and cancel are consumed. Any other action returns false.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        dragging = 0;
                        invalidate();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        updateFromTouch(event);
                        invalidate();
                        return true;
                    case MotionEvent.ACTION_DOWN:
                        dragging = 1;
                        updateFromTouch(event);
                        invalidate();
                        return true;
                }
                return false;
            }
        });
    }

    private void updateFromTouch(MotionEvent event) {
        touchX = (int) event.getX();
        int width = getMeasuredWidth();
        float paddingStart = Math.max((bitmapHeight - barHeight) / 2f, 0);
        float paddingEnd = paddingStart;
        // The caps take one barHeight in total, and the gaps sit between segments. For example, a
        // width of 400, bitmap 50, bar 30, five steps and gap 4 give (400-10-10-30-16)/5 = 66.8.
        float stepWidth = (width - paddingStart - paddingEnd - barHeight - (stepCount - 1) * gapSize) / stepCount;
        // This is the centre of the segment with index minValue. With minValue 0 and the numbers
        // above, it is 10+15+33.4 = 58.4.
        float startStepCenter = paddingStart + barHeight / 2 + stepWidth / 2 + minValue * (gapSize + stepWidth);
        float relativeToStartStepCenter = touchX - startStepCenter;
        int step = minValue;
        // Snap the touch position to a step, rounding up, limited to stepCount
        if (relativeToStartStepCenter > 0) {
            // Snapping rounds up past each centre. A touch at 130 is 71.6 past the centre, and
            // 71.6/70 gives 1. The remainder 1.6 is greater than 0, so the step becomes 2. Touches
            // at or left of the centre keep minValue.
            step = (int)(minValue + (relativeToStartStepCenter / (int)(gapSize+stepWidth)));
            if (relativeToStartStepCenter % (int)(stepWidth+gapSize) > 0) step++;
            if (step > stepCount) step = stepCount;
        }
        // The listener fires only on a real change, so moving within one step does not notify it
        // again.
        if (currentStep != step) {
            currentStep = step;
            if (listener != null) {
                listener.onValueChanged(step);
            }
        }
    }

    public void configure(int minimumValue, int maximumValue, OnValueChangedListener listener) {
        this.minValue = minimumValue;
        this.currentStep = minimumValue;
        // The maximum doubles as the number of drawn segments. Resetting currentStep here does not
        // notify the listener.
        this.stepCount = maximumValue;
        this.listener = listener;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        super.onDraw(canvas);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        float paddingStart = Math.max((bitmapHeight - barHeight) / 2, 0);
        float paddingEnd = paddingStart;
        float barCenterTop = (height - barHeight) / 2;
        float barCenterBottom = (height + barHeight) / 2;
        rect.set(paddingStart, barCenterTop, paddingStart + barHeight, barCenterBottom);
        // A 180 degree sweep starting at 90 draws the left cap. The sweep from -90 below draws the
        // right cap.
        canvas.drawArc(rect, 90, 180, true, paint);
        rect.left = width - paddingEnd - barHeight;
        rect.right = width - paddingEnd;
        canvas.drawArc(rect, -90, 180, true, paint);
        float stepWidth = (width - paddingStart - paddingEnd - barHeight - (stepCount - 1) * gapSize) / stepCount;
        for (int step = 0; step < stepCount; step++) {
            float left = paddingStart+barHeight/2 + step * (gapSize+stepWidth);
            rect.left = left;
            rect.right = left + stepWidth;
            canvas.drawRect(rect, paint);
        }
        paint.setColor(fgColor);
        rect.set(paddingStart, barCenterTop, paddingStart + barHeight, barCenterBottom);
        // The left cap is always painted in the foreground colour, even at the minimum value.
        canvas.drawArc(rect, 90, 180, true, paint);
        float fillStop;
        if (dragging == 1) {
            fillStop = Math.max(touchX, paddingStart+barHeight/2 + minValue*stepWidth);
        } else {
            // This is the right edge of segment currentStep-1. For step 2 in the example,
            // 25+133.6+4 = 162.6.
            fillStop = paddingStart+barHeight/2 + currentStep * stepWidth + Math.max(currentStep-1, 0) * gapSize;
        }
        // The bounds are the inner edges of the two caps, so the fill never reaches into the right
        // cap.
        fillStop = MathUtils.clampFloat(
                fillStop,
                paddingStart+barHeight/2,
                width-paddingEnd-barHeight/2);
        for (int step = 0; step < stepCount; step++) {
            float left = paddingStart+barHeight/2 + step * (gapSize+stepWidth);
            rect.left = left;
            rect.right = left + stepWidth;
            // Segments starting at or past fillStop end the loop. The one that straddles fillStop
            // is trimmed to it.
            if (rect.left >= fillStop) break;
            if (rect.right > fillStop) {
                rect.right = fillStop;
            }
            canvas.drawRect(rect, paint);
        }
        float flowerX;
        if (dragging == 1) {
            // This is the thumb's left x at the minimum value's position. It stops the flower from
            // being dragged further left than that.
            float minFlowerX = minValue*stepWidth + Math.max(0, minValue-1)*gapSize + barHeight/2 + paddingStart - bitmapHeight/2;
            flowerX = touchX-bitmapHeight/2;
            flowerX = MathUtils.clampFloat(flowerX, Math.max(minFlowerX, 0), width-bitmapHeight);
        } else {
            flowerX = paddingStart+barHeight/2 + currentStep * stepWidth + Math.max(currentStep-1, 0) * gapSize - bitmapHeight/2;
            // The bounds keep the whole bitmap inside the view's width.
            flowerX = MathUtils.clampFloat(flowerX, 0, width-bitmapHeight);
        }
        int flowerTop = (height-bitmapHeight) / 2;
        int flowerBottom = (bitmapHeight+height) / 2;
        // The bitmap is drawn into a square of side bitmapHeight, centred vertically.
        rect.set((int)flowerX, flowerTop, (int)flowerX + bitmapHeight, flowerBottom);
        canvas.drawBitmap(flowerBitmap, null, rect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width the parent measured is kept. Only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), bitmapHeight+verticalPadding*2);
    }

    public void setCurrentValue(int value) {
        // The value is bounded by minValue and stepCount, matching the range that updateFromTouch
        // produces. The listener is not called here.
        currentStep = MathUtils.clampInt(value, minValue, stepCount);
        invalidate();
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
