/*
 * Seeds the bundled hero and skill files, opens the skill database, and narrows its list through
 * the soldier type pop-up. The list's count includes one footer row, so three skills count as
 * four, and the two matching skills as three.
 */
package com.netease.nieapp.window;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.stzb.SkillDatabaseActivity;
import com.netease.nieapp.fragment.MainTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The stzb skill library from its bundled files, narrowed through the soldier selector's pop-up. */
@RunWith(RobolectricTestRunner.class)
public class StzbSkillSelectorPopupWindowTest {

    /**
     * Builds one skill's JSON; only the id, name and soldier type differ between skills.
     */
    private static String skill(int id, String soldier) {
        return "{\"id\":" + id + ",\"name\":\"s" + id + "\",\"icon\":\"i.png\",\"type\":\"指挥\",\"soldierType\":\""
                + soldier + "\",\"targetType\":\"敌军\"}";
    }

    @Test
    public void soldierChosenInThePopupFiltersTheSkills() throws Exception {
        MainTabsTest.seedStatic("s1-res/game/stzb/heroes.json", "{\"heroes\":[]}");
        MainTabsTest.seedStatic("s1-res/game/stzb/skills.json",
                "{\"skills\":[" + skill(1, "骑") + "," + skill(2, "弓") + "," + skill(3, "骑") + "]}");
        SkillDatabaseActivity host = Robolectric.buildActivity(SkillDatabaseActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) host.findViewById(R.id.list);
        // Three skills and the end-of-list footer.
        assertEquals(4, list.getAdapter().getCount());

        host.findViewById(R.id.soldier_type_container).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.list);
        assertEquals("兵种", options.getAdapter().getItem(0));
        // Position 2 is the first type after the no-filter item, and skills 1 and 3 carry that
        // type.
        options.performItemClick(null, 2, 2);

        assertEquals("骑兵", ((TextView) host.findViewById(R.id.soldier_type)).getText().toString());
        // Two matching skills plus the footer row.
        assertEquals(3, list.getAdapter().getCount());
    }
}
