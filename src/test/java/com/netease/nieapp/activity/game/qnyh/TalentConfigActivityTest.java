package com.netease.nieapp.activity.game.qnyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.model.qnyh.School;
import com.netease.nieapp.model.qnyh.Talent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A skill build's talents: the slots a level unlocks, points spent from the level's budget, and
 * the chosen talents returned to the build.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentConfigActivityTest {

    private static String talent(String id, int points) {
        return "{\"id\":\"" + id + "\",\"name\":\"疾风\",\"lv\":" + points + ",\"req_lv\":40,\"prop\":1,"
                + "\"icon\":\"http://127.0.0.1:1/t.png\",\"desc\":0,\"desc_param\":[\"" + points + "%\"]}";
    }

    /** The school the builds of these tests are for. */
    static School archer() {
        School school = new School();
        school.schoolId = 1;
        school.schoolName = "射手";
        return school;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void spendsTheLevelsPointsOnATalentAndReturnsIt() throws Exception {
        Screens.putStatic("s1-res/game/qnm/talents/1.json", "{\"talents\":{\"strings\":[\"伤害提高%s\"],\"skills\":["
                + talent("a0", 0) + "," + talent("a1", 1) + "," + talent("a2", 2) + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalentConfigActivity.class)
                .putExtra("level", 60)
                .putExtra("school", archer())
                .putExtra("talents", new Talent[4]);
        TalentConfigActivity screen = Robolectric.buildActivity(TalentConfigActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.talent_list);
        Screens.idleUntil(() -> list.getAdapter() != null);
        TextView available = (TextView) screen.findViewById(R.id.available_points);
        assertEquals("60", available.getText().toString());
        // Level 60 opens the first two slots.
        assertEquals("天赋二", ((TextView) screen.findViewById(R.id.talent2_title)).getText().toString());

        View row = list.getAdapter().getView(0, null, list);
        tap(row.findViewById(R.id.add_point));
        tap(row.findViewById(R.id.add_point));
        assertEquals("58", available.getText().toString());
        assertEquals("2/40", ((TextView) row.findViewById(R.id.talent_point)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.save).performClick();
        // ButterKnife re-enables its clicks from a posted task.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Parcelable[] chosen = Shadows.shadowOf(screen).getResultIntent().getParcelableArrayExtra("talents");
        assertEquals("a2", ((Talent) chosen[0]).talentId);
        assertNull(chosen[1]);
    }
}
