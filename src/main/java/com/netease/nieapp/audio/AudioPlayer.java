/*
 * Plays one audio clip at a time through a shared singleton that owns at most one MediaPlayer.
 * Both play methods first release whatever is playing, build a fresh player with createPlayer,
 * prepare it synchronously on the calling thread and start it. When playback completes, the player
 * releases itself before forwarding to the caller's listener. The field is therefore null between
 * clips, and a later play or release call starts from a clean state.
 */
package com.netease.nieapp.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AudioPlayer {

    /**
     * Lazily created by getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static AudioPlayer instance;
    /**
     * Null whenever nothing is loaded; set by the play methods and cleared by release and by the
     * error paths.
     */
    private MediaPlayer player;

    private AudioPlayer() {
    }

    private static MediaPlayer createPlayer(Context context) {
        // Attach a SubtitleController through reflection so the MediaPlayer does not set up its own
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // The reflection classes are only looked up from API 19. Any failure in the chain, such as
        // a missing class, constructor, field or method, or a Handler built on a thread without a
        // Looper, lands in the empty catch, and the plain player is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class mediaTimeProviderClass = Class.forName("android.media.MediaTimeProvider");
                Class subtitleControllerClass = Class.forName("android.media.SubtitleController");
                Class anchorClass = Class.forName("android.media.SubtitleController$Anchor");
                Class listenerClass = Class.forName("android.media.SubtitleController$Listener");
                Object subtitleController = subtitleControllerClass.getConstructor(Context.class, mediaTimeProviderClass, listenerClass).newInstance(context, null, null);

                Field handlerField = subtitleControllerClass.getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                try {
                    // The Handler binds to the calling thread's Looper; the finally block restores
                    // the field's accessibility whether or not the set succeeded.
                    handlerField.set(subtitleController, new Handler());
                } catch (IllegalAccessException e) {
                    return mediaPlayer;
                } finally {
                    handlerField.setAccessible(false);
                }
                Method method = mediaPlayer.getClass().getMethod("setSubtitleAnchor", subtitleControllerClass, anchorClass);
                // The anchor argument is null; only the controller is attached to the player.
                method.invoke(mediaPlayer, subtitleController, null);
            } catch (Exception e) {
            }
        }
        return mediaPlayer;
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Does nothing when no player exists, so it may be called repeatedly; afterwards the player
     * field is always null.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    public void playDescriptor(Context context, FileDescriptor fileDescriptor, final MediaPlayer.OnCompletionListener listener) {
        // A null descriptor is ignored and leaves any current playback running.
        if (fileDescriptor != null) {
            release();
            player = createPlayer(context);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                player.setDataSource(fileDescriptor);
                // prepare blocks until the data is ready; the completion listener is only
                // installed after start returns.
                player.prepare();
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // By the time the caller's listener runs, the player it receives has
                        // already been released, so the listener must not use it for playback.
                        release();
                        if (listener != null) {
                            listener.onCompletion(mp);
                        }
                    }
                });
            } catch (IOException e) {
                // The error is printed and the player released; the completion listener is never called.
                e.printStackTrace();
                player.release();
                player = null;
            }
        }
    }

    public void playFile(Context context, String path, final MediaPlayer.OnPreparedListener preparedListener, final MediaPlayer.OnCompletionListener listener) {
        // A null or missing path is ignored without releasing the current player.
        if (path != null && new File(path).exists()) {
            release();
            player = createPlayer(context);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                player.setDataSource(path);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (preparedListener != null) {
                            preparedListener.onPrepared(mp);
                        }
                    }
                });
                player.prepare();
                // Here both listeners are installed before start, unlike in playDescriptor.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        release();
                        if (listener != null) {
                            listener.onCompletion(mp);
                        }
                    }
                });
                player.start();
            } catch (IOException e) {
                // If setDataSource or prepare fails, the error is printed, the player released and
                // no listener is called.
                e.printStackTrace();
                player.release();
                player = null;
            }
        }
    }
}
