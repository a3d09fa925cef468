/*
 * Keeps response headers whose names start with "MPAY-" as hex text of AES ciphertext in Volley's
 * disk cache, and hands them back as plaintext. put builds a copy of the entry with those header
 * values encrypted and stores the copy through the parent cache. get reads the entry from the
 * parent, decrypts each such header in place and returns it. Both overrides are synchronized on
 * the cache instance, so an encrypting write and a decrypting read on the same instance never
 * interleave.
 */
package com.netease.nieapp.network;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.netease.nieapp.util.AesCipher;
import com.netease.nieapp.util.CryptoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache that keeps the values of "MPAY-" response headers encrypted on disk.
 */
public class EncryptedDiskCache extends DiskBasedCache {
    public EncryptedDiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    /**
     * The prefix test is case-sensitive, so a header named "mpay-x" is stored as plaintext.
     */
    private boolean isEncryptedKey(String key) {
        return key.startsWith("MPAY-");
    }

    @Override
    public synchronized Cache.Entry get(String key) {
        Cache.Entry entry;
        // A NegativeArraySizeException from the parent read is treated as a corrupt file. The
        // entry is removed so later reads miss cleanly, and null reports a miss.
        try {
            entry = super.get(key);
        } catch (NegativeArraySizeException e) {
            // unreadable entry on disk: drop it
            remove(key);
            return null;
        }
        // An entry that has no header map is returned as null, the same as a miss.
        if (entry != null && entry.responseHeaders != null) {
            for (String headerKey : entry.responseHeaders.keySet()) {
                if (isEncryptedKey(headerKey)) {
                    String headerValue = entry.responseHeaders.get(headerKey);
                    if (headerValue != null) {
                        // When fromHex yields null, the header keeps its stored text and is not
                        // decrypted.
                        byte[] enryptedBytes = CryptoUtils.fromHex(headerValue);
                        if (enryptedBytes != null) {
                            // This decodes with the platform default charset, which mirrors
                            // getBytes() in put.
                            entry.responseHeaders.put(headerKey, new String(AesCipher.decrypt(enryptedBytes)));
                        }
                    }
                }
            }
            return entry;
        }
        return null;
    }

    @Override
    public synchronized void put(String key, Cache.Entry entry) {
        if (entry != null) {
            // Encrypted values go into a new map inside a new Entry, so the caller's entry and its
            // headers stay plaintext in memory. A null header map is stored as an empty one.
            Map<String, String> newHeader = new HashMap<>();
            Map<String, String> header = entry.responseHeaders;
            if (header != null) {
                for (String headerKey : header.keySet()) {
                    String headerValue = header.get(headerKey);
                    if (isEncryptedKey(headerKey) && headerValue != null) {
                        // Example: header "MPAY-X" with value v is stored as toHex(encrypt(v
                        // bytes)), and get reverses this with fromHex and then decrypt.
                        newHeader.put(headerKey, CryptoUtils.toHex(AesCipher.encrypt(headerValue.getBytes())));
                    } else {
                        newHeader.put(headerKey, headerValue);
                    }
                }
            }
            Cache.Entry copy = new Cache.Entry();
            copy.data = entry.data;
            copy.etag = entry.etag;
            copy.serverDate = entry.serverDate;
            copy.lastModified = entry.lastModified;
            copy.ttl = entry.ttl;
            copy.softTtl = entry.softTtl;
            copy.responseHeaders = newHeader;
            super.put(key, copy);
        }
    }
}
