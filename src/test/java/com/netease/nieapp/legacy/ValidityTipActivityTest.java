/*
 * Tests ValidityTipActivity, which lists credit records from /user/credit/list served by an
 * ApiServer whose URL goes into nieapp.server.url before each test. Each test registers canned
 * JSON with server.put, or a failure with server.fail, then builds the activity and polls the main
 * looper until the expected view shows. It then checks the adapter's rows, their views and the
 * requests the server recorded. idleUntil and waitFor are package-private statics that
 * RulePageWebviewActivityTest reuses.
 */
package com.netease.nieapp.legacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.ValidityTipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.ApiServer;

/** The credit-expiry screen of the older version, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class ValidityTipActivityTest {
    /**
     * Requests are recorded as method, path and query, so the first load reads GET
     * /user/credit/list?page=1.
     */
    private static final String CREDITS = "/user/credit/list";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        System.setProperty("nieapp.server.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("nieapp.server.url");
    }

    /** Runs the main thread's tasks until {@code done} holds, or 4 s pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs up to 200 rounds of a 20 ms sleep, about 4 s in all. The sleep gives
        // network threads time to post their results, and idle then runs what they posted. A
        // timeout returns silently, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void waitFor(View view, int visibility) throws InterruptedException {
        idleUntil(() -> view.getVisibility() == visibility);
        // Asserting after the poll makes a view that never reaches the visibility fail with its
        // actual value instead of hanging.
        assertEquals(visibility, view.getVisibility());
    }

    @Test
    public void listsTheCreditsWithTheirExpiryDates() throws Exception {
        // The first record has an expire value that parses as a date, and the second has plain
        // text that does not.
        server.put(CREDITS, "{\"credit_list\":[{\"rest\":30,\"reason\":\"签到\",\"expire\":\"Mar 05, 2015 10:00:00\"},"
                + "{\"rest\":5,\"reason\":\"分享\",\"expire\":\"soon\"}]}");
        ValidityTipActivity activity = Robolectric.buildActivity(ValidityTipActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.record_list);
        waitFor(list, View.VISIBLE);

        // Two records give four rows: the records sit at positions 1 and 2, and rows 0 and 3 are
        // not records.
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("30", ((TextView) first.findViewById(R.id.field1)).getText().toString());
        // The parseable expire value is shown as year-month-day only, while the text "soon" below
        // is shown as given.
        assertEquals("2015-03-05", ((TextView) first.findViewById(R.id.field3)).getText().toString());
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("soon", ((TextView) second.findViewById(R.id.field3)).getText().toString());
        assertEquals("GET " + CREDITS + "?page=1", server.requests().get(0));
    }

    @Test
    public void theBottomRowLoadsTheNextPageUntilOneComesBackEmpty() throws Exception {
        // With one record on the first page, the bottom row is at position 2.
        server.put(CREDITS, "{\"credit_list\":[{\"rest\":30,\"reason\":\"a\",\"expire\":\"x\"}]}");
        ValidityTipActivity activity = Robolectric.buildActivity(ValidityTipActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.record_list);
        waitFor(list, View.VISIBLE);

        // A second put replaces the canned answer for the same path, so the next request gets a
        // different page.
        server.put(CREDITS, "{\"credit_list\":[{\"rest\":7,\"reason\":\"b\",\"expire\":\"y\"}]}");
        // Clicking field1 in the bottom row asks for the next page.
        list.getAdapter().getView(2, null, list).findViewById(R.id.field1).performClick();
        // After page 2 arrives, its record takes position 2 and the bottom row moves to 3 with
        // view type 2. The request carries page=2.
        idleUntil(() -> list.getAdapter().getCount() == 4);
        View added = list.getAdapter().getView(2, null, list);
        assertEquals("7", ((TextView) added.findViewById(R.id.field1)).getText().toString());
        assertEquals(2, list.getAdapter().getItemViewType(3));
        assertEquals("GET " + CREDITS + "?page=2", server.requests().get(1));

        // An empty page ends the paging: the count drops to 3, the row at 2 becomes view type 1
        // and a toast shows the asserted text.
        server.put(CREDITS, "{\"credit_list\":[]}");
        list.getAdapter().getView(3, null, list).findViewById(R.id.field1).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(1, list.getAdapter().getItemViewType(2));
        assertEquals("已显示全部记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFirstPageShowsNoRecordAndAFailureOffersARetry() throws Exception {
        server.put(CREDITS, "{\"credit_list\":[]}");
        ActivityController<ValidityTipActivity> controller = Robolectric.buildActivity(ValidityTipActivity.class).setup();
        // An empty first page must show no_record rather than the list.
        waitFor(controller.get().findViewById(R.id.no_record), View.VISIBLE);

        // fail makes the same path answer 500. A fresh activity must then show click_to_load and
        // hide the list.
        server.fail(CREDITS, 500);
        ValidityTipActivity failed = Robolectric.buildActivity(ValidityTipActivity.class).setup().get();
        waitFor(failed.findViewById(R.id.click_to_load), View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.record_list).getVisibility());
    }
}
