/*
 * Empty public class in the core package, declaring no members.
 */
package com.netease.npnssdk.core;

public class Logger {
}
