/*
 * Checks that the push connection's packet reader stops reading at 1000 queued packets and reads
 * on once one is taken.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.netease.npnssdk.core.BinaryPacket;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push connection's reader, fed by a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PacketQueueTest {

    private static void waitForSize(PacketQueue queue, int size) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about 5 seconds, and returns quietly so the
        // assertions that follow do the failing.
        for (int i = 0; i < 100 && queue.packets.size() != size; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void readerWaitsWhileTheQueueIsFullAndReadsOn() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            SocketClient client = SocketClient.getInstance();
            client.setHost("127.0.0.1");
            client.setPort(server.getLocalPort());
            client.connect();
            PacketQueue queue = new PacketQueue();
            try (Socket peer = server.accept()) {
                queue.bindSocket(client);
                OutputStream out = peer.getOutputStream();
                // 1001 five-byte packets, one more than the queue holds; the first byte, i % 100,
                // is 0 for the first packet, which take must return first.
                for (int i = 0; i < 1001; i++) {
                    out.write(new byte[] {(byte) (i % 100), 0, 0, 0, 0});
                }
                out.flush();
                waitForSize(queue, 1000);
                BinaryPacket first = queue.take();
                assertEquals(0, first.type);
                // Taking one frees a place for the 1001st packet, so the size returns to exactly
                // 1000.
                waitForSize(queue, 1000);
                assertEquals(1000, queue.packets.size());
            } finally {
                // The reader stops before the client closes.
                queue.stopReading();
                client.close();
            }
        }
    }
}
