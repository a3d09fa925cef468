/*
 * Shows the signed-in user's own threads in an activity with a toolbar and a ThreadListFragment.
 * start() first goes through LoginManager.ensureLogin and opens the activity only after a
 * successful login; if the user logs out instead, the caller's callback gets onCancel. onCreate
 * binds the toolbar via ButterKnife and adds the fragment to R.id.container.
 */
package com.netease.nieapp.activity.thread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.thread.ThreadListFragment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;

public class MyThreadsActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    /**
     * requestCode and callback are captured by the login callback, which may run later, once the
     * login flow finishes.
     */
    public static void start(final FragmentActivity context, final Integer requestCode, final BaseActivity.Callback callback) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                Intent intent = new Intent(context, MyThreadsActivity.class);
                startActivityWithRequestCode(context, intent, requestCode);
            }

            @Override
            public void onLogout() {
                callback.onCancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_threads);
        ButterKnife.bind(this);

        setupToolbar(mToolbar, "我的圈子");

        // A recreated activity already has its fragment restored by the fragment manager, so it is
        // added only on a fresh start; adding it again would stack two lists in the container.
        if (savedInstanceState == null) {
            ThreadListFragment fragment = ThreadListFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }
}
