package task;

import app.processing.ProcessorManager;

import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.android.app.exception.AppErrorException;

/** One running pay task: the process that asked for it, its state, and the processors that show its pages. */
public class TaskRecord implements ProcessListener {

    /** Open while the task runs: a second request for the same order is turned away. */
    public static class Gate {

        private boolean open;

        public synchronized void open() {
            open = true;
        }

        public synchronized void close() {
            open = false;
        }

        public synchronized boolean isBlocked() {
            return open;
        }
    }

    private final int taskId;

    private final int pid;

    private final Gate gate = new Gate();

    private final TaskState taskState = new TaskState();

    private final ProcessorManager processors = new ProcessorManager();

    private TaskListener listener;

    private String request;

    private final WindowTracker tracker = new WindowTracker();

    public TaskRecord(int taskId, int pid) {
        this.taskId = taskId;
        this.pid = pid;
        processors.setListener(this);
    }

    public int getTaskId() {
        return taskId;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public int getId() {
        return pid;
    }

    @Override
    public IRemoteServiceCallback getLauncher() {
        return NetworkManager.getInstance().getConnection(pid);
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public Gate getGate() {
        return gate;
    }

    public WindowTracker getTracker() {
        return tracker;
    }

    @Override
    public TaskState getTaskState() {
        return taskState;
    }

    public TaskListener getListener() {
        return listener;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /** One turn of the task's loop: (re)starts its pages when asked, else waits for the next change. */
    public void step() throws AppErrorException, InterruptedException {
        if (taskState.takeRestart()) {
            processors.begin();
        } else {
            taskState.await();
        }
    }

    public void close() {
        processors.reset();
        gate.close();
        taskState.finish();
    }
}
