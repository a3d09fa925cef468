/*
 * Opens the zgmh embattle strategy screen while logged out and finds its MeFragment. The list
 * fragment is already placed in the container, but the container is invisible while the
 * not-logged-in layout shows, and that layout's login button starts the login channel.
 */
package com.netease.nieapp.fragment.game.zgmh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.LoginChannelActivity;
import com.netease.nieapp.activity.game.zgmh.EmbattleStrategyActivity;
import com.netease.nieapp.fragment.game.zgmh.embattle_strategy.EmbattleStrategyListFragment;
import com.netease.nieapp.fragment.game.zgmh.embattle_strategy.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The zgmh lineup strategies' own tab: a logged-out user is asked to log in over the list. */
@RunWith(RobolectricTestRunner.class)
public class EmbattleStrategyListFragmentTest {

    @Test
    public void myLineupsTabAsksALoggedOutUserToLogIn() {
        EmbattleStrategyActivity host = Robolectric.buildActivity(EmbattleStrategyActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MeFragment me = null;
        // Keeps the last MeFragment found; if there is none, me stays null and the test fails on
        // the next line.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = (MeFragment) f;
        }
        View page = me.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.not_login_layout).getVisibility());
        // INVISIBLE rather than GONE, so the hidden container still keeps its space in the layout.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.container).getVisibility());
        assertEquals(EmbattleStrategyListFragment.class,
                me.getChildFragmentManager().findFragmentById(R.id.container).getClass());

        page.findViewById(R.id.login).performClick();
        assertEquals(LoginChannelActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
