/*
 * A mutable holder for a raw ArrayList of CacheRecord objects, used to read and rewrite the cache
 * file.
 */
package com.netease.mcount;

import java.util.ArrayList;

public class RecordBatch {
	public ArrayList records = new ArrayList();
}
