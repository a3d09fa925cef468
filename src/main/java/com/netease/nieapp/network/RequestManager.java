/*
 * Keeps one process-wide Volley RequestQueue, backed by an EncryptedDiskCache under the app's
 * cache directory and by a HurlStack network. getInstance creates it lazily from the application
 * context, and callers add requests, cancel them by tag and read cache entries through it.
 */
package com.netease.nieapp.network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.netease.nieapp.core.NieApplication;

import java.io.File;

public class RequestManager {
    private static RequestManager instance;

    private Context context;
    private RequestQueue requestQueue;

    private RequestManager(Context context) {
        this.context = context;
        File cacheDir = new File(this.context.getCacheDir(), "volley");
        // 30 << 20 equals 31,457,280 bytes.
        Cache diskCache = new EncryptedDiskCache(cacheDir, 30 << 20); // 30MB
        BasicNetwork network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(diskCache, network);
        // The queue starts dispatching as soon as it is built, so requests added later run without
        // a further start call.
        requestQueue.start();
    }

    public static RequestManager getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context argument
     * is ignored after the first call.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton never holds on to an Activity.
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    public Cache.Entry getCacheEntry(String url) {
        if (requestQueue == null) {
            return null;
        }

        return requestQueue.getCache().get(url);
    }

    public void addToQueue(Request request) {
        requestQueue.add(request);
    }

    // Cancels all queued requests tagged with the given object.
    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
