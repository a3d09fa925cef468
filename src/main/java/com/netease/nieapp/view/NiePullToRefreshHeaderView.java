/*
 * Draws the pull-to-refresh header as a girl figure with a cat, whose head and stretchable body
 * follow the view's height while it is pulled. When refreshing, it plays a timed sequence in which
 * the girl spins and flies off, a cat ball shows briefly and a loader spins without end. The
 * height is set from outside through setCurrentHeight, by the list during a drag or by the two
 * ObjectAnimators. setState picks the branch onDraw draws, and STATE_REFRESHING restarts the
 * sequence's clock. While refreshing, each frame invalidates the view again, so drawing goes on
 * until the state changes.
 */
package com.netease.nieapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.netease.nieapp.R;

public class NiePullToRefreshHeaderView extends View {

    public static final int STATE_IDLE = 0;

    public static final int STATE_READY_FOR_REFRESH = 1;

    public static final int STATE_REFRESHING = 2;

    public static final int STATE_RESET = 3;

    /**
     * Picks the drawing branch in onDraw; holds one of the four STATE_ constants and is changed
     * only through setState.
     */
    private int state = STATE_IDLE;

    /**
     * Reused destination rectangle for the stretched cat body, so onDraw allocates no rectangle
     * per frame.
     */
    private Rect dstRect = new Rect(0, 0, 0, 0);

    /**
     * Reused for each frame's transform of the girl, and below it the loader, during the
     * refreshing sequence.
     */
    private Matrix girlMatrix = new Matrix();

    private Matrix loaderMatrix = new Matrix();

    private Bitmap girlBitmap;

    private Bitmap catHeadBitmap;

    private Bitmap catBodyBitmap;

    private Bitmap catBalBitmap;

    private Bitmap loaderBitmap;

    /**
     * Drawing time of the first refreshing frame; -1 means not yet captured.
     * setState(STATE_REFRESHING) sets it to -1 and the next onDraw replaces it.
     */
    private long loadStartTime;

    private final int paddingTop;

    private final int girlHeight;

    private final int refreshingHeight;

    private final int scaledGirlHeight;

    private final int loadingThreshold;

    private final int headOffset;

    private Paint paint;

    public NiePullToRefreshHeaderView(Context context) {
        this(context, null);
    }

    public NiePullToRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NiePullToRefreshHeaderView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Each bitmap is decoded once per view; the girl must come first because every derived
        // size below is computed from her height.
        girlBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ani_refresh_girl);
        catHeadBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ani_refresh_cat_head);
        catBodyBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ani_refresh_cat_body);
        catBalBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ani_refresh_cat_bal);
        loaderBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ani_refresh_cat_loader);
        paddingTop = getResources().getDimensionPixelSize(R.dimen.ptr_padding_top);
        girlHeight = girlBitmap.getHeight();
        // Header height while refreshing: paddingTop above and below the girl's height scaled by a
        // fixed factor.
        refreshingHeight = paddingTop * 2
                + (int) (girlHeight * 1.1761006f);
        scaledGirlHeight = (int) (girlHeight * 1.1761006f);
        // Same value as refreshingHeight, so a header resting exactly at refreshingHeight is not
        // above it and shows the loader; only a header still pulled taller keeps the static
        // figure.
        loadingThreshold = paddingTop * 2 + scaledGirlHeight;
        headOffset = (int) (girlHeight * 1.0440252f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
    }

    /**
     * Returns 0 while the view has no layout params, so an animator then starts from a collapsed
     * header.
     */
    private int getCurrentHeight() {
        return getLayoutParams() != null ? getLayoutParams().height : 0;
    }

    /**
     * Grows or shrinks the header to refreshingHeight in 200 ms. ObjectAnimator resolves the
     * "currentHeight" property to setCurrentHeight, and the state turns to REFRESHING at the
     * start, so the loader clock restarts.
     */
    public void animateToRefreshHeight() {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "currentHeight",
                getCurrentHeight(), refreshingHeight);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setState(STATE_REFRESHING);
            }

        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Collapses to 0 in 200 ms and returns to IDLE only when the animation ends, so the previous
     * state (RESET after onRefreshComplete, which draws nothing) lasts through the collapse.
     */
    public void animateToHidden() {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "currentHeight",
                getCurrentHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                setState(STATE_IDLE);
            }

        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    public int getRefreshingHeight() {
        return refreshingHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pt = paddingTop;
        int w = getWidth();
        int h = getHeight();
        Bitmap girlBitmap = this.girlBitmap;
        Bitmap catHeadBitmap = this.catHeadBitmap;
        Bitmap catBodyBitmap = this.catBodyBitmap;
        switch (state) {
        case STATE_IDLE:
        case STATE_READY_FOR_REFRESH: {
            int gh = girlHeight;
            // Top of the girl is paddingTop when the header is tall enough; otherwise she slides
            // upward. Example: pt=20, scaledGirlHeight=100, h=80 gives min(20, -40) = -40.
            int height = Math.min(paddingTop, h - scaledGirlHeight - paddingTop);
            canvas.drawBitmap(girlBitmap, (w - girlBitmap.getWidth()) / 2,
                    height, paint);
            int chos = height + headOffset;
            // Free room between the head's resting spot and the bottom padding, clamped at 0. The
            // head moves down two-thirds of it, e.g. chos=100 with h-pt-headHeight=160 gives
            // cho2=60 and chY=140.
            int cho2 = Math.max(chos, h - pt - catHeadBitmap.getHeight()) - chos;
            int chY = (int) (cho2 * 0.666f) + chos;
            int chX = (w - catHeadBitmap.getWidth()) / 2;
            int cbY = chY + (int) (catHeadBitmap.getHeight() * 0.200f);
            int cbX = (w - catBodyBitmap.getWidth()) / 2;
            // The body is stretched from a fixed point on the girl down to 20% into the head, so
            // it lengthens as the head drops.
            dstRect.set(cbX, height + (int) (gh * 0.7767296f), cbX
                    + catBodyBitmap.getWidth(), cbY);
            canvas.drawBitmap(catBodyBitmap, null, dstRect, paint);
            canvas.drawBitmap(catHeadBitmap, chX, chY, paint);
            break;
        }
        case STATE_REFRESHING: {
            int gh = girlHeight;
            int height = Math.min(paddingTop, h - scaledGirlHeight - paddingTop);
            // A header still pulled past the threshold draws the same static figure as the idle
            // branch.
            if (h > loadingThreshold) {
                canvas.drawBitmap(girlBitmap, (w - girlBitmap.getWidth()) / 2,
                        height, paint);
                int chos = height + headOffset;
                int cho2 = Math.max(chos, h - pt - catHeadBitmap.getHeight()) - chos;
                int chY = (int) (cho2 * 0.666f) + chos;
                int chX = (w - catHeadBitmap.getWidth()) / 2;
                int cbY = chY + (int) (catHeadBitmap.getHeight() * 0.200f);
                int cbX = (w - catBodyBitmap.getWidth()) / 2;
                dstRect.set(cbX, height + (int) (gh * 0.7767296f), cbX
                        + catBodyBitmap.getWidth(), cbY);
                canvas.drawBitmap(catBodyBitmap, null, dstRect, paint);
                canvas.drawBitmap(catHeadBitmap, chX, chY, paint);
            } else {
                // The first frame after setState stores the drawing time, so the elapsed time
                // below counts from 0.
                long drawTime = getDrawingTime();
                if (loadStartTime == -1) {
                    loadStartTime = drawTime;
                }
                long from0to400 = drawTime - loadStartTime - 0;
                // The loader appears from the second frame on and turns 1080/1620 degrees per ms,
                // so 1080 degrees after 1620 ms. Its pivot point is moved to the view's centre,
                // shifted down by paddingTop.
                if (from0to400 > 0) {
                    Bitmap loaderBitmap = this.loaderBitmap;
                    int bw = loaderBitmap.getWidth();
                    int bh = loaderBitmap.getHeight();
                    float rotate = from0to400 * (1080 / 1620f);
                    Matrix matrix = loaderMatrix;
                    matrix.reset();
                    matrix.setRotate(rotate, bw * (40 / 78f), bh
                            * 0.49358973f);
                    matrix.postTranslate(
                            (int) (w / 2f - bw * (40 / 78f)),
                            (int) (h / 2f - bh * 0.49358973f) + pt);
                    canvas.drawBitmap(loaderBitmap, matrix, paint);
                }
                long from200to400 = drawTime - loadStartTime - 200;
                // The cat ball shows only during the first 200 ms, centred and raised by half the
                // loader's height.
                if (from200to400 < 0) {
                    int cbY = (h - catBalBitmap.getHeight()) / 2 + pt
                            - loaderBitmap.getHeight() / 2;
                    int cbX = (w - catBalBitmap.getWidth()) / 2;
                    canvas.drawBitmap(catBalBitmap, cbX, cbY, paint);
                }
                long from0to400from = drawTime - loadStartTime - 400;
                // During the first 400 ms, at elapsed t, the girl turns -540*t/400 degrees about
                // her centre and her top sits at pt-(pt+gh)*t/400. At t=200 that is -270 degrees
                // and halfway up; at t=400 her top is at -gh, fully above the view.
                if (from0to400from < 0) {
                    Matrix matrix = girlMatrix;
                    matrix.reset();
                    float degree = (loadStartTime - drawTime) * 540
                            / 400f;
                    int gw = girlBitmap.getWidth();
                    matrix.setRotate((int) degree, gw / 2, gh / 2);
                    matrix.postTranslate((w - gw) / 2, pt
                            - ((pt + gh) * (drawTime - loadStartTime) / 400));
                    canvas.drawBitmap(girlBitmap, matrix, paint);
                }
            }
            // Invalidating inside onDraw makes both refreshing branches redraw every frame until
            // another state is set.
            invalidate();
            break;
        }
        // RESET draws an empty header.
        case STATE_RESET: {
            break;
        }
        }
    }

    /**
     * Needs the view to have layout params already, because it writes their height directly; the
     * list checks this through isReadyForPull before dragging.
     */
    public void setCurrentHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Setting REFRESHING again also resets loadStartTime, which restarts the sequence even when
     * already refreshing.
     */
    public void setState(int state) {
        this.state = state;
        if (this.state == STATE_REFRESHING) {
            loadStartTime = -1;
        }
        invalidate();
    }

}
