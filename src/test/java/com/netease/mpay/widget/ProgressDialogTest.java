/*
 * Checks that the static show factory returns a dialog that is already showing, with the given
 * message in the given text view, using a bare Robolectric activity as the host.
 */
package com.netease.mpay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's progress dialog, shown by its factory as the scan login's progress is. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    @Test
    public void theShowFactoryShowsTheDialogWithItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The platform layout simple_list_item_1 holds a TextView with id text1, so the message
        // lookup below finds a view without any app layout.
        ProgressDialog dialog = ProgressDialog.show(activity, android.R.layout.simple_list_item_1,
                android.R.id.text1, "Logging in", false);

        assertTrue(dialog.isShowing());
        assertEquals("Logging in", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
    }
}
