/*
 * One Robolectric test for the points placeholder fragment: selecting it before it is attached
 * only takes effect once its view exists, and then it starts the login screen.
 */
package com.netease.nieapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.nieapp.activity.LoginChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The points tab's placeholder, which signs the user in and then opens the points page. */
@RunWith(RobolectricTestRunner.class)
public class NtesPointsPlaceHolderFragmentTest {

    @Test
    public void aTabSelectedBeforeItsViewExistsAsksForLoginOnceTheViewIsBuilt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NtesPointsPlaceHolderFragment page = new NtesPointsPlaceHolderFragment();
        Bundle args = new Bundle();
        // The url and title arguments the placeholder needs for the points page it opens after
        // sign-in.
        args.putString("url", "http://localhost/points");
        args.putString("title", "points");
        page.setArguments(args);
        // Marked selected while it has no view and no host.
        page.onSelectedChanged(true);

        // commitNow attaches it at once, so its view is built before the looper is idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Idling runs what the fragment queued when its view was built, which includes starting
        // the login activity.
        ShadowLooper.idleMainLooper();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginChannelActivity.class.getName(), login.getComponent().getClassName());
    }
}
