package com.netease.nieapp.activity.experthelp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.activity.NotificationLauncherActivityTest;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * An expert-help question pushed as a jumper: the screen fetches the question and shows the
 * failure with a retry (every API request stops before it is sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    @Test
    public void fetchesThePushedQuestion() throws Exception {
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch("{\"type\":\"expert-help-question\",\"title\":\"\","
                        + "\"params\":{\"expert_help_id\":\"h1\",\"expert_help_question_id\":\"q1\"}}");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("h1", intent.getStringExtra("arg_help_id"));
        assertEquals("q1", intent.getStringExtra("arg_question_id"));
        QuestionDetailActivity screen = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        final LoadingView loading = (LoadingView) screen.findViewById(R.id.loading);
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
    }
}
