/*
 * Seeds a school's talent file and opens the talent screen at level 50 with four empty slots.
 * Clicking a talent row puts it in slot 1. Each touch on add_point moves that row to the next
 * point entry, which updates its point text, its description and the points left at screen level.
 * Saving returns the slots with the chosen entry. A file lacking a talents object leaves the
 * loading view in state 2.
 */
package com.netease.nieapp.adapter.game.qnyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.qnyh.TalentConfigActivity;
import com.netease.nieapp.fragment.MainTabsTest;
import com.netease.nieapp.model.qnyh.School;
import com.netease.nieapp.model.qnyh.Talent;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** qnyh talents from a school's bundled talent file: choosing a talent for a slot and spending its points. */
@RunWith(RobolectricTestRunner.class)
public class TalentAdapterTest {

    /**
     * lv is the point count of the entry, and req_lv is shared by all entries of one talent. The
     * point count is also the description parameter, so the m2 entry reads "Boost 2".
     */
    private static String talent(String id, String name, int points, int tier) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"lv\":" + points + ",\"req_lv\":" + tier
                + ",\"prop\":1,\"icon\":\"" + id + ".png\",\"desc\":0,\"desc_param\":[\"" + points + "\"]}";
    }

    /** Opens the talent screen of this school at level 50 with four empty slots. */
    private static TalentConfigActivity openTalents(int schoolId, String schoolName) {
        School school = new School();
        school.schoolId = schoolId;
        school.schoolName = schoolName;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalentConfigActivity.class)
                .putExtra("level", 50).putExtra("school", school).putExtra("talents", new Talent[4]);
        return Robolectric.buildActivity(TalentConfigActivity.class, intent).setup().get();
    }

    @Test
    public void aChosenTalentTakesItsPointsFromTheLevelAndIsSavedInItsSlot() throws Exception {
        // The three Might entries (0, 1 and 2 points, req_lv 40) share a name and show as the
        // first list row. Guard sits at req_lv 60.
        MainTabsTest.seedStatic("s1-res/game/qnm/talents/3.json", "{\"talents\":{\"strings\":[\"Boost %s\"],\"skills\":["
                + talent("m0", "Might", 0, 40) + "," + talent("m1", "Might", 1, 40) + "," + talent("m2", "Might", 2, 40) + ","
                + talent("g0", "Guard", 0, 60) + "]}}");
        TalentConfigActivity host = openTalents(3, "Sword");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ListView list = (ListView) host.findViewById(R.id.talent_list);
        View might = list.getChildAt(0);
        might.performClick();
        // Clicking the Might row fills the first slot's title.
        assertEquals("Might", ((TextView) host.findViewById(R.id.talent1_title)).getText().toString());
        // Two touches step Might from 0 to 2 points.
        tap(might.findViewById(R.id.add_point));
        tap(might.findViewById(R.id.add_point));
        // The row reads 2 points over 40, the req_lv carried by every Might entry.
        assertEquals("2/40", ((TextView) might.findViewById(R.id.talent_point)).getText().toString());
        assertEquals("Boost 2", ((TextView) might.findViewById(R.id.skill_desc)).getText().toString());
        // Two points spent out of level 50 leaves 48.
        assertEquals("48", ((TextView) host.findViewById(R.id.available_points)).getText().toString());

        host.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        Parcelable[] saved = shadowOf(host).getResultIntent().getParcelableArrayExtra("talents");
        // Slot 0 holds m2, the entry matching the current 2 points. Slots never chosen stay null.
        assertEquals("m2", ((Talent) saved[0]).talentId);
        assertNull(saved[1]);
    }

    @Test
    public void aTalentFileWithoutTalentsShowsTheLoadError() throws Exception {
        // "{}" parses but has no talents object.
        MainTabsTest.seedStatic("s1-res/game/qnm/talents/4.json", "{}");
        TalentConfigActivity host = openTalents(4, "Bow");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, ((LoadingView) host.findViewById(R.id.loading)).getState());
    }

    /**
     * Sends a real down/up pair, 50 ms apart, at (1,1) inside the view, instead of calling
     * performClick.
     */
    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
