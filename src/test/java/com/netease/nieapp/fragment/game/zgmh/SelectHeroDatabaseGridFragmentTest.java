/*
 * Drives hero picking for a zgmh lineup in SelectHeroActivity, over a hero database saved into
 * GameDataStore beforehand. Taps on the grid fragment tagged current toggle each hero's selected
 * layer and fill the selected container. The finish button shows the pick count; it stays disabled
 * with one pick and is enabled with two. Pressing finish starts EmbattleActivity with the picked
 * heroes as a parcelable array, and a third test filters the grid by grade through a popup list.
 */
package com.netease.nieapp.fragment.game.zgmh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.zgmh.EmbattleActivity;
import com.netease.nieapp.activity.game.zgmh.SelectHeroActivity;
import com.netease.nieapp.fragment.game.zgmh.embattle_strategy.SelectHeroDatabaseGridFragment;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.storage.GameDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Picking heroes for a lineup: a tap ticks or unticks one, two or more let the lineup open. */
@RunWith(RobolectricTestRunner.class)
public class SelectHeroDatabaseGridFragmentTest {

    @Test
    public void tickedHeroesJoinTheSelectionAndFinishOpensTheLineupWithThem() {
        GameDataStore.getInstance().saveHeroDatabase("{\"color_map\":{\"gold\":\"FFC000\"},\"classes\":[],\"heroes\":["
                + hero("h1", "Ann") + "," + hero("h2", "Bob") + "," + hero("h3", "Cat") + "]}");
        SelectHeroActivity host = Robolectric.buildActivity(SelectHeroActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The grid comes from the fragment tagged current.
        GridView grid = ((SelectHeroDatabaseGridFragment) host.getSupportFragmentManager()
                .findFragmentByTag("current")).getGridView();
        TextView finish = (TextView) host.findViewById(R.id.finish_btn);
        ViewGroup selected = (ViewGroup) host.findViewById(R.id.selected_container);

        // Ticks h1 and h3, then ticks and unticks h2, which leaves two picks and hides h2's layer
        // again.
        tap(grid, 0);
        tap(grid, 2);
        tap(grid, 1);
        tap(grid, 1);
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.selected_layer).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.selected_layer).getVisibility());
        assertEquals(2, selected.getChildCount());
        // The finish label carries the pick count, here 2.
        assertEquals("完成2", finish.getText().toString());
        assertTrue(finish.isEnabled());

        // A second of looper time passes before the finish tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        finish.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EmbattleActivity.class.getName(), next.getComponent().getClassName());
        // The array holds h1 and then h3, which is both the order they were tapped and their order
        // in the grid.
        Parcelable[] heroes = next.getParcelableArrayExtra("heroes");
        assertEquals("h1", ((Hero) heroes[0]).heroId);
        assertEquals("h3", ((Hero) heroes[1]).heroId);
    }

    @Test
    public void oneHeroIsNotEnoughToFinish() {
        GameDataStore.getInstance().saveHeroDatabase("{\"color_map\":{\"gold\":\"FFC000\"},\"classes\":[],\"heroes\":["
                + hero("h1", "Ann") + "]}");
        SelectHeroActivity host = Robolectric.buildActivity(SelectHeroActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GridView grid = ((SelectHeroDatabaseGridFragment) host.getSupportFragmentManager()
                .findFragmentByTag("current")).getGridView();
        // A single tick leaves finish disabled, so one hero cannot open the lineup.
        tap(grid, 0);
        assertFalse(host.findViewById(R.id.finish_btn).isEnabled());
    }

    @Test
    public void gradeFilterFromItsPopupLeavesOnlyThatGradesHeroes() {
        // Two grades in color_map; replace swaps gold for a grade name in each hero's JSON, and
        // only the color field contains gold, so h1 gets the first grade and h2 the second.
        GameDataStore.getInstance().saveHeroDatabase("{\"color_map\":{\"橙色\":\"FF8000\",\"紫色\":\"8000FF\"},\"classes\":[],\"heroes\":["
                + hero("h1", "Ann").replace("gold", "橙色") + "," + hero("h2", "Bob").replace("gold", "紫色") + "]}");
        SelectHeroActivity host = Robolectric.buildActivity(SelectHeroActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        host.findViewById(R.id.grade).performClick();
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        // Picks the popup's second option, which the assertions show is h1's grade.
        options.performItemClick(options.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals("橙将", ((TextView) host.findViewById(R.id.grade_text)).getText().toString());
        GridView grid = ((SelectHeroDatabaseGridFragment) host.getSupportFragmentManager()
                .findFragmentByTag("current")).getGridView();
        // After the filter only h1 is left, read from the fragment tagged current once the looper
        // has run.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("h1", ((Hero) grid.getAdapter().getItem(0)).heroId);
    }

    /**
     * Clicks the child at position, passing position again as the item id.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Shared hero JSON for these tests: each hero is atk and gold, with its id reused as pinyin.
     */
    static String hero(String id, String name) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"atk\",\"color\":\"gold\",\"pinyin\":\""
                + id + "\",\"detail_info\":{\"min\":1,\"max\":5}}";
    }
}
