package util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Small files in one folder of the shared storage, read by the push service of every app on the
 * device: key-value files (get, put) and files that hold a set of strings (save, load, writeSet).
 */
public class LocalStore {
    private static final String SET_KEY = "values";

    private static File file(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), ".pomelo");
        dir.mkdirs();
        return new File(dir, name);
    }

    private static synchronized Properties read(String name) {
        Properties properties = new Properties();
        File f = file(name);
        if (f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                properties.load(in);
            } catch (IOException e) {
                Logger.error("LocalStore", "read " + name + " failed", e);
            }
        }
        return properties;
    }

    private static synchronized void write(String name, Properties properties) {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            properties.store(out, null);
        } catch (IOException e) {
            Logger.error("LocalStore", "write " + name + " failed", e);
        }
    }

    public static boolean exists(String name) {
        return file(name).exists();
    }

    public static void delete(String name) {
        file(name).delete();
    }

    public static String get(String name, String key) {
        return read(name).getProperty(key);
    }

    public static synchronized void put(String name, String key, String value) {
        Properties properties = read(name);
        properties.setProperty(key, value);
        write(name, properties);
    }

    /** Every value of a key-value file. */
    public static Set<String> values(String name) {
        Set<String> set = new HashSet<>();
        for (Object value : read(name).values()) {
            set.add((String) value);
        }
        return set;
    }

    /** The set held by the file, or null when there is none. */
    public static Set<String> load(String name) {
        String values = get(name, SET_KEY);
        if (values == null) {
            return null;
        }
        Set<String> set = new HashSet<>();
        for (String value : values.split("\n")) {
            if (value.length() > 0) {
                set.add(value);
            }
        }
        return set;
    }

    /** Adds value to the set held by the file. */
    public static synchronized void save(String name, String value) {
        Set<String> set = load(name);
        if (set == null) {
            set = new HashSet<>();
        }
        set.add(value);
        writeSet(name, set);
    }

    public static synchronized void writeSet(String name, Set<String> set) {
        StringBuilder values = new StringBuilder();
        for (String value : set) {
            values.append(value).append('\n');
        }
        put(name, SET_KEY, values.toString());
    }
}
