/*
 * Public class with no fields or behavior beyond Object's constructor.
 */
package com.netease.mkeylibcore.core;

public class EmptyMarker {
    public EmptyMarker() {
        super();
    }
}
