/*
 * Exercises the mobile-number login through the account SDK's screens against a LoginServerStub,
 * checking what ends up in AccountStore and how many requests reach each server path. The helpers
 * build on one another: openMobileLogin enters the number, openSmsPage and signInWithPassword take
 * the two pages that can follow, and pastAFrozenNumber leads through a frozen account's unfreeze
 * page to the SDK's kept-accounts screen. Later tests start from that screen to reach the login
 * ways and the kept accounts. Each SDK screen is reached by passing the intent returned by
 * MpayApiTest.awaitStarted to MpayApiTest.open. A child screen's result is handed back to its
 * parent with receiveResult.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.mpay.app.AccountStore;
import com.netease.mpay.app.MpayApiActivity;
import com.netease.mpay.app.MpayApiTest;
import com.netease.mpay.app.stub.LoginServerStub;
import com.netease.mpay.app.widget.BitmapUtils;
import com.netease.mpay.app.widget.R;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.util.CryptoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Logging in with a mobile number: the login channel opens the mobile login, which runs the account
 * SDK's screens against the stand-in login server and then makes the app's own login request, which
 * stops before it is sent (see the README). Back from a frozen number's unfreeze page, the SDK's
 * other login screens open (kept accounts, login ways): the app reaches them only that way.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {
    /**
     * Started before and stopped after each test, so the hit counts asserted below belong to a
     * single test.
     */
    private LoginServerStub server;
    /**
     * The same id opens AccountStore and builds the server paths whose hits are counted.
     */
    private final String gameId = AppConstants.getAppId();

    @Before
    public void setUp() throws Exception {
        server = LoginActivityTest.startLoginServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the mobile login from the login channel and checks the number; its login page comes next. */
    private MpayApiActivity openMobileLogin(String mobile) throws Exception {
        LoginChannelActivity channel = Robolectric.buildActivity(LoginChannelActivity.class).setup().get();
        // Lets the channel's posted work run before its button is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        channel.findViewById(com.netease.nieapp.R.id.mobile_login).performClick();
        // Robolectric only records started activities, so the MobileLoginActivity intent is
        // checked here and then built into a real activity.
        Intent intent = shadowOf(channel).getNextStartedActivity();
        assertEquals(MobileLoginActivity.class.getName(), intent.getComponent().getClassName());
        MobileLoginActivity screen = Robolectric.buildActivity(MobileLoginActivity.class, intent).setup().get();
        // The mobile login hands off to the SDK: the first screen it starts is the flow whose
        // fields the test fills.
        MpayApiActivity flow = MpayApiTest.open(MpayApiTest.awaitStarted(screen));
        ((EditText) flow.findViewById(R.id.netease_mpay__phone_number)).setText(mobile);
        flow.findViewById(R.id.netease_mpay__next).performClick();
        return flow;
    }

    /** ...for a new number: its page asks for an SMS code at once. */
    private MpayApiActivity openSmsPage(final String mobile) throws Exception {
        MpayApiActivity flow = openMobileLogin(mobile);
        // A new number gets an SMS code from the server, so waiting until the server holds one
        // shows the SMS page was reached.
        Screens.idleUntil(() -> server.smsCode(mobile) != null);
        // Gives the SMS page two more seconds on the main looper before its captcha field is used.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return flow;
    }

    /** ...for a number with a password: its page asks for the password, which is sent. */
    private MpayApiActivity signInWithPassword(String mobile, String password) throws Exception {
        final MpayApiActivity flow = openMobileLogin(mobile);
        // The password field appears only on the page the SDK picks for a number that has a
        // password.
        Screens.idleUntil(() -> flow.findViewById(R.id.netease_mpay__pw) != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((EditText) flow.findViewById(R.id.netease_mpay__pw)).setText(password);
        flow.findViewById(R.id.netease_mpay__login_login_pw).performClick();
        return flow;
    }

    @Test
    public void aNewNumberSignsInWithTheSmsCode() throws Exception {
        MpayApiActivity flow = openSmsPage("13800001111");
        ((EditText) flow.findViewById(R.id.netease_mpay__login_captcha)).setText(server.smsCode("13800001111"));
        flow.findViewById(R.id.netease_mpay__login_sms_login).performClick();
        // Blocks until the app sends its own login request after the SDK reports success.
        LoginActivityTest.awaitTheAppsLoginRequest();
        assertEquals("13800001111", new AccountStore(flow, gameId).getLastAccount().accountName);
        // Exactly one by_mobile request reached the server for this SMS login.
        assertEquals(1, server.hits("/games/" + gameId + "/users/by_mobile"));
    }

    @Test
    public void aWrongSmsCodeShowsTheAccountServersReasonAndSignsNobodyIn() throws Exception {
        final MpayApiActivity flow = openSmsPage("13800004444");
        ((EditText) flow.findViewById(R.id.netease_mpay__login_captcha)).setText("000000");
        flow.findViewById(R.id.netease_mpay__login_sms_login).performClick();
        final String reason = flow.getString(R.string.netease_mpay__login_mobile_sms_login_err_412);
        // Waits for an alert that carries exactly the SDK's 412 text rather than for any alert.
        Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && reason.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(reason, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A failed code keeps no account.
        assertNull(new AccountStore(flow, gameId).getLastAccount());
    }

    @Test
    public void aNumberWithAPasswordSignsInWithIt() throws Exception {
        // The server stores the password as GBK bytes, encrypted and then encoded with
        // BitmapUtils.
        server.addAccount("13800003333", BitmapUtils.encode(BitmapUtils.encrypt("secret".getBytes("GBK"))));
        MpayApiActivity flow = signInWithPassword("13800003333", "secret");
        LoginActivityTest.awaitTheAppsLoginRequest();
        assertEquals("u1", new AccountStore(flow, gameId).getLastAccount().userId);
        assertEquals(7, new AccountStore(flow, gameId).getLastAccount().loginType);
    }

    /**
     * Signs in with a frozen number's password, takes the offer of the unfreeze page of the
     * security centre and comes back: the SDK's login screens open, the accounts kept here first.
     */
    private MpayApiActivity pastAFrozenNumber() throws Exception {
        server.addAccount("13800005555", BitmapUtils.encode(BitmapUtils.encrypt("secret".getBytes("GBK"))));
        // A frozen number still signs in with the right password, but the SDK then offers the
        // unfreeze page instead of completing the login.
        server.freeze("13800005555");
        MpayApiActivity flow = signInWithPassword("13800005555", "secret");
        // The SDK's freeze text is a format string, and the number is filled in to get the exact
        // message to wait for.
        final String frozen = String.format(flow.getString(R.string.netease_mpay__login_mobile_account_freeze), "13800005555");
        Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && frozen.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The positive button takes the offer and starts the unfreeze screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent unfreezeIntent = MpayApiTest.awaitStarted(flow);
        WebView web = MpayApiTest.open(unfreezeIntent).findViewById(R.id.netease_mpay__login_web_page);
        String udid = new AccountStore(flow, gameId).getAccountInfo().udid;
        // The unfreeze URL carries the udid that AccountStore keeps for this device as its id
        // parameter.
        assertEquals("https://account-security.example/yd/appin?id=" + udid + "&module=offAccountAppeal", shadowOf(web).getLastLoadedUrl());
        // Cancelling the unfreeze page sends the flow on to the next SDK screen, which is opened
        // and returned.
        shadowOf(flow).receiveResult(unfreezeIntent, Activity.RESULT_CANCELED, null);
        return MpayApiTest.open(MpayApiTest.awaitStarted(flow));
    }

    @Test
    public void aFrozenNumberIsSentToTheUnfreezePageAndThenSignsInWithAnAccount() throws Exception {
        // The login ways then sign in with this account through the account form.
        server.addAccount("player@example.com", BitmapUtils.encode(BitmapUtils.encrypt("secret".getBytes("GBK"))));
        // From the kept-accounts screen, the next started screen is the login ways.
        MpayApiActivity ways = MpayApiTest.open(MpayApiTest.awaitStarted(pastAFrozenNumber()));
        ways.findViewById(R.id.netease_mpay__urs).performClick();
        Intent ursIntent = MpayApiTest.awaitStarted(ways);
        final MpayApiActivity urs = MpayApiTest.open(ursIntent);
        ((EditText) urs.findViewById(R.id.netease_mpay__account)).setText("player@example.com");
        ((EditText) urs.findViewById(R.id.netease_mpay__pw)).setText("secret");
        urs.findViewById(R.id.netease_mpay__login).performClick();
        // The account screen is not hosted under the login ways, so the test waits for it to
        // finish and then hands its result code and data to the login ways by hand.
        Screens.idleUntil(() -> urs.isFinishing());
        shadowOf(ways).receiveResult(ursIntent, shadowOf(urs).getResultCode(), shadowOf(urs).getResultIntent());
        LoginActivityTest.awaitTheAppsLoginRequest();
        assertEquals("player@example.com", new AccountStore(urs, gameId).getLastAccount().accountName);
    }

    @Test
    public void theLoginWaysSignInWithWeibo() throws Exception {
        MpayApiActivity ways = MpayApiTest.open(MpayApiTest.awaitStarted(pastAFrozenNumber()));
        ways.findViewById(R.id.netease_mpay__weibo).performClick();
        Intent weiboIntent = MpayApiTest.awaitStarted(ways);
        MpayApiActivity weibo = MpayApiTest.open(weiboIntent);
        WebView web = weibo.findViewById(R.id.netease_mpay__login_web_page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Reports that the loading page has finished, which makes the screen load the OAuth URL
        // waited for next.
        client.onPageFinished(web, "file:///android_asset/netease_mpay/loading.html");
        LoginActivityTest.awaitPage(web, "/users/by_oauth?params=");
        String deviceId = new AccountStore(weibo, gameId).getAccountInfo().deviceId;
        // The OAuth page is served by the login server under this device's path.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "/games/" + gameId + "/devices/" + deviceId + "/users/by_oauth?"));

        // Simulates the page redirecting to the mpayjs success URL; its token t7 and login_type 3
        // end up in the kept account, as the asserts below show.
        client.shouldOverrideUrlLoading(web, "mpayjs://oauth/weibo/success?id=u7&token=t7&display_username=fan&login_type=3");
        shadowOf(ways).receiveResult(weiboIntent, shadowOf(weibo).getResultCode(), shadowOf(weibo).getResultIntent());
        LoginActivityTest.awaitTheAppsLoginRequest();
        assertEquals("t7", new AccountStore(weibo, gameId).getLastAccount().token);
        assertEquals(3, new AccountStore(weibo, gameId).getLastAccount().loginType);
    }

    /** An SMS login keeps its account; the kept accounts then show on the way back from a frozen number. */
    private MpayApiActivity openKeptAccounts() throws Exception {
        MpayApiActivity sms = openSmsPage("13800001111");
        ((EditText) sms.findViewById(R.id.netease_mpay__login_captcha)).setText(server.smsCode("13800001111"));
        sms.findViewById(R.id.netease_mpay__login_sms_login).performClick();
        LoginActivityTest.awaitTheAppsLoginRequest();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past the SDK's click throttle
        // The account from the first SMS login is now kept, so it shows on the kept-accounts
        // screen.
        return pastAFrozenNumber();
    }

    /** Taps the kept account and waits for the app's login request; returns the account as it was kept. */
    private AccountStore.AccountRecord signInAgainWithTheKeptAccount(MpayApiActivity kept) throws Exception {
        // Read before the tap so the caller can compare it with the record kept after signing in
        // again.
        AccountStore.AccountRecord account = new AccountStore(kept, gameId).getLastAccount();
        ListView list = kept.findViewById(R.id.netease_mpay__login_list);
        // populateItems makes the ListView create its rows, so row 0 exists to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        LoginActivityTest.awaitTheAppsLoginRequest();
        return account;
    }

    @Test
    public void aKeptMobileAccountSignsInAgainThroughItsMobileSession() throws Exception {
        MpayApiActivity kept = openKeptAccounts();
        AccountStore.AccountRecord account = signInAgainWithTheKeptAccount(kept);
        assertEquals(1, server.hits("/interfaces/yd/checkToken.do")); // the kept mobile session holds
        // Two by_mobile requests: the first SMS login and this re-login.
        assertEquals(2, server.hits("/games/" + gameId + "/users/by_mobile"));
        assertEquals(account.userId, new AccountStore(kept, gameId).getLastAccount().userId);
    }

    @Test
    public void anAccountKeptByTheAccountFormSignsInAgainWithItsSavedToken() throws Exception {
        // For the account form the server stores the password as the hex MD5 of its bytes.
        server.addAccount("player@example.com", CryptoUtils.toHex(CryptoUtils.md5("secret1".getBytes())));
        LoginActivityTest.logIn(LoginActivityTest.openAccountForm(), "player@example.com", "secret1");
        LoginActivityTest.awaitTheAppsLoginRequest();
        // Two seconds past the SDK's click throttle, as in openKeptAccounts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MpayApiActivity kept = pastAFrozenNumber();
        AccountStore.AccountRecord account = signInAgainWithTheKeptAccount(kept);
        String device = new AccountStore(kept, gameId).getAccountInfo().deviceId;
        // The re-login with the saved token makes one request to this device-scoped user path, and
        // the kept token stays the same.
        assertEquals(1, server.hits("/games/" + gameId + "/devices/" + device + "/users/" + account.userId));
        assertEquals(account.token, new AccountStore(kept, gameId).getLastAccount().token);
    }

    @Test
    public void deletingAKeptAccountLogsItOut() throws Exception {
        final MpayApiActivity kept = openKeptAccounts();
        String userId = new AccountStore(kept, gameId).getLastAccount().userId;
        // The manage button gives the rows their delete buttons.
        kept.findViewById(R.id.netease_mpay__actionbar_manage).performClick();
        ListView list = kept.findViewById(R.id.netease_mpay__login_list);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.netease_mpay__login_delete).performClick();
        // Deletion waits for a confirming alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The account is removed asynchronously, so the test polls until AccountStore no longer
        // holds it.
        Screens.idleUntil(() -> new AccountStore(kept, gameId).getLastAccount() == null);
        assertNull(new AccountStore(kept, gameId).getLastAccount());
        String device = new AccountStore(kept, gameId).getAccountInfo().deviceId;
        // Deleting also logs the user out on the server, once, under this device's path.
        assertEquals(1, server.hits("/games/" + gameId + "/devices/" + device + "/users/" + userId + "/logout"));
    }

    @Test
    public void withTheLoginServerDownTheMobileLoginSaysSoAndCloses() throws Exception {
        // No number is entered: the SDK's config fetch fails as soon as the mobile login starts.
        LoginActivityTest.takeTheLoginServerDown(server);
        LoginChannelActivity channel = Robolectric.buildActivity(LoginChannelActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        channel.findViewById(com.netease.nieapp.R.id.mobile_login).performClick();
        final MobileLoginActivity screen = Robolectric.buildActivity(MobileLoginActivity.class,
                shadowOf(channel).getNextStartedActivity()).setup().get();
        Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(screen.getString(R.string.netease_mpay__login_fetch_config_network_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Confirming the network-error alert finishes the mobile login with RESULT_CANCELED.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void theServiceRulesOpenInAWebPageInTheAppsColours() throws Exception {
        MpayApiActivity flow = openSmsPage("13800002222");
        TextView rule = flow.findViewById(R.id.netease_mpay__login_mobile_rule);
        ((Spanned) rule.getText()).getSpans(0, rule.length(), ClickableSpan.class)[0].onClick(rule);
        MpayApiActivity page = MpayApiTest.open(MpayApiTest.awaitStarted(flow));
        WebView web = page.findViewById(R.id.netease_mpay__login_web_page);
        assertEquals("http://accounts.example/yd/agreement", shadowOf(web).getLastLoadedUrl());
        // in the app's colours, which the mobile login screen handed to the SDK
        assertEquals(ContextCompat.getColor(page, com.netease.nieapp.R.color.toolbar_bg),
                ((ColorDrawable) page.findViewById(R.id.netease_mpay__actionbar).getBackground()).getColor());
    }
}
