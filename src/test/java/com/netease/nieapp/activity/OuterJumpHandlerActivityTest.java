/*
 * Opens shared links with ACTION_VIEW through OuterJumpHandlerActivity and checks the screen it
 * starts. The link's page picks the screen: wall.html leads to BlankActivity and a bare path with
 * article_id leads to WebActivity. Query parameters are carried into the started intent's extras.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Shared links opened from outside: the link's page names the screen, and its query the content
 * (the wall image's own request stops before it is sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class OuterJumpHandlerActivityTest {

    /**
     * Builds the handler for the link and returns the first intent it starts.
     */
    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), OuterJumpHandlerActivity.class);
        OuterJumpHandlerActivity handler = Robolectric.buildActivity(OuterJumpHandlerActivity.class, view).setup().get();
        return Shadows.shadowOf(handler).getNextStartedActivity();
    }

    @Test
    public void wallAndArticleLinksOpenTheirScreens() throws Exception {
        Intent wall = open("http://share.webapp.example/wall.html?image_id=i9&wall_id=w3");
        assertEquals(BlankActivity.class.getName(), wall.getComponent().getClassName());
        // wall_id is passed as it is, and image_id becomes the wall_image_id extra.
        assertEquals("w3", wall.getStringExtra("wall_id"));
        assertEquals("i9", wall.getStringExtra("wall_image_id"));
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, wall).setup().get();
        final LoadingView loading = (LoadingView) blank.findViewById(R.id.loading_view);
        // The wall screen loads in the background, so the test polls until its LoadingView reports
        // state 2.
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());

        // The https link with only article_id in the query still opens the article screen.
        Intent article = open("https://share.webapp.example/?article_id=a5");
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("文章详情", article.getStringExtra("title"));
    }
}
