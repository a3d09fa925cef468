package com.netease.nieapp.legacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nieapp.GameNewsActivity;
import com.netease.nieapp.R;
import com.netease.nieapp.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import util.CacheUtil;

/** The older version's game news: the served list under the cached banners, a tap opens the news page. */
@RunWith(RobolectricTestRunner.class)
public class GameNewsActivityTest {
    private static final String NEWS = "/user/news/list";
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

    @Test
    public void listsTheServedNewsAndOpensOneOnTap() throws Exception {
        server.put(NEWS, "{\"news_list\":[{\"id\":42,\"title\":\"T\",\"time\":\"Mar 05, 2015 10:00:00\",\"brief\":\"B\"}]}");
        CacheUtil.writeFile("news_banner.json",
                "{\"banner_list\":[{\"thumb_url\":\"http://127.0.0.1:1/b.png\",\"etc\":42}]}".getBytes("UTF-8"),
                org.robolectric.RuntimeEnvironment.getApplication());
        GameNewsActivity activity = Robolectric.buildActivity(GameNewsActivity.class).setup().get();
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.in_loading), View.INVISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.click_to_load).getVisibility());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.news_list)).getRefreshableView();
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("03/05", ((TextView) item.findViewById(R.id.news_date)).getText().toString());
        item.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GameNewsActivity.buildDetailUrl(42), page.getStringExtra("url"));
        assertEquals("GET " + NEWS + "?page=1", server.requests().get(0));
    }

    @Test
    public void anEmptyFirstPageOffersAReload() throws Exception {
        server.put(NEWS, "{\"news_list\":[]}");
        GameNewsActivity activity = Robolectric.buildActivity(GameNewsActivity.class).setup().get();
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.click_to_load), View.VISIBLE);
        server.put(NEWS, "{\"news_list\":[{\"id\":1,\"title\":\"T\",\"time\":\"now\",\"brief\":\"B\"}]}");
        activity.findViewById(R.id.click_to_load).performClick();
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.click_to_load), View.INVISIBLE);
    }
}
