/*
 * Shows and edits the signed-in user's profile in one of three modes picked by the "type" extra:
 * account profile, find-friends info and certification. onCreate binds the views, loads the user
 * from LoginManager, keeps baseline values for favored gender, region and liked games, registers
 * receivers and calls onSelectionChanged, which rebuilds every row and listener from the current
 * user and runs again on each login or user-info broadcast. Edits come back through dialogs or
 * through child activities keyed by request code in onActivityResult. Each edit changes the
 * LoginUser, passes it to LoginManager.updateUser, redraws its row and refreshes the animated
 * completion percentage in the toolbar.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.crop.CropAvatarActivity;
import com.netease.nieapp.activity.findfriends.InformationCompleteActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.Region;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.CertRequest;
import com.netease.nieapp.network.GenderRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.UserRequest;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.ProfileScore;
import com.netease.nieapp.util.RequestLoader;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ToolbarView;
import android.animation.AnimatorListenerAdapter;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ArgbEvaluator;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.UserGalleryUploader;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as a dialog dismiss listener: onDismiss re-reads the current user and refreshes the toolbar
 * percentage when a dialog it is attached to closes.
 */
public class AccountActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    /**
     * Row with the masked account name; find-friends and certification modes hide it.
     */
    @Bind(R.id.urs_container)
    protected View mUrsContainer;

    /**
     * Tapping the account row briefly flashes this text's color.
     */
    @Bind(R.id.urs_text)
    protected TextView mUrsView;

    @Bind(R.id.divider1)
    View mDivider1;

    @Bind(R.id.change_nickname_container)
    protected View mChangeNicknameContainer;

    @Bind(R.id.nickname)
    protected TextView mNickname;

    @Bind(R.id.change_avatar_container)
    protected View mChangeAvatarContainer;

    @Bind(R.id.divider3)
    View mDivider3;

    @Bind(R.id.logout_container)
    protected View mLogoutContainer;

    @Bind(R.id.change_gender_container)
    protected View mChangeGenderContainer;

    @Bind(R.id.gender)
    protected TextView mGender;

    @Bind(R.id.change_area_container)
    protected View mChangeAreaContainer;

    @Bind(R.id.area)
    protected TextView mArea;

    @Bind(R.id.divider4)
    View mDivider4;

    @Bind(R.id.change_manifesto_container)
    protected View mManifestoContainer;

    @Bind(R.id.manifesto_text)
    protected TextView mManifestoText;

    @Bind(R.id.divider5)
    View mDivider5;

    @Bind(R.id.change_favor_games_area)
    protected View mChangeFavorGamesContainer;

    @Bind(R.id.divider6)
    View mDivider6;

    @Bind(R.id.liked_games_title)
    protected TextView mLikedGamesTitle;

    @Bind(R.id.liked_games_container)
    protected LinearLayout mLikedGamesContainer;

    @Bind(R.id.favor_games)
    protected TextView mLikedGamesTextView;

    /**
     * Favored-gender row; each of the three modes in onSelectionChanged hides it, though its
     * listener and text are still set up.
     */
    @Bind(R.id.change_favored_gender_container)
    protected LinearLayout mFavoredGenderContainer;

    @Bind(R.id.divider2)
    View mDivider2;

    @Bind(R.id.favored_gender_text)
    protected TextView mFavoredGenderText;

    @Bind(R.id.homepage_container)
    protected View mHomePageContainer;

    /**
     * The avatar image; in find-friends and certification modes a default avatar swaps it for
     * mAvatarText.
     */
    @Bind(R.id.avatar)
    CircleImageView mAvatar;

    @Bind(R.id.avatar_text)
    TextView mAvatarText;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.photo_container)
    View mPhotoContainer;

    @Bind(R.id.photo_title)
    TextView mPhotoTitle;

    @Bind(R.id.photo_text)
    TextView mPhotoText;

    @Bind(R.id.photo_grid)
    GridView mPhotoGrid;

    @Bind(R.id.certification_container)
    View mCertificationContainer;

    @Bind(R.id.certification_button)
    CircularProgressButton mCertificationButton;

    /**
     * The three "must" tips stay as the layout has them in find-friends mode and are hidden in the
     * other two modes.
     */
    @Bind(R.id.must_upload_avatar_tip)
    View mMustUploadAvatarTip;

    @Bind(R.id.must_set_gender_tip)
    View mMustSetGenderTip;

    @Bind(R.id.must_set_nickname_tip)
    View mMustSetNicknameTip;


    /**
     * Absolute path of the crop destination file, set just before CropAvatarActivity starts. It is
     * saved across recreation and deleted and cleared when request 121 returns.
     */
    private String croppedAvatarPath;

    /**
     * Camera helper created in onCreate with request code 1; its captured image path is saved and
     * restored with the instance state.
     */
    private CameraPicker avatarCapture;

    /**
     * Last choice from the gender dialog, null until the user picks one. It overrides the gender
     * of a user fetched from the server in onSelectionChanged.
     */
    private String pickedGender = null;

    /**
     * Reloaded from LoginManager at most entry points and changed in place before updateUser is
     * called.
     */
    private LoginUser loginUser;

    @Bind(R.id.change_avatar_container_top_margin)
    View mChangeAvatarContainerTopMargin;

    @Bind(R.id.audio_info_container)
    View mAudioInfoContainer;

    @Bind(R.id.audio_duration)
    TextView mAudioDuration;

    /**
     * Favored gender, region and liked games as they were when the screen first opened (restored
     * after recreation); finish compares them with the current user.
     */
    private String favoredGender;

    private Region region;

    private ArrayList<String> likedGames;


    /**
     * filledColor marks real values and hintColor marks placeholder prompts; both are set in
     * onCreate before the first onSelectionChanged.
     */
    private int filledColor;
    private int hintColor;

    // -1 until the toolbar has shown a progress value once
    private int previousProgress = -1;
    /**
     * Last percentage whose animation finished. It is seeded in onCreate with the current score,
     * so the completion screen opens only when the score reaches 100 during this visit.
     */
    private int completedProgress = 0;
    /**
     * One of the three mode constants, read from the "type" extra with ACCOUNT_PROFILE as the
     * default.
     */
    private int accountType;

    /**
     * Only a failed upload redraws the grid from loginUser.images; the progress, retry and success
     * callbacks do nothing.
     */
    private GlobalBroadcastManager.UploadPhotoReceiver uploadPhotoReceiver = new GlobalBroadcastManager.UploadPhotoReceiver() {
        @Override
        public void onUploadProgress(Uri uri, int position) {

        }

        @Override
        public void onUploadRetry(Uri uri) {

        }

        @Override
        public void onUploadSuccess(Uri uri, Image image) {

        }

        @Override
        public void onUploadFailed(Uri uri, int position) {
            showPhotos(loginUser.images);
        }
    };

    /**
     * Throttled handler for the certification button. It shows loading and sends a CertRequest; on
     * success it marks the user's status "init" locally and, after 600 ms, stores the user and
     * shows the pending state; on failure it shows the server message and restores the button.
     */
    private View.OnClickListener certifyClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View v) {
            mCertificationButton.startLoading();
            // This local hides the field: the request goes out for the user LoginManager holds
            // now, while the success path changes the activity's field through
            // AccountActivity.this.
            LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
            ModelCallback<ApiResponse> certCallback = new ModelCallback<ApiResponse>() {
                @Override
                public void onSuccess(final ApiResponse apiResponse) {
                    // The progress state set here stays, because showCertifyPending(true) skips
                    // the reset that setProgressActive(false) would do.
                    mCertificationButton.setProgressActive(true);
                    AccountActivity.this.loginUser.statusCert = "init";
                    // The 600 ms delay lets the button's progress state show before the label
                    // changes to pending.
                    mCertificationButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginManager.getInstance().updateUser((User) AccountActivity.this.loginUser);
                            showCertifyPending(true);
                        }
                    }, 600);
                }

                @Override
                public void onFailure(String result) {
                    Toast.makeText(getHostActivity(), result, Toast.LENGTH_SHORT).show();
                    showCertifyButton();
                }
            };
            execute(new CertRequest(certCallback, certCallback).setLoginUser(loginUser));
        }
    };

    /**
     * On login or logout the screen rebuilds unless it is finishing; a logout leaves no current
     * user, so onSelectionChanged then closes the screen.
     */
    private LoginManager.LoginReceiver userSessionListener = new LoginManager.LoginReceiver() {

        @Override
        public void onLoginSuccess(LoginUser loginUser) {
            if (!isFinishing()) {
                onSelectionChanged();
            }
        }

        @Override
        public void onLogout() {
            if (!isFinishing()) {
                onSelectionChanged();
            }
        }
    };

    /**
     * Any broadcast that user info changed rebuilds the whole screen from LoginManager's current
     * user.
     */
    private GlobalBroadcastManager.UserInfoUpdatedReceiver userUpdateReceiver = new GlobalBroadcastManager.UserInfoUpdatedReceiver() {
        @Override
        protected void onUserInfoUpdated() {
            if (!isFinishing()) {
                onSelectionChanged();
            }
        }
    };

    /**
     * Opens certification mode straight away, without checking that a user is logged in; a missing
     * user makes onCreate finish at once.
     */
    public static void startCertification(Context context, Integer requestCode) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("type", CERTIFICATION);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    /**
     * Makes sure someone is logged in before opening certification mode. If login ends in a
     * logout, the screen is not opened and callback.onCancel runs when a callback was given.
     */
    public static void startCertificationAsync(final FragmentActivity context, final Integer requestCode, final Callback callback) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                Intent intent = new Intent(context, AccountActivity.class);
                intent.putExtra("type", CERTIFICATION);
                startActivityWithRequestCode(context, intent, requestCode);
            }

            @Override
            public void onLogout() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Rebuilds the screen from the current user. Each call sets visibility per mode, fills every
     * row, replaces all click listeners and adds two one-shot layout listeners, so calling it
     * repeatedly does not stack click handlers.
     */
    private void onSelectionChanged() {
        loginUser = LoginManager.getInstance().getCurrentUser();
        // With no logged-in user there is nothing to show, so the screen closes.
        if (loginUser == null){
            finish();
            return;
        }
        updateCompletionProgress(loginUser);
        // The regex masks the three characters before the first "@": a name "abcde" followed by
        // "@" becomes "ab***@". With fewer than three characters before "@" there is no match and
        // the text is shown unchanged.
        mUrsView.setText(loginUser.urs.replaceFirst("[^@]{3}@", "***@"));
        // Find-friends mode hides the account, logout, homepage and favored-gender rows and shows
        // the photo row.
        if (accountType == FIND_FRIENDS_INFO) {
            mUrsContainer.setVisibility(View.GONE);
            mDivider1.setVisibility(View.GONE);
            mLogoutContainer.setVisibility(View.GONE);
            mDivider3.setVisibility(View.GONE);
            mHomePageContainer.setVisibility(View.GONE);
            mDivider2.setVisibility(View.GONE);
            mDivider6.setVisibility(View.GONE);
            mPhotoContainer.setVisibility(View.VISIBLE);
            mFavoredGenderContainer.setVisibility(View.GONE);

            // A default avatar shows the text prompt and the spacer above it in place of the
            // image.
            if (loginUser.isDefaultAvatar) {
                mAvatar.setVisibility(View.GONE);
                mAvatarText.setVisibility(View.VISIBLE);
                mChangeAvatarContainerTopMargin.setVisibility(View.VISIBLE);
            } else {
                mAvatar.setVisibility(View.VISIBLE);
                mAvatarText.setVisibility(View.GONE);
                mChangeAvatarContainerTopMargin.setVisibility(View.GONE);
            }
        } else if (accountType == ACCOUNT_PROFILE) {
            mFavoredGenderContainer.setVisibility(View.GONE);
            mDivider2.setVisibility(View.GONE);
            mMustUploadAvatarTip.setVisibility(View.GONE);
            mMustSetGenderTip.setVisibility(View.GONE);
            mMustSetNicknameTip.setVisibility(View.GONE);
            mChangeAvatarContainerTopMargin.setVisibility(View.GONE);
        } else if (accountType == CERTIFICATION) {
            mUrsContainer.setVisibility(View.GONE);
            mDivider1.setVisibility(View.GONE);
            mLogoutContainer.setVisibility(View.GONE);
            mDivider3.setVisibility(View.GONE);
            mHomePageContainer.setVisibility(View.GONE);
            mDivider2.setVisibility(View.GONE);

            mChangeAreaContainer.setVisibility(View.GONE);
            mDivider4.setVisibility(View.GONE);
            mManifestoContainer.setVisibility(View.GONE);
            mDivider5.setVisibility(View.GONE);
            mChangeFavorGamesContainer.setVisibility(View.GONE);
            mDivider6.setVisibility(View.GONE);
            mFavoredGenderContainer.setVisibility(View.GONE);
            mCertificationContainer.setVisibility(View.VISIBLE);
            mMustUploadAvatarTip.setVisibility(View.GONE);
            mMustSetGenderTip.setVisibility(View.GONE);
            mMustSetNicknameTip.setVisibility(View.GONE);
            mChangeAvatarContainerTopMargin.setVisibility(View.GONE);

            // There is no else branch here, so a custom avatar leaves the image and text views as
            // the layout defines them.
            if (loginUser.isDefaultAvatar) {
                mAvatar.setVisibility(View.GONE);
                mAvatarText.setVisibility(View.VISIBLE);
            }
        }

        // The avatar image is loaded in every case except find-friends mode with a default avatar,
        // where the prompt text is shown.
        if (accountType == FIND_FRIENDS_INFO && loginUser.isDefaultAvatar) {
            mAvatarText.setText("请上传自定义头像");
            mAvatarText.setTextColor(hintColor);
        } else {
            AppImageLoader.getInstance().displayImage(
                    ImageUrls.defaultImageUrl(loginUser.avatar),
                    mAvatar,
                    AppImageLoader.getInstance().getAvatarOptions()
            );
        }

        // Outside find-friends mode the nickname is shown as it is; in find-friends mode it is
        // shown only when it is non-empty and not the default, otherwise the hint prompt appears.
        if (accountType != FIND_FRIENDS_INFO || (!TextUtils.isEmpty(loginUser.nickname) && !loginUser.isDefaultNickname)) {
            mNickname.setText(loginUser.nickname);
            mNickname.setTextColor(filledColor);
        } else {
            mNickname.setText("请填写自定义昵称");
            mNickname.setTextColor(hintColor);
        }

        final int highlightColor = ContextCompat.getColor(getHostActivity(), R.color.fg_light_highlight);
        final int baseColor = filledColor;
        // Tapping the account row animates the text color from the filled color to the highlight
        // and back over one second; the ArgbEvaluator treats the int values as colors.
        mUrsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofInt(mUrsView, "textColor", baseColor, highlightColor, baseColor)
                        .setDuration(1000);
                animator.setEvaluator(new ArgbEvaluator());
                animator.start();
            }
        });

        mChangeNicknameContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                ChangeNicknameActivity.start(v.getContext(), loginUser);
            }
        });

        // Behaviour depends on the certification status, which must not be null because a String
        // switch on null throws. "pass" first asks the user to confirm that a new avatar needs
        // review again, "init" refuses the change, and any other status opens the image source
        // picker with request code 65 directly.
        mChangeAvatarContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                switch (loginUser.statusCert) {
                    case "pass":
                        new AlertDialog.Builder(getHostActivity())
                                .setTitle("替换头像将重新审核“真人认证”")
                                .setMessage("申请提交后，3个工作日内反馈审核结果")
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ImageSourceSelectActivity.start(getHostActivity(), "更改头像", 65);
                                    }
                                }).show();
                        break;
                    case "init":
                        new AlertDialog.Builder(getHostActivity())
                                .setMessage("真人认证审核中，暂无法更换头像")
                                .setNegativeButton(android.R.string.ok, null)
                                .show();
                        break;
                    default:
                        ImageSourceSelectActivity.start(getHostActivity(), "更改头像", 65);
                        break;
                }
            }
        });

        // When ParamChecker.isInvalid rejects the cached user, the full user is fetched from the
        // server. A gender picked in the meantime replaces the fetched one, the result is stored,
        // and errors are ignored so the gender row keeps its current text.
        User user = loginUser;
        if (ParamChecker.isInvalid(user)) {
            execute(new UserRequest(
                    new Response.Listener<User>() {
                        @Override
                        public void onResponse(User user) {
                            ServerResponse<User> response = new ServerResponse<User>(user);
                            if (response.isSuccess()) {
                                if (pickedGender != null) {
                                    user.gender = pickedGender;
                                }
                                LoginManager.getInstance().updateUser(user);
                                showGender(user.gender);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
            ).setLoginUser(loginUser));
        } else {
            showGender(user.gender);
        }

        // Gender dialog: item 0 maps to "male" and item 1 to "female"; any other index leaves
        // pickedGender null and sends nothing.
        mChangeGenderContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(getHostActivity())
                        .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        pickedGender = "male";
                                        break;
                                    case 1:
                                        pickedGender = "female";
                                        break;
                                    default:
                                        pickedGender = null;
                                        break;
                                }
                                if (pickedGender != null) {
                                    updateGender(pickedGender);
                                }
                            }
                        })
                        .create();
                dialog.getListView().setSelector(R.drawable.item_light_bg);
                dialog.show();
            }
        });

        // The area picker returns its country, province, city and district under request code 3.
        mChangeAreaContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                ChangeAreaActivity.start(AccountActivity.this, 3);
            }
        });
        showArea(loginUser.region);

        // The favorite-games picker gets the current liked list and returns the new one under
        // request code 4.
        mChangeFavorGamesContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                ChangeFavorGameActivity.start(AccountActivity.this, AccountActivity.this.loginUser.likedGames, 4);
            }
        });
        // Certification mode hides the audio row. Otherwise the duration is rounded to whole
        // seconds, so 12.6 shows as 13 followed by the quote mark; with no audio the row shows the
        // upload prompt.
        if (accountType == CERTIFICATION) {
            mAudioInfoContainer.setVisibility(View.GONE);
        } else {
            if (AccountActivity.this.loginUser.audio != null) {
                mAudioDuration.setText(String.format(Locale.ENGLISH, "%d“", Math.round(AccountActivity.this.loginUser.audio.duration)));
                mAudioDuration.setTextColor(filledColor);
            } else {
                mAudioDuration.setText("请上传");
                mAudioDuration.setTextColor(hintColor);
            }

            mAudioInfoContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    RecordAudioActivity.onSelectionChanged()
                            .jump(AccountActivity.this);
                }
            });
        }

        // The manifesto editor runs under request code 5; on return the text is reread from the
        // current user.
        mManifestoContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                ChangeManifestoActivity.start(AccountActivity.this, loginUser.manifesto, 5);
            }
        });
        showManifesto(loginUser.manifesto);

        // Favored-gender dialog: items 0, 1 and 2 map to "male", "female" and "any".
        mFavoredGenderContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(getHostActivity())
                        .setItems(new String[]{"男", "女", "不限"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String gender;
                                switch (which) {
                                    case 0:
                                        gender = "male";
                                        break;
                                    case 1:
                                        gender = "female";
                                        break;
                                    case 2:
                                        gender = "any";
                                        break;
                                    default:
                                        gender = null;
                                        break;
                                }
                                if (gender != null) {
                                    saveFavoredGender(gender);
                                }
                            }
                        })
                        .create();

                dialog.getListView().setSelector(R.drawable.item_light_bg);
                dialog.show();

            }
        });
        showFavoredGender(loginUser.favoredGender);

        mHomePageContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                UserHomePageActivity.start(v.getContext(), AccountActivity.this.loginUser.userId);
            }
        });

        // Logging out needs confirmation; after the LoginManager logout, a toast is shown and the
        // screen finishes.
        mLogoutContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {

                new ConfirmDialog(getHostActivity())
                        .setMessage((CharSequence) "是否退出登录?")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoginManager.getInstance().logout(loginUser.userId);
                                Toast.makeText(getHostActivity(), "您已成功退出登录", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        })
                        .setNegativeButton("否", (DialogInterface.OnClickListener) null)
                        .show();
            }
        });
        // showLikedGames measures mLikedGamesTitle.getWidth(), which is zero before layout, so it
        // runs only after the first layout pass. The listener removes itself so it runs once per
        // rebuild.
        mChangeFavorGamesContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListenerCompat(mChangeFavorGamesContainer, this);
                showLikedGames(AccountActivity.this.loginUser.likedGames);
            }
        });

        // The photo picker runs under request code 6; on return the grid is redrawn from the
        // current user.
        mPhotoContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                PickImageActivity.launch(getHostActivity(), 6);
            }
        });
        // Deferred for the same reason as the liked games: calcPhotoColumns needs the measured
        // width of mPhotoTitle.
        mPhotoTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListenerCompat(mPhotoTitle, this);
                showPhotos(AccountActivity.this.loginUser.images);
            }
        });

        // Only certification mode shows the button, so only that mode sets its state.
        if (accountType == CERTIFICATION) {
            updateCertificationState((User) loginUser);
        }
    }

    /**
     * Values carried in the "type" intent extra; onCreate reads it and falls back to
     * ACCOUNT_PROFILE.
     */
    private static final int FIND_FRIENDS_INFO = 1;
    private static final int ACCOUNT_PROFILE = 0;
    private static final int CERTIFICATION = 2;

    public static void startFindFriendsProfile(Context context, Integer requestCode) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("type", FIND_FRIENDS_INFO);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    /**
     * Same login gate as startCertificationAsync, opening profile mode instead.
     */
    public static void startAccountProfileAsync(final FragmentActivity context, final Integer requestCode, final Callback callback) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                Intent intent = new Intent(context, AccountActivity.class);
                intent.putExtra("type", ACCOUNT_PROFILE);
                startActivityWithRequestCode(context, intent, requestCode);
            }

            @Override
            public void onLogout() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Scores the user with ProfileScore using the mode's key. The first call writes the percentage
     * straight into the toolbar; later calls count from the previous value to the new one over 500
     * ms. In find-friends mode, when the animation ends on 100 and completedProgress was not 100,
     * InformationCompleteActivity opens: going from 80 to 100 opens it once, and a later
     * 100-to-100 update does not.
     */
    private void updateCompletionProgress(LoginUser user) {
        int progress = 0;
        switch (accountType) {
            case ACCOUNT_PROFILE:
                progress = ProfileScore.scoreFor(user, "account");
                break;
            case FIND_FRIENDS_INFO:
                progress = ProfileScore.scoreFor(user, "find_friends");
                break;
            case CERTIFICATION:
                progress = ProfileScore.scoreFor(user, "certification");
                break;
        }
        final String label = (accountType == FIND_FRIENDS_INFO) ? "资料完成度" : "我的信息完成度";
        final int finalProgress = progress;
        // previousProgress is -1 only before the first call, so the first toolbar title after
        // "个人信息" appears without animation.
        if (previousProgress == -1) {
            setupToolbar(mToolbar, String.format("%s %d%%", label, finalProgress));
        } else {
            ValueAnimator progressAnimator = ValueAnimator.ofInt(previousProgress, finalProgress).setDuration(500);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setupToolbar(mToolbar, String.format("%s %d%%", label, (Integer) animation.getAnimatedValue()));
                }
            });
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setupToolbar(mToolbar, String.format("%s %d%%", label, finalProgress));
                    if (completedProgress != 100 && finalProgress == 100 && accountType == FIND_FRIENDS_INFO) {
                        InformationCompleteActivity.start(getHostActivity());
                    }

                    // Recorded only when the animation ends, so an animation that is still running
                    // does not count as completed.
                    completedProgress = finalProgress;
                }
            });
            progressAnimator.start();
        }
        // Updated at once, not at animation end, so a quick second call animates from the newer
        // target.
        previousProgress = finalProgress;
    }


    /**
     * Returns true when the camera result is not OK, so a cancel shows no error. It returns false
     * when the crop destination cannot be created, when no captured image path exists, or on
     * IOException; otherwise it starts the crop with request code 121.
     */
    private boolean handleCameraResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                File destination = PhotoUtils.getPhotoFile(getHostActivity(), false, "cropped_avatar", "cropped_user_avatar.jpg");
                if (destination == null) {
                    return false;
                }
                croppedAvatarPath = destination.getAbsolutePath();
                String sourcePath = avatarCapture.getImagePath();
                if (sourcePath == null) {
                    return false;
                }
                CropAvatarActivity.start(AccountActivity.this, Uri.fromFile(new File(sourcePath)), Uri.fromFile(destination), true, 121);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Used when the profile does not yet meet the certification requirements: the label stays,
     * clicks are removed and the button is disabled.
     */
    private void disableCertifyButton() {
        mCertificationButton.setText("开通真人认证");
        mCertificationButton.setOnClickListener(null);
        mCertificationButton.setProgressActive(false);
        mCertificationButton.setEnabled(false);
    }

    /**
     * Requires a custom avatar, a custom nickname, gender "male" or "female" and at least six
     * gallery images; gender and images must be non-null. With everything else set, five images
     * give false and six give true.
     */
    private boolean canCertify(User user) {
        if (user.isDefaultAvatar) {
            return false;
        }
        if (user.isDefaultNickname) {
            return false;
        }
        if (user.gender.equals("male") || user.gender.equals("female")) {
            if (user.images.size() >= 6) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Finds how many photo cells fit on one row after the title, the padding and the count label.
     * It tries n from 1 up to totalCount, measures the label that would show for n (with the
     * prefix when n is smaller than the total), and stops at the first n that overflows the
     * screen. Example: screen 1080, title part 300, label 80, cell 150 plus spacing 10: n=4 needs
     * 1020 and fits, n=5 needs 1180, so the result is 4. If every n fits, the loop ends at
     * totalCount+1 and the result is totalCount.
     */
    private int calcPhotoColumns(int totalCount) {
        final int columns;
        final int itemSize = getResources().getDimensionPixelSize(R.dimen.account_photo_size);
        final int spacingSmall = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        final int titleWidth = getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2 + mPhotoTitle.getWidth() + spacingSmall;
        final int screenWidth = ViewUtils2.getScreenWidth(this);
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.entry_list_item__text_secondary));
        Rect textBounds = new Rect();
        int maxColumns = 1;
        while (maxColumns <= totalCount) {
            String text = String.format("%s%d个", maxColumns < totalCount ? "等" : "", totalCount);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            if (titleWidth + textBounds.width() + (itemSize + spacingSmall) * maxColumns > screenWidth) {
                break;
            }
            maxColumns += 1;
        }
        columns = Math.max(0, maxColumns - 1);
        return columns;
    }


    /**
     * Enables the button and attaches the certification click handler; used after a failed request
     * and when the requirements are met.
     */
    private void showCertifyButton() {
        mCertificationButton.setText("开通真人认证");
        mCertificationButton.setOnClickListener(certifyClickListener);
        mCertificationButton.setProgressActive(false);
        mCertificationButton.setEnabled(true);
    }

    private void showAreaPlaceholder() {
        mArea.setText("请选择");
        mArea.setTextColor(hintColor);
    }

    /**
     * Non-empty text goes through EmojiUtils so emoji are rendered; an empty or null manifesto
     * shows the hint prompt.
     */
    private void showManifesto(String manifesto) {
        if (TextUtils.isEmpty(manifesto)) {
            mManifestoText.setText("请填写");
            mManifestoText.setTextColor(hintColor);
        } else {
            EmojiUtils.setEmojiText(mManifestoText, manifesto);
            mManifestoText.setTextColor(filledColor);
        }
    }

    /**
     * Shows as many liked-game icons as fit beside the title, using the same width test as
     * calcPhotoColumns. When the game list from RegionListActivity.onSelectionChanged() is null,
     * only the count is shown. Only the first actualCount liked ids are looked up, and ids with no
     * matching game are skipped, so there can be fewer icons than actualCount.
     */
    private void showLikedGames(ArrayList<String> likedGames) {
        if (likedGames == null || likedGames.size() == 0) {
            mLikedGamesTextView.setText("请选择");
            mLikedGamesTextView.setTextColor(hintColor);
            mLikedGamesContainer.removeAllViews();
            return;
        }
        mLikedGamesTextView.setTextColor(filledColor);
        final int likedGameCount = likedGames.size();
        ArrayList<Game> gameList = RegionListActivity.onSelectionChanged();
        if (gameList != null) {
            int maxCount = 1;
            final int screenWidth = ViewUtils2.getScreenWidth(this);
            final int iconSize = getResources().getDimensionPixelSize(R.dimen.favor_game_list__icon_size);
            final int spacingSmall = getResources().getDimensionPixelSize(R.dimen.spacing_small);
            final int titleWidth = getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2 + mLikedGamesTitle.getWidth() + spacingSmall;
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.entry_list_item__text_secondary));
            Rect textBounds = new Rect();
            while (maxCount <= likedGames.size()) {
                String text = String.format("%s%d个", maxCount < likedGames.size() ? "等" : "", likedGames.size());
                paint.getTextBounds(text, 0, text.length(), textBounds);
                if (titleWidth + textBounds.width() + (iconSize + spacingSmall) * maxCount > screenWidth) {
                    break;
                }
                maxCount += 1;
            }
            // The loop ends one step past the last fitting count, so subtracting one gives the
            // number of icons that fit, at most the list size.
            int actualCount = maxCount - 1;

            ArrayList<String> gameIcons = new ArrayList<>();
            for (int i = 0; i < actualCount; ++i) {
                for (Game game : gameList) {
                    if (likedGames.get(i).equals(game.gameId)) {
                        gameIcons.add(game.icon);
                        break;
                    }
                }
            }
            actualCount = Math.max(0, actualCount);
            mLikedGamesContainer.removeAllViews();
            // Each icon is preceded by a spacer view spacingSmall wide, so the icons sit apart
            // from each other and from the label.
            for (int i = 0; i < gameIcons.size(); ++i) {
                View view = new View(this);
                view.setLayoutParams(new LinearLayout.LayoutParams(spacingSmall, 1));
                mLikedGamesContainer.addView(view);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                mLikedGamesContainer.addView(imageView);
                String url = ImageUrls.smallImageUrl(gameIcons.get(i));
                AppImageLoader.getInstance().displayImage(url, imageView);
            }
            // The prefix appears only when some games did not fit and at least one icon is shown:
            // five liked games with three fitting icons give the prefix and 5.
            mLikedGamesTextView.setText((actualCount < likedGameCount && gameIcons.size() > 0) ? "等" + likedGameCount+"个" : likedGameCount+"个");
        } else {
            mLikedGamesTextView.setText(String.format("%d个", likedGames.size()));
        }
    }

    /**
     * configured=true keeps the progress state the button already has; false also clears it, as
     * when the screen opens with the status already "init".
     */
    private void showCertifyPending(boolean configured) {
        mCertificationButton.setText("已提交，待审核");
        mCertificationButton.setOnClickListener(null);
        if (!configured) {
            mCertificationButton.setProgressActive(false);
        }
        mCertificationButton.setEnabled(false);
    }


    /**
     * Returns true for a non-OK result or missing data, treating them as a cancel. It returns
     * false when no destination file can be made or on IOException; otherwise it starts the crop
     * with the picked Uri and request code 121.
     */
    private boolean handleGalleryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                File destination = PhotoUtils.getPhotoFile(getHostActivity(), false, "cropped_avatar", "cropped_user_avatar.jpg");
                if (destination != null) {
                    croppedAvatarPath = destination.getAbsolutePath();
                    Uri source = data.getData();
                    CropAvatarActivity.start(AccountActivity.this, source, Uri.fromFile(destination), true, 121);
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }


    /**
     * Null-aware equality: two nulls match, one null does not, and otherwise Region.equals
     * decides.
     */
    private boolean isSameRegion(Region a, Region b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    /**
     * Null-aware list equality; List.equals compares elements in order, so the same games in a
     * different order count as a change.
     */
    private boolean isSameList(List<String> a, List<String> b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    /**
     * Updates the gender locally first: row, user, progress and certification state change before
     * the server request is queued. When offline or with no user, an error is shown and nothing
     * changes.
     */
    private void updateGender(String gender) {
        loginUser = LoginManager.getInstance().getCurrentUser();

        if (!NetworkUtils.isOnline() || loginUser == null) {
            showDefaultError();
            return;
        }

        showGender(gender);
        loginUser.gender = gender;
        LoginManager.getInstance().updateUser((User) loginUser);

        updateCompletionProgress(loginUser);
        updateCertificationState((User) loginUser);

        // The RequestLoader tag is built from this class's canonical name.
        new RequestLoader(new GenderTask(loginUser, pickedGender), getClass().getCanonicalName() + ".update_gender").load();
    }

    private void showCertified() {
        mCertificationButton.setText("已开通真人认证");
        mCertificationButton.setOnClickListener(null);
        mCertificationButton.setProgressActive(false);
        mCertificationButton.setEnabled(false);
    }


    /**
     * Builds a Region from the picker's four parts and stores it in the current user, which must
     * exist; no server request is made in this method.
     */
    private void saveRegion(String country, String province, String city, String district) {
        Region region = new Region();
        region.country = country;
        region.province = province;
        region.city = city;
        region.district = district;

        loginUser = LoginManager.getInstance().getCurrentUser();
        loginUser.region = region;

        LoginManager.getInstance().updateUser((User) loginUser);
        showArea(region);
        updateCompletionProgress(loginUser);
    }

    /**
     * Joins the non-empty region parts with spaces and skips a part equal to the previous shown
     * one. Country "中国" with province "P", city "P" and district "D" shows "P D". country must be
     * non-null, and a region with all parts empty shows the placeholder.
     */
    private void showArea(Region region) {
        if (region == null) {
            showAreaPlaceholder();
            return;
        }
        String[] parts = new String[]{region.country, region.province, region.city, region.district};
        StringBuilder builder = new StringBuilder(20);
        String lastPart = "";
        // the country is left out for regions in China
        for (int i = region.country.equals("中国") ? 1 : 0; i < parts.length; ++i) {
            String part = parts[i];
            if (!TextUtils.isEmpty(part) && !part.equals(lastPart)) {
                if (lastPart.length() != 0) {
                    builder.append(" ");
                }
                builder.append(part);
                lastPart = part;
            }
        }
        String area = builder.toString();
        if (area.length() != 0) {
            mArea.setText(area);
            mArea.setTextColor(filledColor);
        } else {
            showAreaPlaceholder();
        }
    }


    /**
     * Offline shows an error and changes nothing; otherwise the choice is stored and shown before
     * the request is queued.
     */
    private void saveFavoredGender(String favoredGender) {
        if (!NetworkUtils.isOnline()) {
            showDefaultError();
        } else {
            loginUser = LoginManager.getInstance().getCurrentUser();
            loginUser.favoredGender = favoredGender;
            LoginManager.getInstance().updateUser((User) loginUser);

            showFavoredGender(loginUser.favoredGender);
            new RequestLoader(
                    new FavoredGenderTask(loginUser, favoredGender),
                    getClass().getCanonicalName() + ".set_favored_gender"
            ).load();
        }
    }


    /**
     * "pass" shows certified; "reject" or an empty status shows an enabled or disabled button
     * depending on canCertify; "init" shows pending. Any other status leaves the button as it is,
     * and a null status throws.
     */
    private void updateCertificationState(User user) {
        switch (user.statusCert) {
            case "pass":
                showCertified();
                break;
            case "reject":
            case "":
                if (canCertify(user)) {
                    showCertifyButton();
                } else {
                    disableCertifyButton();
                }
                break;
            case "init":
                showCertifyPending(false);
                break;
        }
    }

    /**
     * Unknown non-empty values leave the previous text unchanged; gender must not be null.
     */
    private void showGender(String gender) {
        switch (gender) {
            case "male":
                mGender.setText("男");
                mGender.setTextColor(filledColor);
                break;
            case "female":
                mGender.setText("女");
                mGender.setTextColor(filledColor);
                break;
            case "":
                mGender.setText("请选择");
                mGender.setTextColor(hintColor);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the returned game ids in the current user, then redraws the row and the percentage.
     */
    private void updateLikedGames(ArrayList<String> selectedGames) {
        loginUser = LoginManager.getInstance().getCurrentUser();
        loginUser.likedGames = selectedGames;
        LoginManager.getInstance().updateUser((User) loginUser);

        showLikedGames(selectedGames);
        updateCompletionProgress(loginUser);
    }

    /**
     * Any value other than the three known ones, including empty, shows the hint prompt; null
     * throws in the String switch.
     */
    private void showFavoredGender(String favoredGender) {
        switch (favoredGender) {
            case "male":
                mFavoredGenderText.setTextColor(filledColor);
                mFavoredGenderText.setText("男");
                break;
            case "female":
                mFavoredGenderText.setTextColor(filledColor);
                mFavoredGenderText.setText("女");
                break;
            case "any":
                mFavoredGenderText.setTextColor(filledColor);
                mFavoredGenderText.setText("不限");
                break;
            default:
                mFavoredGenderText.setTextColor(hintColor);
                mFavoredGenderText.setText("请选择");
                break;
        }
    }


    /**
     * Resets the gallery uploader on every exit. In find-friends mode, result code 163 is set when
     * favored gender, liked games or region differ from the values captured at onCreate; otherwise
     * no result is set here.
     */
    @Override
    public void finish() {
        UserGalleryUploader.getInstance().reset();
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            if ((accountType == FIND_FRIENDS_INFO && (!StringUtils.equalsNullable(user.favoredGender, favoredGender) ||
                    !isSameList(user.likedGames, likedGames) ||
                    !isSameRegion(user.region, region)))) {
                setResult(163);
            }
        }
        super.finish();
    }

    /**
     * Request codes: 1 camera, 2 gallery, 65 image-source choice (163 means camera, 164 means
     * gallery), 3 area, 4 liked games, 5 manifesto, 6 photos, and 121 crop finished. The crop
     * result is handled whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (!handleCameraResult(resultCode)) {
                Toast.makeText(getHostActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            if (!handleGalleryResult(resultCode, data)) {
                Toast.makeText(getHostActivity(), "选取图片失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 65 && resultCode == 163) {
            // The camera helper was built with request code 1, so its result comes back to the
            // first branch.
            avatarCapture.takePhoto();
        } else if (requestCode == 65 && resultCode == 164) {
            // Opens the gallery with request code 2, which handleGalleryResult handles.
            ImagePicker.openImagePicker(getHostActivity(), 2, false);
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String country = data.getStringExtra("country");
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String district = data.getStringExtra("district");
                // The region is saved only when all four parts are present.
                if (country != null && province != null && city != null && district != null) {
                    saveRegion(country, province, city, district);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> likedGames = data.getStringArrayListExtra("liked_games");
                if (likedGames != null) {
                    updateLikedGames(likedGames);
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                loginUser = LoginManager.getInstance().getCurrentUser();
                showManifesto(loginUser.manifesto);
                updateCompletionProgress(loginUser);
            }
        } else if (requestCode == 6) {
            // Certification mode also rescores, because the number of photos affects whether the
            // button is enabled.
            if (resultCode == Activity.RESULT_OK) {
                loginUser = LoginManager.getInstance().getCurrentUser();
                showPhotos(loginUser.images);
                if (accountType == CERTIFICATION) {
                    updateCompletionProgress(loginUser);
                    updateCertificationState((User) loginUser);
                }
            }
        } else if (requestCode == 121) {
            // Whatever the crop result, the temporary captured photo and the crop output are
            // deleted and their paths cleared.
            if (avatarCapture.getImagePath() != null) {
                new File(avatarCapture.getImagePath()).delete();
                avatarCapture.clearImagePath();
            }
            if (croppedAvatarPath != null) {
                File croppedAvatar = new File(croppedAvatarPath);
                croppedAvatar.delete();
                croppedAvatarPath = null;
            }
        }
    }

    /**
     * Merges server photos with pending uploads. With neither, it shows the upload prompt and
     * removes the adapter. Six or fewer items give three columns of six cells, and empty cells
     * show the add placeholder. More items give one row of as many columns as fit, with the total
     * in the label. For example, four photos plus one upload give six cells: the upload first,
     * then the four photos, then one placeholder.
     */
    private void showPhotos(ArrayList<Image> photos) {
        final int itemSize = getResources().getDimensionPixelSize(R.dimen.account_photo_size);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_small);

        ArrayList<UserGalleryUploader.UploadImage> uploadImages =
                UserGalleryUploader.getInstance().getImages(true);

        if ((photos == null || photos.size() == 0) && uploadImages.size() == 0) {
            mPhotoText.setText("请上传6张以上");
            mPhotoText.setTextColor(hintColor);
            mPhotoGrid.setAdapter(null);
            return;
        }
        final int photoCount = photos == null? 0: photos.size();

        final int columnCount;
        final int maxCount;

        mPhotoText.setTextColor(filledColor);
        int loadingCount = uploadImages.size();
        int totalCount = photoCount + loadingCount;
        if (totalCount <= 6) {
            maxCount = 6;
            columnCount = 3;
            mPhotoText.setText("");
        } else {
            int maxCount2 = calcPhotoColumns(totalCount);
            maxCount = maxCount2;
            columnCount = maxCount2;
            mPhotoText.setText(String.format("%s%d张", maxCount2 < totalCount ? "等" : "", totalCount));
        }

        mPhotoGrid.setNumColumns(columnCount);
        ViewGroup.LayoutParams params = mPhotoGrid.getLayoutParams();
        // Width covers the cells plus a gap on each side of every column: three columns of 150
        // with spacing 10 give 490.
        params.width = itemSize * columnCount + spacing * (columnCount + 1);
        mPhotoGrid.setAdapter(new PhotoGridAdapter(photos, uploadImages, maxCount));
    }

    /**
     * Request callback for the gender update. isFatal counts an error as fatal when the user
     * logged out, another user is logged in, or NetworkUtils reports a client error; isValid
     * accepts only a response with status "ok".
     */
    private static class GenderTask implements RequestLoader.RequestCallback<BaseModel> {

        private LoginUser loginUser;
        private String gender;

        public GenderTask(LoginUser loginUser, String gender) {
            this.loginUser = loginUser;
            this.gender = gender;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
            return new GenderRequest(gender, listener, errorListener).setLoginUser(loginUser);
        }

        @Override
        public void onFailure() {

        }

        @Override
        public boolean isFatal(VolleyError error) {
            LoginUser user = LoginManager.getInstance().getCurrentUser();
            return user == null || !user.userId.equals(loginUser.userId) || NetworkUtils.isClientError(error);
        }

        @Override
        public boolean isValid(BaseModel model) {
            return model != null && "ok".equals(model.status);
        }
    }

    /**
     * Same checks as GenderTask, for the favored-gender value.
     */
    private static class FavoredGenderTask implements RequestLoader.RequestCallback<BaseModel> {

        private LoginUser loginUser;
        private String gender;

        public FavoredGenderTask(LoginUser loginUser, String gender) {
            this.loginUser = loginUser;
            this.gender = gender;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
            return new GenderRequest(gender, listener, errorListener).setLoginUser(loginUser);
        }

        @Override
        public void onFailure() {

        }

        @Override
        public boolean isFatal(VolleyError error) {
            LoginUser user = LoginManager.getInstance().getCurrentUser();
            return user == null || !user.userId.equals(loginUser.userId) || NetworkUtils.isClientError(error);
        }

        @Override
        public boolean isValid(BaseModel model) {
            return model != null && "ok".equals(model.status);
        }
    }

    /**
     * Order matters: views are bound before use, the screen finishes if no user exists, and
     * avatarCapture exists before its state is restored. completedProgress is seeded, the colors
     * are set and the receivers are registered before the first onSelectionChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);

        ButterKnife.bind(this);

        loginUser = LoginManager.getInstance().getCurrentUser();

        if (loginUser == null){
            finish();
            return;
        }

        avatarCapture = new CameraPicker(getHostActivity(), "captured_avatar", "captured_user_avatar.jpg", 1, true);

        accountType = getIntent().getIntExtra("type", ACCOUNT_PROFILE);
        switch (accountType) {
            case ACCOUNT_PROFILE:
                completedProgress = ProfileScore.scoreFor(loginUser, "account");
                break;
            case FIND_FRIENDS_INFO:
                completedProgress = ProfileScore.scoreFor(loginUser, "find_friends");
                break;
            case CERTIFICATION:
                completedProgress = ProfileScore.scoreFor(loginUser, "certification");
                break;
        }

        // On recreation the baseline comes from the bundle, so finish compares against the values
        // from the first opening and not from the recreated screen.
        if (savedInstanceState != null) {
            avatarCapture.restoreState(savedInstanceState, "captured_avatar");
            croppedAvatarPath = savedInstanceState.getString("cropped_avatar");
            favoredGender = savedInstanceState.getString("favored_gender", "");
            region = savedInstanceState.getParcelable("region");
            likedGames = savedInstanceState.getStringArrayList("liked_game");
        } else {
            favoredGender = loginUser.favoredGender;
            region = loginUser.region;
            likedGames = loginUser.likedGames;
        }

        filledColor = ContextCompat.getColor(getHostActivity(), R.color.fg_light_dimmer);
        hintColor = ContextCompat.getColor(getHostActivity(), R.color.accent);
        setupToolbar(mToolbar, "个人信息");

        LoginManager.getInstance().registerReceiver(userSessionListener);
        GlobalBroadcastManager.getInstance().registerUserInfoUpdatedReceiver(userUpdateReceiver);
        GlobalBroadcastManager.getInstance().registerUploadPhotoReceiver(uploadPhotoReceiver);

        onSelectionChanged();
    }

    @Override
    protected void onDestroy() {

        LoginManager.getInstance().unregisterReceiver(userSessionListener);
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{userUpdateReceiver, uploadPhotoReceiver});
        super.onDestroy();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            return;
        }
        updateCompletionProgress(loginUser);

    }

    /**
     * The keys match the ones onCreate reads back, including the crop path and the three baseline
     * values.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        avatarCapture.saveState(outState, "captured_avatar");
        outState.putString("cropped_avatar", croppedAvatarPath);
        outState.putString("favored_gender", favoredGender);
        outState.putParcelable("region", region);
        outState.putStringArrayList("liked_game", likedGames);
        super.onSaveInstanceState(outState);
    }

    /**
     * Adapter with a fixed number of cells; positions with no matching upload or photo return null
     * and show the add placeholder.
     */
    class PhotoGridAdapter extends BaseAdapter {

        private ArrayList<Image> images;
        private ArrayList<UserGalleryUploader.UploadImage> uploadImages;
        private int totalCount;

        PhotoGridAdapter(ArrayList<Image> images, ArrayList<UserGalleryUploader.UploadImage> loadingImages, int maxCount) {
            this.images = images == null ? new ArrayList<Image>() : images;
            uploadImages = loadingImages;
            totalCount = maxCount;
        }

        @Override
        public int getCount() {
            return totalCount;
        }

        /**
         * For example, with two uploads and three photos, positions 0 and 1 are uploads, 2 to 4
         * are photos and 5 gives null.
         */
        @Override
        public Object getItem(int position) {
            // uploading images come first, then the images already on the server
            if (!uploadImages.isEmpty() && position < uploadImages.size()) {
                return uploadImages.get(position);
            } else if (
                    !images.isEmpty() && position - uploadImages.size() < images.size()
                    ) {
                return images.get(position - uploadImages.size());
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The Holder is stored as the view's tag when a cell is inflated, so recycled views reuse
         * it without binding again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_account_photo, parent, false);
                holder = new Holder(convertView);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Object object = getItem(position);
            holder.bindItem(object);
            return convertView;
        }

        public class Holder {
            @Bind(R.id.root_layout)
            FrameLayout rootLayout;

            @Bind(R.id.image)
            ImageView imageView;

            public Holder(View view) {
                ButterKnife.bind(this, view);
                view.setTag(this);
            }

            /**
             * A server Image gets a transparent foreground and its remote url. An upload with a
             * file gets the uploading overlay and its local file. Null, or an upload without a
             * file, gets the take-photo drawable as foreground and a transparent image.
             */
            public void bindItem(Object object) {
                if (object != null) {
                    if (object instanceof Image) {
                        rootLayout.setForeground(ResourcesCompat.getDrawable(
                                getResources(), R.color.transparent, getTheme()));
                        AppImageLoader.getInstance().displayImage(((Image) object).url, imageView,
                                AppImageLoader.getInstance().getLightPlaceholderOptions()
                        );
                        return;
                    } else if (object instanceof UserGalleryUploader.UploadImage) {
                        UserGalleryUploader.UploadImage uploadImage = (UserGalleryUploader.UploadImage) object;
                        if (uploadImage.file != null) {
                            rootLayout.setForeground(ResourcesCompat.getDrawable(
                                    getResources(), R.color.pick_photo_item_hover_uploading, getTheme()));
                            AppImageLoader.getInstance().displayImage("file://" + uploadImage.file.getPath(), imageView,
                                    AppImageLoader.getInstance().getLightPlaceholderOptions());
                            return;
                        }
                    }
                }
                rootLayout.setForeground(ResourcesCompat.getDrawable(
                        getResources(), R.drawable.btn_takephoto_grey, getTheme()));
                imageView.setImageResource(R.color.transparent);
            }
        }
    }
}
