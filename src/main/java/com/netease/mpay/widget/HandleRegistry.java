/*
 * Maps Object values to long handles so they can be referred to by number and later looked up,
 * removed or cleared.
 */
package com.netease.mpay.widget;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class HandleRegistry {
    private HashMap map = new HashMap();
    private AtomicLong counter = new AtomicLong(0);

    @SuppressLint("UseSparseArrays")
    public HandleRegistry() {}

    /**
     * Keys come from incrementAndGet on a counter starting at 0, so the first key is 1 and 0 is
     * never issued; clear leaves the counter alone, so keys stay unique across clears.
     */
    public long register(Object obj) {
        long key = counter.incrementAndGet();
        map.put(Long.valueOf(key), obj);
        return key;
    }

    /**
     * Returns the removed object, or null if the key is unknown or already removed.
     */
    public Object unregister(long key) {
        return map.remove(Long.valueOf(key));
    }

    public void clear() {
        map.clear();
    }

    public Object get(long key) {
        return map.get(Long.valueOf(key));
    }
    
}
