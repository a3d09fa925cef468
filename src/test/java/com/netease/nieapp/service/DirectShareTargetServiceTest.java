package com.netease.nieapp.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.nieapp.activity.ExternalShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chooser's direct-share targets: recent chat contacts, for a signed-in user only. */
@RunWith(RobolectricTestRunner.class)
public class DirectShareTargetServiceTest {

    @Test
    public void aGuestGetsNoTargets() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("android.service.chooser.ChooserTargetService").setPackage(app.getPackageName());
        assertNotNull(app.getPackageManager().resolveService(bind, 0));
        DirectShareTargetService service = Robolectric.buildService(DirectShareTargetService.class).create().get();
        assertTrue(service.onGetChooserTargets(new ComponentName(app, ExternalShareActivity.class), new IntentFilter(Intent.ACTION_SEND)).isEmpty());
    }
}
