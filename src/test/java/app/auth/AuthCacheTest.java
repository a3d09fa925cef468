/*
 * Checks the payment login cache. A saved account and token load back until cleared, a repeated
 * clear leaves no account, and an account that is not a hex id is not kept.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import app.device.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment login kept between payments. */
@RunWith(RobolectricTestRunner.class)
public class AuthCacheTest {

    @Before
    public void setUp() {
        // AppContext is set up before each test because load and clear take no Context.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedLoginComesBackUntilCleared() {
        AuthCache.create("2088a1b2c3", "token-1", 0).save(RuntimeEnvironment.getApplication());
        AuthCache loaded = AuthCache.load();
        assertEquals("2088a1b2c3", loaded.getAccount());
        assertEquals("token-1", loaded.getToken());

        AuthCache.clear();
        AuthCache cleared = AuthCache.load();
        assertNull(cleared.getAccount());
        // Only inequality is checked after clearing, so the token may be anything but the saved
        // one.
        assertNotEquals("token-1", cleared.getToken());
    }

    @Test
    public void secondClearLeavesNoLogin() {
        AuthCache.create("2088a1b2c3", "token-3", 0).save(RuntimeEnvironment.getApplication());
        AuthCache.clear();
        // A clear on an already cleared cache must not throw.
        AuthCache.clear();
        assertNull(AuthCache.load().getAccount());
    }

    @Test
    public void accountThatIsNoHexIdIsNotKept() {
        // The "@" is not a hex character, so this account is expected to load back as null.
        AuthCache.create("user@example", "token-2", 0).save(RuntimeEnvironment.getApplication());
        assertNull(AuthCache.load().getAccount());
    }
}
