/*
 * Runs MpayApi against LoginServerStub, whose address goes into system properties before each
 * test. The tests log in in the background, request tickets, load the login config and drive
 * MobileLoginFragment's LoginTask by hand. Answers arrive on callbacks. Each test catches them in
 * an AtomicReference and waits for them with await, which drains the main looper between sleeps.
 * The public static helpers await, awaitConfig, awaitStarted and open are there for other test
 * classes of the login screens.
 */
package com.netease.mpay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.netease.mpay.app.widget.R;

import com.netease.mpay.app.stub.LoginServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The login SDK's web ticket against the stand-in login server: the app asks for one only with a
 * stored login, which cannot be stored here (see the README). Its helpers serve the tests of the
 * app's login screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MpayApiTest {
    private LoginServerStub server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LoginServerStub(0);
        // The account that login uses; with this password the background login succeeds.
        server.addAccount("player@example.com", "0123abcd");
        // Both the base URL and the registration URL point at the same server, and they must be
        // set before any MpayApi is created.
        System.setProperty("mpay.base_url", server.baseUrl());
        System.setProperty("mpay.reg_url", server.baseUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the click throttles
        // Clears ClickThrottle's static instance through reflection, so throttle state from an
        // earlier test does not carry over.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server after each test; setUp starts a new one for the next.
        server.stop();
    }

    public static void await(AtomicReference<?> ref) throws InterruptedException {
        // Polls up to 1000 rounds of 5 ms and runs pending main-thread tasks each round, because
        // callbacks are posted there. It fails with "no answer" if nothing has arrived by then.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer", ref.get());
    }

    /** Where the background authentication callback puts its answer: a User or a message. */
    private static AtomicReference<Object> backgroundAnswer(MpayApi api) {
        // Both callbacks write to the same reference, so a caller tells success from failure by
        // type: User or String.
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        api.setBackgroundAuthenticationCallback(new BackgroundAuthenticationCallback() {
            public void onLoginSuccess(User user) {
                answer.set(user);
            }

            public void onLoginFail(String message) {
                answer.set(message);
            }
        });
        return answer;
    }

    /** Logs in in the background as the app's login screen does. */
    private Object login(MpayApi api, String password) throws InterruptedException {
        AtomicReference<Object> answer = backgroundAnswer(api);
        api.backgroundAuthenticateUser("player@example.com", password);
        await(answer);
        return answer.get();
    }

    private Object ticket(MpayApi api) throws InterruptedException {
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        api.getUserTicket(new UserTicketCallback() {
            public void onSuccess(String ticket) {
                answer.set(ticket);
            }

            public void onFailure(int code, String message) {
                // A failure is stored as "code:message", so one string comparison checks both
                // parts, for example "4:token invalid".
                answer.set(code + ":" + message);
            }
        });
        await(answer);
        return answer.get();
    }

    @Test
    public void userTicketComesForTheCurrentLoginOnly() throws Exception {
        MpayApi api = new MpayApi(activity, "g1", "Mpay_Product_Environment");
        // With no login yet, the ticket request fails with code 4 and the no-login message from
        // resources.
        assertEquals("4:" + activity.getString(com.netease.mpay.app.widget.R.string.netease_mpay__failed_no_login_info), ticket(api));
        login(api, "0123abcd");
        String ticket = (String) ticket(api);
        assertTrue(ticket.length() > 0);
        login(api, "0123abcd"); // a second login replaces the server's token
        AccountStore store = new AccountStore(activity, "g1");
        AccountStore.AccountRecord current = store.getLastAccount();
        // Keeps the user id and account name but replaces the token with "stale". The server no
        // longer knows that token, so the next ticket request fails with "4:token invalid".
        store.saveAccount(current.userId, current.accountName, "stale", null, 1, null, null, null, true, true);
        assertEquals("4:token invalid", ticket(api));
    }

    @Test
    public void aConfigLoadWithoutTheProgressDialogStillAnswersItsCallback() throws Exception {
        new MpayApi(activity, "g1", "Mpay_Product_Environment"); // points the SDK at the login server
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        // The false argument is the case the test name describes, a load with no progress dialog.
        // The callback must still fire, with success.
        LoginConfigLoader.ensureLoaded(activity, "g1").loadConfig(activity, "g1", false, new LoginConfigLoader.ConfigCallback() {
            public void onSuccess() {
                answer.set("loaded");
            }

            public void onFailure(String errorMessage) {
                answer.set("failed: " + errorMessage);
            }
        });
        await(answer);
        assertEquals("loaded", answer.get());
    }

    /** Login code 10 (or 11) comes back as a success without a user login: the mobile login screen stays up. */
    @Test
    public void aMobilePasswordLoginEndingInCode10DoesNotCrashTheScreen() {
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        MobileLoginFragment fragment = new MobileLoginFragment();
        // The fields are set directly, with no fragment transaction, so the task can be run
        // without showing the screen.
        fragment.activity = activity;
        fragment.accountName = "g1";
        fragment.callback = new MobileLoginFragment.MobileLoginCallback() {
            public void onPhoneError(String phone) {
                answer.set("phone error");
            }

            public void onAction(WebLinkType linkType) {
            }

            public void onLoginSuccess(String displayName, String gameId, String username, String password, String product) {
                answer.set("success");
            }

            public void onVerifyPhone(String phone) {
                answer.set("verify");
            }

            public void onCancel() {
            }

            public void onOpen(String message) {
                answer.set(message);
            }
        };
        MobileLoginFragment.LoginTask task = fragment.new LoginTask("13800001111", "secret");
        // onPreExecute and handleResult are called by hand, skipping the background work. The
        // result is a success whose LoginResult is only marked bound.
        task.onPreExecute();
        LoginResult bound = new LoginResult();
        bound.bound = true;
        task.handleResult(new com.netease.mpay.ResultHolder.Result().setData(bound));
        shadowOf(Looper.getMainLooper()).idle();
        // None of the callbacks that record an answer may have been called. onAction and onCancel
        // record nothing, so a call to them would go unseen.
        assertNull(answer.get());
    }

    /** Waits for a game config newer than the one that expires at expireTime. */
    public static AccountStore.AccountSettings awaitConfig(Activity activity, String gameId, long expireTime) throws InterruptedException {
        AccountStore.AccountSettings settings = null;
        // Rereads AccountStore each round, for up to 1000 rounds of 5 ms, until the settings
        // expire later than expireTime. Passing the current expiry means waiting for a fresh
        // config.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            settings = new AccountStore(activity, gameId).getAccountSettings();
            if (settings.expireTime > expireTime) {
                break;
            }
            Thread.sleep(5);
        }
        // Fails here, with the last settings read, if the loop ran out of rounds.
        assertTrue(settings.expireTime > expireTime);
        return settings;
    }

    /** The login screen the game's activity (or a login screen) started next; permission requests are passed over. */
    public static Intent awaitStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            // Each call takes the next started intent off the queue. Intents for any other
            // activity are dropped as the loop continues.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(MpayApiActivity.class.getName())) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        throw new AssertionError("no login screen started");
    }

    public static MpayApiActivity open(Intent intent) {
        // setup takes the screen through create, start and resume with the given intent.
        return Robolectric.buildActivity(MpayApiActivity.class, intent).setup().get();
    }
}
