/*
 * Starts the skill database directly as a picker for 步 soldiers with nothing filtered, opens its
 * search from the menu, and searches by keyword. The search's pick is handed back to the database
 * with receiveResult, and the database then finishes with the skill in its "selected_skill" extra.
 * The tip and list are waited on with idleUntil rather than read at once after each keystroke.
 */
package com.netease.nieapp.activity.game.stzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.model.stzb.Skill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Picking a troop's skill by name: the search offers the skills the soldier type may learn, tips
 * when none matches, and the chosen skill goes back through the skill database.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillSearchActivityTest {

    @Test
    public void findsALearnableSkillByNameAndReturnsIt() throws Exception {
        Screens.putStatic("s1-res/game/stzb/heroes.json", HeroDatabaseActivityTest.HEROES);
        Screens.putStatic("s1-res/game/stzb/skills.json", SkillDatabaseActivityTest.SKILLS);
        // launch_type 1 is passed as an int, and soldier_type 步 limits the offer to skills whose
        // soldierType allows 步.
        Intent picker = new Intent(RuntimeEnvironment.getApplication(), SkillDatabaseActivity.class)
                .putExtra("launch_type", 1).putExtra("soldier_type", "步")
                .putIntegerArrayListExtra("filtered_skill_ids", new ArrayList<Integer>());
        SkillDatabaseActivity database = Robolectric.buildActivity(SkillDatabaseActivity.class, picker).setup().get();
        final ListView all = (ListView) database.findViewById(R.id.list);
        Screens.idleUntil(() -> all.getAdapter() != null);
        ShadowActivity databaseShadow = Shadows.shadowOf(database);
        databaseShadow.clickMenuItem(R.id.search);
        Intent searchIntent = databaseShadow.getNextStartedActivity();
        assertEquals(SkillSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        SkillSearchActivity search = Robolectric.buildActivity(SkillSearchActivity.class, searchIntent).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.keyword);
        final ListView found = (ListView) search.findViewById(R.id.list);
        final View noResult = search.findViewById(R.id.no_result_tip);

        // The cavalry skill is not learnable by infantry.
        keyword.setText("骑兵");
        // 骑兵冲锋 matches the keyword but is only for 骑, so nothing is offered and the tip shows.
        Screens.idleUntil(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noResult.getVisibility());

        keyword.setText("金锁");
        // "金锁" matches 八门金锁阵, id 1, which 步弓 allows; the tip turns INVISIBLE rather than GONE.
        Screens.idleUntil(() -> noResult.getVisibility() == View.INVISIBLE);
        assertEquals(1, found.getAdapter().getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("八门金锁阵", ((TextView) row.findViewById(R.id.name)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.findViewById(R.id.select_btn).performClick();
        assertTrue(search.isFinishing());

        // The search's result goes to the database by hand, which passes the skill on and
        // finishes.
        databaseShadow.receiveResult(searchIntent, Activity.RESULT_OK, Shadows.shadowOf(search).getResultIntent());
        assertTrue(database.isFinishing());
        assertEquals(1, ((Skill) databaseShadow.getResultIntent().getParcelableExtra("selected_skill")).id);
    }
}
