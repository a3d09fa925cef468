/*
 * Runs a pay task's loop by hand, with RetryThenLeave registered as the processor under key 0 and
 * under the PAY environment's ordinal. The first test steps a task until it is done. It checks
 * that the processor saw two pages and set its result, and that the manager lists the task until
 * prepare() runs. The second test gives AppContext a proxied ClientInfo with a local gateway and
 * dispatches two page submits. It checks that each failed request reaches handleError, that goBack
 * restores the first submit, and that dispatch refuses after exit. The registry and client info
 * are reset around every test.
 */
package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import app.device.AppContext;
import app.pay.Environment;
import app.processing.Processor;
import app.processing.ProcessorManager;
import app.result.ProcessResult;

import com.alipay.android.app.ClientInfo;
import com.alipay.android.app.exception.NetErrorException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay task's loop: its processor's pages start, a retry starts them again, leaving ends the task. */
@RunWith(RobolectricTestRunner.class)
public class TaskRecordTest {

    /**
     * A window processor whose user retries the first page and leaves the second time, with an answer; it
     * keeps the failures of the requests the task sends.
     */
    public static class RetryThenLeave implements Processor {

        /**
         * Static because the task builds its own processor instances from the registered class, so
         * the test can read the count only through the class; it counts process calls across all
         * those instances.
         */
        static int pages;

        /**
         * Static for the same reason; the second test clears it before use.
         */
        static final List<Exception> failures = new ArrayList<Exception>();

        private ProcessListener task;

        @Override
        public void setListener(ProcessListener listener) {
            // The listener is the task; process reads the task's state through it rather than
            // through its own argument.
            task = listener;
        }

        @Override
        public void process(TaskState taskState, ProcessResult page) {
            pages++;
            // The first page asks for a retry, which the first test expects to bring a second
            // process call; the second page sets a result and exits, which ends the loop.
            if (pages == 1) {
                task.getTaskState().retry();
            } else {
                task.getTaskState().setResult("not paid");
                task.getTaskState().exit();
            }
        }

        @Override
        public void handleError(TaskState taskState, Exception e) {
            failures.add(e);
        }

        @Override
        public void processText(TaskState taskState, String first, String second, String third, String fourth) {
        }

        @Override
        public void setData(Object data) {
        }

        @Override
        public boolean isComplete() {
            // Never complete, so only the exit call on the second page ends the task.
            return false;
        }

        @Override
        public void onFinished() {
        }
    }

    /**
     * Runs both before and after each test, so no registration or client info carries over between
     * tests.
     */
    @Before
    @After
    public void startWithoutProcessors() throws Exception {
        clearProcessors();
        AppContext.getInstance().setClientInfo(null);
    }

    /** The processor registry is process-wide and keeps its first entry: each test starts and ends without one. */
    public static void clearProcessors() throws Exception {
        // The field is private and static, hence setAccessible and get(null); the SparseArray is
        // cleared in place.
        Field registry = ProcessorManager.class.getDeclaredField("processorClasses");
        registry.setAccessible(true);
        ((SparseArray) registry.get(null)).clear();
    }

    @Test(timeout = 20000)
    public void retryStartsThePagesAgainAndLeavingEndsTheTask() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Registered under key 0 and under the PAY ordinal, so whichever of the two keys the task
        // looks up gives RetryThenLeave.
        ProcessorManager.registerProcessor(0, RetryThenLeave.class);
        ProcessorManager.registerProcessor(Environment.PAY.ordinal(), RetryThenLeave.class);
        NetworkManager manager = NetworkManager.getInstance();
        TaskRecord task = manager.createTask(7);
        // Removal is deferred: the task stays listed until prepare() runs, as the checks after the
        // loop show.
        NetworkManager.removeTask(manager, task);
        task.getTaskState().start("order", 0);
        // Steps by hand until the state is done; the 20 s timeout stops the test if the processor
        // never exits.
        while (!task.getTaskState().isDone()) {
            task.step();
        }
        assertEquals(2, RetryThenLeave.pages);
        assertEquals("not paid", task.getTaskState().getResult());
        assertTrue(manager.hasTask(7));
        manager.prepare();
        assertFalse(manager.hasTask(7));
    }

    /** The merchant settings the transport reads: the gateway and zero timeouts; nothing else is set. */
    private static ClientInfo clientInfo(final String gateway) {
        // Each ClientInfo call is answered by the handler: getGateway returns the given URL, int
        // methods return 0, boolean methods return false and any other method returns null. So a
        // timeout getter returning int yields 0. A method with another primitive return type would
        // get null, which the proxy turns into a NullPointerException.
        return (ClientInfo) Proxy.newProxyInstance(ClientInfo.class.getClassLoader(), new Class[] { ClientInfo.class },
                new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Class<?> type = method.getReturnType();
                        if (method.getName().equals("getGateway")) {
                            return gateway;
                        }
                        return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    @Test(timeout = 20000)
    public void theTasksLoopSendsTheWindowsRequestAndHandsItsFailureToTheProcessor() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().setClientInfo(clientInfo("http://127.0.0.1:9/gateway"));
        ProcessorManager.registerProcessor(0, RetryThenLeave.class);
        ProcessorManager.registerProcessor(Environment.PAY.ordinal(), RetryThenLeave.class);
        RetryThenLeave.failures.clear();
        TaskRecord task = NetworkManager.getInstance().createTask(8);
        // The submit is set on the poll listener's request header before dispatch; the dispatcher
        // is expected to keep each sent content so that goBack can restore it.
        task.getPollListener().getRequest().getHeader().setContent("first page's submit");
        assertTrue(task.getDispatcher().dispatch());
        // Each step after a dispatch sends the request, and its failure reaches the processor's
        // handleError rather than leaving the loop.
        task.step();
        task.getPollListener().getRequest().getHeader().setContent("second page's submit");
        task.getDispatcher().dispatch();
        task.step();
        // the transport refuses the POST (its charset name is hidden): each request fails as a network error
        assertEquals(2, RetryThenLeave.failures.size());
        assertTrue(RetryThenLeave.failures.get(1) instanceof NetErrorException);
        // goBack returns to the first page's request, so the next step sends that content again
        // and a third failure is recorded.
        assertTrue(task.getDispatcher().goBack());
        assertEquals("first page's submit", task.getPollListener().getRequest().getHeader().getContent());
        task.step();
        assertEquals(3, RetryThenLeave.failures.size());
        // After exit, the dispatcher refuses any further dispatch.
        task.getTaskState().exit();
        assertFalse(task.getDispatcher().dispatch());
    }
}
