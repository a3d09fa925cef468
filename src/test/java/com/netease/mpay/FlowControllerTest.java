package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The SDK's web pay and login pages hand their results to the app through mpayjs:// commands. */
@RunWith(RobolectricTestRunner.class)
public class FlowControllerTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity and
     * controller.
     */
    private final FlowController flow = new FlowController(activity, "game", null);

    @Test
    public void aPaidWebOrderEndsThePagePendingTheServersCheckAndAFailedOneUnpaid() {
        assertFalse(flow.handleUrl("https://pay.example/cashier", new FlowController.UrlRequest("web")));
        assertFalse(activity.isFinishing());

        assertTrue(flow.handleUrl("mpayjs://pay/success", new FlowController.UrlRequest("web")));
        assertTrue(activity.isFinishing());
        // A paid order ends with result code 1; the failed one below ends with 2.
        assertEquals(1, Shadows.shadowOf(activity).getResultCode());

        // A second activity is needed because the first one is already finishing.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new FlowController(other, "game", null).handleUrl("mpayjs://pay/failure", new FlowController.UrlRequest("web"));
        assertEquals(2, Shadows.shadowOf(other).getResultCode());
    }

    @Test
    public void aLoginPageGivesTheAccountOrTheErrorCodeAndNothingForAnIncompleteAnswer() {
        FlowController.UrlResult login = flow.parseUrl("mpayjs://login/success?id=u1&token=t1&account=ann&login_type=9");
        assertTrue(login.success);
        assertEquals("u1 t1 ann 9", login.userId + " " + login.token + " " + login.account + " " + login.loginType);

        FlowController.UrlResult failure = flow.parseUrl("mpayjs://login/failure?code=1306");
        assertFalse(failure.success);
        assertEquals(1306, failure.errorCode);

        // A success answer without a token gives null, not a failed result.
        assertNull(flow.parseUrl("mpayjs://login/success?id=u1&login_type=9"));
        assertNull(flow.parseUrl("mpayjs://pay/success"));
    }
}
