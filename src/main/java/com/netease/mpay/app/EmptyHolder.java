/*
 * Holds no state; it has only a package-private no-argument constructor.
 */
package com.netease.mpay.app;

class EmptyHolder {
    EmptyHolder() {
    }
}
