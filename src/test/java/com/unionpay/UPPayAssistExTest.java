/*
 * Follows a payment from the plug-in's entry to its cancelled end. startPayByJAR starts the pay
 * activity for a result, and that Intent builds PayActivity, whose first content child is the
 * no-card init view. A back press does not finish the activity but shows a dialog; clicking the
 * dialog's first visible button finishes it with RESULT_OK and "cancel" as the pay result.
 */
package com.unionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.nocard.views.NoCardInitView;
import com.unionpay.mobile.android.plugin.BaseActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The UnionPay window opened from the plug-in's public entry. */
@RunWith(RobolectricTestRunner.class)
public class UPPayAssistExTest {

    @Test
    public void payWindowOpensForTheTransactionAndEndsUnpaid() throws Exception {
        UPPayEngine.setServerUrl("http://localhost:9/gateway");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UPPayAssistEx.startPayByJAR(host, PayActivity.class, null, null, "201612160300001", "01");
        // startPayByJAR is expected to start the activity for a result; the transaction number
        // travels in the "tn" extra, and this same Intent then builds PayActivity.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("201612160300001", intent.getStringExtra("tn"));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ViewGroup content = pay.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof NoCardInitView);
        // The first back press is expected to ask rather than leave: the activity keeps running
        // and a dialog appears.
        pay.onBackPressed();
        assertFalse(pay.isFinishing());

        // The dialog's first visible button is taken as the one that confirms leaving; a cancelled
        // payment still ends with RESULT_OK, and the outcome is carried as "cancel" under
        // EXTRA_PAY_RESULT.
        Dialog dialog = awaitDialog();
        clickFirstButton(dialog.getWindow().getDecorView());
        assertTrue(pay.isFinishing());
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("cancel", result.getStringExtra(BaseActivity.EXTRA_PAY_RESULT));
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each round
     * so that posted work can show the dialog; throws AssertionError when no showing dialog
     * appears.
     */
    private static Dialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Searches depth-first in child order and returns performClick's result for the first visible
     * Button, or false when there is none. Visibility is checked only on Buttons, so a visible
     * Button inside a hidden group can still be clicked.
     */
    private static boolean clickFirstButton(View view) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickFirstButton(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
