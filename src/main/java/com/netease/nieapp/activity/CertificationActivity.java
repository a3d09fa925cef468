/*
 * Shows whether a user has passed real-person certification and, for the logged-in user, which of
 * four profile requirements are met, then drives a button in a sliding bottom bar. onCreate fills
 * the header from the "compare_user" extra, parks the bottom bar offscreen, and calls
 * onSelectionChanged. That method shows spinners on the four checklist rows, refetches the login
 * user, and after at least 600 ms passes the result to updateCheckStatus. updateCheckStatus marks
 * each row, chooses the button's text and click handler, and slides the bar in. Login and
 * user-info broadcasts re-run updateCheckStatus; onCreate registers both receivers and onDestroy
 * removes them.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.CertRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.UserRequest;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.RotatingBitmapDrawable;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

public class CertificationActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder, so
     * they are null until then and must keep their ids in step with it.
     */
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.scrollView)
    ScrollView mScrollView;

    @Bind(R.id.head_icon)
    HeadIconImageView mHeadIcon;
    @Bind(R.id.icon_container)
    View mIconContainer;
    @Bind(R.id.certification_title)
    TextView mCertificationTitle;
    @Bind(R.id.badge)
    View mBadge;

    @Bind(R.id.check_nickname)
    TextView mCheckNickName;
    @Bind(R.id.check_gender)
    TextView mCheckGender;
    @Bind(R.id.check_avatar)
    TextView mCheckAvatar;
    @Bind(R.id.check_photo)
    TextView mCheckPhoto;

    @Bind(R.id.bottom_bar)
    View mBottomBar;
    @Bind(R.id.bottom_shadow)
    View mBottomShadow;
    @Bind(R.id.certification_button)
    CircularProgressButton mCertificationButton;

    /**
     * Loads a fresh drawable on each call, so every checklist row gets its own bullet instance. It
     * is used as the left icon of each row in every state.
     */
    private Drawable getBluePointDrawable() {
        return ResourcesCompat.getDrawable(getResources(), R.drawable.certification_blue_point, getTheme());
    }

    /**
     * Shown once a request is waiting on review. Dropping the listener and disabling the button
     * stop a second request from being sent.
     */
    private void showPendingState() {
        mCertificationButton.setText("已提交，待审核");
        mCertificationButton.setOnClickListener(null);
        mCertificationButton.setEnabled(false);
    }

    /**
     * Slides the bar back to its resting position. Only when the animation ends does it show the
     * shadow and pad the scroll view by the bar's height, so the bar never covers the last
     * checklist row.
     */
    private void showBottomBar() {
        mBottomBar.animate().translationY(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBottomShadow.setVisibility(View.VISIBLE);
                mScrollView.setPadding(0, 0, 0, mBottomBar.getHeight());
            }
        }).start();
    }

    /**
     * Posted so that it runs after any pending layout, when getHeight is measured. It removes the
     * padding and the shadow first, then moves the bar down by its own height, just out of view.
     */
    private void hideBottomBar() {
        mBottomBar.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.setPadding(0, 0, 0, 0);
                mBottomShadow.setVisibility(View.GONE);
                mBottomBar.animate().translationY(mBottomBar.getHeight()).start();
            }
        });
    }

    /**
     * Creates a new spinner on each call, because each checklist row starts and later replaces its
     * own instance.
     */
    private RotatingBitmapDrawable createLoadingDrawable() {
        RotatingBitmapDrawable drawable =
                new RotatingBitmapDrawable(getHostActivity(), R.drawable.loading_small, 1500);
        return drawable;
    }

    private Drawable createCheckedDrawable() {
        return ResourcesCompat.getDrawable(getResources(), R.drawable.ic_checked, getTheme());
    }

    /**
     * For users who still have unmet checklist items. The button opens AccountActivity's
     * certification entry so the profile can be completed there.
     */
    private void showCompleteProfileState() {
        mCertificationButton.setText("完善资料，开通认证");
        mCertificationButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                AccountActivity.startCertification(v.getContext(), Integer.valueOf(127));
            }
        });
        mCertificationButton.setEnabled(true);
    }

    /**
     * Shares the single certifyClickListener field, so the same submit flow runs from this state,
     * from the "other user" branch, and after a failed submit.
     */
    private void showCertifyState() {
        mCertificationButton.setText("开通真人认证");
        mCertificationButton.setOnClickListener(certifyClickListener);
        mCertificationButton.setEnabled(true);
    }

    /**
     * With no login user this returns at once, leaving the rows as laid out and the bar hidden.
     * Otherwise it records a start time, shows spinners, and requests the user. On success the
     * fresh user is stored and broadcast, which also reaches this activity's refreshReceiver. On
     * failure the cached login user is evaluated instead.
     */
    private void onSelectionChanged() {
        final LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) return;
        startCheckAnimations();
        final long startTime = SystemClock.elapsedRealtime();
        ModelCallback<User> listener = new ModelCallback<User>() {
            @Override
            public void onSuccess(User user) {
                LoginManager.getInstance().updateUser(user);
                GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
                postUpdateCheckStatus(user);
            }

            @Override
            public void onFailure(String message) {
                postUpdateCheckStatus(loginUser);
            }

            private void postUpdateCheckStatus(final User user) {
                // Keeps the spinners visible for at least 600 ms. For example, a reply after 250
                // ms waits 350 ms more, while a reply after 800 ms gives max(0, -200), which is 0,
                // and updates at once.
                long delay = Math.max(0, startTime + 600 - SystemClock.elapsedRealtime());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        updateCheckStatus(user);
                    }
                };
                mBottomBar.postDelayed(runnable, delay);
            }
        };

        execute(new UserRequest(listener, listener).setLoginUser(loginUser));
    }

    /**
     * Each of the four checks puts a bullet and a checkmark on its row when met, and only the
     * bullet when not. Any unmet check clears certifyAvailable. The button is then set for one of
     * three cases: no login, the viewed user is the login user, or another user.
     */
    private void updateCheckStatus(final User user) {
        boolean certifyAvailable = true;

        if (user.isDefaultNickname) {
            mCheckNickName.setCompoundDrawablesWithIntrinsicBounds(getBluePointDrawable(), null, null, null);
            certifyAvailable = false;
        } else {
            mCheckNickName.setCompoundDrawablesWithIntrinsicBounds(getBluePointDrawable(), null,
                    createCheckedDrawable(), null);
        }

        // An empty gender string counts as not set.
        if (user.gender.equals("")) {
            mCheckGender.setCompoundDrawablesWithIntrinsicBounds(getBluePointDrawable(), null, null, null);
            certifyAvailable = false;
        } else {
            mCheckGender.setCompoundDrawablesWithIntrinsicBounds(getBluePointDrawable(), null,
                    createCheckedDrawable(), null);
        }

        if (user.isDefaultAvatar) {
            mCheckAvatar.setCompoundDrawablesWithIntrinsicBounds(getBluePointDrawable(), null, null, null);
            certifyAvailable = false;
        } else {
            mCheckAvatar.setCompoundDrawablesWithIntrinsicBounds(getBluePointDrawable(), null,
                    createCheckedDrawable(), null);
        }

        // The photo check needs at least six images. Five images, or a null list, leaves the row
        // unchecked and blocks certification.
        if (user.images == null || user.images.size() < 6) {
            certifyAvailable = false;
            mCheckPhoto.setCompoundDrawablesWithIntrinsicBounds(getBluePointDrawable(), null, null, null);
        } else {
            mCheckPhoto.setCompoundDrawablesWithIntrinsicBounds(getBluePointDrawable(), null,
                    createCheckedDrawable(), null);
        }

        // With nobody logged in, the button asks for a login. After a successful login it hides
        // the bar and re-runs onSelectionChanged, which fetches the new user and shows the bar
        // again.
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            mCertificationButton.setText("完善资料，开通认证");
            mCertificationButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(LoginUser user) {
                            hideBottomBar();
                            onSelectionChanged();
                        }

                        @Override
                        public void onLogout() {

                        }
                    });
                }
            });
            mCertificationButton.setEnabled(true);
            showBottomBar();
            return;
        }

        // For the login user's own page, "init" means pending and "pass" means certified. Any
        // other status value falls to default, where certifyAvailable picks between submitting and
        // completing the profile. Because every case breaks, placing default before "pass" does
        // not change the result.
        if (loginUser.equals(user)) {
            switch (user.statusCert) {
                case "init":
                    showPendingState();
                    break;
                default:
                    if (certifyAvailable) {
                        showCertifyState();
                    } else {
                        showCompleteProfileState();
                    }
                    break;
                case "pass":
                    showCertifiedState();
                    break;
            }
            showBottomBar();
            return;
        }

        // When viewing someone else and the login user is already certified or pending, the button
        // is left untouched and the bar stays hidden.
        if (loginUser.statusCert.equals("pass") ||
                loginUser.statusCert.equals("init")) {
            return;
        }

        // For another user's page, this prompt leads either to submitting directly or to
        // completing the profile, depending on the login user's checklist.
        mCertificationButton.setText("我也要认证");
        if (certifyAvailable) {
            mCertificationButton.setOnClickListener(certifyClickListener);
        } else {
            mCertificationButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    AccountActivity.startCertification(v.getContext(), Integer.valueOf(127));
                }
            });
        }
        mCertificationButton.setEnabled(true);
        showBottomBar();

    }

    /**
     * Submits a certification request with the button in its loading state. On success the button
     * shows completed progress and switches to pending after at least 600 ms, counted the same way
     * as in onSelectionChanged. The cached login user is marked "init" and broadcast straight
     * away. On failure the server message is toasted and the certify state is restored, which
     * re-enables the button.
     */
    private View.OnClickListener certifyClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View v) {
            final long startTime = SystemClock.elapsedRealtime();
            mCertificationButton.startLoading();
            final LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
            ModelCallback<ApiResponse> callback = new ModelCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    mCertificationButton.setProgressActive(true);
                    long delay = Math.max(0, startTime + 600 - SystemClock.elapsedRealtime());
                    mCertificationButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPendingState();
                        }
                    }, delay);
                    loginUser.statusCert = "init";
                    LoginManager.getInstance().updateUser(loginUser);
                    GlobalBroadcastManager.getInstance().sendUserInfoUpdated();
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
                    CertificationActivity.this.showCertifyState();
                }
            };
            execute(new CertRequest(callback, callback).setLoginUser(loginUser));

        }

    };

    /**
     * Re-evaluates the checklist for a newly logged-in user, unless the activity is already
     * finishing.
     */
    private LoginManager.LoginReceiver loginListener = new LoginManager.LoginReceiver() {
        @Override
        public void onLoginSuccess(LoginUser user) {
            if (isFinishing()) return;
            updateCheckStatus(user);
        }

        @Override
        public void onLogout() {

        }
    };

    /**
     * Re-evaluates using the cached login user whenever user info changes anywhere, including the
     * broadcasts this activity sends itself.
     */
    private GlobalBroadcastManager.UserInfoUpdatedReceiver refreshReceiver
            = new GlobalBroadcastManager.UserInfoUpdatedReceiver() {

        @Override
        protected void onUserInfoUpdated() {
            if (isFinishing()) return;
            LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
            if (loginUser == null) return;
            updateCheckStatus(loginUser);
        }
    };

    /**
     * Sets up only the header. For "pass" it loads the avatar without a placeholder, shows the
     * badge, and words the title one way for the login user and another for someone else, using
     * that user's nickname. Any other status hides the title and applies equal top and bottom
     * margins. The avatar is not loaded and the badge is left as the layout sets it.
     */
    private void updateCertificationStatus(final User user) {
        LinearLayout.LayoutParams layoutParams
                = (LinearLayout.LayoutParams) mIconContainer.getLayoutParams();
        if (user.statusCert.equals("pass")) {
            AppImageLoader.getInstance().displayImage(user.avatar, mHeadIcon,
                    AppImageLoader.getInstance().getNoPlaceholderOptions());

            LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
            if (loginUser != null && loginUser.equals(user)) {
                mCertificationTitle.setText("你已经通过真人验证");
            } else {
                mCertificationTitle.setText(String.format("%s已通过真人验证", user.nickname));
            }

            mCertificationTitle.setVisibility(View.VISIBLE);
            mBadge.setVisibility(View.VISIBLE);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.certification_user_icon_margin_top_pass);
            layoutParams.bottomMargin = 0;
            mIconContainer.setLayoutParams(layoutParams);
        } else {
            mCertificationTitle.setVisibility(View.GONE);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.certification_user_icon_margin_not_pass);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.certification_user_icon_margin_not_pass);
            mIconContainer.setLayoutParams(layoutParams);
        }
    }

    public static void launchForUser(User user, Context context) {
        launchWithUser(context, user, null, null);
    }

    /**
     * Opens the screen only after a login succeeds. A null compareUser falls back to the login
     * user, so the extra is never null from this path. If the login is not completed, the optional
     * callback gets onCancel.
     */
    public static void launchWithUser(final Context context, final User compareUser,
                                      final BaseActivity.Callback callback, final Integer requestCode) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                Intent intent = new Intent(context, CertificationActivity.class);
                intent.putExtra("compare_user", compareUser != null ? compareUser : loginUser);
                BaseActivity.startActivityWithRequestCode(context, intent, requestCode);
            }

            @Override
            public void onLogout() {
                if (callback != null) callback.onCancel();
            }
        });
    }

    public static void launchWithBasicUser(BasicUser basicUser,
                                           Context context) {
        launchWithBasicUserCallback(basicUser, context, null, null);
    }

    /**
     * Turns a BasicUser into a User with a JSON round trip, so fields are matched by their JSON
     * names. The result is then normalized before launching.
     */
    public static void launchWithBasicUserCallback(BasicUser basicUser,
                                                   Context context, BaseActivity.Callback callback,
                                                   Integer requestCode) {
        JsonHelper helper = new JsonHelper();
        User user = helper.fromJson(helper.toJson(basicUser), User.class).normalize();
        launchWithUser(context, user, callback, requestCode);
    }


    /**
     * Final state for a passed certification: the button has no listener and stays disabled.
     */
    private void showCertifiedState() {
        mCertificationButton.setText("已开通真人认证");
        mCertificationButton.setOnClickListener(null);
        mCertificationButton.setEnabled(false);
    }

    /**
     * Shows a running spinner as the right-hand icon of each of the four rows until
     * updateCheckStatus replaces them with a checkmark or nothing.
     */
    private void startCheckAnimations() {
        RotatingBitmapDrawable drawable = createLoadingDrawable();
        mCheckNickName.setCompoundDrawablesWithIntrinsicBounds(
                getBluePointDrawable(), null, drawable, null);
        drawable.start();

        drawable = createLoadingDrawable();
        mCheckGender.setCompoundDrawablesWithIntrinsicBounds(
                getBluePointDrawable(), null, drawable, null);
        drawable.start();

        drawable = createLoadingDrawable();
        mCheckAvatar.setCompoundDrawablesWithIntrinsicBounds(
                getBluePointDrawable(), null, drawable, null);
        drawable.start();

        drawable = createLoadingDrawable();
        mCheckPhoto.setCompoundDrawablesWithIntrinsicBounds(
                getBluePointDrawable(), null, drawable, null);
        drawable.start();
    }

    /**
     * bind must run before any view is touched. The one-shot layout listener removes itself after
     * the first layout, hides the shadow, and pushes the bar down by its measured height, which
     * would be 0 before layout. The checklist fetch and the receiver registration follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "真人认证");
        updateCertificationStatus((User) getIntent().getParcelableExtra("compare_user"));
        mBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListenerCompat(mBottomBar, this);
                mBottomShadow.setVisibility(View.GONE);
                mBottomBar.setTranslationY(mBottomBar.getHeight());
            }
        });
        onSelectionChanged();
        LoginManager.getInstance().registerReceiver(loginListener);
        GlobalBroadcastManager.getInstance().registerUserInfoUpdatedReceiver(refreshReceiver);
    }

    /**
     * Unregisters both receivers that onCreate registered, before the base teardown, so later
     * broadcasts no longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        LoginManager.getInstance().unregisterReceiver(loginListener);
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{refreshReceiver});
        super.onDestroy();
    }
}
