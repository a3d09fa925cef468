package com.netease.pigeon.model2;

/**
 * Empty interface with no members.
 */
public interface Marker {

}
