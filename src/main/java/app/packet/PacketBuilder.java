/*
 * Serializes outgoing messages into type-tagged binary frames. buildLoginPacket and
 * buildReportPacket turn their arguments into flagged fields, each carrying its data length, and
 * hand the list to buildPacket; buildHeartbeat returns the same frame shape with no fields.
 * intToBytes gives the big-endian ints used for frame lengths and numeric fields.
 */
package app.packet;

import com.netease.npnssdk.core.ShortPacket;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import text.codec.StringDecoder;

public class PacketBuilder {
    private static final String tag = Logger.tagFor(PacketBuilder.class);

    public static byte[] buildLoginPacket(String uid, int type, byte os) {
        ArrayList packets = new ArrayList();
        ShortPacket userIDData = new ShortPacket();
        ShortPacket tsData = new ShortPacket();
        ShortPacket timestampData = new ShortPacket();
        ShortPacket osData = new ShortPacket();
        userIDData.flag = (byte) 3;
        tsData.flag = (byte) 2;
        timestampData.flag = (byte) 7;
        osData.flag = (byte) 0;
        try {
            userIDData.data = uid.getBytes(StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            Logger.error(tag, StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        }
        // type and the current Unix time in seconds go out as 4-byte big-endian ints; the time is
        // cut to int before encoding.
        tsData.data = intToBytes(type);
        timestampData.data = intToBytes((int) (System.currentTimeMillis() / 1000));
        osData.data = new byte[]{os};
        // port carries the data length, which buildPacket reads back both to size the buffer and
        // to write each field's length prefix.
        userIDData.port = (short) userIDData.data.length;
        tsData.port = (short) tsData.data.length;
        timestampData.port = (short) timestampData.data.length;
        osData.port = (short) osData.data.length;
        packets.add(userIDData);
        packets.add(tsData);
        packets.add(timestampData);
        packets.add(osData);
        return buildPacket((byte) 3, packets);
    }

    public static byte[] buildReportPacket(String deviceToken, String pkgAppID, String tsData) {
        ArrayList packets = new ArrayList();
        ShortPacket deviceTokenData = new ShortPacket();
        ShortPacket pkgAppIDData = new ShortPacket();
        ShortPacket tsData2 = new ShortPacket();
        deviceTokenData.flag = (byte) 5;
        pkgAppIDData.flag = (byte) 6;
        tsData2.flag = (byte) 8;
        try {
            deviceTokenData.data = deviceToken.getBytes(StringDecoder.decode(""));
            pkgAppIDData.data = pkgAppID.getBytes(StringDecoder.decode(""));
            tsData2.data = tsData.getBytes(StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            Logger.error(tag, StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        }
        deviceTokenData.port = (short) deviceTokenData.data.length;
        pkgAppIDData.port = (short) pkgAppIDData.data.length;
        tsData2.port = (short) tsData2.data.length;
        packets.add(deviceTokenData);
        packets.add(pkgAppIDData);
        packets.add(tsData2);
        return buildPacket((byte) 1, packets);
    }

    public static byte[] buildHeartbeat() {
        // Type byte 2 followed by a zero 4-byte length: the frame with no fields.
        return new byte[]{2, 0, 0, 0, 0};
    }

    // Layout: type byte, 4-byte payload length, then per field a flag byte, a 2-byte length and the data.
    private static byte[] buildPacket(byte type, ArrayList packets) {
        int size = 0;
        Iterator iterator = packets.iterator();
        while (iterator.hasNext()) {
            ShortPacket p = (ShortPacket) iterator.next();
            // Each field costs 3 header bytes plus its data: a login with a 3-byte user ID gives
            // 6+7+7+4 = 24, and the 5-byte frame header makes the buffer 29 bytes.
            size += 3;
            size += p.port;
        }
        ByteBuffer buffer = ByteBuffer.allocate(size + 5);
        buffer.put(type);
        buffer.put(intToBytes(size));
        Iterator iterator2 = packets.iterator();
        while (iterator2.hasNext()) {
            ShortPacket p2 = (ShortPacket) iterator2.next();
            // Only the low 16 bits of the length are written, high byte first.
            byte[] length = {(byte) (p2.port >> 8), (byte) p2.port};
            buffer.put(p2.flag);
            buffer.put(length);
            buffer.put(p2.data);
        }
        // The buffer is filled exactly to its capacity, so its backing array is the whole frame.
        return buffer.array();
    }

    public static byte[] intToBytes(int n) {
        // Big-endian: 258 becomes {0, 0, 1, 2}.
        return new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }
}
