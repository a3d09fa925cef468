/*
 * Fills the three hero slots of a new troop by faking the hero database's result for each slot,
 * then opens the addition info dialog and reads its text views by position. The groups.json stub
 * names one group covering all three heroes, so the dialog also shows a group bonus.
 */
package com.netease.nieapp.activity.game.stzb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.model.stzb.Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import android.support.v4.app.DialogFragment;

/**
 * Configuring a troop: three heroes picked from the hero database, and the troop's speed, siege,
 * cost, same-type bonus and group bonus in its addition info.
 */
@RunWith(RobolectricTestRunner.class)
public class TroopConfigActivityTest {

    /**
     * Builds a hero with the fields the troop's sums read; every hero shares country 蜀.
     */
    private static Hero hero(String id, String name, String type, float cost, int speed, int siege) {
        Hero hero = new Hero();
        hero.id = id;
        hero.name = name;
        hero.type = type;
        hero.country = "蜀";
        hero.cost = cost;
        hero.speed = speed;
        hero.siege = siege;
        hero.icon = "http://127.0.0.1:1/" + id + ".png";
        return hero;
    }

    /** Taps a hero slot and hands back the hero the database picks. */
    private static void pickHero(TroopConfigActivity screen, int slot, Hero hero) {
        // Idles a second before the tap, then checks that the slot started the hero database in
        // select mode before returning the hero to it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(slot).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(HeroDatabaseActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("select", picker.getStringExtra("launch_type"));
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("hero", hero));
    }

    @Test
    public void sumsTheTroopAndNamesItsBonuses() throws Exception {
        // The group lists 101 and 102 in groupImgId and 103 in groupImgId2, so every picked hero
        // appears in it.
        Screens.putStatic("s1-res/game/stzb/groups.json", "{\"groups\":[{\"groupName\":\"五虎\","
                + "\"groupDesc\":{\"name\":\"桃园\",\"attr\":\"攻击+5\",\"members\":\"\"},"
                + "\"groupImgId\":[\"101\",\"102\"],\"groupImgId2\":[\"103\"]}]}");
        TroopConfigActivity screen = Robolectric.buildActivity(TroopConfigActivity.class).setup().get();
        pickHero(screen, R.id.hero1_container, hero("101", "刘备", "步", 3.5f, 30, 10));
        pickHero(screen, R.id.hero2_container, hero("102", "关羽", "步", 3f, 25, 5));
        pickHero(screen, R.id.hero3_container, hero("103", "黄忠", "弓", 2.5f, 40, 0));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.addition_info).performClick();
        // The dialog fragment is added only once the main looper runs, so it is idled before the
        // lookup by tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment info = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("addition_info");
        ViewGroup root = (ViewGroup) info.getView();
        // 25 is the lowest of the speeds 30, 25 and 40.
        assertEquals("25", text(root, 3));
        // 15 is the siege sum 10 + 5 + 0.
        assertEquals("15", text(root, 4));
        // 9.0 is the cost sum 3.5 + 3 + 2.5, printed as a float.
        assertEquals("9.0", text(root, 5));
        // Only 刘备 and 关羽 share type 步, so the same-type bonus names those two; 黄忠 is 弓.
        assertEquals("攻击提高5%, 防御提高5%, 刘备、关羽享受加成", text(root, 6));
        assertEquals("桃园(加成属性：攻击+5)", text(root, 8));
    }

    /**
     * bindingIndex counts from 1: index 3 reads the root's child at 2.
     */
    private static String text(ViewGroup root, int bindingIndex) {
        return ((TextView) root.getChildAt(bindingIndex - 1)).getText().toString();
    }
}
