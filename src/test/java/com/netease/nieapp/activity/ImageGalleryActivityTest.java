/*
 * Runs two checks of the gallery. The first launches it from an album jumper whose state allows
 * bookmarks and comments but not likes or shares. It checks which buttons show, the comment count
 * and the extras of the comment intent. The second caches a thumbnail on disk and opens the
 * gallery with a transition from it toward a full image whose load fails. It then waits for the
 * transition layer to go away while the pager stays set up.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.widget.AppImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * An album photo pushed as a jumper: the gallery offers the album's actions by its state, with
 * counts, and its comments open on the album (a gallery of several photos stops at the page
 * counter's emoji codes, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

    @Test
    public void offersTheAlbumsActionsAndOpensItsComments() {
        // bookmarkable true and likeable and shareable false decide which buttons appear below.
        // comment_count 3 becomes the count label, and comment_image_portrait true is carried into
        // the comment intent.
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch("{\"type\":\"album\",\"title\":\"\",\"params\":{"
                + "\"album_id\":\"a1\",\"pos\":0,\"images\":[{\"desc\":\"\",\"quality\":1,\"url\":\"http://127.0.0.1:1/a.png\"}],"
                + "\"state\":{\"show_type\":\"desc\",\"target_type\":\"album\",\"bookmarkable\":true,\"shareable\":false,"
                + "\"likeable\":false,\"commentable\":true,\"comment_count\":3,\"comment_image_portrait\":true}}}");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The state carries no bookmark count, and the label shows 收藏 in its place.
        assertEquals("收藏", ((TextView) gallery.findViewById(R.id.bookmark_count)).getText().toString());
        assertEquals(View.GONE, gallery.findViewById(R.id.like_btn).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.share_btn).getVisibility());
        assertEquals("3", ((TextView) gallery.findViewById(R.id.comment_count)).getText().toString());
        gallery.findViewById(R.id.comment_btn).performClick();
        Intent comments = Shadows.shadowOf(gallery).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("album", comments.getStringExtra("type"));
        assertEquals("a1", comments.getStringExtra("id"));
        // The jumper sets only comment_image_portrait, yet both image flags reach the comment
        // screen as true, so comment_with_image_enabled is set somewhere between the jumper and
        // the comment intent.
        assertTrue(comments.getBooleanExtra("comment_with_image_enabled", false));
        assertTrue(comments.getBooleanExtra("comment_image_portrait", false));
    }

    @Test
    public void aFullImageFailingBehindItsCachedThumbnailStillShowsTheGallery() throws Exception {
        String thumbnail = "http://127.0.0.1:1/thumb.png";
        // A 30 by 20 bitmap is saved under the thumbnail URL, matching the image_width and
        // image_height extras below, so the transition starts from a cached thumbnail.
        AppImageLoader.getInstance().getDiskCache().save(thumbnail, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class)
                .putExtra("images", ImageGallery.fromUrls(Collections.singletonList("http://127.0.0.1:1/full.png"), 0))
                .putExtra("use_transition_anim", true)
                .putExtra("image_width", 30)
                .putExtra("image_height", 20)
                .putExtra("thumbnail_path", thumbnail);
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        View layer = gallery.findViewById(R.id.transition_anim_layer);
        // The transition layer turning GONE shows that the transition ended even though the full
        // image failed; the adapter check shows that the pager was still built.
        Screens.idleUntil(() -> layer.getVisibility() == View.GONE);

        assertEquals(View.GONE, layer.getVisibility());
        assertNotNull(((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter());
    }
}
