/*
 * Keeps a versioned copy of downloadable resource files in a directory under the app's private
 * files area, with a ConfigStore holding the installed version and a digest per file path.
 * runWhenReady must be started first: it installs a bundled asset archive when that manifest is
 * newer, sets ready, and then runs the work that refreshAsync and loadResource queued through
 * runOrQueue. A refresh fetches the remote manifest and asks in one batch for every file whose
 * stored digest or file is missing or different. The returned archive goes to installResources,
 * which rebuilds the directory in a staging copy and swaps it in by renaming.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.os.SystemClock;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.FileManifest;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.BatchDataRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.BackgroundTask;
import com.netease.nieapp.util.IoUtils;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.AppLogger;

import app.storage.ConfigStore;
import text.codec.StringDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OfflineResourceManager {
    private static final String EMPTY_TAG     = "";
    private static final String EMPTY_PATH    = "";
    private static final String EMPTY_SUFFIX  = "";

    /**
     * Single shared instance, created lazily by the synchronized getInstance(Context).
     */
    protected static OfflineResourceManager instance;

    protected Context context;
    /**
     * Looked up on first use by getVersionStore; holds the installed version (-1 while a swap is
     * in progress) and the digest stored for each resource path.
     */
    protected ConfigStore versionStore;
    /**
     * Canonical path of the cache root; resolvePath returns only paths that begin with it.
     */
    protected String cacheDir;

    /**
     * True while a refresh is in flight; further refresh requests then only add their callback to
     * pendingCallbacks instead of sending another request.
     */
    protected boolean updating = false;
    protected ArrayList<ReadyCallback> pendingCallbacks;
    /**
     * elapsedRealtime at the start of the last refresh, 0 until the first refresh.
     */
    protected Long lastUpdateTime;
    /**
     * Set under lock together with the pendingTasks check in runOrQueue. Once it is true,
     * runOrQueue stops appending, so the list the startup task walks afterwards no longer grows.
     */
    protected volatile boolean ready = false;
    protected final Object lock = new Object();

    private OfflineResourceManager(Context context) {
        pendingCallbacks = new ArrayList<ReadyCallback>();
        lastUpdateTime = 0L;

        // The application context is kept so the long-lived singleton does not hold on to the
        // caller's Activity.
        this.context = context.getApplicationContext();

        try {
            cacheDir = new File(this.context.getFilesDir(), StringDecoder.decode("")).getCanonicalPath();
        } catch (IOException e) {
            AppLogger.logException(e);
            cacheDir = "";
        }
    }

    public static OfflineResourceManager getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized OfflineResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineResourceManager(context);
        }
        return instance;
    }

    private ConfigStore getVersionStore() {
        if (versionStore == null) {
            versionStore = ConfigStore.getInstance();
        }
        return versionStore;
    }

    /**
     * Canonicalizes the path under the cache root, which collapses '..' segments and symbolic
     * links before the prefix check. It returns null when canonicalization fails or the result
     * lies outside cacheDir; for example '../other/x' resolves outside and yields null.
     */
    public String resolvePath(String path) {
        String result = null;
        try {
            result = new File(new File(context.getFilesDir(), StringDecoder.decode("")), path).getCanonicalPath();
        } catch (IOException e) {
            // result is still null here, so an IOException gives null, the same as a path outside
            // the cache.
            return result;
        }
        if (result.startsWith(cacheDir)) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * True only for a path that resolves inside the cache and names an existing regular file, not
     * a directory.
     */
    public boolean isCached(String path) {
        String filepath = resolvePath(path);
        return filepath != null && new File(filepath).isFile();
    }

    @MainThread
    public void runWhenReady(final Runnable task) {
        // BackgroundTask runs runInBackground and then onFinished, where the caller's task runs
        // after both the bundled install and the queued work have finished.
        new BackgroundTask() {
            @Override
            public void runInBackground() {
                // 1. install the bundled resources if they are newer
                installFromAsset();

                // 2. set the status
                synchronized (lock) {
                    // Set before draining, so any runOrQueue call from now on runs its work
                    // directly instead of adding it to pendingTasks.
                    ready = true;
                }

                // 3. run all the Runnables in the list.
                for (Runnable runnable : pendingTasks) {
                    // Queued refreshes and loads run here, on the same thread as installFromAsset,
                    // in the order they were queued.
                    runnable.run();
                }
            }

            // Reads the bundled manifest and archive from assets and installs them only when the
            // manifest version is above the stored one, so a newer downloaded cache is kept.
            public void installFromAsset() {
                // 1. load asset file digest
                String json = new String(IoUtils.readAsset(context, StringDecoder.decode("")));
                FileManifest manifest = new GsonHelper().fromJson(json, FileManifest.class).verify();

                // 2. compare the stored version with the latest version
                if (getVersionStore().getVersion() < manifest.version) {
                    // 3. update file in the filesystem
                    byte[] data = IoUtils.readAsset(context, StringDecoder.decode(""));
                    // Maps each manifest path to its digest; installResources uses the keys to
                    // choose which files to keep and unpack, and stores the digests.
                    HashMap<String, String> nameDigestMap = new HashMap<String, String>();
                    for (FileManifest.FileEntry mf : manifest.files) {
                        nameDigestMap.put(mf.path, mf.digest);
                    }
                    // Runs synchronously on the background thread; installResources repeats the
                    // version check while holding the instance monitor.
                    installResources(nameDigestMap, manifest.version, data);
                }
            }

            @Override
            public void onFinished() {
                task.run();
            }
        }.execute();
    }

    /**
     * Work submitted before the startup install finishes; the startup background task drains it
     * once.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
    /**
     * Decides under lock but runs the work outside it, so a task that is ready does not hold the
     * lock while it executes.
     */
    private void runOrQueue(Runnable runnable) {
        boolean execute = false;
        synchronized (lock) {
            if (ready) {
                execute = true;
            } else {
                pendingTasks.add(runnable);
            }
        }
        if (execute) {
            runnable.run();
        }
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Starts a refresh, or joins one already in flight, without a callback.
     */
    @MainThread
    public void refresh() {
        refreshAsync(null);
    }

    /**
     * onReady is called when a refresh ends without a request error, including when the manifest
     * is unusable or nothing needs downloading; onError is called when a request fails.
     */
    public interface ReadyCallback {
        public void onError();
        public void onReady();
    }
    @MainThread
    public void refreshAsync(final ReadyCallback callback) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                doRefresh(callback);
            }
        });
    }

    @MainThread
    private void doRefresh(final ReadyCallback callback) {
        // Coalesces refreshes: while one is in flight, callers only join its callback list and are
        // notified when it ends.
        if (updating) {
            // there are updating tasks doing, then just add the new callback
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
        } else {
            // start a new task
            updating = true;
            // Recorded when each refresh starts, not when it completes.
            lastUpdateTime = SystemClock.elapsedRealtime();
            // The previous refresh already notified its callbacks, so the list starts empty again.
            pendingCallbacks.clear();
            if (callback != null) {
                pendingCallbacks.add(callback);
            }

            // Notifies all pending callbacks that the refresh is done.
            final Runnable notifyCallbacks = new Runnable() {
                @Override
                public void run() {
                    // Clears the in-flight flag so the next refreshAsync sends a new request.
                    updating = false;
                    for (ReadyCallback c : pendingCallbacks) {
                        c.onReady();
                    }
                }
            };

            final Response.Listener<BatchDataRequest.BatchResponse> batchListener = new Response.Listener<BatchDataRequest.BatchResponse>() {
                @Override
                public void onResponse(BatchDataRequest.BatchResponse response) {
                    // The network part is over, so the flag is cleared before installation; the
                    // callbacks still wait until installAsync runs notifyCallbacks.
                    updating = false;
                    HashMap<String, String> nameDigestMap = new HashMap<String, String>();
                    for (FileManifest.FileEntry mf : response.items) {
                        nameDigestMap.put(mf.path, mf.digest);
                    }
                    // response.page is passed as the version that installResources stores after a
                    // successful swap.
                    installAsync(nameDigestMap, response.page, response.data, notifyCallbacks);
                }
            };

            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppLogger.logException(error);
                    AppLogger.logDebug(StringDecoder.decode("") + new ErrorMessageHelper(context).getErrorMessage(error));
                    // A failed manifest or batch request ends the refresh and reports onError to
                    // every waiting callback; the cache is left as it was.
                    updating = false;
                    for (ReadyCallback c : pendingCallbacks) {
                        c.onError();
                    }
                }
            };

            Response.Listener<FileManifest> manifestListener = new Response.Listener<FileManifest>() {
                @Override
                public void onResponse(FileManifest manifest) {
                    // A null manifest, one that fails verify, or one whose status differs from the
                    // expected value ends the refresh with onReady and no download.
                    if (manifest != null) {
                        manifest = manifest.verify();
                        if ((manifest != null) && manifest.status.equals(StringDecoder.decode(""))) {
                            ArrayList<String> wants = new ArrayList<String>();
                            for (FileManifest.FileEntry mf : manifest.files) {
                                String digest = getVersionStore().getValue(mf.path);
                                // A file is fetched when no digest is stored for it, the stored
                                // digest differs, or the file is missing on disk. With stored
                                // digests a: x and b: y and a manifest listing a: x and b: z, only
                                // b is requested.
                                if ((digest == null) ||
                                        (!digest.equals(mf.digest)) ||
                                        (!new File(resolvePath(mf.path)).isFile())) {
                                    // the remote resource is not in cache
                                    wants.add(mf.path);
                                }
                            }
                            if (wants.size() != 0) {
                                // One batch request for all wanted files; it also gets the full
                                // file list and the version, and its result goes to batchListener
                                // or errorListener.
                                BatchDataRequest request = new BatchDataRequest(wants, manifest.files, manifest.version, batchListener, errorListener);
                                RequestManager.getInstance().addToQueue(request);
                            } else {
                                // the current versionStore is valid
                                getVersionStore().setVersion(manifest.version);
                                // Nothing to download, so the stored version moves up to the
                                // manifest's without touching any files.
                                notifyCallbacks.run();
                            }
                        } else {
                            notifyCallbacks.run();
                        }
                    } else {
                        notifyCallbacks.run();
                     }
                }
            };

            // The currently stored version is sent with the manifest request as a string
            // parameter.
            NieAppRequest.Param verParam = new NieAppRequest.Param(StringDecoder.decode(""), "" + getVersionStore().getVersion());
            NieAppRequest<FileManifest> dataRequest = new NieAppRequest<FileManifest>(0, ApiUrls.Endpoints.getStaticResourcesUrl(), new NieAppRequest.Param[] { verParam }, FileManifest.class, manifestListener, errorListener);
            RequestManager.getInstance().addToQueue(dataRequest);
        }
    }

    /**
     * Reports, for one path, whether the file is available in the cache after loadResource.
     */
    public interface ResourceCallback {
        public void onLoaded(String path);
        public void onMissing(String path);
    }
    // Reports whether the resource is cached, refreshing the cache first if it is not.
    @MainThread
    public void loadResource(final String path, final ResourceCallback callback) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                loadResourceNow(path, callback);
            }
        });
    }

    /**
     * A cached path is reported at once. Otherwise a refresh runs and the path is checked again
     * when it ends, so a failed refresh still ends in onLoaded if the file is present.
     */
    @MainThread
    private void loadResourceNow(final String path, final ResourceCallback callback) {
        if (isCached(path)) {
            callback.onLoaded(path);
        } else {
            refreshAsync(new ReadyCallback() {
                @Override
                public void onReady() {
                    notifyResult();
                }

                @Override
                public void onError() {
                    notifyResult();
                }

                // Either refresh outcome leads here, ending in one call of onLoaded or onMissing.
                private void notifyResult() {
                    if (isCached(path)) {
                        callback.onLoaded(path);
                    } else {
                        callback.onMissing(path);
                    }
                }
            });
        }
    }

    /**
     * Installs the resources in the background, then runs the callback.
     */
    @MainThread
    private void installAsync(final HashMap<String, String> map, final int version, final byte[] data, final Runnable callback) {
        // installResources runs in runInBackground; callback runs in onFinished afterwards,
        // whether or not the swap succeeded.
        new BackgroundTask() {
            @Override
            public void runInBackground() {
                installResources(map, version, data);
            }

            @Override
            public void onFinished() {
                callback.run();
            }
        }.execute();
    }

    /**
     * Synchronized on the instance, so the asset install and a downloaded install cannot stage or
     * swap at the same time. Because the version check is repeated inside, an older archive that
     * arrives later is skipped.
     */
    @WorkerThread
    private synchronized void installResources(HashMap<String, String> map, int version, byte[] data) {
        // Only a strictly newer version is installed; with stored version 5, an archive of version
        // 5 does nothing.
        if (getVersionStore().getVersion() < version) {
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(data);

                // rootDir is the live cache; the next two directories hold the staged copy and the
                // replaced one.
                File rootDir = new File(context.getFilesDir(), StringDecoder.decode(""));
                File tempNextDir = new File(context.getFilesDir(), StringDecoder.decode(""));
                File tempPreviousDir = new File(context.getFilesDir(), StringDecoder.decode(""));

                // Start from an empty staging directory.
                deleteRecursively(tempNextDir);

                // Copy the existing files named in the map into the staging directory and unpack
                // the new files there, so the live directory is untouched until the swap below.
                HashSet<String> filterSet = new HashSet<String>();
                // Canonical paths, in the same form that copyFiles compares against.
                for (String key : map.keySet()) {
                    filterSet.add(new File(rootDir, key).getCanonicalPath());
                }
                // Only existing files that the new map still lists are carried over; files absent
                // from the map are left out of the next cache.
                copyFiles(rootDir, tempNextDir, filterSet);

                // Archive entries named in the map overwrite the carried-over copies; result holds
                // only the entries actually written.
                HashMap<String, String> result = unzipEntries(map, stream, tempNextDir.getCanonicalPath());

                // The copy kept from the previous swap is removed so its name is free for the
                // rename below.
                deleteRecursively(tempPreviousDir);

                // Mark the cache as invalid until the swap has succeeded.
                getVersionStore().setVersion(-1);

                // The old root is moved aside (skipped when there is none) before the staging
                // directory takes its name. If either rename fails, the version stays -1 and no
                // digests are stored.
                if ((!rootDir.exists() || rootDir.renameTo(tempPreviousDir)) && tempNextDir.renameTo(rootDir)) {
                    // Digests are stored only for files unpacked from this archive; carried-over
                    // files keep the digests stored earlier.
                    getVersionStore().putAll(result);
                    getVersionStore().setVersion(version);
                }
            } catch (IOException e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Returns the stored version, which is -1 after a swap that did not complete.
     */
    public int getVersion() {
        return getVersionStore().getVersion();
    }

    /**
     * Deletes children before the directory itself. A target that does not exist is not an error,
     * since the exception needs both a failed delete and a file that still exists.
     */
    private void deleteRecursively(File target) throws IOException{
        if (target.isDirectory()) {
            for (File child : target.listFiles()) {
                deleteRecursively(child);
            }
        }
        if (!target.delete() && target.exists()) {
            throw new IOException(StringDecoder.decode("") + target);
        }
    }

    /**
     * Mirrors source into target and creates every directory, but copies a regular file only when
     * excludeSet is null or contains its canonical path, so the set acts as the list of files to
     * keep.
     */
    private void copyFiles(File source, File target, HashSet<String> excludeSet) throws IOException {
        // A missing source copies nothing, which covers the first install when no cache exists
        // yet.
        if (!source.exists()) {
            return;
        }

        if (source.isDirectory()) {
            // An existing target directory is reused; a missing one that mkdirs cannot create
            // aborts the copy.
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException(StringDecoder.decode("") + target.getAbsolutePath());
            }
            String[] names = source.list();
            for (String name : names) {
                copyFiles(new File(source, name), new File(target, name), excludeSet);
            }
        } else {
            // only files in the set are copied
            if (excludeSet == null || excludeSet.contains(source.getCanonicalPath())) {
                File parentDir = target.getParentFile();
                if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                    throw new IOException(StringDecoder.decode("") + parentDir.getAbsolutePath());
                }
                InputStream in;
                in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(target);
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
        }
    }

    /**
     * Streams the archive once, writing each entry whose name has a digest in nameDigestMap under
     * rootDir and skipping the rest. Returns name to digest for the entries written.
     */
    private HashMap<String, String> unzipEntries(HashMap<String, String> nameDigestMap, InputStream stream, String rootDir) throws IOException {
        String cacheDirPath = new File(rootDir).getCanonicalPath();
        ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(stream));
        HashMap<String, String> result = new HashMap<String, String>();
        try {
            for (ZipEntry src; (src = inputStream.getNextEntry()) != null; ) {
                String name = src.getName();
                // Entries not listed in the map are skipped without being written.
                String digest = nameDigestMap.get(name);
                if (digest != null) {
                    File dst = new File(rootDir, name);
                    // mkdirs returns false when the directory already exists, so failure is
                    // reported only if the parent is still not a directory.
                    if (!dst.getParentFile().mkdirs() && !dst.getParentFile().isDirectory()) {
                        throw new IOException(StringDecoder.decode("") + dst.toString() + StringDecoder.decode(""));
                    }

                    // Rejects an entry whose name, once canonicalized, points outside the staging
                    // directory, for example one containing '../'.
                    if (!dst.getCanonicalPath().startsWith(cacheDirPath)) {
                        throw new IOException(StringDecoder.decode("") + dst.getCanonicalPath());
                    }

                    // ZipInputStream.read returns only the current entry's bytes and -1 at its
                    // end, so each file receives exactly its own entry.
                    FileOutputStream outputStream = new FileOutputStream(dst);
                    try {
                        byte[] buffer = new byte[1024 * 20];
                        for (int length; (length = inputStream.read(buffer)) != -1; ) {
                            outputStream.write(buffer, 0, length);
                        }
                    } finally {
                        outputStream.close();
                    }

                    // Recorded only after the file has been fully written.
                    result.put(name, digest);
                }
            }
        } finally {
            // Closing the zip stream also closes the wrapped byte stream.
            inputStream.close();
        }

        return result;
    }

    @Nullable
    public byte[] readResource(String path) {
        // Returns null when the path resolves outside the cache root.
        String resolved = resolvePath(path);
        return resolved == null ? null : IoUtils.readFileBytes(resolved);
    }
}
