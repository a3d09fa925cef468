package task;

import app.result.ProcessResult;

import com.alipay.android.app.IRemoteServiceCallback;

/** The pay task a processor works for: its course and the process that asked for it. */
public interface ProcessListener {

    TaskState getTaskState();

    int getId();

    /** The asking app's callback, which starts the pay pages in its own task. */
    IRemoteServiceCallback getLauncher();

    /** Sends the request the window filled in {@link #getPollListener()}. */
    Dispatcher getDispatcher();

    /** The task's next request. */
    PollListener getPollListener();

    /** The options of the task's next request. */
    RequestOptions getRequestOptions();

    /** The page the task's last answer showed, or null before the first. */
    ProcessResult getPageController();
}
