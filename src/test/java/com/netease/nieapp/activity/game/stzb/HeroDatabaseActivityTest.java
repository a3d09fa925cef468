/*
 * Serves a three-hero JSON as the game's static heroes file, opens HeroDatabaseActivity through
 * the "db_heroes_g10" jumper, and waits for the grid adapter before filtering. pick() opens a
 * filter's drop-down popup, taps one option and idles so the screen takes clicks again, and the
 * grid count is read after each pick. The filters combine: faction and then star narrow three
 * heroes to one, and changing the faction keeps the star already chosen. The second test serves an
 * empty object and writes the real list back in finally, because the file stays for later tests.
 */
package com.netease.nieapp.activity.game.stzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.activity.NotificationLauncherActivityTest;
import com.netease.nieapp.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The hero database of the game's static data, filtered by faction and star. */
@RunWith(RobolectricTestRunner.class)
public class HeroDatabaseActivityTest {

    /**
     * Two heroes are 蜀 (one five-star, one four-star) and one is a five-star 魏, so each filter
     * step below changes the count.
     */
    static final String HEROES = "{\"heroes\":["
            + "{\"id\":\"100\",\"name\":\"曹操\",\"quality\":5,\"contory\":\"魏\",\"cost\":3.5,\"type\":\"骑\",\"icon\":\"http://127.0.0.1:1/100.png\"},"
            + "{\"id\":\"101\",\"name\":\"刘备\",\"quality\":5,\"contory\":\"蜀\",\"cost\":3.0,\"type\":\"步\",\"icon\":\"http://127.0.0.1:1/101.png\"},"
            + "{\"id\":\"102\",\"name\":\"关平\",\"quality\":4,\"contory\":\"蜀\",\"cost\":2.5,\"type\":\"弓\",\"icon\":\"http://127.0.0.1:1/102.png\"}]}";

    /** Picks the option at position in the drop-down that the filter view opens. */
    private static void pick(HeroDatabaseActivity screen, int filterView, int position) {
        // Advances the looper a second before the tap, so delayed tasks from an earlier pick have
        // run before the filter view is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(filterView).performClick();
        // The drop-down is a PopupWindow, found as the latest one shown through the application
        // shadow; its ListView lists the options in the order the test's comments give.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.list);
        // With a null view, position serves as both the position and the id of the clicked row.
        options.performItemClick(null, position, position);
        // ButterKnife re-enables its clicks from a posted task.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void filtersTheHeroesByFactionAndStar() throws Exception {
        Screens.putStatic("s1-res/game/stzb/heroes.json", HEROES);
        NotificationLauncherActivity jump = NotificationLauncherActivityTest.launch(
                "{\"type\":\"db_heroes_g10\",\"title\":\"武将库\",\"params\":{}}");
        Intent intent = Shadows.shadowOf(jump).getNextStartedActivity();
        HeroDatabaseActivity screen = Robolectric.buildActivity(HeroDatabaseActivity.class, intent).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.grid);
        Screens.idleUntil(() -> grid.getAdapter() != null);
        // With no filter set, all three heroes show.
        assertEquals(3, grid.getAdapter().getCount());

        // Factions in order: none, 蜀, 魏.
        pick(screen, R.id.country, 1);
        // 蜀 leaves 刘备 and 关平.
        assertEquals("蜀", ((TextView) screen.findViewById(R.id.country_text)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());

        // Stars in order: none, 4, 5.
        pick(screen, R.id.star, 1);
        assertEquals("四星", ((TextView) screen.findViewById(R.id.star_text)).getText().toString());
        // Adding the four-star filter leaves only 关平, id 102.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("102", ((com.netease.nieapp.model.stzb.Hero) grid.getAdapter().getItem(0)).id);

        // Back to 魏: no four-star hero there.
        pick(screen, R.id.country, 2);
        // The four-star choice stays in force after the switch to 魏, and 曹操 is five-star, so
        // nothing matches and the empty view shows.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
    }

    /** With the heroes not loaded, the filters open nothing. */
    @Test
    public void filtersWaitForTheHeroes() throws Exception {
        // An object with no heroes key gives nothing to list, and the loading view ends in state 2
        // instead of the grid filling.
        Screens.putStatic("s1-res/game/stzb/heroes.json", "{}");
        try {
            NotificationLauncherActivity jump = NotificationLauncherActivityTest.launch(
                    "{\"type\":\"db_heroes_g10\",\"title\":\"武将库\",\"params\":{}}");
            Intent intent = Shadows.shadowOf(jump).getNextStartedActivity();
            HeroDatabaseActivity screen = Robolectric.buildActivity(HeroDatabaseActivity.class, intent).setup().get();
            final com.netease.nieapp.view.LoadingView loading =
                    (com.netease.nieapp.view.LoadingView) screen.findViewById(R.id.loading);
            Screens.idleUntil(() -> loading.getState() == 2);
            assertEquals(2, loading.getState());
            // Taps each of the four filters with a second of idling before each tap; none of them
            // may open a popup.
            for (int filter : new int[]{R.id.country, R.id.star, R.id.cost_text_view, R.id.soldier_type}) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                screen.findViewById(filter).performClick();
            }
            // No popup was shown at any point in this test, so the latest popup is null.
            assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            // Writes the three-hero file back even if an assertion failed, so the empty object
            // does not reach later tests that read the same path.
            Screens.putStatic("s1-res/game/stzb/heroes.json", HEROES);
        }
    }
}
