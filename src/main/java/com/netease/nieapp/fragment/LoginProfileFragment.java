/*
 * Lets a newly logged-in user set an avatar and nickname. Tapping the avatar opens a source
 * chooser, and its result starts the camera or the gallery; both paths end in a crop step whose
 * output fills avatarBitmap. The upload button is enabled only while a nickname and some avatar
 * exist. Upload validates the input and locks the form, then sends either one nickname request or
 * a token request, a file upload and paired avatar and nickname requests, counting replies in
 * pendingRequests. Success stores the user in AppCache, notifies the callback and dismisses the
 * dialogs; the skip menu item does the same with the profile unchanged.
 */
package com.netease.nieapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import android.support.annotation.Nullable;

import app.storage.AppCache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.activity.CropAvatarActivity;
import com.netease.nieapp.activity.ImageSourceSelectActivity;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.UserToken;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.network.PostRequest;
import com.netease.nieapp.util.DefaultConfig;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.TimeStringUtils;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ImageLoaderHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ErrorMessageHelper;
import com.netease.nieapp.R;
import android.support.v4.content.res.ResourcesCompat;
import text.codec.StringDecoder;
import upload.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * 用户昵称与头像设置页
 */
public class LoginProfileFragment extends BaseFragment {

    /**
     * Request codes for camera and gallery results; onActivityResult also receives the crop code
     * and 65 from the source chooser, so these values must stay distinct from those.
     */
    public static final class RequestCode {
        public static final int CAMERA = 1;
        public static final int GALLERY = 2;
    }

    /**
     * Absolute path of the file the camera writes into; launchCamera sets it before the capture
     * starts, and handleCameraResult reads it back because it never looks at the result intent.
     */
    protected String avatarPath;
    protected LoginUser user;
    /**
     * Crop destination in the cache directory, chosen before CropAvatarActivity starts;
     * showCroppedAvatar displays it and the upload reads its path as the file to send.
     */
    protected Uri croppedAvatarUri; // 裁切完成图片
    /**
     * Non-null only after a crop has been decoded; it lets updateUploadButtonState enable upload
     * without a stored avatar, and it sends onSingleClick down the file-upload path instead of the
     * nickname-only one.
     */
    protected Bitmap avatarBitmap; // 图片
    @Bind(R.id.nickname)
    protected LimitedEditText mNickNameEditText;

    @Bind(R.id.upload)
    protected NieCircularProgressButton mUploadButton;
    /**
     * May be null; then onCreateView builds no view, and onProfileSaved skips both the callback
     * and the login broadcast.
     */
    @Nullable
    protected LoginDialogFragment.LoginListener callback;
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    protected Context themeContext;
    @Bind(R.id.common_error_text)
    protected TextView mCommonErrorText;
    protected View rootView;

    @Bind(R.id.head_icon)
    protected ImageView mAvatarView;

    /**
     * Stores user and callback straight into fields; both are read in onCreateView, where user is
     * dereferenced whenever callback is non-null.
     */
    public static LoginProfileFragment newInstance(LoginUser user, @Nullable LoginDialogFragment.LoginListener callback) {

        LoginProfileFragment fragment = new LoginProfileFragment();

        fragment.callback = callback;
        fragment.user = user;

        return fragment;
    }

    /**
     * Wraps the hosting activity in AppTheme on the first call and reuses that wrapper, so layout
     * inflation and the uploader share one themed context; the first call needs an attached
     * activity.
     */
    protected Context getThemeContext() {
        if (themeContext == null) {
            themeContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        }
        return themeContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a callback nothing is inflated, no listeners are set up and the fragment shows
        // no view.
        if (callback == null) {
            return null;
        }

        // Inflates through a clone bound to the themed context, so the layout picks up AppTheme
        // whatever the host activity's theme is.
        rootView = inflater
                .cloneInContext(getThemeContext())
                .inflate(R.layout.fragment_login_profile, container, false);

        ButterKnife.bind(this, rootView);
        mToolbar.setTitle(R.string.headicon_and_nickname);
        mToolbar.setNavigationOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                dismissSelf();
            }
        });

        mToolbar.inflateMenu(R.menu.login_profile);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Skipping keeps the profile as it came in but still finishes login: the user and
                // both tokens go to AppCache, the callback and broadcast fire, the dialogs close
                // and a PostRequest carrying the user is queued.
                if (menuItem.getItemId() == R.id.jump_over) {
                    AppCache.getInstance().saveUser(user);
                    AppCache.getInstance().setToken(user.token);
                    AppCache.getInstance().setRefreshToken(user.refreshToken);
                    AppCache.getInstance().setLoggedIn(true);

                    onProfileSaved(user);
                    dismissSelf();
                    RequestManager.getInstance().addToQueue(new PostRequest(null, null).setLoginUser(user));
                    return true;
                }
                return false;
            }
        });
        mAvatarView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Request code 65 comes back through onActivityResult, where result 163 starts the
                // camera and 164 the gallery.
                ImageSourceSelectActivity.start(LoginProfileFragment.this, StringDecoder.decode(""), 65);
            }
        });

        mNickNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Moves the cursor to the end of the existing nickname when the field gains
                    // focus.
                    mNickNameEditText.setSelection(mNickNameEditText.length());
                }
            }
        });
        // Shows the existing avatar only when one is set; otherwise the image view is left as
        // inflated.
        if (user.avatar != null && (!user.avatar.equals(""))) {
            ImageLoaderHelper.getInstance().display(user.avatar, mAvatarView,
                    ImageLoaderHelper.getInstance().avatarOptions());
        }

        // Starts disabled; afterTextChanged recomputes the state on every edit and also hides any
        // error being shown.
        mUploadButton.setEnabled(false);
        mNickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // nothing to do
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateUploadButtonState();
                hideError();
            }
        });
        mNickNameEditText.setMaxLength(InputValidatorConfig.getInstance().getNickname().getMinLength());
        mUploadButton.setOnClickListener(uploadClickListener);

        return rootView;
    }

    /**
     * Closes the parent, which must be a DialogFragment or the cast throws, then looks up a
     * LoginDialogFragment by tag in this fragment's manager and, if one is found, dismisses and
     * removes it too.
     */
    final void dismissSelf() {
        ((DialogFragment) getParentFragment()).dismiss();
        final LoginDialogFragment dialog = (LoginDialogFragment) getFragmentManager().findFragmentByTag(StringDecoder.decode(""));
        if (dialog != null) {
            dialog.dismiss();
            getFragmentManager().beginTransaction().remove(dialog).commit();
        }
    }

    /**
     * Enabled only when the nickname field is non-empty and there is an avatar, stored or newly
     * cropped. For example, text "a" with user.avatar empty and avatarBitmap null stays disabled
     * until a crop succeeds. The untrimmed length is checked, so spaces alone enable the button,
     * and onSingleClick then rejects them.
     */
    final void updateUploadButtonState() {
        if (mNickNameEditText.length() != 0
                && (!TextUtils.isEmpty(user.avatar)
                || avatarBitmap != null)) {
            mUploadButton.setEnabled(true);
        } else {
            mUploadButton.setEnabled(false);
        }
    }

    // 其他页返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code: camera and gallery results lead to the crop screen, a
        // successful crop is displayed, and the chooser's 163 or 164 result starts capture or
        // picking. Other codes, and a crop that did not return RESULT_OK, are ignored.
        if (requestCode == RequestCode.CAMERA) {
            handleCameraResult(resultCode);
        } else if (requestCode == RequestCode.GALLERY) {
            handleGalleryResult(resultCode, data);
        } else if (requestCode == CropAvatarActivity.REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            showCroppedAvatar(croppedAvatarUri);
        } else if (requestCode == 65 && resultCode == 163) {
            launchCamera();
        } else if (requestCode == 65 && resultCode == 164) {
            launchGallery();
        }
    }

    /**
     * Returns false and shows an error when no app resolves the intent or when creating the image
     * file throws. Otherwise it records avatarPath before the chooser starts, because
     * handleCameraResult reads that path instead of the result data.
     */
    private boolean launchCamera() {
        Intent i = new Intent(StringDecoder.decode(""));
        PackageManager pm = getActivity().getPackageManager();
        //noinspection ConstantConditions
        if (i.resolveActivity(pm) == null) {
            showError(StringDecoder.decode(""));
            return false;
        }

        File imageFile;
        try {
            imageFile = createImageFile();
            avatarPath = imageFile.getAbsolutePath();
        } catch (IOException e) {
            AppLogger.logException(e);
            showError(StringDecoder.decode(""));
            return false;
        }
        i.putExtra(StringDecoder.decode(""), Uri.fromFile(imageFile));
        i.putExtra(StringDecoder.decode(""), 1);

        startActivityForResult(Intent.createChooser(i, StringDecoder.decode("")), RequestCode.CAMERA);
        return true;
    }

    /**
     * Returns false without any message when nothing resolves the pick intent, whereas
     * launchCamera shows an error.
     */
    private boolean launchGallery() {
        Intent i = new Intent(StringDecoder.decode(""));
        i.setType(StringDecoder.decode(""));
        i.addCategory(StringDecoder.decode(""));
        if (i.resolveActivity(getActivity().getPackageManager()) == null) {
            return false;
        }

        startActivityForResult(i, RequestCode.GALLERY);
        return true;
    }

    /**
     * Builds a prefix from a timestamp formatted now and makes sure the public pictures directory
     * exists. File.createTempFile then adds a unique part to the name, so two calls with the same
     * timestamp still get distinct files; an IOException propagates to launchCamera.
     */
    private File createImageFile() throws IOException {
        String imageFileName = StringDecoder.decode("")
                + TimeStringUtils.formatNow(StringDecoder.decode("")) + StringDecoder.decode("");
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // noinspection ResultOfMethodCallIgnored
        storageDir.mkdirs();
        File image = File.createTempFile(imageFileName, StringDecoder.decode(""), storageDir);
        return image;
    }

    /*
     * 图片保存本地后广播传给外部
     * */
    private boolean handleCameraResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }

        // Broadcasts the photo's file URI so the saved picture is announced outside the app, then
        // sends the same URI on as the crop source.
        Intent mediaScanIntent = new Intent(StringDecoder.decode(""));
        File f = new File(avatarPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);

        // The crop destination is a file in the app cache directory, handed to CropAvatarActivity
        // as its output and remembered for showCroppedAvatar and the upload.
        croppedAvatarUri = Uri.fromFile(new File(getActivity().getCacheDir(), StringDecoder.decode("")));

        CropAvatarActivity.start(this, contentUri, croppedAvatarUri, null);

        return true;
    }

    // 相册返回
    private boolean handleGalleryResult(int resultCode, Intent data) {
        // Needs both RESULT_OK and a non-null intent; the intent's data URI becomes the crop
        // source.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }

        croppedAvatarUri = Uri.fromFile(new File(getActivity().getCacheDir(), StringDecoder.decode("")));

        CropAvatarActivity.start(this, data.getData(), croppedAvatarUri, null);
        return true;
    }

    private void showError(String s) {
        mCommonErrorText.setText(s);
        mCommonErrorText.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        mCommonErrorText.setVisibility(View.GONE);
    }

    /**
     * Shows the crop by URI, then decodes a cache-directory file into avatarBitmap; BitmapFactory
     * returns null when decoding fails, and upload then still depends on user.avatar.
     */
    private void showCroppedAvatar(Uri data) {
        AppLogger.logDebug(StringDecoder.decode(""));

        mAvatarView.setImageURI(data);

        avatarBitmap = BitmapFactory.decodeFile(new File(getActivity().getCacheDir(), StringDecoder.decode("")).getAbsolutePath());

        updateUploadButtonState();
    }


    /**
     * Runs only when a callback exists: it gets onLogin, and LoginManager broadcasts login
     * success; with no callback neither happens.
     */
    protected void onProfileSaved(LoginUser user) {
        if (callback != null) {
            callback.onLogin(user);

            LoginManager.getInstance().sendLoginSuccessBroadcast(user);
        }
    }

    protected void onProfileCancelled() {
        if (callback != null) {
            callback.onLogout();

            LoginManager.getInstance().sendLoginFailureBroadcast();
        }
    }


    /**
     * State lives in this listener: nickname and avatarKey carry values from the click into the
     * response handlers, and pendingRequests counts the server requests still outstanding, so
     * success fires once the last reply arrives.
     */
    private DebouncedClickListener uploadClickListener = new DebouncedClickListener() {
        String avatarKey, nickname;
        int pendingRequests;

        @Override
        protected void onSingleClick(View view) {
            // Validation runs in order: an avatar must exist, then the trimmed nickname must be
            // non-empty, then the configured nickname rule must pass; each failure shows its own
            // message and leaves the form editable.
            if (avatarBitmap == null && TextUtils.isEmpty(user.avatar)) { //头像是必选项
                showError(StringDecoder.decode(""));
                return;
            }

            nickname = mNickNameEditText.getText().toString().trim();
            if (nickname.length() == 0) {
                showError(StringDecoder.decode(""));
                return;
            }

            InputValidatorConfig.InputField profileField = InputValidatorConfig.getInstance().getNickname();
            if (!profileField.isValid(nickname)) {
                showError(profileField.getText());
                return;
            }

            // Locks the form and turns the button into an indeterminate spinner with a transparent
            // background while requests run; resetUploadState undoes this on failure.
            mAvatarView.setClickable(false);
            mNickNameEditText.setEnabled(false);
            mUploadButton.setEnabled(false);
            mUploadButton.setIndeterminateProgressMode(true);
            mUploadButton.setProgress(1);
            mUploadButton.setBackgroundCompat(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.bg_transparent, getActivity().getTheme()));

            if (avatarBitmap == null) {
                // 仅修改昵称，不上传文件，先添加昵称请求
                NieAppRequest<BaseResponse> nicknameRequest = new NieAppRequest<>(
                        2, ApiUrls.Endpoints.getNicknameUrl(), null,
                        BaseResponse.class, nicknameResponseListener, avatarUploadErrorListener);
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder.decode(""), nickname);
                nicknameRequest.setJsonBody(params);
                nicknameRequest.setLoginUser(user);
                // One reply is expected, so a single nickname success brings the counter to zero
                // and finishes.
                pendingRequests = 1;
                sendRequest(nicknameRequest);
            } else {
                // 先获取上传 token，再上传头像
                NieAppRequest<UserToken> avatarUrlRequest = new NieAppRequest<>(
                        0, ApiUrls.Endpoints.getImageTokenUrl(), null,
                        UserToken.class, avatarUploadListener, avatarUploadErrorListener);
                // The token reply goes to avatarUploadListener, which starts the file upload.
                avatarUrlRequest.setLoginUser(user);
                sendRequest(avatarUrlRequest);
            }
        }

        // 恢复到未点击前状态
        private void resetUploadState() {
            mAvatarView.setClickable(true);
            mNickNameEditText.setEnabled(true);
            mUploadButton.setProgress(0);
            mUploadButton.setIndeterminateProgressMode(false);
            updateUploadButtonState();
        }

        // Shows full progress, then after 600 ms notifies the callback and closes the dialogs; the
        // user is updated and saved to AppCache right away, before that delay ends, and avatarKey
        // is applied only when it is set.
        void onUploadSuccess() {
            mUploadButton.setIndeterminateProgressMode(false);
            mUploadButton.setProgress(100);
            mUploadButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onProfileSaved(user);
                    dismissSelf();
                }
            }, 600);
            if (avatarKey != null) {
                user.avatar = avatarKey;
            }
            user.nickname = nickname;
            AppCache.getInstance().saveUser(user);
            AppCache.getInstance().setToken(user.token);
            AppCache.getInstance().setRefreshToken(user.refreshToken);
            AppCache.getInstance().setLoggedIn(true);
        }

        // Passes this fragment to RequestManager.cancelAll, then shows the message and unlocks the
        // form, so any single failure ends the whole attempt.
        private void onUploadFailed(String message) {
            RequestManager.getInstance().cancelAll(LoginProfileFragment.this);
            showError(message);
            resetUploadState();
        }

        Response.Listener<BaseResponse> nicknameResponseListener
                = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Any status other than the one compared here counts as failure and reports the
                // server's message. Only matching replies decrement the counter, e.g. 2 → 1 → 0
                // when both the avatar and nickname requests succeed.
                if (!response.status.equals(StringDecoder.decode(""))) {
                    onUploadFailed(response.message);
                    return;
                }
                pendingRequests -= 1;
                if (pendingRequests <= 0) {
                    onUploadSuccess();
                }
            }
        };

        Response.Listener<BaseResponse> profileResponseListener =
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // Counts the same way as the nickname listener; the two replies can arrive
                        // in either order, and whichever one brings pendingRequests to zero
                        // finishes.
                        if (!response.status.equals(StringDecoder.decode(""))) {
                            onUploadFailed(response.message);
                            return;
                        }
                        pendingRequests -= 1;
                        if (pendingRequests <= 0) {
                            onUploadSuccess();
                        }
                    }
                };
        // onFailure ignores its arguments and always reports the upload_failed string.
        ProgressListener profileUploadListener = new ProgressListener() {
            @Override
            public void onFailure(int percent, String errorMessage) {
                onUploadFailed(getString(R.string.upload_failed));
            }

            @Override
            public void onSuccess(int percent, String objUrl, String absPath) {
                // After the file is stored, absPath becomes the avatar key: it goes into the
                // avatar request and into avatarKey for onUploadSuccess, while the nickname is
                // saved in a second request sent alongside it.
                NieAppRequest<BaseResponse> avatarRequest = new NieAppRequest<>(
                        2, ApiUrls.Endpoints.getAvatarUrl(), null,
                        BaseResponse.class, profileResponseListener, avatarUploadErrorListener);
                HashMap<String, String> params = new HashMap<>();
                avatarKey = absPath;
                params.put(StringDecoder.decode(""), absPath);
                avatarRequest.setJsonBody(params);
                avatarRequest.setLoginUser(user);
                NieAppRequest<BaseResponse> nicknameRequest = new NieAppRequest<>(
                        2, ApiUrls.Endpoints.getNicknameUrl(), null,
                        BaseResponse.class, nicknameResponseListener, avatarUploadErrorListener);
                HashMap<String, String> nickParams = new HashMap<>();
                nickParams.put(StringDecoder.decode(""), nickname);
                nicknameRequest.setJsonBody(nickParams);
                nicknameRequest.setLoginUser(user);
                // Set before either request is sent, so both replies count down from 2.
                pendingRequests = 2;
                sendRequest(avatarRequest);
                sendRequest(nicknameRequest);
            }
        };
        private Response.Listener<UserToken> avatarUploadListener =
                new Response.Listener<UserToken>() {
                    @Override
                    public void onResponse(UserToken response) {
                        // The server's token is passed to the uploader together with the path and
                        // length of the file at croppedAvatarUri; a missing file goes to
                        // profileUploadListener.onFailure, which shows the upload_failed text.
                        String token = response.token;
                        DefaultConfig uploader = new DefaultConfig();
                        try {
                            uploader.upload(getThemeContext(), token,
                                    new FileInputStream(croppedAvatarUri.getPath()), new File(croppedAvatarUri.getPath()).length(), profileUploadListener);
                        } catch (FileNotFoundException e) {
                            profileUploadListener.onFailure(0, StringDecoder.decode(""));
                            e.printStackTrace();
                        }
                    }
                };
        // Shared by every server request here; ErrorMessageHelper turns the Volley error into text
        // for onUploadFailed.
        Response.ErrorListener avatarUploadErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onUploadFailed(new ErrorMessageHelper(getActivity()).getErrorMessage(error));
            }
        };
    };
}
