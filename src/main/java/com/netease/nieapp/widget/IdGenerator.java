/*
 * Hands out integer ids from a small fixed range through one lazily created shared instance,
 * cycling through 0x10000000 to 0x10000010 inclusive (seventeen values) before repeating.
 */
package com.netease.nieapp.widget;

import android.support.annotation.NonNull;

public class IdGenerator {

    private static final int MIN_ID = 0x10000000;
    private static final int MAX_ID = 0x10000010;

    private static IdGenerator instance;

    @NonNull
    public static synchronized IdGenerator getInstance() {
        if (instance == null) {
            instance = new IdGenerator();
        }
        return instance;
    }

    private IdGenerator() {
    }

    /**
     * Starting at MAX_ID makes the first call wrap, so the first id returned is MIN_ID.
     */
    private int counter = MAX_ID;

    // Cycles through the fixed range, wrapping back to MIN_ID after MAX_ID
    public int nextId() {
        counter++;
        if (counter > MAX_ID) {
            counter = MIN_ID;
        }
        return counter;
    }

}
