/*
 * Checks that an album item survives being parsed by BaseNews.parseNewsList and then written, as a
 * parcelable list under the init_news key, into a Bundle that goes through a Parcel and back. The
 * test expects parseNewsList to turn this album-style JSON into an AlbumNews. Reading back
 * entry.type, view_count, type and title shows that each field is both written and restored.
 */
package com.netease.nieapp.model.news;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Album cards of a zone's recommended articles, handed on to the article tab in its arguments. */
@RunWith(RobolectricTestRunner.class)
public class AlbumNewsTest {

    @Test
    public void anAlbumHandedOnInTheTabArgumentsKeepsItsEntryViewCountAndType() {
        List<JsonElement> items = new ArrayList<>();
        items.add(new JsonParser().parse("{\"style\":\"album\",\"title\":\"Shots\",\"target\":\"a1\","
                + "\"entry\":{\"type\":\"setting\",\"params\":{}},\"view_count\":12,\"type\":\"pic\","
                + "\"cover\":[\"http://127.0.0.1/c.jpg\"],\"images\":[{\"url\":\"http://127.0.0.1/c.jpg\"}]}"));
        Bundle args = new Bundle();
        // parseNewsList returns a list that putParcelableArrayList accepts, so the parsed items go
        // in as Parcelables.
        args.putParcelableArrayList("init_news", BaseNews.parseNewsList(items));

        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // The position must go back to 0 before reading, or readBundle would start at the end of
        // the written data.
        parcel.setDataPosition(0);
        // AlbumNews's class loader lets the Bundle rebuild the app's own Parcelable classes.
        Bundle restored = parcel.readBundle(AlbumNews.class.getClassLoader());
        parcel.recycle();

        // Cast to AlbumNews, so a parse into any other BaseNews subtype fails here.
        AlbumNews album = (AlbumNews) restored.<BaseNews>getParcelableArrayList("init_news").get(0);
        assertEquals("setting", album.entry.type);
        assertEquals(12, album.viewCount);
        assertEquals("pic", album.type);
        assertEquals("Shots", album.title);
    }
}
