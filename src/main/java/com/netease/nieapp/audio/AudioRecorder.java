/*
 * Records microphone audio as mono AAC to a single file through a shared singleton. The
 * constructor fixes the defaults: MPEG-4 output, the first sample rate the device accepts, a bit
 * rate derived from that rate, a file on external storage and a 60-second limit. start checks
 * storage, the recording flag and the chosen rate, builds a new MediaRecorder and posts an
 * auto-stop task. stop cancels that task, releases the recorder and returns the measured duration
 * in milliseconds. The handler is created in the constructor, so the first getInstance call needs
 * a thread with a Looper.
 */
package com.netease.nieapp.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;

import com.netease.nieapp.util.AppLogger;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    /**
     * Carries one of the ERROR_ codes; its message is always looked up again from the code.
     */
    public static class RecordException extends Exception {

        public static final int ERROR_RECORD_FAILED = 0;
        public static final int ERROR_NO_SDCARD = 1;
        public static final int ERROR_RECORDING = 2;
        public static final int ERROR_NO_SAMPLE_RATES = 3;

        private int code;

        public RecordException(int code) {
            super(getErrorMessage(code));
            this.code = code;
        }

        public static String getErrorMessage(int code) {
            switch (code) {
                case ERROR_RECORD_FAILED:
                    return "录音失败";
                case ERROR_NO_SDCARD:
                    return "无法写入SD卡";
                case ERROR_RECORDING:
                    return "已在录音中";
                case ERROR_NO_SAMPLE_RATES:
                    return "未找到合适的采样率";
            }
            // Codes outside 0 to 3 get this fallback message.
            return "未知的错误";
        }

        @Override
        public String getMessage() {
            return getErrorMessage(code);
        }
    }

    private int outputFormat;
    private String outputPath;
    private int sampleRate;
    private int bitRate;
    /**
     * Milliseconds after start at which autoStopTask calls stop.
     */
    private long maxDuration;

    /**
     * The last value returned by stop, in milliseconds; stop returns it again when no recorder is
     * active.
     */
    private long recordedDuration = 0;
    private long startTime;
    private boolean recording = false;
    private Handler handler;
    private MediaRecorder recorder;
    private Runnable autoStopTask = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    private static AudioRecorder instance;
    /**
     * Tried in array order, and the first accepted rate wins, so 22050 is preferred whenever the
     * device supports it.
     */
    private static final int[] SAMPLE_RATES = new int[] {
            22050, 32000, 44100, 11025, 16000, 44100, 48000, 8000
    };

    private AudioRecorder() {
        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        setSampleRates(SAMPLE_RATES);
        setOutputPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/nieapp_audio.mp4");
        // Must follow setSampleRates because the bit rate is computed from sampleRate.
        updateBitRate();
        setMaxDuration(60 * 1000);
        handler = new Handler();
    }


    private boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private int findSampleRate(int[] sampleRates) {
        for (int rate : sampleRates) {
            log("check sample rate : " + rate);
            // getMinBufferSize returns a negative error value for unsupported parameters, so a
            // positive size marks the rate as usable.
            if (AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) > 0) {
                log("sample rate " + rate + " accepted");
                return rate;
            } else {
                log("sample rate " + rate + " failed");
            }
        }
        // Zero signals that no rate was accepted; start then throws ERROR_NO_SAMPLE_RATES.
        return 0;
    }

    private void log(String message) {
        AppLogger.logWarning(message);
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    private void configureRecorder() {
        recorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the format before the
        // encoder and its settings.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(outputFormat);
        recorder.setAudioChannels(1);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setAudioEncodingBitRate(bitRate);
        File oldFile = new File(outputPath);
        // Deleting the previous file makes each recording replace the last one at outputPath.
        if (oldFile.exists()) {
            oldFile.delete();
        }
        recorder.setOutputFile(outputPath);
    }

    public long stop() {
        // Removing the pending task first keeps a manual stop from being followed by a second stop
        // when the timer fires.
        handler.removeCallbacks(autoStopTask);
        if (recorder == null) {
            return recordedDuration;
        }
        boolean captured = true;
        try {
            // MediaRecorder.stop throws when no valid audio was captured, such as right after
            // start. The exception is swallowed so the recorder is still released, and the
            // duration is then 0.
            recorder.stop();
        } catch (RuntimeException ignored) {
            captured = false;
        }
        recorder.reset();
        recorder.release();
        recorder = null;
        recording = false;
        // Measured from just before prepare: a start at 10000 ms and a stop at 13500 ms of
        // elapsedRealtime give 3500.
        recordedDuration = captured ? SystemClock.elapsedRealtime() - startTime : 0;
        return recordedDuration;
    }

    public void start() throws RecordException {
        if (!isStorageMounted()) {
            throw new RecordException(RecordException.ERROR_NO_SDCARD);
        }
        if (recording) {
            throw new RecordException(RecordException.ERROR_RECORDING);
        }
        if (sampleRate == 0) {
            throw new RecordException(RecordException.ERROR_NO_SAMPLE_RATES);
        }
        configureRecorder();
        try {
            // The flag and start time are set before prepare, so the catch path can reset the flag
            // and run stop.
            recording = true;
            startTime = SystemClock.elapsedRealtime();
            log("preparing");
            recorder.prepare();
            log("prepared");
            recorder.start();
            log("started");
            handler.postDelayed(autoStopTask, maxDuration);
        } catch (IOException e) {
            AppLogger.logException(e);
            recording = false;
            // stop releases the recorder that configureRecorder created; its inner stop call fails
            // and is caught, so recordedDuration becomes 0.
            stop();
            throw new RecordException(RecordException.ERROR_RECORD_FAILED);
        }
    }

    public AudioRecorder updateBitRate() {
        // Scales linearly with the sample rate, clamped to 20..40 KiB
        bitRate = (int) ((sampleRate - 22050) / 22050.0f * 20480 + 20480);
        bitRate = Math.min(40 * 1024, Math.max(20 * 1024, bitRate));
        return this;
    }

    /**
     * The setters are read only when start builds the recorder, so a change affects the next
     * recording, not the current one.
     */
    public AudioRecorder setOutputFormat(int format) {
        this.outputFormat = format;
        return this;
    }

    public AudioRecorder setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public AudioRecorder setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public AudioRecorder setSampleRates(int[] sampleRates) {
        // Only probes and stores the rate; call updateBitRate afterwards so the bit rate matches
        // it.
        this.sampleRate = findSampleRate(sampleRates);
        return this;
    }
}
