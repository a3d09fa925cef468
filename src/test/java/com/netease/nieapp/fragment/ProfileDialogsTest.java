/*
 * Robolectric tests of the nickname and avatar pages, each hosted in a LauncherDialogFragment over
 * a fresh FragmentActivity through the show() helper. Tests edit the nickname field and check
 * whether the upload button is enabled. When a save is tried, the request fails with an
 * IllegalArgumentException, and assertStopsAtTheRequestsHiddenNames checks from the stack trace
 * where it stopped. The last test recreates the host activity to see what happens to the dialog.
 */
package com.netease.nieapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.netease.nieapp.R;
import com.netease.nieapp.model.user.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The older login's profile pages (first-login nickname and avatar, rename), each shown as the
 * app shows a page in a dialog, through {@link LauncherDialogFragment}. Their saves stop where
 * the request puts its hidden parameter names (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDialogsTest {
    /**
     * A no-op login listener; the pages need one, but no test here reaches a login or logout.
     */
    private final LoginDialogFragment.LoginListener listener = new LoginDialogFragment.LoginListener() {
        @Override
        public void onLogout() {
        }

        @Override
        public void onLogin(LoginUser loginUser) {
        }
    };

    /**
     * Each call builds a new host activity and idles for a second so that the dialog shows and the
     * page gets its view.
     */
    private static LauncherDialogFragment show(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LauncherDialogFragment dialog = LauncherDialogFragment.newInstance(page, null);
        dialog.show(activity.getSupportFragmentManager(), "page");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return dialog;
    }

    private static LoginUser user(String nickname, String avatar) {
        LoginUser user = new LoginUser();
        user.nickname = nickname;
        user.avatar = avatar;
        return user;
    }

    /**
     * The trace has to pass through UrlPaths, NieAppRequest.setLoginUser and the given page, so a
     * failure anywhere else does not count as a pass; the trace is the assertion message.
     */
    private static void assertStopsAtTheRequestsHiddenNames(Throwable e, String page) {
        String trace = Log.getStackTraceString(e);
        assertTrue(trace, trace.contains("UrlPaths") && trace.contains("NieAppRequest.setLoginUser") && trace.contains(page));
    }

    @Test
    public void renamingSendsANicknameOfTwoOrMoreCharacters() {
        ChangeNicknameFragment page = ChangeNicknameFragment.newInstance(user("old", ""), listener);
        show(page);
        EditText nickname = (EditText) page.getView().findViewById(R.id.nickname);
        View upload = page.getView().findViewById(R.id.upload);
        assertEquals("old", nickname.getText().toString());
        // The starting nickname "old" has three characters, which is enough to enable upload; the
        // single "a" is not.
        assertTrue(upload.isEnabled());
        nickname.setText("a");
        assertFalse(upload.isEnabled());

        nickname.setText("new name");
        upload.performClick();
        try {
            // The click queues the save, so the exception comes out of the looper run and not out
            // of performClick.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            fail("no nickname request");
        } catch (IllegalArgumentException e) {
            assertStopsAtTheRequestsHiddenNames(e, "ChangeNicknameFragment");
        }
    }

    @Test
    public void leavingTheRenameAsksOnlyAfterAnEdit() {
        ChangeNicknameFragment page = ChangeNicknameFragment.newInstance(user("old", ""), listener);
        LauncherDialogFragment dialog = show(page);
        ((EditText) page.getView().findViewById(R.id.nickname)).setText("older");
        // Cleared so that getLatestDialog can only return a dialog the up click opens.
        ShadowDialog.reset();
        // After an edit, going up asks for confirmation, and the page's dialog stays added.
        page.getView().findViewById(R.id.toolbar_up).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(dialog.isAdded());

        page = ChangeNicknameFragment.newInstance(user("old", ""), listener);
        dialog = show(page);
        // With no edit, going up closes the dialog once the looper has run.
        page.getView().findViewById(R.id.toolbar_up).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theFirstLoginProfileNeedsAnAvatarAndANickname() {
        LoginProfileFragment page = LoginProfileFragment.newInstance(user("", ""), listener);
        show(page);
        EditText nickname = (EditText) page.getView().findViewById(R.id.nickname);
        View upload = page.getView().findViewById(R.id.upload);
        nickname.setText("player");
        // With no avatar, upload stays disabled even when a nickname is typed.
        assertFalse(upload.isEnabled());

        page = LoginProfileFragment.newInstance(user("", "http://localhost/avatar.png"), listener);
        show(page);
        nickname = (EditText) page.getView().findViewById(R.id.nickname);
        upload = page.getView().findViewById(R.id.upload);
        // An avatar alone is not enough: the nickname is still empty.
        assertFalse(upload.isEnabled());
        nickname.setText("player");
        assertTrue(upload.isEnabled());
        try {
            // Here the save fails inside the click itself, so the exception comes from
            // performClick.
            upload.performClick();
            fail("no nickname request");
        } catch (IllegalArgumentException e) {
            assertStopsAtTheRequestsHiddenNames(e, "LoginProfileFragment");
        }
    }

    @Test
    public void aDialogRecreatedWithoutItsPageCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ChangeNicknameFragment page = ChangeNicknameFragment.newInstance(user("old", ""), listener);
        LauncherDialogFragment.newInstance(page, null).show(controller.get().getSupportFragmentManager(), "page");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Recreating the activity restores its fragments, but the page handed to newInstance is
        // not brought back with them.
        controller.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Without its page the dialog closes itself, so nothing tagged "page" is left.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("page"));
    }
}
