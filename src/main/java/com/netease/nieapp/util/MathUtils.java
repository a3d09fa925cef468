/*
 * Integer and float clamping, plus lexicographic comparison of int arrays.
 */
package com.netease.nieapp.util;

public class MathUtils
{
    /**
     * When lower exceeds upper the lower bound wins: clampInt(5, 10, 0) gives 10.
     */
    public static int clampInt(int it, int lower, int upper)
    {
        return Math.max(Math.min(it, upper), lower);
    }

    public static float clampFloat(float it, float lower, float upper)
    {
        return Math.max(Math.min(it, upper), lower);
    }

    /**
     * Compares element by element and, on a shared prefix, treats the shorter array as smaller:
     * [1,2] vs [1,2,3] gives -1, [1,3] vs [1,2,9] gives 1, and equal arrays give 0.
     */
    public static int compareArrays(int[] numbers, int[] another)
    {
        int result = 0;
        int i;
        for (i = 0; i < numbers.length; ++i) {
            if (i >= another.length) {
                result = 1;
                break;
            }
            if (numbers[i] > another[i]) {
                result = 1;
                break;
            } else if (numbers[i] < another[i]) {
                result = -1;
                break;
            }
        }
        if (i >= numbers.length && numbers.length != another.length) {
            result = -1;
        }
        return result;
    }
}
