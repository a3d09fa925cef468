/*
 * Checks two account security pieces under Robolectric. A SecurityTask with its login step
 * overridden delivers its result object to onSuccess. A mobile-login success fragment's back press
 * hands the stored account id and token to onLogin.
 */
package account.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.netease.mpay.LocalStore;
import com.netease.mpay.ResultHolder.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The account SDK's security pages: the security task and the mobile login's success page. */
@RunWith(RobolectricTestRunner.class)
public class AccountEmailTest {

    @Test
    public void securityTaskStartedWithNoParametersReportsItsResult() throws Exception {
        final SecurityInfo info = new SecurityInfo("token", true, true, "a@b.c");
        final SecurityInfo[] received = new SecurityInfo[1];
        // The task runs on a set-up Activity, and login is overridden so the result always wraps
        // info without any network call.
        SecurityTask task = new SecurityTask(Robolectric.buildActivity(Activity.class).setup().get(), "app", "token",
                new SecurityTask.SecurityTaskCallback() {
                    public void onSuccess(SecurityInfo success) { received[0] = success; }
                    public void onFailed() {}
                }) {
            @Override
            protected Result login(Integer... integers) {
                return new Result().setData(info);
            }
        };
        // Runs with no parameters and waits at most 5 seconds for the background step.
        task.execute().get(5, TimeUnit.SECONDS);
        // Runs what the task posted to the main looper, such as the result delivery, before the
        // assertion reads received.
        ShadowLooper.idleMainLooper();
        // assertSame requires the very instance from login, not an equal copy.
        assertSame(info, received[0]);
    }

    @Test
    public void backOnMobileLoginSuccessGivesTheAccountId() {
        final String[] login = new String[2];
        SetMobileLoginSuccessFragment fragment = new SetMobileLoginSuccessFragment();
        // The fragment's fields are set directly, without creating its view.
        fragment.account = new LocalStore.LoginEntry();
        fragment.account.id = "account-id";
        fragment.account.name = "name";
        fragment.account.token = "token";
        fragment.config = new LocalStore.EncryptedBlob();
        fragment.config.label = "session";
        fragment.callback = new SetMobileLoginSuccessFragment.MobileLoginCallback() {
            public void onBack() {}
            public void onVerifyClick(String email) {}
            public void onLogin(String accountName, String sessionId, String accountId, String token) {
                login[0] = accountId;
                login[1] = token;
            }
            public void onCancel() {}
            public void onTitleChanged(String title) {}
        };
        // A back press on this page is expected to log in with the stored id and token, not to
        // call onBack.
        fragment.onBackPressed();
        assertEquals("account-id", login[0]);
        assertEquals("token", login[1]);
    }
}
