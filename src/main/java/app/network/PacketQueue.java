/*
 * Producer side of the inbound pipeline. bindSocket starts a ReadThread that parses frames from
 * the socket into a buffer of 1000 packets. take hands those packets to the consumer, blocking
 * while the buffer is empty. A StatusListener, if one is set, hears from the reader how reading
 * ended. Rebinding or stopping discards buffered packets.
 */
package app.network;

import java.util.concurrent.ArrayBlockingQueue;

import com.netease.npnssdk.core.BinaryPacket;

import app.packet.Logger;
import text.codec.StringDecoder;

public class PacketQueue {

    SocketClient socket;
    StatusListener listener;
    ArrayBlockingQueue packets;
    static final String TAG = Logger.tagFor(PacketQueue.class);
    private ReadThread reader;

    public PacketQueue() {
        // Fixed capacity of 1000: when the buffer is full, the reader's put blocks until a packet
        // is taken.
        packets = new ArrayBlockingQueue(1000);
    }

    public void stopReading() {

        if (reader != null) {
            reader.requestStop();
            reader.interrupt();
            reader = null;
            Logger.verbose(TAG, StringDecoder.decode(""));
        }
        packets.clear();
    }

    public void bindSocket(SocketClient socket) {

        this.socket = socket;
        // The old reader is stopped before a new one starts, so only one reader owned by this
        // queue reads the socket.
        if (reader != null) {
            reader.requestStop();
            reader.interrupt();
            reader = null;
        }
        packets.clear();

        reader = new ReadThread(this);
        reader.start();

        Logger.verbose(TAG, StringDecoder.decode(""));
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public synchronized BinaryPacket take() throws InterruptedException {

        BinaryPacket packet = (BinaryPacket)packets.take();

        return packet;
    }
}
