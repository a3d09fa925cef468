/*
 * Reads incoming binary fields and maps them onto a PushInfo. decodeFields splits a byte array
 * into flagged fields and stops at the first field whose length runs past the array. parseFields
 * then turns fields flagged 2, 3 and 4 into a numeric code and two strings. bytesToInt supplies
 * the big-endian reading for both lengths and values.
 */
package app.packet;

import com.netease.npnssdk.core.PushInfo;
import com.netease.npnssdk.core.ShortPacket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import text.codec.StringDecoder;

public class PacketParser {
    private static final String tag = Logger.tagFor(PacketParser.class);

    // Each field is a flag byte, a 2-byte big-endian length and that many data bytes.
    public static ArrayList decodeFields(byte[] bytes) {
        ArrayList packets = new ArrayList();
        if (bytes != null) {
            try {
                for (int i = 0; i < bytes.length; i++) {
                    ShortPacket packet = new ShortPacket();
                    // cursor points just past the flag byte, at the first length byte.
                    int cursor = i + 1;
                    packet.flag = bytes[i];
                    byte[] integer = {bytes[cursor], bytes[cursor + 1]};
                    cursor += 2;
                    // Lengths of 32768 or more turn negative in the short cast and are stopped by
                    // the port < 0 check below.
                    packet.port = (short) bytesToInt(integer);
                    if (packet.port < 0 || cursor + packet.port > bytes.length) {
                        Logger.error(tag, "Field length out of range: " + bytesToInt(integer));
                        break;
                    }
                    packet.data = new byte[packet.port];
                    for (int j = 0; j < packet.port; j++) {
                        packet.data[j] = bytes[cursor];
                        cursor++;
                    }
                    packets.add(packet);
                    // The loop's i++ then lands on the next flag: for {3, 0, 2, x, y}, cursor ends
                    // at 5, i becomes 4, and the loop exits after one field.
                    i = cursor - 1;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.error(tag, StringDecoder.decode("") + e.getMessage());
                e.printStackTrace();
            }
        }
        return packets;
    }

    public static int bytesToInt(byte[] b) {
        if (b == null) {
            throw new NullPointerException();
        }
        int result = 0;
        // Reads at most the first four bytes, big-endian: {1, 0} gives 256 and an empty array
        // gives 0.
        for (int i = 0; i < (b.length > 4 ? 4 : b.length); i++) {
            result = (result << 8) + (b[i] & 0xff);
        }
        return result;
    }

    public static PushInfo parseFields(ArrayList fields) {
        PushInfo pushInfo = new PushInfo();
        Iterator iterator = fields.iterator();
        while (iterator.hasNext()) {
            ShortPacket packet = (ShortPacket) iterator.next();
            byte b = packet.flag;
            // A later field with the same flag overwrites the earlier value; unknown flags are
            // logged and skipped.
            switch (b) {
                case 2:
                    pushInfo.code = bytesToInt(packet.data);
                    break;
                case 3:
                    try {
                        pushInfo.name = new String(packet.data, StringDecoder.decode(""));
                        break;
                    } catch (UnsupportedEncodingException e) {
                        Logger.error(tag, StringDecoder.decode("") + e.getMessage());
                        e.printStackTrace();
                        break;
                    }
                case 4:
                    try {
                        pushInfo.value = new String(packet.data, StringDecoder.decode(""));
                        break;
                    } catch (UnsupportedEncodingException e) {
                        Logger.error(tag, StringDecoder.decode("") + e.getMessage());
                        e.printStackTrace();
                        break;
                    }
                default:
                    Logger.error(tag, StringDecoder.decode(""));
                    break;
            }
        }
        return pushInfo;
    }
}
