/*
 * Runs the consumer loop on its own thread. It takes each packet from the dispatcher's queue,
 * blocking while the queue is empty, and hands it to the dispatcher's listener. The loop ends when
 * requestStop clears the flag and an interrupt wakes the blocked take.
 */
package app.network;

import com.netease.npnssdk.core.BinaryPacket;

import app.packet.Logger;
import text.codec.StringDecoder;

class DispatchThread extends Thread {

    final PacketDispatcher dispatcher;
    /**
     * Volatile, so a clear made by requestStop on another thread is seen by the loop.
     */
    private volatile boolean running;

    DispatchThread(PacketDispatcher dispatcher) {
        super();
        this.dispatcher = dispatcher;
    }

    public void requestStop() {
        running = false;
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            try {
                BinaryPacket packet = dispatcher.queue.take();
                // The listener is read again for every packet; when there is none, the packet is
                // dropped and an error is logged.
                if (dispatcher.listener != null) {
                    dispatcher.listener.onPacket(packet);
                    continue;
                }
                Logger.error(
                    PacketDispatcher.TAG,
                    StringDecoder.decode("")
                );
            } catch (InterruptedException e) {
                Logger.warn(
                    PacketDispatcher.TAG,
                    StringDecoder.decode("") + e.getMessage()
                );
                // An interrupt ends the loop even when the flag is still set.
                break;
            }
        }
        Logger.verbose(
            PacketDispatcher.TAG,
            StringDecoder.decode("")
        );
    }
}
