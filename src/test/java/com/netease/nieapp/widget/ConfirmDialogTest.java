/*
 * Exercises ConfirmDialog and SafeClickListener on a real AppCompat activity. A positive button
 * click must run its listener once with BUTTON_POSITIVE and dismiss the dialog. The one-call show
 * form must hide a button it was given no text for. A second click within the listener's interval
 * must be dropped, while one a second later must pass.
 */
package com.netease.nieapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private AppCompatActivity startActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup creates it, because the support
        // AlertDialog needs an AppCompat theme.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    @Test
    public void positiveButtonRunsItsListenerAndDismisses() {
        final List<Integer> clicks = new ArrayList<>();
        new ConfirmDialog(startActivity())
                .setTitle("title")
                .setMessage("delete?")
                .setPositiveButton("delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicks.add(which);
                    }
                })
                .setNegativeButton("cancel", null)
                .show();

        // The latest dialog Robolectric saw is the one show just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // The dialog must be closed by the click itself, with no explicit dismiss.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneCallFormShowsWithoutTheButtonsItWasNotGiven() {
        // Only a title and an empty message are given, so no positive button text exists.
        new ConfirmDialog(startActivity()).show("no camera", "");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void safeClickListenerDropsASecondClickWithinItsInterval() {
        final List<View> clicks = new ArrayList<>();
        View view = new View(startActivity());
        SafeClickListener listener = new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                clicks.add(v);
            }
        };
        view.setOnClickListener(listener);

        // The clock moves a second before the first click, so that click also lies at least one
        // interval from the clock's start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        view.performClick();
        // The second immediate click is dropped, leaving one.
        assertEquals(1, clicks.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        // A click one second later counts, so the assertions hold only if the interval is at most
        // one second.
        assertEquals(2, clicks.size());
    }
}
