/*
 * Fills in the email and feedback, and checks that typing an email shows its clear control and
 * enables the send button. It then sends and watches the email field become disabled, then enabled
 * again once the error text appears.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nieapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Sending feedback: the form locks while it is sent and opens again with the error when the send
 * fails (every API request stops before it is sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void aFailedSendUnlocksTheFormWithTheError() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final EditText email = (EditText) screen.findViewById(R.id.email);
        EditText feedback = (EditText) screen.findViewById(R.id.feedback);
        final TextView error = (TextView) screen.findViewById(R.id.common_error_text);
        email.setText("player@example.com");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.email_clear_container).getVisibility());
        feedback.setText("游戏很好玩");
        assertTrue(screen.findViewById(R.id.send).isEnabled());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.send).performClick();
        // The email field is disabled right after the click, before any looper time passes, so the
        // lock happens synchronously inside the click.
        assertFalse(email.isEnabled());
        // The looper is advanced 600 ms and then polled until the error view is visible; at that
        // point the form must be usable again and the error must be non-empty.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Screens.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(email.isEnabled());
        assertTrue(error.getText().length() > 0);
    }
}
