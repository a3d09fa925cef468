/*
 * A NamedEvent under a decoded name, published by SessionTimer when expiry fires.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

public class SessionEndEvent extends NamedEvent {
    public SessionEndEvent() {
        super(StringDecoder.decode(""));
    }
}
