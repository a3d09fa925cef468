/*
 * Keeps a key-to-value map and, for each key, a list of listeners that setValue notifies whenever
 * a stored value actually changes. All public methods lock on the store, and callbacks run on the
 * caller's thread while that lock is held.
 */
package com.flurry.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PropertyStore {
    private Map<String, List<PropertyListener>> listeners = new HashMap();
    private Map<String, Object> values = new HashMap();

    public interface PropertyListener {
        void onPropertyChanged(String str, Object obj);
    }

    /**
     * Empty or null keys are ignored. Storing null removes the key and listeners receive null;
     * writing a value equal to the current one, by equals, does nothing and notifies no one.
     */
    public synchronized void setValue(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (!isEqual(value, this.values.get(key))) {
                if (value == null) {
                    this.values.remove(key);
                } else {
                    this.values.put(key, value);
                }
                notifyListeners(key, value);
            }
        }
    }

    /**
     * Two nulls, or the same reference, count as equal; a null new value against a non-null old
     * one does not.
     */
    private boolean isEqual(Object newValue, Object oldValue) {
        if (newValue == oldValue) {
            return true;
        }
        if (newValue == null || !newValue.equals(oldValue)) {
            return false;
        }
        return true;
    }

    private void notifyListeners(String key, Object newValue) {
        if (this.listeners.get(key) != null) {
            // The list is copied so a listener may add or remove listeners for this key during its
            // callback without disturbing the loop; such changes apply from the next notification.
            List<PropertyListener> listenersCopy = new LinkedList<PropertyListener>(this.listeners.get(key));
            for (PropertyListener listener : listenersCopy) {
                listener.onPropertyChanged(key, newValue);
            }
        }
    }

    public synchronized Object getValue(String key) {
        return this.values.get(key);
    }

    /**
     * The same listener added twice is kept twice and is notified twice for each change.
     */
    public synchronized void addListener(String key, PropertyListener listener) {
        if (!(TextUtils.isEmpty(key) || listener == null)) {
            List<PropertyListener> propertyListeners = (List) this.listeners.get(key);
            if (propertyListeners == null) {
                propertyListeners = new LinkedList();
            }
            propertyListeners.add(listener);
            this.listeners.put(key, propertyListeners);
        }
    }

    public synchronized boolean removeListener(String key, PropertyListener listener) {
        boolean z = false;
        synchronized (this) {
            if (TextUtils.isEmpty(key)) {
            } else if (listener == null) {
            } else {
                List<PropertyListener> listenerList = (List) this.listeners.get(key);
                if (listenerList != null) {
                    // LinkedList.remove drops only the first matching entry, and a list emptied
                    // this way stays in the map.
                    z = listenerList.remove(listener);
                }
            }
        }
        return z;
    }

    public synchronized void clearListeners() {
        this.listeners.clear();
    }
}
