package com.netease.nieapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.FileManifest;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.FileUploadRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.storage.StaticConfigStore;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.BackgroundTask;
import com.netease.nieapp.util.IoUtils;
import com.netease.nieapp.util.JsonHelper;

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

/**
 * the manager to manage all static resources, handling
 * resource update logic.
 */
public class StaticResourceManager {
    /**
     * Guards ready and pendingTasks.
     */
    protected final Object lock = new Object();
    private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    /**
     * Queues the task until load() finishes, otherwise runs it at once. The task runs outside the
     * lock so it can take other locks freely.
     */
    private void runWhenReady(Runnable task) {
        boolean doRunnable = false;
        synchronized (lock) {
            if (ready) {
                doRunnable = true;
            }
            else {
                pendingTasks.add(task);
            }
        }
        if (doRunnable) {
            task.run();
        }
    }

    /**
     * the listener for client customized to hook update actions.
     * It can be used to update the user interface
     */
    public static interface UpdateListener {
        /**
         * called when updated.
         */
        public void onUpdated();

        /**
         * called when update failed.
         */
        public void onFailed();
    }

    /**
     * the callback for client customized for resource loading
     * which is triggered by getResource()
     */
    public static interface ResourceCallback {
        /**
         * called when the resource is ready.
         *
         * @param resourceName resource file name.
         */
        public void onSuccess(String resourceName);

        /**
         * called when can't found desired resource.
         *
         * @param resourceName resource file name.
         */
        public void onFailure(String resourceName);
    }

    /**
     * single shared instance, created by getInstance.
     */
    protected static StaticResourceManager instance;

    protected StaticConfigStore versionStore;
    protected Context context;
    protected String destDir;
    /**
     * set under synchronized(this) in doUpdate, cleared on the main thread before listeners are
     * notified.
     */
    protected boolean updating = false;
    protected ArrayList<UpdateListener> listeners = new ArrayList<UpdateListener>();
    /**
     * milliseconds since boot, from SystemClock.elapsedRealtime.
     */
    protected Long lastUpdateTime = 0L;
    /**
     * volatile so threads reading without the lock see the value load() sets.
     */
    protected volatile boolean ready = false;

    /**
     * Captured in the constructor, so the first getInstance call decides which thread counts as
     * main for runOnMainThread.
     */
    protected final Thread mainThread;
    /**
     * Bound to the Looper of the constructing thread, which therefore must have one.
     */
    protected final Handler handler;

    private StaticResourceManager(Context context) {
        // the application context is kept so the singleton does not hold an Activity.
        this.context = context.getApplicationContext();
        try {
            File file = new File(this.context.getFilesDir(), "static/dest");
            // canonical form so that getResourcePath can compare canonical paths by prefix.
            destDir = file.getCanonicalPath();
        } catch (IOException e) {
            AppLogger.logException(e);
            destDir = "";
        }
        mainThread = Thread.currentThread();
        handler = new Handler();
    }

    /**
     * retrieves the manager instance. The global application will be used
     * as the Context
     *
     * @return StaticResourceManager instance.
     */
    public static StaticResourceManager getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    /**
     * retrieves the manager instance.
     *
     * @param context the context of caller.
     * @return StaticResourceManager instance.
     */
    public synchronized static StaticResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new StaticResourceManager(context);
        }
        return instance;
    }

    /**
     * updating is cleared before listeners run, so a listener calling update() joins no batch and
     * starts a fresh one.
     */
    private void notifyUpdated() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UpdateListener> batch;
                synchronized (StaticResourceManager.this) {
                    batch = new ArrayList<UpdateListener>(listeners);
                    updating = false;
                }
                for (UpdateListener l : batch)
                    l.onUpdated();
            }
        });
    }

    private void notifyFailed() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UpdateListener> batch;
                synchronized (StaticResourceManager.this) {
                    batch = new ArrayList<UpdateListener>(listeners);
                    updating = false;
                }
                for (UpdateListener l : batch)
                    l.onFailed();
            }
        });
    }

    /**
     * Joins a running update if there is one. Otherwise it fetches the server manifest, requests
     * the changed files, and applies them in the background.
     */
    private void doUpdate(final UpdateListener listener) {
        synchronized (this) {
            if (updating) {
                if (listener != null) {
                    listeners.add(listener);
                }
                return;
            }
            updating = true;
            // Listeners from the previous batch were already notified.
            listeners.clear();
            if (listener != null) {
                listeners.add(listener);
            }
        }
        lastUpdateTime = SystemClock.elapsedRealtime();

        final Response.Listener<FileUploadRequest.UploadResult> okListener = new Response.Listener<FileUploadRequest.UploadResult>() {
            @Override
            public void onResponse(FileUploadRequest.UploadResult response) {
                HashMap<String, String> digestMap = new HashMap<String, String>();
                for (FileManifest.FileEntry entry : response.files) {
                    digestMap.put(entry.path, entry.digest);
                }
                // uploadType is passed as the target version that applyPackage compares with the
                // stored etag.
                runInBackground(digestMap, response.uploadType, response.data);
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logException(error);
                AppLogger.logDebug("error occurred " + new ErrorToaster(context).getErrorMessage(error));
                notifyFailed();
            }
        };
        //check the update against the server manifest
        Response.Listener<FileManifest> manifestListener = new Response.Listener<FileManifest>() {
            @Override
            public void onResponse(FileManifest manifest) {
                // do/while(false) lets every break fall through to notifyFailed.
                do {
                    if (manifest == null) break;
                    // verify may return null, which counts as a failure.
                    manifest = manifest.verify();
                    if (manifest == null || !"ok".equals(manifest.status)) break;
                    ArrayList<String> paths = new ArrayList<String>();
                    for (FileManifest.FileEntry entry : manifest.files) {
                        String hash = getVersionStore().getDigest(entry.path);
                        // A file is fetched again when no digest is stored, the digest differs, or
                        // the file is missing on disk.
                        if (hash == null || !hash.equals(entry.digest) ||
                                !isResourceCached(entry.path)) {
                            paths.add(entry.path);
                        }
                    }
                    // Nothing to download, so the server version is recorded directly.
                    if (paths.size() == 0) {
                        getVersionStore().setEtag(manifest.version);
                        notifyUpdated();
                        return;
                    }
                    FileUploadRequest req = new FileUploadRequest(paths,
                            manifest.files, manifest.version, okListener, errorListener);
                    com.netease.nieapp.network.RequestManager.getInstance().addToQueue(req);
                    return;
                } while (false);
                notifyFailed();
            }
        };
        NieAppRequest.Param param = new NieAppRequest.Param("cur_version", "" + getVersion());
        NieAppRequest<FileManifest> req = new NieAppRequest<FileManifest>(Request.Method.GET,
                ApiUrls.Endpoints.getStaticResourcesUrl(), new NieAppRequest.Param[]{param},
                FileManifest.class, manifestListener,
                errorListener);
        com.netease.nieapp.network.RequestManager.getInstance().addToQueue(req);
    }

    /**
     * A cached resource succeeds synchronously. Otherwise success or failure depends only on
     * whether the file exists after the update, not on the update's outcome.
     */
    private void loadResource(final String path, final ResourceCallback callback, boolean forceUpdate) {
        if (isResourceCached(path) && !forceUpdate) {
            callback.onSuccess(path);
        }
        else {
            UpdateListener listener = new UpdateListener() {
                private void checkResult() {
                    if (isResourceCached(path))
                        callback.onSuccess(path);
                    else
                        callback.onFailure(path);
                }
                @Override
                public void onUpdated() {
                    checkResult();
                }

                @Override
                public void onFailed() {
                    checkResult();
                }
            };
            update(listener);
        }
    }

    /**
     * synchronized so the bundled package and downloaded packages never touch the directories at
     * the same time. Only a version newer than the stored etag is applied.
     */
    private synchronized void applyPackage(HashMap<String, String> files, int targetVersion, byte[] data) {
        if (getVersionStore().getEtag() < targetVersion) {
            //if it is old version, ignore it
            InputStream inputStream = new ByteArrayInputStream(data);
            try {
                File downloadPath = new File(context.getFilesDir(), "static/dest");
                File newPath = new File(context.getFilesDir(), "static/tmp");
                File oldPath = new File(context.getFilesDir(), "static/swap");
                deleteRecursively(newPath);
                // Only existing files named in this package's manifest are copied into the new
                // tree; everything else in dest is dropped.
                HashSet<String> whiteList = new HashSet<String>();
                for (String path : files.keySet()) {
                    File fullPath = new File(downloadPath, path);
                    whiteList.add(fullPath.getCanonicalPath());
                }
                copyRecursively(downloadPath, newPath, whiteList);
                // The zip is extracted over the copied files, so downloaded entries replace the
                // old ones.
                HashMap<String, String> hashDigests = extractZip(files, inputStream, newPath.getCanonicalPath());
                // swap must not exist for dest to be renamed onto it.
                deleteRecursively(oldPath);
                //it can reach here, means updated resource is successfully extracted.
                getVersionStore().setEtag(-1);
                // When dest does not exist yet, the first rename is skipped. If either rename
                // fails, the etag stays at -1.
                if ((!downloadPath.exists() || downloadPath.renameTo(oldPath)) && newPath.renameTo(downloadPath)) {
                    getVersionStore().putDigests(hashDigests);
                    getVersionStore().setEtag(targetVersion);
                }
            } catch (IOException e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Extracts only entries listed in digestFiles and returns name to digest for each written
     * file. Entries whose canonical path leaves outputPath, such as "../x", abort with
     * IOException.
     */
    private HashMap<String, String> extractZip(HashMap<String, String> digestFiles,
                                               InputStream zipStream, String outputPath) throws IOException {
        String canonicalOutputPath = new File(outputPath).getCanonicalPath();
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(zipStream));
        HashMap<String, String>validFiles = new HashMap<String, String>();
        try {
            ZipEntry entry;
            byte[] buffer = new byte[20480];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String fileName = entry.getName();
                String hashDigest = digestFiles.get(fileName);
                if (hashDigest == null)
                    continue;
                File file = new File(outputPath, fileName);
                // mkdirs returns false when the directory already exists, so only a missing
                // directory afterwards is an error.
                if (!file.getParentFile().mkdirs()) {
                    if (!file.getParentFile().isDirectory()) {
                        throw new IOException("cannot create dir of " + file.toString() + " for output");
                    }
                }
                if (!file.getCanonicalPath().startsWith(canonicalOutputPath)) {
                    throw new IOException("file path invalid: " + file.getCanonicalPath());
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    int read;
                    // read returns -1 at the end of the current entry, not the end of the archive.
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                }
                finally {
                    fos.close();
                }
                validFiles.put(fileName, hashDigest);
            }
        }
        finally {
            zipInputStream.close();
        }
        return validFiles;
    }

    /**
     * A null or already absent file is not an error; delete failing only counts if the file still
     * exists.
     */
    private void deleteRecursively(File file) throws IOException {
        if (file == null) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files)
                    deleteRecursively(child);
            }
        }
        if (!file.delete() && file.exists()) {
            throw new IOException("Failed to delete file " + file);
        }
    }

    /**
     * A null whiteList copies every file. Directories are created even when none of their files
     * pass the whiteList.
     */
    private void copyRecursively(File from, File to, HashSet<String> whiteList) throws IOException {
        if (!from.exists())
            return;
        if (from.isDirectory()) {
            if (!to.exists() && !to.mkdirs()) {
                throw new IOException("Cannot create dir " + to.getAbsolutePath());
            }
            for (String child : from.list()) {
                copyRecursively(new File(from, child), new File(to, child), whiteList);
            }
        }
        else {
            // Compared by the source's canonical path, matching how applyPackage built the
            // whiteList.
            if (whiteList != null && !whiteList.contains(from.getCanonicalPath()))
                return;
            File parent = to.getParentFile();
            if (parent != null && (!parent.exists() && !parent.mkdirs())) {
                throw new IOException("Cannot create dir " + parent.getAbsolutePath());
            }
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buf = new byte[1024];
            int read;
            while ((read = in.read(buf)) > 0) {
                out.write(buf, 0, read);
            }
            in.close();
            out.close();
        }
    }

    /**
     * onUpdated is sent even when applyPackage logged an IOException; callers such as loadResource
     * check the files themselves.
     */
    private void runInBackground(final HashMap<String, String> files,
                                 final int version,
                                 final byte[] data) {
        new BackgroundTask() {
            @Override
            public void runInBackground() {
                applyPackage(files, version, data);
            }

            @Override
            public void onFinished() {
                // finally we can safely notify our application the update is over.
                notifyUpdated();
            }
        }.execute();
    }

    /**
     * Resolved on first use.
     */
    private StaticConfigStore getVersionStore() {
        if (versionStore == null) {
            versionStore = StaticConfigStore.getInstance();
        }
        return versionStore;
    }

    /**
     * the current version of the resource package.
     *
     * @return resource package version.
     */
    public int getVersion() {
        // The stored etag doubles as the package version; -1 while a package is mid-swap.
        return getVersionStore().getEtag();
    }

    /**
     * check the static resource update on background and update it automatically
     * if any updated content is found.
     */
    public void update() {
        update((UpdateListener) null);
    }

    /**
     * retrieves the file content of a file.
     *
     * @param resourceName file name from the root of static resource directory.
     * @return file content if it exists, or null when fail.
     */
    public byte[] readBytes(String resourceName) {
        // null when the name resolves outside the resource directory.
        String path = getResourcePath(resourceName);
        if (path == null)
            return null;
        return IoUtils.readFileBytes(path);
    }

    /**
     * the time of last update.
     *
     * @return the time in millisecond from the system booting.
     */
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * a handy method to run a runnable on the main thread.
     *
     * @param runnable task to run.
     */
    public final void runOnMainThread(Runnable runnable) {
        // Runs inline on the main thread, otherwise posts to the handler and returns before it
        // runs.
        if (Thread.currentThread() != mainThread) {
            handler.post(runnable);
        }
        else {
            runnable.run();
        }
    }

    /**
     * check whether the specific resource is cached in the package
     *
     * @param resourceName resource file name to search.
     * @return true if it is found, otherwise false.
     */
    public boolean isResourceCached(String resourceName) {
        String path = getResourcePath(resourceName);
        return path != null && new File(path).isFile();
    }

    /**
     * converts resource name to local file path.
     *
     * @param resourceName resource file name.
     * @return file system path if it is valid, otherwise null.
     */
    public String getResourcePath(String resourceName) {
        String fullPath = null;
        try {
            File file = new File(new File(context.getFilesDir(), "static/dest"), resourceName);
            fullPath = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        // A name like "../x" canonicalises outside destDir and yields null.
        return fullPath.startsWith(destDir) ? fullPath : null;
    }

    /**
     * update the static resource manually.
     *
     * @param listener UpdateListener instance to handle update results.
     */
    public void update(final UpdateListener listener) {
        // Deferred until load() has finished.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                doUpdate(listener);
            }
        });
    }

    /**
     * you must call this method before using any other function from this
     * class. It will initialize StaticResourceManager.
     * This must be called from the main thread.
     *
     * @param onReady some routine to run when data is fully loaded.
     */
    public void load(final Runnable onReady) {
        // Applies the bundled asset package if it is newer than the stored etag, then marks the
        // manager ready. Queued tasks run before onReady.
        BackgroundTask initTask = new BackgroundTask() {
            @Override
            public void runInBackground() {
                loadConfig();
                synchronized (lock) {
                    ready = true;
                }
            }

            @Override
            public void onFinished() {
                for (Runnable r : pendingTasks) {
                    r.run();
                }
                onReady.run();
            }

            public void loadConfig() {
                String manifest = new String(IoUtils.readAsset(context, "static/config.json"));
                JsonHelper parser = new JsonHelper();
                FileManifest fileManifest = parser.fromJson(manifest, FileManifest.class);
                fileManifest = fileManifest.verify();
                // Assets are applied only when newer, so a downloaded package is not replaced by
                // an older bundled one.
                if (getVersionStore().getEtag() < fileManifest.version) {
                    byte[] result = IoUtils.readAsset(context, "static/data.zip");
                    HashMap<String, String> digestFiles = new HashMap<String, String>();
                    for (FileManifest.FileEntry entry : fileManifest.files)
                        digestFiles.put(entry.path, entry.digest);
                    StaticResourceManager.this.applyPackage(digestFiles, fileManifest.version, result);
                }
            }
        };
        initTask.execute();
    }

    /**
     * retrieves the resource. If it is not cached locally, an update is
     * run first and it fails when the resource is still missing. The optional forceUpdate
     * parameter indicate whether force update manually in the case of resource update.
     *
     * @param resourceName the file name of target resource.
     * @param callback     callback to handle result.
     * @param forceUpdate  indicates whether force an update action.
     */
    public void getResource(final String resourceName, final ResourceCallback callback, final boolean forceUpdate) {
        // Deferred until load() has finished.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                loadResource(resourceName, callback, forceUpdate);
            }
        });
    }

    /**
     * retrieves the resource. If it is not cached locally, an update is
     * run first and it fails when the resource is still missing.
     *
     * @param resourceName the file name of target resource.
     * @param callback     callback to handle result.
     */
    public void getResource(String resourceName, ResourceCallback callback) {
        getResource(resourceName, callback, false);
    }
}
