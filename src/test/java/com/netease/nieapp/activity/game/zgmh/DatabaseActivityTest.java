package com.netease.nieapp.activity.game.zgmh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.nieapp.R;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.activity.NotificationLauncherActivityTest;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The hero database pushed as a jumper: the database menu opens the heroes, which are fetched and,
 * with nothing cached, shown as failed with a retry (every API request stops before it is sent,
 * see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseActivityTest {

    @Test
    public void opensTheHeroesFromTheMenu() throws Exception {
        // The store is a singleton kept across tests: a fresh one starts with nothing cached.
        Field instance = GameDataStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch("{\"type\":\"db_list_g3\",\"title\":\"资料库\",\"params\":{}}");
        DatabaseActivity menu = Robolectric.buildActivity(DatabaseActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals("资料库", menu.getTitle().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        menu.findViewById(R.id.hero_database).performClick();
        Intent intent = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(HeroDatabaseActivity.class.getName(), intent.getComponent().getClassName());

        HeroDatabaseActivity heroes = Robolectric.buildActivity(HeroDatabaseActivity.class, intent).setup().get();
        final LoadingView loading = (LoadingView) heroes.findViewById(R.id.loading);
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
    }
}
