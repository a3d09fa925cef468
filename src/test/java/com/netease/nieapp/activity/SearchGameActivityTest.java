/*
 * Builds the search screen from an intent carrying three games under "game_list", types keywords
 * into the keyword box, and lays the list out after each one before counting its rows. AsyncTasks
 * run in place on the calling thread, and settle idles the main looper, so the rows reflect each
 * new keyword when they are counted. The three keywords cover three paths: a fragment shared by
 * two names, a pinyin prefix, and a keyword that matches nothing.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

/** Searching the game list handed in by the zone list: by name or short pinyin. */
@RunWith(RobolectricTestRunner.class)
public class SearchGameActivityTest {

    /**
     * Sets the pinyin as both the id and the short pinyin, so each game is distinct and "stz" has
     * a pinyin field to match.
     */
    private static Game game(String name, String pinyin) {
        Game game = new Game();
        game.gameId = pinyin;
        game.name = name;
        game.pinyinShort = pinyin;
        game.icon = "http://127.0.0.1:1/" + pinyin + ".png";
        return game;
    }

    @Test
    public void filtersTheGamesByNameOrPinyin() {
        // Any AsyncTask the screen starts runs on the calling thread instead of a pool, so its
        // work is done before the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ArrayList<Game> games = new ArrayList<>();
        games.add(game("梦幻西游", "mhxy"));
        games.add(game("大话西游", "dhxy"));
        games.add(game("率土之滨", "stzb"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGameActivity.class);
        intent.putParcelableArrayListExtra("game_list", games);
        SearchGameActivity screen = Robolectric.buildActivity(SearchGameActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        EditText keyword = (EditText) screen.findViewById(R.id.keyword);

        keyword.setText("西游");
        settle(list);
        // "西游" occurs in two names, and the first row is 梦幻西游, the first game added to the list.
        assertEquals(2, list.getChildCount());
        assertEquals("梦幻西游", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        keyword.setText("stz");
        settle(list);
        assertEquals(1, list.getChildCount());
        assertEquals("率土之滨", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // "lol" matches no name and no pinyin, so no rows are laid out and the no-result tip
        // becomes visible.
        keyword.setText("lol");
        settle(list);
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_tip).getVisibility());
    }

    /**
     * RecyclerView only creates child views during layout, so getChildCount reflects the filtered
     * adapter only after this fixed 480x800 measure and layout.
     */
    private static void settle(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
