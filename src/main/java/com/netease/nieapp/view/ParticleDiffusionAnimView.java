/*
 * Draws short particle bursts over the screen it covers. startAnim records a Burst at the anchor's
 * centre and drives its progress from 0 to 1 with a ValueAnimator, invalidating on each step.
 * onDraw paints every live burst's dots from its progress and drops bursts that have finished.
 * Several bursts can run at once, since each keeps its own state in the list.
 */
package com.netease.nieapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A transparent overlay over a screen: startAnim bursts a ring of dots of one colour out of the
 * centre of another view (a like or bookmark icon), which spread and fade out.
 */
public class ParticleDiffusionAnimView extends View {
    private static final int PARTICLE_COUNT = 12;
    private static final long DURATION = 600;

    private final List<Burst> bursts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public ParticleDiffusionAnimView(Context context) {
        super(context);
    }

    public ParticleDiffusionAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleDiffusionAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnim(View anchor, int color) {
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(own);
        anchor.getLocationOnScreen(target);
        final Burst burst = new Burst();
        // The anchor's centre is converted into this view's coordinates by subtracting both views'
        // screen positions, so the overlay need not share the anchor's parent.
        burst.x = target[0] - own[0] + anchor.getWidth() / 2f;
        burst.y = target[1] - own[1] + anchor.getHeight() / 2f;
        burst.color = color;
        burst.reach = Math.max(anchor.getWidth(), anchor.getHeight());
        burst.angles = new float[PARTICLE_COUNT];
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            // Twelve directions 30 degrees apart, each pushed up to 0.3 radians further on, so the
            // ring looks uneven.
            burst.angles[i] = (float) (2 * Math.PI * i / PARTICLE_COUNT + random.nextFloat() * 0.3f);
        }
        bursts.add(burst);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                burst.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<Burst> it = bursts.iterator();
        while (it.hasNext()) {
            Burst burst = it.next();
            // The last animator update sets progress to 1 and invalidates, so the burst is removed
            // on the first draw after it ends.
            if (burst.progress >= 1f) {
                it.remove();
                continue;
            }
            // Dots start 0.3 reach out and fade to nothing. For reach 48 at progress 0.5, they sit
            // 48 * 0.8 = 38.4 px out with radius 48 / 12 * 0.5 = 2 and alpha 127.
            float distance = burst.reach * (0.3f + burst.progress);
            float radius = Math.max(1f, burst.reach / 12f * (1f - burst.progress));
            paint.setColor(burst.color);
            paint.setAlpha((int) (255 * (1f - burst.progress)));
            for (float angle : burst.angles) {
                canvas.drawCircle(burst.x + (float) Math.cos(angle) * distance,
                        burst.y + (float) Math.sin(angle) * distance, radius, paint);
            }
        }
    }

    private static class Burst {
        float x;
        float y;
        int color;
        float reach;
        float[] angles;
        float progress;
    }
}
