package com.alipay.android.app;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The calling side of a binder interface of the pay service: writes a call and reads its reply. */
class RemoteProxy {

    private final IBinder remote;

    private final String descriptor;

    RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public IBinder asBinder() {
        return remote;
    }

    Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the call; the caller recycles the reply. */
    Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
