/*
 * Walks the mobile key's screens under Robolectric, each as far as it goes without a reachable key
 * server: the code screen, settings, activation, binding, the bound-accounts list, key renewal,
 * the scanner's preview size and the HTTP helper. Activation state lives in the shared preferences
 * named by MkeyState.STORE_NAME. activate() writes a serial, seed and secret there, and a test
 * that does not call it sees an unactivated phone. Screen changes are read from Robolectric's
 * record of started activities. Server failures show as alert dialogs, which awaitAlert waits for
 * while idling the main looper.
 */
package com.netease.mkeylibcore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.netease.mkeylibcore.core.OtpLib;
import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.HttpHelper;
import com.netease.mkeylibcore.util.HttpResult;
import com.netease.mkeylibcore.util.InternationalPhoneData;
import com.netease.nieapp.R;


import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The key's screens, each job up to where it needs the key server (whose address is blank). */
@RunWith(RobolectricTestRunner.class)
public class MkeyJobsTest {
    /**
     * Hex text of the test secret. It is stored as is by activate() and turned into bytes with
     * CryptoUtils.fromHex when the test computes the expected code.
     */
    private static final String SECRET = "3132333435363738393031323334353637383930";

    @Before
    public void setUp() {
        // Runs before each test so that MkeyState is bound to that test's application.
        MkeyState.init(RuntimeEnvironment.getApplication());
    }

    private static void activate() {
        // commit writes at once, so an activity built right after already sees the key.
        RuntimeEnvironment.getApplication().getSharedPreferences(MkeyState.STORE_NAME, Context.MODE_PRIVATE).edit()
                .putString(MkeyState.KEY_EKEY_SN, "SN-1").putLong(MkeyState.KEY_SEED, 7L)
                .putString(MkeyState.KEY_SECRET, SECRET).commit();
    }

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns the class name of the next started activity, or null if there is none. Each call
        // takes that entry off Robolectric's queue, so later calls see only later starts.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void click(AlertDialog dialog, int button) {
        // Idling the main looper runs whatever the click posted, so its effects can be checked
        // straight away.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a server call's answer on the main thread, as a failure shows it. */
    private static AlertDialog awaitAlert() throws InterruptedException {
        // Checks up to 100 times, 50 ms apart (about 5 s), idling the looper each time so that a
        // result posted from a worker thread can show its dialog. Returns null if no dialog
        // appears.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theCodeScreenShowsTheCodeOfTheCurrentPeriod() {
        activate();
        // The code is computed just before and just after the activity is built, because the
        // period may roll over in between. The shown text must match either one as formatted by
        // formatOtp, and read as two groups of three digits.
        long before = OtpLib.getOtp(OtpLib.elapsedSecondsSince(0L), 7L, CryptoUtils.fromHex(SECRET));
        OtpActivity activity = Robolectric.buildActivity(OtpActivity.class).setup().get();
        long after = OtpLib.getOtp(OtpLib.elapsedSecondsSince(0L), 7L, CryptoUtils.fromHex(SECRET));
        String shown = ((TextView) activity.findViewById(R.id.otp_view)).getText().toString();
        assertTrue(shown, shown.equals(MkeyState.formatOtp((int) before)) || shown.equals(MkeyState.formatOtp((int) after)));
        assertTrue(shown, shown.matches("\\d{3} \\d{3}"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_activate).getVisibility());
        activity.findViewById(R.id.btn_view_ekey_sn).performClick();
        assertEquals(ViewEkeySnActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void theCodeScreenOfAnUnactivatedPhoneAsksForActivationAndClosesWithoutIt() {
        // No key is stored, so the screen starts ActivationActivity for a result. A
        // RESULT_CANCELED answer makes it finish.
        ActivityController<OtpActivity> controller = Robolectric.buildActivity(OtpActivity.class).setup();
        ShadowActivity screen = shadowOf(controller.get());
        ShadowActivity.IntentForResult activation = screen.getNextStartedActivityForResult();
        assertEquals(ActivationActivity.class.getName(), activation.intent.getComponent().getClassName());
        screen.receiveResult(activation.intent, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theSettingsRowsOpenTheirScreens() {
        activate();
        MkeySettingsActivity activity = Robolectric.buildActivity(MkeySettingsActivity.class).setup().get();
        // Each row must start its own screen. Because nextScreen takes each start off the queue,
        // each assertion sees only the start from the click just before it.
        activity.findViewById(R.id.view_ekey_sn_container).performClick();
        assertEquals(ViewEkeySnActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.calibrate_container).performClick();
        assertEquals(CalibrateActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.switch_urs_container).performClick();
        assertEquals(BindingManagementActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void theSettingsOfAnUnactivatedPhoneOfferActivation() {
        MkeySettingsActivity activity = Robolectric.buildActivity(MkeySettingsActivity.class).setup().get();
        // Without a key, the settings screen shows the activation offer as soon as it opens; here
        // its negative button leads to activation.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        click(offer, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ActivationActivity.class.getName(), nextScreen(activity));
        // A row needs the key too: it offers activation again and opens nothing.
        activity.findViewById(R.id.calibrate_container).performClick();
        assertEquals(null, nextScreen(activity));
    }

    @Test
    public void aPickedCountryTurnsTheActivationToAnInternationalNumber() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // The country-code row starts hidden and appears only after a country comes back from the
        // picker.
        assertEquals(View.GONE, activity.findViewById(R.id.country_code_container).getVisibility());
        activity.findViewById(R.id.international_mode_switcher).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickCountryCodeActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Only the first of the four strings, the name, is checked below, in the country_name
        // view.
        InternationalPhoneData.CountryCode japan = new InternationalPhoneData.CountryCode("Japan", "Nihon", "J", "+81");
        // Under the key that this screen reads (the picker's own key is hidden).
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("1", japan));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.country_code_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.international_mode_switcher).getVisibility());
        assertEquals("Japan", ((TextView) activity.findViewById(R.id.country_name)).getText().toString());
    }

    @Test
    public void anActivationBySmsThatCannotBeSentSaysSo() throws InterruptedException {
        // The key server's SMS number is hidden: the phone cannot send it.
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // The failure shows an alert, and no fragment tagged progress_dialog is left open.
        activity.findViewById(R.id.activation_button).performClick();
        assertTrue(awaitAlert().isShowing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
    }

    @Test
    public void theBindScreenStartsWithOtpChecksOnAndRejectsAnEmptyAccount() {
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        // The OTP switch starts checked. Pressing bind with the account field empty shows an alert
        // without opening the progress dialog.
        assertTrue(activity.enableOtpSwitch.isChecked());
        activity.findViewById(R.id.bind_button).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        // The help button opens StaticActivity.
        activity.findViewById(R.id.bind_help_button).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(StaticActivity.class.getName(), help.getComponent().getClassName());
    }

    @Test
    public void theBoundAccountsOfAnActivatedKeyAreAskedOfTheServer() throws InterruptedException {
        activate();
        BindingManagementActivity activity = Robolectric.buildActivity(BindingManagementActivity.class).setup().get();
        // The server's address is blank: the list fails, and the screen says so and stops waiting.
        assertTrue(awaitAlert().isShowing());
        // fetchingUrs is back to false once the failure is handled, so the screen is no longer
        // waiting for the list.
        assertFalse(activity.fetchingUrs);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
    }

    @Test
    public void theBoundAccountsOfAnUnactivatedKeyLeadToActivation() {
        BindingManagementActivity activity = Robolectric.buildActivity(BindingManagementActivity.class).setup().get();
        // Without a key no fetch starts; the dialog's positive button leads to activation.
        assertFalse(activity.fetchingUrs);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(ActivationActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void aRecoveredKeyCanBeRenewedForItsAccountOnceConfirmed() throws InterruptedException {
        // The account name travels under BundleKeys.ursNameKey. RenewEkeyActivity is built from
        // the exact intent the recover screen started, and it stays open only because the account
        // reaches it (see theRenewScreenWithoutAnAccountCloses).
        Intent recover = new Intent(RuntimeEnvironment.getApplication(), RecoverEkeyActivity.class)
                .putExtra(com.netease.mkeylibcore.core.BundleKeys.ursNameKey(), "player@example.com");
        RecoverEkeyActivity activity = Robolectric.buildActivity(RecoverEkeyActivity.class, recover).setup().get();
        activity.findViewById(R.id.renew_ekey_button).performClick();
        Intent renew = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenewEkeyActivity.class.getName(), renew.getComponent().getClassName());
        RenewEkeyActivity renewing = Robolectric.buildActivity(RenewEkeyActivity.class, renew).setup().get();
        assertFalse(renewing.isFinishing());
        // Clicks count once a second has passed since the last (the clock starts near 0 here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        renewing.findViewById(R.id.renew_ekey_button).performClick();
        // Keeps the confirm dialog, then reset clears Robolectric's latest-dialog record, so
        // awaitAlert can return only a dialog shown after the confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        // The server's address is blank: the renewal fails and the screen stays.
        assertNotNull(awaitAlert());
        // The renew button is enabled again after the failure, so the user can try again.
        assertTrue(renewing.renewButton.isEnabled());
    }

    @Test
    public void theScannerPreviewsAtTheDisplaysSizeWhenTheCameraOffersIt() {
        // The scan screen itself stops in onCreate: the name of the window service it asks for is hidden.
        Camera camera = Camera.open();
        // The display is 480 wide and 320 high. From 640×480 and 320×480 the chooser returns
        // 320×480, the display's size with the sides swapped, and when only 640×480 is offered it
        // returns null.
        DisplayMetrics display = new DisplayMetrics();
        display.widthPixels = 480;
        display.heightPixels = 320;
        ViewfinderSizeChooser chooser = new ViewfinderSizeChooser(null, display);
        // The camera's Size inner class needs a Camera instance, which is why the camera is opened
        // here and released at the end.
        Point size = chooser.chooseSize(Arrays.asList(camera.new Size(640, 480), camera.new Size(320, 480)), null);
        assertEquals(new Point(320, 480), size);
        assertEquals(null, chooser.chooseSize(Arrays.asList(camera.new Size(640, 480)), null));
        camera.release();
    }

    @Test
    public void theRenewScreenWithoutAnAccountCloses() {
        // Without the account extra in its intent, the renew screen finishes during setup.
        assertTrue(Robolectric.buildActivity(RenewEkeyActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aServerAnswerWithoutABodyIsReadWithItsStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Answers 204 with length -1, so no body is sent. requestWithBody must still report
            // the status, with a null body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            HttpResult result = HttpHelper.requestWithBody(0,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", null, null, 5000, 5000);
            assertEquals(204, result.statusCode);
            assertEquals(null, result.body);
        } finally {
            server.stop(0);
        }
    }
}
