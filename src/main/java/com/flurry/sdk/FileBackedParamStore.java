/*
 * Keeps one query string in a file under the app's files directory and returns it parsed by
 * QueryStringParser. The file is read lazily, at most once per instance. store and clear also set
 * loaded, so a later lazy read never overwrites a value already set in memory. Every public method
 * synchronizes on the instance.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileBackedParamStore {
    private static final String TAG;
    private String queryString;
    private final File file;
    private final QueryStringParser parser;
    boolean loaded;

    static {
        TAG = FileBackedParamStore.class.getSimpleName();
    }

    public FileBackedParamStore() {
        this(AppContextHolder.getInstance().getContext());
    }

    public FileBackedParamStore(Context context) {
        this.parser = new QueryStringParser();
        this.file = context.getFileStreamPath(StringDecoder.decode(""));
        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + this.file);
    }

    public synchronized void clear() {
        // Deleting a missing file is not an error; after clear, read passes null to the parser
        // until store is called.
        this.file.delete();
        this.queryString = null;
        this.loaded = true;
    }

    public synchronized Map<String, List<String>> read(boolean expireOnRead) {
        Map<String, List<String>> data;
        loadOnce();
        data = this.parser.parse(this.queryString);
        // With expireOnRead the data is returned once, then the file and the in-memory copy are
        // dropped, so the next read passes null to the parser.
        if (expireOnRead) {
            clear();
        }
        return data;
    }

    public synchronized void store(String data) {
        this.loaded = true;
        setQueryString(data);
        writeFile();
    }

    private void setQueryString(String data) {
        // A null argument keeps the previous string, so store(null) writes the old value to the
        // file again rather than erasing it.
        if (data != null) {
            this.queryString = data;
        }
    }

    private void loadOnce() {
        if (!this.loaded) {
            this.loaded = true;
            Logger.log(Log.INFO, TAG, StringDecoder.decode("") + this.file.getAbsolutePath());
            String data = FileUtils.readText(this.file);
            Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + data);
            setQueryString(data);
        }
    }

    private void writeFile() {
        FileUtils.writeText(this.file, this.queryString);
    }
}
