/*
 * Holds one decoded record from the older cache file and the serializer that reads it; such a
 * record is only ever read, never written.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The event module's records as its older cache file held them (ReportFileReader reads that file): whether
 * the session had finished, the session's time, and the report blocks.
 */
public class SavedRecords {
    private boolean sessionFinished;
    private long sessionTime;
    private List<ReportBlock> records;

    public boolean isSessionFinished() {
        return this.sessionFinished;
    }

    public long getSessionTime() {
        return this.sessionTime;
    }

    public List<ReportBlock> getRecords() {
        return this.records;
    }

    public static class RecordsSerializer implements Serializer<SavedRecords> {
        private final ListSerializer<ReportBlock> blocks = new ListSerializer<ReportBlock>(new ReportBlock.BlockSerializer(1));

        @Override
        public void write(OutputStream out, SavedRecords saved) {
            // Writing always throws; only reading is supported.
            throw new UnsupportedOperationException("the older cache format is only read");
        }

        @Override
        public SavedRecords read(InputStream in) throws IOException {
            DataInputStream data = new DataInputStream(in);
            SavedRecords saved = new SavedRecords();
            // Fields are read in file order: a boolean, a long, then the block list.
            saved.sessionFinished = data.readBoolean();
            saved.sessionTime = data.readLong();
            // The raw stream is passed on rather than the wrapper. This works because
            // DataInputStream keeps no buffer, so both read from the same position.
            saved.records = this.blocks.read(in);
            return saved;
        }
    }
}
