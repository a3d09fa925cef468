/*
 * Hosts the pay service that other apps bind to. onCreate sets up the app context, installs a
 * crash handler and registers the pay processor before any call arrives. The binder then hands
 * each order to PayExecutor, and keeps each caller's callback under that caller's process id in
 * NetworkManager.
 */
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.config.PayConfig;
import app.device.AppContext;
import app.pay.Environment;
import app.processing.ProcessorManager;
import com.alipay.android.mini.window.sdk.PayController;
import task.NetworkManager;

/** The pay service: pays the orders that apps hand it over IAlixPay, one task each (PayExecutor). */
public class MspService extends Service {

    private final IAlixPay.Stub binder = new IAlixPay.Stub() {

        @Override
        public String Pay(String orderInfo) {
            return PayExecutor.executePay(orderInfo);
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
            // Binder.getCallingPid is the id of the process making this call, so each calling
            // process has one stored callback, and a second registration from it is stored under
            // the same id.
            NetworkManager.getInstance().putConnection(Binder.getCallingPid(), callback);
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
            // Removes whatever is stored for the calling process; the callback argument is not
            // consulted.
            NetworkManager.getInstance().removeConnection(Binder.getCallingPid());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(getApplicationContext(), PayConfig.getInstance());
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // The processor is registered under 0 and under the PAY environment's ordinal, so both
        // keys lead to the same controller.
        ProcessorManager.registerProcessor(0, PayController.class);
        ProcessorManager.registerProcessor(Environment.PAY.ordinal(), PayController.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
