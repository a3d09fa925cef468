package com.netease.nieapp.util;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import app.storage.AppCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ServerTimeSync {

    private static final String DATE_PATTERN_1 = "";
    private static final String DATE_PATTERN_2 = "";

    private static final String DATE_PATTERN_3 = "";

    private static final ArrayList<SimpleDateFormat> formatters=new ArrayList<>();

    public static synchronized ServerTimeSync getInstance() {
        if(instance==null) {
            instance=new ServerTimeSync();
        }
        return instance;
    }

    private static ServerTimeSync instance;
    private ServerTimeSync() {}

    public long currentTime() {
        return getServerTime(null);
    }

    /**
     * Get Server Time with offset
     * @param systemTime system wall clock time. In Unix Time. If you pass null, the system
     *                   wall clock time will be retrieved by System.currentTimeMillis().
     * @return Server Time. In Unix Time.
     */
    public long getServerTime(Long systemTime) {
        if(bootTimeBase!=null&&systemTime==null){
            // derive from the elapsed time since the last sync
            return bootTimeBase+SystemClock.elapsedRealtime();
        }

        // real time
        return ((systemTime == null ? System.currentTimeMillis() : systemTime)+getOffset());
    }

    /**
     * Get time offset
     * @return interval between server time and system time, in Milliseconds
     */
    private long getOffset() {
        return AppCache.getInstance().getLastSyncTime();
    }

    private Long bootTimeBase;

    /**
     * Set Server Time.
     * @param serverTime string of a date
     */
    public void setServerTime(@NonNull String serverTime) {
        if(formatters.size()==0) {
            formatters.add(new SimpleDateFormat(text.codec.StringDecoder.decode(""), Locale.US));
            formatters.add(new SimpleDateFormat(text.codec.StringDecoder.decode(""), Locale.US));
            formatters.add(new SimpleDateFormat(text.codec.StringDecoder.decode(""), Locale.US));
        }

        Date serverDate = null;
        for(SimpleDateFormat format:formatters) {
            try {
                serverDate = format.parse(serverTime);
            } catch (ParseException ignored) {
            }
        }
        if (serverDate!=null) {
            long serverTimeValue=serverDate.getTime();
            long offset=serverTimeValue-System.currentTimeMillis();
            AppCache.getInstance().setLastSyncTime(offset);
            bootTimeBase=serverTimeValue-SystemClock.elapsedRealtime();
        }
    }
}
