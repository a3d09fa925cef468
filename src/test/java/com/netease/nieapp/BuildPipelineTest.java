/*
 * Inflates the loading layout through the generated R class against the application context and
 * reads a string resource, so ids that do not match the packaged resources fail here.
 */
package com.netease.nieapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's pipeline: aapt's R ids and resource APK reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void inflatesTheSplashLayoutByItsGeneratedId() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_loading, null);
        View start = root.findViewById(R.id.start_image);
        assertTrue(start instanceof ImageView);
        // Only inflation has run at this point, so the hidden ad image reflects the visibility set
        // in the layout itself.
        assertEquals(View.GONE, root.findViewById(R.id.ad_image).getVisibility());
        assertEquals("NIE", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
