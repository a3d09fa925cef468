package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.device.AppContext;
import app.pay.Environment2;
import app.processing.Processor;
import app.processing.ProcessorManager;
import app.result.ProcessResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay task's loop: its processor's pages start, a retry starts them again, leaving ends the task. */
@RunWith(RobolectricTestRunner.class)
public class TaskRecordTest {

    /** A window processor whose user retries the first page and leaves the second time, with an answer. */
    public static class RetryThenLeave implements Processor {

        static int pages;

        private ProcessListener task;

        @Override
        public void setListener(ProcessListener listener) {
            task = listener;
        }

        @Override
        public void process(TaskState taskState, ProcessResult page) {
            pages++;
            if (pages == 1) {
                task.getTaskState().retry();
            } else {
                task.getTaskState().setResult("not paid");
                task.getTaskState().exit();
            }
        }

        @Override
        public void handleError(TaskState taskState, Exception e) {
        }

        @Override
        public void processText(TaskState taskState, String first, String second, String third, String fourth) {
        }

        @Override
        public void setData(Object data) {
        }

        @Override
        public boolean isComplete() {
            return false;
        }

        @Override
        public void onFinished() {
        }
    }

    @Test(timeout = 20000)
    public void retryStartsThePagesAgainAndLeavingEndsTheTask() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ProcessorManager.registerProcessor(0, RetryThenLeave.class);
        ProcessorManager.registerProcessor(Environment2.PAY.ordinal(), RetryThenLeave.class);
        NetworkManager manager = NetworkManager.getInstance();
        TaskRecord task = manager.createTask(7);
        NetworkManager.removeTask(manager, task);
        task.getTaskState().start("order", 0);
        while (!task.getTaskState().isDone()) {
            task.step();
        }
        assertEquals(2, RetryThenLeave.pages);
        assertEquals("not paid", task.getTaskState().getResult());
        assertTrue(manager.hasTask(7));
        manager.prepare();
        assertFalse(manager.hasTask(7));
    }
}
