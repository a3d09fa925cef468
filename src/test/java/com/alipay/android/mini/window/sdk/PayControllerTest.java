package com.alipay.android.mini.window.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.android.app.MspService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import task.TaskRecordTest;

/**
 * An order paid through the pay service: the task hands its start page to the window's processor
 * (PayController, registered by the service), which has the paying app open the pay window.
 */
@RunWith(RobolectricTestRunner.class)
public class PayControllerTest {

    /** The paying app's side of the service: the windows it is asked to start. */
    static class PayingApp extends IRemoteServiceCallback.Stub {

        final List<String> started = Collections.synchronizedList(new ArrayList<String>());

        volatile int pid;

        @Override
        public void payEnd(boolean success, String result) {
        }

        @Override
        public void startActivity(String packageName, String className, int pid, Bundle extras) {
            started.add(className);
            this.pid = pid;
        }

        @Override
        public boolean isHideLoadingScreen() {
            return false;
        }
    }

    /** The service's crash handler is process-wide: the other tests keep the one they had. */
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    @After
    public void startWithoutProcessors() throws Exception {
        TaskRecordTest.clearProcessors();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    @Test(timeout = 30000)
    public void thePayWindowIsOpenedAndTheTaskEndsUnansweredWhenItNeverComes() throws Exception {
        MspService service = Robolectric.buildService(MspService.class).create().get();
        final IAlixPay pay = IAlixPay.Stub.asInterface(service.onBind(new Intent()));
        PayingApp app = new PayingApp();
        pay.registerCallback(app);
        final String[] answer = { "none yet" };
        Thread payer = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    answer[0] = pay.Pay("order=42");
                } catch (RemoteException e) {
                    answer[0] = e.toString();
                }
            }
        });
        payer.start();
        payer.join();
        pay.unregisterCallback(app);
        assertEquals(Collections.singletonList(MiniPayActivity.class.getCanonicalName()), app.started);
        assertEquals(Process.myPid(), app.pid);
        // no pay window came within the processor's wait (its layout name is hidden): no answer
        assertNull(answer[0]);
    }
}
