/*
 * Builds intents shaped like answers from the host app to WXEntryActivity, each with a command
 * type, an error code and a transaction named after the type. Signed answers are expected to
 * finish the screen and reach the share result receiver, while an unsigned one does neither.
 * Results are collected as transaction id and success, and are read only after the main looper is
 * idled.
 */
package com.netease.nieapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.tencent.mm.sdk.constants.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** WeChat (a host) answers the app through its entry screen, which reports the share result. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * commandType 1 is the sign-in answer and 2 the share answer, as the test uses them; errCode 0
     * is reported as success.
     */
    private static Intent answer(int commandType, int errCode, boolean signed) throws Exception {
        String content = "weixin://sendresp";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_wxapi_command_type", commandType)
                .putExtra("_wxapi_baseresp_errcode", errCode)
                .putExtra("_wxapi_baseresp_transaction", "t-" + commandType)
                .putExtra("_wxapi_sendauth_resp_code", "code-1");
        if (signed) {
            // The checksum is the MD5 digest of the content string, the SDK version number and the
            // host package name, joined and encoded as UTF-8; leaving it out makes the answer
            // unsigned.
            intent.putExtra("_mmessage_checksum", MessageDigest.getInstance("MD5")
                    .digest((content + Build.SDK_INT + "com.tencent.mm").getBytes("UTF-8")));
        }
        return intent;
    }

    @Test
    public void signInAndShareAnswersReachTheScreenAndForeignOnesDoNot() throws Exception {
        final List<String> results = new ArrayList<>();
        // Registered on the global manager, so every result broadcast in this test reaches this
        // receiver.
        GlobalBroadcastManager.getInstance().registerShareResultReceiver(
                new GlobalBroadcastManager.ShareResultReceiver() {
                    @Override
                    protected void onShareResult(String contentId, boolean success) {
                        results.add(contentId + " " + success);
                    }
                });

        // sign-in answer (type 1) and share answer (type 2), each of the app's own SDK generation
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer(1, 0, true)).create().get().isFinishing());
        // errCode -2 is reported as an unsuccessful share, which gives the result t-2 false.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer(2, -2, true)).create().get().isFinishing());
        // Results are checked only after idling, so their delivery to the receiver may be posted
        // to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertEquals("t-1 true", results.get(0));
        assertEquals("t-2 false", results.get(1));

        // an answer without WeChat's checksum is not taken
        assertFalse(Robolectric.buildActivity(WXEntryActivity.class, answer(2, 0, false)).create().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Still two, so the unsigned answer added no result.
        assertEquals(2, results.size());
    }
}
