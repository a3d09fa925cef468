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

/**
 * File-backed cache that keeps lists of entry ids grouped by index name.
 */
public class gr {
    /**
     * Key for this file.
     */
    String b;
    /**
     * Index names mapped to the ids of their entries.
     */
    LinkedHashMap<String, List<String>> c;
    /**
     * The maximum number of entries kept per index before the oldest is evicted.
     */
    public static final Integer a_5 = 50;

    private static final String d = gr.class.getSimpleName();

    public gr(String version) {
        a(version);
    }

    void a(String fileKey) {

        this.b = fileKey + StringDecoder.decode("");

        e(this.b);
    }

    private String g(String key) {
        return StringDecoder.decode("") + key;
    }

    /**
     * Overwrite our persistent entries with memory cache
     */
    private synchronized void c() {
        List<String> mapsToWrite = new LinkedList<String>(this.c.keySet());
        b();
        if (!mapsToWrite.isEmpty()) {
            a(this.b, mapsToWrite, this.b);
        }

    }

    /**
     * Adds the id of the given entry to an index and persists that index.
     */

    public synchronized void a(CacheEntry object, String key) {
        Logger.log(4, d, StringDecoder.decode("") + key);
        boolean needsFlush = false;
        String id = object.getUuid();
        List<String> map = this.c.get(key);
        if (map == null) {
            needsFlush = true;
            Logger.log(4, d, StringDecoder.decode(""));
            map = new LinkedList<String>();

        }
        map.add(id);


        // Evict the oldest entry once the limit is exceeded.
        if (map.size() > a_5) {
            b(map.get(0));
            map.remove(0);
        }
        this.c.put(key, map);
        a(key, map, StringDecoder.decode(""));
        if (needsFlush) {
            c();
        }
    }

    boolean b(String key) {
        FileObjectStore<CacheEntry> objectStore = new FileObjectStore<CacheEntry>(
                AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(key)),
                StringDecoder.decode(""),
                1,
                new ha<CacheEntry>() {
                    @Override
                    public gx<CacheEntry> a(int version) {
                        return new CacheEntry.CacheEntrySerializer();
                    }
                });
        return objectStore.delete();

    }

    /**
     * Remove the file and remove the reference from {@link #c}.
     */

    public boolean a(String uuid, String mapKey) {
        List<String> entries = this.c.get(mapKey);
        boolean wasRemoved = false;
        if (entries != null) {
            b(uuid);
            wasRemoved = entries.remove(uuid);

        }

        if (entries == null || entries.isEmpty()) {
            d(mapKey);
        } else {
            this.c.put(mapKey, entries);
            a(mapKey, entries, StringDecoder.decode(""));

        }
        return wasRemoved;
    }

    /**
     * Returns the names of all indexes.
     */

    public List<String> a() {
        return new ArrayList<String>(this.c.keySet());
    }

    /**
     * Returns the content for a given index.
     */

    public List<String> c(String index) {
        return this.c.get(index);
    }



    public synchronized boolean d(String index) {
        hp.b();
        FileObjectStore<List<gs>> store = new FileObjectStore<List<gs>>(
                AppContextHolder.getInstance().getContext().getFileStreamPath(g(index)),
                StringDecoder.decode(""),
                1,
                new ha<List<gs>>() {
                    @Override
                    public gx<List<gs>> a(int version) {
                        return new gw<gs>(new gs.a_2());
                    }
                });
        List<String> cacheEntries = c(index);
        if (cacheEntries != null) {
            Logger.log(4, d, StringDecoder.decode("") + cacheEntries.size());
            for (String key : cacheEntries) {
                b(key);
                Logger.log(4, d, StringDecoder.decode("") + key);
            }

        }

        this.c.remove(index);
        boolean result = store.delete();
        c();
        return result;
    }

    void b() {
        FileObjectStore<List<gs>> store = new FileObjectStore<List<gs>>(AppContextHolder.getInstance().getContext().getFileStreamPath(g(this.b)),
                StringDecoder.decode(""),
                1,
                new ha<List<gs>>() {
                    @Override
                    public gx<List<gs>> a(int version) {
                        return new gw<gs>(new gs.a_2());
                    }
                });
        store.delete();
    }


    /**
     * Read the object entries back from the cache, if available.
     */

    private synchronized List<String> h(String key) {
        hp.b();
        Logger.log(5, d, StringDecoder.decode("") +
                key + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(g(key)));
        FileObjectStore<List<gs>> store = new FileObjectStore<List<gs>>(AppContextHolder.getInstance().getContext().getFileStreamPath(g(key)),
                StringDecoder.decode(""),
                1,
                new ha<List<gs>>() {
                    @Override
                    public gx<List<gs>> a(int version) {
                        return new gw<gs>(new gs.a_2());
                    }
                });
        List<gs> objList = store.read();
        List<String> entryList = new ArrayList<String>();
        for (gs obj : objList) {
            entryList.add(obj.a());
        }
        return entryList;
    }

    /**
     * Writes the mapping of cache token to entry to file.
     */
    private synchronized void a(String key, byte[] value) {
        hp.b();
        Logger.log(5, d, StringDecoder.decode("") +
                key + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(key)));
        FileObjectStore<CacheEntry> store = new FileObjectStore<CacheEntry>(AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(key)),
                StringDecoder.decode(""),
                1,
                new ha<CacheEntry>() {
                    @Override
                    public gx<CacheEntry> a(int version) {
                        return new CacheEntry.CacheEntrySerializer();
                    }
                });
        store.write(new CacheEntry(value));
    }

    private void l(String name) {
        hp.b();
        Logger.log(5, d, StringDecoder.decode("") +
                name + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + name));
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + name);
        if (file.exists()) {
            boolean deleteSuccessful = file.delete();
            Logger.log(5, d, StringDecoder.decode("") + name + StringDecoder.decode("") + deleteSuccessful);
        }
    }

    private void i(String name) {
        hp.b();
        Logger.log(5, d, StringDecoder.decode("") +
                name + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + name));
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + name);
        if (file.exists()) {
            boolean deleteSuccessful = file.delete();
            Logger.log(5, d, StringDecoder.decode("") + name + StringDecoder.decode("") + deleteSuccessful);
        }
    }

    private synchronized boolean j(String key) {
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + key);
        Logger.log(5, d, StringDecoder.decode("") + key + file.exists());
        return file.exists();
    }

    private synchronized List<String> k(String key) {
        hp.b();
        Logger.log(5, d, StringDecoder.decode("") +
                key + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + key));
        List<String> mapsRead = null;
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + key);
        if (file.exists()) {
            Logger.log(5, d, StringDecoder.decode("") + key + StringDecoder.decode(""));
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new FileInputStream(file));
                int n = dis.readUnsignedShort();

                if (n == 0) {
                    return null;
                }

                mapsRead = new ArrayList<String>(n);

                for (int i = 0; i < n; ++i) {
                    int len = dis.readUnsignedShort();
                    Logger.log(4, d, StringDecoder.decode("") + i + StringDecoder.decode("") + len);
                    byte[] bytes = new byte[len];
                    dis.readFully(bytes);
                    mapsRead.add(new String(bytes));
                }

                // trailing value, read and not used
                dis.readUnsignedShort();

            } catch (Throwable e) {
                Logger.logWithThrowable(6, d, StringDecoder.decode(""), e);
            } finally {
                hp.a(dis);
            }

        } else {
            Logger.log(5, d, StringDecoder.decode(""));
        }
        return mapsRead;
    }

    private void f(String key) {

        List<String> mapsRead = k(key);
        if (mapsRead == null) {
            Logger.debug(d, StringDecoder.decode(""));
        } else {
            Iterator<String> entries = mapsRead.iterator();

            while (entries.hasNext()) {
                String entryName = entries.next();
                byte[] entryBytes = m(entryName);
                if (entryBytes == null) {
                    Logger.log(6, d, StringDecoder.decode(""));
                    continue;
                } else {
                    a(entryName, entryBytes);
                    l(entryName);
                }
            }


            if (mapsRead != null) {
                a(key, mapsRead, StringDecoder.decode(""));
                i(key);
            }
        }
    }

    /**
     * Main load function.
     */
    private void e(String fileKey) {


        c = new LinkedHashMap<String, List<String>>();
        List<String> migrateList = new ArrayList<String>();

        if (j(fileKey)) {
            List<String> mapsToMigrate = k(fileKey);
            if (mapsToMigrate != null && mapsToMigrate.size() > 0) {
                migrateList.addAll(mapsToMigrate);

                for (String mapKey : migrateList) {
                    f(mapKey);
                }
            }
            i(fileKey);
        } else {
            FileObjectStore<List<gs>> oldStore = new FileObjectStore<List<gs>>(AppContextHolder.getInstance().getContext().getFileStreamPath(g(this.b)),
                    fileKey,
                    1,
                    new ha<List<gs>>() {
                        @Override
                        public gx<List<gs>> a(int version) {
                            return new gw<gs>(new gs.a_2());
                        }
                    });
            List<gs> objList = oldStore.read();
            if (objList == null) {
                Logger.debug(d, StringDecoder.decode(""));
                return;
            }
            for (gs obj : objList) {
                migrateList.add(obj.a());
            }
        }
        for (String mapKey : migrateList) {
            List<String> entryMap = h(mapKey);

            if (entryMap != null) {
                this.c.put(mapKey, entryMap);
            }
        }
    }


    private synchronized void a(String key, List<String> objects, String userKey) {
        hp.b();
        Logger.log(5, d, StringDecoder.decode("") +
                key + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(g(key)));
        FileObjectStore<List<gs>> store = new FileObjectStore<List<gs>>(AppContextHolder.getInstance().getContext().getFileStreamPath(g(key)),
                userKey,
                1,
                new ha<List<gs>>() {
                    @Override
                    public gx<List<gs>> a(int version) {
                        return new gw<gs>(new gs.a_2());
                    }
                });
        List<gs> writeItems = new ArrayList<gs>();
        for (String entry : objects) {
            writeItems.add(new gs(entry));
        }

        store.write(writeItems);

    }

    private byte[] m(String mapKey) {
        hp.b();
        Logger.log(5, d, StringDecoder.decode("") +
                mapKey + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + mapKey));
        byte[] bytes = null;
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(StringDecoder.decode("") + mapKey);
        if (file.exists()) {
            Logger.log(5, d, StringDecoder.decode("") + mapKey + StringDecoder.decode(""));
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new FileInputStream(file));
                int len = dis.readUnsignedShort();

                if (len == 0) {
                    return null;
                }

                bytes = new byte[len];
                dis.readFully(bytes);

                // trailing value, read and not used
                dis.readUnsignedShort();

            } catch (Throwable e) {
                Logger.logWithThrowable(6, d, StringDecoder.decode(""), e);
            } finally {
                hp.a(dis);
            }

        } else {
            Logger.log(4, d, StringDecoder.decode(""));
        }
        return bytes;
    }
}
