/*
 * Builds and frames the binary report payload. The ReportBlock(ReportData) constructor writes each
 * ReportData field in a fixed order into a byte array kept in data. BlockSerializer writes that
 * array behind a length prefix and reads it back the same way. The serializer never parses the
 * array's contents, so the field order set by the constructor is the whole layout of the payload.
 * getData returns the stored array itself.
 */
package com.flurry.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import text.codec.StringDecoder;
import android.util.Log;

/**
 * A binary format of the report. Serialized as its length (2 bytes in version 1, 4 bytes from version 2)
 * followed by that number of bytes.
 */
public class ReportBlock {
    private static final String TAG = ReportBlock.class.getSimpleName();
    /**
     * Null when the block was built from a null array or read with a prefix of 0 or below;
     * writeBlock writes a null array as length 0.
     */
    byte[] data;

    /**
     * Used only by readBlock, which fills data after reading the length prefix.
     */
    private ReportBlock() {}

    public ReportBlock(byte[] data) {
        this.data = data;
    }

    /**
     * Uses big-endian DataOutputStream primitives in one fixed order. writeUTF throws
     * NullPointerException on null, so the session id, app version, OS version and user agent must
     * all be set before this is called. Any IOException is logged and then rethrown to the caller.
     */
    public ReportBlock(ReportData report) throws IOException {
        DataOutputStream out = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            out = new DataOutputStream(baos);

            // always write the format version and the session id
            out.writeShort(5);
            out.writeUTF(report.getSessionId());
            out.writeLong(report.getStartTime());
            out.writeLong(report.getLastUpdate());
            out.writeLong(report.getSentTime());

            // write out parameters
            Map<String, String> params = report.getParams();
            // A null map and an empty map both produce a count of 0, so a reader cannot tell them
            // apart.
            if (params == null) {
                out.writeShort(0);
            } else {
                out.writeShort(params.size());
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.writeUTF(entry.getKey());
                    out.writeUTF(entry.getValue());
                    out.writeByte(0);
                }
            }

            out.writeUTF(report.getAppVersion());
            out.writeUTF(report.getOsVersion());
            out.writeByte(report.getPlatform());
            out.writeByte(report.getCategory());

            out.writeUTF(report.getUserAgent());

            // A boolean flag comes before the optional location so a reader knows whether two
            // doubles and a float follow; duration uses the same flag pattern.
            if (report.getLocation() == null) {
                out.writeBoolean(false);
            } else {
                out.writeBoolean(true);
                // Latitude and longitude are written as returned by IoUtils.round with 3, not as
                // the raw values.
                out.writeDouble(IoUtils.round(report.getLocation().getLatitude(), 3));
                out.writeDouble(IoUtils.round(report.getLocation().getLongitude(), 3));
                out.writeFloat(report.getLocation().getAccuracy());
            }

            out.writeInt(report.getPriority());
            out.writeByte(report.getGender());
            out.writeByte(0xFF);
            out.writeByte(report.getLevel());

            // write out duration
            if (report.getDuration() == null) {
                out.writeBoolean(false);
            } else {
                out.writeBoolean(true);
                out.writeLong(report.getDuration());
            }

            // write out event counts
            Map<String, EventInfo> eventCounts = report.getEventCounts();
            if (eventCounts == null) {
                out.writeShort(0);
            } else {
                out.writeShort(eventCounts.size());
                for (Map.Entry<String, EventInfo> entry : eventCounts.entrySet()) {
                    out.writeUTF(entry.getKey());
                    out.writeInt(entry.getValue().value);
                }
            }

            // write out the payloads
            List<DataBlob> payloads = report.getPayloads();
            // Each payload's toBytes output is written back to back, with no length written here
            // between items.
            if (payloads == null) {
                out.writeShort(0);
            } else {
                out.writeShort(payloads.size());
                for (DataBlob blob : payloads) {
                    out.write(blob.toBytes());
                }
            }

            // write out whether or not this report was flagged
            out.writeBoolean(report.isFlagged());

            // count how many chunks fit within the size limit
            List<FrameChunk> chunks = report.getChunks();
            // k counts the leading chunks whose running getSize total stays at or below the
            // ceiling. For example, sizes 100000, 50000 and 20000 give totals 100000 and then
            // 150000, so k becomes 2. The next total is 170000, which exceeds 160000, so the loop
            // stops and the third and later chunks are left out.
            int k = 0;
            if (chunks != null) {
                int total = 0;
                int ceiling = 160000;

                for (int i = 0; i < chunks.size(); ++i) {
                    total += chunks.get(i).getSize();
                    if (total > ceiling) {
                        Logger.log(Log.WARN, TAG, StringDecoder.decode(""));
                        break;
                    }
                    ++k;
                }
            }

            // write out the last id and the number of chunks that fit
            out.writeInt(report.getLastId());
            // The count written is k rather than chunks.size(), so it matches exactly the chunks
            // written below.
            out.writeShort(k);
            // write out chunk data
            for (int i = 0; i < k; ++i) {
                out.write(chunks.get(i).toBytes());
            }

            // trailing placeholder fields
            out.writeInt(-1);
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(0);

            // apply the stream to our local
            this.data = baos.toByteArray();
        } catch (IOException e) {
            Logger.logWithThrowable(Log.ERROR, TAG, "", e);
            throw e;
        } finally {
            // Runs on success and on failure, so the wrapper is closed either way.
            IoUtils.closeQuietly(out);
        }
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Frames a block as a length prefix followed by raw bytes. Versions above 1 use a 4-byte int
     * and version 1 or below an unsigned 2-byte short, so the writer and the reader must be built
     * with the same version.
     */
    public static class BlockSerializer implements Serializer {
        private final int version;

        public BlockSerializer(int version) {
            this.version = version;
        }

        @Override
        public void write(OutputStream out, Object object) throws IOException {
            writeBlock(out, (ReportBlock) object);
        }

        @Override
        public Object read(InputStream in) throws IOException {
            return readBlock(in);
        }

        /**
         * Returns without writing when either argument is null. The wrapper's close does nothing,
         * so the caller's stream stays open, and flush is passed through to os.
         */
        public void writeBlock(OutputStream os, ReportBlock block) throws IOException {
            if (os == null || block == null) {
                return;
            }
            DataOutputStream dos = new DataOutputStream(os) {
                @Override
                public void close() {
                }
            };

            int k = 0;
            if (block.data != null) {
                k = block.data.length;
            }
            // write size of blob
            if (this.version > 1) {
                dos.writeInt(k);
            } else {
                // writeShort keeps only the low 16 bits and readBlock reads them unsigned, so
                // version 1 round-trips lengths 0 to 65535.
                dos.writeShort(k);
            }

            if (k > 0) {
                dos.write(block.data);
            }

            dos.flush();
        }

        /**
         * Returns null only for a null stream. Otherwise it returns a block whose data is null
         * when the prefix is 0, or negative in versions above 1, so an empty array written by
         * writeBlock comes back as null. readFully throws EOFException if the stream ends before
         * size bytes arrive.
         */
        public ReportBlock readBlock(InputStream in) throws IOException {
            if (null == in) {
                return null;
            }

            DataInputStream dataIn = new DataInputStream(in) {
                @Override
                public void close() {
                }
            };

            ReportBlock block = new ReportBlock();
            int size = this.version > 1 ? dataIn.readInt() : dataIn.readUnsignedShort();
            if (size > 0) {
                byte[] data = new byte[size];
                dataIn.readFully(data);
                block.data = data;
            }

            return block;
        }
    }

}
