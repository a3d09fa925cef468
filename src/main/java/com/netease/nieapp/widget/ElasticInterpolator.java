/*
 * Maps animation progress onto an elastic curve that overshoots and oscillates around its end
 * value, choosing ease-in, ease-out or ease-in-out by the constant passed to the constructor.
 * getInterpolation dispatches on that constant and returns 0 for any other value. Each curve
 * treats a zero period as a built-in default. An amplitude below 1, including 0, is treated as 1
 * with a phase offset of a quarter period; larger amplitudes derive the offset from
 * asin(1/amplitude).
 */
package com.netease.nieapp.widget;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    private int easeType = 2;
    private float amplitude = 0f;
    private float period = 0;

    public final static int EASE_IN = 0;
    public final static int EASE_OUT = 1;
    public final static int EASE_IN_OUT = 2;

    public ElasticInterpolator(int easeType, float amplitude, float period) {
        this.easeType = easeType;
        this.amplitude = amplitude;
        this.period = period;
    }

    private float easeIn(float k, float amplitude, float period) {
        float output = 1;

        if (k == 0) {
            return 0;
        } else if (k >= 1) {
            return 1;
        }
        float p = period;
        // period and amplitude are parameters here, so these defaults never overwrite the fields.
        if (period == 0) {
            period = 0.3f;
        }
        if (amplitude != 0 && !(amplitude < 1)) {
            p = (float) (period / (2 * Math.PI) * Math.asin(1f / amplitude));
        } else {
            p = period / 4f;
            amplitude = 1f;
        }
        // Shifting k down by one makes 2^(10k) tiny early and 1 at the end, so the wobble grows
        // toward the finish.
        k -= 1;
        output = (float) -(amplitude * Math.pow(2, 10 * k) * Math.sin((k - p) * (2 * Math.PI)
                / period));
        return output;
    }

    private float easeOut(float k, float amplitude, float period) {
        float output = 1;

        if (k == 0) {
            return 0;
        } else if (k >= 1) {
            return 1;
        }
        float p = period;
        if (period == 0) {
            period = 0.3f;
        }
        if (amplitude != 0 && !(amplitude < 1)) {
            p = (float) (period / (2 * Math.PI) * Math.asin(1f / amplitude));
        } else {
            p = period / 4f;
            amplitude = 1f;
        }
        // Example with amplitude 0 and period 0: the period becomes 0.3 and p becomes 0.075. At k
        // = 0.5, 2^-5 = 0.03125 and sin(0.425 * 2π / 0.3) ≈ 0.5, giving about 1.016, past the
        // target.
        output = (float) (amplitude * Math.pow(2, -10 * k) * Math.sin((k - p) * (2 * Math.PI)
                / period) + 1);
        return output;
    }

    private float easeInOut(float k, float amplitude, float period) {
        float output = 0;

        if (k != 0) {
            if (k >= 1) {
                return 1;
            }
            float p = period;
            if (period == 0) {
                period = 0.45000002f;
            }
            if (amplitude == 0 || amplitude < 1) {
                amplitude = 1f;
                p = period / 4f;
            } else {
                p = (float) (period / (2 * Math.PI) * Math.asin(1f / amplitude));
            }
            // Doubling k splits the range into a half-height ease-in and a half-height ease-out
            // lifted toward 1. With amplitude below 1, both halves give 0.5 at input 0.5, so the
            // curve is continuous there.
            k = 2 * k;
            if (k < 1) {
                k -= 1;
                output = (float) (-0.5f
                        * (amplitude * Math.pow(2, 10 * k) * Math.sin((k - p)
                                * (2 * Math.PI) / period)));
            } else {
                k -= 1;
                output = (float) (1 + 0.5f
                        * (amplitude * Math.pow(2, -10 * k) * Math.sin((k - p)
                                * (2 * Math.PI) / period)));
            }
        }
        return output;
    }

    @Override
    public float getInterpolation(float input) {
        return easeType == EASE_IN ? easeIn(input, amplitude, period) : easeType == EASE_OUT ? easeOut(
                input, amplitude, period) : easeType == EASE_IN_OUT ? easeInOut(input, amplitude,
                period) : 0;
    }
}
