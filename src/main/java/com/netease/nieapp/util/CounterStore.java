/*
 * Holds named integer counters in one lazily created, process-wide instance: next counts a key up
 * from 1, setCount overwrites a value, and ensureAtLeast raises a counter to a floor.
 */
package com.netease.nieapp.util;

import java.util.HashMap;
import java.util.Map;

public class CounterStore {

    private static CounterStore instance;
    private Map<String, Integer> counters;

    private CounterStore() {
        counters = new HashMap<String, Integer>();
    }

    /**
     * The synchronized modifier covers only creation of the instance; the counter methods work on
     * a plain HashMap without locking.
     */
    public synchronized static CounterStore getInstance() {
        if (instance == null) {
            instance = new CounterStore();
        }
        return instance;
    }

    /**
     * A null key is never stored and just returns value. Example: stored 3 with value 5 stores and
     * returns 5; stored 7 with value 5 returns 7 unchanged.
     */
    public int ensureAtLeast(String key, int value) {
        int current;
        if (key == null) {
            return value;
        }
        Integer currentInteger = counters.get(key);
        if (currentInteger == null || currentInteger < value) {
            current = value;
            setCount(key, value);
        } else {
            current = currentInteger;
        }
        return current;
    }

    public void setCount(String key, int count) {
        counters.put(key, count);
    }

    /**
     * An absent key counts as 0, so the first call for a key returns 1.
     */
    public int next(String key) {
        int count;
        Integer value = counters.get(key);
        count = value == null ? 1 : value + 1;
        counters.put(key, count);
        return count;
    }
}
