/*
 * Shows a login-channel chooser where the user picks an account login or a mobile login, routing a
 * caller-supplied callback through a forwarding wrapper. The start methods store the callback in a
 * static field before launching, and onCreate moves it into the wrapper and clears the field, so
 * the callback must be set before the instance is created. Entry animations run in onCreate. A
 * user close fades the screen out over 300 ms, then calls the callback's onLogout before really
 * finishing. A successful login from either sub-screen is forwarded and closes this screen at
 * once, with no fade.
 */
package com.netease.nieapp.activity;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ActivityLoginChannelBinding;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class LoginChannelActivity extends BaseActivity {
    // Handed from the start methods to the next created instance, which clears it in onCreate.
    private static LoginManager.LoginCallback pendingCallback;
    /**
     * Guards finish so the fade and delayed close are scheduled only once per instance.
     */
    private boolean finishing = false;
    private ActivityLoginChannelBinding binding;
    private ForwardingLoginListener callbackWrapper;

    /**
     * Runs the entry animation: the root fades in over 300 ms, then each button slides up by
     * spacing_huge while fading in, the mobile button 50 ms after the other (250 ms delay against
     * 200 ms).
     */
    private void onSelectionChanged() {

        binding.getRoot().setAlpha(0);
        binding.getRoot().animate().alpha(1f).setDuration(300).start();

        int offsetY = getResources().getDimensionPixelOffset(R.dimen.spacing_huge);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        binding.ursLogin.setTranslationY(offsetY);
        binding.ursLogin.setAlpha(0f);
        binding.ursLogin.animate().translationY(0).alpha(1f).setStartDelay(200)
                .setInterpolator(interpolator).setDuration(200).start();
        binding.mobileLogin.setTranslationY(offsetY);
        binding.mobileLogin.setAlpha(0f);
        binding.mobileLogin.animate().translationY(0).alpha(1f).setInterpolator(interpolator)
                .setStartDelay(200 + 50).setDuration(200).start();

        // fadeInLogo is marked for Jelly Bean, so the slogan fade runs only when this check
        // passes.
        if (DeviceUtils.isJellyBean()) {
            fadeInLogo();
        }
        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(getHostActivity(), R.drawable.logo_login_anim);
        // create returns null when the drawable can't be built; the logo then keeps the image from
        // its layout.
        if (drawable != null) {
            binding.logo.setImageDrawable(drawable);
            drawable.start();
        }
    }

    public static void start(Context context, LoginManager.LoginCallback callback) {
        Intent intent = new Intent(context, LoginChannelActivity.class);
        // Set before launching so the next instance's onCreate can take it; a second start before
        // then overwrites the first callback.
        pendingCallback = callback;
        context.startActivity(intent);
        // The no-animation transition can only be applied when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void startForResult(Fragment fragment, LoginManager.LoginCallback callback, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LoginChannelActivity.class);
        pendingCallback = callback;
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void fadeInLogo() {
        binding.slogan.setImageAlpha(0);
        // Over 2 s after a 400 ms delay the slogan's alpha goes from 0 to 255; for example, a
        // fraction of 0.5 gives 127.5, cast to 127.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(2000);
        animator.setStartDelay(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                binding.slogan.setImageAlpha((int) MathUtils.clampFloat(255 * fraction, 0, 255));
            }
        });
        animator.start();
    }

    // Fades the screen out before actually finishing; repeated calls are ignored.
    @Override
    public void finish() {
        if (!finishing) {
            finishing = true;

            // The 300 ms delay matches the fade-out below, so the real finish happens once the
            // root is transparent.
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callbackWrapper.forwardDismiss();
                    // super.finish skips this override, so the guard is not re-entered.
                    LoginChannelActivity.super.finish();
                    overridePendingTransition(0, 0);
                }
            }, 300);
            binding.getRoot().animate().alpha(0).setDuration(300).start();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_channel);
        // A null callback leaves the wrapper doing nothing; clearing the static field stops it
        // from holding the callback after this instance has it.
        callbackWrapper = new ForwardingLoginListener(pendingCallback);
        pendingCallback = null;
        onSelectionChanged();
        binding.ursLogin.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                LoginActivity.start(getHostActivity(), callbackWrapper);
            }
        });
        binding.mobileLogin.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                MobileLoginActivity.start(getHostActivity(), callbackWrapper, Integer.valueOf(1));
            }
        });
        binding.close.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handed to the sub-login screens in place of the caller's callback, so this screen can close
     * itself when a login succeeds.
     */
    private class ForwardingLoginListener implements LoginManager.LoginCallback {
        LoginManager.LoginCallback listener;

        ForwardingLoginListener(LoginManager.LoginCallback listener) {
            this.listener = listener;
        }

        void forwardDismiss() {
            if (listener != null) {
                listener.onLogout();
            }
        }

        @Override
        public void onLoginSuccess(LoginUser loginUser) {
            if (listener != null) {
                listener.onLoginSuccess(loginUser);
            }
            // Calls super.finish directly, so success closes without the fade and without the
            // onLogout sent by forwardDismiss.
            LoginChannelActivity.super.finish();
        }

        @Override
        public void onLogout() {

        }
    }
}
