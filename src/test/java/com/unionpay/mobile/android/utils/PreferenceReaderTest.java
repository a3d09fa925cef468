package com.unionpay.mobile.android.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The string that the no-card init screen stores, read back on a fresh start and after it is saved. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceReaderTest {

    @Test
    public void readsTheStringTheInitScreenSaved() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", PreferenceReader.readStoredString(context));
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", "saved").commit();
        assertEquals("saved", PreferenceReader.readStoredString(context));
    }
}
