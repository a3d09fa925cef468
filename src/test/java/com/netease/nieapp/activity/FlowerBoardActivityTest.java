package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The flower board pushed as a jumper: it fetches the game's board, showing the failure with a
 * retry (every API request stops before it is sent, see the README), and last week's board opens
 * the bundled page.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerBoardActivityTest {

    @Test
    public void fetchesTheBoardAndOpensLastWeeksPage() throws Exception {
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch(
                "{\"type\":\"flower-ranking\",\"title\":\"\",\"params\":{\"game_id\":\"g3\"}}");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("g3", intent.getStringExtra("game_id"));
        FlowerBoardActivity screen = Robolectric.buildActivity(FlowerBoardActivity.class, intent).setup().get();
        final LoadingView loading = (LoadingView) screen.findViewById(R.id.loading_view);
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());

        ShadowActivity shadow = Shadows.shadowOf(screen);
        shadow.clickMenuItem(R.id.reward);
        Intent page = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("上周榜单", page.getStringExtra("title"));
        assertEquals("html://html/ps/html/reward_detail.html", page.getStringExtra("webviewUri"));
    }
}
