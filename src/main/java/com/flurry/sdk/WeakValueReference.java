/*
 * Weak reference whose equality and hash follow the referent, so it can serve as a lookup key by
 * value; once cleared, its hash falls back to identity.
 */
package com.flurry.sdk;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakValueReference<T> extends WeakReference<T> {
	public WeakValueReference(T value) {
		super(value);
	}

	// Compares by referent; another Reference is compared by its referent too.
	@Override
	public boolean equals(Object o) {
		T thatValue = get();
		if (o instanceof Reference) {
			o = ((Reference) o).get();
		}
		return thatValue == null ? o == null : thatValue.equals(o);
	}

	@Override
	public int hashCode() {
		T value = get();
		return value == null ? super.hashCode() : value.hashCode();
	}
}
