package app.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Key-value pairs kept in a properties file, so that they can live outside the app's own
 * preferences (a relative directory is taken inside the app's files directory).
 */
public class PrefsStore {

    private final File file;
    private final boolean readOnly;
    private final boolean createDirs;
    private final Properties values = new Properties();

    public PrefsStore(Context context, String dir, String name, boolean readOnly, boolean createDirs) {
        File base = new File(dir);
        if (!base.isAbsolute()) {
            base = new File(context.getFilesDir(), dir);
        }
        this.file = new File(base, name);
        this.readOnly = readOnly;
        this.createDirs = createDirs;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                values.clear();
            }
        }
    }

    public String getString(String key) {
        return values.getProperty(key);
    }

    public void putString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
    }

    public void putLong(String key, long value) {
        values.setProperty(key, String.valueOf(value));
    }

    /** Writes the values to the file; false when read-only or the file cannot be written. */
    public boolean commit() {
        if (readOnly) {
            return false;
        }
        if (createDirs) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
