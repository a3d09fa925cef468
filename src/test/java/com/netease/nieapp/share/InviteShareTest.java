/*
 * Drives InviteStep2Activity through sharing. setUp points nieapp.server.url at an ApiServer and
 * installs the com.tencent.mm and com.sina.weibo packages. openInvite then serves invite code
 * CODE1 and waits for the option list. Each test clicks a share button and follows the chain of
 * started activities. The com.tencent.mm path is read back as a SendMessageToWX.Req, the Sina path
 * through ShareToSinaWeiboActivity and a WeiboMultiMessage. The Tencent Weibo path runs through
 * ShareTextActivity and ShareToTXWeiboActivity, which post to a local HttpServer that records
 * request bodies. Every path must carry the game name, the code and the share URL.
 */
package com.netease.nieapp.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.netease.nieapp.InviteStep2Activity;
import com.netease.nieapp.R;
import com.netease.nieapp.ShareTextActivity;
import com.netease.nieapp.activity.ShareActivityTest;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.sun.net.httpserver.HttpServer;

import model.GameInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The older version's invite screen shares its invite code to the hosts (WeChat and Sina Weibo
 * installed here as packages, Tencent Weibo's server on loopback) through the root ShareHelper and
 * the Weibo share screens.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        System.setProperty("nieapp.server.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // Each install registers the package with one meta-data key and value through
        // ShareActivityTest.install; the share buttons below expect these packages to be present.
        ShareActivityTest.install("com.tencent.mm", "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x21020001);
        ShareActivityTest.install("com.sina.weibo", "weibo_for_sdk", 10351);
    }

    @After
    public void tearDown() {
        // Stopped and cleared after each test so the next setUp starts a fresh server.
        server.stop();
        System.clearProperty("nieapp.server.url");
    }

    /** Opens the invite screen, which fetches its code from the stand-in server. */
    private InviteStep2Activity openInvite() throws Exception {
        // The apply endpoint answers status 200 with sn CODE1, which the screen uses as the invite
        // code.
        server.put("/user/proxy/gs/acct/apply", "{\"status\":200,\"sn\":\"CODE1\"}");
        GameInfo game = new GameInfo();
        game.gameId = 7;
        // gameName G prefixes the code in the shared text, and shareUrl becomes the link.
        game.gameName = "G";
        game.shareUrl = "http://example.org/g";
        InviteStep2Activity invite = Robolectric.buildActivity(InviteStep2Activity.class,
                new Intent(app, InviteStep2Activity.class).putExtra(InviteStep2Activity.GAME_INFO_KEY, game))
                .setup().get();
        // This is the same polling as ValidityTipActivityTest.idleUntil, written inline: opt_list
        // turns visible once the answer to the code request is handled.
        for (int i = 0; i < 200 && invite.findViewById(R.id.opt_list).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return invite;
    }

    @Test
    public void sharesTheInviteCodeToWeChatAndWeibo() throws Exception {
        InviteStep2Activity invite = openInvite();

        invite.findViewById(R.id.share_weixin).performClick();
        // The request is rebuilt from the extras of the activity the click started.
        SendMessageToWX.Req wechat = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        // The title joins gameName, a fixed label and the code: G, then the label, then CODE1.
        assertEquals("G邀请码 : CODE1", wechat.message.title);
        assertEquals("http://example.org/g", ((WXWebpageObject) wechat.message.mediaObject).webpageUrl);

        invite.findViewById(R.id.share_sina_weibo).performClick();
        // The Sina button first opens the app's own ShareToSinaWeiboActivity.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareToSinaWeiboActivity.class.getName(), screen.getComponent().getClassName());
        // Setting that screen up is what starts the intent aimed at the com.sina.weibo package.
        ActivityController<ShareToSinaWeiboActivity> weiboScreen =
                Robolectric.buildActivity(ShareToSinaWeiboActivity.class, screen).setup();
        Intent weibo = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sina.weibo", weibo.getComponent().getPackageName());
        WeiboMultiMessage message = new WeiboMultiMessage().fromBundle(weibo.getExtras());
        // The text is the title plus a space and the share URL, and an image must be attached as
        // non-empty bytes.
        assertEquals("G邀请码 : CODE1 http://example.org/g", message.textObject.text);
        assertTrue(message.imageObject.imageData.length > 0);

        // Weibo answers with success: the screen thanks the user and closes
        weiboScreen.newIntent(new Intent().putExtra("_weibo_appPackage", "com.sina.weibo")
                .putExtra("_weibo_resp_errcode", 0));
        // The response reaches the running screen through newIntent with errcode 0, rather than
        // through a newly built activity.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(weiboScreen.get().isFinishing());
    }

    @Test
    public void postsTheInviteCodeToTencentWeiboWithTheSignedInToken() throws Exception {
        // Filled on the server's thread and read only after the poster has finished.
        List<String> posts = new ArrayList<>();
        // Port 0 picks a free loopback port; requests must arrive at base plus t/add_pic to reach
        // the handler.
        HttpServer weibo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        weibo.createContext("/t/add_pic", exchange -> {
            // Decoding the whole form body lets the assertions match the content with its spaces
            // and colon as plain text.
            posts.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
            byte[] answer = "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\"}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        weibo.start();
        // WeiboAPI.serverUrl is static, so the old value is saved here and put back in finally.
        String serverUrl = WeiboAPI.serverUrl;
        WeiboAPI.serverUrl = "http://127.0.0.1:" + weibo.getAddress().getPort() + "/";
        // The poster must send this token as access_token.
        Util.saveSharePersistent(app, "ACCESS_TOKEN", "token-1");
        try {
            // The Tencent button opens ShareTextActivity, whose right button then starts
            // ShareToTXWeiboActivity.
            openInvite().findViewById(R.id.share_tx_weibo).performClick();
            ShareTextActivity text = Robolectric.buildActivity(ShareTextActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            text.findViewById(R.id.right_text_button).performClick();
            Intent post = shadowOf(app).getNextStartedActivity();
            ShareToTXWeiboActivity poster = Robolectric.buildActivity(ShareToTXWeiboActivity.class, post).setup().get();
            // The poster is expected to finish once its post is answered, so polling lets the HTTP
            // round trip and its callbacks run.
            for (int i = 0; i < 200 && !poster.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The body must start with the token and the decoded content, and must also carry a
            // pic field.
            assertTrue(posts.get(0).startsWith("access_token=token-1&content=G邀请码 : CODE1 http://example.org/g&"));
            assertTrue(posts.get(0).contains("&pic="));

            // The poster's result is handed back by hand as ShareTextActivity's activity result,
            // which must toast and finish.
            shadowOf(text).receiveResult(post, shadowOf(poster).getResultCode(), shadowOf(poster).getResultIntent());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(text.isFinishing());
        } finally {
            // Restored even when an assertion fails, so later tests see the previous server URL.
            WeiboAPI.serverUrl = serverUrl;
            weibo.stop(0);
        }
    }
}
