/*
 * Checks, under Robolectric, that DialogHelper.showMessageDialog builds an AlertDialog on a
 * running activity and sets the given title on it.
 */
package com.alipay.android.mini.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void aMessageDialogShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both buttons share a listener that does nothing, because only the title is checked.
        DialogInterface.OnClickListener none = (d, which) -> { };
        AlertDialog dialog = (AlertDialog) DialogHelper.showMessageDialog(activity, "Pay", "Pay now?",
                "Cancel", none, "OK", none);
        assertEquals("Pay", shadowOf(dialog).getTitle().toString());
    }
}
