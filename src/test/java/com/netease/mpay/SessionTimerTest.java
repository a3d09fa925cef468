/*
 * Starts SessionTimer for the test application with a listener that records each call as a string,
 * then sends two session ids. The expected list fixes the order. The first id brings a tick. The
 * second id brings a flush of the running session with its start and end times, then a tick for
 * the new session.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK times each game session: from the first session id until the next one replaces it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTimerTest {

    @Test
    public void aNewSessionIdClosesTheRunningSessionAndStartsTheNext() {
        final List<String> events = new ArrayList<String>();
        SessionTimer.start((Application) RuntimeEnvironment.getApplication(), "game", "client-1",
                new SessionTimer.SessionTimerListener() {
                    @Override
                    public void onFlush(long startTime, long endTime) {
                        // Records a marker string instead of asserting inside the callback, so an
                        // end time before the start time shows up in the final list comparison.
                        events.add(endTime >= startTime ? "flush" : "flush ends before it starts");
                    }

                    @Override
                    public void onTick(long startTime) {
                        events.add("tick");
                    }
                });

        SessionTimer.recordSessionId("session-1");
        SessionTimer.recordSessionId("session-2");

        // The comparison is exact, so any extra tick or flush during the test fails it too.
        assertEquals("[tick, flush, tick]", events.toString());
    }
}
