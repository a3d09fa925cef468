/*
 * Builds the lineup screen from an array of three heroes and checks the nine-cell grid it lays
 * out, then taps the finish button to read the lineup handed to EmbattleSendLineupActivity. The
 * second case drives the drag layer with raw touch events that end in a cancel, and expects the
 * same lineup as without the drag. Cells are addressed by adapter position, with cell 2 titled 前一.
 */
package com.netease.nieapp.activity.game.zgmh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.view.game.zgmh.EmbattleAnimView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Lining up the chosen heroes: they take the front row first, and the lineup goes on to be named by position. */
@RunWith(RobolectricTestRunner.class)
public class EmbattleActivityTest {

    private static Hero hero(String id, String name) {
        Hero hero = new Hero();
        hero.heroId = id;
        hero.name = name;
        hero.alias = "#336699";
        hero.icon = "http://127.0.0.1:1/" + id + ".png";
        return hero;
    }

    @Test
    public void placesTheHeroesInTheFrontRowAndSendsTheLineup() {
        Hero[] chosen = {hero("1", "赵云"), hero("2", "张飞"), hero("3", "关羽")};
        // The heroes go in as a Parcelable array extra named "heroes", the same name the lineup
        // goes out under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbattleActivity.class).putExtra("heroes", chosen);
        EmbattleActivity screen = Robolectric.buildActivity(EmbattleActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.embattle);
        // Nine cells: the grid holds every position, filled or not.
        assertEquals(9, grid.getAdapter().getCount());
        // The first hero in the array lands in cell 2, whose position title is 前一.
        TextView front = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.name);
        assertEquals("赵云", front.getText().toString());
        assertEquals("前一", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.position_title)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.finish_btn).performClick();
        // ButterKnife re-enables its clicks from a posted task.
        ShadowLooper.idleMainLooper();
        Intent send = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(EmbattleSendLineupActivity.class.getName(), send.getComponent().getClassName());
        Parcelable[] lineup = send.getParcelableArrayExtra("heroes");
        // The lineup keeps all nine cells: the heroes sit at 2, 5 and 8 in the order given, and
        // empty cells are null, as cell 0 shows.
        assertEquals(9, lineup.length);
        assertEquals("赵云", ((Hero) lineup[2]).name);
        assertEquals("张飞", ((Hero) lineup[5]).name);
        assertEquals("关羽", ((Hero) lineup[8]).name);
        assertNull(lineup[0]);
    }

    @Test
    public void aCancelledDragLeavesTheLineupAsItWas() {
        Hero[] chosen = {hero("1", "赵云"), hero("2", "张飞"), hero("3", "关羽")};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbattleActivity.class).putExtra("heroes", chosen);
        EmbattleActivity screen = Robolectric.buildActivity(EmbattleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GridView grid = (GridView) screen.findViewById(R.id.embattle);
        EmbattleAnimView drag = (EmbattleAnimView) screen.findViewById(R.id.drag_layer);
        // The drag layer sees the grid shifted right by the vertical spacing and down by the head's height.
        int dx = screen.getResources().getDimensionPixelSize(R.dimen.embattle_grid_vertical_spacing);
        int dy = screen.findViewById(R.id.grid_head).getHeight();
        // getChildAt takes a child index, so each adapter position is offset by the first visible
        // position; cells 2 and 5 hold 赵云 and 张飞.
        View from = grid.getChildAt(2 - grid.getFirstVisiblePosition());
        View over = grid.getChildAt(5 - grid.getFirstVisiblePosition());
        // All three events share one down time, with the move and the cancel following at 50 ms
        // steps.
        long now = SystemClock.uptimeMillis();
        // 赵云 is lifted and held over 张飞, then the system takes the gesture away.
        drag.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                dx + from.getLeft() + from.getWidth() / 2f, dy + from.getTop() + from.getHeight() / 2f, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE,
                dx + over.getLeft() + over.getWidth() / 2f, dy + over.getTop() + over.getHeight() / 2f, 0));
        // The cancel arrives while 赵云 is still held over 张飞; the asserts below expect no swap.
        drag.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL,
                dx + over.getLeft() + over.getWidth() / 2f, dy + over.getTop() + over.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Finishing now sends the same lineup as the first test: 赵云, 张飞 and 关羽 still in cells 2, 5
        // and 8.
        screen.findViewById(R.id.finish_btn).performClick();
        ShadowLooper.idleMainLooper();
        Parcelable[] lineup = Shadows.shadowOf(screen).getNextStartedActivity().getParcelableArrayExtra("heroes");
        assertEquals("赵云", ((Hero) lineup[2]).name);
        assertEquals("张飞", ((Hero) lineup[5]).name);
        assertEquals("关羽", ((Hero) lineup[8]).name);
    }
}
