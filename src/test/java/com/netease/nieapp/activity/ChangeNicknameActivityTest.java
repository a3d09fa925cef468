/*
 * Drives the rename screen with a user passed as an extra. The field is prefilled with the current
 * nickname and the upload button's enabled state follows the text. A blank name and leaving with
 * unsaved edits each raise an alert, and a valid name disables the field once sent.
 * latestDialogMessage reads whichever dialog Robolectric saw last, so each check must directly
 * follow the action that opened it.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.user.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Renaming myself: the button wants two characters, blanks and unsaved edits are questioned, and a
 * new name locks the form while the request waits its 600 ms (every API request stops before it is
 * sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeNicknameActivityTest {

    /**
     * Asserts that the newest dialog is still showing before it reads the android.R.id.message
     * text, so a dismissed dialog fails instead of returning its old text.
     */
    private static String latestDialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void checksTheNameAndLocksTheFormToSendANewOne() throws Exception {
        LoginUser user = new LoginUser();
        user.userId = "u1";
        user.nickname = "旅人";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNicknameActivity.class);
        intent.putExtra("user", user);
        ChangeNicknameActivity screen = Robolectric.buildActivity(ChangeNicknameActivity.class, intent).setup().get();
        EditText nickname = (EditText) screen.findViewById(R.id.nickname);
        TextView upload = (TextView) screen.findViewById(R.id.upload);
        assertEquals("旅人", nickname.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // One character disables upload, but three spaces enable it. The button counts characters,
        // and blankness is only caught when the button is tapped.
        nickname.setText("旅");
        assertFalse(upload.isEnabled());
        nickname.setText("   ");
        assertTrue(upload.isEnabled());
        upload.performClick();
        assertEquals("给自己起个响亮的名字吧", latestDialogMessage());

        nickname.setText("远方旅人");
        screen.findViewById(R.id.toolbar).findViewById(R.id.toolbar_up).performClick();
        assertEquals("确定退出此次编辑？", latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(screen.isFinishing());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        upload.performClick();
        assertFalse(nickname.isEnabled());
        assertFalse(screen.isFinishing());
    }
}
