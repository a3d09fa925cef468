/*
 * Bounds read by modInRange. They are public and non-final, so changing them affects later calls.
 */
package com.netease.npnssdk.connection;

public class VersionRange {
	public static int minVersion = 1895825407;
	public static int maxVersion = Integer.MAX_VALUE;
}
