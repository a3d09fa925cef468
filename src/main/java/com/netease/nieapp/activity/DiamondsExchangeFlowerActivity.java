/*
 * Screen where a logged-in user spends diamonds on flowers. On creation, onSelectionChanged
 * fetches a ShopItem holding balances, price and today's limit. That response decides whether the
 * purchase controls or the limit-reached text is shown. The seek bar picks a count, and the
 * purchase button either shows a not-enough-diamonds dialog or sends a FlowerPurchaseRequest. A
 * successful purchase updates the local and shared balances, flies up to three flower images from
 * the gift flower to the count tip, and then resets the controls. The purchasing flag blocks a
 * second submission while a request or its animation is still running.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.adnansm.timelytextview.TimelyDigitsView;
import com.netease.nieapp.util.FlowerRewardHelper;
import com.netease.nieapp.util.DiamondManager;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ShopItem;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.FlowerPurchaseResult;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.FlowerPurchaseRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.FlowerPurchaseTypesRequest;
import com.netease.nieapp.view.ExchangeFlowerSeekBar;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;

public class DiamondsExchangeFlowerActivity extends BaseActivity {

    /**
     * Bound by the view binder after setContentView; the TimelyDigitsView fields are updated
     * through setDigits or animateDigits.
     */
    @Bind(R.id.diamonds_count) TimelyDigitsView mDiamondsCountTextView;
    @Bind(R.id.available_flowers_count) TimelyDigitsView mAvailableFlowersCountTextView;
    @Bind(R.id.toolbar) ToolbarView mToolbarView;
    @Bind(R.id.seek_bar) ExchangeFlowerSeekBar mSeekBar;
    @Bind(R.id.purchase_flower_count) TimelyDigitsView mPurchaseFlowerCountTextView;
    @Bind(R.id.consumed_diamonds_count) TimelyDigitsView mConsumedDiamondsCountTextView;
    @Bind(R.id.max_flower_count) TextView mMaxFlowerCountTextView;
    @Bind(R.id.loading_view) LoadingView mLoadingView;
    @Bind(R.id.purchase_button) CircularProgressButton mPurchaseButton;

    @Bind(R.id.gift_flower) ImageView mGiftFlowerImageView;
    @Bind(R.id.flower_count_tip_image) ImageView mFlowerCountTipImageView;

    @Bind(R.id.anim_container) View mAnimContainer;
    /**
     * At most three flowers are animated per purchase, one per view in this list, in list order.
     */
    @Bind({R.id.anim_flower1, R.id.anim_flower2, R.id.anim_flower3})
    List<ImageView> mAnimFlowers;
    @Bind(R.id.purchase_opt_container) View mPurchaseOptContainer;
    @Bind(R.id.purchase_over_text) TextView mPurchaseOverTextView;
    @Bind(R.id.retry_container) View mRetryContainer;
    @Bind(R.id.retry_tip) TextView mRetryTipTextView;

    private LoginUser loginUser;

    /**
     * flowerCount, diamondCount, diamondsPerFlower and maxFlowerCount start as copies of the last
     * ShopItem response; a successful purchase then adjusts them locally without reloading.
     */
    private int flowerCount;
    private int diamondCount;
    private int diamondsPerFlower;
    private int maxFlowerCount;
    /**
     * The count currently selected on the seek bar; it is written only through
     * setPurchaseFlowerCount.
     */
    private int purchaseFlowerCount;
    /**
     * Set from the ShopItem response; the dialog's earn-diamonds button jumps through it.
     */
    private Jumper earnDiamondsJumper;
    /**
     * Set to true before a request is sent. It is cleared after the success animation, or 300 ms
     * after resetPurchasing, and while it is true button taps return early.
     */
    private boolean purchasing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamonds_exchange_flower);
        ButterKnife.bind(this);
        setupToolbar(mToolbarView, "兑换鲜花");
        loginUser = LoginManager.getInstance().getCurrentUser();
        // With no logged-in user the screen closes, and the else branch keeps any view from being
        // touched.
        if (loginUser == null) {
            finish();
        } else {
            // Shows the cached balances at once, while the server load below is still pending.
            mDiamondsCountTextView.setDigits(DiamondManager.getDiamonds());
            mAvailableFlowersCountTextView.setDigits(FlowerRewardHelper.getFlowers());
            // Retry hides its own container and then repeats the same load.
            mRetryContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    mRetryContainer.setVisibility(View.INVISIBLE);
                    onSelectionChanged();
                }
            });
            // All three result views start hidden; the load outcome makes exactly one of them
            // visible.
            mPurchaseOptContainer.setVisibility(View.INVISIBLE);
            mRetryContainer.setVisibility(View.INVISIBLE);
            mPurchaseOverTextView.setVisibility(View.INVISIBLE);
            onSelectionChanged();
        }
    }

    /**
     * Resets the selection to 1, shows today's limit and reconfigures the seek bar. Each call
     * installs a new click listener, so reloading does not stack handlers.
     */
    private void showPurchaseOptions() {
        mPurchaseOptContainer.setVisibility(View.VISIBLE);
        setPurchaseFlowerCount(1, false);
        mMaxFlowerCountTextView.setText("今日可兑换" + maxFlowerCount + "朵鲜花");
        updateSeekBar();
        mPurchaseButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (purchasing) {
                    return;
                }
                // Example: 5 flowers × 20 per flower = 100, which is more than 80 diamonds, so the
                // dialog is shown and nothing is sent.
                if (purchaseFlowerCount * diamondsPerFlower > diamondCount) {
                    new ConfirmDialog(getHostActivity())
                            .setTitle("兑换失败")
                            .setMessage("钻石不足,做任务可以赚钻石哦")
                            .setPositiveButton("如何赚钻石", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    earnDiamondsJumper.jump(getHostActivity());
                                }
                            })
                            .setNegativeButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Picks the largest affordable count using integer division,
                                    // for example 80 / 20 = 4. It falls back to 1 when even one
                                    // flower is unaffordable, for example 10 / 20 = 0, which
                                    // becomes 1.
                                    setPurchaseFlowerCount(Math.max(1, diamondCount / diamondsPerFlower), false);
                                    mSeekBar.setCurrentValue(purchaseFlowerCount);
                                }
                            })
                            .show();
                } else {
                    // The flag is set before purchaseFlowers, so repeated taps during the 300 ms
                    // pre-send delay are ignored.
                    purchasing = true;
                    purchaseFlowers();
                }
            }
        });
    }

    private void hidePurchaseOptions() {
        mPurchaseOptContainer.setVisibility(View.INVISIBLE);
        mPurchaseOverTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The listener sends seek bar changes through setPurchaseFlowerCount with animation, so the
     * count and cost digits roll to the new value.
     */
    private void updateSeekBar() {
        mSeekBar.configure(purchaseFlowerCount, maxFlowerCount, new ExchangeFlowerSeekBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int newValue) {
                setPurchaseFlowerCount(newValue, true);
            }
        });
    }

    /**
     * Loads the ShopItem and rebuilds the screen from it. LoadingView state 1 is set while the
     * request runs and state 0 once either callback fires.
     */
    private void onSelectionChanged() {
        mLoadingView.setState(1);
        ModelCallback<ShopItem> callback = new ModelCallback<ShopItem>() {
            @Override
            public void onSuccess(ShopItem response) {
                mLoadingView.setState(0);
                // Updates both the shared managers and this screen, so other screens see the
                // server's balances.
                DiamondManager.setDiamonds(response.diamondCount);
                mDiamondsCountTextView.setDigits(response.diamondCount);
                FlowerRewardHelper.setFlowers(response.flowerCount);
                mAvailableFlowersCountTextView.setDigits(response.flowerCount);
                flowerCount = response.flowerCount;
                diamondCount = response.diamondCount;
                maxFlowerCount = response.purchaseLimit;
                diamondsPerFlower = response.price;
                earnDiamondsJumper = response.diamondTaskEntry;
                // A limit of zero or less hides the purchase controls and shows the limit-reached
                // text.
                if (response.purchaseLimit > 0) {
                    showPurchaseOptions();
                } else {
                    hidePurchaseOptions();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A null message becomes an empty string before it reaches setText.
                errorMessage = errorMessage == null ? "" : errorMessage;
                mRetryContainer.setVisibility(View.VISIBLE);
                mRetryTipTextView.setText(errorMessage);
                mLoadingView.setState(0);
            }
        };
        // The same callback object is passed for both constructor arguments.
        FlowerPurchaseTypesRequest request2 = new FlowerPurchaseTypesRequest(callback, callback);
        request2.setLoginUser(loginUser);
        execute(request2);
    }

    /**
     * The only place the selection changes. Consumed diamonds are newValue times
     * diamondsPerFlower, for example 3 × 20 = 60, so diamondsPerFlower must be loaded first. With
     * animation set, the animateDigits path is used with 250.
     */
    private void setPurchaseFlowerCount(int newValue, boolean animation) {
        purchaseFlowerCount = newValue;
        if (animation) {
            mPurchaseFlowerCountTextView.animateDigits(newValue, 250);
            mConsumedDiamondsCountTextView.animateDigits(newValue * diamondsPerFlower, 250);
        } else {
            mPurchaseFlowerCountTextView.setDigits(newValue);
            mConsumedDiamondsCountTextView.setDigits(newValue * diamondsPerFlower);
        }
    }

    /**
     * Sends the selected count together with the price the client assumed. Sending starts after a
     * 300 ms delay that gives the button's loading animation time to start, and the seek bar stays
     * disabled until the request finishes.
     */
    private void purchaseFlowers() {
        final FlowerPurchaseRequest request = new FlowerPurchaseRequest(
                purchaseFlowerCount,
                diamondsPerFlower,
                new Response.Listener<FlowerPurchaseResult>() {
                    @Override
                    public void onResponse(final FlowerPurchaseResult purchaseResult) {
                        // A null result only shows a toast and releases the button; the balances
                        // stay unchanged.
                        if (purchaseResult == null) {
                            Toast.makeText(getHostActivity(), "数据错误", Toast.LENGTH_SHORT).show();
                            resetPurchasing();
                            return;
                        }
                        // These codes mean the local balance, price or limit no longer matches the
                        // server. The screen reloads, and that reload resets the selection to 1 or
                        // hides the controls.
                        if ("diamond not enough".equals(purchaseResult.code) ||
                                "price error".equals(purchaseResult.code) ||
                                "purchase limit reached".equals(purchaseResult.code)) {
                            onSelectionChanged();
                            resetPurchasing();
                            return;
                        }
                        ServerResponse<FlowerPurchaseResult> response = new ServerResponse<>(purchaseResult);
                        if (!response.isSuccess()) {
                            Toast.makeText(getHostActivity(), response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            resetPurchasing();
                            return;
                        }
                        final FlowerPurchaseResult data = response.getData();
                        // Uses the count the server confirmed, not the selection. Example: count 3
                        // at 20 per flower adds 3 flowers and removes 60 diamonds.
                        flowerCount += data.count;
                        FlowerRewardHelper.setFlowers(flowerCount);
                        diamondCount -= data.count * diamondsPerFlower;
                        DiamondManager.setDiamonds(diamondCount);
                        // The button shows progress for 300 ms before the flower animation starts.
                        mPurchaseButton.setProgressActive(true);
                        mPurchaseButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playFlowerAnimation(data.count, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs only after every flower animation has ended.
                                        // Example: limit 5 minus 3 bought leaves 2, so the
                                        // controls reset to 1; limit 3 minus 3 leaves 0, so they
                                        // are hidden. On that hidden path purchasing and the
                                        // disabled seek bar are left as they are.
                                        mDiamondsCountTextView.animateDigits(diamondCount, 250);
                                        mAvailableFlowersCountTextView.animateDigits(flowerCount, 250);
                                        maxFlowerCount -= data.count;
                                        if (maxFlowerCount <= 0) {
                                            hidePurchaseOptions();
                                        } else {
                                            mMaxFlowerCountTextView.setText("今日可兑换" + maxFlowerCount + "朵鲜花");
                                            setPurchaseFlowerCount(1, false);
                                            updateSeekBar();
                                            // Re-enables the seek bar that purchaseFlowers
                                            // disabled before sending.
                                            mSeekBar.setEnabled(true);
                                            mPurchaseButton.startAnimation();
                                            purchasing = false;
                                        }
                                    }
                                });
                            }
                        }, 300);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure releases the button and the seek bar but keeps every
                        // balance as it was.
                        resetPurchasing();
                        mSeekBar.setEnabled(true);
                        Toast.makeText(getHostActivity(), getErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        request.setLoginUser(loginUser);
        mSeekBar.setEnabled(false);
        mPurchaseButton.startLoading();
        mPurchaseButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        }, 300);
    }

    /**
     * The flag clears 300 ms after the progress state is turned off, so taps during that window
     * are still ignored.
     */
    private void resetPurchasing() {
        mPurchaseButton.setProgressActive(false);
        mPurchaseButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                purchasing = false;
            }
        }, 300);
    }

    /**
     * Each flower shrinks to a tenth of its size over 500 ms while it moves. X moves linearly, but
     * Y follows input², so halfway through the time Y has covered a quarter of its distance, which
     * bends the path into a curve. Each single-value ofFloat animates from the view's current
     * property value to the given target. The flower is made visible when the animation starts and
     * hidden when it ends.
     */
    private Animator createFlowerAnimator(final ImageView imageView,
                                          int canvasStartX, int canvasStartY,
                                          int canvasEndX, int canvasEndY) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input * input;
            }
        };
        // The target translation is the end point minus the start argument. Called with the anchor
        // as start, for example end 300 and anchor 40, the target is translation 260, which puts
        // the view's centre on the end point.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, canvasEndY - canvasStartY);
        animatorY.setInterpolator(interpolator);
        set.playTogether(
                ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.1f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.1f),
                ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, canvasEndX - canvasStartX),
                animatorY
        );
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setVisibility(View.INVISIBLE);
            }
        });
        return set;
    }

    /**
     * Works out the centres of the gift flower and the count tip image. X uses raw screen
     * positions, while Y subtracts the animation container's screen top. Example: a gift flower at
     * screen y 900 with height 80 in a container at y 200 gives a start Y of 900 − 200 + 40 = 740.
     */
    private void playFlowerAnimation(int flowerCount, final Runnable completionCallback) {
        int[] containerOrigin = new int[2];
        int[] giftFlowerOrigin = new int[2];
        int[] imageOrigin = new int[2];
        // The anchor is half the gift flower's size, used as the offset from a flower view's
        // top-left corner to its centre.
        int flowerAnchorX = mGiftFlowerImageView.getWidth() / 2;
        int flowerAnchorY = mGiftFlowerImageView.getHeight() / 2;
        mAnimContainer.getLocationOnScreen(containerOrigin);
        mGiftFlowerImageView.getLocationOnScreen(giftFlowerOrigin);
        mFlowerCountTipImageView.getLocationOnScreen(imageOrigin);
        int canvasStartX = giftFlowerOrigin[0] + mGiftFlowerImageView.getWidth() / 2;
        int canvasStartY = giftFlowerOrigin[1] - containerOrigin[1] + mGiftFlowerImageView.getHeight() / 2;
        int canvasEndX = imageOrigin[0] + mFlowerCountTipImageView.getWidth() / 2;
        int canvasEndY = imageOrigin[1] - containerOrigin[1] + mFlowerCountTipImageView.getHeight() / 2;
        // Example: 5 bought gives 3 flowers with delays 0, 250 and 500 ms, so the whole set ends
        // after 500 + 500 = 1000 ms.
        flowerCount = Math.min(flowerCount, 3);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < flowerCount; ++i) {
            // Places each flower so that its centre sits on the gift flower's centre, and restores
            // full scale left over from a previous run.
            mAnimFlowers.get(i).setTranslationX(canvasStartX - flowerAnchorX);
            mAnimFlowers.get(i).setTranslationY(canvasStartY - flowerAnchorY);
            mAnimFlowers.get(i).setScaleX(1);
            mAnimFlowers.get(i).setScaleY(1);
            Animator animator =
                    createFlowerAnimator(mAnimFlowers.get(i), flowerAnchorX, flowerAnchorY, canvasEndX, canvasEndY);
            animator.setStartDelay(i * 250);
            animators.add(animator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // The completion callback runs once, after every child animation has finished.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                completionCallback.run();
            }
        });
        animatorSet.start();
    }

    /**
     * Opens the screen only after a successful login; a logout during that flow does nothing.
     */
    public static void launch(final Context context) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser newLoginUser) {
                Intent intent = new Intent(context, DiamondsExchangeFlowerActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onLogout() {

            }
        });
    }
}
