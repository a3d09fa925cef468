/*
 * Builds a ShareDataLoader over three image bytes with share id 42 and a callback that records
 * both errors and successes in one list, so an unexpected success shows up as an extra entry. The
 * loader's private imageListener is read by reflection and handed a ShowWallImage whose status is
 * not ok, and the callback must receive exactly one error made of the id and the wall's message.
 */
package com.netease.nieapp.util;

import static org.junit.Assert.assertEquals;

import com.android.volley.Response;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.network.NieAppRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Sharing an image to a show wall: the wall's answer to the uploaded image ends the share flow. */
@RunWith(RobolectricTestRunner.class)
public class ShareDataLoaderTest {

    @Test
    public void aWallAnswerThatIsNotOkHandsItsMessageToTheCallerAsAnError() throws Exception {
        final List<String> errors = new ArrayList<>();
        ShareDataLoader loader = new ShareDataLoader(new byte[]{1, 2, 3}, "u1", "w1", null, 42L,
                new ShareDataLoader.ShareCallback() {
                    @Override
                    public void onProgress(long id, int current, int total) {
                    }

                    @Override
                    public void onError(long id, String message) {
                        errors.add(id + " " + message);
                    }

                    @Override
                    public void onSuccess(long id, String shareId, String shareUrl, ShareData shareData) {
                        errors.add("success");
                    }

                    @Override
                    public void onRequest(NieAppRequest request) {
                    }
                }, RuntimeEnvironment.getApplication());
        // The wall request itself stops before it is sent (see the README), so its answer is
        // handed to the loader's listener directly.
        Field field = ShareDataLoader.class.getDeclaredField("imageListener");
        // imageListener is private, so access has to be opened before field.get can read it.
        field.setAccessible(true);
        ShowWallImage answer = new ShowWallImage();
        answer.status = "too_many_images";
        answer.message = "Too many images";

        ((Response.Listener<ShowWallImage>) field.get(loader)).onResponse(answer);

        // One entry means onSuccess was not also called; "42" is the id given to the constructor,
        // echoed back by onError.
        assertEquals(1, errors.size());
        assertEquals("42 Too many images", errors.get(0));
    }
}
