/*
 * Callback through which DispatchThread delivers each packet, on that thread.
 */
package app.network;

import com.netease.npnssdk.core.BinaryPacket;

public interface PacketListener {

    void onPacket(BinaryPacket packet);
}
