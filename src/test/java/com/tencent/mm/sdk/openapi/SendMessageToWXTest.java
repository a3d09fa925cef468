/*
 * Drives the share API end to end under Robolectric. A package named com.tencent.mm is installed
 * with the accepted signature and a supported-API value in its meta-data. An API is created and
 * registered, and each of three media kinds is sent and read back from the started Intent's
 * extras. A response is then written into a Bundle and passed to handleIntent, which rejects it
 * without a checksum and delivers it to the handler once the checksum is added. The second test
 * shows that a foreign signature, an empty text and a null message each stop the send.
 */
package com.tencent.mm.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sharing to WeChat (a host, installed here as a package) through the factory and the request. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageToWXTest {

    private static final Signature WECHAT_SIGNATURE = new Signature("0a0b0c0d");
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // WECHAT_SIGNATURES is a static set, so the accepted signature is added before each test;
        // a package installed with any other signature, like 0f0f in the second test, is expected
        // to make sendReq refuse.
        WXApiImplV10.WECHAT_SIGNATURES.add(WECHAT_SIGNATURE.toCharsString());
    }

    private void installWeChat(Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // Besides the signature, the package carries Build.SDK_INT under SUPPORT_API_KEY in its
        // application meta-data; the first test expects isWXAppSupportAPI to be true for a package
        // installed this way.
        info.applicationInfo.metaData.putInt(WXApiImplV10.SUPPORT_API_KEY, Build.SDK_INT);
        // Installing under the same package name again, as the second test does, replaces the
        // earlier entry, so the signature can be switched mid-test.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void sharesTextLinkAndImageAndReadsTheAnswer() {
        installWeChat(WECHAT_SIGNATURE);
        IWXAPI api = WXAPIFactory.createWXAPI(app, "wx-app", true);
        assertTrue(api.registerApp("wx-app"));
        assertTrue(api.isWXAppSupportAPI());

        WXMediaMessage.IMediaObject[] objects = {new WXTextObject("hello"),
                new WXWebpageObject("http://example.org/news"),
                new WXImageObject(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))};
        for (WXMediaMessage.IMediaObject object : objects) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A distinct transaction per media kind lets the read-back request be matched to the
            // one just sent.
            req.transaction = "t-" + object.type();
            req.message = new WXMediaMessage(object);
            req.message.title = "title";
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            assertTrue(api.sendReq(req));

            // getNextStartedActivity takes the Intent off the shadow's queue, so each pass sees
            // only the activity its own sendReq started.
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            // The request is rebuilt from the Intent's extras alone, so these checks cover what
            // survives the trip through a Bundle, including the media object's concrete class.
            SendMessageToWX.Req received = new SendMessageToWX.Req(sent.getExtras());
            assertEquals(req.transaction, received.transaction);
            // Compared with the literal 1, so this also pins the value WXSceneTimeline carries in
            // the extras.
            assertEquals(1, received.scene);
            assertEquals("title", received.message.title);
            assertEquals(object.getClass(), received.message.mediaObject.getClass());
        }

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = "t-1";
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        // The response is written into a Bundle, then wrapped in an Intent that also carries the
        // sender package, the content URI and the SDK version.
        resp.toBundle(bundle);
        Intent answer = new Intent().putExtras(bundle);
        answer.putExtra("_mmessage_appPackage", "com.tencent.mm");
        answer.putExtra("_mmessage_content", "weixin://sendresp");
        answer.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        final List<BaseResp> answers = new ArrayList<>();
        IWXAPIEventHandler handler = new IWXAPIEventHandler() {
            public void onReq(BaseReq req) {
            }

            public void onResp(BaseResp r) {
                answers.add(r);
            }
        };
        // Without the _mmessage_checksum extra, handleIntent returns false and the handler gets
        // nothing, so answers.get(0) below is the response from the second call.
        assertFalse(api.handleIntent(answer, handler));
        // The checksum is computed from the same content, SDK version and package name that the
        // extras carry.
        answer.putExtra("_mmessage_checksum", WXApiImplV10.checksum("weixin://sendresp", Build.SDK_INT, "com.tencent.mm"));
        assertTrue(api.handleIntent(answer, handler));
        assertEquals("t-1", answers.get(0).transaction);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, answers.get(0).errCode);
    }

    @Test
    public void refusesAForeignWeChatAndAnEmptyMessage() {
        installWeChat(new Signature("0f0f"));
        IWXAPI api = WXAPIFactory.createWXAPI(app, "wx-app", true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = new WXMediaMessage(new WXTextObject("hello"));
        assertFalse(api.sendReq(req));

        installWeChat(WECHAT_SIGNATURE);
        // With the right signature installed, an empty text and then a null message are each
        // refused, and the final check shows that none of the three refused sends started an
        // activity.
        req.message = new WXMediaMessage(new WXTextObject(""));
        assertFalse(api.sendReq(req));
        req.message = null;
        assertFalse(api.sendReq(req));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
