/*
 * Holds one process-wide Volley queue that requests are added to. It is created lazily on the
 * first getInstance call and started at once. Responses are cached on disk through
 * EncryptedDiskCache, and HTTP goes through BasicNetwork over HurlStack.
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

public class RequestQueueManager {

    private static RequestQueueManager instance;

    public static RequestQueueManager getInstance() {
        return getInstance(NieApplication.getInstance());
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton never holds on to a caller's
            // activity context.
            instance = new RequestQueueManager(context.getApplicationContext());
        }
        return instance;
    }

    private Context context;
    private RequestQueue requestQueue;

    private RequestQueueManager(Context context) {
        this.context = context;
        // The cache folder is volley under the app cache dir. The size argument 31457280 is 30 ×
        // 1024 × 1024.
        EncryptedDiskCache cache = new EncryptedDiskCache(new File(this.context.getCacheDir(), "volley"), 31457280);
        BasicNetwork network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);
        // Without start no dispatchers run, and added requests would never be sent.
        requestQueue.start();
    }

    public Cache.Entry getCacheEntry(String key) {
        return (requestQueue == null) ? null : requestQueue.getCache().get(key);
    }

    public void addRequest(Request request) {
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public void addRequestFinishedListener(RequestQueue.RequestFinishedListener listener) {
        requestQueue.addRequestFinishedListener(listener);
    }
}
