/*
 * Reads the socket as a stream of frames and puts each one into the owner's buffer. Each frame is
 * a one-byte type, a four-byte size converted by PacketParser.bytesToInt, and then size payload
 * bytes. Reading stops on an out-of-range size (status 2), an IO failure (status 3), an interrupt,
 * or a cleared flag. The owner's StatusListener, when set, receives these codes.
 */
package app.network;

import java.io.IOException;

import com.netease.npnssdk.core.BinaryPacket;

import app.packet.Logger;
import app.packet.PacketParser;
import text.codec.StringDecoder;

class ReadThread extends Thread {

    private volatile boolean running;
    final PacketQueue owner;

    ReadThread(PacketQueue owner) {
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
            BinaryPacket packet = new BinaryPacket();

            try {
                // Reads owner.socket on every read, so it uses whatever socket bindSocket stored
                // last.
                packet.type = owner.socket.readByte();
                packet.size = PacketParser.bytesToInt(
                    owner.socket.readBytes(4)
                );

                // Sizes from 0 to 20480 are accepted, the same limit readBytes enforces; for
                // example, a size of 20481 reports status 2 and ends the thread.
                if (packet.size < 0
                    || packet.size > 20480
                ) {
                    Logger.error(
                        PacketQueue.TAG, StringDecoder.decode("")
                    );
                    if (owner.listener != null) {
                        owner.listener.onStatus(2);
                    }
                    break;
                }
                // A zero-size frame reads no payload and leaves payload unset.
                if (packet.size != 0) {
                    packet.payload = owner.socket.readBytes(packet.size);
                }
            } catch (IOException e) {
                Logger.error(
                    PacketQueue.TAG,
                    StringDecoder.decode("") + e.getMessage()
                );
                e.printStackTrace();
                if (owner.listener != null) {
                    owner.listener.onStatus(3);
                }
                break;
            }
            // put blocks while 1000 packets are waiting. An interrupt from stopReading or
            // bindSocket ends the thread, and the packet just read is dropped.
            try {
                owner.packets.put(packet);
            } catch (InterruptedException e) {
                break;
            }
        }

        // Status 0 is sent only when the flag was cleared. A size or IO failure breaks out with
        // the flag still set, so it sends nothing more.
        if (!running) {
            if (owner.listener != null) {
                owner.listener.onStatus(0);
            }
        }
        Logger.verbose(
            PacketQueue.TAG,
            StringDecoder.decode("")
        );
    }
}
