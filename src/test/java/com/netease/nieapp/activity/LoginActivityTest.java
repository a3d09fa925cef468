package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.netease.nieapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Logging in with an account: the login channel opens the account form, which checks the input before it signs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theAccountFormRefusesAnIncompleteAccountAndAShortPassword() {
        LoginChannelActivity channel = Robolectric.buildActivity(LoginChannelActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        channel.findViewById(R.id.urs_login).performClick();
        Intent intent = Shadows.shadowOf(channel).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText account = (EditText) screen.findViewById(R.id.account);
        EditText password = (EditText) screen.findViewById(R.id.password);
        account.setText("player");
        password.setText("12345");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.login).performClick();
        assertEquals("请填写完整的通行证 (如name@example.com)",
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.account_layout)).getError()));

        account.setText("player@example.com");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.login).performClick();
        assertEquals("密码不能少于6位",
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.password_layout)).getError()));
    }
}
