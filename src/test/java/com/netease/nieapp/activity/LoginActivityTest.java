/*
 * Each test starts a local login server, points the account SDK at it through system properties,
 * and stops it afterwards. Helpers open the account form from the login channel, type and submit
 * credentials, and wait for the app's own login request by letting it fail in a recognizable way.
 * Another helper waits on the SDK web view's loaded URL. The tests cover validation, a wrong then
 * a right password, an early tap, web registration, a downed server, the recovery link and config
 * caching by expiry.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.app.AccountStore;
import com.netease.mpay.app.ClickThrottle;
import com.netease.mpay.app.MpayApiActivity;
import com.netease.mpay.app.MpayApiTest;
import com.netease.mpay.app.stub.LoginServerStub;
import com.netease.nieapp.R;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.util.CryptoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Logging in with an account: the login channel opens the account form, which checks the input,
 * signs in or registers through the account SDK against the stand-in login server, and then makes
 * the app's own login request, which stops before it is sent (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Created in setUp and stopped in tearDown, so each test has its own server and its own hit
     * counts.
     */
    private LoginServerStub server;

    @Before
    public void setUp() throws Exception {
        server = startLoginServer();
    }

    /** Starts the stand-in login server and points the SDK at it, past the SDK's click throttles. */
    static LoginServerStub startLoginServer() throws Exception {
        // The server is built with port 0, and its baseUrl is set as both the SDK base URL and the
        // registration URL.
        LoginServerStub server = new LoginServerStub(0);
        System.setProperty("mpay.base_url", server.baseUrl());
        System.setProperty("mpay.reg_url", server.baseUrl());
        // Two seconds of looper time let earlier pending work settle. Nulling ClickThrottle's
        // static instance keeps taps from an earlier test from throttling this test's taps.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ReflectionHelpers.setStaticField(ClickThrottle.class, "instance", null);
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stops the login server; the network stays up, named as a device names it (Robolectric's has no name). */
    static void takeTheLoginServerDown(LoginServerStub server) {
        // Stopping the server makes SDK requests fail while the active NetworkInfo still reports a
        // connection. mTypeName is the field behind NetworkInfo.getTypeName, and it is set to
        // WIFI.
        server.stop();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ReflectionHelpers.setField(network.getActiveNetworkInfo(), "mTypeName", "WIFI");
    }

    /** The account form, opened from the login channel as the app does. */
    static LoginActivity openAccountForm() {
        LoginChannelActivity channel = Robolectric.buildActivity(LoginChannelActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The urs_login entry must start LoginActivity. Its intent is checked and then built into
        // a running activity, so the form gets whatever extras the channel adds.
        channel.findViewById(R.id.urs_login).performClick();
        Intent intent = shadowOf(channel).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void logIn(LoginActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.account)).setText(account);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        // The second of looper time before the tap lets the screen make its SDK client, which
        // happens 700 ms after it opens.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.login).performClick();
    }

    /**
     * Runs the screens until the app, handed the SDK's user, makes its own login request, which
     * stops at the request's hidden parameter names.
     */
    static void awaitTheAppsLoginRequest() throws Exception {
        try {
            // The condition never holds, so the wait is expected to end in an exception. Only an
            // IllegalArgumentException whose stack trace passes through NieAppRequest.setLoginUser
            // and UrlPaths is accepted; any other exception propagates.
            Screens.idleUntil(() -> false);
        } catch (IllegalArgumentException e) {
            String trace = Log.getStackTraceString(e);
            assertTrue(trace, trace.contains("UrlPaths") && trace.contains("NieAppRequest.setLoginUser"));
            return;
        }
        // Reached only if the wait returns normally instead of throwing.
        fail("the app made no login request");
    }

    /** Runs the screens until the SDK's web page, which waits for the device, loads a URL holding part. */
    static void awaitPage(WebView web, String part) throws InterruptedException {
        // At most 300 rounds advance 15 s of looper time and sleep about 1.5 s in real time. The
        // loop returns silently on timeout, so callers must assert on the URL afterwards.
        for (int i = 0; i < 300 && !shadowOf(web).getLastLoadedUrl().contains(part); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    @Test
    public void theAccountFormRefusesAnIncompleteAccountAndAShortPassword() {
        LoginActivity screen = openAccountForm();
        // player has no domain part, so the account layout must show the completeness error; then
        // a valid account with a five-character password must show the six-character minimum
        // error.
        logIn(screen, "player", "12345");
        assertEquals("请填写完整的通行证 (如name@example.com)",
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.account_layout)).getError()));

        logIn(screen, "player@example.com", "12345");
        assertEquals("密码不能少于6位",
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.password_layout)).getError()));
    }

    @Test
    public void theAccountFormSignsInWithThePasswordDigestAndShowsTheServersRefusal() throws Exception {
        // The account is stored with the hex MD5 of secret1 rather than the plain password, so the
        // second login below succeeds only if what the SDK sends matches that digest.
        server.addAccount("player@example.com", CryptoUtils.toHex(CryptoUtils.md5("secret1".getBytes())));
        LoginActivity screen = openAccountForm();
        logIn(screen, "player@example.com", "wrong12");
        final TextView error = (TextView) screen.findViewById(R.id.common_error_text);
        Screens.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // The error view shows the server's refusal text unchanged.
        assertEquals("wrong account or password", error.getText().toString());

        logIn(screen, "player@example.com", "secret1");
        awaitTheAppsLoginRequest();
        // Counts after both attempts: devices 1 and exchange_token 2. The wrong password and the
        // right one each reach the token exchange, while the device is registered only once.
        AccountStore.AccountRecord kept = new AccountStore(screen, AppConstants.getAppId()).getLastAccount();
        assertEquals("player@example.com", kept.accountName);
        assertEquals(1, server.hits("/games/" + AppConstants.getAppId() + "/devices"));
        assertEquals(2, server.hits("/api/users/exchange_token/urs"));
    }

    /** A tap before the screen has made its SDK client (700 ms after it opens) still signs in. */
    @Test
    public void aLoginTapRightAfterTheFormOpensSignsIn() throws Exception {
        LoginActivity screen = openAccountForm();
        ((EditText) screen.findViewById(R.id.account)).setText("player@example.com");
        ((EditText) screen.findViewById(R.id.password)).setText("wrong12");
        // Unlike logIn, no looper time passes between opening and tapping, so the tap lands before
        // the 700 ms client creation and must still end in the server's refusal.
        screen.findViewById(R.id.login).performClick();
        final TextView error = (TextView) screen.findViewById(R.id.common_error_text);
        Screens.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("wrong account or password", error.getText().toString());
    }

    @Test
    public void registeringOnTheWebPageSignsTheNewAccountIn() throws Exception {
        LoginActivity screen = openAccountForm();
        screen.findViewById(R.id.register).performClick();
        // Two hops: the register tap's started intent is opened as the loader activity, and the
        // loader's own started intent is opened as the page that holds the web view.
        MpayApiActivity loader = MpayApiTest.open(MpayApiTest.awaitStarted(screen));
        Intent pageIntent = MpayApiTest.awaitStarted(loader);
        MpayApiActivity page = MpayApiTest.open(pageIntent);
        final WebView web = page.findViewById(com.netease.mpay.app.widget.R.id.netease_mpay__login_web_page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric's web view loads nothing, so the finished callback for the bundled loading
        // page is fired by hand to let the page go on to its next URL.
        client.onPageFinished(web, "file:///android_asset/netease_mpay/loading.html");
        awaitPage(web, "device_id=");
        AccountStore store = new AccountStore(screen, AppConstants.getAppId());
        // The expected URL joins the game id, the stored device id and the client version cv, so
        // the device id must already be stored when this load happens.
        assertEquals("about:blank?game_id=" + AppConstants.getAppId() + "&device_id=" + store.getAccountInfo().deviceId
                + "&cv=a1.14.7", shadowOf(web).getLastLoadedUrl());

        // Overriding with the mpayjs success URL must finish the page with the new account's id,
        // token and name. Its result is then passed to the loader by hand, since Robolectric does
        // not deliver results.
        client.shouldOverrideUrlLoading(web, "mpayjs://oauth/urs/success?id=u9&token=t9&display_username=new%40example.com&login_type=1");
        assertTrue(page.isFinishing());
        shadowOf(loader).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        awaitTheAppsLoginRequest();
        // t9, the token in the success URL, must become the last stored account's token.
        assertEquals("t9", store.getLastAccount().token);
    }

    @Test
    public void withTheLoginServerDownRegisteringShowsTheConfigError() throws Exception {
        // With the server stopped, the register tap must put the SDK's config network error string
        // into the form's error text.
        takeTheLoginServerDown(server);
        LoginActivity screen = openAccountForm();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.register).performClick();
        final TextView error = (TextView) screen.findViewById(R.id.common_error_text);
        Screens.idleUntil(() -> error.length() > 0);
        assertEquals(screen.getString(com.netease.mpay.app.widget.R.string.netease_mpay__login_fetch_config_network_error),
                error.getText().toString());
    }

    @Test
    public void theForgottenPasswordLinkOpensTheRecoveryPage() {
        LoginActivity screen = openAccountForm();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.forget).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("找回密码", next.getStringExtra("title"));
        // The recovery link opens WebActivity with a fixed title and address.
        assertEquals("https://accounts.example/reg/reg_mob2_retake_pw.jsp", next.getStringExtra("webviewUri"));
    }

    @Test
    public void theLoginScreensFetchTheGameConfigAgainOnlyOnceItExpires() throws Exception {
        LoginActivity screen = openAccountForm();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the screen makes its SDK client
        AccountStore.AccountSettings cached = MpayApiTest.awaitConfig(screen, AppConstants.getAppId(), 0);
        assertEquals(AppConstants.getAppId(), cached.gameAlias);
        // A second form opened while the cache is fresh must not send another config request.
        openAccountForm();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Setting expireTime one millisecond in the past and saving it expires the cache, so the
        // third form fetches again. That makes two config hits in all, from the first and the
        // third form.
        cached.expireTime = System.currentTimeMillis() - 1;
        new AccountStore(screen, AppConstants.getAppId()).saveAccountSettings(cached);
        openAccountForm();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MpayApiTest.awaitConfig(screen, AppConstants.getAppId(), cached.expireTime);
        assertEquals(2, server.hits("/games/" + AppConstants.getAppId() + "/config"));
    }
}
