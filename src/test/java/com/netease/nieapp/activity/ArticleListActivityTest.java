package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Articles pushed as a jumper: the list is opened with the jumper's query, fetched, and the failure
 * shown with a retry (every API request stops before it is sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    @Test
    public void fetchesTheArticlesOfTheJumpersQuery() throws Exception {
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch(
                "{\"type\":\"article_list\",\"title\":\"攻略\",\"params\":{\"querystring\":\"game=g10&tag=guide\"}}");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("game=g10&tag=guide", intent.getStringExtra("query"));
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        assertEquals("攻略", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        final LoadingView loading = (LoadingView) screen.findViewById(R.id.loading_view);
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
    }
}
