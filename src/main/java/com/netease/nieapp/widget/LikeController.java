/*
 * Drives a like button: bind() draws the initial icon, widens the touch area and attaches a
 * SpringPressEffect whose release makes sure the user is logged in, then sends a like or unlike
 * request. sendLikeRequest applies the new state at once: it writes it to the LikeStateProvider,
 * broadcasts it and swaps the icons, and plays particles when liking. Server and network replies
 * then keep that state or revert it. The requesting flag keeps a second tap from queueing a
 * request while one is in flight. When the provider returns no ItemViews list, the single likeIcon
 * and likeCount are used; otherwise every listed item is updated together.
 */
package com.netease.nieapp.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.R;
import com.netease.nieapp.model.FavoriteResult;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.FavoriteRequest;
import com.netease.nieapp.view.ParticleDiffusionAnimView;

import java.util.List;

/**
 * 喜欢功能控制器
 */
public class LikeController {

    private FragmentActivity activity;
    private String targetId;
    private String targetType;

    private View rootView;
    private ImageView likeIcon;
    private TextView likeCount;
    private ParticleDiffusionAnimView particleView;

    private int normalIconRes;
    private int likedIconRes;
    private int disabledIconRes;
    private int likedDisabledIconRes;

    /**
     * Set when a request is queued and cleared in every response and error branch. While it is
     * true, new taps build a request but never send it.
     */
    private boolean requesting = false;
    private LikeStateProvider stateProvider;

    /**
     * 构造喜欢功能控制器
     * <p/>
     * <ul>
     * <li> regularIconRes 表示：
     * 未选中且可点击
     * <li> likedIconRes 表示：
     * 已选中且可点击
     * <li> thinIconRes 表示：
     * 未选中且不可点击
     * <li> likedThinIconRes 表示：
     * 已选中且不可点击
     * </ul>
     *
     * @param targetId           目标 ID
     * @param targetType         目标类型，参见 {@link GlobalBroadcastManager#sendLike(String, boolean)}
     * @param rootView           控件树的根
     * @param likeIcon           点赞 ImageView
     * @param likeCount          点赞数量 TextView
     * @param particleView       点赞动画 ParticleDiffusionAnimView
     * @param regularIconRes     未选中且可点击的图标
     * @param likedIconRes       已选中且可点击的图标
     * @param thinIconRes        未选中且不可点击的图标
     * @param likedThinIconRes   已选中且不可点击的图标
     * @param stateProvider      当前点赞状态的数据源，控制器通过它来控制点赞相关 View 样式
     */
    public LikeController(FragmentActivity activity, String targetId,
                          String targetType, View rootView,
                          ImageView likeIcon, TextView likeCount,
                          ParticleDiffusionAnimView particleView, int regularIconRes,
                          int likedIconRes, int thinIconRes, int likedThinIconRes,
                          LikeStateProvider stateProvider) {
        this.activity = activity;
        this.targetId = targetId;
        this.targetType = targetType;
        this.rootView = rootView;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
        this.particleView = particleView;
        this.normalIconRes = regularIconRes;
        this.likedIconRes = likedIconRes;
        this.disabledIconRes = thinIconRes;
        this.likedDisabledIconRes = likedThinIconRes;
        this.stateProvider = stateProvider;
    }

    /**
     * Plays one burst per listed item icon, or a single burst on likeIcon when the provider gives
     * no list, all in the icon_like color.
     */
    private void emitParticles() {
        List<ItemViews> itemViewses = this.stateProvider.getItemViews();
        if (itemViewses == null) {
            particleView.startAnim(likeIcon, activity.getResources().getColor(R.color.icon_like));
        } else {
            for (ItemViews itemViews : itemViewses) {
                particleView.startAnim(itemViews.icon, activity.getResources().getColor(R.color.icon_like));
            }
        }
    }

    /**
     * Order is provider first, then the broadcast keyed by targetType, then the icons, so the
     * icons are redrawn after the data source holds the new value.
     */
    private void toggleLike(boolean like, boolean disable) {
        stateProvider.applyState(like, stateProvider.getItemViews());
        GlobalBroadcastManager.getInstance().sendLike(targetType, like);
        updateIcons(like, disable);
    }

    private void sendLikeRequest(LoginUser loginUser) {
        // The wanted state is the inverse of the provider's current one, read before any change.
        // If isLiked() is false, likeStatus is true and a like is sent; any revert below calls
        // setLiked(false).
        final boolean likeStatus = !stateProvider.isLiked();
        NieAppRequest<FavoriteResult> likeOrCancelRequest = new FavoriteRequest(likeStatus,
                targetId, targetType, new Response.Listener<FavoriteResult>() {
            @Override
            public void onResponse(FavoriteResult result) {
                // A null result, or "ok" with no favorite id, reverts to the state before the tap.
                if (result == null) {
                    setLiked(!likeStatus);
                    requesting = false;
                } else {
                    if ("ok".equals(result.status)) {
                        if (result.favoriteId == null) {
                            setLiked(!likeStatus);
                            requesting = false;
                        } else {
                            // Success keeps the state applied at tap time, so only the flag is
                            // cleared.
                            requesting = false;
                        }
                    } else {
                        // A non-"ok" status reverts with disable=true. That switches to the
                        // disabled icons, dims the label and strips the icon's listeners, so
                        // further taps do nothing. Then onError runs and the server message is
                        // toasted.
                        toggleLike(!likeStatus, true);
                        stateProvider.onError();
                        Toast.makeText(activity, result.message,
                                Toast.LENGTH_SHORT).show();
                        requesting = false;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport failure reverts the state, then redraws the enabled icons from what
                // the provider reports after the revert. Only an HTTP 404 gets a toast.
                setLiked(!likeStatus);
                updateIcons(stateProvider.isLiked(), false);
                requesting = false;
                if (NetworkUtils.isHttpNotFound(volleyError)) {
                    Toast.makeText(activity, "数据错误",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        likeOrCancelRequest.setLoginUser(loginUser);
        // The flag is checked after the request is built, so an ignored tap costs one unused
        // request object. requesting is set before the optimistic update, so nothing in setLiked
        // can start another send.
        if (!requesting) {
            RequestManager.getInstance().addToQueue(likeOrCancelRequest);
            requesting = true;
            setLiked(likeStatus);
            if (likeStatus) {
                emitParticles();
            }
        }
    }

    private void setLiked(boolean like) {
        toggleLike(like, false);
    }

    /**
     * Picks one of four resources by like × disable. For example, like=true and disable=true gives
     * likedDisabledIconRes, and false/false gives normalIconRes. Disabling also sets the label
     * alpha to 0.4 and removes touch and click listeners. disable=false restores alpha 1 but does
     * not reattach listeners.
     */
    private void updateIcons(boolean like, boolean disable) {
        int targetRes = 0;
        if (like) {
            targetRes = disable ? likedDisabledIconRes : likedIconRes;
        } else {
            targetRes = disable ? disabledIconRes : normalIconRes;
        }
        List<ItemViews> itemViewseses = stateProvider.getItemViews();
        if (itemViewseses == null) {
            likeIcon.setImageResource(targetRes);
            likeCount.setAlpha(disable ? 0.4f : 1);
            if (disable) {
                likeIcon.setOnTouchListener(null);
                likeIcon.setOnClickListener(null);
            }
        } else {
            for (ItemViews itemViews : itemViewseses) {
                itemViews.icon.setImageResource(targetRes);
                itemViews.label.setAlpha(disable ? 0.4f : 1);
                if (disable) {
                    itemViews.icon.setOnTouchListener(null);
                    itemViews.icon.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * 绑定点赞相关事件并更新 UI
     */
    public void bind() {
        // Starts from the enabled look: full alpha and the liked or normal icon taken from the
        // provider's current state.
        likeCount.setAlpha(1);
        likeIcon.setImageResource(stateProvider.isLiked() ? likedIconRes : normalIconRes);
        ViewUtils2.expandTouchArea(rootView, likeIcon);
        // Only onRelease acts, so the request starts when the press effect releases. A cancelled
        // touch never calls onRelease and so never sends anything.
        new SpringPressEffect.Builder(likeIcon).setListener(new SpringPressEffect.PressListener() {
            @Override
            public void onClick(View v) {

            }

            @Override
            public void onPress(View v) {

            }

            @Override
            public void onRelease(View v) {
                // The request is sent only from onLoginSuccess, with the user it supplies.
                // onLogout leaves the state unchanged.
                LoginManager.getInstance().ensureLogin(activity, new LoginManager.LoginCallback() {

                    @Override
                    public void onLoginSuccess(LoginUser loginUser) {
                        sendLikeRequest(loginUser);
                    }

                    @Override
                    public void onLogout() {
                    }

                });
            }
        }).build();
    }

    /**
     * 点赞状态数据源抽象
     */
    public static abstract class LikeStateProvider {

        /**
         * @return 是否已经点过赞
         */
        public abstract boolean isLiked();

        /**
         * 将新的状态应用到数据源上
         *
         * @param liked     是否点过赞
         * @param itemViews 根据点赞相关的 View 位置信息集合，
         *                  啥位置的 View 需要用户手动在 {@link #getItemViews()} 里填写
         */
        public abstract void applyState(boolean liked, List<ItemViews> itemViews);

        /**
         * 获取不同数据项上点赞相关的 View，用于展示不同效果
         *
         * @return 点赞相关的 View 位置信息集合
         */
        public List<ItemViews> getItemViews() {
            // The default null puts the controller in single-view mode, using likeIcon and
            // likeCount.
            return null;
        }

        /**
         * No-op by default. The controller calls it only after a reply whose status is not "ok".
         */
        public void onError() {

        }

    }

    /**
     * 点赞相关的所在数据项的 View，用于展示不同效果
     */
    public static class ItemViews {

        private View root;
        /**
         * The controller reads icon and label directly: the icon gets image swaps, particles and
         * listener removal, and the label gets the alpha change.
         */
        private ImageView icon;
        private TextView label;

        public ItemViews(View root, ImageView icon, TextView label) {
            super();
            this.root = root;
            this.icon = icon;
            this.label = label;
        }

        public TextView getLabel() {
            return label;
        }

    }

}
