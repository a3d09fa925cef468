package com.netease.nieapp.activity.game.qnyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.model.qnyh.Skill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A skill build's skills: the school's active skills up to the level (the highest rank of each),
 * chosen and unchosen by tapping, returned to the build with its passive skills.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillConfigActivityTest {

    private static String skill(String id, String name, int rank, int prop) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"lv\":" + rank + ",\"prop\":" + prop
                + ",\"icon\":\"http://127.0.0.1:1/" + id + ".png\",\"desc\":0,\"desc_param\":[\"1\"]}";
    }

    private static void tap(GridView grid, int position) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void returnsTheChosenActiveSkills() throws Exception {
        Screens.putStatic("s1-res/game/qnm/skills/1.json", "{\"skills\":{\"strings\":[\"%s\"],\"skills\":["
                + skill("s1", "箭雨", 1, 1) + "," + skill("s2", "箭雨", 20, 1) + "," + skill("s3", "穿云", 40, 1) + ","
                + skill("s4", "蓄力", 1, 2) + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkillConfigActivity.class)
                .putExtra("level", 30)
                .putExtra("school", TalentConfigActivityTest.archer())
                .putParcelableArrayListExtra("positive", new ArrayList<Skill>());
        SkillConfigActivity screen = Robolectric.buildActivity(SkillConfigActivity.class, intent).setup().get();
        final GridView active = (GridView) screen.findViewById(R.id.positive_skill_grid);
        Screens.idleUntil(() -> active.getAdapter() != null && active.getAdapter().getCount() > 0);
        assertEquals(1, active.getAdapter().getCount());
        View save = screen.findViewById(R.id.save);
        assertFalse(save.isEnabled());

        tap(active, 0);
        assertTrue(save.isEnabled());
        tap(active, 0);
        assertFalse(save.isEnabled());
        tap(active, 0);

        save.performClick();
        // ButterKnife re-enables its clicks from a posted task.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        ArrayList<Skill> chosen = result.getParcelableArrayListExtra("positive");
        assertEquals(1, chosen.size());
        assertEquals("s2", chosen.get(0).skillId);
        assertEquals("蓄力", ((Skill) result.getParcelableArrayListExtra("negative").get(0)).name);
    }
}
