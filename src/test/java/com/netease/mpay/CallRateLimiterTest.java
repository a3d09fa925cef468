/*
 * Checks that CallRateLimiter.getInstance().shouldProceed() refuses a second call from the same
 * calling method within two seconds, while a call from another method passes. The limiter has to
 * tell callers apart by where they call from. That is why callFromA and callFromB are separate
 * methods with identical bodies.
 */
package com.netease.mpay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The SDK drops a repeated call from one call site for two seconds (LoginController's calls go through it). */
@RunWith(RobolectricTestRunner.class)
public class CallRateLimiterTest {

    private boolean callFromA() {
        return CallRateLimiter.getInstance().shouldProceed();
    }

    private boolean callFromB() {
        return CallRateLimiter.getInstance().shouldProceed();
    }

    @Test
    public void aRepeatedCallWaitsTwoSecondsAndOtherCallersAreFree() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertTrue(callFromA());
        assertFalse(callFromA());
        assertTrue(callFromB());

        // A's accepted call was at the ten-second mark, so 1999 ms later it is still refused. One
        // more millisecond reaches the full 2000 ms and the call passes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1999));
        assertFalse(callFromA());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(callFromA());
    }
}
