package task;

import android.os.Binder;

import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.android.app.exception.AppErrorException;

import text.codec.StringDecoder;

import java.util.HashMap;

/** The pay tasks that run, by task id (the order's hash). */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private final HashMap<Integer, TaskRecord> tasks = new HashMap<Integer, TaskRecord>();

    /** The callbacks of the apps that wait on a payment, by their process id. */
    private final HashMap<Integer, IRemoteServiceCallback> connections = new HashMap<Integer, IRemoteServiceCallback>();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasTask(int taskId) {
        return tasks.containsKey(taskId);
    }

    public synchronized TaskRecord getTask(int taskId) {
        return tasks.get(taskId);
    }

    /** The running task of the process that asked for it (the id its pay window is started with). */
    public synchronized TaskRecord findByPid(int pid) throws AppErrorException {
        for (TaskRecord task : tasks.values()) {
            if (task.getPid() == pid) {
                return task;
            }
        }
        throw new AppErrorException(NetworkManager.class, StringDecoder.decode(""));
    }

    /** A new task for the calling process. */
    public TaskRecord createTask(int taskId) {
        return new TaskRecord(taskId, Binder.getCallingPid());
    }

    /** Removes the task that held the id before and puts this one in its place. */
    public static void removeTask(NetworkManager manager, TaskRecord task) {
        TaskRecord old;
        synchronized (manager) {
            old = manager.tasks.put(task.getTaskId(), task);
        }
        if (old != null && old != task) {
            old.close();
        }
    }

    /** Drops the tasks that have ended, before a new one runs. */
    public synchronized void prepare() {
        tasks.values().removeIf(task -> task.getTaskState().isDone());
    }

    public synchronized void releaseTask(int taskId) {
        tasks.remove(taskId);
    }

    public void clearAll() {
        TaskRecord[] running;
        synchronized (this) {
            running = tasks.values().toArray(new TaskRecord[0]);
            tasks.clear();
        }
        for (TaskRecord task : running) {
            task.close();
        }
    }

    public synchronized void putConnection(int pid, IRemoteServiceCallback callback) {
        connections.put(pid, callback);
    }

    public synchronized void removeConnection(int pid) {
        connections.remove(pid);
    }

    public synchronized IRemoteServiceCallback getConnection(int pid) {
        return connections.get(pid);
    }
}
