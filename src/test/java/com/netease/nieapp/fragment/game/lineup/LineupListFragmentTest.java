/*
 * Builds the qnyh lineup list screen as a guest and checks its three list fragments. The test
 * waits until the first list's loading view reaches 2. The first two lists hide their login
 * button, while the third shows one that starts the login channel.
 */
package com.netease.nieapp.fragment.game.lineup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.LoginChannelActivity;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.activity.game.qnyh.QnLineUpListActivity;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The qnyh lineup lists as a guest sees them: only their own list asks for a login, the others fetch. */
@RunWith(RobolectricTestRunner.class)
public class LineupListFragmentTest {

    @Test
    public void onlyTheGuestsOwnListAsksForALogin() throws Exception {
        QnLineUpListActivity screen = Robolectric.buildActivity(QnLineUpListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QnLineUpListActivity.class)).setup().get();
        List<Fragment> lists = screen.getSupportFragmentManager().getFragments();
        assertEquals(3, lists.size());
        final LoadingView recommended = (LoadingView) lists.get(0).getView().findViewById(R.id.loading);
        Screens.idleUntil(() -> recommended.getState() == 2);
        assertEquals(2, recommended.getState());
        // isShown is true only when the button and every ancestor are visible and attached, so a
        // hidden parent also counts as not shown.
        assertFalse(lists.get(0).getView().findViewById(R.id.login_btn).isShown());
        assertFalse(lists.get(1).getView().findViewById(R.id.login_btn).isShown());

        View login = lists.get(2).getView().findViewById(R.id.login_btn);
        assertTrue(login.isShown());
        // One second of looper time passes before the tap, and idling after the tap runs what the
        // click posts before the started activity is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginChannelActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
