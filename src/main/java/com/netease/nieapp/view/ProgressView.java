/*
 * Draws one solid rectangle that fills a share of the view equal to a 0–100 progress value,
 * growing from one of four edges chosen by direction. The constructor reads the direction, color
 * and progress from styled attributes through the setters. Each setter stores the value and
 * requests a redraw only when it changes. onDraw rebuilds the rectangle from the current size on
 * every pass, and SavedState carries the three values across view state save and restore.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nieapp.R;

public class ProgressView extends View {
    private int direction;
    private int progress;
    private int progressColor;

    /**
     * Reused by every onDraw call rather than allocated per frame.
     */
    private RectF progressRect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setStyle(Paint.Style.FILL);
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ProgressView, defStyle, 0);


        setDirection(a.getInt(
                0, 0));
        setProgressColor(a.getColor(
                1,
                getResources().getColor(R.color.accent)));
        setProgress(a.getInt(
                2, 0));


        a.recycle();
    }

    public int getDirection() {
        return direction;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer math truncates; e.g. width 200 and progress 30 give right edge 60 for case 0 and
        // left edge 140 for case 2. Progress is not clamped, so values outside 0–100 push the
        // rectangle past the view bounds. Case 0 grows from the left edge, 1 from the top, 2 from
        // the right and 3 from the bottom.
        switch (direction) {
            case 0:
                progressRect.set(0, 0, progress * getWidth() / 100, getHeight());
                break;
            case 1:
                progressRect.set(0, 0, getWidth(), progress * getHeight() / 100);
                break;
            case 2:
                progressRect.set((100 - progress) * getWidth() / 100, 0,
                        getWidth(), getHeight());
                break;
            case 3:
                progressRect.set(0, (100 - progress) * getHeight() / 100,
                        getWidth(), getHeight());
                break;
            // An unknown direction keeps whatever rectangle the last draw set, which is empty
            // before any case has matched, and it is still drawn.
            default:
                break;
        }
        canvas.drawRect(progressRect, paint);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having come from onSaveInstanceState below.
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        setProgress(ss.progress);
        setProgressColor(ss.progressColor);
        setDirection(ss.direction);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.progress = progress;
        ss.progressColor = progressColor;
        ss.direction = direction;

        return ss;
    }

    /**
     * The equality guard skips redundant redraws; no range check is made, so any int is stored.
     */
    public void setDirection(int direction) {
        if (this.direction != direction) {
            this.direction = direction;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    public void setProgressColor(int progressColor) {
        if (this.progressColor != progressColor) {
            this.progressColor = progressColor;
            // The paint color is set only here, so onDraw uses the paint as is.
            paint.setColor(this.progressColor);
            invalidate();
        }
    }

    public void setProgressColorResource(int colorResId) {
        setProgressColor(getResources().getColor(colorResId));
    }

    static class SavedState extends BaseSavedState {
        int progress;
        int progressColor;
        int direction;

        public SavedState(Parcel in) {
            super(in);

            // Fields must be read in the same order writeToParcel writes them, or values land in
            // the wrong fields.
            progress = in.readInt();
            progressColor = in.readInt();
            direction = in.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(progress);
            dest.writeInt(progressColor);
            dest.writeInt(direction);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
