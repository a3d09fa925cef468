/*
 * Declares the three calls the pay service makes back into the paying app, and their binder
 * transport. Stub reads each call's arguments in the order the Proxy writes them, runs the call
 * and writes the reply. The reply always starts with the no-exception marker, because the proxy's
 * call reads that before anything else. Only isHideLoadingScreen returns a value.
 */
package com.alipay.android.app;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The paying app's side of the pay service: the service asks it to start its pay pages (in the app's own
 * task) and tells it when the payment ended. The binder interface its AIDL file would give.
 */
public interface IRemoteServiceCallback extends IInterface {

    void payEnd(boolean success, String result) throws RemoteException;

    void startActivity(String packageName, String className, int pid, Bundle extras) throws RemoteException;

    boolean isHideLoadingScreen() throws RemoteException;

    abstract class Stub extends RemoteStub implements IRemoteServiceCallback {

        private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

        static final int PAY_END = FIRST_CALL_TRANSACTION;
        static final int START_ACTIVITY = FIRST_CALL_TRANSACTION + 1;
        static final int IS_HIDE_LOADING_SCREEN = FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // 3 matches the three call codes, so other codes go to the default Binder handling.
            super(DESCRIPTOR, 3);
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteServiceCallback asInterface(IBinder binder) {
            // A null binder gives null; a binder from the same process is used directly, and any
            // other binder is wrapped in a Proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteServiceCallback ? (IRemoteServiceCallback) local : new Proxy(binder);
        }

        @Override
        void dispatch(int code, Parcel data, Parcel reply) throws RemoteException {
            if (code == PAY_END) {
                // The boolean travels as an int, where any non-zero value counts as true.
                payEnd(data.readInt() != 0, data.readString());
            } else if (code == START_ACTIVITY) {
                startActivity(data.readString(), data.readString(), data.readInt(), data.readBundle());
            }
            reply.writeNoException();
            // The answer is written after the no-exception marker, so the proxy reads the marker
            // first and the int second.
            if (code == IS_HIDE_LOADING_SCREEN) {
                reply.writeInt(isHideLoadingScreen() ? 1 : 0);
            }
        }

        private static class Proxy extends RemoteProxy implements IRemoteServiceCallback {

            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            @Override
            public void payEnd(boolean success, String result) throws RemoteException {
                Parcel data = request();
                data.writeInt(success ? 1 : 0);
                data.writeString(result);
                call(PAY_END, data).recycle();
            }

            @Override
            public void startActivity(String packageName, String className, int pid, Bundle extras) throws RemoteException {
                // The fields are written as string, string, int, bundle, the same order dispatch
                // reads them.
                Parcel data = request();
                data.writeString(packageName);
                data.writeString(className);
                data.writeInt(pid);
                data.writeBundle(extras);
                call(START_ACTIVITY, data).recycle();
            }

            @Override
            public boolean isHideLoadingScreen() throws RemoteException {
                Parcel reply = call(IS_HIDE_LOADING_SCREEN, request());
                boolean hide = reply.readInt() != 0;
                reply.recycle();
                return hide;
            }
        }
    }
}
