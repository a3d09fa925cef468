/*
 * Hands a nine-slot hero array to the send screen and checks that the placed hero shows in its
 * grid cell. The send button becomes enabled only after both the mName and mDesc fields hold text.
 * Without a logged-in user, the click opens the login channel screen instead of sending.
 */
package com.netease.nieapp.activity.game.zgmh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.LoginChannelActivity;
import com.netease.nieapp.model.zgmh.herodb.Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Naming a lineup to share: it shows the placed heroes, sends only with a name and a description, and asks a guest to log in first. */
@RunWith(RobolectricTestRunner.class)
public class EmbattleSendLineupActivityTest {

    @Test
    public void sendsANamedLineupAfterTheLogin() {
        Hero zhaoyun = new Hero();
        zhaoyun.heroId = "1";
        zhaoyun.name = "赵云";
        // alias is given a colour-like string. Only the name is asserted, so alias and icon just
        // have to be present.
        zhaoyun.alias = "#336699";
        zhaoyun.icon = "http://127.0.0.1:1/1.png";
        // There is one slot per grid cell. Index 2 is the only filled slot, and the null slots go
        // through the extra as they are.
        Hero[] lineup = new Hero[9];
        lineup[2] = zhaoyun;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbattleSendLineupActivity.class).putExtra("heroes", lineup);
        EmbattleSendLineupActivity screen = Robolectric.buildActivity(EmbattleSendLineupActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.embattle);
        assertEquals("赵云", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.name)).getText().toString());

        TextView send = (TextView) screen.findViewById(R.id.send_btn);
        assertFalse(send.isEnabled());
        // The test writes to mName and mDesc directly. Those fields must therefore stay reachable
        // from this package.
        screen.mName.setText("一骑当千");
        assertFalse(send.isEnabled());
        screen.mDesc.setText("前排赵云");
        assertTrue(send.isEnabled());

        // One second of main-looper time runs any delayed work posted during setup before the
        // click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        send.performClick();
        // With no login, the send click starts LoginChannelActivity, and this is the next activity
        // Robolectric records.
        assertEquals(LoginChannelActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
