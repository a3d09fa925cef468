/*
 * An anonymous RepeatingTimer built with 10L and 1000L counts its checks, recording the elapsed
 * time at each, and reports done on the third. After two seconds of main looper time exactly one
 * outcome must be recorded, onDone after three checks rather than onTimeout.
 */
package com.netease.nieapp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimeStringUtilsTest {

    @Test
    public void aTimerChecksWithTheFieldsItsSubclassSetUp() {
        final List<String> finished = new ArrayList<>();
        new TimeStringUtils.RepeatingTimer(10L, 1000L) {
            // Java runs this subclass field initializer only after the superclass constructor
            // returns, so the test passes only if no check runs during construction.
            private final List<Long> checks = new ArrayList<>();

            @Override
            public boolean isDone() {
                checks.add(getElapsed());
                return checks.size() == 3;
            }

            @Override
            public void onDone() {
                finished.add("after " + checks.size() + " checks");
            }

            @Override
            public void onTimeout() {
                finished.add("timed out after " + checks.size() + " checks");
            }
        };

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(1, finished.size());
        assertEquals("after 3 checks", finished.get(0));
    }
}
