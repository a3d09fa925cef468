package com.flurry.sdk;

public interface SerializerFactory<T> {
    /**
     * Get an appropriate serializer on the given version.
     *
     * @param version The version of the serializer.
     * @return An appropriate serializer. null if no serializer is found for the given version.
     */
    public Serializer<T> getSerializer(int version);
}
