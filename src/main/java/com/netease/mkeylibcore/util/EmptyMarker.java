/*
 * Class with only an explicit no-argument constructor and no state or behavior.
 */
package com.netease.mkeylibcore.util;

public class EmptyMarker {
    public EmptyMarker() {
    }
}
