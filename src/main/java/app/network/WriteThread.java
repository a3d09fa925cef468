/*
 * Drains PacketWriter's queue on its own thread, blocking while the queue is empty, and sends each
 * byte array through SocketClient.send in the order it was queued. The loop ends on an interrupt,
 * which stop sends right after clearing the flag.
 */
package app.network;

import app.packet.Logger;
import text.codec.StringDecoder;

class WriteThread extends Thread {

    private volatile boolean running;
    final PacketWriter owner;

    WriteThread(PacketWriter owner) {
        super();
        this.owner = owner;
    }

    public void requestStop() {
        running = false;
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            try {
                byte[] t = (byte[])owner.queue.take();
                if (t != null) {
                    // send logs its own failures and does not throw, so the loop goes on to the
                    // next array.
                    owner.socket.send(t);
                }
            } catch (InterruptedException e) {
                Logger.warn(
                    PacketWriter.TAG,
                    StringDecoder.decode("") + e.getMessage()
                );
                break;
            }
        }
        Logger.verbose(
            PacketWriter.TAG,
            StringDecoder.decode("")
        );
    }
}
