/*
 * Seeds school 3's skill file and opens the skill config screen at level 10 with no positive
 * skills chosen. The positive and negative grids are filled from the file, keeping only positive
 * skills at or below the level. Taps toggle ticks, and saving returns the ticked positive skills
 * in the order they were ticked, plus the negative set. A skill icon opens a detail dialog that
 * reads the file again, so a bad file at that moment shows a format toast.
 */
package com.netease.nieapp.adapter.game.qnyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.qnyh.SkillConfigActivity;
import com.netease.nieapp.fragment.MainTabsTest;
import com.netease.nieapp.fragment.game.lineup.SkillDetailDialog;
import com.netease.nieapp.model.qnyh.School;
import com.netease.nieapp.model.qnyh.Skill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** qnyh skills from the bundled skill file of a school: picking positive skills, and a skill's detail. */
@RunWith(RobolectricTestRunner.class)
public class SkillAdapterTest {

    /**
     * Skills s1 to s4 have prop 1 and s5 has prop 2. Their lv values are 3, 5, 20, 8 and 1. Only
     * s5 lands in the negative grid. At level 10, Leap is dropped from the positive one, leaving
     * Slash, Guard and Burst at grid positions 0, 1 and 2.
     */
    private static final String SKILLS = "{\"skills\":{\"strings\":[\"Deals %s damage\"],\"skills\":["
            + skill("s1", "Slash", 1, 3) + "," + skill("s2", "Guard", 1, 5) + "," + skill("s3", "Leap", 1, 20) + ","
            + skill("s4", "Burst", 1, 8) + "," + skill("s5", "Weak", 2, 1) + "]}}";

    /**
     * desc 0 picks the first entry of the strings array, and desc_param is level times ten. For
     * example, Guard at lv 5 fills "Deals %s damage" with "50".
     */
    private static String skill(String id, String name, int prop, int level) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"icon\":\"" + id + ".png\",\"prop\":" + prop
                + ",\"lv\":" + level + ",\"desc\":0,\"desc_param\":[\"" + (level * 10) + "\"]}";
    }

    /**
     * Seeds the file for school 3 before opening the screen, then runs a second of looper time so
     * the grids are filled when the caller reads them.
     */
    private static SkillConfigActivity start() throws Exception {
        MainTabsTest.seedStatic("s1-res/game/qnm/skills/3.json", SKILLS);
        School school = new School();
        school.schoolId = 3;
        school.schoolName = "Sword";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkillConfigActivity.class)
                .putExtra("level", 10).putExtra("school", school)
                .putParcelableArrayListExtra("positive", new ArrayList<Skill>());
        SkillConfigActivity host = Robolectric.buildActivity(SkillConfigActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return host;
    }

    @Test
    public void pickedSkillsUpToTheLevelAreSavedAsThePositiveSet() throws Exception {
        SkillConfigActivity host = start();
        GridView positive = (GridView) host.findViewById(R.id.positive_skill_grid);
        // Leap needs level 20: only three positive skills are offered at level 10.
        assertEquals(3, positive.getAdapter().getCount());
        assertEquals(View.GONE, host.findViewById(R.id.stunt_skill_title).getVisibility());
        assertEquals(1, ((GridView) host.findViewById(R.id.negative_skill_grid)).getAdapter().getCount());

        // Burst is ticked first and Slash second. Guard is then ticked and unticked again.
        tap(positive, 2);
        tap(positive, 0);
        // A second tap unticks.
        tap(positive, 1);
        tap(positive, 1);
        // Position 2 (Burst) must still be ticked after the other taps.
        assertTrue(positive.isItemChecked(2));
        assertTrue(host.findViewById(R.id.save).isEnabled());
        host.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();

        Intent result = shadowOf(host).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        ArrayList<Skill> saved = result.getParcelableArrayListExtra("positive");
        // The saved list follows tick order: Burst (s4) first, then Slash (s1). Guard is left out.
        assertEquals("s4", saved.get(0).skillId);
        assertEquals("s1", saved.get(1).skillId);
        assertEquals(2, saved.size());
        // The negative set is returned alongside and holds s5.
        assertEquals("s5", ((Skill) result.getParcelableArrayListExtra("negative").get(0)).skillId);
    }

    /**
     * Each click is followed by a second of looper time, so the work posted by one tap finishes
     * before the next tap.
     */
    private static void tap(GridView grid, int position) {
        grid.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aSkillIconOpensItsDetailFilledFromTheSkillFile() throws Exception {
        SkillConfigActivity host = start();
        GridView positive = (GridView) host.findViewById(R.id.positive_skill_grid);
        // Position 1 is Guard, whose detail is read below.
        positive.getChildAt(1).findViewById(R.id.skill_icon).performClick();
        ShadowLooper.idleMainLooper();

        // The detail dialog is looked up by its fragment tag.
        SkillDetailDialog dialog = (SkillDetailDialog) host.getSupportFragmentManager().findFragmentByTag("qn-skill-detail");
        View view = dialog.getView();
        assertEquals("Guard", ((TextView) view.findViewById(R.id.skill_name)).getText().toString());
        // "Deals %s damage" filled with Guard's parameter 50.
        assertEquals("Deals 50 damage", ((TextView) view.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void aSkillFileThatDoesNotParseShowsTheFormatError() throws Exception {
        SkillConfigActivity host = start();
        // The file is replaced after the grids are built. The toast below shows that the detail
        // reads the file again at click time, and "[]" lacks the expected skills object.
        MainTabsTest.seedStatic("s1-res/game/qnm/skills/3.json", "[]");
        try {
            ((GridView) host.findViewById(R.id.positive_skill_grid)).getChildAt(1).findViewById(R.id.skill_icon).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("技能数据格式错误", ShadowToast.getTextOfLatestToast());
        } finally {
            // Put back in finally, so later tests in the run see the valid file even if the assert
            // fails.
            MainTabsTest.seedStatic("s1-res/game/qnm/skills/3.json", SKILLS);
        }
    }
}
