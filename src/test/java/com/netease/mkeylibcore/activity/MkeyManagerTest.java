/*
 * Checks the key manager against the SharedPreferences store it reads. setUp clears the manager
 * with reset. Each test then writes a serial, seed, secret and clock offset straight into the
 * store under MkeyState's keys, and asks the manager for its state. The manager's code is compared
 * with OtpLib's value at the same offset, and its countdown with the 30-second period.
 */
package com.netease.mkeylibcore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.mkey.MkeyManager;

import com.netease.mkeylibcore.core.OtpLib;
import com.netease.mkeylibcore.util.CryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The app's service panel reads the key's code and countdown through MkeyManager, as OtpFragment does. */
@RunWith(RobolectricTestRunner.class)
public class MkeyManagerTest {
    /**
     * Hex text that CryptoUtils.fromHex turns into the key bytes given to OtpLib, matching what
     * the manager reads from the store.
     */
    private static final String SECRET = "3132333435363738393031323334353637383930";

    private MkeyManager manager;
    private SharedPreferences store;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        store = context.getSharedPreferences(MkeyState.STORE_NAME, Context.MODE_PRIVATE);
        manager = new MkeyManager(context);
        // Runs before each test, so every test starts unactivated. The first test relies on that.
        manager.reset();
    }

    /**
     * All four values go into one commit, which writes synchronously, so the manager's next read
     * sees them. A second call overwrites every value, but only the offset changes.
     */
    private void activate(long timeOffset) {
        store.edit().putString(MkeyState.KEY_EKEY_SN, "SN-1").putLong(MkeyState.KEY_SEED, 7L)
                .putString(MkeyState.KEY_SECRET, SECRET).putLong(MkeyState.KEY_TIME_OFFSET, timeOffset).commit();
    }

    @Test
    public void anUnactivatedPhoneAsksForActivation() {
        assertFalse(manager.isActivated());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        manager.startActivation(activity);
        assertEquals("com.netease.mkeylibcore.activity.ActivationActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anActivatedKeyShowsTheCodeOfTheCurrentPeriod() {
        // The phone's clock runs 120 s ahead of the server's: the code is the server time's.
        activate(120L);
        assertTrue(manager.isActivated());
        // The expected code is computed both before and after the manager's call, because a period
        // boundary can fall between them. The manager's code must equal one of the two.
        long before = OtpLib.getOtp(OtpLib.elapsedSecondsSince(120L), 7L, CryptoUtils.fromHex(SECRET));
        int code = manager.getCode();
        long after = OtpLib.getOtp(OtpLib.elapsedSecondsSince(120L), 7L, CryptoUtils.fromHex(SECRET));
        assertTrue(code == before || code == after);
        assertTrue(code >= 0 && code < 1000000);
        long period = manager.getServerTime();
        // Here getServerTime gives the period length in milliseconds, 30000.
        assertEquals(30000L, period);
        long left = manager.getTimestamp();
        assertTrue(left > 0 && left <= period);
    }

    @Test
    public void theClockCorrectionShiftsTheCountdown() {
        activate(0L);
        long left = manager.getTimestamp();
        activate(10L);
        long shifted = manager.getTimestamp();
        // The difference is taken modulo 30000 and made non-negative, so a wrap-around still
        // counts. For example, left 25000 and shifted 5000 give (-20000 % 30000 + 30000) % 30000 =
        // 10000. The 50 ms tolerance covers the time that passes between the two calls.
        long moved = ((shifted - left) % 30000L + 30000L) % 30000L;
        assertTrue("moved " + moved, Math.abs(moved - 10000L) < 50L);
    }
}
