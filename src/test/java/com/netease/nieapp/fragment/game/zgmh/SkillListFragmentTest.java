/*
 * Checks the zgmh skill list pages that SkillDatabaseActivity builds from a skills answer placed
 * in CacheStore. Each test hands a JSON answer to firstPage, which caches it under the game's
 * skills URL, starts the activity with the game id, lets the main looper run, and takes the first
 * SkillListFragment from the children of the fragment tagged "types". The tests then read rows
 * straight from that page's ListView adapter, inflating them with getView. The class list in the
 * answer decides which skills a page gets, through each skill's "class" value matched against the
 * class's search_values.
 */
package com.netease.nieapp.fragment.game.zgmh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.zgmh.SkillDatabaseActivity;
import com.netease.nieapp.fragment.game.zgmh.skilldb.SkillListFragment;
import com.netease.nieapp.fragment.game.zgmh.skilldb.SkillTypesDatabaseFragment;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.storage.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The zgmh skill database from its cached copy: a page per class value, each row with its attributes and descriptions. */
@RunWith(RobolectricTestRunner.class)
public class SkillListFragmentTest {

    /**
     * Builds one skill object as JSON text; pinyin reuses the name and color is always "red",
     * which every test's color_map defines, while data and desc are spliced in unquoted, so
     * callers pass JSON arrays such as [["CD","3"]] or [].
     */
    private static String skill(String name, String cls, String data, String desc) {
        return "{\"name\":\"" + name + "\",\"pinyin\":\"" + name + "\",\"color\":\"red\",\"class\":\"" + cls
                + "\",\"data\":" + data + ",\"desc\":" + desc + "}";
    }

    /** Opens the skill database of this game over its cached answer and returns its first page. */
    private static SkillListFragment firstPage(String gameId, String cachedAnswer) {
        // Written before the activity is built, so the page load can find the answer under this
        // game's skills URL.
        CacheStore.getDefaultInstance().put(null, gameId, null, ApiUrls.Endpoints.getGameSkillsUrl(gameId), cachedAnswer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkillDatabaseActivity.class).putExtra("1", gameId);
        SkillDatabaseActivity host = Robolectric.buildActivity(SkillDatabaseActivity.class, intent).setup().get();
        // Runs queued main-looper work over two seconds of simulated time so the cached answer is
        // parsed and the pages exist before they are searched.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The pages live in the child fragment manager of the "types" fragment, not in the
        // activity's own manager.
        SkillTypesDatabaseFragment types = (SkillTypesDatabaseFragment) host.getSupportFragmentManager().findFragmentByTag("types");
        for (Fragment f : types.getChildFragmentManager().getFragments()) {
            // Returns the first SkillListFragment that getFragments lists; if there is none the
            // method returns null and the caller's getView() call fails.
            if (f instanceof SkillListFragment) return (SkillListFragment) f;
        }
        return null;
    }

    @Test
    public void firstPageListsItsClassSkillsWithAttributesAndDescriptions() {
        // Calm has class "p", the second search value, so it belongs to the Passive page; the
        // first page, for "a", gets Fire and Bolt in that order.
        SkillListFragment active = firstPage("g3",
                "{\"status\":\"ok\",\"color_map\":{\"red\":\"FF0000\"},"
                        + "\"classes\":[{\"name\":\"Kind\",\"key\":\"class\",\"display_values\":[\"Active\",\"Passive\"],\"search_values\":[\"a\",\"p\"]}],"
                        + "\"skills\":[" + skill("Fire", "a", "[[\"CD\",\"3\"],[\"MP\",\"20\"],[\"Range\",\"5\"]]", "[\"Burns\",\"Spreads\"]") + ","
                        + skill("Calm", "p", "[]", "[]") + "," + skill("Bolt", "a", "[[\"CD\",\"1\"]]", "[\"Zaps\"]") + "]}");
        ListView list = (ListView) active.getView().findViewById(R.id.list);
        // Fire and Bolt, and the end-of-list footer.
        assertEquals(3, list.getAdapter().getCount());

        // A null convertView makes the adapter inflate a fresh row for position 0, which is Fire.
        View fire = list.getAdapter().getView(0, null, list);
        assertEquals("Fire", ((TextView) fire.findViewById(R.id.name)).getText().toString());
        // Child 0 of basic_attrs is the first attribute line; with CD, MP and Range the test
        // expects its slot 1 visible and holding MP, and its slot 2 hidden.
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) fire.findViewById(R.id.basic_attrs)).getChildAt(0);
        // Three attributes fit two columns: CD and MP on the first line, Range on the second.
        assertEquals(View.VISIBLE, firstRow.getChildAt(1).getVisibility());
        assertEquals(View.GONE, firstRow.getChildAt(2).getVisibility());
        assertEquals("MP", ((TextView) firstRow.getChildAt(1).findViewById(R.id.attr)).getText().toString());
        // Each desc string gets its own child view in order, so Fire's two descriptions give two
        // children with "Spreads" second.
        ViewGroup descs = (ViewGroup) fire.findViewById(R.id.skill_descs);
        assertEquals(2, descs.getChildCount());
        assertEquals("Spreads", ((TextView) descs.getChildAt(1).findViewById(R.id.skill_desc)).getText().toString());
    }

    @Test
    public void aPageWhoseViewIsRebuiltListsItsSkillsAgain() {
        // With one class value, both skills land on this single page.
        SkillListFragment page = firstPage("g3",
                "{\"status\":\"ok\",\"color_map\":{\"red\":\"FF0000\"},"
                        + "\"classes\":[{\"name\":\"Kind\",\"key\":\"class\",\"display_values\":[\"Active\"],\"search_values\":[\"a\"]}],"
                        + "\"skills\":[" + skill("Fire", "a", "[]", "[]") + "," + skill("Bolt", "a", "[]", "[]") + "]}");

        // Paged out and back in: the same fragment gets a new view.
        FragmentManager pages = page.getFragmentManager();
        // detach drops the fragment's view but keeps the same instance; commitNow applies each
        // step at once, so attach runs on an already detached fragment.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        // Gives the rebuilt view time to fill its list again before it is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // getView() now returns the view created by the attach, not the one from before the
        // detach.
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        // Fire and Bolt, and the end-of-list footer.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aClassWithoutKeyIsSkippedAndTheOthersShow() {
        // Tier has no "key", so only Kind yields a page; firstPage therefore returns the Active
        // page, which holds Fire.
        SkillListFragment active = firstPage("g4",
                "{\"status\":\"ok\",\"color_map\":{\"red\":\"FF0000\"},\"classes\":[{\"name\":\"Tier\",\"display_values\":[\"One\"],\"search_values\":[\"1\"]},"
                        + "{\"name\":\"Kind\",\"key\":\"class\",\"display_values\":[\"Active\"],\"search_values\":[\"a\"]}],"
                        + "\"skills\":[" + skill("Fire", "a", "[]", "[]") + "]}");
        ListView list = (ListView) active.getView().findViewById(R.id.list);
        // Fire, and the end-of-list footer.
        assertEquals(2, list.getAdapter().getCount());
    }
}
