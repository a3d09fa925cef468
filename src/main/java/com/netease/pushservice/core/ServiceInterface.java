/*
 * Declares the push service's calls for a Binder connection; each one can fail with
 * RemoteException across the process boundary. Stub is the service-side base and registers itself
 * under DESCRIPTOR.
 */
package com.netease.pushservice.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * The calls that apps make on the bound push service.
 */
public interface ServiceInterface extends IInterface {
    void register(String appKey, String domain, String sdkVersion, String sdkKey, Map flags) throws RemoteException;

    boolean isRegistered(String domain) throws RemoteException;

    void bindAccount(String appKey, String account, String domain, String sdkVersion, String sdkKey,
                     String accountInfo, String alias, String type, boolean alert, Map tags) throws RemoteException;

    void cancelBind(String appKey, String domain, String account) throws RemoteException;

    void sendMessage(String appKey, String domain, Map pack) throws RemoteException;

    void reportInfo(String appKey, String domain, Map flags) throws RemoteException;

    boolean isConnected() throws RemoteException;

    abstract class Stub extends Binder implements ServiceInterface {
        static final String DESCRIPTOR = "com.netease.pushservice.core.ServiceInterface";

        /**
         * Registers this object with DESCRIPTOR, so queryLocalInterface with that string in the
         * same process returns it.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
