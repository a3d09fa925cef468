/*
 * Shows AdditionInfoDialogFragment for a troop with seven values inside a plain FragmentActivity.
 * The test reads four of those values back from the dialog root's children and closes the dialog
 * with the button found among the same children.
 */
package com.netease.nieapp.fragment.game.stzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The troop's addition-info dialog: its values on the screen, and its close button. */
@RunWith(RobolectricTestRunner.class)
public class AdditionInfoDialogFragmentTest {

    @Test
    public void showsTheTroopValuesAndClosesFromItsButton() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdditionInfoDialogFragment dialog = AdditionInfoDialogFragment.newInstance(true, "12", "300", "9", "cavalry", "wei", "general");
        dialog.show(host.getSupportFragmentManager(), "addition");
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) dialog.getView();
        assertEquals("12", text(root, 3));
        assertEquals("300", text(root, 4));
        assertEquals("wei", text(root, 7));
        assertEquals("general", text(root, 8));
        // The close button is child 8, one past the last child read through text, which reads
        // child 7 for index 8.
        View close = root.getChildAt(8);
        assertEquals(View.VISIBLE, close.getVisibility());

        // The app has been up longer than the click throttle's 300 ms when a user taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the fragment, so its tag no longer finds it.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("addition"));
    }

    /**
     * bindingIndex counts from 1, so index 3 reads child 2 of root; the cast fails if that child
     * is not a TextView.
     */
    private static String text(ViewGroup root, int bindingIndex) {
        return ((TextView) root.getChildAt(bindingIndex - 1)).getText().toString();
    }
}
