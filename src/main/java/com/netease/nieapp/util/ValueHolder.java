package com.netease.nieapp.util;

import annotations.Nullable;

public class ValueHolder<T> {
    public T value;

    public ValueHolder() {
        this(null);
    }

    public ValueHolder(@Nullable T value) {
        this.value = value;
    }
}
