/*
 * Asks the package manager which of this app's activities accept ACTION_SEND for a given MIME
 * type. text/plain must reach exactly ExternalShareActivity, and image/png must reach at least
 * that activity and ExternalShareToThreadActivity. The test then creates DirectShareTargetService
 * and, with no user signed in, asks it for chooser targets, expecting an empty list.
 */
package com.netease.nieapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.netease.nieapp.activity.ExternalShareActivity;
import com.netease.nieapp.activity.thread.ExternalShareToThreadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares from other apps: a text reaches the share-to-a-friend screen, a picture that screen and
 * the share-to-a-forum screen; the chooser asks the direct-share service, which has recent chat
 * contacts for a signed-in user only.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectShareTargetServiceTest {

    private static List<String> receivers(String type) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own manifest entries.
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).setPackage(app.getPackageName());
        List<String> names = new ArrayList<>();
        // Only the class name of each matching activity is collected.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(send, PackageManager.GET_META_DATA)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    @Test
    public void anotherAppsShareReachesTheShareScreensAndAGuestGetsNoDirectTargets() {
        // List equality means text/plain must match exactly one activity.
        assertEquals(List.of(ExternalShareActivity.class.getName()), receivers("text/plain"));
        // containsAll also lets image/png match further activities.
        assertTrue(receivers("image/png").containsAll(List.of(ExternalShareActivity.class.getName(),
                ExternalShareToThreadActivity.class.getName())));

        Application app = RuntimeEnvironment.getApplication();
        DirectShareTargetService service = Robolectric.buildService(DirectShareTargetService.class).create().get();
        // A plain ACTION_SEND filter is used, with the share screen as the target component.
        assertTrue(service.onGetChooserTargets(new ComponentName(app, ExternalShareActivity.class), new IntentFilter(Intent.ACTION_SEND)).isEmpty());
    }
}
