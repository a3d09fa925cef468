/*
 * A NamedEvent under a decoded name, published by PeriodicTimer on every tick.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

public class TickEvent extends NamedEvent {
    public TickEvent() {
        super(StringDecoder.decode(""));
    }
}
