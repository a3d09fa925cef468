/*
 * Drives the older ImagePagerActivity over three album items opened at position 1, then checks its
 * one-based page counter, the save-picture button and paging. The bitmap is put straight into
 * ImageLoader's disk cache under the shown item's URL, and the saved copy is expected under
 * nieapp/download_pic on external storage. Its file name is expected to start with
 * NetworkUtil.hash of the lower-cased URL, and the toast must name the saved path.
 */
package com.netease.nieapp.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.netease.nieapp.ImagePagerActivity;
import com.netease.nieapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import model.PcGameAlbumItem;
import util.AppInitializer;
import util.NetworkUtil;

/** The screenshot pager of the older version: its counter and saving the shown picture. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void countsThePagesAndSavesTheShownPicture() throws Exception {
        // Runs first, before any ImageLoader use below.
        AppInitializer.init(RuntimeEnvironment.getApplication());
        ArrayList<PcGameAlbumItem> shots = new ArrayList<PcGameAlbumItem>();
        for (int i = 0; i < 3; i++) {
            PcGameAlbumItem item = new PcGameAlbumItem();
            item.imageUrl = "http://127.0.0.1:1/shot" + i + ".png";
            shots.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.SCREENSHOT_LIST_KEY, shots);
        // The position is zero-based: index 1 of 3 shows as "2" in the counter.
        intent.putExtra(ImagePagerActivity.PAGER_POSITION_KEY, 1);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.pic_position)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.total_num)).getText().toString());

        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Keyed by the URL of shot 1, the page on screen, so the download button finds this 4x4
        // bitmap.
        ImageLoader.getInstance().getDiskCache().save(shots.get(1).imageUrl, picture);
        activity.findViewById(R.id.download_pic).performClick();
        // Expected name: the hash of the lower-cased URL bytes, then a dot and an extension the
        // test leaves open.
        String name = NetworkUtil.hash(shots.get(1).imageUrl.toLowerCase().getBytes());
        File folder = new File(Environment.getExternalStorageDirectory(), "nieapp/download_pic");
        // Takes the first entry in the folder, so the click must have written a file there.
        File saved = folder.listFiles()[0];
        assertTrue(saved.getName().startsWith(name + "."));
        assertEquals("图片已保存到" + saved.getPath(), ShadowToast.getTextOfLatestToast());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, true);
        // Moving to index 2 updates the counter to its one-based value "3".
        assertEquals("3", ((TextView) activity.findViewById(R.id.pic_position)).getText().toString());
    }
}
