/*
 * Records per-session activity: event counts, logged events with optional timers, errors, device
 * snapshots, launch-intent extras and user settings. It turns them into ReportBlock records that
 * are cached in a file and passed to the report sender. onInit reads four config values and
 * subscribes to their changes, builds the file-backed record cache, and queues background tasks
 * that load cached records and saved preferences. It then sends at once, or waits for a
 * ForegroundEvent when ConfigManager is not ready. onStop snapshots the device, ends open timers
 * and appends a record built by createRecord to pendingRecords before writing them to disk.
 * sendRecords encodes all pending records, enqueues the bytes and clears both the memory and disk
 * copies.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;

import com.flurry.android.FlurryEventRecordStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as a session module driven through onInit, onStart, onStop and onFinalize, and as a
 * property listener so that config changes refresh the cached user fields.
 */
public class SessionEventManager implements SessionModule, PropertyStore.PropertyListener {
    private static final String TAG;
    /**
     * Source of DataBlob ids through nextEventId; incrementAndGet makes the first id 1.
     */
    private final AtomicInteger eventIdCounter;
    /**
     * Source of FrameChunk ids through nextRecordId, also starting at 1.
     */
    private final AtomicInteger recordIdCounter;
    private final AtomicInteger pendingCounter;
    /**
     * Records waiting to be sent. loadRecords and onStop fill it, persistRecords writes it to
     * disk, and each sendRecords call clears it whether or not encoding succeeded.
     */
    private final List<ReportBlock> pendingRecords;
    /**
     * Each launch-intent extra key maps to a one-element list holding the string form of its
     * value; the map goes to ReportEncoder unchanged.
     */
    private final Map<String, List<String>> activityExtras;
    /**
     * Snapshot values keyed by decoded names. Start-only values are written once by
     * collectDeviceInfo(true); memory and battery keys get a suffix chosen by isStart. The whole
     * map is handed to ReportData.
     */
    private final Map<String, String> deviceInfo;
    /**
     * Per-name call counters, limited to maxUniqueEvents distinct names; independent of whether a
     * DataBlob was stored.
     */
    private final Map<String, EventInfo> eventCounts;
    /**
     * Every stored DataBlob, timed or not, bounded by maxEvents entries and maxLogBytes total
     * size.
     */
    private final List<DataBlob> timedEvents;
    private final List<FrameChunk> errorEvents;
    private final FileBackedParamStore idProvider;
    private final EventListener<ForegroundEvent> activityListener;
    /**
     * Created in onInit, so persistRecords, loadRecords and clearRecords need onInit to have run
     * first.
     */
    private FileObjectStore<List<ReportBlock>> recordCache;
    /**
     * Older record file, read only when recordCache yields nothing, then deleted.
     */
    private File cacheFile;
    private boolean eventLoggingEnabled;
    private String userId;
    private byte gender;
    private Long birthDate;
    /**
     * Starts true and turns false when an event is dropped by the limits or because logging is
     * off. Nothing shown sets it back; it goes into each record as the flagged value.
     */
    private boolean logAvailable;
    /**
     * Running sum of stored DataBlob sizes. It is pinned to maxLogBytes once a blob would
     * overflow, so every later check of the form currentLogBytes < maxLogBytes fails.
     */
    private int currentLogBytes;
    /**
     * Counts every logError call, including errors dropped at the maxErrors limit.
     */
    private int errorCount;
    private int activityCount;
    /**
     * sessionFinished and sessionTime are saved to SharedPreferences and passed to ReportEncoder
     * on each send.
     */
    private boolean sessionFinished;
    private long sessionTime;
    static int maxUniqueEvents;
    static int maxParams;
    static int maxEvents;
    static int maxLogBytes;
    static int maxErrors;

    public SessionEventManager() {
        super();
        this.eventIdCounter = new AtomicInteger(0);
        this.recordIdCounter = new AtomicInteger(0);
        this.pendingCounter = new AtomicInteger(0);
        this.pendingRecords = new ArrayList();
        this.activityExtras = new HashMap();
        this.deviceInfo = new HashMap();
        this.eventCounts = new HashMap();
        this.timedEvents = new ArrayList();
        this.logAvailable = true;
        this.currentLogBytes = 0;
        this.errorEvents = new ArrayList();
        this.errorCount = 0;
        this.activityCount = 0;
        this.idProvider = new FileBackedParamStore();
        // Subscribed only when ConfigManager was not ready at init, and removed in onFinalize.
        this.activityListener = new EventListener() {
            @Override
            public void notify(NamedEvent event) {
                this.onForeground((ForegroundEvent) event);
            }

            public void onForeground(ForegroundEvent data) {
                // The send runs on the background executor with sync true, so a report goes out
                // even when no records are pending.
                AppContextHolder.getInstance().runAsync(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        SessionEventManager.this.sendRecords(true);
                    }
                });
            }
        };
    }

    @Override
    public void onInit(Context context) {
        PropertyStore configStore = DefaultConfig.getInstance();
        // Unboxing means DefaultConfig must hold a non-null Boolean here, and a Byte for the
        // gender key; a null would throw NullPointerException.
        this.eventLoggingEnabled = ((Boolean) configStore.getValue(StringDecoder.decode(""))).booleanValue();
        configStore.addListener(StringDecoder.decode(""), this);
        Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode("") + this.eventLoggingEnabled);
        this.userId = (String) configStore.getValue(StringDecoder.decode(""));
        configStore.addListener(StringDecoder.decode(""), this);
        Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode("") + this.userId);
        this.gender = ((Byte) configStore.getValue(StringDecoder.decode(""))).byteValue();
        configStore.addListener(StringDecoder.decode(""), this);
        Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode("") + this.gender);
        this.birthDate = (Long) configStore.getValue(StringDecoder.decode(""));
        configStore.addListener(StringDecoder.decode(""), this);
        Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode("") + this.birthDate);
        // The older file name comes from the API key's hash, so each key gets its own file.
        this.cacheFile = context.getFileStreamPath(this.getCacheFileName());
        // The store is opened at version 2. For each version it is asked for, the factory builds a
        // ReportBlock serializer for that version wrapped in a list serializer.
        this.recordCache = new FileObjectStore<>(context.getFileStreamPath(this.getStoreFileName()), StringDecoder.decode(""), 2, new SerializerFactory<List<ReportBlock>>() {
            @Override
            public Serializer<List<ReportBlock>> getSerializer(int version) {
                return new ListSerializer<ReportBlock>(new ReportBlock.BlockSerializer(version));
            }
        });
        // Extras and the start snapshot are taken on the calling thread before any background task
        // is queued.
        this.readActivityExtras(context);
        this.collectDeviceInfo(true);
        // Records and preferences load in separate tasks; both are queued before the send below,
        // so an in-order executor sends after loading.
        AppContextHolder.getInstance().runAsync(new SafeRunnable() {
            @Override
            public void safeRun() {
                SessionEventManager.this.loadRecords();
            }
        });
        AppContextHolder.getInstance().runAsync(new SafeRunnable() {
            @Override
            public void safeRun() {
                SessionEventManager.this.loadPreferences();
            }
        });
        // When config is ready, send now; otherwise the listener triggers the send on the
        // ForegroundEvent published under the decoded key.
        if (ConfigManager.getInstance().isReady()) {
            AppContextHolder.getInstance().runAsync(new SafeRunnable() {
                @Override
                public void safeRun() {
                    SessionEventManager.this.sendRecords(true);
                }
            });
        } else {
            EventBus.getInstance().subscribe(StringDecoder.decode(""), this.activityListener);
        }
    }

    @Override
    public synchronized void onStart(Context context) {
    }

    /**
     * Runs under the instance lock, as do the background tasks it queues, so they wait for it to
     * return.
     */
    @Override
    public synchronized void onStop(Context context) {
        // Takes the stop snapshot; start-only values from onInit stay in the map.
        this.collectDeviceInfo(false);
        // The session's last-update value becomes the duration of every timer still open.
        this.endTimedEvents(SessionConfig.getInstance().getLastUpdate());
        AppContextHolder.getInstance().runAsync(new SafeRunnable() {
            @Override
            public void safeRun() {
                SessionEventManager.this.savePreferences();
            }
        });
        // A record is only built and saved when config is ready; otherwise the collected data
        // stays in memory.
        if (ConfigManager.getInstance().isReady()) {
            AppContextHolder.getInstance().runAsync(new SafeRunnable() {
                @Override
                public void safeRun() {
                    ReportBlock block = SessionEventManager.this.createRecord();
                    SessionEventManager.this.pendingRecords.add(block);
                    SessionEventManager.this.persistRecords();
                }
            });
        }
    }

    @Override
    public synchronized void onFinalize() {
        // Removes the listener first, so a late ForegroundEvent cannot trigger a send after
        // finalizing.
        EventBus.getInstance().unsubscribeFromAll(this.activityListener);
        if (ConfigManager.getInstance().isReady()) {
            AppContextHolder.getInstance().runAsync(new SafeRunnable() {
                public void safeRun() {
                    // With sync false, the send returns at once if nothing is pending.
                    SessionEventManager.this.sendRecords(false);
                }
            });
        }
        // The four removals match the four addListener calls in onInit.
        DefaultConfig.getInstance().removeListener(StringDecoder.decode(""), this);
        DefaultConfig.getInstance().removeListener(StringDecoder.decode(""), this);
        DefaultConfig.getInstance().removeListener(StringDecoder.decode(""), this);
        DefaultConfig.getInstance().removeListener(StringDecoder.decode(""), this);
    }

    @Override
    public void onPropertyChanged(String propertyName, Object propertyValue) {
        // resolve the property key to a handler index before dispatching
        int index = -1;
        // The hash picks a candidate key and equals confirms it, so a hash collision cannot select
        // the wrong index; an unknown key leaves index at -1.
        switch (propertyName.hashCode()) {
            case -1752163738:
                if (propertyName.equals(StringDecoder.decode(""))) {
                    index = 1;
                }
                break;
            case -738063011:
                if (propertyName.equals(StringDecoder.decode(""))) {
                    index = 0;
                }
                break;
            case 65759:
                if (propertyName.equals(StringDecoder.decode(""))) {
                    index = 3;
                }
                break;
            case 2129321697:
                if (propertyName.equals(StringDecoder.decode(""))) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        // Indices 0 to 3 update the same fields onInit read: the logging flag, user id, gender and
        // birth date. A value of another type throws ClassCastException.
        switch (index) {
            case 0: {
                this.eventLoggingEnabled = (boolean) propertyValue;
                Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode("") + this.eventLoggingEnabled);
                break;
            }
            case 1: {
                this.userId = (String) propertyValue;
                Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode("") + this.userId);
                break;
            }
            case 2: {
                this.gender = (Byte) propertyValue;
                Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode("") + (int) this.gender);
                break;
            }
            case 3: {
                this.birthDate = (Long) propertyValue;
                Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode("") + this.birthDate);
                break;
            }
            // Unknown keys only log an error; no field changes.
            default: {
                Logger.log(Log.ERROR, SessionEventManager.TAG, StringDecoder.decode(""));
            }
        }
    }

    /**
     * The flag is later passed to ReportEncoder by sendRecords and saved by savePreferences.
     */
    public void markSessionFinished() {
        this.sessionFinished = true;
    }

    private void readActivityExtras(Context context) {
        // Only an Activity has a launch intent; any other Context adds no extras.
        if (context instanceof Activity) {
            Intent data = ((Activity) context).getIntent();
            Bundle extras = data.getExtras();
            if (extras != null) {
                Logger.log(Log.DEBUG, SessionEventManager.TAG, StringDecoder.decode("") + extras.toString());
                for (String key : extras.keySet()) {
                    if (key != null) {
                        Object extra = extras.get(key);
                        // A null extra is stored as a decoded placeholder string instead of null.
                        // For example, an Integer 5 under key "id" becomes ["5"].
                        String val = (extra != null) ? extra.toString() : StringDecoder.decode("");
                        ArrayList<String> values = new ArrayList(Arrays.asList(new String[]{val}));
                        this.activityExtras.put(key, values);
                        Logger.log(Log.DEBUG, SessionEventManager.TAG, StringDecoder.decode("") + key + StringDecoder.decode("") + val);
                    }
                }
            }
        }
    }

    @TargetApi(value = 18)
    private void collectDeviceInfo(boolean isStart) {
        int level = -1;
        if (isStart) {
            // Derives the boot time on the wall clock: for example, now 1,000,000 ms minus 400,000
            // ms since boot gives 600,000.
            this.deviceInfo.put(StringDecoder.decode(""), Long.toString(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
            StatFs root = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            StatFs ext = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // API 18 and above has the long block counts; older releases use the int versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.deviceInfo.put(StringDecoder.decode(""), Long.toString(root.getAvailableBlocksLong()));
                this.deviceInfo.put(StringDecoder.decode(""), Long.toString(root.getAvailableBlocksLong()));
                this.deviceInfo.put(StringDecoder.decode(""), Long.toString(ext.getAvailableBlocksLong()));
                this.deviceInfo.put(StringDecoder.decode(""), Long.toString(ext.getAvailableBlocksLong()));
            } else {
                this.deviceInfo.put(StringDecoder.decode(""), Long.toString(root.getAvailableBlocks()));
                this.deviceInfo.put(StringDecoder.decode(""), Long.toString(root.getAvailableBlocks()));
                this.deviceInfo.put(StringDecoder.decode(""), Long.toString(ext.getAvailableBlocks()));
                this.deviceInfo.put(StringDecoder.decode(""), Long.toString(ext.getAvailableBlocks()));
            }
            this.deviceInfo.put(StringDecoder.decode(""), DeviceInfo.getInstance().getPrimaryInfo());
            this.deviceInfo.put(StringDecoder.decode(""), DeviceInfo.getInstance().getSecondaryInfo());
        }
        ActivityManager.MemoryInfo info;
        // Memory is read on both start and stop, so free memory is recorded at both points of the
        // session.
        ActivityManager am = (ActivityManager) AppContextHolder.getInstance().getContext().getSystemService(StringDecoder.decode(""));
        info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        this.deviceInfo.put(StringDecoder.decode("") + (isStart ? StringDecoder.decode("") : StringDecoder.decode("")), Long.toString(info.availMem));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.deviceInfo.put(StringDecoder.decode("") + (isStart ? StringDecoder.decode("") : StringDecoder.decode("")), Long.toString(info.availMem));
        }
        boolean isCharging;
        int batScale;
        IntentFilter batteryFilter = new IntentFilter(StringDecoder.decode(""));
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent batteryStatus = AppContextHolder.getInstance().getContext().registerReceiver(null, batteryFilter);
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
            // Status values 2 and 5 are the platform's charging and full states, so a full battery
            // on the charger counts as charging.
            isCharging = ((status == 2) || (status == 5));
            level = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
            batScale = batteryStatus.getIntExtra(StringDecoder.decode(""), -1);
        } else {
            isCharging = false;
            batScale = -1;
        }
        // The fraction comes from level divided by scale; for example, level 45 with scale 100
        // stores 0.45.
        float batteryLevel = ((float) level / batScale);
        this.deviceInfo.put(StringDecoder.decode("") + (isStart ? StringDecoder.decode("") : StringDecoder.decode("")), Boolean.toString(isCharging));
        this.deviceInfo.put(StringDecoder.decode("") + (isStart ? StringDecoder.decode("") : StringDecoder.decode("")), Float.toString(batteryLevel));
    }

    private synchronized void endTimedEvents(long sessionDuration) {
        Iterator<DataBlob> iterator = this.timedEvents.iterator();
        while (iterator.hasNext()) {
            DataBlob blob = iterator.next();
            // Untimed blobs and blobs already ended through endEvent keep their values; only open
            // timers are closed.
            if (!blob.isTimed() || blob.isEnded()) {
                continue;
            }
            blob.endTimer(sessionDuration);
        }
    }

    synchronized ReportBlock createRecord() {
        ReportBlock block = null;
        // Gathers session ids and times from singletons, plus this manager's maps and lists, into
        // one ReportData object.
        ReportData reportData = new ReportData();
        reportData.setSessionId(AppInfo.getInstance().getSessionId());
        reportData.setStartTime(SessionConfig.getInstance().getStartTime());
        reportData.setLastUpdate(SessionConfig.getInstance().getLastUpdate());
        reportData.setSentTime(SessionConfig.getInstance().getSentTime());
        reportData.setParams(this.deviceInfo);
        reportData.setAppVersion(SystemInfo.getInstance().getAppVersion());
        reportData.setOsVersion(SystemInfo.getInstance().getOsVersion());
        reportData.setLevel(SessionConfig.getInstance().getState().getValue());
        reportData.setCategory(Utils.getCategory());
        // getUserId turns a null user id into an empty string.
        reportData.setUserAgent(this.getUserId());
        reportData.setPlatform(AgentInfo.getInstance().getPlatform());
        reportData.setPriority(this.getActivityCount());
        reportData.setGender(this.gender);
        reportData.setDuration(this.birthDate);
        reportData.setEventCounts(this.getEventCounts());
        reportData.setPayloads(this.getTimedEvents());
        reportData.setFlagged(this.logAvailable);
        reportData.setChunks(this.getErrorEvents());
        reportData.setLastId(this.errorCount);
        // An IOException while building the block leaves it null; the warning below logs that
        // case, and the caller receives null.
        try {
            block = new ReportBlock(reportData);
        } catch (IOException ex) {
            Logger.log(Log.WARN, SessionEventManager.TAG, StringDecoder.decode("") + ((Object) ex));
        }
        if (block == null) {
            Logger.warn(SessionEventManager.TAG, StringDecoder.decode(""));
        }
        return block;
    }

    public synchronized void incrementActivityCount() {
        ++this.activityCount;
    }

    public synchronized FlurryEventRecordStatus logEvent(String eventName, Map<String, String> parameters, boolean timed) {
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventRecorded;
        // Offset from session start on the elapsed-time clock, which is not changed by wall-clock
        // changes.
        long duration = SystemClock.elapsedRealtime() - SessionConfig.getInstance().getElapsedStartTime();
        String event = IoUtils.truncateTo255(eventName);
        // A name that is empty after truncation to 255 characters fails, and nothing is counted or
        // stored.
        if (event.length() == 0) {
            result = FlurryEventRecordStatus.kFlurryEventFailed;
        } else {
            EventInfo eventInfo = this.eventCounts.get(event);
            if (eventInfo == null) {
                // With 100 names already counted, a new name gets UniqueCountExceeded. The blob
                // step below still runs and can replace that status with Recorded.
                if (this.eventCounts.size() < SessionEventManager.maxUniqueEvents) {
                    eventInfo = new EventInfo();
                    eventInfo.value = 1;
                    this.eventCounts.put(event, eventInfo);
                    Logger.warn(SessionEventManager.TAG, StringDecoder.decode("") + event);
                } else {
                    Logger.warn(SessionEventManager.TAG, StringDecoder.decode("") + event);
                    result = FlurryEventRecordStatus.kFlurryEventUniqueCountExceeded;
                }
            } else {
                ++eventInfo.value;
                Logger.warn(SessionEventManager.TAG, StringDecoder.decode("") + event);
                result = FlurryEventRecordStatus.kFlurryEventRecorded;
            }
            // All three gates must pass to store a blob. If any fails, logAvailable turns false
            // and the status from the counting step is kept.
            if (this.eventLoggingEnabled && this.timedEvents.size() < SessionEventManager.maxEvents && this.currentLogBytes < SessionEventManager.maxLogBytes) {
                if (parameters == null) {
                    parameters = Collections.emptyMap();
                }
                // More than maxParams parameters, for example 11 against 10, rejects the blob
                // without touching logAvailable or the byte count.
                if (parameters.size() > SessionEventManager.maxParams) {
                    Logger.warn(SessionEventManager.TAG, StringDecoder.decode("") + (parameters.size() + ""));
                    result = FlurryEventRecordStatus.kFlurryEventParamsCountExceeded;
                } else {
                    DataBlob blob = new DataBlob(this.nextEventId(), event, parameters, duration, timed);
                    // Size budget example: with 159,900 bytes used, a 200-byte blob gives 160,100,
                    // which exceeds 160,000. The blob is dropped and the counter is pinned at the
                    // limit.
                    if (blob.getSize() + this.currentLogBytes <= SessionEventManager.maxLogBytes) {
                        this.timedEvents.add(blob);
                        this.currentLogBytes += blob.getSize();
                        result = FlurryEventRecordStatus.kFlurryEventRecorded;
                    } else {
                        this.currentLogBytes = SessionEventManager.maxLogBytes;
                        this.logAvailable = false;
                        Logger.warn(SessionEventManager.TAG, StringDecoder.decode(""));
                        result = FlurryEventRecordStatus.kFlurryEventLogCountExceeded;
                    }
                }
            } else {
                this.logAvailable = false;
            }
        }
        return result;
    }

    public synchronized void endEvent(String eventName, Map<String, String> params) {
        // Only the first blob whose matchesEvent returns true is handled, because of the break
        // below; no match does nothing.
        for (DataBlob blob : this.timedEvents) {
            if (!blob.matchesEvent(eventName)) {
                continue;
            }
            long duration = SystemClock.elapsedRealtime() - SessionConfig.getInstance().getElapsedStartTime();
            // Parameters merge only when some are given and the byte budget is not yet exhausted.
            if (params != null && params.size() > 0 && this.currentLogBytes < SessionEventManager.maxLogBytes) {
                // Removes the blob's old size from the total so the merged size can be checked.
                // For example, 1,000 used with a 100-byte blob gives 900; a 150-byte merged blob
                // makes 1,050.
                int newByteCount = this.currentLogBytes - blob.getSize();
                // A copy of the parameters before the merge, used to roll back when the merge
                // breaks a limit.
                Map<String, String> goodParams = new HashMap<String, String>(blob.getParams());
                blob.addParams(params);
                if (blob.getSize() + newByteCount <= SessionEventManager.maxLogBytes) {
                    if (blob.getParams().size() > SessionEventManager.maxParams) {
                        Logger.warn(SessionEventManager.TAG, StringDecoder.decode("") + (blob.getParams().size() + ""));
                        // The rollback leaves currentLogBytes alone, since the restored parameters
                        // match the size already counted.
                        blob.setParams(goodParams);
                    } else {
                        this.currentLogBytes = newByteCount + blob.getSize();
                    }
                } else {
                    blob.setParams(goodParams);
                    this.logAvailable = false;
                    this.currentLogBytes = SessionEventManager.maxLogBytes;
                    Logger.warn(SessionEventManager.TAG, StringDecoder.decode(""));
                }
            }
            // The timer ends whatever happened to the parameters.
            blob.endTimer(duration);
            break;
        }
    }

    public synchronized void logError(String errorId, String message, String errorClass, Throwable throwable) {
        // A crash is detected by comparing errorId to a decoded constant.
        boolean crash = StringDecoder.decode("").equals(errorId);
        ++this.errorCount;
        // Below the maxErrors limit of 50, every error is stored with a new id and the current
        // time.
        if (this.errorEvents.size() < SessionEventManager.maxErrors) {
            Long timestamp = System.currentTimeMillis();
            FrameChunk chunk = new FrameChunk(this.nextRecordId(), timestamp, errorId, message, errorClass, throwable);
            this.errorEvents.add(chunk);
            Logger.warn(SessionEventManager.TAG, StringDecoder.decode("") + chunk.getName());
        } else if (crash) {
            for (int i = 0; i < this.errorEvents.size(); ++i) {
                FrameChunk chunk = this.errorEvents.get(i);
                if (chunk.getName() == null || StringDecoder.decode("").equals(chunk.getName())) {
                    continue;
                }
                Long timestamp = System.currentTimeMillis();
                FrameChunk repl = new FrameChunk(this.nextRecordId(), timestamp, errorId, message, errorClass, throwable);
                this.errorEvents.set(i, repl);
                return;
            }
        } else {
            // A non-crash error at the limit is only counted and logged.
            Logger.warn(SessionEventManager.TAG, StringDecoder.decode(""));
        }
    }

    private synchronized void sendRecords(boolean sync) {
        // With sync true the report is built even when nothing is pending; with false an empty
        // list returns early.
        if (!sync && this.pendingRecords.isEmpty()) {
            return;
        }
        Logger.log(Log.DEBUG, SessionEventManager.TAG, StringDecoder.decode(""));
        byte[] data = null;
        try {
            // Any exception from building or encoding is caught, so data stays null.
            ReportEncoder encoder = new ReportEncoder(AppContextHolder.getInstance().getApiKey(), AppInfo.getInstance().getSessionId(), this.sessionFinished, ConfigManager.getInstance().getReportId(), this.sessionTime, SessionConfig.getInstance().getStartTime(), this.pendingRecords, ConfigManager.getInstance().getReportIds(), this.idProvider.read(false), this.activityExtras, SessionDataProvider.getInstance().getData(), System.currentTimeMillis());
            data = encoder.getData();
        } catch (Exception ex) {
            Logger.warn(SessionEventManager.TAG, StringDecoder.decode("") + ((Object) ex));
        }
        if (data == null) {
            Logger.warn(SessionEventManager.TAG, StringDecoder.decode(""));
        } else {
            Logger.log(Log.DEBUG, SessionEventManager.TAG, StringDecoder.decode("") + data.length + StringDecoder.decode("") + this.pendingRecords.size() + StringDecoder.decode(""));
            ReportSender reporter = EventModule.getInstance().getReportSender();
            // Each enqueued report gets a fresh id from SessionIds.
            String id = SessionIds.nextId() + "";
            reporter.enqueue(data, AppContextHolder.getInstance().getApiKey(), id);
        }
        // Records are cleared after a failed encode as well, so they are removed from memory and
        // from the store.
        this.clearRecords();
    }

    public synchronized void persistRecords() {
        Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode(""));
        // Writes the entire current list through recordCache, so the store matches pendingRecords
        // after the call.
        this.recordCache.write(this.pendingRecords);
    }

    private synchronized void loadRecords() {
        Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode(""));
        List<ReportBlock> blocks = this.recordCache.read();
        // Records from the versioned store take priority; the older file is read only when the
        // store returns null.
        if (blocks != null) {
            this.pendingRecords.addAll(blocks);
        } else if (this.cacheFile.exists()) {
            Logger.log(Log.INFO, SessionEventManager.TAG, StringDecoder.decode(""));
            SavedRecords savedRecords = ReportFileReader.readFile(this.cacheFile);
            if (savedRecords != null) {
                boolean sessionFinished = savedRecords.isSessionFinished();
                long sessionTime = savedRecords.getSessionTime();
                // A non-positive saved time falls back to the current session's start time.
                if (sessionTime <= 0L) {
                    sessionTime = SessionConfig.getInstance().getStartTime();
                }
                this.sessionFinished = sessionFinished;
                this.sessionTime = sessionTime;
                // Saves the restored flag and time so later loadPreferences calls see them.
                this.savePreferences();
                List<ReportBlock> records = savedRecords.getRecords();
                if (records != null) {
                    this.pendingRecords.addAll(records);
                }
            }
            // The older file is deleted even when reading it returned null, and whatever was
            // loaded is rewritten to the new store, so this path runs at most once per file.
            this.cacheFile.delete();
            this.persistRecords();
        }
    }

    /**
     * Called only from sendRecords, which already holds the instance lock.
     */
    private void clearRecords() {
        this.pendingRecords.clear();
        this.recordCache.delete();
    }

    private String getCacheFileName() {
        // Hex form of String.hashCode: a hash of 255 gives "ff", and a negative hash keeps a
        // leading minus sign.
        return StringDecoder.decode("") + Integer.toString(AppContextHolder.getInstance().getApiKey().hashCode(), 16);
    }

    private String getStoreFileName() {
        // Uses IoUtils.hashString on the API key instead, so this name differs from the older
        // file's name.
        return StringDecoder.decode("") + Long.toString(IoUtils.hashString(AppContextHolder.getInstance().getApiKey()), 16);
    }

    private void loadPreferences() {
        Context context = AppContextHolder.getInstance().getContext();
        // Mode 0 is the private mode, so only this app can read the preferences.
        SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), 0);
        this.sessionFinished = prefs.getBoolean(StringDecoder.decode(""), false);
        // When nothing is saved, the flag defaults to false and the time defaults to the session
        // start time.
        this.sessionTime = prefs.getLong(StringDecoder.decode(""), SessionConfig.getInstance().getStartTime());
    }

    private void savePreferences() {
        Context context = AppContextHolder.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(StringDecoder.decode(""), this.sessionFinished);
        editor.putLong(StringDecoder.decode(""), this.sessionTime);
        // commit writes synchronously and blocks the calling thread, which is either a background
        // task or loadRecords.
        editor.commit();
    }

    private int nextEventId() {
        return this.eventIdCounter.incrementAndGet();
    }

    private int nextRecordId() {
        return this.recordIdCounter.incrementAndGet();
    }

    String getUserId() {
        // Ensures records never carry a null user id.
        return (this.userId == null) ? "" : this.userId;
    }

    /**
     * Returns the live list, not a copy; callers see later changes.
     */
    List<DataBlob> getTimedEvents() {
        return this.timedEvents;
    }

    List<FrameChunk> getErrorEvents() {
        return this.errorEvents;
    }

    Map<String, EventInfo> getEventCounts() {
        return this.eventCounts;
    }

    int getActivityCount() {
        return this.activityCount;
    }

    static {
        // Limits for the logging methods: 100 distinct names, 10 parameters per event, 1000 stored
        // events, 160,000 bytes of event data and 50 stored errors.
        TAG = SessionEventManager.class.getSimpleName();
        SessionEventManager.maxUniqueEvents = 100;
        SessionEventManager.maxParams = 10;
        SessionEventManager.maxEvents = 1000;
        SessionEventManager.maxLogBytes = 160000;
        SessionEventManager.maxErrors = 50;
    }
}
