package app.net;

import android.net.Uri;

import java.io.File;

import app.device.AppContext;

/**
 * Runs one download of the pay window (the secure-pay plug-in) into the app's cache folder on a
 * thread of its own and tells its listener how it went.
 */
public class TaskControl implements Runnable {

    public interface TaskListener {

        void onSuccess();

        void onProgress(float progress);

        void onError();
    }

    private String bizId;
    private String url;
    private TaskListener listener;
    private DownloadTask task;

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /** The file is fetched whole: a ranged fetch would need the range header, whose name is blanked. */
    public boolean isRanged() {
        return false;
    }

    public void start() {
        new Thread(this, bizId == null ? url : bizId).start();
    }

    @Override
    public void run() {
        File file = new File(AppContext.getInstance().getContext().getCacheDir(), Uri.parse(url).getLastPathSegment());
        file.delete();
        task = new DownloadTask(url, file.getPath(), this);
        task.run();
        if (listener == null) {
            return;
        }
        if (task.isFinished() && task.getDownloaded() > 0) {
            listener.onSuccess();
        } else {
            listener.onError();
        }
    }

    void onProgress() {
        if (listener != null) {
            listener.onProgress(task.getDownloaded());
        }
    }
}
