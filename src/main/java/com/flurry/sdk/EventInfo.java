/*
 * Holds one public int that callers read and write directly.
 */
package com.flurry.sdk;

public class EventInfo {
    public int value;
}
