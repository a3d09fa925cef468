/*
 * Runs the hero database in select mode against stubbed hero data and follows a pick back to the
 * caller. Each test starts the database with launch_type "select" and a list of hero ids to leave
 * out, waits for the grid's adapter, then opens either the detail page or the search screen. Child
 * results are fed back by hand with receiveResult, since Robolectric does not deliver them on its
 * own; the database must then finish, carrying the picked hero in its "hero" extra.
 */
package com.netease.nieapp.activity.game.stzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.databinding.HeroItemBinding;
import com.netease.nieapp.model.stzb.Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Picking a hero for a troop: the hero database in select mode opens the hero's page or the
 * search, and the pick goes back through the database to the troop; placed heroes are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroSelectTest {

    @Test
    public void theHeroChosenOnItsPageGoesBackToTheTroop() throws Exception {
        // Both tests use the hero data that HeroDatabaseActivityTest defines, registered under the
        // heroes.json path.
        Screens.putStatic("s1-res/game/stzb/heroes.json", HeroDatabaseActivityTest.HEROES);
        // An empty filtered_ids list keeps every hero in the grid.
        Intent select = new Intent(RuntimeEnvironment.getApplication(), HeroDatabaseActivity.class)
                .putExtra("launch_type", "select")
                .putStringArrayListExtra("filtered_ids", new ArrayList<String>());
        HeroDatabaseActivity database = Robolectric.buildActivity(HeroDatabaseActivity.class, select).setup().get();
        final GridView grid = (GridView) database.findViewById(R.id.grid);
        // The adapter stays null until the hero data has loaded, so the test waits on it before
        // clicking.
        Screens.idleUntil(() -> grid.getAdapter() != null);

        // Position 2 of the grid is the hero that comes back as "102" in the result.
        grid.performItemClick(null, 2, 2);
        ShadowActivity databaseShadow = Shadows.shadowOf(database);
        Intent detailIntent = databaseShadow.getNextStartedActivity();
        assertEquals(HeroDetailSelectActivity.class.getName(), detailIntent.getComponent().getClassName());
        HeroDetailSelectActivity detail = Robolectric.buildActivity(HeroDetailSelectActivity.class, detailIntent).setup().get();
        // A second of looper time passes before the tap, as the hero search test does for its
        // click throttle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.select).performClick();
        assertTrue(detail.isFinishing());

        // The detail page's result is handed to the database by hand; the database passes the hero
        // on and finishes.
        databaseShadow.receiveResult(detailIntent, Activity.RESULT_OK, Shadows.shadowOf(detail).getResultIntent());
        assertTrue(database.isFinishing());
        assertEquals("102", ((Hero) databaseShadow.getResultIntent().getParcelableExtra("hero")).id);
    }

    @Test
    public void aHeroFoundByNameGoesBackToTheTroop() throws Exception {
        Screens.putStatic("s1-res/game/stzb/heroes.json", HeroDatabaseActivityTest.HEROES);
        Intent select = new Intent(RuntimeEnvironment.getApplication(), HeroDatabaseActivity.class)
                .putExtra("launch_type", "select")
                .putStringArrayListExtra("filtered_ids", new ArrayList<>(Arrays.asList("101")));
        HeroDatabaseActivity database = Robolectric.buildActivity(HeroDatabaseActivity.class, select).setup().get();
        final GridView all = (GridView) database.findViewById(R.id.grid);
        Screens.idleUntil(() -> all.getAdapter() != null);
        assertEquals(2, all.getAdapter().getCount());

        ShadowActivity databaseShadow = Shadows.shadowOf(database);
        // The search menu item starts HeroSearchActivity; that intent then builds the search
        // screen.
        databaseShadow.clickMenuItem(R.id.search);
        Intent searchIntent = databaseShadow.getNextStartedActivity();
        assertEquals(HeroSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        HeroSearchActivity search = Robolectric.buildActivity(HeroSearchActivity.class, searchIntent).setup().get();
        GridView found = (GridView) search.findViewById(R.id.grid);
        ((EditText) search.findViewById(R.id.keyword)).setText("关");
        // Only one hero left in the search matches "关".
        assertEquals(1, found.getAdapter().getCount());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((HeroItemBinding) found.getAdapter().getView(0, null, found).getTag()).actionButton.performClick();
        assertTrue(search.isFinishing());
        databaseShadow.receiveResult(searchIntent, Activity.RESULT_OK, Shadows.shadowOf(search).getResultIntent());
        assertTrue(database.isFinishing());
        assertEquals("102", ((Hero) databaseShadow.getResultIntent().getParcelableExtra("hero")).id);
    }
}
