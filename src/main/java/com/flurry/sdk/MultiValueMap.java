/*
 * Maps each key to a list of values, creating the list on the first add and dropping the key once
 * remove() empties its list. get() returns the stored list itself, so changes made through it,
 * such as removals by an iterator, change the map, while entries() and values() return copies.
 * get, add, remove, removeAll and containsValue ignore null keys, and a key's list may hold the
 * same value more than once.
 */
package com.flurry.sdk;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A generic multimap that requires the arguments for `add`, `remove`, and `containsValue` to match
 * the types allowed by their storage medium -- in this case a `Map` of keys to `List`s.
 */
public class MultiValueMap <K, V>
{
    private final Map<K, List<V>> map;
    private int initialCapacity;

    public MultiValueMap()
    {
        this(new HashMap<K, List<V>>());
    }

    public MultiValueMap(final Map<K, List<V>> map)
    {
        this.map = map;
    }

    public void clear()
    {
        map.clear();
    }

    /**
     * Missing keys yield Collections.emptyList(), which is immutable, rather than a new stored
     * list, so reading never adds keys.
     */
    public List<V> get(final K key)
    {
        if (key == null) {
            return Collections.emptyList();
        }

        List<V> values = getOrCreate(key, false);
        if (values == null) {
            return Collections.emptyList();
        }

        return values;
    }

    public void add(final K key, final V value)
    {
        if (key == null) {
            return;
        }

        List<V> values = getOrCreate(key, true);
        values.add(value);
    }

    public void putAll(final MultiValueMap<K, V> container)
    {
        if (container == null) {
            return;
        }

        // Appends to any existing list for the key instead of replacing it; addAll copies the
        // elements, so the two maps never share a list.
        for (Map.Entry<K, List<V>> entry : container.map.entrySet()) {
            List<V> values = getOrCreate(entry.getKey(), true);
            values.addAll(entry.getValue());
        }
    }

    public boolean remove(final K key, final V value)
    {
        boolean removed = false;

        if (key == null) {
            return removed;
        }

        List<V> values = getOrCreate(key, false);
        if (values != null) {
            // List.remove drops only the first matching element; an emptied list is then deleted
            // so keySet() holds only keys that still have values.
            removed = values.remove(value);

            if (values.size() == 0) {
                map.remove(key);
            }
        }

        return removed;
    }

    public boolean removeAll(final K key)
    {
        // True only if the key was present; its whole list goes in one step.
        return (key != null) && (map.remove(key) != null);
    }

    public boolean containsValue(final K key, final V value)
    {
        boolean containsValue = false;

        if (key == null) {
            return containsValue;
        }

        List<V> values = getOrCreate(key, false);
        if (values != null) {
            containsValue = values.contains(value);
        }

        return containsValue;
    }

    /**
     * Gets a copy of all entries in the multimap.
     *
     * @return A collection of all entries
     */
    public Collection<Map.Entry<K, V>> entries()
    {
        ArrayList<Map.Entry<K, V>> entries = new ArrayList<>();
        for (Map.Entry<K, List<V>> entry : map.entrySet()) {
            K key = entry.getKey();
            for (V value : entry.getValue()) {
                entries.add(new AbstractMap.SimpleImmutableEntry<>(key, value));
            }
        }

        return entries;
    }

    public Set<K> keySet()
    {
        // Live view of the backing map's keys, not a copy, so it changes when keys are added or
        // removed.
        return map.keySet();
    }

    /**
     * Returns a copy of all values in the multimap.
     *
     * @return A collection of all values
     */
    public Collection<V> values()
    {
        ArrayList<V> valuesCopy = new ArrayList<>();
        for (Map.Entry<K, List<V>> entry : map.entrySet()) {
            List<V> listValues = entry.getValue();
            valuesCopy.addAll(listValues);
        }

        return valuesCopy;
    }

    /**
     * With createIfMissing false this never changes the map and returns null for an absent key.
     */
    private List<V> getOrCreate(final K key, final boolean createIfMissing)
    {
        List<V> values = map.get(key);

        if (createIfMissing && (values == null)) {
            values = (initialCapacity > 0) ? new ArrayList<V>(initialCapacity) : new ArrayList<V>();
            map.put(key, values);
        }

        return values;
    }
}
