package com.netease.ps.circularprogressbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The button swaps its background for the progress while loading and comes back when done. */
@RunWith(RobolectricTestRunner.class)
public class CircularProgressButtonTest {

    @Test
    public void loadsThenShowsTheButtonAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircularProgressButton button = new CircularProgressButton(activity);
        activity.setContentView(button);
        Drawable background = new ColorDrawable(0xff2196f3);
        button.setBackgroundDrawable(background);
        final AtomicInteger clicks = new AtomicInteger();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.incrementAndGet();
            }
        });

        button.startLoading();
        assertNull(button.getBackground());
        button.performClick();
        assertEquals(0, clicks.get());

        // the morph to a circle runs 300ms; a stop asked meanwhile waits for it
        button.setProgressActive(false);
        assertNull(button.getBackground());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertSame(background, button.getBackground());

        // then the success icon fades out and the button takes clicks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        button.performClick();
        assertEquals(1, clicks.get());
    }

    @Test
    public void aSecondLoadKeepsLoadingAfterItsMorph() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircularProgressButton button = new CircularProgressButton(activity);
        activity.setContentView(button);
        button.setBackgroundDrawable(new ColorDrawable(0xff2196f3));
        button.startLoading();
        button.setProgressActive(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));

        // the stop asked during the first load is not applied again to the second
        button.startLoading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(button.getBackground());
    }
}
