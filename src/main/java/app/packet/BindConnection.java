/*
 * Bridges each bind result back to its ServiceBinder: on connect it stores a Messenger for the
 * service and sends the handshake, and after every connect attempt it lets the owner finish once
 * no services remain pending.
 */
package app.packet;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import text.codec.StringDecoder;

class BindConnection implements ServiceConnection {
    final ServiceBinder owner;

    BindConnection(ServiceBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder binder) {
        Messenger messenger = new Messenger(binder);
        owner.connections.put(cn, messenger);
        try {
            owner.sendHandshake(messenger);
        } catch (RemoteException e) {
            // A failed handshake drops the service from the pending list, so discovery does not
            // wait for a reply that cannot come.
            owner.pendingServices.remove(cn);
            Logger.error(ServiceBinder.logTag, StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        } finally {
            // Also runs after a successful send; the service normally stays pending until its
            // reply arrives, so this usually fires only after a failure.
            if (owner.pendingServices.size() == 0) {
                owner.notifyFinished();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName cn) {
        owner.connections.remove(cn);
    }

}
