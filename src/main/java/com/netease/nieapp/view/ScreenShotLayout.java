/*
 * Watches the media store while attached and, when the newest image's path looks like a
 * screenshot, shows it as a thumbnail. attach adds the layout over the whole decor view. Attaching
 * registers the observer; detaching unregisters it and drops the pending hide. Each new screenshot
 * shows the thumbnail and restarts its three-second hide timer.
 */
package com.netease.nieapp.view;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Overlay over a screen's window that notices a screenshot taken while the screen is shown and
 * shows its thumbnail at the side for a few seconds.
 */
public class ScreenShotLayout extends FrameLayout {

    private static final long SHOW_TIME = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView thumbnail;
    /**
     * Built on the main-looper handler, so onChange, the media query and the view changes run on
     * the UI thread.
     */
    private final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            showLatestScreenShot();
        }
    };
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            thumbnail.setVisibility(GONE);
        }
    };

    public ScreenShotLayout(Context context) {
        super(context);
        thumbnail = new ImageView(context);
        thumbnail.setVisibility(GONE);
        // A fifth of the screen width wide, at the end edge and vertically centred; its height
        // follows the image.
        int width = getResources().getDisplayMetrics().widthPixels / 5;
        addView(thumbnail, new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** Puts the overlay over the activity's window; it listens only while attached. */
    public static void attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(new ScreenShotLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The true flag also reports changes under descendant uris of the images collection.
        getContext().getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().getContentResolver().unregisterContentObserver(observer);
        handler.removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }

    private void showLatestScreenShot() {
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // Only the newest image by date added counts, and only if its path contains
            // "screenshot" in any letter case; other new images are ignored.
            if (path == null || !path.toLowerCase().contains("screenshot")) {
                return;
            }
            thumbnail.setImageURI(Uri.parse("file://" + path));
            thumbnail.setVisibility(VISIBLE);
            // Removing the pending hide first means a second screenshot within three seconds keeps
            // the thumbnail up for a full three seconds from the latest one.
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, SHOW_TIME);
        } finally {
            cursor.close();
        }
    }
}
