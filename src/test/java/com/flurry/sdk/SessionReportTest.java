/*
 * Checks the session analytics path under Robolectric. SessionEventManager counts logged events by
 * name, createRecord puts those counts in a ReportBlock, and ReportEncoder frames the blocks with
 * a header and a trailing CRC-32. It also checks the cap on distinct event names, and that
 * ReportFileReader accepts the older cache layout at version 2 but not at version 3. It further
 * checks that FileObjectStore with a ListSerializer keeps blocks longer than 65535 bytes.
 */
package com.flurry.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryEventRecordStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

/**
 * The session's report: the event module counts the events logged in the session into its report
 * block, the report encoder frames the blocks with a CRC-32 trailer, and the event module's older
 * cache file is read back only in its own format. (The module's settings and the report URLs are
 * blank, so it is driven here without FlurryAgent.)
 */
@RunWith(RobolectricTestRunner.class)
public class SessionReportTest {
    private SessionEventManager events;

    /**
     * Runs before each test: it starts the session and then builds a new manager, so counts from
     * earlier tests never carry over.
     */
    @Before
    public void startSession() {
        AppContextHolder.init(RuntimeEnvironment.getApplication(), "key");
        SessionConfig.getInstance().start(true);
        events = new SessionEventManager();
    }

    @Test
    public void anEventIsCountedInTheReportWhichTheEncoderFramesWithItsChecksum() throws Exception {
        assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded, events.logEvent("opened", null, false));
        assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded, events.logEvent("opened", null, false));
        ReportBlock block = events.createRecord();
        // The expected bytes are the name in writeUTF form (a 2-byte length, then the characters)
        // followed by the count 2 as a 4-byte int; the block must contain this sequence.
        ByteArrayOutputStream count = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(count);
        out.writeUTF("opened");
        out.writeInt(2);
        assertTrue(contains(block.getData(), count.toByteArray()));

        byte[] report = new ReportEncoder("key", AppInfo.getInstance().getSessionId(), false, true, 0L,
                SessionConfig.getInstance().getStartTime(), Collections.singletonList(block),
                Collections.singletonMap(DeviceIdType.ANDROID_ID, new byte[]{1}), null, null, null, 7L).getData();
        assertEquals(30, new DataInputStream(new ByteArrayInputStream(report)).readShort());
        assertTrue(contains(report, block.getData()));
        // The last four bytes must equal the CRC-32 of all bytes before them, read big-endian
        // (ByteBuffer's default). The cast keeps the low 32 bits of getValue's long, so both sides
        // compare as ints.
        CRC32 crc = new CRC32();
        crc.update(report, 0, report.length - 4);
        assertEquals((int) crc.getValue(), ByteBuffer.wrap(report, report.length - 4, 4).getInt());
    }

    @Test
    public void eventsPastTheCapOfNamesAndNamelessEventsAreRefused() {
        // Fills the cap with the distinct names event0 to event(max-1). A new name is then
        // refused, a name already counted is still recorded, and a null name fails.
        for (int i = 0; i < SessionEventManager.maxUniqueEvents; i++) {
            events.logEvent("event" + i, null, false);
        }
        assertEquals(FlurryEventRecordStatus.kFlurryEventUniqueCountExceeded, events.logEvent("one more", null, false));
        assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded, events.logEvent("event5", null, false));
        assertEquals(FlurryEventRecordStatus.kFlurryEventFailed, events.logEvent(null, null, false));
    }

    @Test
    public void theOlderCacheFileIsReadOnlyInItsOwnFormat() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "older");
        writeOlderCache(file, 2);
        SavedRecords saved = ReportFileReader.readFile(file);
        assertTrue(saved.isSessionFinished());
        assertEquals(1234L, saved.getSessionTime());
        assertEquals(3, saved.getRecords().get(0).getData().length);

        // The same bytes with version 3 give null, while version 2 is read.
        writeOlderCache(file, 3);
        assertNull(ReportFileReader.readFile(file));
    }

    @Test
    public void theRecordCacheKeepsBlocksOfMoreThan65535Bytes() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "records");
        // The version passed in, 2, reaches BlockSerializer, which encodes each block in the list.
        FileObjectStore<List<ReportBlock>> store = new FileObjectStore<>(file, "", 2,
                version -> new ListSerializer<>(new ReportBlock.BlockSerializer(version)));
        // 70000 is above 65535, the largest unsigned 16-bit length, so the first block tests
        // lengths past that range; the 3-byte block checks the block stored after it.
        store.write(Arrays.asList(new ReportBlock(new byte[70000]), new ReportBlock(new byte[]{1, 2, 3})));
        List<ReportBlock> blocks = store.read();
        assertEquals(70000, blocks.get(0).getData().length);
        assertEquals(3, blocks.get(1).getData().length);
    }

    /**
     * Writes the older layout with DataOutputStream: a leading short 46586, the given version, a
     * finished flag, session time 1234, a record count of 1, then one record as a short length 3
     * followed by its three bytes.
     */
    private static void writeOlderCache(File file, int version) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeShort(46586);
            out.writeShort(version);
            out.writeBoolean(true);
            out.writeLong(1234L);
            out.writeInt(1);
            out.writeShort(3);
            out.write(new byte[]{7, 8, 9});
        }
    }

    /**
     * Plain byte-substring search. It tries each start offset where part still fits and compares
     * element by element. An empty part matches at offset 0, and a part longer than data never
     * matches.
     */
    private static boolean contains(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return true;
            }
        }
        return false;
    }
}
