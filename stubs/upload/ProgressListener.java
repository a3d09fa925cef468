// Stand-in for the file-upload SDK's listener of upload and share (the SDK can't be had here).
package upload;

/**
 * Told how an upload went. The status is the server's HTTP status, or 0 when none came back.
 */
public abstract class ProgressListener {

    /**
     * Bytes sent so far of the total; listeners that show no progress leave it alone.
     */
    public void onProgress(int current, int total) {
    }

    public abstract void onSuccess(int statusCode, String url, String response);

    public abstract void onFailure(int statusCode, String message);
}
