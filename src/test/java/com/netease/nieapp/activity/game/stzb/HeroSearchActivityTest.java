/*
 * Drives the hero search screen under Robolectric: two heroes go in through the launch intent,
 * keywords typed into the search field reshape the grid and the no-result tip, and the clear
 * button resets the field. The activity's bound view fields are read directly rather than looked
 * up by id.
 */
package com.netease.nieapp.activity.game.stzb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.stzb.HeroAdapter;
import com.netease.nieapp.model.stzb.Hero;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hero search, whose views reach it through its view binder. */
@RunWith(RobolectricTestRunner.class)
public class HeroSearchActivityTest {

    @Test
    public void findsHeroesByNameTipsWhenNoneMatchAndClears() {
        ArrayList<Hero> heroes = new ArrayList<>();
        heroes.add(hero("1", "关羽"));
        heroes.add(hero("2", "张飞"));
        // The screen reads its heroes from the "heroes" parcelable list extra, so the list must be
        // in the intent before the activity is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroSearchActivity.class)
                .putParcelableArrayListExtra("heroes", heroes);
        HeroSearchActivity activity = Robolectric.buildActivity(HeroSearchActivity.class, intent).setup().get();
        EditText keyword = activity.mEditText;
        GridView grid = activity.mGrid;
        View noResultTip = activity.findViewById(R.id.no_result_tip);

        // Counts are read straight after setText with no looper idling, so the filter is expected
        // to apply on the text change itself; "关" matches only 关羽, id "1".
        keyword.setText("关");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("1", ((HeroAdapter) grid.getAdapter()).getHero(0).id);
        assertEquals(View.INVISIBLE, noResultTip.getVisibility());

        // "赵" names neither hero, which empties the grid and shows the tip.
        keyword.setText("赵");
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, noResultTip.getVisibility());

        // The app has been up longer than the click throttle's 300 ms when a user taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.mClearBtn.performClick();
        assertEquals("", keyword.getText().toString());
        // An empty field also hides the clear button.
        assertEquals(View.INVISIBLE, activity.mClearBtn.getVisibility());
    }

    private static Hero hero(String id, String name) {
        Hero hero = new Hero();
        hero.id = id;
        hero.name = name;
        return hero;
    }
}
