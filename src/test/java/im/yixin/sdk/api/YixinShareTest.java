package im.yixin.sdk.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sharing to Yixin. The Yixin package name and signatures are blanked literals, so no installed
 * Yixin is ever found: the request stops there and Yixin's page is opened instead.
 */
@RunWith(RobolectricTestRunner.class)
public class YixinShareTest {

    private static SessionMessages.RequestEnvelope textShare(String text, int type) {
        SessionMessages.RequestEnvelope request = new SessionMessages.RequestEnvelope();
        request.transaction = "t1";
        request.message = new YXMessage(new YXTextMessageData(text));
        request.type = type;
        return request;
    }

    @Test
    public void aShareStopsAtTheBlankedYixinPackage() {
        Application app = RuntimeEnvironment.getApplication();
        YXApi api = ApiRegistry.createYXAPI(app, "yx-app");
        assertFalse(api.isAppAvailable());
        assertFalse(api.sendRequest(textShare("hello", 0)));
        // the page to get Yixin from is opened, no Yixin activity
        assertNull(shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void requestsCheckTheirMessage() {
        ApiCallRecord record = new ApiCallRecord(null, YixinShareTest.class);
        assertTrue(textShare("hello", 1).checkArgs(record));
        assertFalse(textShare("", 0).checkArgs(record));
        assertFalse(textShare("hello", 3).checkArgs(record));
        SessionMessages.RequestEnvelope empty = textShare("hello", 0);
        empty.message.messageData = null;
        assertFalse(empty.checkArgs(record));
    }
}
