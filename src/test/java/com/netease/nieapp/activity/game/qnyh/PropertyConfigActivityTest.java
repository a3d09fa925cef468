/*
 * Serves a lineup config as a static file through Screens.putStatic, opens PropertyConfigActivity
 * with the build's current choices as extras, and waits for the school grid's adapter. It then
 * taps save and reads the result the screen set before finishing. The config's levels.min, first
 * scene and school ids decide the defaults that come back, and a school passed in that the config
 * lacks is dropped from the result. The served file stays in the resource folder, so each test
 * writes its own config before opening the screen.
 */
package com.netease.nieapp.activity.game.qnyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.model.qnyh.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

/** A skill build's basic attributes: school, level and scene from the game's lineup config, returned to the build. */
@RunWith(RobolectricTestRunner.class)
public class PropertyConfigActivityTest {

    @Test
    public void returnsThePickedSchoolWithTheDefaults() throws Exception {
        // levels.min 30 is what the unset level -1 falls back to, and "副本", the first scene, is
        // returned when no scene was chosen.
        Screens.putStatic("config/misc/l10_lineup.json", "{\"levels\":{\"min\":30,\"max\":109},"
                + "\"scenes\":[\"副本\",\"竞技\"],\"schools\":[{\"id\":1,\"name\":\"射手\"},{\"id\":2,\"name\":\"甲士\"}]}");
        // The build opens it with nothing chosen yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyConfigActivity.class)
                .putExtra("level", -1);
        PropertyConfigActivity screen = Robolectric.buildActivity(PropertyConfigActivity.class, intent).setup().get();
        final GridView schools = (GridView) screen.findViewById(R.id.job_grid);
        // The screen loads the config off the main thread; the adapter appearing is the signal
        // idleUntil waits for.
        Screens.idleUntil(() -> schools.getAdapter() != null);
        assertEquals("30", ((TextView) screen.findViewById(R.id.level_edit)).getText().toString());
        // With no school passed in, the first school in the config is checked.
        assertEquals(0, schools.getCheckedItemPosition());

        // Position 1 is 甲士 with id 2, which the result has to carry.
        schools.performItemClick(null, 1, 1);
        screen.findViewById(R.id.save).performClick();
        // ButterKnife re-enables its clicks from a posted task.
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, ((School) shadow.getResultIntent().getParcelableExtra("school")).schoolId);
        assertEquals(30, shadow.getResultIntent().getIntExtra("level", 0));
        assertEquals("副本", shadow.getResultIntent().getStringExtra("scene"));
    }

    /** A school the catalog no longer holds leaves the grid unchecked; saving returns no school. */
    @Test
    public void savesWithoutASchoolMissingFromTheCatalog() throws Exception {
        Screens.putStatic("config/misc/l10_lineup.json", "{\"levels\":{\"min\":30,\"max\":109},"
                + "\"scenes\":[\"副本\"],\"schools\":[{\"id\":1,\"name\":\"射手\"}]}");
        // Id 9 is not in the one-school config, so no grid item matches it and none is checked.
        School gone = new School();
        gone.schoolId = 9;
        gone.schoolName = "刺客";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyConfigActivity.class)
                .putExtra("school", gone).putExtra("level", 40).putExtra("scene", "副本");
        PropertyConfigActivity screen = Robolectric.buildActivity(PropertyConfigActivity.class, intent).setup().get();
        final GridView schools = (GridView) screen.findViewById(R.id.job_grid);
        Screens.idleUntil(() -> schools.getAdapter() != null);

        // Saving without touching the grid returns the passed level 40 and scene "副本" unchanged,
        // and no school extra.
        screen.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(null, shadow.getResultIntent().getParcelableExtra("school"));
        assertEquals(40, shadow.getResultIntent().getIntExtra("level", 0));
        assertEquals("副本", shadow.getResultIntent().getStringExtra("scene"));
    }
}
