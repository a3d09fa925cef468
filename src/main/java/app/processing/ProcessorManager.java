/*
 * Routes tasks to a Processor chosen by each task's priority from a static priority-to-class
 * table. It creates that processor through reflection and reuses it while later tasks map to the
 * same class. When the class changes, the old processor waits in previous and is finished only
 * after the new one receives data through deliver, or on reset. processText, deliver and
 * isFinished each require a current processor, which begin, process or handleError provide.
 */
package app.processing;

import task.ProcessListener;
import task.TaskState;

import android.util.SparseArray;

import app.result.ProcessResult;

import com.alipay.android.app.exception.AppErrorException;

import text.codec.StringDecoder;

public class ProcessorManager {

    /**
     * Static, so registrations are shared by every ProcessorManager instance.
     */
    private static SparseArray processorClasses = new SparseArray();

    private Processor current;
    // A replaced processor, released after the next delivery or on reset.
    private Processor previous;
    private ProcessListener listener;

    public static void registerProcessor(int priority, Class processorClass) {
        // The first registration for a priority wins; later calls with the same key are ignored.
        if ((Class) processorClasses.get(priority) == null) {
            processorClasses.put(priority, processorClass);
        }

    }

    public void begin() throws AppErrorException {
        // DefaultProcessor reports priority 0, so a class must be registered under 0 or this call
        // throws.
        this.process(null, new DefaultProcessor());
    }

    public void reset() {
        if (this.current != null) {
            this.current.onFinished();
            this.current = null;
        }

        if (this.previous != null) {
            this.previous.onFinished();
            this.previous = null;
        }

        // Processors created after reset get a null listener unless setListener is called again.
        this.listener = null;
    }

    public void setListener(ProcessListener listener) {
        // Only processors created afterwards receive this listener; the existing current processor
        // keeps its own.
        this.listener = listener;
    }

    public void process(TaskState taskState, ProcessResult task) throws AppErrorException {
        if (taskState != null) {
            taskState.reset();
        }

        int priority = task.getPriority();
        Class processorClass = (Class) processorClasses.get(priority);
        if (this.current != null && this.current.getClass() != processorClass) {
            this.previous = this.current;
            this.current = null;
        }

        if (this.current == null) {
            this.current = this.createProcessor(priority);
        }

        this.current.process(taskState, task);
    }

    /**
     * Unlike process, this method checks the registration before touching current, so an unknown
     * priority leaves current and previous as they were.
     */
    public void handleError(TaskState taskState, Exception e, int priority) throws AppErrorException {
        Class processorClass = (Class) processorClasses.get(priority);
        if (processorClass == null) {
            throw new AppErrorException(ProcessorManager.class,
                                        StringDecoder.decode("") + priority);
        } else {
            if (this.current != null && this.current.getClass() != processorClass) {
                this.previous = this.current;
                this.current = null;
            }

            if (this.current == null) {
                this.current = this.createProcessor(priority);
            }

            this.current.handleError(taskState, e);
        }
    }

    public void processText(TaskState taskState, String first, String second, String third, String fourth) throws AppErrorException {
        if (this.current == null) {
            throw new AppErrorException(this.getClass(),
                                        StringDecoder.decode(""));
        } else {
            this.current.processText(taskState, first, second, third, fourth);
        }
    }

    public void deliver(Object data) throws AppErrorException {
        if (this.current == null) {
            throw new AppErrorException(this.getClass(),
                                        StringDecoder.decode(""));
        } else {
            // Data reaches the new processor before the replaced one is finished.
            this.current.setData(data);
            if (this.previous != null) {
                this.previous.onFinished();
                this.previous = null;
            }

        }
    }

    public boolean isFinished() throws AppErrorException {
        if (this.current == null) {
            throw new AppErrorException(this.getClass(),
                                        StringDecoder.decode(""));
        } else {
            return this.current.isComplete();
        }
    }

    private Processor createProcessor(int priority) throws AppErrorException {
        Class processorClass = (Class) processorClasses.get(priority);
        if (processorClass == null) {
            throw new AppErrorException(ProcessorManager.class,
                                        StringDecoder.decode("") + priority);
        } else {
            try {
                // Needs an accessible no-arg constructor; any reflective or cast failure is
                // rethrown as AppErrorException with the failure's class.
                Processor processor = (Processor) processorClass.newInstance();
                processor.setListener(this.listener);
                return processor;
            } catch (Exception e) {
                throw new AppErrorException(e.getClass(),
                                            StringDecoder.decode(""));
            }
        }
    }

}
