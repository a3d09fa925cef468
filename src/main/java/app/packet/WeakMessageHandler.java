/*
 * Receives handshake replies through the Messenger given as replyTo, holding the ServiceBinder
 * only weakly so a queued message does not keep it alive.
 */
package app.packet;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import text.codec.StringDecoder;

class WeakMessageHandler extends Handler {
    WeakReference serviceRef;

    public WeakMessageHandler(ServiceBinder service) {
        this.serviceRef = new WeakReference(service);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the ServiceBinder has been collected, every message is dropped.
        if (this.serviceRef.get() != null) {
            switch (msg.what) {
                case 7:
                    if (msg.getData() != null) {
                        int rank = msg.getData().getInt(StringDecoder.decode(""), -1);
                        String packageName = msg.getData().getString(StringDecoder.decode(""));
                        // Replies without a rank (read as -1) or without a package name are
                        // ignored and leave the service pending.
                        if (rank != -1 && packageName != null) {
                            // The name pairs the reply's package with a fixed class, so removals
                            // below only match a pending entry with that same package and class.
                            ComponentName cn = new ComponentName(packageName, StringDecoder.decode(""));
                            // A strict comparison keeps the first service on ties; ranks 3, 5, 5
                            // select the service that first replied with 5.
                            if (rank > ((ServiceBinder) this.serviceRef.get()).bestRank) {
                                ((ServiceBinder) this.serviceRef.get()).bestRank = rank;
                                ((ServiceBinder) this.serviceRef.get()).activeService = cn;
                            }
                            ((ServiceBinder) this.serviceRef.get()).unbindService(cn);

                            ((ServiceBinder) this.serviceRef.get()).pendingServices.remove(cn);
                            // Completion happens here when the last pending service has answered.
                            if (((ServiceBinder) this.serviceRef.get()).pendingServices.size() == 0) {
                                ((ServiceBinder) this.serviceRef.get()).notifyFinished();
                            }
                        }
                    }
                    // Handled replies return without calling the default Handler processing.
                    return;
                default:
                    super.handleMessage(msg);
            }
        }
    }

}
