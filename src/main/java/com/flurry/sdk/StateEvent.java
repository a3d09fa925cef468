package com.flurry.sdk;

import text.codec.StringDecoder;

/**
 * The network state event the report queues listen for: they flush once the network is up.
 */
public class StateEvent extends NamedEvent {
    public boolean networkEnabled;

    public StateEvent() {
        super(StringDecoder.decode(""));
    }
}
