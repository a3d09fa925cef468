/*
 * Gives feedback to the host activity with a short sound and a vibration. Whether sound plays is
 * decided once, at construction, from the ringer mode. The player is prepared then and replayed
 * from the start on each playSound call. A media error either finishes the activity or drops the
 * player, after which playSound does nothing.
 */
package com.netease.mpay.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.netease.ps.codescanner.common.Logging;

import java.io.IOException;

final class SoundVibrator implements MediaPlayer.OnErrorListener {

    private final Activity activity;

    /**
     * media player
     */
    private MediaPlayer player;

    /**
     * sound enabled
     */
    private boolean soundEnabled;

    public SoundVibrator(Activity activity) {
        this.activity = activity;
        this.player = null;

        final AudioManager audioService = (AudioManager) this.activity
                .getSystemService(text.codec.StringDecoder.decode(""));
        // Only normal ringer mode enables sound. Silent and vibrate modes keep the player unloaded
        // for the object's whole life.
        if (audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            soundEnabled = true;
        } else {
            soundEnabled = false;
        }

        if (soundEnabled && player == null) {
            // Routes the hardware volume keys to the music stream that the player uses.
            this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = loadSound(this.activity);
        }
    }

    private MediaPlayer loadSound(Context main) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnErrorListener(this);

        // The sound is looked up by name in the app's own package at run time.
        int resId = main.getResources().getIdentifier(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""), main.getPackageName());
        AssetFileDescriptor file = main.getResources().openRawResourceFd(resId);
        // On IOException the partly set-up player is dropped and null is returned, so playSound
        // skips silently.
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                    file.getLength());
            file.close();
            // Plays at one fifth of full volume on both channels.
            mediaPlayer.setVolume(0.2F, 0.2F);
            mediaPlayer.prepare();
        } catch (IOException e) {
            Logging.error(e.toString());
            mediaPlayer = null;
        }

        return mediaPlayer;
    }

    /**
     * play sound
     */
    synchronized void playSound() {
        if (soundEnabled && player != null) {
            // Rewinds first, so every call plays the sound from the start, even after an earlier
            // play has ended.
            player.seekTo(0);
            player.start();
        }
    }

    /**
     * vibrate
     */
    synchronized void vibrate() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(text.codec.StringDecoder.decode(""));
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200L);
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // 100 is MediaPlayer.MEDIA_ERROR_SERVER_DIED, and in that case the activity is finished.
        // Any other error releases the player and clears the field, so later playSound calls do
        // nothing.
        if (what == 100) {
            activity.finish();
        } else {
            mp.release();
            player = null;
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call an
        // OnCompletionListener.
        return true;
    }

}
