/*
 * Post-login profile step where the user sets an avatar and a nickname. onCreate reads the
 * LoginUser from the intent, binds the views and restores the saved picker, crop and nickname
 * state. Tapping the avatar opens a source chooser whose result starts the camera or the image
 * picker; each image goes to CropAvatarActivity, and a successful crop is decoded into
 * avatarBitmap. The upload button's listener performs the save, while the skip button saves
 * loginUser as it is; both paths end in onProfileSaved and finishWithResult. The static
 * resultCallback set in start is shared by all instances and is notified on success.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.crop.CropAvatarActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.PostRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

import java.io.File;
import java.io.IOException;

public class LoginProfileActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.head_icon)
    ImageView mAvatarView;

    @Bind(R.id.nickname)
    LimitedEditText mNickNameEditText;

    @Bind(R.id.upload)
    CircularProgressButton mUploadButton;

    @Bind(R.id.nickname_layout)
    TextInputLayout mNicknameLayout;

    /**
     * Arrives through the intent and is updated in place by the save flow before being persisted.
     */
    LoginUser loginUser;

    private CameraPicker imageCapture;
    /**
     * Non-null only after a crop has been decoded; the upload listener takes it as the sign that a
     * new avatar must be uploaded.
     */
    Bitmap avatarBitmap;
    /**
     * Path of the crop output file; it is set before the crop starts, saved across recreation and
     * deleted by deleteTempFiles.
     */
    String croppedAvatarPath;

    /**
     * Static, so each call to start replaces it and it outlives the activity; onProfileSaved
     * checks it for null.
     */
    private static LoginManager.LoginCallback resultCallback;


    private void showNicknameError(String error) {
        mNicknameLayout.setErrorEnabled(true);
        mNicknameLayout.setError(error);
    }

    /**
     * Called on every text change, so a shown error disappears as soon as the user edits the
     * nickname.
     */
    private void clearNicknameError() {
        mNicknameLayout.setError("");
        mNicknameLayout.setErrorEnabled(false);
    }

    /**
     * Stores the callback statically before launching, so it is in place when the new instance
     * reports success.
     */
    public static void start(FragmentActivity activity, LoginUser loginUser, LoginManager.LoginCallback loginCallback, int requestCode) {
        resultCallback = loginCallback;
        Intent intent = new Intent(activity, LoginProfileActivity.class);
        intent.putExtra("login_user", loginUser);
        activity.startActivityForResult(intent, requestCode);
    }

    static void access$4800(LoginProfileActivity activity, String error) {
        activity.showNicknameError(error);
    }

    static void access$4900(LoginProfileActivity activity, boolean success) {
        activity.finishWithResult(success);
    }

    static void access$5000(LoginProfileActivity activity) {
        activity.showDefaultError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_profile);
        ButterKnife.bind(this);

        // Without a user there is nothing to edit, so the activity closes before any setup that
        // reads loginUser.
        loginUser = getIntent().getParcelableExtra("login_user");
        if(loginUser == null){
            finish();
            return;
        }
        // Restoring right after the picker is created keeps a capture or crop that began before
        // the activity was recreated.
        imageCapture = new CameraPicker(getHostActivity(), "captured_avatar_login",
                "captured_user_avatar.jpg", 1, true);
        if (savedInstanceState != null) {
            imageCapture.restoreState(savedInstanceState, "save_instance_captured_image_path");
            croppedAvatarPath = savedInstanceState.getString("save_instance_cropped_avatar_path");
        }
        mToolbar.setTitle(R.string.headicon_and_nickname);
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                finishWithResult(false);
            }
        });
        mAvatarView.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                ImageSourceSelectActivity.start(getHostActivity(),"更改头像",65);
            }
        });
        mNickNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Moves the cursor to the end of the text whenever the field gains focus.
                    mNickNameEditText.setSelection(mNickNameEditText.length());
                }
            }
        });
        // The stored avatar is loaded only when loginUser has a non-empty avatar; otherwise the
        // layout's own image stays.
        if(!loginUser.avatar.equals("")){
            AppImageLoader.getInstance().displayImage(
                    ImageUrls.defaultImageUrl(loginUser.avatar),
                    mAvatarView,
                    AppImageLoader.getInstance().getAvatarOptions()
            );
        }
        // The text watcher is added before the setText below, so the initial text also runs
        // onSelectionChanged and decides the real enabled state.
        mUploadButton.setEnabled(false);
        mNickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                onSelectionChanged();
                clearNicknameError();
            }
        });
        mNickNameEditText.setMaxLength(InputValidatorConfig.getInstance().getNickname().getMinLength());
        // After recreation the nickname as typed is restored rather than the stored one, so
        // unsaved edits survive.
        if (savedInstanceState != null) {
            String nickName = savedInstanceState.getString("save_instance_nickname");
            mNickNameEditText.setText(nickName == null ? "" : nickName);
        } else {
            mNickNameEditText.setText(loginUser.nickname);
        }

        // uploadClickListener is a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        mUploadButton.setOnClickListener(uploadClickListener);
    }

    /**
     * Deletes the captured and cropped files and clears their paths so that a later step cannot
     * reuse a deleted file.
     */
    private void deleteTempFiles() {
        if (imageCapture.getImagePath() != null) {
            new File(imageCapture.getImagePath()).delete();
            imageCapture.clearImagePath();
        }
        if (croppedAvatarPath != null) {
            new File(croppedAvatarPath).delete();
            croppedAvatarPath = null;
        }
    }

    /**
     * Temp files are removed before finishing, whether the result is success or cancel.
     */
    private void finishWithResult(boolean success) {
        deleteTempFiles();
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finish();
    }


    /**
     * Returns true for any result other than OK, so cancelling the camera shows no error. It is
     * false only when an OK result has no image path, no output file or an IOException. Example:
     * RESULT_CANCELED gives true, and RESULT_OK with a null image path gives false.
     */
    private boolean cropCapturedImage(int resultCode) {
        boolean ok = true;
        if (resultCode == RESULT_OK) {
            if (imageCapture.getImagePath() != null) {
                Uri inputUri = Uri.fromFile(new File(imageCapture.getImagePath()));
                try {
                    File file = PhotoUtils.getPhotoFile(getHostActivity(), false, "cropped_avatar_login", "cropped_user_avatar.jpg");
                    if (file != null) {
                        // The path is set before the crop starts, so onSaveInstanceState keeps it
                        // if the activity is recreated during cropping.
                        croppedAvatarPath = file.getAbsolutePath();
                        Uri outputUri = Uri.fromFile(file);
                        CropAvatarActivity.start(this, inputUri, outputUri, false, 121);
                    } else {
                        ok = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
            } else {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Any result other than OK with data counts as success, so a cancelled pick shows no error.
     * For an OK result with data, it returns true only once the crop has been started.
     */
    private boolean cropPickedImage(int resultCode, Intent data) {
        boolean ok = false;
        if (resultCode == RESULT_OK && data != null) {
            try {
                File file = PhotoUtils.getPhotoFile(getHostActivity(), false, "cropped_avatar_login", "cropped_user_avatar.jpg");
                if (file != null) {
                    croppedAvatarPath = file.getAbsolutePath();
                    Uri inputUri = data.getData();
                    Uri outputUri = Uri.fromFile(file);
                    CropAvatarActivity.start(LoginProfileActivity.this, inputUri, outputUri, false, 121);
                    ok = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * Persists loginUser unchanged, reports success, closes, and queues the same PostRequest that
     * the upload path uses.
     */
    @OnClick(R.id.jump_over)
    void onJumpOverClick() {
        LoginManager.getInstance().saveLoginUser(loginUser);
        onProfileSaved(loginUser);
        finishWithResult(true);
        RequestManager.getInstance().addToQueue(new PostRequest(null, null).setLoginUser(LoginManager.getInstance().getCurrentUser()));
    }

    /**
     * Upload is allowed only with a non-empty nickname and some avatar, either an existing one on
     * loginUser or a newly cropped bitmap. Example: the nickname "a" with an empty
     * loginUser.avatar and no bitmap leaves the button disabled.
     */
    final void onSelectionChanged() {
        boolean ok = true;
        if (mNickNameEditText.length() == 0) {
            ok = false;
        } else if (TextUtils.isEmpty(loginUser.avatar) && avatarBitmap == null ) {
            ok = false;
        }
        mUploadButton.setEnabled(ok);
    }

    /**
     * Broadcasts the login success first, then notifies the static callback if one was set through
     * start.
     */
    protected void onProfileSaved(LoginUser user) {
        LoginManager.getInstance().sendLoginSuccessBroadcast(user);
        if (resultCallback != null) {
            resultCallback.onLoginSuccess(user);
        }
    }

    /**
     * Cancels any display task on the view before setting the decoded bitmap, then rechecks the
     * button state, since a new avatar can enable it.
     */
    private void loadCroppedAvatar() {
        if (croppedAvatarPath != null) {
            avatarBitmap = BitmapFactory.decodeFile(croppedAvatarPath);
            AppImageLoader.getInstance().cancelDisplayTask(mAvatarView);
            mAvatarView.setImageBitmap(avatarBitmap);
        }
        onSelectionChanged();
    }

    /**
     * Request code 1 is the value given to CameraPicker, 2 the one given to ImagePicker, 121 the
     * one given to CropAvatarActivity and 65 the one given to ImageSourceSelectActivity. That
     * chooser's result code 163 leads to takePhoto and 164 to the image picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            boolean ok = cropCapturedImage(resultCode);
            if (!ok) {
                Toast.makeText(getHostActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            boolean ok = cropPickedImage(resultCode, data);
            if (!ok) {
                Toast.makeText(getHostActivity(), "选取头像失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 121 && resultCode == RESULT_OK) {
            loadCroppedAvatar();
        }else if(requestCode == 65 && resultCode == 163){
            imageCapture.takePhoto();
        }else if(requestCode == 65 && resultCode == 164){
            ImagePicker.openImagePicker(getHostActivity(),2,false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read in onCreate; the nickname is saved exactly as typed.
        super.onSaveInstanceState(outState);
        imageCapture.saveState(outState, "save_instance_captured_image_path");
        outState.putString("save_instance_cropped_avatar_path", croppedAvatarPath);
        outState.putString("save_instance_nickname", mNickNameEditText.getText().toString());
    }

    /**
     * Created once per activity, so its fields such as pendingRequests and nickname carry over
     * from one click to the next.
     */
    private ThrottledClickListener uploadClickListener = new LoginProfileActivity$5(this);
}
