/*
 * Builds a text share that carries a solid 300 by 200 bitmap. It then checks that the message from
 * WeixinMessageBuilder has thumbnail bytes, more than none and fewer than 32 * 1024 = 32768.
 */
package com.netease.mpay.sharer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The thumbnail a WeChat share carries: cropped to a square and compressed under 32 KB. */
@RunWith(RobolectricTestRunner.class)
public class ShareThumbnailTest {

    @Test
    public void aShareWithAThumbnailCarriesItsCompressedBytes() {
        // The bitmap is wider than it is tall, so it is not square when handed to the builder.
        Bitmap thumbnail = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.BLUE);
        ShareContent content = new ShareContent();
        content.type = ShareContent.ShareContentType.TYPE_TEXT;
        content.text = "hello";
        content.thumbnail = thumbnail;

        byte[] thumbData = new WeixinSharer.WeixinMessageBuilder(content).build().thumbData;

        assertNotNull(thumbData);
        assertTrue(thumbData.length > 0 && thumbData.length < 32 * 1024);
    }
}
