/*
 * Opens QnLineUpListActivity twice through the "lineup_l10" jumper and checks the pager each time.
 * There are three pages, the first titled 推荐搭配; the first visit shows page 0 and the next shows
 * page 1. The visit is remembered beyond one activity instance, since the second open() builds a
 * new screen.
 */
package com.netease.nieapp.activity.game.qnyh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.activity.NotificationLauncherActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The skill-build lists pushed as a jumper: the first visit opens the recommended builds, later ones the players'. */
@RunWith(RobolectricTestRunner.class)
public class QnLineUpListActivityTest {

    private static ViewPager open() {
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch("{\"type\":\"lineup_l10\",\"title\":\"搭配\",\"params\":{}}");
        // Robolectric only records the launcher's start, so the screen is built from that recorded
        // intent.
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        QnLineUpListActivity screen = Robolectric.buildActivity(QnLineUpListActivity.class, intent).setup().get();
        return (ViewPager) screen.findViewById(R.id.pager);
    }

    @Test
    public void opensTheRecommendedBuildsFirstThenThePlayers() {
        ViewPager pages = open();
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("推荐搭配", pages.getAdapter().getPageTitle(0).toString());
        assertEquals(0, pages.getCurrentItem());

        assertEquals(1, open().getCurrentItem());
    }
}
