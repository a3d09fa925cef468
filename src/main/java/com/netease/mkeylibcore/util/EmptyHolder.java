/*
 * Declares a public class whose only member is an empty no-argument constructor.
 */
package com.netease.mkeylibcore.util;

public class EmptyHolder {
    public EmptyHolder() {

    }
}
