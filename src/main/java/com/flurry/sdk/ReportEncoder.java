/*
 * Serializes one report into a byte array in a fixed binary order: header values, report, session
 * and user ids, device ids, flags and session times, six labelled device properties from Build,
 * nearby device lists, Wi-Fi access points, the package name and the report blocks. A digest runs
 * over every byte written, and its result is appended at the end. Any failure leaves getData
 * returning null instead of throwing.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.DigestOutputStream;
import java.util.List;
import java.util.Map;

public class ReportEncoder {
    private static final String TAG;
    /**
     * Null until encoding succeeds, and set back to null after any failure.
     */
    private byte[] data;

    static {
        TAG = ReportEncoder.class.getSimpleName();
    }

    public ReportEncoder(String sessionId, String userId, boolean jailbroken, boolean coppaEnabled, long sessionTime, long reportTime, List<ReportBlock> blocks, Map<DeviceIdType, byte[]> extraValues, Map<String, List<String>> placementNearbyDeviceIds, Map<String, List<String>> hashedNearbyDeviceIds, Map<String, Map<String, String>> wifiAccessPointData, long reportId) throws IOException {
        this.data = null;
        DataOutputStream out = null;
        try {
            Crc32Digest digest = new Crc32Digest();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Every byte written through this stream also feeds the digest until the digest is
            // switched off before the checksum.
            DigestOutputStream checkedOut = new DigestOutputStream(buffer, digest);
            out = new DataOutputStream(checkedOut);
            out.writeShort(30);
            out.writeShort(0);
            out.writeLong(0);
            out.writeShort(0);
            out.writeShort(3);
            out.writeShort(DefaultConfig.defaultVersion);
            out.writeLong(reportId);
            out.writeUTF(sessionId);
            out.writeUTF(userId);
            // Each device id is written as its type's code, a 16-bit length and the raw bytes.
            // Counts and lengths here and below are written as 16-bit values.
            out.writeShort(extraValues.size());
            for (Map.Entry<DeviceIdType, byte[]> extraValue : extraValues.entrySet()) {
                out.writeShort(extraValue.getKey().code);
                byte[] d = extraValue.getValue();
                out.writeShort(d.length);
                out.write(d);
            }
            out.writeByte(0);
            out.writeBoolean(jailbroken);
            out.writeBoolean(coppaEnabled);
            out.writeLong(sessionTime);
            out.writeLong(reportTime);
            // The count 6 must match the six label, value and zero-byte triples that follow. A
            // null Build value makes writeUTF throw, which ends in the catch with null data.
            out.writeShort(6);
            out.writeUTF(StringDecoder.decode(""));
            out.writeUTF(Build.MODEL);
            out.writeByte(0);
            out.writeUTF(StringDecoder.decode(""));
            out.writeUTF(Build.BRAND);
            out.writeByte(0);
            out.writeUTF(StringDecoder.decode(""));
            out.writeUTF(Build.ID);
            out.writeByte(0);
            out.writeUTF(StringDecoder.decode(""));
            out.writeUTF(Build.VERSION.RELEASE);
            out.writeByte(0);
            out.writeUTF(StringDecoder.decode(""));
            out.writeUTF(Build.DEVICE);
            out.writeByte(0);
            out.writeUTF(StringDecoder.decode(""));
            out.writeUTF(Build.PRODUCT);
            out.writeByte(0);
            // A null map is written as count 0 with no entries. Otherwise each entry is its key,
            // the number of strings in its list, then each string.
            out.writeShort(placementNearbyDeviceIds != null ? placementNearbyDeviceIds.keySet().size() : 0);
            if (placementNearbyDeviceIds != null) {
                Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
                for (Map.Entry<String, List<String>> deviceInfo : placementNearbyDeviceIds.entrySet()) {
                    Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + deviceInfo.getKey() + StringDecoder.decode("") + deviceInfo.getValue());
                    out.writeUTF(deviceInfo.getKey());
                    Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + deviceInfo.getKey());
                    out.writeShort(((List) deviceInfo.getValue()).size());
                    for (String address : deviceInfo.getValue()) {
                        out.writeUTF(address);
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + address);
                    }
                }
            }
            // A constant false is always written between the two device lists.
            out.writeBoolean(false);
            int wifiDevicesSize = hashedNearbyDeviceIds != null ? hashedNearbyDeviceIds.keySet().size() : 0;
            Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + wifiDevicesSize);
            out.writeShort(wifiDevicesSize);
            if (hashedNearbyDeviceIds != null) {
                Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
                for (Map.Entry<String, List<String>> rawAddressEntry : hashedNearbyDeviceIds.entrySet()) {
                    Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + rawAddressEntry.getKey());
                    out.writeUTF(rawAddressEntry.getKey());
                    out.writeShort(((List) rawAddressEntry.getValue()).size());
                    for (String ssid : rawAddressEntry.getValue()) {
                        out.writeUTF(ssid);
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + ssid);
                    }
                }
            }
            // Each access point is written as its key, its property count, then key and value
            // pairs, with null keys or values sent as empty strings.
            int wapSize = wifiAccessPointData != null ? wifiAccessPointData.keySet().size() : 0;
            Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + wifiDevicesSize);
            out.writeShort(wapSize);
            if (wifiAccessPointData != null) {
                for (Map.Entry<String, Map<String, String>> wapEntry : wifiAccessPointData.entrySet()) {
                    Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + wapEntry.getKey());
                    out.writeUTF(wapEntry.getKey());
                    out.writeShort(((Map) wapEntry.getValue()).size());
                    Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + wapEntry.getKey() + StringDecoder.decode("") + wapEntry.getValue().size());
                    for (Map.Entry<String, String> wapProp : wapEntry.getValue().entrySet()) {
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + wapEntry.getKey() + StringDecoder.decode("") + wapProp.getKey() + StringDecoder.decode("") + wapProp.getValue());
                        out.writeUTF(wapProp.getKey() != null ? wapProp.getKey() : "");
                        out.writeUTF(wapProp.getValue() != null ? wapProp.getValue() : "");
                    }
                }
            }
            out.writeUTF(PackageUtils.getPackageName(AppContextHolder.getInstance().getContext()));
            // Block bytes follow the 16-bit block count back to back, in list order, with nothing
            // added between them here.
            int blockCount = blocks.size();
            out.writeShort(blockCount);
            for (int i = 0; i < blockCount; i++) {
                out.write(blocks.get(i).getData());
            }
            // This trailing zero short is the last value covered by the digest.
            out.writeShort(0);
            // Stop digesting so the checksum is not part of its own input
            checkedOut.on(false);
            // The digest bytes follow, so a reader has to check all bytes except these final ones
            // against them.
            out.write(digest.getDigestBytes());
            // Closing flushes the data stream into the buffer before its bytes are taken.
            out.close();
            this.data = buffer.toByteArray();
        } catch (Throwable e) {
            Logger.logWithThrowable(Log.ERROR, TAG, StringDecoder.decode(""), e);
            this.data = null;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public byte[] getData() {
        return this.data;
    }
}
