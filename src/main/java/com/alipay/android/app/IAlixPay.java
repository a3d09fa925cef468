/*
 * Declares the pay service's three binder calls, together with the two sides that carry them
 * between processes. Stub takes calls coming in through RemoteStub and runs them on the
 * implementation. Proxy writes the same calls into parcels for a remote binder. Both sides must
 * write and read each call's arguments in the same order.
 */
package com.alipay.android.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The pay service's binder interface (MspService): pays an order and answers with the result. The interface its AIDL file would give. */
public interface IAlixPay extends IInterface {

    String Pay(String orderInfo) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends RemoteStub implements IAlixPay {

        private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

        static final int PAY = FIRST_CALL_TRANSACTION;
        static final int REGISTER_CALLBACK = FIRST_CALL_TRANSACTION + 1;
        static final int UNREGISTER_CALLBACK = FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // 3 is the number of calls, so RemoteStub hands only codes FIRST_CALL_TRANSACTION to
            // FIRST_CALL_TRANSACTION + 2 to dispatch.
            super(DESCRIPTOR, 3);
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlixPay asInterface(IBinder binder) {
            // In the service's own process the binder is the Stub itself and is returned without a
            // proxy; a null binder gives null.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAlixPay) {
                return (IAlixPay) local;
            }
            return binder == null ? null : new Proxy(binder);
        }

        @Override
        void dispatch(int code, Parcel data, Parcel reply) throws RemoteException {
            if (code == PAY) {
                String result = Pay(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return;
            }
            // Only the two callback calls reach here, so any other code in range means unregister;
            // the read callback is null when a null binder was sent.
            IRemoteServiceCallback callback = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
            if (code == REGISTER_CALLBACK) {
                registerCallback(callback);
            } else {
                unregisterCallback(callback);
            }
            reply.writeNoException();
        }

        private static class Proxy extends RemoteProxy implements IAlixPay {

            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            private Parcel withCallback(IRemoteServiceCallback callback) {
                Parcel data = request();
                // A null callback is sent as a null binder, which the Stub reads back as a null
                // callback.
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                return data;
            }

            @Override
            public String Pay(String orderInfo) throws RemoteException {
                Parcel data = request();
                data.writeString(orderInfo);
                // call has already checked the reply for an exception, so the next value is the
                // result string the Stub wrote.
                Parcel reply = call(PAY, data);
                String result = reply.readString();
                reply.recycle();
                return result;
            }

            @Override
            public void registerCallback(IRemoteServiceCallback callback) throws RemoteException {
                call(REGISTER_CALLBACK, withCallback(callback)).recycle();
            }

            @Override
            public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException {
                call(UNREGISTER_CALLBACK, withCallback(callback)).recycle();
            }
        }
    }
}
