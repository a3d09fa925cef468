/*
 * Covers the older screens end to end against a local ApiServer: each test registers canned JSON
 * for the paths a screen asks for, builds the activity with Robolectric, waits through the
 * ValidityTipActivityTest helpers for background loads, then checks views, toasts, dialogs and the
 * next started intent. Some screens also read files written beforehand with CacheUtil.writeFile or
 * filled through RemoteJsonCache.fetch, and that data has to be in place before the activity is
 * built. setUp points the app at the server and runs AppInitializer; tearDown stops the server,
 * clears the property and logs out, since several tests log in with NieApp.login. An intent
 * captured from one screen is often used to build the next screen's activity.
 */
package com.netease.nieapp.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nieapp.AnonyUserCenterActivity;
import com.netease.nieapp.ExchangeConfirmActivity;
import com.netease.nieapp.GameListActivity;
import com.netease.nieapp.GameNewsActivity;
import com.netease.nieapp.GiftDetailActivity;
import com.netease.nieapp.GiftListActivity;
import com.netease.nieapp.ICanExchangeActivity;
import com.netease.nieapp.InviteHistoryActivity;
import com.netease.nieapp.InviteStep1Activity;
import com.netease.nieapp.InviteStep2Activity;
import com.netease.nieapp.MobileGameDetail;
import com.netease.nieapp.PCGameDetail;
import com.netease.nieapp.R;
import com.netease.nieapp.WebviewActivity;
import com.netease.nieapp.activity.LoginActivity;
import com.netease.nieapp.activity.SettingActivity;
import com.netease.nieapp.common.NieApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import model.GameInfo;

import standin.ApiServer;
import util.AppInitializer;
import util.CacheUtil;
import util.RemoteJsonCache;

/**
 * The older version's screens that list what the stand-in server serves: game news (a tap opens the
 * news page), the gift shop and the game list (a tap opens the gift's or game's detail), the
 * exchange, the gifts one can afford, the invite screen and the anonymous user centre.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private static final String NEWS = "/user/news/list";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        System.setProperty("nieapp.server.url", server.url());
        AppInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("nieapp.server.url");
        // Several tests call NieApp.login; logging out here keeps that login out of the next test.
        NieApp.logout(null);
    }

    @Test
    public void listsTheServedNewsAndOpensOneOnTap() throws Exception {
        server.put(NEWS, "{\"news_list\":[{\"id\":42,\"title\":\"T\",\"time\":\"Mar 05, 2015 10:00:00\",\"brief\":\"B\"}]}");
        // The banner comes from this cache file, written before the activity starts, and gives the
        // pager its one page; its etc value matches the news id.
        CacheUtil.writeFile("news_banner.json",
                "{\"banner_list\":[{\"thumb_url\":\"http://127.0.0.1:1/b.png\",\"etc\":42}]}".getBytes("UTF-8"),
                RuntimeEnvironment.getApplication());
        GameNewsActivity activity = Robolectric.buildActivity(GameNewsActivity.class).setup().get();
        // in_loading going INVISIBLE marks the first page as loaded.
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.in_loading), View.INVISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.click_to_load).getVisibility());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.news_list)).getRefreshableView();
        // Adapter positions count header views, so the first news row sits at
        // getHeaderViewsCount().
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The served time "Mar 05, 2015 10:00:00" is shown as month/day, "03/05".
        assertEquals("03/05", ((TextView) item.findViewById(R.id.news_date)).getText().toString());
        item.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is built from the tapped item's id, 42.
        assertEquals(GameNewsActivity.buildDetailUrl(42), page.getStringExtra("url"));
        // The first request asks for page 1.
        assertEquals("GET " + NEWS + "?page=1", server.requests().get(0));
    }

    @Test
    public void anEmptyFirstPageOffersAReload() throws Exception {
        // An empty first page leaves click_to_load visible; once the server has one item, a tap on
        // it loads again and hides it.
        server.put(NEWS, "{\"news_list\":[]}");
        GameNewsActivity activity = Robolectric.buildActivity(GameNewsActivity.class).setup().get();
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.click_to_load), View.VISIBLE);
        server.put(NEWS, "{\"news_list\":[{\"id\":1,\"title\":\"T\",\"time\":\"now\",\"brief\":\"B\"}]}");
        activity.findViewById(R.id.click_to_load).performClick();
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.click_to_load), View.INVISIBLE);
    }

    @Test
    public void listsTheServedGiftsAndOpensOneWhichAsksToLogIn() throws Exception {
        // platform is empty and picture_url points at the test server; the same object answers
        // both the list and the detail path.
        String gift = "{\"id\":9,\"name\":\"Pack\",\"game_name\":\"G\",\"price\":30,\"rest_count\":4,\"platform\":\"\",\"picture_url\":\"" + server.url() + "/p.png\"}";
        server.put("/user/item/list", "{\"item_list\":[" + gift + "]}");
        server.put("/user/item/detail", "{\"item\":" + gift + "}");
        server.put("/user/item/like", "{\"item_list\":[]}");
        GiftListActivity list = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        // The first fragment's root view is the ListView itself.
        ListView page = (ListView) list.getSupportFragmentManager().getFragments().get(0).getView();
        ValidityTipActivityTest.idleUntil(() -> page.getAdapter().getCount() == 1);
        View item = page.getAdapter().getView(0, null, page);
        assertEquals("Pack", ((TextView) item.findViewById(R.id.gift_name)).getText().toString());
        // The list request asks for type=1.
        assertTrue(server.requests().contains("GET /user/item/list?type=1"));

        item.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The tapped gift's id reaches the detail screen as EXTRA_ID, and that same intent builds
        // the detail activity.
        assertEquals(9, open.getIntExtra(GiftDetailActivity.EXTRA_ID, 0));
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, open).setup().get();
        ValidityTipActivityTest.waitFor(detail.findViewById(R.id.in_loading), View.GONE);
        // rest_count 4 appears after a text prefix, and the empty platform shows a fixed label
        // rather than an empty one.
        assertEquals("还剩4", ((TextView) detail.findViewById(R.id.rest)).getText().toString());
        assertEquals("所属平台：不限", ((TextView) detail.findViewById(R.id.platform_limit)).getText().toString());

        // No one is logged in here, so the action button opens a dialog asking for a login.
        detail.findViewById(R.id.opt_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("需要登录才能兑换/领取宝贝", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void listsTheCachedGamesAndOpensOnesDetail() throws Exception {
        server.put("/user/game/list", "{\"game_list\":[{\"id\":5,\"name\":\"G\"}]}");
        server.put("/user/game/detail", "{\"game\":{\"id\":5,\"name\":\"G\",\"package\":\"p.g\",\"icon_url\":\"\","
                + "\"version_name\":\"1.0\",\"version_code\":0,\"package_size\":\"9M\",\"download_url\":\"\",\"type\":\"RPG\","
                + "\"period\":\"beta\",\"brief\":\"b\",\"desc\":\"d\",\"album_mode\":1,\"share\":\"s\",\"award_install\":1,"
                + "\"award_update\":1,\"award_share\":1,\"album_list\":[]}}");
        // The game list has to be stored in mobile_game.json before GameListActivity is built, so
        // the test idles until readGameList returns a non-empty list.
        RemoteJsonCache.fetch(RuntimeEnvironment.getApplication(), server.url() + "/user/game/list?sys_type=1", "mobile_game.json");
        ValidityTipActivityTest.idleUntil(() -> !NieApp.readGameList(RuntimeEnvironment.getApplication(), "mobile_game.json").isEmpty());
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        GridView grid = (GridView) list.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("G", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.game_name)).getText().toString());

        // The third argument is the row id, 5, which the detail request then carries as id=5.
        grid.performItemClick(null, 0, 5);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MobileGameDetail.class.getName(), open.getComponent().getClassName());
        MobileGameDetail detail = Robolectric.buildActivity(MobileGameDetail.class, open).setup().get();
        ValidityTipActivityTest.waitFor(detail.findViewById(R.id.in_loading), View.GONE);
        assertEquals("1.0", ((TextView) detail.findViewById(R.id.version_name)).getText().toString());
        // The action button text is checked for a game served with version_code 0 and period
        // "beta".
        assertEquals("即将揭秘", ((TextView) detail.findViewById(R.id.opt_btn)).getText().toString());
        assertTrue(server.requests().contains("GET /user/game/detail?sys_type=1&id=5"));
    }

    @Test
    public void aSignedInUserWithCreditConfirmsAnExchangeWithAPhoneNumber() throws Exception {
        // Logged in with credit 50 against a price of 30; the button shows the exchange text only
        // after the detail and /user/info answers are read, so the test idles until it does.
        NieApp.login("a@b.c", "A");
        server.put("/user/item/detail", "{\"item\":{\"id\":9,\"name\":\"Beta\",\"price\":30,\"kind\":2,\"picture_url\":\"" + server.url() + "/p.png\"}}");
        server.put("/user/item/like", "{\"item_list\":[]}");
        server.put("/user/info", "{\"credit\":50}");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra(GiftDetailActivity.EXTRA_ID, 9)).setup().get();
        TextView button = (TextView) detail.findViewById(R.id.opt_btn);
        ValidityTipActivityTest.idleUntil(() -> "立即兑换".equals(button.getText().toString()));
        button.performClick();
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExchangeConfirmActivity.class.getName(), confirm.getComponent().getClassName());

        ExchangeConfirmActivity screen = Robolectric.buildActivity(ExchangeConfirmActivity.class, confirm).setup().get();
        // The price of 30 is carried over to the confirm screen.
        assertEquals("30", ((TextView) screen.findViewById(R.id.price1)).getText().toString());
        ((TextView) screen.findViewById(R.id.phone)).setText("1380000");
        screen.findViewById(R.id.opt_btn).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.phone)).setText("13800000000");
        screen.findViewById(R.id.opt_btn).performClick();
        // Once the number passes, the exchange is sent as a POST to /user/item/exchange.
        ValidityTipActivityTest.idleUntil(() -> server.requests().contains("POST /user/item/exchange"));
        assertTrue(server.requests().contains("POST /user/item/exchange"));
    }

    @Test
    public void aSignedInUserExchangesAFreeGiftFromItsDetail() throws Exception {
        NieApp.login("a@b.c", "A");
        // With price 0 the button reads differently and a tap posts the exchange; no /user/info
        // answer is registered in this test.
        server.put("/user/item/detail", "{\"item\":{\"id\":9,\"name\":\"Free\",\"price\":0,\"picture_url\":\"" + server.url() + "/p.png\"}}");
        server.put("/user/item/like", "{\"item_list\":[]}");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra(GiftDetailActivity.EXTRA_ID, 9)).setup().get();
        ValidityTipActivityTest.waitFor(detail.findViewById(R.id.in_loading), View.GONE);
        TextView button = (TextView) detail.findViewById(R.id.opt_btn);
        assertEquals("兑换", button.getText().toString());
        button.performClick();
        ValidityTipActivityTest.idleUntil(() -> server.requests().contains("POST /user/item/exchange"));
        assertTrue(server.requests().contains("POST /user/item/exchange"));
    }

    @Test
    public void theAnonymousUserCenterSwitchesTabsAndOffersLoginAndSettings() {
        AnonyUserCenterActivity center = Robolectric.buildActivity(AnonyUserCenterActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) center.findViewById(R.id.tab_area);
        // Taps the text of the third tab; idling the main looper lets the pager reach item 2.
        tabs.getChildAt(2).findViewById(R.id.text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) center.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, tabs.getChildAt(2).findViewById(R.id.indicator).getVisibility());
        // The selected tab's indicator shows, and tab 0's is INVISIBLE.
        assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.indicator).getVisibility());

        center.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.right_image_button).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNothingAffordableTheExchangeListShowsTheCreditStillNeededForTheCheapestGift() throws Exception {
        NieApp.login("a@b.c", "A");
        // The cheapest gift comes from this cache file at price 500; with credit 320 and nothing
        // affordable the needed credit is 500 - 320 = 180.
        CacheUtil.writeFile("cheapest_gift.json", "{\"item_list\":[{\"id\":3,\"name\":\"Big\",\"price\":500}]}".getBytes("UTF-8"),
                RuntimeEnvironment.getApplication());
        server.put("/user/item/can", "{\"item_list\":[]}");
        server.put("/user/info", "{\"credit\":320}");
        ICanExchangeActivity screen = Robolectric.buildActivity(ICanExchangeActivity.class).setup().get();
        TextView needed = (TextView) screen.findViewById(R.id.need_credit);
        ValidityTipActivityTest.idleUntil(() -> "180".equals(needed.getText().toString()));
        assertEquals("180", needed.getText().toString());
        ValidityTipActivityTest.waitFor(screen.findViewById(R.id.not_enough_credit), View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cheapest_gift_area).getVisibility());
        assertEquals("320", ((TextView) screen.findViewById(R.id.jifen_value)).getText().toString());

        // Tapping the cheapest gift opens its detail with id 3.
        screen.findViewById(R.id.cheapest_gift).performClick();
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra(GiftDetailActivity.EXTRA_ID, 0));
    }

    @Test
    public void anEmptyRefreshClearsTheExchangeListAndRisenCreditHidesTheCheapestGift() throws Exception {
        NieApp.login("a@b.c", "A");
        CacheUtil.writeFile("cheapest_gift.json", "{\"item_list\":[{\"id\":3,\"name\":\"Big\",\"price\":500}]}".getBytes("UTF-8"),
                RuntimeEnvironment.getApplication());
        // One affordable item at first, so the list shows; credit 320 is still below the cheapest
        // price of 500, so that area shows as well.
        server.put("/user/item/can", "{\"item_list\":[{\"id\":4,\"name\":\"Small\",\"price\":10}]}");
        server.put("/user/info", "{\"credit\":320}");
        ActivityController<ICanExchangeActivity> controller = Robolectric.buildActivity(ICanExchangeActivity.class).setup();
        ICanExchangeActivity screen = controller.get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.can_exchange_list);
        ValidityTipActivityTest.waitFor(list, View.VISIBLE);
        ValidityTipActivityTest.waitFor(screen.findViewById(R.id.cheapest_gift_area), View.VISIBLE);

        server.put("/user/item/can", "{\"item_list\":[]}");
        // pull(true) starts a refresh; the empty answer hides the list (GONE) and shows
        // not_enough_credit.
        list.pull(true);
        ValidityTipActivityTest.waitFor(screen.findViewById(R.id.not_enough_credit), View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        server.put("/user/info", "{\"credit\":600}");
        // pause then resume reads /user/info again; at 600 credit, above 500, the cheapest gift
        // area is expected to be GONE.
        controller.pause().resume();
        TextView credit = (TextView) screen.findViewById(R.id.jifen_value);
        ValidityTipActivityTest.idleUntil(() -> "600".equals(credit.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.cheapest_gift_area).getVisibility());
    }

    @Test
    public void tappingAScreenshotBehindAVideoOpensThatScreenshot() throws Exception {
        String thumb = "http://127.0.0.1:1/t.png";
        // The album's first entry is of type 1 and the next two of type 0, all with the same thumb
        // URL.
        server.put("/user/game/detail", "{\"game\":{\"id\":5,\"name\":\"G\",\"package\":\"p.g\",\"icon_url\":\"\","
                + "\"version_name\":\"1.0\",\"version_code\":0,\"package_size\":\"9M\",\"download_url\":\"\",\"type\":\"RPG\","
                + "\"period\":\"beta\",\"brief\":\"b\",\"desc\":\"d\",\"album_mode\":0,\"share\":\"s\",\"award_install\":1,"
                + "\"award_update\":1,\"award_share\":1,\"album_list\":[{\"type\":1,\"thumb_url\":\"" + thumb + "\",\"draw_url\":\"v\"},"
                + "{\"type\":0,\"thumb_url\":\"" + thumb + "\",\"draw_url\":\"a\"},{\"type\":0,\"thumb_url\":\"" + thumb + "\",\"draw_url\":\"b\"}]}}");
        MobileGameDetail detail = Robolectric.buildActivity(MobileGameDetail.class,
                new Intent().putExtra(MobileGameDetail.EXTRA_ID, 5)).setup().get();
        ValidityTipActivityTest.waitFor(detail.findViewById(R.id.in_loading), View.GONE);
        ViewGroup album = (ViewGroup) detail.findViewById(R.id.portrait_banner_container);
        // The last child of the album container is the third album entry.
        View last = album.getChildAt(album.getChildCount() - 1).findViewById(R.id.image_view);
        last.performClick();
        Intent pager = shadowOf(detail).getNextStartedActivity();
        // Only the two type 0 entries reach the pager, so the tapped third entry becomes position
        // 1 among them.
        assertEquals(2, ((List<?>) pager.getSerializableExtra("screenshot_list")).size());
        assertEquals(1, pager.getIntExtra("pager_position", -1));
    }

    @Test
    public void thePcTabListsTheCachedPcGamesWhoseDetailLinksTheOfficialSiteOrOffersAReload() throws Exception {
        server.put("/user/pcgame/list", "{\"game_list\":[{\"id\":8,\"name\":\"P\"}]}");
        server.put("/user/pcgame/detail", "{\"pcgame\":{\"id\":8,\"name\":\"P\",\"icon_url\":\"\",\"type\":\"MMO\",\"period\":\"open\","
                + "\"brief\":\"b\",\"desc\":\"d\",\"album_mode\":1,\"official_url\":\"http://p.example/\",\"album_list\":[]}}");
        // pc_game.json has to hold the list before GameListActivity is built.
        RemoteJsonCache.fetch(RuntimeEnvironment.getApplication(), server.url() + "/user/pcgame/list", "pc_game.json");
        ValidityTipActivityTest.idleUntil(() -> !NieApp.readGameList(RuntimeEnvironment.getApplication(), "pc_game.json").isEmpty());
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        ((ViewGroup) list.findViewById(R.id.tab_area)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) list.getSupportFragmentManager().getFragments().get(1).getView();
        // Row id 8 picks the PC game, and the detail screen loads that game.
        grid.performItemClick(null, 0, 8);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PCGameDetail.class.getName(), open.getComponent().getClassName());

        PCGameDetail detail = Robolectric.buildActivity(PCGameDetail.class, open).setup().get();
        ValidityTipActivityTest.waitFor(detail.findViewById(R.id.in_loading), View.GONE);
        assertEquals("MMO", ((TextView) detail.findViewById(R.id.type_desc)).getText().toString());
        detail.findViewById(R.id.website_btn).performClick();
        // The website button starts an intent whose data is the served official_url.
        assertEquals("http://p.example/", shadowOf(detail).getNextStartedActivity().getDataString());

        // A detail holding only an id leaves click_to_load visible; the same intent builds this
        // second screen.
        server.put("/user/pcgame/detail", "{\"pcgame\":{\"id\":8}}");
        PCGameDetail broken = Robolectric.buildActivity(PCGameDetail.class, open).setup().get();
        ValidityTipActivityTest.waitFor(broken.findViewById(R.id.click_to_load), View.VISIBLE);
    }

    @Test
    public void theInviteScreenOffersTheCachedGamesWithInvitesAndAsksAGuestToLogIn() throws Exception {
        // Game A has invite_count 0 and is left out, so the grid shows only B.
        CacheUtil.writeFile(NieApp.GAME_LIST_FILE, "{\"game_list\":[{\"id\":1,\"name\":\"A\",\"invite_count\":0},{\"id\":2,\"name\":\"B\",\"invite_count\":3}]}"
                .getBytes("UTF-8"), RuntimeEnvironment.getApplication());
        InviteStep1Activity invite = Robolectric.buildActivity(InviteStep1Activity.class).setup().get();
        GridView grid = (GridView) invite.findViewById(R.id.game_grid);
        assertEquals(1, grid.getAdapter().getCount());
        View game = grid.getAdapter().getView(0, null, grid);
        assertEquals("B", ((TextView) game.findViewById(R.id.game_name)).getText().toString());
        // Without a login the tap opens LoginActivity; after NieApp.login the same row view starts
        // InviteStep2Activity with B's GameInfo, id 2.
        game.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        NieApp.login("a@b.c", "A");
        game.performClick();
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(2, ((GameInfo) next.getSerializableExtra(InviteStep2Activity.GAME_INFO_KEY)).gameId);
        invite.findViewById(R.id.history).performClick();
        assertEquals(InviteHistoryActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }
}
