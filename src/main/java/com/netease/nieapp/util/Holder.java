/*
 * Mutable box holding one public value of type T, null when built without an argument.
 */
package com.netease.nieapp.util;

public class Holder<T>
{
    public T value;

    public Holder()
    {
        this(null);
    }

    public Holder(T value)
    {
        this.value = value;
    }
}
