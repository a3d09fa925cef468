/*
 * Drives the consumer side of the packet pipeline. start stores the queue and, when a listener
 * exists, replaces any running DispatchThread with a new one; stop halts it. The worker reads the
 * queue and listener fields directly.
 */
package app.network;

import app.packet.Logger;
import text.codec.StringDecoder;

public class PacketDispatcher {

    PacketQueue queue;
    PacketListener listener;
    static final String TAG = Logger.tagFor(PacketDispatcher.class);
    private DispatchThread worker;

    public PacketDispatcher(PacketListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (worker == null) return;
        worker.requestStop();
        worker.interrupt();
        worker = null;
        Logger.verbose(TAG, StringDecoder.decode(""));
    }

    public void start(PacketQueue queue) {

        this.queue = queue;
        // With no listener, no thread is started, although the queue is still stored.
        if (listener == null) {
            Logger.error(
                TAG, StringDecoder.decode("")
            );
            return;
        }

        // The flag ends the old loop, and the interrupt wakes a take that is blocked on an empty
        // queue.
        if (worker != null) {
            worker.requestStop();
            worker.interrupt();
            worker = null;
        }

        worker = new DispatchThread(this);
        worker.start();

        Logger.verbose(TAG, StringDecoder.decode(""));
    }
}
