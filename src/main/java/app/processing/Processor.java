/*
 * Contract driven by ProcessorManager. It receives the listener right after reflective creation,
 * then takes tasks, errors, text and delivered data, and is asked whether it is complete. It is
 * finished through Listener.onFinished when replaced or reset.
 */
package app.processing;

import task.ProcessListener;
import task.TaskState;

import app.device.Listener;
import app.result.ProcessResult;

import com.alipay.android.app.exception.AppErrorException;

public interface Processor extends Listener {

    void setListener(ProcessListener listener);

    void process(TaskState taskState, ProcessResult task) throws AppErrorException;

    void handleError(TaskState taskState, Exception e) throws AppErrorException;

    void processText(TaskState taskState, String first, String second, String third, String fourth) throws AppErrorException;

    void setData(Object data) throws AppErrorException;

    boolean isComplete() throws AppErrorException;

}
