package util;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a document (JSON, or the launch image) in the background and keeps it under a name in CacheUtil's folder, so
 * that a later start reads it without waiting for the network. A failed fetch keeps the old copy.
 */
public class RemoteJsonCache {

    public static void fetch(Context context, final String url, final String fileName) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try {
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            CacheUtil.writeFile(fileName, CacheUtil.readBytes(connection.getInputStream()), appContext);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    Logger.debug("RemoteJsonCache", "fetch failed: " + url + " " + e);
                }
            }
        }).start();
    }
}
