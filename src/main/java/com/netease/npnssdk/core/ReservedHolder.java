/*
 * Empty class with no fields or methods, holding no state.
 */
package com.netease.npnssdk.core;

public class ReservedHolder {
}
