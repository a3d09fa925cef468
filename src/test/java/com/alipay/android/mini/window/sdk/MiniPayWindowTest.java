package com.alipay.android.mini.window.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

import task.NetworkManager;
import task.TaskRecord;
import text.codec.StringDecoder;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The window hands the order to the wallet's pay service; the wallet opens its page in the app, and its answer ends the task. */
@RunWith(RobolectricTestRunner.class)
public class MiniPayWindowTest {

    /** The wallet's pay service as the test sets it up: it opens its web page through the window's callback and answers unpaid. */
    static class Wallet extends IAlixPay.Stub {

        String order;

        IRemoteServiceCallback callback;

        @Override
        public String Pay(String orderInfo) throws android.os.RemoteException {
            order = orderInfo;
            callback.startActivity("com.wallet", MiniWebActivity.class.getName(), 0, null);
            return "not paid";
        }

        @Override
        public void registerCallback(IRemoteServiceCallback cb) {
            callback = cb;
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback cb) {
            callback = null;
        }
    }

    @Test(timeout = 20000)
    public void theWalletsAnswerToTheOrderEndsTheTask() throws Exception {
        Wallet wallet = new Wallet();
        Intent bind = new Intent(StringDecoder.decode("")).setPackage(StringDecoder.decode(""));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.wallet", "PayService"), wallet);
        final TaskRecord task = NetworkManager.getInstance().createTask(9);
        task.getTaskState().start("order 9", 0);
        final MiniPayWindow window = new MiniPayWindow(false, null, false, false);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        window.activity = activity;
        // the paying app, whose connection the window asks to open the wallet's page
        PayControllerTest.PayingApp app = new PayControllerTest.PayingApp();
        NetworkManager.getInstance().putConnection(Process.myPid(), app);

        // the window waits for the binding on a thread of its own (as BindWaitThread runs it)
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    window.payWithService(task);
                }
            }).start();
            while (!task.getTaskState().isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            NetworkManager.getInstance().removeConnection(Process.myPid());
        }

        assertEquals("order 9", wallet.order);
        assertEquals("not paid", task.getTaskState().getResult());
        assertEquals(Collections.singletonList(MiniWebActivity.class.getCanonicalName()), app.started);
    }
}
