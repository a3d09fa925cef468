/*
 * Handles outbound data. enqueue buffers byte arrays in a queue of capacity 500, and a WriteThread
 * sends them in order through the SocketClient. start replaces any running writer and clears
 * pending data; stop ends the writer and discards what was still queued.
 */
package app.network;

import java.util.concurrent.ArrayBlockingQueue;

import app.packet.Logger;
import text.codec.StringDecoder;

public class PacketWriter {

    SocketClient socket;
    ArrayBlockingQueue queue;
    static final String TAG = Logger.tagFor(PacketWriter.class);
    private WriteThread writeThread;

    public PacketWriter(SocketClient socket) {
        this.socket = socket;
        queue = new ArrayBlockingQueue(500);
    }

    public void start() {

        if (writeThread != null) {
            writeThread.requestStop();
            writeThread.interrupt();
            writeThread = null;
        }
        // Anything enqueued before start is dropped here.
        queue.clear();

        writeThread = new WriteThread(this);
        writeThread.start();

        Logger.verbose(TAG, StringDecoder.decode(""));
    }

    public void enqueue(byte[] t) {
        try {
            // add does not block: with 500 arrays already waiting it throws, and the array is
            // logged as an error and lost.
            queue.add(t);
        } catch (IllegalStateException e) {
            Logger.error(
                TAG, StringDecoder.decode("") + e.getMessage()
            );
        }
    }

    public void stop() {
        if (writeThread != null) {
            writeThread.requestStop();
            writeThread.interrupt();
            writeThread = null;
            queue.clear();
        }
    }
}
