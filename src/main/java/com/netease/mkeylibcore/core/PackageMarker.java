/*
 * Package-private class with no fields and an empty constructor.
 */
package com.netease.mkeylibcore.core;

class PackageMarker {
    PackageMarker() {
    }
}
