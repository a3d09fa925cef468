/*
 * Walks the home hub by simulated touch and checks each screen it reaches. startHub runs the
 * splash and builds the hub; touch first checks that a touch at a view's centre reaches that view,
 * then dispatches a down and an up there and runs frames; open then builds whichever screen that
 * touch started, so a touch must come before each open. checkScreen walks a screen's view tree and
 * fails on a shown control or text with no size or outside the window. setUp marks the current
 * version as started so the splash hands over to the hub rather than the guide.
 */
package com.netease.nieapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.LoginActivity;
import com.netease.nieapp.activity.LoginChannelActivity;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.activity.RegionListActivity;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.activity.SettingActivity;
import com.netease.nieapp.storage.UserStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.ApiServer;

/**
 * The start walked by touch on a phone of 360 x 740 dp: the tabs, the game list, the key's
 * binding, the sign-in and the settings. Each screen's shown controls and texts must have a size,
 * lie on the screen and be reached by a touch at their centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartWalkTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so each test gets its own server.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        // Set before any screen is built, so the splash and hub built later in the test can read
        // it.
        System.setProperty("nieapp.server.url", server.url());
        StartChainTest.markVersionStarted();
        Screens.restoreBundledStatic();
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keeps later tests from inheriting this
        // test's server URL.
        server.stop();
        System.clearProperty("nieapp.server.url");
    }

    @Test
    public void eachWayInFromTheStartIsUsableByTouch() throws Exception {
        // With no game chosen, the zone tab opens the game list by itself.
        UserStore.getInstance().clearCurrentGameCode();
        // With no game code, building the hub already queues RegionListActivity, which open
        // asserts and builds.
        MainActivity home = startHub();
        checkScreen(open(home, RegionListActivity.class));

        // With a game chosen the hub stays up; each tab is touched in turn and the pager must
        // follow, for example touching child 2 must leave current item 2.
        UserStore.getInstance().setCurrentGameCode("g10");
        home = startHub();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            touch(home, tabs.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
            checkScreen(home);
        }
        // The activation screen comes from another library, so it is only compared by class name
        // and never built.
        touch(home, tabs.getChildAt(2));
        touch(home, home.findViewById(R.id.otp_without_binding));
        assertEquals("com.netease.mkeylibcore.activity.ActivationActivity",
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The sign-in path is two hops: the login control starts the channel screen, whose
        // urs_login control starts the login screen.
        touch(home, tabs.getChildAt(3));
        touch(home, home.findViewById(R.id.login));
        Activity channel = open(home, LoginChannelActivity.class);
        checkScreen(channel);
        touch(channel, channel.findViewById(R.id.urs_login));
        checkScreen(open(channel, LoginActivity.class));

        // Child 3 of the pager is taken as the fourth tab's page, and its entry tagged "setting"
        // must start the settings screen.
        View me = pager.getChildAt(3);
        touch(home, me.findViewById(R.id.entries_container).findViewWithTag("setting"));
        checkScreen(open(home, SettingActivity.class));
    }

    /**
     * The splash gets two seconds to hand over; frames then lets the hub lay out and settle before
     * any touch.
     */
    private static MainActivity startHub() {
        Intent next = StartChainTest.startFromSplash(new Intent(), 2000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        frames(home);
        return home;
    }

    /** Starts the screen that the last touch on {@code from} asked for. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Each call takes the oldest intent the shadow has queued, so every touch that starts a
        // screen needs its own open.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        frames(screen);
        return screen;
    }

    /** Runs two seconds of frames, drawing each (Robolectric draws none, so scrolls would stop). */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // 125 steps of 16 ms make the two seconds; the bitmap is sized once from the decor and
        // reused for each draw.
        for (int i = 0; i < 125; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(bitmap));
        }
    }

    private static void touch(Activity activity, View view) {
        assertTrue(name(view) + " is not shown", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window pixels, for example a view at (40, 100) of 80 x 48 px gives (80,
        // 124).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View reached = hit(activity.getWindow().getDecorView(), x, y);
        // A group passes when the touch lands on it or on any clickable descendant, since a row's
        // inner control may take the touch.
        assertTrue("a touch on " + name(view) + " reaches " + name(reached),
                reached == view || (view instanceof ViewGroup && reached != null && isInside(reached, view)));
        long now = SystemClock.uptimeMillis();
        // Both events go through the activity, so the window's own dispatch decides which view
        // handles them; the up comes 50 ms after the down.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Running frames lets what the click started, such as a tab's page scroll, finish before
        // the next step.
        frames(activity);
    }

    /** The view that a touch at (x, y) of the window goes to: the topmost clickable one there. */
    private static View hit(View view, float x, float y) {
        // GONE and INVISIBLE views are both excluded, along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE || !contains(view, x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children draw on top of earlier
            // ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = hit(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        // A non-clickable view with no clickable child yields null, so the search falls back to a
        // clickable ancestor.
        return view.isClickable() ? view : null;
    }

    private static boolean contains(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half-open: a view at x 0 with width 100 contains 0 up to but not including
        // 100.
        return x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight();
    }

    private static boolean isInside(View view, View group) {
        // The walk ends at the first parent that is not a View, the window root.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    /** Fails on a shown control or text that is 0 px or off the screen. */
    private static void checkScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        check(decor, decor, false);
    }

    private static void check(View view, View decor, boolean scrolled) {
        // A view that is not VISIBLE is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        // A list's own size follows its rows; its rows are checked as controls.
        if (view.isClickable() && !(view instanceof AdapterView) || text) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                fail(name(view) + " is 0 px");
            }
            // Width must always fit the window; height is checked only outside a scrolling
            // container, where content may sit below the fold.
            if (at[0] < 0 || at[0] + view.getWidth() > decor.getWidth()
                    || !scrolled && (at[1] < 0 || at[1] + view.getHeight() > decor.getHeight())) {
                fail(name(view) + " lies off the screen");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Once any ancestor scrolls, the flag stays true for every deeper level.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof AbsListView
                    || view instanceof RecyclerView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Only the shown page of a pager is on the screen.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    check(child, decor, scrolls);
                }
            }
        }
    }

    private static String name(View view) {
        // hit may return null, so failure messages name that case as "nothing".
        if (view == null) {
            return "nothing";
        }
        // Builds a message name such as "Button@login 'Sign in'", leaving out the id part when the
        // view has no id.
        String id = view.getId() == View.NO_ID ? "" : "@" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + id + text;
    }
}
