/*
 * Exercises the skill database screen in its two modes against stubbed heroes.json and
 * skills.json. As a picker it is started from a troop's skill slot after a hero has been handed
 * back to the troop; its pick returns through receiveResult, and the troop then passes the picked
 * id in filtered_skill_ids to the next slot's picker. As a browser it is reached through the
 * notification launcher and the database menu, and its type popup narrows the list. A third case
 * loads unreadable hero data first, then retries from the loading view.
 */
package com.netease.nieapp.activity.game.stzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.activity.NotificationLauncherActivityTest;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.model.stzb.MethodDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The skill database of the game's static data: browsed from the database menu and filtered by
 * skill type; and, picking a skill for a troop's hero, the skills its soldier type may learn,
 * leaving out the heroes' own skills, the pick kept out of the hero's next choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillDatabaseActivityTest {

    /**
     * Three skills: ids 1 and 3 are 指挥 for 步弓, id 2 is 主动 for 骑. SkillSearchActivityTest reuses
     * this data.
     */
    static final String SKILLS = "{\"skills\":["
            + "{\"id\":1,\"name\":\"八门金锁阵\",\"type\":\"指挥\",\"soldierType\":\"步弓\",\"targetType\":\"敌军群体\",\"skillCount\":1,\"icon\":\"http://127.0.0.1:1/s.png\"},"
            + "{\"id\":2,\"name\":\"骑兵冲锋\",\"type\":\"主动\",\"soldierType\":\"骑\",\"targetType\":\"敌军单体\",\"skillCount\":1,\"icon\":\"http://127.0.0.1:1/s.png\"},"
            + "{\"id\":3,\"name\":\"仁德\",\"type\":\"指挥\",\"soldierType\":\"步弓\",\"targetType\":\"我军群体\",\"skillCount\":1,\"icon\":\"http://127.0.0.1:1/s.png\"}]}";

    @Test
    public void aPickedSkillFillsTheHerosSlot() throws Exception {
        // The hero data holds only 刘备, whose own skill is id 3, 仁德.
        Screens.putStatic("s1-res/game/stzb/heroes.json", "{\"heroes\":[{\"id\":\"101\",\"name\":\"刘备\",\"type\":\"步\","
                + "\"contory\":\"蜀\",\"methodDetail\":{\"id\":3,\"name\":\"仁德\",\"icon\":\"\"}}]}");
        Screens.putStatic("s1-res/game/stzb/skills.json", SKILLS);
        TroopConfigActivity troop = Robolectric.buildActivity(TroopConfigActivity.class).setup().get();
        ShadowActivity troopShadow = Shadows.shadowOf(troop);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Tapping the first hero slot starts a hero picker; its result is faked next with a 步 hero
        // carrying skill id 3.
        troop.findViewById(R.id.hero1_container).performClick();
        Hero liubei = new Hero();
        liubei.id = "101";
        liubei.name = "刘备";
        liubei.type = "步";
        liubei.methodDetail = new MethodDetail();
        liubei.methodDetail.id = 3;
        liubei.icon = "http://127.0.0.1:1/101.png";
        liubei.methodDetail.icon = "http://127.0.0.1:1/3.png";
        troopShadow.receiveResult(troopShadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("hero", liubei));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second skill slot opens the skill database as a picker for that hero.
        troop.findViewById(R.id.skill2_container).performClick();
        Intent picker = troopShadow.getNextStartedActivity();
        assertEquals(SkillDatabaseActivity.class.getName(), picker.getComponent().getClassName());
        SkillDatabaseActivity skills = Robolectric.buildActivity(SkillDatabaseActivity.class, picker).setup().get();
        final ListView list = (ListView) skills.findViewById(R.id.list);
        // Of the three skills, ids 1 and 3 allow 步, and id 3 is 刘备's own skill, so only 八门金锁阵 is
        // listed.
        Screens.idleUntil(() -> list.getAdapter() != null);
        // the one learnable skill and the list's footer
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("八门金锁阵", ((TextView) row.findViewById(R.id.name)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.findViewById(R.id.select_btn).performClick();
        assertTrue(skills.isFinishing());
        // The picker's result goes to the troop by hand, filling skill slot 2 with skill id 1.
        troopShadow.receiveResult(picker, Activity.RESULT_OK, Shadows.shadowOf(skills).getResultIntent());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        troop.findViewById(R.id.skill3_container).performClick();
        // Opening the third slot passes the already-picked id 1 in filtered_skill_ids, so the next
        // picker is told to leave it out.
        assertTrue(troopShadow.getNextStartedActivity().getIntegerArrayListExtra("filtered_skill_ids").contains(1));
    }

    /** Opens the skill database the way a user does: the notification's database menu, then its skill entry. */
    private static SkillDatabaseActivity openFromTheDatabaseMenu() throws Exception {
        // Type db_list_g10 routes the launcher to DatabaseActivity, whose started intent builds
        // the menu.
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch("{\"type\":\"db_list_g10\",\"title\":\"资料库\",\"params\":{}}");
        DatabaseActivity menu = Robolectric.buildActivity(DatabaseActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The skill entry starts SkillDatabaseActivity, which is then built from the intent the
        // menu started.
        menu.findViewById(R.id.skill_database).performClick();
        SkillDatabaseActivity skills = Robolectric.buildActivity(SkillDatabaseActivity.class,
                Shadows.shadowOf(menu).getNextStartedActivity()).setup().get();
        return skills;
    }

    @Test
    public void browsesTheSkillsByType() throws Exception {
        Screens.putStatic("s1-res/game/stzb/heroes.json", HeroDatabaseActivityTest.HEROES);
        Screens.putStatic("s1-res/game/stzb/skills.json", SKILLS);
        // Browsing, the list holds all three skills, the 骑 one included, since no soldier type is
        // given.
        SkillDatabaseActivity skills = openFromTheDatabaseMenu();
        final ListView list = (ListView) skills.findViewById(R.id.list);
        Screens.idleUntil(() -> list.getAdapter() != null);
        // three skills and the list's footer
        assertEquals(4, list.getAdapter().getCount());

        // Types in order: none, 主动战法, 指挥战法.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The type container opens a popup, found as the application shadow's latest popup window.
        skills.findViewById(R.id.zhanfa_type_container).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.list)).performItemClick(null, 1, 1);
        assertEquals("主动战法", ((TextView) skills.findViewById(R.id.zhanfa_type)).getText().toString());
        // Only 骑兵冲锋 is 主动, so the list drops to that skill plus the footer.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("骑兵冲锋", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
    }

    /** Heroes that cannot be read leave the skills failed, with the screen's own reason; a retry lists each skill type once. */
    @Test
    public void aRetryKeepsOneOptionPerType() throws Exception {
        Screens.putStatic("s1-res/game/stzb/skills.json", SKILLS);
        // A lone "[" cannot be parsed as hero JSON, which fails the load even though the skills
        // are readable.
        Screens.putStatic("s1-res/game/stzb/heroes.json", "[");
        SkillDatabaseActivity skills = openFromTheDatabaseMenu();
        final com.netease.nieapp.view.LoadingView loading =
                (com.netease.nieapp.view.LoadingView) skills.findViewById(R.id.loading_view);
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
        assertEquals("无法读取数据，请稍后再试",
                ((TextView) loading.findViewById(R.id.loading_text)).getText().toString());

        // Valid heroes are registered before the retry, so the second load can succeed.
        Screens.putStatic("s1-res/game/stzb/heroes.json", HeroDatabaseActivityTest.HEROES);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Tapping the failed loading view retries; the test then waits for state 0 before opening
        // the type popup.
        loading.performClick();
        Screens.idleUntil(() -> loading.getState() == 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Three skills hold two types, 指挥 twice, so the popup should show those two plus the empty
        // option; a retry that added the types again would show five.
        skills.findViewById(R.id.zhanfa_type_container).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // none, 主动战法, 指挥战法
        assertEquals(3, ((ListView) popup.getContentView().findViewById(R.id.list)).getAdapter().getCount());
    }
}
