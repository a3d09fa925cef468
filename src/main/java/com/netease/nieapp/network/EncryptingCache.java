/*
 * Volley hands each response entry to put, which builds a fresh entry in which marked headers hold
 * the hex form of their AES-encrypted bytes before the parent writes it. When get loads an entry,
 * it reverses that in place, so callers see plain values. Both methods are synchronized, as in the
 * parent.
 */
package com.netease.nieapp.network;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.netease.nieapp.util.AesCipher;
import com.netease.nieapp.util.CryptoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import text.codec.StringDecoder;

/**
 * Disk cache that stores marked response headers encrypted and decrypts them on read.
 */
public class EncryptingCache extends DiskBasedCache {

    public EncryptingCache(File rootDirectory) {
        super(rootDirectory);
    }

    public EncryptingCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    @Override
    public synchronized Cache.Entry get(String key) {
        // Headers are rewritten in the loaded entry's own map. Replacing the value of an existing
        // key leaves the key set being looped over unchanged.
        final Cache.Entry entry = super.get(key);
        if (entry != null && entry.responseHeaders != null) {
            for (String k : entry.responseHeaders.keySet()) {
                if (isEncryptedKey(k)) {
                    final String v = entry.responseHeaders.get(k);
                    if (v != null) {
                        final byte[] ev = CryptoUtils.fromHex(v);
                        // A value that fromHex cannot turn into bytes is returned as stored.
                        if (ev != null) {
                            // Both this new String and getBytes in put use the platform default
                            // charset, so the text survives the round trip on the same device.
                            final String ep = new String(AesCipher.decrypt(ev));
                            entry.responseHeaders.put(k, ep);
                        }
                    }
                }
            }
        }
        return entry;
    }

    @Override
    public synchronized void put(String key, Cache.Entry entry) {
        // A null entry is not stored at all.
        if (entry != null) {
            final HashMap<String, String> cacheHeaders = new HashMap<String, String>();
            final Map<String, String> headers = entry.responseHeaders;
            if (headers != null) {
                for (String k : headers.keySet()) {
                    final String v = headers.get(k);
                    if (isEncryptedKey(k) && v != null) {
                        final byte[] ep = AesCipher.encrypt(v.getBytes());
                        final String ev = CryptoUtils.toHex(ep);
                        cacheHeaders.put(k, ev);
                    } else {
                        cacheHeaders.put(k, v);
                    }
                }
            }
            // Storing a copy leaves the caller's entry with its plain header values. A null header
            // map is stored as an empty one.
            final Cache.Entry cacheEntry = new Cache.Entry();
            cacheEntry.data = entry.data;
            cacheEntry.etag = entry.etag;
            cacheEntry.serverDate = entry.serverDate;
            cacheEntry.lastModified = entry.lastModified;
            cacheEntry.ttl = entry.ttl;
            cacheEntry.softTtl = entry.softTtl;
            cacheEntry.responseHeaders = cacheHeaders;
            super.put(key, cacheEntry);
        }
    }

    private boolean isEncryptedKey(String k) {
        return k.startsWith(StringDecoder.decode(""));
    }

}
