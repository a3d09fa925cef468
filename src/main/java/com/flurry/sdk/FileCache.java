/*
 * Keeps named indexes, each an ordered list of entry ids, both in memory and on disk. One file
 * lists the index names and each index has its own file of ids. Both kinds are written through
 * FileObjectStore with a ListSerializer of CacheKey. Entry payloads live in separate CacheEntry
 * files of store version 2. The constructor loads everything at once and first moves files from an
 * older raw format into the new stores, deleting the old files. Many file methods call
 * IoUtils.assertNotMainThread.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import android.util.Log;

/**
 * File-backed cache that keeps lists of entry ids grouped by index name.
 */
public class FileCache {
    /**
     * Key for this file.
     */
    String fileKey;
    /**
     * Index names mapped to the ids of their entries.
     */
    LinkedHashMap<String, List<String>> indexes;
    /**
     * The maximum number of entries kept per index before the oldest is evicted.
     */
    public static final Integer MAX_ENTRIES = 50;

    private static final String TAG = FileCache.class.getSimpleName();

    public FileCache(String fileKey) {
        open(fileKey);
    }

    void open(String fileKey) {

        // The stored key is the given key plus a decoded suffix; load, saveIndexNames and
        // deleteIndexNames all use this form to name the file that lists the index names.
        this.fileKey = fileKey + StringDecoder.decode("");

        load(this.fileKey);
    }

    private String toIndexFileName(String key) {
        // Every index file, and the list of index names, is named by a decoded prefix plus its
        // key.
        return StringDecoder.decode("") + key;
    }

    /**
     * Overwrite our persistent entries with memory cache
     */
    private synchronized void saveIndexNames() {
        // Copies the names first, deletes the old list file, then writes the copy under fileKey;
        // with no indexes left the file is only deleted, so an empty cache has no name list on
        // disk.
        List<String> mapsToWrite = new LinkedList<String>(this.indexes.keySet());
        deleteIndexNames();
        if (!mapsToWrite.isEmpty()) {
            writeIndex(this.fileKey, mapsToWrite, this.fileKey);
        }

    }

    /**
     * Adds the id of the given entry to an index and persists that index.
     */

    public synchronized void put(CacheEntry object, String key) {
        Logger.log(Log.INFO, TAG, StringDecoder.decode("") + key);
        // needsFlush marks a new index name, the only case that needs the list of names written
        // again.
        boolean needsFlush = false;
        String id = object.getUuid();
        List<String> map = this.indexes.get(key);
        if (map == null) {
            needsFlush = true;
            Logger.log(Log.INFO, TAG, StringDecoder.decode(""));
            map = new LinkedList<String>();

        }
        // Ids are appended in the order they are put and duplicates are not checked, so an id put
        // twice takes two slots.
        map.add(id);


        // Evict the oldest entry once the limit is exceeded.
        if (map.size() > MAX_ENTRIES) {
            deleteEntry(map.get(0));
            map.remove(0);
        }
        // The index file is rewritten on every put, even for an index that already existed.
        this.indexes.put(key, map);
        writeIndex(key, map, StringDecoder.decode(""));
        if (needsFlush) {
            saveIndexNames();
        }
    }

    /**
     * Deletes only the payload file, through a version 2 CacheEntry store; the in-memory lists
     * keep the id, so callers remove it themselves.
     */
    boolean deleteEntry(String key) {
        FileObjectStore<CacheEntry> objectStore = new FileObjectStore<CacheEntry>(
                AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(key)),
                StringDecoder.decode(""),
                2,
                new SerializerFactory<CacheEntry>() {
                    @Override
                    public Serializer<CacheEntry> getSerializer(int version) {
                        return new CacheEntry.CacheEntrySerializer(version);
                    }
                });
        return objectStore.delete();

    }

    /**
     * Remove the file and remove the reference from {@link #indexes}.
     */

    public boolean remove(String uuid, String mapKey) {
        // The payload file is deleted only when the index exists; the returned flag tells whether
        // the id was in that index.
        List<String> entries = this.indexes.get(mapKey);
        boolean wasRemoved = false;
        if (entries != null) {
            deleteEntry(uuid);
            wasRemoved = entries.remove(uuid);

        }

        // An index that is missing or now empty is dropped through removeIndex, which also
        // rewrites the list of names; otherwise only this index's file is rewritten.
        if (entries == null || entries.isEmpty()) {
            removeIndex(mapKey);
        } else {
            this.indexes.put(mapKey, entries);
            writeIndex(mapKey, entries, StringDecoder.decode(""));

        }
        return wasRemoved;
    }

    /**
     * Returns the names of all indexes.
     */

    public List<String> getKeys() {
        // Returns a copy of the names in insertion order, so callers may change it without
        // touching the cache.
        return new ArrayList<String>(this.indexes.keySet());
    }

    /**
     * Returns the content for a given index.
     */

    public List<String> getEntries(String index) {
        // Returns the cache's own list, not a copy, or null for an unknown index; changing it
        // changes memory but not the files.
        return this.indexes.get(index);
    }



    public synchronized boolean removeIndex(String index) {
        IoUtils.assertNotMainThread();
        FileObjectStore<List<CacheKey>> store = new FileObjectStore<List<CacheKey>>(
                AppContextHolder.getInstance().getContext().getFileStreamPath(toIndexFileName(index)),
                StringDecoder.decode(""),
                1,
                new SerializerFactory<List<CacheKey>>() {
                    @Override
                    public Serializer<List<CacheKey>> getSerializer(int version) {
                        return new ListSerializer<CacheKey>(new CacheKey.CacheKeySerializer());
                    }
                });
        // Deletes every payload file the index lists, then drops the index from memory, then
        // deletes its file and rewrites the list of names. The result reports only whether the
        // index file itself was deleted.
        List<String> cacheEntries = getEntries(index);
        if (cacheEntries != null) {
            Logger.log(Log.INFO, TAG, StringDecoder.decode("") + cacheEntries.size());
            for (String key : cacheEntries) {
                deleteEntry(key);
                Logger.log(Log.INFO, TAG, StringDecoder.decode("") + key);
            }

        }

        this.indexes.remove(index);
        boolean result = store.delete();
        saveIndexNames();
        return result;
    }

    void deleteIndexNames() {
        // Deletes the file that lists the index names; saveIndexNames calls it just before writing
        // the current list.
        FileObjectStore<List<CacheKey>> store = new FileObjectStore<List<CacheKey>>(AppContextHolder.getInstance().getContext().getFileStreamPath(toIndexFileName(this.fileKey)),
                StringDecoder.decode(""),
                1,
                new SerializerFactory<List<CacheKey>>() {
                    @Override
                    public Serializer<List<CacheKey>> getSerializer(int version) {
                        return new ListSerializer<CacheKey>(new CacheKey.CacheKeySerializer());
                    }
                });
        store.delete();
    }


    /**
     * Read the object entries back from the cache, if available.
     */

    private synchronized List<String> readIndex(String key) {
        IoUtils.assertNotMainThread();
        Logger.log(Log.WARN, TAG, StringDecoder.decode("") +
                key + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(toIndexFileName(key)));
        FileObjectStore<List<CacheKey>> store = new FileObjectStore<List<CacheKey>>(AppContextHolder.getInstance().getContext().getFileStreamPath(toIndexFileName(key)),
                StringDecoder.decode(""),
                1,
                new SerializerFactory<List<CacheKey>>() {
                    @Override
                    public Serializer<List<CacheKey>> getSerializer(int version) {
                        return new ListSerializer<CacheKey>(new CacheKey.CacheKeySerializer());
                    }
                });
        List<CacheKey> objList = store.read();
        // A null from the store, for a missing or unreadable file, is returned as null rather than
        // an empty list, and load then leaves that index out.
        if (objList == null) {
            return null;
        }
        List<String> entryList = new ArrayList<String>();
        for (CacheKey obj : objList) {
            entryList.add(obj.getKey());
        }
        return entryList;
    }

    /**
     * Writes the mapping of cache token to entry to file.
     */
    private synchronized void writeEntry(String key, byte[] value) {
        // Called only while migrating, to write an old payload in the version 2 CacheEntry format.
        IoUtils.assertNotMainThread();
        Logger.log(Log.WARN, TAG, StringDecoder.decode("") +
                key + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(key)));
        FileObjectStore<CacheEntry> store = new FileObjectStore<CacheEntry>(AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(key)),
                StringDecoder.decode(""),
                2,
                new SerializerFactory<CacheEntry>() {
                    @Override
                    public Serializer<CacheEntry> getSerializer(int version) {
                        return new CacheEntry.CacheEntrySerializer(version);
                    }
                });
        store.write(new CacheEntry(value));
    }

    private void deleteOldEntry(String name) {
        IoUtils.assertNotMainThread();
        Logger.log(Log.WARN, TAG, StringDecoder.decode("") +
                name + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + name));
        // Old-format files are named by a decoded prefix plus the name; a missing file is skipped
        // and a failed delete is only logged.
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + name);
        if (file.exists()) {
            boolean deleteSuccessful = file.delete();
            Logger.log(Log.WARN, TAG, StringDecoder.decode("") + name + StringDecoder.decode("") + deleteSuccessful);
        }
    }

    private void deleteOldIndex(String name) {
        IoUtils.assertNotMainThread();
        Logger.log(Log.WARN, TAG, StringDecoder.decode("") +
                name + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + name));
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + name);
        if (file.exists()) {
            boolean deleteSuccessful = file.delete();
            Logger.log(Log.WARN, TAG, StringDecoder.decode("") + name + StringDecoder.decode("") + deleteSuccessful);
        }
    }

    private synchronized boolean hasOldIndex(String key) {
        // Looks for the old-format list of index names; whether it exists decides if load
        // migrates.
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + key);
        Logger.log(Log.WARN, TAG, StringDecoder.decode("") + key + file.exists());
        return file.exists();
    }

    private synchronized List<String> readOldIndex(String key) {
        IoUtils.assertNotMainThread();
        Logger.log(Log.WARN, TAG, StringDecoder.decode("") +
                key + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + key));
        List<String> mapsRead = null;
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + key);
        if (file.exists()) {
            Logger.log(Log.WARN, TAG, StringDecoder.decode("") + key + StringDecoder.decode(""));
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new FileInputStream(file));
                // Old format: an unsigned short count, then for each name an unsigned short byte
                // length and that many bytes, turned into text with the platform's default
                // charset.
                int n = dis.readUnsignedShort();

                // A count of zero returns null at once; the finally block still closes the stream.
                if (n == 0) {
                    return null;
                }

                mapsRead = new ArrayList<String>(n);

                for (int i = 0; i < n; ++i) {
                    int len = dis.readUnsignedShort();
                    Logger.log(Log.INFO, TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + len);
                    byte[] bytes = new byte[len];
                    dis.readFully(bytes);
                    mapsRead.add(new String(bytes));
                }

                // trailing value, read and not used
                dis.readUnsignedShort();

            } catch (Throwable e) {
                // A failure partway through is logged, and the names read so far are returned, so
                // a truncated file gives a partial list.
                Logger.logWithThrowable(Log.ERROR, TAG, StringDecoder.decode(""), e);
            } finally {
                IoUtils.closeQuietly(dis);
            }

        } else {
            Logger.log(Log.WARN, TAG, StringDecoder.decode(""));
        }
        return mapsRead;
    }

    private void migrateIndex(String key) {

        // Each entry of the old index is copied into the new entry format and its old file
        // deleted; an entry that cannot be read is skipped but stays in the rewritten index.
        List<String> mapsRead = readOldIndex(key);
        if (mapsRead == null) {
            Logger.debug(TAG, StringDecoder.decode(""));
        } else {
            Iterator<String> entries = mapsRead.iterator();

            while (entries.hasNext()) {
                String entryName = entries.next();
                byte[] entryBytes = readOldEntry(entryName);
                if (entryBytes == null) {
                    Logger.log(Log.ERROR, TAG, StringDecoder.decode(""));
                    continue;
                } else {
                    writeEntry(entryName, entryBytes);
                    deleteOldEntry(entryName);
                }
            }


            if (mapsRead != null) {
                // The index is rewritten in the new format with all its original ids before the
                // old index file is deleted.
                writeIndex(key, mapsRead, StringDecoder.decode(""));
                deleteOldIndex(key);
            }
        }
    }

    /**
     * Main load function.
     */
    private void load(String fileKey) {


        // Memory is reset first, so a load that finds nothing leaves an empty cache.
        indexes = new LinkedHashMap<String, List<String>>();
        List<String> migrateList = new ArrayList<String>();

        // When old-format data exists, each index it lists is migrated, and the new-format list of
        // names is not read. Otherwise the names come from the new-format list file.
        if (hasOldIndex(fileKey)) {
            List<String> mapsToMigrate = readOldIndex(fileKey);
            if (mapsToMigrate != null && mapsToMigrate.size() > 0) {
                migrateList.addAll(mapsToMigrate);

                for (String mapKey : migrateList) {
                    migrateIndex(mapKey);
                }
            }
            // The old list of names is deleted even when it held no names or could not be read.
            deleteOldIndex(fileKey);
        } else {
            FileObjectStore<List<CacheKey>> oldStore = new FileObjectStore<List<CacheKey>>(AppContextHolder.getInstance().getContext().getFileStreamPath(toIndexFileName(this.fileKey)),
                    fileKey,
                    1,
                    new SerializerFactory<List<CacheKey>>() {
                        @Override
                        public Serializer<List<CacheKey>> getSerializer(int version) {
                            return new ListSerializer<CacheKey>(new CacheKey.CacheKeySerializer());
                        }
                    });
            List<CacheKey> objList = oldStore.read();
            // With no list of names, the cache stays empty and no index files are read.
            if (objList == null) {
                Logger.debug(TAG, StringDecoder.decode(""));
                return;
            }
            for (CacheKey obj : objList) {
                migrateList.add(obj.getKey());
            }
        }
        // Each named index is read from its own file; an index whose file is missing or unreadable
        // is left out of memory.
        for (String mapKey : migrateList) {
            List<String> entryMap = readIndex(mapKey);

            if (entryMap != null) {
                this.indexes.put(mapKey, entryMap);
            }
        }
    }


    /**
     * userKey is passed as FileObjectStore's second argument; put, remove and migration pass a
     * decoded string, and saveIndexNames passes fileKey.
     */
    private synchronized void writeIndex(String key, List<String> objects, String userKey) {
        IoUtils.assertNotMainThread();
        Logger.log(Log.WARN, TAG, StringDecoder.decode("") +
                key + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(toIndexFileName(key)));
        FileObjectStore<List<CacheKey>> store = new FileObjectStore<List<CacheKey>>(AppContextHolder.getInstance().getContext().getFileStreamPath(toIndexFileName(key)),
                userKey,
                1,
                new SerializerFactory<List<CacheKey>>() {
                    @Override
                    public Serializer<List<CacheKey>> getSerializer(int version) {
                        return new ListSerializer<CacheKey>(new CacheKey.CacheKeySerializer());
                    }
                });
        // Each id is wrapped in a CacheKey so the list serializer can write it with writeUTF.
        List<CacheKey> writeItems = new ArrayList<CacheKey>();
        for (String entry : objects) {
            writeItems.add(new CacheKey(entry));
        }

        store.write(writeItems);

    }

    private byte[] readOldEntry(String mapKey) {
        IoUtils.assertNotMainThread();
        Logger.log(Log.WARN, TAG, StringDecoder.decode("") +
                mapKey + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + mapKey));
        byte[] bytes = null;
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + mapKey);
        if (file.exists()) {
            Logger.log(Log.WARN, TAG, StringDecoder.decode("") + mapKey + StringDecoder.decode(""));
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new FileInputStream(file));
                // Old entry format: an unsigned short length, that many bytes, then a trailing
                // short; a length of 0 returns null, and migrateIndex then skips the entry.
                int len = dis.readUnsignedShort();

                if (len == 0) {
                    return null;
                }

                bytes = new byte[len];
                dis.readFully(bytes);

                // trailing value, read and not used
                dis.readUnsignedShort();

            } catch (Throwable e) {
                // A failure is logged without rethrowing: if the body was cut short, the array
                // already allocated comes back partly filled; if only the trailing short fails,
                // the full payload comes back.
                Logger.logWithThrowable(Log.ERROR, TAG, StringDecoder.decode(""), e);
            } finally {
                IoUtils.closeQuietly(dis);
            }

        } else {
            Logger.log(Log.INFO, TAG, StringDecoder.decode(""));
        }
        return bytes;
    }
}
