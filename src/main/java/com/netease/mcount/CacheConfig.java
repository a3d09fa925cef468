/*
 * Holds two mutable static settings: a cache timeout of ten minutes in milliseconds and an enabled
 * flag.
 */
package com.netease.mcount;

/** 缓存配置 */
public class CacheConfig {
	public static long timeoutMillis = 1000 * 60L * 10;// 10分钟
	public static boolean enabled = true;
}
