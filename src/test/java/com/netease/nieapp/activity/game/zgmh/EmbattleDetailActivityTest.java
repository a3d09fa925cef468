/*
 * Builds a one-hero lineup and passes it as the "lineup" extra, with mode 1, to the detail screen.
 * It then reads the title, the description, the like counter and two grid cells back from the
 * views. The cells are built through the grid adapter's getView, so the test does not depend on
 * the grid being laid out. The main looper is drained before the toolbar menu is read, so menu
 * work posted during setup has already run.
 */
package com.netease.nieapp.activity.game.zgmh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.zgmh.embattle.Lineup;
import com.netease.nieapp.model.zgmh.embattle.LineupUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A shared lineup opened from its list: its name, description and heroes by position, unliked, and no delete for a guest. */
@RunWith(RobolectricTestRunner.class)
public class EmbattleDetailActivityTest {

    @Test
    public void showsTheLineupOfTheList() {
        // Only the name of this unit is asserted. Its position 1 decides which grid cell it lands
        // in.
        LineupUnit zhaoyun = new LineupUnit();
        zhaoyun.unitId = "1";
        zhaoyun.name = "赵云";
        zhaoyun.position = 1;
        zhaoyun.color = "#336699";
        zhaoyun.icon = "http://127.0.0.1:1/1.png";
        Lineup lineup = new Lineup();
        lineup.lineupId = "l1";
        lineup.title = "一骑当千";
        lineup.description = "前排赵云";
        lineup.units = new LineupUnit[]{zhaoyun};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbattleDetailActivity.class)
                .putExtra("lineup", lineup).putExtra("mode", 1);
        // setup() drives the activity through create, start and resume, so the views are filled
        // before any assert runs.
        EmbattleDetailActivity screen = Robolectric.buildActivity(EmbattleDetailActivity.class, intent).setup().get();

        assertEquals("一骑当千", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("前排赵云", ((TextView) screen.findViewById(R.id.desc)).getText().toString());
        assertEquals("赞", ((TextView) screen.findViewById(R.id.like_count)).getText().toString());
        GridView grid = (GridView) screen.findViewById(R.id.embattle);
        // Position 1 is the third cell of the top row.
        View front = grid.getAdapter().getView(2, null, grid);
        assertEquals("赵云", ((TextView) front.findViewById(R.id.name)).getText().toString());
        // Cell 0 has no unit in the lineup. Its hero view is expected to be INVISIBLE rather than
        // GONE, so an empty cell still keeps its space in the grid.
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.hero).getVisibility());
        ShadowLooper.idleMainLooper();
        MenuItem delete = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.delete);
        // No user is logged in during this test, so the delete entry must stay hidden.
        assertFalse(delete.isVisible());
    }
}
