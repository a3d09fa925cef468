/*
 * Drives the key's own screens and reads the results back through MkeyState or the views. The
 * calibrate screen is tested twice. In one test the time is set by hand through its
 * TimePickerDialog. In the other an automatic sync fails, and the stored offset must stay at zero.
 * The country picker is only created and its adapter checked for order. The serial number screen
 * reads a serial written into the same store the manager uses.
 */
package com.netease.mkeylibcore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.netease.mkeylibcore.util.InternationalPhoneData;
import com.netease.nieapp.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The key's own screens: the clock correction, the country picker and the serial number. */
@RunWith(RobolectricTestRunner.class)
public class MkeyScreensTest {

    @Test
    public void aTimeSetByHandBecomesTheClockCorrection() {
        CalibrateActivity activity = Robolectric.buildActivity(CalibrateActivity.class).setup().get();
        activity.findViewById(R.id.manual_calibrate_button).performClick();
        // The click opens the picker as the latest dialog; the cast fails if the screen showed any
        // other dialog first.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The user sets the clock two minutes back: the phone runs that much ahead.
        Calendar set = Calendar.getInstance();
        set.add(Calendar.MINUTE, -2);
        // Only the hour and minute are set, so seconds are lost. That is why the offset is checked
        // to lie between about 60 and 180 s, not at exactly 120.
        picker.updateTime(set.get(Calendar.HOUR_OF_DAY), set.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long offset = MkeyState.getServerTime();
        // The second branch covers a run just after midnight. Going back two minutes lands on the
        // previous day's clock time, but the picker keeps today's date. The set time is then
        // almost a day later, and the offset comes out near -86280 s.
        assertTrue("offset " + offset, offset > 60 && offset <= 180 || offset < -86000);
    }

    @Test
    public void aServerSyncThatFailsLeavesTheCorrectionAndSaysSo() throws InterruptedException {
        CalibrateActivity activity = Robolectric.buildActivity(CalibrateActivity.class).setup().get();
        activity.findViewById(R.id.auto_calibrate_button).performClick();
        // The server's address is blank: the call fails and the screen shows the error.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The progress dialog fragment must already be gone once the error alert is showing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        // getServerTime returns a Long here, so it is compared with a boxed zero.
        assertEquals(Long.valueOf(0L), MkeyState.getServerTime());
    }

    @Test
    public void theCountryPickerListsTheDomesticEntryFirstThenEveryCallingCode() {
        // Only created: its rows cannot be inflated, as the inflater's service name is blank.
        PickCountryCodeActivity activity = Robolectric.buildActivity(PickCountryCodeActivity.class).create().get();
        ListAdapter countries = activity.countryList.getAdapter();
        // Row 0 is the domestic entry, whose code is empty.
        assertEquals("", ((InternationalPhoneData.CountryCode) countries.getItem(0)).code);
        assertTrue(countries.getCount() > 200);
        String previousSection = "";
        for (int i = 1; i < countries.getCount(); i++) {
            InternationalPhoneData.CountryCode country = (InternationalPhoneData.CountryCode) countries.getItem(i);
            // Every later row must be a plus sign followed by digits, for example "+44".
            assertTrue(country.code, country.code.matches("\\+\\d+"));
            // Section names must never decrease in string order, so the rows stay grouped by
            // section.
            assertTrue(country.section.compareTo(previousSection) >= 0);
            previousSection = country.section;
        }
    }

    @Test
    public void theSerialNumberScreenShowsTheStoredKey() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(MkeyState.STORE_NAME, Context.MODE_PRIVATE).edit()
                .putString(MkeyState.KEY_EKEY_SN, "SN-42").commit();
        ViewEkeySnActivity activity = Robolectric.buildActivity(ViewEkeySnActivity.class).setup().get();
        assertEquals("SN-42", ((TextView) activity.findViewById(R.id.ekey_sn)).getText().toString());
        // No phone number stored: its row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mobile_num).getVisibility());
    }
}
