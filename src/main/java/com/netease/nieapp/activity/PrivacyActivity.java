/*
 * Shows one switch for whether the logged-in user allows access to their roles, and keeps it in
 * step with the server. onCreate seeds the switch from the cached login user, then sends a user
 * refresh request; a toggle, made directly or by tapping the surrounding container, sends an
 * access-roles update, and a failed update puts the switch back. userToggled and
 * checkedChangeListener are shared across these callbacks: after a user toggle, a late refresh
 * reply no longer overwrites the switch, and setSwitchChecked detaches the listener so
 * programmatic changes send no request.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.StatusResult;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.model.userhomepage.Privacy;
import com.netease.nieapp.network.AccessRolesRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.network.UserRequest;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;

public class PrivacyActivity extends BaseActivity {

    @Bind(R.id.toolbar) public ToolbarView mToolbarView;
    @Bind(R.id.privacy_switch) public SwitchCompat mSwitch;

    /**
     * Set on the first change that reaches the listener; it stops the refresh reply from
     * overriding what the user chose.
     */
    private boolean userToggled = false;
    /**
     * Kept in a field so setSwitchChecked can detach and reattach the same listener.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);

        setupToolbar(mToolbarView, "隐私");
        final LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        // With no logged-in user there is nothing to show or send, so the screen closes before any
        // listener or request is set up.
        if (currentUser == null) {
            finish();
            return;
        }
        // A user with no privacy record is shown as allowing access; the listener is attached only
        // after this, so the initial value sends no request.
        mSwitch.setChecked(currentUser.privacy == null || currentUser.privacy.allowAccessRoles);
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                userToggled = true;
                AccessRolesRequest request = new AccessRolesRequest(isChecked,
                        new Response.Listener<StatusResult>() {
                    @Override
                    public void onResponse(StatusResult response) {
                        final ServerResponse<?> res = new ServerResponse<>(response);
                        if (res.isSuccess()) {
                            // Creates the record if it is missing so the confirmed value can be
                            // stored, then saves the updated user through LoginManager.
                            if (currentUser.privacy == null) {
                                currentUser.privacy = new Privacy();
                            }
                            currentUser.privacy.allowAccessRoles = isChecked;
                            LoginManager.getInstance().updateUser((User) currentUser);
                        } else {
                            // Reverts silently, because calling mSwitch.setChecked here would fire
                            // the listener and send a request for the opposite value.
                            setSwitchChecked(!isChecked);
                            Toast.makeText(getHostActivity(), res.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        setSwitchChecked(!isChecked);
                        Toast.makeText(getHostActivity(), getErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                });
                request.setLoginUser(currentUser);
                RequestManager.getInstance().addToQueue(request);
            }
        };
        mSwitch.setOnCheckedChangeListener(checkedChangeListener);

        NieAppRequest<User> refreshRequest =
                new UserRequest(new Response.Listener<User>() {
            @Override
            public void onResponse(User user) {
                // Fills in a missing privacy record so reading allowAccessRoles below cannot hit
                // null.
                if (user.privacy == null) {
                    user.privacy = new Privacy();
                }
                final ServerResponse<?> res = new ServerResponse<>(user);
                if (res.isSuccess()) {
                    // Skipped once the user has toggled during the round trip, so the reply
                    // neither overwrites their choice nor replaces the saved user.
                    if (!userToggled) {
                        setSwitchChecked(user.privacy.allowAccessRoles);
                        LoginManager.getInstance().updateUser(user);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        refreshRequest.setLoginUser(currentUser);
        execute(refreshRequest);
    }

    @OnClick(R.id.privacy_container)
    void onPrivacyBlockClick() {
        mSwitch.toggle();
    }

    // Changes the switch state without notifying the checked-change listener.
    private void setSwitchChecked(boolean checked) {
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(checked);
        mSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }
}
