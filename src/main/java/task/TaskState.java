package task;

/**
 * One pay task's course: the order it started with, its answer, and whether its pages are to be
 * (re)started. The task's loop waits on it between pages.
 */
public class TaskState {

    private String payInfo;

    private long startTime;

    private String result;

    private boolean done;

    private boolean restart;

    /** A window's request waits to be sent by the task's loop. */
    private boolean send;

    public synchronized void start(String payInfo, long startTime) {
        this.payInfo = payInfo;
        this.startTime = startTime;
        this.result = null;
        this.done = false;
        this.restart = true;
    }

    public String getPayInfo() {
        return payInfo;
    }

    /** A new page is being processed: a pending restart is dropped. */
    public synchronized void reset() {
        restart = false;
    }

    /** Starts the task's pages again; false once the task has ended. */
    public synchronized boolean retry() {
        if (done) {
            return false;
        }
        restart = true;
        notifyAll();
        return true;
    }

    /** The user left: the task ends with the answer it has (none, when nothing was paid). */
    public synchronized boolean exit() {
        finish();
        return true;
    }

    public synchronized void finish() {
        done = true;
        notifyAll();
    }

    public synchronized void setResult(String result) {
        this.result = result;
    }

    public synchronized String getResult() {
        return result;
    }

    public synchronized boolean isDone() {
        return done;
    }

    /** Asks the task's loop to send the window's request; false once the task has ended. */
    public synchronized boolean post() {
        if (done) {
            return false;
        }
        send = true;
        notifyAll();
        return true;
    }

    /** Whether a window's request is to be sent, clearing the request. */
    synchronized boolean takeSend() {
        boolean pending = send;
        send = false;
        return pending;
    }

    /** Whether the pages are to be started, clearing the request. */
    synchronized boolean takeRestart() {
        boolean pending = restart;
        restart = false;
        return pending;
    }

    /** Waits until the task ends, is to be started again or has a request to send. */
    synchronized void await() throws InterruptedException {
        while (!done && !restart && !send) {
            wait();
        }
    }
}
