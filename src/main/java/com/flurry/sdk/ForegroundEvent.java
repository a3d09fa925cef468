package com.flurry.sdk;

import text.codec.StringDecoder;

/**
 * Published by ConfigManager once the device ids are read: the event module then sends its
 * waiting reports.
 */
public class ForegroundEvent extends NamedEvent {
    public ForegroundEvent() {
        super(StringDecoder.decode(""));
    }
}
