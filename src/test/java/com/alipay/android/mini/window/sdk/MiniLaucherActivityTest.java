package com.alipay.android.mini.window.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** An order handed to the pay entry by its URI is paid through PayTask, and the answer comes back as the activity's result. */
@RunWith(RobolectricTestRunner.class)
public class MiniLaucherActivityTest {

    @Test
    public void ordersUriIsPaidAndTheUnpaidAnswerReturned() {
        String order = "alipays://pay?order_no=42&total_fee=1.00";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order));

        MiniLaucherActivity activity = Robolectric.buildActivity(MiniLaucherActivity.class, intent).create().get();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        // the billing stand-in answers "not paid": the caller gets RESULT_CANCELED with the order it handed in
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        Bundle result = shadow.getResultIntent().getExtras();
        boolean handedBack = false;
        for (String key : result.keySet()) {
            handedBack |= order.equals(result.get(key));
        }
        assertTrue(handedBack);
    }
}
