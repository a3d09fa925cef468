/*
 * Keeps one PrefsStore per preferences name in a static map. Each caches one string, read from its
 * file at construction and written back on every setValue.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import text.codec.StringDecoder;

/**
 * Caches a single string value stored in named SharedPreferences.
 *
 */
public class PrefsStore {

    private static final Map<String, PrefsStore> instances = new HashMap<String, PrefsStore>();

    private static final String EMPTY = "";

    private final SharedPreferences prefs;
    private String value;

    public static PrefsStore getInstance(Context context, String name) {
        PrefsStore prefs = instances.get(name);
        if (prefs == null) {
            prefs = new PrefsStore(context, name);
            instances.put(name, prefs);
        }
        return prefs;
    }

    private PrefsStore(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing entry reads as the empty string, not null.
        value = prefs.getString(StringDecoder.decode(""), EMPTY);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        // The cache is updated before apply, so getValue returns the new value at once, even
        // though the disk write is asynchronous.
        prefs.edit().putString(StringDecoder.decode(""), this.value).apply();
    }

}
