package com.flurry.sdk;

public interface ha<T> {
    /**
     * Get an appropriate serializer on the given version.
     *
     * @param version The version of the serializer.
     * @return An appropriate serializer. null if no serializer is found for the given version.
     */
    public gx<T> a(int version);
}
