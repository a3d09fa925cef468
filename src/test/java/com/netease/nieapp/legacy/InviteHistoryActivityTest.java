/*
 * Runs InviteHistoryActivity against a local ApiServer that answers the history and detail paths
 * with canned JSON. setUp points the app at the server through the nieapp.server.url system
 * property, and tearDown stops it and clears the property, so each test starts with a fresh
 * server. One test goes from a single account to its expanded detail and then to a load with
 * nothing left. The other checks what a failed first page leaves on screen.
 */
package com.netease.nieapp.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nieapp.InviteHistoryActivity;
import com.netease.nieapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** The invite history of the older version: accounts, their details and "show more". */
@RunWith(RobolectricTestRunner.class)
public class InviteHistoryActivityTest {
    private static final String HISTORY = "/user/proxy/gs/acct/history";
    /**
     * Details are served under the history path plus /detail, and the request check below matches
     * that prefix.
     */
    private static final String DETAIL = HISTORY + "/detail";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        System.setProperty("nieapp.server.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps this server's URL out of later tests in the same JVM.
        System.clearProperty("nieapp.server.url");
    }

    @Test
    public void listsInvitedAccountsAndExpandsTheirDetails() throws Exception {
        server.put(HISTORY, "{\"historys\":[{\"last_time\":\"Mar 05, 2015 10:00:00\",\"display_name\":\"a@b.c\",\"total_grade\":20,\"uid\":\"u1\"}]}");
        server.put(DETAIL, "{\"historys\":[{\"game_name\":\"G\",\"reason\":\"下载\",\"grade\":10}]}");
        InviteHistoryActivity activity = Robolectric.buildActivity(InviteHistoryActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.record_list);
        // in_loading reaching GONE marks the first page as shown; the pull-to-refresh must have
        // stopped by then too.
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.in_loading), View.GONE);
        assertFalse(pull.isRefreshing());
        ListView list = pull.getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        View account = adapter.getView(0, null, list);
        // total_grade 20 is shown with a plus sign.
        assertEquals("+20", ((TextView) account.findViewById(R.id.invite_credit)).getText().toString());

        account.performClick();
        // Tapping the account adds rows below it: the account, one detail row and a last row the
        // test taps later, three in all.
        ValidityTipActivityTest.idleUntil(() -> adapter.getCount() == 3);
        assertEquals(3, adapter.getCount());
        View detail = adapter.getView(1, null, list);
        // grade 10 is shown as "+10" followed by a fixed suffix.
        assertEquals("+10积分", ((TextView) detail.findViewById(R.id.credit)).getText().toString());
        // Request 0 is the history load and request 1 the detail load, which carries a query
        // string.
        assertTrue(server.requests().get(1).startsWith("GET " + DETAIL + "?"));

        // From here the detail path answers an empty list, so the next load finds nothing.
        server.put(DETAIL, "{\"historys\":[]}");
        adapter.getView(2, null, list).performClick();
        // The count drops from 3 to 2, so the last row is removed, and a toast reports the end of
        // the records.
        ValidityTipActivityTest.idleUntil(() -> adapter.getCount() == 2);
        assertEquals(2, adapter.getCount());
        assertEquals("以显示全部记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFirstPageOffersAReload() throws Exception {
        // The first page gets an HTTP 500.
        server.fail(HISTORY, 500);
        InviteHistoryActivity activity = Robolectric.buildActivity(InviteHistoryActivity.class).setup().get();
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.reload), View.VISIBLE);
        // The empty-record view stays INVISIBLE, so a failed load is not shown as an empty
        // history.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_invite_record).getVisibility());
    }
}
