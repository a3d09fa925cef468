package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The serving side of a binder interface of the pay service: checks a call's interface and hands it on. */
abstract class RemoteStub extends Binder {

    private final String descriptor;

    private final int calls;

    RemoteStub(String descriptor, int calls) {
        this.descriptor = descriptor;
        this.calls = calls;
    }

    public IBinder asBinder() {
        return this;
    }

    /** Runs call {@code code} (FIRST_CALL_TRANSACTION on) and writes its reply. */
    abstract void dispatch(int code, Parcel data, Parcel reply) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
        }
        if (code < FIRST_CALL_TRANSACTION || code >= FIRST_CALL_TRANSACTION + calls) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        dispatch(code, data, reply);
        return true;
    }
}
