package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.netease.nieapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reporting content: the reasons for the reported type, one of them chosen. (Sending the report
 * needs a stored login, which waits on a hidden string, see the README.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseReportTypeActivityTest {

    @Test
    public void choosesOneReasonOfTheReportedType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseReportTypeActivity.class)
                .putExtra("type", "forum-thread")
                .putExtra("id", "t1");
        ChooseReportTypeActivity screen = Robolectric.buildActivity(ChooseReportTypeActivity.class, intent).setup().get();
        ListView reasons = (ListView) screen.findViewById(R.id.list);
        // six reasons and the report button
        assertEquals(7, reasons.getAdapter().getCount());
        assertEquals("porn", reasons.getAdapter().getItem(0));
        assertEquals(0, reasons.getCheckedItemPosition());

        reasons.performItemClick(null, 2, 2);
        assertEquals(2, reasons.getCheckedItemPosition());
        assertEquals("ad", reasons.getAdapter().getItem(reasons.getCheckedItemPosition()));
    }
}
