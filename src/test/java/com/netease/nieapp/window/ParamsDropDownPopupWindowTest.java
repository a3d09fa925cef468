/*
 * Seeds the bundled hero file with three heroes, two sharing one soldier type and one with
 * another, then opens the hero database. It checks the grid before and after a type is chosen in
 * the soldier type drop-down. The drop-down is found as the application's latest popup window, and
 * the first item of its list means no filter.
 */
package com.netease.nieapp.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.stzb.HeroDatabaseActivity;
import com.netease.nieapp.fragment.MainTabsTest;
import com.netease.nieapp.model.stzb.Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The stzb hero database from its bundled hero file, narrowed through a filter's drop-down. */
@RunWith(RobolectricTestRunner.class)
public class ParamsDropDownPopupWindowTest {

    /**
     * Builds one hero's JSON, with the id used as both id and name; apart from those, only the
     * type differs between heroes.
     */
    private static String hero(String id, String type) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"quality\":5,\"contory\":\"魏\",\"cost\":3.0,\"icon\":\"i.png\",\"type\":\"" + type + "\"}";
    }

    @Test
    public void soldierTypeChosenInTheDropDownFiltersTheGrid() throws Exception {
        MainTabsTest.seedStatic("s1-res/game/stzb/heroes.json",
                "{\"heroes\":[" + hero("h1", "骑") + "," + hero("h2", "弓") + "," + hero("h3", "骑") + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroDatabaseActivity.class).putExtra("launch_type", "normal");
        HeroDatabaseActivity host = Robolectric.buildActivity(HeroDatabaseActivity.class, intent).setup().get();
        // Lets work posted to the main looper run for up to a second of simulated time before the
        // grid is counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GridView grid = (GridView) host.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());

        host.findViewById(R.id.soldier_type).performClick();
        // Lets the click debouncer of the bound views enable clicks again.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.list);
        // No filter first, then the types in order.
        assertEquals("兵种", options.getAdapter().getItem(0));
        assertEquals("骑兵", options.getAdapter().getItem(2));
        // Position 2 is the first type after the no-filter item, and heroes h1 and h3 carry that
        // type.
        options.performItemClick(null, 2, 2);

        assertFalse(popup.isShowing());
        assertEquals("骑兵", ((TextView) host.findViewById(R.id.soldier_type_text)).getText().toString());
        // With h2 filtered out, the grid holds h1 and h3 in their file order, so h3 sits at index
        // 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("h3", ((Hero) grid.getAdapter().getItem(1)).id);
    }
}
