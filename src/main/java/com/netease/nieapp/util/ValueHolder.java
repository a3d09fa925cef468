/*
 * Holds one value in a public field that can be replaced; it starts as null when no value is
 * given.
 */
package com.netease.nieapp.util;

import android.support.annotation.Nullable;

public class ValueHolder<T> {
    public T value;

    public ValueHolder() {
        this(null);
    }

    public ValueHolder(@Nullable T value) {
        this.value = value;
    }
}
