/*
 * A spinner that draws a single bitmap stretched to the view's bounds and turns it in fixed steps
 * according to the time since start. It begins INVISIBLE. While spinning, each onDraw asks for
 * another draw, which keeps the animation going frame after frame. stop clears the flag and hides
 * the view, which ends that loop.
 */
package com.netease.nieapp.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nieapp.R;

public class SendingTipView extends View {

    private boolean spinning;
    private Bitmap bitmap;
    private long startTime;
    private Paint paint;
    private Rect bounds;

    public SendingTipView(Context context) {
        super(context);
        init();
    }

    public SendingTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SendingTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_new_1);
        spinning = false;
        startTime = 0;
        paint = new Paint();
        paint.setAntiAlias(false);
        bounds = new Rect();
        setVisibility(INVISIBLE);
    }

    public void stop() {
        spinning = false;
        setVisibility(INVISIBLE);
    }

    public void start() {
        // Resetting the start time makes each new spin begin at 0 degrees.
        startTime = System.currentTimeMillis();
        spinning = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        canvas.save();
        // Rotate in 30 degree steps every 150 ms
        long degree = ((System.currentTimeMillis() - startTime) / 150) * 30;
        // Integer division makes the angle change in steps. For example, 400 ms elapsed gives 400
        // / 150 = 2 steps, or 60 degrees, around the centre pixel.
        canvas.rotate(degree, (w - 1) / 2f, (h - 1) / 2f);
        bounds.left = 0;
        bounds.top = 0;
        // The rectangle ends at w - 1 and h - 1, which matches the pivot used above.
        bounds.right = w - 1;
        bounds.bottom = h - 1;
        canvas.drawBitmap(bitmap, null, bounds, paint);
        canvas.restore();

        // Requesting a redraw from inside onDraw keeps the frames coming. Once stop clears
        // spinning, the next draw is the last one.
        if(spinning) {
            invalidate();
        }
    }
}
