/*
 * Launches the rank list from a jumper with two categories and checks that the grid has one item
 * per category. It binds the second item to read its display name, then taps its icon. The started
 * intent must carry the game code and category value, and a LeaderboardActivity built from it must
 * stay open.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;

import com.netease.nieapp.R;
import com.netease.nieapp.databinding.ItemRankListBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A game's leaderboards pushed as a jumper: one entry per category, each opening its board. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardRankListActivityTest {

    @Test
    public void listsTheCategoriesAndOpensTheChosenBoard() {
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch(
                "{\"type\":\"rank_list\",\"title\":\"排行榜\",\"params\":{\"game_code\":\"g10\",\"android_width\":1,"
                        + "\"categories\":[{\"display\":\"战力榜\",\"value\":\"power\",\"image\":\"http://127.0.0.1:1/p.png\"},"
                        + "{\"display\":\"财富榜\",\"value\":\"wealth\",\"image\":\"http://127.0.0.1:1/w.png\"}]}}");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        LeaderboardRankListActivity screen = Robolectric.buildActivity(LeaderboardRankListActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Each grid cell keeps its data binding in the view's tag. executePendingBindings applies
        // the bound values at once, since bindings otherwise wait for the next frame.
        ItemRankListBinding wealth = (ItemRankListBinding) grid.getAdapter().getView(1, null, grid).getTag();
        wealth.executePendingBindings();
        assertEquals("财富榜", wealth.name.getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The click is made on the icon view; the intent then carries the category value wealth,
        // not the display text 财富榜.
        wealth.icon.performClick();
        Intent board = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LeaderboardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("g10", board.getStringExtra("game_code"));
        assertEquals("wealth", board.getStringExtra("category_value"));
        assertFalse(Robolectric.buildActivity(LeaderboardActivity.class, board).setup().get().isFinishing());
    }
}
