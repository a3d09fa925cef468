/*
 * Shows a screen that keeps the find-friends flow waiting until the logged-in user has a
 * non-default avatar, a non-default nickname and a gender, showing only the rows that were missing
 * when it first resumed. onCreate finishes at once when nobody is logged in or the profile is
 * already complete; otherwise it builds the camera helper and registers login, user-info and close
 * receivers, which onDestroy removes. Each resume, login change or user-info broadcast rereads the
 * current user through onSelectionChanged, which rebinds rows and enables the start button only
 * when isProfileComplete holds. Avatar changes pass through a source picker, the camera or
 * gallery, then a crop screen, linked by request codes in onActivityResult; gender is stored
 * locally and sent to the server.
 */
package com.netease.nieapp.activity.findfriends;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.AccountActivity;
import com.netease.nieapp.activity.ChangeNicknameActivity;
import com.netease.nieapp.activity.ImageSourceSelectActivity;
import com.netease.nieapp.activity.crop.CropAvatarActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.GenderRequest;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.RequestLoader;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

public class ForceImproveInfoActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.change_nickname_container)
    View mChangeNicknameContainer;
    @Bind(R.id.change_avatar_container)
    View mChangeAvatarContainer;
    @Bind(R.id.change_gender_container)
    View mChangeGenderContainer;

    @Bind(R.id.nickname)
    TextView mNickname;
    @Bind(R.id.gender)
    TextView mGender;

    @Bind(R.id.avatar)
    CircleImageView mAvatar;
    @Bind(R.id.upload_avatar_tip)
    TextView mUploadAvatarTip;

    @Bind(R.id.edit_all)
    View mEditAll;

    @Bind(R.id.start_find_friends)
    Button mStartFindFriends;

    /**
     * Reread from LoginManager in onCreate, onSelectionChanged and uploadGender rather than
     * trusted between calls, since login state can change while the screen is open.
     */
    private LoginUser currentUser;

    /**
     * Both colours are loaded in onCreate; dim marks an unfilled prompt and highlight marks a
     * filled value.
     */
    private int dimColor;
    private int highlightColor;

    /**
     * Set by the gender dialog to "male" or "female", or null for any other index, and passed to
     * the gender request.
     */
    String selectedGender = null;
    /**
     * Created in onCreate with request code 1; its pending image path survives recreation through
     * the "captured_photo" key in the saved state.
     */
    private CameraPicker avatarCapturer;

    /**
     * Output file of the crop screen; deleted and reset when the crop result (request 121) comes
     * back.
     */
    private File croppedAvatarFile;

    /**
     * True until the first onResume finishes; only on that pass does onSelectionChanged decide
     * which rows are shown.
     */
    private boolean isFirstRun = true;
    /**
     * Set when account settings are opened and cleared at the end of the next onResume, so only
     * that one return is checked for a completed profile.
     */
    private boolean backFromActivity = false;

    /**
     * Removing the listener as well as disabling the button makes sure an incomplete profile can
     * never close the screen through it.
     */
    private void updateStartButton(LoginUser user) {
        if (isProfileComplete(user)) {
            mStartFindFriends.setEnabled(true);
            mStartFindFriends.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    finish();
                    overridePendingTransition(0, R.anim.fade_out);
                }
            });
        } else {
            mStartFindFriends.setEnabled(false);
            mStartFindFriends.setOnClickListener(null);
        }
    }

    /**
     * The click listener captures the user passed in, so it is rebound on every refresh to open
     * the nickname editor for the latest user object.
     */
    private void bindNickname(final LoginUser user) {
        mChangeNicknameContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                ChangeNicknameActivity.start(view.getContext(), user);
            }
        });

        if (!TextUtils.isEmpty(user.nickname) && !user.isDefaultNickname) {
            mNickname.setTextColor(highlightColor);
            mNickname.setText(user.nickname);
        } else {
            mNickname.setTextColor(dimColor);
            mNickname.setText("请填写自定义昵称");
        }
    }

    /**
     * Rebuilds the screen from the current user; called from onResume and from the three
     * receivers. A missing user finishes the screen. Example: a user with a custom avatar, no
     * gender and a default nickname on the first pass gets the avatar row hidden and the gender
     * and nickname rows shown; later passes only rebind those two rows, so a row the user fills
     * stays visible showing its new value.
     */
    void onSelectionChanged() {
        currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            finish();
            return;
        }
        // Returning from account settings with everything filled closes straight away with no
        // transition animation.
        if (backFromActivity && isProfileComplete(currentUser)) {
            finish();
            overridePendingTransition(0,0);
            return;
        }
        if (isFirstRun) {
            if (TextUtils.isEmpty(currentUser.avatar) || currentUser.isDefaultAvatar) {
                mChangeAvatarContainer.setVisibility(View.VISIBLE);
                bindAvatar(currentUser);
            } else {
                mChangeAvatarContainer.setVisibility(View.GONE);
            }
        } else if (mChangeAvatarContainer.getVisibility()==View.VISIBLE) {
            bindAvatar(currentUser);
        }

        if (isFirstRun) {
            if (TextUtils.isEmpty(currentUser.gender)) {
                mChangeGenderContainer.setVisibility(View.VISIBLE);
                bindGender("");
            } else {
                mChangeGenderContainer.setVisibility(View.GONE);
            }
        } else if (mChangeGenderContainer.getVisibility()==View.VISIBLE) {
            // bindGender switches on the string, and a switch on a null String throws
            // NullPointerException, so null becomes "".
            bindGender(currentUser.gender == null ? "" : currentUser.gender);
        }

        if (isFirstRun) {
            if (TextUtils.isEmpty(currentUser.nickname) || currentUser.isDefaultNickname) {
                mChangeNicknameContainer.setVisibility(View.VISIBLE);
                bindNickname(currentUser);
            } else {
                mChangeNicknameContainer.setVisibility(View.GONE);
            }
        } else if (mChangeNicknameContainer.getVisibility()==View.VISIBLE) {
            bindNickname(currentUser);
        }

        updateStartButton(currentUser);

        // Rebound on every pass; it sets the flag that makes the next resume check for completion
        // before opening account settings.
        mEditAll.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                openAccountSettings();
            }
        });
    }

    /**
     * Shows the avatar image only for a non-empty, non-default avatar, otherwise the dim upload
     * tip instead.
     */
    private void bindAvatar(final LoginUser user) {
        if (TextUtils.isEmpty(user.avatar) || user.isDefaultAvatar) {
            mAvatar.setVisibility(View.GONE);
            mUploadAvatarTip.setVisibility(View.VISIBLE);
            mUploadAvatarTip.setTextColor(dimColor);
        } else {
            mAvatar.setVisibility(View.VISIBLE);
            mUploadAvatarTip.setVisibility(View.GONE);
            AppImageLoader.getInstance().displayImage(
                    ImageUrls.defaultImageUrl(user.avatar),
                    mAvatar,
                    AppImageLoader.getInstance().getAvatarOptions()
            );

        }
        mChangeAvatarContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                // A certification status of "init" only shows a message and opens no picker;
                // "pass" asks for confirmation first; any other value opens the source picker
                // directly. The picker's request code 65 is answered in onActivityResult with
                // result code 163 or 164.
                switch (user.statusCert) {
                    case "init":
                        new AlertDialog.Builder(getHostActivity())
                                .setMessage("真人认证审核中，暂无法更换头像")
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                        break;
                    case "pass":
                        new AlertDialog.Builder(getHostActivity())
                                .setTitle("替换头像将重新审核“真人认证”")
                                .setMessage("申请提交后，3个工作日内反馈审核结果")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ImageSourceSelectActivity.start(getHostActivity(), "更改头像", 65);
                                    }
                                }).show();
                        break;
                    default:
                        ImageSourceSelectActivity.start(getHostActivity(), "更改头像", 65);
                        break;
                }
            }
        });
    }

    /**
     * When offline or logged out, only the default error is shown and nothing changes. Otherwise
     * the label, the stored user and a user-info broadcast are updated before the request is sent,
     * so the screen shows the new gender without waiting for the server; the broadcast reaches
     * refreshReceiver, which reruns onSelectionChanged.
     */
    void uploadGender(String gender) {
        currentUser = LoginManager.getInstance().getCurrentUser();
        if (!NetworkUtils.isOnline() || currentUser == null) {
            showDefaultError();
            return;
        }
        bindGender(gender);
        currentUser.gender = gender;
        LoginManager.getInstance().updateUser((User) currentUser);
        GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
        // The request carries selectedGender, which the dialog sets to the same value just before
        // calling; the loader is keyed by this class's canonical name plus a suffix.
        RequestLoader loader = new RequestLoader(new GenderUpdateListener(currentUser, selectedGender), this.getClass().getCanonicalName() + ".update_gender");
        loader.load();
    }

    /**
     * Static, so the pending request holds only the user and gender captured when it was created,
     * not the activity.
     */
    private static class GenderUpdateListener implements RequestLoader.RequestCallback<BaseModel> {

        private LoginUser user;
        private String gender;

        public GenderUpdateListener(LoginUser user, String gender) {
            this.gender = gender;
            this.user = user;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<BaseModel> listener, Response.ErrorListener errListener) {
            return new GenderRequest(
                    gender,
                    listener,
                    errListener
            ).setLoginUser(user);
        }

        @Override
        public void onFailure() {

        }

        @Override
        public boolean isFatal(VolleyError err) {
            LoginUser lUser = LoginManager.getInstance().getCurrentUser();
            return (lUser==null || !lUser.userId.equals(user.userId) ||
                    NetworkUtils.isClientError(err));
        }

        @Override
        public boolean isValid(BaseModel response) {
            return (response!=null && "ok".equals(response.status));
        }

    }

    /**
     * Fade-in entry with no exit animation for the caller, matching the fade-out used when this
     * screen closes.
     */
    public static void launch(FragmentActivity fragmentActivity) {
        fragmentActivity.startActivity(new Intent(fragmentActivity, ForceImproveInfoActivity.class));
        fragmentActivity.overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * "male" and "female" get highlighted labels; any other value, including "", shows the dim
     * prompt. A null argument would throw in the switch, which is why callers pass "".
     */
    private void bindGender(String gender) {
        switch (gender) {
            case "male":
                mGender.setTextColor(highlightColor);
                mGender.setText("男");
                break;
            case "female":
                mGender.setTextColor(highlightColor);
                mGender.setText("女");
                break;
            default:
                mGender.setTextColor(dimColor);
                mGender.setText("请选择");
        }
        mChangeGenderContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                // Item index 0 maps to male and 1 to female in the click handler below; a
                // selection uploads at once, with no confirm step.
                AlertDialog dialog = new AlertDialog.Builder(getHostActivity())
                        .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        selectedGender = "male";
                                        break;
                                    case 1:
                                        selectedGender = "female";
                                        break;
                                    default:
                                        selectedGender = null;
                                }
                                if (selectedGender!=null) {
                                    uploadGender(selectedGender);
                                }
                            }
                        })
                        .create();
                AbsListView lv = dialog.getListView();
                lv.setSelector(R.drawable.item_light_bg);
                dialog.show();
            }
        });
    }

    /**
     * Returns false only when a photo was taken but no image path is known, no crop file could be
     * made, or creating it throws; a cancelled capture returns true, so no failure toast appears.
     */
    private boolean cropCapturedPhoto(int resultCode) {
        // show cropper page
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = avatarCapturer.getImagePath();
            if (imagePath == null) {
                return false;
            } else {
                Uri uri = Uri.fromFile(new File(imagePath));
                try {
                    // The crop writes into this file and reports back under request code 121.
                    croppedAvatarFile = PhotoUtils.getPhotoFile(getHostActivity(), false, "cropped_avatar_force_improve_info", "cropped_user_avatar.jpg");
                    if (croppedAvatarFile == null) {
                        return false;
                    } else {
                        CropAvatarActivity.start(this, uri, Uri.fromFile(croppedAvatarFile), true, 121);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same contract as cropCapturedPhoto: a cancel or a null result intent returns true, and only
     * a failure to prepare the crop file returns false.
     */
    private boolean cropPickedPhoto(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                croppedAvatarFile = PhotoUtils.getPhotoFile(getHostActivity(), false, "cropped_avatar_force_improve_info", "cropped_user_avatar.jpg");
                if (croppedAvatarFile == null) {
                    return false;
                }
                CropAvatarActivity.start(this, data.getData(), Uri.fromFile(croppedAvatarFile), true, 121);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * All three must hold. Example: a non-empty avatar with isDefaultAvatar true makes hasAvatar
     * false, so the whole check fails even with nickname and gender set.
     */
    public static boolean isProfileComplete(LoginUser user) {
        boolean hasAvatar = !TextUtils.isEmpty(user.avatar) && !user.isDefaultAvatar;
        boolean hasNickname = !TextUtils.isEmpty(user.nickname) && !user.isDefaultNickname;
        boolean hasGender = !TextUtils.isEmpty(user.gender);
        return hasAvatar && hasNickname && hasGender;
    }

    /**
     * The flag is set before launching so that, on return, onSelectionChanged closes this screen
     * if the settings page completed the profile.
     */
    void openAccountSettings() {
        backFromActivity = true;
        AccountActivity.startFindFriendsProfile(getHostActivity(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == 1) {
            if (!cropCapturedPhoto(resultCode)) {
                Toast.makeText(getHostActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            if (!cropPickedPhoto(resultCode, result)) {
                Toast.makeText(getHostActivity(), "选取照片失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 65
                && resultCode == 163) {
            avatarCapturer.takePhoto();
        } else if (requestCode == 65
                && resultCode == 164) {
            ImagePicker.openImagePicker(getHostActivity(), 2, false);
        } else if (requestCode == 121) {
            // After the crop returns, whatever its result code, the captured photo and the crop
            // output are deleted and both references cleared, so later crops start from fresh
            // files.
            if (avatarCapturer.getImagePath() != null) {
                new File(avatarCapturer.getImagePath()).delete();
                avatarCapturer.clearImagePath();
            }
            if (croppedAvatarFile != null) {
                croppedAvatarFile.delete();
                croppedAvatarFile = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        GlobalBroadcastManager.getInstance().sendCloseFindFriends();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_improve_info);
        ButterKnife.bind(this);
        currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            finish();
            return;
        }
        if (isProfileComplete(currentUser)) {
            finish();
            return;
        }
        avatarCapturer = new CameraPicker(getHostActivity(), "captured_avatar_force_improve_info", "captured_user_avatar.jpg", 1, true);

        // Restores the pending camera path and the settings-return flag after the activity is
        // recreated.
        if (savedInstanceState != null) {
            avatarCapturer.restoreState(savedInstanceState, "captured_photo");
            backFromActivity = (savedInstanceState.getBoolean("back_from_activity"));
        }

        setupToolbar(mToolbar, "请完善以下信息");

        // The toolbar's navigation button closes through the same broadcast as the back key.
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                GlobalBroadcastManager.getInstance().sendCloseFindFriends();
            }
        });
        LoginManager.getInstance().registerReceiver(userListener);
        GlobalBroadcastManager.getInstance().registerUserInfoUpdatedReceiver(refreshReceiver);
        highlightColor = getResources().getColor(R.color.fg_highlight);
        dimColor = getResources().getColor(R.color.fg_light_dimmer);

        GlobalBroadcastManager.getInstance().registerCloseFindFriendsReceiver(closeFindFriendsReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.find_friends, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().unregisterReceiver(userListener);
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{refreshReceiver, closeFindFriendsReceiver});
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.settings:
                openAccountSettings();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onSelectionChanged();
        if (isFirstRun) {
            isFirstRun = false;
        }
        backFromActivity = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        avatarCapturer.saveState(outState, "captured_photo");
        outState.putBoolean("back_from_activity", backFromActivity);
        super.onSaveInstanceState(outState);
    }

    /**
     * Both login events rerun onSelectionChanged; after a logout the current user is null, so the
     * screen finishes. The isFinishing check skips work for a closing screen.
     */
    private LoginManager.LoginReceiver userListener = new LoginManager.LoginReceiver() {

        @Override
        public void onLogout() {
            if (!isFinishing()) {
                onSelectionChanged();
            }
        }

        @Override
        public void onLoginSuccess(LoginUser user) {
            if (!isFinishing()) {
                onSelectionChanged();
            }
        }

    };

    /**
     * Runs on every user-info broadcast, including the one uploadGender sends, so rows and the
     * start button follow the stored user.
     */
    private GlobalBroadcastManager.UserInfoUpdatedReceiver refreshReceiver = new GlobalBroadcastManager.UserInfoUpdatedReceiver() {

        @Override
        protected void onUserInfoUpdated() {
            if (!isFinishing()) {
                onSelectionChanged();
            }
        }

    };

    /**
     * Finishes with a fade-out whenever any part of the app broadcasts that find-friends should
     * close.
     */
    private GlobalBroadcastManager.CloseFindFriendsReceiver closeFindFriendsReceiver = new GlobalBroadcastManager.CloseFindFriendsReceiver() {

        @Override
        protected void onCloseFindFriends() {
            finish();
            overridePendingTransition(0, R.anim.fade_out);
        }

    };

}
