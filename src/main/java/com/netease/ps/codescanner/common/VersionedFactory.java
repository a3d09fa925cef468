package com.netease.ps.codescanner.common;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Creates class instances chosen by the running SDK version.
 */
public abstract class VersionedFactory<T> {
  private static final int BASE_VERSION = Build.VERSION_CODES.BASE;
  private final SortedMap<Integer, Class<? extends T>> implementations;

  protected VersionedFactory(Class<T> baseClass, Class<? extends T> baseImplementation) {
   
    // Only interfaces are accepted as the base type.
    if (!baseClass.isInterface()) {
      throw new IllegalArgumentException();
    }
    // Reverse order makes iteration run from the highest version down to BASE.
    implementations = new TreeMap<Integer, Class<? extends T>>(Collections.reverseOrder());
    implementations.put(BASE_VERSION, baseImplementation);
  }

  /**
   * Add an implementation that supports a new version.
   */
  protected final void addImplementation(int version, Class<? extends T> implementation) {
    // Registering the same version again replaces the earlier implementation, including the base
    // one.
    implementations.put(version, implementation);
  }

  /**
   * Create the implementation for the highest registered version not above
   * the current SDK version; falls back to lower versions if instantiation fails.
   */
  public final T create() {
    for (Integer version : implementations.keySet()) {
      // Versions newer than the running SDK are skipped. A failed instantiation is logged and the
      // next lower version is tried.
      if (Build.VERSION.SDK_INT >= version) {
        try {
          // Each implementation needs a public no-argument constructor.
          return implementations.get(version).getConstructor().newInstance();
        } catch (IllegalArgumentException e) {
          Logging.logException(e);
        } catch (InstantiationException e) {
          Logging.logException(e);
        } catch (IllegalAccessException e) {
          Logging.logException(e);
        } catch (InvocationTargetException e) {
          Logging.logException(e);
        } catch (NoSuchMethodException e) {
          Logging.logException(e);
        }
      }
    }
    // Reached when no applicable implementation could be instantiated, including the base one.
    throw new RuntimeException("SDK Version code is even smaller than " + BASE_VERSION);
  }
}
