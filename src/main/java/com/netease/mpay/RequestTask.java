/*
 * Looks up a balance in the background: the stored entry for productId supplies the name and token
 * passed to ServerApi.getEcardBalance with the given token. The optional callback gets onStart on
 * the UI thread before the work and onResult with the count afterwards.
 */
package com.netease.mpay;

import android.content.Context;
import android.os.AsyncTask;

public class RequestTask extends AsyncTask<Integer, Void, Integer> {

    public interface RequestCallback {
        void onResult(Integer count);
        void onStart();
    }

    private String userName;
    private String productId;
    private String token;
    private Context context;
    private RequestCallback callback;
    private ServerApi serverApi;

    public RequestTask(Context context, String userName, String productId, String token,
                       RequestCallback callback) {
        this.context = context;
        this.userName = userName;
        this.productId = productId;
        this.serverApi = new ServerApi(context, userName);
        this.token = token;
        this.callback = callback;
    }

    /**
     * The encrypted blob only gates the call and is not passed on. Without it or a matching entry,
     * the result is null, and onResult receives null.
     */
    protected Integer submitRequest(Integer... integers) {
        LocalStore localStore = new LocalStore(context, userName);
        LocalStore.EncryptedBlob data = localStore.getEncryptedBlob();
        LocalStore.StoredEntry entry = localStore.getEntryForMode(productId);
        if (data != null && entry != null) {
            return serverApi.getEcardBalance(entry.name, entry.token, token);
        }
        return null;
    }

    protected void dispatchResult(Integer result) {
        super.onPostExecute(result);
        // The callback is optional; without one the result is dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return submitRequest(params);
    }

    @Override
    protected void onPostExecute(Integer s) {
        dispatchResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }
}
