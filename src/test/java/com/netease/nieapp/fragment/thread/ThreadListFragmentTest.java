/*
 * Checks that ThreadListFragment reacts to a set-top broadcast from GlobalBroadcastManager by
 * moving the named thread to the front of its list and tagging it. The test builds a
 * ThreadListAdapter over two threads and writes it into the fragment's "adapter" field by
 * reflection before the fragment is added to a resumed activity. The broadcast is then sent and
 * the main looper idled, so the adapter can be read in its updated state.
 */
package com.netease.nieapp.fragment.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.nieapp.adapter.thread.ThreadListAdapter;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.widget.GlobalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's own thread list kept in step with thread broadcasts. The list is handed to the
 * fragment as if a first page had loaded (its request stops at the hidden names, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadListFragmentTest {

    /**
     * Tags start as an empty ArrayList so the test can see what the broadcast adds to it.
     */
    private static Thread thread(String id) {
        Thread thread = new Thread();
        thread.threadId = id;
        thread.tags = new ArrayList<>();
        return thread;
    }

    @Test
    public void aPinnedThreadStaysInTheListWithItsNewTag() throws Exception {
        List<Thread> page = new ArrayList<>();
        page.add(thread("t1"));
        page.add(thread("t2"));
        ThreadListAdapter adapter = new ThreadListAdapter(page);
        ThreadListFragment fragment = new ThreadListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        fragment.setArguments(args);
        // The field is looked up by name and opened with setAccessible, so renaming it breaks this
        // test at run time, not at compile time.
        Field field = ThreadListFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        field.set(fragment, adapter);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        // commitNow adds the fragment at once, so it is created and attached before the broadcast
        // below is sent.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        GlobalBroadcastManager.getInstance().sendThreadSetTop("t2");
        // Idles the main looper so any handling the broadcast posted has run before the adapter is
        // read.
        ShadowLooper.idleMainLooper();

        // t2 started at index 1; afterwards it is at index 0 and the count is still 2, so it was
        // moved rather than added twice.
        assertEquals(2, adapter.getCount());
        assertEquals("t2", adapter.getItemAt(0).threadId);
        assertTrue(adapter.getItemAt(0).tags.contains("top"));
    }
}
