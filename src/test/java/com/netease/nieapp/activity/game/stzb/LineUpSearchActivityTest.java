package com.netease.nieapp.activity.game.stzb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Searching troop lineups by hero: a keyword naming no hero of the game's data shows no result at
 * once, one naming a hero fetches the lineups that hold it (every API request stops before it is
 * sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class LineUpSearchActivityTest {

    @Test
    public void searchesOnlyForKeywordsThatNameAHero() throws Exception {
        Screens.putStatic("s1-res/game/stzb/heroes.json", HeroDatabaseActivityTest.HEROES);
        LineUpSearchActivity screen = Robolectric.buildActivity(LineUpSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EditText keyword = (EditText) screen.findViewById(R.id.keyword);
        final LoadingView loading = (LoadingView) screen.findViewById(R.id.loading);

        keyword.setText("赵云");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_tip).getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        keyword.setText("关平");
        assertEquals(View.GONE, screen.findViewById(R.id.no_result_tip).getVisibility());
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
    }
}
